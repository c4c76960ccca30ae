/*
 * Supplies localized text for runtime messages as a java.util.ListResourceBundle whose _zh_CN
 * suffix lets ResourceBundle.getBundle choose it for the zh_CN locale. Each message ID maps to a
 * message template whose text is mostly Unicode-escaped, with a few entries in plain English. The
 * bundle machinery calls getContents to load the static key/template table into its own lookup
 * map, and callers then fetch a template by its message ID. Keys not in the table go up the
 * bundle's parent chain. If nothing up the chain has the key, getString or getObject throws
 * MissingResourceException.
 */
package com.ibm.vgj.wgs;

import java.util.ListResourceBundle;

/**
 * This is the resource file that contains VGJ exception messages.
 */
public class VGJMessageBundle_zh_CN extends ListResourceBundle {
  public final static String COPYRIGHT = "(C) Copyright Example Corp. 1999, 2000"; //$NON-NLS-1$
  public final static String VERSION = "4.5"; //$NON-NLS-1$

  /**
   * Returns a list of messages.
   */
  @Override
  public Object[][] getContents() {
    // ListResourceBundle calls this when it first needs a lookup and copies each key/value row
    // into its own hash map. After that, lookups never consult this method or the array again.
    // Every row must have a String key at index 0 and a non-null value at index 1, or loading
    // fails with an exception. This returns the shared static array itself rather than a new one,
    // so every instance of this bundle is loaded from the same table.
    return contents;
  }

  /**
   * Each row pairs a message ID with its template, and the two-element shape is required by the
   * loader in getContents. Row order carries no meaning, because the loader hashes the keys. A key
   * that appears twice is kept with the later row's value, so a repeated ID silently replaces the
   * earlier text. Templates use positional placeholders {0}, {1} and so on in
   * java.text.MessageFormat syntax. For example, formatting VGJ0056E with the arguments "PGMA", 3
   * and 2 places "PGMA" at {0}, 3 at {1} and 2 at {2}, whatever order those tokens take in the
   * text. IDs absent from this table resolve through the parent bundle, if one exists. The
   * trailing NON-NLS markers tell string-externalization tooling to leave both literals in each
   * row as they are.
   */
  static final Object[][] contents = {
    {"VGJ0001E",  //$NON-NLS-1$
     "{0} \u7684\u6700\u5927\u503c\u4e0a\u6ea2\u3002" //$NON-NLS-1$
    },
    {"VGJ0002E", //$NON-NLS-1$
      "\u51fa\u73b0\u9519\u8bef {0}\u3002\u6d88\u606f\u6587\u4ef6{1}\u4e2d\u627e\u4e0d\u5230\u6b64\u9519\u8bef\u7684\u6d88\u606f\u6587\u672c\u3002 \u6d88\u606f\u6587\u4ef6\u53ef\u80fd\u88ab\u7834\u574f\uff0c\u6216\u8be5\u6587\u4ef6\u5c5e\u4e8e\u65e7\u7248 VisualAge Generator Java Runtime Services\u3002" //$NON-NLS-1$
    },
    {"VGJ0003E", //$NON-NLS-1$
      "\u5728\u4f4d\u7f6e {0} \u5904\u53d1\u751f\u4e86\u4e00\u4e2a\u9519\u8bef\u3002" //$NON-NLS-1$
    },
    {"VGJ0004I", //$NON-NLS-1$
      "\u6b64\u9519\u8bef\u53d1\u751f\u5728\u51fd\u6570 {1} \u4e2d\u7684 {0} \u4e2d\u3002" //$NON-NLS-1$
    },
    {"VGJ0005I", //$NON-NLS-1$
      "\u6b64\u9519\u8bef\u53d1\u751f\u5728 {0} \u4e2d\u3002" //$NON-NLS-1$
    },
    {"VGJ0006E", //$NON-NLS-1$
      "\u51fd\u6570 I/O \u9009\u9879\u4e2d\u53d1\u751f\u9519\u8bef\u3002" //$NON-NLS-1$
    },
    {"VGJ0050E", //$NON-NLS-1$
      "\u88c5\u8f7d\u7a0b\u5e8f {0} \u65f6\u53d1\u751f\u5f02\u5e38\u3002\u5f02\u5e38\uff1a{1} \u6d88\u606f\uff1a{2}" //$NON-NLS-1$
    },
    {"VGJ0051E", //$NON-NLS-1$
      "\u7a0b\u5e8f {0} \u4e0d\u662f web \u4e8b\u52a1\u3002" //$NON-NLS-1$
    },
    {"VGJ0052E", //$NON-NLS-1$
      "\u7528\u6237\u754c\u9762\u8bb0\u5f55 {0} \u5305\u542b\u7684\u6570\u636e\u8fc7\u591a\uff0c\u65e0\u6cd5\u53d1\u9001\u5230\u7f51\u5173\u5c0f\u670d\u52a1\u7a0b\u5e8f\u3002" //$NON-NLS-1$
    },     
    {"VGJ0053E", //$NON-NLS-1$
      "\u4e0e\u7f51\u5173\u5c0f\u670d\u52a1\u7a0b\u5e8f\u901a\u4fe1\u65f6\u53d1\u751f\u9519\u8bef\u3002 \u5f02\u5e38\uff1a{0} \u6d88\u606f\uff1a{1}" //$NON-NLS-1$
    },
    {"VGJ0054E", //$NON-NLS-1$
      "\u8be5\u7a0b\u5e8f\u65e0\u6cd5\u9a8c\u8bc1\u6765\u81ea\u7f51\u5173\u5c0f\u670d\u52a1\u7a0b\u5e8f\u7684\u6570\u636e\u3002\u6570\u636e\u6807\u8bc6\u7b26\u662f\uff1a{0}\u3002" //$NON-NLS-1$
    },
    {"VGJ0055E", //$NON-NLS-1$
      "\u5728\u8c03\u7528\u7a0b\u5e8f {0} \u65f6\u51fa\u9519\u3002\u9519\u8bef\u7801\u662f {1} ({2})\u3002" //$NON-NLS-1$
    },
    {"VGJ0056E", //$NON-NLS-1$
      "\u8c03\u7528\u7a0b\u5e8f {0} \u5e0c\u671b {1} \u53c2\u6570\u4f46\u6536\u5230 {2}\u3002" //$NON-NLS-1$
    },
    {"VGJ0057E", //$NON-NLS-1$
      "\u4f20\u9012\u53c2\u6570\u5230\u88ab\u8c03\u7a0b\u5e8f {0} \u65f6\u53d1\u751f\u5f02\u5e38\u3002 \u5f02\u5e38\uff1a{1} \u6d88\u606f\uff1a{2}" //$NON-NLS-1$
    },
    {"VGJ0058E", //$NON-NLS-1$
      "\u65e0\u6cd5\u88c5\u8f7d\u7279\u6027\u6587\u4ef6 {0}\u3002" //$NON-NLS-1$
    },
    {"VGJ0060E", //$NON-NLS-1$
      "CREATX \u5230\u7c7b {0} \u5931\u8d25\u3002\u5f02\u5e38\u662f {1}\u3002" //$NON-NLS-1$
    },
    {"VGJ0061E", //$NON-NLS-1$
      "The web transaction was given first UI record {0}, but it was defined with first UI record {1}." //$NON-NLS-1$
    },	
    {"VGJ0100E", //$NON-NLS-1$
      "\u6570\u636e{0}\u4e0d\u662f{1}\u683c\u5f0f\u3002 \u53ef\u5728\u5b83\u4e0a\u9762\u5199\u5165\u53e6\u4e00\u4e2a\u6570\u636e\u9879\u3002" //$NON-NLS-1$
    },
    {"VGJ0105E", //$NON-NLS-1$
      "{0} \u4e0d\u662f {1} \u6709\u6548\u7684\u7d22\u5f15\u3002" //$NON-NLS-1$
    },
    {"VGJ0106E", //$NON-NLS-1$
      "\u7528\u6237\u4e0a\u6ea2\u5c06 {0} \u5b58\u50a8\u5728 {1} \u4e2d\u3002" //$NON-NLS-1$
    },
    {"VGJ0108E", //$NON-NLS-1$
      "\u7ed9\u5341\u516d\u8fdb\u5236\u9879\u76ee{0}\u8d4b\u4e86\u975e\u5341\u516d\u8fdb\u5236\u503c\uff1a{1}\u3002" //$NON-NLS-1$
    },
    {"VGJ0109E", //$NON-NLS-1$
      "\u4ece{1}\u4e3a\u5341\u516d\u8fdb\u5236\u9879\u76ee{0}\u8d4b\u975e\u5341\u516d\u8fdb\u5236\u503c\uff1a{2}\u3002" //$NON-NLS-1$
    },
    {"VGJ0110E", //$NON-NLS-1$
      "\u6bd4\u8f83\u5341\u516d\u8fdb\u5236\u9879\u76ee{0}\u4e0e\u975e\u5341\u516d\u8fdb\u5236\u503c\uff1a{1}\u3002" //$NON-NLS-1$
    },
    {"VGJ0111E", //$NON-NLS-1$
      "\u4ece {1} \u6bd4\u8f83\u5341\u516d\u8fdb\u5236\u9879\u76ee {0} \u4e0e\u975e\u5341\u516d\u8fdb\u5236\u503c\uff1a{2}\u3002" //$NON-NLS-1$
    },
    {"VGJ0112E", //$NON-NLS-1$
      "\u7ed9\u6570\u5b57\u9879\u76ee {0} \u8d4b\u975e\u6570\u5b57\u503c\uff1a{1}\u3002" //$NON-NLS-1$
    },
    {"VGJ0113E", //$NON-NLS-1$
      "\u4ece {1} \u4e3a\u6570\u503c\u578b\u9879\u76ee {0} \u8d4b\u975e\u6570\u5b57\u503c\uff1a{2}\u3002" //$NON-NLS-1$
    },
    {"VGJ0114E", //$NON-NLS-1$
      "\u9879\u76ee {0} ({1}) \u7684\u503c\u662f\u65e0\u6548\u7684\u4e0b\u6807\u3002" //$NON-NLS-1$
    },
    {"VGJ0115E", //$NON-NLS-1$
      "\u4e0d\u80fd\u7ed9{0}\u5206\u914d\u4e00\u4e2a\u5b57\u7b26\u4e32\u3002 \u6b64\u5b57\u7b26\u4e32\u662f{1}\u3002 \u8fd9\u662f\u4e00\u4e2a\u5185\u90e8\u9519\u8bef\u3002" //$NON-NLS-1$
    },
    {"VGJ0116E", //$NON-NLS-1$
      "\u4e0d\u80fd\u7ed9{0}\u5206\u914d\u4e00\u4e2a\u6570\u503c\u3002 \u6b64\u6570\u503c\u662f {1}\u3002 \u8fd9\u662f\u4e00\u4e2a\u5185\u90e8\u9519\u8bef\u3002" //$NON-NLS-1$
    },
    {"VGJ0117E", //$NON-NLS-1$
      "\u4e0d\u80fd\u5c06{0}\u8f6c\u6362\u6210\u957f\u578b\u3002" //$NON-NLS-1$
    },
    {"VGJ0118E", //$NON-NLS-1$
      "\u4e0d\u80fd\u5c06{0}\u8f6c\u6362\u6210 VGJBigNumber\u3002" //$NON-NLS-1$
    },
    {"VGJ0160E", //$NON-NLS-1$
      "\u7b97\u672f\u51fd\u6570 {0} \u9519\u8bef\uff0c\u51fa\u9519\u7801\u662f 8 (\u57df\u9519\u8bef)\u3002 \u51fd\u6570\u7684\u53c2\u6570\u65e0\u6548\u3002" //$NON-NLS-1$
    },
    {"VGJ0161E", //$NON-NLS-1$
      "\u7b97\u672f\u51fd\u6570 {0} \u9519\u8bef\uff0c\u51fa\u9519\u7801\u662f 8 (\u57df\u9519\u8bef)\u3002 \u53c2\u6570\u5fc5\u987b\u5728 -1 \u548c 1 \u4e4b\u95f4\u3002" //$NON-NLS-1$
    },
    {"VGJ0162E", //$NON-NLS-1$
      "\u7b97\u672f\u51fd\u6570 EZEATAN2 \u9519\u8bef\uff0c\u51fa\u9519\u7801\u662f 8 (\u57df\u9519\u8bef)\u3002 \u4e24\u4e2a\u53c2\u6570\u90fd\u4e0d\u80fd\u4e3a\u96f6\u3002" //$NON-NLS-1$
    },
    {"VGJ0163E", //$NON-NLS-1$
      "\u7b97\u672f\u51fd\u6570 {0} \u9519\u8bef\uff0c\u51fa\u9519\u7801\u662f 8 (\u57df\u9519\u8bef)\u3002 \u7b2c\u4e8c\u4e2a\u53c2\u6570\u4e0d\u80fd\u4e3a\u96f6\u3002" //$NON-NLS-1$
    },
    {"VGJ0164E", //$NON-NLS-1$
      "\u7b97\u672f\u51fd\u6570 {0} \u9519\u8bef\uff0c\u51fa\u9519\u7801\u662f 8 (\u57df\u9519\u8bef)\u3002 \u53c2\u6570\u5fc5\u987b\u5927\u4e8e\u96f6\u3002" //$NON-NLS-1$
    },
    {"VGJ0165E", //$NON-NLS-1$
      "\u7b97\u672f\u51fd\u6570 EZEPOW \u9519\u8bef\uff0c\u51fa\u9519\u7801\u662f 8 (\u57df\u9519\u8bef)\u3002 \u5982\u679c\u7b2c\u4e00\u4e2a\u53c2\u6570\u662f\u96f6\uff0c\u7b2c\u4e8c\u4e2a\u5fc5\u987b\u5927\u4e8e\u96f6\u3002" //$NON-NLS-1$
    },
    {"VGJ0166E", //$NON-NLS-1$
      "\u7b97\u672f\u51fd\u6570 EZEPOW \u9519\u8bef\uff0c\u51fa\u9519\u7801\u662f 8 (\u57df\u9519\u8bef)\u3002 \u5982\u679c\u7b2c\u4e00\u4e2a\u53c2\u6570\u5c0f\u4e8e\u96f6\uff0c\u7b2c\u4e8c\u4e2a\u5fc5\u987b\u662f\u6574\u6570\u3002" //$NON-NLS-1$
    },
    {"VGJ0167E", //$NON-NLS-1$
      "\u7b97\u672f\u51fd\u6570 EZESQRT \u9519\u8bef\uff0c\u51fa\u9519\u7801\u662f 8 (\u57df\u9519\u8bef)\u3002 \u53c2\u6570\u5fc5\u987b\u5927\u4e8e\u6216\u7b49\u4e8e\u96f6\u3002" //$NON-NLS-1$
    },
    {"VGJ0168E", //$NON-NLS-1$
      "\u7b97\u672f\u51fd\u6570 {0} \u9519\u8bef\uff0c\u51fa\u9519\u7801\u662f 12 (\u8303\u56f4\u9519\u8bef)\u3002" //$NON-NLS-1$
    },
    {"VGJ0200E", //$NON-NLS-1$
      "\u5b57\u7b26\u4e32\u51fd\u6570 {0} \u9519\u8bef\uff0c\u51fa\u9519\u7801\u662f 8\u3002 \u7d22\u5f15\u5fc5\u987b\u5728 1 \u548c\u5b57\u7b26\u4e32\u957f\u5ea6\u503c\u4e4b\u95f4\u3002" //$NON-NLS-1$
    },
    {"VGJ0201E", //$NON-NLS-1$
      "\u5b57\u7b26\u4e32\u51fd\u6570 {0} \u5931\u8d25\uff0c\u51fa\u9519\u7801\u662f 12\u3002 \u957f\u5ea6\u5fc5\u987b\u5927\u4e8e\u96f6\u3002" //$NON-NLS-1$
    },
    {"VGJ0202E", //$NON-NLS-1$
      "\u5b57\u7b26\u4e32\u51fd\u6570 EZESNULT \u5931\u8d25\uff0c\u51fa\u9519\u7801\u662f 16\u3002 \u76ee\u6807\u5b57\u7b26\u4e32\u7684\u6700\u540e\u5b57\u8282\u5fc5\u987b\u662f\u4e00\u4e2a\u7a7a\u683c\u6216\u7a7a\u5b57\u7b26\u3002" //$NON-NLS-1$
    },
    {"VGJ0203E", //$NON-NLS-1$
      "\u5b57\u7b26\u4e32\u51fd\u6570 {0} \u9519\u8bef\uff0c\u51fa\u9519\u7801\u662f 20\u3002 DBCS \u6216 UNICODE \u5b50\u4e32\u7684\u7d22\u5f15\u5fc5\u987b\u4e3a\u5947\u6570\uff0c\u5b83\u8868\u793a\u4e86\u6bcf\u4e2a\u5b57\u7b26\u7684\u9996\u5b57\u8282\u3002" //$NON-NLS-1$
    },
    {"VGJ0204E", //$NON-NLS-1$
      "\u5b57\u7b26\u4e32\u51fd\u6570 {0} \u9519\u8bef\uff0c\u51fa\u9519\u7801\u662f 24\u3002 DBCS \u6216 UNICODE \u5b50\u4e32\u7684\u957f\u5ea6\u5fc5\u987b\u662f\u5747\u7b49\u7684\uff0c\u5b83\u6307\u5b57\u7b26\u7684\u603b\u6570\u3002" //$NON-NLS-1$
    },
    {"VGJ0215E", //$NON-NLS-1$
      "{0} \u4f20\u9001\u975e\u6570\u503c\u5b57\u7b26\u4e32 {1}\u3002 \u957f\u5ea6\u53c2\u6570\u5b9a\u4e49\u7684\u5b57\u7b26\u4e32\u90e8\u5206\u7684\u6bcf\u4e2a\u5b57\u7b26\u90fd\u5fc5\u987b\u662f\u6570\u5b57\u3002" //$NON-NLS-1$
    },
    {"VGJ0216E", //$NON-NLS-1$
      "{0} \u4e0d\u662f {1} \u6709\u6548\u7684\u63a9\u7801\u3002" //$NON-NLS-1$
    },
    {"VGJ0250E", //$NON-NLS-1$
      "\u4e0d\u80fd\u4ece\u9879\u76ee\u5bb9\u5668\u90e8\u5206 {1} \u4e2d\u68c0\u7d22\u9879\u76ee {0}\u3002 \u51fa\u73b0\u5185\u90e8\u9519\u8bef\u3002" //$NON-NLS-1$
    },
    {"VGJ0300E", //$NON-NLS-1$
      "\u4e0d\u80fd\u4e0b\u8f7d\u8868\u683c {0} \u7684\u8868\u683c\u6587\u4ef6\uff0c\u539f\u56e0\u5982\u4e0b\uff1a\u627e\u4e0d\u5230\u6587\u4ef6 {1} \u6216 {2}\u3002 \u5728\u4efb\u4f55\u8d44\u6e90\u4e2d\u90fd\u627e\u4e0d\u5230\u5df2\u547d\u540d\u7684\u6587\u4ef6\u3002" //$NON-NLS-1$
    },
    {"VGJ0301E", //$NON-NLS-1$
      "\u4e0d\u80fd\u88c5\u5165\u8868\u683c {1} \u7684\u8868\u683c\u6587\u4ef6 {0}\uff0c\u539f\u56e0\u5982\u4e0b\uff1a\u5728\u8868\u683c\u9996\u90e8\u7684\u8bfb\u51fa\u64cd\u4f5c\u671f\u95f4\u8fd4\u56de\u7684\u5b57\u8282\u6570\u4e0d\u6b63\u786e\u3002 \u8868\u683c\u6587\u4ef6\u5df2\u88ab\u7834\u574f\u3002 \u8bf7\u7528 VisualAge Generator Developer for Java \u91cd\u65b0\u751f\u6210\u6b64\u8868\u683c\u3002" //$NON-NLS-1$
    },
    {"VGJ0302E", //$NON-NLS-1$
      "\u4e0d\u80fd\u88c5\u5165\u8868\u683c {1} \u7684\u8868\u683c\u6587\u4ef6 {0}\uff0c\u539f\u56e0\u5982\u4e0b\uff1a\u5728\u68c0\u67e5\u8868\u5934\u671f\u95f4\uff0c\u9047\u5230\u4e0d\u671f\u671b\u7684\u6570\u503c\u3002 \u8868\u683c\u6587\u4ef6\u5df2\u88ab\u7834\u574f\u3002 \u8bf7\u7528 VisualAge Generator Developer for Java \u91cd\u65b0\u751f\u6210\u6b64\u8868\u683c\u3002" //$NON-NLS-1$
    },
    {"VGJ0303E", //$NON-NLS-1$
      "\u4e0d\u80fd\u88c5\u5165\u8868\u683c {1} \u7684\u8868\u683c\u6587\u4ef6 {0}\uff0c\u539f\u56e0\u5982\u4e0b\uff1a\u5728\u8bfb\u6216\u5173\u95ed\u64cd\u4f5c\u671f\u95f4\u51fa\u73b0\u5185\u90e8 I/O \u9519\u8bef\u3002 \u8868\u683c\u6587\u4ef6\u5df2\u88ab\u7834\u574f\u3002 \u8bf7\u7528 VisualAge Generator Developer for Java \u91cd\u65b0\u751f\u6210\u6b64\u8868\u683c\u3002" //$NON-NLS-1$
    },
    {"VGJ0304E", //$NON-NLS-1$
      "\u4e0d\u80fd\u88c5\u5165\u8868\u683c {1} \u7684\u8868\u683c\u6587\u4ef6 {0}\uff0c\u539f\u56e0\u5982\u4e0b\uff1a\u5728\u8868\u683c\u6570\u636e\u7684\u8bfb\u51fa\u64cd\u4f5c\u671f\u95f4\u8fd4\u56de\u7684\u5b57\u8282\u6570\u4e0d\u6b63\u786e\u3002 \u8868\u683c\u6587\u4ef6\u5df2\u88ab\u7834\u574f\u3002 \u5982\u679c\u6ca1\u6709\u66f4\u6539\u5217\u5b9a\u4e49\uff0c\u8bf7\u7528 VisualAge Generator Developer for Java \u91cd\u65b0\u751f\u6210\u8868\u683c\u3002" //$NON-NLS-1$
    },
    {"VGJ0305E", //$NON-NLS-1$
      "\u4e0d\u80fd\u88c5\u5165\u8868\u683c {1} \u7684\u8868\u683c\u6587\u4ef6 {0}\uff0c\u539f\u56e0\u5982\u4e0b\uff1a\u9879\u76ee {2} \u7684\u8868\u683c\u6587\u4ef6\u4e2d\u7684\u6570\u636e\u683c\u5f0f\u4e0d\u6b63\u786e\u3002 \u76f8\u5e94\u7684\u6570\u636e\u683c\u5f0f\u9519\u8bef\u662f\uff1a{3} \u8868\u683c\u6587\u4ef6\u5df2\u88ab\u7834\u574f\u3002 \u5982\u679c\u6ca1\u6709\u66f4\u6539\u5217\u5b9a\u4e49\uff0c\u8bf7\u7528 VisualAge Generator Developer for Java \u91cd\u65b0\u751f\u6210\u8868\u683c\u3002" //$NON-NLS-1$
    },
    {"VGJ0306E", //$NON-NLS-1$
      "\u4e0d\u80fd\u88c5\u5165\u8868\u683c {1} \u7684\u8868\u683c\u6587\u4ef6 {0}\uff0c\u539f\u56e0\u5982\u4e0b\uff1a\u8868\u683c\u6587\u4ef6\u4e2d\u7684\u6570\u636e\u9002\u7528\u4e8e\u5176\u5b83\u7c7b\u578b\u7684\u8868\u683c\uff0c\u800c\u4e0d\u662f\u8868\u683c {1}\u3002 \u8868\u683c\u6587\u4ef6\u5df2\u88ab\u7834\u574f\u3002 \u5982\u679c\u6ca1\u6709\u66f4\u6539\u8868\u683c\u7c7b\u578b\uff0c\u8bf7\u7528 VisualAge Generator Developer for Java \u91cd\u65b0\u751f\u6210\u8868\u683c\u3002" //$NON-NLS-1$
    },
    {"VGJ0307E", //$NON-NLS-1$
      "\u4e0d\u80fd\u88c5\u5165\u8868\u683c {1} \u7684\u8868\u683c\u6587\u4ef6 {0}\uff0c\u539f\u56e0\u5982\u4e0b\uff1a\u8868\u683c\u6587\u4ef6 {0} \u662f VisualAge Generator C++ \u8868\u683c\u6587\u4ef6\uff0c\u4e14\u4e0d\u662f\u9ad8\u4f4d\u5b57\u8282\u5728\u5148\u7684\u683c\u5f0f\u3002 \u5982\u679c\u6309\u9ad8\u4f4d\u5b57\u8282\u5728\u5148\u7684\u987a\u5e8f\u5bf9\u8868\u683c\u4e2d\u7684\u6570\u5b57\u6570\u636e\u8fdb\u884c\u7f16\u7801\uff0cVisualAge Generator C++ \u751f\u6210\u7a0b\u5e8f\u751f\u6210\u7684\u6587\u4ef6\u53ea\u80fd\u4f9b VisualAge Generator Java Runtime Services \u4f7f\u7528\u3002 \u4ee5\u9ad8\u4f4d\u5b57\u8282\u5728\u5148\u7684\u683c\u5f0f\u91cd\u65b0\u751f\u6210\u8868\u683c\uff0c\u6216\u4f7f\u5b83\u6210\u4e3a Java \u4e0d\u4f9d\u8d56\u4e8e\u5e73\u53f0\u7684\u8868\u683c\u3002" //$NON-NLS-1$
    },
    {"VGJ0308E", //$NON-NLS-1$
      "\u4e0d\u80fd\u88c5\u5165\u8868\u683c {1} \u7684\u8868\u683c\u6587\u4ef6 {0}\uff0c\u539f\u56e0\u5982\u4e0b\uff1a\u8868\u683c\u6587\u4ef6 {0} \u662f VisualAge Generator C++ \u8868\u683c\u6587\u4ef6\uff0c\u4e14\u8fd0\u884c\u65f6\u95f4\u7cfb\u7edf\u4e0d\u652f\u6301\u8868 ({2}) \u4e2d\u4f7f\u7528\u7684\u5b57\u7b26\u7f16\u7801\u3002 \u5982\u679c\u8868\u683c\u4e2d\u4f7f\u7528\u7684\u5b57\u7b26\u7f16\u7801\u7c7b\u578b\u4e0e\u8fd0\u884c\u65f6\u95f4\u7cfb\u7edf\u4f7f\u7528\u7684 \u7f16\u7801\u7c7b\u578b\u76f8\u540c\uff0cVisualAge Generator C++ \u751f\u6210\u7a0b\u5e8f\u751f\u6210\u7684\u6587\u4ef6\u53ea\u80fd \u4f9b VisualAge Generator Java Runtime Services \u4f7f\u7528\u3002 \u7528\u6b63\u786e\u7684\u5b57\u7b26\u7f16\u7801\u91cd\u65b0\u751f\u6210\u8868\u683c\uff0c\u6216\u8ba9\u5b83\u4f5c\u4e3a Java \u72ec\u7acb\u4e8e\u5e73\u53f0\u7684\u8868\u683c\u3002" //$NON-NLS-1$
    },
    {"VGJ0315E", //$NON-NLS-1$
      "\u5728\u8868\u683c\u8f6c\u50a8\u5904\u7406\u671f\u95f4\uff0c\u627e\u4e0d\u5230\u8868\u683c {0} \u7684\u5171\u4eab\u8868\u683c\u6761\u76ee\u3002 \u51fa\u73b0\u5185\u90e8\u9519\u8bef\u3002" //$NON-NLS-1$
    },
    {"VGJ0320E", //$NON-NLS-1$
      "\u6bd4\u8f83\u8868\u683c\u5217{1}\u548c\u5b57\u6bb5{2}\u65f6\uff0c\u8868\u683c{0}\u7684\u7f16\u8f91\u7a0b\u5e8f\u5931\u8d25\u3002 \u8868\u683c\u5217\u548c\u5b57\u6bb5\u7684\u7c7b\u578b\u4e0d\u80fd\u6bd4\u8f83\u3002" //$NON-NLS-1$
    },
    {"VGJ0330E", //$NON-NLS-1$
      "\u5728\u6d88\u606f\u8868\u683c {1} \u4e2d\u627e\u4e0d\u5230 ID \u4e3a {0} \u7684\u6d88\u606f\u3002 \u6d88\u606f\u8868\u683c\u4e2d\u6ca1\u6709 ID \u4e3a\u8be5\u503c\u7684\u6d88\u606f\u3002" //$NON-NLS-1$
    },
    {"VGJ0350E", //$NON-NLS-1$
      "\u5728\u8c03\u7528\u7a0b\u5e8f {0} \u65f6\u51fa\u9519\u3002\u9519\u8bef\u4ee3\u7801\u662f {1}\u3002" //$NON-NLS-1$
    },
    {"VGJ0351E", //$NON-NLS-1$
      "EZECOMIT \u5931\u8d25\uff1a{0}" //$NON-NLS-1$
    },
    {"VGJ0352E", //$NON-NLS-1$
      "EZEROLLB \u5931\u8d25\uff1a{0}" //$NON-NLS-1$
    },
    {"VGJ0400E", //$NON-NLS-1$
      "\u51fd\u6570 {1} \u4f7f\u7528\u7684\u53c2\u6570\u7d22\u5f15 {0} \u65e0\u6548\u3002 \u8fd9\u662f\u4e00\u4e2a\u5185\u90e8\u9519\u8bef\u3002" //$NON-NLS-1$
    },
    {"VGJ0401E", //$NON-NLS-1$
      "\u51fd\u6570 {0}\u3001\u53c2\u6570 {1} \u68c0\u6d4b\u51fa\u65e0\u6548\u7684\u53c2\u6570\u63cf\u8ff0\u7b26\u3002 \u8fd9\u662f\u4e00\u4e2a\u5185\u90e8\u9519\u8bef\u3002" //$NON-NLS-1$
    },
    {"VGJ0402E", //$NON-NLS-1$
      "\u51fd\u6570\u6216\u7a0b\u5e8f {1} \u7684\u53c2\u6570 {0} \u4f7f\u7528\u7684\u503c\u7684\u7c7b\u578b\u65e0\u6548\u3002" //$NON-NLS-1$
    },
    {"VGJ0403E", //$NON-NLS-1$
      "\u8fd0\u884c\u811a\u672c {0} \u65f6\u51fa\u9519\u3002\u5f02\u5e38\u6587\u672c\u662f {1}\u3002" //$NON-NLS-1$
    },
    {"VGJ0416E", //$NON-NLS-1$
      "\u5728\u8c03\u7528\u7a0b\u5e8f {0} \u65f6\u51fa\u9519\u3002\u9519\u8bef\u4ee3\u7801\u662f {1} ({2})\u3002" //$NON-NLS-1$
    },
    {"VGJ0450E", //$NON-NLS-1$
   	  "I/O option {0} with I/O object {1} failed due to the following: {2}." //$NON-NLS-1$
    },
    {"VGJ0500E", //$NON-NLS-1$
      "\u9700\u8981\u8f93\u5165\u5b57\u6bb5 {0}\u3002" //$NON-NLS-1$
    },
    {"VGJ0502E", //$NON-NLS-1$
      "\u8f93\u5165\u5b57\u6bb5 {0} \u5305\u542b\u65e0\u6548\u7684\u6570\u5b57\u6570\u636e\u3002" //$NON-NLS-1$
    },
    {"VGJ0503E", //$NON-NLS-1$
      "\u5b57\u6bb5 {0} \u7684\u8f93\u5165\u8d85\u8fc7\u6709\u6548\u4f4d\u5141\u8bb8\u7684\u6570\u503c\u3002" //$NON-NLS-1$
    },
    {"VGJ0504E", //$NON-NLS-1$
      "\u5b57\u6bb5 {0} \u4e2d\u8f93\u5165\u7684\u503c\u4e0d\u5728\u5b9a\u4e49\u7684\u8303\u56f4 {1} \u5230 {2} \u5185\u3002" //$NON-NLS-1$
    },
    {"VGJ0505E", //$NON-NLS-1$
      "\u5b57\u6bb5 {0} \u7684\u8f93\u5165\u4e0d\u5305\u542b\u6700\u5c0f\u7684\u5fc5\u9700\u5b57\u7b26 - {1}\u3002" //$NON-NLS-1$
    },
    {"VGJ0506E", //$NON-NLS-1$
      "\u5b57\u6bb5 {0} \u7684\u8f93\u5165\u5f15\u8d77\u4e86\u8868\u683c\u6709\u6548\u6027\u9519\u8bef\u3002" //$NON-NLS-1$
    },
    {"VGJ0507E", //$NON-NLS-1$
      "\u5b57\u6bb5 {0} \u7684\u8f93\u5165\u5f15\u8d77\u4e86\u6a21\u6570\u68c0\u67e5\u9519\u8bef\u3002" //$NON-NLS-1$
    },
    {"VGJ0508E", //$NON-NLS-1$
      "\u5b57\u6bb5 {0} \u7684\u8f93\u5165\u5bf9\u4e8e\u65e5\u671f\u6216\u65f6\u95f4\u683c\u5f0f {1} \u65e0\u6548\u3002" //$NON-NLS-1$
    },
    {"VGJ0509E", //$NON-NLS-1$
      "\u4e3b\u673a\u8f6c\u6362\u65f6\uff0c\u5b57\u6bb5 {0} \u4e2d\u8f93\u5165\u4e86\u8fc7\u591a\u7684\u6570\u636e\u3002" //$NON-NLS-1$
    },
    {"VGJ0510E", //$NON-NLS-1$
      "\u5b57\u6bb5 {0} \u7684\u8f93\u5165\u5bf9\u4e8e\u5e03\u5c14\u5b57\u6bb5\u662f\u65e0\u6548\u7684\u3002" //$NON-NLS-1$
    },
    {"VGJ0511E", //$NON-NLS-1$
      "bean {0} \u4e0d\u5b9a\u4e49\u7528\u6237\u6d88\u606f\u8868\u683c\u3002" //$NON-NLS-1$
    },
    {"VGJ0512E", //$NON-NLS-1$
      "\u8f93\u5165\u5b57\u6bb5 {0} \u5305\u542b\u65e0\u6548\u7684\u5341\u516d\u8fdb\u5236\u6570\u636e\u3002" //$NON-NLS-1$
    },
    {"VGJ0600E", //$NON-NLS-1$
      "\u65e0\u6cd5\u83b7\u53d6\u7a0b\u5e8f {0} \u7684\u94fe\u63a5\u3002" //$NON-NLS-1$
    },
    {"VGJ0601E", //$NON-NLS-1$
      "\u5c1d\u8bd5\u8c03\u7528\u5165\u53e3\u70b9\u7a0b\u5e8f {0} \u65f6\u51fa\u73b0\u5f02\u5e38\u3002\u5f02\u5e38\uff1a{1}\u3002\u6d88\u606f\uff1a{2}\u3002" //$NON-NLS-1$
    },
    {"VGJ0602E", //$NON-NLS-1$
      "\u5c1d\u8bd5\u8c03\u7528\u7f51\u9875 {0} \u65f6\u51fa\u73b0\u5f02\u5e38\u3002\u5f02\u5e38\uff1a{1}\u3002\u6d88\u606f\uff1a{2}\u3002" //$NON-NLS-1$
    },
    {"VGJ0603E", //$NON-NLS-1$
      "bean {0} \u65e0\u6548\u3002" //$NON-NLS-1$
    },
    {"VGJ0604E", //$NON-NLS-1$
      "\u5c1d\u8bd5\u88c5\u5165 Bean {0} \u65f6\u51fa\u73b0\u5f02\u5e38\u3002\u5f02\u5e38\uff1a{1}\u3002\u6d88\u606f\uff1a{2}\u3002" //$NON-NLS-1$
    },
    {"VGJ0605E", //$NON-NLS-1$
      "\u8c03\u7528\u670d\u52a1\u5668 {0} \u65f6\u51fa\u9519\u3002\u5f02\u5e38\uff1a{1}\u3002\u6d88\u606f\uff1a{2}\u3002" //$NON-NLS-1$
    },
    {"VGJ0606E", //$NON-NLS-1$
      "VisualAge Generator \u670d\u52a1\u5668\u7a0b\u5e8f {0} \u4e2d\u51fa\u9519\u3002{1}" //$NON-NLS-1$
    },
    {"VGJ0607E", //$NON-NLS-1$
      "\u670d\u52a1\u5668 {0} \u548c bean {1} \u4e4b\u95f4\u51fa\u73b0\u7248\u672c\u4e0d\u5339\u914d\u95ee\u9898\u3002" //$NON-NLS-1$
    },
    {"VGJ0608E", //$NON-NLS-1$
      "\u5728 bean {0} \u4e2d\u8bbe\u7f6e\u6570\u636e\u65f6\u51fa\u9519\u3002\u5f02\u5e38\uff1a{1}\u3002\u6d88\u606f\uff1a{2}\u3002" //$NON-NLS-1$
    },
    {"VGJ0609I", //$NON-NLS-1$
      "\u7f51\u5173\u9636\u6bb5\u4f5c\u4e1a\u9650\u4e8e\u7528\u6237 {0} \u4f7f\u7528\u3002" //$NON-NLS-1$
    },
    {"VGJ0610I", //$NON-NLS-1$
      "\u7f51\u5173\u9636\u6bb5\u4f5c\u4e1a\u6b63\u5728\u89e3\u9664\u4e0e\u7528\u6237 {0} \u4e4b\u95f4\u7684\u7ed1\u5b9a\u3002" //$NON-NLS-1$
    },
    {"VGJ0611E", //$NON-NLS-1$
      "\u4e0d\u80fd\u5efa\u7acb\u4e0e SessionIDManager \u7684\u8fde\u63a5\u3002" //$NON-NLS-1$
    },
    {"VGJ0612I", //$NON-NLS-1$
      "\u7f51\u5173\u9636\u6bb5\u4f5c\u4e1a\u8fde\u63a5\u5230\u7528\u6237 {0} \u7684 SessionIDManager\u3002" //$NON-NLS-1$
    },
    {"VGJ0613E", //$NON-NLS-1$
      "bean \u540d\u4e22\u5931\u3002\u670d\u52a1\u5668\u7a0b\u5e8f {0} \u9700\u8981 bean \u540d\u3002" //$NON-NLS-1$
    }, 
    {"VGJ0614E", //$NON-NLS-1$
      "\u67d0\u4e2a\u5fc5\u987b\u7684\u53c2\u6570\uff0c{0}\uff0c\u4ece GatewayServlet \u914d\u7f6e\u4e2d\u4e22\u5931\u3002" //$NON-NLS-1$
    },     
    {"VGJ0700E", //$NON-NLS-1$
      "\u5728\u6570\u636e\u5e93\u8fde\u63a5\u65f6\u53d1\u751f\u9519\u8bef\uff1a{0}\u3002" //$NON-NLS-1$
    },
    {"VGJ0701E", //$NON-NLS-1$
      "\u5728 SQL I/O \u9009\u9879\u4e4b\u524d\u672a\u5efa\u7acb\u6570\u636e\u5e93\u8fde\u63a5\u3002" //$NON-NLS-1$
    },
    {"VGJ0702E", //$NON-NLS-1$
      "\u5728 SQL I/O \u9009\u9879\u53d1\u751f\u9519\u8bef\uff0c{0}\u3002{1}\u3002" //$NON-NLS-1$
    },
    {"VGJ0703E", //$NON-NLS-1$
      "\u5728\u8bbe\u7f6e SQL I/O \u9009\u9879\u65f6\u53d1\u751f\u9519\u8bef\uff0c{0}\u3002{1}\u3002" //$NON-NLS-1$
    },
    {"VGJ0704E", //$NON-NLS-1$
      "\u65e0\u6cd5\u627e\u5230\u6570\u636e\u5e93\uff0c{0}\uff0c\u4ee5\u65ad\u5f00\u8fde\u63a5\u3002" //$NON-NLS-1$
    },
    {"VGJ0705E", //$NON-NLS-1$
      "\u5728\u4e0e\u6570\u636e\u5e93\u65ad\u5f00\u8fde\u63a5\u65f6\u53d1\u751f\u9519\u8bef\uff0c{0}\u3002{1}\u3002" //$NON-NLS-1$
    },
    {"VGJ0706E", //$NON-NLS-1$
      "\u65e0\u6cd5\u8bbe\u7f6e\u5230\u6570\u636e\u5e93\u7684\u8fde\u63a5\uff0c{0}\u3002" //$NON-NLS-1$
    },
    {"VGJ0707E", //$NON-NLS-1$
      "\u5728 {0} \u53d1\u751f\u4e86 SQL I/O \u5e8f\u5217\u9519\u8bef\u3002" //$NON-NLS-1$
    },
    {"VGJ0750E", //$NON-NLS-1$
      "The I/O driver for file {0} could not be created due to the following: {1}" //$NON-NLS-1$
    },
    {"VGJ0751E", //$NON-NLS-1$
      "The filetype property for file {0} could not be found in the specified resource associations. The filetype property is required for all files." //$NON-NLS-1$
    },
    {"VGJ0752E", //$NON-NLS-1$
      "An invalid filetype {0} was specified for file {1} in the designated resource associations. The filetype specified is not valid for the record organization in the target environment ." //$NON-NLS-1$
    },
    {"VGJ0753E", //$NON-NLS-1$
      "Filetype {0} cannot be used for variable length serial record {1}. The filetype specified cannot be used for variable length serial records ." //$NON-NLS-1$
    },        
    {"VGJ9900E", //$NON-NLS-1$
      "\u51fa\u9519\u3002\u9519\u8bef\u662f {0}\u3002\u65e0\u6cd5\u88c5\u5165\u5b83\u7684\u63cf\u8ff0\u3002" //$NON-NLS-1$
    },
    {"VGJ9901E", //$NON-NLS-1$
      "\u51fa\u9519\u3002\u9519\u8bef\u662f {0}\u3002\u5728\u6d88\u606f\u7c7b\u6587\u4ef6 {1} \u4e2d\u627e\u4e0d\u5230\u6d88\u606f\u6587\u672c {0}\u3002\u8fd8\u627e\u4e0d\u5230 VGJ0002E \u7684\u6d88\u606f\u6587\u672c\u3002" //$NON-NLS-1$
    }
  };
}
