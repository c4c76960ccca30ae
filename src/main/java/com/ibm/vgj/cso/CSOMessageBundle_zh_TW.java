/*
 * Supplies Traditional Chinese message texts for a set of message identifiers as a
 * java.util.ListResourceBundle. A caller asking ResourceBundle.getBundle for the base name
 * com.ibm.vgj.cso.CSOMessageBundle with the zh_TW locale gets this class. The static contents
 * table maps each identifier string to a pattern string, and getContents hands that table to
 * ListResourceBundle, which answers getString, getObject and getKeys from it. A key missing here
 * is looked up in the parent bundles for less specific locales, and a key found in none of them
 * raises MissingResourceException.
 */
package com.ibm.vgj.cso;

import java.util.ListResourceBundle;

/**
 * The class name must stay exactly the base name plus the _zh_TW suffix, because
 * ResourceBundle.getBundle finds locale variants by building that name. If the class or its
 * package were renamed, zh_TW lookups would fall back to a less specific bundle, or fail with
 * MissingResourceException if no such bundle exists.
 */
public class CSOMessageBundle_zh_TW extends ListResourceBundle
{
        /**
         * A public constant kept outside the contents table, so getString and getKeys never reach
         * it; only code that names the field directly can read it. It is a static final String set
         * from a literal, so the compiler copies its value into every class that uses it, and
         * changing it means recompiling those classes as well.
         */
        public final static String COPYRIGHT = "(C) Copyright Acme Ltd. 1999, 2000";
        /**
         * Each row is a {key, value} pair. The key is the message identifier: CSO, four digits and
         * a final letter such as E or W, and callers must pass it exactly, letter included. The
         * value is the pattern text, with numbered placeholders such as {0}. Some patterns skip
         * indexes: CSO7900E uses {1}, {2}, {3} and {6} to {9}, so if it is filled by MessageFormat
         * the argument array needs ten slots, and an absent argument prints its placeholder
         * literally. Row order does not affect lookup. NON-NLS markers tell string-externalization
         * tools to leave the key literals alone.
         */
        static final Object[][] contents = {
                {"CSO7000E", "\u5728 {1} \u93c8\u7d50\u8868\u683c\u4e2d\u627e\u4e0d\u5230\u6307\u5b9a\u547c\u53eb\u7a0b\u5f0f {0} \u7684\u9805\u76ee\u3002"},  //$NON-NLS-1$
                {"CSO7005E", "\u627e\u4e0d\u5230 {0} \u8f49\u63db\u8868\u683c\u3002"},//$NON-NLS-1$
                {"CSO7010E","\u7121\u6cd5\u958b\u555f {0} \u8f49\u63db\u8868\u683c\u3002"},//$NON-NLS-1$
                {"CSO7015E","\u7121\u6cd5\u958b\u555f {0} \u93c8\u7d50\u8868\u683c\u3002"},//$NON-NLS-1$
                {"CSO7016E","\u5617\u8a66\u958b\u555f {0} \u6a94\u6848\u6642\u767c\u751f\u932f\u8aa4\u3002"},//$NON-NLS-1$
                {"CSO7020E","{0} \u8f49\u63db\u8868\u683c\u7121\u6548\u3002"},//$NON-NLS-1$
                {"CSO7025E","\u914d\u7f6e\u8a18\u61b6\u9ad4\u6642\u767c\u751f\u932f\u8aa4\u3002"},//$NON-NLS-1$
                {"CSO7030E","\u8cc7\u6599\u63cf\u8ff0\u5b50\u7684\u683c\u5f0f\u4e0d\u6b63\u78ba\u3002 \u767c\u751f\u932f\u8aa4\u7684\u5341\u516d\u9032\u4f4d\u8cc7\u6599\u63cf\u8ff0\u5b50\u4e4b\u503c\u70ba {0}\u3002"},//$NON-NLS-1$
                {"CSO7035E","\u8cc7\u6599\u63cf\u8ff0\u5b50\u7684\u683c\u5f0f\u4e0d\u6b63\u78ba\u3002"},//$NON-NLS-1$
                {"CSO7040E","\u8cc7\u6599\u63cf\u8ff0\u5b50\u7684\u683c\u5f0f\u4e0d\u6b63\u78ba\u3002 \u767c\u73fe\u4e0d\u660e\u7684\u8cc7\u6599\u78bc {0}\u3002"},//$NON-NLS-1$
                {"CSO7045E","\u53d6\u5f97\u300c\u52d5\u614b\u93c8\u7d50\u6a94\u6848\u5eab\uff08DLL\uff09 {1}\u300d\u4e2d\u7684\u9032\u5165\u9ede {0} \u4e4b\u4f4d\u5740\u6642\u767c\u751f\u932f\u8aa4\u3002 RC = {2}\u3002"},//$NON-NLS-1$
                {"CSO7050E","\u5728\u9060\u7aef\u7a0b\u5f0f {0}\uff0c\u65e5\u671f {1}\uff0c\u6642\u9593 {2} \u767c\u751f\u932f\u8aa4"},//$NON-NLS-1$
                {"CSO7055E","\u300c\u8f49\u63db\u63cf\u8ff0\u5b50\u300d\u7684\u7d50\u69cb\u7121\u6548\u3002"},//$NON-NLS-1$
                {"CSO7060E","\u8f09\u5165 {0} \u7a0b\u5f0f\u5eab\u6642\u767c\u751f\u932f\u8aa4\u3002\u50b3\u56de\u78bc\u70ba {1}\u3002"},//$NON-NLS-1$
                {"CSO7065E","{0} \u53c3\u6578\u7684\u8cc7\u6599\u63cf\u8ff0\u5b50\u7121\u6548\u3002"},//$NON-NLS-1$
                {"CSO7075E","{0} \u93c8\u7d50\u8868\u683c\u7684\u683c\u5f0f\u7121\u6548\u3002"},//$NON-NLS-1$
                {"CSO7080E","\u6240\u6307\u5b9a\u7684 {0} \u901a\u8a0a\u5354\u5b9a\u7121\u6548\u3002"},//$NON-NLS-1$
                {"CSO7085E","\u7a0b\u5f0f\u540d\u7a31\u4e0d\u53ef\u4ee5\u662f NULL\u3002"},//$NON-NLS-1$                
                {"CSO7095E","\u901a\u4fe1\u63a7\u9ede\u70ba NULL\u3002"},//$NON-NLS-1$                
                {"CSO7105E","\u672a\u8a2d\u5b9a CSOLINKTBL \u74b0\u5883\u8b8a\u6578\u3002"},//$NON-NLS-1$                
                {"CSO7120E","\u8981\u8f49\u63db\u7684\u8a18\u9304 {1} \u5177\u6709\u9577\u5ea6 {0}\ufe50\u5b83\u662f\u7121\u6548\u7684\u3002"},//$NON-NLS-1$                
                {"CSO7125E","\u8981\u8f49\u63db\u7684\u8a18\u9304\u542b\u6709\u7121\u6548\u7684 MIX \u5b57\u4e32\u3002"},//$NON-NLS-1$                
                {"CSO7130E","{0} \u8f49\u63db\u8868\u683c\u4e0d\u662f DBCS \u7684\u8f49\u63db\u8868\u683c"},//$NON-NLS-1$                
                {"CSO7135E","\u4f86\u81ea\u7cfb\u7d71\u8f49\u63db\u51fd\u6578 {0} \u7684\u932f\u8aa4\u3002RC = {1}\u3002 \u8f49\u63db\u8868\u683c\u540d\u7a31 = {2}\u3002"},//$NON-NLS-1$                
                {"CSO7150E","\u4f7f\u7528 MQ API \u51fd\u6578 {0} \u6642\u767c\u751f\u932f\u8aa4\u3002\u4f47\u5217\u7ba1\u7406\u7a0b\u5f0f {1}\u3002\u4f47\u5217 {2}\u3002 \u5b8c\u6210\u78bc {3}\u3002\u539f\u56e0\u78bc {4}\u3002"},//$NON-NLS-1$                  
                {"CSO7151E","\u4f7f\u7528 MQ API \u51fd\u6578 {0} \u6642\u767c\u751f\u932f\u8aa4\u3002\u4f47\u5217\u7ba1\u7406\u7a0b\u5f0f {1}\u3002 \u5b8c\u6210\u78bc {2}\u3002\u539f\u56e0\u78bc {3}\u3002"},//$NON-NLS-1$  
                {"CSO7160E","\u5728\u9060\u7aef\u7a0b\u5f0f {0}\uff0c\u65e5\u671f {1}\uff0c\u6642\u9593 {2}\uff0c\u7cfb\u7d71 {3} \u767c\u751f\u932f\u8aa4\u3002"},//$NON-NLS-1$                  
                {"CSO7161E","\u7531\u65bc\u7cfb\u7d71 {0} \u5617\u8a66\u547c\u53eb\u7a0b\u5f0f {1} \u6642\u7684\u61c9\u7528\u7a0b\u5f0f\u932f\u8aa4\u800c\u5c0e\u81f4\u57f7\u884c\u55ae\u5143\u7d50\u675f\u3002{2}"},//$NON-NLS-1$                
                {"CSO7162E","\u9023\u63a5\u7cfb\u7d71 {0} \u6642\u63d0\u4f9b\u7684\u5bc6\u78bc\u6216\u4f7f\u7528\u8005 ID \u7121\u6548\u3002 \u5df2\u63a5\u6536 Java \u7570\u5e38\u72c0\u6cc1\u8a0a\u606f\uff1a{1}\u3002"},//$NON-NLS-1$
                {"CSO7163E","\u4f7f\u7528\u8005 {1} \u5f9e\u9060\u7aef\u5b58\u53d6\u7cfb\u7d71 {0} \u6642\u767c\u751f\u5b89\u5168\u932f\u8aa4\u3002\u5df2\u63a5\u6536 Java \u7570\u5e38\u72c0\u6cc1\u8a0a\u606f\uff1a{2}"},//$NON-NLS-1$
                {"CSO7164E","\u9060\u7aef\u9023\u7dda\u5230\u7cfb\u7d71 {0} \u6642\u767c\u751f\u932f\u8aa4\u3002\u5df2\u63a5\u6536 Java \u7570\u5e38\u72c0\u6cc1\u8a0a\u606f\uff1a{1}"},//$NON-NLS-1$
                {"CSO7165E","\u5728\u7cfb\u7d71 {0} \u57f7\u884c\u7684\u78ba\u5b9a\u5df2\u5931\u6557\u3002{1}"},//$NON-NLS-1$
                {"CSO7166E","\u5728\u7cfb\u7d71 {0} \u57f7\u884c\u7684\u56de\u5fa9\u5931\u6557\u3002{1}"},//$NON-NLS-1$
                {"CSO7300E","\u547c\u53eb Client Access/400 AddParm() API \u6642\u767c\u751f\u932f\u8aa4\u3002 \u50b3\u56de\u78bc\u70ba {0}\u3002"},//$NON-NLS-1$
                {"CSO7310E","\u547c\u53eb Client Access/400 CallPgm() API \u6642\u767c\u751f\u932f\u8aa4\u3002 \u50b3\u56de\u78bc\u70ba {0}\u3002"},//$NON-NLS-1$
                {"CSO7320E","\u547c\u53eb Client Access/400 CrtPgm() API \u6642\u767c\u751f\u932f\u8aa4\u3002 \u50b3\u56de\u78bc\u70ba {0}\u3002"},//$NON-NLS-1$
                {"CSO7330E","\u547c\u53eb Client Access/400 DelPgm() API \u6642\u767c\u751f\u932f\u8aa4\u3002 \u50b3\u56de\u78bc\u70ba {0}\u3002"},//$NON-NLS-1$
                {"CSO7340E","\u547c\u53eb Client Access/400 StartSys() API \u6642\u767c\u751f\u932f\u8aa4\u3002 \u50b3\u56de\u78bc\u70ba {0}\u3002"},//$NON-NLS-1$
                {"CSO7360E","\u5728\u7cfb\u7d71 {3} \u547c\u53eb\u7a0b\u5f0f {2} \u6642\u767c\u751f AS400Toolbox \u57f7\u884c\u932f\u8aa4\uff1a{0}, {1}"},//$NON-NLS-1$
                {"CSO7361E","VisualAge Generator OS/400 Host Services \u767c\u751f\u932f\u8aa4\u3002 \u5728\u7cfb\u7d71 {0} \u4e0a\u627e\u4e0d\u5230\u5fc5\u8981\u7684\u6a94\u6848\u3002"},//$NON-NLS-1$                
                {"CSO7401E","\u7576\u9598\u9053\u8a66\u5716\u5efa\u7acb\u4f3a\u670d\u5668 Socket \u6642\uff0c\u767c\u751f Socket \u7570\u5e38\u72c0\u6cc1\u3002 \u7570\u5e38\u72c0\u6cc1\uff1a{0}"},//$NON-NLS-1$                
                {"CSO7402E","\u5617\u8a66\u63a5\u53d7 Socket \u9023\u63a5\u6642\uff0c\u4f7f\u7528\u8005 ID {0} \u767c\u751f\u7570\u5e38\u72c0\u6cc1\u3002 \u7570\u5e38\u72c0\u6cc1\uff1a{1}"},//$NON-NLS-1$                
                {"CSO7403E","\u900f\u904e TCP/IP \u8b80\u53d6 {0} \u800c\u63a5\u6536\u5230\u7121\u6548\u8cc7\u6599\u3002 \u5df2\u63a5\u6536\u7684\u4f4d\u5143\u7d44\u4e32\u6d41\u662f {1}\u3002"},//$NON-NLS-1$                               
                {"CSO7510E","\u78ba\u5b9a\u8cc7\u6599\u5eab\u8cc7\u6e90\u6642\u767c\u751f\u932f\u8aa4\u3002 sqlcode \u70ba\uff1a{0}\u3002sqlstate \u70ba {1}\u3002"},//$NON-NLS-1$                                
                {"CSO7520E","\u56de\u6372\u8cc7\u6599\u5eab\u8cc7\u6e90\u6642\u767c\u751f\u932f\u8aa4\u3002sqlcode \u70ba\uff1a{0}\u3002sqlstate \u70ba {1}\u3002"},//$NON-NLS-1$                                
                {"CSO7530E","\u8f09\u5165\u8cc7\u6599\u5eab\u7684\u7a0b\u5f0f\u5eab\u6642\u767c\u751f\u932f\u8aa4\u3002"},//$NON-NLS-1$                
                {"CSO7560E","\u7121\u6cd5\u555f\u52d5\u8cc7\u6599\u5eab\u7ba1\u7406\u54e1\u3002sqlcode \u70ba {0}\u3002"},//$NON-NLS-1$                
                {"CSO7570E","\u5de5\u4f5c\u55ae\u5143\u53c3\u6578 {0} \u662f\u7121\u6548\u7684\u3002"},//$NON-NLS-1$                
                {"CSO7610E","\u547c\u53eb CICS ECI \u4f86\u78ba\u5b9a\u5de5\u4f5c\u55ae\u5143\u6642\u767c\u751f\u932f\u8aa4\u3002CICS \u50b3\u56de\u78bc\u70ba {0}\u3002"},//$NON-NLS-1$                
                {"CSO7620E","\u547c\u53eb CICS ECI \u4ee5\u56de\u6372\u5de5\u4f5c\u55ae\u5143\u6642\u767c\u751f\u932f\u8aa4\u3002CICS \u50b3\u56de\u78bc\u70ba {0}\u3002"},//$NON-NLS-1$                
                {"CSO7630E","\u7d50\u675f\u9060\u7aef\u7a0b\u5e8f\u547c\u53eb\u81f3 CICS \u4f3a\u670d\u5668\u6642\u767c\u751f\u932f\u8aa4\u3002 CICS \u50b3\u56de\u78bc\u70ba {0}\u3002"},//$NON-NLS-1$
                {"CSO7650E","\u4f7f\u7528 CICS ECI \u547c\u53eb {0} \u7a0b\u5f0f\u6642\u767c\u751f\u932f\u8aa4\u3002 \u50b3\u56de\u78bc\uff1a{1}\u3002 CICS \u7cfb\u7d71\u8b58\u5225\u5b57\uff1a{2}\u3002"},//$NON-NLS-1$                
                {"CSO7651E","\u4f7f\u7528 CICS ECI \u547c\u53eb {0} \u7a0b\u5f0f\u6642\u767c\u751f\u932f\u8aa4\u3002 \u50b3\u56de\u78bc\uff1a-3 (ECI_ERR_NO_CICS)\u3002 CICS \u7cfb\u7d71\u8b58\u5225\u5b57\uff1a{1}\u3002"},//$NON-NLS-1$
                {"CSO7652E","\u4f7f\u7528 CICS ECI \u547c\u53eb {0} \u7a0b\u5f0f\u6642\u767c\u751f\u932f\u8aa4\u3002 \u50b3\u56de\u78bc\uff1a-4 (ECI_ERR_CICS_DIED)\u3002 CICS \u7cfb\u7d71\u8b58\u5225\u5b57\uff1a{1}\u3002"},//$NON-NLS-1$
                {"CSO7653E","\u4f7f\u7528 CICS ECI \u547c\u53eb {0} \u7a0b\u5f0f\u6642\u767c\u751f\u932f\u8aa4\u3002 \u50b3\u56de\u78bc\uff1a-6 (ECI_ERR_RESPONSE_TIMEOUT)\u3002 CICS \u7cfb\u7d71\u8b58\u5225\u5b57\uff1a{1}\u3002"},//$NON-NLS-1$ 
                {"CSO7654E","\u4f7f\u7528 CICS ECI \u547c\u53eb {0} \u7a0b\u5f0f\u6642\u767c\u751f\u932f\u8aa4\u3002 \u50b3\u56de\u78bc\uff1a-7 (ECI_ERR_TRANSACTION_ABEND)\u3002 CICS \u7cfb\u7d71\u8b58\u5225\u5b57\uff1a{1}\u3002 \u7570\u5e38\u7d42\u6b62\u78bc\uff1a{2}\u3002"},//$NON-NLS-1$
                {"CSO7655E","\u4f7f\u7528 CICS ECI \u547c\u53eb {0} \u7a0b\u5f0f\u6642\u767c\u751f\u932f\u8aa4\u3002 \u50b3\u56de\u78bc\uff1a-22 (ECI_ERR_UNKNOWN_SERVER)\u3002 CICS \u7cfb\u7d71\u8b58\u5225\u5b57\uff1a{1}\u3002"},//$NON-NLS-1$
                {"CSO7656E","\u4f7f\u7528 CICS ECI \u547c\u53eb {0} \u7a0b\u5f0f\u6642\u767c\u751f\u932f\u8aa4\u3002 \u50b3\u56de\u78bc\uff1a-27 (ECI_ERR_SECURITY_ERROR)\u3002 CICS \u7cfb\u7d71\u8b58\u5225\u5b57\uff1a{1}\u3002"},//$NON-NLS-1$
                {"CSO7657E","\u4f7f\u7528 CICS ECI \u547c\u53eb {0} \u7a0b\u5f0f\u6642\u767c\u751f\u932f\u8aa4\u3002 \u50b3\u56de\u78bc\uff1a-28 (ECI_ERR_MAX_SYSTEMS)\u3002 CICS \u7cfb\u7d71\u8b58\u5225\u5b57\uff1a{1}\u3002"},//$NON-NLS-1$
                {"CSO7658E","\u5728\u4f7f\u7528\u8005 {2} \u7684\u7cfb\u7d71 {1} \u4e0a\u547c\u53eb {0} \u7a0b\u5f0f\u6642\u767c\u751f\u932f\u8aa4\u3002 CICS ECI \u547c\u53eb\u50b3\u56de RC {3} \u548c\u7570\u5e38\u7d42\u6b62\u78bc {4}\u3002"},//$NON-NLS-1$                
                {"CSO7659E","ECI \u8981\u6c42\u5f9e\u9598\u9053\u6d41\u52d5\u5230 CICS \u7cfb\u7d71 {0} \u6642\u767c\u751f\u7570\u5e38\u72c0\u6cc1\u3002 \u7570\u5e38\u72c0\u6cc1\uff1a{1}"},//$NON-NLS-1$                
                {"CSO7660E","\u4f7f\u7528 CICS EXCI \u53d6\u6d88\u7ba1\u7dda\u914d\u7f6e\u6642\u767c\u751f\u932f\u8aa4\u3002 CICS EXCI \u56de\u61c9\u78bc\uff1a{0}\u3002 CICS EXCI \u539f\u56e0\u78bc\uff1a{1}\u3002 CICS EXCI \u5b50\u539f\u56e0 1 \u78bc\uff1a{2}\u3002 CICS EXCI \u5b50\u539f\u56e0 2 \u78bc\uff1a{3}\u3002"},//$NON-NLS-1$                    
                {"CSO7661E","\u4f7f\u7528 CICS EXCI \u8d77\u59cb\u968e\u6bb5\u4f5c\u696d\u6642\u767c\u751f\u932f\u8aa4\u3002 CICS EXCI \u56de\u61c9\u78bc\uff1a{0}\u3002 CICS EXCI \u539f\u56e0\u78bc\uff1a{1}\u3002 CICS EXCI \u5b50\u539f\u56e0 1 \u78bc\uff1a{2}\u3002 CICS EXCI \u5b50\u539f\u56e0 2 \u78bc\uff1a{3}\u3002"},//$NON-NLS-1$                    
                {"CSO7662E","\u4f7f\u7528 CICS EXCI \u914d\u7f6e\u7ba1\u7dda\u6642\u767c\u751f\u932f\u8aa4\u3002 CICS EXCI \u56de\u61c9\u78bc\uff1a{0}\u3002 CICS EXCI \u539f\u56e0\u78bc\uff1a{1}\u3002 CICS EXCI \u5b50\u539f\u56e0 1 \u78bc\uff1a{2}\u3002 CICS EXCI \u5b50\u539f\u56e0 2 \u78bc\uff1a{3}\u3002"},//$NON-NLS-1$                        
                {"CSO7663E","\u4f7f\u7528 CICS EXCI \u958b\u555f\u7ba1\u7dda\u6642\u767c\u751f\u932f\u8aa4\u3002 CICS EXCI \u56de\u61c9\u78bc\uff1a{0}\u3002 CICS EXCI \u539f\u56e0\u78bc\uff1a{1}\u3002 CICS EXCI \u5b50\u539f\u56e0 1 \u78bc\uff1a{2}\u3002 CICS EXCI \u5b50\u539f\u56e0 2 \u78bc\uff1a{3}\u3002"},//$NON-NLS-1$             
                {"CSO7664E","\u4f7f\u7528 CICS EXCI \u767c\u51fa\u5206\u9001\u7a0b\u5f0f\u93c8\u7d50\u8981\u6c42\u6642\u767c\u751f\u932f\u8aa4\u3002 \u56de\u61c9\u78bc\uff1a{0}\uff0c\u539f\u56e0\u78bc\uff1a{1}\uff0c\u5b50\u539f\u56e0 1 \u78bc\uff1a{2}\uff0c\u5b50\u539f\u56e0 2 \u78bc\uff1a{3}\uff0c dpl \u56de\u61c9\u78bc\uff1a{4}\uff0cdpl \u56de\u61c9 2 \u78bc\uff1a{5}\uff0cdpl \u7570\u5e38\u7d42\u6b62\u78bc\uff1a{6}\u3002"},//$NON-NLS-1$             
                {"CSO7665E","\u4f7f\u7528 CICS EXCI \u767c\u51fa\u5206\u9001\u7a0b\u5f0f\u93c8\u7d50\u8981\u6c42\u6642\u767c\u751f\u932f\u8aa4\u3002 CICS EXCI \u56de\u61c9\u78bc\uff1a{0}\u3002 CICS EXCI \u539f\u56e0\u78bc\uff1a{1}\u3002 CICS EXCI \u5b50\u539f\u56e0 1 \u78bc\uff1a{2}\u3002 CICS EXCI \u5b50\u539f\u56e0 2 \u78bc\uff1a{3}\u3002"},//$NON-NLS-1$                                 
                {"CSO7666E","\u4f7f\u7528 CICS EXCI \u95dc\u9589\u7ba1\u7dda\u6642\u767c\u751f\u932f\u8aa4\u3002 CICS EXCI \u56de\u61c9\u78bc\uff1a{0}\u3002 CICS EXCI \u539f\u56e0\u78bc\uff1a{1}\u3002 CICS EXCI \u5b50\u539f\u56e0 1 \u78bc\uff1a{2}\u3002 CICS EXCI \u5b50\u539f\u56e0 2 \u78bc\uff1a{3}\u3002"},//$NON-NLS-1$
                {"CSO7667E","\u4f7f\u7528\u5f9e\u5c6c\u7ad9\u63a7\u5236\u7684\u5de5\u4f5c\u55ae\u5143\u6642\u767c\u751f\u932f\u8aa4\u3002"},//$NON-NLS-1$                                                 
                {"CSO7668E","\u641c\u5c0b CICS EXCI \u9023\u63a5\u540d\u7a31\u6642\u767c\u751f\u932f\u8aa4\u3002"},//$NON-NLS-1$                                                 
                {"CSO7700E","\u547c\u53eb IMS \u4f3a\u670d\u5668\u7a0b\u5f0f {0} \u6642\u767c\u751f\u932f\u8aa4\u3002CPIC \u9644\u5c6c\u8cc7\u8a0a = {1}\u3002 CMINIT RC = {2}\u3002"},//$NON-NLS-1$                                                 
                {"CSO7701E","\u547c\u53eb IMS \u4f3a\u670d\u5668\u7a0b\u5f0f {0} \u6642\u767c\u751f\u932f\u8aa4\u3002CPIC \u9644\u5c6c\u8cc7\u8a0a = {1}\u3002 CMALLC RC = {2}\u3002"},//$NON-NLS-1$            
                {"CSO7702E","\u547c\u53eb IMS \u4f3a\u670d\u5668\u7a0b\u5f0f {0} \u6642\u767c\u751f\u932f\u8aa4\u3002CPIC \u9644\u5c6c\u8cc7\u8a0a = {1}\u3002 CMSEND RC = {2}\u3002"},//$NON-NLS-1$
                {"CSO7703E","\u547c\u53eb IMS \u4f3a\u670d\u5668\u7a0b\u5f0f {0} \u6642\u767c\u751f\u932f\u8aa4\u3002CPIC \u9644\u5c6c\u8cc7\u8a0a = {1}\u3002 CMRCV RC = {2}\u3002"},//$NON-NLS-1$
                {"CSO7704E","\u547c\u53eb {0} \u6642\uff0cCMRCV \u51fa\u73fe\u975e\u9810\u671f\u7684\u8cc7\u6599\u3002 \u9644\u5c6c\u8cc7\u8a0a = {1}\u3002RC = {2}\u3002\u8cc7\u6599 = {3}\u3002"},//$NON-NLS-1$
                {"CSO7705E","\u547c\u53eb {0} \u6642\uff0cCMRCV \u51fa\u73fe\u975e\u9810\u671f\u7684\u72c0\u614b\u503c\u3002 \u9644\u5c6c\u8cc7\u8a0a = {1}\u3002RC = {2}\u3002 \u72c0\u614b = {3}\u3002"},//$NON-NLS-1$
                {"CSO7706E","\u547c\u53eb {0} \u6642\uff0c\u7b2c\u4e8c CMRCV \u51fa\u73fe\u975e\u9810\u671f\u7684\u50b3\u56de\u78bc\u3002 \u9644\u5c6c\u8cc7\u8a0a = {1}\u3002RC = {2}\u3002"},//$NON-NLS-1$
                {"CSO7707E","\u8a2d\u5b9a\u5c0d\u8a71\u5b89\u5168\u4f7f\u7528\u8005 ID \u6642\u767c\u751f\u932f\u8aa4\u3002 \u4f3a\u670d\u5668 = {0}\u3002\u9644\u5c6c\u8cc7\u8a0a = {1}\u3002\u50b3\u56de\u78bc = {2}\u3002"},//$NON-NLS-1$                                    
                {"CSO7708E","\u8a2d\u5b9a\u5c0d\u8a71\u5b89\u5168\u5bc6\u78bc\u6642\u767c\u751f\u932f\u8aa4\u3002 \u4f3a\u670d\u5668 = {0}\u3002\u9644\u5c6c\u8cc7\u8a0a = {1}\u3002\u50b3\u56de\u78bc = {2}\u3002"},//$NON-NLS-1$                                                         
                {"CSO7750E","VisualAge Generator Server \u7121\u6cd5\u5207\u65b7\u9060\u7aef\u5177\u540d\u7ba1\u7dda {0} \u7684\u9023\u7dda\u3002 rc \u70ba\uff1a{1}\u3002"},//$NON-NLS-1$                 
                {"CSO7751E","VisualAge Generator Server \u7121\u6cd5\u9023\u63a5\u9060\u7aef\u5177\u540d\u7ba1\u7dda {0}\u3002 rc \u70ba\uff1a{1}\u3002"},//$NON-NLS-1$                 
                {"CSO7752E","VisualAge Generator Server \u7121\u6cd5\u95dc\u9589\u9060\u7aef\u5177\u540d\u7ba1\u7dda {0}\u3002 rc \u70ba\uff1a{1}\u3002"},//$NON-NLS-1$                 
                {"CSO7753E","VisualAge Generator Server \u7121\u6cd5\u5efa\u7acb\u9060\u7aef\u5177\u540d\u7ba1\u7dda {0}\u3002 \u50b3\u56de\u78bc\u70ba {0}\u3002"},//$NON-NLS-1$                        
                {"CSO7754E","VisualAge Generator \u5f9e\u5c6c\u7ad9\u7121\u6cd5\u958b\u555f\u9060\u7aef\u5177\u540d\u7ba1\u7dda {0}\u3002 \u50b3\u56de\u78bc\u70ba\uff1a{0}\u3002"},//$NON-NLS-1$                               
                {"CSO7755E","VisualAge Generator Server \u5c07 {0} \u5beb\u5165\u9060\u7aef\u5177\u540d\u7ba1\u7dda {1} \u6642\u767c\u751f\u975e\u9810\u671f\u7684\u932f\u8aa4\u3002 \u5beb\u5165\u7684\u50b3\u56de\u78bc\u70ba\uff1a{2}\u3002"},//$NON-NLS-1$                            
                {"CSO7756E","VisualAge Generator Server \u5f9e\u9060\u7aef\u5177\u540d\u7ba1\u7dda {1} \u8b80\u53d6 {0} \u6642\u63a5\u6536\u5230\u975e\u9810\u671f\u7684\u932f\u8aa4\u3002 \u8b80\u53d6\u7684\u50b3\u56de\u78bc\u70ba\uff1a{2}\u3002"},//$NON-NLS-1$                        
                {"CSO7757E","VisualAge Generator \u5f9e\u5c6c\u7ad9\u5728\u95dc\u9589\u9060\u7aef\u5177\u540d\u7ba1\u7dda {0} \u7684\u5f9e\u5c6c\u7aef\u6642\ufe50\u63a5\u6536\u5230\u975e\u9810\u671f\u7684\u932f\u8aa4\u3002 rc \u70ba\uff1a{1}\u3002"},//$NON-NLS-1$                            
                {"CSO7758E","VisualAge Generator \u5f9e\u5c6c\u7ad9\u5c07 {0} \u5beb\u5165\u9060\u7aef\u5177\u540d\u7ba1\u7dda {1} \u6642\ufe50\u63a5\u6536\u5230\u975e\u9810\u671f\u7684\u932f\u8aa4\u3002 \u5beb\u5165\u7684\u50b3\u56de\u78bc\u70ba\uff1a{2}\u3002"},//$NON-NLS-1$                          
                {"CSO7759E","VisualAge Generator \u5f9e\u5c6c\u7ad9\u5f9e\u9060\u7aef\u5177\u540d\u7ba1\u7dda {1} \u8b80\u53d6 {0} \u6642\ufe50\u63a5\u6536\u5230\u975e\u9810\u671f\u7684\u932f\u8aa4\u3002 \u8b80\u53d6\u7684\u50b3\u56de\u78bc\u70ba\uff1a{2}\u3002"},//$NON-NLS-1$                        
                {"CSO7760E","VisualAge Generator \u5f9e\u5c6c\u7ad9\u63a5\u6536\u5230\u975e\u9810\u671f\u7684\u932f\u8aa4\u3002 \u82e5\u8981\u53d6\u5f97\u95dc\u65bc\u6b64\u932f\u8aa4\u7684\u5176\u4ed6\u8cc7\u8a0a\uff0c\u8acb\u53c3\u8003 CSOTRACE \u6a94\u6848\u3002"},//$NON-NLS-1$                                
                {"CSO7800E","\u57f7\u884c DCE API \u547c\u53eb {0} \u6642\u767c\u751f\u932f\u8aa4\u3002 DCE \u932f\u8aa4\u5b57\u4e32\u70ba {1}\u3002"},//$NON-NLS-1$
                {"CSO7801E","\u57f7\u884c DCE API \u547c\u53eb {0} \u6642\u767c\u751f\u932f\u8aa4\u3002 DCE \u932f\u8aa4\u5b57\u4e32\u70ba {1}\u3002"},//$NON-NLS-1$
                {"CSO7802E","\u57f7\u884c DCE API \u547c\u53eb {0} \u6642\u767c\u751f\u932f\u8aa4\u3002 DCE \u932f\u8aa4\u5b57\u4e32\u70ba {1}\u3002"},//$NON-NLS-1$
                {"CSO7803E","\u57f7\u884c DCE API \u547c\u53eb {0} \u6642\u767c\u751f\u932f\u8aa4\u3002 DCE \u932f\u8aa4\u5b57\u4e32\u70ba {1}\u3002"},//$NON-NLS-1$
                {"CSO7804E","\u57f7\u884c DCE API \u547c\u53eb {0} \u6642\u767c\u751f\u932f\u8aa4\u3002 DCE \u932f\u8aa4\u5b57\u4e32\u70ba {1}\u3002"},//$NON-NLS-1$
                {"CSO7805E","\u57f7\u884c DCE API \u547c\u53eb {0} \u6642\u767c\u751f\u932f\u8aa4\u3002"},//$NON-NLS-1$
                {"CSO7806E","\u57f7\u884c DCE RPC \u547c\u53eb\u6642\u767c\u751f\u932f\u8aa4\u3002 DCE \u932f\u8aa4\u5b57\u4e32\u70ba {0}\u3002"},//$NON-NLS-1$
                {"CSO7807E","\u6240\u8981\u6c42\u7684\u7a0b\u5f0f\u5c0d DCE \u4f3a\u670d\u5668\u4f86\u8aaa\u662f\u4e0d\u660e\u7684\u3002"},//$NON-NLS-1$
                {"CSO7808E","\u57f7\u884c DCE API \u547c\u53eb rpc_binding_inq_auth_client \u6642\uff0cDCE \u4f3a\u670d\u5668\u63a5\u6536\u5230\u932f\u8aa4\u3002"},//$NON-NLS-1$
                {"CSO7809E","DCE \u4f3a\u670d\u5668\u672a\u81ea\u5f9e\u5c6c\u7ad9\u63a5\u6536\u5230 PAC \u8cc7\u8a0a\u3002"},//$NON-NLS-1$
                {"CSO7810E","\u57f7\u884c DCE API \u547c\u53eb sec_acl_bind \u6642\uff0cDCE \u4f3a\u670d\u5668\u63a5\u6536\u5230\u932f\u8aa4\u3002"},//$NON-NLS-1$
                {"CSO7811E","\u57f7\u884c DCE API \u547c\u53eb sec_acl_get_manager_types \u6642\uff0cDCE \u4f3a\u670d\u5668\u63a5\u6536\u5230\u932f\u8aa4\u3002"},//$NON-NLS-1$
                {"CSO7812E","\u57f7\u884c\u5f9e\u5c6c\u7ad9\u6388\u6b0a\u6aa2\u67e5\u6642\uff0cDCE \u4f3a\u670d\u5668\u63a5\u6536\u5230\u932f\u8aa4\u3002"},//$NON-NLS-1$
                {"CSO7813E","\u57f7\u884c DCE API \u547c\u53eb sec_acl_test_on_behalf \u6642\uff0cDCE \u4f3a\u670d\u5668\u63a5\u6536\u5230\u932f\u8aa4\u3002"},//$NON-NLS-1$
                {"CSO7814E","\u5f9e\u5c6c\u7ad9\u672a\u7d93\u6388\u6b0a\u5b58\u53d6\u6240\u8981\u6c42\u7684\u7a0b\u5f0f\u3002"},//$NON-NLS-1$
                {"CSO7815E","\u767c\u751f\u932f\u8aa4\uff0c\u4f46\u662f VisualAge Generator Common Service \u7121\u6cd5\u5c0d\u6b64\u932f\u8aa4\u7522\u751f\u6b63\u78ba\u7684\u8a0a\u606f\u3002"},//$NON-NLS-1$
                {"CSO7816E","\u7576\u9598\u9053\u8a66\u5716\u5c07\u4f7f\u7528\u8005 ID {3} \u9023\u63a5\u5230\u4e3b\u96fb\u8166\u540d\u7a31 {0} \u4e0a\u7684\u57e0\u865f {1} \u6642\uff0c\u767c\u751f Socket \u7570\u5e38\u72c0\u6cc1\u3002 \u7570\u5e38\u72c0\u6cc1\uff1a{2}"},//$NON-NLS-1$                
                {"CSO7818E","\u9598\u9053\u4ee3\u8868\u4f7f\u7528\u8005 ID {2} \u50b3\u9001\u7684\u7570\u52d5 {3} \u88ab IMS \u76ee\u7684\u5730 ID {4} \u62d2\u7d55\u3002 \u56de\u8986\u78bc\u662f {0}\uff0c\u539f\u56e0\u78bc\u662f {1}\u3002"},//$NON-NLS-1$                                
                {"CSO7819E","\u51fd\u6578 {1} \u767c\u751f\u975e\u9810\u671f\u7684\u7570\u5e38\u72c0\u6cc1\u3002\u7570\u5e38\u72c0\u6cc1\uff1a{0}"},//$NON-NLS-1$                                
                {"CSO7820E","TCP/IP \u4f3a\u670d\u5668\u7121\u6cd5\u958b\u555f %s \u555f\u52d5\u5217\u793a\u6216\u4e0d\u5305\u542b \":WORKER\" \u6a19\u7c64\u7684\u555f\u52d5\u5217\u793a\u3002"},//$NON-NLS-1$                                
                {"CSO7821E","EventMonitorCreate \u547c\u53eb\u5931\u6557\uff0c\u50b3\u56de\u78bc {0}\uff0c\u539f\u56e0\u78bc {1}\u3002"},//$NON-NLS-1$                                
                {"CSO7822E","EventTrap \u547c\u53eb\u5931\u6557\uff0c\u50b3\u56de\u78bc {0}\uff0c\u539f\u56e0\u78bc {1}\u3002"},//$NON-NLS-1$                                
                {"CSO7823E","VisualAge Generator TCP/IP \u5de5\u4f5c\u8005\u63a5\u6536\u5230\u4f86\u81ea TCP/IP takesocket \u547c\u53eb\u7684\u975e\u9810\u671f\u932f\u8aa4\u3002Takesocket \u50b3\u56de\u78bc\u70ba {0}\u3002"},//$NON-NLS-1$                                
                {"CSO7824E","VisualAge Generator TCP/IP \u4f3a\u670d\u5668\u63a5\u6536\u5230\u4f86\u81ea TCP/IP getclientid \u547c\u53eb\u7684\u975e\u9810\u671f\u932f\u8aa4\u3002Getclientid \u50b3\u56de\u78bc\u70ba {0}\u3002"},//$NON-NLS-1$                                
                {"CSO7825E","VisualAge Generator TCP/IP \u5f9e\u5c6c\u7ad9\u6216\u4f3a\u670d\u5668\u5728\u8a66\u5716\u8d77\u59cb\u8a2d\u5b9a sockets \u74b0\u5883\u6642\u63a5\u6536\u5230\u975e\u9810\u671f\u7684\u932f\u8aa4\u3002"},//$NON-NLS-1$                                
                {"CSO7826E","VisualAge Generator TCP/IP \u5f9e\u5c6c\u7ad9\u57f7\u884c\u4e3b\u96fb\u8166\u540d\u7a31\uff1a{1} \u7684 gethostbyname \u51fd\u6578\u6642\uff0c\u63a5\u6536\u5230\u932f\u8aa4 {0}\u3002"},//$NON-NLS-1$                                                
                {"CSO7827E","VisualAge Generator TCP/IP \u5f9e\u5c6c\u7ad9\u6216\u4f3a\u670d\u5668\u57f7\u884c serverid\uff1a{0} \u7684 TCP/IP getservbyname \u51fd\u6578\u6642\u63a5\u6536\u5230\u932f\u8aa4\u3002"},//$NON-NLS-1$                                                               
                {"CSO7828E","VisualAge Generator TCP/IP \u5f9e\u5c6c\u7ad9\u7121\u6cd5\u50b3\u9001\u6a19\u982d\u8cc7\u6599\u81f3\u4f3a\u670d\u5668\u3002 \u50b3\u9001\u6642\u50b3\u56de\u7684 TCP/IP \u932f\u8aa4\uff1a{0}\u3002"},//$NON-NLS-1$                                                               
                {"CSO7829E","VisualAge Generator TCP/IP \u5f9e\u5c6c\u7ad9\u7121\u6cd5\u9023\u63a5\u81f3\u4f3a\u670d\u5668\u3002\u9023\u63a5\u6642\u7684 TCP/IP \u50b3\u56de\u78bc\uff1a{0}\u3002"},//$NON-NLS-1$                                        
                {"CSO7830E","VisualAge Generator TCP/IP \u5f9e\u5c6c\u7ad9\u5728\u5efa\u7acb socket \u6642\u63a5\u6536\u5230\u975e\u9810\u671f\u7684\u932f\u8aa4\u3002socket \u51fd\u6578\u4e0a\u7684 TCP/IP \u50b3\u56de\u78bc\uff1a{0}\u3002"},//$NON-NLS-1$                                        
                {"CSO7831E","VisualAge Generator \u5f9e\u5c6c\u7ad9\u7de9\u885d\u5340\u5c0d\u547c\u53eb\u6642\u8981\u50b3\u905e\u7684\u8cc7\u6599\u5bb9\u91cf\u800c\u8a00\u592a\u5c0f\u3002"},//$NON-NLS-1$                                        
                {"CSO7832E","VisualAge Generator TCP/IP \u5f9e\u5c6c\u7ad9\u5728\u50b3\u9001\u8cc7\u6599\u81f3\u4f3a\u670d\u5668\u6642\u63a5\u6536\u5230\u975e\u9810\u671f\u7684\u932f\u8aa4\u3002\u50b3\u9001\u6642\u7684 TCP/IP \u50b3\u56de\u78bc\uff1a{0}\u3002"},//$NON-NLS-1$                                                               
                {"CSO7833E","VisualAge Generator TCP/IP \u5f9e\u5c6c\u7ad9\u5f9e\u4f3a\u670d\u5668\u63a5\u6536\u8cc7\u6599\u6642\u6536\u5230\u975e\u9810\u671f\u7684\u932f\u8aa4\u3002\u63a5\u6536\u6642\u7684 TCP/IP \u50b3\u56de\u78bc\uff1a{0}\u3002"},//$NON-NLS-1$                                                                          
                {"CSO7834E","VisualAge Generator TCP/IP \u5f9e\u5c6c\u7ad9\u5f9e\u4f3a\u670d\u5668\u63a5\u6536\u72c0\u614b\u4f4d\u5143\u7d44\u6642\u5931\u6557\u3002 \u63a5\u6536\u6642\u50b3\u56de\u7684 TCP/IP \u932f\u8aa4\uff1a{0}\u3002"},//$NON-NLS-1$                                                                          
                {"CSO7835W","VisualAge Generator TCP/IP \u5f9e\u5c6c\u7ad9\u5728\u50b3\u9001\u95dc\u9589\u78ba\u8a8d\u81f3\u4f3a\u670d\u5668\u6642\ufe50\u63a5\u6536\u5230\u975e\u9810\u671f\u7684\u932f\u8aa4\u3002\u50b3\u9001\u7684 TCP/IP \u50b3\u56de\u78bc\uff1a{0}\u3002"},//$NON-NLS-1$                                                                          
                {"CSO7836E","VisualAge Generator \u5f9e\u5c6c\u7ad9\u5df2\u63a5\u6536\u5230\u901a\u77e5\uff1aVisualAge Generator Server \u7121\u6cd5\u555f\u52d5\u9060\u7aef\u547c\u53eb\u7684\u7a0b\u5f0f\uff0c\u539f\u56e0\u78bc\uff1a{0}\u3002"},//$NON-NLS-1$                                                               
                {"CSO7837W","VisualAge Generator TCP/IP \u5f9e\u5c6c\u7ad9\u63a5\u6536\u4f86\u81ea\u4f3a\u670d\u5668\u7684\u95dc\u9589\u78ba\u8a8d\u6642\ufe50\u63a5\u6536\u5230\u4e0b\u5217 TCP/IP \u932f\u8aa4\u78bc\uff1a{0}\u3002"},//$NON-NLS-1$                                                               
                {"CSO7838W","VisualAge Generator TCP/IP \u5f9e\u5c6c\u7ad9\u5f9e\u672a\u63a5\u6536\u5230\u4f86\u81ea\u4f3a\u670d\u5668\u9810\u671f\u7684\u95dc\u9589\u78ba\u8a8d\u3002"},//$NON-NLS-1$                                                               
                {"CSO7839E","VisualAge Generator TCP/IP \u5f9e\u5c6c\u7ad9\u8a66\u5716\u5f9e\u4f3a\u670d\u5668\u63a5\u6536 {0} \u6642\uff0c\u767c\u73fe\u9023\u63a5\u5df2\u95dc\u9589\u3002"},//$NON-NLS-1$
                {"CSO7840E","VisualAge Generator \u5f9e\u5c6c\u7ad9\u63a5\u6536\u5230\u4f86\u81ea\u4f3a\u670d\u5668\u7684\u901a\u77e5\uff0c\u6307\u51fa\u9060\u7aef\u547c\u53eb\u7a0b\u5f0f\u5df2\u5931\u6557\uff0c\u5176\u50b3\u56de\u78bc\u70ba {0}\u3002"},//$NON-NLS-1$                                                    
                {"CSO7841E","VisualAge Generator Server \u5728\u5efa\u7acb\u4fe1\u865f\u65d7\u6a19\uff1a{0} \u6642\uff0c\u63a5\u6536\u5230\u50b3\u56de\u78bc\uff1a{1}\u3002"},//$NON-NLS-1$                                                    
                {"CSO7842E","VisualAge Generator Server \u5728\u5efa\u7acb\u5171\u4eab\u8a18\u61b6\u9ad4\u6642\uff0c\u63a5\u6536\u5230\u50b3\u56de\u78bc\uff1a{0}\u3002"},//$NON-NLS-1$                                                    
                {"CSO7843E","VisualAge Generator Server \u5728\u5efa\u7acb {0} \u7684\u7dd2\u6642\uff0c\u63a5\u6536\u5230\u50b3\u56de\u78bc\uff1a{1}\u3002"},//$NON-NLS-1$                                                    
                {"CSO7844E","VisualAge Generator Server \u5728\u7b49\u5f85\u7dd2\u6216\u8655\u7406\uff1a{0} \u6642\uff0c\u63a5\u6536\u5230\u50b3\u56de\u78bc\uff1a{1}\u3002"},//$NON-NLS-1$                                                    
                {"CSO7845E","VisualAge Generator Server \u5728\u57f7\u884c TCP/IP setsockopt() \u51fd\u6578\u547c\u53eb\u6642\uff0c\u63a5\u6536\u5230\u50b3\u56de\u78bc\uff1a{0}\u3002"},//$NON-NLS-1$                                                    
                {"CSO7846E","VisualAge Generator Server \u5728\u57f7\u884c TCP/IP bind() \u51fd\u6578\u547c\u53eb\u6642\uff0c\u63a5\u6536\u5230\u50b3\u56de\u78bc\uff1a{0}\u3002"},//$NON-NLS-1$                                                    
                {"CSO7847E","VisualAge Generator Server \u5728\u57f7\u884c TCP/IP listen() \u51fd\u6578\u547c\u53eb\u6642\uff0c\u63a5\u6536\u5230\u50b3\u56de\u78bc\uff1a{0}\u3002"},//$NON-NLS-1$                                                    
                {"CSO7848E","VisualAge Generator Server \u5728\u57f7\u884c TCP/IP accept() \u51fd\u6578\u547c\u53eb\u6642\uff0c\u63a5\u6536\u5230\u50b3\u56de\u78bc\uff1a{0}\u3002"},//$NON-NLS-1$                                                    
                {"CSO7849E","VisualAge Generator Server \u5728\u8981\u6c42\u4fe1\u865f\u65d7\u6a19\uff1a{0} \u6642\uff0c\u63a5\u6536\u5230\u50b3\u56de\u78bc\uff1a{1}\u3002"},//$NON-NLS-1$
                {"CSO7850E","VisualAge Generator Server \u5728\u91cb\u653e\u4fe1\u865f\u65d7\u6a19\uff1a{0} \u6642\uff0c\u63a5\u6536\u5230\u50b3\u56de\u78bc\uff1a{1}\u3002"},//$NON-NLS-1$                                                    
                {"CSO7851E","VisualAge Generator Server \u5728\u555f\u52d5\u65b0\u7684\u8655\u7406\u6642\uff0c\u63a5\u6536\u5230\u50b3\u56de\u78bc\uff1a{0}\u3002"},//$NON-NLS-1$                                                    
                {"CSO7852E","VisualAge Generator Server \u5728\u767c\u4f48\u4fe1\u865f\u65d7\u6a19\uff1a{0} \u6642\uff0c\u63a5\u6536\u5230\u50b3\u56de\u78bc\uff1a{1}\u3002"},//$NON-NLS-1$                                                    
                {"CSO7853E","VisualAge Generator Server \u5728\u670d\u52d9\u4fe1\u865f\u65d7\u6a19\uff1a{0} \u6642\uff0c\u63a5\u6536\u5230\u50b3\u56de\u78bc\uff1a{1}\u3002"},//$NON-NLS-1$                                                    
                {"CSO7854E","VisualAge Generator Server \u5728\u95dc\u9589\u4fe1\u865f\u65d7\u6a19\uff1a{0} \u6642\uff0c\u63a5\u6536\u5230\u50b3\u56de\u78bc\uff1a{1}\u3002"},//$NON-NLS-1$
                {"CSO7855E","VisualAge Generator Server \u5728\u91cb\u653e\u5171\u4eab\u8a18\u61b6\u9ad4\u6642\uff0c\u63a5\u6536\u5230\u50b3\u56de\u78bc\uff1a{0}\u3002"},//$NON-NLS-1$                                                    
                {"CSO7856E","VisualAge Generator Server \u5728\u53d6\u5f97\u5171\u4eab\u8a18\u61b6\u9ad4\u6642\uff0c\u63a5\u6536\u5230\u50b3\u56de\u78bc\uff1a{0}\u3002"},//$NON-NLS-1$                                                    
                {"CSO7857E","VisualAge Generator Server \u5728\u958b\u555f\u4fe1\u865f\u65d7\u6a19\uff1a{0} \u6642\uff0c\u63a5\u6536\u5230\u50b3\u56de\u78bc\uff1a{1}\u3002"},//$NON-NLS-1$                                                    
                {"CSO7858E","VisualAge Generator Server \u5728\u91cd\u65b0\u8a2d\u5b9a\u4fe1\u865f\u65d7\u6a19\uff1a{0} \u6642\uff0c\u63a5\u6536\u5230\u50b3\u56de\u78bc\uff1a{1}\u3002"},//$NON-NLS-1$        
                {"CSO7859E","VisualAge Generator TCP/IP \u4f3a\u670d\u5668\u5f9e TCP/IP \u5f9e\u5c6c\u7ad9\u63a5\u6536\u5230\u4e0d\u6b63\u78ba\u7684\u7248\u672c\u3002 \u5df2\u63a5\u6536\u7684\u7248\u672c\uff1a{0}\u3002"},//$NON-NLS-1$                                        
                {"CSO7860E","VisualAge Generator TCP/IP \u4f3a\u670d\u5668\u5728\u8a66\u5716\u6620\u5c04\u5171\u4eab\u8a18\u61b6\u9ad4\u5340\u57df\u7684\u6aa2\u8996\u756b\u9762\u6642\u63a5\u6536\u5230 RC {0}\u3002"},//$NON-NLS-1$                                        
                {"CSO7861E","VisualAge Generator TCP/IP \u4f3a\u670d\u5668\u5728\u8a66\u5716\u53d6\u6d88\u6620\u5c04\u5171\u4eab\u8a18\u61b6\u9ad4\u5340\u57df\u6642\ufe50\u63a5\u6536\u5230 RC {0}\u3002"},//$NON-NLS-1$                                        
                {"CSO7862E","VisualAge Generator TCP/IP \u4f3a\u670d\u5668\u8a66\u5716\u91cd\u8907 Socket \u8655\u7406\u6642\ufe50\u63a5\u6536\u5230 RC {0}\u3002"},//$NON-NLS-1$                                        
                {"CSO7863E","VisualAge Generator TCP/IP \u4f3a\u670d\u5668\u63a5\u6536\u5230\u4f86\u81ea OpenProcess \u51fd\u6578\u7684 RC {0}\u3002"},//$NON-NLS-1$                                        
                {"CSO7864E","VisualAge Generator Server \u5728\u8a66\u5716\u5efa\u7acb\u9375\u503c\u6642\uff0c\u63a5\u6536\u5230\u50b3\u56de\u78bc\uff1a{0}\u3002"},//$NON-NLS-1$
                {"CSO7865E","VisualAge Generator Server \u5728\u8a66\u5716\u958b\u555f\u5171\u4eab\u8a18\u61b6\u9ad4\u6a94\u6848\u6642\uff0c\u63a5\u6536\u5230\u50b3\u56de\u78bc\uff1a{0}\u3002"},//$NON-NLS-1$
                {"CSO7866E","\u63d0\u53d6 VisualAge Generator \u5feb\u53d6\u7a0b\u5f0f ELAVSV \u7684\u9032\u5165\u9ede\u4f4d\u5740\u6642\uff0c\u767c\u751f\u932f\u8aa4\u3002\u63d0\u53d6\u7684\u50b3\u56de\u78bc\u70ba {0}\u3002"},//$NON-NLS-1$                                                    
                {"CSO7867E","VisualAge Generator TCP/IP \u5de5\u4f5c\u8005\u5f9e TCP/IP givesocket \u547c\u53eb\u4e2d\u63a5\u6536\u5230\u975e\u9810\u671f\u7684\u932f\u8aa4\u3002Givesocket \u50b3\u56de\u78bc\u70ba {0}\u3002"},//$NON-NLS-1$                                                               
                {"CSO7868E","VisualAge Generator Server \u5f9e TCP/IP select \u547c\u53eb\u63a5\u6536\u5230\u975e\u9810\u671f\u7684\u932f\u8aa4\u3002Select \u50b3\u56de\u78bc\u70ba {0}\u3002"},//$NON-NLS-1$                                                                          
                {"CSO7869E","VisualAge Generator TCP/IP \u4f3a\u670d\u5668\u5f9e fstat \u547c\u53eb\u63a5\u6536\u5230\u975e\u9810\u671f\u7684\u932f\u8aa4\u3002\u4f86\u81ea fstat \u7684\u50b3\u56de\u78bc\u70ba {0}\u3002"},//$NON-NLS-1$                                                                          
                {"CSO7870E","VisualAge Generator LU2 \u5f9e\u5c6c\u7ad9\u5728\u5617\u8a66 EHLLAPI Sendkey \u51fd\u6578\u6642\ufe50\u63a5\u6536\u5230\u932f\u8aa4\u3002RC = {0}\u3002"},//$NON-NLS-1$              
                {"CSO7871E","VisualAge Generator LU2 \u5f9e\u5c6c\u7ad9\u5617\u8a66 EHLLAPI Wait \u51fd\u6578\u6642\u63a5\u6536\u5230\u932f\u8aa4\u3002RC = {0}\u3002"},//$NON-NLS-1$                             
                {"CSO7872E","VisualAge Generator LU2 \u5f9e\u5c6c\u7ad9\u7121\u6cd5\u4f7f\u7528\u7570\u52d5\u540d\u7a31\uff1a{0} \u4f86\u555f\u52d5\u5feb\u53d6\u7a0b\u5f0f - ELACLU2\u3002"},//$NON-NLS-1$                                                              
                {"CSO7873W","VisualAge Generator \u7a0b\u5f0f\u5728\u5de5\u4f5c\u7684\u908f\u8f2f\u55ae\u5143\u4ecd\u958b\u555f\u6642\u7d50\u675f\u4e86\u3002"},//$NON-NLS-1$                                                                                            
                {"CSO7874E","VisualAge Generator LU2 \u5f9e\u5c6c\u7ad9\u5728\u8a66\u5716\u50b3\u9001\u8cc7\u6599\u81f3\u9023\u63a5\u7684\u5448\u73fe\u7a7a\u9593\u6642\u5931\u6557\u3002RC = {0}\u3002"},//$NON-NLS-1$                                                                                                                    
                {"CSO7875E","VisualAge Generator LU2 \u5f9e\u5c6c\u7ad9\u5728\u6e96\u5099\u50b3\u9001\u7d66\u4f3a\u670d\u5668\u7684\u8cc7\u6599\u6642\ufe50\u63a5\u6536\u5230\u975e\u9810\u671f\u7684\u932f\u8aa4\u3002 \u914d\u7f6e\u7d66\u6b64\u9805\u4f5c\u696d\u7684\u7a7a\u9593\u4e0d\u8db3\u3002"},//$NON-NLS-1$                                 
                {"CSO7876E","VisualAge Generator LU2 \u5f9e\u5c6c\u7ad9\u5728\u641c\u5c0b\u5448\u73fe\u7a7a\u9593\u4ee5\u9a57\u8b49\u5feb\u53d6\u7a0b\u5f0f\u50b3\u56de\u7684\u8cc7\u6599\u6642\u5931\u6557\u3002RC = {0}\u3002"},//$NON-NLS-1$
                {"CSO7877E","VisualAge Generator LU2 \u5f9e\u5c6c\u7ad9\u5728\u8a66\u5716\u5f9e\u9023\u63a5\u7684\u5448\u73fe\u7a7a\u9593\u5c07\u8cc7\u6599\u8907\u88fd\u56de\u4f86\u6642\u5931\u6557\u3002RC = {0}\u3002"},//$NON-NLS-1$                                                                                                                    
                {"CSO7878E","VisualAge Generator LU2 \u5f9e\u5c6c\u7ad9\u5728\u5617\u8a66 EHLLAPI RESET \u51fd\u6578\u6642\u63a5\u6536\u5230\u932f\u8aa4\u3002RC = {0}\u3002"},//$NON-NLS-1$                                                                                                                                  
                {"CSO7880E","{0} Script \u6a94\u6848\u7684\u683c\u5f0f\u7121\u6548\u3002"},//$NON-NLS-1$                                                                                                                                                   
                {"CSO7881E","\u5617\u8a66\u958b\u555f {0} Script \u6a94\u6848\u6642\u767c\u751f\u932f\u8aa4\u3002"},//$NON-NLS-1$                                                                                                                                                                
                {"CSO7882E","\u60a8 Script \u6a94\u6848\u4e2d\u7684 {0} \u52d5\u8a5e\u7121\u6548\u3002"},//$NON-NLS-1$                                                                                                                                                                
                {"CSO7883E","\u5f9e LU2 Script \u6a94\u57f7\u884c {0} \u9673\u8ff0\u5f0f\u6642\u767c\u751f\u932f\u8aa4\u3002 EHLLAPI \u7684\u50b3\u56de\u78bc\u70ba {1}\u3002"},//$NON-NLS-1$                                                                                                                                                        
                {"CSO7885E", "\u4f7f\u7528\u8005 ID {1} \u547c\u53eb\u4e3b\u96fb\u8166\u540d\u7a31 {0} \u6642\uff0cTCP/IP \u8b80\u53d6\u51fd\u6578\u5931\u6557\u3002 \u50b3\u56de\u7684\u7570\u5e38\u72c0\u6cc1\u662f\uff1a{2}"},//$NON-NLS-1$
                {"CSO7886E", "\u4f7f\u7528\u8005 ID {1} \u547c\u53eb\u4e3b\u96fb\u8166\u540d\u7a31 {0} \u6642\uff0cTCP/IP \u5beb\u5165\u51fd\u6578\u5931\u6557\u3002 \u50b3\u56de\u7684\u7570\u5e38\u72c0\u6cc1\u662f\uff1a{2}"},//$NON-NLS-1$
                {"CSO7890E", "\u5728\u6e2c\u8a66\u6a5f\u80fd\u4e2d\u57f7\u884c {1} \u4f3a\u670d\u5668\u7a0b\u5f0f\u6642\u767c\u751f {0} \u932f\u8aa4\u3002"},
                {"CSO7900E", "\u547c\u53eb PACBASE \u4f3a\u670d\u5668\u7a0b\u5f0f {1} \u6642\u50b3\u56de\u932f\u8aa4\u3002 PACBASE \u4e2d\u9593\u51fd\u6578\u70ba {2}\u3002 \u932f\u8aa4\u78bc\u70ba {3}\u3002\u7cfb\u7d71\u932f\u8aa4\u8cc7\u8a0a\u70ba {6} {7} {8} {9}\u3002"},//$NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$ $NON-NLS-4$ $NON-NLS-5$ $NON-NLS-6$ $NON-NLS-7$ $NON-NLS-8$ $NON-NLS-9$
                {"CSO7910E", "\u7d50\u675f\u5305\u542b PACBASE \u4f3a\u670d\u5668\u547c\u53eb\u7684\u5de5\u4f5c\u55ae\u5143\u6642\u767c\u751f\u932f\u8aa4\u3002 PACBASE \u4e2d\u9593\u51fd\u6578\u70ba {1}\u3002\u932f\u8aa4\u78bc\u70ba {2}\u3002 \u7cfb\u7d71\u932f\u8aa4\u8cc7\u8a0a\u70ba {5} {6} {7} {8} {9}\u3002"}, //$NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$ $NON-NLS-4$ $NON-NLS-5$ $NON-NLS-6$ $NON-NLS-7$ $NON-NLS-8$ $NON-NLS-9$
                {"CSO7950E", "\u547c\u53eb {0} \u7a0b\u5f0f\u7684\u53c3\u6578\u8aaa\u660e\u8207\u53c3\u6578\u4e0d\u76f8\u5bb9\u3002"}, //$NON-NLS-1$
                {"CSO7951E", "\u547c\u53eb {0} \u7a0b\u5f0f\u7684\u53c3\u6578\u8aaa\u660e\u7121\u6548\u3002 \u53c3\u6578\u865f\u78bc\u70ba {1}\u3002\u9805\u76ee\u8aaa\u660e\u9577\u5ea6\u70ba {2}\u3002\u53c3\u6578\u504f\u79fb\u70ba {3}\u3002"}, //$NON-NLS-1$
                {"CSO7952E", "\u547c\u53eb {0} \u7a0b\u5f0f\u7684\u53c3\u6578\u8aaa\u660e\u4e2d\u7684\u9805\u76ee\u985e\u578b\u4e0d\u660e\u3002\u53c3\u6578\u865f\u78bc\u70ba {1}\u3002\u4e0d\u660e\u7684\u9805\u76ee\u8aaa\u660e\u9577\u5ea6\u70ba {2}\u3002\u53c3\u6578\u504f\u79fb\u70ba {3}\u3002"}, //$NON-NLS-1$
                {"CSO7953E", "\u5728\u547c\u53eb {0} \u7a0b\u5f0f\u4e0a\u5c07 Java \u53c3\u6578\u8f49\u63db\u70ba\u4f3a\u670d\u5668\u8cc7\u6599\u683c\u5f0f\u6642\u767c\u751f\u6578\u5b57\u6ea2\u4f4d\u3002 \u53c3\u6578\u865f\u78bc = {1}\u3002 \u9805\u76ee\u985e\u578b = {2}\u3002\u9805\u76ee\u9577\u5ea6 = {3}\u3002 \u5c0f\u6578\u4f4d\u7f6e = {4}\u3002 \u9805\u76ee\u504f\u79fb = {5}\u3002"}, //$NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$ $NON-NLS-4$ $NON-NLS-5$
                {"CSO7954E", "\u5728\u547c\u53eb {0} \u7a0b\u5f0f\u6240\u50b3\u905e\u7684\u53c3\u6578\u5305\u62ec DBCS \u6216 MIX \u8cc7\u6599\u9805\u76ee\u3002\u5c1a\u7121\u652f\u63f4\u9019\u4e9b\u9805\u76ee\u985e\u578b\u7684\u8cc7\u6599\u683c\u5f0f\u8f49\u63db\u3002"}, //$NON-NLS-1$
                {"CSO7955E", "{0}\uff0c{1}"}, //$NON-NLS-1$
                {"CSO7956E", "Applet \u7684\u4f3a\u670d\u5668\u5de5\u4f5c\u55ae\u5143\u5df2\u7d93\u53d6\u6d88\u3002"}, //$NON-NLS-1$
                {"CSO7957E", "{0} \u8f49\u63db\u8868\u683c\u540d\u7a31\u5c0d Java \u5b57\u5143\u8f49\u63db\u7121\u6548\u3002"}, //$NON-NLS-1$
                {"CSO7958E", "\u5617\u8a66\u57f7\u884c\u4f3a\u670d\u5668\u7a0b\u5f0f\u4e4b\u524d\uff0c\u767c\u73fe\u4f3a\u670d\u5668\u7a0b\u5f0f\u5916\u5c64\u672a\u8a2d\u5b9a PowerServer\u3002"}, //$NON-NLS-1$
                {"CSO7959E", "\u5617\u8a66\u5f9e EBCDIC \u6a5f\u5668\u547c\u53eb\u975e EBCDIC \u6a5f\u5668\u4e0a\u7684\u4f3a\u670d\u5668\u7a0b\u5f0f\u3002 \u76ee\u524d\u4e0d\u652f\u63f4\u6b64\u5f9e\u5c6c\u7ad9\u548c\u4f3a\u670d\u5668\u5e73\u53f0\u7684\u7d44\u5408\u3002"}, //$NON-NLS-1$
                {"CSO7961E", "\u547c\u53eb {0} \u7a0b\u5f0f\u7684\u53c3\u6578\u8aaa\u660e\u7121\u6548\u3002 \u53c3\u6578\u865f\u78bc\u70ba {1}\u3002\u9805\u76ee\u8aaa\u660e\u504f\u79fb\u70ba {2}\u3002\u9805\u76ee\u504f\u79fb\u70ba {3}\u3002"}, //$NON-NLS-1$
                {"CSO7963E", "\u5728\u547c\u53eb {0} \u7a0b\u5f0f\u4e0a\u5c07\u4f3a\u670d\u5668\u53c3\u6578\u8f49\u63db\u56de\u5f9e\u5c6c\u7ad9\u8cc7\u6599\u683c\u5f0f\u6642\u767c\u751f\u6578\u5b57\u6ea2\u4f4d\u3002\u53c3\u6578\u865f\u78bc = {1}\u3002 \u9805\u76ee\u985e\u578b = {2}\u3002\u9805\u76ee\u9577\u5ea6 = {3}\u3002 \u9805\u76ee\u504f\u79fb = {4}\u3002"}, //$NON-NLS-1$
                {"CSO7964E", "\u5728\u547c\u53eb {0} \u7a0b\u5f0f\u4e0a\u5c07\u6d6e\u9ede\u6578\u8f49\u63db\u6210\u4f3a\u670d\u5668\u9805\u76ee\u683c\u5f0f\u6642\u767c\u751f\u6578\u5b57\u6ea2\u4f4d\u3002 \u53c3\u6578\u8cc7\u8a0a\uff1a{1}\u3001{2}\u3001{3}\u3001{4}\u3001{5}\u3001{6}\u3002"}, //$NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$ $NON-NLS-4$ $NON-NLS-5$ $NON-NLS-6$
                {"CSO7965E", "\u5728\u547c\u53eb {0} \u7a0b\u5f0f\u4e0a\u4f7f\u7528 EZEFLSET \u51fd\u6578\ufe50\u5c07\u6d6e\u9ede\u6578\u8207\u4f3a\u670d\u5668\u9805\u76ee\u683c\u5f0f\u4e4b\u9593\u7684\u6578\u5b57\u8f49\u63db\u6642\uff0c\u767c\u751f\u932f\u8aa4\u3002 \u53c3\u6578\u8cc7\u8a0a\uff1a{1}\u3001{2}\u3001{3}\u3001{4}\u3001{5}\u3001{6}\u3002"}, //$NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$ $NON-NLS-4$ $NON-NLS-5$ $NON-NLS-6$
                {"CSO7966E", "\u8f49\u63db\u8868 {1} \u627e\u4e0d\u5230\u5b57\u78bc\u9801\u7de8\u78bc {0}\u3002"}, //$NON-NLS-1$
                {"CSO7967E", "\u7121\u6cd5\u806f\u7d61 PowerServer \u968e\u6bb5\u4f5c\u696d\u7ba1\u7406\u7a0b\u5f0f\u3002"}, //$NON-NLS-1$
                {"CSO7968E", "\u4e3b\u96fb\u8166 {0} \u672a\u77e5\u6216\u627e\u4e0d\u5230\u3002"}, //$NON-NLS-1$
                {"CSO7969E", "\u627e\u4e0d\u5230\u8a0a\u606f {0} \u7684\u8a0a\u606f\u6587\u5b57\u3002"}, //$NON-NLS-1$
                {"CSO7970E", "\u7121\u6cd5\u8f09\u5165 CSO JNI \u7684\u5171\u7528\u6a94\u6848\u5eab {0}\u3002"}, //$NON-NLS-1$
                {"CSO7975E", "\u7121\u6cd5\u958b\u555f\u5167\u5bb9\u6a94\u3002"}, //$NON-NLS-1$
                {"CSO7976E", "\u7121\u6cd5\u958b\u555f\u8ffd\u8e64\u6a94 {0}\u3002\u7570\u5e38\u72c0\u6cc1\uff1a{1}\uff0c\u8a0a\u606f\uff1a{2}"}, //$NON-NLS-1$
                {"CSO7977E", "\u5167\u5bb9\u6a94\u4e0d\u5305\u542b {0} \u5167\u5bb9\u4e2d\u5fc5\u8981\u7684\u6709\u6548\u8a2d\u5b9a\u3002"}, //$NON-NLS-1$
                {"CSO7978E", "\u767c\u751f\u975e\u9810\u671f\u7684\u7570\u5e38\u72c0\u6cc1\u3002\u7570\u5e38\u72c0\u6cc1\uff1a{0}\uff0c\u8a0a\u606f\uff1a{1}"}, //$NON-NLS-1$
                {"CSO7990E", "\u8cc7\u6599\u5eab\u9023\u63a5\u4e0d\u5b58\u5728\u3002"}, //$NON-NLS-1$
                {"CSO7991E", "\u8207 {0} \u8cc7\u6599\u4f86\u6e90\u7684\u9023\u63a5\u5931\u6557\uff0csqlstate = {1}\u3002"}, //$NON-NLS-1$
                {"CSO8000E", "The password entered to the Gateway has expired. {0}."}, //$NON-NLS-1$
                {"CSO8001E", "The password entered to the Gateway is not valid. {0}."}, //$NON-NLS-1$
                {"CSO8002E", "The userid entered to the Gateway is not valid. {0}."}, //$NON-NLS-1$
                {"CSO8006E", "hptExpiredPasswordPage  parameter is not set"}, //$NON-NLS-1$
                {"CSO8003E", "hptExpiredPasswordPage has null entry for {0}."}, //$NON-NLS-1$
                {"CSO8005E", "Error occurred when changing the password."}, //$NON-NLS-1$
                {"CSO8004E", "Gateway received an unknown security error. {0} {1} "}, //$NON-NLS-1$
                {"CSO8200E","\u9663\u5217\u5c01\u5957 {0} \u7121\u6cd5\u64f4\u5145\u8d85\u51fa\u5b83\u7684\u5927\u5c0f\u4e0a\u9650\u3002{1} \u65b9\u6cd5\u767c\u751f\u932f\u8aa4\u3002"},//$NON-NLS-1$

        };
                
                //Constructor
                public CSOMessageBundle_zh_TW()
                {
                        // An explicit public no-argument constructor, which
                        // ResourceBundle.getBundle needs so that it can create the bundle by
                        // reflection. It does no setup of its own, because the message table is
                        // static and is read later through getContents.
                        super();
                }
 
//Returns the contents of this ResourceBundle.
        @Override
        public Object[][] getContents()
        {
                // Returns the static table itself rather than a copy, so every instance shares one
                // array, and a write into it is visible to anyone else holding that array.
                // ListResourceBundle calls this the first time it needs a key and builds its own
                // lookup map from the pairs. A pair whose key or value is null makes that build
                // throw NullPointerException, and if a key appears twice, the later pair wins.
                return contents;
        }
 
}
