package com.ibm.vgj.wgs;

import java.io.UnsupportedEncodingException;

/**
  Storage class for character data.<p>
**/

public class VGJCha extends VGJChaItem {
  
  /**
    Version constant, of the form "N.N".
  **/
  public static final String VERSION = "4.5";
  
  /**
    Copyright constant.
  **/
  public static final String COPYRIGHT = "(C) Copyright Sample Holdings 1999, 2000";
  
  /**
    Constructor. <code>iLength</code> is based on SBCS characters.
    
    @param iName The compile-time name of the field.
    
    @param iApp The running application.
    
    @param iParent The parent container of this field, or null
      if this is a simple (non-compound, non-occurs) top-level field.
      
    @param iLevel The level of this item, which may be used to set up the
      object hierarchy.
      
    @param iOccurs The number of occurrences.
    
    @param iOccursOffset The size of each standalone occurrence.
    
    @param iPhysicalOffset The offset of the field occurrence from parent's
      physical start address.
      
    @param iLogicalOffset The offset of the field occurrence from parent's
      logical start address.
      
    @param iLength The length in bytes of a field occurrence.
  **/
  public VGJCha(
         String iName,
         VGJApp iApp,
         VGJItemContainer iParent,
         int iLevel, 
         int iOccurs,
         int iOccursOffset,
         int iPhysicalOffset,
         int iLogicalOffset, 
         int iLength  )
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
         iLength  );
  }
  
  
  public void assign(int indx, VGJCha source, int sourceIndx)
    throws VGJInvalidIndexException, VGJResourceAccessException
  {
    checkIndex(indx);
    source.checkIndex(sourceIndx);
    setData(indx,source.getData(sourceIndx));
  }
  
  
  public void assign(int indx, VGJHex source, int sourceIndx)
    throws VGJInvalidIndexException, VGJResourceAccessException
  {
    checkIndex(indx);
    source.checkIndex(sourceIndx);
    byte[] sourceBytes = 
      VGJHex.hexBytesToSbcsBytes(source.getData(sourceIndx));
    int destLen = getLength();
    // Shorter converted data is padded to this field's length with the zero character byte; data
    // of equal or greater length is passed on as it is.
    if (sourceBytes.length < destLen)  {
      // Pad with SBCS zeros
      byte[] tempBytes = new byte[destLen];
      System.arraycopy(sourceBytes,0,tempBytes,0,sourceBytes.length);
      for (int ii=sourceBytes.length; ii<destLen; ii++)  {
        tempBytes[ii]=ZERO_CHAR_BYTE;
      }
      sourceBytes=tempBytes;
    }
    
    setData(indx,sourceBytes);

  }
  
  public void assign(int indx, VGJMix source, int sourceIndx)
    throws VGJInvalidIndexException, VGJResourceAccessException
  {
    checkIndex(indx);
    source.checkIndex(sourceIndx);
    setData(indx,source.getData(sourceIndx));
  }
  
  public void assign(int indx, VGJNumInt source, int sourceIndx)
    throws VGJInvalidIndexException, VGJResourceAccessException
  {
    checkIndex(indx);
    source.checkIndex(sourceIndx);
    setData(indx,source.toByteArray(sourceIndx));
  }
  
    
  @Override
  public void assign(int indx, String source)
    throws VGJInvalidIndexException, VGJResourceAccessException
  {
    checkIndex(indx);
    // The override encoding name is trimmed before use; if it is not supported, the string is
    // encoded with the platform default instead.
    if (OVERRIDE_ENCODING != null) {
      try  {
        setData(indx,source.getBytes(OVERRIDE_ENCODING.trim()));
        return;
      } catch (UnsupportedEncodingException uce)  {}
    }
    setData(indx,source.getBytes());
  }


  public int compareTo(int indx, VGJCha other, int otherIndx)
    throws VGJInvalidIndexException,
           VGJResourceAccessException 
  {
    checkIndex(indx);
    other.checkIndex(otherIndx);
    
    byte[] thisData = getData(indx);
    byte[] otherData = other.getData(otherIndx);
    
    // Both fields are compared with the blank byte given as the fill value.
    return VGJUtil.compareByteArrays(thisData,otherData,BLANK_CHAR_BYTE);
  }

  /**
   * The extra int is ignored, and the call behaves like the overload without it.
   */
  public int compareTo(int indx, VGJCha other, int otherIndx,
                       int DUMMY)
    throws VGJInvalidIndexException,
           VGJResourceAccessException 
  {
      return compareTo(indx,other,otherIndx);
  }

  public int compareTo(int indx, VGJHex other, int otherIndx)
    throws VGJInvalidIndexException,
           VGJItemCompareException,
           VGJResourceAccessException 
  {
    // The hex item does the comparison, and the sign is flipped so the result reads from this
    // item's side.
    return -(other.compareTo(otherIndx,this,indx));
  }


  public int compareTo(int indx, VGJHex other, int otherIndx,
                       int DUMMY)
    throws VGJInvalidIndexException,
           VGJItemCompareException,
           VGJResourceAccessException 
  {
      return compareTo(indx,other,otherIndx);
  }


  public int compareTo(int indx, VGJMix other, int otherIndx)
    throws VGJInvalidIndexException,
           VGJResourceAccessException 
  {
    checkIndex(indx);
    other.checkIndex(otherIndx);
    
    char[] thisData = getCharacters(indx); 
    char[] otherData = other.getCharacters(otherIndx); 
    
    return VGJUtil.compareCharArrays(thisData,otherData,' ');
  }

  public int compareTo(int indx, VGJMix other, int otherIndx,
                       int DUMMY)
    throws VGJInvalidIndexException,
           VGJResourceAccessException 
  {
      return compareTo(indx,other,otherIndx);
  }


  public int compareTo(int indx, VGJNumInt other, int otherIndx,
                       int compType)
    throws VGJInvalidIndexException,
           VGJResourceAccessException 
  {
    
    // When this item is not a valid number, the result depends only on compType: 1, 3 and 5 give
    // 1, 2 gives 0, and every other value gives -1.
    if (!isValidNumeric(indx)) {
      switch(compType) {
      case 1:
      case 3:
      case 5:
        return 1;
      case 2:
        return 0;
      default:
        return -1;
      }
    }
    
    // A valid number is compared as raw bytes against the numeric item's byte form, with no blank
    // fill value passed.
    return VGJUtil.compareByteArrays(getData(indx),
                                     other.toByteArray(otherIndx));
  }
  
    
  @Override
  public int compareTo(int indx, String other)
    throws VGJInvalidIndexException, VGJResourceAccessException
  {
    checkIndex(indx);
    
    byte[] thisData = getData(indx);
    byte[] otherData;
    
    if (OVERRIDE_ENCODING != null) {
      try {
        otherData = other.getBytes(OVERRIDE_ENCODING.trim());
        return VGJUtil.compareByteArrays(thisData,otherData,BLANK_CHAR_BYTE);
      }
      catch (UnsupportedEncodingException uce)  {}
    }
    otherData = other.getBytes();
    
    return VGJUtil.compareByteArrays(thisData,otherData,BLANK_CHAR_BYTE);
  }


  public boolean contains(int indx, long other, int DUMMY)
    throws VGJInvalidIndexException,
           VGJResourceAccessException 
  {
      // The long is searched for as its decimal text, so -42 is looked up as "-42".
      return contains(indx,Long.toString(other));
  }


  public boolean contains(int indx, VGJCha other, int otherIndx)
     throws VGJInvalidIndexException,
            VGJResourceAccessException 
  {
    checkIndex(indx);
    other.checkIndex(otherIndx);
    
    byte[] otherData = other.getData(otherIndx);
    
    try {
      VGJApp app = getApp();
      int occurs = getOccurs();
      byte[] thisData;
      // The search starts at occurrence indx, not 0, and runs to the last occurrence. On a match
      // EZETST receives the 1-based position, so a match at index 2 stores 3.
      for (int ii=indx; ii<occurs; ii++)  {
        thisData = getData(ii);
        if (VGJUtil.compareByteArrays(otherData,thisData,BLANK_CHAR_BYTE)
            == 0)  {
          // Set y offset appropriately then set return val to true
          app.EZETST.assign(0,ii+1);
          return true;
        }
      }
      // Set return val to false
      app.EZETST.assign(0,0L);
      return false;
    } catch (VGJUserOverflowException uoe)  {/* should never happen */}
    // This point is reached only if setting EZETST throws an overflow.
    return false;
  }


  public boolean contains(int indx, VGJHex other, int otherIndx)
     throws VGJInvalidIndexException,
            VGJItemCompareException,
            VGJResourceAccessException 
  {
    try {
      VGJApp app = getApp();
      int occurs = getOccurs();
      for (int ii=indx; ii<occurs; ii++)  {
        if (other.compareTo(otherIndx,this,ii) == 0)  {
          // Set y offset appropriately then set return val to true
          app.EZETST.assign(0,ii+1);
          return true;
        }
      }
      // Set return val to false
      app.EZETST.assign(0,0L);
      return false;
    } catch (VGJUserOverflowException uoe)  {/* should never happen */}
    return false;
  }


  public boolean contains(int indx, VGJMix other, int otherIndx)
     throws VGJInvalidIndexException,
            VGJResourceAccessException 
  {
    checkIndex(indx);
    other.checkIndex(otherIndx);
    
    char[] otherData = other.getCharacters(otherIndx);
    
    try {
      VGJApp app = getApp();
      int occurs = getOccurs();
      char[] thisData;
      for (int ii=indx; ii<occurs; ii++)  {
        thisData = getCharacters(ii);
        if (VGJUtil.compareCharArrays(otherData,thisData,' ') == 0)  {
          // Set y offset appropriately then set return val to true
          app.EZETST.assign(0,ii+1);
          return true;
        }
      }
      // Set return val to false
      app.EZETST.assign(0,0L);
      return false;
    } catch (VGJUserOverflowException uoe)  {/* should never happen */}
    return false;
  }


  public boolean contains(int indx, VGJNumInt other, int otherIndx)
     throws VGJInvalidIndexException,
            VGJResourceAccessException 
  {
    try {
      VGJApp app = getApp();
      int occurs = getOccurs();
      for (int ii=indx; ii<occurs; ii++)  {
        // Each occurrence is compared by the numeric item with comparison type 1.
        if (other.compareTo(otherIndx,this,ii,1) == 0)  {
          // Set y offset appropriately then set return val to true
          app.EZETST.assign(0,ii+1);
          return true;
        }
      }
      // Set return val to false
      app.EZETST.assign(0,0L);
      return false;
    } catch (VGJUserOverflowException uoe)  {/* should never happen */}
    return false;
  }

    
  @Override
  public boolean contains(int indx, String other)
     throws VGJInvalidIndexException, VGJResourceAccessException
  {
    checkIndex(indx);
    
    byte[] otherData;
    
    if (OVERRIDE_ENCODING != null) {
      try  {
        otherData = other.getBytes(OVERRIDE_ENCODING.trim());
      } catch (UnsupportedEncodingException uce)  {
        // An unsupported override encoding falls back to the platform default, as the assign and
        // compareTo methods with a String argument do.
        otherData = other.getBytes();
      }
    }
    else  {
      otherData = other.getBytes();
    }
    try {
      VGJApp app = getApp();
      int occurs = getOccurs();
      byte[] thisData;
      for (int ii=indx; ii<occurs; ii++)  {
        thisData = getData(ii);
        if (VGJUtil.compareByteArrays(otherData,thisData,BLANK_CHAR_BYTE)
                                                                        == 0)  {
          // Set y offset appropriately then set return val to true
          app.EZETST.assign(0,ii+1);
          return true;
        }
      }
      // Set return val to false
      app.EZETST.assign(0,0L);
      return false;
    } catch (VGJUserOverflowException uoe)  {/* should never happen */}
    return false;
  }


  @Override
  public byte getCSOType()
  {
    return 2;
  }

  
  @Override
  public int getLengthInBytes()
  {
    // The length is counted in SBCS bytes, one byte per character, so it equals the byte length.
    return getLength();
  }



  
  @Override
  public int getType()
  {
    return 1;
  }


  /**
    Helper method to return the expansion factor for unicode, which
    corresponds to two bytes per character.
  **/

  @Override
  protected int getUnicodeExpansionFactor() {
    return 2;
  }
    
  
  public boolean isBlank(int indx)
    throws VGJInvalidIndexException,
           VGJResourceAccessException 
  {
    checkIndex(indx);
    
    byte[] bytes = getData(indx);
    byte blank = VGJChaItem.BLANK_CHAR_BYTE;
    
    // Zero-length data counts as blank.
    for (int ii=0; ii<bytes.length; ii++)  {
      if (bytes[ii] != blank)  {
        return false;
      }
    }
    return true;
  }



  public boolean isNumeric(int indx)
    throws VGJInvalidIndexException,
           VGJResourceAccessException 
  {
    checkIndex(indx);

    // Every byte must be a digit in the platform's character set
    
    if (IS_ASCII)  {
      byte[] bytes = getData(indx);
      for (int ii=0; ii<bytes.length; ii++)  {
        // Zero-length data counts as numeric; blanks, signs and decimal symbols do not.
        if (!isASCIIDigit(bytes[ii]))  {
          return false;
        }
      }
      return true;
    }
    else  {
      byte[] bytes = getData(indx);
      for (int ii=0; ii<bytes.length; ii++)  {
        if (!isEBCDICDigit(bytes[ii]))  {
          return false;
        }
      }
      return true;
    }
  }




  public boolean isValidNumeric(int indx)
    throws VGJInvalidIndexException,
           VGJResourceAccessException
  {
    checkIndex(indx);

    VGJLocalizedText lt 
      = getApp().getRunUnit().getLocalizedText();
    // The decimal symbol comes from the run unit's localized text, so whether "1,5" is valid
    // depends on that setting.
    char decimalSymbol = lt.getDecimalSymbol();
  
    return isValidNumeric(toString(indx), decimalSymbol);
  }


  /**
   * Accepts blanks, an optional '+' or '-', digits, at most one decimal symbol, more digits and
   * trailing blanks, and needs at least one digit. "  -12.5 " is valid; "-", ".", "1 2", "1.2.3"
   * and "- 5" are not.
   */
  static boolean isValidNumeric(
		                String str,
						char decimalSymbol)  {
    int i = 0;
    boolean digitFound = false;
	char[] strChars = str.toCharArray();
	int strLen = strChars.length;
	
	// Skip leading blanks
	while (i<strLen)  {
	   if (strChars[i]==' ')  {
	      i++;
	   }
	   else {
	      break;
	   }
	}
	// An empty string or one made only of blanks is not numeric.
	if (i==strLen) {
	   // Must be blank
	   return false;
	}
	
	// Now look for sign
	if (strChars[i]=='+' || strChars[i]=='-')  {
	  i++;
	}
	
	// Skip digits
	while (i<strLen)  {
	   if (VGJUtil.isSBCSDigit(strChars[i]))  {
	      digitFound = true;
		  i++;
	   }
	   else {
	      break;
	   }
	}
	if (i==strLen) {
	   // Integer digits only
	   return digitFound;
	}
	
	// Skip the decimal symbol
    if (strChars[i]==decimalSymbol)  {
      i++;
    }
	
	// Skip digits
	while (i<strLen)  {
	   if (VGJUtil.isSBCSDigit(strChars[i]))  {
	      digitFound = true;
		  i++;
	   }
	   else {
	      break;
	   }
	}
	if (i==strLen) {
	   // Ends after the fraction digits
	   return digitFound;
	}
	
	// Skip trailing blanks
	while (i<strLen)  {
	   if (strChars[i]==' ')  {
	      i++;
	   }
	   else {
	      break;
	   }
	}
	// Any character after the trailing blanks, as in "1 2", makes the value invalid.
	if (i==strLen) {
	  // Only trailing blanks
	  return digitFound;
	}
	else {
	   return false;
	}
  }
  


  /**
    Returns the long value of this item. The value is
    truncated if necessary.
    
    @param indx The entry number.
   
    @exception VGJConversionException If data type not numeric.
   
    @exception VGJResourceAccessException If non-string data cannot
      be accessed, or accessed data does not conform to Java invariant.
  **/
    
  @Override
  public long longValue(int indx)
    throws VGJConversionException,
           VGJInvalidIndexException,
           VGJResourceAccessException
  {
    // Any 18-digit value fits in a long, whose maximum has 19 digits, so the parse cannot overflow
    // at this limit.
    return longValue(indx,18);
  }
  
  
  /**
    Helper method to limit the value to requested maximum number of
    incoming digits.
  **/
  
  public long longValue(int indx, int maxDigits)
    throws VGJConversionException,
           VGJInvalidIndexException,
           VGJResourceAccessException
  {
    checkIndex(indx);
    
    try {
      VGJLocalizedText lt 
        = getApp().getRunUnit().getLocalizedText();
      char decimalSymbol = lt.getDecimalSymbol();
      
      return longValue(toString(indx),maxDigits,decimalSymbol);
    } catch (NumberFormatException nfe)  {
      // A malformed value is reported as a conversion error with message VGJ0117E, naming this
      // item's qualified name.
      throw new VGJConversionException(this,"VGJ0117E",
                                       new Object[] {getQualifiedName()});
    }
  }
  static long longValue(String str,
                               int maxDigits,
                               char decimalSymbol) 
    throws NumberFormatException {
	
    // Validation must come first: the steps below assume optional blanks, an optional sign,
    // digits, at most one decimal symbol and then blanks, with at least one digit somewhere.
    if (!isValidNumeric(str, decimalSymbol))  {
	  throw new NumberFormatException("Can't convert " + str + " to a long");
	}
	
	// Validation accepted only spaces around the number, so after trimming the first character is
	// a sign, a digit or the decimal symbol, and charAt(0) has a character to read.
	str = str.trim();
	
	// Check sign
	boolean neg = false;
	char signChar = str.charAt(0);
	if (signChar == '+')  {
	  str = str.substring(1);
	}
	else  if (str.charAt(0) == '-')  {
	   neg = true;
	   str = str.substring(1);
	}
	
	// Cut off decimal places
	int dpIndx = str.indexOf(decimalSymbol);
	if (dpIndx != -1)  {
	  // Fraction digits are dropped, not rounded, so the result moves toward zero: "-12.75"
	  // becomes "-12" and yields -12.
	  str = str.substring(0,dpIndx);
	}
	int len = str.length();
	// Input such as ".5" or "-.5" has no digits before the decimal symbol, so the value is 0.
	if (len == 0)  {
	  // Only dec point
	  return 0;
	}
	if (len > maxDigits)  {
	  // Only the low-order maxDigits digits are kept and the higher ones are dropped without
	  // error: "1234567" with maxDigits 4 gives 4567.
	  str = str.substring(len - maxDigits, len);
	}
	if (neg)  {
	  str = "-" + str;
	}
	
	return Long.parseLong(str);
  }
  
  
}
