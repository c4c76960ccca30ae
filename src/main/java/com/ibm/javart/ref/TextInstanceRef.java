package com.ibm.javart.ref;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

import egl.report.birt.EzeTextInstance;

/**
	A container for EzeTextInstance instances.  This is used to provide
	a reference to a dynamic object.
*/
public class TextInstanceRef extends Reference
{
	/**
	 * Every reference class here uses 70; changing it stops earlier serialized streams from
	 * deserializing.
	 */
	private static final long serialVersionUID = 70;

	private String name;
	/**
	 * There is no signature field because signature() returns a constant, so serialization needs
	 * nothing extra.
	 */
	private EzeTextInstance value;
	
	/**
		Constructs an empty TextInstanceRef.
	*/
	public TextInstanceRef(String name)
	{
		this.name = name;
	}

	/**
		Constructs a TextInstanceRef containing a EzeTextInstance.
	*/
	public TextInstanceRef(String name, EzeTextInstance value)
	{
		this.name = name;
		this.value = value;
	}

	/**
		Returns the contained EzeTextInstance.
		@return object containing an instance of EzeTextInstance
	*/
	public Object valueObject()
	{
		return value;
	}

	/**
		Returns the name of this EzeTextInstance reference.
		@return the name of this reference.
	*/
	public String name()
	{
		return name;
	}
	
	/**
		Returns the contained EzeTextInstance.
		@return the contained EzeTextInstance, or null if none is available.
	*/
	public EzeTextInstance value()
	{
		return value;
	}

	/**
		Returns the contained EzeTextInstance. If the value is null, then it
		errors with a Null Reference Exception.
		@param program The program that is checking the value.
		@return the contained EzeTextInstance, if it is not null.
		@throws JavartException if the value is null.
	*/
	public EzeTextInstance checkedValue(Program program) throws JavartException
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
		Updates the value of this EzeTextInstance reference to point to the given value.
		@param newValue contains the EzeTextInstance to which this reference should point.
		@return the updated object reference.
	*/
	public TextInstanceRef update(EzeTextInstance newValue)
	{
		value = newValue;

		return this;
	}

	/**
		Updates the value of this EzeTextInstance reference to Null.
		@param aNull instance of Null object.
		@return the updated object reference.
	*/
	public TextInstanceRef update(Null aNull)
	{
		value = null;

		return this;
	}

	/**
		Does nothing; the contents of this EzeTextInstance reference
		are not stored in the buffer.
		@param byteStorage given byte buffer.
		@throws JavartException if the contents cannot be stored in the buffer.
	*/
	public void storeInBuffer(ByteStorage byteStorage) throws JavartException
	{
	}

	/**
		Does nothing; the contents of this EzeTextInstance reference
		are not loaded from the buffer.
		@param byteStorage given byte buffer.
		@param program the running program.
		@throws JavartException if the contents cannot be loaded from the buffer.
	*/
	public void loadFromBuffer(ByteStorage byteStorage, Program program) throws JavartException
	{
	}

	/**
		Returns the size of this EzeTextInstance reference in bytes.
	*/
	public int sizeInBytes()
	{
		// Zero agrees with the buffer methods, which neither write nor read anything.
		return 0;
	}

	/**
     Creates a new EzeTextInstance for this reference.
    */
    public void createNewValue(Program program)
        throws JavartException
    {
       // This replaces any current value. The element name is fixed and does not come from this
       // reference's name.
       value = new EzeTextInstance("textElement", null);
    }

    

	/**
		Returns the signature of this EzeTextInstance reference.  It is not serialized.
	*/
	public String signature()
	{
		// Because this is constant, it is the same before value exists and after deserialization.
		return "Tegl/report/birt/TextInstance;";
	}

	public Object clone() throws CloneNotSupportedException
	{
		// The step below clones value too, so the copy does not share one text instance with this
		// reference.
		TextInstanceRef ref = (TextInstanceRef)super.clone();

		if (value != null)
		{
			ref.value = (EzeTextInstance)value.clone();
		}
		
		return ref;
	}
	
}
