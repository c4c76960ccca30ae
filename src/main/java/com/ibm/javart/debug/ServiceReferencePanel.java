/*
 * Part panel whose lines each supply three comma-separated tokens, in order, to a
 * ServiceReferencePanelEntry; a line with fewer tokens makes nextToken throw.
 */
package com.ibm.javart.debug;

import com.ibm.icu.util.StringTokenizer;

public class ServiceReferencePanel extends PartPanel {

    private static final long serialVersionUID = 70L;

    public ServiceReferencePanel(String data) {
        super(data);
    }

    protected PartPanelEntry parseEntry(StringTokenizer lineTokens) {
        return new ServiceReferencePanelEntry(lineTokens.nextToken(), lineTokens.nextToken(), lineTokens.nextToken());
    }

}
