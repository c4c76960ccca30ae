package com.ibm.javart.debug;

import java.io.Serializable;

/**
 * Superclass of one line on the part panel tab.
 */
public abstract class PartPanelEntry implements Serializable {
	
	private static final long serialVersionUID = 70L;
    
    /** Whether the mapping mode is anything other than source */
    private final boolean bypassSource;
    
    /** The part mapping associated with the current entry. */
    private final String partMapping;
    
    /** key - either record, program, or package name. */
    private final String key;
    
    protected PartPanelEntry(String mappingMode, String key, String partInfo) {
        // Blank or whitespace-only part info is stored as null, so callers only need to test for
        // null.
        if (partInfo == null || partInfo.trim().length() < 1) {
        	partInfo = null;
        }
        this.partMapping = partInfo;
        this.key = key;
        // A null mode, or "source" in any case, means the source is not bypassed.
        this.bypassSource = (mappingMode == null || mappingMode.equalsIgnoreCase("source")) ? false : true;
    }
    
    /**
     * Returns true if the mapping mode is given and is not "source".
     * */
    public boolean bypassSource() {
        return bypassSource;
    }
    
    public String getPartMapping() {
        return partMapping;
    }
    
    public String getKey() {
        return key;
    }
}
