/*
 * Throwable carrying a SQLException record, taking its message ID and message from that record.
 * When caught in V60 mode, it escalates to a FatalException unless hard I/O errors are handled or
 * the SQL code is 100. Otherwise it refills the program's current exception dictionary with the
 * code, description, SQL communication area entries, and the record's sqlcode and sqlState.
 * toString prefixes the message with the class name.
 */
package egl.io.sql;

public class SQLException_Ex extends com.ibm.javart.EglException {

	private static final long serialVersionUID = 70L;

	public SQLException_Ex(SQLException exceptionRec) {
		super(exceptionRec.messageID.getValue(), exceptionRec.message.getValue(), exceptionRec);
	}

	public void caughtInV60Mode(com.ibm.javart.resources.Program program) throws com.ibm.javart.JavartException {
		int handleHardErrors = 0;
		try {
			// If the flag cannot be read, it stays 0 and is treated as not handling hard errors.
			handleHardErrors = program.egl__vg__VGVar.handleHardIOErrors.getValue(program);
		}
		catch (com.ibm.javart.JavartException ign) {}
		SQLException exceptionRec = (SQLException)this.getRecord();
		// Escalates only when hard errors are not handled and the SQL code is not 100; otherwise
		// the dictionary is filled below.
		if (handleHardErrors == 0 && !program.egl__core__SysVar.sqlData.codeIs100())
			throw new com.ibm.javart.FatalException(exceptionRec.messageID.getValue(), exceptionRec.message.getValue());
		program.egl__core__SysLib.checkCurrentExceptionDictionary();
		com.ibm.javart.Dictionary d = program.egl__core__SysLib.currentException.value();
		// Clearing first keeps no entries from an earlier exception.
		d.clear();
		d.insert("code", new com.ibm.javart.ref.AnyRef("code", "com.ibm.egl.SQLException"));
		d.insert("description", new com.ibm.javart.ref.AnyRef("description", exceptionRec.message));
		d.insert("sqlca", new com.ibm.javart.ref.AnyRef("sqlca", program.egl__core__SysVar.sqlData.sqlca));
		d.insert("sqlcode", new com.ibm.javart.ref.AnyRef("sqlcode", exceptionRec.sqlCode));
		d.insert("sqlerrd", new com.ibm.javart.ref.AnyRef("sqlerrd", program.egl__core__SysVar.sqlData.sqlca__sqlerrd));
		d.insert("sqlerrmc", new com.ibm.javart.ref.AnyRef("sqlerrmc", program.egl__core__SysVar.sqlData.sqlca__sqlerrmc));
		d.insert("sqlwarn", new com.ibm.javart.ref.AnyRef("sqlwarn", program.egl__core__SysVar.sqlData.sqlca__sqlwarn));
		d.insert("sqlState", new com.ibm.javart.ref.AnyRef("sqlState", exceptionRec.sqlState));
	}

	public String toString() {
		final String msg = this.getLocalizedMessage();
		if (msg == null)
			return "egl.io.sql.SQLException";
		// 25 is the length of the prefix "egl.io.sql.SQLException: ", so the builder needs no
		// regrowth.
		return new StringBuilder(25 + msg.length()).append("egl.io.sql.SQLException: ").append(msg).toString();
	}
}
