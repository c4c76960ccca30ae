package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.HexArray;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.HexArrayRef;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

/**
 * Third level of the four-level hex chain; created by GenericArrayRef2. Its elements are
 * references to arrays of hex(2) array references, built on demand.
 */
class Java2EglClosure42x1x1x1 extends ReferenceArray {

	private static final long serialVersionUID = 70L;

	/**
	 * Set only after super returns, so the base constructor sees this field as null. It is final
	 * afterwards.
	 */
	final GenericArrayRef2 outer;

	Java2EglClosure42x1x1x1(GenericArrayRef2 outer, String name, Program program, int initialSize, int initialCapacity, int maxSize, String signature) throws JavartException {
		super(name, program, initialSize, initialCapacity, maxSize, signature);
		this.outer = outer;
	}

	@Override
	public Reference makeNewElement(Program ezeProgram) throws JavartException {
		// The element's signature drops one leading "1": "11X2;" here, "1X2;" on the hex leaf.
		return new ReferenceArrayRef("eze$Temp8", null, "11X2;") {

			private static final long serialVersionUID = 70L;

			@Override
			public void createNewValue(Program ezeProgram) throws JavartException {
				// Each call builds a new eze$Temp8 array and drops the earlier one, together with
				// the hex references it held.
				value = new ReferenceArray("eze$Temp8", ezeProgram, 0, 10, Integer.MAX_VALUE, "11X2;") {

					private static final long serialVersionUID = 70L;

					@Override
					public Reference makeNewElement(Program ezeProgram) throws JavartException {
						// Innermost level: hex(2) arrays, so each element holds one byte.
						return new HexArrayRef("eze$Temp9", null, "1X2;") {

							private static final long serialVersionUID = 70L;

							@Override
							public void createNewValue(Program ezeProgram) throws JavartException {
								// Unlike the reference arrays, HexArray takes two more arguments
								// before the signature. The 0, 10 and Integer.MAX_VALUE are the
								// same as on every level.
								value = new HexArray("eze$Temp9", ezeProgram, 0, 10, Integer.MAX_VALUE, -2, 2, "1X2;");
							}
						};
					}
				};
			}
		};
	}
}
