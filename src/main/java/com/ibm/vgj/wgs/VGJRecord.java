package com.ibm.vgj.wgs;

import java.util.Vector;

/**
 * Superclass for all VGJ record classes.
 * For each program record (working storage, linkage, and file) VGJ Java code generation
 * produces a subclass of this, which supports the fields in the
 * record and provides for get/set of record data in native format.
 * Programmers do not normally invoke members of this class directly.
 *
 */
public abstract class VGJRecord extends VGJItemContainer implements com.ibm.vgj.cso.CSOParameter
{
    public static final String COPYRIGHT =
        "(C) Copyright Northwind Software 1999";
    public static final String VERSION = "4.0";

    /**
     * Logical size is what getBytes allocates and what the descriptor header reports; item offsets
     * are laid out within it.
     */
    private int logicalSize;	// may differ from physical size (e.g. struct records)
    /**
     * Built lazily by getDescription and cached until resetDescriptor clears it; null means it has
     * not been built yet.
     */
    protected byte[] descriptor;
    /**
     * Once true, mutate returns at once, so the data is rebuilt at most once per record.
     */
    private boolean isMutant;
    private boolean isLocal = false;

    /**
    * VGJRecord constructor.
    * @param name a String which identifies this
    * @param pgm the VGJApp that contains this record
    * @param newNum an integer which identifies this record's position with
    *                  respect to others in its owner
    * @param newLogicalSize an integer containing the logical size of this
    *                  record
    */
    protected VGJRecord(String name, VGJApp pgm, int newNum, int newLogicalSize)
    {
        super(name, pgm, newNum);
        logicalSize = newLogicalSize;
        descriptor = null;
        isMutant = false;
        isLocal = false;
    }

    /**
     * Hook for subclasses to adjust the descriptor item count; the base
     * class leaves it unchanged.
     *
     * @param itemCount      the number of VGJDataItems in the top-level
     *                       record.
     * @return               the value passed in <I>itemCount</I>.
     * For internal use.
     */
    protected int adjustDescriptorItemCount(int itemCount)
    {
        return itemCount;
    }

    /**
     * Build a byte array which describes the layout of the specified
     * VGJRecord.
     *
     * @param byteOrder        a constant which denotes the byte order
     *                         of the descriptor (see the CSOConstants
     *                         class).
     * @param curOffset        the offset in the descriptor byte array
     *                         at which to insert the data
     *
     * @return                 the value passed in <I>curOffset</I>
     *                         adjusted by the length of the data
     *                         inserted by this method.
     * For internal use.
     */
    protected int buildDescriptor(int byteOrder, int curOffset)
    {
        boolean inCmOcc = false;
        int totalLength = 0;
        int cmOccOffset = 0;
        int cmOccLength = 0;
        short numCmOccItems = 0;

        // Taken from an overridable hook so that subclasses can mark array starts with a different
        // byte.
        byte cmOccInd = this.getCmOccIndicator();
        inCmOcc = false;

        // This walk must mirror getDescriptorLength exactly; any entry written here and not
        // counted there overruns the array sized from it.
        for (java.util.Enumeration e = super.getItemList().elements(); e.hasMoreElements();)
        {
            try
            {
                VGJDataItem vgjDi = (VGJDataItem) e.nextElement();
                int itemLength = vgjDi.getLengthInBytes();
                // Only the first array met is opened as a group; an OCCURS item found while a
                // group is open is treated as a plain member.
                if (vgjDi.getOccurs() > 1 && !inCmOcc)
                {
                    descriptor[curOffset++] = cmOccInd; // Start of a common array?
                    // A simple array is a group of one item: the count is written as 1, followed
                    // by the occurs value and that item's own entry.
                    if (vgjDi.isLowLevel())
                    {
                        com.ibm.vgj.cso.CSOIntConverter.get2Bytes(1, byteOrder, descriptor, curOffset);
                        curOffset += 2;
                        com.ibm.vgj.cso.CSOIntConverter.get2Bytes(vgjDi.getOccurs(), byteOrder, descriptor, curOffset);
                        curOffset += 2;
                        curOffset = buildDescriptorFor(vgjDi, byteOrder, curOffset);
                        continue;
                    }
                    // The member count is not known yet, so two bytes are reserved here and filled
                    // in once the members add up to the group length.
                    cmOccOffset = curOffset;
                    curOffset += 2;
                    com.ibm.vgj.cso.CSOIntConverter.get2Bytes(vgjDi.getOccurs(), byteOrder, descriptor, curOffset);
                    curOffset += 2;
                    inCmOcc = true;
                    numCmOccItems = 0;
                    totalLength = 0;
                    // The group ends after its low-level members reach the group item's length;
                    // for example a 10-byte group with members of 4 and 6 bytes closes after the
                    // second member and writes a count of 2.
                    cmOccLength = itemLength;
                    continue;
                }
                // Check if at end of OCCURS or not in OCCURS
                if (vgjDi.isLowLevel())
                {
                    curOffset = buildDescriptorFor(vgjDi, byteOrder, curOffset);
                    if (inCmOcc)
                    {
                        totalLength += itemLength;
                        numCmOccItems++;
                        if (totalLength >= cmOccLength)
                        {
                            inCmOcc = false;
                            com.ibm.vgj.cso.CSOIntConverter.get2Bytes(numCmOccItems, byteOrder, descriptor, cmOccOffset);
                        }
                    }
                }
            }
            catch (VGJResourceAccessException e1) {}
        }

        // The caller writes the end marker at the offset returned here.
        return curOffset;
    }

    /**
     * Build a descriptor for a single item.
     *
     * @param item                a VGJDataItem for which to build a descriptor.
     * @param byteOrder        a constant which denotes the byte order
     *                         of the descriptor (see the CSOConstants
     *                         class).
     * @param curOffset        the offset in the descriptor byte array at
     *                         which to insert the data.
     *
     * @return                 the value passed in <I>curOffset</I>
     *                         adjusted by the length of the data
     *                         inserted by this method.
     * For internal use.
     */
    protected int buildDescriptorFor(VGJDataItem item, int byteOrder, int curOffset)
    {
        // Each item entry takes 3 bytes, a type byte and a 2-byte length, which is the per-item
        // size assumed by getDescriptorLength.
        descriptor[curOffset++] = item.getCSOType();
        com.ibm.vgj.cso.CSOIntConverter.get2Bytes(item.getLengthInBytes(), byteOrder, descriptor, curOffset);
        curOffset += 2;

        return curOffset;
    }

    /**
     * Get a byte array containing data in native format from this record.
     *
     * @param byteOrder     a constant which denotes the byte order
     *                      of the data to be inserted into <I>dataOut</I>
     *                      (see the CSOConstants class).
     *
     * @return              a byte array containing the data.
     * For internal use.
     */
    public byte[] getBytes(int byteOrder)
    {
        byte[] dataOut = null;
        try
        {
            // A null encoding takes the no-translation path, so the encoding exception caught
            // below cannot come from it; the result is never null.
            dataOut = getBytes(byteOrder, null);
        }
        catch (java.io.UnsupportedEncodingException e) {}

        return dataOut;
    }

    /**
     * Get native format data from this record. An encoding starting with
     * "CSO " selects Unicode format.
     *
     * @param byteOrder     a constant which denotes the byte order
     *                      of the data to be inserted into <I>dataOut</I>
     *                      (see the CSOConstants class).
     *
     * @param encoding      name of the JVM encoding scheme to translate to
     *                      (null indicates no translation)
     *
     * @return              a byte array containing the data.
     *
     * @exception java.io.UnsupportedEncodingException Encoding name is invalid or
     *                      not supported by the JVM.
     * For internal use.
     */
    public byte[] getBytes(int byteOrder, String encoding)
        throws java.io.UnsupportedEncodingException
    {
        // The "CSO " prefix selects a different layout in which CHA and MIX fields take twice
        // their byte length.
        if (encoding != null && encoding.startsWith("CSO "))
            return getUnicodeBytes(byteOrder, encoding);

        // Output always has the logical size; only low-level items are copied, so group items
        // contribute no bytes of their own.
        byte[] dataOut = new byte[logicalSize];

        for (java.util.Enumeration e = super.getItemList().elements(); e.hasMoreElements();)
        {
            VGJDataItem vgjDi = (VGJDataItem) e.nextElement();
            if (vgjDi.isLowLevel())
                getBytesFor(
                    vgjDi,
                    byteOrder,
                    encoding,
                    dataOut,
                    vgjDi.getLogicalOffset() - getItemPrefixLength(),
                    vgjDi.getOccursOffset());
        }

        return dataOut;
    }

    /**
     * Get a byte array which contains native format data from the
     * specified data item.
     *
     * @param item                  a VGJDataItem from which to extract data.
     * @param byteOrder             a constant which denotes the byte order
     *                              of the data to be inserted into <I>dataOut</I>
     *                              (see the CSOConstants class).
     * @param encoding              name of the JVM encoding scheme to translate to
     *                              (null indicates no translation)
     * @param dataOut               the byte array into which data should be inserted.
     * @param curOffset             the offset in the dataOut byte array at
     *                              which to insert the data.
     * @param occursOffset          the offset from the beginning of the
     *                              VGJRecord to the first occurrence of data from which
     *                              the data should be obtained (this parameter is only
     *                              meaningful if VGJDataItem is part of an OCCURS).
     * @exception java.io.UnsupportedEncodingException Encoding name is invalid or
     *                              not supported by the JVM.
     *
     * For internal use.
     */
    public void getBytesFor(
        VGJDataItem item,
        int byteOrder,
        String encoding,
        byte[] dataOut,
        int curOffset,
        int occursOffset)
        throws java.io.UnsupportedEncodingException
    {
        try
        {
            if (encoding != null)
                item.getBytes(dataOut, curOffset, byteOrder, encoding, occursOffset);
            else
                item.getBytes(dataOut, curOffset, byteOrder, occursOffset);
        }
        catch (VGJResourceAccessException e) {};
    }

    protected byte getCmOccIndicator()
    {
        return -3;
    }

    /**
     * Build a byte array which describes the layout of this
     * record.
     *
     * @param byteOrder        a constant which denotes the byte order
     *                         of the descriptor (see the CSOConstants
     *                         class).
     * @return                 the descriptor as a byte array
     * For internal use.
     */
    public byte[] getDescription(int byteOrder)
    {
        // The descriptor is cached; the byteOrder of the first call is kept, and later calls get
        // the same bytes whatever order they pass.
        if (descriptor == null)
        {
            final byte DESC_REC = -13;
            final byte EOI = -1;

            // Layout: 1 tag byte, a 4-byte record length, the item and array entries, then one
            // end-marker byte.
            int totalBytes = this.getDescriptorLength();
            descriptor = new byte[totalBytes];
            descriptor[0] = DESC_REC;
            // add record length
            com.ibm.vgj.cso.CSOIntConverter.get4Bytes(logicalSize, byteOrder, descriptor, 1);
            // Item entries start after the tag byte and the 4-byte length, that is at offset 5.
            int offset = 5;

            offset = buildDescriptor(byteOrder, offset);

            // The end marker is written into the last byte reserved by getDescriptorLength.
            descriptor[offset] = EOI; // add EOI to end of buffer
        }

        return descriptor;
    }

    /**
    * Determine the number of bytes in the descriptor for this record.
    *
    * For internal use.
    */
    protected int getDescriptorLength()
    {
        int itemOccurs = 0;
        int numCmOcc = 0;
        int numItems = 0;

        boolean inCmOcc = false;

        int totalLength = 0;
        int cmOccLength = 0;

        for (java.util.Enumeration e = super.getItemList().elements(); e.hasMoreElements();)
        {
            VGJDataItem vgjDi = (VGJDataItem) e.nextElement();
            int itemLength = vgjDi.getLengthInBytes();
            try
            {
                // If this fails, itemOccurs keeps the value from the previous item instead of
                // being reset.
                itemOccurs = vgjDi.getOccurs();
            }
            catch (VGJResourceAccessException e1) {}
            if (itemOccurs > 1 && !inCmOcc)
            {
                numCmOcc++;
                // Count the array item itself if it is simple
                if (vgjDi.isLowLevel())
                    ++numItems;
                else // set up to check for end of array
                {
                    inCmOcc = true;
                    totalLength = 0;
                    cmOccLength = itemLength;
                }
                continue;
            }
            // Check if at end of OCCURS or not in OCCURS
            if (vgjDi.isLowLevel())
            {
                ++numItems;
                if (inCmOcc)
                {
                    totalLength += itemLength;
                    if (totalLength >= cmOccLength)
                        inCmOcc = false;
                }
            }
        }

        // Subclasses can change the count through this hook before the size is computed.
        numItems = adjustDescriptorItemCount(numItems);

        // Example: 4 items and 1 array give 1 + 12 + 5 + 5 = 23 bytes, that is header and end
        // marker, 3 per item, 5 per array header.
        return 1 + ( numItems * 3) + (numCmOcc * 5) + 5;
    }

    /**
    * Get the length of the prefix for each item within the record.
    * The base class returns zero.
    *
    * For internal use.
    */
    protected int getItemPrefixLength()
    {
        return 0;
    }

    /**
     * Get the number of bytes of data in this record.
     *
     * @return         the number of bytes of data contained in this record.
     * For internal use.
     */
    public int getLengthInBytes()
    {
        return logicalSize;
    }

    /**
     * Get the logical size of this record.
     *
     * @return         the logical size of this record in bytes.
     * For internal use.
     */
    protected int getLogicalSize()
    {
        return logicalSize;
    }

    /**
     * Get a byte array containing data in Unicode format from this record.
     *
     * @param byteOrder     a constant which denotes the byte order
     *                      of the data to be inserted into <I>dataOut</I>
     *                      (see the CSOConstants class).
     *
     * @param encoding      for CHA/MIX only; indicates Unicode conversion required.
     *                      specified as a CSO Unicode identifier.
     *
     * @return              a byte array containing the data.
     *
     * @exception java.io.UnsupportedEncodingException Encoding name is invalid or
     *                      not supported by the JVM.
     * For internal use.
     */
    private byte[] getUnicodeBytes(int byteOrder, String encoding)
        throws java.io.UnsupportedEncodingException
    {
        // To compute the length, multiply the length of CHA/MIX fields by two
        final Vector itemList = super.getItemList();
        // Starting from the logical size and adding each CHA/MIX length times occurs doubles the
        // space of those fields.
        int size = logicalSize;
        for (java.util.Enumeration e = itemList.elements(); e.hasMoreElements();)
        {
            try
            {
                VGJDataItem vgjDi = (VGJDataItem) e.nextElement();
                if (vgjDi.isLowLevel() && (vgjDi instanceof VGJCha || vgjDi instanceof VGJMix)) // do fast test first
                    size += vgjDi.getLengthInBytes() * vgjDi.getOccurs();
            }
            catch (VGJResourceAccessException e1) {}
        }
        byte[] dataOut = new byte[size];

        // While a group array is open, members are written one after another for the first
        // occurrence, and the whole array's extent is skipped once the last member is done.
        boolean inOverlayArray = false;
        int curOffset = 0;
        int overlayArrayEndOffset = 0;
        int arrayOccursOffset = 0;
        int numArrayMembers = 0;
        for (int i = 0; i < itemList.size(); i++)
        {
            VGJDataItem vgjDi = (VGJDataItem) itemList.elementAt(i);
            try
            {
                boolean isCHAorMIX = (vgjDi instanceof VGJCha || vgjDi instanceof VGJMix);
                if (vgjDi.isLowLevel())
                {
                    int occursOffset;
                    if (inOverlayArray)
                        occursOffset = arrayOccursOffset;
                    else
                    {
                        occursOffset = vgjDi.getOccursOffset();
                        // Outside a group the stride grows by one more item length because each
                        // double-width occurrence takes twice its bytes.
                        if (isCHAorMIX) // add size of first element of double byte data
                            occursOffset += vgjDi.getLengthInBytes();
                    }

                    getBytesFor(vgjDi, byteOrder, encoding, dataOut, curOffset, occursOffset);
                    int itemLength = vgjDi.getLengthInBytes();
                    if (isCHAorMIX) // adjust offset to next item
                        itemLength *= 2;
                    itemLength += getItemPrefixLength();

                    // adjust the offsets for each data item; reset offset if at end of array
                    if (inOverlayArray)
                    {
                        // After the last member, the offset jumps to the end of all occurrences
                        // rather than just past this member.
                        if (--numArrayMembers == 0)
                        {
                            curOffset = overlayArrayEndOffset;
                            inOverlayArray = false;
                        }
                        else
                            curOffset += itemLength;
                    }
                    else
                        curOffset += itemLength * vgjDi.getOccurs();
                }
                else if (!inOverlayArray && vgjDi.getOccurs() > 1)
                {
                    // The group length is widened by each CHA/MIX member length; the scan below
                    // stops only once the members' lengths reach the group length.
                    int arrayOccursLength = arrayOccursOffset = vgjDi.getLengthInBytes();
                    int j = i + 1; // find end of overlay array
                    int totalLength = 0;
                    numArrayMembers = 0;
                    // Non-member items are skipped; the scan relies on members following the group
                    // in the item list to end.
                    while (totalLength < arrayOccursLength)
                    {
                        vgjDi = (VGJDataItem) itemList.elementAt(j);
                        if (vgjDi.isMember())
                        {
                            ++numArrayMembers;
                            int itemLength = vgjDi.getLengthInBytes();
                            totalLength += itemLength;
                            if (vgjDi instanceof VGJCha || vgjDi instanceof VGJMix)
                                arrayOccursOffset += itemLength;
                        }
                        ++j;
                    }

                    inOverlayArray = true;
                    // Here vgjDi holds the last item scanned, so its occurs count is the one used;
                    // example: a widened length of 12 and occurs 3 put the end 36 bytes past
                    // curOffset.
                    overlayArrayEndOffset = curOffset + (arrayOccursOffset * vgjDi.getOccurs());
                }
            }
            catch (VGJResourceAccessException e1) {};
        }

        return dataOut;
    }

    /**
     * Determine if this record is local to a single program.
     *
     * @return         true if this record is local to a single program
     *                 and false if not.
     */
    @Override
    public boolean isLocal()
    {
        return isLocal;
    }

    /**
     * Replaces the record data with its own native image in byte order 3, then lets every item
     * that is not level 77 mutate itself; level 77 items are left alone.
     */
    void mutate()
    {
        if (isMutant)
            return;

        byte[] newData = null;
        newData = getBytes(3);
        super.getData().setData(newData);

        for (java.util.Enumeration e = super.getItemList().elements(); e.hasMoreElements();)
        {
            VGJDataItem vgjDi = (VGJDataItem) e.nextElement();
            if (!vgjDi.isLevel77())
                vgjDi.mutate();
        }

        // The flag is set last, so an exception thrown above lets a later call try again.
        isMutant = true;
    }

    /**
     * Reset internal representation of the descriptor so it
     * will be rebuilt the next time it is needed.
     *
     * For internal use.
     */
    public void resetDescriptor()
    {
        descriptor = null;
    }

    /**
     * Set this record to empty status (spaces or zeros as appropriate).
     * For internal use.
     */
    public void setEmpty()
    {
        // Public empty leaves level 77 items untouched; only setup clears them as well.
        setEmptyInternal(false);
    }

    /**
     * Set this record to empty status (spaces or zeros as appropriate).
     *
     * @param include77 a boolean indicating whether level 77 items should be set
     *         to empty.
     * For internal use.
     */
    private void setEmptyInternal(boolean include77)
    {
        for (java.util.Enumeration e = super.getItemList().elements(); e.hasMoreElements();)
        {
            try
            {
                VGJDataItem vgjDi = (VGJDataItem) e.nextElement();
                if (vgjDi.isLowLevel() && (include77 || !vgjDi.isLevel77()))
                    vgjDi.setEmpty();
            }
            catch (VGJResourceAccessException e1) {}
        }
    }

    /**
     * Move native format data in the byte array into the data represented
     * by this record.
     *
     * @param newData       a byte array from which to extract data.
     * @param byteOrder     a constant which denotes the byte order
     *                      of the data to be inserted into <I>dataOut</I>
     *                      (see the CSOConstants class).
     *
     * @exception com.ibm.vgj.wgs.VGJDataFormatException an error occurred
     *      interpreting the byte array.
     * For internal use.
     */
    public void setFromBytes(byte[] newData, int byteOrder)
        throws VGJDataFormatException
    {
        try
        {
            setFromBytes(newData, byteOrder, null);
        }
        catch (java.io.UnsupportedEncodingException e) {}
    }

    /**
     * Move native format data in the byte array into the data represented
     * by this record. An encoding starting with "CSO " selects Unicode format.
     *
     * @param newData       a byte array from which to extract data.
     * @param byteOrder     a constant which denotes the byte order
     *                      of the data to be inserted into <I>dataOut</I>
     *                      (see the CSOConstants class).
     * @param encoding      For CHA/MIX only indicates conversion required.
     *                      specified as a JVM encoding name.  If conversion
     *                      is not required, the format parameter should be specified
     *                      as null.
     *
     * @exception com.ibm.vgj.wgs.VGJDataFormatException an error occurred
     *      interpreting the byte array.
     *
     * @exception java.io.UnsupportedEncodingException Encoding name is invalid or
     *                      not supported by the JVM.
     * For internal use.
     */
    public void setFromBytes(byte[] newData, int byteOrder, String encoding)
        throws java.io.UnsupportedEncodingException,
               com.ibm.vgj.wgs.VGJDataFormatException
    {
        if (encoding != null && encoding.startsWith("CSO "))
        {
            setFromUnicodeBytes(newData, byteOrder, encoding);
            return;
        }

        // Uses the same offset rules as getBytes, so a buffer from getBytes(byteOrder) maps back
        // field for field.
        for (java.util.Enumeration e = super.getItemList().elements(); e.hasMoreElements();)
        {
            VGJDataItem vgjDi = (VGJDataItem) e.nextElement();
            if (vgjDi.isLowLevel())
                setFromBytesFor(
                    vgjDi,
                    byteOrder,
                    encoding,
                    newData,
                    vgjDi.getLogicalOffset() - getItemPrefixLength(),
                    vgjDi.getOccursOffset());
        }
    }

    /**
     * Get the data in the specified data item from the given byte array.
     *
     * @param item                  a VGJDataItem from which to extract data.
     * @param byteOrder             a constant which denotes the byte order
     *                              of the data to be inserted into <I>dataOut</I>
     *                              (see the CSOConstants class).
     * @param encoding              For CHA/MIX only: indicates conversion required.
     *                              specified as a JVM encoding name.  If conversion
     *                              is not required, the format parameter should be specified
     *                              as null.
     * @param newData               a byte array from which to extract data.
     * @param curOffset             the offset in the newData byte array at
     *                              which to extract the data.
     * @param occursOffset          the offset from the beginning of the
     *                              VGJRecord to the first occurrence of data from which
     *                              the data should be obtained (this parameter is only
     *                              meaningful if VGJDataItem is part of an OCCURS).
     * @exception com.ibm.vgj.wgs.VGJDataFormatException an error occurred
     *      interpreting the byte array.
     *
     * @exception java.io.UnsupportedEncodingException Encoding name is invalid or
     *                              not supported by the JVM.
     *
     * For internal use.
     */
    public void setFromBytesFor(
        VGJDataItem item,
        int byteOrder,
        String encoding,
        byte[] newData,
        int curOffset,
        int occursOffset)
        throws java.io.UnsupportedEncodingException,
               com.ibm.vgj.wgs.VGJDataFormatException
    {
        try
        {
            if (encoding != null)
                item.setFromBytes(newData, curOffset, byteOrder, encoding, occursOffset);
            else
                item.setFromBytes(newData, curOffset, byteOrder, occursOffset);
        }
        catch (VGJResourceAccessException vgjExc) {};
    }

    /**
     * Move Unicode format data into the data represented
     * by this record.
     *
     * @param newData       a byte array from which to extract data.
     * @param byteOrder     a constant which denotes the byte order
     *                      of the data to be inserted into <I>dataOut</I>
     *                      (see the CSOConstants class).
     * @param encoding      For CHA/MIX only indicates conversion required.
     *                      specified as a CSO Unicode identifier.
     *
     * @exception com.ibm.vgj.wgs.VGJDataFormatException an error occurred
     *      interpreting the byte array.
     *
     * @exception java.io.UnsupportedEncodingException Encoding name is invalid or
     *                      not supported by the JVM.
     * For internal use.
     */
    private void setFromUnicodeBytes(byte[] newData, int byteOrder, String encoding)
        throws java.io.UnsupportedEncodingException,
            com.ibm.vgj.wgs.VGJDataFormatException
    {
        // This walk must stay in step with getUnicodeBytes, or fields are read from the wrong
        // offsets.
        final Vector itemList = super.getItemList();

        boolean inOverlayArray = false;
        int curOffset = 0;
        int overlayArrayEndOffset = 0;
        int arrayOccursOffset = 0;
        int numArrayMembers = 0;
        for (int i = 0; i < itemList.size(); i++)
        {
            VGJDataItem vgjDi = (VGJDataItem) itemList.elementAt(i);
            try
            {
                boolean isCHAorMIX = (vgjDi instanceof VGJCha || vgjDi instanceof VGJMix);
                if (vgjDi.isLowLevel())
                {
                    int occursOffset;
                    if (inOverlayArray)
                        occursOffset = arrayOccursOffset;
                    else
                    {
                        occursOffset = vgjDi.getOccursOffset();
                        if (isCHAorMIX) // add size of first element of double byte data
                            occursOffset += vgjDi.getLengthInBytes();
                    }

                    setFromBytesFor(vgjDi, byteOrder, encoding, newData, curOffset, occursOffset);
                    int itemLength = vgjDi.getLengthInBytes();
                    if (isCHAorMIX) // adjust offset to next item
                        itemLength *= 2;
                    itemLength += getItemPrefixLength();

                    // adjust the offsets for each data item; reset offset if at end of array
                    if (inOverlayArray)
                    {
                        if (--numArrayMembers == 0)
                        {
                            curOffset = overlayArrayEndOffset;
                            inOverlayArray = false;
                        }
                        else
                            curOffset += itemLength;
                    }
                    else
                        curOffset += itemLength * vgjDi.getOccurs();
                }
                else if (!inOverlayArray && vgjDi.getOccurs() > 1)
                {
                    int arrayOccursLength = arrayOccursOffset = vgjDi.getLengthInBytes();
                    int j = i + 1; // find end of overlay array
                    int totalLength = 0;
                    numArrayMembers = 0;
                    while (totalLength < arrayOccursLength)
                    {
                        vgjDi = (VGJDataItem) itemList.elementAt(j);
                        if (vgjDi.isMember())
                        {
                            ++numArrayMembers;
                            int itemLength = vgjDi.getLengthInBytes();
                            totalLength += itemLength;
                            if (vgjDi instanceof VGJCha || vgjDi instanceof VGJMix)
                                arrayOccursOffset += itemLength;
                        }
                        ++j;
                    }

                    inOverlayArray = true;
                    overlayArrayEndOffset = curOffset + (arrayOccursOffset * vgjDi.getOccurs());
                }
            }
            catch (VGJResourceAccessException e) {}
        }
    }

    /**
     * Set the value of a flag that determines if this record is
     * local to a single program.
     */
    public void setLocal()
    {
        isLocal = true;
    }

    void setMutant()
    {
        isMutant = true;
    }

    /**
     * Set up this record to contain data which represents a VGJRecord layout.
     *
     * @param physicalSize a int containing the physical size of this record.
     * For internal use.
     */
    @Override
    protected void setup(int physicalSize)
    {
        super.setup(physicalSize);
        // Level 77 items are cleared only here, at setup; later setEmpty calls keep them.
        this.setEmptyInternal(true); // set empty, incl. 77-levels
    }
}
