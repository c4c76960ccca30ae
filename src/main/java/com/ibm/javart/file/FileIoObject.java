package com.ibm.javart.file;

import com.ibm.javart.IoObject;
import com.ibm.javart.JavartException;
import com.ibm.javart.Storage;
import com.ibm.javart.resources.Program;

import java.util.Iterator;
import java.util.Properties;

/**
 * Implemented by items and records that can do io to a file.
 */
public interface FileIoObject extends IoObject {
    /**
     * Looks up the file
     *
     * @param program program object
     */
    public JavartFile file( Program program )
    throws JavartException;

    /**
     * Returns the physical file name of the file
     */
    public String physicalFileName() throws JavartException;

    /**
     * Returns the logical file name of the file
     */
    public String logicalFileName();

    /**
     * Creates the file associated with this item or record.
     */
    public JavartFile createFile(Program program, Properties properties) throws JavartException;

    /**
     * Iterates the storage items held by this item or record.
     */
    public Iterator<Storage> contents();

    /**
     * Execute the add statement.
     */
    public void add( Program program )
    throws JavartException;

    /**
     * Checks the error status of this item or record
     */
    public boolean hasError()
    throws JavartException;

    /**
     * Handles a soft I/O error such as NRF/EOF.
     */
    public void handleSoftIoError( Program program, boolean throwNrfEofExceptions, String stmtName )
    throws JavartException;

    /**
     * Returns the null status of this storage object, if it has one.
     */
    public int nullStatus();

    /**
     * Sets the null status of this storage object, if it has one.
     */
    public void nullStatus( int value );

    /**
     * Execute the close statement.
     */
    public void close( Program program )
    throws JavartException;

    /**
     * Execute the get next statement.
     */
    public void getNext(Program program)
    throws JavartException;

    /**
     * Returns the type of this item or record
     */
    public int type();

}
