package com.ibm.vgj.cso;

import java.io.UnsupportedEncodingException;

/**
 * Reads a completion structure from bytes. The completion code, reason code and insert count are
 * 4-byte integers at offsets 0, 4 and 8. Ten 72-byte slots start at offset 12.
 */
public class CSOcmcomp
{
private long _cmcc = 0;
private long _reason = 0;
private String _emsgnum = null;
private long _emsgcount = 0;
private String[] _emsg = null;

/**
 * Length in bytes of the completion structure.
 */
public static final int CMCOMP_LENGTH = 732;


// CSOcmcomp variable offsets

/**
 * Offset for the message number and the message inserts
 */
private static final int CMCOMP_INSERT_OFFSET = 12;

/**
 * Max Number of Inserts
 */
    private static final int CMCOMP_MAX_INSERTS = 10;

/**
 * Max Length of Insert
 */
    private static final int CMCOMP_MAX_INSERT_LENGTH = 72;

/**
 * Completion Code: Partial Success
 */
public static final long CMCC_WARN = 4;

/**
 * Completion Code: Successful
 */
public static final long CMCC_OK = 0;

/**
 * Completion Code: Caution
 */
public static final long CMCC_ERROR = 8;

/**
 * Completion Code: 12 Byte MSGQ Failure
 */
public static final long CMCC_12BYTE_ERROR = 12;

/**
 * Completion Code: Security Error
 */
public static final long CMCC_SECURITY = 16;

/**
 * Completion Code: JNI Memory Error
 */
public static final long CMCC_JNI_MEMORY_ERROR = 32;

/**
 * Min Reason Code which indicates numeric alias for the message number
 */
public static final long MIN_CMCC_REASON_ALIAS = 7000;

/**
 * Max Reason Code which indicates numeric alias for the message number
 */
public static final long MAX_CMCC_REASON_ALIAS = 9999;


/**
 * Prefix for the exception raised when the message number has more than 4 characters.
 */
public static final String CSO_GETERROR_API_FAILURE = "CSO7815 CMGETERROR API FAILURE, ";

public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999";

/**
 * Private, so every instance is built from a byte array.
 */
private CSOcmcomp ()
{
}

/**
 * Creates CSOcmcomp object initialized from byte array containing CmCompStruc
 * @param data
 * @param dataDescription
 * @throws CSOException
 */
public CSOcmcomp (final byte[] data, final int dataDescription) throws CSOException
{
    this(data, dataDescription, null);
}


/**
 * Creates CSOcmcomp object initialized from byte array containing CmCompStruc
 * @param data
 * @param dataDescription
 * @param encoding
 * @throws CSOException
 */
public CSOcmcomp (final byte[] data, final int dataDescription, final String encoding) throws CSOException
{
    long offsetIdx = 0;

    // All three header integers are read with the same dataDescription.
    _cmcc = CSOIntConverter.longFrom4Bytes(data, 0, dataDescription);

    _reason = CSOIntConverter.longFrom4Bytes(data, 4, dataDescription);

    _emsgcount = CSOIntConverter.longFrom4Bytes(data, 8, dataDescription);


    String tmp = null;

    // If reason code is within the range 7000-9999, it is an alias for the
    //    message number.

    if (!isReasonCodeMsgNumAlias(_reason))
    {
        // For a reason code outside the alias range, slot 0 holds the message number. offsetIdx
        // then becomes 1 so the insert loop skips that slot.
        try
        {
            // Get the message number for this problem.
            if (encoding != null)
                tmp = CSOUtil.cStringToJavaString(data,
                                               CMCOMP_INSERT_OFFSET,
                                               CMCOMP_MAX_INSERT_LENGTH, encoding);
            else
                tmp = CSOUtil.cStringToJavaString(data,
                                               CMCOMP_INSERT_OFFSET,
                                               CMCOMP_MAX_INSERT_LENGTH);
            // Only reached after a successful conversion. On an unsupported encoding, offsetIdx
            // stays 0 and tmp stays null.
            offsetIdx++;
        } catch (UnsupportedEncodingException ueexc)
        {
            System.out.println(ueexc.getMessage());
            ueexc.printStackTrace();
            throw new CSOException(CSO_GETERROR_API_FAILURE + ueexc.getMessage() + "; ");
        }
    }
    else
    {
        // Alias codes have exactly 4 digits, so formatting them never throws.
        tmp = String.valueOf(_reason);
    }

    // '43' -> '0043'
    _emsgnum = formatMessageNumber(tmp);


    // Length of message inserts is variable limited by the number of 
    //    inserts defined in the message.
    // Offset for the first insert is started just past the length field
    //    up to a maximum of 10 inserts which are 72 bytes long.  
    try
    {
        if (_emsgcount > 0) 
        {
            // copy all inserts
            int insertCount = (int)Math.min(_emsgcount, CMCOMP_MAX_INSERTS);
            // The index k is the slot number. When slot 0 held the message number, _emsg[0] is
            // left null.
            _emsg = new String[insertCount];
            // Slot k starts at 12 + k * 72. For k = 9 it starts at 660 and ends at 732, which is
            // CMCOMP_LENGTH.
            for (int k = (int)offsetIdx; k < insertCount; ++k) 
            {
                if (encoding != null)
                    _emsg[k] = CSOUtil.cStringToJavaString(data, 
                                                           CMCOMP_INSERT_OFFSET + (k * CMCOMP_MAX_INSERT_LENGTH), 
                                                           CMCOMP_MAX_INSERT_LENGTH, encoding);
                else
                    _emsg[k] = CSOUtil.cStringToJavaString(data, 
                                                           CMCOMP_INSERT_OFFSET + (k * CMCOMP_MAX_INSERT_LENGTH), 
                                                           CMCOMP_MAX_INSERT_LENGTH);
            }
        }

    } catch (UnsupportedEncodingException ueexc)
    {
        System.out.println(ueexc.getMessage());
        ueexc.printStackTrace();
    }
}

/**
 * Convert from msgNum which is not a fixed length, maximum of 4 digits, to
 *   the 4 digit representation.
 * @param msgNum
 * @return String formatted message number
 * @throws CSOException
 */
private static final String formatMessageNumber(String msgNum) throws CSOException
{
    String tmp = null;
    // msgNum must not be null.
    int len = msgNum.length();
    if (len > 4)
    {
        throw new CSOException(CSO_GETERROR_API_FAILURE + "MESSAGE NUMBER EXCEEDS 4 DIGITS; ");
    }
    else
    {
        tmp = msgNum;
        // Left-pads to 4 characters, for example "7" becomes "0007" and an empty string becomes
        // "0000". A length of exactly 4 is returned unchanged.
        switch(len)
        {
            case 0:
               tmp = "0000";                
               break; 
            case 1:
               tmp = "000" + msgNum;
               break; 
            case 2:
               tmp = "00" + msgNum;
               break; 
            case 3:
               // A char plus a String concatenates, so the result is still a String.
               tmp = '0' + msgNum;
               break; 
        }
    }
    
    return tmp;
}

public long getCompletionCode()
{
    return _cmcc;
}

public String[] getMessageInserts()
{
    // Returns the internal array. It is null when the insert count is 0 or negative.
    return _emsg;
}

public String getMessageNumber()
{
    return _emsgnum;
}

public long getReasonCode()
{
    return _reason;
}

/**
  * RC >= 7000 AND RC <= 9999 is considered an alias for the message number.
  * 
  * @param reason
  * @return boolean
  * @see com.ibm.vgj.cso.CSOcmcomp#MIN_CMCC_REASON_ALIAS
  * @see com.ibm.vgj.cso.CSOcmcomp#MAX_CMCC_REASON_ALIAS
  */
public static final boolean isReasonCodeMsgNumAlias(final long reason)
{
    // Both bounds are inclusive, so 7000 and 9999 count as aliases.
    if (reason >= MIN_CMCC_REASON_ALIAS && reason <= MAX_CMCC_REASON_ALIAS)
        return true;
    else 
        return false;
}

}
