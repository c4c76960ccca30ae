package com.ibm.hpt.gateway;

import com.ibm.os390.security.PlatformReturned;
import com.ibm.os390.security.PlatformSecurityServer;
import com.ibm.os390.security.PlatformUser;
import com.ibm.vgj.cso.CSOException;

import java.util.Hashtable;

/**
 * Validates a user against RACF.
 */
public class RACFValidateLogin implements LogonChecker {
    /**
     * Copyright statement.
     */
    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000, 2001";
    
    /**
     * Version.
     */
    public static final String VERSION = "4.5 FP3";

    /**
     * What RACF tells us about an expired pw.
     */
    private static final String _expiredPassword = "168";
    
    /**
     * What RACF tells us about a failed change password message.
     */
    private static final String _invalidChangedPassword = "8005E";
    
    /**
     * Strings showing what RACF tells us about a bad pw
     */
    private static final String[] _invalidPassword = {"111", "169"};
    
    /**
     * Strings showing what RACF tells us about a bad user id
     */
    private static final String[] _invalidUserId = {"143", "163"};
    
    /**
     * Error if all entries are not entered.
     */
    
    private static final String _nullEntry = "8003E";
    
    /**
     * Unknown security header.
     */
    
    private static final String _unknownSecurityError = "8004E";
    
    /**
     * Stores the RACF errors and maps their numbers to the Courier errors.
     */
    private Hashtable _RACFErrorCodeMap = new Hashtable();
    
    /**
     * Constructor.
     */
    public RACFValidateLogin() {
        super();
        setRACFErrorCodeMap();
    }
    
    /**
     * Changes a user's password in the RACF database.
     * @exception com.ibm.vgj.cso.CSOException when thrown in
     * PlatformUser.changePassword 
     */
    public void changePassword(String userID, String oldPassword, String newPassword)
    throws CSOException {
        PlatformReturned pr  =
            PlatformUser.changePassword(userID, oldPassword, newPassword);
        // A non-null result means the change failed; its errno values are passed as the message
        // insert.
        if(pr != null) {
            throw new CSOException(
                "CSO8005E", new Object[] {
                                              "Racf errno = " + pr.errno + ", " +
                                              "Racf errno2 = " + pr.errno2 });
        }
    }
    
    /**
     * What RACF tells us about a failed change password message.
     */
    public String getChangedPasswordError() {
        return _invalidChangedPassword;
    }
    
    /**
     * Accessed by RACFValidateLogin to set the key for an
     * expired password in the RACF Error Code Map.
     */
    public String getExpiredPassword() {
        return _expiredPassword;
    }
    
    /**
     * Accessed by RACFValidateLogin to set the key for an
     * invalid password in the RACF Error Code Map.
     */
    public String[] getInvalidPassword() {
        return _invalidPassword;
    }
    
    /**
     * Accessed by RACFValidateLogin to set the key for an
     * invalid userID in the RACF Error Code Map.
     */
    public String[] getInvalidUserId() {
        return _invalidUserId;
    }
    
    /**
     * Accessed by RACFValidateLogin to set the key for a
     * missing entry in the RACF Error Code Map.
     */
    public String getNullEntry() {
        return _nullEntry;
    }
    
    /**
     * Accessed by RACFValidateLogin to set the key for an
     * unknown security header in the RACF Error Code Map.
     */
    public String getUnknownSecurityError() {
        return _unknownSecurityError;
    }
    
    /**
     * Checks to see if security is on.
     */
    public boolean isSecuritySet() {
        boolean securitySet = false;
        // Security counts as on only on OS/390 or z/OS with the security server active; elsewhere
        // every login is accepted.
        if ((System.getProperty("os.name").equals("OS/390") ||
         System.getProperty("os.name").equalsIgnoreCase("Z/OS")) && PlatformSecurityServer.isActive()) {
            securitySet = true;
        }
        return securitySet;
    }
    
    /**
     * Check to see if the RACF user id is valid.
     */
    public boolean isUserValid(String userID, String password)
        throws CSOException
    {
        PlatformReturned pr  = null;
        String keyFromErrorTable = null;
        
        // Checks to see if security is set. If it isn't, no need to authorize
        if (isSecuritySet()) {
            String nullParameter = "";
            if (userID == null || userID.trim().length() == 0)
                nullParameter = nullParameter + " *userid";
            if (password == null || password.trim().length() == 0)
                nullParameter = nullParameter + " *password";

            // Lists every missing field in one message, such as " *userid *password". Blank-only
            // values count as missing.
            if (nullParameter.length() != 0 && nullParameter != null) {
                throw new CSOException(
                    "CSO" + _nullEntry, new Object[] {nullParameter });
            }

            pr = PlatformUser.authenticate(userID, password);
            if(pr == null) {
                return true;
            }
            else { // UserID failed
                keyFromErrorTable =
                    (String) _RACFErrorCodeMap.get(Integer.toString(pr.errno));
                if (keyFromErrorTable != null) {
                    // Identity comparison works because the map values are these same interned
                    // literals. Values built at runtime would fall through to the unknown-error
                    // case.
                    if (keyFromErrorTable == "8001E") {
                        throw new CSOException(
                            "CSO8001E", new Object[] {
                                                                          "Racf errno = " + pr.errno + ", " +
                                                                          "Racf errno2 = " + pr.errno2 });
                    }
                    else if (keyFromErrorTable == "8002E") {
                        throw new CSOException(
                            "CSO8002E", new Object[] {
                                                                        "Racf errno = " + pr.errno + ", " +
                                                                        "Racf errno2 = " + pr.errno2 });
                    }
                    else if (keyFromErrorTable == "8000E") {
                        throw new CSOException(
                            "CSO8000E", new Object[] {
                                                                        "Racf errno = " + pr.errno + ", " +
                                                                        "Racf errno2 = " + pr.errno2 });
                    }
                    else {
                        throw new CSOException(
                            "CSO" + _unknownSecurityError, new Object[] {
                                                                             "Racf errno = " + pr.errno + ", " +
                                                                             "Racf errno2 = " + pr.errno2 });
                    }
                }
                else {
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * Sets the error table.
     */
    public void setRACFErrorCodeMap() {
        String[] invalidPassword = getInvalidPassword();
        String[] invalidUserId = getInvalidUserId();
        
        String expiredPassword = getExpiredPassword();
        String nullEntry = getNullEntry();
        String unknownSecurityError = getUnknownSecurityError();
        String invalidChangedPassword = getChangedPasswordError();
        
        _RACFErrorCodeMap.put(expiredPassword, "8000E");
        _RACFErrorCodeMap.put(nullEntry, "8003E");
        _RACFErrorCodeMap.put(unknownSecurityError, "8004E");
        _RACFErrorCodeMap.put(invalidChangedPassword, "8005E");
        
        for(int i = 0; i < invalidPassword.length; i++)
            _RACFErrorCodeMap.put(invalidPassword[i], "8001E");
        
        for(int i = 0; i < invalidUserId.length; i++)
            _RACFErrorCodeMap.put(invalidUserId[i], "8002E");
    }
}
