/*
 * Builds the field tree for a table held in the data container that the context supplies. The
 * first high-level item becomes the single top-level array field, and each later item becomes an
 * array field child of it. createFieldsFrom builds the same shape but reuses fields from an
 * earlier build, looked up by item name and re-pointed with setup, and lets each child rebuild its
 * own subfields from the same table. Default handling treats any field named "table columns" as a
 * group that covers all of its children.
 */
package com.ibm.vgj.lang;

public class HptTablePart extends HptDataPart {
    public final static String COPYRIGHT = "(C) Copyright IBM Corp. 1999";

public HptTablePart(String aString, HptJavaContext aContext) {
	super();
	name = aString;
	context = aContext;
	context.addDataPart(this);
}

public void createFields() throws java.lang.Exception 
{
    // The list is reset first so a missing container or an empty item list leaves an empty list
    // rather than stale fields.
    fields( new java.util.Vector() );
	
	// the data container may not be available; leave the field list empty then
	if (dataContainer() == null) return;

	java.util.Enumeration items;
	items = dataContainer().getHighLevelItemList().elements();
	if (!items.hasMoreElements()) return;

	com.ibm.vgj.wgs.VGJDataItem tableColumns; 
	// Only the first high-level item becomes a top-level field; every later item is nested under
	// it.
	tableColumns = (com.ibm.vgj.wgs.VGJDataItem) items.nextElement();

	HptField tableColumnsField;
	// The part is both container and parent of the top field, while each later field gets the top
	// field as its parent.
	tableColumnsField = new HptArrayField(tableColumns.getName(), tableColumns, this, this);
	fields.addElement(tableColumnsField);
	tableColumnsField.fields( new java.util.Vector() );

	while (items.hasMoreElements()) {
		com.ibm.vgj.wgs.VGJDataItem item; 
		item = (com.ibm.vgj.wgs.VGJDataItem) items.nextElement();
		HptField field;
		field = new HptArrayField( item.getName(), item, this, tableColumnsField );
		tableColumnsField.fields().addElement( field );
	}
}
/**
 * @param oldFields java.util.Hashtable
 */
public void createFieldsFrom( java.util.Hashtable oldFields ) 
    throws java.lang.Exception
{
    fields( new java.util.Vector() );
    if (dataContainer() == null) return;

    java.util.Enumeration items;
    items = dataContainer().getHighLevelItemList().elements();

    if (!items.hasMoreElements()) return;

    com.ibm.vgj.wgs.VGJDataItem tableColumns; 
    tableColumns = (com.ibm.vgj.wgs.VGJDataItem) items.nextElement();

    HptField tableColumnsField;
    HptField oldField;

    // Lookup is by item name, so a name absent from oldFields gets a fresh field and a name found
    // keeps the same object, set up again for the new item.
    oldField = (HptField) oldFields.get(tableColumns.getName( ) );
    if (oldField == null) {
        tableColumnsField = new HptArrayField(tableColumns.getName(), tableColumns, this, this);
    } else {
   	    oldField.setup(tableColumns.getName(), tableColumns, this, this);
   	    tableColumnsField = oldField;
    }

    fields.addElement(tableColumnsField);
   	// Any children the reused top field had are dropped here and rebuilt from the current items
   	// only.
   	tableColumnsField.fields( new java.util.Vector() );

    while (items.hasMoreElements()) {
        com.ibm.vgj.wgs.VGJDataItem item; 
        item = (com.ibm.vgj.wgs.VGJDataItem) items.nextElement();
        HptField field;

        oldField = (HptField) oldFields.get(item.getName( ) );
        if (oldField == null) {
            field = new HptArrayField(item.getName(), item, this, tableColumnsField);
        } else {
   	        oldField.setup(item.getName(), item, this, tableColumnsField);
   	        field = oldField;
        }
        tableColumnsField.fields().addElement(field);
        // Each child rebuilds its own subfields from the same oldFields table; the top field gets
        // its children only from this loop.
        field.createFieldsFrom( oldFields );
    }
}
    /**
    * @return byte []
    */
    
    public byte [] getByteData() throws java.lang.Exception 
    {
       // The container is cast to VGJTable, so any other container type throws ClassCastException.
       return ((com.ibm.vgj.wgs.VGJTable )dataContainer()).getBytes (0);
    }
     /**
     * @return com.ibm.vgj.wgs.VGJItemContainer
     */
    public com.ibm.vgj.wgs.VGJItemContainer getDataContainerForDataPart()
       throws java.lang.Exception
  {
     return context().getDataContainerForTablePart(this);
  }
     /**
     * @return boolean
     */

    public boolean isHptTablePart () {
       return true;
    }
    /**
     * @return boolean
     */

    public boolean isTableColumns(HptField field)
    {
        // Exact, case-sensitive match on the field's name.
        if ("table columns".equals(field.name()))
            return true;
        else
        return false;
    }
         /**
         * @param bytes byte []
         *
         */

        public void setValue( byte [] bytes) throws java.lang.Exception 
        {
            ((com.ibm.vgj.wgs.VGJTable )dataContainer()).setFromBytes(bytes, 0);
        }

        public void setValueToDefault(HptField field, int anIndex) 
            throws java.lang.Exception 
        {
            java.util.Enumeration e;
            HptField aField;

            // For the group field, each child is reset at anIndex and the group itself is not
            // assigned.
            if (isTableColumns(field))
            {                    
                e = field.fields().elements();
                while (e.hasMoreElements()) {
                    aField = (HptField) e.nextElement();
                    aField.assignValueToDefault( anIndex );
                }
            }
            else
                field.assignValueToDefault(anIndex);
        }

        public boolean valueIsDefault( HptField field ) 
            throws java.lang.Exception 
        {
            java.util.Enumeration e;
            HptField aField;

            // True only when every child holds its default; a group with no children counts as
            // default.
            if ( isTableColumns( field ) ) {
                e = field.fields( ).elements( );
                while ( e.hasMoreElements( ) ) {
                    aField = (HptField) e.nextElement( );
                    if (aField.checkForDefaultValue() == false)
                        return false;
                }
                return true;
            }
            else
                return field.checkForDefaultValue();
        }
   
    }
