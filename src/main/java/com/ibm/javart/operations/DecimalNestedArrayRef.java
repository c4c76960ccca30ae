/*
 * Builds a four-level nested array of decimal values on demand, with "d32:2" in every level's
 * signature. createNewValue installs a top-level ReferenceArray of Ref elements, each Ref builds
 * an array of InnerRef elements, and each InnerRef builds an array of DecimalRef leaves. Every
 * element starts with a null value, so its array appears only when its createNewValue is called.
 * Unlike the bigint and smallfloat leaves in this package, the leaf here is a local subclass, so
 * this class also decides how the innermost value array is made. Signatures shrink by one leading
 * 1 per level, from "1111d32:2;" to "1d32:2;".
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.NumericDecArray;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.NumericDecArrayRef;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

// Four-level nested array of decimal(32,2) values; each level creates its element arrays on demand.
class DecimalNestedArrayRef extends ReferenceArrayRef {

	private static final long serialVersionUID = 70L;
	DecimalNestedArrayRef(String name, ReferenceArray value,
			String signature) {
		super(name, value, signature);
	}

	/**
	 * Discards any constructor-supplied value and starts a new top-level array.
	 */
	public void createNewValue(Program program) throws JavartException {
		this.value = new ReferenceArray("result", program, 0, 10, Integer.MAX_VALUE, "1111d32:2;") {

			private static final long serialVersionUID = 70L;

			public Reference makeNewElement(Program program)
					throws JavartException {
				return new Ref(this);
			}

			class Ref extends ReferenceArrayRef {
				private static final long serialVersionUID = 70L;
				final ReferenceArray outer;
				Ref (ReferenceArray outer) {
					super("eze$Temp22", /* intended value */ null, "111d32:2;");
					this.outer = outer;
				}
				

				@Override
				public void createNewValue(Program program)
						throws JavartException {
					this.value = new ReferenceArray("eze$Temp22", program, 0, 10, Integer.MAX_VALUE, "111d32:2;") {
						
						private static final long serialVersionUID = 70L;

						public Reference makeNewElement(Program program)
								throws JavartException {
							return new InnerRef(this);
						}

						class InnerRef extends ReferenceArrayRef {
							private static final long serialVersionUID = 70L;
							final ReferenceArray outer;
							InnerRef (ReferenceArray outer) {
								super("eze$Temp23", /* intended value */ null, "11d32:2;");
								this.outer = outer;
							}
							

							@Override
							public void createNewValue(Program program)
									throws JavartException {
								this.value = new ReferenceArray("eze$Temp23", program, 0, 10, Integer.MAX_VALUE, "11d32:2;") {

									private static final long serialVersionUID = 70L;

									public Reference makeNewElement(Program program)
											throws JavartException {
										return new DecimalRef(this);
									}

									// Leaf reference; it extends NumericDecArrayRef and overrides
									// createNewValue to build its own NumericDecArray.
									class DecimalRef extends NumericDecArrayRef {
										private static final long serialVersionUID = 70L;
										final ReferenceArray outer;
										DecimalRef (ReferenceArray outer) {
											super("eze$Temp24", /* intended value */ null, "1d32:2;");
											this.outer = outer;
										}
										

										@Override
										public void createNewValue(Program program)
												throws JavartException {
											// The 32 and 2 arguments match the d32:2 part of the
											// signature; the other numeric arguments are passed as
											// written.
											this.value = new NumericDecArray("eze$Temp24", program, 0, 10, Integer.MAX_VALUE, -2, 32, 2, (byte) 8, "1d32:2;");
										}
										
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
