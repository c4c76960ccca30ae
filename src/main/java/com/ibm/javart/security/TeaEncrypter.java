package com.ibm.javart.security;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class provides an encode and decode method for generating 
 * encrypted passwords. It is a wrapper for the Tea class that 
 * encodes characters instead of a byte array.
 */
public class TeaEncrypter implements Serializable
{
	private transient Tea tea;

	/**
	 * Initialize a Tea encryption object that will be used by
	 * the <code>encrypt</code> and <code>decrypt</code> methods.
	 */
	public TeaEncrypter() 
	{
		initTransientFields();
	}

	/**
	 * The encrypt method takes a string as a password and returns an
	 * obfuscated string that cannot easily be translated back to text
	 * by visual inspection.
	 * <p>
	 * The encoding scheme is as follows:
	 * <ol><li>Iterate the characters in the <code>stringToEncrypt</code>
	 * <li>Store these char values in a byte array
	 * <li>Encrypt and encode the byte array
	 * <li>Convert each <code>int</code> in the return array 
	 * 	into a properly padded hexadecimal string
	 * <li>Concatenate the hexadecimal string values and return.
	 * </ol>
	 * @see Tea
	 * @see Tea#encode
	 * @param stringToEncrypt - the plain text used as a password.
	 * @return The encrypted version of the plain text password.
	 */
	public String encrypt( String stringToEncrypt ) 
	{
		// Only the low 8 bits of each char are stored, in the first half of data; the second half
		// stays zero.
		char chars[] = stringToEncrypt.toCharArray();
		byte data[] = new byte[ chars.length * 2 ];

		// put character values in bytes
		for( int cnt = 0; cnt < chars.length; ++cnt )
			data[ cnt ] = (byte) ( chars[cnt] & 0x000000ff );

		// Every int of the result becomes exactly 8 hex digits, so decrypt can split the text back
		// into 8-character chunks.
		int chunk[] = tea.encode( data, data.length );

		String str = "";
		for( int cnt = 0; cnt < chunk.length; ++cnt ) {
			String hexString = Integer.toHexString( chunk[cnt] );

			// pad value so each int's hex takes 8 digits
			hexString = PAD[ 8 - hexString.length() ] + hexString;

			str += hexString;
		}
		return str;
	}

	/**
	 * Decrypt the cipher text passed into this method and convert it
	 * to a character string. This method is the opposite process of
	 * the <code>encrypt</code> method, with decoding happening on
	 * the result to make the string human readable.
	 * @param stringToDecrypt - text to be converted into plain text.
	 * @return The decrypted and decoded string.
	 */
	public String decrypt( String stringToDecrypt ) 
	{
		ArrayList vec = new ArrayList();
		int strLength = stringToDecrypt.length();

		// The input is read in 8-character chunks, and a final shorter chunk is taken as it is.
		for( int cnt = 0; cnt < strLength; cnt += 8 ) {
			int start = cnt;
			int end = cnt + 8;
			if( end >= strLength )
				end = strLength;
			String currentString = stringToDecrypt.substring( start, end );			

			try {
				// Long is used because 8 hex digits can exceed int range, for example "ffffffff"
				// is 4294967295. intValue later wraps it back to -1. Any chunk that is not hex
				// makes the whole result "".
				vec.add( Long.decode("0x" + currentString ) );
			}
			catch( NumberFormatException nfx ) { return ""; }
		}

		// jump from list -> array of ints -> array of bytes -> array of chars
		int longs[] = new int[ vec.size() ];
		for( int cnt = 0; cnt < longs.length; ++cnt )
			longs[cnt] = ( (Long) vec.get(cnt) ).intValue();

		try {
			byte[] decodedData = tea.decode( longs );

			char chars[] = new char[ decodedData.length ];
			int zeroCnt = 0;

			// put bytes into chars & count null bytes to drop from the end
			for( int cnt = 0; cnt < chars.length; ++cnt ) {
				chars[cnt] = (char) decodedData[cnt];
				// This counts every zero byte, wherever it sits, and trims that many chars from
				// the end of the string.
				if( chars[cnt] == 0 )
					++zeroCnt;
			}
	
			return new String( chars, 0, chars.length - zeroCnt );
		}
		catch( java.lang.ArrayIndexOutOfBoundsException ai ) { return ""; }
	}

	/**
	 * The tea field is transient, so it must be rebuilt here. Without this, encrypt and decrypt on
	 * a deserialized instance would hit a null tea.
	 */
	private void readObject( ObjectInputStream in ) throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		initTransientFields();
	}

	private void initTransientFields()
	{
		byte[] encryptkey = 
		{
			0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0
		};

		tea = new Tea( encryptkey );
	}

	// array of "0000000" styled strings
	private final static String[] PAD = 
	{ "", "0", "00", "000", "0000", "00000", "000000", "0000000", "00000000" };

	private static final long serialVersionUID = 70L;
}
