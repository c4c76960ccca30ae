package com.ibm.vgj.wgs;

/**
 * Base for string literals; subclasses supply the filler and double-byte rules.
 */
public abstract class VGJStringLiteral
{
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999";
	public static final String VERSION = "4.0";
	private String str;
	
	protected VGJStringLiteral(String string)
	{
		// Kept as given; toString returns this same reference.
		str = string;
	}
	
	/**
	 * Gets the filler bytes (byte array) for this
	 * string literal.
	 * @return byte[] filler bytes
	 */
	public abstract byte[] getFillerBytes();
	
	/**
	 * Gets the single-byte filler character
	 * for this string literal.
	 * @return char the single-byte filler character
	 */
	public abstract char getFillerChar();
	
	/**
	 * Indicates whether or not this string
	 * literal is double-byte.
	 * @return boolean true if so, else false
	 */
	abstract boolean isDoubleByte();
	
	/**
	 * Returns the string representation of this
	 * string literal.
	 * @return String the string representation
	 */
	public String toString()
	{
		// Returns the constructor argument unchanged, including null.
		return str;
	}		
}
