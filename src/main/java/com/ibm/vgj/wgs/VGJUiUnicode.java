package com.ibm.vgj.wgs;

/** VGJUiUnicode is the user interface variant of VGJUnicode. 
 *  This item type represents a Unicode type VagenGen Java item. */
public class VGJUiUnicode extends VGJUnicode implements VGJUiRecordItem {
   public static final String COPYRIGHT =
      "(C) Copyright IBM Corp. 1999, 2000";
   public static final String VERSION =
      "4.5";

   /**
    * Per-occurrence flag arrays are sized from this count; valid indexes run from 0 to _occurs -
    * 1, and a zero count leaves empty arrays.
    */
   private int _occurs = 0;
   private String _errorMessage[] = null;
   private boolean _isModified[] = null;
   private boolean _isSelected[] = null;

/** VGJUiUnicode constructor comment. */
public VGJUiUnicode(
   String iName,
   VGJApp iApp,
   VGJItemContainer iParent,
   int iLevel,
   int iOccurs,
   int iOccursOffset, 
   int iPhysicalOffset,
   int iLogicalOffset,
   int iLength) {

   super(iName,iApp,iParent,iLevel,iOccurs,
                 iOccursOffset,iPhysicalOffset,iLogicalOffset,iLength);

   // Set after the super call because setAttrClear sizes the arrays from it.
   _occurs = iOccurs;
   setAttrClear();
}
/** Clear any input error (first occurrence only) */
public void clearInputError(){
   clearInputError(0);
}
/** Clear any error message for this item */
public void clearInputError(int index){
   // An index outside 0 to _occurs - 1 throws ArrayIndexOutOfBoundsException.
   _errorMessage[index] = null;
}
/** get any error message for the first item occurrence. null means no error */
public String getErrorMessage(){
   return getErrorMessage(0);
}
/** get any error message for a specific occurrence of this item. null means no error */
public String getErrorMessage(int index) {
   return _errorMessage[index]; 
}
/** has any input error (first occurrence only) */
public boolean hasInputError(){
   return hasInputError(0);
}
/** has any input error */
public boolean hasInputError(int index){
   // Any non-null entry counts as an error, even the empty string stored by setInputError.
   if (_errorMessage[index] != null) return true;
   return false; 
}
/** whether any occurrence of this item has been modified. */
public boolean isAnyModified(){
   int numOccurs = 0;
   // If getOccurs fails, the count stays 0 and the method reports no modification.
   try{ numOccurs = getOccurs(); } catch (VGJResourceAccessException e) {}
   // Loops over getOccurs, not _occurs; a larger count would run past the arrays.
   for (int i=0;i<numOccurs;i++){
      if (_isModified[i]) return true;
   }
   return false; 
}
/** whether the first occurrence of this item has been modified. */
public boolean isModified(){
   return isModified(0);
}
/** whether a specific occurrence of this item has been modified. */
public boolean isModified(int index){
   return _isModified[index]; 
}
/** whether the first occurrence of this item has been selected */
public boolean isSelected(){
   return isSelected(0);
}
/** whether a specific occurrence of this item has been selected */
public boolean isSelected(int index){
   return _isSelected[index]; 
}
/** handle changes for a particular occurence of this itme.
 * @param changedIndex occurence (row) number changed (0 based) */
protected void itemChanged(int changedIndex) {
   super.itemChanged(changedIndex);
   // Every changed occurrence is also marked selected.
   setSelected(changedIndex,true);
}
/** Reset all attributes for this item */
public void setAttrClear() {
   // New arrays replace the old ones, so all flags and error marks for every occurrence are lost.
   _errorMessage = new String[_occurs];
   _isModified = new boolean[_occurs];
   _isSelected = new boolean[_occurs];
   for(int i=0;i<_occurs;i++){
      _errorMessage[i] = null;
      _isModified[i] = false;
      _isSelected[i] = false;
   }
}
/** set input error message for a specific occurrence */
public void setInputError(int index,String msgID, Object subs[]){
   // the message text is not built; an empty string marks the error
   _errorMessage[index] = new String();
}
/** set input error message (first occurrence) */
public void setInputError(String msgID, Object subs[]){
   setInputError(0,msgID,subs);
}
/** set an input value */
public void setInputValue(int index,String value) 
   throws VGJInvalidIndexException,
          VGJResourceAccessException,
          VGJUserOverflowException,
          VGJItemAssignmentException
{
   // Unlike the numeric items, the text is assigned directly with no number conversion.
   super.assign(index, value);
}
/** set modified flag */
public void setModified(int index,boolean b){
   _isModified[index] = b;
}
/** set modified flag (first occurrence) */
public void setModified(boolean b){
   setModified(0,b);
}
/** set selected status */
public void setSelected(int index, boolean b){
   _isSelected[index] = b;
}
/** set selected status (first occurence) (true/false) */
public void setSelected(boolean b){
   setSelected(0,b);
}
/** select ALL occurrences of this item. */
public void setSelectedAll(boolean b) 
   throws VGJResourceAccessException
{
   // A getOccurs failure is passed on to the caller here.
   int numOccurs = getOccurs();
   for (int i=0;i<numOccurs;i++){
      setSelected(i,b);
   }
}
}
