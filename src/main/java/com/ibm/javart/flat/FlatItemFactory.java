package com.ibm.javart.flat;

/**
 * The pools of temporary flat items of one run unit, handed out by RunUnit.getFlatItemFactory().
 * <p>
 * Each kind of item has a ring of POOL_SIZE placeholders linked through their nextTemp fields;
 * next... returns the current one and moves on, so an item is handed out again only after
 * POOL_SIZE more of its kind. The get methods of the items reassign every field of the item they
 * receive. A ring is built the first time its kind is asked for.
 */
public class FlatItemFactory {

	/**
	 * Number of temporaries of each kind that can be in use at the same time.
	 */
	private static final int POOL_SIZE = 32;

	/**
	 * Scratch space for packed decimal moves: three areas of 33 bytes (room for a packed number of
	 * up to 64 digits), at offsets 0, 33 and 66.
	 */
	public final byte[] decimalBuffer = new byte[99];

	/**
	 * Each field points at the item its ring will hand out next, and stays null until that kind is
	 * first asked for.
	 */
	private FlatNumericItem numeric;
	private FlatNumericDecItem numericDec;
	private FlatSecondIntervalItem secondInterval;
	private FlatBigintItem bigint;
	private FlatBooleanItem booleanItem;
	private FlatBinDecItem binDec;
	private FlatCharItem charItem;
	private FlatBigNumericItem bigNumeric;
	private FlatUnicodeItem unicode;

	/**
	 * The first call builds the whole ring: first plus the 31 items from the loop makes POOL_SIZE
	 * = 32, and the last item links back to first.
	 */
	public FlatNumericItem nextNumeric() {
		if (numeric == null) {
			FlatNumericItem first = new FlatNumericItem();
			FlatNumericItem last = first;
			for (int i = 1; i < POOL_SIZE; i++) {
				// The chained assignment links the new item after last and then makes it the new
				// last.
				last = last.nextTemp = new FlatNumericItem();
			}
			last.nextTemp = first;
			numeric = first;
		}
		// The field always moves on one step, so 32 calls in a row return 32 distinct items and
		// the 33rd returns the first one again.
		FlatNumericItem temp = numeric;
		numeric = temp.nextTemp;
		return temp;
	}

	/**
	 * Every next method below uses the same ring scheme as nextNumeric, each with its own ring and
	 * its own field.
	 */
	public FlatNumericDecItem nextNumericDec() {
		if (numericDec == null) {
			FlatNumericDecItem first = new FlatNumericDecItem();
			FlatNumericDecItem last = first;
			for (int i = 1; i < POOL_SIZE; i++) {
				last = last.nextTemp = new FlatNumericDecItem();
			}
			last.nextTemp = first;
			numericDec = first;
		}
		FlatNumericDecItem temp = numericDec;
		numericDec = temp.nextTemp;
		return temp;
	}

	public FlatSecondIntervalItem nextSecondInterval() {
		if (secondInterval == null) {
			FlatSecondIntervalItem first = new FlatSecondIntervalItem();
			FlatSecondIntervalItem last = first;
			for (int i = 1; i < POOL_SIZE; i++) {
				last = last.nextTemp = new FlatSecondIntervalItem();
			}
			last.nextTemp = first;
			secondInterval = first;
		}
		FlatSecondIntervalItem temp = secondInterval;
		secondInterval = temp.nextTemp;
		return temp;
	}

	public FlatBigintItem nextBigint() {
		if (bigint == null) {
			FlatBigintItem first = new FlatBigintItem();
			FlatBigintItem last = first;
			for (int i = 1; i < POOL_SIZE; i++) {
				last = last.nextTemp = new FlatBigintItem();
			}
			last.nextTemp = first;
			bigint = first;
		}
		FlatBigintItem temp = bigint;
		bigint = temp.nextTemp;
		return temp;
	}

	public FlatBooleanItem nextBoolean() {
		if (booleanItem == null) {
			FlatBooleanItem first = new FlatBooleanItem();
			FlatBooleanItem last = first;
			for (int i = 1; i < POOL_SIZE; i++) {
				last = last.nextTemp = new FlatBooleanItem();
			}
			last.nextTemp = first;
			booleanItem = first;
		}
		FlatBooleanItem temp = booleanItem;
		booleanItem = temp.nextTemp;
		return temp;
	}

	public FlatBinDecItem nextBinDec() {
		if (binDec == null) {
			FlatBinDecItem first = new FlatBinDecItem();
			FlatBinDecItem last = first;
			for (int i = 1; i < POOL_SIZE; i++) {
				last = last.nextTemp = new FlatBinDecItem();
			}
			last.nextTemp = first;
			binDec = first;
		}
		FlatBinDecItem temp = binDec;
		binDec = temp.nextTemp;
		return temp;
	}

	public FlatCharItem nextChar() {
		if (charItem == null) {
			FlatCharItem first = new FlatCharItem();
			FlatCharItem last = first;
			for (int i = 1; i < POOL_SIZE; i++) {
				last = last.nextTemp = new FlatCharItem();
			}
			last.nextTemp = first;
			charItem = first;
		}
		FlatCharItem temp = charItem;
		charItem = temp.nextTemp;
		return temp;
	}

	public FlatBigNumericItem nextBigNumeric() {
		if (bigNumeric == null) {
			FlatBigNumericItem first = new FlatBigNumericItem();
			FlatBigNumericItem last = first;
			for (int i = 1; i < POOL_SIZE; i++) {
				last = last.nextTemp = new FlatBigNumericItem();
			}
			last.nextTemp = first;
			bigNumeric = first;
		}
		FlatBigNumericItem temp = bigNumeric;
		bigNumeric = temp.nextTemp;
		return temp;
	}

	/**
	 * FlatUnicodeItem.get takes its item from here when reuse is true and then reassigns every
	 * field.
	 */
	public FlatUnicodeItem nextUnicode() {
		if (unicode == null) {
			FlatUnicodeItem first = new FlatUnicodeItem();
			FlatUnicodeItem last = first;
			for (int i = 1; i < POOL_SIZE; i++) {
				last = last.nextTemp = new FlatUnicodeItem();
			}
			last.nextTemp = first;
			unicode = first;
		}
		FlatUnicodeItem temp = unicode;
		unicode = temp.nextTemp;
		return temp;
	}
}
