package com.ibm.javart.calls.bidi.parser;

import com.ibm.etools.egl.bidi.engine.ArabicOptionSet;

/**
 * The conversion options of a bidi conversion table (its ConversionOptions element): word break,
 * round trip, numeric swapping and the Arabic shaping options.
 */
public class BidiConvProperties {

	private boolean wordBreak;
	private boolean roundTrip;
	private boolean numericSwapping;
	/**
	 * Each instance has its own set. getArabicOptions hands out this same object, so changes made
	 * through it change these properties.
	 */
	private ArabicOptionSet arabicOptions = new ArabicOptionSet();

	/**
	 * Package-private, so only the parser builds these.
	 */
	BidiConvProperties(boolean wordBreak, boolean roundTrip, boolean numericSwapping, boolean lamAlef,
			boolean seenTails) {
		this.wordBreak = wordBreak;
		this.roundTrip = roundTrip;
		this.numericSwapping = numericSwapping;
		arabicOptions.lamAlefLigatures = lamAlef;
		arabicOptions.seenTails = seenTails;
	}

	public boolean isWordBreakOn() {
		return wordBreak;
	}

	public boolean isRoundTripOn() {
		return roundTrip;
	}

	public boolean isNumericSwappingOn() {
		return numericSwapping;
	}

	public ArabicOptionSet getArabicOptions() {
		return arabicOptions;
	}
}
