package com.ibm.javart.ref;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.javart.services.ServiceReference;

/**
	A container for ServiceReference instances.  This is used to provide
	a static reference to a dynamic object.
*/
public class ServiceReferenceRef extends Reference
{
	/**
	 * Every reference class here uses 70; changing it stops earlier serialized streams from
	 * deserializing.
	 */
	private static final long serialVersionUID = 70;

	/**
	 * name and value have package access, so other classes in this package can read or set them
	 * directly.
	 */
	String name;
	ServiceReference value;
	/**
	 * Unlike in the array references this is not transient, so default serialization keeps it
	 * whether or not value is null.
	 */
	private String signature;
	
	/**
		Constructs an empty ServiceReferenceRef.
	*/
	public ServiceReferenceRef(String name, String signature)
	{
		this.name = name;
		this.signature = signature;
	}

	/**
		Constructs a ServiceReferenceRef containing a ServiceReference.
	*/
	public ServiceReferenceRef(String name, ServiceReference value, String signature)
	{
		this.name = name;
		this.value = value;
		this.signature = signature;
	}

	/**
		Returns the contained ServiceReference.
		@return object containing an instance of ServiceReference
	*/
	public Object valueObject()
	{
		return value;
	}

	/**
		Returns the name of this ServiceReference reference.
		@return the name of this reference.
	*/
	public String name()
	{
		return name;
	}
	
	/**
		Returns the contained ServiceReference.
		@return the contained ServiceReference, or null if none is available.
	*/
	public ServiceReference value()
	{
		return value;
	}

	/**
		Returns the contained ServiceReference. If the value is null, then it
		errors with a Null Reference Exception.
		@param program The program that is checking the value.
		@return the contained ServiceReference, if it is not null.
		@throws JavartException if the value is null.
	*/
	public ServiceReference checkedValue(Program program) throws JavartException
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
		Updates the value of this ServiceReference reference to point to the given value.
		@param newValue contains the ServiceReference to which this reference should point.
		@return the updated object reference.
	*/
	public ServiceReferenceRef update(ServiceReference newValue)
	{
		value = newValue;

		return this;
	}

	/**
		Updates the value of this ServiceReference reference to Null.
		@param aNull instance of Null object.
		@return the updated object reference.
	*/
	public ServiceReferenceRef update(Null aNull)
	{
		value = null;

		return this;
	}

	/**
		Does nothing; the contents of this ServiceReference reference
		are not stored in the buffer.
		@param byteStorage given byte buffer.
		@throws JavartException if the contents cannot be stored in the buffer.
	*/
	public void storeInBuffer(ByteStorage byteStorage) throws JavartException
	{
		// no op - service references are not written to the buffer
	}

	/**
		Does nothing; the contents of this ServiceReference reference
		are not loaded from the buffer.
		@param byteStorage given byte buffer.
		@param program the running program.
		@throws JavartException if the contents cannot be loaded from the buffer.
	*/
	public void loadFromBuffer(ByteStorage byteStorage, Program program) throws JavartException
	{
		// no op - service references are not read from the buffer
	}

	/**
		Returns the size of this ServiceReference reference in bytes.
	*/
	public int sizeInBytes()
	{
		// Zero agrees with storeInBuffer and loadFromBuffer, which write and read nothing.
		return 0;
	}

	/**
	 * This leaves value untouched, so a null reference stays null until update supplies one.
	 */
	public void createNewValue(Program program) throws JavartException
	{
		// do nothing
	}

	/**
		Returns the signature of this ServiceReference reference.
	*/
	public String signature()
	{
		return signature;
	}
}
