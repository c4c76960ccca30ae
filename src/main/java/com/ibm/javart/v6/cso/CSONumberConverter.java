package com.ibm.javart.v6.cso;

import java.math.BigInteger;

/**
 * Base of the number converters (binary, NUM/NUMC and packed): the tables that shift a number's
 * implied decimal places on and off and round it to the last place kept. Each table is indexed by
 * the number of decimal places.
 */
public abstract class CSONumberConverter {

	/**
	 * 10 to the power of the index, 10^0 to 10^18 (the largest that a long holds).
	 */
	public static final long[] POWERS_OF_10 = new long[19];

	/**
	 * Half a unit in the last place kept: 0.5 / 10^index, 0.5 to 0.5E-32. A number is moved this
	 * far away from zero before its decimals are cut off, so that it rounds half away from zero.
	 */
	public static final double[] ROUND_VALUES = new double[33];

	/**
	 * 10 to the power of the index, 10^0 to 10^32, for numbers with more digits than a long holds.
	 */
	public static final BigInteger[] BIG_POWERS_OF_10 = new BigInteger[33];

	static {
		long power = 1L;
		for (int i = 0; i < POWERS_OF_10.length; i++) {
			POWERS_OF_10[i] = power;
			// After 10^18 is stored this multiply overflows a long, but that last value is never
			// stored.
			power *= 10L;
		}
		for (int i = 0; i < BIG_POWERS_OF_10.length; i++) {
			BIG_POWERS_OF_10[i] = BigInteger.TEN.pow(i);
			// ROUND_VALUES has the same 33 entries, so it is filled in this loop. "0.5E-0" parses
			// to 0.5 and "0.5E-3" to 0.0005.
			ROUND_VALUES[i] = Double.parseDouble("0.5E-" + i);
		}
	}

	protected CSONumberConverter() {
	}
}
