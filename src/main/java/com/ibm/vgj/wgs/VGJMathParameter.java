package com.ibm.vgj.wgs;

/**
 * An item that the math functions (VGJMath) take as an argument or give a
 * result to: numeric items and hex items. Each access names the occurrence of
 * the item by its index.
 */
public interface VGJMathParameter {

	/**
	 * Check that the index names an occurrence of the item.
	 */
	public void checkIndex(int index) throws VGJInvalidIndexException, VGJResourceAccessException;

	/**
	 * Return the value of the occurrence as a double.
	 */
	public double doubleValue(int index) throws VGJException;

	/**
	 * Return the value of the occurrence as an exact decimal number.
	 */
	public VGJBigNumber toVGJBigNumber(int index) throws VGJException;

	/**
	 * Assign the result of a math function to the occurrence.
	 */
	public void assignMathResult(int index, double value) throws VGJException;

	/**
	 * Assign the exact result of a math function to the occurrence.
	 */
	public void assignMathResult(int index, VGJBigNumber value) throws VGJException;

	/**
	 * Assign an integer to the occurrence.
	 */
	public void assign(int index, long value) throws VGJException;

	/**
	 * Return the number of significant digits the item holds.
	 */
	public int getPrecision();
}
