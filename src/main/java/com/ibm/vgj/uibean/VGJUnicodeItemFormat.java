package com.ibm.vgj.uibean;

import com.ibm.vgj.wgs.VGJDataItem;
import com.ibm.vgj.wgs.VGJException;

import java.util.Locale;

/**
 * Formatting class for unicode data items as input by the end user.
 * 
 *
 */
public class VGJUnicodeItemFormat extends VGJDataItemFormat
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
   * Identifies whether hex editing is used for unicode data items.
   *
   */
  boolean _hexEdit = false;

  /**
   * Creates an instance of a unicode format item.
   * 
   * @param dataItem Identifies the data item to format.
   */
  public VGJUnicodeItemFormat(VGJDataItem dataItem)
  {
    super(dataItem);
  }


  // Creates an instance of a unicode format item.
  // 
  // @param editItem Identifies the data item to format.
  // @param loc Identifies the Java Locale to use.
  /**
   * @param editItem com.ibm.vgj.wgs.VGJDataItem
   * @param loc java.util.Locale
   */
  public VGJUnicodeItemFormat(VGJDataItem editItem, Locale loc)
  {
    super(editItem, loc);
  }

  
  /** 
   * Performs edits on the input value and returns it folded.
   * <p>
   * @return The processed input String.
   * @param index the index of element
   */
  String performEdits(int index) throws VGJInvalidInputException, VGJException
  {
    // Runs before the emptiness test, so a minimum input length is enforced even for blank input.
    minInputCheck(index);

    String input = getInputString(index);
    String result = "";

    // Blank or null input skips folding and the modulus check and returns an empty string.
    if (input != null && input.trim().length() != 0)
    {
	    // The folded value is taken before the modulus check, which is run on the raw input.
	    result = foldInput(index);
      modulusCheck(input, index);  
    }

    return result;
  }
}
