package com.ibm.javart.forms.common;

import com.ibm.javart.JavartException;

import java.awt.Point;
import java.io.Serializable;

/**
 * This class is where the implicitPostion and the visualPosition get to know
 * each other.
 */
public abstract class GenericCursorPos implements Serializable {

	private static final long serialVersionUID = 70L;

	//back references
	protected GenericEmulator emulator = null;

	//information about the implicit (logical) position
	protected GenericField field = null;
	/**
	 * -1 means no implicit position. It is set back to -1 whenever the cursor rests outside any
	 * field.
	 */
	protected int implicitoffset = -1;
	protected int celloffset = 0;
	
	//information about the visual (physical) position
	protected int visualRow = 1;
	protected int visualCol = 1;
	/**
	 * When true, the cursor spans visualCol and visualCol+1.
	 */
	protected boolean visualIswide = false;

	
	/**
	 * Construct an uninitialized virtual position.
	 */
	public GenericCursorPos(GenericEmulator emulator) {
		this.emulator = emulator;
	}
	
	/**
	 * Construct a cursor position from another object.
	 */
	public GenericCursorPos(GenericCursorPos copyix) {
		this( copyix.emulator );
		
		// The field reference is shared with the source, not duplicated.
		this.field = copyix.field;
		this.implicitoffset = copyix.implicitoffset;
		this.celloffset = copyix.celloffset;

		this.visualCol = copyix.visualCol;
		this.visualRow = copyix.visualRow;
		this.visualIswide = copyix.visualIswide;
	}

	
	/**
	 * Return a copy of this object.
	 */
	public GenericCursorPos copy() {
		return null;
	}
	
	
	/**
	 * @param curfield
	 */
	public void setCurrentField(GenericField curfield) {
		this.field = curfield;
	}

	
	public GenericField getField() {
		return field;
	}
	
	
	/**
	 * Get the X (col) and Y (row) values of the visual cursor position.
	 */
	public Point getVisualPosition() {
		return new Point(visualCol, visualRow);
	}
	
	
	/**
	 * finds out if the passed coordinates are equivalent to cursor 
	 * coordinates (even though they don't match exactly).
	 */
	public boolean isVisualCursorPos(int nRow, int nCol) { 
		// A wide cursor at (3,10) matches (3,10) and (3,11) but not (3,12).
		if (nRow != visualRow)
			return false;
		else if (nCol == visualCol)
			return true;
		else
			return visualIswide && (nCol == visualCol + 1);
	}
	
	
	/**
	 * Returns the implicit offset.
	 */
	public int getImplicitOffset() {
		return implicitoffset;
	}
	
	public boolean  isWideCursor() {
		return visualIswide;
	}
	
	

	/**
	 * Set the visual position.
	 * <p>This operation modifies the current field, the implicit position, and
	 * the visual position.</p>
	 */
	public void setVisualPosition(int row, int col) throws JavartException {
		// The old cursor is captured before any change so its rectangle can be repainted.
		Point oldcursor = getVisualPosition();
		boolean waswide = this.visualIswide;
		boolean isNewField = false;

		// The old field's push and reversal must be cleared before setCurrentField replaces it,
		// since afterwards this.field no longer refers to it. This only happens in bidi input when
		// the target cell belongs to a different field.
		if (field != null && emulator.isBidiInput() && emulator.getFieldAt(row, col) != field){
			isNewField = true;
			if (field.isPushOn()) 
				field.pushOff();
			if (field.isFieldReversed())
				field.setFieldReverse(false);
			
			int inputMode = emulator.getInputMode();
			// Clears input-mode bits 8 and 2 and keeps the rest, e.g. 0x1a becomes 0x10. Bit 8 is
			// set again further down only while the entered field is reversed.
			inputMode = (inputMode & ~0xa) ;
			emulator.setInputMode(inputMode);
			emulator.showVisualModeOperatorIndicators();
			
		}
		this.setCurrentField( emulator.getFieldAt(row, col) );
		if (this.field != null) {
			int ioffset = this.field.visualPositionToImplicitOffset(row, col);
			
			// setCurrentField already ran above, so setImplicitPosition sees no field change here
			// and takes its push-range branch; that is why the reversal rule for a newly entered
			// field is applied in this method instead.
			setImplicitPosition(field, ioffset);
			if (isNewField){
				// Bit 0x10 is set together with auto field reverse by GenericForm.setEmulator for
				// an RTL emulator. While it is on, an entered field is reversed according to
				// whether it is numeric; otherwise it is never reversed.
				if((emulator.getInputMode() & 0x10) != 0 ){
					if (emulator.isRTL())    //if global RTL making all numeric reversed and all alpha not reversed
						field.setFieldReverse(field.isNumeric()); 
					else	//	if global LTR making all alpha reversed and all numeric not reversed
						field.setFieldReverse(!field.isNumeric()) ;
				} else{
					field.setFieldReverse(false);
				}
			}
			if (emulator.isBidiInput()){
				int inpMode = emulator.getInputMode();
				if (field.isFieldReversed()){
					inpMode |= 8;
					emulator.setInputMode(inpMode);
				}
				emulator.showVisualModeOperatorIndicators();
			}
		}
		else {
			// The cell belongs to no field, so there is no implicit offset and the cursor is
			// narrow. The emulator is repainted here directly because updateVisualInfo is not
			// called on this path.
			this.visualRow = row;
			this.visualCol = col;
			this.implicitoffset = -1;
			this.visualIswide = false;
			emulator.setCursorRectangle(oldcursor, waswide,
					this.getVisualPosition(), this.visualIswide);
			emulator.invalidateCursor(oldcursor);
			emulator.invalidateCursor(this.getVisualPosition());
		}
	}
		
	
	/**
	 * Move to the specified field at the specified implicit offset.  
	 * <p>The field and the implicit offset will be changed, as well as the visual
	 * information which details the position information for that offset.</p>
	 */
	public void setImplicitPosition(GenericField field, int offset)
			throws JavartException {

		boolean newfield = false;

		if (emulator.isBidiInput() && this.field != null && this.field != field) {
			newfield = true;
			if (this.field.isPushOn() ) {
				this.field.pushOff();
			}
			if (this.field.isFieldReversed()) {
				this.field.setFieldReverse(false);
			}
			int inputMode = emulator.getInputMode();
			inputMode = (inputMode & ~0xa) ;
			emulator.setInputMode(inputMode);
			emulator.showVisualModeOperatorIndicators();
		}
		
		this.setCurrentField(field);
		
		this.implicitoffset = offset;
		// field must be non-null from here on, because it is dereferenced below.
		this.updateVisualInfo();
		
		if(!newfield){
			// Within the same field with push off, this return also skips the input-mode update at
			// the end.
			if (field.isPushOn() == false)
				return;
			
			// Leaving the push range ends push. In a normal field the range is [pushStart,
			// pushEnd), e.g. with start 2 and end 5, offsets 2..4 keep push and 5 ends it.
			// Reversed fields order positions with comparePositions instead.
			if ((field.isFieldReversed() == false && ( offset < field.getPushStart()  || offset >= field.getPushEnd()))|| 
					(field.isFieldReversed() && ( field.comparePositions(offset, field.getPushStart())> 0 || field.comparePositions(offset, field.getPushEnd()) <= 0))) { 
				
					field.pushOff();		
			}
			else if (field.getPosInPush() != offset){
				field.setPosInPush(offset);
				// Push is parked exactly when the new position equals the push start.
				if (offset != field.getPushStart())
					field.setPushParked(false);		
				else if (offset == field.getPushStart())
					field.setPushParked(true);
			}
		}
		else{
			if((emulator.getInputMode() & 0x10) != 0 ){
				if (emulator.isRTL())    //if global RTL making all numeric reversed and all alpha not reversed
					field.setFieldReverse(field.isNumeric()); 
				else	//	if global LTR making all alpha reversed and all numeric not reversed
					field.setFieldReverse(!field.isNumeric()) ;
			}else{
				field.setFieldReverse(false);
			}
		}
		
		int inpMode = emulator.getInputMode();
		if (field.isFieldReversed()){
			// Bit 8 is only ever added here. It is cleared when a field is left.
			inpMode |= 8;
		}
		emulator.setInputMode(inpMode);		
		emulator.showVisualModeOperatorIndicators();
	
	}
	
	
	/**
	 * sets the isWideCursor flag
	 */
	public void setIsWideCursor(boolean isWide) {
		visualIswide = isWide;
	}
	
	
	/**
	 * <p>This operation modifies the current field, the implicit offset, and
	 * the visual position.</p>
	 */
	public void updateVisualInfo() throws JavartException {
		Point oldcursor = getVisualPosition();
		boolean waswide = this.visualIswide;
	
		if (this.field != null) {
			Point vispos = this.field.currentImplicitOffsetToVisualPosition();
			this.visualRow = vispos.y;
			this.visualCol = vispos.x;
			this.visualIswide = this.field.implicitIsWide();
		}

		emulator.setCursorRectangle( oldcursor, waswide, getVisualPosition(), this.visualIswide );
		// Repaints the cells the old cursor covered, e.g. a wide cursor at (4,7) repaints columns
		// 7 and 8.
		emulator.invalidateCells( oldcursor.y, oldcursor.x, waswide ? 2 : 1 );
		emulator.invalidateCursor();
	}
	
	
	/**
	 * <p>This operation modifies the current field, the implicit offset, and
	 * the visual position.</p>
	 */
	public void updateImplicitInfo() throws JavartException {

		GenericField fld = emulator.getFieldAt(visualRow, visualCol);
		this.setCurrentField(fld);
		
		if (fld == null)
		{
			this.implicitoffset = -1;
			this.visualIswide = false;
			return;
		}
		
		// The column is snapped to the character's first column before it is mapped to an offset.
		this.visualCol = fld.adjustToFirstCharColumn(visualRow, visualCol);
		this.implicitoffset = fld.visualPositionToImplicitOffset(visualRow, visualCol);
		// The cursor is wide only for a valid offset (>= 0).
		this.visualIswide = (this.implicitoffset >= 0 && fld.implicitIsWide());
	}
	
		
	/**
	 * Move to the passed field.
	 */
	public void moveToField(GenericField newfield) throws JavartException {
		boolean isNewField = false;
		
		// Entering a field from no field in bidi input also counts as a new field, so the reversal
		// rule below applies.
		if (emulator.isBidiInput() && field != null && field != newfield) {
			isNewField = true;
			if (field.isPushOn() ) {
				field.pushOff();
			}
			if (field.isFieldReversed()) {
				field.setFieldReverse(false);
			}
			int inputMode = emulator.getInputMode();
			inputMode = (inputMode & ~0xa) ;
			emulator.setInputMode(inputMode);
			emulator.showVisualModeOperatorIndicators();
		}else if (emulator.isBidiInput() && field == null){
			isNewField = true;
		}
		
		// newfield must be non-null. The cursor enters it at implicit offset 0.
		this.setImplicitPosition(newfield, 0);
		
		if (isNewField){
			if((emulator.getInputMode() & 0x10) != 0 ){
				if (emulator.isRTL())    //if global RTL making all numeric reversed and all alpha not reversed
					newfield.setFieldReverse(newfield.isNumeric()); 
				else	//	if global LTR making all alpha reversed and all numeric not reversed
					newfield.setFieldReverse(!newfield.isNumeric()) ;
			} else{
				newfield.setFieldReverse(false);
			}
		}
		
		int inpMode = emulator.getInputMode();
		if (newfield.isFieldReversed()){
			inpMode |= 8;
		}
		emulator.setInputMode(inpMode);		
		if (emulator.isBidiInput()){
			emulator.showVisualModeOperatorIndicators();
		}
	}
	
	
	/**
	 * Advances the cursor position.
	 * <p>The implicit position is advanced.  This operation modifies the
	 * implicit position and the visual position, and notifies the emulator for
	 * document update and invalidation purposes.</p>
	 */
	public void advanceImplicitPosition(boolean iscursorkey) throws JavartException {

		if (this.field == null)
			return;

		int lastAction = emulator.checkLastAction();
		// A parked cursor in a reversed field unparks and jumps to the first offset of the last
		// line.
		if (field.isFieldReversed() && isParked()) {  
			unpark();
			setImplicitPosition(field, field.getLineOffset(field.getNumLines() - 1));
			if (emulator.getInsertMode() && field.getPushStart() == 0 && field.isPushParked() == false )  {
				field.setPushParked(true);
			}
			return;
		}
		// advanceAtEndOfField may move the cursor to another field or to none. The left field is
		// kept so its push and reversal can still be cleared when this.field ends up null.
		GenericField cpField = this.field;
		if ( this.atEndOfField() &&  emulator.advanceAtEndOfField(this.field, iscursorkey) ) {
			if (field != null ) {
				if (field.isPushParked())
					field.setPushParked(false);
			}
			else {
				if (cpField.isPushOn())
					cpField.pushOff();
				if (cpField.isFieldReversed())
					cpField.setFieldReverse(false);
			}
			return;
		}

		/* calculate the new offset */
		int newoffset;		// the new offset value
		int oldoffset;		// the old offset value
		newoffset = field.getImplicitOffset();
		oldoffset = newoffset;
		
		if (field.isPushOn() == false) {
			newoffset = field.getNextImplicitOffset(implicitoffset);
			if (field.isFieldReversed()) {
				// On line 0 of a reversed field, moving past the line end rings the bell and stays
				// put, e.g. line length 10 and newoffset 10.
				if (field.getCurrentLine() == 0 && newoffset > field.getLineLength(0) -1){
					emulator.bell();
					return;
				}
			}
		}
		// make sure the insert mode is correct
		else if ((realAction(lastAction) & 8) != 0) { // if the last key pressed was right
			newoffset = field.getNextImplicitOffset(implicitoffset);
			if (field.isFieldReversed() == false) { // if normal dir, field
				if (newoffset >= field.getPushEnd()) { // if the new offs is too far right, turn pushes off
					if (field.isPushParked() &&  emulator.getInsertMode() == false)
						newoffset = field.getImplicitOffset();
					if (newoffset > field.getPushEnd() || ( newoffset == field.getPushEnd() && emulator.getInsertMode() == false && field.isPushParked() == false) || emulator.getInsertMode())  
						field.pushOff();
					if (field.isPushParked())
						field.setPushParked(false);
				}
				else if ( newoffset  > field.getPushStart()  && field.isPushParked()  ) {
					if (emulator.getInsertMode() == false)
						newoffset = field.getImplicitOffset();
					else
						field.setPosInPush(newoffset);
					field.setPushParked(false);
				}
				else
					field.setPosInPush(newoffset);
			}
			else { // reversed field right advance
				if (newoffset == field.getPushStart()) {
					if (emulator.getInsertMode() )
						field.setPushParked(true);
				}
				else if ( field.comparePositions(newoffset, field.getPushStart()) > 0 || (oldoffset == field.getPushStart() && field.getLine(oldoffset)!=field.getLine(newoffset))) { // if the new offs is too far left, turn pushes off
					if (emulator.getInsertMode() || field.isPushParked()) {
						if   (field.isMultiLine() == false) {
							if (newoffset > field.getLength() - 1) {
								emulator.bell();
								return;
							}
						}	
						else if (field.getLine(field.getPushStart()) == 0 && field.getLine(oldoffset) == 0 && newoffset > field.getLineLength(0) - 1) { 
							emulator.bell();
							return;
						}
						field.pushOff();
					}
					else {
						// Not inserting and not parked: stay in place and park instead of leaving
						// the push range.
						newoffset = oldoffset;
						field.setPushParked(true);
					}
				}
				if (field.isPushOn())
					field.setPosInPush(newoffset);
			}
		}


		// In a reversed multi-line field, moving past the end of the current line goes to the
		// start of the previous line. For example, line 2 at offset 40 with length 20 sends offset
		// 60 to getLineOffset(1).
		if (newoffset != oldoffset) {
			if (field.isFieldReversed() && field.getCurrentLine() > 0) {
				int line = field.getCurrentLine();
				if ( newoffset >= ( field.getLineOffset(line) + field.getLineLength(line) ))  {
					newoffset = field.getLineOffset(line-1);
				}
			}
			setImplicitPosition(this.field, newoffset);
		}
		else 
			emulator.invalidateCursor(); // just invalidate, don't update
	}
	
	
	/**
	 * Move the cursor backwards by one character.
	 * <p>This moves the implicit position one character to the left, and 
	 * manages any push mode information.</p>
	 */
	public void retreatImplicitPosition() throws JavartException {

		if (this.field == null) {
			emulator.retreatAtStartOfField(null);
			return;
		}
		
		// In bidi input, a normal field whose push starts at 0 is parked on the first retreat.
		// Only the next retreat leaves the field.
		if (implicitoffset == 0) {
			if (emulator.isBidiInput() == true){
				if (field.isFieldReversed() == false && field.getPushStart() == 0 && field.isPushParked() == false){
					field.setPushParked(true);
					emulator.invalidateCursor();
					return;	
				} else if (!(field.isPushOn() && field.isCursorParked()) &&
						!(field.isMultiLine() && field.isLastLine())){ // if not parked push or multi-line field onto next field
					emulator.retreatAtStartOfField(field);
					return;
				}	
			} else{
				emulator.retreatAtStartOfField(field);
				return;
			}
		} else if (field.isFieldReversed() && field.isMultiLine() && field.isLastLine() && implicitoffset == (field.getLineOffset(field.getNumLines() - 1))) { // push next field onto this one
			emulator.retreatAtStartOfField(field);
			return;
		}	
			
		/* calculate the new offset */
		int newoffset;		// the new offset value
		int oldoffset;		// the old offset value
		newoffset = field.getImplicitOffset();
		oldoffset = newoffset;
		
		// A reversed, parked cursor cannot retreat further.
		if (field.isFieldReversed() && isParked()) {
			emulator.bell();
			return;
		}
		if (field.isPushOn() == false) {
			newoffset = field.getPreviousImplicitOffset(implicitoffset);
		}
		// make sure the insert mode is correct
		else {
			int lastAction = emulator.checkLastAction();
			if ((realAction(lastAction) & 4) != 0) { // if the last key pressed was left
				newoffset = field.getPreviousImplicitOffset(implicitoffset);										
				if (field.isFieldReversed() == false && newoffset < field.getPushStart() ||
						(field.isFieldReversed() && (field.comparePositions(newoffset, field.getPushEnd()) < 0))) { // if the new offset is too left, turn pushes off
					if (emulator.getInsertMode() == false && field.isPushParked() == false && field.isFieldReversed() == false) {
						newoffset = field.getImplicitOffset();
						field.setPushParked(true);
					}
					else if (field.isFieldReversed() && newoffset < 0){
						if (emulator.getInsertMode()) {
							field.setPushParked(false);
							park();
						}
						else if (field.isPushParked() == true) {
							newoffset = field.getImplicitOffset();
							field.setPushParked(false);
						}
						else {
							park();
						}
					}						
					else {								
						if (emulator.getInsertMode() == false && field.isPushParked() && field.isFieldReversed())
							newoffset = field.getImplicitOffset();
						field.pushOff();
					}
				}
				else {
					if (newoffset == field.getPushStart()) {
						field.setPosInPush(newoffset);
						if ( emulator.getInsertMode() )
							field.setPushParked(true);
					}

					else {
						if (field.isFieldReversed()) {
							if (field.getPushEnd() == newoffset && (( field.isPushParked() == false && emulator.getInsertMode() == false) || emulator.getInsertMode())){
								if (newoffset >= 0)
									field.pushOff();			        								
								else{
									park();
								}
							} else {
								if (field.isPushParked() && emulator.getInsertMode() == false)
									newoffset = field.getImplicitOffset();
							}
							field.setPushParked(false);		        	            
						}

						if (field.isPushOn())
							field.setPosInPush(newoffset);
					}
				}
			}
		}
		if (newoffset != oldoffset) {
			// In a reversed multi-line field, going before the current line's start lands on the
			// last offset of the next line. For example, a next line at offset 20 with length 20
			// gives 39.
			if (field.isFieldReversed() && field.isMultiLine() && field.isLastLine() == false && newoffset < field.getLineOffset(field.getCurrentLine())) { //if not at end of field go to the end of the corresponding line
					int newLine = field.getCurrentLine() + 1;
					newoffset = field.getLineOffset(newLine) + field.getLineLength( newLine) - 1;
					if (field.isPushOn())
						field.setPosInPush(newoffset);
					setImplicitPosition(this.field, newoffset);
			}
			else 
				if (field.isFieldReversed() == false || isParked() == false)
					setImplicitPosition( this.field, newoffset );
		}
		else 
			emulator.invalidateCursor(); // just invalidate, don't update
	}
	
	
	/**
	 * Move the cursor down
	 */
	public void down() throws JavartException {
	}
	
	
	/**
	 * Move the cursor up
	 */
	public void up() throws JavartException {
	}
	
	
	/**
	 * Move the cursor to the right
	 */
	public void right() throws JavartException {
		if( emulator.isBidiInput() == false ) {
			advanceImplicitPosition(true);
			return;
		}
		// The direction comes from realAction, so in RTL a right key can map to the left bit and
		// retreat.
		int lastAction  = realAction( emulator.checkLastAction() );
		if( ( lastAction & 4) != 0)
			retreatImplicitPosition();
		else	
			advanceImplicitPosition(true);
	}
	
	
	/**
	 * Move the cursor to the left
	 */
	public void left() throws JavartException{
		if( emulator.isBidiInput() == false) {
			retreatImplicitPosition();
			return;
		}
		int lastAction  = realAction(emulator.checkLastAction());
		if(( lastAction & 8) != 0)
				advanceImplicitPosition(true);
		else	
			retreatImplicitPosition();
	}

	 //  Cursor queries, logic, and actions
	
	
	/**
	 * Returns true if the cursor is at the end of the current field. 
	 */
	public boolean atEndOfField() throws JavartException {
		if (field == null)
			return false;
		// Bit 2 is tested on the raw action, not on the result of realAction.
		int lastAction = emulator.checkLastAction();
		if (field.isFieldReversed() == false) {
			// not the last implicit position
			if (this.implicitoffset != field.getLastImplicitOffset())
				return false;
			/* it is the last implicit position, but if there are wide chars
			 * and we're advancing and push mode is off, it's the first part
			 * of the wide char */
			if (this.implicitoffset == field.getLastImplicitOffset() && field.getPushStart() == this.implicitoffset) {
				// the last key pressed was not advance
				if ((lastAction & 2) == 0)
					return false;
				// not inserting and push is parked
				else if (emulator.getInsertMode() == false && this.field.isPushParked() == true)
					return false;
			}

			// see if the cursor appears in the last visual cell of the field
			Point lastvcell = field.getLastCell();
			int cursorwidth = (this.visualIswide ? 2 : 1);
			// The last cell counts when it lies under the cursor's width. For example, a wide
			// cursor at column 19 with the last cell at 20 gives 20-19=1<2.
			if (this.visualRow == lastvcell.y && lastvcell.x - this.visualCol >= 0 && lastvcell.x - this.visualCol < cursorwidth)
				return true;
	
			// Reversed fields never report being at the end.
			return ( field.isLastVisualCellEmpty() == false );
		}
		else
			return false;
	}
	
	
	/**
	 * Moves the cursor backwards by one character, and deletes the character
	 * at that position.  
	 * <p>This is a fairly complex operation, which manages the field offsets, 
	 * the visual position, and the document.  The push information is also
	 * managed.</p> 
	 */	
	public abstract void backspace() throws JavartException;
	

	/**
	 * Predicate that returns whether the cursor is parked at the push limit.
	 */
	public boolean isParked() throws JavartException {
		return false;		
	}


	/**
	 * Turns the PushOnReverse flag ON
	 */
	public void park() throws JavartException {
	}
	
	
	/**
	 * Turns the PushOnReverse flag OFF
	 */
	public void unpark() {
	}
	
	
	/**
	 * Returns a debug summary of the cursor information.
	 */
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append(visualRow +"," + visualCol);
		buf.append(","+ (visualIswide ? "wide" : "normal") +",");
		if (field != null) {
			buf.append(field.getName());
			buf.append(","+implicitoffset);
			buf.append(","+celloffset);
		}
		else {
			buf.append("null");
		}
		return buf.toString();
	}
	
	
	/**
	 * Maps the given action to the direction it really has, taking the
	 * orientation and a reversed field during backspace into account.
	 */
	protected int realAction (int action){

		boolean isRTL = false;
		boolean isFieldReversed = false;
		// Backspace is taken from the original action because the RTL mapping below replaces
		// result with 10 or 6.
		boolean isBcksp = (action & 0x20) != 0;
		int result= action;
		if ( field != null){
			// A form orientation of false is treated as right-to-left.
			isRTL = !field.getFormOrientation() ;
			isFieldReversed = field.isFieldReversed();
		} else {
			isRTL = emulator.isRTL();
		}
		// In RTL with bit 2 set, left and right swap while bit 2 is kept: 6 becomes 10, and 10
		// becomes 6.
		if ( isRTL && ( action & 2) != 0 ) {
			if ( (action & 4) != 0)
				result = 10;
			else if ( (action & 8) != 0)
				result = 6;
		}
		// On a reversed field during backspace, bits 4 and 8 swap again. For example, 0x26 in RTL
		// becomes 10, then 6.
		if (isFieldReversed & isBcksp)
		{
			if ( (result & 4) != 0)
				result = (result & ~4) | 8;
			else if ( (result & 8) != 0)
				result = (result & ~8) | 4;
		}
		return result;
	}

}
