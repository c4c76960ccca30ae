package com.ibm.javart.ref;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.StringArray;
import com.ibm.javart.resources.Program;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
	A container for StringArray instances.  This is used to provide
	a static reference to a dynamic object.
*/
public class StringArrayRef extends Reference
{
	/**
	 * Every reference class here uses 70; changing it stops earlier serialized streams from
	 * deserializing.
	 */
	private static final long serialVersionUID = 70;

	private String name;
	/**
	 * This is protected, so subclasses can assign the array directly, for instance when overriding
	 * createNewValue.
	 */
	protected StringArray value;
	/**
	 * This is transient because writeObject keeps it only while value is null. Otherwise
	 * readObject recovers it from the array.
	 */
	private transient String signature;
	
	/**
		Constructs an empty StringArrayRef.
		The signature is needed for serialization reasons.
	*/
	public StringArrayRef(String name, String signature)
	{
		this.name = name;
		this.signature = signature;
	}

	/**
		Constructs a StringArrayRef containing a StringArray.
	*/
	public StringArrayRef(String name, StringArray value, String signature)
	{
		this.name = name;
		this.value = value;
		this.signature = signature;
	}

	/**
		Returns the contained array.
		@return object containing an instance of StringArray
	*/
	public Object valueObject()
	{
		return value;
	}

	/**
		Returns the name of this array reference.
		@return the name of this reference.
	*/
	public String name()
	{
		return name;
	}
	
	/**
		Returns the contained array.
		@return the contained array, or null if none is available.
	*/
	public StringArray value()
	{
		return value;
	}

	/**
		Returns the contained array. If the value is null, then it
		errors with a Null Reference Exception.
		@param program The program that is checking the value.
		@return the contained array, if it is not null.
		@throws JavartException if the value is null.
	*/
	public StringArray checkedValue(Program program) throws JavartException
	{
		if ( value != null )
		{
			return value;
		}
		else
		{
			// Reached only if nullReferenceError returns without throwing; the caller then gets
			// null.
			nullReferenceError(program);
			return null;
		}
	}

	/**
		Updates the value of this array reference to point to the given value.
		@param newValue contains the array to which this reference should point.
		@return the updated object reference.
	*/
	public StringArrayRef update(StringArray newValue)
	{
		value = newValue;

		return this;
	}

	/**
		Updates the value of this array reference to Null.
		@param aNull instance of Null object.
		@return the updated object reference.
	*/
	public StringArrayRef update(Null aNull)
	{
		value = null;

		return this;
	}

	/**
		Stores the contents of this array reference in a given byte buffer.
		Note that only a marker that indicates whether or not there is
		a contained array, plus the contents of that array,
		is stored in the buffer.
		@param byteStorage given byte buffer.
		@throws JavartException if the contents cannot be stored in the buffer.
	*/
	public void storeInBuffer(ByteStorage byteStorage) throws JavartException
	{
		// The marker byte must precede the array contents, since loadFromBuffer reads it first. A
		// null reference takes one byte.
		byteStorage.storeByte(value == null ? 0 : 1);
		if ( value != null )
		{
			value.storeInBuffer(byteStorage);
		}
	}

	/**
		Loads the given byte buffer into this array reference.
		@param byteStorage given byte buffer.
		@param program the running program, in case there is a need to create the array.
		@throws JavartException if the contents cannot be loaded from the buffer.
	*/
	public void loadFromBuffer(ByteStorage byteStorage, Program program) throws JavartException
	{
		// Any nonzero marker means an array follows.
		boolean valueNull = byteStorage.loadByte() == 0;
		if ( valueNull )
		{
			value = null;
		}
		else
		{
			// An existing array is reused and loaded in place.
			if ( value == null )
			{
				// createNewValue here assigns a new array or throws, unless a subclass overrides
				// it. An override must still set value.
				createNewValue(program);
				if ( value == null )
				{
					nullReferenceError(program);
				}
			}
			
			value.loadFromBuffer(byteStorage, program);
		}
	}

	/**
		Returns the size of this array reference in bytes.
	*/
	public int sizeInBytes()
	{
		// One marker byte, plus the contents of the array if there is one.
		return 1 + (value == null ? 0 : value.sizeInBytes());
	}

    /**
     * Creates an empty array under this reference's name and signature, with 0, 10 and
     * Integer.MAX_VALUE as fixed arguments. For example, "A?" gives -1, while "AB", "A" or null
     * give -2. The null and length checks keep charAt(1) from failing.
     */
    public void createNewValue(Program program)
        throws JavartException
    {
        // kind is -1 when the signature's second character is '?', otherwise -2
        value = new StringArray(name, program, 0, 10, Integer.MAX_VALUE, (signature != null && signature.length() > 1 && signature.charAt(1) == '?') ? -1 : -2, signature);
    }

	/**
		Returns the signature of this array reference.
	*/
	public String signature()
	{
		return signature;
	}

	public Object clone() throws CloneNotSupportedException
	{
		// Without the next step the copy would share one array with this reference. The transient
		// signature is still copied.
		StringArrayRef ref = (StringArrayRef)super.clone();

		// element will be cloned normally if not null
		if (value != null)
		{
			ref.value = (StringArray)value.clone();
		}
		
		return ref;
	}

	/**
		Writes this object to a given ObjectOutputStream.
		The contained array is serialized automatically.
		@param out given ObjectOutputStream.
		@throws IOException if an error occurs during serialization.
	*/
	private void writeObject(ObjectOutputStream out) throws IOException
	{
		// Default fields, value included, are written first. readObject reads them before deciding
		// whether a signature follows.
		out.defaultWriteObject();
		
		// if this field is null, then it is not serializable, so
		// write out the signature here (should only happen until the
		// value is first created)
		if (value == null)
			out.writeObject(signature); // will serialize the ez signature String
	}
	
	/**
	 	Reads this object from an ObjectInputStream.
	 	@param in given ObjectInputStream.
	 	@throws ClassNotFoundException if the class cannot be found for this object type.
	 	@throws IOException
	*/
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		// The null test must match writeObject's, or the stream is read out of step.
		in.defaultReadObject();
		
		// if we didn't deserialize an array, restore the signature as well
		if (value == null)
			signature = (String)in.readObject();
		else
			signature = value.signature();
	}
	
}
