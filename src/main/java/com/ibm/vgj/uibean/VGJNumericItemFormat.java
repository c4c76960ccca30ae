package com.ibm.vgj.uibean;

import com.ibm.hpt.gateway.GatewayException;
import com.ibm.vgj.wgs.VGJBigNumber;
import com.ibm.vgj.wgs.VGJBigNumberException;
import com.ibm.vgj.wgs.VGJDataItem;
import com.ibm.vgj.wgs.VGJEditTable;
import com.ibm.vgj.wgs.VGJException;
import com.ibm.vgj.wgs.VGJNumericItem;
import com.ibm.vgj.wgs.VGJUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * Class for supporting format of data items for
 * numeric and known numeric items.
 *
 */
public class VGJNumericItemFormat extends VGJDataItemFormat
{
  /**
   * Identifies the copyright of this class.
   *
   */
  static public final String COPYRIGHT = "(C) Copyright Example Corp. 1999, 2000";

  /**
   * Identifies the version of this class.
   *
   */
  static public final String VERSION = "4.5";

  /**
   * Identifies the sign editing as none.
   *
   */
   static public final int SIGN_NONE = 'N';

  /**
   * Identifies the sign editing as leading.
   *
   */
   static public final int SIGN_LEADING = 'L';

  /**
   * Identifies the sign editing as trailing.
   *
   */
   static public final int SIGN_TRAILING = 'T';

  /**
   * Identifies the output formatter to use.
   *
   */
  DecimalFormat _outFormatter = null;

  /**
   * Identifies the amount of grouping size.
   * Used to place separators in the output pattern.
   *
   */
  int _groupingSize = 0;

  /**
   * Identifies the input formatter to use.
   *
   */
  DecimalFormat _inFormatter = null;

  /**
   * Identifies the input currency symbol used.
   *
   */
  String _inCurrencySymbol = null;

  /**
   * Identifies if this item should be formatted as
   * currency.
   *
   */
  boolean _bCurrency = false;

  /**
   * Identifies if this item should be formatted as
   * percent.
   *
   */
  boolean _bPercent = false;

  /**
   * Identifies if this item should be formatted with
   * separators.
   *
   */
  boolean _bSeparator = false;

  /**
   * Identifies if this item should be formatted with
   * zero edit.
   *
   */
  boolean _bZeroEdit = false;

  /**
   * Identifies the sign editing performed on this item.
   * <br>Values can be SIGN_NONE, SIGN_LEADING, SIGN_TRAILING.
   *
   */
  int _signEdit = SIGN_NONE;

  /**
   * Identifies the minimum numeric value.
   *
   */
  VGJBigNumber _minValue = null;

  /**
   * Identifies the maximum numeric value.
   *
   */
  VGJBigNumber _maxValue = null;

  /**
   * Identifies the range edit message key.
   *
   */
  String _rangeEditMessageKey = null;


  /**
   * Creates an instance of a numeric item format.
   * 
   * @param editItem Identifies the data item to format.
   */
  public VGJNumericItemFormat(VGJDataItem editItem)
  {
    super(editItem);
  }


  // Creates an instance of a numeric item format.
  // 
  // @param editItem Identifies the data item to format.
  // @param loc Identifies the Java Locale to use.
  /**
   * @param editItem com.ibm.vgj.wgs.VGJDataItem
   * @param loc java.util.Locale
   */
  public VGJNumericItemFormat(VGJDataItem editItem, Locale loc)
  {
    super(editItem, loc);
  }


  /**
   * Formats the data item at specified index.
   * <p>
   * @return Returns the formatted value as a String.
   * @param index the index of element
   */
  protected String formatData(int index) throws VGJException, GatewayException
  {
    // The value is split into a whole part, formatted through a DecimalFormat pattern built per
    // call, and a fraction part appended by hand so the item's decimals are kept exactly.
    VGJBigNumber whole = null;
    VGJBigNumber fraction = null;
    String leftPart = "";
    VGJNumericItem item = (VGJNumericItem)getItem();
    VGJBigNumber value = item.toVGJBigNumber(index);

    // Blank out a zero value unless zero edit is set
    if (!getZeroEdit() && ((value.compareTo(VGJNumericItem.BIG_NUMBER_ZERO)) == 0))
    {
      return new String();
    }

    int signv = value.compareTo(VGJNumericItem.BIG_NUMBER_ZERO); 

    DecimalFormat formatter = getOutputFormatter();

    try
    {
      // Truncates toward zero, so -12.34 gives whole -12 and fraction -0.34; the fraction keeps
      // the sign of the value.
      whole = new VGJBigNumber(value.longValue());
      fraction = value.subtract(whole);
    }
    catch (VGJBigNumberException bne)
    {
    }

    // A value below one with zero edit off has no left part at all, so 0.5 formats as ".5" rather
    // than "0.5".
    if (getZeroEdit() || (0 != whole.longValue()))
    {
      StringBuffer formatString = new StringBuffer(30);
      char fill = '#';

      // Adjust fill char for zero edit
      if (getZeroEdit() && (getFill() == '0'))
      {
        fill = '0';
      }

      // One fill character per integer digit the item can hold, with a comma placed after every
      // _groupingSize characters; the buffer is built back to front and reversed below.
      int sigRoom = (item.getPrecision() - item.getDecimals());
      // Starts one short so the first comma lands after exactly _groupingSize digits; with a
      // grouping size of 3 and 7 integer digits the pattern becomes "#,###,###".
      int sepchars = _groupingSize - 1;
      int i = 0;
      while (i < sigRoom)
      {
        formatString.append(fill);
        if (sepchars == 0)
        {
          formatString.append(',');
          sepchars = _groupingSize;
        }
        i++; sepchars--;
      }

      if (getCurrency())
      {
        // The placeholder has the same length as the currency symbol so it can be swapped for the
        // symbol after formatting without shifting any other characters.
        formatString.append("xxxxx".substring(0, getCurrencySymbol().length()));
      }

      formatString.reverse();
      // An item with no integer digits would leave an empty pattern, which DecimalFormat cannot
      // use; a single fill character keeps the pattern valid.
      if (formatString.length() == 0)
      {
        formatString.append(fill);
      }

			// The pattern is applied again on every call because the shared output formatter is
			// changed by the sign settings below.
			formatter.applyPattern(formatString.toString());
			if (!getSeparator())
				formatter.setGroupingUsed(false);

      // Adjust mask string for sign leading/trailing character
      if (getSignEdit() == SIGN_TRAILING && item.getDecimals() == 0)
      {
        // With a trailing sign the sign moves into the suffix, and the negative prefix is cleared
        // to match the positive prefix so no leading minus also appears.
        formatter.setNegativeSuffix("-");
        formatter.setPositiveSuffix("+");
        formatter.setNegativePrefix(formatter.getPositivePrefix());
      }
      else    
      if (getSignEdit() == SIGN_TRAILING || getSignEdit() == SIGN_NONE)
      {
        // Dropping the sign here keeps the formatter from writing a leading minus; trailing signs
        // for items with decimals are appended to the fraction part instead.
        whole = whole.abs();
      }

      leftPart = formatter.format(whole.longValue());
      
    	    // A negative value with a zero whole part loses its sign in the format
    	    if (getSignEdit() == SIGN_LEADING &&
            (signv == -1) && 0 == whole.longValue())
    	    {
   	        // Formatting a whole part of zero gives no minus, so a value such as -0.5 must have
   	        // the sign added back by hand.
   	        leftPart = "-"+leftPart;
    	    }
    }

    String rightPart = "";
    if (item.getDecimals() != 0)
    {
      rightPart = fraction.toString();
      // The fraction prints with a '.', so the digits after it are taken and given the locale's
      // decimal separator.
      rightPart = formatter.getDecimalFormatSymbols().getDecimalSeparator() +
                  rightPart.substring(rightPart.indexOf('.') + 1);
      // The +1 allows for the separator already in rightPart; with 2 decimals and ".5" one zero is
      // added, giving ".50".
      int zerosNeeded = item.getDecimals() - rightPart.length() + 1;
      if (zerosNeeded > 0)
      {
        rightPart += "000000000000000000".substring(0, zerosNeeded);
      }

      if (getSignEdit() == SIGN_TRAILING)
      {
        if (signv == -1)
        {
          rightPart += "-";
        }
        else
        {
          rightPart += "+";
        }
      }
      
	  
      // Without a left part, the leading sign goes before the fraction
      if (getSignEdit() == SIGN_LEADING &&
         (signv == -1) && 0 == whole.longValue() && !getZeroEdit())
    	{
   	        // Only reached when zero edit is off, because then there is no left part to carry the
   	        // sign.
   	        rightPart = "-"+rightPart;
    	}
    }

    String result = leftPart + rightPart;

    // Clean up the result by replacing currency with currency symbol
    if (getCurrency())
    {
      // Only the first placeholder is replaced, matching the single placeholder put into the
      // pattern.
      String placeholder = "xxxxx".substring(0, getCurrencySymbol().length());
      int indx = result.indexOf(placeholder);
      if (indx != (-1))
      {
        result = result.substring(0, indx) + getCurrencySymbol() + result.substring(indx + placeholder.length());
      }
    }

    return result;
  }


  /**
   * Gets whether this numeric box is currency field.
   * <p>
   * @return True if this field is currency, False otherwise.
   */
  public boolean getCurrency()
  {
    return _bCurrency;
  }


  /**
   * Gets the currency symbol for this numeric box.
   *
   * @return java.lang.String
   */
  public String getCurrencySymbol()
  {
    // The symbol is found by formatting zero with the locale's currency pattern and cutting off
    // the trailing "0"; the result is cached, so a later locale change is not seen unless
    // setCurrencySymbol is called.
    if (_inCurrencySymbol == null)
    {
      DecimalFormat formatter = new DecimalFormat();
      formatter.setDecimalFormatSymbols
        (new DecimalFormatSymbols(getLocale()));

      formatter.applyPattern("\u00a40");
      String temp = formatter.format(0L);
      _inCurrencySymbol = temp.substring(0, temp.length() - 1);
    }

    return _inCurrencySymbol;
  }

  
  // Obtains the input formatter to use.
  
  /**
   * @return java.text.DecimalFormat
   */
  private DecimalFormat getInputFormatter()
  {
    // Built once and cached; changes made later to separator, sign edit or decimals are not
    // reflected in the parser.
    if (_inFormatter == null)
    {
	    _inFormatter = new DecimalFormat();
      _inFormatter.setDecimalFormatSymbols
        (new DecimalFormatSymbols(getLocale()));
      // Parse integers only when the item has no decimals
      if (((VGJNumericItem)getItem()).getDecimals() != 0)
      {
	      _inFormatter.setParseIntegerOnly(false);
      }
      else
      {
	      _inFormatter.setParseIntegerOnly(true);
      }
	    _inFormatter.applyPattern("#0");

    	  if (!getSeparator())
        _inFormatter.setGroupingUsed(false);
      else
        _inFormatter.setGroupingUsed(true);

      // Trailing sign input is parsed as "123-" or "123+"; other modes accept a leading minus.
      if (SIGN_TRAILING == getSignEdit())
      {
        _inFormatter.setNegativeSuffix("-");
        _inFormatter.setPositiveSuffix("+");
        _inFormatter.setNegativePrefix(_inFormatter.getPositivePrefix());
      }
	    else
	    {
        _inFormatter.setNegativePrefix("-" + _inFormatter.getPositivePrefix());
	    }
    }

    return _inFormatter;
  }


  /**
   * Obtains the maximum numeric value.
   *
   * @return The maximum numeric value for range editing.
   */
  public VGJBigNumber getMaxValue()
  {
    // With no maximum set, zero is used, which together with a zero minimum turns the range check
    // off.
    if (_maxValue == null)
    {
      _maxValue = new VGJBigNumber(0L);
    }

    return _maxValue;
  }


  /**
   * Obtains the minimum numeric value.
   *
   * @return The minimum numeric value for range editing.
   */
  public VGJBigNumber getMinValue()
  {
    if (_minValue == null)
    {
      _minValue = new VGJBigNumber(0L);
    }

    return _minValue;
  }


  // Obtains the output formatter.

  /**
   * @return java.text.DecimalFormat
   */
  private DecimalFormat getOutputFormatter()
  {
    if (_outFormatter == null)
    {
      _outFormatter = new DecimalFormat();
      _groupingSize = _outFormatter.getGroupingSize();
      _outFormatter.setDecimalFormatSymbols
        (new DecimalFormatSymbols(getLocale()));
    }

    return _outFormatter;
  }


  /**
   * Obtains the range edit message key.
   * <p>
   * @return The range edit message key used for message lookup.
   */
  public String getRangeEditMessageKey()
  {
    return _rangeEditMessageKey;
  }


  /**
   * Gets whether this numeric item is formatted with separators.
   * <p>
   * @return True if this field is format with separator, False otherwise.
   */
  public boolean getSeparator()
  {
    return _bSeparator;
  }


  /**
   * Gets whether this numeric box signs the number.
   * <p>
   * @return A constant signifying the position of the
   * sign (SIGN_NONE, SIGN_LEADING, SIGN_TRAILING).
   */
  public int getSignEdit()
  {
    return _signEdit;
  }


  /**
   * Gets whether this numeric box shows a zero value.
   * <p>
   * @return True if a numeric value of zero is shown, False if it is blanked out.
   */
  public boolean getZeroEdit()
  {
    return _bZeroEdit;
  }


  /**
   * Checks if the boolean item value equals to the '1' value.
   * <br> Note that for boolean items the '1' integer value
   * represents true, anything else represents false.
   * Default implementation is to compare against 1 value.
   * <p>
   * @return Whether the item is selected.
   * @param index the index of element
   */
  public boolean isBooleanSelected(int index)
  {
    try
    {
      if (((VGJNumericItem)getItem()).compareTo(index, VGJUtil.toVGJBigNumber(on())) == 0)
      {
        return true;
      }

      return false;
    }
    catch (Throwable th)
    {
      return false;
    }
  }


  /**
   * Removes the first '-' and the first '+' from the input and
   * performs the inherited modulus check on the rest.
   * <p>
   * @param input the contents of the UI component as a String.
   * @param index the index of the element.
   */
  boolean modulusCheck(String input, int index) throws VGJInvalidInputException, VGJException
  {
    String temp = input.trim();

    // Only the first '-' and the first '+' are removed, so input such as "--5" keeps one sign for
    // the inherited check.
    int indx = temp.indexOf('-');
    if (-1 != indx) temp = temp.substring(0, indx) + temp.substring(indx+1);
    indx = temp.indexOf('+');
    if (-1 != indx) temp = temp.substring(0, indx) + temp.substring(indx+1);

    super.modulusCheck(temp, index);

    return true;
  }


  /**
   * Obtains the "off" value for boolean items.
   * <br> The standard implementation is to return a zero String.
   * <p>
   * @return String containing the value.
   */
  protected String off()
  {
    return "0";
  }


  /**
   * Obtains the "on" value for boolean items.
   * <br> The standard implementation is to return a one String.
   * <p>
   * @return String containing the value.
   */
  protected String on()
  {
    return "1";
  }


  /**
   * Pads the data item with fill char when not completely filled via standard formatting.
   * <br> Ex: Data is 123 and forced size should be 5 as it is input into
   * a numeric field. The result is 00123.
   * <p>
   * @return The padded String.
   * @param output the String to be padded.
   */
  protected String pad(String output)
  {
    // A blank fill means no padding; output already as long as the item comes back unchanged even
    // if it is longer.
    if ((getFill() == ' ') || (output.length() >= getItem().getLength()))
    {
      return output;
    }

    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < getItem().getLength(); i++)
    {
      buf.append(getFill());
    }

    String data = buf.toString() + output;
    // The fill is as long as the item so the right-hand cut always leaves exactly the item's
    // length.
    return data.substring(data.length() - getItem().getLength(), data.length());
  }


  /**
   * Performs edits on the input value and returns the parsed number as a String.
   * <p>
   * @return The processed input String.
   * @param index the index of element
   */
  String performEdits(int index) throws VGJInvalidInputException, VGJException
  {
    String input = getInputString(index);
    if (input == null)
    {
      input = new String();
    }
    input = input.trim();
 
    // Initialize to zero (ie. "do nothing" for empty String case)
    // Perform numeric parsing on non-empty Strings only.
    VGJBigNumber num = VGJUtil.toVGJBigNumber(0L);
    // Comparison values
    VGJBigNumber ZERO = VGJUtil.toVGJBigNumber(0L);
    VGJBigNumber ONE  = VGJUtil.toVGJBigNumber(1L);
	    
    if (input.trim().length() != 0)
    {
      DecimalFormat formatter = getInputFormatter();

      if (getCurrency())
      {
        // Only the first occurrence of the symbol is removed before parsing.
        int indx = input.indexOf(getCurrencySymbol());
        // Remove the currency symbol at any position
        if (-1 != indx)
        {
          input = input.substring(0, indx) + input.substring(indx + getCurrencySymbol().length());
        }
      }

      try
      {
        ParsePosition pp = new ParsePosition(0);
        Number val = formatter.parse(input, pp);

    	  // The whole string must be consumed; a parse that stops early, such as "12abc", is
    	  // rejected instead of returning 12.
    	  if (pp.getIndex() != input.length())
    	  {
		      throw new ParseException(input, pp.getIndex());
    	  }

        if (val == null)
        {
	        throw new ParseException(input, pp.getIndex());
        }

        try
        {
          // A Long result is converted directly; other results are rebuilt from the text so no
          // precision is lost through a double.
          if (val instanceof Long)
          {
   	    	  num = new VGJBigNumber(val.longValue());
          }
		      else
		      {
			      // Need to convert the trailing sign character to a
            // leading one before converting to a VGJBigNumber
            String sVal;
            if (SIGN_TRAILING == getSignEdit())
            {
              // Moves the last character, the trailing sign, to the front: "12.5-" becomes
              // "-12.5".
              sVal = input.charAt(input.length()-1) + input.substring(0, input.length()-1);
            }
            else
            {
              sVal = input;
            }

            if (getSeparator())
            {
              char sep = formatter.getDecimalFormatSymbols().getGroupingSeparator();
              int i = sVal.indexOf(sep);
              while (i != -1)
              {
                sVal = sVal.substring(0, i) + sVal.substring(i+1);
                i = sVal.indexOf(sep);
              }
            }
          
            // VGJBigNumber is given the text with '.' as the decimal point whatever the locale.
            sVal = sVal.replace(formatter.getDecimalFormatSymbols().getDecimalSeparator(), '.');
		        num = new VGJBigNumber(sVal);
		      }
        }
        catch (VGJBigNumberException bne)
        {
          if (getDataTypeMessageKey() != null)
          {
 	          throw new VGJInvalidInputException(getBean().getUserMessage(getDataTypeMessageKey(), null));
          }

            Object[] inserts = {getItem().getName() + "[" + (index + 1) + "]"};
            throw new VGJInvalidInputException(getItem(), "VGJ0502E", inserts);
        }
      }
      catch (ParseException pe)
      {
        if (getDataTypeMessageKey() != null)
        {
          throw new VGJInvalidInputException(getBean().getUserMessage(getDataTypeMessageKey(), null));
        }

       
        Object[] inserts = {getItem().getName() + "[" + (index + 1) + "]"};
        throw new VGJInvalidInputException(getItem(), "VGJ0502E", inserts);
      }

      // Runs only for non-empty input; empty input stays zero and is handled by the required and
      // range checks that follow.
      sigDigitCheck(num, index);
    }

    // If it is a boolean field, the only permissable values are
    // the "on" and "off" values.
    if (isBooleanField() && !num.equals(ZERO) && !num.equals(ONE))
    {
  	  Object[] inserts = {getItem().getName() + "[" + (index + 1) + "]"};
      throw new VGJInvalidInputException(getItem(), "VGJ0510E", inserts);
    }

    // Check for required input
    if (isInputRequired() && num.equals(ZERO))
    {
      if (getInputRequiredMessageKey() != null)
      {
        throw new VGJInvalidInputException(getBean().getUserMessage(getInputRequiredMessageKey(), null));
      }
  
      Object[] inserts = {getItem().getName() + "[" + (index + 1) + "]"};
      throw new VGJInvalidInputException(getItem(), "VGJ0500E", inserts);
    }
    
    // min input check
    if ((getMinInput() != 0) && (input.trim().length() < getMinInput()))
    {
      if (getMinimumInputMessageKey() != null)
      {
        throw new VGJInvalidInputException(getBean().getUserMessage(getMinimumInputMessageKey(), null));
      }

      Object[] inserts = {getItem().getName() + "[" + (index + 1) + "]", String.valueOf(getMinInput())};
      throw new VGJInvalidInputException(getItem(), "VGJ0505E", inserts);
    }

    // A zero minimum and maximum means no range check
    if (!getMinValue().equals(ZERO) || !getMaxValue().equals(ZERO))
    {
      if (-1 == num.compareTo(getMinValue()) || 1 == num.compareTo(getMaxValue()))
      {
        // value is out of range.
        if (getRangeEditMessageKey() != null)
        {
          throw new VGJInvalidInputException(getBean().getUserMessage(getRangeEditMessageKey(), null));
        }
        Object[] inserts = {getItem().getName() + "[" + (index + 1) + "]", getMinValue().toString(), getMaxValue().toString()};
        throw new VGJInvalidInputException(getItem(), "VGJ0504E", inserts);
      }
    }

    if (input.trim().length() != 0)
    {
      modulusCheck(input, index);
    }

    // Check for leading sign characters when non-editable
    if (getSignEdit() == SIGN_NONE &&
      (input.startsWith("-") || input.startsWith("+")))
    {
      Object[] inserts = {getItem().getName() + "[" + (index + 1) + "]"};
      throw new VGJInvalidInputException(getItem(), "VGJ0502E", inserts);
    }

    return num.toString();
  }


  /**
   * Sets whether this numeric box enable currency support.
   * <p>
   * @param value True to enable currency, False to disable.
   */
  public void setCurrency(boolean value)
  {
    _bCurrency = value;
  }


  /**
   * Sets the currency symbol for this numeric box.
   * <p>
   *
   * @param symbol the currency symbol.
   */
  public void setCurrencySymbol(String symbol)
  {
    _inCurrencySymbol = symbol; 
  }


  /**
   * Sets the maximum numeric value.
   * <br> Used when range editing.
   * <p>
   * @param value The maximum value of the range.
   */
  public void setMaxValue(VGJBigNumber value)
  {
    _maxValue = value;
  }


  /**
   * Sets the minimum numeric value.
   * <br> Used when range editing.
   * <p>
   * @param value The minimum value of the range.
   */
  public void setMinValue(VGJBigNumber value)
  {
    _minValue = value;
  }


  /**
   * Sets whether the numeric value is formatted as a percentage.
   * <p>
   * @param value True to enable percent, False otherwise.
   */
  public void setPercent(boolean value)
  {
    _bPercent = value;
  }


  /**
   * Sets the range edit message key.
   * <br> Used for automatically looking up the translated message.
   * <p>
   * @param key The key string for lookup.
   */
  public void setRangeEditMessageKey(String key)
  {
    _rangeEditMessageKey = key;
  }


  /**
   * Sets whether this numeric box will use separators for formatting.
   * <p>
   * @param value True to enable separator, False to disable.
   */
  public void setSeparator(boolean value)
  {
    _bSeparator = value;
  }


  /**
   * Sets whether this numeric box sign the number.
   * <p>
   * @param value A constant signifying the position of the
   * sign (SIGN_NONE, SIGN_LEADING, SIGN_TRAILING).
   */
  public void setSignEdit(int value)
  {
    _signEdit = value;
  }


  /**
   * Sets whether this numeric box shows a zero value.
   * <p>
   *
   * @param value True to enable zero edit, False to disable.
   */
  public void setZeroEdit(boolean value)
  {
    _bZeroEdit = value;
  }


  // Verifies that the number, cut to the item's decimals,
  // can be assigned to the item.

  // @param num Identifies the numeric data to validate.
  // @param index Identifies the index in the array.
  private void sigDigitCheck(VGJBigNumber num, int index) throws VGJInvalidInputException
  {
    VGJNumericItem item = (VGJNumericItem)getItem();
    try
    {
      // Moves the value to an integer at the item's scale and back, cutting off decimals beyond
      // the item's, so only the digits that would be stored are checked; if this fails the
      // original value is checked.
      VGJBigNumber num2 = num.moveDecimalRight(item.getDecimals());
      num = new VGJBigNumber(num2.longValue(), item.getDecimals());
    }
    catch(VGJBigNumberException bne)
    {
    }

    // Validate input leading and trailing digits
    if (!item.validForAssignment(num))
    {
      Object[] inserts = {getItem().getName() + "[" + (index + 1) + "]"};
      throw new VGJInvalidInputException(getItem(), "VGJ0503E", inserts);
    }
  }


  /**
   * Validates the output value with the edit table.
   * Default implementation assumes a numeric number.
   * <p>
   * @return Whether the String value is validated or not.
   * @param table the edit table to use for checking.
   * @param input the String value.
   */
  boolean validateValue(VGJEditTable table, String input)
    throws VGJException, VGJBigNumberException
  {
    // Throws VGJBigNumberException when the text is not numeric.
    VGJBigNumber num = new VGJBigNumber(input);
    return table.validateValue(num);
  }
}
