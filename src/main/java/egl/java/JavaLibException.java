package egl.java;

/**
 * A failed JavaLib operation. The message is the message id; the inserts hold a null first
 * element that getInserts fills with the name of the JavaLib function.
 */
public class JavaLibException extends Exception {
	private static final long serialVersionUID = 70L;

	private Object[] inserts;

	/** If true the failure ends the program even in V6 exception mode. */
	private boolean fatalInV60Mode;

	/** What the Java code threw, or null. */
	private Throwable thrown;

	public JavaLibException(String msgId, Object[] inserts, boolean fatalInV60Mode, Throwable thrown) {
		super(msgId);
		this.inserts = inserts;
		this.fatalInV60Mode = fatalInV60Mode;
		this.thrown = thrown;
	}

	/**
	 * Returns a copy of the inserts with the function name as the first one.
	 */
	public Object[] getInserts(String functionName) {
		// The stored inserts are never changed, so the same exception can be reported under
		// different function names.
		Object[] result = new Object[inserts.length];
		System.arraycopy(inserts, 0, result, 0, inserts.length);
		// With no inserts, the function name is not added.
		if (result.length > 0) {
			result[0] = functionName;
		}
		return result;
	}

	public boolean isFatalInV60Mode() {
		return fatalInV60Mode;
	}

	public Throwable getThrown() {
		return thrown;
	}
}
