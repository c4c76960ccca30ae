/*
 * Shows an SWT list for an EZE console list field and copies its selection to and from the field's
 * bound variable. Each method that touches the widget checks for the display thread. When it is
 * not on that thread, it reruns itself through syncExec, so callers block until the work is done.
 * createWidgets builds the list from the field's items and selection mode, and routes selection
 * events to the field's selection-changed handler. resize places the list on screen from the
 * field's cell bounds. updateFromBoundValue reads the bound variable into the selection and
 * updateBoundValue writes the selection back, each branching on whether the bound type is a
 * character or numeric scalar, a boolean array, a numeric array or a character array.
 */
package com.ibm.javart.forms.console.gui;

import com.ibm.javart.BigintItem;
import com.ibm.javart.BigintValue;
import com.ibm.javart.BooleanValue;
import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.Value;
import com.ibm.javart.arrays.BooleanArray;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.forms.common.IGenericInputHandler;
import com.ibm.javart.forms.common.KeyObject;
import com.ibm.javart.forms.console.RtConsoleForm;

import egl.ui.console.EzeConsoleList;

import java.awt.Rectangle;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;

public class SwtRtConsoleList extends SwtRtConsoleWidget implements
	IGenericInputHandler {
    private static final long serialVersionUID = 70L;

    /**
     * Field definition behind this widget: it supplies the items, the multipleSelect flag, the
     * cell bounds and the name passed to the handler.
     */
    private EzeConsoleList consolelist;
    /**
     * Not serialized; it is null until createWidgets runs and again after dispose, which is why
     * most methods return early on null.
     */
    private transient org.eclipse.swt.widgets.List thelist;

    public static SwtRtConsoleList newInstance(SwtRtConsoleForm window,
	    EzeConsoleList listType) {
	SwtRtConsoleList consoleList = new SwtRtConsoleList(
	    window, listType);
	return consoleList;
    }


    public SwtRtConsoleList(RtConsoleForm rFo, EzeConsoleList listType) {
	super(listType, rFo);
	consolelist = listType;
    }

    private boolean isMultiSelect() {
	return consolelist.multipleSelect.getValue();
    }

    @Override
    public Control getWidget() {
	return thelist;
    }
    
    public void enableWidgets(boolean enable, boolean isInput) {
    	// the input flag does not apply to a list
        enableWidgets(enable);
    }

    @Override
    public void enableWidgets(boolean enable) {
	if (thelist != null)
	    thelist.setEnabled(enable);
    }

    public void materialize() throws JavartException {
	createWidgets();
    }


    /**
     * Builds only when no live widget exists, so repeated calls are no-ops until the list is
     * disposed.
     */
    protected void createWidgets() throws JavartException {
	if (thelist == null || thelist.isDisposed()) {
	    ConsoleSwtEmulator emu = this.getSwtEmulator();
	    if (!emu.isDisplayThread()) {
	    	// A one-element array carries a checked exception out of the Runnable, whose run
	    	// cannot throw it; it is rethrown on the calling thread after syncExec returns.
	    	final JavartException[] thrown = new JavartException[1];
	    	emu.getDisplay().syncExec(new Runnable() {
				@Override
				public void run() {
					try {
						createWidgets();
					} catch (JavartException e) {
						thrown[0] = e;
					}
				}
	    	});
	    	if (thrown[0] != null) throw thrown[0];
	    	return;
	    }
	    Rectangle r1 = consolelist.getCellBounds();
	    // Offset the cell bounds by the window's form line.
	    setBounds(new org.eclipse.swt.graphics.Rectangle(r1.x, getWindow()
		    .getEglWindow().getFormLine() + r1.y - 1, r1.width, r1.height));
	    int style = (isMultiSelect()) ? SWT.MULTI: SWT.SINGLE;
	    thelist = new org.eclipse.swt.widgets.List(getWindow().windowcanvas, style
		    | SWT.V_SCROLL);
	    thelist.setFont(emu.thefont);
	    // The list starts disabled and stays so until enableWidgets(true) is called.
	    thelist.setEnabled(false);
	    String items[] = consolelist.items.value().toObjectArray();
	    thelist.setItems(items);
	    // A plain click and a default selection (such as a double click) both run the same
	    // selection-changed handler.
	    thelist.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent paramSelectionEvent) {
				runHandler(EzeConsoleList.SELECTION_005fCHANGED.getValue(), consolelist.getName());
			}
	
			public void widgetDefaultSelected(SelectionEvent paramSelectionEvent) {
				widgetSelected(paramSelectionEvent);
			}
        });
	    // Runs only after thelist is assigned, since resize sets bounds on it without a null
	    // check.
	    resize();
	}
    }

    @Override
    public void dispose() {
	if (thelist == null) {
	    return;
	}
	ConsoleSwtEmulator emu = this.getSwtEmulator();
	if (!emu.isDisplayThread()) {
		emu.getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				dispose();
			}
		});
		return;
	}
	// Clearing the reference lets a later createWidgets build a fresh list and makes the other
	// methods return early meanwhile.
	thelist.dispose();
	thelist = null;
    }

    public void resize() {
	ConsoleSwtEmulator emu = this.getSwtEmulator();
	if (!emu.isDisplayThread()) {
		emu.getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				resize();
			}
		});
		return;
	}
	// Converts the stored bounds, kept in window cells, to device pixels.
	org.eclipse.swt.graphics.Rectangle devrect = getWindow()
		.mapWindowCellsToDevice(getBounds());
	thelist.setBounds(devrect);
    }

    public void acceptCommand() {
    }

    public void abortCommand() {
    }

    public void queueKeystroke(KeyObject key) {
    }

    public void cellClicked(int row, int col) {
    }

    public boolean processKeystroke(KeyObject key) {
	// Returning false reports the key as not handled here.
	return false;
    }

    public void setFocus() {
	if (thelist == null) {
	    return;
	}
	ConsoleSwtEmulator emu = this.getSwtEmulator();
	if (!emu.isDisplayThread()) {
		emu.getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				setFocus();
			}
		});
		return;
	}
	thelist.setFocus();
    }

    public void clearValue() {
	if (thelist == null) {
	    return;
	}
	ConsoleSwtEmulator emu = this.getSwtEmulator();
	if (!emu.isDisplayThread()) {
		emu.getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				clearValue();
			}
		});
		return;
	}
	thelist.deselectAll();
    }

    public void updateFromBoundValue() {
	if (thelist == null) {
	    return;
	}
	ConsoleSwtEmulator emu = this.getSwtEmulator();
	if (!emu.isDisplayThread()) {
		emu.getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				updateFromBoundValue();
			}
		});
		return;
	}
	Object bounditem = getBoundItem();
	try {
		if (isMultiSelect()) {
			// nn counts the entries filled in sel; sel is sized to the item count.
			int nn = 0;
			int sel[] = new int[thelist.getItemCount()];
			// A character array selects items by text: empty elements are skipped and a set
			// collapses repeats before the strings go to setSelection.
			if (boundToCharArray()) {
				DynamicArray arr = (DynamicArray) bounditem;
				Set selset = new HashSet();
				Iterator iter = arr.iterator();
				for (int ii = 1; ii <= arr.size(); ii++) {
					Value val = (Value) iter.next();
					String valstr = val.toConcatString(getApp());
					if (valstr != null && valstr.length() > 0)
						selset.add(valstr);
				}
				String selstr[] = new String[selset.size()];
				Iterator seliter = selset.iterator();
				while (seliter.hasNext())
					selstr[nn++] = (String) seliter.next();
				thelist.setSelection(selstr);
				return;
			}
			if (boundToBooleanArray()) {
				BooleanArray arr = (BooleanArray) bounditem;
				for (int ii = 1; ii <= arr.size(); ii++) {
					BooleanValue bv = arr.getElement(consolelist
							.program(), ii);
					// Element ii, which is 1-based, selects item ii - 1, which is 0-based.
					if (bv != null && bv.getValue())
						sel[nn++] = ii - 1;
				}
			} else if (boundToNumericArray()) {
				DynamicArray arr = (DynamicArray) bounditem;
				IntValue intvar = new IntItem("intvar",
						-2, "I;");
				Set selset = new HashSet();
				Iterator iter = arr.iterator();
				for (int ii = 1; ii <= arr.size(); ii++) {
					Value val = (Value) iter.next();
					com.ibm.javart.operations.Assign.run(getApp(), intvar, val);
					int value = intvar.getValue();
					// Elements hold 1-based item numbers; zero or negative values are skipped and
					// the set drops repeats, so [2, 2, 0] selects only item 1.
					if (value > 0)
						selset.add(value - 1);
				}
				Iterator seliter = selset.iterator();
				while (seliter.hasNext()) {
					Integer ii = (Integer) seliter.next();
					sel[nn++] = ii.intValue();
				}
			} else if (boundToCharacter() || boundToNumeric()) {
				// each bit of the bound value marks a selected item
				BigintValue intvar = new BigintItem("intvar",
						-2, "B;");
				com.ibm.javart.operations.Assign.run(getApp(), intvar, bounditem);
				// For example, a bound value of 5 (binary 101) selects items 0 and 2; only the
				// bits below the item count are checked.
				long selflags = intvar.getValue();
				for (int ii = 0; ii < thelist.getItemCount(); ii++) {
					if ((selflags & 1L << ii) != 0L)
						sel[nn++] = ii;
				}
			}
			int indices[] = new int[nn];
			System.arraycopy(sel, 0, indices, 0, nn);
			thelist.setSelection(indices);
			return;
		}

		// Single selection defaults to item number 1 when no branch below sets another.
		long index = 1L;
		// A character scalar selects the item whose text matches the bound value.
		if (boundToCharacter()) {
			Value bounditemval = getBoundValue();
			String sel[] = new String[1];
			sel[0] = bounditemval.toConcatString(getApp());
			thelist.setSelection(sel);
			return;
		}

		// Only the first non-empty element selects an item; the rest are ignored.
		if (boundToCharArray()) {
			DynamicArray arr = (DynamicArray) bounditem;
			Iterator iter = arr.iterator();
			while (iter.hasNext()) {
				Value val = (Value) iter.next();
				String valstr = val.toConcatString(getApp());
				if (valstr != null && valstr.length() > 0) {
					String sel[] = new String[1];
					sel[0] = valstr;
					thelist.setSelection(sel);
					break;
				}
			}
			return;
		}

		// A numeric scalar is read as a 1-based item number.
		if (boundToNumeric()) {
			BigintValue intvar = new BigintItem("intvar",
					-2, "B;");
			com.ibm.javart.operations.Assign.run(getApp(), intvar, bounditem);
			index = intvar.getValue();
		} else if (boundToBooleanArray()) {
			BooleanArray barr = (BooleanArray) bounditem;
			for (int ii = 1; ii <= barr.size(); ii++) {
				BooleanValue bv = barr.getElement(getApp(), ii);
				if (bv.getValue()) {
					index = ii;
					break;
				}
			}
		} else if (boundToNumericArray()) {
			DynamicArray darr = (DynamicArray) bounditem;
			// only the first element determines the selection
			if (darr.size() > 0) {
				Iterator iter = darr.iterator();
				Value val = (Value) iter.next();
				BigintValue intvar = new BigintItem("intvar",
						-2, "B;");
				com.ibm.javart.operations.Assign.run(getApp(), intvar, val);
				index = intvar.getValue();
			}		
		}
		// An index < 1 or > itemcount falls back to the first item.
		if (index < 1 || index > thelist.getItemCount())
			index = 1;
		// Converts to 0-based; with 5 items, a bound 0 or 7 becomes 1 and selects item 0.
		thelist.setSelection((int) index - 1);
	} catch (JavartException e) {
	}

    }

    public void updateBoundValue() {
	if (thelist == null) {
	    return;
	}
	ConsoleSwtEmulator emu = this.getSwtEmulator();
	if (!emu.isDisplayThread()) {
		emu.getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				updateBoundValue();
			}
		});
		return;
	}
	Object bounditem = getBoundItem();
	try {
		if (isMultiSelect()) {
			// Indices are 0-based and come in SWT's order.
			int sel[] = thelist.getSelectionIndices();

			if (boundToCharArray()) {
				DynamicArray arr = (DynamicArray) bounditem;
				// The array is emptied from position 1 and then rebuilt with one element per
				// selected item.
				while (arr.size() > 0)
					arr.removeElement(getApp(), 1);
				for (int ii = 0; ii < sel.length; ii++) {
					String strvar = thelist.getItem(sel[ii]);
					Object obj = arr.makeNewElementObject(getApp());
					// Each element is appended first and then assigned the item text.
					arr.appendObject(getApp(), obj);
					com.ibm.javart.operations.Assign.run(getApp(), obj, strvar);
				}
				return;
			}

			if (boundToBooleanArray()) {
				BooleanArray arr = (BooleanArray) bounditem;
				// Every element is cleared before the selected ones are set, so stale true values
				// do not remain; index sel[ii] + 1 maps to the 1-based array.
				for (int ii = 1; ii <= arr.getSize(getApp()); ii++) {
					BooleanValue bv = arr.getElement(consolelist
							.program(), ii);
					if (bv != null)
						bv.setValue(false);
				}
				for (int ii = 0; ii < sel.length; ii++) {
					BooleanValue bv = arr.getElement(consolelist
							.program(), sel[ii] + 1);
					if (bv != null)
						bv.setValue(true);
				}
			} else if (boundToNumericArray()) {
				DynamicArray arr = (DynamicArray) bounditem;
				while (arr.size() > 0)
					arr.removeElement(getApp(), 1);
				IntValue intvar = new IntItem("intvar",
						-2, "I;");
				for (int ii = 0; ii < sel.length; ii++) {
					// Stores 1-based item numbers, so selected items 0 and 3 become [1, 4].
					intvar.setValue(sel[ii] + 1);
					Object obj = arr.makeNewElementObject(getApp());
					arr.appendObject(getApp(), obj);
					com.ibm.javart.operations.Assign.run(getApp(), obj, intvar);
				}
			} else if (boundToCharacter() || boundToNumeric()) {
				// each selected item sets its bit in the bound value
				long sel2 = 0L;
				// Selected items 0 and 2 give 1 | 4 = 5, the same mask that updateFromBoundValue
				// reads.
				for (int ii = 0; ii < sel.length; ii++)
					sel2 |= 1L << sel[ii];
				com.ibm.javart.operations.Assign.run(getApp(), bounditem, sel2);
			}
			return;
		}

		// getSelectionIndex gives -1 when nothing is selected, so index becomes 0 and strvar
		// becomes empty.
		int index = thelist.getSelectionIndex() + 1;
		String strvar = index > 0 ? thelist.getItem(index - 1) : "";
		if (boundToNumeric()) {
			// A numeric scalar receives the 1-based item number, or 0 when nothing is selected.
			com.ibm.javart.operations.Assign.run(getApp(), bounditem, index);
		} else if (boundToCharacter()) {
			com.ibm.javart.operations.Assign.run(getApp(), bounditem, strvar);
		} else if (boundToBooleanArray()) {
			BooleanArray arr = (BooleanArray) bounditem;
			for (int ii = 1; ii <= arr.getSize(getApp()); ii++) {
				BooleanValue bv = arr.getElement(
						consolelist.program(), ii);
				if (bv != null)
					bv.setValue(false);
			}
			// After all elements are cleared, only the element at the 1-based index is set.
			BooleanValue bv = arr.getElement(consolelist.program(),
					index);
			if (bv != null)
				bv.setValue(true);
		} else if (boundToNumericArray()) {
			// The numeric array is replaced by a single element holding the 1-based index.
			DynamicArray arr = (DynamicArray) bounditem;
			while (arr.size() > 0)
				arr.removeElement(getApp(), 1);
			IntValue intvar = new IntItem("intvar",
					-2, "I;");
			intvar.setValue(index);
			Object obj = arr.makeNewElementObject(getApp());
			arr.appendObject(getApp(), obj);
			com.ibm.javart.operations.Assign.run(getApp(), obj, intvar);
		} else if (boundToCharArray()) {
			// The character array is replaced by a single element holding the selected item's
			// text, or an empty string when nothing is selected.
			DynamicArray arr = (DynamicArray) bounditem;
			while (arr.size() > 0)
				arr.removeElement(getApp(), 1);
			Object obj = arr.makeNewElementObject(getApp());
			arr.appendObject(getApp(), obj);
			com.ibm.javart.operations.Assign.run(getApp(), obj, strvar);
		}
	} catch (JavartException e) {
	}
    }
}
