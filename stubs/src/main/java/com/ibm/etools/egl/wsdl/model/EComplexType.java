// Stand-in for com.ibm.etools.egl.wsdl.model.EComplexType (the EGL tools' WSDL model): a schema
// complex type, as the list of its elements and attributes (sequences, choices, groups and
// attribute groups flattened, in document order), with the fields of the type it extends.
package com.ibm.etools.egl.wsdl.model;

import java.util.ArrayList;
import java.util.List;

public class EComplexType extends EType {
	private static final long serialVersionUID = 70L;

	private final List baseFields = new ArrayList();
	private final List ownFields = new ArrayList();

	public EComplexType(String name, String namespace) {
		super(name, namespace);
	}

	public int getTypeClassification() {
		return COMPLEX;
	}

	/** The fields; with includeBase those of the extended type come first. */
	public EDataDeclaration[] getFields(boolean includeBase) {
		List all = new ArrayList();
		if (includeBase) {
			all.addAll(baseFields);
		}
		all.addAll(ownFields);
		return (EDataDeclaration[]) all.toArray(new EDataDeclaration[all.size()]);
	}

	public void addField(EDataDeclaration field) {
		ownFields.add(field);
	}

	public void addBaseField(EDataDeclaration field) {
		baseFields.add(field);
	}

	/** True when the type has attributes among its fields. */
	public boolean hasAttributes() {
		EDataDeclaration[] fields = getFields(true);
		for (int i = 0; i < fields.length; i++) {
			if (fields[i].isAttribute()) {
				return true;
			}
		}
		return false;
	}
}
