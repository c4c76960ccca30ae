package com.ibm.javart.file;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

import java.util.Locale;
import java.util.Properties;

public class FileIODriverFactory {

    /** Filetype for MQ file*/
    public static final String MQ_FILETYPE = "mq";

    /** Filetype for Sequential file in a Workstation fashion */
    public static final String SEQUENTIAL_FILETYPE = "seqws";

    /** Filetype for Vsam File */
    public static final String VSAM_FILETYPE = "vsam";

    /** Old style of Filetype for Sequential file */
    private static final String OLD_SEQUENTIAL_FILETYPE = "seq";

    /** Old style of Filetype for vsam files */
    private static final String IBMCOBOL_FILETYPE = "ibmcobol";

    /** Do not allow an instance of this class to be created */
    private FileIODriverFactory() {
    }

    /**
     * Create the specific FileDriver associated with a MQFile
     *
     * @param program - program object
     * @param logicalFileName - logical file name of the MQ file
     * @param fileType - the filetype value
     * @param resourceAssociations the properties for this file
     */
    public static FileIODriver createMQFileDriver(Program program, String logicalFileName, String fileType, Properties resourceAssociations) throws JavartException {
        // This is a reference comparison, so it only matches when the caller passes the interned
        // constant, such as the value returned by getFiletypeFromAssociations; a value built at
        // run time with the same text fails and falls through to EGL0752E.
        if (fileType == MQ_FILETYPE) {
            try {
                return new MQIODriver(program, logicalFileName, resourceAssociations);

            } catch (NoClassDefFoundError ncdfe) {
                // An error raised while loading the MQ classes becomes an EGL0010E runtime
                // exception instead of escaping as an Error.
                JavartUtil.throwRuntimeException("EGL0010E", JavartUtil.errorMessage(program, "EGL0010E", new Object[]{ncdfe}), program);
            }
        }

        //if not handled by any other File type
        //throw an exception
        JavartUtil.throwRuntimeException("EGL0752E", JavartUtil.errorMessage(program, "EGL0752E", new Object[]{logicalFileName}), program);
        // Only reached if throwRuntimeException returns without throwing; callers then get null
        // rather than a driver.
        return null;

    }

    /**
     * Create the specific FileDriver associated with a SerialFile
     *
     * @param program - program object
     * @param logicalFileName - logical file name of the SerialFile file
     * @param fileType - the filetype value
     * @param resourceAssociations the properties for this file
     */
    public static FileIODriver createSerialFileDriver(Program program, String logicalFileName, String fileType, Properties resourceAssociations, boolean isVariableLength) throws JavartException {
        // Only the canonical "seqws" reference from getFiletypeFromAssociations matches; "seq" has
        // already been mapped onto it there.
        if (fileType == SEQUENTIAL_FILETYPE) {
            // A variable-length record is one with a length item or a number-of-elements item, as
            // FileRecord.variableLength decides.
            if (isVariableLength)
                return new VarLenSequentialIODriver(logicalFileName, resourceAssociations);
            return new SequentialIODriver(logicalFileName, resourceAssociations);
        }

        //if not handled by any other File type
        //throw an exception
        JavartUtil.throwRuntimeException("EGL0752E", JavartUtil.errorMessage(program, "EGL0752E", new Object[]{logicalFileName}), program);
        return null;

    }


    /**
     * Create the specific FileDriver associated with a Csv file
     *
     * @param program - program object
     * @param logicalFileName - logical file name of the Csv file
     * @param fileType - the filetype value
     * @param resourceAssociations the properties for this file
      */
    public static FileIODriver createCsvFileDriver(Program program, String logicalFileName, String fileType, Properties resourceAssociations) throws JavartException {
        // CSV files reuse the sequential filetype; there is no separate CSV filetype value.
        if (fileType == SEQUENTIAL_FILETYPE)
            return new CsvIODriver(logicalFileName, resourceAssociations);

        //if not handled by any other File type
        //throw an exception
        JavartUtil.throwRuntimeException("EGL0752E", JavartUtil.errorMessage(program, "EGL0752E", new Object[]{logicalFileName}), program);
        return null;
    }


    /**
     * Create the specific FileDriver associated with a Vsam Serial File
     *
     * @param program - program object
     * @param logicalFileName - logical file name of the serial file
     * @param fileType - the filetype value
     * @param resourceAssociations the properties for this file
     */
    public static FileIODriver createVsamSerialFileDriver(Program program, String logicalFileName, String fileType, Properties resourceAssociations) throws JavartException {
        // Matches both "vsam" and "ibmcobol" settings, because getFiletypeFromAssociations maps
        // both onto VSAM_FILETYPE.
        if (fileType == VSAM_FILETYPE) {
            return new VsamSerialFileIODriver(program, logicalFileName, resourceAssociations);
        }

        //if not handled by any other File type
        //throw an exception
        JavartUtil.throwRuntimeException("EGL0752E", JavartUtil.errorMessage(program, "EGL0752E", new Object[]{logicalFileName}), program);
        return null;
    }

    /**
     * Determines the FileType from the properties file.
     *
     * @param program program data
     * @param logicalFileName the logical file name
     * @param resourceAssociations the properties that go with this logical file
     * @return the file type String value
     */
    public static String getFiletypeFromAssociations(Program program, String logicalFileName, Properties resourceAssociations)
    throws JavartException {
        // determine filetype
        String fileType = resourceAssociations.getProperty("fileType");

        if (fileType == null) {
            JavartUtil.throwRuntimeException("EGL0751E", JavartUtil.errorMessage(program, "EGL0751E",
                    new Object[]{logicalFileName}), program);
        }

        // The lower-cased value is what gets compared, so "SEQWS", "Seq" and "IBMCOBOL" all match;
        // Locale.ENGLISH keeps the result the same under locales with other case rules.
        String upperFileType = fileType.toLowerCase(Locale.ENGLISH);

        // Each recognised value comes back as the class constant itself, which is what lets the
        // create methods compare with ==; "seq" maps to "seqws" and "ibmcobol" to "vsam".
        if (upperFileType.equals(SEQUENTIAL_FILETYPE) || upperFileType.equals(OLD_SEQUENTIAL_FILETYPE))
            return SEQUENTIAL_FILETYPE;
        else if (upperFileType.equals(MQ_FILETYPE))
            return MQ_FILETYPE;
        // check for Vsam and IBMCOBOL filetype
        else if (upperFileType.equals(VSAM_FILETYPE) || upperFileType.equals(IBMCOBOL_FILETYPE))
            return VSAM_FILETYPE;

        // An unrecognised filetype is returned exactly as configured and not lower-cased, so it
        // never equals a constant and the create methods later reject it with EGL0752E.
        return fileType;
    }

    /**
     * Create the specific FileDriver associated with a VSAM Indexed file
     *
     * @param program - program object
     * @param logicalFileName - logical file name of the VSAM indexed file
     * @param fileType - the filetype value
     * @param resourceAssociations the properties for this file
     */
    public static FileIODriver createVsamIndexedFileDriver(Program program, String logicalFileName, String fileType, Properties resourceAssociations) throws JavartException {
        // Only the VSAM filetype has an indexed driver.
        if (fileType == VSAM_FILETYPE)
            return new VsamIndexedFileIODriver(program, logicalFileName, resourceAssociations);


        //if not handled by any other File type
        //throw an exception
        JavartUtil.throwRuntimeException("EGL0752E", JavartUtil.errorMessage(program, "EGL0752E", new Object[]{logicalFileName}), program);
        return null;
    }

    /**
     * Create the specific FileDriver associated with a VSAM Relative file
     *
     * @param program - program object
     * @param logicalFileName - logical file name of the VSAM relative file
     * @param fileType - the filetype value
     * @param resourceAssociations the properties for this file
     */
    public static FileIODriver createVsamRelativeFileDriver(Program program, String logicalFileName, String fileType, Properties resourceAssociations) throws JavartException {
        // Only the VSAM filetype has a relative driver.
        if (fileType == VSAM_FILETYPE)
            return new VsamRelativeFileIODriver(program, logicalFileName, resourceAssociations);


        //if not handled by any other File type
        //throw an exception
        JavartUtil.throwRuntimeException("EGL0752E", JavartUtil.errorMessage(program, "EGL0752E", new Object[]{logicalFileName}), program);
        return null;
    }
}
