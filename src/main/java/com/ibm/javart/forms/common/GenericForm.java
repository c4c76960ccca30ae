/*
 * Holds a form's screen position, orientation flag, bidi-input flag and its lists of labels and
 * input fields. setEmulator links the form to an emulator and aligns the emulator's canvas
 * orientation and input mode with the form. setOrientation passes a new orientation to each input
 * field.
 */
package com.ibm.javart.forms.common;

import com.ibm.javart.JavartException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class GenericForm implements Serializable {
	
	private static final long serialVersionUID = 70L;

	protected GenericEmulator emulator = null;
	
	/**
	 * getAllFields returns this same list object, so callers share and can change it.
	 */
	protected ArrayList allfields = null;
	
	protected ArrayList labels = null;
	
	protected ArrayList fields = null;
	
	protected int disprow = 1;
	
	protected int dispcol = 1;

	protected boolean orientation = true;
	
	protected boolean bidiInput = false;


	public GenericForm() {
		allfields = new ArrayList();
		labels = new ArrayList();
		fields = new ArrayList();
	}
	
	
	/**
	 * @param emulator
	 */	
	public void setEmulator(GenericEmulator emulator) {
		this.emulator = emulator;
		// The language is set from the keyboard before isRTL is consulted below.
		emulator.setBidiLang(emulator.checkKeyboard()); //detect current language, LTR or RTL
		// The canvas is flipped when the form flag equals isRTL, for example a form orientation of
		// true while the emulator is RTL.
		if ( this.getOrientation() == emulator.isRTL())
			this.emulator.changeCanvasOrientation();
		if (this.emulator.isRTL()){
			// Bit 0x10 set here is the bit GenericCursorPos tests to decide which fields become
			// reversed on entry (numeric fields under RTL).
			this.emulator.setInputMode(emulator.getInputMode() | 0x10);
			this.emulator.setAutoFieldReverse(true);
		}
		if (this.isBidiInput())
			this.emulator.showVisualModeOperatorIndicators();
	}	

	
	/**
	 * @return the GenericEmulator
	 */
	public GenericEmulator getEmulator() {
		return emulator;
	}
	
	/**
	 * @return the allfields
	 */
	public Collection getAllFields() {
		return allfields;
	}


	/**
	 * @param row
	 * @param col
	 */
	public void setPosition(int row, int col) {
		disprow = row;
		dispcol = col;
	}
	

	public int getRow() {
		return disprow;
	}

	
	public int getCol() {
		return dispcol;
	}
	

	/**
	 * @param label
	 */
	protected void addLabel(GenericField label) {
		labels.add(label);
	}
	

	protected List getLabels() {
		return labels;
	}
	

	/**
	 * @param field
	 */
	protected void addField(GenericField field) {
		fields.add(field);
	}
	
	
	public List getFields() {
		return fields;
	}
		
	public boolean getOrientation() {
		return this.orientation;
	}
	
	
	/**
	 * @param orientation
	 */
	public void setOrientation(boolean orientation, boolean checkSwappingFlags) throws JavartException{
		this.orientation = orientation;
		if (fields == null)
			return;
		for (int i=0; i< fields.size(); i++){
			GenericField gf = (GenericField) fields.get(i);
			// Only entries added through addField are updated, so labels keep their old
			// orientation.
			gf.setFormOrientation(orientation, checkSwappingFlags);
		}
	}
	
	/**
	 * @param orientation
	 */
	public void setOrientation(boolean orientation) throws JavartException{
		// Swapping flags are not checked by default.
		setOrientation(orientation, false) ;	
	}
	
	public boolean isBidiInput() {
		return bidiInput;
	}


	/**
	 * @param bidiInput
	 */
	public void setBidiInput(boolean bidiInput) {
		this.bidiInput = bidiInput;
	}


	public int getEndCol(){
		return -1;
	}
	
}
