package com.ibm.vgj.wgs;

/**
 * VGJMatchValidTable implements in memory table for validation
 * where validation succeeds if the table contains a column value
 * with the data value in the item being validated.
 */
public abstract class VGJMatchValidTable extends VGJEditTable {
    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
    public static final String VERSION = "4.5";

    /**
     * Constructs a new VGJMatchValidTable with the specified name, number of items, and size.
     * Note that constructor itself does not fill the table with data, call one of the load methods
     * of the parent for that.
     *
     * @param newName table name. Must be unique.
     * @param pgm the application class (it should be subclass of VGJApp) this table belongs to. must NOT be null.
     * @param newNumItems number of data items.
     * @param newRowLen the length of a row (record) in the table.
     * @param doKeepAfterUse boolean indicating if this table is to be kept in memory after use. Controls setu activity.
     */
    protected VGJMatchValidTable(
        String newName,
        VGJApp pgm,
        int newNumItems,
        int newRowLen,
        boolean doKeepAfterUse) {

        //call the constructor in class VGJEditTable; 1 selects positive validation
        super(
            newName,
            pgm,
            newNumItems,
            newRowLen,
            doKeepAfterUse,
            (byte) 1);

    }

    /**
     * Return the string representation of this table.
     *
     * @return the string representation of this instance.
     */
    public String toString() {
        // The class tag is placed on its own line before the parent description.
        String newStr = "[VGJMatchValidTable]\n" + super.toString();

        return newStr;
    }

    /**
     * Validates a long value.
     * For this table, validation succeeds if the table contains a column value with the data value in the item being validated.
     *
     * @param targetVal the value to be validated.
     * @return boolean value indicating whether the value is valid.
     * @throws VGJDataFormatException if a data format error occurred while performing the operation.
     * @throws VGJItemCompareException  
     * @throws VGJResourceAccessException
     */
    public final boolean validateValue(long targetVal)
        throws
            VGJDataFormatException,
            VGJItemCompareException,
            VGJResourceAccessException {

        // The table is loaded on first validation, so an unloaded table is filled before the
        // lookup.
        if (isLoaded() == false)
            this.setup();

        // Valid only when the value appears in the first validation column, the opposite of
        // VGJMatchInvalidTable.
        return super.findInColumn(firstValidationCol, targetVal);

    }

    /**
     * Validates a VGJBigNumber value.
     * For this table, validation succeeds if the table contains a column value with the data value in the item being validated.
     *
     * @param targetVal the value to be validated.
     * @return boolean value indicating whether the value is valid.
     * @throws VGJDataFormatException if a data format error occurred while performing the operation.
     * @throws VGJItemCompareException  
     * @throws VGJResourceAccessException
     */

    public final boolean validateValue(VGJBigNumber targetVal)
        throws
            VGJDataFormatException,
            VGJItemCompareException,
            VGJResourceAccessException {

        // Same lazy load as the long overload.
        if (isLoaded() == false)
            this.setup();

        // Found means valid.
        return super.findInColumn(firstValidationCol, targetVal);
    }

    /**
     * Validates a string value.
     * For this table, validation succeeds if the table contains a column value with the data value in the item being validated.
     *
     * @param targetVal the value to be validated.
     * @return boolean value indicating whether the value is valid.
     * @throws VGJDataFormatException if a data format error occurred while performing the operation.
     * @throws VGJItemCompareException  
     * @throws VGJResourceAccessException
     */

    public final boolean validateValue(String targetVal)
        throws
            VGJDataFormatException,
            VGJItemCompareException,
            VGJResourceAccessException {

        // Same lazy load as the long overload.
        if (isLoaded() == false)
            this.setup();

        // Found means valid.
        return super.findInColumn(firstValidationCol, targetVal);
    }
}
