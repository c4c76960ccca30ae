/*
 * Holds a table's rows as a fixed-width item container that is filled from a table file the first
 * time its row count, length or options are asked for. setup asks the run unit's table loader for
 * a descriptor, and setFromDescriptor copies the descriptor's data into the container. V1 data is
 * used whole. V2 data is packed at contentRowLength bytes per row, so it is spread out to
 * rowLength-byte rows and converted column by column. setFromBytes and getBytes move the shared
 * items' data to and from a flat byte array instead. tableLoaded links these: getters call setup
 * while it is false, and release hands a loaded table back to the loader and clears the flag so
 * the next access reloads.
 */
package com.ibm.vgj.wgs;

import java.util.Enumeration;
import java.util.Vector;

public class VGJTable extends VGJItemContainer {
    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999, 2000";
    public static final String VERSION = "4.5";
    
    private static final boolean debug = false;
    
    // TABLE STYLES
    public static final byte TABLE_STYLE_V1 = 0;
    /**
     * Style byte read from byte 8 of the table file header; it selects how setFromDescriptor lays
     * out the data.
     */
    public static final byte TABLE_STYLE_V2 = 1;
    
    //Table options
    public static final byte FOLD_OPTV = 0x01;
    public static final byte RESIDENT_OPTV = 0x02;
    public static final byte SHARED_OPTV = 0x04;
    public static final byte KEEPAFTERUSE_OPTV = 0x08;
    
    //table types
	public static final byte UNSPECIFIED_TYPE = 0;
	/**
	 * The loader compares these with byte 11 of the file header, and a mismatch with getTableType
	 * fails the load.
	 */
	public static final byte MATCHVALID_TYPE = 1;
	public static final byte MATCHINVALID_TYPE = 2;
	public static final byte RANGEMATCH_TYPE = 3;
	public static final byte MESSAGE_TYPE = 4;
    
    /**
     * Holds the constructor's bit OR'ed with the file's option bits; setFromDescriptor only adds
     * bits and never clears them.
     */
    private byte genOptions;
    /**
     * Stays 0 until a load or setFromBytes sets it from the file header or from the data length.
     */
    private int rowCount = 0;
    private int rowLength;
    /**
     * Bytes per row as stored in a V2 file, summed by addItem; with a 4-byte VGJCha and a 6-byte
     * numeric item this is 8 + 6 = 14, independent of rowLength.
     */
    private int contentRowLength;
    private boolean tableLoaded; 
    private byte tableType;
    

    //Initialization for tables without a table type.
    protected VGJTable(String newName, VGJApp pgm, int newNumItems, int newRowLen, boolean doKeepAfterUse) {
        // Passes UNSPECIFIED_TYPE, so the file header's type byte must match that value for a load
        // to pass the type check.
        this(newName, pgm, newNumItems, newRowLen, doKeepAfterUse, UNSPECIFIED_TYPE);
    }
    
    protected VGJTable(String newName, VGJApp pgm, int newNumItems, int newRowLen, boolean doKeepAfterUse, byte newType) {
        super(newName, pgm, newNumItems);
        rowLength = newRowLen;
        contentRowLength = 0;
        genOptions = 0;
        if (doKeepAfterUse) genOptions |= KEEPAFTERUSE_OPTV;
        tableLoaded = false;
        tableType = newType;
    }
    
    public void addItem(VGJDataItem item) {
        // Items named "table columns" are the synthetic GUI model built in getHighLevelItemList;
        // dropping them keeps that model out of the item list and out of contentRowLength.
        if (item.getName().equals("table columns"))
            return;
        super.addItem(item);
        if (item.isSharedSingle() || item.isUnion()) {
			if (item instanceof VGJCha || item instanceof VGJMix)
            	contentRowLength += 2*item.getLengthInBytes();
			else
            	contentRowLength += item.getLengthInBytes();
		}
    }

    /**
     * Releasing here returns a still-loaded shared table's descriptor to the loader when the
     * object is collected, so its use count drops.
     */
    public void finalize() throws Throwable {
        release();

        super.finalize();
	}

    /**
     * The buffer is rowCount * rowLength bytes. Each shared single or union item writes its own
     * data at its logical offset, and an item that raises VGJResourceAccessException leaves its
     * bytes zero. This method does not load the table, so before a load rowCount is 0 and the
     * result is empty.
     */
    public byte[] getBytes(int byteOrder) {
        byte dataOut[] = new byte[rowCount * rowLength];

        Enumeration e = super.getItemList().elements();
        while (e.hasMoreElements()) {
            VGJDataItem vgjDi = (VGJDataItem)e.nextElement();
            if (vgjDi.isSharedSingle() || vgjDi.isUnion()) {
            	try {
                	vgjDi.getBytes(
                    	dataOut, 
						vgjDi.getLogicalOffset(),
                    	byteOrder, 
                    	vgjDi.getOccursOffset());
            	} catch (VGJResourceAccessException ex) {
					// item is skipped
				}
            }            
        }
        return dataOut;
    }
    
	/**
	 * Read by the loader to size the data block of a V2 file.
	 */
	public int getContentRowLength() {
		return contentRowLength;
	}
    public Vector getHighLevelItemList() throws VGJResourceAccessException {
        // The table is loaded first so that rowCount is known when the GUI model is built.
        if (!isLoaded())
            setup();

        //For GUI apps, the whole table is exposed first as one CHA
        //column model spanning each row.
        Vector highLevelList = super.getHighLevelItemList();
        // The GUI model is one VGJCha of rowLength bytes occurring rowCount times, inserted at
        // index 0; addItem ignores its name if it is ever added back.
        if (super.getApp() instanceof VGJGuiApp) {
            VGJDataItem tableModel =
                new VGJCha(
                    "table columns",
                    super.getApp(), this, 3, 
                    rowCount, 
                    rowLength, 
                    0, 
                    0, 
                    rowLength);
            tableModel.setOccurs(rowCount);

            highLevelList.insertElementAt(tableModel, 0);
        }
       
        return highLevelList;
    }
    /**
     * Total size is rowCount * rowLength, for example 20 rows of 12 bytes give 240; the table is
     * loaded first so the count comes from the file.
     */
    public int getLengthInBytes() throws VGJResourceAccessException {
        if (!isLoaded())
            setup();

        return rowCount * rowLength;
    }
    public int getRowCount() throws VGJResourceAccessException {
        if (!isLoaded())
            setup();

        return rowCount;
    }
    public int getRowLength() {
        return rowLength;
    }
    
    public int getTableType() {
    	return tableType;
    }
    
    /**
     * Answers without loading, because this bit comes from the constructor rather than from the
     * file.
     */
    public boolean isKeepAfterUse() {
        if ((genOptions & KEEPAFTERUSE_OPTV) != 0)
            return true;
        else
            return false;        
    }
    
    public boolean isLoaded() {
        return tableLoaded;
    }
    
    /**
     * The resident and shared bits come from the file options, so the table must be loaded before
     * the test means anything.
     */
    public boolean isResident() throws VGJResourceAccessException {
        if (!isLoaded())
            setup();

        if ((genOptions & RESIDENT_OPTV) != 0)
            return true;
        else
            return false;
    }
    
    public boolean isShared() throws VGJResourceAccessException {
        if (!isLoaded())
            setup();

        if ((genOptions & SHARED_OPTV) != 0)
            return true;
        else
            return false;
    }

    //Frees the resources for the Table descriptor
    public void release() {
        // An unloaded table has nothing registered with the loader. A loader failure is ignored so
        // that the table is still marked unloaded and the next getter reloads it.
        if (!tableLoaded)
            return;

        try {
            super.getApp().getRunUnit().getTableLoader().release(this);
        }
        catch (VGJResourceAccessException resAccEx) {
        }

        tableLoaded = false;
    }

    /**
    *   Sets the data field contents of the table's shared items
    *   from a set of bytes.
    */
    public void setFromBytes(byte [] tableData, int byteOrder)
        throws VGJDataFormatException {
            
        if (!isLoaded()) {
            // Row count is derived from the data only while unloaded. Integer division drops a
            // partial row: 25 bytes with rowLength 10 give 2 rows, while the container is still
            // sized to 25 bytes. An already loaded table keeps its layout and only has its item
            // contents overwritten.
            rowCount = tableData.length / rowLength;
            super.setup(tableData.length);
            super.setAllOccurs(rowCount);
        }            

        Enumeration e = super.getItemList().elements();
        while (e.hasMoreElements()) {
            VGJDataItem vgjDi = (VGJDataItem)e.nextElement();
            if (vgjDi.isSharedSingle() || vgjDi.isUnion()) {
            	try {
                	vgjDi.setFromBytes(
                    	tableData, 
                    	vgjDi.getLogicalOffset(),
                    	byteOrder, 
                    	vgjDi.getOccursOffset());
            	} catch (VGJResourceAccessException ex) {
					// item is skipped
				}
			}
        }
        // Marking the table loaded stops the getters from calling setup and replacing these bytes
        // with file data.
        tableLoaded = true;
    }
    
    /**
     * Expects data in the layout its version gives: V1 holds rowCount * rowLength bytes and V2
     * holds rowCount * contentRowLength bytes, as the loader read them.
     */
    private void setFromDescriptor(VGJTableDescriptor tableDescriptor)
        throws VGJResourceAccessException {
        
        rowCount = tableDescriptor.getTableRowCount();
        // File options are OR'ed in, which keeps the keep-after-use bit set by the constructor.
        genOptions |= tableDescriptor.getTableAttribs();
        byte [] tableData = tableDescriptor.getTableData();

        if (tableDescriptor.getTableVersion() == TABLE_STYLE_V1) {
            //V1 table data is used as is.
            super.setup(new VGJInternalData(tableData));
            super.setAllOccurs(rowCount);
        }
        else {
//TABLE_STYLE_V2
            super.setup(rowCount * rowLength);
            super.setAllOccurs(rowCount);

            //get the table item list
            Vector iList = super.getItemList();
            //get the holder data object
            VGJInternalData iData = super.getData();
            
            //set elements enumeration counter
            int j;
            //set memcpy source index
            int sI = 0;
            //set memcpy target index
            int tI = 0;
            //set # bytes pending a plain copy
            int bytePadding = 0;
            //set next element source index
            int nI = 0;
            //whether the native encoding is ASCII
			boolean charNeedsConv = VGJSystem.isASCII();
            //set up temp. data item ref holder
            VGJDataItem vgjDi;
            //set up temp. ChaItem ref holder
            VGJChaItem  vgjCi;
            //set temp. NumItem holders as well
            VGJNumIntItem vgjNii;
            VGJNumDecItem vgjNdi;
            //set item type temp. holder
			int     iType;
			int iLen;
            
            // Source offsets are nI + row * contentRowLength and target offsets are the item
            // offset + row * rowLength. Consecutive columns with byte-copy type codes are merged
            // into one run that starts at sI in the source and tI in the target and grows by
            // bytePadding. The run is written out per row when a converted column or the end is
            // reached. For example, plain columns of 3 and 5 bytes followed by a character column
            // give one 8-byte copy per row before the character column is converted.
            try {
                for (j=0; j < iList.size(); j++) {
                    vgjDi = (VGJDataItem)iList.elementAt(j);
//Only shared single and union items carry row data
                    if (vgjDi.isSharedSingle() || vgjDi.isUnion()) {
                    	iType = vgjDi.getType();
						iLen = vgjDi.getLengthInBytes();

						//ASCII platform
						if (charNeedsConv) {
							switch (iType) {
								case 4:
								case 5:
								case 10:
								case 11:
								case 12:
								case 13:
								case 14:
								case 15:
								case 30:
								case 31:
								case 32:
								case 33:
								case 40:
								case 41:
								case 42:
								case 43:
									// A run starts only when none is pending; later columns just
									// extend it, which relies on them lying next to each other in
									// the row.
									if (bytePadding == 0) {
										sI = nI;
										tI = vgjDi.getOffset(0);
									}											
									bytePadding += iLen;
									break;
								default:
//Otherwise, flush pending bytes, then convert the column.
    								if (bytePadding > 0) {
        								for (int i = 0; i < rowCount; i++) {
            								iData.setBytes(
												tI+i*rowLength,
												tableData,
												sI+i*contentRowLength,
												bytePadding);
    									}
										bytePadding = 0;						
									}
									// On this platform every type code not listed above is read as
									// a character item from Unicode bytes, one element per row,
									// and nI then advances by the doubled stored width except for
									// type 2.
									vgjCi = (VGJChaItem)vgjDi;
        							for (int i = 0; i < rowCount; i++) {
            							vgjCi.setElementFromUnicodeBytes(
											i,
											tableData,
											nI+i*contentRowLength);
    								}
									//Type 2 columns are not stored at
									//double width
									if (iType != 2)
										iLen *= 2;								
							}							
						} else {
//EBCDIC platform
							switch (iType) {
								case 4:
								case 5:
								case 10:
								case 11:
								case 12:
								case 13:
								case 14:
								case 15:
								case 40:
								case 41:
								case 42:
								case 43:
									if (bytePadding == 0) {
										sI = nI;
										tI = vgjDi.getOffset(0);
									}											
									bytePadding += iLen;
									break;
								default:
//Otherwise, flush pending bytes, then convert the column.
    								if (bytePadding > 0) {
        								for (int i = 0; i < rowCount; i++) {
            								iData.setBytes(
												tI+i*rowLength,
												tableData,
												sI+i*contentRowLength,
												bytePadding);
    									}
										bytePadding = 0;						
									}
    								// Here codes 1 to 3 are read as character items from Unicode
    								// bytes, while codes 30 and 32 are converted as integer items
    								// and 31 and 33 as decimal items from ASCII bytes; on the
    								// ASCII branch the 30s codes are plain copies instead.
    								switch (iType) {
										case 1:
										case 2:
										case 3:
											vgjCi = (VGJChaItem)vgjDi;
        									for (int i = 0; i < rowCount; i++) {
            									vgjCi.setElementFromUnicodeBytes(
													i,
													tableData,
													nI+i*contentRowLength);
    										}
											//Type 2 columns are not stored
											//at double width
											if (iType != 2)
												iLen *= 2;								
											break;
										case 30:
										case 32:
											vgjNii = (VGJNumIntItem)vgjDi;
											for (int i = 0; i < rowCount; i++) {
												vgjNii.
													setElementFromASCIIBytes(
														i,
														tableData,
														nI+i*contentRowLength);
											}
											break;
										case 31:
										case 33:
											vgjNdi = (VGJNumDecItem)vgjDi;
											for (int i = 0; i < rowCount; i++) {
												vgjNdi.
													setElementFromASCIIBytes(
														i,
														tableData,
														nI+i*contentRowLength);
											}
											break;
									}
							}
						}
						//advance to the next column's source data
						nI += iLen;
					}
                }
//Flush the bytes still pending a plain copy
    			if (bytePadding > 0) {
        			// The last pending run is written here, because no converted column follows it
        			// to trigger the copy.
        			for (int i = 0; i < rowCount; i++) {
        				iData.setBytes(tI+i*rowLength, tableData,
        					sI+i*contentRowLength, bytePadding);
    				}
				}
            } catch (VGJDataFormatException dataFmtEx) {
                // A conversion error becomes VGJ0305E naming the file, the table and the failing
                // item, with the original exception attached.
                Object subs[] = {
                    tableDescriptor.getTableFileName(),
                    this.getName(),
                    dataFmtEx.getSource().getName()};

                VGJResourceAccessException resAccEx =
                    new VGJResourceAccessException(this, "VGJ0305E", subs);
                resAccEx.addException(dataFmtEx);

                throw resAccEx;
            }
            catch (VGJInvalidIndexException vgjIIEx) {                
                // An index error names the table in the place where the item would go.
                Object subs[] = {
                    tableDescriptor.getTableFileName(),
                    this.getName(),
                    this.getName()};

                throw new VGJResourceAccessException(this, "VGJ0305E", subs);
            }
		}
    }
    /**
    *   Loads data from a Table file
    */
    public void setup() throws VGJResourceAccessException {
        //Get the Table descriptor
        VGJTableDescriptor tableDescriptor = 
            super.getApp().getRunUnit().getTableLoader().load(this);
        setFromDescriptor(tableDescriptor);
        // The flag is set only after setFromDescriptor returns, so a failed load leaves the table
        // unloaded and the next access tries again.
        tableLoaded = true;
    }

    public String toString() {
        String result = super.toString();

        return result;
    }
}
