package egl.io.sql;

import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;

/**
 * When a connection is closed, the codes of Sql that DbConnection uses: automatic=1 (at the end of
 * each unit of work), conditional=2 (at the end of a unit of work when no cursor is held open
 * across it), explicit=3 (by a disconnect only).
 */
public class DisconnectKind {

	/**
	 * It is set to 3 in the static block. The four-argument connect passes it, so that form closes
	 * connections only on request.
	 */
	public static final IntValue explicit = new IntItem("explicit", 0xfffffffe, "Tegl/io/sql/DisconnectKind;");

	static {
		explicit.setValue(3);
	}

}
