package com.ibm.vgj.wgs;

import java.util.Properties;

/**
 * Contains an EGL record from a relative file.
 * This class is extended with a subclass
 * for each relative file in the program. A subclass has elements for each field
 * in the file's record.
 * Programmers do not normally invoke members of this class or its subclasses directly.
 *
 */
public class VGJRelativeFileRecord extends VGJFileRecord
{
    public static final String COPYRIGHT =
        "(C) Copyright Northwind Software 1999, 2000";
    public static final String VERSION = "4.5";

    /**
     * Stays null until setup is called with a record ID item.
     */
    VGJNumericItem recordIDItem = null;

    /**
     * VGJRelativeFileRecord constructor.
     *
     * @param name a String which identifies this
     * @param pgm the VGJApp that contains this record
     * @param numItems an integer containing the number of top-level VGJDataItems in this
     * @param logicalSize an integer containing the logical size of this record
     * @param fileName a String containing the logical name of the file
     */
    protected VGJRelativeFileRecord(
        String name,
        VGJApp pgm,
        int numItems,
        int logicalSize,
        String fileName)
    {
        super(name, pgm, numItems, logicalSize, fileName);
    }

    /**
     * Add operation; does nothing for relative files.
     *
     */
    public void add()
    {
    }

    /**
     * Relative files are not created; returns null.
     */
    @Override
    VGJFile createFile(VGJFileIODriverFactory factory, Properties resourceAssociations)
        throws VGJException
    {
        // Callers receive null and must handle having no file object.
        return null;
    }

    /**
     * Delete operation; does nothing for relative files.
     *
     * For internal use.
     */
    public void delete()
    {
    }

    /**
     * No driver is provided for relative files; returns null.
     * For internal use.
     * @return null
     */
    protected VGJFileIODriver getDriver() throws VGJResourceAccessException
    {
        return null;
    }

    /**
     * No file object is provided for relative files; returns null.
     */
    @Override
    protected VGJFile getFile() throws VGJResourceAccessException
    {
        return null;
    }

    /**
     * Inquiry operation; does nothing for relative files.
     *
     */
    public void inquiry()
    {
    }

    /**
     * Replace operation; does nothing for relative files.
     *
     */
    public void replace()
    {
    }

    /**
     * Scan operation; does nothing for relative files.
     *
     * For internal use.
     */
    public void scan()
    {
    }

    /**
     * Set up this record to contain data which represents a relative record
     * file.
     *
     * @param physicalSize a int containing the physical size of this record.
     * @param recIDItem a numeric item containing the record ID
     * For internal use.
     */
    public void setup(int physicalSize, VGJNumericItem recIDItem)
    {
        super.setup(physicalSize);

        // The item is stored after super.setup, and the record does not read it itself.
        this.recordIDItem = recIDItem;
    }

    /**
     * Update operation; does nothing for relative files.
     *
     */
    public void update()
    {
    }
}
