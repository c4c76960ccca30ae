/*
 * Builds a four-level nested array of smallfloat values on demand. createNewValue puts in a
 * top-level ReferenceArray whose elements are Ref objects; each Ref builds an array of InnerRef
 * objects, and each InnerRef builds an array of SmallfloatArrayRef leaves. Element references are
 * created with a null value, so each lower array is only made when createNewValue is called on its
 * holder. Each level's signature has one fewer leading 1, from "1111f;" to "1f;".
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.ref.SmallfloatArrayRef;
import com.ibm.javart.resources.Program;

// Four-level nested array of smallfloat values; each level creates its element arrays on demand.
class SmallfloatNestedArrayRef extends ReferenceArrayRef {

	private static final long serialVersionUID = 70L;
	SmallfloatNestedArrayRef(String name, ReferenceArray value,
			String signature) {
		super(name, value, signature);
	}

	/**
	 * Starts a new outermost array, replacing the value from the constructor.
	 */
	public void createNewValue(Program program) throws JavartException {
		this.value = new ReferenceArray("result", program, 0, 10, Integer.MAX_VALUE, "1111f;") {

			private static final long serialVersionUID = 70L;

			public Reference makeNewElement(Program program)
					throws JavartException {
				return new Ref(this);
			}

			// Second level; outer records the array that made this element.
			class Ref extends ReferenceArrayRef {
				private static final long serialVersionUID = 70L;
				final ReferenceArray outer;
				Ref (ReferenceArray outer) {
					super("eze$Temp28", /* intended value */ null, "111f;");
					this.outer = outer;
				}
				

				@Override
				public void createNewValue(Program program)
						throws JavartException {
					this.value = new ReferenceArray("eze$Temp28", program, 0, 10, Integer.MAX_VALUE, "111f;") {

						private static final long serialVersionUID = 70L;

						public Reference makeNewElement(Program program)
								throws JavartException {
							return new InnerRef(this);
						}

						class InnerRef extends ReferenceArrayRef {
							private static final long serialVersionUID = 70L;
							final ReferenceArray outer;
							InnerRef (ReferenceArray outer) {
								super("eze$Temp29", /* intended value */ null, "11f;");
								this.outer = outer;
							}
							

							@Override
							public void createNewValue(Program program)
									throws JavartException {
								// Third level; each slot gets a SmallfloatArrayRef named
								// eze$Temp30 whose value is still null.
								this.value = new ReferenceArray("eze$Temp29", program, 0, 10, Integer.MAX_VALUE, "11f;") {

									private static final long serialVersionUID = 70L;

									public Reference makeNewElement(Program program)
											throws JavartException {
										return new SmallfloatArrayRef("eze$Temp30", /* intended value */ null, "1f;");
									}
									
								};
							}
							
						}
					};
				}
				
			}
		};
	}
}
