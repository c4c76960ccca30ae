package com.ibm.vgj.cso;

import java.io.UnsupportedEncodingException;

/**
 * Wraps one primitive value with a numeric type code, a VisualGen length and a decimal count, and
 * converts it to and from the CSO byte format. The type code chooses the branch in every
 * conversion method, and types 1 through 9 and 11 are handled, while 10 and any other code fall to
 * the default.
 */
public class CSOPrimitiveParm implements CSOParameter{
	// Primitive value of the parameter
	private Object _value;
	// Integer-valued code for the type
	private byte _type;
	// Length of the parameter, as used in VisualGen
	private int _vgLength = 0;
	// Number of decimal places for fixed point formats
	private int _decimals = 0;
	// Description array
	private byte[] _description = null;

	public static final String COPYRIGHT = "(C) Copyright Example Corp. 1999";

	// Constructors

	/**
	 * Default no-arg constructor
	 */
	private CSOPrimitiveParm() {
		// Call general constructor with default values
		this(new Short((short)0), (byte)1, 4);
	}

	/**
	 * Constructor with no decimals
	 *
	 * @param value	parameter value
	 * @param type	integer code for data type
	 * @param vgLength	length of the parameter, as used in VisualGen
	 */
	public CSOPrimitiveParm(Object value, byte type, int vgLength) {
		// Call general constructor
		this(value, type, vgLength, 0);
	}

	/**
	 * General constructor
	 *
	 * @param value	parameter value
	 * @param type	integer code for data type
	 * @param vgLength	length of the parameter, as used in VisualGen
	 * @param decimals	number of decimal places (for fixed point formats)
	 */
	public CSOPrimitiveParm(Object value, byte type, int vgLength, int decimals) {
		// No validation is done here, so a mismatched value, type or length only shows up later,
		// when getBytes or getDescription runs.
		_value		= value;
		_type		= type;
		_vgLength	= vgLength;
		_decimals	= decimals;
	}

	/**
	 * Returns bytes which make up the parameter in CSO format
	 *
	 * @param byteOrder	byte order
	 * @return an array of bytes containing the data in the required format
	 */
	public byte[] getBytes(int byteOrder) {
		// A decimal count of zero selects the long conversions. Any other count goes through a
		// double, so fractional values can round.
		switch (_type) {
			case 1 :
				// Binary
				if (_decimals == 0) {
					return CSOPrimitiveItemConverter.getBytesBinInt(
							((Number)_value).longValue(), _vgLength, byteOrder);
				} else {
					return CSOPrimitiveItemConverter.getBytesBinDec(
							((Number)_value).doubleValue(), _vgLength, _decimals, byteOrder);
				}
			// A null encoding is passed to the character converters. The two-argument overload
			// passes the caller's encoding instead.
			case 2 :
				// Character
				return CSOPrimitiveItemConverter.getBytesCha((String)_value, _vgLength, null);
			case 3 :
				// DBCS
				return CSOPrimitiveItemConverter.getBytesDbcs((String)_value, _vgLength, null);
			// The stored array itself is returned, not a copy, so changes the caller makes to it
			// change this parameter's value.
			case 4 :
				// Byte array
				return (byte[])_value;
			case 5 :
				// Mixed single- and double-byte characters
				return CSOPrimitiveItemConverter.getBytesMix((String)_value, _vgLength, null);
			case 6 :
				// Numeric (NUM)
				if (_decimals == 0) {
					return CSONumConverter.getBytes(((Number)_value).longValue(), _vgLength,
							CSONumConverter.LOCAL_NUM_CONVERSION_VARS);
				} else {
					return CSONumConverter.getBytes(((Number)_value).doubleValue(), _vgLength, _decimals,
							CSONumConverter.LOCAL_NUM_CONVERSION_VARS);
				}
			case 7 :
				// Numeric (NUMC)
				if (_decimals == 0) {
					return CSONumConverter.getBytes(((Number)_value).longValue(), _vgLength,
							CSONumConverter.LOCAL_NUMC_CONVERSION_VARS);
				} else {
					return CSONumConverter.getBytes(((Number)_value).doubleValue(), _vgLength, _decimals,
							CSONumConverter.LOCAL_NUMC_CONVERSION_VARS);
				}
			case 8 :
				// Packed decimal (PACK)
				if (_decimals == 0) {
					return CSOPackConverter.getBytes(((Number)_value).longValue(), _vgLength, false);
				} else {
					return CSOPackConverter.getBytes(((Number)_value).doubleValue(), _vgLength, _decimals, false);
				}
			case 9 :
				// Packed decimal (PACF)
				if (_decimals == 0) {
					return CSOPackConverter.getBytes(((Number)_value).longValue(), _vgLength, true);
				} else {
					return CSOPackConverter.getBytes(((Number)_value).doubleValue(), _vgLength, _decimals, true);
				}
			case 11 :
				// UNICODE
				return CSOPrimitiveItemConverter.getBytesUnicode((String) _value, _vgLength);
			// An unknown type code only prints a message, and the method returns null.
			default: // UNKNOWN TYPE
				System.out.println("Invalid data type " + _type + " encountered in CSOPrimitiveParm.getBytes()");
		}
		return null;
	}

	/**
	 * Returns bytes which make up the parameter in CSO format
	 *
	 * @param byteOrder	byte order
	 * @param encoding	encoding scheme
	 * @return an array of bytes containing the data in the required format
	 * @throws UnsupportedEncodingException
	 */
	public byte[] getBytes(int byteOrder, String encoding) throws UnsupportedEncodingException {
		// This has the same branches as the one-argument overload, except that the encoding
		// reaches the character converters and the NUM and NUMC conversion variables. The PACK,
		// PACF, binary and Unicode branches do not use the encoding.
		switch (_type) {
			case 1 :
				// Binary
				if (_decimals == 0) {
					return CSOPrimitiveItemConverter.getBytesBinInt(
							((Number)_value).longValue(), _vgLength, byteOrder);
				} else {
					return CSOPrimitiveItemConverter.getBytesBinDec(
							((Number)_value).doubleValue(), _vgLength, _decimals, byteOrder);
				}
			case 2 :
				// Character
				return CSOPrimitiveItemConverter.getBytesCha((String)_value, _vgLength, encoding);
			case 3 :
				// DBCS
				return CSOPrimitiveItemConverter.getBytesDbcs((String)_value, _vgLength, encoding);
			case 4 :
				// Byte array
				return (byte[])_value;
			case 5 :
				// Mixed single- and double-byte characters
				return CSOPrimitiveItemConverter.getBytesMix((String)_value, _vgLength, encoding);
			case 6 :
				// Numeric (NUM)
				if (_decimals == 0) {
					// The boolean selects NUMC variables (true) or NUM variables (false) for this
					// encoding.
					return CSONumConverter.getBytes(((Number)_value).longValue(), _vgLength,
							CSONumConverter.getEncodingVariables(encoding, false));
				} else {
					return CSONumConverter.getBytes(((Number)_value).doubleValue(), _vgLength, _decimals,
							CSONumConverter.getEncodingVariables(encoding, false));
				}
			case 7 :
				// Numeric (NUMC)
				if (_decimals == 0) {
					return CSONumConverter.getBytes(((Number)_value).longValue(), _vgLength,
							CSONumConverter.getEncodingVariables(encoding, true));
				} else {
					return CSONumConverter.getBytes(((Number)_value).doubleValue(), _vgLength, _decimals,
							CSONumConverter.getEncodingVariables(encoding, true));
				}
			case 8 :
				// Packed decimal (PACK)
				if (_decimals == 0) {
					return CSOPackConverter.getBytes(((Number)_value).longValue(), _vgLength, false);
				} else {
					return CSOPackConverter.getBytes(((Number)_value).doubleValue(), _vgLength, _decimals, false);
				}
			case 9 :
				// Packed decimal (PACF)
				if (_decimals == 0) {
					return CSOPackConverter.getBytes(((Number)_value).longValue(), _vgLength, true);
				} else {
					return CSOPackConverter.getBytes(((Number)_value).doubleValue(), _vgLength, _decimals, true);
				}
			case 11 :
				// UNICODE
				return CSOPrimitiveItemConverter.getBytesUnicode((String) _value, _vgLength);
			// An unknown type code prints a message and the method returns null, the same as in
			// the other overload.
			default: // UNKNOWN TYPE
				System.out.println("Invalid data type " + _type + " encountered in CSOPrimitiveParm.getBytes()");
		}
		return null;
	}

	/**
	 * Returns array of bytes describing the parameter
	 *
	 * @param byteOrder	byte order
	 * @return an array of bytes containing the data in the required format
	 */
	public byte[] getDescription(int byteOrder) {
		// The description is built only on the first call and then cached. A later call with a
		// different byteOrder still gets the bytes laid out in the first order.
		int length = 0;

		// If the description has not been created yet...
		if (_description == null) {
			// Instantiate a new array ...
			_description = new byte[9];
			// ...determine the length in bytes...
			switch (_type) {
				// The binary length in bytes follows from the digit count. For example, 1 or 2
				// digits take 1 byte, 3 or 4 take 2, 5 to 9 take 4, and 10 or more take 8.
				case 1 :
					// Determine the length based on the length of the parameter,
					//  which is based on its total digits (VisualGen view)
					if (_vgLength < 3) {
						length = 1;
					} else if (_vgLength < 5) {
						length = 2;
					} else if (_vgLength < 10) {
						length = 4;
					} else {
						length = 8;
					}
					break;
				case 2 :
				case 5 :
				case 6 :
				case 7 :
					// Length with these types is already in bytes
					length = _vgLength;
					break;
				case 3 :
				case 11 :
					// Length of one DBCS double-byte character or one Unicode character is two bytes
					length = _vgLength * 2;
					break;
				// Type 4 takes one byte for each two length units. For example, a vgLength of 8
				// gives 4 bytes, and an odd length rounds down.
				case 4 :
					//length is one byte for every two characters
					length = _vgLength / 2;
					break;
				// For example, 5 digits plus the sign is 6 half-bytes, which gives 5 / 2 + 1 = 3
				// bytes. An even count such as 4 plus the sign is 5 half-bytes, which needs 3 bytes.
				case 9 :
				case 8 :
					// These types' lengths are given in digits (VisualGen view);
					//  they're stored two digits per byte, + 1 sign digit
					length = _vgLength / 2 + 1;
					break;
				// For an unknown type the length stays 0, yet the description is still built and
				// cached.
				default: // UNKNOWN TYPE
					System.out.println("Invalid data type of " + _type +
							" encountered in CSOPrimitiveParm.getDescription.");
			}
			// ...place code for char type in first byte of descr. array...
			_description[0] = CONV_MAX_LENGTH;
			// ...place four bytes of length in next four bytes...
			CSOIntConverter.get4Bytes(length, byteOrder, _description, 1);
			// ...place code for char array type in descr...
			_description[5] = 4;
			// ...place two bytes of length in descr...
			CSOIntConverter.get2Bytes(length, byteOrder, _description, 6);
			// ...place end marker in descr
			_description[8] = END_DESC;
		}
		return _description;
	}

	// Other methods

	/**
	 * Returns value of the parameter
	 *
	 * @return	value of the parameter
	 */
	public Object getValue() {
		return _value;
	}

	/**
	 * Sets value of the parameter from a byte array
	 *
	 * @param arr	the byte array
	 * @param byteOrder	byte order
	 */
	public void setFromBytes(byte[] arr, int byteOrder) {
		// Integer results are boxed by digit count: under 5 digits gives Short, under 10 gives
		// Integer, and anything else gives Long. Narrowing casts keep only the low bits when a
		// value is out of range.
		long tmp;
		switch (_type) {
			case 1 :
				if (_decimals == 0) {
					// Binary format (integer)
					tmp = CSOPrimitiveItemConverter.setBinIntFromBytes(arr, 0, _vgLength, byteOrder);
					// Is the integer a short?
					if (_vgLength < 5) {
						// Convert to a short and set the value
						_value = new Short((short)tmp);
					// ...or an integer...
					} else if (_vgLength < 10) {
						_value = new Integer((int)tmp);
					// ...or a long...
					} else {
						_value = new Long(tmp);
					}
				} else {
					// A binary field with decimals becomes a Float below 5 digits. The NUM and
					// packed types use a threshold of 7 digits instead.
					double dbl =
						CSOPrimitiveItemConverter.setBinDecFromBytes(arr, 0, _vgLength, _decimals, byteOrder);
					if (_vgLength < 5) {
						_value = new Float((float)dbl);
					} else {
						_value = new Double(dbl);
					}
				}
				break;
			case 2 :
				// Character
				_value = CSOPrimitiveItemConverter.setChaFromBytes(arr, 0, _vgLength, null);
				break;
			case 3 :
				// DBCS
				_value = CSOPrimitiveItemConverter.setDbcsFromBytes(arr, 0, _vgLength, null);
				break;
			case 4 :
				// Byte array
				byte[] temp = new byte[_vgLength / 2];
				System.arraycopy(arr, 0, temp, 0, _vgLength / 2);
				_value = (Object)temp;
				break;
			case 5 :
				// Mixed single- and double-byte characters
				_value = CSOPrimitiveItemConverter.setMixFromBytes(arr, 0, _vgLength, null);
				break;
			case 6 :
				if (_decimals == 0) {
					// Numeric (NUM), raw integer
					tmp = CSOPrimitiveItemConverter.setNumIntFromBytes(arr, 0, _vgLength, null);
					// Is the integer a short?
					if (_vgLength < 5) {
						// Convert to a short and set the value
						_value = new Short((short)tmp);
					// ...or an integer...
					} else if (_vgLength < 10) {
						_value = new Integer((int)tmp);
					// ...or a long...
					} else {
						_value = new Long(tmp);
					}
				} else {
					double dbl =
						CSOPrimitiveItemConverter.setNumDecFromBytes(arr, 0, _vgLength, _decimals, null);
					if (_vgLength < 7) {
						_value = new Float((float)dbl);
					} else {
						_value = new Double(dbl);
					}
				}
				break;
			case 7 :
				if (_decimals == 0) {
					// Numeric (NUMC), raw integer
					tmp = CSOPrimitiveItemConverter.setNumcIntFromBytes(arr, 0, _vgLength, null);
						if (_vgLength < 5) {
						// Convert to a short and set the value
						_value = new Short((short)tmp);
					// ...or an integer...
					} else if (_vgLength < 10) {
						_value = new Integer((int)tmp);
					// ...or a long...
					} else {
						_value = new Long(tmp);
					}
				} else {
					double dbl =
						CSOPrimitiveItemConverter.setNumcDecFromBytes(arr, 0, _vgLength, _decimals, null);
					if (_vgLength < 7) {
						_value = new Float((float)dbl);
					} else {
						_value = new Double(dbl);
					}
				}
				break;
			case 8 :
				if (_decimals == 0) {
					// Packed (PACK), raw integer
					tmp = CSOPrimitiveItemConverter.setPackIntFromBytes(arr, 0, _vgLength, null);
						if (_vgLength < 5) {
						// Convert to a short and set the value
						_value = new Short((short)tmp);
					// ...or an integer...
					} else if (_vgLength < 10) {
						_value = new Integer((int)tmp);
					// ...or a long...
					} else {
						_value = new Long(tmp);
					}
				} else {
					double dbl =
						CSOPrimitiveItemConverter.setPackDecFromBytes(arr, 0, _vgLength, _decimals, null);
					if (_vgLength < 7) {
						_value = new Float((float)dbl);
					} else {
						_value = new Double(dbl);
					}
				}
				break;
			case 9 :
				if (_decimals == 0) {
					// Packed (PACF), raw integer
					tmp = CSOPrimitiveItemConverter.setPacfIntFromBytes(arr, 0, _vgLength, null);
						if (_vgLength < 5) {
						// Convert to a short and set the value
						_value = new Short((short)tmp);
					// ...or an integer...
					} else if (_vgLength < 10) {
						_value = new Integer((int)tmp);
					// ...or a long...
					} else {
						_value = new Long(tmp);
					}
				} else {
					double dbl =
						CSOPrimitiveItemConverter.setPacfDecFromBytes(arr, 0, _vgLength, _decimals, null);
					if (_vgLength < 7) {
						_value = new Float((float)dbl);
					} else {
						_value = new Double(dbl);
					}
				}
				break;
			case 11 :
				// UNICODE
				_value = CSOPrimitiveItemConverter.setUnicodeFromBytes(arr, 0, _vgLength);
				break;
			// An unknown type clears the value to null rather than leaving the earlier one in
			// place.
			default: // UNKNOWN TYPE
				System.out.println("Invalid data type " + _type + " encountered in CSOPrimitiveParm.setFromBytes()");
				_value = null;
		}
	}

	/**
	 * Sets value of the parameter from a byte array
	 *
	 * @param inarr	the byte array
	 * @param byteOrder	byte order
	 * @param encoding	encoding scheme
	 * @throws UnsupportedEncodingException
	 */
	public void setFromBytes(byte[] inarr, int byteOrder, String encoding)
		throws UnsupportedEncodingException {

		// This follows the same type-to-class rules as the two-argument overload. Only the
		// decoders that take an encoding behave differently.
		long tmp;
		double dbl;

		switch (_type) {
			case 1 :
				if (_decimals == 0) {
					// Binary format (integer)
					tmp = CSOPrimitiveItemConverter.setBinIntFromBytes(inarr, 0, _vgLength, byteOrder);
					// Is the integer a short?
					if (_vgLength < 5) {
						// Convert to a short and set the value
						_value = new Short((short)tmp);
						// ...or an integer...
					} else if (_vgLength < 10) {
						_value = new Integer((int)tmp);
						// ...or a long...
					} else {
						_value = new Long(tmp);
					}
				} else {
					dbl = CSOPrimitiveItemConverter.setBinDecFromBytes(inarr, 0, _vgLength, _decimals, byteOrder);
					if (_vgLength < 5) {
						_value = new Float((float)dbl);
					} else {
						_value = new Double(dbl);
					}
				}
				break;
			case 2 :
				// Character
				_value = CSOPrimitiveItemConverter.setChaFromBytes(inarr, 0, _vgLength, encoding);
				break;
			case 3 :
				// DBCS
				_value = CSOPrimitiveItemConverter.setDbcsFromBytes(inarr, 0, _vgLength, encoding);
				break;
			case 4 :
				// Byte array
				byte[] temp = new byte[_vgLength / 2];
				System.arraycopy(inarr, 0, temp, 0, _vgLength / 2);
				_value = (Object)temp;
				break;
			case 5 :
				// Mixed single- and double-byte characters
				_value = CSOPrimitiveItemConverter.setMixFromBytes(inarr, 0, _vgLength, encoding);
				break;
			case 6 :
				if (_decimals == 0) {
					// Numeric (NUM), raw integer
					tmp = CSOPrimitiveItemConverter.setNumIntFromBytes(inarr, 0, _vgLength, encoding);
					// Is the integer a short?
					if (_vgLength < 5) {
						// Convert to a short and set the value
						_value = new Short((short)tmp);
						// ...or an integer...
					} else if (_vgLength < 10) {
						_value = new Integer((int)tmp);
						// ...or a long...
					} else {
						_value = new Long(tmp);
					}
				} else {
					dbl = CSOPrimitiveItemConverter.setNumDecFromBytes(inarr, 0, _vgLength, _decimals, encoding);
					if (_vgLength < 7) {
						_value = new Float((float)dbl);
					} else {
						_value = new Double(dbl);
					}
				}
				break;
			case 7 :
				if (_decimals == 0) {
					// Numeric (NUMC), raw integer
					tmp = CSOPrimitiveItemConverter.setNumcIntFromBytes(inarr, 0, _vgLength, encoding);
					if (_vgLength < 5) {
						// Convert to a short and set the value
						_value = new Short((short)tmp);
						// ...or an integer...
					} else if (_vgLength < 10) {
						_value = new Integer((int)tmp);
						// ...or a long...
					} else {
						_value = new Long(tmp);
					}
				} else {
					dbl = CSOPrimitiveItemConverter.setNumcDecFromBytes(inarr, 0, _vgLength, _decimals, encoding);
					if (_vgLength < 7) {
						_value = new Float((float)dbl);
					} else {
						_value = new Double(dbl);
					}
				}
				break;
			case 8 :
				if (_decimals == 0) {
					// Packed (PACK), raw integer
					tmp = CSOPrimitiveItemConverter.setPackIntFromBytes(inarr, 0, _vgLength, encoding);
					if (_vgLength < 5) {
						// Convert to a short and set the value
						_value = new Short((short)tmp);
						// ...or an integer...
					} else if (_vgLength < 10) {
						_value = new Integer((int)tmp);
						// ...or a long...
					} else {
						_value = new Long(tmp);
					}
				} else {
					dbl = CSOPrimitiveItemConverter.setPackDecFromBytes(inarr, 0, _vgLength, _decimals, encoding);
					if (_vgLength < 7) {
						_value = new Float((float)dbl);
					} else {
						_value = new Double(dbl);
					}
				}
				break;
			case 9 :
				if (_decimals == 0) {
					// Packed (PACF), raw integer
					tmp = CSOPrimitiveItemConverter.setPacfIntFromBytes(inarr, 0, _vgLength, encoding);
					if (_vgLength < 5) {
						// Convert to a short and set the value
						_value = new Short((short)tmp);
						// ...or an integer...
					} else if (_vgLength < 10) {
						_value = new Integer((int)tmp);
						// ...or a long...
					} else {
						_value = new Long(tmp);
					}
				} else {
					dbl = CSOPrimitiveItemConverter.setPacfDecFromBytes(inarr, 0, _vgLength, _decimals, encoding);
					if (_vgLength < 7) {
						_value = new Float((float)dbl);
					} else {
						_value = new Double(dbl);
					}
				}
				break;
			case 11 :
				// UNICODE
				_value = CSOPrimitiveItemConverter.setUnicodeFromBytes(inarr, 0, _vgLength);
				break;
			// An unknown type prints a message and sets the value to null.
			default: // UNKNOWN TYPE
				System.out.println("Invalid data type " + _type + " encountered in CSOPrimitiveParm.setFromBytes()");
				_value = null;
		}
	}
}
