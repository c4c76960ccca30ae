package com.ibm.vgj.wgs;

import java.util.Enumeration;
import java.util.Vector;

/** VGJUiRecord is the user interface variant of VGJWorkingStorageRecord. */
abstract public class VGJUiRecord extends VGJWorkingStorageRecord {
   public final static String COPYRIGHT =
      "(C) Copyright IBM Corp. 1999, 2000";
   public final static String VERSION =
      "4.5";

   /**
    * Only stored and read back here; nothing in this class sets it on its own.
    */
   private boolean conversedAlready = false;
   private boolean error = false;

/** VGJUiRecord constructor comment. */
protected VGJUiRecord(
  String newName,
  VGJApp pgm,
  int newNum,
  int newLogicalSize,
  boolean newLocality) {
   // newLocality is accepted but not passed on or stored.
   super(newName,pgm,newNum,newLogicalSize);
}
/** call setSelectedAll(false) on all items of all occurrences */
protected void clearAllSelected(){
   Enumeration e = super.getItemList().elements();
   VGJUiRecordItem item;
   while (e.hasMoreElements()){
      // Every entry in the item list must implement VGJUiRecordItem, or the cast throws
      // ClassCastException.
      item = (VGJUiRecordItem) e.nextElement();
      try{
         // A failure on one item is ignored so the remaining items are still cleared.
         item.setSelectedAll(false);
      }
      catch (VGJResourceAccessException vgj){
      }
   }
}
/** returns the internal data of this record. */
public VGJInternalData getData() {
    return super.getData();
}
/** Always returns 0. */
public int getHashCode() {
    return 0;
}
/** Builds a Vector of items to input */
abstract public Vector getInputItemList();
public boolean hasError() {
   return error;
}
/** Checks if an item has been modified */
public boolean isAnyModified(){
   // Returns on the first modified item, so later items are not checked.
   Enumeration items = getItemList().elements();
   VGJUiRecordItem item;
   while (items.hasMoreElements()){
      item = (VGJUiRecordItem) items.nextElement();
      if (item.isAnyModified()){
         return true;
      }
   }
   return false;
}
public void setConversedAlready(boolean newConversedAlready) {
    conversedAlready = newConversedAlready;
}
public void setError(boolean newError) {
    error = newError;
}
/** set the initial values of this working storage section. A
 * default implementation is provided that does nothing. Subclasses can
 * optionally override this method to set whatever initial values they wish
 * to have available. */
public void setInitialValues() throws VGJException {
}
/** sets up the record with the given size, then clears the selected
 * flags of all items.
 * @param size set the record physical size */
protected void setUp(int size) {
   // Selection is cleared after setup, so the record starts with no item selected.
   setup(size);
   clearAllSelected();
}
/** Returns true if the record has already been conversed. */
public boolean wasConversedAlready() {
    return conversedAlready;
}
}
