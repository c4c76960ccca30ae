/*
 * German translations of the same PowerServer user-interface labels, chosen by
 * ResourceBundle.getBundle for German locales with the base bundle as parent. Non-ASCII letters
 * are written as Java Unicode escapes, so the source stays ASCII whatever source encoding the
 * compiler assumes.
 */
package com.ibm.vgj.cso;

import java.util.ListResourceBundle;

/**
 * The _de suffix on the base class name ties this class to the German language in bundle lookup; a
 * de_DE or de_AT locale also resolves here when no more specific class exists.
 */
public class CSOResourceBundle_de extends ListResourceBundle
{
  /**
   * Keys must match the base bundle exactly; cso.generic.New has no row here, so its lookup
   * resolves through the parent and returns the English text. Values are Strings, as getString
   * casts them.
   */
  static final Object[][] contents = {
      {"cso.generic.Delete", "L\u00f6schen"}, 
      {"cso.generic.Details", "Details"},
      {"cso.generic.File", "Datei"},
      {"cso.generic.CalledApplication", "Aufgerufene Anwendung"},
      {"cso.generic.CalledApplications", "Aufgerufene Anwendungen"},
      {"cso.generic.OK", "OK"},
      {"cso.generic.Accept", "Akzeptieren"},
      {"cso.generic.Cancel", "Abbrechen"},
      {"cso.generic.Session", "Sitzung"},
      {"cso.generic.Sessions", "Sitzungen"},
      {"cso.generic.Close", "Schlie\u00dfen"},
      {"cso.generic.Exit", "Verlassen"},
      {"cso.generic.Settings", "Einstellungen"},
      {"cso.generic.Trace", "Trace"},
      {"cso.generic.TraceLevel", "Trace-Stufe"},
      {"cso.generic.TraceType", "Trace-Typ"},
      {"cso.generic.TraceSpec", "Trace-Spezifikation"},
      {"cso.generic.TraceErrors", "Trace-Fehler"},
      {"cso.generic.TraceRequests", "Trace-Anforderungen"},
      {"cso.generic.TraceParameters", "Trace-Parameter"},
      {"cso.generic.TraceCallOptions", "Trace-Aufrufoptionen"},
      {"cso.generic.TraceURL", "Trace-URL"},
      {"cso.generic.TraceFilename", "Trace-Dateiname"},
      {"cso.generic.TraceOptions", "Trace-Optionen"},
      {"cso.generic.LogOptions", "Protokolloptionen"}, 
      {"cso.generic.LogFilename", "Protokolldateiname"},
      {"cso.generic.Options", "Optionen"},
      {"cso.generic.Filename", "Dateiname"},
      {"cso.generic.EnableTracing", "Trace aktivieren"},
      {"cso.generic.EnableLogging", "Protokoll aktivieren"},
      {"cso.generic.Settings", "Einstellungen"},
      {"cso.generic.Clear", "Inhalt l\u00f6schen"},
	{"cso.generic.SaveAs", "Speichern unter"},
	{"cso.generic.SaveAs_label", "Speichern unter..."},
	{"cso.generic.SaveFailureMsgText", "Speichern in der Datei nicht m\u00f6glich. Stellen Sie sicher, da\u00df der Pfad korrekt angegeben wurde, auf der Platte noch Platz ist und Sie Schreibzugriff auf die Datei haben."},
	{"cso.generic.SaveFailed", "Speichern fehlgeschlagen"},
      {"cso.CalledAppView.CalledAppNameLabel_text", "Name"},
      {"cso.CalledAppView.FirstCallLabel_text", "Zuerst aufgerufen"},
      {"cso.CalledAppView.LastCalledLabel_text", "Zuletzt aufgerufen"},
      {"cso.CalledAppView.LastCallingSessionLabel_text", "Letzte aufrufende Sitzung"},
      {"cso.CalledAppView.CallCountLabel_text", "Anzahl der Aufrufe"},
      {"cso.CalledAppView.CommitCountLabel_text", "Anzahl der COMMIT-Operationen"},
      {"cso.CalledAppView.RollbackCountLabel_text", "Anzahl der ROLLBACK-Operationen"},
      {"cso.CalledAppView.ActiveSessionsLabel_text", "Aktive Sitzungen"},
      {"cso.CalledAppView.title", "PowerServer - Aufgerufene Anwendung"},
      {"cso.CalledAppView.AverageCallDurationLabel_text", "Durchschnittliche Aufrufdauer"},
      {"cso.CSOSessionView.title", "PowerServer-Sitzung"},
      {"cso.CSOSessionView.IDLabel_text", "Sitzungs-ID"},
      {"cso.CSOSessionView.StateLabel_text", "Sitzungsstatus"},
      {"cso.CSOSessionView.ModificationLabel_text", "Zeit der letzten \u00c4nderung"},
      {"cso.CSOSessionView.StateDisplayLabel_text", "zwischen Aufrufen"},
      
      {"cso.CSOSessionManagerView.title", "PowerServer-Sitzungsmanager"},
      {"cso.CSOSessionManagerView.FlushSessionsMenuItem_label", "Sitzungen abbrechen"},
      {"cso.CSOSessionManagerView.FlushCalledAppsMenuItem_label", "Aufgerufene Anwendungen abbrechen"},

      {"cso.CSOSessionManagerSettingsView.title", "PowerServer-Sitzungsmanager - Einstellungen"},
      {"cso.CSOSessionManagerSettingsView.SessionRefreshIntervalLabel_text", "Aktualisierungsintervall f\u00fcr die Sitzung"},
  };
  /**
   * Same constant as in the base bundle, kept outside the lookup table.
   */
  public static final String COPYRIGHT = "(C) Copyright Example Company 1999";

  /**
   * Returns the static array; ListResourceBundle caches the map built from it on first use, and an
   * unknown key falls through to the parent before MissingResourceException is thrown.
   */
  @Override
  public Object[][] getContents() 
  {
    return contents;
  }
}
