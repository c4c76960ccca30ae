package egl.io.sql;

import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;

/**
 * Transaction isolation of a new connection, the codes DbConnection uses: default_=0 (the
 * driver's), readUncommitted=1, readCommitted=2, repeatableRead=3, serializableTransaction=4.
 */
public class IsolationLevelKind {

	public static final IntValue default_ = new IntItem("default", 0xfffffffe, "Tegl/io/sql/IsolationLevelKind;");
	public static final IntValue repeatableRead = new IntItem("repeatableRead", 0xfffffffe, "Tegl/io/sql/IsolationLevelKind;");
	public static final IntValue serializableTransaction = new IntItem("serializableTransaction", 0xfffffffe, "Tegl/io/sql/IsolationLevelKind;");

	static {
		default_.setValue(0);
		repeatableRead.setValue(3);
		serializableTransaction.setValue(4);
	}

}
