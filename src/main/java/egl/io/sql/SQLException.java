/*
 * Exception record for SQL errors that adds a five-character sqlState and an integer sqlCode to
 * the base exception fields. Both fields are registered with add before initialize runs, so they
 * belong to the record's contents. exception() creates one SQLException_Ex lazily and reuses it.
 * clone copies both fields into the clone's contents and clears the cached throwable so the clone
 * builds its own.
 */
package egl.io.sql;

import com.ibm.javart.resources.Program;

public class SQLException extends egl.core.AnyException {

	private static final long serialVersionUID = 70L;
	public com.ibm.javart.IntValue sqlCode;
	public com.ibm.javart.CharValue sqlState;

	public SQLException() throws com.ibm.javart.JavartException {
		// With no program at hand, the record is built against the dummy program.
		this("SQLException", null, Program._dummyProgram());
	}

	public SQLException(String ezeName, com.ibm.javart.Container ezeContainer, com.ibm.javart.resources.Program ezeProgram) throws com.ibm.javart.JavartException {
		super(ezeName, ezeContainer, ezeProgram);
		this.signature("Tegl/io/sql/SQLException;");
		this.sqlState = new com.ibm.javart.CharItem("sqlState", -2, 5, true, "C5;");
		this.add(this.sqlState);
		this.sqlCode = new com.ibm.javart.IntItem("sqlCode", -2, "I;");
		this.add(this.sqlCode);
		// initialize runs after both fields are added so it covers them too.
		this.initialize(ezeProgram);
	}

	/**
	 * transient, so it is not serialized; after deserialization exception() builds a new one.
	 */
	private transient SQLException_Ex cachedException;

	@Override
	public com.ibm.javart.EglException exception() {
		if (this.cachedException == null)
			this.cachedException = new SQLException_Ex(this);
		return this.cachedException;
	}

	public Object clone() throws CloneNotSupportedException {
		SQLException theClone = (SQLException)super.clone();
		theClone.sqlState = (com.ibm.javart.CharValue)this.sqlState.clone();
		theClone.contents.add(theClone.sqlState);
		theClone.sqlCode = (com.ibm.javart.IntValue)this.sqlCode.clone();
		theClone.contents.add(theClone.sqlCode);
		// Without this reset the clone would hand out the original's throwable, which wraps the
		// original record.
		theClone.cachedException = null;
		return theClone;
	}
}
