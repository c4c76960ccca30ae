// Stand-in for com.ibm.as400.access.ProgramParameter (IBM Toolbox for Java): a parameter of a
// program call: the data passed in, and the data the program leaves (as long as asked for).
package com.ibm.as400.access;

public class ProgramParameter {

	public static final int PASS_BY_VALUE = 1;
	public static final int PASS_BY_REFERENCE = 2;

	private byte[] inputData;
	private int outputDataLength;
	private byte[] outputData;
	private int parameterType = PASS_BY_REFERENCE;

	public ProgramParameter(byte[] inputData, int outputDataLength) {
		this.inputData = inputData;
		this.outputDataLength = outputDataLength;
	}

	public byte[] getInputData() {
		return inputData;
	}

	public int getOutputDataLength() {
		return outputDataLength;
	}

	public byte[] getOutputData() {
		return outputData;
	}

	void setOutputData(byte[] outputData) {
		this.outputData = outputData;
	}

	public void setParameterType(int parameterType) {
		// This is stored but never read, so by-value parameters act as by reference here.
		this.parameterType = parameterType;
	}
}
