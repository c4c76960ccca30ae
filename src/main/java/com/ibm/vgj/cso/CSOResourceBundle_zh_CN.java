/*
 * Supplies the zh_CN (Simplified Chinese) display strings for the CSO GUI views as a
 * ListResourceBundle. ResourceBundle.getBundle selects this class for the base name
 * com.ibm.vgj.cso.CSOResourceBundle and the zh_CN locale. It then calls getContents to build its
 * key lookup. A key missing from this table is looked up in any parent bundle along the locale
 * chain, so a view gets that parent's text when a parent defines the key.
 */
package com.ibm.vgj.cso;

import java.util.ListResourceBundle;

/**
 * Simplified Chinese resource bundle for CSO GUI Utility
 */

public class CSOResourceBundle_zh_CN extends ListResourceBundle {
	
	/**
	 * Each row pairs a String key with its display text, and ListResourceBundle rejects a null key
	 * or value with a NullPointerException when it loads the table. Keys follow cso.<view>.<item>,
	 * with the generic group shared across views. The suffixes mark usage: _text for label
	 * captions, _label for menu items, and title for window captions. Texts are written as Unicode
	 * escape sequences, which javac turns into characters, so the source stays ASCII whatever
	 * encoding it is compiled with. A few values keep plain ASCII words beside the escapes.
	 */
	final static Object[][] contents = {
		// Begin Generic Messages
		{"cso.generic.Delete",		"\u5220\u9664"},
		{"cso.generic.Details",		"\u7EC6\u8282"},
		{"cso.generic.File",		"\u6587\u4EF6"},
		{"cso.generic.CalledApplication",	"\u88AB\u8C03\u7528\u5E94\u7528\u7A0B\u5E8F"},
		{"cso.generic.CalledApplications",	"\u88AB\u8C03\u7528\u5E94\u7528\u7A0B\u5E8F"},
		{"cso.generic.OK",			"\u786E\u5B9A"},
		{"cso.generic.Accept",		"\u63A5\u53D7"},
		{"cso.generic.Cancel",		"\u53D6\u6D88"},
		{"cso.generic.Session",		"\u9636\u6BB5\u4F5C\u4E1A"},
		{"cso.generic.Sessions",	"\u9636\u6BB5\u4F5C\u4E1A"},
		{"cso.generic.Close",		"\u5173\u95ED"},
		{"cso.generic.Exit",		"\u9000\u51FA"},
		{"cso.generic.Settings",	"\u8BBE\u7F6E"},
		{"cso.generic.Trace",		"\u8DDF\u8E2A"},
		{"cso.generic.TraceLevel",	"\u8DDF\u8E2A\u7B49\u7EA7"},
		{"cso.generic.TraceType",	"\u8DDF\u8E2A\u7C7B\u578B"},
		{"cso.generic.TraceSpec",	"\u8DDF\u8E2A\u8BF4\u660E"},
		{"cso.generic.TraceErrors",	"\u8DDF\u8E2A\u9519\u8BEF"},
		{"cso.generic.TraceRequests",	"\u8DDF\u8E2A\u8BF7\u6C42"},
		{"cso.generic.TraceParameters",	"\u8DDF\u8E2A\u53C2\u6570"},
		{"cso.generic.TraceCallOptions","\u8DDF\u8E2A\u8C03\u7528\u9009\u9879"},
		{"cso.generic.TraceURL",	"\u8DDF\u8E2A URL"},
		{"cso.generic.TraceFilename",	"\u8DDF\u8E2A\u6587\u4EF6\u540D"},
		{"cso.generic.TraceOptions",	"\u8DDF\u8E2A\u9009\u9879"},
		{"cso.generic.LogOptions",	"\u8FD0\u884C\u8BB0\u5F55\u9009\u9879"},
		{"cso.generic.LogFilename",	"\u8FD0\u884C\u8BB0\u5F55\u6587\u4EF6\u540D"},
		{"cso.generic.Options",		"\u9009\u9879"},
		{"cso.generic.Filename",	"\u6587\u4EF6\u540D"},
		{"cso.generic.EnableTracing",	"\u542F\u7528\u8DDF\u8E2A\u529F\u80FD"},
		{"cso.generic.EnableLogging",	"\u5141\u8BB8\u8BB0\u5F55\u529F\u80FD"},
		{"cso.generic.Settings",	"\u8BBE\u7F6E"},
		{"cso.generic.Clear",		"\u6E05\u9664"},
		{"cso.generic.SaveAs",		"\u53E6\u5B58\u4E3A"},
		{"cso.generic.SaveAs_label","\u53E6\u5B58\u4E3A..."},
		{"cso.generic.SaveFailureMsgText","\u65E0\u6CD5\u4FDD\u5B58\u6587\u4EF6\u3002\u8BF7\u68C0\u67E5\u8DEF\u5F84\u662F\u5426\u6B63\u786E\u3001\u78C1\u76D8\u662F\u5426\u5DF2\u6EE1\u3001\u60A8\u662F\u5426\u6709\u6743\u5199\u6587\u4EF6\u3002"},

		{"cso.generic.SaveFailed",  "\u4FDD\u5B58\u64CD\u4F5C\u5931\u8D25"},
		// End Generic Messages

		// Begin CalledAppView messages
		{"cso.CalledAppView.CalledAppNameLabel_text", "\u540D\u79F0"},
		{"cso.CalledAppView.FirstCallLabel_text", "\u9996\u5148\u8C03\u7528"},
		{"cso.CalledAppView.LastCalledLabel_text", "\u6700\u540E\u8C03\u7528"},
		{"cso.CalledAppView.LastCallingSessionLabel_text", "\u6700\u540E\u8C03\u7528\u7684\u9636\u6BB5\u4F5C\u4E1A"},
		{"cso.CalledAppView.CallCountLabel_text", "\u8C03\u7528\u6B21\u6570"},
		{"cso.CalledAppView.CommitCountLabel_text", "\u63D0\u4EA4\u6B21\u6570"},
		{"cso.CalledAppView.RollbackCountLabel_text", "\u56DE\u9000\u6B21\u6570"},
		{"cso.CalledAppView.ActiveSessionsLabel_text", "\u6D3B\u52A8\u9636\u6BB5\u4F5C\u4E1A\u4E2A\u6570"},
		{"cso.CalledAppView.title", "PowerServer \u8C03\u7528\u7684\u5E94\u7528\u7A0B\u5E8F"},
		{"cso.CalledAppView.AverageCallDurationLabel_text", "\u5E73\u5747\u8C03\u7528\u6301\u7EED\u65F6\u95F4"},
		// End CalledAppView messages

		// Begin CSOSessionView
		{"cso.CSOSessionView.title", "PowerServer \u9636\u6BB5\u4F5C\u4E1A"},
		{"cso.CSOSessionView.IDLabel_text", "\u9636\u6BB5\u4F5C\u4E1A\u6807\u8BC6\u7B26"},
		{"cso.CSOSessionView.StateLabel_text", "\u9636\u6BB5\u4F5C\u4E1A\u72B6\u6001"},
		{"cso.CSOSessionView.ModificationLabel_text", "\u6700\u540E\u4FEE\u6539\u65F6\u95F4"},
		{"cso.CSOSessionView.StateDisplayLabel_text", "\u4E24\u6B21\u8C03\u7528\u4E4B\u95F4"},
		// End CSOSessionView messages

		// Begin CSOSessionManagerView Messages
        {"cso.CSOSessionManagerView.title","PowerServer \u9636\u6BB5\u4F5C\u4E1A\u7BA1\u7406\u5668"},
		{"cso.CSOSessionManagerView.FlushSessionsMenuItem_label","Flush \u9636\u6BB5\u4F5C\u4E1A"},
		{"cso.CSOSessionManagerView.FlushCalledAppsMenuItem_label","Flush \u8C03\u7528\u7684\u5E94\u7528\u7A0B\u5E8F"},
		// End CSOSessionManagerView Messages

		// Begin CSOSessionManagerSettingsView Messages
 		{"cso.CSOSessionManagerSettingsView.title","PowerServer \u9636\u6BB5\u4F5C\u4E1A\u7BA1\u7406\u5668\u8BBE\u7F6E"},
 		{"cso.CSOSessionManagerSettingsView.SessionRefreshIntervalLabel_text", "\u9636\u6BB5\u4F5C\u4E1A\u5237\u65B0\u95F4\u9694"},
		// End CSOSessionManagerSettingsView Messages
		};

 	/**
 	 * Public constant that javac folds from two literals into one compile-time string. getContents
 	 * does not return it, so getString can never reach it as a key.
 	 */
 	public final static String COPYRIGHT = "(C) \u7248\u6743 IBM \u516C\u53F8\u3002"
 								    	+ "1999";

 	/**
 	 * ListResourceBundle calls this, not the views, the first time a key is requested on a bundle
 	 * instance. It copies the rows into its own map, so the order of rows does not affect lookup.
 	 */
 	public Object[][] getContents() {
 		// Every instance of this class reads the same static array. ResourceBundle.getBundle
 		// normally caches one instance per base name and locale, so the table is usually loaded
 		// once per cached bundle.
 		return contents;
    	}
 	
}
