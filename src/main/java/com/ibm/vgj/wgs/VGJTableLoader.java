/*
 * Reads table files for VGJTable instances and returns VGJTableDescriptor objects holding their
 * header fields and data. load finds the resource as VGData<name>.tab or <name>.tab. Then, on the
 * same stream, getHeaderInfo reads and checks the 16-byte header. Next, register either reads the
 * data through getDescriptor or, when the header's options set the shared bit, reuses a descriptor
 * cached by table name. The header must be read before the data, because getDescriptor skips from
 * the end of the header to the data offset. Shared descriptors are use-counted: register
 * increments and release decrements under the loader's lock, and the cache entry is dropped at
 * zero unless the table is resident.
 */
package com.ibm.vgj.wgs;

import com.ibm.vgj.cso.CSOIntConverter;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class VGJTableLoader {
    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999";
    public static final String VERSION = "4.0";
    
    /**
     * Header layout as read here: magic in bytes 0-1, data offset in bytes 4-7, style in byte 8,
     * attributes in byte 9, option bits in byte 10, table type in byte 11 and row count in bytes
     * 12-13.
     */
    private static final int TABLE_HEADER_SIZE = 16;
    /**
     * Compared with the first two header bytes to recognise a table file.
     */
    private static final short TABLE_MAGIC = (short)0xBCB0;

    /**
     * In header byte 9, bit 0 gives the byte order and bit 1 the character set; only V1 headers
     * are checked against them.
     */
    private static final byte TABLE_LITTLE_ENDIAN_ATTR = 0x00;
    private static final byte TABLE_BIG_ENDIAN_ATTR = 0x01;
    private static final byte TABLE_ASCII_ATTR = 0x00;
    private static final byte TABLE_EBCDIC_ATTR = 0x02;
    private static final byte TABLE_BYTE_ORDER_MASK = (byte)0x01;
    private static final byte TABLE_CHARSET_MASK = (byte)0x02;
    
    /**
     * Carries the header fields that the data read needs: where the data starts, how many rows
     * there are, the option bits and the style.
     */
    private class VGJTableHeaderInfo {
        public int dataOffset;
        public int rowCount;
        public byte genOptions;
        public byte version;
        public VGJTableHeaderInfo(int dataOffset, int rowCount, byte genOptions, byte version) {
            this.dataOffset = dataOffset;
            this.rowCount = rowCount;
            this.genOptions = genOptions;
            this.version = version;
        }
    }

    private Hashtable keepAfterUseList;
    /**
     * Descriptors of shared tables keyed by table name, guarded by synchronized (this) in register
     * and release.
     */
    private Hashtable sharedList;

    public VGJTableLoader() {
        keepAfterUseList = new Hashtable();
        sharedList = new Hashtable();
    }

    /**
     * Reads the data block that follows the header. The stream must sit just after the 16 header
     * bytes, so skipping dataOffset - 16 bytes reaches the data; an offset of 64 skips 48.
     */
    private VGJTableDescriptor getDescriptor(
        String tableFileName,
        InputStream tableFileIStream,
        VGJTable tableInstance,
        VGJTableHeaderInfo hdrInfo)
        throws VGJResourceAccessException {

        int dataLength;
        int skipLength;
        // V1 data is stored at full row width and V2 data at the packed content width; with 10
        // rows, rowLength 12 and contentRowLength 14 that is 120 or 140 bytes.
        if (hdrInfo.version == VGJTable.TABLE_STYLE_V1) {
            dataLength = hdrInfo.rowCount * tableInstance.getRowLength();
            skipLength = hdrInfo.dataOffset - TABLE_HEADER_SIZE;
        } else {
            dataLength = hdrInfo.rowCount * tableInstance.getContentRowLength();
            skipLength = hdrInfo.dataOffset - TABLE_HEADER_SIZE;
        }
        byte [] tableData = new byte[dataLength];

        try {
            long bytesRead;
            
            // A skip that returns fewer bytes than requested is reported as VGJ0304E and not
            // retried.
            bytesRead = tableFileIStream.skip(skipLength);
            if (bytesRead != skipLength) {
                VGJTrace trc =
                    tableInstance.getApp().getRunUnit().getTrace();
                if (trc.traceIsOn())
                    trc.put("Skip failed (" +
                        skipLength + " != " + bytesRead + ")");

                Object subs[] = {tableFileName, tableInstance.getName()};
                throw new VGJResourceAccessException(tableInstance,
                                                     "VGJ0304E",
                                                     subs);
            }
        }

        catch (IOException ioEx) {
            // Any I/O error while skipping or reading is reported as VGJ0303E with the file and
            // table names.
            Object subs[] = {tableFileName, tableInstance.getName()};
            throw new VGJResourceAccessException(tableInstance,
                                                 "VGJ0303E",
                                                 subs);
        }

        try {
            int bytesRead = 0;
            
            //a single read may return only part of the data
            while (bytesRead < dataLength) {
                int count = tableFileIStream.read(tableData, bytesRead, dataLength - bytesRead);
                // End of stream stops the loop; the length check below then turns the shortfall
                // into VGJ0304E.
                if (count < 0)
                    break;
                bytesRead += count;
            }
            if (bytesRead != dataLength) {
                VGJTrace trc =
                    tableInstance.getApp().getRunUnit().getTrace();
                if (trc.traceIsOn())
                    trc.put("Read failed (" +
                        dataLength + " != " + bytesRead + ")");

                Object subs[] = {tableFileName, tableInstance.getName()};
                throw new VGJResourceAccessException(tableInstance,
                                                     "VGJ0304E",
                                                     subs);
            }
        }

        catch (IOException ioEx) {
            Object subs[] = {tableFileName, tableInstance.getName()};
            throw new VGJResourceAccessException(tableInstance,
                                                 "VGJ0303E",
                                                 subs);
        }

        // The descriptor keeps the header's style, row count and option bits for
        // VGJTable.setFromDescriptor.
        return new VGJTableDescriptor(
            tableFileName, hdrInfo.version, hdrInfo.rowCount, hdrInfo.genOptions, tableData);
    }

    /**
     * Uses one read call for the header, so a read that returns fewer than 16 bytes fails with
     * VGJ0301E even if more data would follow.
     */
    private VGJTableHeaderInfo getHeaderInfo(
        String tableFileName,
        InputStream tableFileIStream,
        VGJTable tableInstance
    ) throws VGJResourceAccessException {
        byte[] tableHdrData = new byte[TABLE_HEADER_SIZE];
        VGJTableHeaderInfo hdrInfo = null;
        VGJTrace trc = tableInstance.getApp().getRunUnit().getTrace();
        boolean tableTraceOn = trc.traceIsOn(VGJTrace.TABLE_TRACE);

        try {
            long bytesRead;
            
            bytesRead = (long)tableFileIStream.read(tableHdrData);
            if (bytesRead != TABLE_HEADER_SIZE) {
                if (trc.traceIsOn())
                    trc.put("Read failed (" +
                        TABLE_HEADER_SIZE + " != " + bytesRead + ")");

                Object subs[] = {tableFileName, tableInstance.getName()};
                throw new VGJResourceAccessException(tableInstance,
                                                     "VGJ0301E",
                                                     subs);
            }
        }

        catch (IOException ioEx) {
            Object subs[] = {tableFileName, tableInstance.getName()};
            throw new VGJResourceAccessException(tableInstance,
                                                 "VGJ0303E",
                                                 subs);
        }
        if (tableTraceOn)
            trc.put("Read table header.");

        // Wrong magic means the resource is not a table file and fails with VGJ0302E before any
        // other field is trusted.
        if (CSOIntConverter.shortFrom2Bytes(tableHdrData, 0, 0) != TABLE_MAGIC) {
            Object subs[] = {tableFileName, tableInstance.getName()};
            throw new VGJResourceAccessException(tableInstance,
                                                 "VGJ0302E",
                                                 subs);

        }
        // The style byte selects which parser checks the rest of the header.
        switch (tableHdrData[8]) {
        case VGJTable.TABLE_STYLE_V1:
            if (tableTraceOn)
                trc.put(tableFileName + " is a V1 table.");
            hdrInfo = parseV1Header(tableFileName, tableHdrData, tableInstance);
            break;
        case VGJTable.TABLE_STYLE_V2:
            if (tableTraceOn)
                trc.put(tableFileName + " is a V2 table.");
            hdrInfo = parseV2Header(tableFileName, tableHdrData, tableInstance);
            break;
        }
        return hdrInfo;
    }

    /**
     * Uses this class's own class loader when it has one and the system class loader otherwise, so
     * files are found as class path resources; a name with no match yields null.
     */
    private InputStream getTableInputStream(
        String tableFileName,
        VGJTrace trc
    ) {
        ClassLoader cl = this.getClass().getClassLoader();
        InputStream tableFileIStream;
        
        if (cl != null) {
            if (trc.traceIsOn())
                trc.put("Loading table file " + tableFileName + " using class loader.");
            tableFileIStream = cl.getResourceAsStream(tableFileName);
        }
        else {
            if (trc.traceIsOn())
                trc.put("Loading table file " + tableFileName + " using system loader.");
            tableFileIStream = ClassLoader.getSystemResourceAsStream(tableFileName);
        }
        return tableFileIStream;
    }

    /**
    *   "Load a table" means that a stream is opened,
    *   read, keyed to a table descriptor, and then closed
    *   based on the table name... [a Table descriptor is returned]
    */
    public VGJTableDescriptor load(VGJTable tableInstance)
        throws VGJResourceAccessException {

        VGJTrace trc = tableInstance.getApp().getRunUnit().getTrace();
        boolean tableTraceOn = trc.traceIsOn();

        trc.traceIsOn(VGJTrace.TABLE_TRACE);
        
        VGJResourceAccessException resAccEx = null;
		VGJTableDescriptor tableDesc =  null;


//Try resource name VGData<tableName>.tab first, then <tableName>.tab.
        //Open the table file
        String tableFileName = "VGData" + tableInstance.getName() + ".tab";
        // A null stream for the first name falls through to the second; if both fail, VGJ0300E
        // names the table and both file names tried.
        InputStream tableFileIStream = getTableInputStream(tableFileName, trc);
        if (tableFileIStream == null) {
            tableFileName = tableInstance.getName() + ".tab";
            tableFileIStream = getTableInputStream(tableFileName, trc);
            if (tableFileIStream == null) {
            Object subs[] = {tableInstance.getName(),
                             tableFileName,
                             "VGData" + tableInstance.getName() + ".tab"};
            throw new VGJResourceAccessException(tableInstance,
                                                 "VGJ0300E",
                                                 subs);
            }
        }
 
        try {
			// Header and data come off the same stream in this order, and the finally block closes
			// the stream whether or not they succeed.
			VGJTableHeaderInfo hdrInfo = getHeaderInfo(tableFileName, tableFileIStream, tableInstance);
            tableDesc = register(tableFileName, tableFileIStream, tableInstance, hdrInfo);
        } finally {
            try {
                tableFileIStream.close();
            }
            catch (IOException ioEx) {
                Object subs[] = {tableFileName,
                                 tableInstance.getName()};

                VGJResourceAccessException resAccEx2 =
                    new VGJResourceAccessException(
                            tableInstance,
                            "VGJ0303E",
                            subs);

                if (resAccEx == null)
                    throw resAccEx2;

                resAccEx.addException(resAccEx2);
            }
        }
        // The completion message depends on the general trace state captured on entry.
        if (tableTraceOn)
           trc.put("Loaded table file " + tableFileName + ".");
        return tableDesc;
    }

    /**
     * V1 tables are accepted only in big-endian byte order and in the platform's own character
     * set, since VGJTable uses V1 data without conversion.
     */
    private VGJTableHeaderInfo parseV1Header(
        String tableFileName,
        byte[] tableHdrData,
        VGJTable tableInstance
    ) throws VGJResourceAccessException {
        if ((tableHdrData[9] & TABLE_BYTE_ORDER_MASK) != TABLE_BIG_ENDIAN_ATTR) {
			VGJTrace trc = tableInstance.getApp().getRunUnit().getTrace();
			if (trc.traceIsOn())
    	        trc.put("Byte order \"" + 
        	        (tableHdrData[9] & TABLE_BYTE_ORDER_MASK) + 
            	    " not supported - local byte order is \"big-endian\""); 
        	Object []subs = {
							tableFileName, 
							tableInstance.getName() };
	        throw new VGJResourceAccessException(
							tableInstance,
    	                    "VGJ0307E",
        	                subs);
        } 
        // Equality operators group left to right, so this tests whether the file's ASCII flag (bit
        // clear) differs from the platform's; an EBCDIC file on an ASCII platform fails with
        // VGJ0308E naming EBCDIC.
        if ((tableHdrData[9] & TABLE_CHARSET_MASK) == TABLE_ASCII_ATTR != VGJSystem.isASCII()) {
			VGJTrace trc = tableInstance.getApp().getRunUnit().getTrace();
			String charEnc, suppEnc;
			if (VGJSystem.isASCII()) {
				charEnc = "EBCDIC"; suppEnc = "ASCII";
			} else {
				charEnc = "ASCII"; suppEnc = "EBCDIC";
			}
			if (trc.traceIsOn())
	            trc.put("Character encoding \"" + charEnc + 
    	            "\" not supported - local encoding is \"" + 
					suppEnc + "\".");
        	Object []subs = {
							tableFileName, 
							tableInstance.getName(),
							charEnc};
        	throw new VGJResourceAccessException(
							tableInstance,
        	                "VGJ0308E",
            	            subs);
		}
        // The file's type byte must equal the type the table was built with; a mismatch is
        // VGJ0306E.
        if (tableHdrData[11] != tableInstance.getTableType()) {
            VGJTrace trc = tableInstance.getApp().getRunUnit().getTrace();
            if (trc.traceIsOn())
                trc.put("Type check failed (" +
                    tableHdrData[11] + " != " + tableInstance.getTableType() + ")");

            Object subs[] = {tableFileName, tableInstance.getName()};
            throw new VGJResourceAccessException(tableInstance,
                                                 "VGJ0306E",
                                                 subs);
        }
		// The data offset comes from four bytes at 4 and the row count from two bytes at 12, both
		// read through CSOIntConverter.
		return new VGJTableHeaderInfo(
            CSOIntConverter.intFrom4Bytes(tableHdrData, 4, 0),
            CSOIntConverter.shortFrom2Bytes(tableHdrData, 12, 0),    
			tableHdrData[10], VGJTable.TABLE_STYLE_V1 );
	}

    /**
     * V2 headers get only the type check; VGJTable.setFromDescriptor converts their character
     * columns to the local form itself.
     */
    private VGJTableHeaderInfo parseV2Header(
        String tableFileName,
        byte[] tableHdrData,
        VGJTable tableInstance
    ) throws VGJResourceAccessException {
        if (tableHdrData[11] != tableInstance.getTableType()) {
            VGJTrace trc = tableInstance.getApp().getRunUnit().getTrace();
            if (trc.traceIsOn())
                trc.put("Type check failed (" +
                    tableHdrData[11] + " != " + tableInstance.getTableType() + ")");

            Object subs[] = {tableFileName, tableInstance.getName()};
            throw new VGJResourceAccessException(tableInstance,
                                                 "VGJ0306E",
                                                 subs);
        }
		return new VGJTableHeaderInfo(
            CSOIntConverter.intFrom4Bytes(tableHdrData, 4, 0),
            CSOIntConverter.shortFrom2Bytes(tableHdrData, 12, 0),    
			tableHdrData[10], VGJTable.TABLE_STYLE_V2 );
	}
	
	/**
	 * Tables without the shared bit get a fresh descriptor on each load. Shared ones are looked up
	 * by name under the lock: only the first load reads the data, while later loads reuse the
	 * cached descriptor and leave the rest of the stream unread.
	 */
	private VGJTableDescriptor register(
        String tableFileName,
        InputStream tableFileIStream,
        VGJTable tableInstance,
		VGJTableHeaderInfo hdrInfo
    ) throws VGJResourceAccessException {
	
        if ((hdrInfo.genOptions & VGJTable.SHARED_OPTV) == 0) {
			//Not shared obj., must be unique to table instance
			return getDescriptor(tableFileName, tableFileIStream, tableInstance, hdrInfo);
		} else {
			//Shared obj, retrieve from cache if possible
			VGJTableDescriptor tableDesc = null;
			synchronized (this) {
				tableDesc =
           		 	(VGJTableDescriptor) sharedList.get(
                		tableInstance.getName());

				if (tableDesc == null) {
                	//Doesn't yet exist in sharedList, so create one
					tableDesc = getDescriptor(tableFileName, tableFileIStream, tableInstance, hdrInfo);
					sharedList.put(tableInstance.getName(), tableDesc);
            	}
            	// Counted for cached and new descriptors alike, to match the unregister in
            	// release.
            	tableDesc.register();
			}
			return tableDesc;
		}
	}
    
    /**
     * Non-shared tables own their descriptor, so there is nothing to release. For a shared table
     * the descriptor must be cached, or VGJ0315E is raised. After unregistering, a non-resident
     * table whose count reached 0 is removed so the next load rereads the file; a resident one
     * stays cached even with no users.
     */
    public void release(VGJTable tableInstance) throws VGJResourceAccessException {
        String tableName = tableInstance.getName();

        if (!tableInstance.isShared())
            return;

        synchronized (this) {
            VGJTableDescriptor tableDesc =
                (VGJTableDescriptor) sharedList.get(tableName);
            
            if (tableDesc == null) {
                Object[] subs = { tableName };
                throw new VGJResourceAccessException(
                    tableInstance, "VGJ0315E", subs);
            }
            tableDesc.unregister();

            if (!tableInstance.isResident() && tableDesc.getUseCount() == 0) {
                sharedList.remove(tableName);
                tableDesc = null; //ready for gc
            }
        }
    }
}
