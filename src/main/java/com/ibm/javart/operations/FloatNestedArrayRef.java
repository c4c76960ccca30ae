/*
 * Builds, on demand, the nested float arrays held by one element of a larger array. createNewValue
 * installs a ReferenceArray of Ref elements, each Ref builds an array of FloatArrayRef leaves, and
 * every element starts with a null value until its own createNewValue is called. Signatures go
 * from "111F;" down to "1F;", so three levels lie under this reference.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.FloatArrayRef;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

// Element reference of a nested float array; each level creates its element arrays on demand.
class FloatNestedArrayRef extends ReferenceArrayRef {

	private static final long serialVersionUID = 70L;
	/**
	 * Unlike the other nested refs here, it is constructed with the array that owns it, which is
	 * kept in outer.
	 */
	FloatNestedArrayRef(ReferenceArray outer, String name, ReferenceArray value,
			String signature) {
		super(name, value, signature);
		this.outer = outer;
	}
	final ReferenceArray outer;
	

	public void createNewValue(Program program) throws JavartException {
		// Replaces any value given at construction with a new array of Ref elements.
		this.value = new ReferenceArray("eze$Temp31", program, 0, 10, Integer.MAX_VALUE, "111F;") {

			private static final long serialVersionUID = 70L;

			public Reference makeNewElement(Program program)
					throws JavartException {
				return new Ref(this);
			}

			class Ref extends ReferenceArrayRef {
				private static final long serialVersionUID = 70L;
				final ReferenceArray outer;
				Ref (ReferenceArray outer) {
					super("eze$Temp32", /* intended value */ null, "11F;");
					this.outer = outer;
				}
				

				@Override
				public void createNewValue(Program program)
						throws JavartException {
					this.value = new ReferenceArray("eze$Temp32", program, 0, 10, Integer.MAX_VALUE, "11F;") {

						private static final long serialVersionUID = 70L;

						public Reference makeNewElement(Program program)
								throws JavartException {
							// Leaf level; each FloatArrayRef is named eze$Temp33 and created
							// without a value.
							return new FloatArrayRef("eze$Temp33", /* intended value */ null, "1F;");
						}
					};
				}
				
			}
		};
	}
}
