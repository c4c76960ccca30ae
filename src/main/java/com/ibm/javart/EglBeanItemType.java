package com.ibm.javart;

import java.io.Serializable;

/**
 * The type of a numeric field of a page handler, as its edits see it: the
 * kinds of numbers with digits and decimals (num, numc, pacf, decimal, money,
 * bin), and the binary and floating point types, each also in a nullable
 * form. The instances are unique, so types are compared with ==; after
 * deserialization typeOf(getType()) gives the unique instance back.
 */
public class EglBeanItemType implements Serializable {
	private static final long serialVersionUID = 70L;

	/**
	 * This array must be declared before the constants, because static initializers run in textual
	 * order and each constructor stores into it. It has 23 slots for codes 1 to 22, and slot 0 is
	 * unused.
	 */
	private static final EglBeanItemType[] TYPES = new EglBeanItemType[23];

	public static final EglBeanItemType NUM = new EglBeanItemType(1);
	public static final EglBeanItemType NUMC = new EglBeanItemType(2);
	public static final EglBeanItemType PACF = new EglBeanItemType(3);
	public static final EglBeanItemType DECIMAL = new EglBeanItemType(4);
	public static final EglBeanItemType MONEY = new EglBeanItemType(5);
	public static final EglBeanItemType BIN = new EglBeanItemType(6);
	public static final EglBeanItemType BIN4 = new EglBeanItemType(7);
	public static final EglBeanItemType BIN4_NULLABLE = new EglBeanItemType(8);
	public static final EglBeanItemType BIN9 = new EglBeanItemType(9);
	public static final EglBeanItemType BIN9_NULLABLE = new EglBeanItemType(10);
	public static final EglBeanItemType BIN18 = new EglBeanItemType(11);
	public static final EglBeanItemType BIN18_NULLABLE = new EglBeanItemType(12);
	public static final EglBeanItemType SMALLINT = new EglBeanItemType(13);
	public static final EglBeanItemType SMALLINT_NULLABLE = new EglBeanItemType(14);
	public static final EglBeanItemType INT = new EglBeanItemType(15);
	public static final EglBeanItemType INT_NULLABLE = new EglBeanItemType(16);
	public static final EglBeanItemType BIGINT = new EglBeanItemType(17);
	public static final EglBeanItemType BIGINT_NULLABLE = new EglBeanItemType(18);
	public static final EglBeanItemType FLOAT = new EglBeanItemType(19);
	public static final EglBeanItemType FLOAT_NULLABLE = new EglBeanItemType(20);
	public static final EglBeanItemType SMALLFLOAT = new EglBeanItemType(21);
	public static final EglBeanItemType SMALLFLOAT_NULLABLE = new EglBeanItemType(22);

	private final int type;

	private EglBeanItemType(int type) {
		this.type = type;
		// Registers the instance so that typeOf finds it. A code of 23 or more would need a larger
		// array.
		TYPES[type] = this;
	}

	/** Return the code of the type. */
	public int getType() {
		return type;
	}

	/** Return the type with the code, or null for an unknown code. */
	public static EglBeanItemType typeOf(int type) {
		// Code 0, negative codes and codes beyond the array give null.
		return type > 0 && type < TYPES.length ? TYPES[type] : null;
	}
}
