/*
 * Turns text typed into a numeric field into a Number whose class follows the edit's item type. It
 * reports problems by setting an error message key (and inserts) on the NumericItemEdit instead of
 * throwing. With a date or time format, the text is parsed with that external pattern, re-rendered
 * in the internal one, and that string is parsed. Otherwise fill characters are stripped, sign and
 * grouping layout are checked, a locale number or currency formatter is tuned, and the text is
 * parsed. doConvertValueToNumber is the shared last step that maps the parsed value onto
 * BigDecimal, Long, Short, Integer, Double or Float.
 */
package com.ibm.javart.faces.convert.input;

import com.ibm.icu.text.DecimalFormat;
import com.ibm.icu.text.DecimalFormatSymbols;
import com.ibm.icu.text.NumberFormat;
import com.ibm.javart.EglBeanItemType;
import com.ibm.javart.EglMessageType;
import com.ibm.javart.IntValue;
import com.ibm.javart.faces.convert.ConverterUtilities;
import com.ibm.javart.faces.format.NumericItemEdit;
import com.ibm.javart.util.DateTimeUtil;
import com.ibm.javart.util.JavartUtil;

import egl.ui.SignKind;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;

/** 
 * converter for the EGL UI NumericItemEdit object
 */
public class NumericConverter implements Serializable {
	
	private static final long serialVersionUID = 70L;

	public NumericConverter() {
	}

	/**
	 * Converts the given String value to the appropriate numeric object based on the supplied NumericItemEdit object
	 * @param value
	 * @param editInfo
	 * @return Number
	 */
	public Number convertValue(String value, NumericItemEdit editInfo) {
		// A date format takes priority over a time format; only when both are null is the text
		// treated as an ordinary number.
		if (editInfo.getDateFormat() != null) {
			return convertValueToDateTime(value, editInfo.getInternalDateFormat(), editInfo.getDateFormat(), editInfo);
		} else if (editInfo.getTimeFormat() != null) {
			return convertValueToDateTime(value, editInfo.getInternalTimeFormat(), editInfo.getTimeFormat(), editInfo);
		} else {
			return convertValueToNumber(value, editInfo);
		}
	}

	/**
	 * Empty text yields zero. The literal "0" is rejected with EGL0708E and the external pattern
	 * as insert. Any other text is parsed with the external pattern and rendered again in the
	 * internal pattern, and that string is parsed with the plain locale formatter. Returns null on
	 * error.
	 */
	private Number convertValueToDateTime(String value, String internalFormat, String externalFormat,
			NumericItemEdit editInfo) {
		Number result = null;
		if (value.length() == 0) {
			result = doConvertValueToNumber("0", editInfo, NumberFormat.getInstance(editInfo.getLocale()));
		} else if ("0".equals(value)) {
			editInfo.setErrorMsgKey("EGL0708E", EglMessageType.EGL_RT);
			editInfo.setMsgInserts(new String[] { externalFormat });
			result = null;
		} else {
			// Parsing and formatting run while holding DateTimeUtil.LOCK, so they do not
			// interleave with other code synchronized on that lock.
			synchronized (DateTimeUtil.LOCK) {
				try {
					Date date = ConverterUtilities.convertStringToDateTime(value, externalFormat);
					String storedValueString = ConverterUtilities.convertDateTimeToString(date, internalFormat);
					result = doConvertValueToNumber(storedValueString, editInfo, NumberFormat.getInstance(editInfo
							.getLocale()));
				} catch (ParseException e) {
					editInfo.setErrorMsgKey("EGL0708E", EglMessageType.EGL_RT);
					editInfo.setMsgInserts(new String[] { externalFormat });
				}
			}
		}
		return result;
	}

	/**
	 * Converts the given String value to the appropriate numeric object based on the supplied NumericItemEdit object
	 * @param value
	 * @param editInfo
	 * @return Number
	 */
	protected Number convertValueToNumber(String value, NumericItemEdit editInfo) {
		NumberFormat formatter;
		
		// Fill characters are stripped first, so "**12" with fill '*' is handled as "12"; text
		// made only of fill characters becomes empty and converts to zero.
		String numberAsString = removeFillChar(value, editInfo);
		
		if (numberAsString.length() == 0) { 
			formatter  = NumberFormat.getInstance(editInfo.getLocale());
			return doConvertValueToNumber("0", editInfo, formatter); //Return 0 if empty otherwise null will occur
		}  
		
		if (editInfo.hasCurrency())  {
			formatter = NumberFormat.getCurrencyInstance(editInfo.getLocale());
			// Only a DecimalFormat exposes the symbols needed to detect the euro sign; other
			// formatter kinds skip the substitution.
			if (formatter instanceof DecimalFormat) {
				DecimalFormatSymbols symbols = ((DecimalFormat)formatter).getDecimalFormatSymbols();
				// When the locale's currency symbol is the euro sign, the character 0x80 and the
				// entity text "&#8364;" are turned into U+20AC so the value can match that symbol.
				if (symbols.getCurrencySymbol().charAt(0) == (char) 0x20ac) { //Euro symbol
					numberAsString = numberAsString.replace((char)0x80, (char)0x20ac);
					numberAsString = numberAsString.replaceAll("&#8364;",String.valueOf((char)0x20ac));
				}
			}		
		} else {
			formatter = NumberFormat.getInstance(editInfo.getLocale());
		}		
		// Validation runs on the raw text before the formatter is tuned. Any error key present on
		// editInfo afterwards, including one set before this call, makes the method return null
		// without parsing.
		validateValue(numberAsString, editInfo, formatter);
		if (editInfo.getErrorMsgKey() != null) {
			return null;
		} else {
			if (editInfo.hasCurrency()) {
				// The edit's own currency symbol is installed before the sign affixes are built,
				// because configureSignForCurrency reads the symbol back from the formatter.
				configureCurrency(editInfo, formatter);
				configureSignForCurrency(numberAsString, editInfo, formatter);
			} else {
				configureSign(numberAsString, editInfo, formatter);
			}
			configureNumericSeparator(editInfo, formatter);
			// Grouping, fraction digits and integer digits depend only on the edit, not on the
			// text, and are applied after the sign affixes.
			configureScale(editInfo, formatter);
			configureIntegerLength(editInfo, formatter);
			return doConvertValueToNumber(numberAsString, editInfo, formatter);
		}
	}
	
/**
 * Convert a value to a number without formatting or edit validation
 */
	public Number convertValueToNumberWithoutFormatting (Object data, NumericItemEdit editInfo){
		
		// Unlike convertValueToNumber, no fill, sign or separator rules apply: data must be a
		// String the target class's own parser accepts, e.g. "12.50" for DECIMAL gives BigDecimal
		// 12.50. A type outside the listed groups returns null with no error key.
		Number result = null;
		
		try {
		
			EglBeanItemType type = editInfo.getType();
			
			if (type ==EglBeanItemType.NUM || 
				type ==EglBeanItemType.NUMC || 
				type ==EglBeanItemType.PACF || 
				type ==EglBeanItemType.MONEY || 
				type ==EglBeanItemType.BIN || 
				type ==EglBeanItemType.DECIMAL) {
				
				result = new BigDecimal((String)data);
			}
	
			else if (type ==EglBeanItemType.BIGINT || 
					 type== EglBeanItemType.BIGINT_NULLABLE ||
					 type== EglBeanItemType.BIN18 || 
					 type== EglBeanItemType.BIN18_NULLABLE) {
				
			result = Long.valueOf((String)data);
			}
			
			else if (type == EglBeanItemType.BIN4 || 
					 type == EglBeanItemType.BIN4_NULLABLE ||
					 type == EglBeanItemType.SMALLINT || 
					 type == EglBeanItemType.SMALLINT_NULLABLE ) {
			
				result = Short.valueOf((String)data);
			}
			else if (type ==EglBeanItemType.BIN9 || 
					 type == EglBeanItemType.BIN9_NULLABLE ||
					 type == EglBeanItemType.INT ||
					 type == EglBeanItemType.INT_NULLABLE) {
				
				result=Integer.valueOf((String)data);
			}
			else if (type ==EglBeanItemType.FLOAT || 
					 type== EglBeanItemType.FLOAT_NULLABLE) {
			
				result=new Double((String)data);
			}
			else if (type == EglBeanItemType.SMALLFLOAT || 
					 type== EglBeanItemType.SMALLFLOAT_NULLABLE) {
				
				result=new Float((String)data);
			}
		}
		catch (NumberFormatException e){
			// A parse failure reports the edit's type-check key as user-defined if one is set,
			// otherwise EGL0719E, the same choice setErrorMessageKey makes; result stays null.
			if (editInfo.getTypeCheckMsgKey()!=null)  {
				editInfo.setErrorMsgKey(editInfo.getTypeCheckMsgKey(), EglMessageType.USER_DEFINED); 
			} 
			else {
				editInfo.setErrorMsgKey("EGL0719E", EglMessageType.EGL_RT);
			}			
		}
		return result;
	}

	/**
	 * Only leading fill characters are removed, so "*1*2" with fill '*' gives "1*2". A fill
	 * character of (char) 0 means none is configured, and the text is returned unchanged.
	 */
	private String removeFillChar (String value, NumericItemEdit editInfo) {
		char fillChar = editInfo.getFillCharacter();
		if (fillChar != (char) 0) {
			StringBuilder result = new StringBuilder(value);
			while ((result.length() > 0) && (result.charAt(0) == fillChar)) {
				result.deleteCharAt(0);
			}
			return result.toString();
		} else {
			return value;
		}
	}
	
	/**
	 * Checks only the text's shape and signals failure solely by setting the error key; the
	 * separator check runs even when the sign check has already failed.
	 */
	private void validateValue(String value, NumericItemEdit editInfo, NumberFormat formatter) {
		if (editInfo.hasCurrency()) {
			validateSignForCurrency(value, editInfo, formatter); //If the edit has a currency, use special function to validate sign symbol
		} else {
			validateSign(value, editInfo, formatter);
		}
		validateNumericSeparator(value, editInfo, formatter);
	}
	
	/**
	 * With no sign kind, the text must begin with the edit's currency symbol (falling back to the
	 * locale's), then a digit, and must end with a digit. With "$", "$12" passes while "12" and
	 * "$-12" fail. Parens also allows a final ')', leading needs a final digit, and trailing is
	 * not checked here.
	 */
	private void validateSignForCurrency(String value, NumericItemEdit editInfo, NumberFormat formatter) {
		IntValue sign = editInfo.getSign();
		if (sign == SignKind.none) { 
			// If no sign kind is explicitly specified, check for a currency symbol
			String currencySymbol = editInfo.getCurrencySymbol(); //Retrieve currency from editInfo
			if (currencySymbol == null && formatter instanceof DecimalFormat) {
				DecimalFormat decimalFormatter= (DecimalFormat) formatter;
				currencySymbol = decimalFormatter.getDecimalFormatSymbols().getCurrencySymbol();
			}
			if (currencySymbol != null) {
				if (!value.startsWith(currencySymbol)) {
					setErrorMessageKey(editInfo);
				} else if (value.length() > currencySymbol.length() && !Character.isDigit(value.charAt(currencySymbol.length()))) {
					setErrorMessageKey(editInfo);
				} else if (!Character.isDigit(value.charAt(value.length()-1))) {
					setErrorMessageKey(editInfo);
				}
			}
		//If a sign kind is specified, check the last character of the value
		} else if (sign == SignKind.parens) {
			if (!Character.isDigit(value.charAt(value.length()-1)) && value.charAt(value.length()-1) != ')') {
				setErrorMessageKey(editInfo);
			}
		} else if (sign == SignKind.leading) {
			if (!Character.isDigit(value.charAt(value.length()-1))) {
				setErrorMessageKey(editInfo);
			} 
		}
	}
	
	/**
	 * Without a sign kind both ends must be digits, so "-5" and "5-" are rejected; parens also
	 * allows a final ')', leading needs a final digit, and trailing is not checked.
	 */
	private void validateSign(String value, NumericItemEdit editInfo, NumberFormat formatter) {
		IntValue sign = editInfo.getSign();
		if (sign == SignKind.none) {
			if (!Character.isDigit(value.charAt(0))) {
				setErrorMessageKey(editInfo);
			}  else if (!Character.isDigit(value.charAt(value.length()-1))) {
				setErrorMessageKey(editInfo);
			} 
		} else if (sign == SignKind.parens) {
			if (!Character.isDigit(value.charAt(value.length()-1)) && value.charAt(value.length()-1) != ')') {
				setErrorMessageKey(editInfo);
			}
		} else if (sign == SignKind.leading) {
			if (!Character.isDigit(value.charAt(value.length()-1))) {
				setErrorMessageKey(editInfo);
			} 
		}
	}
	
	/**
	 * When the edit allows no numeric separators, any occurrence of the locale's grouping
	 * separator fails, e.g. "1,234" in a locale grouping with ','.
	 */
	private void validateNumericSeparator(String value, NumericItemEdit editInfo, NumberFormat formatter) {
		if (!editInfo.hasNumericSeparator() && formatter instanceof DecimalFormat) {
			DecimalFormat decimalFormatter = (DecimalFormat)formatter;
			char groupingSeparator = decimalFormatter.getDecimalFormatSymbols().getGroupingSeparator();
			if (value.indexOf(groupingSeparator) >= 0) {  //Grouping separator not allowed by the edit rules
				setErrorMessageKey(editInfo);
			}
		}
	}
	
	/**
	 * Parses with the tuned formatter and converts the result to the class for the item type
	 * through its string form, e.g. a parsed 12 for INT becomes Integer 12. For NUM, DECIMAL and
	 * the like, anything that is not java.math.BigDecimal is rebuilt from its string. Other types
	 * return the parsed value as is.
	 */
	private Number doConvertValueToNumber(String value, NumericItemEdit editInfo, NumberFormat formatter) {
		try {
			Number result = formatter.parse(value);
			EglBeanItemType type = editInfo.getType();
			
			if (type ==EglBeanItemType.NUM || 
				type ==EglBeanItemType.NUMC || 
				type ==EglBeanItemType.PACF || 
				type ==EglBeanItemType.MONEY || 
				type ==EglBeanItemType.BIN || 
				type ==EglBeanItemType.DECIMAL) {
				
				if (!(result instanceof BigDecimal)) {
					result = new BigDecimal(result.toString());
				}
				return result;
			}
	
			else if (type ==EglBeanItemType.BIGINT || 
					 type== EglBeanItemType.BIGINT_NULLABLE ||
					 type== EglBeanItemType.BIN18 || 
					 type== EglBeanItemType.BIN18_NULLABLE) {
				
				if (!(result instanceof Long)) {
					result = Long.valueOf(result.toString());
				}
				return result;
			}
			
			else if (type == EglBeanItemType.BIN4 || 
					 type == EglBeanItemType.BIN4_NULLABLE ||
					 type == EglBeanItemType.SMALLINT || 
					 type == EglBeanItemType.SMALLINT_NULLABLE ) {
			
				if (!(result instanceof Short)) {
					result = Short.valueOf(result.toString());
				}
				return result;
			}
			else if (type ==EglBeanItemType.BIN9 || 
					 type == EglBeanItemType.BIN9_NULLABLE ||
					 type == EglBeanItemType.INT ||
					 type == EglBeanItemType.INT_NULLABLE) {
				
				if (!(result instanceof Integer)) {
					result = Integer.valueOf(result.toString());
				}
				
				return result;
			}
			else if (type ==EglBeanItemType.FLOAT || 
					 type== EglBeanItemType.FLOAT_NULLABLE) {
			
				if (!(result instanceof Double)) {
					result = new Double(result.toString());
				}
				return result;
			}
			else if (type == EglBeanItemType.SMALLFLOAT || 
					 type== EglBeanItemType.SMALLFLOAT_NULLABLE) {
				
				if (!(result instanceof Float)) {
					result = new Float(result.toString());
				}
				return result;
			}
			return result;
		} catch (ParseException e) {
			// A parse failure, or a value the target class cannot hold such as 70000 for SMALLINT,
			// sets the error key and leads to a null return.
			setErrorMessageKey(editInfo);
		} catch (NumberFormatException e)  {
			setErrorMessageKey(editInfo);
		}
		return null;
	}
	
	/**
	 * Replaces the locale currency symbol with the edit's own when it has one, passing the
	 * modified symbols back through setDecimalFormatSymbols.
	 */
	private void configureCurrency(NumericItemEdit editInfo, NumberFormat formatter) {
		if (editInfo.getCurrencySymbol() != null && formatter instanceof DecimalFormat) {
			DecimalFormat decimalFormatter= (DecimalFormat) formatter;
			DecimalFormatSymbols decimalFormatSymbols = decimalFormatter.getDecimalFormatSymbols();
			decimalFormatSymbols.setCurrencySymbol(editInfo.getCurrencySymbol());
			decimalFormatter.setDecimalFormatSymbols(decimalFormatSymbols);
		}
	}
	
	/**
	 * Maximum integer digits is length minus scale, e.g. length 7 and scale 2 allow 5; for BIN the
	 * length is first replaced by JavartUtil.getTrueBinLength.
	 */
	private void configureIntegerLength(NumericItemEdit editInfo, NumberFormat formatter) {
		int length = editInfo.getLength();
		int scale = editInfo.getScale();
		// for bin items, get the true integer length from the declared length and scale
		if (editInfo.getType() == EglBeanItemType.BIN) {
			length = JavartUtil.getTrueBinLength(length, scale);
		} 
		formatter.setMinimumIntegerDigits(0);
		formatter.setMaximumIntegerDigits(length - scale);
	}
		
	/**
	 * Fraction digits range from zero up to the edit's scale, so scale 0 allows none.
	 */
	private void configureScale(NumericItemEdit editInfo, NumberFormat formatter) {
		formatter.setMinimumFractionDigits(0);
		formatter.setMaximumFractionDigits(editInfo.getScale());
	}
	
	/**
	 * Leading puts '-' before negatives and a '+' prefix only when the text starts with '+';
	 * trailing mirrors this at the end, so "12+" sets a '+' suffix; parens brackets negatives.
	 * Other sign kinds keep the locale affixes.
	 */
	private void configureSign(String value, NumericItemEdit editInfo, NumberFormat formatter) {
		if (formatter instanceof DecimalFormat) {			
			DecimalFormat decimalFormatter = (DecimalFormat)formatter;
			IntValue sign = editInfo.getSign();
		    if (sign == SignKind.leading) {
				decimalFormatter.setNegativeSuffix("");
				decimalFormatter.setNegativePrefix("-");
				if (value.charAt(0) == '+') {
					decimalFormatter.setPositivePrefix("+");
				} else {
					decimalFormatter.setPositivePrefix("");
				}
				decimalFormatter.setPositiveSuffix("");
			} else if (sign == SignKind.trailing) { 
				decimalFormatter.setNegativeSuffix("-");
				decimalFormatter.setNegativePrefix("");
				if (value.charAt(value.length() - 1)== '+') {
					decimalFormatter.setPositiveSuffix("+");
				} else {
					decimalFormatter.setPositiveSuffix("");
				}				
				decimalFormatter.setPositivePrefix("");
			} else if (sign == SignKind.parens) {
				decimalFormatter.setNegativePrefix("(");
				decimalFormatter.setNegativeSuffix(")");
				decimalFormatter.setPositivePrefix("");
				decimalFormatter.setPositiveSuffix("");
			}
		}
	}
	
	/**
	 * Affixes combine sign and currency symbol in the order found in the text: with "$" and a
	 * leading sign, "-$12" gives negative prefix "-$" and "$-12" gives "$-". A symbol absent from
	 * the text is treated as empty.
	 */
	private void configureSignForCurrency(String value, NumericItemEdit editInfo, NumberFormat formatter) {
		if (formatter instanceof DecimalFormat) {			
			DecimalFormat decimalFormatter = (DecimalFormat)formatter;
			DecimalFormatSymbols decimalFormatSymbols = decimalFormatter.getDecimalFormatSymbols();
			IntValue sign = editInfo.getSign();
			String currencySymbol = decimalFormatSymbols.getCurrencySymbol(); //Always try to use the latest currency symbol
			if (value.indexOf(currencySymbol) == -1) {
				currencySymbol = ""; //if currencySymbol could not be found in the initial String, ignore it
			}
		    if (sign == SignKind.leading) {
		    	if (value.startsWith("-" + currencySymbol)) {
		    		decimalFormatter.setNegativePrefix("-" + currencySymbol);
		    	} else if (value.startsWith(currencySymbol + "-")) {
		    		decimalFormatter.setNegativePrefix(currencySymbol + "-");
		    	} 
				decimalFormatter.setNegativeSuffix("");
				if (value.startsWith("+" + currencySymbol)) {
		    		decimalFormatter.setPositivePrefix("+" + currencySymbol);
		    	} else if (value.startsWith(currencySymbol + "+")) {
		    		decimalFormatter.setPositivePrefix(currencySymbol + "+");
		    	} else {
				decimalFormatter.setPositivePrefix(currencySymbol);
		    	}
				decimalFormatter.setPositiveSuffix("");
			} else if (sign == SignKind.trailing) { 
				decimalFormatter.setNegativeSuffix("-");
				decimalFormatter.setNegativePrefix(currencySymbol);
				if (value.charAt(value.length() - 1)== '+') {
					decimalFormatter.setPositiveSuffix("+");
				} else {
					decimalFormatter.setPositiveSuffix("");
				}				
				decimalFormatter.setPositivePrefix(currencySymbol);
			} else if (sign == SignKind.parens) {
				if (value.startsWith("(" + currencySymbol)) {
					decimalFormatter.setNegativePrefix("(" + currencySymbol);
				} else if (value.startsWith(currencySymbol + "(")) {
					decimalFormatter.setNegativePrefix(currencySymbol + "(");
				} 
				
				decimalFormatter.setNegativeSuffix(")");
			}
		}
	}
	
	/**
	 * Only turns grouping on; when the edit has no separators the locale's grouping setting is
	 * left as it is.
	 */
	private void configureNumericSeparator(NumericItemEdit editInfo, NumberFormat formatter) {
		if (editInfo.hasNumericSeparator()){
			formatter.setGroupingUsed(true);
		}
	}
	/**
	 * A type-check key set on the edit wins and is reported as user-defined; otherwise EGL0719E is
	 * reported as a runtime message.
	 */
	private void setErrorMessageKey(NumericItemEdit editInfo) {
		if (editInfo.getTypeCheckMsgKey() != null) {
			editInfo.setErrorMsgKey(editInfo.getTypeCheckMsgKey(), EglMessageType.USER_DEFINED);
		} else {
			editInfo.setErrorMsgKey("EGL0719E", EglMessageType.EGL_RT);
		}
	}
}
