package com.ibm.javart;

import java.io.Serializable;

/**
 * Where the text of an edit's error message comes from: the runtime's
 * messages (EGL_RT), or the message bundle of the page handler
 * (USER_DEFINED). The instances are unique, so they are compared with ==;
 * after deserialization typeOf(getType()) gives the unique instance back.
 */
public class EglMessageType implements Serializable {
	private static final long serialVersionUID = 70L;

	public static final EglMessageType EGL_RT = new EglMessageType(0);
	public static final EglMessageType USER_DEFINED = new EglMessageType(1);

	private final int type;

	private EglMessageType(int type) {
		this.type = type;
	}

	/** Return the code of the type. */
	public int getType() {
		return type;
	}

	/** Return the type with the code, or null for an unknown code. */
	public static EglMessageType typeOf(int type) {
		// Only codes 0 and 1 are known. A new type needs a case here too.
		return type == 0 ? EGL_RT : type == 1 ? USER_DEFINED : null;
	}
}
