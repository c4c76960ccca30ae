/*
 * Builds a chain of nested arrays under one reference, one level at a time and only when asked.
 * createNewValue fills value with a reference array, and each new element of that array is a
 * reference with no value. When one of those references runs its own createNewValue, it makes the
 * next array down. This continues through five reference-array levels until the elements are hex
 * array references, which make hex arrays. An element that is never given a value costs only its
 * empty reference.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.HexArray;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.HexArrayRef;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

/**
 * Element of the "result" array of the seven-level hex chain (Java2EglArrayChain90). Each level
 * below it is created on demand by its element references, down to hex(2) arrays.
 */
class Java2EglClosure90x1x1 extends ReferenceArrayRef {

	/**
	 * Every anonymous level below repeats 70L; Java serialization rejects a stored object whose
	 * number differs from the class's current one.
	 */
	private static final long serialVersionUID = 70L;

	final ReferenceArray outer;

	/**
	 * value goes to the superclass unchanged; createNewValue later replaces it with a fresh, empty
	 * array.
	 */
	Java2EglClosure90x1x1(ReferenceArray outer, String name, ReferenceArray value, String signature) {
		super(name, value, signature);
		this.outer = outer;
	}

	@Override
	public void createNewValue(Program ezeProgram) throws JavartException {
		// The signature loses one leading "1" per level: "111111X2;" here, "1X2;" on the hex leaf.
		value = new ReferenceArray("eze$Temp13", ezeProgram, 0, 10, Integer.MAX_VALUE, "111111X2;") {

			private static final long serialVersionUID = 70L;

			@Override
			public Reference makeNewElement(Program ezeProgram) throws JavartException {
				// Each new element starts with a null value and has no array until its own
				// createNewValue runs.
				return new ReferenceArrayRef("eze$Temp14", null, "11111X2;") {

					private static final long serialVersionUID = 70L;

					@Override
					public void createNewValue(Program ezeProgram) throws JavartException {
						// Every array in the chain starts with 0 elements, room for 10 and a
						// maximum size of Integer.MAX_VALUE. Each takes the name of the reference
						// that builds it, eze$Temp14 here.
						value = new ReferenceArray("eze$Temp14", ezeProgram, 0, 10, Integer.MAX_VALUE, "11111X2;") {

							private static final long serialVersionUID = 70L;

							@Override
							public Reference makeNewElement(Program ezeProgram) throws JavartException {
								return new ReferenceArrayRef("eze$Temp15", null, "1111X2;") {

									private static final long serialVersionUID = 70L;

									@Override
									public void createNewValue(Program ezeProgram) throws JavartException {
										value = new ReferenceArray("eze$Temp15", ezeProgram, 0, 10, Integer.MAX_VALUE, "1111X2;") {

											private static final long serialVersionUID = 70L;

											@Override
											public Reference makeNewElement(Program ezeProgram) throws JavartException {
												return new ReferenceArrayRef("eze$Temp16", null, "111X2;") {

													private static final long serialVersionUID = 70L;

													@Override
													public void createNewValue(Program ezeProgram) throws JavartException {
														value = new ReferenceArray("eze$Temp16", ezeProgram, 0, 10, Integer.MAX_VALUE, "111X2;") {

															private static final long serialVersionUID = 70L;

															@Override
															public Reference makeNewElement(Program ezeProgram) throws JavartException {
																return new ReferenceArrayRef("eze$Temp17", null, "11X2;") {

																	private static final long serialVersionUID = 70L;

																	@Override
																	public void createNewValue(Program ezeProgram) throws JavartException {
																		// This is the last reference-array level: its
																		// elements are hex array references instead of
																		// further reference arrays.
																		value = new ReferenceArray("eze$Temp17", ezeProgram, 0, 10, Integer.MAX_VALUE, "11X2;") {

																			private static final long serialVersionUID = 70L;

																			@Override
																			public Reference makeNewElement(Program ezeProgram) throws JavartException {
																				// Innermost level: hex(2) arrays, one byte an element.
																				return new HexArrayRef("eze$Temp18", null, "1X2;") {

																					private static final long serialVersionUID = 70L;

																					@Override
																					public void createNewValue(Program ezeProgram) throws JavartException {
																						// The leaf array uses the same starting size,
																						// capacity and maximum as the levels above, and the
																						// chain's data lives here.
																						value = new HexArray("eze$Temp18", ezeProgram, 0, 10, Integer.MAX_VALUE, -2, 2, "1X2;");
																					}
																				};
																			}
																		};
																	}
																};
															}
														};
													}
												};
											}
										};
									}
								};
							}
						};
					}
				};
			}
		};
	}
}
