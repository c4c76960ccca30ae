/*
 * Supplies Swiss German text for the session-manager, session and called-application windows as
 * key/value pairs that ResourceBundle.getBundle can load by locale. One static table of
 * two-element rows, each a key and its translated string, is handed to ListResourceBundle through
 * getContents. ListResourceBundle reads that table on the first lookup and builds its own key map
 * from it. Keys missing here are resolved through the parent bundles that getBundle chains above
 * this one, so the table only has to hold the strings this locale overrides.
 */
package com.ibm.vgj.cso;

import java.util.ListResourceBundle;

/**
 * getBundle finds this class by adding the locale suffix to the base name, so it is chosen only
 * for language de with country CH; a plain de locale never reaches it. getBundle creates it
 * reflectively through the implicit public no-argument constructor.
 */
public class CSOResourceBundle_de_CH extends ListResourceBundle {
	/**
	 * Slot 0 of each row must be a non-null String key and slot 1 a non-null value, because
	 * ListResourceBundle throws NullPointerException on a null while building its map. Keys match
	 * exactly, case included. Accented letters are written as Unicode escapes, so the source stays
	 * ASCII and the compiler restores the letters.
	 */
	static final Object[][] contents = {
        { "cso.generic.Delete", "L\u00f6schen" }, 
        { "cso.generic.Details", "Details" }, 
        { "cso.generic.File", "Datei" }, 
        { "cso.generic.CalledApplication", "Aufgerufene Anwendung" }, 
        { "cso.generic.CalledApplications", "Aufgerufene Anwendungen" }, 
        { "cso.generic.OK", "OK" }, 
        { "cso.generic.Accept", "Akzeptieren" }, 
        { "cso.generic.Cancel", "Abbrechen" }, 
        { "cso.generic.Session", "Sitzung" }, 
        { "cso.generic.Sessions", "Sitzungen" }, 
        { "cso.generic.Close", "Schlie\u00dfen" }, 
        { "cso.generic.Exit", "Verlassen" }, 
        { "cso.generic.Settings", "Einstellungen" }, 
        { "cso.generic.Trace", "Trace" }, 
        { "cso.generic.TraceLevel", "Trace-Stufe" }, 
        { "cso.generic.TraceType", "Trace-Typ" }, 
        { "cso.generic.TraceSpec", "Trace-Spezifikation" }, 
        { "cso.generic.TraceErrors", "Trace-Fehler" }, 
        { "cso.generic.TraceRequests", "Trace-Anforderungen" }, 
        { "cso.generic.TraceParameters", "Trace-Parameter" }, 
        { "cso.generic.TraceCallOptions", "Trace-Aufrufoptionen" }, 
        { "cso.generic.TraceURL", "Trace-URL" }, 
        { "cso.generic.TraceFilename", "Trace-Dateiname" }, 
        { "cso.generic.TraceOptions", "Trace-Optionen" }, 
        { "cso.generic.LogOptions", "Protokolloptionen" }, 
        { "cso.generic.LogFilename", "Protokolldateiname" }, 
        { "cso.generic.Options", "Optionen" }, 
        { "cso.generic.Filename", "Dateiname" }, 
        { "cso.generic.EnableTracing", "Trace aktivieren" }, 
        { "cso.generic.EnableLogging", "Protokoll aktivieren" }, 
        { "cso.generic.Settings", "Einstellungen" }, 
        { "cso.generic.Clear", "Inhalt l\u00f6schen" }, 
        { "cso.generic.SaveAs", "Speichern unter" }, 
        { "cso.generic.SaveAs_label", "Speichern unter..." }, 
        { "cso.generic.SaveFailureMsgText", "Speichern in der Datei nicht m\u00f6glich. Stellen Sie sicher, da\u00df der Pfad korrekt angegeben wurde, auf der Platte noch Platz ist und Sie Schreibzugriff auf die Datei haben." }, 
        { "cso.generic.SaveFailed", "Speichern fehlgeschlagen" }, 
        { "cso.CalledAppView.CalledAppNameLabel_text", "Name" }, 
        { "cso.CalledAppView.FirstCallLabel_text", "Zuerst aufgerufen" }, 
        { "cso.CalledAppView.LastCalledLabel_text", "Zuletzt aufgerufen" }, 
        { "cso.CalledAppView.LastCallingSessionLabel_text", "Letzte aufrufende Sitzung" }, 
        { "cso.CalledAppView.CallCountLabel_text", "Anzahl der Aufrufe" }, 
        { "cso.CalledAppView.CommitCountLabel_text", "Anzahl der COMMIT-Operationen" }, 
        { "cso.CalledAppView.RollbackCountLabel_text", "Anzahl der ROLLBACK-Operationen" }, 
        { "cso.CalledAppView.ActiveSessionsLabel_text", "Aktive Sitzungen" }, 
        { "cso.CalledAppView.title", "PowerServer - Aufgerufene Anwendung" }, 
        { "cso.CalledAppView.AverageCallDurationLabel_text", "Durchschnittliche Aufrufdauer" },
        { "cso.CSOSessionView.title", "PowerServer-Sitzung" }, 
        { "cso.CSOSessionView.IDLabel_text", "Sitzungs-ID" }, 
        { "cso.CSOSessionView.StateLabel_text", "Sitzungsstatus" }, 
        { "cso.CSOSessionView.ModificationLabel_text", "Zeit der letzten \u00c4nderung" }, 
        { "cso.CSOSessionView.StateDisplayLabel_text", "zwischen Aufrufen" }, 
        { "cso.CSOSessionManagerView.title", "PowerServer-Sitzungsmanager" }, 
        { "cso.CSOSessionManagerView.FlushSessionsMenuItem_label", "Sitzungen abbrechen" }, 
        { "cso.CSOSessionManagerView.FlushCalledAppsMenuItem_label", "Aufgerufene Anwendungen abbrechen" }, 
        { "cso.CSOSessionManagerSettingsView.title", "PowerServer-Sitzungsmanager - Einstellungen" }, 
        { "cso.CSOSessionManagerSettingsView.SessionRefreshIntervalLabel_text", "Aktualisierungsintervall f\u00fcr die Sitzung" } };

	/**
	 * A compile-time constant, so classes that read it get the text inlined when they are
	 * compiled. It is not a row of the table, so getString cannot return it.
	 */
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999";

	/**
	 * ListResourceBundle calls this, not the windows. It returns the shared static array itself,
	 * so every instance of this bundle is backed by the same rows.
	 */
	public Object[][] getContents() {
		return contents;
	}
}
