/*
 * Supplies the default-locale text for every CSO runtime message id as a ListResourceBundle, whose
 * whole table is the static contents array. Java's ResourceBundle machinery calls getContents,
 * builds a key lookup from the returned pairs, and getString or getObject then hands back the
 * pattern stored for an id. The patterns use java.text.MessageFormat syntax: numbered placeholders
 * such as {0} are filled from an argument array by index when the text is formatted. No state is
 * held beyond the table, and nothing here formats or throws; the class only maps ids to pattern
 * strings.
 */
package com.ibm.javart.v6.cso;

import java.util.ListResourceBundle;

/**
 * Message texts for the CSO runtime, keyed by message id: the bundle of the default locale. The
 * bundles of other languages (CSOMessageBundle_es, _it, _pt_BR) fall back to this one for a key
 * they lack.
 */
public class CSOMessageBundle extends ListResourceBundle {

	/**
	 * Each row is a two-element pair, the message id as key and its pattern as value. Ids must
	 * stay unique, because the lookup is a map and a repeated id would leave only one text
	 * reachable. Placeholders are matched by index, not by position in the sentence: CSO7021E
	 * prints table {0} after tag {1}, and CSO7816E shows user ID {3} before exception {2}, so
	 * callers' argument arrays must keep those indices. Some patterns, such as CSO7489E and
	 * CSO8108E, take no arguments. In CSO8205E each doubled apostrophe is MessageFormat's escape
	 * for one literal apostrophe, so '''' prints two.
	 */
	static final Object[][] contents = {
		// Link load exceptions
		{"CSO7000E", "An entry for the specified called program {0} cannot be found in the linkage properties file {1}."},
		{"CSO7015E", "Cannot open the linkage properties file {0}."},
		{"CSO7016E", "The properties file csouidpwd.properties could not be read. Error: {0}"},

		// Conversion table messages
		{"CSO7020E", "The conversion table {0} is not valid."},
		{"CSO7021E", "The client text attribute tag {1} in the conversion table {0} is not valid."},
		{"CSO7022E", "The server text attribute tag {1} in the conversion table {0} is not valid."},
		{"CSO7023E", "The value {2} of the Arabic option tag {1} in the conversion table {0} is not valid."},
		{"CSO7024E", "The value {2} of the Wordbreak option tag {1} in the conversion table {0} is not valid."},
		{"CSO7026E", "The value {2} of the Roundtrip option tag {1} in the conversion table {0} is not valid."},
		{"CSO7045E", "Error obtaining the address of entry point {0} within the shared library {1}. RC = {2}."},
		{"CSO7050E", "An error occurred in remote program {0}, date {1}, time {2}"},
		{"CSO7060E", "An error was encountered while loading the shared library {0}. The return code is {1}."},
		{"CSO7080E", "The specified protocol {0} is not valid."},

		// Java gateway exceptions
		{"CSO7160E", "An error occurred in remote program {0}, date {1}, time {2}, on system {3}."},
		{"CSO7161E", "Run unit ended due to an application error on system {0} trying to call program {1}. {2}"},
		{"CSO7162E", "Invalid password or user ID supplied for connecting to system {0}. Java exception message received: {1}."},
		{"CSO7163E", "Remote access security error to system {0} for user {1}. Java exception message received: {2}"},
		{"CSO7164E", "Remote connection error to system {0}. Java exception message received: {1}"},
		{"CSO7165E", "Commit failed on system {0}. {1}"},
		{"CSO7166E", "Rollback failed on system {0}. {1}"},

		// Java/400 exceptions
		{"CSO7360E", "AS400Toolbox execution error: {0}, {1} while calling program {2} on system {3}"},
		{"CSO7361E", "EGL OS/400 Host Services error. Required files not found on system {0}."},

		// Protocol exceptions
		{"CSO7488E", "Unknown TCP/IP host name: {0}"},
		{"CSO7489E", "The linkage information used to call the program is inconsistent or missing."},

		// CICS exceptions
		{"CSO7610E", "An error was encountered while calling the CICS ECI to commit a unit of work. The CICS return code is {0}."},
		{"CSO7620E", "An error was encountered while calling the CICS ECI to roll back a unit of work. The CICS return code is {0}."},
		{"CSO7630E", "An error was encountered while ending the remote procedure call to a CICS server. The CICS return code is {0}."},
		{"CSO7640E", "{0} is not a valid value for the ctgport entry."},
		{"CSO7650E", "An error was encountered calling program {0} using the CICS ECI. Return code: {1}. CICS system identifier: {2}."},
		{"CSO7651E", "An error was encountered calling program {0} using the CICS ECI. Return code: -3 (ECI_ERR_NO_CICS). CICS system identifier: {1}."},
		{"CSO7652E", "An error was encountered calling program {0} using the CICS ECI. Return code: -4 (ECI_ERR_CICS_DIED). CICS system identifier: {1}."},
		{"CSO7653E", "An error was encountered calling program {0} using the CICS ECI. Return code: -6 (ECI_ERR_RESPONSE_TIMEOUT). CICS system identifier: {1}."},
		{"CSO7654E", "An error was encountered calling program {0} using the CICS ECI. Return code: -7 (ECI_ERR_TRANSACTION_ABEND). CICS system identifier: {1}. Abend code: {2}."},
		{"CSO7655E", "An error was encountered calling program {0} using the CICS ECI. Return code: -22 (ECI_ERR_UNKNOWN_SERVER). CICS system identifier: {1}."},
		{"CSO7656E", "An error was encountered calling program {0} using the CICS ECI. Return code: -27 (ECI_ERR_SECURITY_ERROR). CICS system identifier: {1}."},
		{"CSO7657E", "An error was encountered calling program {0} using the CICS ECI. Return code: -28 (ECI_ERR_MAX_SYSTEMS). CICS system identifier: {1}."},
		{"CSO7658E", "An error was encountered calling program {0} on system {1} for user {2}. The CICS ECI call returned RC {3} and abend code {4}."},
		{"CSO7659E", "An exception occurred on the flow of an ECI request to CICS system {0}. Exception: {1}"},
		{"CSO7669E", "An error was encountered when connecting to CTG. CTG location: {0}, CTG port: {1}. Exception: {2}"},
		{"CSO7670E", "An error was encountered when disconnecting from CTG. CTG location: {0}, CTG port: {1}. Exception: {2}"},
		{"CSO7671E", "When the CICSSSL protocol is used, ctgKeyStore and ctgKeyStorePassword must be specified."},

		// Java gateway messages
		{"CSO7816E", "A socket exception occurred when the gateway attempted to connect to the server with host name {0} and port {1} for user ID {3}. The exception was: {2}"},
		{"CSO7819E", "An unexpected exception occurred in function {1}. Exception: {0}"},
		{"CSO7831E", "The client buffer is too small for the amount of data passed on the call. Check that the total size of the parameters passed does not exceed the maximum allowed (32567 bytes)."},
		{"CSO7836E", "The client received notification that the server is unable to start the remote called program. Reason code: {0}."},
		{"CSO7840E", "The client received notification from the server that the remote called program failed with return code {0}."},
		{"CSO7885E", "A TCP/IP read function failed on a call for user ID {1} to host name {0}. The exception returned was: {2}"},
		{"CSO7886E", "A TCP/IP write function failed on a call for user ID {1} to host name {0}. The exception returned was: {2}"},

		// Conversion and native code messages
		{"CSO7955E", "{0}, {1}"},
		{"CSO7957E", "The conversion table name {0} is not valid for Java character conversion."},
		{"CSO7958E", "The native code did not supply an object of type CSOPowerServer to the Java wrapper, as is needed to convert data between the Java wrapper and the EGL generated program."},
		{"CSO7966E", "The code page encoding {0} was not found for the conversion table {1}."},
		{"CSO7968E", "The host {0} is not known or could not be found."},
		{"CSO7970E", "The required EGL shared library {0} could not be loaded, reason: {1}"},

		// Properties, trace and naming messages
		{"CSO7975E", "The properties file {0} could not be opened."},
		{"CSO7976E", "The trace file {0} could not be opened. The exception is {1}. The message is: {2}"},
		{"CSO7977E", "The program properties file does not contain a valid value for the required property {0}."},
		{"CSO7978E", "An unexpected exception occurred. The exception is {0}. The message is: {1}"},
		{"CSO7979E", "Unable to create an InitialContext. The exception is: {0}"},

		// Security exceptions
		{"CSO8000E", "The password specified to the gateway has expired. {0}"},
		{"CSO8001E", "The password specified to the gateway is not valid. {0}"},
		{"CSO8002E", "The user ID specified to the gateway is not valid. {0}"},
		{"CSO8003E", "Null entry for {0}"},
		{"CSO8004E", "The gateway received an unknown security error."},
		{"CSO8005E", "An error occurred while changing the password. {0}"},

		// Java connector errors
		{"CSO8100E", "Unable to obtain a connection factory. The exception is: {0}"},
		{"CSO8101E", "Unable to obtain a connection. The exception is: {0}"},
		{"CSO8102E", "Unable to obtain an interaction. The exception is: {0}"},
		{"CSO8103E", "Unable to set an interaction verb. The exception is: {0}"},
		{"CSO8104E", "An error occurred while trying to communicate with CICS. The exception is: {0}"},
		{"CSO8105E", "Unable to close an interaction or connection. The exception is: {0}"},
		{"CSO8106E", "Unable to obtain a LocalTransaction for the client unit of work. The exception is: {0}"},
		{"CSO8107E", "Unable to set the timeout value on a CICSJ2C call. The exception is: {0}"},
		{"CSO8108E", "An error occurred while trying to communicate with CICS."},
		{"CSO8109E", "The timeout value {0} is not valid. It must be a number."},
		{"CSO8110E", "The linkage property parmForm must be set to COMMPTR to call the program {0}, because at least one parameter is a dynamic array."},
		{"CSO8115E", "An error occurred while trying to communicate with IMS. The exception is: {0}"},
		{"CSO8117E", "An error occurred while trying to communicate with IMS."},

		// Remote debug messages
		{"CSO8180E", "The linkage specified a DEBUG call within a J2EE server. The call was not made in a J2EE server, the J2EE server is not in debug mode, or the J2EE server is not enabled for EGL debugging."},
		{"CSO8181E", "Unable to contact the EGL debugger at host name {0} and port {1}. The exception is {2}"},
		{"CSO8182E", "An error occurred while communicating with the EGL debugger at host name {0} and port {1}. The exception is {2}"},

		// Array wrapper messages
		{"CSO8200E", "The array wrapper {0} cannot be expanded beyond its maximum size. The error occurred in method {1}."},
		{"CSO8201E", "{0} is not a valid index for the array wrapper {1}. Maximum size: {2}. Current size: {3}"},
		{"CSO8202E", "{0} is not a valid maximum size for the array wrapper {1}."},
		{"CSO8203E", "{0} is not a valid type of object to add to an array wrapper of type {1}."},
		{"CSO8204E", "An Any, Dictionary, ArrayDictionary, Blob, Clob or Ref variable cannot be passed as a parameter."},

		// Client services messages
		{"CSO8205E", "Remote EGL service error. The error occurred at the remote end while reading the header values. Remote EGL call to {0}:{1}, service:{2}, method:''''{3} {4} ({5})''''. Error message:{6}"},
	};

	/**
	 * ListResourceBundle calls this, not message code directly. The method returns the shared
	 * static table itself, and the bundle builds its key lookup from it the first time any key is
	 * requested. Later lookups use that lookup, not this method.
	 */
	public Object[][] getContents() {
		// A key that is absent here, and also absent from any more specific locale bundle, makes
		// ResourceBundle.getString throw MissingResourceException instead of returning null. The
		// values are all Strings, so getString can return any entry without a ClassCastException.
		return contents;
	}
}
