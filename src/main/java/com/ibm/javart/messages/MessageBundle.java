/*
 * Supplies the runtime's message texts to java.util.ResourceBundle as a fixed table that maps
 * message IDs such as "EGL0001I" to pattern strings. ListResourceBundle calls getContents, reads
 * each two-element row as a key and value pair, and answers later getString lookups from the map
 * it builds. The {0}, {1} markers and doubled apostrophes follow java.text.MessageFormat syntax. A
 * caller that formats with it fills the markers from its arguments and prints one quote for each
 * '' pair. No state is kept here beyond the shared static table.
 */
package com.ibm.javart.messages;

import java.util.ListResourceBundle;

/**
 * Java messages for Java runtime. Messages will be picked up from different
 * bundles based on the Locale. 
 *
 */
public class MessageBundle extends ListResourceBundle {
	
	
	/**
     * Messages bundle implementation. 
     */
	public MessageBundle(){
	}

	/* (non-Javadoc)
	 * @see java.util.ListResourceBundle#getContents()
	 */
	protected Object[][] getContents() {
		// Returns the shared static table itself, without building a new one. ListResourceBundle
		// calls this once when it first needs a lookup and copies the rows into its own map. After
		// that, changes to the array no longer reach lookups made through an already loaded
		// bundle.
		return contents;
	}
	
	/**
	 * Each row must hold exactly the key at index 0 and the message at index 1. ListResourceBundle
	 * treats a null in either slot as an error when it loads the rows. It reads the rows in order
	 * into a map, so row order only matters when a key appears more than once; then the last such
	 * row is the one a lookup returns. For example, "EGL1155E" returns "Malformed key name
	 * ''{0}''.", and MessageFormat with argument F99 turns that into Malformed key name 'F99'.
	 */
	static final Object[][] contents = {
	   {"EGL0001I","The error occurred in {0}."},	/* instants.error.header.systemfunction */
	   {"EGL0002I","The error occurred in {0} processing the {1} function."},	/* instants.error.header.function */
	   {"EGL0003I","The error occurred in {0} processing the {1} function at line {2}."},	/* instants.error.header.functionstmt */
	   {"EGL0004E","The {0} properties file could not be loaded."},	/* egl.runtime.properties.notfound.error */
	   {"EGL0005E","The {0} library cannot be loaded. The following error occurred: {1}."},	/* egl.runtime.library.notfound.ex */
	   {"EGL0006E","An error occurred while creating an object of the {0} type. The following error occurred: {1}."},	/* egl.runtime.newinstance.ex */
	   {"EGL0007E","An error occurred while creating the InitialContext or looking up the java:comp/env environment. The following error occurred: {0}"},	/* egl.runtime.naming.ex */
	   {"EGL0008E","The following exception and message occurred. Exception: {0}. Message: {1}"},	/* egl.runtime.message.ex */
	   {"EGL0009E","A value for the {0} property is required."},	/* egl.runtime.required */
	   {"EGL0010E","An external dependency is missing. The following exception occurred. Exception: {0}"},	/* egl.runtime.linkage.ex */
	   {"EGL0048E","The {0} and {1} operands cannot be compared."},	/* egl.runtime.badcompare.ex */
	   {"EGL0049E","An overflow error occurred when assigning a value of {0} to {1}."},	/* egl.runtime.overflow.ex */
	   {"EGL0050E","An overflow error occurred when calculating the following expression: {0}."},	/* egl.runtime.overflow.ex */
	   {"EGL0051E","The {0} operator is not supported for the {1} and {2} operands."},	/* egl.runtime.operator.notsupported.ex */
	   {"EGL0052E","The {0} operator is not supported for the {1} operand of the {2} type."},	/* egl.runtime.operator.notsupportedtype.ex */
	   {"EGL0053E","The subscript operator is not supported for the {0} operand of the {1} type."},	/* instants.lang.operator.subscript.notsupportedtype */
	   {"EGL0054E","The substring operator is not supported for the {0} operand of the {1} type."},	/* instants.lang.operator.substring.notsupportedtype */
	   {"EGL0055E","The SET EMPTY statement is not supported for the {0} operand of the {1} type."},	/* instants.lang.constant.setempty.notsupportedtype */
	   {"EGL0056E","An error occurred in the {0} regular expression. Error: {1}."},	/* instants.regex.error */
	   {"EGL0057E","When using CICSSSL protocol, both ctgKeyStore and ctgKeyStorePassword must be specified."},	/* instants.ctg.missing.keystore.property */
	   {"EGL0058E","The {0} value for the ctgport entry is not correct."},	/* instants.ctg.invalid.port */
	   {"EGL0059E","An error occurred when connecting to the CTG. The CTG location is {0}. The CTG port is {1}. The following error occurred: {2}"},	/* instants.ctg.connectionmanager.connect */
	   {"EGL0060E","An error occurred when disconnecting from the CTG. The CTG location is {0}. The CTG port is {1}. The following error occurred: {2}"},	/* instants.ctg.connectionmanager.disconnect */
	   {"EGL0061E","An error occurred while calling the {0} program that uses the CICS ECI. The return code is -3 (ECI_ERR_NO_CICS). The CICS system identifier is {1}."},	/* instants.eci.retcode.noCICS */
	   {"EGL0062E","An error occurred while calling the {0} program that uses the CICS ECI. The return code is -4 (ECI_ERR_CICS_DIED). The CICS system identifier is {1}."},	/* instants.eci.retcode.diedCICS */
	   {"EGL0063E","An error occurred while calling the {0} program that uses the CICS ECI. The return code is -6 (ECI_ERR_RESPONSE_TIMEOUT). The CICS system identifier is {1}."},	/* instants.eci.retcode.diedECI.timeout */
	   {"EGL0064E","An error occurred while calling the {0} program that uses the CICS ECI. The return code is -7 (ECI_ERR_TRANSACTION_ABEND). The CICS system identifier is {1}. The abend code is {2}."},	/* instants.eci.retcode.ECI.abend */
	   {"EGL0065E","An error occurred while calling the {0} program that usesthe CICS ECI. The return code is -22 (ECI_ERR_UNKNOWN_SERVER). The CICS system identifier is {1}."},	/* instants.eci.retcode.noECI.server */
	   {"EGL0066E","An error occurred while calling the {0} program that uses the CICS ECI. The return code is -27 (ECI_ERR_SECURITY_ERROR). The CICS system identifier is {1}."},	/* instants.eci.retcode.refusedECI.security */
	   {"EGL0067E","An error occurred while calling the {0} program that uses the CICS ECI. The return code is -28 (ECI_ERR_MAX_SYSTEMS). The CICS system identifier is {1}."},	/* instants.eci.retcode.refusedECI.tooBusy */
	   {"EGL0068E","An error occurred while calling the {0} program on the {1} system for the user named {2}. A {3} return code and {4} abend code was returned from the CICS ECI call."},	/* instants.eci.retcode.default */
	   {"EGL0069E","An error occurred while calling CICS ECI to commit a unit of work. The CICS return code is {0}."},	/* instants.eci.commit */
	   {"EGL0070E","An error occurred while calling the CICS ECI to rollback a unit of work. The CICS return code is {0}."},	/* instants.eci.rollback */
	   {"EGL0071E","An exception occurred on the flow of an ECI Request to CICS system {0}. Exception: {1}"},	/* instants.eci.exception */
	   {"EGL0072E","A parameter length error. The stream has {0} parameters and the local function has {1} parameters."},	/* instants.egl.runtime.psb.api.params.notmatch.error */
	   {"EGL0074E","Program {0} cannot be called recursively."},	/* egl.runtime.invoke.recursive.ex */
	   {"EGL0075E","The maximum size is exceeded for the {0} array."},	/* egl.runtime.array.maxsize.ex */
	   {"EGL0076E","The called program {0} expected {1} parameters but was passed {2}."},	/* egl.runtime.wrong.param.count */
	   {"EGL0077E","An error occurred while obtaining the address of the {0} entry point within the {1} shared library. The return code is {2}."},	/* egl.runtime.shared.library.address */
	   {"EGL0078E","An error occurred while loading the {0} shared library. The return code is {1}."},	/* egl.runtime.shared.library.name */
	   {"EGL0079E","The called program failed with a {0} return code."},	/* egl.runtime.returncode */
	   {"EGL0080E","An error occurred in the {0} remote program on the {3} system. The error occurred on {1} at {2}. {4} {5}"},	/* egl.runtime.linkage.server.error */
	   {"EGL0166E","An error occurred in the {0} remote program on the {1} system. {2} {3}"},	/* egl.runtime.linkage.server.error.noTimeDate */
	   {"EGL0081E","The {0} hostname is an unknown TCP/IP hostname."},	/* egl.runtime.linkage.hostname.unknown */
	   {"EGL0082E","The {0} ServerID is not a valid port number."},	/* egl.runtime.linkage.serverid.invalid */
	   {"EGL0083E","The client has received notification that the server is unable to start the remote called program. Reason code: {0}."},	/* egl.runtime.reason.code */
	   {"EGL0084E","The remoteComType value is missing or not correct."},	/* egl.runtime.linkage.remotecomtype.invalid */
	   {"EGL0085E","The {0} linkage properties file cannot be opened."},	/* egl.runtime.linkage.properties.invalid */
	   {"EGL0086E","An entry for {0} called program cannot be found in the {1} linkage properties file."},	/* egl.runtime.linkage.callpgm.notfound */
	   {"EGL0087E","The {0} host cannot be found or is not known."},	/* egl.runtime.linkage.host.notfound */
	   {"EGL0088E","The password or user ID is not correct for connecting to the {0} system. Error: {1}"},	/* egl.runtime.linkage.bad.signon */
	   {"EGL0089E","An {0} AS400Toolbox execution error occurred while calling the {2} program on the {3} system. Error: {1}"},	/* egl.runtime.linkage.api.error */
	   {"EGL0090E","A remote access security error occurred to the {0} system for the {1} user. Error: {2}"},	/* egl.runtime.linkage.security.error */
	   {"EGL0091E","A commit function failed on the {0} system. Error: {1}"},	/* egl.runtime.linkage.commit.error */
	   {"EGL0092E","The rollback function failed on the {0} system. Error: {1}"},	/* egl.runtime.linkage.rollback.error */
	   {"EGL0093E","A remote connection error occurred accessing the {0} system. Error: {1}"},	/* egl.runtime.linkage.connect.error */
	   {"EGL0094E","An EGL OS/400 Host Services error occurred. The required files are not found on the {0} system."},	/* egl.runtime.linkage.servererror */
	   {"EGL0095E","The run unit stopped because an application error on the {0} system occurred trying to call the {1} program. Message: {2}"},	/* egl.runtime.generated.servererror */
	   
       // reference variable is null
	   {"EGL0098E","The reference variable named {0} is null."},	/* instants.lang.nullpointer.ex */

	   // include generic EGL exception message
	   {"EGL0099E","{0}"},	/* instants.lang.ex */

	   // unhandled exception occurred
	   {"EGL0100E","An unhandled error occurred. Error: {0}."},	/* instants.unhandled.err */

	   // invalid pattern for variable
	   {"EGL0101E","The value of the {0} variable is not in the correct format."},	/* egl.runtime.pattern.invalid */

	   {"EGL0102E","The {0} value of {1} type cannot be converted to the {2} type."},	/* egl.runtime.value.type.invalid */
	   	   
	   {"EGL0103E","The {0} date format pattern is not valid."},	/* egl.runtime.date.format.invalid */
	   	   
	   {"EGL0104E","The {0} time format pattern is not valid."},	/* egl.runtime.time.format.invalid */
	   	   
	   {"EGL0105E","The {0} timestamp format pattern is not valid."},	/* egl.runtime.timestamp.format.invalid */
	   	   
	   {"EGL0106E","A null reference was used."},	/* egl.runtime.nullreference */
	
	   {"EGL0107E","Dynamic access is not supported for {0}."},	/* egl.runtime.dynaccess.notsupported */
	
	   {"EGL0108E","A field with the {0} identifier cannot be found in {1}."},	/* egl.runtime.fieldid.notfound */
	   	   
	   {"EGL0109E","The {0} numeric format pattern is not valid."},	/* egl.runtime.number.format.invalid */
	      	   
	   {"EGL0110E","An error occurred while assigning {0} to {1}. Error: {2}."},	/* egl.runtime.movement.error */

	   {"EGL0111E","An error in the SET {0} EMPTY statement. Error: {1}."},	/* egl.runtime.setempty.error */
	   
	   {"EGL0112E","A {0} error occurred while invoking the method with a {1} signature."},	/* egl.runtime.methodinvoke.error */
	   
	   {"EGL0113E","An error running the {0} command.  Error: {1}."},	/* egl.runtime.datetimelib.command */

	   {"EGL0114E","The DateTimeLib.mdy function cannot convert the {0}, {1}, and {2} values into a month, day, and year."},	/* egl.runtime.date.format.invalidmdy */

	   {"EGL0115E","{0} was passed the {1} nonnumeric string. All characters in the portion of the string defined by the length argument must be numeric."},	/* egl.runtime.strlib.inttochar.error */
	   
	   {"EGL0117E","{0} failed with error message {1}."},	/* egl.runtime.err */

	   {"EGL0118E","The argument to StrLib.intAsChar must be a number between 0 and 255."},

	   {"EGL0119E","{0} is not a valid length for {1} which has a size of {2}."},	/* egl.runtime.record.offset.length.invalid */

	   {"EGL0120E","{0} is not a valid position for {1}. Its size is {2}."},	/* egl.runtime.record.offset.position.invalid */
	   
	   {"EGL0121E","An error occurred while processing a Blob or Clob item.  The error message is {0}"},		/* egl.runtime.blob.clob.processing.error */

	   {"EGL0122E","VGLib.startTransaction to class {0} failed. The exception is {1}"},		/* egl.runtime.startTransaction.error */
	   
	   {"EGL0123E","The argument to StrLib.intAsUnicode must be a number between 0 and 65535."},


	// error messages for highPerformanceLibrary
	   {"EGL0140E","The {0} size value is not valid for the {1} array. The maximum size is {2}."},	/* egl.runtime.hpl.array.size */

	   {"EGL0141E","Index {0} is out of bounds for the {1} array. The array size is {2}."},	/* egl.runtime.hpl.array.outofbounds */

	   {"EGL0142E","Invalid substring indices {0}:{1}."},	/* egl.runtime.hpl.indeces.invalid */

	   {"EGL0143E","The argument to the function for the {0} array is not valid."},	/* egl.runtime.hpl.argument.invalid */

	   {"EGL0144E","The {0} index value is out of bounds."},	/* egl.runtime.hpl.index.outofbounds */
	   
	   {"EGL0145E","{0} is an unsupported conversion table."},			/* egl.runtime.hpl.conversiontable.invalid */
	   
	   
	// Error messages for serviceLinkage
       // open error on csouidpwd.properties 
       {"EGL0146E","The csouidpwd.properties file cannot be read. Error: {0}"},	/* egl.runtime.serviceLinkage.csopropfile */
       
       //cumulative size of the parameters of a program exceeds what can be passed
       {"EGL0147E","The buffer for the client is too small for the amount of data being passed on the call. The cumulative size of the parameters being passed is {0} bytes and exceeds the maximum allowed which is {1} bytes."},	/* egl.runtime.serviceLinkage.buffer.toosmall */
       
       // parmForm linkage property does not allow varying parameter size on a remote call
       {"EGL0148E","The parmForm linkage property must be set to COMMPTR to call program {0} as there is at least one parameter that has a variable length."},	/* egl.runtime.serviceLinkage.parmform.commptr */

	   // unable to pass linkage parms to client.
	   {"EGL0149E","An error occurred while passing parameters to {0} called program. Error: {1}"},	/* egl.runtime.serviceLinkage.remote.client.parms */
       
	   // unable to call program properly
	   {"EGL0150E","An error occurred calling the {0} program. Error: {1}"},		/* egl.runtime.serviceLinkage.remote.client.parms */

	   {"EGL0167E","{0} is an unsupported parameter type for System i service programs."},		// Service binding - iSeries parameter data type not supported

	   {"EGL0168E","{0} is an unsupported return type for System i service programs."},		// Service binding - iSeries return data type not supported

	   // connector error messages *******************************************************************
	   {"EGL0151E","Unable to get a ConnectionFactory. Exception is {0}"},			/* egl.runtime.connector.connectionfactory.notFound */
	   
	   {"EGL0152E","The Interaction or Connection cannot be closed. Error: {0}"},			/* egl.runtime.connector.closeresources.error */
	   
	   {"EGL0153E","A connection cannot be established. Error: {0}"},			/* egl.runtime.connector.connection.notestablished */
	   
	   {"EGL0154E","Unable to get an Interaction. Exception is: {0}"},			/* egl.runtime.connector.interaction.notfound */
	   
	   {"EGL0155E","Unable to set an interaction verb. Exception is {0}"},			/* egl.runtime.connector.setverb.error */

	   {"EGL0160E","Unable to get a LocalTransaction for client unit of work. Exception is {0}"},			/* egl.runtime.connector.localtran.notfound */
	   
	   {"EGL0161E","Unable to set the timeout value on a CICSJ2C call. Exception is {0}"},			/* egl.runtime.connector.timeout.notset */

	   // CICS connectivity
	   	   
	   {"EGL0124E","An error occurred during an attempt to communicate with CICS. Exception is {0}"},			/* cics.jca.exception */
	   
	   {"EGL0125E","The attempt to execute the remote CICS transaction failed."},			/* cics.jca.execerror */

	   // IMS connectivity
	   	   
	   {"EGL0156E","An error occurred during an attempt to communicate with IMS. Exception is {0}"},			/* ims.jca.exception */
	   
	   {"EGL0157E","An error occurred during an attempt to communicate with IMS."},			/* ims.jca.execerror */

	// For MathLib error message
	   {"EGL0180E","{0} failed with error code 8 (domain error). An argument to the function is not valid."},			

	   {"EGL0181E","{0} failed with error code 8 (domain error). The argument must be between -1 and 1."},			
	   
	   {"EGL0183E","{0} failed with error code 8 (domain error). The second argument must not be zero."},			
	   
	   {"EGL0184E","{0} failed with error code 8 (domain error). The argument must be greater than zero."},			
	   
	   {"EGL0185E","MathLib.pow failed with error code 8 (domain error). If the first argument is zero, the second must be greater than zero."},			
	   
	   {"EGL0186E","MathLib.pow failed with error code 8 (domain error). If the first argument is less than zero, the second must be an integer."},			
	   
	   {"EGL0187E","MathLib.sqrt failed with error code 8 (domain error). The argument must be greater than or equal to zero."},			
	   
	   {"EGL0188E","{0} failed with error code 12 (range error)."},			

         	
	// For StrLib error message
	   {"EGL0200E","{0} failed with error code 8. The index must be between 1 and the length of the string."},			
	   
	   {"EGL0201E","{0} failed with error code 12. The length must be greater than zero."},			
	   
	   {"EGL0202E","StrLib.setNullTerminator failed with error code 16. The last byte of the target string must be a blank or null character."},			
	   
	   {"EGL0203E","{0} failed with error code 20. The index of a STRING, DBCHAR, or UNICODE substring must be odd so that the index identifies the first byte of a character."},			
	   
	   {"EGL0204E","{0} failed with error code 24. The length of a STRING, DBCHAR, or UNICODE substring must be even to refer to a whole number of characters."},			
	   
	   
       // Debug messages (debugger connectivity)
       {"EGL0162E","Cannot contact the EGL debugger at hostname {0} and port {1}. Exception is {2}"},			/* egl.runtime.debug.connection.error */

       {"EGL0163E","An error occurred while communicating with the EGL debugger at hostname {0} and port {1}. Exception is {2}"},			/* egl.runtime.debug.runtime.error */
       
       {"EGL0164E","The linkage specified a DEBUG call within a J2EE server. The call was not made on a J2EE server, the J2EE server is not in debug mode, or the J2EE server was not enabled for EGL debugging."},			/* egl.runtime.debug.runtime.notinj2eedebug */
       
       {"EGL0165E","The linkage specified a DEBUG call to an EGL listener but did not specify the library property."},			/* egl.runtime.debug.runtime.librarynotspecified */
       
	//***************************************************************************
	// **** File error messages - 0750-0999 (for now anyway,) ********************
	// ***************************************************************************
	{"EGL0751E","The runtime property vgj.ra.fileName.fileType cannot be found for the {0} file."},			/* egl.runtime.file.notfound */
	{"EGL0752E","The value of the runtime property vgj.ra.fileName.fileType is not valid for the {0} file."},			/* egl.runtime.file.invalid */
	{"EGL0754E","The record length item must contain a value that splits non-character data at item boundaries."},			/* instants.egl.runtime.invalid.property.value.error */
	{"EGL0755E","The value in the occursItem or lengthItem is too big."},			/* instants.egl.runtime.file.maximumOccursSetting */
	{"EGL0756E","{0}: I/O with {1} failed for this reason: {2}."}, /* egl.runtime.file.io.general.error */

	// ***************************************************************************
	// **** SQL error messages - 0500-0699 (for now anyway,) *********************
	// ***************************************************************************
	// Error message for AutoDDCLibrary	   
	{"EGL0500E","{0}: prepared statement {1} not found[sqlstate:{2}][sqlcode:{3}]"},			/* egl.runtime.sql.prepared.statement.not.found */

	// General SQL error messages

	// can't find the resultset
	{"EGL0501E","{0}: result set {1} not found[sqlstate:{2}][sqlcode:{3}]"},			/* egl.runtime.sql.result.set.not.found */

	// general sql error in sql library
	{"EGL0502E","{0}: error[sqlstate:{1}][sqlcode:{2}]"},			/* egl.runtime.sql.general.error */

	// dataNotFound
	{"EGL0503E","{0}: [sqlstate:02000][sqlcode:100]"},			/* egl.runtime.sql.data.not.found */

	// cursorNotOpen
	{"EGL0504E","{0}: {1}[sqlstate:{2}][sqlcode:{3}]"},			/* egl.runtime.sql.cursor.not.open */

	// Cannot connect to database
	{"EGL0505E","Cannot connect to {0}: {1}"},			/* egl.runtime.sql.cannot.connect.db */

	// Cannot connect to database
	{"EGL0506E","Cannot connect to {0}, the database URL may be wrong: {1}"},			/* egl.runtime.sql.cannot.connect.db.with.driver */

	// Cannot load from specified library
	{"EGL0507E","An error occurred while loading the JDBC drivers.  Error: {0}"},			/* egl.runtime.sql.cannot.load.library */

	// ResultSet is not scrollable
	{"EGL0508E","The {0} ResultSet is not scrollable."},			/* egl.runtime.sql.cannot.scroll.resultset */

	// connectDefault cannot be used since there is no default db
	{"EGL0509E","Cannot connect to the default database. The name of the default database was not specified."},			/* egl.runtime.sql.cannot.connect.nodefaultdb */

	// Not connected to Database
	{"EGL0510E","A database connection must be established prior to an SQL I/O operation."},			/* egl.runtime.sql.not.connected */

	// Error closing JDBC connection
	{"EGL0511E","An error occurred while disconnecting from the {0} database. {1}"},			/* egl.runtime.sql.error.closing.db */

	// active database connection does not exist
	{"EGL0512E","Cannot set connection to database {0}. The connection does not exist."},			/* egl.runtime.sql.connection.not.exist */
	
	// java.sql.SQLException occured in sql call
	{"EGL0513E","An SQL error occurred in function SQLLib.{0}: {1}"},			/* egl.runtime.sql.lang.lib.error */
	
	// Runtime exception occured in sql call
	{"EGL0514E","A non-SQL error occurred in function SQLLib.{0}: {1}"},			/* egl.runtime.sql.lang.lib.runtime.error */
	
	// The host variable has no indicator variable and null was returned
	{"EGL0515E","Null was received from the database but host variable {0} is not nullable."},			/* egl.runtime.sql.variable.not.nullable */
	
	// The bytrow parameter cannot be parsed correctly
	{"EGL0516E","The current row byte array is invalid."},			/* egl.runtime.sql.invalid.current.row */
	
	// ***************************************************************************
	// **** user interface error messages - 0700-0999 (for now anyway,) **********
	// ***************************************************************************
	
	// no input for required field
	{"EGL0700E","No input was received for required field - enter again."},			/* egl.runtime.ui.no.input.for.required.field */
	
	// data type error
	{"EGL0702E","Data type error in input - enter again."},			/* egl.runtime.ui.data.type.error */
	
	// number of allowable significant digits exceeded
	{"EGL0703E","Number of allowable significant digits exceeded - enter again."},			/* egl.runtime.ui.number.of.allowable.significant.digits.error */
	
	// input not within defined range
	{"EGL0704E","The input is not within the defined range of {0} to {1} - enter again."},			/* egl.runtime.ui.not.within.range */

	// input not within symbol list
	{"EGL0716E","The input is not in the defined list of valid values - enter again."},			/* instants.ui.validation.valuesErrorMsg */
	
	// invalid date/time format
	{"EGL0717E","The specified date and time format of {0} is not valid."},			/* instants.ui.validation.dateFormatErrorMsg */
	
	// input minimum length error
	{"EGL0705E","Input minimum length error - enter again."},			/* egl.runtime.ui.minimum.length.error */
	
	// input maximum length error
	{"EGL0714E","Input maximum length error - enter again."},			/* egl.runtime.ui.maximum.length.error */
	
	// table edit validity error
	{"EGL0706E","Table edit validity error - enter again."},			/* egl.runtime.ui.table.edit.validity.error */
	
	// modulus check error 
	{"EGL0707E","Modulus check error on input - enter again."},			/* egl.runtime.ui.modulus.check.error */
	
	// input not valid for defined date or time format
	{"EGL0708E","The input is not valid for defined date or time format {0}."},			/* egl.runtime.ui.not.valid.for.defined.format */
	
	// input not valid for boolean
	{"EGL0710E","Input not valid for boolean field."},			/* egl.runtime.ui.boolean.invalid */
	
	// Value entered is invalid as it does not match the pattern that is set.	   
	{"EGL0713E","Value entered is invalid as it does not match the pattern that is set."},			/* egl.runtime.ui.value.invalid.pattern */

	// edit table not defined for this field.	   
	{"EGL0711E","Edit table {0} is not defined for {1}."},			/* egl.runtime.ui.edit.table.not.defined */

	// hex data is invalid.	   
	{"EGL0712E","Hexadecimal data is not valid."},			/* egl.runtime.ui.hex.data.invalid */
	
	// page validation error
	{"EGL0718E","A page validation error occurred.  Error: {0}."},			/* egl.runtime.ui.validation.error */
	
	// Error parsing input value
	{"EGL0719E","Error parsing input value."},			/* egl.runtime.ui.parse.error */
	
	// Error formatting value for display
	{"EGL0720E","Error formatting value for display: {0}."},			/* egl.runtime.ui.format.error */
	
	//Data with SO/SI characters entered is too long for the item length defined in the form.
	{"EGL0721E","Input data with SO/SI characters is too long for the item length defined."},			/* egl.runtime.ui.hexerror.validation */ 
	
	// errors from J2EE runtime in J2EE environment
	{"EGL0730E","J2EELib RequestAttr function failed with key, {0}. Error: {1}"},			/* egl.runtime.j2ee.request.attr.error */
	{"EGL0731E","J2EELib SessionAttr function failed with key, {0}. Error: {1}"},			/* egl.runtime.j2ee.session.attr.error */
	{"EGL0732E","J2EELib ApplicationAttr function failed with key, {0}. Error: {1}"},			/* egl.runtime.j2ee.application.attr.error */
	{"EGL0733E","J2EELib may only be used in the J2EE environment."},			/* egl.runtime.j2ee.not.j2ee */

	// errors from Portal runtime in Portal environment
	{"EGL0760E","PortalLib PortletSessionAttr function failed with key {0}. Error: {1}"},			/* egl.runtime.portal.portletsession.attr.error */
	{"EGL0761E","PortalLib setPortletMode failed. Error: {0}"},			/* egl.runtime.portal.setportletmode.error */  
	{"EGL0762E","PortalLib setWindowState failed. Error: {0}"},			/* egl.runtime.portal.setwindowstate.error */
	{"EGL0763E","Illegal attempt to change Portlet mode during render request"},			/* egl.runtime.portal.invalid.setPortletMode */
	{"EGL0764E","Illegal attempt to change Portlet window state during render request"},			/* egl.runtime.portal.invalid.setWindowState */
	{"EGL0765E","Failed to get PortletSession"},			/* egl.runtime.portal.invalid.get.PortletSession */
	{"EGL0766E","An invalid key was passed to function {0}"},			/* egl.runtime.portal.invalid.key */
	{"EGL0767E","Failed to get PortletRequest"},			/* egl.runtime.portal.invalid.get.PortletRequest */
	{"EGL0768E","PortalLib resetPreferenceValue function failed with key {0}. Error: {1}"},			/* egl.runtime.portal.reset.preference.error   */
	{"EGL0769E","PortalLib savePreferences function failed. Error: {0}"},			/* egl.runtime.portal.save.preferences.error  */ 
	{"EGL0770E","PortalLib failed to set preference for key {0}. Error: {1}"},			/* egl.runtime.portal.set.preference.value.error   */
	{"EGL0771E","PortalLib failed to get preference for key {0}. Error: {1}"},			/* egl.runtime.portal.get.preference.value.error   */
	{"EGL0772E","Failed to access Credential Vault Service. Error: {0}"},			/* egl.runtime.portal.credential.vault.service.error   */
	{"EGL0773E","Failed to access requested Credential in slot {0}. Error: {1}"},			/* egl.runtime.portal.credential.vault.credential.error   */
	{"EGL0774E","Failed to create Credential Vault slot in user space. Error: {0}"},			/* egl.runtime.portal.credential.vault.create.slot.error   */
	{"EGL0775E","Failed to delete Credential Vault slot in user space. Error: {0}"},			/* egl.runtime.portal.credential.vault.delete.slot.error   */
	{"EGL0776E","Failed to set Credential values. Error: {0}"},			/* egl.runtime.portal.credential.vault.set.error   */

    // Dynamic access error messages
	{"EGL1000E","{0} failed. Invoking a method or accessing a field called {1} resulted in an unhandled error. The error message is {2}"},			/* egl.runtime.dynamicAccess.errorOnNCLOC */

	{"EGL1001E","{0} failed. {1} is not an identifier, or it is the identifier of a null object."},			/* egl.runtime.dynamicAccess.notIdentifier */

	{"EGL1002E","{0} failed. A public method, field, or class named {1} does not exist or cannot be loaded, or the number or types of parameters are incorrect. The error message is {2}"},			/* egl.runtime.dynamicAccess.nameNotFound */

	{"EGL1003E","{0} failed. The type of a value in EGL does not match the type expected in Java for {1}. The error message is {2}"},			/* egl.runtime.dynamicAccess.badArgumentType */

	{"EGL1004E","{0} failed. The target is a method that returned null, a method that does not return a value, or a field whose value is null."},			/* egl.runtime.dynamicAccess.destinationNull */
		
	{"EGL1006E","{0} failed. The class {1} of a null argument could not be loaded. The error message is {2}"},			/* egl.runtime.dynamicAccess.classEx */
	
	{"EGL1007E","{0} failed. Could not get information about the method or field named {1}, or an attempt was made to set the value of a field declared final. The error message is {2}"},			/* egl.runtime.dynamicAccess.getInfoEx */

	{"EGL1008E","{0} failed. {1} is an interface or abstract class, so the constructor cannot be called."},			/* egl.runtime.dynamicAccess.noConstructor */
	
	{"EGL1009E","{0} failed. The method or field {1} is not static. An identifier must be used instead of a class name."},			/* egl.runtime.dynamicAccess.nonStaticCall */

	{"EGL1148E","The {0} action field does not exist."},			/* instants.ui.actionfield.munged */     

	{"EGL1149E","Another row cannot be inserted because the input array is full."},			/* instants.ui.input.arr.full */

	{"EGL1150E","The {0} array cannot be found."},			/* instants.ui.array.notfound */

	{"EGL1151E","Assignment to prompt result variable failed."},			/* instants.ui.prompt.failed.result */

	{"EGL1152E","The {0} size for the Screen Array field is not correct."},			/* instants.ui.screen.num.elem.error */

	{"EGL1153E","The DrawBox parameters are out of range."},			/* instants.ui.console.canvas.screen.draw.box.error */

	{"EGL1154E","The display coordinates are outside the window boundaries."},			/* instants.ui.console.window.location.range.error */

	{"EGL1155E","Malformed key name ''{0}''."},			/* instants.ui.keyname.malformed */

	{"EGL1156E","You cannot use this editing feature because a picture exists."},			/* instants.ui.picture.exists */

	{"EGL1157E","Cannot find window ''{0}''."},			/* instants.ui.console.curses.win.not.created */

	{"EGL1158E","New window position[{0},{1}]/dimension[{2},{3}] values are  not valid."},			/* instants.ui.console.window.resize.error */

	{"EGL1159E","The command stack is out of synch."},			/* instants.ui.console.stack.unwind.error */

	{"EGL1160E","The Console UI library is not initialized."},			/* instants.ui.console.library.uninitialized */

	{"EGL1161E","Illegal field type for construct."},			/* instants.ui.console.illegal.field.type */

	{"EGL1162E","ConstructQuery cannot be called with a variable list."},			/* instants.ui.console.assist.construct.type */

	{"EGL1163E","Cannot disable an invisible menu item."},			/* instants.ui.console.menu.disable */

	{"EGL1164E","Edit action failed."},			/* instants.ui.console.action.framework.failed */

	{"EGL1165E","Error occurred while executing hotkey action."},			/* instants.ui.console.hotkey.action.exception */

	{"EGL1166E","There is no active command to exit from."},			/* instants.ui.console.action.exit.cmd */

	{"EGL1167E","There is no active command to continue."},			/* instants.ui.console.action.continue.cmd */

	{"EGL1168E","Fatal error: {0}"},			/* instants.ui.console.fatal.error */

	{"EGL1169E","The {0} field does not exist."},			/* instants.ui.field.munged */

	{"EGL1170E","The {0} screen array field is not an array."},			/* instants.ui.field.noarray */

	{"EGL1171E","The {0} field cannot be found."},			/* instants.ui.field.notfound */

	{"EGL1172E","Cannot create ConsoleField without a window."},			/* instants.ui.console.field.nullwindow */

	{"EGL1173E","Array field count mismatch."},			/* instants.ui.console.form.arrcnt.mismatch */

	{"EGL1174E","The {0} form does not exist."},			/* instants.ui.form.munged */

	{"EGL1175E","The {0} form does not fit in the {1} window."},			/* instants.ui.console.form.toobig */

	{"EGL1176E","The field lists do not match."},			/* instants.ui.console.form.fieldlist.mismatch */

	{"EGL1177E","The {0} form is busy."},			/* instants.ui.form.busy */

	{"EGL1178E","A form with {0} name already exists."},			/* instants.ui.form.duplicate */

	{"EGL1179E","The {0} form is not open."},			/* instants.ui.form.notopen */

	{"EGL1180E","The ConsoleForm cannot be created without a window."},			/* instants.ui.console.form.nullwindow */

	{"EGL1181E","Cannot use KeyObject.getChar() for virtual keys."},			/* instants.ui.console.key.tochar.invalid */

	{"EGL1182E","Cannot use KeyObject.getCookedChar() for virtual keys."},			/* instants.ui.console.key.tocookedchar.invalid */

	{"EGL1187E","INTERNAL ERROR: {0}"},			/* instants.ui.console.internal.error */

	{"EGL1188E","An INTERRUPT signal was received."},			/* instants.ui.console.action.interrupt */

	{"EGL1189E","Cannot have invisible menu item with no accelerator."},			/* instants.ui.console.menu.invisible */

	{"EGL1190E","ConsoleLabel cannot be created without a window."},			/* instants.ui.console.label.nullwindow */

	{"EGL1191E","The {0} menu item does not fit in window."},			/* instants.ui.console.menu.toobig */

	{"EGL1192E","The {0} menu item does not exist."},			/* instants.ui.console.menu.not.exist */

	{"EGL1193E","Menu mnemonics conflict (key={0})."},			/* instants.ui.console.menu.mnemonics */

	{"EGL1194E","There is not an active form."},			/* instants.ui.console.no.active.form */

	{"EGL1198E","A blob editor was not specified."},			/* instants.ui.console.blob.editor */

	{"EGL1200E","A help file was not specified."},			/* instants.ui.console.file.name */

	{"EGL1201E","A help message was not specified."},			/* instants.ui.console.help.msg */

	{"EGL1202E","The menu is not laid out."},			/* instants.ui.console.menu.layout */

	{"EGL1203E","There is no active screen array."},			/* instants.ui.console.no.active.screenarr */

	{"EGL1204E","There are no visible menu items."},			/* instants.ui.console.menu.no.visible */

	{"EGL1205E","The name for the new window was null."},			/* instants.ui.console.window.null.name */

	{"EGL1206E","Attempt to open a null window."},			/* instants.ui.console.win.open.null */

	{"EGL1207E","An exception occurred in the prompt."},			/* instants.ui.console.prompt.exception */

	{"EGL1208E","A QUIT signal was received."},			/* instants.ui.console.action.quit */

	{"EGL1211E","Menu cannot scroll to current item."},			/* instants.ui.console.scroll.to.curr */

	{"EGL1212E","Unknown attribute ''{0}''"},			/* instants.ui.console.unknown.attr */

	{"EGL1213E","There is an error in the {0} field."},			/* instants.ui.console.verify.fields */

	{"EGL1214E","Not enough variables were supplied."},			/* instants.ui.console.prompt.result.count */

	{"EGL1215E","The {0} window name is already being used."},			/* instants.ui.console.window.duplicate */

	{"EGL1216E","The window size is too small for the help screen."},			/* instants.ui.console.help.toobig */

	{"EGL1230E","The specified value is not a valid value."},			/* instants.ui.console.form.field.notSymValue */

	{"EGL1100W","There are no more fields in the direction you are going."},			/* instants.ui.field.first.last.warning */

	{"EGL1101W","There are no more rows in the direction you are going."},			/* instants.ui.array.first.last.warning */
	
	{"EGL1218E","The {0} screen array contents are not valid."},			/* instants.ui.screen.invalid.array.contents */

	{"EGL1219E","The {0} screen array cannot contain the {1} segmented field."},			/* instants.ui.screen.segmented.not.allowed */

	{"EGL1220E","The {0} screen array is not compatible with the data array."},			/* instants.ui.screen.array.type.compatibility */

	{"EGL1221E","The {0} field name is being used more than once."},			/* instants.ui.screen.duplicate.field */

	{"EGL1222E","{0} console field length is not valid."},			/* instants.ui.screen.field.type.length */

	{"EGL1223E","The label at [{0}, {1}] does not fit in the available space."},			/* instants.ui.screen.label.toobig */

	{"EGL1224E","The {0} field segment at ({1}, {2}) does not fit in the available space."},			/* instants.ui.screen.field.toobig */

	{"EGL1225E","The prompt string is too long for the active window."},			/* instants.ui.screen.prompt.toobig */

	{"EGL1226E","The OpenUI array arguments are not valid."},			/* instants.ui.screen.OpenUI.array.args */

	{"EGL1227E","The OpenUI field arguments are not valid."},			/* instants.ui.screen.OpenUI.field.args */

	{"EGL1228E","Only a single variable may be bound to a prompt statement."},			/* instants.ui.screen.prompt.assoc.vars */

	{"EGL1229E","The data binding for {0} console field cannot be determined."},			/* instants.ui.screen.field.databinding */

	{"EGL1243W","Warning: NUL characters found in clob data"},			/* instants.ui.console.blob.clob.nullDetected */

	{"EGL1244I","EGL Console Window"},			/* instants.ui.console.ui.help.winTitle */

	{"EGL1245E","The {0} field has no format object."},			/* instants.ui.console.curses.convertDataError */

	{"EGL1246E","The two entries were not the same -- please try again"},			/* instants.ui.console.passwordReentry */

	{"EGL1247I","Please type again for verification"},			/* instants.ui.console.curses.passwordReentryLabel */

	{"EGL1251I","Help"},			/* instants.ui.console.help */

	{"EGL1252I","Resume"},			/* instants.ui.console.resume */

	{"EGL1253I","Ends this Help session."},			/* instants.ui.console.help.resume */

	{"EGL1254I","Scroll"},			/* instants.ui.console.scroll */

	{"EGL1255I","You have reached the end of the help text. Press RETURN to continue."},			/* instants.ui.console.help.end */

	{"EGL1256I","Displays the next page of Help text."},			/* instants.ui.console.help.scroll */

	{"EGL1257I","SELECT"},			/* instants.ui.console.hotkey.select */

	{"EGL1259E","Error inserting first row in empty array."},			/* instants.ui.console.prompt.blank.insert.first */

	{"EGL1260E","F25-F64 not implemented."},			/* instants.ui.console.curses.key.notchar */

	{"EGL1261E","INTERNAL: F25-64 not implemented"},			/* instants.ui.console.curses.key.notKeyInt */

	{"EGL1262E","Can''t have multiple instances of CursesCanvas"},			/* instants.ui.console.curses.instance */

	{"EGL1263E","CursesCanvas not initialized"},			/* instants.ui.console.curses.noinit */

	{"EGL1264E","CursesCanvas is too small"},			/* instants.ui.console.curses.size */

	{"EGL1265E","Display fields by name not implemented."},			/* instants.ui.console.curses.field.name */

	{"EGL1267W","Minimum input {0} required - enter again."},			/* instants.ui.state.minimumInput.errorMessage */

	{"EGL1268W","Maximum input {0} exceeded - enter again."},			/* instants.ui.state.maximumInput.errorMessage */


	// automation messages
	{"EGL1269E","Cannot open script file ''{0}''."},			/* instants.ui.automation.open.file.error */

	{"EGL1270E","Cannot read script file."},			/* instants.ui.automation.read.file.error */

	{"EGL1271E","The property automation.scenario ''{0}'' is not a directory."},			/* instants.ui.automation.invalid.scenario */

	{"EGL1272W","Malformed <click> directive in replay script."},			/* instants.ui.automation.replay.malformed.click */

	{"EGL1273E","Cannot get automation property ''{0}''."},			/* instants.ui.automation.properties.error */

	{"EGL1274E","Invalid panic key name ''{0}''"},			/* instants.ui.automation.panic.key.name */

	{"EGL1275E","Exception in <click>."},			/* instants.ui.automation.replay.click.exception */

	{"EGL1276E","Cannot open snapshot file ''{0}''"},			/* instants.ui.automation.open.snap.file.error */

	{"EGL1277E","The property set for automation.scriptdir ''{0}'' does not exist."},			/* instants.ui.automation.dir.doesnt.exist */

	{"EGL1278E","The property set for automation.scenario directory ''{0}'' cannot be created."},			/* instants.ui.automation.cannot.create.dir */

	{"EGL1279W","Invalid snapshot key name ''{0}''"},			/* instants.ui.automation.invalid.snapkey.name */

	{"EGL1280I","Compare ok."},			/* instants.ui.automation.compare.ok */

	{"EGL1281E","Using display I/O operations are not permitted while running in RCP mode."},			/* instants.ui.run.forkedIO */
	
	{"EGL0330E","A message with the {0} ID does not exist in the {1} message table."},			/* egl.runtime.vguirecord.idnf */

	{"EGL0331E","The {0} message table file cannot be loaded."},			/* egl.runtime.vguirecord.tablenf */

	{"EGL0332E","There is not a user message table defined for the {0} VGUIRecord."},			/* egl.runtime.vguirecord.noUserMessageTable */

      	/*	textForm Runtime Messages							*/
	{"EGL1401E","Field ''{0}'' at position({1},{2}) does not lie within the form."},
	{"EGL1402E","Field ''{0}'' overlaps ''{1}''."},
	{"EGL1403E","Internal error: Cannot determine form group."},
	{"EGL1404E","Form ''{0}'' does not fit in any floating area."},
	{"EGL1405E","Field ''{0}'' coordinates are invalid."},
	{"EGL1406E","Cannot get print association."},
	{"EGL1407E","No suitable print device size exists."},
	{"EGL1409E","No display device exists for forms."},
	{"EGL1410E","No compatible device size exists for displayed forms."},
	{"EGL1411E","Help form class ''{0}'' does not exist."},
	{"EGL1412E","Unknown attribute ''{0}''."},
	{"EGL1413E","The value specified in the valid values attribute is incorrect and could not be parsed."},
	{"EGL1414E","Cannot create help form ''{0}''"},
	{"EGL1415E","INTERNAL ERROR: {0}"},
	{"EGL1416E","There are no printers available."},
	{"EGL1417E","There is no default printer."},
	{"EGL1408E","Printer ''{0}'' was not found.\nThese printers are available:\n{1}"},
	{"EGL1418E","Error loading message ''{0}''"},
	{"EGL0125E","The content of {0} cannot be used as a field."},
	{"EGL1450E","Printer ''{0}'' not found"},
	{"EGL1419E","Program {0} expected text form {1} but it was given text form {2} on a show statement."},

	/*	textPreview Runtime Messages							*/
	{"EGL1451I","Next"},
	{"EGL1452I","Page {0} of {1}"},
	{"EGL1453I","Prev"},
	{"EGL1454I","Print"},
	{"EGL1455I","Print Preview - {0}"},
	{"EGL1456I","Save"},
	{"EGL1457I","Save PrintJob - {0} "},
	{"EGL1458I","Error printing to file: {0}"},
	{"EGL1459I","Error printing to printer: {0}"},

	/*	Text Form Run time messages										*/
	{"EGL1460I","Setting EZEMNO"},
	{"EGL1461I","Validating field ''{0}''"},
	{"EGL1462I","Validating textform"},
	{"EGL1463I","Validating textform - running validator function ''{0}''"},
	{"EGL1464E","The cursor cannot be moved to line {0} and column {1}."},
	
	/*	Logwriter Run time messages										*/
	{"EGL1471E","Cannot create logwriter."},
	{"EGL1472W","Logging parameter ''{0}'' cannot be set after startup."},
	{"EGL1473E","Logdir ''{0}'' does not exist."},
	{"EGL1474E","Cannot write to logdir ''{0}''."},
	{"EGL1475E","Cannot create logfile ''{0}''."},
	{"EGL1476E","Cannot write to logfile ''{0}''."},
	
	/*	Web service Run time messages	*/
	{"EGL1600E","Problem loading service for Component/ExternalService {0}."},
	{"EGL1601E","An error occurred creating a connection to Web service operation ''{0}''.  {1}."},
	{"EGL1630E","An error occurred getting the operation:''{0}'' from the wsdl file:''{1}''."},
	{"EGL1602E","The target URL for the {1} Web service operation is not valid. URL: {0}"},
	{"EGL1603E","An error occurred while loading the {0} service. Error: {1}."},
	{"EGL1604E","An error occurred when trying to load a Web service. Could not resolve the WSDL port for external service {0}."},
	{"EGL1605E","The {0} component is missing the {1} property which is required by the service implementation."},
	{"EGL1606E","Service reference ''{0}'' is either missing or does not have a target value."},
	{"EGL1607E","Service binding:''{0}'' does not exist in the deployment descriptor:''{1}''"},
	{"EGL1608E","An error occured when trying to convert record ''{0}'' into a SOAP message.  Could not find field ''{1}'' in record."},
	{"EGL1624E","An error occured when trying to convert ''{0}'' into a SOAP message."},
	{"EGL1609E","An error occurred when processing an in bound message from a Web service. The Java type is incompatible with the EGL type."},
	{"EGL1610E","An error occurred when processing an out bound message to a Web service. The EGL type is incompatible with the Java type"},
	{"EGL1611E","Unable to initialize record ''{0}''."},
	{"EGL1612E","Cannot convert value ''{0}'' to a Calendar."},
	{"EGL1613E","Cannot convert value ''{0}'' to a boolean."},
	{"EGL1614E","Cannot convert value ''{0}'' to a Byte."},
	{"EGL1615E","Cannot convert value ''{0}'' to a short."},
	{"EGL1616E","Cannot convert value ''{0}'' to a URI."},
	{"EGL1617E","EGL Type not supported as a Web service parameter."},
	{"EGL1618E","An error occured when trying to create record array. {0}."},
	{"EGL1619E","Method {0} not found in service {1}."},
	{"EGL1620E","The service is not a web service."},
	{"EGL1621E","An error occurred while trying to invoke function:{0} on WebService:{1}."},
	{"EGL1622E","An error occurred while trying to invoke function:{0} on EGL Service:{1}."},
	{"EGL1623E","An error occurred while trying to invoke function:{0} on EGL Service:{1} using {2}:{3}."},
	{"EGL1625E","The service is not a tcpip service."},
	{"EGL1626E","An error occurred while trying to invoke function:{0} on entry point:{1}."},
	{"EGL1627E","An error occurred while trying to load Service binding file {0}. {1}"},
	{"EGL1628E","An error occurred while trying to invoke function:{0} on CICS Service:{1}. Error Code:{2}, Message:{3}"},
	{"EGL1631E","An error occurred while trying to invoke function:{0} on iSeries Service:{1}. Error Code:{2}, Message:{3}"},
	{"EGL1629E","The service is not a CICS service."},
	{"EGL1632E","An error occurred in remote service {0}, date {1}, time {2}, on system {3}."},
	{"EGL1635E","An error occurred in remote service {0}, on system {1}."},
	{"EGL1633E","Run unit ended due to an application error on system {0} trying to call service {1}. Message: {2}"},
	{"EGL1634E","AS400Toolbox execution error: {0}, {1} while calling service {2} on system {3}."},
	{"EGL1636E","Unsupported service binding. {0} was generated for Websphere, but is being called from a non J2EE envoronment. Regenerate into a non J2EE project."},
	{"EGL1537E","The remote user ID and password must be set before invoking WebService:{0} function:{1}."},
	{"EGL1538E","An exception occurred while calling a service."},
	{"EGL1539E","An exception occurred while communicating with the service. URL:{0}"},
	{"EGL1540E","An exception occurred during a REST service call. Binding:{0}, Operation:{0}"},
	{"EGL1541E","An exception occurred during a SOAP service call. Binding:{0}, Service:{1}, Port:{2}, WSDL location:{3}"},
	{"EGL1542E","An exception occurred while converting from JSON. parameter:{0}, json:{1}"},
	{"EGL1544E","An exception occurred while converting to JSON. parameter:{0}, value:{1}"},
	{"EGL1572E","JSON parsing error occurred when trying to set {0}.{1}({2}). Field does not exist in the expected place in the JSON string."},
	{"EGL1543E","No REST-RPC service was found. URL:{0}"},
	{"EGL1545E","No response was received from the service. URL:{0}"},
	{"EGL1546E","The request could not be converted to a service call. The received request was ''{0}''. "},
	{"EGL1547E","The service invocation timed out. exception: Connection read time out error. url:{0}"},
	{"EGL1548E","The service is not a rest service."},
	{"EGL1549E","The call to the REST service invocation failed. Binding:{0}, Operation:{1}, HTTP method:{2}"},
	{"EGL1550E","An exception occurred while converting data to EGL parameters. Binding:{0}, data to convert{1}, exception:{2}"},
	{"EGL1551E","A REST service invocation was made on a non REST service reference. Service Reference: {0}, Operation {1}, HTTP method: {2}"},
	{"EGL1552E","An exception occurred while converting from XML. The required element {0} is missing."},
	{"EGL1553E","An exception occurred while converting from XML. parameter:{0}, xml:{1}"},
	{"EGL1554E","An exception occurred while converting to XML. parameter:{0}, value:{1}"},
	{"EGL1555E","An XML parsing exception occurred while converting {0} from XML."},
	{"EGL1556E","An XML conversion exception occurred while converting {0} to XML."},
	{"EGL1557E","The URL ''{0}'' used to invoke the service is invalid. It doesn''t contain the http:// protocol."},
	{"EGL1558E","The URL ''{0}'' used to invoke the service is invalid. {1}"},
	{"EGL1559E","The URL used to invoke the service is blank. Specify a URL that points to the service."},
	{"EGL1560E","An exception occured in the gatewat service while calling program:{0}."},
	{"EGL1562E","JSON conversion cannot be performed on {0}."},
	{"EGL1561E","Service library JSON conversion functions operate on a Record or Dictionary. {0} is not a supported type."},
	{"EGL1563E","The service is not a JAX-WS web service."},
	{"EGL1564E","Service library SOAP header functions operate on a Record. {0} is not a supported type."},
	{"EGL1565E","unexpected element <{0}>. Expected elements are <{1}>."},
	{"EGL1566E","The service {0} being invoked with a dedicated service binding is a system service.  System services being invoked with the dedicated service binding type can only be executed as part of a deployed Rich UI application.  This service cannot be executed using the Rich UI Preview Pane or the EGL Debugger."},
	{"EGL1575E","The source for the service {0} being invoked cannot be found in the workspace.  This service cannot be executed in the Rich UI Preview Pane or the EGL Debugger."},
	{"EGL1567E","The service being invoked is accessing the J2EE context, J2EE context may only be used in the J2EE environment."},
	{"EGL1568E","XML library XML conversion functions operate on a flexible Record. {0} is not a supported type."},
	{"EGL1569E","The JAXWS service {0} operation {1} invocation did not return a message."},
	{"EGL1570E","Unable to unmashall parameters to JAXWS message {0} for interface {1}."},
	{"EGL1571E","Unable to mashall parameters to JAXWS message {0} for interface {1}."},
	{"EGL1573E","An HTTP {0} was recieved. EGL REST RPC service only operate with an HTTP.POST."},
	{"EGL1574E","Unable to create XML conversion context."},

	//Birt Reports
	{"EGL1700E","Could not fill report using connection {0}"},
	{"EGL1702E","Could not fill report using sql statement {0}"},
	{"EGL1703E","Could not fill report using dynamic array {0}"},
	{"EGL1704E","Could not fill report {0}"},
	{"EGL1705E","Could not export report {0}"},
	{"EGL1706E","Could not convert between EGL {0} and Java {1} types"},
	{"EGL1707E","Could not convert between Java {0} and EGL {1} types"},
	
	{"EGL1708E","Could not add report parameter"},
	{"EGL1709E","Could not reset report parameter list"},
	
	{"EGL1710E","Incorrect field name {0}"},
	{"EGL1711E","Incorrect sub-report name {0}"},
	{"EGL1712E","Unsupported type being used in reporting"},
	{"EGL1713E","Cannot pass complex types to this function"},
	
	{"EGL1721E","Design file name should be set before calling getParameterDefaultValue() function."},
	{"EGL1723E","Could not get the default value for parameter {0}. {1}"},
	{"EGL1732E","A report parameter named {0} does not exist."},
	{"EGL1726E","Design file name should be set before calling createReportFromDesign() or createDocument() functions."},
	{"EGL1728E","Document file name should be set before calling createReportFromDocument() function."},
	{"EGL1727E","Could not create the report document file. {0}"},
	{"EGL1729E","Could not create report from design file. {0}"},
	{"EGL1731E","Could not create report from document file. {0}"},
	{"EGL1724E","Handler object specified for a BirtReport must be of type BirtHandler."},
	{"EGL1733E","Element {0} does not exist in the report design, or it is not of the specified type."},
	{"EGL1722E","{0} row number {1} does not exist in the table {2}."},
	{"EGL1747E","Row number {0} does not exist in the grid element {1}."},
	{"EGL1734E","Group {0} does not exist in the table {1}."},
	{"EGL1735E","{0} row number {1} does not exist in group {2} in the table {3}."},
	{"EGL1736E","Column number {0} does not exist in a {1} row in the table {2}."},
	{"EGL1748E","Column number {0} does not exist in the grid {1}."},
	{"EGL1737E","Column number {0} does not exist in {1} row in group {2} in the table {3}."},
	{"EGL1730E","''RowType'' property has to be specified for an event handler function for row(s) or cell(s) in table {0}."},
	{"EGL1738E","Could not convert Java type {0} to an EGL type."},
	{"EGL1725E","Could not convert EGL type {0} to a Java type."},
	{"EGL1739E","Data set {0} does not exist in the report design."},
	{"EGL1740E","Data set {0} is a scripted data set, but none of the following eventTypes were handled: openEvent, fetchEvent, closeEvent."},
	{"EGL1741E","Data source {0} does not exist in the report design."},
	{"EGL1742E","Data source {0} is a scripted data source, but none of the following eventTypes were handled: openEvent, closeEvent."},
	{"EGL1743E","Column number {0} does not exist in the data set {1}."},
	{"EGL1744E","Exception occured when getting column {0} from the data set {1}. {2}"},
	{"EGL1745E","Exception occured when setting column {0} of the scripted data set {1}. {2}"},
	{"EGL1746E","Exception occured when getting column binding {0}. {1}"},
	
	//HRD Native I4GL
	{"EGL1800E","Property vgj.defaultI4GLNativeLibrary not specified"},
	{"EGL1801E","Library {0} load failed {1}"},
	{"EGL1802E","Parameters returned does not match the function"},
	{"EGL1803E","Could not allocate memory"},
	{"EGL1804E","Could not convert between types"},
	{"EGL1805E","Invalid Datetime or Interval precision"},
	{"EGL1806E","Character host variable is too short for the data"},
	{"EGL1807E","The function cannot be found in the symbol table"},
	{"EGL1808E","A TEXT or BYTE data type must be supplied within this context"},
	{"EGL1809E","The value on the stack could not be converted to a value type"},
	{"EGL1809E","The value on the stack could not be converted to ANY"},
	{"EGL1810E","Could not pop a value of type {0} off the stack"},
	{"EGL1820E","Could not push a value of type {1} onto the stack"},
	{"EGL1830E","Nothing to push/pop"},
	{"EGL1831E","Could not pop Locator off the stack"},
	{"EGL1832E","Stack is empty"},
	{"EGL1833E","Could not copy locator"},
	{"EGL1834E","A null reference was pushed onto the stack"},
	{"EGL1835E","Could not push Any to the stack"},
	{"EGL1836E","Could not assign the stack element to Any type"},
	{"EGL1901E","Return Type mismatch"},
  	{"EGL1902E","Parameter Type mismatch"},
  	
  	
  	
	//Base Implementations 
	/*vgui messages*/
	
	{"EGL2001E","Could not find the EGL source file {0}.  Generated code will be run instead."},

	{"EGL2002E","Could not find the EGL source file for the web transaction named {0}."},

	{"EGL2003W","The following formatting problem occurred on field \"{0}\" while displaying form \"{1}\":"},

	{"EGL2004W","{0}\n\nThe expected internal format of the field is \"{1}\". Check the date format properties in the EGL Java Runtime properties within the debug Build descriptor or your JDBC properties that affect date formats."},

	{"EGL2005W","{0}\n\nThe display format of the field is \"{1}\". Check the \"{2}\" property on the form field."},

	{"EGL2006E","Could not find the EGL source file for the UI program named {0}."},
	
	{"EGL2101E","Cannot run program, {0}, as a web transaction."},
	
	{"EGL2150E","The web transaction was given input UI record {0}, but it was defined with input UI record {1}."},
	
	{"EGL2151E","Input not valid for boolean field."},
	
	{"EGL2153E","A timeout occurred in program {0} due to inactivity."},
	
	{"EGL2154E","User Interface record {0} contains too much data to be sent to gateway servlet."},
	
	{"EGL2155E","The program was unable to verify data from the gateway servlet.  The data identifier is {0}."},
	
	{"EGL2156E","The session associated with program {0} was invalidated."},

	{"EGL2202E","Array wrapper {0} cannot be expanded beyond its maximum size. The error occured in method {1}."},
	{"EGL2203E","{0} is an invalid index for array wrapper {1}. Maximum size: {2}. Current size: {3}"},
	{"EGL2204E","{0} is not a valid maximum size for array wrapper {1}."},
	{"EGL2205E","{0} is an invalid object type to add to an array wrapper of type {1}."},
	{"EGL2206E","Elements cannot be removed from array wrapper {0}."},

	/* Host Connectivity Messages*/
	{"EGL2100E","Abort packet was received from the remote host."},
	{"EGL2101E","TCPIP error occured on the remote host. Section:{0} TCPIP-Operation:{1} TCPIP-RETCODE:{2} TCPIP-ERRNO:{3}"},
	{"EGL2102E","Error occured on the host while calling:{0}"},
	{"EGL2103E","The wrong response packet was received from the host. Expected:{0} Received:{1}"},
	{"EGL2104E","IO error executing the stored procedure. {0}"},
	{"EGL2105E","SQL error executing the stored procedure. {0}"},
	{"EGL2106E","Error on the remote host executing:{0} RETCODE:{1} DLI Proxy job id:{2}"},
	{"EGL2107E","DLI error on the remote host. DLI Function:{0} AIB-return:0x{1} AIB-reason:0x{2} statusCode:{3} DLI Proxy job id:{4}"},
	{"EGL2119E","DLI error on the remote host. DLI Function:{0} AIB-return:0x{1} AIB-reason:0x{2} DLIVar.statusCode:{3} DLIVar.DbName:{4} DLIVar.SegmentName:{5} DLIVar.SegmentLevel:{6} DLI Proxy job id:{7}"},
	{"EGL2108E","AIB-return code indicates a PCB-status code, but no PCB returned. AIB-function:{0}"},
	{"EGL2109E","Exception occured in CALL EZEDBTCP on the remote host. Section:{0} TCPIP-Operation:{1} TCPIP-RETCODE:{2} TCPIP-ERRNO:{3}"},
	{"EGL2110E","ABEND occured on the remote host. Routine:{0} Message:{1} "},
	{"EGL2111E","Exception occured in on the remote host. CALL:{0}"},
	{"EGL2112E","The debugger does not support the DLI function. Function:{0}"},
	{"EGL2113E","A DL/I call is being issued but the build descriptor is not configured for DL/I access."},
	{"EGL2114E","Remote exception: {0}"},
	{"EGL2115E","An error occured while trying to allocate a PSB. The IMSID is set indicating there is DL/I access, but there is no PSB specified"},
	{"EGL2117E","The RBD client and host versions are not compatible. RBD client version:{0} Host version:{1}"},
	{"EGL2116E","An error occured while retrieving the data returned from a call to a host program. {0}"},
	{"EGL2118E","An error occured while retrieving the PCB name. PCB index:{0}, number of PCBs:{1}"},

	/* SOA gateway runtime messages */
	{"EGL2300I","A gateway session is being bound for user, {0}."},
	{"EGL2301I","A gateway session is being unbound for user, {0}."},
	{"EGL2302E","The SessionID Prefix cannot be more than {0} characters long."},
	{"EGL2303E","No program name was specified on the invokeProgram call."}

 };
}
