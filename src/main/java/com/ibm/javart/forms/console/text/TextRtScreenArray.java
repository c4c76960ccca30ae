/*
 * Renders a screen array in the text console. materialize first scrolls so the current array row
 * is on screen; if a rebuild is needed, it re-renders each flagged screen row field by field and
 * merges the fields' text runs into a shared list, which rebuildDisplay later adds to the form's
 * window. The current row gets the select attribute only while an open UI command is still
 * running.
 */
package com.ibm.javart.forms.console.text;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.forms.common.KeyObject;
import com.ibm.javart.forms.common.TextRun;
import com.ibm.javart.forms.console.RtConsoleField;
import com.ibm.javart.forms.console.RtConsoleForm;
import com.ibm.javart.forms.console.RtScreenArray;

import egl.ui.console.EzeWindow;
import egl.ui.console.OpenuiOptions;

import java.util.ArrayList;
import java.util.List;

public class TextRtScreenArray extends RtScreenArray {
	
	private static final long serialVersionUID = 70L;
	
	/**
	 * Filled by materialize and read by rebuildDisplay; it is cleared on each rebuild, so it holds
	 * runs only for rows rebuilt in the last pass.
	 */
	private ArrayList runs = new ArrayList();

	public TextRtScreenArray(RtConsoleForm form, String name, List screenArrayFields, DynamicArray recordArray, OpenuiOptions opts) throws JavartException {
		super(form, name, screenArrayFields, recordArray, opts);
	}
	
	@Override
	protected void materialize() throws JavartException {
		
		// scroll if currentRow is off-screen
		scrollToShowRow(getCurrentArrayRow());
		
		if (!needsRebuild()) {
			return;
		}
		
		// rebuild the text runs of every screen row that needs it
		runs.clear();
		for (int srow = 0; srow < getNumScreenRows(); ++srow) {
			if (rowNeedsRebuild(srow)) {
				// Maps a screen row to an array row: screen row 2 with first visible row 10 gives
				// array row 12.
				int prow = srow + getFirstVisibleRow();
				boolean hilite = false;
				if (getOpenuiCmd() != null && ! getOpenuiCmd().isTerminated()) {
					if (prow == getCurrentArrayRow()  &&  getSelectAttr() != null) {
						hilite = true;
					}
				}
				for (int scol = 0; scol < getNumScreenCols(); ++scol) {
					RtConsoleField field = getField(srow, scol);
					field.resetAttributes();
					if (hilite) {
						getConsoleLib().setAttributeOverride(getSelectAttr());
					} else {
						if (getAttr() != null) {
							getConsoleLib().setAttributeOverride(getAttr());
						}
					}
					field.initSubfields();
					field.materialize(true);
					field.refreshValue(true);
					TextRun.mergeTextRuns(runs, field.getRuns());
					// The override is set before the field is materialized and cleared here
					// afterwards, so it doesn't carry over to the next field.
					getConsoleLib().setAttributeOverride(null);
				}
			}
		}
		resetRebuildFlags();
	}

	@Override
	protected boolean letCurrentFieldHandleKey(KeyObject key) throws JavartException {

		RtConsoleField curfield = getCurrentField();
		if (curfield != null && curfield.processKeystroke(key)) {
			int status = curfield.getInputStatus();
			// The status is read and then reset to 1, so a move to the next field (2) or previous
			// field (3) happens only once per keystroke.
			curfield.setInputStatus(1);
			switch (status) {
				case 2: 
					nextField();
					break;
				case 3:
					prevField();
					break;
				default:  
					break;
			}
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Adds the collected text runs to the form's window.
	 */
	@Override
	protected void rebuildDisplay() throws JavartException {
		super.rebuildDisplay();
		EzeWindow window = getForm().getWindow();
		window.addTextRuns(runs);
	}
}
