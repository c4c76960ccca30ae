package com.ibm.vgj.uibean;

import com.ibm.vgj.wgs.VGJDataItem;
import com.ibm.vgj.wgs.VGJException;

import java.util.Locale;

/** 
 * This class provides formatting for character input.
 * In addition to the class variables inherited from 
 * VGJDataItemFormat, this class includes a variable 
 * to store whether a hex edit should occur.
 *
 */

public class VGJChaItemFormat extends VGJDataItemFormat
{
	public final static String COPYRIGHT =  "(C) Copyright IBM Corp. 1999, 2000"; //$NON-NLS-1$
	public final static String VERSION = "4.5"; //$NON-NLS-1$

	/**
	 * False by default, so hexEdits returns its input unchanged until setHexEdit(true) is called.
	 */
	boolean _hexEdit = false;

	/**
	 * Creates a character format for the given data item.
	 */
	public VGJChaItemFormat( VGJDataItem editItem )
	{
		super( editItem );
    }

	/**
	 * Creates a character format for the given data item and locale.
	 */
	public VGJChaItemFormat( VGJDataItem editItem, Locale locale )
	{
		super( editItem, locale );
    }

	/**
	 * Gets the HexEdit indicator.
	 * @return the HexEdit flag.
	 */
	public boolean getHexEdit() {
		return _hexEdit;
	}

	/**
	 * Edits hex characters.
	 * If the value is not a hexadecimal character then an exception is
	 * thrown.
	 * If the value is hex then this method takes the maximum length of
	 * the hex value compared to the length of the edit and pads with zeroes 
	 * to return a hex value.
	 *
	 * @param input the hex value to edit.
	 * @param index the index of the VGDataElement that is checked.
	 * @return the hex value.
	 * @exception VGJInvalidInputException indicates there is an error.
	 */
	String hexEdits( String input, int index ) throws VGJInvalidInputException
	{

		// Hex editing only applies when enabled
		if( !getHexEdit() )
		{
			return input;
		}

		// Only ASCII hex digits pass. Anything else, including a space inside the text, throws
		// VGJ0512E with a one-based position, so index 0 shows as NAME[1].
		char charArray[] = input.toCharArray();

		// we now only accept chars in the range 0-9, A-F, a-f.
		for ( int i = 0; i < charArray.length; i++ )
		{
			if  (  ( charArray[i] < '0' || charArray[i] > '9' )
				&& ( charArray[i] < 'A' || charArray[i] > 'F' )
				&& ( charArray[i] < 'a' || charArray[i] > 'f' ) )
			{
				Object[] msgV = new Object[] { getItem().getName() + "[" + (index + 1) + "]" }; //$NON-NLS-2$ //$NON-NLS-1$
				throw new VGJInvalidInputException( getItem(),
				  "VGJ0512E", msgV); //$NON-NLS-1$
			}
		}

		// input matched needed maximum length
		if( getItem().getLengthInBytes() <= input.length() )
		{
			// return as we were given
			return input;
		}

		// Input at or over the byte length is returned unchanged and never cut. Shorter input gets
		// zeros appended, not prepended. Example: "AB" with length 4 gives "AB00".
		StringBuffer buffer = new StringBuffer();

		// pad with zeros up to the item length
		for (int j=0; j< getItem().getLengthInBytes() - input.length(); j++)
		{
			buffer.append( '0' );
		}

		input += buffer.toString();

		return input;

	}

	/**
	 * Does the edit checking and folding for the given input.
	 * @param index the occurrence of the item to edit.
	 * @exception VGJInvalidInputException indicates an error.
	 * @exception VGJException indicates an error.
	 * @return the edit results.
	 */
	@Override
	String performEdits( int index )
		throws VGJInvalidInputException, VGJException
	{
		// The required and minimum-length checks run first, so a blank required value throws here
		// instead of returning "" below.
		minInputCheck( index );

		String proposedInput = getInputString( index );
		if (  ( proposedInput == null )
			|| ( proposedInput.trim().length() == 0 ) )
		{
			return "";	//$NON-NLS-1$
		}

		//if edit defintion contains a boolean edit then check the input and format it
		// based on the checked information.
		
		booleanCheck(index);
		// Folding runs before the hex check, so with folding on, lowercase hex comes back in upper
		// case. The modulus check still sees the raw text.
		String epv = hexEdits( foldInput(index), index );
		// Check for modulus on the unfolded input
		modulusCheck( proposedInput, index );

		return epv;
	}
	
    /**
	 * Sets the HexEdit indicator.
	 * If this flag is set then a string that is checked for a hex value.
	 * If the string is not a hex value then an exception is thrown.
	 * If the string is a hex value then it is padded with zeros to
	 * return a hex value.
	 *
	 * @param value the HexEdit flag.
	 */
	public void setHexEdit( boolean value)
	{
		_hexEdit = value;
	}
    
}
