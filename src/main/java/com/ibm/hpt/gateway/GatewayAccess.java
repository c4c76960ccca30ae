package com.ibm.hpt.gateway;

import java.io.Serializable;

/**
 * The GatewayAccess is a class that can be used by other classes to store data for the current request.
 * <p>
 */
public class GatewayAccess extends GatewayAccessData implements Serializable
{

    // MyInfo holds information related to the current request,
    // either as text or as bytes
    public String myInfo = null;
    /**
     * Byte form of myInfo, kept beside the text form. The data type records which one was set
     * last.
     */
    public byte[] bmyInfo = null;
    public int _myInfoLength = -1;
    public char _myInfoDataType = ' ';
    public int _myInfoIndex = -1;
    public String _hostExitName = null;
    public boolean _validAuditExitRequest = false;
    public int _dataLength = -1;

    // UserState holds arbitrary user data.
    public Object userState = null;

    // Error related data.
    public String errorMsg = null;
    public int errorRC = 0 ;

/**
 * Return the myInfo as byte array.
 * @return  the myInfo as byte array.
 */
public byte[] getbMyInfo(){ 
    return bmyInfo ; 
}
/**
 * Return the dataLength.
 * @return  the dataLength.
 */
public int getDataLength() { return _dataLength; }
/**
 * Return the error message.
 * @return  the error message.
 */
public String getErrorMessage() { return errorMsg; }
/**
 * Return the error return code.
 * @return  the error return code.
 */
public int getErrorRC() { return errorRC;}
/**
 * Return the hostExitName.
 * @return  the hostExitName.
 */
public String getHostExitName() { return _hostExitName; }
/**
 * Return the myInfo.
 * @return  the myInfo.
 */
public String getMyInfo(){ 
    return myInfo ; 
}
/**
 * Return the data type of the value of myInfo.
 * @return  the data type of the value of myInfo.
 */
public char getMyInfoDataType(){ 
    return _myInfoDataType ; 
}
/**
 * Return the index of myInfo.
 * @return  the index of myInfo.
 */
public int getMyInfoIndex() { return _myInfoIndex;}
/**
 * Return the actual length of the value of myInfo.
 * @return  the actual length of the value of myInfo.
 */
public int getMyInfoLength(){ 
	// The length is recomputed with the byte form taking precedence over the text form. If both
	// are null, the stored value is returned, which is -1 after a reset.
	if (getbMyInfo() != null)
		_myInfoLength = getbMyInfo().length ;
	else if (getMyInfo() != null) 
	    _myInfoLength = getMyInfo().length() ;
    return _myInfoLength ;
}
/**
 * Return the specific information useful to programmer.
 * This could be an Object or a group of Objects (remember to cast it).
 * @return  the specific information useful to programmer.
 */
public Object getUserState() { return userState; }
public boolean hasAuditExitRequest() { return _validAuditExitRequest; }
/**
 * Reset the value of MyInfo.
 */
public void resetMyInfo() { 
	// Reset clears both forms together with the audit flag and the type, so a later read sees no
	// info at all.
	if (getbMyInfo() != null) bmyInfo = null  ;
	if (getMyInfo() != null) myInfo = null  ;
	_myInfoLength = -1 ;
	_validAuditExitRequest = false ;
	setMyInfoDataType(' ') ;

}
/**
 * Set if there is a valid outbound exit.
 * @param value - true means that there is a valid outbound exit; default is false.
 */
public void setAuditExitRequest(boolean value) { _validAuditExitRequest = value; }
public void setDataLength(int value) { _dataLength = value; }
public void setErrorMessage(String value) { errorMsg = value; }
public void setErrorRC(int value) { errorRC = value; }
/**
 * Set the hostExitName.
 * @param value - hostExitName
 */
public void setHostExitName(String value ) { _hostExitName = value; }
/**
 * Set the byte value of myInfo.
 * @param value - the byte value of myInfo.
 */
public void setMyInfo( byte[] value ){ 
	// A null value throws NullPointerException on the length line, after the field and type have
	// already been assigned.
	bmyInfo = value ; 
	_myInfoDataType = 'B'; 
	_myInfoLength = getbMyInfo().length ;
}
/**
 * Set the String value of myInfo.
 * @param value - the String value of myInfo.
 */
public void setMyInfo( String value ){ 
	// A null value throws NullPointerException on the length line, after the field and type have
	// already been assigned.
	myInfo = value ; 
	_myInfoDataType = 'T'; 
	_myInfoLength = getMyInfo().length() ;
}
/**
 * Set the data type of the value of myInfo.
 * @param value - the data type of the value of myInfo.
 */
public void setMyInfoDataType( char value ){ 
    _myInfoDataType = value ; 
}
/**
 * Set the index of myInfo.
 * @param value - the index of myInfo.
 */
public void setMyInfoIndex(int value ) { _myInfoIndex = value; }
/**
 * Set the specific information useful to programmer.
 * This could be an Object or a group of Objects (remember to cast it).
 * @param value - the specific information useful to programmer.
 */
public void setUserState( Object value ) {
    userState = value;
}

}
