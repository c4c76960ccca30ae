package com.ibm.vgj.wgs;

/**
 * This class represents a string literal coded in 4GL that is
 * convertible to a string of single-byte-code characters.
 */
public class VGJSbcsLiteral extends VGJStringLiteral {

  public static final String COPYRIGHT =
                               "(C) Copyright Example Vendor 1999";
  public static final String VERSION =
                               "4.0";

/**
 * The filler bytes and character below pad this literal with blanks up to its practical length.
 */
public VGJSbcsLiteral(String stringValue) {
  super(stringValue);
}
/**
 * Return the filler bytes needed to extend SBCS literals, etc.
 */
@Override
public byte[] getFillerBytes() {
  return VGJChaItem.BLANK_BYTES;
}
/**
 * Return the filler character to be used to extend this literal, etc. to the practical length
 */
@Override
public char getFillerChar() {
  return ' ';
}
/**
 * Tell if this is a double-byte string literal.  An SBCS literal never is.
 */
@Override
boolean isDoubleByte() {
  // Always false, so the literal is handled as single-byte.
  return false;
}
}
