/*
 * Builds one segment search argument and serializes it into a ByteStorage as the upper-cased
 * 8-character segment name, optional command codes, and then either a parenthesized list of
 * conditions or a single blank. Callers set command codes and conditions before storing.
 * setOperator affects only conditions added after it, because setCondition copies the current
 * operator into each new condition.
 */
package com.ibm.javart.calls.hostsp;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.CharItem;
import com.ibm.javart.CharValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.StringValue;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.resources.Program;

import java.util.ArrayList;

 /** Represents a single SSA for hostsp
  */
public class SSA {
	
	CharValue segmentName = new CharItem("segmentName", 0, 8, true, new StringBuilder("C").append(8).append(";").toString());
	CharValue commandCodes = null;
	CharValue openPar = new CharItem("openPar", 0, 1, true, new StringBuilder("C").append(1).append(";").toString());
	ArrayList conditions = new ArrayList();
	
	CharValue terminatingChar = new CharItem("closePar", 0, 1, true, new StringBuilder("C").append(1).append(";").toString());
	/**
	 * Connector copied into each later condition; it stays in effect until replaced.
	 */
	String operator = null;
	
	private class Condition{
		CharValue operator = null;
		CharValue segKeyName = null;
		CharValue condition = null;
		CharValue segKeyValue = null;
		
		/**
		 * Writes the connector only if one was set, then the key name together with its
		 * two-character comparison, then the value, which every stored condition has because
		 * setCondition keeps only conditions with a value.
		 */
		void storeInBuffer(Program program, ByteStorage bs){
			if(this.operator != null){
				operator.storeInBuffer(bs);
			}
			
			if(this.segKeyName != null){
				segKeyName.storeInBuffer(bs);
				condition.storeInBuffer(bs);

			}
			segKeyValue.storeInBuffer(bs);
		}
	}	

	public SSA(Program program, String segName) {				
		Assign.run(program, segmentName, segName.toUpperCase());
		Assign.run(program, openPar, "(");
	}

	
	void storeInBuffer(Program program, ByteStorage bs){
		segmentName.storeInBuffer(bs);
		if(commandCodes != null){
			commandCodes.storeInBuffer(bs);
		}
		
		if(conditions.size() > 0){
			openPar.storeInBuffer(bs);
			for(int i = 0; i < conditions.size(); i++){
				Condition condition = (Condition)conditions.get(i);
				condition.storeInBuffer(program, bs);
			}
			// The closing character is reassigned on every call, so the same SSA can be stored
			// repeatedly and still end in ')' or a blank to match its current conditions.
			Assign.run(program, terminatingChar, ")");
			terminatingChar.storeInBuffer(bs);
		}
		else{
			Assign.run(program, terminatingChar, " ");
			terminatingChar.storeInBuffer(bs);
		}
	}
	

	public void setCommandCodes(Program program, String commands) {
		// One extra position holds the leading asterisk: "DL" becomes "*DL", three characters.
		int numCommandCodes = 1+commands.length();
		commandCodes = new CharItem("commandCodes", 0, numCommandCodes, true, new StringBuilder("C").append(numCommandCodes).append(";").toString());
		Assign.run(program, commandCodes, new StringBuilder("*").append(commands).toString());

	}
	

	public void setCondition(Program program, String theSegKeyName, String theCondition, JavartSerializable theSegKeyValue) throws JavartException{
		Condition cond = new Condition();
		if(operator != null && operator.length() > 0){
			cond.operator = new CharItem("operator", 0, 1, true, new StringBuilder("C").append(1).append(";").toString());
			Assign.run(program, cond.operator, operator);
		}
		if(theSegKeyName != null && theSegKeyName.length() > 0){
			cond.segKeyName = new CharItem("segKeyName", 0, 8, true, new StringBuilder("C").append(8).append(";").toString());
			Assign.run(program, cond.segKeyName, theSegKeyName.toUpperCase());
			
			// left-pad so the last two characters form the comparison operator
			theCondition = new StringBuilder("  ").append(theCondition).toString();
			cond.condition = new CharItem("operator", 0, 2, true, new StringBuilder("C").append(2).append(";").toString());
			// "=" pads to "  =" and keeps " =", "GE" keeps "GE", and longer text keeps only its
			// last two characters.
			Assign.run(program, cond.condition, theCondition.substring(theCondition.length()-2));
		}
		
		// Without a value the whole condition, key name included, is dropped.
		if(theSegKeyValue != null){
			// A string value is sized by its character count and anything else by its byte size,
			// so the item is exactly as long as the value.
			int numSegKeyValue = theSegKeyValue instanceof StringValue ? ((StringValue)theSegKeyValue).getValue().length() : theSegKeyValue.sizeInBytes();
			cond.segKeyValue = new CharItem("segKeyValue", 0, numSegKeyValue, true, new StringBuilder("C").append(numSegKeyValue).append(";").toString());
			Assign.run(program, cond.segKeyValue, theSegKeyValue);
			conditions.add(cond);
		}
		
	}
	
	
	public void setOperator(String sOp) {
		operator = sOp;
	}
		
}
