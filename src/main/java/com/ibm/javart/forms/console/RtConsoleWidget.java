package com.ibm.javart.forms.console;

import com.ibm.javart.JavartException;
import com.ibm.javart.Value;
import com.ibm.javart.arrays.BooleanArray;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.resources.Program;

import egl.ui.console.EzeConsoleWidget;

import java.io.Serializable;

/**
* A base class representing a visual widget in an OpenUI EGL form.
* Specific UI widgets extend this base class.
*/
public abstract class RtConsoleWidget implements Serializable
{
	private static final long serialVersionUID = 70L;
	
	/// The visual representation of this widget.
	protected EzeConsoleWidget consolewidget;

	/// The parent form object holding this widget.
	protected RtConsoleForm rtform;

	/// The data item this widget is bound to, if any.
	/// Typically a Value; may be an arbitrary object such as an array.
	private Object bounditem;
	private boolean istouched;

	public RtConsoleWidget( EzeConsoleWidget consolewidget, RtConsoleForm form)
	{
		this.consolewidget = consolewidget;
		rtform = form;
		istouched = false;
	}

	protected Program getApp() { return consolewidget.program(); }

	public EzeConsoleWidget getConsoleWidget() { return consolewidget; }

	/// Return true if this widget has a data item value bound.
	public boolean hasBinding() { return consolewidget.hasBinding(); }

	public void setBoundItem(Object bounditem)
	{
		this.bounditem = bounditem;
	}

	/** This is a synonym for setBoundItem. */
	public void bindDataItem(Object data) { setBoundItem(data); }
	/**
	 * Subclasses that hold state tied to the binding override this; the base keeps the bound item
	 * unchanged.
	 */
	public void unbindDataItem() {}		// empty by default

	public Object getBoundItem() { return bounditem; }

	public Value getBoundValue()
	{
		// Only a Value binding is returned; an array or other bound object yields null.
		return (bounditem != null && bounditem instanceof Value ? (Value)bounditem : null);
	}

	public void updateFromBoundValue()
	{
		// empty by default; supplied by subclasses as needed
	}

	/** Clear the widget to a blank state; empty by default. */
	public void clearValue() { }

	/** Synchronize the bound value with the widget; empty by default. */
	public void updateBoundValue()
	{
		// empty by default; specific subclasses actually do the work
	}

	/// Return true if this widget has had its value touched during
	/// a DISPLAY form.
	public boolean isTouched() { return istouched; }
	/// Set whether this widget has been touched, thereby
	/// deciding whether it will be shown by DISPLAY form.
	public void setIsTouched(boolean istouched) { this.istouched = istouched; }

	/// Return the focusable widget above, if any.
	public ITabbable getUpItem() { return null; }
	public void setUpItem(ITabbable upitem) { }

	/// Return the focusable widget below, if any.
	public ITabbable getDownItem() { return null; }
	public void setDownItem(ITabbable downitem) { }

	// Required methods for all Focusable objects.
	public abstract int getDeviceRow();
	public abstract int getDeviceCol();
	public abstract void setFocus();

	public void setReadFormEventListeners() { }		// default

	/**
	 * Only a fixed set of value-type codes counts as character data; null and non-Value items
	 * count as neither character nor numeric.
	 */
	protected boolean isCharacterValue(final Object item)
	{
		if (item == null || !(item instanceof Value))
			return false;
		switch (((Value)item).getValueType())
		{
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 22:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Numeric types are the contiguous codes 7 through 16.
	 */
	protected boolean isNumericValue(final Object item)
	{
		if (item == null || !(item instanceof Value))
			return false;
		switch (((Value)item).getValueType())
		{
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
				return true;
			default:
				return false;
		}
	}

	protected boolean boundToCharacter()
	{
		return isCharacterValue(bounditem);
	}

	protected boolean boundToNumeric()
	{
		return isNumericValue(bounditem);
	}

	protected boolean boundToBooleanArray()
	{
		if (bounditem == null || !(bounditem instanceof BooleanArray))
			return false;
		return true;
	}

	protected Object getBoundArrayElement()
	{
		if (bounditem == null)
			return null;
		if (!(bounditem instanceof DynamicArray))
			return null;
		DynamicArray arr = (DynamicArray)bounditem;
		Object elem = null;
		// The first element stands in for the array's element type.
		if (arr.size() > 0)
			elem = arr.get(0);
		else
		{
			// No element yet; create one to inspect its type.
			try
			{
				// An empty array builds a throwaway element just to learn its type; if that fails
				// the result is null and the array counts as neither numeric nor character.
				elem = arr.makeNewElementObject(getApp());
			}
			catch (JavartException e) {}
		}
		return elem;
	}

	protected boolean boundToNumericArray()
	{
		Object elem = getBoundArrayElement();
		return isNumericValue(elem);
	}

	protected boolean boundToCharArray()
	{
		Object elem = getBoundArrayElement();
		return isCharacterValue(elem);
	}

}
