package com.ibm.javart.faces.convert;

import com.ibm.javart.EglMessageType;
import com.ibm.javart.HexValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.faces.convert.input.InputConversionUtility;
import com.ibm.javart.faces.convert.output.OutputConversionUtility;
import com.ibm.javart.faces.format.CharItemEdit;
import com.ibm.javart.faces.format.DateItemEdit;
import com.ibm.javart.faces.format.HexItemEdit;
import com.ibm.javart.faces.format.NumericItemEdit;
import com.ibm.javart.faces.format.TimeItemEdit;
import com.ibm.javart.faces.format.TimeStampItemEdit;

/**
 * FacesConverter class provides a set of utility methods that perform
 * conversion from EGL to Java and vice versa.
 */
public class FacesConverter
{
  /**
   * Static helpers only; never instantiated.
   */
  private FacesConverter() {

  }

  /**
   * Converts a character value to its string representation.
   */
  public static String charToString(Object jObject, CharItemEdit edit){
  	return OutputConversionUtility.convertCharacterToString(jObject,edit);
  }

  /**
   * Converts a string to a character value.
   */
  public static Object stringToChar(Object sData, CharItemEdit edit){
  	return InputConversionUtility.convertStringToCharacter(sData,edit);
  }

  /**
   * Converts a numeric value to its string representation.
   */
  public static String numToString(Object jObject, NumericItemEdit edit){
  	return OutputConversionUtility.convertNumericToString(jObject,edit);
  }  

  /**
   * Converts a string to a numeric value.
   */
  public static Object stringToNum(Object sData, NumericItemEdit edit){
  	return InputConversionUtility.convertStringToNumeric(sData,edit);
  }  
  public static Object stringToNumWithoutFormatting(Object sData, NumericItemEdit edit){
  	return InputConversionUtility.convertStringToNumericWithoutFormatting(sData,edit);
  }
  /**
   * Converts Java byte array to string representation.
   *
   * @param jObject a <code>Object</code> value represents a Java byte array
   * @return a <code>String</code> value
   */
   public static String hexToString(Object jObject, HexItemEdit edit)
   {
     // The value must be a byte array. Anything else throws ClassCastException, which getAsString
     // reports as a conversion error.
     byte [] bData = (byte [])jObject;
     return HexValue.bytesToString(bData, 0, bData.length);
   }
   /**
    * Converts string to Java byte array. On failure the edit's error
    * message key is set and null is returned.
    *
    * @param str a <code>String</code> value
    * @return a <code>Object</code> value represents a Java byte array
    */
   public static Object stringToHex(Object str, HexItemEdit edit)
   {
	   // Failures set the error key and return null instead of throwing, so the caller must check
	   // the key.
	   String sData = (String)str;
	   byte[] bData = null;
	   try{
	   		bData = HexValue.stringToBytes(sData,edit.getProgram()); 
	   }
	   catch (JavartException ex){
	   	 	// A custom type-check key takes precedence and is reported as user-defined; otherwise
	   	 	// EGL0712E is used.
	   	 	if (edit.getTypeCheckMsgKey() == null) {
	   	 		edit.setErrorMsgKey("EGL0712E", EglMessageType.EGL_RT);
	   	 	}else {
	   	 		edit.setErrorMsgKey(edit.getTypeCheckMsgKey(), EglMessageType.USER_DEFINED);
			}
           	bData = null;
	   }
	   return bData;
   } 
  
  /**
   * Converts a date to string format as specified in the pattern.
   */
  public static String dateToString(Object jObject, DateItemEdit edit){
  	return OutputConversionUtility.convertDateToString(jObject,edit);
  }

  /**
   * Converts a string to date format as specified in the pattern.
   */
  public static Object stringToDate(Object sData, DateItemEdit edit){
  	return InputConversionUtility.convertStringToDate(sData,edit);
  }
  
  /**
   * Converts a time to string format as specified in the pattern.
   */
  public static String timeToString(Object jObject, TimeItemEdit edit){
  	return OutputConversionUtility.convertTimeToString(jObject,edit);
  }

  /**
   * Converts a string to time format as specified in the pattern.
   */
  public static Object stringToTime(Object sData, TimeItemEdit edit){
  	return InputConversionUtility.convertStringToTime(sData,edit);
  }

  public static String timeStampToString(Object jObject, TimeStampItemEdit edit){
  	return OutputConversionUtility.convertTimeStampToString(jObject,edit);
  }

  /**
   * Converts a string to timestamp format as specified in the pattern.
   */
  public static Object stringToTimeStamp(Object sData, TimeStampItemEdit edit){
  	return InputConversionUtility.convertStringToTimeStamp(sData,edit);
  }
}
