/*
 * Maps the same screen and label keys to Korean text for ResourceBundle.getBundle requests made
 * with a Korean locale, matched by the class-name suffix _ko. The JDK reads the key-value pairs
 * from getContents once, caches them in a map, and serves each later lookup from it. Any key
 * missing here falls back to the parent bundle in the chain that getBundle builds.
 */
package com.ibm.vgj.cso;

import java.util.ListResourceBundle;

/**
 * getBundle instantiates this class reflectively by its name. The package, the _ko suffix and the
 * implicit public constructor must therefore stay as they are for the Korean text to be found.
 */
public class CSOResourceBundle_ko extends ListResourceBundle {
	static final Object [][] contents =
	{
		{ "cso.generic.Delete", "\uc0ad\uc81c" },
		{ "cso.generic.Details", "\uc138\ubd80\uc0ac\ud56d" },
		{ "cso.generic.File", "\ud30c\uc77c" },
		{ "cso.generic.CalledApplication", "\ud53c\ud638\ucd9c \uc751\uc6a9\ud504\ub85c\uadf8\ub7a8" },
		{ "cso.generic.CalledApplications", "\ud53c\ud638\ucd9c \uc751\uc6a9\ud504\ub85c\uadf8\ub7a8" },
		{ "cso.generic.OK", "\ud655\uc778" },
		{ "cso.generic.Accept", "\uc218\uc6a9" },
		{ "cso.generic.Cancel", "\ucde8\uc18c" },
		{ "cso.generic.Session", "\uc138\uc158" },
		{ "cso.generic.Sessions", "\uc138\uc158" },
		{ "cso.generic.Close", "\ub2eb\uae30" },
		{ "cso.generic.Exit", "\uc885\ub8cc" },
		{ "cso.generic.Settings", "\uc124\uc815" },
		{ "cso.generic.Trace", "\ucd94\uc801" },
		{ "cso.generic.TraceLevel", "\ucd94\uc801 \ub808\ubca8" },
		{ "cso.generic.TraceType", "\ucd94\uc801 \uc720\ud615" },
		{ "cso.generic.TraceSpec", "\ucd94\uc801 \uc2a4\ud399" },
		{ "cso.generic.TraceErrors", "\ucd94\uc801 \uc624\ub958" },
		{ "cso.generic.TraceRequests", "\ucd94\uc801 \uc694\uccad" },
		{ "cso.generic.TraceParameters", "\ucd94\uc801 \ub9e4\uac1c\ubcc0\uc218" },
		{ "cso.generic.TraceCallOptions", "\ucd94\uc801 \ud638\ucd9c \uc635\uc158" },
		{ "cso.generic.TraceURL", "\ucd94\uc801 URL" },
		{ "cso.generic.TraceFilename", "\ucd94\uc801 \ud30c\uc77c \uc774\ub984" },
		{ "cso.generic.TraceOptions", "\ucd94\uc801 \uc635\uc158" },
		{ "cso.generic.LogOptions", "\ub85c\uadf8 \uc635\uc158" },
		{ "cso.generic.LogFilename", "\ub85c\uadf8 \ud30c\uc77c \uc774\ub984" },
		{ "cso.generic.Options", "\uc635\uc158" },
		{ "cso.generic.Filename", "\ud30c\uc77c \uc774\ub984" },
		{ "cso.generic.EnableTracing", "\ucd94\uc801 \uc791\ub3d9" },
		{ "cso.generic.EnableLogging", "\ub85c\uae45 \uc791\ub3d9" },
		{ "cso.generic.Settings", "\uc124\uc815" },
		{ "cso.generic.Clear", "\uc9c0\uc6b0\uae30" },
		{ "cso.generic.SaveAs", "\ub2e4\ub978 \uc774\ub984\uc73c\ub85c \uc800\uc7a5" },
		{ "cso.generic.SaveAs_label", "\ub2e4\ub978 \uc774\ub984\uc73c\ub85c \uc800\uc7a5..." },
		{ "cso.generic.SaveFailureMsgText", "\ud30c\uc77c\uc5d0 \uc800\uc7a5\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4. \uacbd\ub85c\uac00 \ub9de\ub294\uc9c0, \ub514\uc2a4\ud06c\uac00 \uaf49 \ucc28\uc9c0 \uc54a\uc558\ub294\uc9c0, \uc0ac\uc6a9\uc790\uc5d0\uac8c \ud30c\uc77c\uc5d0 \uc4f8 \uad8c\ud55c\uc774 \uc788\ub294\uc9c0 \ud655\uc778\ud558\uc2ed\uc2dc\uc624."},
		{ "cso.generic.SaveFailed", "\uc800\uc7a5 \uc2e4\ud328" },
		{"cso.CalledAppView.CalledAppNameLabel_text", "\uc774\ub984"},
		{"cso.CalledAppView.FirstCallLabel_text", "\uccab\ubc88\uc9f8 \ud638\ucd9c"},
		{"cso.CalledAppView.LastCalledLabel_text", "\ucd5c\uc885 \ud638\ucd9c"},
		{"cso.CalledAppView.LastCallingSessionLabel_text", "\ucd5c\uc885 \ud638\ucd9c \uc138\uc158"},
		{"cso.CalledAppView.CallCountLabel_text", "\ud638\ucd9c \uc218"},
		{"cso.CalledAppView.CommitCountLabel_text", "\ud655\uc57d \uc218"},
		{"cso.CalledAppView.RollbackCountLabel_text", "\uad6c\uac04 \ubcf5\uc6d0 \uc218"},
		{"cso.CalledAppView.ActiveSessionsLabel_text", "\uc0ac\uc6a9\uc911\uc778 \uc138\uc158 \uc218"},
		{"cso.CalledAppView.title", "PowerServer \ud53c\ud638\ucd9c \uc751\uc6a9\ud504\ub85c\uadf8\ub7a8"},
		{"cso.CalledAppView.AverageCallDurationLabel_text", "\ud3c9\uade0 \ud638\ucd9c \uae30\uac04"},
		// cso session view		
		{"cso.CSOSessionView.title", "PowerServer \uc138\uc158"},
		{"cso.CSOSessionView.IDLabel_text", "\uc138\uc158 ID"},
		{"cso.CSOSessionView.StateLabel_text", "\uc138\uc158 \uc0c1\ud0dc"},
		{"cso.CSOSessionView.ModificationLabel_text", "\ucd5c\uc885 \uc218\uc815 \uc2dc\uac04"},
		{"cso.CSOSessionView.StateDisplayLabel_text", "\ud638\ucd9c \uac04\uaca9"},
		
		{ "cso.CSOSessionManagerView.title", "PowerServer \uc138\uc158 \uad00\ub9ac \ud504\ub85c\uadf8\ub7a8" },			
		{ "cso.CSOSessionManagerView.FlushSessionsMenuItem_label", "Flush \uc138\uc158" },
		{ "cso.CSOSessionManagerView.FlushCalledAppsMenuItem_label", "Flush \ud53c\ud638\ucd9c \uc751\uc6a9\ud504\ub85c\uadf8\ub7a8" },
		
		{ "cso.CSOSessionManagerSettingsView.title",  "PowerServer \uc138\uc158 \uad00\ub9ac \ud504\ub85c\uadf8\ub7a8 \uc124\uc815" },
		{ "cso.CSOSessionManagerSettingsView.SessionRefreshIntervalLabel_text", "\uc138\uc158 \ud654\uba74\uac31\uc2e0 \uac04\uaca9" },
	};
	/**
	 * This string is not among the rows getContents returns, so it cannot be looked up through the
	 * bundle. As a static final String literal, it is copied into any class that refers to it at
	 * compile time.
	 */
	public static final String COPYRIGHT = 
		"(C) Copyright IBM Corp. 1999";

    /**
     * The bundle machinery calls this the first time a key is requested, not on every lookup.
     */
    @Override
    public Object[][] getContents() {
        // The static array is handed over directly without being copied, and the parent class
        // builds its lookup map from it.
        return contents;
    }
}
