package egl.io.sql;

import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;

/**
 * Commit control of a new connection, the codes DatabaseManager and DbConnection use:
 * autoCommit=1, noAutoCommit=2, noCommit=3.
 */
public class CommitControlKind {

	/**
	 * Its value is set in the static block, which runs when the class is initialized, before any
	 * caller can read it.
	 */
	public static final IntValue noAutoCommit = new IntItem("noAutoCommit", 0xfffffffe, "Tegl/io/sql/CommitControlKind;");

	static {
		noAutoCommit.setValue(2);
	}

}
