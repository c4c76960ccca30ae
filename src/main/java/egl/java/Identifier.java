package egl.java;

import java.io.Serializable;

/**
 * The name under which JavaLib keeps a Java object (an objId), as generated code passes it to the
 * JavaLib functions.
 */
public class Identifier implements Serializable {
	private static final long serialVersionUID = 70L;

	private String name;

	/**
	 * The name is kept as given. JavaLib_Lib trims class, method and field names, but never
	 * identifier names.
	 */
	public Identifier(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return name;
	}
}
