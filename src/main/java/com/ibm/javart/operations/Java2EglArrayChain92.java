package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.ref.SmallintArrayRef;
import com.ibm.javart.resources.Program;

class Java2EglArrayChain92 extends ReferenceArray {

	/**
	 * 70L is repeated on every nested class. Changing one breaks reading objects serialized under
	 * the old value.
	 */
	private static final long serialVersionUID = 70L;
	/**
	 * Set only after super returns, so anything the base constructor runs sees it as null.
	 */
	final ResultArrayRef2 outer;

	/**
	 * @param outer Reference that owns this array.
	 * @param name Name of this array.
	 * @param program Program that contains this array.
	 * @param initialSize First argument after the program handed to the base array.
	 * @param initialCapacity Second argument after the program handed to the base array.
	 * @param maxSize Third argument after the program handed to the base array.
	 * @param signature Type signature of this array.
	 */
	Java2EglArrayChain92(final ResultArrayRef2 outer, String name, Program program, int initialSize, int initialCapacity, int maxSize, String signature) throws JavartException {
		// The three numbers and the signature are passed through unchanged; this class adds no
		// checks of its own.
		super(name, program, initialSize, initialCapacity, maxSize, signature);
		this.outer = outer;
	}

	/**
	 * Makes a new element: a reference whose array holds further nested references,
	 * down to arrays of smallint arrays.
	 *
	 * @param ezeProgram The program that will contain this.
     */
    @Override
    public Reference makeNewElement(Program ezeProgram) throws JavartException {
        // Each call returns a new reference with a null array. Its nested array is made only when
        // its createNewValue is invoked, one level at a time.
        return new	ReferenceArrayRef("eze$Temp26", (ReferenceArray)null, "11111i;") {
  	    				private static final long serialVersionUID = 70L;
  	                    @Override
  	                    public void createNewValue(Program ezeProgram) throws JavartException {
  	                      	// Reference and array share name and signature. Each deeper level
  	                      	// drops one leading "1", from "11111i;" to "1i;" on the smallint
  	                      	// reference, so keep these in step when changing the depth.
  	                      	value = new ReferenceArray("eze$Temp26", ezeProgram, 0, 10, Integer.MAX_VALUE, "11111i;") {

  	        	  	    				private static final long serialVersionUID = 70L;

  	                                // This parameter shadows the outer one, so every level takes
  	                                // the program of the call that creates its element.
  	                                public Reference makeNewElement(Program ezeProgram) throws JavartException {
  	        	  	                      return new	ReferenceArrayRef("eze$Temp27", (ReferenceArray)null, "1111i;") {
	  	        	  	        	        	  	    				private static final long serialVersionUID = 70L;

	  	        	  	        	        	  	                    @Override
	  	        	  	        	        	  	                    public void createNewValue(Program ezeProgram) throws JavartException {
	  	        	  	        	        	                      	value = new ReferenceArray("eze$Temp27", ezeProgram, 0, 10, Integer.MAX_VALUE, "1111i;") {

	  	        	  	        	        	        	  	    				private static final long serialVersionUID = 70L;

	  	        	  	        	        	        	                        public Reference makeNewElement(Program ezeProgram) throws JavartException {
	  	        	  	        	        	        	  	                      return new	ReferenceArrayRef("eze$Temp28", (ReferenceArray)null, "111i;") {
		  	        	  	        	        	        	  	    				private static final long serialVersionUID = 70L;

		  	        	  	        	        	        	  	                    @Override
		  	        	  	        	        	        	  	                    public void createNewValue(Program ezeProgram) throws JavartException {
		  	        	  	        	        	        	                      	value = new ReferenceArray("eze$Temp28", ezeProgram, 0, 10, Integer.MAX_VALUE, "111i;") {

		  	        	  	        	        	        	        	  	    				private static final long serialVersionUID = 70L;

		  	        	  	        	        	        	                                public Reference makeNewElement(Program ezeProgram) throws JavartException {
		  	        	  	        	        	        	        	  	                      return new	ReferenceArrayRef("eze$Temp29", (ReferenceArray)null, "11i;") {
			  	        	  	        	        	        	        	  	    				private static final long serialVersionUID = 70L;

			  	        	  	        	        	        	        	  	                    @Override
			  	        	  	        	        	        	        	  	                    public void createNewValue(Program ezeProgram) throws JavartException {
			  	        	  	        	        	        	        	                      	value = new ReferenceArray("eze$Temp29", ezeProgram, 0, 10, Integer.MAX_VALUE, "11i;") {

			  	        	  	        	        	        	        	  	    				private static final long serialVersionUID = 70L;
			  	        	  	        	        	        	        	  	    	    	  	public Reference makeNewElement(Program ezeProgram) throws JavartException {
			  	        	  	        	        	        	        	  	                      // Innermost level: smallint array references, again
			  	        	  	        	        	        	        	  	                      // created with a null array.
			  	        	  	        	        	        	        	  	                      return new	SmallintArrayRef("eze$Temp30", null, "1i;");
			  	        	  	        	        	        	        	  	}};}};}};}};}};}};}};}};
    }
}
