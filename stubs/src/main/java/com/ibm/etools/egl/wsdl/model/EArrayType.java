// Stand-in for com.ibm.etools.egl.wsdl.model.EArrayType (the EGL tools' WSDL model): an array,
// either a repeated element (encoding 1, literal) or a SOAP-encoded array type (encoding 2); the
// data declaration describes its elements (whose type is again an array for more dimensions).
package com.ibm.etools.egl.wsdl.model;

public class EArrayType extends EType {
	private static final long serialVersionUID = 70L;

	public static final int LITERAL = 1;
	public static final int SOAP_ENCODED = 2;

	private int arrayEncodingType = LITERAL;
	private EType baseType;
	private EDataDeclaration dataDeclaration;
	private EDataDeclaration[] dimensionDeclarations = new EDataDeclaration[0];
	private int dimensions = 1;
	private int maxOccurs = -1;
	private int minOccurs = 0;

	public EArrayType(String name, String namespace) {
		super(name, namespace);
	}

	public int getTypeClassification() {
		return ARRAY;
	}

	public void setArrayEncodingType(int arrayEncodingType) {
		this.arrayEncodingType = arrayEncodingType;
	}

	/** The type of the innermost elements. */
	public EType getBaseType() {
		return baseType;
	}

	public void setBaseType(EType baseType) {
		this.baseType = baseType;
	}

	/** The declaration of the elements. */
	public EDataDeclaration getDataDeclaration() {
		return dataDeclaration;
	}

	public void setDataDeclaration(EDataDeclaration dataDeclaration) {
		this.dataDeclaration = dataDeclaration;
	}

	public void setDimensionDeclarations(EDataDeclaration[] dimensionDeclarations) {
		this.dimensionDeclarations = dimensionDeclarations == null ? new EDataDeclaration[0] : dimensionDeclarations;
	}

	public void setDimensions(int dimensions) {
		this.dimensions = dimensions;
	}

	/** The most elements; -1 for unbounded. */
	public int getMaxOccurs() {
		return maxOccurs;
	}

	public void setMaxOccurs(int maxOccurs) {
		this.maxOccurs = maxOccurs;
	}

	public int getMinOccurs() {
		return minOccurs;
	}

	public void setMinOccurs(int minOccurs) {
		this.minOccurs = minOccurs;
	}
}
