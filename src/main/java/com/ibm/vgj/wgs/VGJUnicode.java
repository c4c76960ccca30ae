package com.ibm.vgj.wgs;

/**
 * Instances of this class act as VisualGen DBCS items.
 */
public class VGJUnicode extends VGJChaItem {
  public static final String COPYRIGHT = "(C) Copyright Acme Software 1999, 2000";

  public static final String VERSION = "4.5";

  public static final byte[] UNICODE_BLANK_BYTES = new byte[2];

  static {
    // The blank is stored big-endian as a zero high byte followed by 32, so it is the two bytes of
    // the Unicode space character.
    UNICODE_BLANK_BYTES[1] = 32;
  }

  /**
   * Class Constructor.
   *
   * @param iName String.  name of character field.
   * @param iApp custom JRun parent object.
   * @param iParent parent item container object.
   * @param iLevel level number within parent JUnit object.
   * @param iOccurs number of occurrences.
   * @param iOccursOffset offset of first occurrence of this character
   *    field within parent JUnit object.
   * @param iPhysicalOffset offset of first byte of this character
   *    field within the JRun.
   * @param iLogicalOffset offset of first byte of this character field
   *    within the JUnit. This will be the same as offset within the JUnit.
   * @param iLength number of 2-byte characters in one occurrence of field.
   */
  public VGJUnicode(
    String iName,
    VGJApp iApp,
    VGJItemContainer iParent,
    int iLevel,
    int iOccurs,
    int iOccursOffset,
    int iPhysicalOffset,
    int iLogicalOffset,
    int iLength)
  {
    super(
      iName,
      iApp,
      iParent,
      iLevel,
      iOccurs,
      iOccursOffset,
      iPhysicalOffset,
      iLogicalOffset,
      iLength);
  }

  /**
   * Assigns the value of the specified element of another VGJUnicode
   * to a specified element of this VGJUnicode.
   *
   * @param index Int.  element index of this VGJUnicode to be assigned.
   * @param source another VGJUnicode object, the source of the assignment.
   * @param sourceIndex Int.  element index of source VGJUnicode.
   * @exception VGJInvalidIndexException  if index is not valid.
   * @exception VGJResourceAccessException if database or file access
   *        exception, unable to open or read VA class, SQL error.
   */
  public void assign(int index, VGJUnicode source, int sourceIndex)
  	throws VGJInvalidIndexException, VGJResourceAccessException {

    checkIndex(index);
    source.checkIndex(sourceIndex);

    // Both indexes are checked before any data is read or written, so a bad index on either side
    // leaves this item unchanged.
    setData(index, source.getData(sourceIndex));
  }

  /**
   * Assigns the value of a String to a specified element of this
   * VGJUnicode.
   *
   * @param index Int.  element index of this VGJUnicode to be assigned.
   * @param value String, the source of the assignment.
   * @exception VGJInvalidIndexException  if index is not valid.
   * @exception VGJResourceAccessException if database or file access
   *        exception, unable to open or read VA class, SQL error.
   */
  public void assign(int index, String value)
  	throws VGJInvalidIndexException, VGJResourceAccessException {

    checkIndex(index);
    // The string is stored as two bytes per character; fitting the result to the field length is
    // left to setData.
    setData(index, charsToBytes(value.toCharArray()));
  }

  /**
    * Converts Unicode bytes to Unicode characters.
    * @param bytes input array of Unicode bytes.
    * @return output array of Unicode characters.
    */
  protected char[] bytesToChars(byte[] bytes)  {
    // Each character requires two bytes.
    // If there are not enough bytes in the array to convert to characters,
    // the final character will get only one byte.
    int numberOfChars = (bytes.length/2) + (bytes.length%2);

    char[] chars = new char[numberOfChars];
    for (int i = 0, j = 0; i < numberOfChars; i++, j+=2) {
      // The high byte is sign-extended by the shift, but the cast to char drops the extra bits, so
      // 0xC1 in the high byte still gives 0xC100.
      chars[i] = (char) (bytes[j]<<8);
      // With an odd byte count the last character keeps only its high byte; for example 3 bytes
      // give 2 characters, the second with a zero low byte.
      if (j + 1 < bytes.length)
        chars[i] |= (bytes[j+1] & 0x00FF);
    }
    return chars;
  }

  /**
    * Converts Unicode bytes to Unicode characters.
    * @param bytes input array of Unicode bytes.
    * @param offset the position to start grabbing bytes.
    * @param byteLength number of bytes to convert.
    * @return array containing number of transformed Unicode
    *         characters equal to this VGJUnicode's length.
    */
  protected char[] bytesToChars(byte[] bytes, int offset, int byteLength) {
    int length = getLength();

    // Each character requires two bytes.
    // If there are not enough bytes in the array to convert to characters,
    // the final character will get only one byte.
    // Never return more than the number of characters in this VGJUnicode
	// (ie, troll through only selected bytes, byteLength bytes after offset).
    int numberOfChars = (byteLength/2) + (byteLength%2);
    // The result never holds more characters than the field length, even when byteLength covers
    // more bytes.
    int charsToMake = Math.min(length, numberOfChars);

    // The array is always sized to the field length; positions not filled from bytes are padded
    // with spaces below.
    char[] chars = new char[length];
    for (int i = 0, j = offset; i < charsToMake; i++, j+=2) {
      chars[i] = (char) (bytes[j]<<8);
      // The bound is checked against the whole array rather than offset plus byteLength, so a
      // trailing odd byte may take its low byte from data past the selected range.
      if (j + 1 < bytes.length)
        chars[i] |= (bytes[j+1] & 0x00FF);
    }

    // Must return char array of length == this VGJUnicode
    if (charsToMake < length) {
      // Fill with trailing blanks.
      for (int i = charsToMake; i < length; i++)
        chars[i] = ' ';
    }
    return chars;
  }

  /**
    * Converts Unicode characters to Unicode bytes.
    * @param chars input array of Unicode characters.
    * @return output array of Unicode bytes.
    */
  protected byte[] charsToBytes(char[] chars) {
    byte[] bytes = new byte[chars.length*2];

    int i, j;
    for (i=0,j=0;i<chars.length;i++,j+=2) {
      // The high byte goes first, so 'A' (0x0041) becomes 0x00, 0x41; the cast to byte keeps only
      // the low 8 bits.
      bytes[j]   = (byte) (chars[i] >> 8);
      bytes[j+1] = (byte) chars[i];
    }

    return bytes;
  }

  /**
   * Compares the value of a specified element of this VGJUnicode
   * with a specified element of another VGJUnicode,
   * performing a character-by-character comparison.
   *
   * @param index Int.  element index of this VGJUnicode to be compared.
   * @param rec Another VGJUnicode to be compared with this VGJUnicode.
   * @param recIndex Int.  element number of rec to be compared with
   *            this VGJUnicode's element.
   * @exception VGJInvalidIndexException  if index is not valid.
   * @exception VGJResourceAccessException if database or file access
   *        exception, unable to open or read VA class, SQL error.
   * @return zero if equal, positive if this VGJUnicode's element
   *         compares greater than rec's element, else negative.
   */
  public int compareTo(int index, VGJUnicode rec, int recIndex)
  	throws VGJInvalidIndexException, VGJResourceAccessException {

    checkIndex(index);
    rec.checkIndex(recIndex);
    char[] thisData = getCharacters(index);
    char[] thatData = rec.getCharacters(recIndex);
    // pad lesser char array to length of greater
    int comparison = VGJUtil.compareCharArrays(
    	thisData, thatData, ' ');

    return(comparison);
  }

  /**
   * Compares a VGJUnicode element to another; the last argument
   * is ignored.
   */
  public int compareTo(int index, VGJUnicode rec, int recIndex, int safePtr)
  	throws VGJInvalidIndexException, VGJResourceAccessException {
    // The last argument is accepted only to match the four-argument call shape and has no effect.
    return compareTo(index,rec,recIndex);
  }

  /**
   * Compares the value of a specified element of this VGJUnicode
   * with a string, performing a character-by-character comparison.
   * byte is compared against char without conversion.
   *
   * @param index Int.  element index of this VGJUnicode to be compared.
   * @param value A another String to be compared with this VGJUnicode.
   * @exception VGJInvalidIndexException  if index is not valid.
   * @exception VGJResourceAccessException if database or file access
   *        exception, unable to open or read VA class, SQL error.
   * @return zero if equal, positive if this VGJUnicode's element
   *         compares greater than value, else negative.
   */
  public int compareTo(int index, String value)
  	throws VGJInvalidIndexException, VGJResourceAccessException {

    checkIndex(index);
    // A string that is shorter or longer than the field compares equal when the extra characters
    // are all spaces.
    return VGJUtil.compareCharArrays(
    	getCharacters(index), value.toCharArray(), ' ');
  }

  /**
   * Determine if the value of a specified element of another VGJUnicode
   * instance is contained in the array.
   *
   * @param startIndex Int. Starting element index within this VGJUnicode.
   * @param rec another VGJUnicode instance, the source of the search.
   * @param recIndex Int. The element within rec to check if it is
   *                      within this VGJUnicode.
   * @exception VGJInvalidIndexException if element index is not valid.
   * @exception VGJResourceAccessException if database or file access
   *        exception, unable to open or read VA class, SQL error.
   * @return true if found, else false.
   */
  public boolean contains(int startIndex, VGJUnicode rec, int recIndex)
  	throws VGJInvalidIndexException, VGJResourceAccessException {

    checkIndex(startIndex);
    rec.checkIndex(recIndex);

    char[] data = rec.getCharacters(recIndex);
    try
    {
      VGJApp pgm = getApp();
      int i, limit = getOccurs();
      // The search starts at startIndex and runs to the last occurrence; earlier elements are
      // never examined.
      for (i = startIndex; i<limit ;i++)	{
        char[] itemData = getCharacters(i);
        if (VGJUtil.compareCharArrays(data, itemData, ' ') == 0) {
          // On a match EZETST receives the 1-based element number, so a match at index 0 stores 1.
          pgm.EZETST.assign(0, i + 1);
          return true;
        }
      }
      // Zero in EZETST means no element matched.
      pgm.EZETST.assign(0, 0L);
      return false;
    }
    catch (VGJUserOverflowException e) {}

    return false;
  }

  /**
   * Determine if the value of a specified String instance is contained in this
   * instance.
   *
   * @param startIndex Int. Starting element index within this VGJUnicode.
   * @param value A another String to be compared with this VGJUnicode.
   * @exception VGJInvalidIndexException if element index is not valid.
   * @exception VGJResourceAccessException if database or file access
   *        exception, unable to open or read VA class, SQL error.
   * @return true if found, else false.
   */
  public boolean contains(int startIndex, String value)
  	throws VGJInvalidIndexException, VGJResourceAccessException {

    checkIndex(startIndex);

    char[] data = value.toCharArray();
    try
    {
      VGJApp pgm = getApp();
      int i, limit = getOccurs();
      for (i = startIndex; i<limit ;i++) {
        char[] itemData = getCharacters(i);
        if (VGJUtil.compareCharArrays(data, itemData, ' ') == 0) {
          // EZETST receives the 1-based number of the first matching element at or after
          // startIndex.
          pgm.EZETST.assign(0, i + 1);
          return true;
        }
      }
      // Zero in EZETST records that the string was not found.
      pgm.EZETST.assign(0, 0L);
      return false;
    }
    catch (VGJUserOverflowException e) {}

    return false;
  }

  /**
   * Convert Unicode bytes to the local encoding, and vice versa.
   * Used during conversion of Unicode data to bytes.
   *
   * This version does not actually convert the data,
   * it just performs the implied conversion from the given
   * source data.<p>
   *
   * "To" data to local encoding:  use MSB to compute the high-order byte,
   * and LSB to compute the low-order byte. (Conversion from the Unicode
   * implies the target the local encoding, which is big endian.)<p>
   *
   * "From" local encoding data to unicode:  low-order byte becomes the LSB,
   * leading byte becomes MSB. (Conversion to the
   * Unicode implies the target is big endian.)
   *
   * @param inData bytes to convert.
   * @param inOffset position in inData to start converting.
   * @param outData to contain converted bytes.
   * @param outOffset position in outData to start writing converted data.
   * @param byteOrder to use during conversion; 0 swaps the bytes of
   *        each character, any other value copies them unchanged.
   */
  protected void convert(byte[] inData, int inOffset, byte[] outData,
    int outOffset, int byteOrder) {
    // Exactly one field's worth of bytes is converted, whatever the sizes of the arrays passed in.
    int byteLength = getLengthInBytes();
    
    // If converting in place, create a temp array to hold input data.
    if (inData == outData && Math.abs(inOffset - outOffset) < byteLength) {
      byte[] newInData = new byte[byteLength];
      System.arraycopy(inData, inOffset, newInData, 0, byteLength);
      inData = newInData;
      inOffset = 0;
    }

    if (byteOrder == 0) {
      // The step is two bytes, so each character's high and low bytes change places; for example
      // 0x00, 0x41 becomes 0x41, 0x00.
      for (int i = outOffset, j = inOffset; i - outOffset < byteLength; i += 2, j += 2) {
        outData[i] = inData[j + 1];
        outData[i + 1] = inData[j];
      }
    } else {
      // Any byteOrder other than zero copies the bytes unchanged, and System.arraycopy also copes
      // with overlapping ranges in one array.
      System.arraycopy(inData, inOffset, outData, outOffset, byteLength);
    }
  }

  /** Convert local encoding bytes to Unicode, for storage.
   *  Used during conversion of bytes to Unicode data.
   *
   * "From" bytes to unicode:  low-order byte becomes the LSB,
   * leading byte becomes MSB. (Conversion to the
   * Unicode implies the target is big endian.)<p>
   *
   * @param inData bytes to convert.
   * @param inOffset position in inData to start converting.
   * @param outData to contain converted bytes.
   * @param outOffset position in outData to start writing converted data.
   * @param byteOrder to use during conversion.
   * @param encoding to convert from.
   */
  protected void convertFromLocal(byte[] inData, int inOffset, byte[] outData,
  	int outOffset, int byteOrder, String encoding) {

    // The encoding argument is not used; only byteOrder affects the result.
    convert(inData, inOffset, outData, outOffset, byteOrder);
  }

  /**
   * Convert Unicode bytes to the local encoding for display.
   * Used during conversion of Unicode data to bytes.
   *
   * "To" data to local encoding:  use MSB to compute the high-order byte,
   * and LSB to compute the low-order byte. (Conversion from the Unicode
   * implies the target is the local encoding, which is big endian.)
   *
   * @param inData bytes to convert.
   * @param inOffset position in inData to start converting.
   * @param outData to contain converted bytes.
   * @param outOffset position in outData to start writing converted data.
   * @param byteOrder to use during conversion.
   * @param encoding to convert to.
   */
  protected void convertToLocal(byte[] inData, int inOffset, byte[] outData,
  	int outOffset, int byteOrder, String encoding) {

    convert(inData, inOffset, outData, outOffset, byteOrder);
  }

  /**
  * Returns an internal CSO type code of this VGJUnicode,
  * used in VAGName Record format: CSO type.
  *
  * @return type code.
  */
  public byte getCSOType() {
    return 11;
  }

  /**
   * Returns the blank character to be used for this VGJUnicode.
   *
   * @return the blank character for this VGJUnicode.
   */
  protected byte[] getFillerBytes() {
   return UNICODE_BLANK_BYTES;
  }

  /**
   * Returns the number of bytes contained in this VGJUnicode,
   * when converted to bytes.  For example, the number of bytes
   * required to store this VGJUnicode's contents in a File.
   *
   * @return number of bytes.
   */
  public int getLengthInBytes() {
    // Each character takes two bytes, so a field of 10 characters needs 20 bytes.
    return getLength() * 2;
  }

  /**
   * Get this character field's data type code.
   *
   * @return data type code.
   */
  public int getType() {
    return 4;
  }

  /**
   * Returns the factor by which the physical offset of this
   * VGJUnicode is increased as a result of conversions to unicode.
   * Unicode fields expand by a factor of one.
   *
   * @return the Unicode expansion factor.
   */
  protected int getUnicodeExpansionFactor() {
    // A factor of one means the field keeps its size when converted to Unicode, since it already
    // holds two-byte characters.
    return 1;
  }
  
  /**
   * Determines if data of the array consists of blank characters.
   * byte values are such that each 2-byte char is BLANK.
   * @param index Int.  element index of this array to be tested.
   * @exception VGJInvalidIndexException  if index is not valid.
   * @exception VGJResourceAccessException if database or file access
   *        exception, unable to open or read VA class, SQL error.
   * @return true if data all blanks.
   */
  public boolean isBlank(int index)
  	throws VGJInvalidIndexException, VGJResourceAccessException {

    checkIndex(index);
    byte[] data = getData(index);

    // Bytes are tested in pairs, so an odd-length array would read one byte past its end.
    for (int i = 0; i < data.length; i += 2) {
      // An element is blank only if every pair equals the Unicode space 0x00, 0x20; an empty
      // element counts as blank.
      if (!(data[i] == UNICODE_BLANK_BYTES[0]
      	&& data[i+1] == UNICODE_BLANK_BYTES[1]))
        return false;
    }

    return true;
  }

  /**
   * Return whether the array contains doubleByte characters.
   *
   * @return true, always.
   */
  boolean isDoubleByte() {
    return true;
  }
  
  /**
   * Set the value of this element, given bytes in Unicode format.  Intended
   * for use converting from Unicode.
   */
  void setElementFromUnicodeBytes(int index, byte[] unicodeBytes, int offset)
  	throws VGJInvalidIndexException, VGJResourceAccessException {
  	// Unicode bytes are already in this field's storage form, so they are stored without any
  	// conversion.
  	setElementFromBytes(index, unicodeBytes, offset);
  }  
}
