/*
 * Stand-in for com.ibm.etools.egl.bidi.engine.BidiTransform of the bidi engine that is not
 * available here: the target flag set and options of a BidiText.transform call, and the
 * index maps that the call fills in when they are asked for.
 */
package com.ibm.etools.egl.bidi.engine;

import java.io.Serializable;

public class BidiTransform implements Serializable {
	private static final long serialVersionUID = 70L;

	/** The flags the transformed text takes. */
	public BidiFlagSet flags = new BidiFlagSet();

	/** Remove directional marks (LRM, RLM, embeddings) from the result. */
	public boolean removeMarkers = false;

	/** Put a left-to-right mark after each run of digits that an RTL letter follows. */
	public boolean insertMarkers = false;

	/** Accepted for the conversion tables; the transform is always round-trip safe here. */
	public boolean roundTrip = false;

	/** Accepted for the conversion tables; lines are not broken by the transform. */
	public boolean wordBreak = false;

	public boolean srcToDstMapRequired = false;
	public boolean dstToSrcMapRequired = false;

	/** srcToDstMap[i] is the result index of source character i. */
	public int[] srcToDstMap = null;

	/** dstToSrcMap[j] is the source index of result character j. */
	public int[] dstToSrcMap = null;
}
