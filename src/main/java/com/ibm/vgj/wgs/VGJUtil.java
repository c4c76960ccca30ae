package com.ibm.vgj.wgs;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * Utilities for VGJ.
 */
public final class VGJUtil {

  public static final String COPYRIGHT = "(C) Copyright Acme Software 1999, 2005";

  public static final String VERSION = "4.5";

  // Mask to mask off lower byte.
  public static final int UNSIGNED_BYTE_MASK = 0x000000FF;
  public static final long LONG_UNSIGNED_BYTE_MASK = (long)UNSIGNED_BYTE_MASK;

  /**
   * VisualGen record Working Storage, program workarea communications, package prefix.
   */
  public static final String WS_RECORD_PREFIX = "VGWkg";

  /**
   * VisualGen record Table prototype, package prefix value.
   */
  public static final String TABLE_DEFN_PREFIX = "VGTbl";

  /**
   * VisualGen record Table content, package prefix value.
   */
  public static final String TABLE_CONTENT_PREFIX = "VGData";

  /**
   * VisualGen record SQL content, package prefix value.
   */
  public static final String SQL_RECORD_PREFIX = "VGSql";

  /**
   * VisualGen record file, package prefix value.
   */
  public static final String FILE_RECORD_PREFIX = "VGFile";

  /**
   * VisualGen GUI application, package prefix value.
   */
  public static final String GUI_APP_PREFIX = "VGGui";

  public static final String PGM_TAB = " ";
  public static final String FUNC_TAB = "   ";

  private static GregorianCalendar gregorianCalendar;

  /**
   * Class is not to be instantiated; all methods are static.
   */
  private VGJUtil() {
  }

  /**
   * Constructs a message string from the specified message text and
   * substitution values.
   *
   * @param ru the run unit supplying the message text.
   * @param msgID is a String, the message id of the message text to use.
   * The message text is identified by this ID in the specified message file.
   * @param subs is an array of Objects, the values to be substituted into the
   * message text.
   * @return a formatted message string.
   */
  public static String buildMessage(VGJRunUnit ru, String msgID, Object[] subs) {

    String msgTxt = null;
    String actID = msgID;

    // Replace null substitution values with empty strings.
    if (subs.length > 0) {
      // Null inserts become empty strings here, so the later toString calls on subs never meet
      // null; the caller's array is changed in place.
      for (int i = 0; i < subs.length; i++) {
        if (subs[i] == null)
          subs[i] = "";
      }
    }

    try {
      msgTxt = ru.getRTMessage(msgID, subs);
    } catch (MissingResourceException mrEx) {
      // A key is reported when the bundle was found but the message was not.
      if (mrEx.getKey() != null && !mrEx.getKey().equals("")) {
        try { // Try current run time locale.
          Object[] ins = { msgID, VGJMessage.getMessageBundleName(ru) };
          msgTxt = ru.getRTMessage("VGJ0002E", ins);
          actID = "VGJ0002E";
        } catch (MissingResourceException mrEx1) {
          // The missing key message itself could not be found.
          msgTxt =
            VGJMessage.getMissingKeyFatalErr(msgID, mrEx1.getClassName());
          // If the fallback message is also missing, a fixed fatal text is used, reported under
          // VGJ9901E.
          actID = "VGJ9901E";
        }
      } else {
        // We couldn't load the ResourceBundle, this error is captured here.
        msgTxt = VGJMessage.getBundleLoadFatalErr(msgID);
        // With no key the bundle itself failed to load, reported under VGJ9900E.
        actID = "VGJ9900E";
      }

      // Append the inserts so the substitution values are not lost.
      if (subs.length > 0) {
        String inserts = "";
        for (int i = 0; i < subs.length; i++) {
          // The inserts are added as plain text so their values still show when no message
          // template was found.
          inserts += " INSERT " + i + ": " + subs[i].toString();
        }
        msgTxt += " " + inserts;
      }
    }
    // The result always begins with the ID actually used, which may differ from msgID after a
    // fallback.
    return actID + " " + msgTxt;
  }

  /**
   * Converts a char to the first byte of its encoding in the platform's
   * default character set.
   */
  public static byte charToNativeByte(char c) {
    // Only the first byte of the platform default encoding is returned, so for a multi-byte
    // character the rest is dropped.
    return String.valueOf(c).getBytes()[0];
  }

  /**
   * Compares the value of a String to the value of an element
   * from a VGJChaItem array.
   *
   * @param value String.
   * @param item VGJChaItem object.
   * @param itemIndex int, element index within item to compare.
   * @exception VGJInvalidIndexException if index is out-of-bounds.
   * @exception VGJResourceAccessException if database or file access exception.
   * @return zero if equal, positive if value compares greater than item's element,
   *         negative if value compares less than item's element.
   */
  public static int compare(String value, VGJChaItem item, int itemIndex, int DUMMY)
    throws VGJInvalidIndexException, VGJItemCompareException, VGJResourceAccessException
  {
    // The sign is flipped because item.compareTo compares the item with value, while this method
    // promises value compared with the item.
    return -item.compareTo(itemIndex, value);
  }

  /**
   * Compares a value to a VGJNumInt element, using the specified comparison
   * type.  Invalid cases vary, depending on the comparison type.
   * 
   * @param value String to compare.
   * @param num VGJNumInt to compare.
   * @param itemIndex Index of element to compare.
   * @param compType Comparison type.
   * @return Comparison result
   * @throws VGJInvalidIndexException
   * @throws VGJResourceAccessException 
   */
  public static int compare(String value, VGJNumInt num, int itemIndex, int compType)
    throws VGJInvalidIndexException, VGJResourceAccessException {

    char decimalSymbol = 
    	num.getApp().getRunUnit().getLocalizedText().getDecimalSymbol();

    // A non-numeric value gives a fixed result chosen by compType rather than a real comparison: 1
    // for types 1, 3 and 5, 0 for type 2, and -1 otherwise.
    if (!VGJCha.isValidNumeric(value, decimalSymbol)) {
      switch (compType) {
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

    return -num.compareTo(
      itemIndex,
      value,
      compType);

  }

  /**
   * Compares byte arrays to one another, using blanks to fill in if
   * the array lengths are different.
   * This method is used for comparing strings. A sign/number would compare
   * less than blanks, so this method should not be used if one or both of
   * the compared byte arrays contains a sign/number.
   *
   * @param data1 bytes to be compared.
   * @param data2 bytes to be compared.
   * @return zero if equal, positive if data1 compares greater than data2,
   *         negative if data1 compares less than data2.
   */
  public static int compareByteArrays(byte[] data1, byte[] data2) {
    return compareByteArrays(data1, data2, VGJChaItem.BLANK_CHAR_BYTE);
  }

  /**
   * Compares byte arrays to one another, using a filler value to fill in if
   * the array lengths are different.
   * This method is used when comparing doubleByte
   * strings, where the filler value is usually two-bytes
   * and may be doubleByte blanks if the string is not strong
   * typed. If the filler has a single element this behaves
   * just like the single-byte filler version.
   * @param data1 bytes to be compared.
   * @param data2 bytes to be compared.
   * @param filler one- or two-byte element for filling in data1 or data2 if
   *               their lengths differ.
   * @return zero if equal, positive if data1 compares greater than data2,
   *         negative if data1 compares less than data2.
   */
  public static int compareByteArrays(byte[] data1, byte[] data2, byte[] filler) {
    int byteCompare;

    // Compare up the first array by byte.
    int firstArrayLimit = Math.min(data1.length, data2.length);
    for (int i = 0; i < firstArrayLimit; i++) {
      // Bytes are masked to 0 to 255 before subtracting, so 0x80 orders above 0x7F rather than as
      // a negative value.
      byteCompare = (data1[i] & UNSIGNED_BYTE_MASK) - (data2[i] & UNSIGNED_BYTE_MASK);
      if (byteCompare != 0) {
        return byteCompare;
      }
    }

    // The first arrayLimit bytes compare equal to one another,
    // So check the remaining bytes...

    // If shortest array was fully compared above...
    // The longer array is equal if the remainder is entirely blank.
    byte[] longer;
    byte[] shorter;
    if (data1.length > data2.length) {
      longer = data1;
      shorter = data2;
    } else if (data1.length < data2.length) {
      longer = data2;
      shorter = data1;
    } else {
      return 0; // Arrays were entirely equal...
    }

    // A one-byte filler pads every byte position past the shorter array.
    if (filler.length == 1) {
      byte fillerByte = filler[0];
      for (int i = shorter.length; i < longer.length; i++) {
        if (longer[i] != fillerByte) {
          // The sign follows which argument is longer, so the result still means data1 compared
          // with data2.
          return (longer == data1)
            ? ((longer[i] & UNSIGNED_BYTE_MASK) - (fillerByte & UNSIGNED_BYTE_MASK))
            : ((fillerByte & UNSIGNED_BYTE_MASK) - (longer[i] & UNSIGNED_BYTE_MASK));
        }
      }
      return 0;
    }

    int i = shorter.length;
    // A two-byte filler is matched in pairs starting at shorter.length, so padding lines up with
    // the filler only when the shorter length is even.
    for (; i < (longer.length - 1); i=i+2) {
      // If two are not equal...
      if (longer[i] != filler[0]) {
        return (longer == data1)
          ? ((longer[i] & UNSIGNED_BYTE_MASK) - (filler[0] & UNSIGNED_BYTE_MASK))
          : ((filler[0] & UNSIGNED_BYTE_MASK) - (longer[i] & UNSIGNED_BYTE_MASK));
      } else {
        if (longer[i + 1] != filler[1]) {
          return (longer == data1)
            ? ((longer[i + 1] & UNSIGNED_BYTE_MASK) - (filler[1] & UNSIGNED_BYTE_MASK))
            : ((filler[1] & UNSIGNED_BYTE_MASK) - (longer[i + 1] & UNSIGNED_BYTE_MASK));
        }
      }
    }
    // We should be one byte from the end now...
    if (i < longer.length) {
      if (longer[i] != filler[0]) {
        return (longer == data1)
          ? ((longer[i] & UNSIGNED_BYTE_MASK) - (filler[0] & UNSIGNED_BYTE_MASK))
          : ((filler[0] & UNSIGNED_BYTE_MASK) - (longer[i] & UNSIGNED_BYTE_MASK));
      } else {
        return 0;
      }
    }
    return 0;
  }

  /**
   * Compares byte arrays to one another, using a filler value to fill in if
   * the array lengths are different.
   *
   * @param data1 bytes to be compared.
   * @param data2 bytes to be compared.
   * @param filler byte element for filling in data1 or data2 if
   *               their lengths differ.
   * @return zero if equal, positive if data1 compares greater than data2,
   *         negative if data1 compares less than data2.
   */
  public static int compareByteArrays(byte[] data1, byte[] data2, byte filler) {

    // Compare up the first array by byte.
    int firstArrayLimit = Math.min(data1.length, data2.length);
    for (int i = 0; i < firstArrayLimit; i++) {
      int byteCompare = (data1[i] & UNSIGNED_BYTE_MASK) - (data2[i] & UNSIGNED_BYTE_MASK);
      if (byteCompare != 0) {
        return byteCompare;
      }
    }

    // The first arrayLimit bytes compare equal to one another,
    // So check the remaining bytes...

    if (data1.length > data2.length) {
      for (int i = data2.length; i < data1.length; i++) {
        if (data1[i] != filler) {
          return (data1[i] & UNSIGNED_BYTE_MASK) - (filler & UNSIGNED_BYTE_MASK);
        }
      }
    } else if (data2.length > data1.length) {
      for (int i = data1.length; i < data2.length; i++) {
        if (data2[i] != filler) {
          return (filler & UNSIGNED_BYTE_MASK) - (data2[i] & UNSIGNED_BYTE_MASK);
        }
      }
    }

    return 0;
  }

  /** Make sure the data bytes are right justfied when compared
   *  the the Sign Leading fillers.
   */
  public static int compareByteArrays(
    byte filler,
    byte[] data1,
    byte[] data2) {

    int data1Index = 0; // index into data1, pad  added
    int data2Index = 0;

    // The longer array's extra leading bytes must all equal the filler, so the data is compared
    // right-aligned; for example with filler '0', "007" equals "7".
    if (data1.length > data2.length) {
      int lengthDiff = data1.length-data2.length;
      for(;data1Index<lengthDiff;data1Index++) {
        if (data1[data1Index] != filler) {
          return (data1[data1Index] & UNSIGNED_BYTE_MASK) - (filler & UNSIGNED_BYTE_MASK);
        }
      }
    } else if (data2.length > data1.length) {
      int lengthDiff = data2.length-data1.length;
      for (;data2Index<lengthDiff;data2Index++) {
        if (data2[data2Index] != filler) {
          return (filler & UNSIGNED_BYTE_MASK) - (data2[data2Index] & UNSIGNED_BYTE_MASK);
        }
      }
    }
    // At this point both indexes have the same number of bytes left, so the loop covers the rest
    // of data1 and data2 together.
    while (data1Index < data1.length) {
      if (data1[data1Index] != data2[data2Index]) {
        return (data1[data1Index] & UNSIGNED_BYTE_MASK) - (data2[data2Index] & UNSIGNED_BYTE_MASK);
      }
      data1Index++;
      data2Index++;
    }
    return 0;
  }

  /**
   * Compares character arrays to one another, using double-byte blanks
   * to fill in if the array lengths are different.
   *
   * @param data1 characters to be compared.
   * @param data2 characters to be compared.
   * @return zero if equal, positive if data1 compares greater than data2,
   *         negative if data1 compares less than data2.
   */
  public static int compareCharArrays(char[] data1, char[] data2) {
    // The default filler is the ideographic space U+3000, not the ASCII space.
    return compareCharArrays(data1, data2, '\u3000');
  }

  /**
   * Compares character arrays to one another, using a filler value to fill in if
   * the array lengths are different.
   *
   * @param data1 characters to be compared.
   * @param data2 characters to be compared.
   * @param filler character for filling in data1 or data2 if
   *               their lengths differ.
   * @return zero if equal, positive if data1 compares greater than data2,
   *         negative if data1 compares less than data2.
   */
  public static int compareCharArrays(char[] data1, char[] data2, char filler) {

    // Compare up the first array by character.
    int firstArrayLimit = Math.min(data1.length, data2.length);
    for (int i = 0; i < firstArrayLimit; i++) {
      if (data1[i] != data2[i]) {
        // Characters are unsigned 16-bit values, so the difference fits in an int and its sign
        // gives the order.
        return data1[i] - data2[i];
      }
    }

    // The first arrayLimit characters compare equal to one another,
    // So check the remaining characters...

    if (data1.length > data2.length) {
      for (int i = data2.length; i < data1.length; i++) {
        if (data1[i] != filler) {
          // Extra characters equal to the filler count as padding; the first one that differs
          // decides the result against the filler.
          return data1[i] - filler;
        }
      }
    } else if (data2.length > data1.length) {
      for (int i = data1.length; i < data2.length; i++) {
        if (data2[i] != filler) {
          return filler - data2[i];
        }
      }
    }

    return 0;
  }

  /**
   * Formats a message string with the specified message text and substitution
   * values.
   *
   * @param msgTxt String, the actual text of the message.
   * @param subs Array of Objects, the values to be substituted into the message text.
   * @param locID Locale Object, the runtime lcoale being used.
   * @return a formatted message String.
   */
  public static String formatMessage(String msgTxt, Object[] subs, Locale locID) {
    MessageFormat fmt = new MessageFormat(msgTxt);
    fmt.setLocale(locID);
    return (fmt.format(subs));
  }

  /**
   * Returns the shared calendar, creating it on first use.
   */
  static public GregorianCalendar getCalendar() {
    // The calendar is created once and shared; there is no locking, so concurrent callers share
    // and reset one instance.
    if (gregorianCalendar == null) {
      gregorianCalendar = new GregorianCalendar();
    }
    return (gregorianCalendar);
  }

  /**
   * Used to obtain the current Date value.
   *
   * @return String containing mm/dd/yyyy date.
   */
  public static String getCurrentDate() {
    // Obtain the calendar object
    GregorianCalendar calendar = getCalendar();

    // Load it with a time stamp
    calendar.setTime(new Date());

    // Get the parts of a date
    int year = calendar.get(Calendar.YEAR);
    // Calendar months start at zero, so 1 is added to give 1 through 12.
    int month = calendar.get(Calendar.MONTH) + 1;
    int day = calendar.get(Calendar.DAY_OF_MONTH);

    String yearString = String.valueOf(year);
    String monthString;
    String dayString;

    if (month < 10)
      monthString = '0' + String.valueOf(month);
    else
      monthString = String.valueOf(month);

    if (day < 10)
      dayString = '0' + String.valueOf(day);
    else
      dayString = String.valueOf(day);

    // The format is mm/dd/yyyy with zero-padded month and day; the year is not padded.
    return (monthString + "/" + dayString + '/' + yearString);
  }

  /**
   * Used to obtain the current Time value.
   *
   * @return String containing hh:mm:ss time.
   */
  public static String getCurrentTime() {
    // Obtain the calendar object
    Calendar calendar = getCalendar();

    // Load it with a time stamp
    calendar.setTime(new Date());

    // Get the parts of a time
    int hour = calendar.get(Calendar.HOUR_OF_DAY);
    int minute = calendar.get(Calendar.MINUTE);
    int second = calendar.get(Calendar.SECOND);

    String hourString = String.valueOf(hour);
    String minuteString;
    String secondString;

    if (hour < 10)
      hourString = "0" + hourString;

    if (minute < 10)
      minuteString = "0" + String.valueOf(minute);
    else
      minuteString = String.valueOf(minute);

    if (second < 10)
      secondString = "0" + String.valueOf(second);
    else
      secondString = String.valueOf(second);

    // Hour comes from HOUR_OF_DAY, so it is 00 through 23, always two digits.
    return (hourString + ':' + minuteString + ':' + secondString);
  }

  /**
   * Returns the package name for the specified class.
   *
   * @param cls The class whose package is to be obtained.
   * @return the name of the java package for the specified class.
   */
  public static String getPackageName(Class cls) {
    // Get fully qualified class name
    String name = cls.getName();

    // Get package name
    int idx = name.lastIndexOf('.');

    // If not found, there is no package name
    if (idx == -1) {
      // A class in the default package has no dot in its name, so null is returned instead of an
      // empty string.
      return null;
    } else {
      // Return package name
      return name.substring(0, idx);
    }
  }

  /**
   * Returns the runtime value of the system property whose name was supplied,
   * or null if it is unset or blank.
   */
  static public String getSystemProperty(String param) {
    String returnedValue = null;
    try {
      returnedValue = System.getProperty(param);
      // A property made only of whitespace is treated as unset and returns null.
      if (returnedValue != null && returnedValue.trim().length() == 0)
        returnedValue = null;
    } catch (Exception e) {
    }
    return returnedValue;
  }

  /**
   * Determines whether a given date time mask is for dates in
   * gregorian format.
   * <p>
   * Assumption may be made that twin bytes do not contain valid
   * useful numerics; i.e., excluding their use.
   *
   * 
   * @param mask the date time mask.
   * @param shortFormat mask length.  "true" means short format,
   *  mm-dd-yy - eight characters; "false" means long format,
   *  mm-dd-yyyy - ten characters.
   *  
   * @return "true" for a gregorian date time mask.
   */
  public static boolean isGregorianDateMask(
    String mask,
    boolean shortFormat)
  {

    int length   = mask.length();

    // Anything other than short format and long format is not valid.
    if ((shortFormat && length != 8)       // short format
      || (shortFormat==false && length != 10)) // long format
      return false;

    boolean seenDay   = false;     
    boolean seenMonth = false;
    boolean seenYear  = false;
    int     numberOfSeparatorsSeen   = 0;
    int     separatorPosition        = -1;

    char[] maskChars = mask.toCharArray();

    // Validate format order... 
    for (int i=0;i<length;i++) {
      switch (maskChars[i]) {
        case 'D':
          // Day and month take two characters each, and the index skips the second; the length
          // checks above restrict the whole mask to 8 or 10 characters.
          if (seenDay || maskChars[i+1] != 'D') // Check for duplicate DayOfMonth
            return false;
          i++;
          seenDay = true;
          break;
        case 'M':
          if (seenMonth || maskChars[i+1] != 'M') // Check for duplicate Month
            return false;
          i++;
          seenMonth = true;
          break;
        case 'Y':
          if (seenYear || maskChars[i+1] != 'Y')  // Check for duplicate Year
            return false;
          // A short mask has a two-character year such as YY, while a long mask requires YYYY.
          if (shortFormat) {
            i += 1; // consume one additional char in the short format...
          } else { // consume three additional chars, if we have them.
            if (maskChars[i+2] == 'Y' &&
              maskChars[i+3] == 'Y')
              i += 3;
            else return false;
          }
          seenYear = true;
          break;
        default: // should be a delimiter
          // check for duplicate and adjacent delimiters
          if ((numberOfSeparatorsSeen == 2)   // can't accept more than two separators.
            || (i==separatorPosition+1)   // adjacent separators.
            || (i==0) || (i==length-1)) // separators on the ends.
            return false;
          // A separator must encode to one byte in the default encoding and must not be a digit.
          if (isProbableSBCSChar(maskChars[i])) { // if be legal separator
            if (isSBCSDigit(maskChars[i]))
              return false;
            else {
              separatorPosition = i;
              numberOfSeparatorsSeen++;
            }
          } else {
            return false;
          } // separator
      } // switch on char type
    } // for each char in mask
    // The mask passes once every character has been used; the code does not check that day, month
    // and year were all seen.
    return true;
  } // isGregorianDateMask()

  /**
   * Determines whether a given date time mask is for dates in a single
   * byte character set, julian calendar format.
   * <p>
   * Assumption may be made that twin bytes do not contain valid
   * useful numerics; i.e., excluding their use.
   *
   * 
   * @param mask the date time mask.
   * @param shortFormat  "true" means short format,
   *  yyddd - six characters; "false" means long format,
   *  yyyyddd - eight characters.
   *  
   * @return "true" for a julian date time mask.
   */
  public static boolean isJulianDateMask(
    String mask,
    boolean shortFormat)
  {
    int length  = mask.length();

    // Anything other than short format and long format is not valid.
    if ((shortFormat && length != 6)       // short format
      || (shortFormat==false && length != 8)) // long format
      return false;

    boolean seenDayOfYear = false;
    boolean seenYear      = false;
    boolean seenSeparator = false;
    char[] maskChars = mask.toCharArray();

    // Validate format order... 
    for (int i=0;i<length;i++) {
      switch (maskChars[i]) {
        case 'D':
          // Check for duplicate DayOfYear
          if (seenDayOfYear || 
             maskChars[i+1] != 'D' ||
             maskChars[i+2] != 'D')
            return false;
          seenDayOfYear = true;
          i+=2;
          break;
        case 'Y':
          if (seenYear || maskChars[i+1] != 'Y')  // Check for duplicate Year
            return false;
          if (shortFormat) {
            i += 1; // consume one additional char in the short format...
          } else { // consume three additional chars, if we have them.
            if (maskChars[i+2] == 'Y' &&
              maskChars[i+3] == 'Y')
              i += 3;
            else return false;
          }
          seenYear = true;
          break;
        default: // should be a delimiter
          // At most one separator is allowed, and not at either end, as in YYYY.DDD or YY-DDD.
          if ((seenSeparator)   // can't accept more than one separator.
            || (i==0) || (i==length-1)) // separators on the ends.
            return false;
          // if it's a legal separator
          if (isProbableSBCSChar(maskChars[i])) {
            if (isSBCSDigit(maskChars[i]))
              return false;
            else 
              seenSeparator = true;
          } else {
              return false;
          } // separator
      } // switch on char type
    } // for each char in mask
    return true;
  } // isJulianDateMask

  /**
   * Determines whether the specified character encodes to a single byte
   * in the platform's default character set.
   * If not, then this is likely to be a double-byte character.
   *
   * @param c The character
   * @return True, if the character encodes to a single byte.
   */
   public static boolean isProbableSBCSChar(char c)
   {
     // A character that encodes to more than one byte in the platform default encoding counts as
     // double-byte.
     if (String.valueOf(c).getBytes().length == 1) {
       return true;
     }
    return false;
  }

  /**
   * Determines whether the specified character is likely to be
   * a numeric digit.
   *
   * @param c The character
   * @return True, if it is a digit
   */
  public static boolean isSBCSDigit(char c) {
     // Only ASCII 0 to 9 count as digits; full-width digits do not.
     if ((('0' <= c) && (c <= '9')))
         return(true);
         return(false);
	}

  /**
    * Converts a stream of bytes in Unicode to the corresponding bytes in
    * current native character set machine
    * byte representation.
    * @param unicodeData input array of Unicode bytes to be converted
    * @return output array of native nativeEncoding bytes.
    */
  public static byte[] nativeStringBytesFromUnicode(byte[] unicodeData) {
    // The input is read as big-endian pairs; an odd length would read one byte past the end.
    char[] chars = new char[unicodeData.length/2];
    for (int i=0; i<unicodeData.length; i+=2)
      chars[i/2] = (char)((unicodeData[i]<<8) | (unicodeData[i+1] & 0x00FF));

    // The result uses the platform default encoding, so its length depends on the platform.
    return (new String(chars)).getBytes();
  }

  /**
    * Converts a stream of bytes in the current nativeEncoding to Unicode byte
    * representation corresponding to the nativeEncoding encoded characters.
    * @param stringData bytes presumed to be representative of a native string
    * @return bytes representatative of the native string's Unicode equivalent
    */
  public static byte[] nativeStringBytesToUnicode(byte[] stringData) {
    // Convert from bytes to chars
    String source = new String(stringData);

    // Iterate over each character of the source String
    int len = source.length();
    byte[] ret = new byte[2*len];
    for (int i=0; i<len; i++) {
      int c = source.charAt(i);
      // The output is big-endian UTF-16, two bytes per char; for example 'A' gives 0x00, 0x41.
      ret[2*i] = (byte)((c >>> 8) & 0xFF);
      ret[2*i+1] = (byte)(c & 0xFF);
    }

    return ret;
  }

  /**
   * Trims the package name from the specified class name.
   *
   * @param fullName The name to have the package name trimmed.
   * @return the trimmed name.
   */
  public static String removePackageName(String fullName) {
    // Get package name
    int index = fullName.lastIndexOf('.');

    // If not a package
    if (index == -1) {
      // Return the name there is no package
      return fullName;
    } else {
      // Return the trimmed name
      return fullName.substring(index + 1);
    }
  }

  /**
    * Converts VGJ table data byte representation to the corresponding
    * Unicode byte data.
    * @param tableData input bytes presumed to be representative of a table item
    * @return bytes representatative of the item's Unicode equivalent
    */
  public static byte[] tableBytesToUnicode(byte[] tableData) {

    // Convert from bytes to chars
    String source = new String(tableData);

    // Iterate over each character of the source String
    int len = source.length();
    byte[] ret = new byte[2*len];
    for (int i=0; i<len; i++) {
      int c = source.charAt(i);
      // Each char is written big-endian, so the output length is always twice the decoded string
      // length.
      ret[2*i] = (byte)((c >>> 8) & 0xFF);
      ret[2*i+1] = (byte)(c & 0xFF);
    }

    return ret;
  }


  /**
   * Constructs a VGJBigNumber from a long primitive.
   */
  public static VGJBigNumber toVGJBigNumber(long v)
  {
    return new VGJBigNumber(v);
 }


  /**
   * Constructs a VGJBigNumber from a String.
   * Returns null if the passed in String is not a valid number.
   */
  public static VGJBigNumber toVGJBigNumber(String v)
  {
    try {
      return new VGJBigNumber(v);
    } catch (VGJBigNumberException bne) {
      // An invalid number gives null rather than an exception, so callers must check for null.
      return null;
    } catch (java.lang.NumberFormatException nfe) {
      return null;
    }
  }


} // end class VGJUtil
