/*
 * Default-locale table of user-interface labels for the PowerServer session, called-application
 * and trace views, served through Java's ListResourceBundle lookup by key. Keys follow the
 * cso.area.item pattern; ResourceBundle.getBundle picks this class when no locale-specific
 * subclass matches, and locale variants such as the German one fall back to it for keys they lack.
 */
package com.ibm.vgj.cso;

import java.util.ListResourceBundle;

/**
 * Its fully qualified class name is the base name for getBundle; locale suffixes such as _de name
 * the variants.
 */
public class CSOResourceBundle extends ListResourceBundle
{
  /**
   * Each row is a key and its String value; ListResourceBundle builds its lookup map from this
   * array, so a key added here should also go into each locale variant or those locales show the
   * English text.
   */
  static final Object[][] contents = {
      {"cso.generic.Delete", "Delete"}, 
      {"cso.generic.Details", "Details"},
      {"cso.generic.File", "File"},
      {"cso.generic.CalledApplication", "Called Application"},
      {"cso.generic.CalledApplications", "Called Applications"},
      {"cso.generic.OK", "OK"},
      {"cso.generic.Accept", "Accept"},
      {"cso.generic.Cancel", "Cancel"},
      {"cso.generic.Session", "Session"},
      {"cso.generic.Sessions", "Sessions"},
      {"cso.generic.Close", "Close"},
      {"cso.generic.Exit", "Exit"},
      {"cso.generic.Settings", "Settings"},
      {"cso.generic.Trace", "Trace"},
      {"cso.generic.TraceLevel", "Trace Level"},
      {"cso.generic.TraceType", "Trace Type"},
      {"cso.generic.TraceSpec", "Trace Specification"},
      {"cso.generic.TraceErrors", "Trace Errors"},
      {"cso.generic.TraceRequests", "Trace Requests"},
      {"cso.generic.TraceParameters", "Trace Parameters"},
      {"cso.generic.TraceCallOptions", "Trace Call Options"},
      {"cso.generic.TraceURL", "Trace URL"},
      {"cso.generic.TraceFilename", "Trace Filename"},
      {"cso.generic.TraceOptions", "Trace Options"},
      {"cso.generic.LogOptions", "Log Options"},
      {"cso.generic.LogFilename", "Log Filename"},
      {"cso.generic.Options", "Options"},
      {"cso.generic.Filename", "Filename"},
      {"cso.generic.EnableTracing", "Enable Tracing"},
      {"cso.generic.EnableLogging", "Enable Logging"},
      {"cso.generic.Settings", "Settings"},
      {"cso.generic.Clear", "Clear"},
	{"cso.generic.SaveAs", "Save As"},
	{"cso.generic.SaveAs_label", "Save As..."},
	{"cso.generic.SaveFailureMsgText", "Unable to save to the file. Make sure the path is correct, the disk is not full, and you have permission to write to the file."},
	{"cso.generic.SaveFailed", "Save Failed"},
	{"cso.generic.New", "New"},
      {"cso.CalledAppView.CalledAppNameLabel_text", "Name"},
      {"cso.CalledAppView.FirstCallLabel_text", "First Called"},
      {"cso.CalledAppView.LastCalledLabel_text", "Last Called"},
      {"cso.CalledAppView.LastCallingSessionLabel_text", "Last Calling Session"},
      {"cso.CalledAppView.CallCountLabel_text", "Number Of Calls"},
      {"cso.CalledAppView.CommitCountLabel_text", "Number Of Commits"},
      {"cso.CalledAppView.RollbackCountLabel_text", "Number Of Rollbacks"},
      {"cso.CalledAppView.ActiveSessionsLabel_text", "Active Sessions"},
      {"cso.CalledAppView.title", "PowerServer Called Application"},
      {"cso.CalledAppView.AverageCallDurationLabel_text", "Average Call Duration"},
      {"cso.CSOSessionView.title", "PowerServer Session"},
      {"cso.CSOSessionView.IDLabel_text", "Session ID"},
      {"cso.CSOSessionView.StateLabel_text", "Session state"},
      {"cso.CSOSessionView.ModificationLabel_text", "Time of last modification"},
      {"cso.CSOSessionView.StateDisplayLabel_text", "between calls"},
      
      {"cso.CSOSessionManagerView.title", "PowerServer Session Manager"},
      {"cso.CSOSessionManagerView.FlushSessionsMenuItem_label", "Flush Sessions"},
      {"cso.CSOSessionManagerView.FlushCalledAppsMenuItem_label", "Flush Called Applications"},

      {"cso.CSOSessionManagerSettingsView.title", "PowerServer Session Manager Settings"},
      {"cso.CSOSessionManagerSettingsView.SessionRefreshIntervalLabel_text", "Session Refresh Interval"},
  };
  /**
   * Constant text not reached by bundle lookups, since it is not a row of contents.
   */
  public static final String COPYRIGHT = "(C) Copyright Example Company 1999";

  /**
   * Returns the shared static array itself; ListResourceBundle reads it once on first lookup and
   * caches the result, so changes to the array afterwards are not seen.
   */
  @Override
  public Object[][] getContents() 
  {
    return contents;
  }
}
