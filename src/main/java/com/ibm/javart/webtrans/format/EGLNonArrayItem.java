/*
 * Presents a single Value through the array-or-non-array item interface as an array of exactly one
 * element. Each call is passed on to that Value, and only checkIndex looks at the index argument.
 * The program used for error messages, string conversion and assignment is reached through the
 * Value's container, so the wrapped Value must be an OverlayValue.
 */
package com.ibm.javart.webtrans.format;

import com.ibm.javart.BigNumericValue;
import com.ibm.javart.BigintValue;
import com.ibm.javart.BinDecValue;
import com.ibm.javart.CharValue;
import com.ibm.javart.DbcharValue;
import com.ibm.javart.FloatValue;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.NumericDecValue;
import com.ibm.javart.NumericValue;
import com.ibm.javart.OverlayValue;
import com.ibm.javart.SmallNumericValue;
import com.ibm.javart.SmallfloatValue;
import com.ibm.javart.SmallintValue;
import com.ibm.javart.Value;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

/**
 * This implements the interface needed for an EGL Non array item, but
 * delegates all calls to an underlying Value
 */
public class EGLNonArrayItem implements CmnEglArrayOrNonArrayItemInterface {
	private static final long serialVersionUID = 70L;

	private Value _item;

	public EGLNonArrayItem(Value item) {
		_item = item;
	}

	public Program getProgram() {
		// The cast throws ClassCastException if the wrapped Value is not an OverlayValue.
		Program pgm = ((OverlayValue)_item).getContainer().program();		
		return pgm;
	}

	/**
	 * Only index 0 is valid, matching the occurs count of 1; any other index raises EGL0144E.
	 */
	public void checkIndex(int idx) throws JavartException {
		if (idx != 0) {
			String msg = JavartUtil.errorMessage(getProgram(), "EGL0144E", null);
			throw new JavartException("EGL0144E",msg);
			}
	}

	public String toString(int idx) throws JavartException {
		return _item.toConcatString(getProgram());
	}

	public String name() {
		return _item.name();
	}

	public int getOccurs() {
		return 1;
	}

	/**
	 * Picks the conversion by value type code. Floating and big values are narrowed by the cast or
	 * by intValue, so 3.9 gives 3. Non-numeric types and any JavartException both give 0, so a
	 * result of 0 cannot be told apart from a failure.
	 */
	public int intValue(int idx) {
		try {
			switch (_item.getValueType()) {
				case 7 :
					return ((SmallintValue)_item).getValue();
				case 8 :
					return ((IntValue)_item).getValue();
				case 9 :
					return (int) ((BigintValue)_item).getValue();
				case 11 :
					return(int) ((FloatValue)_item).getValue();
				case 12 :
					return (int) ((SmallfloatValue)_item).getValue();
				case 13:
					return ((SmallNumericValue)_item).getValue(getProgram());
				case 14:
					 return (int)((NumericValue) _item).getValue(getProgram());
				case 15:
					return ((BigNumericValue) _item).getValue(getProgram()).intValue();
				case 16:			
					return ((NumericDecValue)_item).getValue(getProgram()).intValue();
				default :
					// no numeric value
            		return 0;
            }
		} catch (JavartException je) {
			return 0;
		}
	}

	/**
	 * The index is ignored and the string goes through the runtime assignment; any error from it
	 * propagates as a JavartException.
	 */
	public void setInputValue(int i, String val) throws JavartException {
		Assign.run(getProgram(), _item, val);
	}

	public void setModified(int i, boolean val) {
		_item.setModified(val);
	}

	public void setSelected(int i, boolean val) {
		_item.setSelected(val);
	}

	public boolean isDbcsItem() {
		return _item instanceof DbcharValue;
	}

	public boolean isCharItem() {
		return _item instanceof CharValue;
	}

    public Value elementAt(int idx) {
        return _item;
    }

	/**
	 * Only BinDecValue and NumericDecValue carry decimal places; every other type reports 0.
	 */
	public int getDecimals() {
		if (_item instanceof BinDecValue) {
			return (((BinDecValue) _item).getDecimals() );
		} else if (_item instanceof NumericDecValue) {
			return (((NumericDecValue) _item).getDecimals() );

		} else {
			return 0;
		}
	}

    public boolean isSelected(int idx) {
		return _item.isSelected();
	}
}
