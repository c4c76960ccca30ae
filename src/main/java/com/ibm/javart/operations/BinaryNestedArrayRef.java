/*
 * Builds a four-level nested array on demand, and its leaves are BigintArrayRef objects with the
 * "B" element code. createNewValue installs a top-level ReferenceArray whose elements are Ref
 * objects. Each Ref's createNewValue builds an array of InnerRef objects, and each InnerRef builds
 * an array of BigintArrayRef leaves. A new element starts with a null value, so its array is only
 * built when createNewValue runs on it. Signatures lose one leading 1 per level, from "1111B;" to
 * "1B;".
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.BigintArrayRef;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

// Four-level nested array; each level creates its element arrays on demand.
class BinaryNestedArrayRef extends ReferenceArrayRef {

	private static final long serialVersionUID = 70L;
	BinaryNestedArrayRef(String name, ReferenceArray value,
			String signature) {
		super(name, value, signature);
	}

	/**
	 * Always creates a fresh top-level array, dropping whatever value the constructor received.
	 */
	public void createNewValue(Program program) throws JavartException {
		this.value = new ReferenceArray("result", program, 0, 10, Integer.MAX_VALUE, "1111B;") {

			private static final long serialVersionUID = 70L;

			public Reference makeNewElement(Program program)
					throws JavartException {
				return new Ref(this);
			}

			// Middle level holding the array that produced it in outer.
			class Ref extends ReferenceArrayRef {
				private static final long serialVersionUID = 70L;
				final ReferenceArray outer;
				Ref (ReferenceArray outer) {
					super("eze$Temp19", /* intended value */ null, "111B;");
					this.outer = outer;
				}
				

				@Override
				public void createNewValue(Program program)
						throws JavartException {
					this.value = new ReferenceArray("eze$Temp19", program, 0, 10, Integer.MAX_VALUE, "111B;") {
						
						private static final long serialVersionUID = 70L;

						public Reference makeNewElement(Program program)
								throws JavartException {
							return new InnerRef(this);
						}

						class InnerRef extends ReferenceArrayRef {
							private static final long serialVersionUID = 70L;
							final ReferenceArray outer;
							InnerRef (ReferenceArray outer) {
								super("eze$Temp20", /* intended value */ null, "11B;");
								this.outer = outer;
							}
							

							@Override
							public void createNewValue(Program program)
									throws JavartException {
								// Third level; makeNewElement gives each slot its own
								// BigintArrayRef, named eze$Temp21, with no value yet.
								this.value = new ReferenceArray("eze$Temp20", program, 0, 10, Integer.MAX_VALUE, "11B;") {
									
									private static final long serialVersionUID = 70L;
									public Reference makeNewElement(Program program)
											throws JavartException {
										return new BigintArrayRef("eze$Temp21", /* intended value */ null, "1B;");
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
