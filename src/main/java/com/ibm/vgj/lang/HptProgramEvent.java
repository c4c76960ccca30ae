/*
 * Carries the program results from before and after one run, together with the object that raised
 * it, to program success or failure listeners. Both results are public and can be replaced through
 * setters after the event is built.
 */
package com.ibm.vgj.lang;

public class HptProgramEvent extends java.util.EventObject {
    public final static String COPYRIGHT = "(C) Copyright IBM Corp. 1999";
    public HptProgramResult newValue;
    public HptProgramResult oldValue; 
/**
 * @param source java.lang.Object
 */
public HptProgramEvent(
    Object source, 
    HptProgramResult oValue, 
    HptProgramResult nValue
    ) 
{
    // EventObject stores the source; the old value may be null when no earlier result was
    // recorded.
    super( source );
    oldValue = oValue;
    newValue = nValue;
}
/**
 * @return com.ibm.vgj.lang.HptProgramResult
 */
public HptProgramResult getNewValue() {
	return newValue;
}
/**
 * @return com.ibm.vgj.lang.HptProgramResult
 */
public HptProgramResult getOldValue() {
	return oldValue;
}
/**
 * @param newNewValue com.ibm.vgj.lang.HptProgramResult
 */
public void setNewValue(com.ibm.vgj.lang.HptProgramResult newNewValue) {
	newValue = newNewValue;
}
/**
 * @param newOldValue com.ibm.vgj.lang.HptProgramResult
 */
public void setOldValue(com.ibm.vgj.lang.HptProgramResult newOldValue) {
	oldValue = newOldValue;
}
}
