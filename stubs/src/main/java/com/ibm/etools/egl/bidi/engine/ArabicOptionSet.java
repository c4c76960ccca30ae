/*
 * Stand-in for com.ibm.etools.egl.bidi.engine.ArabicOptionSet of the bidi engine that is not
 * available here: the Arabic shaping options a conversion table carries. The shaping done by
 * the stand-in engine uses one fixed set of options, so the object only carries them along.
 */
package com.ibm.etools.egl.bidi.engine;

import java.io.Serializable;

public class ArabicOptionSet implements Serializable {
	private static final long serialVersionUID = 70L;

	/** Lam-alef ligatures are made when shaping. */
	public boolean lamAlefLigatures = true;

	/** Seen-family letters keep their tails when shaping. */
	public boolean seenTails = true;

	public ArabicOptionSet() {
	}

	public ArabicOptionSet(ArabicOptionSet other) {
		if (other != null) {
			lamAlefLigatures = other.lamAlefLigatures;
			seenTails = other.seenTails;
		}
	}
}
