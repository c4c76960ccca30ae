package egl.io.sql;

import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;

/**
 * Transaction isolation of a new connection, the codes of Sql that DbConnection uses: default_=-1
 * (the driver's), readUncommitted=1, readCommitted=2, repeatableRead=4,
 * serializableTransaction=8.
 */
public class IsolationLevelKind {

	/**
	 * The values are set in the static block before first use. The shorter connect forms use
	 * default_, or under VAG compatibility repeatableRead or serializableTransaction.
	 */
	public static final IntValue default_ = new IntItem("default", 0xfffffffe, "Tegl/io/sql/IsolationLevelKind;");
	public static final IntValue repeatableRead = new IntItem("repeatableRead", 0xfffffffe, "Tegl/io/sql/IsolationLevelKind;");
	public static final IntValue serializableTransaction = new IntItem("serializableTransaction", 0xfffffffe, "Tegl/io/sql/IsolationLevelKind;");

	static {
		// -1 is also passed literally by getConnection, in the isolation position of
		// getDefaultConnection.
		default_.setValue(-1);
		repeatableRead.setValue(4);
		serializableTransaction.setValue(8);
	}

}
