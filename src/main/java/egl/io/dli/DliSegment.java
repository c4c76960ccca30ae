/*
 * Overlay container for a DLI segment that also tracks a position key and an I/O status code next
 * to its record data. initializeInternal lets the superclass initialize first and then clears both
 * values. A reinitialized segment therefore forgets any earlier position key and status.
 */
package egl.io.dli;

public class DliSegment extends com.ibm.javart.debug.RuntimeOverlayContainer {

	private static final long serialVersionUID = 70L;

    private int ioStatus;
    private com.ibm.javart.Storage positionKey;
    
    // Child fields holding segment info
    public com.ibm.javart.CharValue hostVarQualifier;
    public com.ibm.javart.CharValue segmentName;

	public DliSegment(
		String name,
		com.ibm.javart.Container container,
		int nullStatusOrContainerCount,
		int size,
		int recordSize,
		String s,
		com.ibm.javart.resources.Program program,
		com.ibm.javart.util.JavartRecordHelper recordHelper) {

		super(
			name, 
			container,
			nullStatusOrContainerCount,
			size,
			recordSize,
			s,
			program,
			recordHelper);
	}

	// Sets up the variables defined here
	protected void initializeInternal(com.ibm.javart.resources.Program program) throws Exception {
	    
		super.initializeInternal(program);

		positionKey = null;
		ioStatus = 0;
	}

	public com.ibm.javart.Storage getPositionKey() {
		return positionKey;
	}
	
	public void setPositionKey(com.ibm.javart.Storage positionKey) {
		this.positionKey = positionKey;
	}

	/**
	 * Returns true exactly when a position key is stored; setPositionKey(null) makes it false
	 * again.
	 */
	public boolean isPrecededBySetPosition() {
		if (positionKey != null) {
			return true;
		}	
		return false;
	}

	public int ioStatus() {
		return ioStatus;
	}
	 
	public void ioStatus(int ioStatus) {
		this.ioStatus = ioStatus;
	}

}
