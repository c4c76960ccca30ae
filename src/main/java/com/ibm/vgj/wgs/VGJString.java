package com.ibm.vgj.wgs;

/**
 * These are static byte-level string functions, each working on one element of a data item
 * selected by index. Each public overload checks indexes first, then converts literals to bytes
 * with the default charset and calls a shared internal routine.
 */
public final class VGJString {

  public static final String COPYRIGHT =
    "(C) Copyright IBM Corp. 1999, 2000";
  public static final String VERSION = "4.5";

  public static final String STRING_INDEX_ERROR = "00000008";
  public static final String STRING_LENGTH_ERROR = "00000012";

  public static final String EZESNULT_ERROR = "00000016"; 

  public static final String DOUBLE_BYTE_INDEX_ERROR = "00000020"; 
  public static final String DOUBLE_BYTE_LENGTH_ERROR = "00000024";

  /**
   * This is the byte that EZESNULT writes, and that length trimming and EZESBLKT treat as empty.
   */
  public static final byte NULL_TERMINATOR = (byte) 0;

  public static final int NO_TRUNCATION = 0;
  /**
   * TRUNCATION is -1, so for EZESTOKN a negative returned code means truncation, and 0 or more is
   * a length.
   */
  public static final int TRUNCATION = -1;

  public static final int STRING_FOUND = 0;
  public static final int STRING_NOT_FOUND = -1;

  /**
   * Zero cannot be confused with a token length, since a found token has at least one byte.
   */
  public static final int TOKEN_NOT_FOUND = 0;

  public static final int GREATER_THAN = 1;
  public static final int LESS_THAN = -1;
  public static final int EQUAL_TO = 0;

  //Prevents instances of this class.
  private VGJString() {}

  /**
   * Copy bytesToCopy bytes from the array source (starting at sourceIndex)
   * to the array target (starting at the targetIndex).  If the bytes
   * run out before we overwrite all the target, then pad the end with
   * the filler (which may be one or more bytes).
   */
  private static void copyAndPadString(byte target[], int targetIndex,
                                       byte source[], int sourceIndex,
                                       byte filler[], int bytesToCopy) {
    // k is left pointing just past the copied bytes, and padding continues from that point to the
    // end of target. With one filler byte the whole tail is padded. With two, the tail is padded
    // pair by pair.
    int k = targetIndex;
    for(int i=0, j=sourceIndex; i<bytesToCopy; i++,j++,k++) {
      target[k] = source[j];
    }
    
    if(k<target.length) {
      if(filler.length == 1) {
        byte b = filler[0];
        for(; k<target.length; k++) target[k] = b;
      }
      else {
        for(; k<target.length-1; k++) {
          target[k] = filler[0];
          k++;
          target[k] = filler[1];
        }
      }
    }
  } 

  /**
   * This copies bytesToCopy bytes with no padding, so bytes of target after the copied region are
   * left unchanged.
   */
  private static void copyString(byte target[], int targetIndex,
                                       byte source[], int sourceIndex,
                                       int bytesToCopy) {
    int i=0, k=targetIndex, j=sourceIndex;
    while(i<bytesToCopy) {
      target[k] = source[j];
      i++; k++; j++;
    }
  }

  /**
   * EZESBLKT takes dataItem and index and finds the first byte (or double byte
   * if dataItem is double byte) in dataItem's value that is a null (0).
   * If we are successful, the bytes from there to the end are made blank
   * (set to dataItem's filler); otherwise, the value is left unchanged.
   *<p>
   * Returns:
   * <ul>
   *<li> dataItem is modified
   *</ul>
   * Updates:
   * <ul>
   *<li> EZERT8 (if EZEREPLY is yes)
   *</ul>
   * @param app runningVGJApp
   * @param dataItem use dataItem's value
   * @param index beginning at index
   */
   public static void EZESBLKT(   
      VGJApp app,
      VGJDataItem dataItem,
      int index)
         throws
            VGJDataFormatException,
            VGJInvalidIndexException,
            VGJResourceAccessException {

    VGJTrace t = app.getRunUnit().getTrace();
    traceCall(t,"EZESBLKT");

    dataItem.checkIndex(index);

    byte[] dataValue = dataItem.toByteArray(index);
    byte[] fillerArray = dataItem.getFillerBytes();

    // For double-byte data, only aligned pairs whose two bytes are both zero count as the null
    // that starts the blanking. Everything from that pair to the end is filled with the two filler
    // bytes.
    if (dataItem.isDoubleByte()) {
      for (int i = 0; i < dataValue.length; i+=2) {
        if (dataValue[i] == 0 &&
            dataValue[i + 1] == 0) {
          int startPoint = i;
          for (i = startPoint; 
               i < dataValue.length - 1;
               i+=2) {
            dataValue[i] = fillerArray[0];
            dataValue[i + 1] = fillerArray[1];
          }
          // The value is written back only when a null was found. A value with no null is left
          // unchanged, and the method still finishes without error.
          dataItem.setElementFromBytes(index,dataValue,0);
          break;
        }
      }
    } else {
      // For single-byte data, the first zero byte and every byte after it take the filler,
      // including bytes that were not zero.
      byte blankByte = fillerArray[0];
      for (int i = 0; i < dataValue.length; i++) {
        if (dataValue[i] == 0) {
          int startPoint = i;
          for (i = startPoint; 
               i < dataValue.length;
               i++) {
            dataValue[i] = blankByte;
          }
          dataItem.setElementFromBytes(index,dataValue,0);
          break;
        }
      }
    }

    finishWithoutError(app);
    traceReturn(t,"EZESBLKT");

  } // end of EZESBLKT
   
  /**
   * The method EZESCCWS takes an operation which concatenates two strings
   * "target + operand1", separated by a separator, "target + separator +
   * operand1", and returns the composite (to target). If the composite is
   * greater than target's length, then the composite is truncated to
   * target's length and returned.
   *<p>
   * Returns:
   * <ul>
   *<li> target is updated
   * <li> numericItem (EZETC)
   * <ul>
   * <li>Start composite with target value.
   * <li>If current target is not blank, concatenate separator with
   * current value.  If composite is full (or exceeded), then use
   * target as composite.  Else move separator to target from
   * index of composite's end
   * <li>Concatenate current value of operand1 with composite.  If
   * composite is full (or exceeded), use target as composite. Else
   * move operand1 to target (padding with target's filler)
   * <li>If EZESCCWS exceeds target's length, then composite
   * will not be:
   * <ul>
   * <li> previous target + separator + operand1
   * <li> previous target + operand1
   * <li> previous target + target's length bytes of operand1
   * </ul>
   * Any of the above may be true.
   * </ul>
   *</ul>
   * Updates:
   * <ul>
   * <li> EZERT8 (if EZEREPLY is 'Y[es]')
   * <li> numericItem
   * <ul>
   * <li> TRUNCATION: If overflow
   * <li> NO TRUNCATION: otherwise
   * </ul>
   *</ul>
   * @param app runningVGJApp
   * @param target dataItem is value
   * @param targetIndex that begins the target string
   * @param operand1 dataItem's value is to be appended to target
   * @param operand1Index that begins the operand1 string
   * @param separator separates target from operand1 to form a composite
   * @param separatorIndex that begins the separator string
   * @param numericItem keeps track of truncation
   * @param numericItemIndex that is to be set
   */
   public static void EZESCCWS(   
      VGJApp app,
      VGJDataItem target,
      int targetIndex,
      VGJDataItem operand1,
      int operand1Index,
      VGJDataItem separator,
      int separatorIndex,
      VGJNumericItem numericItem,
      int numericItemIndex)
         throws
            VGJDataFormatException,
            VGJInvalidIndexException, 
            VGJResourceAccessException,
            VGJUserOverflowException {

    VGJTrace t = app.getRunUnit().getTrace();
    traceCall(t,"EZESCCWS");

    // All indexes are checked before any value is read, so a bad index fails before target is
    // modified.
    target.checkIndex(targetIndex);
    operand1.checkIndex(operand1Index); 
    separator.checkIndex(separatorIndex);
    numericItem.checkIndex(numericItemIndex);

    EZESCCWSInternal(app, target, targetIndex, 
                     operand1.toByteArray(operand1Index), 
                     operand1.getFillerBytes(), 
                     separator.toByteArray(separatorIndex), 
                     numericItem, numericItemIndex);
  } // end EZESCCWS(VGJDataItem,int,VGJDataItem,int,VGJDataItem,int)

  /**
   * The method EZESCCWS takes an operation which concatenates two strings
   * "target + operand1", separated by a separator, "target + separator +
   * operand1", and returns the composite (to target). If the composite is
   * greater than target's length, then the composite is truncated to
   * target's length and returned.
   *<p>
   * Returns:
   * <ul>
   *<li> target is updated
   * <li> numericItem (EZETC)
   * <ul>
   * <li>Start composite with target value.
   * <li>If current target is not blank, concatenate separator with
   * current value.  If composite is full (or exceeded), then use
   * target as composite.  Else move separator to target from
   * index of composite's end
   * <li>Concatenate current value of operand1 with composite.  If
   * composite is full (or exceeded), use target as composite. Else
   * move operand1 to target (padding with target's filler)
   * <li>If EZESCCWS exceeds target's length, then composite
   * will not be:
   * <ul>
   * <li> previous target + separator + operand1
   * <li> previous target + operand1
   * <li> previous target + target's length bytes of operand1
   * </ul>
   * Any of the above may be true.
   * </ul>
   *</ul>
   * Updates:
   * <ul>
   * <li> EZERT8 (if EZEREPLY is 'Y[es]')
   * <li> numericItem
   * <ul>
   * <li> TRUNCATION: If overflow
   * <li> NO TRUNCATION: otherwise
   * </ul>
   *</ul>
   * @param app runningVGJApp
   * @param target dataItem is value
   * @param targetIndex that begins the target string
   * @param operand1 value is to be appended to target
   * @param operand1Index that begins the operand1 string
   * @param separator separates target from operand1 to form a composite
   * @param numericItem keeps track of truncation
   * @param numericItemIndex that is to be set
   */
   public static void EZESCCWS(   
      VGJApp app,
      VGJDataItem target,
      int targetIndex,
      VGJDataItem operand1,
      int operand1Index,
      VGJStringLiteral separator,
      VGJNumericItem numericItem,
      int numericItemIndex)
         throws
            VGJDataFormatException,
            VGJInvalidIndexException, 
            VGJResourceAccessException,
            VGJUserOverflowException {

    VGJTrace t = app.getRunUnit().getTrace();
    traceCall(t,"EZESCCWS");

    target.checkIndex(targetIndex);
    operand1.checkIndex(operand1Index); 
    numericItem.checkIndex(numericItemIndex);

    EZESCCWSInternal(app, target, targetIndex, 
                     operand1.toByteArray(operand1Index), 
                     operand1.getFillerBytes(), 
                     separator.toString().getBytes(), 
                     numericItem, numericItemIndex);
  }

  /**
   * The method EZESCCWS takes an operation which concatenates two strings
   * "target + operand1", separated by a separator, "target + separator +
   * operand1", and returns the composite (to target). If the composite is
   * greater than target's length, then the composite is truncated to
   * target's length and returned.
   *<p>
   * Returns:
   * <ul>
   *<li> target is updated
   * <li> numericItem (EZETC)
   * <ul>
   * <li>Start composite with target value.
   * <li>If current target is not blank, concatenate separator with
   * current value.  If composite is full (or exceeded), then use
   * target as composite.  Else move separator to target from
   * index of composite's end
   * <li>Concatenate current value of operand1 with composite.  If
   * composite is full (or exceeded), use target as composite. Else
   * move operand1 to target (padding with target's filler)
   * <li>If EZESCCWS exceeds target's length, then composite
   * will not be:
   * <ul>
   * <li> previous target + separator + operand1
   * <li> previous target + operand1
   * <li> previous target + target's length bytes of operand1
   * </ul>
   * Any of the above may be true.
   * </ul>
   *</ul>
   * Updates:
   * <ul>
   * <li> EZERT8 (if EZEREPLY is 'Y[es]')
   * <li> numericItem
   * <ul>
   * <li> TRUNCATION: If overflow
   * <li> NO TRUNCATION: otherwise
   * </ul>
   *</ul>
   * @param app runningVGJApp
   * @param target dataItem is value
   * @param targetIndex that begins the target string
   * @param operand1 value is to be appended to target
   * @param separator separates target from operand1 to form a composite
   * @param separatorIndex that begins the separator string
   * @param numericItem keeps track of truncation
   * @param numericItemIndex that is to be set
   */
   public static void EZESCCWS(   
      VGJApp app,
      VGJDataItem target,
      int targetIndex,
      VGJStringLiteral operand1,
      VGJDataItem separator,
      int separatorIndex,
      VGJNumericItem numericItem,
      int numericItemIndex)
         throws
            VGJDataFormatException,
            VGJInvalidIndexException, 
            VGJResourceAccessException,
            VGJUserOverflowException {

    VGJTrace t = app.getRunUnit().getTrace();
    traceCall(t,"EZESCCWS");

    target.checkIndex(targetIndex);
    separator.checkIndex(separatorIndex);
    numericItem.checkIndex(numericItemIndex);

    EZESCCWSInternal(app, target, targetIndex, 
                     operand1.toString().getBytes(), 
                     operand1.getFillerBytes(), 
                     separator.toByteArray(separatorIndex), 
                     numericItem, numericItemIndex);
  }

  /**
   * The method EZESCCWS takes an operation which concatenates two strings
   * "target + operand1", separated by a separator, "target + separator +
   * operand1", and returns the composite (to target). If the composite is
   * greater than target's length, then the composite is truncated to
   * target's length and returned.
   *<p>
   * Returns:
   * <ul>
   *<li> target is updated
   * <li> numericItem (EZETC)
   * <ul>
   * <li>Start composite with target value.
   * <li>If current target is not blank, concatenate separator with
   * current value.  If composite is full (or exceeded), then use
   * target as composite.  Else move separator to target from
   * index of composite's end
   * <li>Concatenate current value of operand1 with composite.  If
   * composite is full (or exceeded), use target as composite. Else
   * move operand1 to target (padding with target's filler)
   * <li>If EZESCCWS exceeds target's length, then composite
   * will not be:
   * <ul>
   * <li> previous target + separator + operand1
   * <li> previous target + operand1
   * <li> previous target + target's length bytes of operand1
   * </ul>
   * Any of the above may be true.
   * </ul>
   *</ul>
   * Updates:
   * <ul>
   * <li> EZERT8 (if EZEREPLY is 'Y[es]')
   * <li> numericItem
   * <ul>
   * <li> TRUNCATION: If overflow
   * <li> NO TRUNCATION: otherwise
   * </ul>
   *</ul>
   * @param app runningVGJApp
   * @param target dataItem is value
   * @param targetIndex that begins the target string
   * @param operand1 value is to be appended to target
   * @param separator separates target from operand1 to form a composite
   * @param numericItem keeps track of truncation
   * @param numericItemIndex that is to be set
   */
   public static void EZESCCWS(   
      VGJApp app,
      VGJDataItem target,
      int targetIndex,
      VGJStringLiteral operand1,
      VGJStringLiteral separator,
      VGJNumericItem numericItem,
      int numericItemIndex)
         throws
            VGJDataFormatException,
            VGJInvalidIndexException, 
            VGJResourceAccessException,
            VGJUserOverflowException {

    VGJTrace t = app.getRunUnit().getTrace();
    traceCall(t,"EZESCCWS");

    target.checkIndex(targetIndex);
    numericItem.checkIndex(numericItemIndex);

    EZESCCWSInternal(app, target, targetIndex, 
                     operand1.toString().getBytes(), 
                     operand1.getFillerBytes(), 
                     separator.toString().getBytes(), 
                     numericItem, numericItemIndex);
  }

   private static void EZESCCWSInternal(   
      VGJApp app,
      VGJDataItem target,
      int targetIndex,
      byte[] operand1Value,
      byte[] operand1Filler,
      byte[] separatorValue,
      VGJNumericItem numericItem,
      int numericItemIndex)
         throws
            VGJDataFormatException,
            VGJInvalidIndexException, 
            VGJResourceAccessException,
            VGJUserOverflowException {

    byte[] targetValue = target.toByteArray(targetIndex);
    int targetLength = ezeStringLength(targetValue,target.getFillerBytes());
 
    // A target already full up to its trimmed length cannot take anything more, so it is left
    // untouched and TRUNCATION is reported at once.
    if (targetLength == targetValue.length) {
      finishWithoutError(app);
      traceReturn(app.getRunUnit().getTrace(),"EZESCCWS");
      numericItem.assign(numericItemIndex,TRUNCATION);
      return;
    }

    // The separator is added only when target has content. An empty target receives operand1 with
    // no leading separator.
    if (targetLength > 0) {
      // The separator may be partly copied. For example, with an 8-byte target holding 6 bytes and
      // a 3-byte separator, 2 separator bytes are written, the rest of the operation is skipped,
      // and TRUNCATION is reported.
      int bytesToCopy = Math.min(separatorValue.length,
                                 targetValue.length-targetLength);
      copyString(targetValue,targetLength,
                 separatorValue,0,
                 bytesToCopy);
      if (bytesToCopy < separatorValue.length) {
        target.setElementFromBytes(targetIndex,targetValue,0);
        traceReturn(app.getRunUnit().getTrace(),"EZESCCWS");
        numericItem.assign(numericItemIndex,TRUNCATION);
        return;
      }
      targetLength += bytesToCopy;
    }
 
    // operand1 is trimmed of trailing filler and nulls before the copy. Truncation compares the
    // copied count with that trimmed length, not with operand1's declared size.
    int length = ezeStringLength(operand1Value,operand1Filler);
    int bytesToCopy = Math.min(length,
               Math.min(targetValue.length-targetLength,operand1Value.length));
    // The bytes after the copied part are reset to target's filler. Anything that was stored past
    // the new end is overwritten.
    copyAndPadString(targetValue,targetLength,
                     operand1Value,0, target.getFillerBytes(),
                     bytesToCopy);
    target.setElementFromBytes(targetIndex,targetValue,0);
    // An operand1 that is all filler or nulls has a length of 0, so nothing is copied, the tail is
    // padded and NO_TRUNCATION is reported.
    if (bytesToCopy == length) {
      numericItem.assign(numericItemIndex,NO_TRUNCATION);
    } else {
      numericItem.assign(numericItemIndex,TRUNCATION);
    }
    finishWithoutError(app);
    traceReturn(app.getRunUnit().getTrace(),"EZESCCWS");

  } //end of EZESCCWSInternal

  /**
   * The EZESCMPR method compares substrings of target and operand1 (beginning
   * at targetSubStrBeg and operand1SubStrBeg) to depths of targetSubStrLen and
   * operand1SubStrLen. It stores in returnedCode a value of
   * <ul>
   *<li> GREATER_THAN if target is greater than operand1
   *<li> LESS_THAN if target is less than operand1
   *<li> EQUAL_TO if all bytes match for both strings.     
   * </ul>
   *<p>
   * EZESCMPR compares the two substrings byte by byte. If they differ in
   * length, the shorter one is compared as if it were padded with its own
   * filler.
   *<p> 
   * Returns:
   * <ul>
   *<li> returnedCode
   * <ul>
   * <li> LESS_THAN if target is less than operand1.
   * <li> EQUAL_TO if all bytes of the two strings match.
   * <li> GREATER_THAN if target is greater than operand1.
   * </ul>
   *</ul>
   * Updates:
   * <ul>
   * <li> EZERT8 (if EZEREPLY is 'Y[es]')
   *</ul>
   *<p> 
   * @param app runningVGJApp
   * @param target dataItem to be compared with operand1
   * @param targetIndex index of target's element
   * @param targetSubStrBeg starting point of substring to be compared
   * @param targetSubStrLen length of substring to be compared
   * @param operand1 dataItem to be compared to target
   * @param operand1Index index of operand1's element
   * @param operand1SubStrBeg starting point of substring to be compared
   * @param operand1SubStrLen length of substring to be compared
   * @param returnedCode if EZESCMPR does not encounter an error
   * @param returnedCodeIndex
   */
   public static void EZESCMPR(   
      VGJApp app,
      VGJDataItem target,
      int targetIndex,
      int targetSubStrBeg, 
      int targetSubStrLen,
      VGJDataItem operand1,
      int operand1Index,
      int operand1SubStrBeg,
      int operand1SubStrLen,
      VGJNumericItem returnedCode,
      int returnedCodeIndex)
         throws
            VGJEZEException,
            VGJInvalidIndexException,
            VGJResourceAccessException,
            VGJUserOverflowException {
 
    VGJTrace t = app.getRunUnit().getTrace();
    traceCall(t,"EZESCMPR");

    target.checkIndex(targetIndex);
    operand1.checkIndex(operand1Index);
    returnedCode.checkIndex(returnedCodeIndex);

    int targLen = target.getLengthInBytes();
    int op2Len = operand1.getLengthInBytes();
    int length = 0;

    if(targetSubStrBeg<1 || targetSubStrBeg>targLen ||
       operand1SubStrBeg<1 || operand1SubStrBeg>op2Len) {
      finishWithError(app,STRING_INDEX_ERROR,"VGJ0200E","EZESCMPR");
      return;
    }
    else if(targetSubStrLen<1 || operand1SubStrLen<1) {
      finishWithError(app,STRING_LENGTH_ERROR,"VGJ0201E","EZESCMPR");
      return;
    }

    // The end position is computed from 1-based positions. Substrings that run past the end are
    // shortened to finish at the last byte rather than rejected.
    length = targetSubStrLen+targetSubStrBeg-1;
    if(length > targLen) targetSubStrLen = targLen-targetSubStrBeg+1;
    length = operand1SubStrLen+operand1SubStrBeg-1;
    if(length > op2Len) {
      operand1SubStrLen = op2Len-operand1SubStrBeg+1;
    }

    // The double-byte checks run after clipping, so a clipped odd length is also rejected. A
    // double-byte substring must start on an odd 1-based position and cover an even number of
    // bytes.
    if(((operand1.isDoubleByte() && (operand1SubStrBeg%2==0)) ||
       (target.isDoubleByte() && (targetSubStrBeg%2==0)))) {
      finishWithError(app,DOUBLE_BYTE_INDEX_ERROR,"VGJ0203E","EZESCMPR");
      return;
    }
    else if(((operand1.isDoubleByte() && (operand1SubStrLen%2==1)) ||
            (target.isDoubleByte() && (targetSubStrLen%2==1)))) {
      finishWithError(app,DOUBLE_BYTE_LENGTH_ERROR,"VGJ0204E","EZESCMPR");
      return;
    }
  
    byte groupValue[] = target.toByteArray(targetIndex);
    byte target1[] = new byte[targetSubStrLen];
    System.arraycopy(groupValue,targetSubStrBeg-1,
                     target1,0,
                     targetSubStrLen);
    groupValue = operand1.toByteArray(operand1Index);
    byte operand2[] = new byte[operand1SubStrLen];
    System.arraycopy(groupValue,operand1SubStrBeg-1,
                     operand2,0,
                     operand1SubStrLen);
    int difference;
    // When the lengths differ, the shorter substring is compared as if padded with its own item's
    // filler. The filler passed here belongs to the shorter side.
    if(target1.length>operand2.length) {
      difference=VGJUtil.compareByteArrays(target1,operand2,
                                           operand1.getFillerBytes());
    }
    else if(target1.length<operand2.length) {
      difference=VGJUtil.compareByteArrays(target1,operand2,
                                           target.getFillerBytes());
    }
    else {
      difference=VGJUtil.compareByteArrays(target1,operand2);
    }
    // Any magnitude from the comparison is reduced to GREATER_THAN, LESS_THAN or EQUAL_TO, which
    // are 1, -1 and 0.
    if(difference>0) difference = GREATER_THAN;
    else if(difference<0) difference = LESS_THAN;
    else difference = EQUAL_TO;
    returnedCode.assign(returnedCodeIndex,difference);
    finishWithoutError(app);
    traceReturn(t,"EZESCMPR");
  }

  /**
   * The EZESCMPR method compares substrings of target and operand1 (beginning
   * at targetSubStrBeg and operand1SubStrBeg) to depths of targetSubStrLen and
   * operand1SubStrLen. It stores in returnedCode a value of
   * <ul>
   *<li> GREATER_THAN if target is greater than operand1
   *<li> LESS_THAN if target is less than operand1
   *<li> EQUAL_TO if all bytes match for both strings.     
   * </ul>
   *<p>
   * EZESCMPR compares the two substrings byte by byte. If they differ in
   * length, the shorter one is compared as if it were padded with its own
   * filler.
   *<p> 
   * Returns:
   * <ul>
   *<li> returnedCode
   * <ul>
   * <li> LESS_THAN if target is less than operand1.
   * <li> EQUAL_TO if all bytes of the two strings match.
   * <li> GREATER_THAN if target is greater than operand1.
   * </ul>
   *</ul>
   * Updates:
   * <ul>
   * <li> EZERT8 (if EZEREPLY is 'Y[es]')
   *</ul>
   *<p> 
   * @param app runningVGJApp
   * @param target dataItem to be compared with operand1
   * @param targetIndex index of target's element
   * @param targetSubStrBeg starting point of substring to be compared
   * @param targetSubStrLen length of substring to be compared
   * @param operand1 value to be compared to target
   * @param operand1SubStrBeg starting point of substring to be compared
   * @param operand1SubStrLen length of substring to be compared
   * @param returnedCode if EZESCMPR does not encounter an error
   * @param returnedCodeIndex
   */
   public static void EZESCMPR(   
      VGJApp app,
      VGJDataItem target,
      int targetIndex,
      int targetSubStrBeg, 
      int targetSubStrLen,
      VGJStringLiteral operand1,
      int operand1SubStrBeg,
      int operand1SubStrLen,
      VGJNumericItem returnedCode,
      int returnedCodeIndex)
         throws
            VGJEZEException,
            VGJInvalidIndexException,
            VGJResourceAccessException,
            VGJUserOverflowException {
 
    VGJTrace t = app.getRunUnit().getTrace();
    traceCall(t,"EZESCMPR");

    target.checkIndex(targetIndex);

    int targLen = target.getLengthInBytes();
    String operand1String = operand1.toString();
    // The literal's length is taken in characters, but the substring is later turned into bytes
    // with the default charset. A multi-byte character can make operand2 longer than
    // operand1SubStrLen.
    int op2Len = operand1String.length();
    int length = 0;

    if(targetSubStrBeg<1 || targetSubStrBeg>targLen ||
       operand1SubStrBeg<1 || operand1SubStrBeg>op2Len) {
      finishWithError(app,STRING_INDEX_ERROR,"VGJ0200E","EZESCMPR");
      return;
    }
    else if(targetSubStrLen<1 || operand1SubStrLen<1) {
      finishWithError(app,STRING_LENGTH_ERROR,"VGJ0201E","EZESCMPR");
      return;
    }

    length = targetSubStrLen+targetSubStrBeg-1;
    if(length > targLen) targetSubStrLen = targLen-targetSubStrBeg+1;
    length = operand1SubStrLen+operand1SubStrBeg-1;
    if(length > op2Len) {
      operand1SubStrLen = op2Len-operand1SubStrBeg+1;
    }

    if(((operand1.isDoubleByte() && (operand1SubStrBeg%2==0)) ||
       (target.isDoubleByte() && (targetSubStrBeg%2==0)))) {
      finishWithError(app,DOUBLE_BYTE_INDEX_ERROR,"VGJ0203E","EZESCMPR");
      return;
    }
    else if(((operand1.isDoubleByte() && (operand1SubStrLen%2==1)) ||
            (target.isDoubleByte() && (targetSubStrLen%2==1)))) {
      finishWithError(app,DOUBLE_BYTE_LENGTH_ERROR,"VGJ0204E","EZESCMPR");
      return;
    }
  
    byte groupValue[] = target.toByteArray(targetIndex);
    byte target1[] = new byte[targetSubStrLen];
    System.arraycopy(groupValue,targetSubStrBeg-1,
                     target1,0,
                     targetSubStrLen);

    // substring takes a start index and an exclusive end index, so the slice covers 1-based
    // positions operand1SubStrBeg through operand1SubStrBeg+operand1SubStrLen-1.
    operand1String = operand1String.substring(operand1SubStrBeg-1,
                          operand1SubStrBeg-1+operand1SubStrLen);
    byte operand2[] = operand1String.getBytes();
    int difference;
    if(target1.length>operand2.length) {
      difference=VGJUtil.compareByteArrays(target1,operand2,
                                           operand1.getFillerBytes());
    }
    else if(target1.length<operand2.length) {
      difference=VGJUtil.compareByteArrays(target1,operand2,
                                           target.getFillerBytes());
    }
    else {
      difference=VGJUtil.compareByteArrays(target1,operand2);
    }

    if(difference>0) difference = GREATER_THAN;
    else if(difference<0) difference = LESS_THAN;
    else difference = EQUAL_TO;
    returnedCode.assign(returnedCodeIndex,difference);
    finishWithoutError(app);
    traceReturn(t,"EZESCMPR");

  }

  /**
   * EZESCNCT's task is to accept operand1 and concatenate it to target,
   * starting after the last non-default value (space, null, or 0x0000), 
   * returning an appropriate value to returnedCode.
   *<p>
   * As many bytes of operand1 as fit are moved to target, starting after
   * target's last nondefault value; the rest of target is padded with
   * target's filler.
   *<p>
   * If EZESCNCT exceeds target's length, then the remaining part of target
   * will not be set to:
   * <ul>
   * <li> operand1 in its entirety
   * <li> operand1's length number of bytes
   * </ul>
   *<p>
   * Returns:
   * <ul>
   *<li> target's remaining length is set to operand1 
   *<li> returnedCode
   *<ul>
   * <li> NO TRUNCATION: if entire operand1's value can be concatenated to
   * target
   * <li> TRUNCATION: if remaining part of operand1 cannot fit.
   *</ul>
   *</ul>
   * Updates:
   * <ul>
   * <li> EZERT8 (if EZEREPLY is Y[es])
   *</ul>
   * @param app runningVGJApp
   * @param target dataItem that is to be updated with operand1
   * @param targetIndex to appropriate place in target's value
   * @param operand1 value that is to be appended to target
   * @param operand1Index to appropriate place in operand1's value
   * @param returnedCode 
   * @param returnedCodeIndex
   */
   public static void EZESCNCT(           
      VGJApp app, 
      VGJDataItem target,
      int targetIndex,
      VGJDataItem operand1,
      int operand1Index,
      VGJNumericItem returnedCode,
      int returnedCodeIndex)
          throws
             VGJDataFormatException,
             VGJInvalidIndexException,
             VGJResourceAccessException,
             VGJUserOverflowException {

    VGJTrace t = app.getRunUnit().getTrace();
    traceCall(t,"EZESCNCT");
     
    target.checkIndex(targetIndex);                      
    operand1.checkIndex(operand1Index);                   
    returnedCode.checkIndex(returnedCodeIndex);  

    byte targetValue[] = target.toByteArray(targetIndex);
    byte operand2Value[] = operand1.toByteArray(operand1Index);
    byte targetBlank[] = target.getFillerBytes();

    int targetStartingByte = ezeStringLength(targetValue,targetBlank);
    int length = ezeStringLength(operand2Value,operand1.getFillerBytes());

    int bytesCopied = 0;
  
    // The copy starts right after target's trimmed content and copies the trimmed operand, so
    // trailing filler or nulls in operand1 are never appended. For example, with a 10-byte target
    // holding 4 bytes and an operand trimmed to 8 bytes, 6 bytes are copied and the result is
    // TRUNCATION.
    if (targetStartingByte+length <= targetValue.length) {
      VGJString.copyAndPadString(targetValue,targetStartingByte,
                       operand2Value,0,targetBlank,length);
      bytesCopied = length;
    }
    else {
      VGJString.copyAndPadString(targetValue,targetStartingByte,
                       operand2Value,0,targetBlank,
                       targetValue.length-targetStartingByte);
      bytesCopied = targetValue.length-targetStartingByte;
    }

    target.setElementFromBytes(targetIndex,targetValue,0);

    // The count of copied bytes is compared with the trimmed operand length. An operand whose
    // trimmed length is 0 always reports NO_TRUNCATION.
    if (bytesCopied == length) {
      //successful copy 
      returnedCode.assign(returnedCodeIndex,NO_TRUNCATION);
    }
    else {
      //unsuccessful copy
      returnedCode.assign(returnedCodeIndex,TRUNCATION);
    }
    finishWithoutError(app);
    traceReturn(t,"EZESCNCT");
  }

  /**
   * EZESCNCT's task is to accept operand1 and concatenate it to target,
   * starting after the last non-default value (space, null, or 0x0000), 
   * returning an appropriate value to returnedCode.
   *<p>
   * As many bytes of operand1 as fit are moved to target, starting after
   * target's last nondefault value; the rest of target is padded with
   * target's filler.
   *<p>
   * If EZESCNCT exceeds target's length, then the remaining part of target
   * will not be set to:
   * <ul>
   * <li> operand1 in its entirety
   * <li> operand1's length number of bytes
   * </ul>
   *<p>
   * Returns:
   * <ul>
   *<li> target's remaining length is set to operand1 
   *<li> returnedCode
   *<ul>
   * <li> NO TRUNCATION: if entire operand1's value can be concatenated to
   * target
   * <li> TRUNCATION: if remaining part of operand1 cannot fit.
   *</ul>
   *</ul>
   * Updates:
   * <ul>
   * <li> EZERT8 (if EZEREPLY is Y[es])
   *</ul>
   * @param app runningVGJApp
   * @param target dataItem that is to be updated with value
   * @param targetIndex to appropriate place in target's value
   * @param operand1 that is to be appended to target
   * @param returnedCode 
   * @param returnedCodeIndex
   */
   public static void EZESCNCT(           
      VGJApp app, 
      VGJDataItem target,
      int targetIndex,
      VGJStringLiteral operand1,
      VGJNumericItem returnedCode,
      int returnedCodeIndex)
          throws
             VGJDataFormatException,
             VGJInvalidIndexException,
             VGJResourceAccessException,
             VGJUserOverflowException {

    VGJTrace t = app.getRunUnit().getTrace();
    traceCall(t,"EZESCNCT");
     
    target.checkIndex(targetIndex);                      

    byte targetValue[] = target.toByteArray(targetIndex);
    byte operand2Value[] = operand1.toString().getBytes();
    byte targetBlank[] = target.getFillerBytes();

    int targetStartingByte = ezeStringLength(targetValue,targetBlank);
    int length = ezeStringLength(operand2Value,operand1.getFillerBytes());

    int bytesCopied = 0;
  
    // The same fit test is applied to the literal's bytes after trimming them with the literal's
    // own filler.
    if (targetStartingByte+length <= targetValue.length) {
      VGJString.copyAndPadString(targetValue,targetStartingByte,
                       operand2Value,0,targetBlank,length);
      bytesCopied = length;
    }
    else {
      VGJString.copyAndPadString(targetValue,targetStartingByte,
                       operand2Value,0,targetBlank,
                       targetValue.length-targetStartingByte);
      bytesCopied = targetValue.length-targetStartingByte;
    }

    target.setElementFromBytes(targetIndex,targetValue,0);

    if (bytesCopied == length) {
      //successful copy 
      returnedCode.assign(returnedCodeIndex,NO_TRUNCATION);
    }
    else {
      //unsuccessful copy
      returnedCode.assign(returnedCodeIndex,TRUNCATION);
    }

    finishWithoutError(app);
    traceReturn(t,"EZESCNCT");
  }


  /**
   * EZESCOPY's task is to copy substrings from operand1 and distribute it
   * within target. It accepts substring indices (beginning at targetSubStrBeg
   * for target and operand1SubStrBeg for operand1), and substring lengths
   * (targetSubStrLen for target and operand1SubStrLen for operand1) from the
   * application. It essentially does a character replace within target
   * starting at targetSubStrBeg for targetSubStrLen characters with the
   * contents of operand1 beginning at operand1SubStrBeg for operand1SubStrLen
   * characters.
   * <p> If operand1's substring is shorter than target's substring, the rest
   * of target's substring is padded with target's filler.
   * <p> Returns:
   * <ul>
   *<li> target with its substring replaced
   * <li> If range of any of the parms is out of bounds, EZESCOPY takes
   * no action and finishes with an error.
   * </ul>
   * Updates:
   * <ul>
   *<li> EZERT8 (if EZEREPLY is Y[es])
   * <ul>
   * <li> EZERT8 is "00000000" if successful.
   * <li> EZERT8 is STRING_INDEX_ERROR if target or operand1 are out of range.
   * </ul>
   *</ul>
   *@param app runningVGJApp
   *@param target to be changed by operand1
   *@param targetIndex index of target's element
   *@param operand1 to alter target
   *@param operand1Index index of operand1's element
   *@param targetSubStrBeg the substring beginning of target
   *@param operand1SubStrBeg the substring beginning of operand1
   *@param targetSubStrLen the number of bytes to be consumed from target
   *@param operand1SubStrLen the number of bytes to be consumed from operand1
   */
   public static void EZESCOPY(       
      VGJApp app, 
      VGJDataItem target,
      int targetIndex, 
      int targetSubStrBeg,
      int targetSubStrLen,
      VGJDataItem operand1,
      int operand1Index, 
      int operand1SubStrBeg, 
      int operand1SubStrLen)
         throws
            VGJDataFormatException, 
            VGJEZEException,
            VGJInvalidIndexException,
            VGJResourceAccessException {

    VGJTrace t = app.getRunUnit().getTrace();
    traceCall(t,"EZESCOPY");
    
    target.checkIndex(targetIndex);                    
    operand1.checkIndex(operand1Index);                

    int targLen = target.getLengthInBytes();
    int op2Len = operand1.getLengthInBytes();
    int length = 0;

    // Start positions are 1-based and must fall within each value. A start equal to the length is
    // allowed and selects the last byte.
    if(targetSubStrBeg<1 || targetSubStrBeg>targLen ||
       operand1SubStrBeg<1 || operand1SubStrBeg>op2Len) {
      finishWithError(app,STRING_INDEX_ERROR,"VGJ0200E","EZESCOPY");
      return;
    }
    else if(targetSubStrLen<1 || operand1SubStrLen<1) {
      finishWithError(app,STRING_LENGTH_ERROR,"VGJ0201E","EZESCOPY");
      return;
    }

    length = targetSubStrLen+targetSubStrBeg-1;
    if(length > targLen) targetSubStrLen = targLen-targetSubStrBeg+1;
    length = operand1SubStrLen+operand1SubStrBeg-1;
    if(length > op2Len) {
      operand1SubStrLen = op2Len-operand1SubStrBeg+1;
    }

    if(((operand1.isDoubleByte() && (operand1SubStrBeg%2==0)) ||
       (target.isDoubleByte() && (targetSubStrBeg%2==0)))) {
      finishWithError(app,DOUBLE_BYTE_INDEX_ERROR,"VGJ0203E","EZESCOPY");
      return;
    }
    else if(((operand1.isDoubleByte() && (operand1SubStrLen%2==1)) ||
            (target.isDoubleByte() && (targetSubStrLen%2==1)))) {
      finishWithError(app,DOUBLE_BYTE_LENGTH_ERROR,"VGJ0204E","EZESCOPY");
      return;
    }
   
    byte groupValue[] = target.toByteArray(targetIndex);
    byte groupValue1[] = operand1.toByteArray(operand1Index);
 
    int targetPosition = targetSubStrBeg-1;
    int targetHigh = targetPosition+targetSubStrLen;
    int op1Position = operand1SubStrBeg-1;
    int op2High = op1Position+operand1SubStrLen;

    // The copy stops at whichever substring ends first. Only target's substring range is written,
    // and bytes of target outside it keep their values.
    for (; targetPosition<targetHigh&&op1Position<op2High;
           targetPosition++,op1Position++) {
      groupValue[targetPosition] = groupValue1[op1Position];
    }

    if(targetPosition<targetHigh) {
      /*
      the rest of target's substring is padded with target's filler.
      */
      byte filler[] = target.getFillerBytes();
      if(filler.length == 1) {
        byte b = filler[0];
        for(; targetPosition<targetHigh; targetPosition++) {
          groupValue[targetPosition] = b;
        }
      }
      else {
        // Two-byte filler is written in pairs. An odd byte left at the end receives the first
        // filler byte.
        for(; targetPosition<targetHigh-1; targetPosition++) {
          groupValue[targetPosition] = filler[0];
          targetPosition++;
          groupValue[targetPosition] = filler[1];
        }
        if (targetPosition<targetHigh) {
          groupValue[targetPosition] = filler[0];
        }
      }
    }

    // The whole element is written back, including the bytes outside the substring that were left
    // unchanged.
    target.setElementFromBytes(targetIndex,groupValue,0);
    finishWithoutError(app);
    traceReturn(t,"EZESCOPY");
  }

  /**
   * EZESCOPY's task is to copy substrings from operand1 and distribute it
   * within target. It accepts substring indices (beginning at targetSubStrBeg
   * for target and operand1SubStrBeg for operand1), and substring lengths
   * (targetSubStrLen for target and operand1SubStrLen for operand1) from the
   * application. It essentially does a character replace within target
   * starting at targetSubStrBeg for targetSubStrLen characters with the
   * contents of operand1 beginning at operand1SubStrBeg for operand1SubStrLen
   * characters.
   * <p> If operand1's substring is shorter than target's substring, the rest
   * of target's substring is padded with target's filler.
   * <p> Returns:
   * <ul>
   *<li> target with its substring replaced
   * <li> If range of any of the parms is out of bounds, EZESCOPY takes
   * no action and finishes with an error.
   * </ul>
   * Updates:
   * <ul>
   *<li> EZERT8 (if EZEREPLY is Y[es])
   * <ul>
   * <li> EZERT8 is "00000000" if successful.
   * <li> EZERT8 is STRING_INDEX_ERROR if target or operand1 are out of range.
   * </ul>
   *</ul>
   *@param app runningVGJApp
   *@param target to be changed by operand1
   *@param targetIndex index of target's element
   *@param operand1 to alter target
   *@param targetSubStrBeg the substring beginning of target
   *@param operand1SubStrBeg the substring beginning of operand1
   *@param targetSubStrLen the number of bytes to be consumed from target
   *@param operand1SubStrLen the number of bytes to be consumed from operand1
   */
   public static void EZESCOPY(       
      VGJApp app, 
      VGJDataItem target,
      int targetIndex, 
      int targetSubStrBeg,
      int targetSubStrLen,
      VGJStringLiteral operand1,
      int operand1SubStrBeg, 
      int operand1SubStrLen)
         throws
            VGJDataFormatException, 
            VGJEZEException,
            VGJInvalidIndexException,
            VGJResourceAccessException {

    VGJTrace t = app.getRunUnit().getTrace();
    traceCall(t,"EZESCOPY");
    
    target.checkIndex(targetIndex);                    

    int targLen = target.getLengthInBytes();
    String operand1String = operand1.toString();
    // The literal's character count bounds the offsets, while groupValue1 is indexed by byte.
    int op2Len = operand1String.length();
    int length = 0;

    if(targetSubStrBeg<1 || targetSubStrBeg>targLen ||
       operand1SubStrBeg<1 || operand1SubStrBeg>op2Len) {
      finishWithError(app,STRING_INDEX_ERROR,"VGJ0200E","EZESCOPY");
      return;
    }
    else if(targetSubStrLen<1 || operand1SubStrLen<1) {
      finishWithError(app,STRING_LENGTH_ERROR,"VGJ0201E","EZESCOPY");
      return;
    }

    length = targetSubStrLen+targetSubStrBeg-1;
    if(length > targLen) targetSubStrLen = targLen-targetSubStrBeg+1;
    length = operand1SubStrLen+operand1SubStrBeg-1;
    if(length > op2Len) {
      operand1SubStrLen = op2Len-operand1SubStrBeg+1;
    }

    if(((operand1.isDoubleByte() && (operand1SubStrBeg%2==0)) ||
       (target.isDoubleByte() && (targetSubStrBeg%2==0)))) {
      finishWithError(app,DOUBLE_BYTE_INDEX_ERROR,"VGJ0203E","EZESCOPY");
      return;
    }
    else if(((operand1.isDoubleByte() && (operand1SubStrLen%2==1)) ||
            (target.isDoubleByte() && (targetSubStrLen%2==1)))) {
      finishWithError(app,DOUBLE_BYTE_LENGTH_ERROR,"VGJ0204E","EZESCOPY");
      return;
    }
   
    byte groupValue[] = target.toByteArray(targetIndex);
    byte groupValue1[] = operand1String.getBytes();
 
    int targetPosition = targetSubStrBeg-1;
    int targetHigh = targetPosition+targetSubStrLen;
    int op1Position = operand1SubStrBeg-1;
    int op2High = op1Position+operand1SubStrLen;

    for (; targetPosition<targetHigh&&op1Position<op2High;
           targetPosition++,op1Position++) {
      groupValue[targetPosition] = groupValue1[op1Position];
    }

    if(targetPosition<targetHigh) {
      /*
      the rest of target's substring is padded with target's filler.
      */
      byte filler[] = target.getFillerBytes();
      if(filler.length == 1) {
        byte b = filler[0];
        for(; targetPosition<targetHigh; targetPosition++) {
          groupValue[targetPosition] = b;
        }
      }
      else {
        for(; targetPosition<targetHigh-1; targetPosition++) {
          groupValue[targetPosition] = filler[0];
          targetPosition++;
          groupValue[targetPosition] = filler[1];
        }
        if (targetPosition<targetHigh) {
          groupValue[targetPosition] = filler[0];
        }
      }
    }

    target.setElementFromBytes(targetIndex,groupValue,0);
    finishWithoutError(app);
    traceReturn(t,"EZESCOPY");
  }

  /**
   * EZESFIND searches the substringLength bytes of text starting at
   * substringStrBeg for the first occurrence of operand1 (without its
   * trailing blanks and nulls). If it finds the string, then it returns
   * STRING_FOUND, else it returns STRING_NOT_FOUND.
   * <p>
   * Returns:
   * <ul>
   *<li> substringStrBeg is the position of the matched string
   *<li> returnedCode
   * <ul>
   * <li> STRING_FOUND: operand1 has been found within substringLength
   * bytes of text
   * <li> STRING_NOT_FOUND: if string cannot be found within substringLength
   * bytes
   * </ul>
   *</ul>
   * Updates:
   * <ul>
   * <li> EZERT8 (if EZEREPLY is Y[es])
   *</ul>
   * @param app runningVGJApp
   * @param text value to be searched
   * @param substringStrBeg position where the search begins
   * @param substringLength number of bytes to search
   * @param operand1 to be searched for in text
   * @param returnedCode 
   * @param returnedCodeIndex
   */
   public static void EZESFIND(           
      VGJApp app, 
      VGJDataItem text,
      int textIndex,
      VGJBin4Int substringStrBeg,
      int substringStrBegIndex,
      int substringLength,
      VGJDataItem operand1,
      int operand1Index,
      VGJNumericItem returnedCode,
      int returnedCodeIndex)
          throws
             VGJEZEException,
             VGJInvalidIndexException,
             VGJResourceAccessException,
             VGJUserOverflowException {

    // For EZESFIND, the trace return is written inside the internal routine on success only. Error
    // paths return without a trace return line.
    traceCall(app.getRunUnit().getTrace(),"EZESFIND");

    text.checkIndex(textIndex);
    substringStrBeg.checkIndex(substringStrBegIndex);
    operand1.checkIndex(operand1Index);
    returnedCode.checkIndex(returnedCodeIndex);

    EZESFINDInternal(app, text.toByteArray(textIndex), text.isDoubleByte(),
                     substringStrBeg, substringStrBegIndex, substringLength,
                     operand1.toByteArray(operand1Index), 
                     operand1.getFillerBytes(),
                     returnedCode, returnedCodeIndex);
  }

  /**
   * EZESFIND searches the substringLength bytes of text starting at
   * substringStrBeg for the first occurrence of operand1 (without its
   * trailing blanks and nulls). If it finds the string, then it returns
   * STRING_FOUND, else it returns STRING_NOT_FOUND.
   * <p>
   * Returns:
   * <ul>
   *<li> substringStrBeg is the position of the matched string
   *<li> returnedCode
   * <ul>
   * <li> STRING_FOUND: operand1 has been found within substringLength
   * bytes of text
   * <li> STRING_NOT_FOUND: if string cannot be found within substringLength
   * bytes
   * </ul>
   *</ul>
   * Updates:
   * <ul>
   * <li> EZERT8 (if EZEREPLY is Y[es])
   *</ul>
   * @param app runningVGJApp
   * @param text value to be searched
   * @param substringStrBeg position where the search begins
   * @param substringLength number of bytes to search
   * @param operand1 to be searched for in text
   * @param returnedCode 
   * @param returnedCodeIndex
   */
   public static void EZESFIND(           
      VGJApp app, 
      VGJDataItem text,
      int textIndex,
      VGJBin4Int substringStrBeg,
      int substringStrBegIndex,
      int substringLength,
      VGJStringLiteral operand1,
      VGJNumericItem returnedCode,
      int returnedCodeIndex)
          throws
             VGJEZEException,
             VGJInvalidIndexException,
             VGJResourceAccessException,
             VGJUserOverflowException {

    traceCall(app.getRunUnit().getTrace(),"EZESFIND");

    text.checkIndex(textIndex);
    substringStrBeg.checkIndex(substringStrBegIndex);
    returnedCode.checkIndex(returnedCodeIndex);

    EZESFINDInternal(app, text.toByteArray(textIndex), text.isDoubleByte(),
                     substringStrBeg, substringStrBegIndex, substringLength,
                     operand1.toString().getBytes(),
                     operand1.getFillerBytes(),
                     returnedCode, returnedCodeIndex);
  }

  /**
   * EZESFIND searches the substringLength bytes of text starting at
   * substringStrBeg for the first occurrence of operand1 (without its
   * trailing blanks and nulls). If it finds the string, then it returns
   * STRING_FOUND, else it returns STRING_NOT_FOUND.
   * <p>
   * Returns:
   * <ul>
   *<li> substringStrBeg is the position of the matched string
   *<li> returnedCode
   * <ul>
   * <li> STRING_FOUND: operand1 has been found within substringLength
   * bytes of text
   * <li> STRING_NOT_FOUND: if string cannot be found within substringLength
   * bytes
   * </ul>
   *</ul>
   * Updates:
   * <ul>
   * <li> EZERT8 (if EZEREPLY is Y[es])
   *</ul>
   * @param app runningVGJApp
   * @param text value to be searched
   * @param substringStrBeg position where the search begins
   * @param substringLength number of bytes to search
   * @param operand1 to be searched for in text
   * @param returnedCode 
   * @param returnedCodeIndex
   */
   public static void EZESFIND(           
      VGJApp app, 
      VGJStringLiteral text,
      VGJBin4Int substringStrBeg,
      int substringStrBegIndex,
      int substringLength,
      VGJDataItem operand1,
      int operand1Index,
      VGJNumericItem returnedCode,
      int returnedCodeIndex)
          throws
             VGJEZEException,
             VGJInvalidIndexException,
             VGJResourceAccessException,
             VGJUserOverflowException {

    traceCall(app.getRunUnit().getTrace(),"EZESFIND");

    substringStrBeg.checkIndex(substringStrBegIndex);
    operand1.checkIndex(operand1Index);
    returnedCode.checkIndex(returnedCodeIndex);

    EZESFINDInternal(app, text.toString().getBytes(), text.isDoubleByte(),
                     substringStrBeg, substringStrBegIndex, substringLength,
                     operand1.toByteArray(operand1Index),
                     operand1.getFillerBytes(),
                     returnedCode, returnedCodeIndex);
  }

  /**
   * EZESFIND searches the substringLength bytes of text starting at
   * substringStrBeg for the first occurrence of operand1 (without its
   * trailing blanks and nulls). If it finds the string, then it returns
   * STRING_FOUND, else it returns STRING_NOT_FOUND.
   * <p>
   * Returns:
   * <ul>
   *<li> substringStrBeg is the position of the matched string
   *<li> returnedCode
   * <ul>
   * <li> STRING_FOUND: operand1 has been found within substringLength
   * bytes of text
   * <li> STRING_NOT_FOUND: if string cannot be found within substringLength
   * bytes
   * </ul>
   *</ul>
   * Updates:
   * <ul>
   * <li> EZERT8 (if EZEREPLY is Y[es])
   *</ul>
   * @param app runningVGJApp
   * @param text value to be searched
   * @param substringStrBeg position where the search begins
   * @param substringLength number of bytes to search
   * @param operand1 to be searched for in text
   * @param returnedCode 
   * @param returnedCodeIndex
   */
   public static void EZESFIND(           
      VGJApp app, 
      VGJStringLiteral text,
      VGJBin4Int substringStrBeg,
      int substringStrBegIndex,
      int substringLength,
      VGJStringLiteral operand1,
      VGJNumericItem returnedCode,
      int returnedCodeIndex)
          throws
             VGJEZEException,
             VGJInvalidIndexException,
             VGJResourceAccessException,
             VGJUserOverflowException {

    traceCall(app.getRunUnit().getTrace(),"EZESFIND");

    substringStrBeg.checkIndex(substringStrBegIndex);
    returnedCode.checkIndex(returnedCodeIndex);

    EZESFINDInternal(app, text.toString().getBytes(), text.isDoubleByte(),
                     substringStrBeg, substringStrBegIndex, substringLength,
                     operand1.toString().getBytes(),
                     operand1.getFillerBytes(),
                     returnedCode, returnedCodeIndex);
  }

   private static void EZESFINDInternal(           
      VGJApp app, 
      byte[] textValue,
      boolean isTextDoubleByte,
      VGJBin4Int substringStrBeg,
      int substringStrBegIndex,
      int substringLength,
      byte[] operand1Value,
      byte[] operand1Filler,
      VGJNumericItem returnedCode,
      int returnedCodeIndex)
          throws
             VGJEZEException,
             VGJInvalidIndexException,
             VGJResourceAccessException,
             VGJUserOverflowException {
 
    // The start is stored 1-based in substringStrBeg and is converted to a 0-based index here. Any
    // value outside the text is rejected before the length is clipped.
    int textStringBeg = substringStrBeg.intValue(substringStrBegIndex)-1;

    // A start equal to the text length is rejected here because textStringBeg is 0-based.
    if(textStringBeg<0 || textStringBeg>=textValue.length) {
      finishWithError(app,STRING_INDEX_ERROR,"VGJ0200E","EZESFIND");
      return;
    }

    if (substringLength < 1) {
      finishWithError(app,STRING_LENGTH_ERROR,"VGJ0201E","EZESFIND");
      return;
    }
    else if (substringLength+textStringBeg > textValue.length) {
      substringLength = textValue.length-textStringBeg;
    }

    // textStringBeg is 0-based at this point, so an odd value is the misaligned case. The other
    // functions test for even 1-based positions instead.
    if (isTextDoubleByte && textStringBeg%2==1) {
      finishWithError(app,DOUBLE_BYTE_INDEX_ERROR,"VGJ0203E","EZESFIND");
      return;
    }
    else if (isTextDoubleByte && substringLength%2==1) {
      finishWithError(app,DOUBLE_BYTE_LENGTH_ERROR,"VGJ0204E","EZESFIND");
      return;
    }

    int length = ezeStringLength(operand1Value,operand1Filler);
    // An operand that is entirely filler or nulls has a trimmed length of 0. Its full length is
    // searched for instead, so an all-blank operand finds a run of blanks.
    if (length == 0) {
      length = operand1Value.length; //use defaultLength
    }

    int position = indexOf(operand1Value,length,
                       textValue,textStringBeg,substringLength);
    int status = STRING_FOUND;

    if(position>-1) {
      // On a match, only substringStrBeg receives the 1-based position. On no match it keeps the
      // value passed in. An overflow on that assignment is ignored, and STRING_FOUND is still
      // returned.
      try {
          substringStrBeg.assign(substringStrBegIndex,position+1);
      }
      catch(VGJUserOverflowException e) {}
    }
    else {
      status = STRING_NOT_FOUND;
    }
    // The returned code is set to STRING_FOUND (0) or STRING_NOT_FOUND (-1).
    returnedCode.assign(returnedCodeIndex,status);
    finishWithoutError(app);
    traceReturn(app.getRunUnit().getTrace(),"EZESFIND");
  }

  /**
   * Replaces the trailing blanks in dataItem's value with nulls (0x00).
   * EZESNULT works backwards from the end of dataItem's value, replacing
   * each filler byte (or double byte) with null and skipping nulls, until
   * it sees a byte (or double byte) that is neither. If the last byte (or
   * double byte) of dataItem's value is neither filler nor null, EZESNULT
   * finishes with an error and dataItem is left unchanged.
   *<p>
   * Returns:
   * <ul>
   *<li> dataItem with 0 padding appropriately
   *</ul>
   * Updates:
   * <ul>
   * <li> EZERT8 (if EZEREPLY is Y[es])
   * </ul>
   *@param app application for runningVGJApp
   *@param dataItem contains string to parse backwards
   *@param index index of dataItem's element
   */
   public static void EZESNULT( 
      VGJApp app,
      VGJDataItem dataItem, 
      int index) 
          throws 
            VGJDataFormatException, 
            VGJEZEException,
            VGJInvalidIndexException,
            VGJResourceAccessException {

    VGJTrace t = app.getRunUnit().getTrace();
    traceCall(t,"EZESNULT");

    dataItem.checkIndex(index);
    byte[] dataValue = dataItem.toByteArray(index);
    byte[] defaultValue = dataItem.getFillerBytes(); 
    boolean changed = false;

    if (dataItem.isDoubleByte()) {
      int i = dataValue.length - 1;
      // For double-byte data the last pair must be filler, nulls, or filler paired with a null,
      // and it must not be a null second byte after a non-null first byte. If this does not hold,
      // the item is left unchanged and the method finishes with an error.
      if ((dataValue[i] == defaultValue[1] || dataValue[i] == 0) &&
          (dataValue[i-1] == defaultValue[0] || dataValue[i-1] == 0) &&
          !(dataValue[i] == 0 && dataValue[i-1] != 0)) {
        //code qualifies for continuing then
        for (i = dataValue.length-1; i > 0; i-=2) {
          if (dataValue[i] == defaultValue[1] && 
              dataValue[i-1] == defaultValue[0]) {
            dataValue[i] = NULL_TERMINATOR;
            dataValue[i-1] = NULL_TERMINATOR;
            changed = true;
          }
          else {
            if ((dataValue[i] == 0) || (dataValue[i-1] == 0)) {
              continue;
            }
            else {
          //encountered a middle string, so stop the operation
          break;
            }
          }
        } //end for loop
      }
      else { // invalid parameter given
        finishWithError(app,EZESNULT_ERROR,"VGJ0202E","EZESNULT");
        return;
      }
    }
    else {
      int i = dataValue.length-1;
      byte singleByteDefault = defaultValue[0];
      // A single-byte value qualifies only if its last byte is filler or null. Trailing nulls are
      // passed over, and each filler byte is changed to null until a content byte is reached.
      if ((dataValue[i] == singleByteDefault || dataValue[i] == 0)) {
        for(; i >= 0; i--) {
          if (dataValue[i] == singleByteDefault) {
            dataValue[i] = NULL_TERMINATOR;
            changed = true;
          }
          else if (dataValue[i] != 0) {
            break;
          }
        }
      }
      else {
        finishWithError(app,EZESNULT_ERROR,"VGJ0202E","EZESNULT");
        return;
      }
     
    } //end of dataItem is a single byte

    // The item is written back only if a byte was changed, so a value that is already null-padded
    // is not rewritten.
    if (changed) {
      dataItem.setElementFromBytes(index,dataValue,0);
    }

    finishWithoutError(app);
    traceReturn(t,"EZESNULT");
  }

  /**
   * EZESSET sets the substring of substringLength bytes from substringStrBeg
   * of text to the first byte of operand1 (or to its first double byte if
   * text is double byte and operand1 is longer than one byte).
   *<p>
   * Returns:
   * <ul>
   * <li> text's substring has now been set
   *</ul>
   * Updates:
   * <ul>
   * <li> text's substring
   * <li> EZERT8 (if EZEREPLY is Y[es])
   * <li> a substring that would extend past the end of text is set only up
   * to the end of text
   *</ul>
   * @param app runningVGJApp
   * @param text the value which is to have it's substring set to operand1's
   * value
   * @param substringStrBeg the beginning point for substring
   * @param substringLength the number of bytes that will be consumed
   * @param operand1 contains the value that text's substring is set to
   */
               
   public static void EZESSET(
      VGJApp app, 
      VGJDataItem text,
      int textIndex,
      int substringStrBeg,
      int substringLength,
      VGJDataItem operand1,
      int operand1Index)
          throws
            VGJDataFormatException,
            VGJEZEException,
            VGJInvalidIndexException,
            VGJResourceAccessException {

    VGJTrace t = app.getRunUnit().getTrace();
    traceCall(t,"EZESSET");
 
    text.checkIndex(textIndex);
    operand1.checkIndex(operand1Index);

    int length = text.getLengthInBytes();

    if (substringStrBeg < 1 || substringStrBeg > length) {
      finishWithError(app,STRING_INDEX_ERROR,"VGJ0200E","EZESSET");
      return;
    }

    if (substringLength < 1) {
      finishWithError(app,STRING_LENGTH_ERROR,"VGJ0201E","EZESSET");
      return;
    }
    else if (substringLength+substringStrBeg-1 > length) {
      // An overlong length is clipped to the end of text. The double-byte length check below uses
      // the clipped value.
      substringLength = length-substringStrBeg+1;
    }

    if (text.isDoubleByte() && substringStrBeg%2==0) {
      finishWithError(app,DOUBLE_BYTE_INDEX_ERROR,"VGJ0203E","EZESSET");
      return;
    }
    else if (text.isDoubleByte() && substringLength%2==1) {
      finishWithError(app,DOUBLE_BYTE_LENGTH_ERROR,"VGJ0204E","EZESSET");
      return;
    }

    // For double-byte text with a multi-byte operand, the first two bytes of operand1 are repeated
    // across the range. Otherwise the first byte alone fills it.
    if (text.isDoubleByte() && operand1.getLengthInBytes() > 1) {
      // using double byte operand
      byte[] operand1Value = operand1.toByteArray(operand1Index);
      byte[] array = text.toByteArray(textIndex);
      int limit = substringStrBeg+substringLength-1;
      for (int i = substringStrBeg-1; i < limit; i+=2) {
        array[i] = operand1Value[0];
        array[i+1] = operand1Value[1];
      }
      // Bytes before and after the range are written back unchanged.
      text.setElementFromBytes(textIndex,array,0);
    }
    else {
      //using single byte operand
      byte operand1Value = operand1.toByteArray(operand1Index)[0];
      byte[] array = text.toByteArray(textIndex);
      int limit = substringStrBeg+substringLength-1;
      for (int i = substringStrBeg-1; i < limit; i++) {
        array[i] = operand1Value;
      }
      text.setElementFromBytes(textIndex,array,0);
    }
    finishWithoutError(app);
    traceReturn(t,"EZESSET");
  }

  /**
   * EZESSET sets the substring of substringLength bytes from substringStrBeg
   * of text to the first byte of operand1 (or to its first double byte if
   * text is double byte and operand1 is longer than one byte).
   *<p>
   * Returns:
   * <ul>
   * <li> text's substring has now been set
   *</ul>
   * Updates:
   * <ul>
   * <li> text's substring
   * <li> EZERT8 (if EZEREPLY is Y[es])
   * <li> a substring that would extend past the end of text is set only up
   * to the end of text
   *</ul>
   * @param app runningVGJApp
   * @param text the value which is to have it's substring set to operand1's
   * value
   * @param substringStrBeg the beginning point for substring
   * @param substringLength the number of bytes that will be consumed
   * @param operand1 contains the value that text's substring is set to
   */
               
   public static void EZESSET(
      VGJApp app, 
      VGJDataItem text,
      int textIndex,
      int substringStrBeg,
      int substringLength,
      VGJStringLiteral operand1)
          throws
            VGJDataFormatException,
            VGJEZEException,
            VGJInvalidIndexException,
            VGJResourceAccessException {

    VGJTrace t = app.getRunUnit().getTrace();
    traceCall(t,"EZESSET");
 
    text.checkIndex(textIndex);

    int length = text.getLengthInBytes();

    if (substringStrBeg < 1 || substringStrBeg > length) {
      finishWithError(app,STRING_INDEX_ERROR,"VGJ0200E","EZESSET");
      return;
    }

    if (substringLength < 1) {
      finishWithError(app,STRING_LENGTH_ERROR,"VGJ0201E","EZESSET");
      return;
    }
    else if (substringLength+substringStrBeg-1 > length) {
      substringLength = length-substringStrBeg+1;
    }

    if (text.isDoubleByte() && substringStrBeg%2==0) {
      finishWithError(app,DOUBLE_BYTE_INDEX_ERROR,"VGJ0203E","EZESSET");
      return;
    }
    else if (text.isDoubleByte() && substringLength%2==1) {
      finishWithError(app,DOUBLE_BYTE_LENGTH_ERROR,"VGJ0204E","EZESSET");
      return;
    }

    byte[] operand1Value = operand1.toString().getBytes();

    // The choice between pairs and single bytes depends on the literal's encoded byte length, not
    // its character count.
    if (text.isDoubleByte() && operand1Value.length > 1) {
      // using double byte operand
      byte[] array = text.toByteArray(textIndex);
      int limit = substringStrBeg+substringLength-1;
      for (int i = substringStrBeg-1; i < limit; i+=2) {
        array[i] = operand1Value[0];
        array[i+1] = operand1Value[1];
      }
      text.setElementFromBytes(textIndex,array,0);
    }
    else {
      //using single byte operand
      byte operandValue = operand1Value[0];
      byte[] array = text.toByteArray(textIndex);
      int limit = substringStrBeg+substringLength-1;
      for (int i = substringStrBeg-1; i < limit; i++) {
        array[i] = operandValue;
      }
      text.setElementFromBytes(textIndex,array,0);
    }
    finishWithoutError(app);
    traceReturn(t,"EZESSET");
  }


  /**
   * Return operand1's value's length ignoring trailing blanks (filler) and
   * null values.
   *<p> 
   * Returns:
   * <ul>
   *<li> ezeStringLength = the length without trailing null or DEFAULT_VALUE
   * bytes (for strings)
   *</ul>
   * Updates:
   * <ul>
   * <li> EZERT8 (if EZEREPLY is 'Y[es]')
   *</ul>
   * @param app runningVGJApp
   * @param operand1 utilized to find the string length without null values
   * @param ezeStringLength receives the length of the string
   */ 
    public static void EZESTLEN( 
       VGJApp app, 
       VGJDataItem operand1,
       int operand1Index,
       VGJNumericItem ezeStringLength,
       int ezeStringLengthIndex)
          throws 
            VGJInvalidIndexException,
            VGJResourceAccessException,
            VGJUserOverflowException {
 
    VGJTrace t = app.getRunUnit().getTrace();
    // The trace name written here differs from the method name.
    traceCall(t,"EZESSTLEN");
 
    operand1.checkIndex(operand1Index);
    ezeStringLength.checkIndex(ezeStringLengthIndex);
 
    // Trimming uses operand1's own filler. The result is 0 for a value made entirely of filler or
    // nulls.
    int ezeLength = ezeStringLength(operand1.toByteArray(operand1Index),
                                    operand1.getFillerBytes());
 
    ezeStringLength.assign(ezeStringLengthIndex,ezeLength);
    finishWithoutError(app);
    traceReturn(t,"EZESSTLEN");
  }

  /**
   * Return operand1's value's length ignoring trailing blanks (filler) and
   * null values.
   *<p> 
   * Returns:
   * <ul>
   *<li> ezeStringLength = the length without trailing null or DEFAULT_VALUE
   * bytes (for strings)
   *</ul>
   * Updates:
   * <ul>
   * <li> EZERT8 (if EZEREPLY is 'Y[es]')
   *</ul>
   * @param app runningVGJApp
   * @param operand1 utilized to find the string length without null values
   * @param ezeStringLength receives the length of the string
   */ 
    public static void EZESTLEN( 
       VGJApp app, 
       VGJStringLiteral operand1,
       VGJNumericItem ezeStringLength,
       int ezeStringLengthIndex)
          throws 
            VGJInvalidIndexException,
            VGJResourceAccessException,
            VGJUserOverflowException {
 
    VGJTrace t = app.getRunUnit().getTrace();
    traceCall(t,"EZESSTLEN");
 
    ezeStringLength.checkIndex(ezeStringLengthIndex);
 
    int ezeLength = ezeStringLength(operand1.toString().getBytes(),
                                    operand1.getFillerBytes());
 
    ezeStringLength.assign(ezeStringLengthIndex,ezeLength);
    finishWithoutError(app);
    traceReturn(t,"EZESSTLEN");
  }


  /**
   * Returns the next token in text. A token is a run of bytes of the text
   * that are not delimiters. Two tokens may be separated by one or more
   * delimiters.
   *<p> substringStrBeg and substringLength specify that tokens should be found
   * within the substring of substringLength bytes starting at
   * substringStrBeg. If substringLength is 0, no token is found.
   *<p>If a token is found within EZESTOKN's range, substringStrBeg and
   *substringLength are updated so that successive calls to EZESTOKN will
   *find the next token, until no more tokens are found and EZESTOKN returns
   *TOKEN_NOT_FOUND.
   *<p>Returns:
   *<ul>
   *<li> the token is copied to token, padded with token's filler
   *<li> substringStrBeg is advanced so that repeated EZESTOKN calls will
   * find successive tokens
   *<li> substringLength is the number of bytes remaining in EZESTOKN's range
   *<li> returnedCode is 0 if no token is found within the specified range.
   * If a token is found, returnedCode is the number of bytes in the token,
   * or TRUNCATION if the token does not fit in token.
   *</ul>
   *Updates:
   *<ul>
   *<li> token
   *<li> EZERT8 if EZEREPLY is Yes
   *</ul>
   *@param app runningVGJApp
   *@param token found by EZESTOKN that fits within delimiters
   *@param text that is to be searched for a token
   *@param substringStrBeg location to begin search
   *@param substringLength number of bytes to search
   *@param delimiters string of terms that are within text that surround a
   *substring consituting a token
   *@param returnedCode 0 if no token is found, else # of bytes in token
   */
     public static void EZESTOKN(          
         VGJApp app, 
         VGJDataItem token,
         int tokenIndex,
         VGJDataItem text,
         int textIndex,
         VGJBin4Int substringStrBeg,
         int substringStrBegIndex,
         VGJBin4Int substringLength,
         int substringLengthIndex,
         VGJDataItem delimiters,
         int delimitersIndex,
         VGJNumericItem returnedCode,
         int returnedCodeIndex)
            throws 
               VGJDataFormatException, 
               VGJEZEException,
               VGJInvalidIndexException,
               VGJResourceAccessException,
               VGJUserOverflowException {

    traceCall(app.getRunUnit().getTrace(),"EZESTOKN");    

    token.checkIndex(tokenIndex);
    text.checkIndex(textIndex);
    substringStrBeg.checkIndex(substringStrBegIndex);
    substringLength.checkIndex(substringLengthIndex);
    delimiters.checkIndex(delimitersIndex);
    returnedCode.checkIndex(returnedCodeIndex);

    // Arrays for text and delimiters are produced before the internal routine runs. Only token,
    // substringStrBeg, substringLength and returnedCode are written back.
    EZESTOKNInternal(app, token, tokenIndex, 
                     text.toByteArray(textIndex),
                     text.isDoubleByte(),
                     substringStrBeg, substringStrBegIndex,
                     substringLength, substringLengthIndex,
                     delimiters.toByteArray(delimitersIndex),
                     delimiters.isDoubleByte(),
                     returnedCode, returnedCodeIndex);
  }

  /**
   * Returns the next token in text. A token is a run of bytes of the text
   * that are not delimiters. Two tokens may be separated by one or more
   * delimiters.
   *<p> substringStrBeg and substringLength specify that tokens should be found
   * within the substring of substringLength bytes starting at
   * substringStrBeg. If substringLength is 0, no token is found.
   *<p>If a token is found within EZESTOKN's range, substringStrBeg and
   *substringLength are updated so that successive calls to EZESTOKN will
   *find the next token, until no more tokens are found and EZESTOKN returns
   *TOKEN_NOT_FOUND.
   *<p>Returns:
   *<ul>
   *<li> the token is copied to token, padded with token's filler
   *<li> substringStrBeg is advanced so that repeated EZESTOKN calls will
   * find successive tokens
   *<li> substringLength is the number of bytes remaining in EZESTOKN's range
   *<li> returnedCode is 0 if no token is found within the specified range.
   * If a token is found, returnedCode is the number of bytes in the token,
   * or TRUNCATION if the token does not fit in token.
   *</ul>
   *Updates:
   *<ul>
   *<li> token
   *<li> EZERT8 if EZEREPLY is Yes
   *</ul>
   *@param app runningVGJApp
   *@param token found by EZESTOKN that fits within delimiters
   *@param text that is to be searched for a token
   *@param substringStrBeg location to begin search
   *@param substringLength number of bytes to search
   *@param delimiters string of terms that are within text that surround a
   *substring consituting a token
   *@param returnedCode 0 if no token is found, else # of bytes in token
   */
     public static void EZESTOKN(          
         VGJApp app, 
         VGJDataItem token,
         int tokenIndex,
         VGJDataItem text,
         int textIndex,
         VGJBin4Int substringStrBeg,
         int substringStrBegIndex,
         VGJBin4Int substringLength,
         int substringLengthIndex,
         VGJStringLiteral delimiters,
         VGJNumericItem returnedCode,
         int returnedCodeIndex)
            throws 
               VGJDataFormatException, 
               VGJEZEException,
               VGJInvalidIndexException,
               VGJResourceAccessException,
               VGJUserOverflowException {

    traceCall(app.getRunUnit().getTrace(),"EZESTOKN");    

    token.checkIndex(tokenIndex);
    text.checkIndex(textIndex);
    substringStrBeg.checkIndex(substringStrBegIndex);
    substringLength.checkIndex(substringLengthIndex);
    returnedCode.checkIndex(returnedCodeIndex);

    EZESTOKNInternal(app, token, tokenIndex, 
                     text.toByteArray(textIndex),
                     text.isDoubleByte(),
                     substringStrBeg, substringStrBegIndex,
                     substringLength, substringLengthIndex,
                     delimiters.toString().getBytes(),
                     delimiters.isDoubleByte(),
                     returnedCode, returnedCodeIndex);
  }

  /**
   * Returns the next token in text. A token is a run of bytes of the text
   * that are not delimiters. Two tokens may be separated by one or more
   * delimiters.
   *<p> substringStrBeg and substringLength specify that tokens should be found
   * within the substring of substringLength bytes starting at
   * substringStrBeg. If substringLength is 0, no token is found.
   *<p>If a token is found within EZESTOKN's range, substringStrBeg and
   *substringLength are updated so that successive calls to EZESTOKN will
   *find the next token, until no more tokens are found and EZESTOKN returns
   *TOKEN_NOT_FOUND.
   *<p>Returns:
   *<ul>
   *<li> the token is copied to token, padded with token's filler
   *<li> substringStrBeg is advanced so that repeated EZESTOKN calls will
   * find successive tokens
   *<li> substringLength is the number of bytes remaining in EZESTOKN's range
   *<li> returnedCode is 0 if no token is found within the specified range.
   * If a token is found, returnedCode is the number of bytes in the token,
   * or TRUNCATION if the token does not fit in token.
   *</ul>
   *Updates:
   *<ul>
   *<li> token
   *<li> EZERT8 if EZEREPLY is Yes
   *</ul>
   *@param app runningVGJApp
   *@param token found by EZESTOKN that fits within delimiters
   *@param text that is to be searched for a token
   *@param substringStrBeg location to begin search
   *@param substringLength number of bytes to search
   *@param delimiters string of terms that are within text that surround a
   *substring consituting a token
   *@param returnedCode 0 if no token is found, else # of bytes in token
   */
     public static void EZESTOKN(          
         VGJApp app, 
         VGJDataItem token,
         int tokenIndex,
         VGJStringLiteral text,
         VGJBin4Int substringStrBeg,
         int substringStrBegIndex,
         VGJBin4Int substringLength,
         int substringLengthIndex,
         VGJDataItem delimiters,
         int delimitersIndex,
         VGJNumericItem returnedCode,
         int returnedCodeIndex)
            throws 
               VGJDataFormatException, 
               VGJEZEException,
               VGJInvalidIndexException,
               VGJResourceAccessException,
               VGJUserOverflowException {

    traceCall(app.getRunUnit().getTrace(),"EZESTOKN");    

    token.checkIndex(tokenIndex);
    substringStrBeg.checkIndex(substringStrBegIndex);
    substringLength.checkIndex(substringLengthIndex);
    delimiters.checkIndex(delimitersIndex);
    returnedCode.checkIndex(returnedCodeIndex);

    EZESTOKNInternal(app, token, tokenIndex, 
                     text.toString().getBytes(),
                     text.isDoubleByte(),
                     substringStrBeg, substringStrBegIndex,
                     substringLength, substringLengthIndex,
                     delimiters.toByteArray(delimitersIndex),
                     delimiters.isDoubleByte(),
                     returnedCode, returnedCodeIndex);
  }

  /**
   * Returns the next token in text. A token is a run of bytes of the text
   * that are not delimiters. Two tokens may be separated by one or more
   * delimiters.
   *<p> substringStrBeg and substringLength specify that tokens should be found
   * within the substring of substringLength bytes starting at
   * substringStrBeg. If substringLength is 0, no token is found.
   *<p>If a token is found within EZESTOKN's range, substringStrBeg and
   *substringLength are updated so that successive calls to EZESTOKN will
   *find the next token, until no more tokens are found and EZESTOKN returns
   *TOKEN_NOT_FOUND.
   *<p>Returns:
   *<ul>
   *<li> the token is copied to token, padded with token's filler
   *<li> substringStrBeg is advanced so that repeated EZESTOKN calls will
   * find successive tokens
   *<li> substringLength is the number of bytes remaining in EZESTOKN's range
   *<li> returnedCode is 0 if no token is found within the specified range.
   * If a token is found, returnedCode is the number of bytes in the token,
   * or TRUNCATION if the token does not fit in token.
   *</ul>
   *Updates:
   *<ul>
   *<li> token
   *<li> EZERT8 if EZEREPLY is Yes
   *</ul>
   *@param app runningVGJApp
   *@param token found by EZESTOKN that fits within delimiters
   *@param text that is to be searched for a token
   *@param substringStrBeg location to begin search
   *@param substringLength number of bytes to search
   *@param delimiters string of terms that are within text that surround a
   *substring consituting a token
   *@param returnedCode 0 if no token is found, else # of bytes in token
   */
     public static void EZESTOKN(          
         VGJApp app, 
         VGJDataItem token,
         int tokenIndex,
         VGJStringLiteral text,
         VGJBin4Int substringStrBeg,
         int substringStrBegIndex,
         VGJBin4Int substringLength,
         int substringLengthIndex,
         VGJStringLiteral delimiters,
         VGJNumericItem returnedCode,
         int returnedCodeIndex)
            throws 
               VGJDataFormatException, 
               VGJEZEException,
               VGJInvalidIndexException,
               VGJResourceAccessException,
               VGJUserOverflowException {

    traceCall(app.getRunUnit().getTrace(),"EZESTOKN");    

    token.checkIndex(tokenIndex);
    substringStrBeg.checkIndex(substringStrBegIndex);
    substringLength.checkIndex(substringLengthIndex);
    returnedCode.checkIndex(returnedCodeIndex);

    EZESTOKNInternal(app, token, tokenIndex, 
                     text.toString().getBytes(),
                     text.isDoubleByte(),
                     substringStrBeg, substringStrBegIndex,
                     substringLength, substringLengthIndex,
                     delimiters.toString().getBytes(),
                     delimiters.isDoubleByte(),
                     returnedCode, returnedCodeIndex);
  }


  private static void EZESTOKNInternal(          
         VGJApp app, 
         VGJDataItem token,
         int tokenIndex,
         byte[] textValue,
         boolean textIsDoubleByte,
         VGJBin4Int substringStrBeg,
         int substringStrBegIndex,
         VGJBin4Int text_len,
         int text_lenIndex,
         byte[] delimiterValue,
         boolean delimitersIsDoubleByte,
         VGJNumericItem returnedCode,
         int returnedCodeIndex)
            throws 
               VGJDataFormatException, 
               VGJEZEException,
               VGJInvalidIndexException,
               VGJResourceAccessException,
               VGJUserOverflowException {

    // Despite its name, substringLength_forMethod holds the 1-based start position read from
    // substringStrBeg. textlen_forMethod holds the remaining length read from text_len.
    int substringLength_forMethod = substringStrBeg.intValue(
                                    substringStrBegIndex);
    int textlen_forMethod = text_len.intValue(
                            text_lenIndex);

   /*
      ---------------------------------------------------------
      -- Verify the parms. A text_len of 0 resets the start  --
      -- to 1 so that no token is found without an error.    --
      ---------------------------------------------------------
   */

    if ((textlen_forMethod) < 0) {
      finishWithError(app,STRING_LENGTH_ERROR,"VGJ0201E","EZESTOKN");
      return;
    }

    // A zero length forces the start to 1, so the index check below passes even if the stored
    // start is past the end. last then equals position, so no token is found and TOKEN_NOT_FOUND
    // is returned with no error.
    if (textlen_forMethod == 0) {
      substringLength_forMethod = 1;
    }

    // The start must lie within text. A start equal to the text length selects its last byte.
    if (substringLength_forMethod < 1 ||
        substringLength_forMethod > textValue.length) {
      finishWithError(app,STRING_INDEX_ERROR,"VGJ0200E","EZESTOKN");
      return;
    }

    // The range is clipped to the end of text rather than rejected. For example, with a 10-byte
    // text, a start of 8 and a length of 5, the length becomes 3.
    if (textlen_forMethod +
        substringLength_forMethod-1 > textValue.length) {
      textlen_forMethod = textValue.length-
                     substringLength_forMethod+1;
    }

    //NOTE: substringLength_forMethod used instead of *substringStrBeg passed in
    if (textIsDoubleByte && substringLength_forMethod % 2 == 0)
    {
      finishWithError(app,DOUBLE_BYTE_INDEX_ERROR,"VGJ0203E","EZESTOKN");
      return;
    } 
    else if (textIsDoubleByte && textlen_forMethod%2 == 1) 
    {
      finishWithError(app,DOUBLE_BYTE_LENGTH_ERROR,"VGJ0204E","EZESTOKN");
      return;
    }

    // The start is converted to a 0-based index here. From this point, position always indexes
    // textValue directly.
    int position = substringLength_forMethod-1; // convert to 0-based index
    // last is exclusive, and every scan stops at last. Bytes after the caller's range are never
    // read.
    int last = position+textlen_forMethod; // beyond the last valid spot in
                                           // text
    int copyToToken_count = 0; // bytes copied to token

    /* 
      -----------------------------------------------------------
      -- Find the anchor or starting point. i.e. the 1st byte  --
      -- (or 2nd byte if double byte delim) that occurs in the --
      -- text and is NOT a delimiter                           --
      -----------------------------------------------------------
    */

    if (delimitersIsDoubleByte) {
      if (textIsDoubleByte) {
        // With both text and delimiters double byte, the scan steps two bytes at a time and
        // compares each text pair against every adjacent pair in the delimiter bytes, starting at
        // any offset.
        for (; position < last; position+=2) {
          // no found delim
          if (indexOf(textValue,position, delimiterValue) == -1)
          {
            break;
          }
        }
      } 
      else {
        // delims are double byte but text is not
        for (; position != last; position++) 
        {
          if (indexOf(textValue,position,delimiterValue) == -1) {
            break;
          }
        }
      }
    } // end of double byte delims 
    else {
      // single byte delims could be on double byte or single byte text
      for (; position != last;position++) {
        // A single-byte delimiter set is matched byte by byte even when the text is double byte.
        if (indexOf(textValue[position],delimiterValue)==-1) break;
      }
    } // end of single byte delim

    // When every byte in the range is a delimiter, token is filled entirely with its own filler,
    // and substringStrBeg and text_len are left unchanged.
    if (position >= last) {
      /*
      ---------------------------------------------------------------
      -- We were unable to find a byte in text that was not a      --
      -- delimiter so we blank "token" and return.                 --
      ---------------------------------------------------------------
      */ 
      byte dataValue[] = new byte[token.getLengthInBytes()];
      byte fillerValue[] = token.getFillerBytes();
      if (token.isDoubleByte()) {
        for (int i = 0; i < dataValue.length; i+=2) {
          dataValue[i] = fillerValue[0];
          dataValue[i+1] = fillerValue[1];
        }
      }
      else {
        byte fillerByte = fillerValue[0];
        for (int i = 0; i < dataValue.length; i++) {
          dataValue[i] = fillerByte;
        }
      }

      // The returned code is 0 here, and the caller detects the end of tokens by that value.
      token.setElementFromBytes(tokenIndex,dataValue,0);
      returnedCode.assign(returnedCodeIndex,TOKEN_NOT_FOUND);
    } // end of no token found
    else {
      
      /*
      ---------------------------------------------------------
      -- We have our anchor that is the starting point from  --
      -- where we will copy into dataValue.                  --
      ---------------------------------------------------------
      */

      int start_position = position; // save pointer to first non-delim
                           // EVEN for double byte 
      position++; // on to the next one since we know one was there
      
      /*
      ---------------------------------------------------------
      -- Search for terminating delimiter. Could be single or --
      -- multi bytes. If both text and delims are double byte --
      -- the search moves past the second byte of the first   --
      -- double byte and then steps by double bytes.          --
      ---------------------------------------------------------
      */

      if (delimitersIsDoubleByte) {
        if (textIsDoubleByte) {
          // For double-byte text, the second byte of the first character is skipped too, so later
          // steps stay aligned on character boundaries.
          position++; // ok to increment byte 2 since non-delimiter
          for (; position < last; position+=2) {
            if (indexOf(textValue,position, delimiterValue) >-1) break;
          }
        }
        else {
          // text is single byte, but delims are double byte
          for (; position != last; position++) {
            if (indexOf(textValue,position,delimiterValue) >-1) {
              break;
            }
          }
        }
      }
      else {
        for (; position != last;position++) {
          if (indexOf(textValue[position],delimiterValue)>-1) break;
        }
      } 

      // A fresh array sized to token is used, so none of the token's earlier contents are kept.
      byte dataValue[] = new byte[token.getLengthInBytes()];
      int termination = position;
      // terminationLength is the full token length in text. reps is that length capped by token's
      // size. For example, a 12-byte token copied into an 8-byte item gives reps=8, and the result
      // becomes TRUNCATION.
      int terminationLength = termination-start_position;
      int reps = Math.min(textValue.length-start_position,
                          Math.min(terminationLength,dataValue.length));

      copyToToken_count = reps;

      // copy reps bytes of the token, padding with token's filler
      
      VGJString.copyAndPadString(dataValue,0,
                                 textValue,start_position,
                                 token.getFillerBytes(),reps);

      token.setElementFromBytes(tokenIndex,dataValue,0);

      /* position now points on the terminating byte; as a 1-based
      -- value, position+1 is the new start for the next EZESTOKN call.
      */

      try {
        // The new start is the 1-based position of the terminating delimiter, or last+1 when the
        // token runs to the end of the range. text_len gets the count of bytes left from that
        // point. For example, with last=10 and position=6, the next call starts at 7 with a length
        // of 4.
        substringStrBeg.assign(substringStrBegIndex, position+1);
        text_len.assign(text_lenIndex, last-position);
      }
      catch(VGJUserOverflowException e) {}

      // The returned code is the token length only when the whole token fit. Otherwise it is
      // TRUNCATION, which is -1.
      if (reps == terminationLength) {
        returnedCode.assign(returnedCodeIndex,copyToToken_count);
      } 
      else {
        returnedCode.assign(returnedCodeIndex,TRUNCATION);
      }
    }
 
    finishWithoutError(app);
    traceReturn(app.getRunUnit().getTrace(),"EZESTOKN");  
  }

   /**
    *<p>Returns the length of data without its trailing filler or null
    * bytes (or double bytes, when the filler is two bytes long).
    *@param data byte array that could be DBCS or SBCS
    *@param defaultByte the filler, one byte for SBCS or two bytes for DBCS
    *@return the length of data
    */
   public static int ezeStringLength(byte[] data, byte[] defaultByte) {
      // The result counts trailing filler and NULL_TERMINATOR bytes as absent. A value made
      // entirely of them returns 0, and an empty array returns 0.
      int i=data.length-1;
      if(defaultByte.length == 1) {
         byte b = defaultByte[0];
         while(i>=0 && (data[i]==b || data[i]==NULL_TERMINATOR)) {
            i--;
         }
      }
      else {
         // A two-byte filler makes the scan step back in pairs, but only while i>0, so a single
         // leading byte is never examined on its own. For example, with a filler of {0x40,0x40}
         // and data {0x41,0x42,0x40,0x40,0,0}, the scan drops the 0,0 pair and the filler pair and
         // returns 2. A pair that mixes one null byte with one filler byte stops the scan.
         while (i>0 && ((data[i-1]==defaultByte[0] && 
                         data[i]==defaultByte[1]) ||
                         (data[i-1]== NULL_TERMINATOR && 
                          data[i] == NULL_TERMINATOR))) {
                //preceding 2 bytes are both dbcs or both binary zeros   
            i-=2;
         }
      }
      return i+1;
   }

   /**
    * For char arrays, trailing filler characters and '\0' are treated as absent. A value made
    * entirely of them returns 0.
    */
   public static int ezeStringLength(char[] data, char defaultCharacter) {
     int i = data.length-1;
     while(i>=0&&(data[i]==defaultCharacter||data[i]=='\0')) {
       i--;
     }
     return i+1;
   }

   /**
    * finishWithError sets up the EZERT8 attribute and throws an
    * exception if EZEREPLY is not true.
    */
   private static void finishWithError(VGJApp app, String errorValue,
                                    String msgCode, String functionName)
       throws VGJEZEException {
     // With EZEREPLY on, the error code is stored in EZERT8 and the caller returns normally, so
     // every error path must return right after calling this. Otherwise an exception carrying the
     // message code and function name is thrown.
     if (app.EZEREPLYIsTrue()) {
       try {
         app.EZERT8.assign(0,errorValue);
       }
       catch (VGJInvalidIndexException ie) {}
       catch (VGJResourceAccessException re) {}
       return;
     }
     else {
       throw new VGJEZEException(app,msgCode,new Object[]{functionName});
     }
   }

   /**
    * finishWithoutError sets up the EZERT8 attribute for successful
    * conditions.
    */
   private static void finishWithoutError(VGJApp app) {
       // EZERT8 is reset to all zeros only when EZEREPLY is on. Otherwise it is left as it was.
       if (app.EZEREPLYIsTrue()) {
          try {
             app.EZERT8.assign(0,"00000000");  //Zero indicates no problem.
          }
          catch (VGJInvalidIndexException ie) {}
          catch (VGJResourceAccessException re) {}
       }
   }

   /**
    *<p>Look for the pair of consecutive bytes b[offset], b[offset+1]
    * in data.
    *@param b which has the bytes that are searched for
    *@param offset of the byte pair in b
    *@param data that is searched
    *@return index of where the pair lies in data, or -1 if not found
    */
   private static int indexOf(byte[] b, int offset, byte[] data) {
      // The pair may start at any offset in data, including odd offsets. Data shorter than two
      // bytes never matches.
      for (int i = 0; i < data.length-1; i++) {
         if(data[i] == b[offset] && data[i+1]==b[offset+1]) {
            return i;
         }
      }
      return -1;
   }

   /**
    *<p>Find the first occurrence of the first len bytes of str within
    * subLen bytes of findMe starting at subMe.
    *@param str bytes that are looked for in findMe
    *@param len number of bytes of str to match
    *@param findMe byte array that is searched for a pattern of str
    *@param subMe index in findMe where the search begins
    *@param subLen how far into findMe we can look for str
    *@return index in findMe where str was found, or -1
    */
   private static int indexOf(byte[] str, int len, byte[] findMe,
                           int subMe, int subLen) {
      // max is the last start index at which a match of len bytes still ends inside the window.
      // For example, with subMe=2, subLen=6 and len=3, the window covers indices 2..7 and max=5.
      // It is also capped at findMe.length-1, which keeps i inside the array.
      int max = Math.min(subMe+subLen-len,findMe.length-1);
      // A negative max, or a max before subMe, means the pattern is longer than the window, so no
      // scan is done. This also covers a window of length zero.
      if(max<0 || max<subMe) return -1;
      byte firstByte = str[0];
      // Only the first byte is compared before the inner loop, and a mismatch inside the inner
      // loop restarts the outer loop at the next i. The result is the leftmost match, not the
      // longest one.
      loop1: for (int i=subMe; i<=max; i++) {
         if (findMe[i] == firstByte) {
            for (int j=1; j<len; j++) {
               if (findMe[i+j] != str[j]) {
                  continue loop1;
               }
            }//found a match; str is contained in findMe at i
            return i;
         }
      }
      return -1;
   }

   /**
    *<p>Look for the byte b in the given data (the delimiter array).
    *@param b byte that is searched for in data
    *@param data where b is to be found
    *@return the index that points to the found existence of b in data
    *        or -1 if not found
    */
   private static int indexOf(byte b, byte[] data) {
      // This returns the first matching delimiter index. Callers only test it against -1.
      for (int i = 0; i < data.length; i++) {
         if(data[i] == b){
            return i;
         }
      }
      return -1;
   }

   /**
    *<p>Writes the entry into funcName to the trace.
    */
   private static void traceCall(VGJTrace t, String funcName) {
     // Trace lines are written only when trace level 4 is on. Entry and return are marked with
     // opposite arrows.
     if (t.traceIsOn(VGJTrace.EZESTR_TRACE)) {
       t.put("   ==> "+funcName);
     }
   }

   /**
    *<p>Writes the return from funcName to the trace.
    */
   private static void traceReturn(VGJTrace t, String funcName) {
     if (t.traceIsOn(VGJTrace.EZESTR_TRACE)) {
       t.put("   <== "+funcName);
     }
   }

}
