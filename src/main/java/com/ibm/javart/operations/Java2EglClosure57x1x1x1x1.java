package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.ref.StringArrayRef;
import com.ibm.javart.resources.Program;

/**
 * Third-level reference of the five-level string chain; element of ReferenceChainArray4. The two
 * levels below it are created on demand, ending in string array references.
 */
class Java2EglClosure57x1x1x1x1 extends ReferenceArrayRef {

	private static final long serialVersionUID = 70L;

	/**
	 * Set once in the constructor. None of the anonymous levels built below reads it.
	 */
	final ReferenceChainArray4 owner;

	Java2EglClosure57x1x1x1x1(ReferenceChainArray4 owner, String name, ReferenceArray value, String signature) {
		super(name, value, signature);
		this.owner = owner;
	}

	@Override
	public void createNewValue(Program ezeProgram) throws JavartException {
		// The array takes this reference's name and signature "111S;"; its elements drop one "1".
		value = new ReferenceArray("eze$Temp6", ezeProgram, 0, 10, Integer.MAX_VALUE, "111S;") {

			private static final long serialVersionUID = 70L;

			@Override
			public Reference makeNewElement(Program ezeProgram) throws JavartException {
				// Every element starts with no array. Its createNewValue later builds a "11S;"
				// array under the same name, and each call replaces the one built before.
				return new ReferenceArrayRef("eze$Temp7", null, "11S;") {

					private static final long serialVersionUID = 70L;

					@Override
					public void createNewValue(Program ezeProgram) throws JavartException {
						// A new array is built on every call, so elements made earlier are no
						// longer reached through this reference.
						value = new ReferenceArray("eze$Temp7", ezeProgram, 0, 10, Integer.MAX_VALUE, "11S;") {

							private static final long serialVersionUID = 70L;

							@Override
							public Reference makeNewElement(Program ezeProgram) throws JavartException {
								// Innermost level: string arrays.
								return new StringArrayRef("eze$Temp8", null, "1S;");
							}
						};
					}
				};
			}
		};
	}
}
