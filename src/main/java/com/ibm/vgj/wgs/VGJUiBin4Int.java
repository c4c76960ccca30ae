package com.ibm.vgj.wgs;

/**
 * BIN(4) TYPE INTEGER data type.
 * 
 */
public class VGJUiBin4Int extends VGJBin4Int implements VGJUiRecordItem {

    /**
     * Copyright notice
     */
    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
    /**
     * Software Version Identifier
     */
    public static final String VERSION = "4.5";

    /**
     * _occurs fixes the length of the three per-occurrence arrays. Valid occNum values are 0 to
     * _occurs-1; anything outside that range throws ArrayIndexOutOfBoundsException.
     */
    private int _occurs = 0;
    private String _errorMessage[] = null;
    private boolean _isModified[] = null;
    private boolean _isSelected[] = null;

    public VGJUiBin4Int(String inputName, VGJApp inputApplication, VGJItemContainer inputParent,
                        int inputLevel, int inputOccurs, int inputOccursOffset, int inputPhysicalOffset,
                        int inputLogicalOffset) {
        super(inputName, inputApplication, inputParent, inputLevel, inputOccurs, inputOccursOffset,
                inputPhysicalOffset, inputLogicalOffset);
        _occurs = inputOccurs;
        // The arrays must exist before any flag or error accessor is called, so they are built
        // here right after the base constructor.
        setAttrClear();
    }

    /**
     * clear input error field (first occurrence)
     */
    public void clearInputError() {
        clearInputError(0);
    }

    /**
     * clear input error field
     */
    public void clearInputError(int occNum) {
        _errorMessage[occNum] = null;
    }

    /**
     * get text of error message
     */
    public java.lang.String getErrorMessage() {
        return getErrorMessage(0);
    }

    /**
     * get text of error message
     */
    public java.lang.String getErrorMessage(int occNum) {
        return _errorMessage[occNum];
    }

    /**
     * test for existence of error message
     */
    public boolean hasInputError() {
        return hasInputError(0);
    }

    /**
     * test for existence of error message
     */
    public boolean hasInputError(int occNum) {
        // Any non-null message counts as an error, including an empty string.
        if (_errorMessage[occNum] != null) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Check for Modified flag true in any occurrence.
     */
    public boolean isAnyModified() {
        int i = 0;
        int occurs = 0;

        try {
            // If getOccurs fails, occurs stays 0 and the method returns false.
            occurs = getOccurs();
        }
        catch (VGJResourceAccessException e) {
            // nop
            }

        // The loop bound comes from getOccurs(), while the array is sized by _occurs. The loop
        // returns at the first modified occurrence.
        while (i < occurs) {
            if (_isModified[i++]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check for (1st) occurrence modified.
     */
    public boolean isModified() {
        return isModified(0);
    }

    /**
     * Check for occurrence modified.
     */
    public boolean isModified(int occNum) {
        return _isModified[occNum];
    }

    /**
     * Check for (1st) occurrence selected.
     */
    public boolean isSelected() {
        return isSelected(0);
    }

    /**
     * Check for occurrence selected.
     */
    public boolean isSelected(int occNum) {
        return _isSelected[occNum];
    }

    protected void itemChanged(int occNum) {
        // After the base handling, a changed occurrence is marked selected. Its modified flag is
        // left as it was.
        super.itemChanged(occNum);
        setSelected(occNum, true);
    }

    public void setAttrClear() {
        // This replaces all three arrays, discarding every flag and message. The loop below only
        // restates the Java defaults.
        _errorMessage = new String[_occurs];
        _isModified = new boolean[_occurs];
        _isSelected = new boolean[_occurs];
        for (int i = 0; i < _occurs; i++) {
            _errorMessage[i] = null;
            _isModified[i] = false;
            _isSelected[i] = false;
        }
    }

    /**
     * set input error field.
     */
    public void setInputError(int occNum, String messageID, Object[] messageData) {
        // This method is not implemented yet.
        _errorMessage[occNum] = new String();
    }

    /**
     * set input error field.
     */
    public void setInputError(String messageID, Object[] messageData) {
        setInputError(0, messageID, messageData);
    }

    /**
     * set input value.
     */
    public void setInputValue(int occNum, String value)
                                                       throws VGJInvalidIndexException,
                                                       VGJResourceAccessException,
                                                       VGJUserOverflowException,
                                                       VGJItemAssignmentException {
        // The string is converted to a number and assigned through the base class, which may throw
        // index, overflow or assignment exceptions.
        super.assign(occNum, VGJUtil.toVGJBigNumber(value));

    }

    /**
     * set modified flag (first occurrence).
     */
    public void setModified(boolean t) {
        setModified(0, t);
    }

    /**
     * set modified flag.
     */
    public void setModified(int occNum, boolean t) {
        _isModified[occNum] = t;
    }

    /**
     * set selected flag (first occurrence).
     */
    public void setSelected(boolean t) {
        setSelected(0, t);
    }

    /**
     * set selected flag.
     */
    public void setSelected(int occNum, boolean t) {
        _isSelected[occNum] = t;
    }

    /**
     * set selected flag for every occurrence.
     */
    public void setSelectedAll(boolean t)
                                         throws VGJResourceAccessException {

        // A getOccurs failure propagates before any flag is changed.
        int occurs = getOccurs();

        for (int i = 0; i < occurs; ++i) {
            setSelected(i, t);
        }

    }
}
