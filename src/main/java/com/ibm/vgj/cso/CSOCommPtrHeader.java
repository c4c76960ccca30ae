package com.ibm.vgj.cso;

/**
 * This class creates a header for a call to CICS.
 * It packages the information into a byte array according to the layout
 * of the CICS COMMPTR structure.
 * 
 * bytes    field           value
 * ------   ------------    ---------
 * 0        flag byte       set to blank
 * 9-16     program name    char 8, padded with blanks
 * 19-20    app type        2 binary
 * 50-53    data length     4 binary
 * 54-55    parm count      2 binary
 * 56-...   parm lengths    4 binary each - pack into bytes
 */
public class CSOCommPtrHeader 
{
    /**
     * The call options.
     */
    private CSOCallOptions callOptions;

    /**
     * The program name.
     */
    private String programName;

    /**
     * The parameters to pass to CICS.
     */
    private byte[][] parameters;
    
    /**
     * The constructor.
     * 
     * @param aCallOptions
     * @param aProgramName
     * @param someParameters
     */
    public CSOCommPtrHeader(CSOCallOptions aCallOptions, String aProgramName, byte[][] someParameters) 
    {
        callOptions = aCallOptions;
        programName = aProgramName;
        parameters = someParameters;
    }
    
    /**
     * Write the header fields for the parameters into the given byte array.
     * 
     * @param header the array receiving the header bytes
     */
    public void getBytes(byte[] header) 
    {
        int parmCount = parameters.length;
        int[] lengths = new int[parmCount];
        int dataLength = 0;

        for(int i = 0; i < parmCount; i++)
        {
            lengths[i] = parameters[i].length;
            dataLength += parameters[i].length;
        }
        
        String codePage = CSOUtil.getCodePage(callOptions.getConversionTable());
        int byteOrder = CSOUtil.getByteOrder(callOptions.getConversionTable());
        
        // set the bytes with their appropriate values
        header[0] = CSOStrConverter.toBytes(" ", codePage)[0];
        
        byte[] serverName = CSOStrConverter.toBytes(programName, codePage);
        // Names longer than 8 bytes run past byte 16 into the following fields, because nothing
        // truncates them here.
        System.arraycopy(serverName, 0, header, 9, serverName.length);
        // Short names are padded to byte 16 with the code-page blank written at byte 0.
        for(int i = 9 + serverName.length; i < 17; i++)
        {
            header[i] = header[0];
        }
        
        // The header is written into a caller's array that must already hold 56 + 4 × parmCount
        // bytes. Bytes not set here are left as they were, which is zero for a new array.
        CSOIntConverter.get2Bytes((int)callOptions.getAppType(), byteOrder, header, 19);
        CSOIntConverter.get4Bytes(dataLength, byteOrder, header, 50);
        CSOIntConverter.get2Bytes(parmCount, byteOrder, header, 54);
        
        // Lengths start at byte 56, one 4-byte slot per parameter. With 2 parameters, they go at
        // 56 and 60.
        for(int i = 0, index = 56; i < parmCount; i++, index += 4)
        {
            CSOIntConverter.get4Bytes(lengths[i], byteOrder, header, index);
        }
    }
}
