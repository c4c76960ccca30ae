// Stand-in for com.ibm.etools.egl.wsdl.model.ESimpleType (the EGL tools' WSDL model): a schema
// simple type derived by restriction (lists and unions count as strings); it knows the built-in
// type it comes from and the facets of its derivation chain.
package com.ibm.etools.egl.wsdl.model;

import java.util.ArrayList;
import java.util.List;

public class ESimpleType extends EType {
	private static final long serialVersionUID = 70L;

	private EType derivationBaseType;
	private String length;
	private String minLength;
	private String maxLength;
	private String totalDigits;
	private String fractionDigits;
	private final List enumerations = new ArrayList();

	public ESimpleType(String name, String namespace) {
		super(name, namespace);
	}

	public int getTypeClassification() {
		return SIMPLE;
	}

	/** The built-in type the type is derived from. */
	public EType getDerivationBaseType() {
		return derivationBaseType;
	}

	public void setDerivationBaseType(EType base) {
		this.derivationBaseType = base;
	}

	/** Takes the facets of the type this one restricts (its own facets are set after). */
	public void inheritFacets(ESimpleType base) {
		length = base.length;
		minLength = base.minLength;
		maxLength = base.maxLength;
		totalDigits = base.totalDigits;
		fractionDigits = base.fractionDigits;
		if (enumerations.isEmpty()) {
			enumerations.addAll(base.enumerations);
		}
	}

	/** Sets a facet by its schema name (length, maxLength, totalDigits, enumeration...). */
	public void setFacet(String facet, String value) {
		if ("length".equals(facet)) {
			length = value;
		} else if ("minLength".equals(facet)) {
			minLength = value;
		} else if ("maxLength".equals(facet)) {
			maxLength = value;
		} else if ("totalDigits".equals(facet)) {
			totalDigits = value;
		} else if ("fractionDigits".equals(facet)) {
			fractionDigits = value;
		} else if ("enumeration".equals(facet)) {
			enumerations.add(value);
		}
	}

	public String getLength() {
		return length;
	}

	public String getMinLength() {
		return minLength;
	}

	public String getMaxLength() {
		return maxLength;
	}

	public String getTotalDigits() {
		return totalDigits;
	}

	public String getFractionDigits() {
		return fractionDigits;
	}

	public boolean isEnumeration() {
		return !enumerations.isEmpty();
	}
}
