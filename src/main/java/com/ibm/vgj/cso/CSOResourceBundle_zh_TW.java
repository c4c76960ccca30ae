/*
 * Supplies the zh_TW (Traditional Chinese) display strings for the same CSO GUI views as a
 * ListResourceBundle. A request for the base name com.ibm.vgj.cso.CSOResourceBundle with the zh_TW
 * locale resolves to this class, and ListResourceBundle pulls its table through getContents on
 * first lookup. It defines the same keys as the zh_CN bundle, so a view fetches a label by one key
 * and gets whichever locale's text was selected. Keys absent here fall back to any parent bundle
 * in the locale chain that defines them.
 */
package com.ibm.vgj.cso;

import java.util.ListResourceBundle;

/**
 * Traditional Chinese resource bundle for CSO GUI Utility
 */

public class CSOResourceBundle_zh_TW extends ListResourceBundle {
	
	/**
	 * Package-private table of two-element rows, each a String key at index 0 and its display text
	 * at index 1. A row with a non-String key fails with a ClassCastException, and a null key or
	 * value fails with a NullPointerException, when the bundle first loads. Keys are grouped by
	 * the view that uses them. Generic keys are shared, while _text, _label and title mark label
	 * captions, menu items and window captions. Texts use Unicode escape sequences so the file
	 * compiles the same under any source encoding. Some values also keep ASCII words such as URL
	 * or Flush beside the escapes.
	 */
	final static Object[][] contents = {
		// Begin Generic Messages
		{"cso.generic.Delete",		"\u5209\u58fa"},
		{"cso.generic.Details",		"\u7249\u8ab9"},
		{"cso.generic.File",		"\u6045\u7483"},
		{"cso.generic.CalledApplication",	"\u63a9\u8983\u869a\u833c\u869a\u6700\u5517"},
		{"cso.generic.CalledApplications",	"\u63a9\u8983\u869a\u833c\u869a\u6700\u5517"},
		{"cso.generic.OK",			"\ufffd\u9685"},
		{"cso.generic.Accept",		"\u8ac9\u5ff3"},
		{"cso.generic.Cancel",		"\ufffd\u79cf"},
		{"cso.generic.Session",		"\u8ad6\u50c7\u91ec\u73db"},
		{"cso.generic.Sessions",	"\u8ad6\u50c7\u91ec\u73db"},
		{"cso.generic.Close",		"\u58fd\u6555"},
		{"cso.generic.Exit",		"\u8c56\u5824"},
		{"cso.generic.Settings",	"\u6262\u79bb"},
		{"cso.generic.Trace",		"\u8eb2\u8dbf"},
		{"cso.generic.TraceLevel",	"\u8eb2\u8dbf\u8139\u64b0"},
		{"cso.generic.TraceType",	"\u8eb2\u8dbf\u6fec\u5030"},
		{"cso.generic.TraceSpec",	"\u8eb2\u8dbf\u4f7d\u96b4"},
		{"cso.generic.TraceErrors",	"\u8eb2\u8dbf\u6e23\u662b"},
		{"cso.generic.TraceRequests",	"\u8eb2\u8dbf\u30ef\u0410"},
		{"cso.generic.TraceParameters",	"\u8eb2\u8dbf\u7d71\u6745"},
		{"cso.generic.TraceCallOptions","\u8eb2\u8dbf\u8983\u869a\u6041\u7810"},
		{"cso.generic.TraceURL",	"\u8eb2\u8dbf URL"},
		{"cso.generic.TraceFilename",	"\u8eb2\u8dbf\u6045\u7483\u9761"},
		{"cso.generic.TraceOptions",	"\u8eb2\u8dbf\u6041\u7810"},
		{"cso.generic.LogOptions",	"\u580d\u4ff4\u66ae\u7ff9\u6041\u7810"},
		{"cso.generic.LogFilename",	"\u580d\u4ff4\u66ae\u7ff9\u6045\u7483\u9761"},
		{"cso.generic.Options",		"\u6041\u7810"},
		{"cso.generic.Filename",	"\u6045\u7483\u9761"},
		{"cso.generic.EnableTracing",	"\u304e\u869a\u8eb2\u8dbf\u9ae1\u5914"},
		{"cso.generic.EnableLogging",	"\u57f0\u52cd\u66ae\u7ff9\u9ae1\u5914"},
		{"cso.generic.Settings",	"\u6262\u79bb"},
		{"cso.generic.Clear",		"\u30e9\u58fa"},
		{"cso.generic.SaveAs",		"\u935a\u6e54\u5cc8"},
		{"cso.generic.SaveAs_label","\u935a\u6e54\u5cc8..."},
		{"cso.generic.SaveFailureMsgText","\u62f8\u694a\u60b5\u6e54\u6045\u7483\ufe5d\u30ef\u6f70\u8124\u7e5a\u5664\u5c86\u7601\u6dcf\ufffd\ufe5c\u68e0\u652b\u5c86\u7601\u7712\u96db\ufe5c\u881f\u5c86\u7601\u8844\ufffd\u8fe1\u6045\u7483\ufe5d"},

		{"cso.generic.SaveFailed",  "\u60b5\u6e54\u7d31\u91ec\u56ee\u5556"},
		// End Generic Messages

		// Begin CalledAppView messages
		{"cso.CalledAppView.CalledAppNameLabel_text", "\u9761\u5099"},
		{"cso.CalledAppView.FirstCallLabel_text", "\u5fd1\u73c2\u8983\u869a"},
		{"cso.CalledAppView.LastCalledLabel_text", "\u90d4\u7db4\u8983\u869a"},
		{"cso.CalledAppView.LastCallingSessionLabel_text", "\u90d4\u7db4\u8983\u869a\u8154\u8ad6\u50c7\u91ec\u73db"},
		{"cso.CalledAppView.CallCountLabel_text", "\u8983\u869a\u68d2\u6745"},
		{"cso.CalledAppView.CommitCountLabel_text", "\u6791\u8760\u68d2\u6745"},
		{"cso.CalledAppView.RollbackCountLabel_text", "\u9699\u8c56\u68d2\u6745"},
		{"cso.CalledAppView.ActiveSessionsLabel_text", "\u9b42\u96c4\u8ad6\u50c7\u91ec\u73db\u8dfa\u6745"},
		{"cso.CalledAppView.title", "PowerServer \u8983\u869a\u8154\u833c\u869a\u6700\u5517"},
		{"cso.CalledAppView.AverageCallDurationLabel_text", "\u2178\u6b59\u8983\u869a\u53a5\u54ff\u5940\u6f54"},
		// End CalledAppView messages

		// Begin CSOSessionView
		{"cso.CSOSessionView.title", "PowerServer \u8ad6\u50c7\u91ec\u73db"},
		{"cso.CSOSessionView.IDLabel_text", "\u8ad6\u50c7\u91ec\u73db\u6893\u598e\u776b"},
		{"cso.CSOSessionView.StateLabel_text", "\u8ad6\u50c7\u91ec\u73db\u88a8\u6013"},
		{"cso.CSOSessionView.ModificationLabel_text", "\u90d4\u7db4\u515a\u870a\u5940\u6f54"},
		{"cso.CSOSessionView.StateDisplayLabel_text", "\u8b17\u68d2\u8983\u869a\u7733\u6f54"},
		// End CSOSessionView messages

		// Begin CSOSessionManagerView Messages
        {"cso.CSOSessionManagerView.title","PowerServer \u8ad6\u50c7\u91ec\u73db\u596a\u71f4\u3051"},
		{"cso.CSOSessionManagerView.FlushSessionsMenuItem_label","Flush \u8ad6\u50c7\u91ec\u73db"},
		{"cso.CSOSessionManagerView.FlushCalledAppsMenuItem_label","Flush \u8983\u869a\u8154\u833c\u869a\u6700\u5517"},
		// End CSOSessionManagerView Messages

		// Begin CSOSessionManagerSettingsView Messages
 		{"cso.CSOSessionManagerSettingsView.title","PowerServer \u8ad6\u50c7\u91ec\u73db\u596a\u71f4\u3051\u6262\u79bb"},
 		{"cso.CSOSessionManagerSettingsView.SessionRefreshIntervalLabel_text", "\u8ad6\u50c7\u91ec\u73db\u8283\u9654\u6f54\u8def"},
		// End CSOSessionManagerSettingsView Messages
  		};

  	/**
  	 * Public constant joined at compile time from two literals. getContents does not return it, so
  	 * it is not among the bundle's keys.
  	 */
  	public final static String COPYRIGHT = "(C) \u5533\ufffd IBM \u9f20\u4f97\ufe5d"
 								    	+ "1999";

 	/**
 	 * Invoked by ListResourceBundle on the first key lookup for this instance, not by the GUI
 	 * code. The rows are copied into the bundle's internal map, so lookup speed and results do not
 	 * depend on row order.
 	 */
 	public Object[][] getContents() {
 		// The same static array backs every instance of this class. Since ResourceBundle.getBundle
 		// normally caches one instance per base name and locale, the table is typically read once
 		// for each cached bundle.
 		return contents;
    	}
 	
}
