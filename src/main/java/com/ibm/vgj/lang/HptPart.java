/*
 * Base for parts, holding a name and the context they belong to; data parts are registered in the
 * context's dataParts table under this name.
 */
package com.ibm.vgj.lang;

public abstract class HptPart {

	public 		HptJavaContext				context;
	public			String									name;

	//
	//	Constants
	//
	public	static final	String			COPYRIGHT										= "(C) Copyright Example Software Ltd. 1999";



public HptJavaContext context() {
	return context;
}

public void context(HptJavaContext aContext) {
	context = aContext;
}

public String name() {
	return name;
}

public void name(String aString) {
	name = aString;
}
}
