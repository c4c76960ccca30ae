/*
 * Supplies the runtime's message catalogue as a Java resource bundle that maps each message ID
 * string, such as VGJ0001E, to its text pattern. ResourceBundle lookup reads the table through
 * getContents and looks up entries by key, so callers get text by ID and position in the table has
 * no effect. Patterns carry numbered placeholders like {0} and {1} that are filled in when the
 * text is formatted with java.text.MessageFormat. As the base bundle for its name, this class is
 * what ResourceBundle.getBundle falls back to when no locale-specific subclass is found.
 */
package com.ibm.vgj.wgs;

import java.util.ListResourceBundle;

/**
 * Defines the messages used by VisualAge Generator Java Runtime Services.
 */

public class VGJMessageBundle extends ListResourceBundle
{
    /**
     * A compile-time String constant, so any class that references it gets the value copied in
     * when that class is compiled; changing the text here does not alter those classes until they
     * are recompiled too. The field is never used by the lookup.
     */
    public static final String COPYRIGHT = "(C) Copyright Example Vendor 1999, 2000";
    /**
     * Also a compile-time constant that other classes copy in when they are compiled, so a change
     * needs those classes recompiled as well. Nothing in the lookup reads it, and it plays no part
     * in choosing which bundle ResourceBundle loads.
     */
    public static final String VERSION = "4.5";

    /**
     * Each row is a key and value pair, and the keys must be distinct: ListResourceBundle loads
     * the rows into a map, so a repeated key keeps only the later row's text, and a null key or
     * value throws NullPointerException on the first lookup. Apostrophes are written doubled, as
     * in VGJ0006E, because MessageFormat treats a single quote as the start of quoted text. A
     * plain getString returns the doubled form unchanged. Rows may appear in any order, as the
     * late position of VGJ0007E shows, and the trailing comma after the last row is legal Java.
     */
    static final Object[][] contents = {

        { "VGJ0001E", "Maximum value overflow from {0}." },
        { "VGJ0002E", "Error {0} occurred. The message text for this error could not be found in the message file {1}. The message file may be corrupt or from an older release of VisualAge Generator Java Runtime Services." },
        { "VGJ0003E", "An internal error occured at location {0}." },
        { "VGJ0004I", "The error occurred in {0}, function {1}." },
        { "VGJ0005I", "The error occurred in {0}." },
        { "VGJ0006E", "An error occurred during the function''s I/O option." },
        { "VGJ0050E", "An exception occurred while loading program {0}. Exception: {1} Message: {2}" },
        { "VGJ0051E", "Program {0} is not a web transaction." },
        { "VGJ0052E", "User Interface record {0} contains too much data for it to be sent to the gateway servlet." },
        { "VGJ0053E", "An error occurred while communicating with the gateway servlet. Exception: {0} Message: {1}" },
        { "VGJ0054E", "The program was unable to verify data from the gateway servlet. The data identifier is: {0}. This is an internal error." },
        { "VGJ0055E", "An error occurred on a CALL to program {0}. The error code was {1} ({2})." },
        { "VGJ0056E", "Called program {0} expected {1} parameters but was passed {2}." },
        { "VGJ0057E", "An exception occurred while passing parameters to called program {0}. Exception: {1} Message: {2}" },
        { "VGJ0058E", "Properties file {0} could not be loaded." },
        { "VGJ0060E", "CREATX to class {0} failed. The exception is {1}." },
        { "VGJ0061E", "The web transaction was given first UI record {0}, but it was defined with first UI record {1}." },
        { "VGJ0100E", "The data of {0} is not in {1} format. Another data item may have written over it." },
        { "VGJ0105E", "{0} is not a valid index for {1}." },
        { "VGJ0106E", "User overflow storing {0} in {1}." },
        { "VGJ0108E", "HEX item {0} was assigned nonhexadecimal value: {1}." },
        { "VGJ0109E", "HEX item {0} was assigned nonhexadecimal value from {1}: {2}." },
        { "VGJ0110E", "HEX item {0} was compared to nonhexadecimal value: {1}." },
        { "VGJ0111E", "HEX item {0} was compared to nonhexadecimal value from {1}: {2}." },
        { "VGJ0112E", "NUM item {0} was assigned nonnumeric value: {1}." },
        { "VGJ0113E", "NUM item {0} was assigned nonnumeric value from {1}: {2}." },
        { "VGJ0114E", "The value of item {0} ({1}) is not valid as a subscript." },
        { "VGJ0115E", "{0} cannot be assigned a string. The string was {1}. This is an internal error." },
        { "VGJ0116E", "{0} cannot be assigned a number. The number was {1}. This is an internal error." },
        { "VGJ0117E", "{0} cannot be converted to a long." },
        { "VGJ0118E", "{0} cannot be converted to a VGJBigNumber." },
        { "VGJ0160E", "Math function {0} failed with error code 8 (domain error). An argument to the function is not valid." },
        { "VGJ0161E", "Math function {0} failed with error code 8 (domain error). The argument must be between -1 and 1." },
        { "VGJ0162E", "Math function EZEATAN2 failed with error code 8 (domain error). Both arguments can''t be zero." },
        { "VGJ0163E", "Math function {0} failed with error code 8 (domain error). The second argument must not be zero." },
        { "VGJ0164E", "Math function {0} failed with error code 8 (domain error). The argument must be greater than zero." },
        { "VGJ0165E", "Math function EZEPOW failed with error code 8 (domain error). If the first argument is zero, the second must be greater than zero." },
        { "VGJ0166E", "Math function EZEPOW failed with error code 8 (domain error). If the first argument is less than zero, the second must be an integer." },
        { "VGJ0167E", "Math function EZESQRT failed with error code 8 (domain error). The argument must be greater than or equal to zero." },
        { "VGJ0168E", "Math function {0} failed with error code 12 (range error)." },
        { "VGJ0200E", "String function {0} failed with error code 8. The index must be between 1 and the length of the string." },
        { "VGJ0201E", "String function {0} failed with error code 12. The length must be greater than zero." },
        { "VGJ0202E", "String function EZESNULT failed with error code 16. The last byte of the target string must be a blank or null character." },
        { "VGJ0203E", "String function {0} failed with error code 20. The index of a DBCS or UNICODE substring must be odd, so it identifies the first byte of a character." },
        { "VGJ0204E", "String function {0} failed with error code 24. The length of a DBCS or UNICODE substring must be even, so it refers to a whole number of characters." },
        { "VGJ0215E", "{0} was passed the nonnumeric string {1}. Every character in the portion of the string defined by the length argument must be numeric." },
        { "VGJ0216E", "{0} is not a valid date mask for {1}." },
        { "VGJ0250E", "Could not retrieve item {0} from item container part {1}. An internal error occurred." },
        { "VGJ0300E", "Table file for table {0} could not be loaded due to the following: Could not find a file named either {1} or {2}. Neither of the named files could be found in any of the resource locations." },
        { "VGJ0301E", "Table file {0} for table {1} could not be loaded due to the following: An incorrect number of bytes was returned during the read operation on the table header. The table file has become corrupt. Regenerate the table using VisualAge Generator." },
        { "VGJ0302E", "Table file {0} for table {1} could not be loaded due to the following: An unexpected magic number was encountered while inspecting the table header. The table file has become corrupt. Regenerate the table using VisualAge Generator." },
        { "VGJ0303E", "Table file {0} for table {1} could not be loaded due to the following: An internal I/O error occurred during a read or close operation. The table file has become corrupt. Regenerate the table using VisualAge Generator." },
        { "VGJ0304E", "Table file {0} for table {1} could not be loaded due to the following: An incorrect number of bytes was returned during the read operation on the table data. The table file has become corrupt. If the column definition has not been changed, regenerate the table using VisualAge Generator" },
        { "VGJ0305E", "Table file {0} for table {1} could not be loaded due to the following: The data encountered in the table file for item {2} is not in the correct format. The corresponding data format error is: {3} The table file has become corrupt. If the column definition has not been changed, regenerate the table using VisualAge Generator" },
        { "VGJ0306E", "Table file {0} for table {1} could not be loaded due to the following: The data in the table file is for a different type of table than table {1}. The table file has become corrupt. If the table type has not been changed, regenerate the table using VisualAge Generator" },
        { "VGJ0307E", "Table file {0} for table {1} could not be loaded due to the following: Table file {0} is a VisualAge Generator C++ table file and is not in big-endian format. Table files generated by the VisualAge Generator C++ generator can only be used with VisualAge Generator Java Runtime Services if the byte-ordering used to encode numeric data within the table is big-endian. Regenerate the table in big-endian format or as a Java platform-independent table." },
        { "VGJ0308E", "Table file {0} for table {1} could not be loaded due to the following: Table file {0} is a VisualAge Generator C++ table file and the character encoding used in the table ({2}), is not supported on the run-time system. Table files generated by the VisualAge Generator C++ generator can only be used with VisualAge Generator Java Runtime Services if the type of character encoding used for data within the table is the same type of encoding used by the run-time system. Regenerate the table using the correct character encoding or as a Java platform-independent table." },
        { "VGJ0315E", "A shared table entry for table {0} could not be found during the table unloading process. An internal error occurred." },
        { "VGJ0320E", "An edit routine with table {0} failed while comparing the table column {1} and the field {2}. The table column and the field have types that are not valid for comparison." },
        { "VGJ0330E", "Could not find a message with ID {0} in the message table {1}. A message with this ID does not exist in the message table." },
        { "VGJ0350E", "An error occurred on a CALL to program {0}. The error code was {1}." },
        { "VGJ0351E", "EZECOMIT failed: {0}" },
        { "VGJ0352E", "EZEROLLB failed: {0}" },
        { "VGJ0400E", "An invalid parameter index, {0}, was used for function {1}. This is an internal error." },
        { "VGJ0401E", "An invalid parameter descriptor was detected for function {0}, parameter {1}. This is an internal error." },
        { "VGJ0402E", "The type of the value used for parameter {0} of function or program {1} is invalid." },
        { "VGJ0403E", "An error occured while running script {0}. The exception text is {1}." },
        { "VGJ0416E", "An error occurred on a CALL to program {0}. The error code was {1} ({2})." },
        { "VGJ0450E", "I/O option {0} with I/O object {1} failed due to the following: {2}." },

        // Bean errors
        { "VGJ0500E", "Input is required for field {0}." },
        { "VGJ0502E", "Input for field {0} contains invalid numeric data." },
        { "VGJ0503E", "Input for field {0} exceeds the number of significant digits permitted." },
        { "VGJ0504E", "Input for field {0} is not within the defined range of {1} and {2}." },
        { "VGJ0505E", "Input for field {0} does not contain the minimum required characters - {1}." },
        { "VGJ0506E", "Input for field {0} caused a table validity error." },
        { "VGJ0507E", "Input for field {0} caused a modulus check error." },
        { "VGJ0508E", "Input for field {0} is not valid for the date or time format, {1}." },
        { "VGJ0509E", "Excess data for field {0} was entered for the host conversion." },
        { "VGJ0510E", "Input for field {0} is not valid for a boolean field." },
        { "VGJ0511E", "User message table is not defined for bean, {0}." },
        { "VGJ0512E", "Input for field {0} contains invalid hexadecimal data." },

        // Gateway errors
        { "VGJ0600E", "Unable to get linkage for program, {0}." },
        { "VGJ0601E", "An exception occurred while attempting to call entry point program, {0}. Exception: {1}. Message: {2}." },
        { "VGJ0602E", "An exception occurred while attempting to call page, {0}. Exception: {1}. Message: {2}." },
        { "VGJ0603E", "The bean, {0}, is invalid." },
        { "VGJ0604E", "An exception occurred while attempting to load bean, {0}. Exception: {1}. Message: {2}." },
        { "VGJ0605E", "An error occurred calling the server, {0}. Exception: {1}. Message: {2}." },
        { "VGJ0606E", "An error occurred in the VisualAge Generator server program, {0}. {1}" },
        { "VGJ0607E", "A version mismatch has occurred between the server, {0}, and bean, {1}." },
        { "VGJ0608E", "An error occurred while attempting to set data in the bean, {0}. Exception: {1}. Message: {2}." },
        { "VGJ0609I", "A gateway session is being bound for user, {0}." },
        { "VGJ0610I", "A gateway session is being unbound for user, {0}." },
        { "VGJ0611E", "Unable to establish a connection with the SessionIDManager." },
        { "VGJ0612I", "A gateway session is connected to the SessionIDManager for user, {0}." },
        { "VGJ0613E", "The bean name is missing. A bean name was expected from the server program, {0}." },
        { "VGJ0614E", "A required parameter, {0}, is missing from the GatewayServlet configuration." },

        // SQL errors
        { "VGJ0700E", "An error occurred during database connection: {0}." },
        { "VGJ0701E", "A database connection must be established prior to an SQL I/O option." },
        { "VGJ0702E", "An error occurred during SQL I/O option, {0}. {1}." },
        { "VGJ0703E", "An error occurred during setup for SQL I/O option, {0}. {1}." },
        { "VGJ0704E", "Cannot locate database, {0}, for disconnection." },
        { "VGJ0705E", "An error occurred while disconnecting database, {0}. {1}." },
        { "VGJ0706E", "Cannot set connection to database, {0}." },
        { "VGJ0707E", "An SQL I/O sequence error occurred on {0}." },

        // Native file errors
        { "VGJ0750E", "The I/O driver for file {0} could not be created due to the following: {1}" },
        { "VGJ0751E", "The filetype property for file {0} could not be found in the specified resource associations. The filetype property is required for all files." },
        { "VGJ0752E", "An invalid filetype {0} was specified for file {1} in the designated resource associations. The filetype specified is not valid for the record organization in the target environment ." },
        { "VGJ0753E", "Filetype {0} cannot be used for variable length serial record {1}. The filetype specified cannot be used for variable length serial records ." },

        // Fallback messages
        { "VGJ9900E", "An error has occurred. The error was {0}. Unable to load its description." },
        { "VGJ9901E", "An error has occurred. The error was {0}. The message text for {0} could not be found in the message class file {1}. The message text for VGJ0002E also could not be found." },
        { "VGJ0007E", "A timeout occurred in program {0} due to inactivity." },
    };

    /**
     * ResourceBundle calls this when a lookup first needs the table and then answers from the map
     * it built, so the rows must be complete before the first lookup. The static array itself is
     * returned, not a copy. For example, formatting the VGJ0056E text with the arguments PGM1, 3
     * and 2 gives "Called program PGM1 expected 3 parameters but was passed 2." MessageFormat
     * formats a number with the locale's grouping, so 1000 becomes 1,000 in an English locale. In
     * VGJ0308E and VGJ9901E, placeholder {0} appears twice and both places get the same first
     * argument. An argument without a matching placeholder, such as a fourth argument passed to
     * VGJ0056E, is ignored. A placeholder with no argument is left as literal text like {2}.
     */
    public Object[][] getContents() { return contents; }

}
