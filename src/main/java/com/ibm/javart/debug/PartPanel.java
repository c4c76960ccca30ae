package com.ibm.javart.debug;

import com.ibm.icu.util.StringTokenizer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the entries of a part panel, parsed from a delimited string.
 */
public abstract class PartPanel implements Serializable {
    
	private static final long serialVersionUID = 70L;
	public static final String ENTRY_SEPARATOR = "|";
    public static final String INFO_SEPARATOR = ",";
    
    private List lines;

    /**
     * Entries are split on "|" and each entry's fields on ",", with one parseEntry call per entry.
     * For example "a,b,c|d,e,f" gives two entries.
     */
    protected PartPanel(String data) {
        lines = new ArrayList();
        StringTokenizer dataTokenizer = new StringTokenizer(data, ENTRY_SEPARATOR);
        while (dataTokenizer.hasMoreTokens()) {
            StringTokenizer lineTokens = new StringTokenizer(dataTokenizer.nextToken(), INFO_SEPARATOR);
            lines.add(parseEntry(lineTokens));
        }
    }
    
    protected abstract PartPanelEntry parseEntry(StringTokenizer lineTokens);
    
    /**
     * Returns the first line in this panel whose key matches the specified key (or null).
     * 
     * The key should be a full package or path, or an unqualified
     * record or program name.
     * 
     * An asterisk matches all keys, and an asterisk at the end of a key matches
     * all keys, qualified or not, that start with the part before the asterisk.
     */
    public PartPanelEntry findEntry(String key) {
        if (key == null) {
            return null;
        }
        
        // Computed once, then reused for every line.
        String unqualifiedKey = getUnqualifiedKey(key);
        
        int numLines = lines.size();
        // The first matching line in panel order wins, so an earlier "*" line hides every later
        // line.
        for (int i = 0; i < numLines; i++) {
            PartPanelEntry thisLine = (PartPanelEntry)lines.get(i);
            String thisKey = thisLine.getKey();
            if (thisKey == null) continue;
            if (keyMatches(key, thisKey, unqualifiedKey)) {
                return thisLine;
            }
        }
        
        return null;
    }
    
    private boolean keyMatches(String key, String thisKey, String unqualifiedKey) {
        if ("*".equals(thisKey) || key.equalsIgnoreCase(thisKey) || (unqualifiedKey != null && unqualifiedKey.equalsIgnoreCase(thisKey))) {
            return true;
        }
        if (thisKey.endsWith("*")) {
            String wildcardPrefix = thisKey.substring(0, thisKey.length() - 1).toLowerCase();
            // The wildcard prefix and the full key are both lower-cased before comparing. For
            // example "com.x*" matches "COM.X.Rec".
            if (key.toLowerCase().startsWith(wildcardPrefix) || (unqualifiedKey != null && unqualifiedKey.toLowerCase().startsWith(wildcardPrefix))) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * The last '.' is used, and '/' only when there is no dot. "pkg.sub.Rec" gives "Rec" and "a/b"
     * gives "b"; "Rec" and "pkg." give null.
     */
    private String getUnqualifiedKey(String key) {
        int idx = key.lastIndexOf('.');
        if (idx == -1) {
            idx = key.lastIndexOf('/');
        }
        if (idx == -1 || idx == (key.length() - 1)) {
            return null;
        }
        return key.substring(idx + 1);
    }
}
