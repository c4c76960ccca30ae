/*
 * Supplies the Japanese-locale text for a set of string keys used by session-manager and
 * called-application screens and for generic menu and dialog labels. The class is a
 * ListResourceBundle, so the JDK finds it through ResourceBundle.getBundle when the requested
 * locale is Japanese, because its name ends in the _ja suffix. On the first lookup, the JDK calls
 * getContents once and turns the returned pairs into a map. After that, each getString or
 * getObject call is a map lookup. A key with no entry here is looked up next in the parent bundle
 * that getBundle chained to this one.
 */
package com.ibm.vgj.cso;

import java.util.ListResourceBundle;

/**
 * Lookup depends on the class name, package and public no-argument constructor. Renaming the class
 * or dropping the _ja suffix stops getBundle from picking it for Japanese.
 */
public class CSOResourceBundle_ja extends ListResourceBundle {
	static final Object [][] contents = 
	{
		{ "cso.generic.Delete", "\u524a\u9664" },
		{ "cso.generic.Details", "\u8a73\u7d30" },
		{ "cso.generic.File", "\u30d5\u30a1\u30a4\u30eb" },
		{ "cso.generic.CalledApplication", "\u547c\u3073\u51fa\u3057\u5148\u30a2\u30d7\u30ea\u30b1\u30fc\u30b7\u30e7\u30f3" },
		{ "cso.generic.CalledApplications", "\u547c\u3073\u51fa\u3057\u5148\u30a2\u30d7\u30ea\u30b1\u30fc\u30b7\u30e7\u30f3" },
		{ "cso.generic.OK", "\u4e86\u89e3" },
		{ "cso.generic.Accept", "\u53d7\u3051\u5165\u308c" },
		{ "cso.generic.Cancel", "\u53d6\u6d88" },		
		{ "cso.generic.Session", "\u30bb\u30c3\u30b7\u30e7\u30f3" },
		{ "cso.generic.Sessions", "\u30bb\u30c3\u30b7\u30e7\u30f3" },
		{ "cso.generic.Close", "\u30af\u30ed\u30fc\u30ba" },
		{ "cso.generic.Exit", "\u7d42\u4e86" },
		{ "cso.generic.Settings", "\u8a2d\u5b9a" },
		{ "cso.generic.Trace", "\u30c8\u30ec\u30fc\u30b9" },
		{ "cso.generic.TraceLevel", "\u30c8\u30ec\u30fc\u30b9\u30fb\u30ec\u30d9\u30eb" },
		{ "cso.generic.TraceType", "\u30c8\u30ec\u30fc\u30b9\u30fb\u30bf\u30a4\u30d7" },
		{ "cso.generic.TraceSpec", "\u30c8\u30ec\u30fc\u30b9\u4ed5\u69d8" },
		{ "cso.generic.TraceErrors", "\u30c8\u30ec\u30fc\u30b9\u30fb\u30a8\u30e9\u30fc" },
		{ "cso.generic.TraceRequests", "\u30c8\u30ec\u30fc\u30b9\u8981\u6c42" },
		{ "cso.generic.TraceParameters", "\u30c8\u30ec\u30fc\u30b9\u30fb\u30d1\u30e9\u30e1\u30fc\u30bf\u30fc" },
		{ "cso.generic.TraceCallOptions", "\u30c8\u30ec\u30fc\u30b9\u547c\u3073\u51fa\u3057\u30aa\u30d7\u30b7\u30e7\u30f3" },
		{ "cso.generic.TraceURL", "\u30c8\u30ec\u30fc\u30b9 URL" },
		{ "cso.generic.TraceFilename", "\u30c8\u30ec\u30fc\u30b9\u30fb\u30d5\u30a1\u30a4\u30eb\u540d" },
		{ "cso.generic.TraceOptions", "\u30c8\u30ec\u30fc\u30b9\u30fb\u30aa\u30d7\u30b7\u30e7\u30f3" },
		{ "cso.generic.LogOptions", "\u30ed\u30b0\u30fb\u30aa\u30d7\u30b7\u30e7\u30f3" },
		{ "cso.generic.LogFilename", "\u30ed\u30b0\u30fb\u30d5\u30a1\u30a4\u30eb\u540d" },
		{ "cso.generic.Options", "\u30aa\u30d7\u30b7\u30e7\u30f3" },
		{ "cso.generic.Filename", "\u30d5\u30a1\u30a4\u30eb\u540d" },
		{ "cso.generic.EnableTracing", "\u30c8\u30ec\u30fc\u30b9\u6d3b\u52d5\u5316" },
		{ "cso.generic.EnableLogging", "\u30ed\u30b0\u6d3b\u52d5\u5316" },
		{ "cso.generic.Settings", "\u8a2d\u5b9a" },
		{ "cso.generic.Clear", "\u6d88\u53bb" },
		{ "cso.generic.SaveAs", "\u5225\u540d\u4fdd\u7ba1" },
		{ "cso.generic.SaveAs_label", "\u5225\u540d\u4fdd\u7ba1..." },
		{ "cso.generic.SaveFailureMsgText", "\u30d5\u30a1\u30a4\u30eb\u306b\u4fdd\u7ba1\u3059\u308b\u3053\u3068\u304c\u3067\u304d\u307e\u305b\u3093\u3002\u30d1\u30b9\u304c\u6b63\u3057\u304f\u3001\u30c7\u30a3\u30b9\u30af\u304c\u3044\u3063\u3071\u3044\u3067\u306a\u304f\u3001\u30d5\u30a1\u30a4\u30eb\u306b\u5bfe\u3059\u308b\u66f8\u304d\u8fbc\u307f\u8a31\u53ef\u3092\u3082\u3063\u3066\u3044\u308b\u3053\u3068\u3092\u78ba\u8a8d\u3057\u3066\u304f\u3060\u3055\u3044\u3002"},
		{ "cso.generic.SaveFailed", "\u4fdd\u7ba1\u5931\u6557" },
		{ "cso.CalledAppView.CalledAppNameLabel_text", "\u540d\u524d"},
		{ "cso.CalledAppView.FirstCallLabel_text", "\u6700\u521d\u306e\u547c\u3073\u51fa\u3057\u5148"},
		{ "cso.CalledAppView.LastCalledLabel_text", "\u6700\u5f8c\u306e\u547c\u3073\u51fa\u3057\u5148"},
		{ "cso.CalledAppView.LastCallingSessionLabel_text", "\u6700\u5f8c\u306e\u547c\u3073\u51fa\u3057\u5143\u306e\u30bb\u30c3\u30b7\u30e7\u30f3"},
		{ "cso.CalledAppView.CallCountLabel_text", "\u547c\u3073\u51fa\u3057\u306e\u6570"},
		{ "cso.CalledAppView.CommitCountLabel_text", "\u30b3\u30df\u30c3\u30c8\u306e\u6570"},
		{ "cso.CalledAppView.RollbackCountLabel_text", "\u30ed\u30fc\u30eb\u30d0\u30c3\u30af\u306e\u6570"},
		{ "cso.CalledAppView.ActiveSessionsLabel_text", "\u30a2\u30af\u30c6\u30a3\u30d6\u30fb\u30bb\u30c3\u30b7\u30e7\u30f3"},
		{ "cso.CalledAppView.title", "\u547c\u3073\u51fa\u3057\u5148 PowerServer \u30a2\u30d7\u30ea\u30b1\u30fc\u30b7\u30e7\u30f3"},
		{ "cso.CalledAppView.AverageCallDurationLabel_text", "\u5e73\u5747\u547c\u3073\u51fa\u3057\u6240\u8981\u6642\u9593"},
		{ "cso.CSOSessionView.title", "PowerServer \u30bb\u30c3\u30b7\u30e7\u30f3"},
		{ "cso.CSOSessionView.IDLabel_text", "\u30bb\u30c3\u30b7\u30e7\u30f3 ID"},
		{ "cso.CSOSessionView.StateLabel_text", "\u30bb\u30c3\u30b7\u30e7\u30f3\u72b6\u614b"},
		{ "cso.CSOSessionView.ModificationLabel_text", "\u6700\u7d42\u5909\u66f4\u6642\u70b9"},
		{ "cso.CSOSessionView.StateDisplayLabel_text", "\u547c\u3073\u51fa\u3057\u9593"},
		{ "cso.CSOSessionManagerView.title", "PowerServer \u30bb\u30c3\u30b7\u30e7\u30f3\u30fb\u30de\u30cd\u30fc\u30b8\u30e3\u30fc"},
		{ "cso.CSOSessionManagerView.FlushSessionsMenuItem_label", "\u30bb\u30c3\u30b7\u30e7\u30f3\u306e\u30d5\u30e9\u30c3\u30b7\u30e5"},
		{ "cso.CSOSessionManagerView.FlushCalledAppsMenuItem_label", "\u547c\u3073\u51fa\u3057\u5148\u30a2\u30d7\u30ea\u30b1\u30fc\u30b7\u30e7\u30f3\u306e\u30d5\u30e9\u30c3\u30b7\u30e5"},
		{ "cso.CSOSessionManagerSettingsView.title", "PowerServer \u30bb\u30c3\u30b7\u30e7\u30f3\u30fb\u30de\u30cd\u30fc\u30b8\u30e3\u30fc\u306e\u8a2d\u5b9a"},
		{ "cso.CSOSessionManagerSettingsView.SessionRefreshIntervalLabel_text", "\u30bb\u30c3\u30b7\u30e7\u30f3\u6700\u65b0\u8868\u793a\u9593\u9694"}		
	};
	public static final String COPYRIGHT = 
		"(C) Copyright IBM Corp. 1999";

    /**
     * The JDK calls this method, not application code. It is read once when the bundle's lookup
     * map is built, so later edits to the array do not reach lookups already loaded.
     */
    @Override
    public Object[][] getContents() {
        // This returns the shared static array itself rather than a fresh copy.
        return contents;
    }
}
