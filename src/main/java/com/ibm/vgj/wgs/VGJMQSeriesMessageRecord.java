package com.ibm.vgj.wgs;

import java.util.Properties;

/**
* VGJMQSeriesMessageRecord implements the GJM MQSeries record.
*/
public class VGJMQSeriesMessageRecord extends VGJMultiFormatFileRecord {
    public static final String COPYRIGHT =
        "(C) Copyright IBM Corp. 2000";
    public static final String VERSION = "4.5";

    private VGJRecord mqod;
    private VGJRecord mqopt;
    private VGJRecord mqmd;
    private VGJRecord mqgmo;
    private VGJRecord mqpmo;
    private boolean includeInTX;
    private boolean openExclusive;
    private VGJMQSeriesFile mqFile;

    /**
     * Constructs a new VGJMQSeriesMessageRecord with the specified name, number of items, and size.
     * It is defaulted to not be part of transaction and the file is not opened exclusively.
     *
     * @param name record name. Must be unique.
     * @param pgm the application class (it should be subclass of VGJApp) this record belongs to. must NOT be null.
     * @param numItems number of data items.
     * @param logicalSize the length of fully variable length table.
     * @param queueName the name of the queue to work on.
     */
    protected VGJMQSeriesMessageRecord(
        String name,
        VGJApp pgm,
        int numItems,
        int logicalSize,
        String queueName) {

        this(name, pgm, numItems, logicalSize, queueName, false, false);
    }

    /**
     * Constructs a new VGJMQSeriesMessageRecord with the specified name, number of items, and size.
     *
     * @param name record name. Must be unique.
     * @param pgm the application class (it should be subclass of VGJApp) this record belongs to. must NOT be null.
     * @param numItems number of data items.
     * @param logicalSize the length of fully variable length table.
     * @param queueName the name of the queue to work on.
     * @param includeInTX boolean value indicating if you want to include this in a transaction
     * @param openExclusive boolean value indicating if you want to open the file exclusive
     */
    protected VGJMQSeriesMessageRecord(
        String name,
        VGJApp pgm,
        int numItems,
        int logicalSize,
        String queueName,
        boolean includeInTX,
        boolean openExclusive) {

        super(name, pgm, numItems, logicalSize, queueName);

        this.includeInTX = includeInTX;
        this.openExclusive = openExclusive;
    }

    /**
     * Add the current record image to the queue.
     *
     * @throws VGJResourceAccessException if the queue ia not available
     * @throws VGJIOFailedException
     * @throws VGJUserOverflowException
     */
    public void add()
        throws
            VGJResourceAccessException,
            VGJIOFailedException,
            VGJUserOverflowException {
        // The queue file is looked up on first use and cached, so the application resolves it once
        // per record.
        if (mqFile == null) {
            mqFile = (VGJMQSeriesFile) super.getApp().getFileResource(this);
        }

        // On failure, if EZEFEC item 0 is zero the error becomes a VGJIOFailedException that names
        // the operation, the record and the cause. If it is nonzero the failure is dropped and add
        // returns normally.
        try {
            mqFile.add(this, super.getWriteLength());
        }
        catch (Exception ex) {
            // If reading EZEFEC itself fails with a format or index error, that error is swallowed
            // too and the original failure is not reported.
            try {
                if (getApp().EZEFEC.intValue(0) == 0) {
                    Object[] subs = { "ADD", getName(), ex.getMessage()};
                    throw new VGJIOFailedException(
                        this,
                        VGJMessage.PROC_OPT_ERR,
                        subs);
                }
            }
            catch (VGJDataFormatException vgde) {
            }
            catch (VGJInvalidIndexException viie) {
            }
        } // end of catch
    }

    /**
    * Close the queue.
    *
    * @throws VGJResourceAccessException if the queue ia not available
    * @throws VGJIOFailedException
    */
    public void close()
        throws VGJResourceAccessException, VGJIOFailedException {

        // Same lazy lookup as in add. Close also resolves the file, so it works on a record that
        // was never used before.
        if (mqFile == null) {
            mqFile = (VGJMQSeriesFile) super.getApp().getFileResource(this);
        }

        // Error handling matches add: the failure is raised only when EZEFEC item 0 is zero, and
        // is otherwise ignored.
        try {
            mqFile.close(this);
        }
        catch (Exception ex) {
            try {
                if (getApp().EZEFEC.intValue(0) == 0) {
                    Object[] subs = { "CLOSE", getName(), ex.getMessage()};
                    throw new VGJIOFailedException(
                        this,
                        VGJMessage.PROC_OPT_ERR,
                        subs);
                }
            }
            catch (VGJDataFormatException vgde) {
            }
            catch (VGJInvalidIndexException viie) {
            }

        } // end of catch
    }

    /**
     * Creates the VGJMQSeriesFile.
     *
     * @param resourceAssociations the resource associations for this file
     * @param factory the factory to use to create the driver
     * @exception VGJException if any issues occurred during creation
     */
    VGJFile createFile(
        VGJFileIODriverFactory factory,
        Properties resourceAssociations)
        throws VGJException {

        // The driver gets the variable-length flag of this record, so the file has to be created
        // after setup has configured the record layout.
        VGJMQSeriesFile file =
            new VGJMQSeriesFile(
                factory.createMQSeriesFileDriver(
                    super.getApp(),
                    super.getLogicalFileName(),
                    resourceAssociations,
                    super.isVariableLength()));

        // register with the Recoverable resource Manager
        this.getApp().getRunUnit().getRecoverableResourceManager().register(
            this.getLogicalFileName(),
            file);

        // The file is returned only after it has been registered under the logical file name, so
        // commit and rollback of the run unit reach it.
        return file;
    }

    /**
     * Returns the file associated with the record, and if necessary attaches itself to the file.
     *
     * @return the file object associated with this record, or null if the record does not have an associated file.
     * @exception VGJResourceAccessException if the record has a file but the file object could not be obtained
     */
    protected VGJFile getFile() throws VGJResourceAccessException {
        // Shares the cached mqFile with add, close and scan, so each path returns the same file
        // object.
        if (mqFile == null) {
            mqFile = (VGJMQSeriesFile) super.getApp().getFileResource(this);
        }
        return mqFile;
    }

    /**
     * Return the VGJRecord representing MQGMO struct.
     *
     * @return MQGMO VGJRecord.
     */
    public VGJRecord getMQGMO() {
        // Returns null until setup has stored the structure.
        return this.mqgmo;
    }

    /**
     * Return the VGJRecord representing MQMD struct.
     *
     * @return MQMD VGJRecord.
     */
    public VGJRecord getMQMD() {
        return this.mqmd;
    }

    /**
     * Return the VGJRecord representing MQOD struct.
     *
     * @return MQOD VGJRecord.
     */
    public VGJRecord getMQOD() {
        return this.mqod;
    }

    /**
     * Return the VGJRecord representing MQOPT struct.
     *
     * @return MQOPT VGJRecord.
     */
    public VGJRecord getMQOPT() {
        return this.mqopt;
    }
    /**
     * Return the VGJRecord representing MQPMO struct.
     *
     * @return MQPMO VGJRecord.
     */
    public VGJRecord getMQPMO() {
        return this.mqpmo;
    }

    /**
     * Return the include in TX value.
     *
     * @return boolean value indicating whether the file is to be included in a TX
     */
    public boolean includeInTX() {
        return this.includeInTX;
    }

    /**
     * Return the boolean value indicating whether the file is to be opened exclusive
     *
     * @return boolean value indicating whether the file is to be opened exclusive.
     */
    public boolean openExclusive() {
        return this.openExclusive;
    }

    /**
     * Retrieves the current message under cursor,
     * and populates the record data items
     *
     * @throws VGJResourceAccessException if the queue ia not available
     * @throws VGJIOFailedException
     */
    public void scan()
        throws VGJResourceAccessException, VGJIOFailedException {

        // Same lazy lookup as in add.
        if (mqFile == null) {
            mqFile = (VGJMQSeriesFile) super.getApp().getFileResource(this);
        }

        // The whole record length is offered as the buffer size. The read length is set only after
        // a successful scan, so a failed scan leaves the previous read length in place.
        try {
            int bytesRead = mqFile.scan(this, getLengthInBytes());
            super.setReadLength(bytesRead);
        }
        catch (Exception ex) {
            // Error handling matches add: the failure is raised only when EZEFEC item 0 is zero.
            try {
                if (getApp().EZEFEC.intValue(0) == 0) {
                    Object[] subs = { "SCAN", getName(), ex.getMessage()};
                    throw new VGJIOFailedException(
                        this,
                        VGJMessage.PROC_OPT_ERR,
                        subs);
                }
            }
            catch (VGJDataFormatException vgde) {
            }
            catch (VGJInvalidIndexException viie) {
            }

        } // end of catch
    }

    /**
     * setup MQ specific information.
     *
     * @param physicalSize      size of fixed part of the record
     * @param recLenItem        VGJNumericItem for recLen
     * @param numOccItem        VGJNumericItem for the number of occurrences
     * @param fixedLength       fixed length
     * @param maxArrayLength    maximum array length
     * @param mqod              MQOD VGJRecord
     * @param mqopt             MQOPT VGJRecord
     * @param mqmd              MQMD VGJRecord
     * @param mqgmo             MQGMO VGJRecord
     * @param mqpmo             MQPMO VGJRecord
     */
    public void setup(
        int physicalSize,
        VGJNumericItem recLenItem,
        VGJNumericItem numOccItem,
        int fixedLength,
        int maxArrayLength,
        VGJRecord mqod,
        VGJRecord mqopt,
        VGJRecord mqmd,
        VGJRecord mqgmo,
        VGJRecord mqpmo) {

        // The parent layout is set up first. The MQ structure records are only stored here, and
        // they stay null until setup runs, so the MQ getters return null before then.
        super.setup(
            physicalSize,
            recLenItem,
            numOccItem,
            fixedLength,
            maxArrayLength);

        this.mqopt = mqopt;
        this.mqod = mqod;
        this.mqmd = mqmd;
        this.mqgmo = mqgmo;
        this.mqpmo = mqpmo;
    }
}
