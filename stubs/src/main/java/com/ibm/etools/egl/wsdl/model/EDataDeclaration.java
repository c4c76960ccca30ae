// Stand-in for com.ibm.etools.egl.wsdl.model.EDataDeclaration (the EGL tools' WSDL model): a
// named piece of data of a WSDL file -- an element or attribute of a complex type, or a
// parameter of an operation (with its modifier: 1 in, 2 inout, 3 out, 4 the return value).
package com.ibm.etools.egl.wsdl.model;

import com.ibm.etools.egl.wsdl.DataTypeStatus;

import java.io.Serializable;

public class EDataDeclaration implements Serializable {
	private static final long serialVersionUID = 70L;

	public static final int IN = 1;
	public static final int INOUT = 2;
	public static final int OUT = 3;
	public static final int RETURN = 4;

	private String name;
	private String namespace;
	private EType type;
	private int parmModifier;
	private boolean nillable;
	private boolean attribute;
	private boolean ref;
	private boolean inAChoice;
	private int minOccurs = 1;
	private int maxOccurs = 1;
	private String documentation;

	public EDataDeclaration(String name, EType type, int parmModifier, boolean nillable, DataTypeStatus status) {
		this.name = name;
		this.type = type;
		this.parmModifier = parmModifier;
		this.nillable = nillable;
	}

	/** A copy (to be given another modifier or namespace). */
	public EDataDeclaration(EDataDeclaration other) {
		this(other.name, other.type, other.parmModifier, other.nillable, null);
		namespace = other.namespace;
		attribute = other.attribute;
		ref = other.ref;
		inAChoice = other.inAChoice;
		minOccurs = other.minOccurs;
		maxOccurs = other.maxOccurs;
		documentation = other.documentation;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The target namespace of the schema (or message) that declares it; null if none. */
	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public EType getType() {
		return type;
	}

	public void setType(EType type) {
		this.type = type;
	}

	/** 1 in, 2 inout, 3 out, 4 return; 0 for fields. */
	public int getParmModifier() {
		return parmModifier;
	}

	public void setParmModifier(int parmModifier) {
		this.parmModifier = parmModifier;
	}

	public boolean isNillable() {
		return nillable;
	}

	public void setNillable(boolean nillable) {
		this.nillable = nillable;
	}

	public boolean isAttribute() {
		return attribute;
	}

	public void setAttribute(boolean attribute) {
		this.attribute = attribute;
	}

	/** True for an element declared by reference to a global element. */
	public boolean isRef() {
		return ref;
	}

	public void setRef(boolean ref) {
		this.ref = ref;
	}

	public boolean isInAChoice() {
		return inAChoice;
	}

	public void setInAChoice(boolean inAChoice) {
		this.inAChoice = inAChoice;
	}

	public int getMinOccurs() {
		return minOccurs;
	}

	public void setMinOccurs(int minOccurs) {
		this.minOccurs = minOccurs;
	}

	/** maxOccurs of a repeated element (-1 for unbounded); 1 otherwise. */
	public int getInlineArrayMaxOccurs() {
		return maxOccurs;
	}

	public void setMaxOccurs(int maxOccurs) {
		this.maxOccurs = maxOccurs;
	}

	/** True for an element that repeats (maxOccurs more than 1, or unbounded). */
	public boolean isInlineArray() {
		return !attribute && (maxOccurs > 1 || maxOccurs < 0);
	}

	public String getDocumentation() {
		return documentation;
	}

	public void setDocumentation(String documentation) {
		this.documentation = documentation;
	}

	public String toString() {
		return "EDataDeclaration[" + name + ": " + type + (isInlineArray() ? "[]" : "") + "]";
	}
}
