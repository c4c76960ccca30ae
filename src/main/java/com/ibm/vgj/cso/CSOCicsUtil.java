package com.ibm.vgj.cso;

/**
 * This is a Utility class for the CICS call.
 */
public final class CSOCicsUtil 
{
    /**
     * Data for the CICS call.
     * 
     * @param appName
     * @param parameters
     * @param callOptions
     * @return data for an outgoing CICS call
     */
    public static byte[] inputParameters(String appName, byte[][] parameters, CSOCallOptions callOptions) 
    {
        int parmCount = parameters.length;
        int offset = 0;
        int dataLength = 0;
        int[] lengths = new int[parmCount];
        
        for(int i = 0; i < parmCount; i++)
        {
            dataLength += parameters[i].length;
            lengths[i] = parameters[i].length;
        }
        
        byte[] data;
        
        // parmForm 1 means no header: the parameters go directly at offset 0. Twelve extra bytes
        // are always reserved at the end for the error block.
        if(callOptions.getParmForm() == 1L)
        {
            data = new byte[dataLength + 12];
        }
        else
        {
            // Header size is 56 fixed bytes plus 4 bytes per parameter length. For example, 3
            // parameters give an offset of 68, and the total is data + 68 + 12.
            offset = 56 + (4 * parameters.length);
            data = new byte[dataLength + offset + 12];
        
            CSOCommPtrHeader commptrHeader = new CSOCommPtrHeader(callOptions, appName, parameters);
            commptrHeader.getBytes(data);
        }
        
        for(int i = 0; i < parmCount; i++)
        {
            System.arraycopy(parameters[i], 0, data, offset, lengths[i]);
            offset += lengths[i];
        }

        return data;
    }

    /**
     * set parameter data with outputs from the CICS call.
     * 
     * @param program
     * @param data
     * @param parameters
     * @param callOptions
     */
    public static void outputParameters(String program, byte[] data, byte[][] parameters, CSOCallOptions callOptions)
    throws CSOException 
    {
        if(callOptions.getAppType() == 3L)
        {
            // For app type 3, the last 12 bytes of the returned commarea are the error block
            // checked here.
            checkErrorBlock(program, data, data.length - 12);
        }
        
        int parmCount = parameters.length;
        int offset = 0;
        
        // The header offset must match the one used by inputParameters, or the outputs are copied
        // from the wrong place.
        if(callOptions.getParmForm() == 0L)
        {
            offset = 56 + (4 * parmCount);
        }

        for(int i = 0; i < parmCount; i++)
        {
            // Each parameter is refilled to its original length. The returned data must be at
            // least as long as the data sent.
            System.arraycopy(data, offset, parameters[i], 0, parameters[i].length);
            offset += parameters[i].length;
        }
    }
    

    /**
     * Just check to see if an error block returned.
     * It will be the last twelve bytes of the data.
     * 
     * Check for a non-zero value.  If non-zero, throw a CSOException.
     * 
     * @param program
     * @param buffer
     * @param offset
     * @throws CSOException
     */
    public static void checkErrorBlock(String program, byte[] buffer, int offset) throws CSOException 
    {
        int i;
        for(i = offset; i < offset + 12; i++)
        {
            if(buffer[i] != 0)
            {
                break;
            }
        }
        
        // All twelve bytes are zero, which means no error was returned.
        if(i == offset + 12)
        {
            return;
        }

        // The error block holds packed-decimal fields at +1, +4 and +8. The code is decoded but
        // not used in the message.
        String errorCode = String.valueOf(CSOPackConverter.setIntFromBytes(buffer, offset + 1, 5, false));
        String errorDate = String.valueOf(CSOPackConverter.setIntFromBytes(buffer, offset + 4, 7, false));
        String errorTime = String.valueOf(CSOPackConverter.setIntFromBytes(buffer, offset + 8, 7, false));
        
        throw new CSOException("CSO7050E", new Object[] { program, errorDate, errorTime });
    }

}
