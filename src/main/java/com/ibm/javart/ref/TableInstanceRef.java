package com.ibm.javart.ref;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

import egl.report.birt.EzeTableInstance;

/**
	A container for EzeTableInstance instances.  This is used to provide
	a reference to a dynamic object.
*/
public class TableInstanceRef extends Reference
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
	private EzeTableInstance value;
	
	/**
		Constructs an empty TableInstanceRef.
	*/
	public TableInstanceRef(String name)
	{
		this.name = name;
	}

	/**
		Constructs a TableInstanceRef containing a EzeTableInstance.
	*/
	public TableInstanceRef(String name, EzeTableInstance value)
	{
		this.name = name;
		this.value = value;
	}

	/**
		Returns the contained EzeTableInstance.
		@return object containing an instance of EzeTableInstance
	*/
	public Object valueObject()
	{
		return value;
	}

	/**
		Returns the name of this EzeTableInstance reference.
		@return the name of this reference.
	*/
	public String name()
	{
		return name;
	}
	
	/**
		Returns the contained EzeTableInstance.
		@return the contained EzeTableInstance, or null if none is available.
	*/
	public EzeTableInstance value()
	{
		return value;
	}

	/**
		Returns the contained EzeTableInstance. If the value is null, then it
		errors with a Null Reference Exception.
		@param program The program that is checking the value.
		@return the contained EzeTableInstance, if it is not null.
		@throws JavartException if the value is null.
	*/
	public EzeTableInstance checkedValue(Program program) throws JavartException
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
		Updates the value of this EzeTableInstance reference to point to the given value.
		@param newValue contains the EzeTableInstance to which this reference should point.
		@return the updated object reference.
	*/
	public TableInstanceRef update(EzeTableInstance newValue)
	{
		value = newValue;

		return this;
	}

	/**
		Updates the value of this EzeTableInstance reference to Null.
		@param aNull instance of Null object.
		@return the updated object reference.
	*/
	public TableInstanceRef update(Null aNull)
	{
		value = null;

		return this;
	}

	/**
		Does nothing; the contents of this EzeTableInstance reference
		are not stored in the buffer.
		@param byteStorage given byte buffer.
		@throws JavartException if the contents cannot be stored in the buffer.
	*/
	public void storeInBuffer(ByteStorage byteStorage) throws JavartException
	{
	}

	/**
		Does nothing; the contents of this EzeTableInstance reference
		are not loaded from the buffer.
		@param byteStorage given byte buffer.
		@param program the running program.
		@throws JavartException if the contents cannot be loaded from the buffer.
	*/
	public void loadFromBuffer(ByteStorage byteStorage, Program program) throws JavartException
	{
	}

	/**
		Returns the size of this EzeTableInstance reference in bytes.
	*/
	public int sizeInBytes()
	{
		// Zero agrees with the buffer methods, which neither write nor read anything.
		return 0;
	}

	/**
     Creates a new EzeTableInstance for this reference.
    */
    public void createNewValue(Program program)
        throws JavartException
    {
       // This replaces any current value. The element name is fixed and does not come from this
       // reference's name.
       value = new EzeTableInstance("tableElement", null);
    }

    

	/**
		Returns the signature of this EzeTableInstance reference.  It is not serialized.
	*/
	public String signature()
	{
		// Because this is constant, it is the same before value exists and after deserialization.
		return "Tegl/report/birt/TableInstance;";
	}

	public Object clone() throws CloneNotSupportedException
	{
		// The step below clones value too, so the copy does not share one table instance with this
		// reference.
		TableInstanceRef ref = (TableInstanceRef)super.clone();

		if (value != null)
		{
			ref.value = (EzeTableInstance)value.clone();
		}
		
		return ref;
	}
	
}
