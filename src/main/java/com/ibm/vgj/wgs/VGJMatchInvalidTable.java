package com.ibm.vgj.wgs;

/**
 * VGJMatchInvalidTable implements in memory table for validation
 * where validation succeeds if the table does not contain a column value
 * with the data value in the item being validated.
 */
public abstract class VGJMatchInvalidTable extends VGJEditTable {
    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
    public static final String VERSION = "4.5";

    /**
     * Constructs a new VGJMatchInvalidTable with the specified name, number of items, and size.
     * Note that constructor itself does not fill the table with data, call one of the load methods
     * of the parent for that.
     *
     * @param newName table name. Must be unique.
     * @param pgm the application class (it should be subclass of VGJApp) this table belongs to. must NOT be null.
     * @param newNumItems number of data items.
     * @param newRowLen the length of a row (record) in the table.
     * @param doKeepAfterUse boolean indicating if this table is to be kept in memory after use. Controls setu activity.
     */

    protected VGJMatchInvalidTable(
        String newName,
        VGJApp pgm,
        int newNumItems,
        int newRowLen,
        boolean doKeepAfterUse) {

        //call the constructor in class VGJEditTable; 2 selects negative validation
        super(
            newName,
            pgm,
            newNumItems,
            newRowLen,
            doKeepAfterUse,
            (byte) 2);

    }

    /**
     * Return the string representation of this table.
     *
     * @return the string representation of this instance.
     */
    public String toString() {
        // The class tag is placed on its own line before the parent description.
        String newStr = "[VGJMatchInvalidTable]\n" + super.toString();

        return newStr;
    }

    /**
     * Validates a long value.
     * For this table, validation succeeds if the table does not contain a column value with the data value in the item being validated.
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

        // The table is loaded on first validation, so a caller does not have to call a load method
        // before validating.
        if (isLoaded() == false)
            this.setup();

        // The result is inverted: a value found in the first validation column is invalid, and a
        // value not found is valid.
        return !(super.findInColumn(firstValidationCol, targetVal));

    }

    /**
     * Validates a VGJBigNumber value.
     * For this table, validation succeeds if the table does not contain a column value with the data value in the item being validated.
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

        // Found means invalid, the same as the long overload.
        return !(super.findInColumn(firstValidationCol, targetVal));
    }

    /**
     * Validates a string value.
     * For this table, validation succeeds if the table does not contain a column value with the data value in the item being validated.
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

        // Found means invalid. Whether an empty or null string matches any row depends on
        // findInColumn.
        return !(super.findInColumn(firstValidationCol, targetVal));
    }
}
