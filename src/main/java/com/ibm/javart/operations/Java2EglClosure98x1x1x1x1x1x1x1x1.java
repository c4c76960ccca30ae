package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.FloatArrayRef;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

/**
 * Element of Array98Elem7 in the seven-level float chain. The two levels below it are created on
 * demand, ending in float array references.
 */
class Java2EglClosure98x1x1x1x1x1x1x1x1 extends ReferenceArrayRef {

	private static final long serialVersionUID = 70L;

	/**
	 * Set once in the constructor. The anonymous arrays built below never read it.
	 */
	final Array98Elem7 parent;

	Java2EglClosure98x1x1x1x1x1x1x1x1(Array98Elem7 parent, String name, ReferenceArray value, String signature) {
		super(name, value, signature);
		this.parent = parent;
	}

	@Override
	public void createNewValue(Program ezeProgram) throws JavartException {
		// The array takes this reference's name and signature "111F;"; its elements drop one "1".
		value = new ReferenceArray("eze$Temp64", ezeProgram, 0, 10, Integer.MAX_VALUE, "111F;") {

			private static final long serialVersionUID = 70L;

			@Override
			public Reference makeNewElement(Program ezeProgram) throws JavartException {
				// Each element starts with no array. Its createNewValue builds one under the same
				// name "eze$Temp65" and signature, and every call replaces the one built before.
				return new ReferenceArrayRef("eze$Temp65", null, "11F;") {

					private static final long serialVersionUID = 70L;

					@Override
					public void createNewValue(Program ezeProgram) throws JavartException {
						value = new ReferenceArray("eze$Temp65", ezeProgram, 0, 10, Integer.MAX_VALUE, "11F;") {

							private static final long serialVersionUID = 70L;

							@Override
							public Reference makeNewElement(Program ezeProgram) throws JavartException {
								// Innermost level: float arrays.
								return new FloatArrayRef("eze$Temp66", null, "1F;");
							}
						};
					}
				};
			}
		};
	}
}
