package com.ibm.vgj.wgs;

/**
 *  VGJMaximumValueOverflowException extends VGJOverflowException thrown when a data item being assigned a initial value that is 
 *  larger than the maximum capacity allowed by the data type.
 *  <p>
 *  Note that if an item's capacity is overflowed during run unit execution, VGJUserOverflowException is thrown rather than 
 *  VGJMaximumValueOverflowException.
 */
public class VGJMaximumValueOverflowException extends VGJOverflowException {
    public static final String COPYRIGHT =
        "(C) Copyright IBM Corp. 1999";
    public static final String VERSION = "4.0";

    /**
     * The VGJMaximumValueOverflowException constructor with a message substitution argument.
     *
     * @param part the part that failed.
     * @param substitutions the message substitution textual data to be included in the exception.
     */
    VGJMaximumValueOverflowException(
        VGJ4GLPart part,
        Object[] substitutions) {

        // This constructor always uses the maximum value overflow message ID. No cause is
        // attached.
        super(part, VGJMessage.MAXIMUM_VALUE_OVERFLOW_ERR, substitutions, null);

    }
    /**
     * The VGJMaximumValueOverflowException constructor with a message ID and a message substitution argument.
     *
     * @param part the part that failed.
     * @param msgID the message ID
     * @param substitutions the message substitution textual data to be included in the exception.
     */
    VGJMaximumValueOverflowException(
        VGJ4GLPart part,
        String msgID,
        Object[] substitutions) {

        // Lets the caller choose the message ID while keeping this exception type. No cause is
        // attached.
        super(part, msgID, substitutions, null);

    }

}
