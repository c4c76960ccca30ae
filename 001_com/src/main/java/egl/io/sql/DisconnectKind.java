package egl.io.sql;

import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;

/**
 * When a connection is closed, the codes DbConnection uses: explicit=1 (by a disconnect only),
 * automatic=2 (at the end of each unit of work), conditional=3 (at the end of a unit of work when
 * no cursor is held open across it).
 */
public class DisconnectKind {

	public static final IntValue explicit = new IntItem("explicit", 0xfffffffe, "Tegl/io/sql/DisconnectKind;");

	static {
		explicit.setValue(1);
	}

}
