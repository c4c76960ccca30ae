package com.ibm.javart.file;

import com.ibm.javart.Container;
import com.ibm.javart.Dictionary;
import com.ibm.javart.FatalException;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.Value;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.ConvertToInt;
import com.ibm.javart.ref.AnyRef;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Properties;

/**
 * Base class for records used with file I/O.
 */
public abstract class FileRecord extends OverlayContainer implements FileIoObject {
    /**
     * Changing this value makes previously serialized records unreadable.
     */
    private static final long serialVersionUID = 70L;

    /**
     * Record kinds returned by type(); the values are fixed by the constructor argument.
     */
    public static final int TYPE_INDEXED = 1;
    public static final int TYPE_RELATIVE = 2;
    public static final int TYPE_SERIAL = 3;
    public static final int TYPE_MQ = 4;
    public static final int TYPE_CSV = 5;

    /** The Logical file name */
    private String logicalFileName;

    /** The transient OverlayResourceAssociation */
    public transient OverlayResourceAssociation resourceAssociation;

    /** The transient JavartFile */
    private transient JavartFile file;

    /** A Value used in setting and retrieving the length of the record. */
    protected Value lengthItem;

    /** A Value used in setting and retrieving the number of elements. */
    protected Value numElementsItem;

    /** Length of each array element */
    private int arrayElementLength;

    /** The length of the record that preceeds all array elements */
    private int fixedPartLength;

    /** A Value used in comparing to the file key. */
    protected Value keyItem;

    /** A Value used in setting and comparing to the file record number. */
    protected Value recordNumItem;

    /** The type of record */
    protected int type;

    /** True if setPosition() has been executed immediately prior to this getNext */
    protected boolean precededBySetPosition;

    /** The key value saved by setPosition() to be used in identifying the starting record */
    protected byte[] savedKeyItem;


    /**
     * Constructor to initialize the fields
     */
    public FileRecord(String name, Container container, int initialBufferSize, int maxBufferSize, String logicalFileName, int arrayElementLength, int fixedPartLength, int type) {
        // Supplies -2 as the null status when the caller gives none.
        this(name, container, -2, initialBufferSize, maxBufferSize, logicalFileName, arrayElementLength, fixedPartLength, type);
    }

    /**
     * Constructor to initialize the fields
     */
    public FileRecord(String name, Container container, int nullStatus, int initialBufferSize, int maxBufferSize, String logicalFileName, int arrayElementLength, int fixedPartLength, int type) {
        super(name, container, nullStatus, initialBufferSize, maxBufferSize);
        // The resource association is built before the other fields are set, and is rebuilt the
        // same way after deserialization.
        initTransientFields();
        this.logicalFileName = logicalFileName;
        this.arrayElementLength = arrayElementLength;
        this.fixedPartLength = fixedPartLength;
        this.type = type;
    }

    /**
     * Returns the value in this instance corresponding to the extraction
     * operand.
     */
    public Value resolve(Object operand) {
        // A non-Value operand is treated as a field name and searched for among the contents; a
        // Value or null is returned as it is.
        if (operand != null && !(operand instanceof Value)) {
            for (int i = 0; i < contents.size(); ++i) {
                Value value = (Value) contents.get(i);
                if (value.name().equals(operand)) return value;
            }
            // Returns null when no field has that name.
            return null;
        } else return (Value) operand;
    }

    /**
     * Determines the length to write on ADD and REPLACE.
     */
    protected int writeLength(Program program) throws JavartException {
        if (numElementsItem != null) {
            // The length is the fixed part plus one element length per used element, e.g. 20 + 10
            // * 3 = 50; it is also stored in the length item when there is one.
            int length = fixedPartLength + (arrayElementLength * ConvertToInt.run(program, numElementsItem));
            if (lengthItem != null) Assign.run(program, lengthItem, length);
            return length;
        }
        
        // Without an element count, the length item decides the length, and with neither the full
        // maximum buffer is written.
        if (lengthItem != null) return ConvertToInt.run(program, lengthItem);
        return maxBufferSize();
    }

    /**
     * Updates the length item from an actual read value
     */
    protected void readLength( int length, Program program ) throws JavartException {
        if (lengthItem != null) Assign.run(program, lengthItem, length);
    }

    /**
     * Returns true if the bufferLength is variable, false if fixed.
     */
    protected boolean variableLength() {
        // The record is fixed length only when it has neither a length item nor a
        // number-of-elements item.
        return !(numElementsItem == null && lengthItem == null);
    }

    /**
     * Handles hard I/O errors by throwing the FileIOException if program._handleHardIoErrors() is true.
     * Otherwise a FatalException is thrown.
     */
    public void handleHardIoError( Program program, Exception exception, String stmtName )
    throws JavartException {
        String description;
        
        // A null exception means the file reported a hard error status, so the message is built
        // from that status.
        if (exception == null)
            description = JavartUtil.errorMessage(program, "EGL0756E", new Object[] {stmtName, name(), errorName(file(program).getIoStatus())});
            
        else if (exception instanceof JavartException) 
            description = exception.getMessage();
            
        else
            description = JavartUtil.errorMessage(program, "EGL0756E", new Object[] {stmtName, name(), exception.getMessage()});

        // The program setting decides whether the error can be caught as a FileIOException or ends
        // the run as a FatalException.
        if (program._handleHardIoErrors())
            JavartUtil.throwFileIOException( "EGL0756E", description, logicalFileName, program);
        else throw new FatalException("EGL0756E", description);
    }

    /**
     * Throws the FileIOException unless the error is NRF/EOF and throwNrfEofExceptions is false.
     * With V6 exception behavior the error is also recorded in the current exception dictionary.
     */
    public void handleSoftIoError( Program program, boolean throwNrfEofExceptions, String stmtName )
    throws JavartException {
        // Bit 1 of the status is end of file and bit 2 is no record found; any other soft error
        // always throws.
        int ioStatus = file(program).getIoStatus();
        String description = JavartUtil.errorMessage(program, "EGL0756E", new Object[] {stmtName, name(), errorName(ioStatus)});
        // 1 = end of file, 2 = no record found
        if (throwNrfEofExceptions || ((ioStatus & 2) == 0 && (ioStatus & 1) == 0))
            JavartUtil.throwFileIOException( "EGL0756E", description, logicalFileName, program);
            
        // Under V6 exception behavior an end-of-file or no-record-found condition that did not
        // throw is still recorded in the current exception dictionary, replacing any earlier
        // contents.
        if (program._v60ExceptionBehavior()) {
            program.egl__core__SysLib.checkCurrentExceptionDictionary();

            Dictionary dictionary = program.egl__core__SysLib.currentException.value();
            dictionary.clear();
            dictionary.insert("code", new AnyRef("code", "com.ibm.egl.FileIOException"));
            dictionary.insert("description", new AnyRef("description", description));
            dictionary.insert("filename", new AnyRef("filename", logicalFileName));
            dictionary.insert("errorCode", new AnyRef("errorCode", program.egl__core__SysVar.errorCode));
        }
    }

    /**
     * Returns a shallow copy of this container, with a new set of contents
     * objects that overlay the old set on the same buffer.
     */
    @Override
    public Object clone()
    throws CloneNotSupportedException {
        // The clone must not share the open file or the resource association; the copied
        // association is pointed back at the clone.
        FileRecord theClone = (FileRecord)super.clone();
        theClone.file = null;
        theClone.resourceAssociation = (OverlayResourceAssociation) this.resourceAssociation.clone();
        theClone.resourceAssociation.fileRec = theClone;
        return theClone;
    }

    /**
     * Looks up the file
     *
     * @param program program object
     */
    public JavartFile file(Program program) throws JavartException {
        // The file is looked up on first use and then cached; clone and deserialization leave the
        // cache empty so it is looked up again.
        if (this.file == null) this.file = program._runUnit().getFile(program, this);
        return this.file;
    }

    /**
     * Returns the logical file name of the file
     */
    public String logicalFileName() { return this.logicalFileName; }

    /**
     * Returns the physical file name of the file
     */
    public String physicalFileName() throws JavartException {
        return file(ezeProgram).getPhysicalName();
    }

    /**
     * Sets the physical file name of the file
     */
    void physicalFileName(String name) throws JavartException {
        file(ezeProgram).setPhysicalName(name);
    }

    /**
     * Returns the file I/O status
     */
    public int ioStatus() throws JavartException {
        return file(ezeProgram).getIoStatus();
    }

    /**
     * Sets the file I/O status
     */
    public void ioStatus(int status) throws JavartException {
        file(ezeProgram).setIoStatus(status);
    }

    /**
     * Checks for file I/O error status
     */
    public boolean hasError() throws JavartException {
        return (ioStatus() == 0) ? false : true;
    }

    //default implementation; subclasses may override
    public int currentResultSetId() {
        return 0;
    }

    //default implementation; subclasses may override
    public void currentResultSetId(int inRsId) {
    }

    /**
     * Checks the bits in a fixed order, so when several are set the first match wins; e.g. 0x3
     * gives "endOfFile". A status with no known bit set gives "ioError".
     */
    public static String errorName(int status) {
        if (status == 0) return "";
        if ((status & 1)!= 0) return "endOfFile";
        if ((status & 2)!= 0) return "noRecordFound";
        if ((status & 8)!= 0) return "duplicate";
        if ((status & 0x10)!= 0) return "unique";
        if ((status & 0x20)!= 0) return "deadLock";
        if ((status & 0x100)!= 0) return "full";
        if ((status & 0x200)!= 0) return "invalidFormat";
        if ((status & 0x400)!= 0) return "fileNotFound";
        if ((status & 0x800)!= 0) return "fileNotAvailable";
        if ((status & 0x2000)!= 0) return "hardIoError";
        return "ioError";
    }

    public JavartFile createIndexedFile (Program program, Properties resourceAssociations)
    throws JavartException {
        IndexedFile file = null;

        String fileType = FileIODriverFactory.getFiletypeFromAssociations(program,logicalFileName, resourceAssociations);
        // == works here only because getFiletypeFromAssociations returns the interned constants
        // for recognised types.
        if (fileType == "vsam") {
            //Call the create method for Vsam and retrieve a VsamIndexedFileIODriver
            file = new IndexedFile(FileIODriverFactory.createVsamIndexedFileDriver(program, logicalFileName, fileType, resourceAssociations));
        }
        else
            JavartUtil.throwRuntimeException("EGL0752E", JavartUtil.errorMessage(program, "EGL0752E", new Object[] {logicalFileName}), program);

        return file;
    }

    public JavartFile createMQFile (Program program, Properties resourceAssociations)
    throws JavartException {
        MQFile file = null;

        String fileType = FileIODriverFactory.getFiletypeFromAssociations(program,logicalFileName, resourceAssociations);
        // == works here only because getFiletypeFromAssociations returns the interned constant for
        // MQ.
        if (fileType == "mq") {

            //Call the create method for MQ and retrieve a MQIODriver
            file = new MQFile(FileIODriverFactory.createMQFileDriver(program, logicalFileName, fileType, resourceAssociations));
        }
        else
            JavartUtil.throwRuntimeException("EGL0752E", JavartUtil.errorMessage(program, "EGL0752E", new Object[] {logicalFileName}), program);

        return file;
    }

    public JavartFile createRelativeFile (Program program, Properties resourceAssociations)
    throws JavartException {
        RelativeFile file = null;

        String fileType = FileIODriverFactory.getFiletypeFromAssociations(program,logicalFileName, resourceAssociations);
        if (fileType == "vsam") {
            //Call the create method for Vsam and retrieve a VsamRelativeFileIODriver
            file = new RelativeFile(FileIODriverFactory.createVsamRelativeFileDriver(program, logicalFileName, fileType, resourceAssociations));
        }
        else
            JavartUtil.throwRuntimeException("EGL0752E", JavartUtil.errorMessage(program, "EGL0752E", new Object[] {logicalFileName}), program);

        return file;
    }
    public JavartFile createSerialFile (Program program, Properties resourceAssociations)
    throws JavartException {
        SerialFile file = null;

        String fileType = FileIODriverFactory.getFiletypeFromAssociations(program,logicalFileName, resourceAssociations);
        // Serial records accept both sequential and VSAM filetypes; the sequential driver is
        // chosen from variableLength().
        if (fileType == "seqws") {
            // create a sequential driver, fixed or variable length
            file = new SerialFile(FileIODriverFactory.createSerialFileDriver(program, logicalFileName, fileType, resourceAssociations, variableLength()));
        }
        else if (fileType == "vsam") {
            //Call the create method for Vsam and retrieve a VsamSerialFileIODriver
            file = new SerialFile(FileIODriverFactory.createVsamSerialFileDriver(program, logicalFileName, fileType, resourceAssociations));
        }
        else
            JavartUtil.throwRuntimeException("EGL0752E", JavartUtil.errorMessage(program, "EGL0752E", new Object[] {logicalFileName}), program);

        return file;
    }

    /**
     * Execute the add statement.
     */
    public void add( Program program )
    throws JavartException {
        // Every I/O statement below first makes sure the file has been looked up.
        if (file == null) file = program._runUnit().getFile(program, this);
        try {
            // writeLength may also update the length item before the write.
            file.add( program, this, writeLength(program) );
        } catch (Exception exception) {
            // Any exception from the driver is reported as a hard I/O error for this statement.
            handleHardIoError( program, exception, "ADD" );
        }
        // 0x2000 = hard I/O error
        if ((file.getIoStatus() & 0x2000) != 0) handleHardIoError( program, null, "ADD" );
    }

    /**
     * Execute the close statement.
     */
    public void close( Program program )
    throws JavartException {
        if (file == null) file = program._runUnit().getFile(program, this);
        try {
            file.close( program, this );
        } catch (Exception exception) {
            handleHardIoError( program, exception, "CLOSE" );
        }
        if ((file.getIoStatus() & 0x2000) != 0) handleHardIoError( program, null, "CLOSE" );
    }

    /**
     * Execute the delete statement.
     */
    public void delete(Program program)
    throws JavartException {
        if (file == null) file = program._runUnit().getFile(program, this);
        try {
            file.delete( program, this, writeLength(program) );
        } catch (Exception exception) {
            handleHardIoError( program, exception, "DELETE" );
        }
        if ((file.getIoStatus() & 0x2000) != 0) handleHardIoError( program, null, "DELETE" );
    }

    /**
     * Execute the get statement.
     */
    public void get(Program program)
    throws JavartException {
        if (file == null) file = program._runUnit().getFile(program, this);
        try {
            // The read is offered the full buffer; the length actually read is then copied into
            // the length item.
            int bufferLength = file.get(program, this, maxBufferSize());
            readLength(bufferLength, program);
        } catch (Exception exception) {
            handleHardIoError( program, exception, "GET" );
        }
        if ((file.getIoStatus() & 0x2000) != 0) handleHardIoError( program, null, "GET" );
    }

    /**
     * Execute the get for update statement.
     */
    public void getForUpdate(Program program)
    throws JavartException {
        if (file == null) file = program._runUnit().getFile(program, this);
        try {
            int bufferLength = file.getForUpdate(program, this, maxBufferSize());
            readLength(bufferLength, program);
        } catch (Exception exception) {
            handleHardIoError( program, exception, "GET FOR UPDATE" );
        }
        if ((file.getIoStatus() & 0x2000) != 0) handleHardIoError( program, null, "GET FOR UPDATE" );
    }

    /**
     * Execute the get next statement.
     */
    public void getNext(Program program)
    throws JavartException {
        if (file == null) file = program._runUnit().getFile(program, this);
        try {
            int bufferLength = file.getNext(program, this, maxBufferSize());
            readLength(bufferLength, program);
        } catch (Exception exception) {
            handleHardIoError( program, exception, "GET NEXT" );
        }
        if ((file.getIoStatus() & 0x2000) != 0) handleHardIoError( program, null, "GET NEXT" );
    }

    /**
     * Execute the get previous statement.
     */
    public void getPrevious(Program program)
    throws JavartException {
        if (file == null) file = program._runUnit().getFile(program, this);
        try {
            int bufferLength = file.getPrevious(program, this, maxBufferSize());
            readLength(bufferLength, program);
        } catch (Exception exception) {
            handleHardIoError( program, exception, "GET PREVIOUS" );
        }
        if ((file.getIoStatus() & 0x2000) != 0) handleHardIoError( program, null, "GET PREVIOUS" );
    }

    /**
     * Execute the replace statement.
     */
    public void replace(Program program)
    throws JavartException {
        if (file == null) file = program._runUnit().getFile(program, this);
        try {
            file.replace( program, this, writeLength(program) );
        } catch (Exception exception) {
            handleHardIoError( program, exception, "REPLACE" );
        }
        if ((file.getIoStatus() & 0x2000) != 0) handleHardIoError( program, null, "REPLACE" );
    }

    /**
     * Execute the set position statement.
     */
    public void setPosition(Program program, boolean isFollowedByGetNext)
    throws JavartException {
        if (file == null) file = program._runUnit().getFile(program, this);
        try {
            file.setPosition(program, this, isFollowedByGetNext);
        } catch (Exception exception) {
            handleHardIoError( program, exception, "SET POSITION" );
        }
        if ((file.getIoStatus() & 0x2000) != 0) handleHardIoError( program, null, "SET POSITION" );
    }

    public int type() { return this.type; }

    public Value lengthItem() { return this.lengthItem; }
    public void lengthItem(Value value) { this.lengthItem = value; }

    public Value numElementsItem() { return this.numElementsItem; }
    public void numElementsItem(Value value) { this.numElementsItem = value; }

    public Value keyItem() { return this.keyItem; }
    public void keyItem(Value value) { this.keyItem = value; }

    public Value recordNumItem() { return this.recordNumItem; }
    public void recordNumItem(Value value) { this.recordNumItem = value; }

    public boolean isPrecededBySetPosition() { return this.precededBySetPosition; }
    public void precededBySetPosition(boolean value) { this.precededBySetPosition = value; }

    public byte[] savedKeyItem() { return this.savedKeyItem; }
    public void savedKeyItem(byte[] value) { this.savedKeyItem = value; }

    /**
     * An open file is closed when the record is serialized; exceptions other than IOException are
     * rethrown as IOException.
     */
    private void writeObject(ObjectOutputStream out)
    throws IOException {
        out.defaultWriteObject();
        if (file != null) {
            try {
                file.close(ezeProgram, this);
            } catch(IOException e) {
                throw e;
            } catch(Exception e) {
                throw new IOException(e.getMessage());
            }
        }
    }

    private void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Transient fields are not serialized, so the resource association is rebuilt here.
        initTransientFields();
    }

    private void initTransientFields() {
        this.resourceAssociation = new OverlayResourceAssociation(this);
    }

    /**
     * Tells whether this object can be passed by reference (2) or never (0).
     */
    @Override
    public int referencePassable() { return (lengthItem == null && recordNumItem == null) ? 2 : 0; }
}
