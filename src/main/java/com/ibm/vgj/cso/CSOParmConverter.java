/*
 * Converts a parameter's bytes between the fixed ENCODING form and a caller-given encoding by
 * walking a descriptor that lists each field's type and length. convertFromUnicode and
 * convertToUnicode reset the shared cursors and output buffer, then the parameter-level method
 * skips a 5-byte header and sends each entry to a string converter, a straight copy, or a nested
 * occurs walk. _dOffset moves through the descriptor and _pOffset through the parameter in step,
 * so each handler must move both past exactly its own field. A call must finish before another
 * starts on the same instance, because all of this state lives in fields.
 */
package com.ibm.vgj.cso;

import java.io.ByteArrayOutputStream;

final class CSOParmConverter
{
    /**
     * Input data, read in order through _pOffset; only string entries change their bytes, and
     * every other entry is copied as it is.
     */
    private byte[] _parameter;
    /**
     * Walked by _dOffset: a 5-byte header, then entries of a type byte plus a 2-byte length (3
     * bytes), 6-byte INT_DATA_LEN or NUM_OCC_FLD_IND entries, or occurs entries, ending at
     * END_DESC.
     */
    private byte[] _descriptor;
    private int _pOffset;
    private int _dOffset;
    private int _byteOrder;
    private String _encoding;
    /**
     * Collects the converted output; it is replaced on each public call so that earlier results
     * are not mixed in.
     */
    private ByteArrayOutputStream _buf;

    private static final String ENCODING    = "CSO UNICODE ASCII";        //$NON-NLS-1$

    public static final String COPYRIGHT =
    "(C) Copyright IBM Corp. 1999"; //$NON-NLS-1$

    public byte[] convertFromUnicode(byte[] parameter,
                                     byte[] description,
                                     String encoding,
                                     int byteOrder)
    {
        _parameter = parameter;
        _descriptor = description;
        _encoding = encoding;
        _byteOrder = byteOrder;
        CSOIntConverter.intFrom4Bytes(description, 1, _byteOrder);
        _buf = new ByteArrayOutputStream();

        // Both cursors start at zero; the parameter-level method steps past the header itself.
        _pOffset = 0;
        _dOffset = 0;

        convertParameterFromUnicode();

        return _buf.toByteArray();
    }

    private void convertItemFromUnicode()
    {
        byte type = _descriptor[_dOffset];

        switch(type)
        {
        case CSOParameter.DATA_CHA:
        case CSOParameter.DATA_DBCS:
        case CSOParameter.DATA_MIX:
            convertStringFromUnicode();
            break;
        case CSOParameter.DATA_BIN:
        case CSOParameter.DATA_HEX:
        case CSOParameter.DATA_NO_CONV:
        case CSOParameter.DATA_NUM:
        case CSOParameter.DATA_NUMC:
        case CSOParameter.DATA_PACK:
        case CSOParameter.DATA_PACKF:
        case CSOParameter.DATA_UNICODE:
            noConvert();
            break;
        case CSOParameter.INT_DATA_LEN:
        case CSOParameter.NUM_OCC_FLD_IND:
            // These entries carry no parameter bytes, so only the descriptor cursor moves past
            // their 6 bytes.
            _dOffset += 6;
            break;
        case CSOParameter.OCC_STR:
        case CSOParameter.VAR_OCC_STR:
            convertOccursFromUnicode();
            break;
        case CSOParameter.DATA_DYNAMIC_ARRAY:
        case CSOParameter.DATA_PSB:
        // Unlisted types cannot be stepped over, so they are rejected instead of being revisited.
        default:
            throw new IllegalArgumentException("Unsupported descriptor entry type " + type); //$NON-NLS-1$
        }
    }
    private void convertItemToUnicode()
    {
        byte type = _descriptor[_dOffset];

        switch(type)
        {
        case CSOParameter.DATA_CHA:
        case CSOParameter.DATA_DBCS:
        case CSOParameter.DATA_MIX:
            convertStringToUnicode();
            break;
        case CSOParameter.DATA_BIN:
        case CSOParameter.DATA_HEX:
        case CSOParameter.DATA_NO_CONV:
        case CSOParameter.DATA_NUM:
        case CSOParameter.DATA_NUMC:
        case CSOParameter.DATA_PACK:
        case CSOParameter.DATA_PACKF:
        case CSOParameter.DATA_UNICODE:
            noConvert();
            break;
        case CSOParameter.INT_DATA_LEN:
        case CSOParameter.NUM_OCC_FLD_IND:
            _dOffset += 6;
            break;
        case CSOParameter.OCC_STR:
        case CSOParameter.VAR_OCC_STR:
            convertOccursToUnicode();
            break;
        case CSOParameter.DATA_DYNAMIC_ARRAY:
        case CSOParameter.DATA_PSB:
        default:
            throw new IllegalArgumentException("Unsupported descriptor entry type " + type); //$NON-NLS-1$
        }
    }

    /**
     * Handles an occurs entry: count sub-entries repeated dim times. Each pass rewinds _dOffset to
     * the first sub-entry after the 5-byte occurs header, while _pOffset keeps advancing. So with
     * count 2 and dim 3, the same two sub-entries are applied to three consecutive groups of
     * parameter data, and _dOffset ends just after the second sub-entry.
     */
    private void convertOccursFromUnicode()
    {
        int count = CSOIntConverter.intFrom2Bytes(_descriptor, _dOffset + 1, _byteOrder);
        int dim = CSOIntConverter.intFrom2Bytes(_descriptor, _dOffset + 3, _byteOrder);
        int offset = _dOffset;

        for (int i=0; i < dim; ++i)
        {
             _dOffset = offset + 5;
             for(int j=0; j < count; ++j)
                 convertItemFromUnicode();
        }
    }

    /**
     * Same walk as convertOccursFromUnicode, but each element is converted toward Unicode.
     */
    private void convertOccursToUnicode()
    {
        int count = CSOIntConverter.intFrom2Bytes(_descriptor, _dOffset + 1, _byteOrder);
        int dim = CSOIntConverter.intFrom2Bytes(_descriptor, _dOffset + 3, _byteOrder);
        int offset = _dOffset;

        for (int i=0; i < dim; ++i)
        {
             _dOffset = offset + 5;
             for(int j=0; j < count; ++j)
                 convertItemToUnicode();
        }
    }


    /**
     * A dynamic-array parameter is copied whole, and no further entries are walked. Otherwise
     * entries are converted until END_DESC, which each handler reaches only by advancing _dOffset
     * past its own entry.
     */
    private void convertParameterFromUnicode()
    {
        byte type;

        _dOffset += 5;
        type = _descriptor[_dOffset];

        if (type == CSOParameter.DATA_DYNAMIC_ARRAY)
        {
            _buf.write(_parameter, 0, _parameter.length);
            return;
        }

        while(type != CSOParameter.END_DESC)
        {
            convertItemFromUnicode();
            type = _descriptor[_dOffset];
        }
    }

    private void convertParameterToUnicode()
    {
        byte type;

        _dOffset += 5;
        type = _descriptor[_dOffset];

        if (type == CSOParameter.DATA_DYNAMIC_ARRAY)
        {
            _buf.write(_parameter, 0, _parameter.length);
            return;
        }

        while(type != CSOParameter.END_DESC)
        {
            convertItemToUnicode();
            type = _descriptor[_dOffset];
        }
    }

    /**
     * Reads Unicode source that holds two bytes per character for CHA and MIX but length bytes for
     * DBCS. For CHA with length 10, 20 bytes are read and the first 10 converted bytes are
     * written. For DBCS under a non-ASCII encoding, the converted bytes are written from index 1,
     * dropping the leading byte, so length 4 writes temp[1..4].
     */
    private void convertStringFromUnicode()
    {
        byte type = _descriptor[_dOffset];
        int length = CSOIntConverter.intFrom2Bytes(_descriptor, _dOffset + 1, _byteOrder);
        byte[] temp;
        String str;

        if (type != CSOParameter.DATA_DBCS)
            length *= 2;
        _dOffset += 3;

        str = CSOStrConverter.toString(_parameter, _pOffset, length, ENCODING);
        temp = CSOStrConverter.toBytes(str, _encoding);

        _pOffset += length;

        if (type != CSOParameter.DATA_DBCS)
        {
            _buf.write(temp, 0, length / 2);
        }
        else
        {
            if (!CSOStrConverter.isASCIIEncoding(_encoding))
                _buf.write(temp, 1, length);
            else
                _buf.write(temp, 0, length);
        }
    }

    /**
     * Converts length encoded bytes to ENCODING and consumes exactly length parameter bytes,
     * whatever the size of the output.
     */
    private void convertStringToUnicode()
    {
        byte[] temp = _parameter;
        byte type = _descriptor[_dOffset];
        int length = CSOIntConverter.intFrom2Bytes(_descriptor, _dOffset + 1, _byteOrder);
        String str;
        int extra = 0;
        int start = _pOffset;

        if (type == CSOParameter.DATA_DBCS && !CSOStrConverter.isASCIIEncoding(_encoding))
        {
            // wrap the DBCS data in shift-out / shift-in bytes
            temp = new byte[length + 2];
            temp[0] = 0x0e;
            temp[length + 1] = 0x0f;
            extra += 2;
            System.arraycopy(_parameter, _pOffset, temp, 1, length);
            start = 0;
        }
        _dOffset += 3;

        str = CSOStrConverter.toString(temp, start, length + extra, _encoding);
        temp = CSOStrConverter.toBytes(str, ENCODING);

        _pOffset += length;

        // When the shift wrapper was added, the first two output bytes are dropped.
        if (extra == 2)
            _buf.write(temp, 2, temp.length - 2);
        else
            _buf.write(temp, 0, temp.length);

        // MIX output is padded with spaces up to twice the field length. For example, length 6
        // converted to 8 bytes gives padlen 4 and two spaces; if the result is already that long
        // or longer, nothing is added.
        if (type == CSOParameter.DATA_MIX)
        {
            int padlen = length * 2 - temp.length;
            byte[] pad = CSOStrConverter.toBytes(" ", ENCODING);  //$NON-NLS-1$
            for (int i = 0; i < padlen / 2; ++i)
                _buf.write(pad, 0, pad.length);
        }
    }

    /**
     * Mirrors convertFromUnicode and returns the converted bytes of all fields in descriptor
     * order.
     */
    public byte[] convertToUnicode(byte[] parameter,
                                   byte[] description,
                                   String encoding,
                                   int byteOrder)
    {
        _parameter = parameter;
        _descriptor = description;
        _encoding = encoding;
        _byteOrder = byteOrder;
        _buf = new ByteArrayOutputStream();

        _pOffset = 0;
        _dOffset = 0;

        convertParameterToUnicode();

        return _buf.toByteArray();
    }

    /**
     * Copies the field's length bytes unchanged, keeping both cursors in step for types that need
     * no character conversion.
     */
    private void noConvert()
    {
        int length = CSOIntConverter.intFrom2Bytes(_descriptor, _dOffset + 1, _byteOrder);
        _dOffset += 3;

        _buf.write(_parameter, _pOffset, length);

        _pOffset += length;
    }
}
