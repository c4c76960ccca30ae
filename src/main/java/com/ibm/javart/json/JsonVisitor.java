/*
 * Callback interface for walking a JSON node tree. As in the leaf nodes' accept methods, visit is
 * called first and children are visited only when it returns true; endVisit follows either way. An
 * implementation can therefore prune subtrees and still receive one closing call per node.
 */
package com.ibm.javart.json;

import com.ibm.javart.JavartException;

public interface JsonVisitor {
	
	boolean visit(ArrayNode node) throws JavartException;
	
	void endVisit(ArrayNode node);

	boolean visit(NameValuePairNode node) throws JavartException;
	
	void endVisit(NameValuePairNode node);

	boolean visit(BooleanNode node) throws JavartException;
	
	void endVisit(BooleanNode node);

	boolean visit(DecimalNode node) throws JavartException;
	
	void endVisit(DecimalNode node);

	boolean visit(FloatingPointNode node) throws JavartException;
	
	void endVisit(FloatingPointNode node);

	boolean visit(IntegerNode node) throws JavartException;
	
	void endVisit(IntegerNode node);

	boolean visit(NullNode node) throws JavartException;
	
	void endVisit(NullNode node);

	boolean visit(ObjectNode node) throws JavartException;
	
	void endVisit(ObjectNode node);

	boolean visit(StringNode node) throws JavartException;
	
	void endVisit(StringNode node);

}
