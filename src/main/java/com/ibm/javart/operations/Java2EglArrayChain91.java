/*
 * Builds a chain of six nested reference arrays whose innermost elements are boolean array
 * references. createNewValue installs the top "result" array. That array's makeNewElement, like
 * the one at each level below, returns a fresh reference that holds a null array. That reference
 * builds its own array only when its own createNewValue runs. Every level repeats the same
 * construction, and each one drops one leading character from its parent's signature.
 */
package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.BooleanArrayRef;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.resources.Program;

/**
 * Reference to a nested reference array whose innermost elements are boolean arrays.
 * Each level is an array of references, and each reference creates the array of the next level.
 */
class Java2EglArrayChain91 extends ReferenceArrayRef {

	/**
	 * Each anonymous subclass below declares the same value again, because Java looks up
	 * serialVersionUID per class and does not inherit it.
	 */
	private static final long serialVersionUID = 70L;

	/**
	 * @param name Name of this reference.
	 * @param value Array handed to the base reference.
	 * @param signature Type signature of this reference.
	 */
	Java2EglArrayChain91(String name, ReferenceArray value, String signature) {
		// The given array goes straight to the base reference; createNewValue later overwrites it
		// with a newly built one.
		super(name, value, signature);
	}

	/**
	 * Creates the "result" array; every level below it is created on demand by its element references.
     */
    public void createNewValue(final Program ezeProgram) throws JavartException {
    		// Any array the reference held is replaced, not reused. The three numeric arguments 0,
    		// 10 and Integer.MAX_VALUE recur unchanged at every level below.
    		value = new ReferenceArray("result", ezeProgram, 0, 10, Integer.MAX_VALUE, "11111110;") {

    				private static final long serialVersionUID = 70L;

    	  	// The top array calls this for each new element. Returning a reference with a null
    	  	// array keeps creation lazy, so a slot costs nothing until its reference's
    	  	// createNewValue is called.
    	  	public Reference makeNewElement(Program ezeProgram) throws JavartException {
                    // The reference and the array it will build share the name eze$Temp19 and the
                    // signature "1111110;", which is one character shorter than the parent's
                    // "11111110;".
                    return new	ReferenceArrayRef("eze$Temp19", null, "1111110;") {

	  	    				private static final long serialVersionUID = 70L;

	  	                    public void createNewValue(final Program ezeProgram) throws JavartException {
	  	                      	// This is the second array level; its elements are built by the
	  	                      	// makeNewElement just below.
	  	                      	value = new ReferenceArray("eze$Temp19", ezeProgram, 0, 10, Integer.MAX_VALUE, "1111110;") {

	  	        	  	    				private static final long serialVersionUID = 70L;
	  	        	  	    	    	  	public Reference makeNewElement(Program ezeProgram) throws JavartException {
	  	        	  	                      // The pattern repeats one level down with eze$Temp20
	  	        	  	                      // and signature "111110;".
	  	        	  	                      return new	ReferenceArrayRef("eze$Temp20", null, "111110;") {

	  	        	  	        	  	    				private static final long serialVersionUID = 70L;

	  	        	  	        	  	                    public void createNewValue(final Program ezeProgram) throws JavartException {
	  	        	  	        	                      	// This is the third array level, again built only
	  	        	  	        	                      	// when this reference asks for a value.
	  	        	  	        	                      	value = new ReferenceArray("eze$Temp20", ezeProgram, 0, 10, Integer.MAX_VALUE, "111110;") {

	  	        	  	        	        	  	    				private static final long serialVersionUID = 70L;
	  	        	  	        	        	  	    	    	  	public Reference makeNewElement(Program ezeProgram) throws JavartException {
	  	        	  	        	        	  	                      // This is the fourth level, eze$Temp21, with
	  	        	  	        	        	  	                      // signature "11110;".
	  	        	  	        	        	  	                      return new	ReferenceArrayRef("eze$Temp21", null, "11110;") {
		  	        	  	        	        	  	    				private static final long serialVersionUID = 70L;

		  	        	  	        	        	  	                    public void createNewValue(final Program ezeProgram) throws JavartException {
		  	        	  	        	        	                      	// The fourth-level array takes the same size
		  	        	  	        	        	                      	// arguments as every other level.
		  	        	  	        	        	                      	value = new ReferenceArray("eze$Temp21", ezeProgram, 0, 10, Integer.MAX_VALUE, "11110;") {

		  	        	  	        	        	        	  	    				private static final long serialVersionUID = 70L;
		  	        	  	        	        	        	  	    	    	  	public Reference makeNewElement(Program ezeProgram) throws JavartException {
		  	        	  	        	        	        	  	                      // This is the fifth level, eze$Temp22, with
		  	        	  	        	        	        	  	                      // signature "1110;".
		  	        	  	        	        	        	  	                      return new	ReferenceArrayRef("eze$Temp22", null, "1110;") {

			  	        	  	        	        	        	  	    				private static final long serialVersionUID = 70L;

			  	        	  	        	        	        	  	                    public void createNewValue(final Program ezeProgram) throws JavartException {
			  	        	  	        	        	        	                      	// The fifth-level array is replaced on each call,
			  	        	  	        	        	        	                      	// like the ones above it.
			  	        	  	        	        	        	                      	value = new ReferenceArray("eze$Temp22", ezeProgram, 0, 10, Integer.MAX_VALUE, "1110;") {

			  	        	  	        	        	        	        	  	    				private static final long serialVersionUID = 70L;
			  	        	  	        	        	        	        	  	    	    	  	public Reference makeNewElement(Program ezeProgram) throws JavartException {
			  	        	  	        	        	        	        	  	                      // This is the sixth and last reference array level,
			  	        	  	        	        	        	        	  	                      // eze$Temp23, with signature "110;".
			  	        	  	        	        	        	        	  	                      return new	ReferenceArrayRef("eze$Temp23", null, "110;") {

			  	        	  	        	        	        	        	  	    				private static final long serialVersionUID = 70L;

			  	        	  	        	        	        	        	  	                    public void createNewValue(final Program ezeProgram) throws JavartException {
			  	        	  	        	        	        	        	                      	// The elements of this sixth-level array are boolean
			  	        	  	        	        	        	        	                      	// array references rather than further reference
			  	        	  	        	        	        	        	                      	// arrays.
			  	        	  	        	        	        	        	                      	value = new ReferenceArray("eze$Temp23", ezeProgram, 0, 10, Integer.MAX_VALUE, "110;") {

			  	        	  	        	        	        	        	        	  	    				private static final long serialVersionUID = 70L;
			  	        	  	        	        	        	        	        	  	    	    	  	public Reference makeNewElement(Program ezeProgram) throws JavartException {
			  	        	  	        	        	        	        	        	  	                      // The chain ends here. Each boolean array reference
			  	        	  	        	        	        	        	        	  	                      // starts with a null array and signature "10;", and
			  	        	  	        	        	        	        	        	  	                      // nothing in this class builds the boolean arrays
			  	        	  	        	        	        	        	        	  	                      // themselves.
			  	        	  	        	        	        	        	        	  	                      return new	BooleanArrayRef("eze$Temp24", null, "10;");
			  	        	  	        	        	        	        	        	  	}};}};}};}};}};}};}};}};}};}};}};
    }

}
