package com.ibm.javart.faces.convert.input;

/** 
 * converter for variable length character values
 */
public class VariableLengthCharacterConverter extends AbstractCharacterConverter {
	
	private static final long serialVersionUID = 70L;

	/**
	 * All conversion behavior comes from AbstractCharacterConverter.
	 */
	public VariableLengthCharacterConverter() {
	}
}
