/*
 * Lets Axis read and write record fields directly instead of through getter and setter methods.
 * getFieldObject finds the field's storage in one of three ways: through getForWebService on a
 * debug container, by a name search over a service container's contents, or through a public Java
 * field. get turns that storage into a plain Java object for serialization, choosing the
 * conversion from the field's kind and WSDL type. set assigns a deserialized value back into it.
 * Any JavartException surfaces as an IllegalAccessException carrying only its message. The wrapped
 * descriptor must be a ContainerFieldDescriptor whenever a field holds a Value, because get casts
 * it to read the WSDL type.
 */
package com.ibm.javart.services;

import com.ibm.etools.egl.wsdl.model.ESimpleType;
import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.Storage;
import com.ibm.javart.Value;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.debug.DebugContainer;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.ref.BlobRef;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.util.JavartUtil;
import com.ibm.javart.util.ServiceUtilities;

import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import org.apache.axis.encoding.XMLType;
import org.apache.axis.utils.BeanPropertyDescriptor;

public class ContainerPropertyDescriptor extends BeanPropertyDescriptor implements Serializable{
	private static final long serialVersionUID = 70L;
	/**
	 * Only get sets this, to true, when it returns a converted dynamic array; nothing here resets
	 * it.
	 */
	private boolean isArray;
	
	public ContainerPropertyDescriptor(PropertyDescriptor pd) {
		super(pd);
	}

	public Object get(Object container) throws InvocationTargetException, IllegalAccessException {
		
		Object fieldVal = getFieldObject(container);
		try {
			if (fieldVal instanceof Value) {
						// AnyURI, QName and enumerations need conversion
						// to their specific objects.
					if (XMLType.XSD_ANYURI.equals(((ContainerFieldDescriptor)myPD).getWsdlType().getQName()))	{
						return ServiceConversions.toURI(ServiceUtilities.program("Record field.get"), (Value)fieldVal);
					}
					else if (XMLType.XSD_QNAME.equals(((ContainerFieldDescriptor)myPD).getWsdlType().getQName()))	{
						return ServiceConversions.toQName(ServiceUtilities.program("Record field.get"), (Value)fieldVal);
					}
					else if (((ContainerFieldDescriptor)myPD).getWsdlType().getTypeClassification() == 2 
									&& ((ESimpleType)(Object)((ContainerFieldDescriptor)myPD).getWsdlType()).isEnumeration()){
						return ServiceConversions.toString(ServiceUtilities.program("Record field.get"), (Value)fieldVal);
					}
					else return ServiceConversions.toObject(ServiceUtilities.program("Record field.get"), (Value)fieldVal);
			}
			else if (fieldVal instanceof Reference && ((Reference)fieldVal).valueObject() == null) {
				return null;
			}	
			else if (fieldVal instanceof Reference && ((Reference)fieldVal).valueObject() instanceof DynamicArray) {
	
				try {
					isArray = true;
					return ServiceConversions.toArray(ServiceUtilities.program("Record field.get"), 
						(DynamicArray)((Reference)fieldVal).valueObject());
				} catch(CloneNotSupportedException cnse) {
					throw new InvocationTargetException(cnse);
				}
			}
			else if (fieldVal instanceof DynamicArray){
	
				try {
					isArray = true;
					return ServiceConversions.toArray(ServiceUtilities.program("Record field.get"), 
						(DynamicArray)fieldVal);
				} catch(CloneNotSupportedException cnse) {
					throw new InvocationTargetException(cnse);
				}
			}
			else if (fieldVal instanceof BlobRef){
				try {
					return ((BlobRef)fieldVal).checkedValue(ServiceUtilities.program("Record field get")).getValue().getBytes();
				}
				catch (IOException ioe) {
					throw new InvocationTargetException(ioe);
				}
			}
			else if (fieldVal instanceof Container){
				// A record whose null status is -1 is returned as null; any other record is
				// returned as is.
				return ((Container)fieldVal).nullStatus() == -1? null: fieldVal;
			}
			else return fieldVal;
		} catch(JavartException jrte) {
				throw new IllegalAccessException(jrte.getMessage());
		}
	}
public void set(Object container, Object newValue) throws InvocationTargetException, IllegalAccessException {
	Object fieldVal = getFieldObject(container);
	try {
			// A byte array into a blob first creates the blob's value if it has none, so
			// Assign.run has a target.
			if (fieldVal instanceof BlobRef && newValue instanceof byte[]) {
					if (((BlobRef)fieldVal).value() == null) {
						((BlobRef)fieldVal).createNewValue(ServiceUtilities.program("Record field.set"));
					} 
					Assign.run(ServiceUtilities.program("Record field.set"), fieldVal, newValue);
			} 
			else if (fieldVal instanceof Reference) {
			
				if (newValue == null) {
					// A nil element leaves the reference field null.
				}
				else if (newValue.getClass().isArray()) {
	
					((Reference)fieldVal).createNewValue(ServiceUtilities.program("Record field.set"));
					Object refValue = ((Reference)fieldVal).valueObject();
					AssignService.run(ServiceUtilities.program("Record field.set"), refValue, newValue);
				}
				else {
					// A single item creates the value if needed and is appended only when that
					// value is a dynamic array, so repeated elements add one item each.
					if (((Reference)fieldVal).valueObject() == null) {
						((Reference)fieldVal).createNewValue(ServiceUtilities.program("Record field.set"));
					}
					Object refValue = ((Reference)fieldVal).valueObject();
					if (refValue instanceof DynamicArray){
						((DynamicArray)refValue).appendObject(ServiceUtilities.program("Record field.set"), newValue);
					}
				}
			}
			else if (fieldVal instanceof DynamicArray) {
		
					AssignService.run(ServiceUtilities.program("Record field.set"), (DynamicArray)fieldVal, newValue);
			}
			else { // all else scalars
				// When the incoming value is a record and the field's null status is -1, the
				// incoming record's null status is set to 0 before assignment.
				if (newValue instanceof Container && ((Container)fieldVal).nullStatus() == -1) {
					((Container)newValue).nullStatus(0);
				} 
				AssignService.run(ServiceUtilities.program("Record field.set"), fieldVal, newValue);
				
			}
	} catch(JavartException jrte) {
			throw new IllegalAccessException(jrte.getMessage());
	}
}
public boolean isArray() {
	return isArray;
}
/**
 * Always readable and writeable, since access goes through field storage rather than accessor
 * methods.
 */
public boolean isReadable() {
	return true;
  }

  public boolean isWriteable() {
	return true;
  }

private Object getFieldObject(Object obj) throws InvocationTargetException, IllegalAccessException {
	if (obj instanceof DebugContainer){
		return ((DebugContainer)obj).getForWebService(myPD.getName());
	}
	if (obj instanceof ServiceContainer){
		Iterator fields = ((ServiceContainer)obj).contents();
		while (fields.hasNext()) {
			Storage field = (Storage)fields.next();
			if (myPD.getName().equals(field.name())) {
					return field;
			}
		} 
		// A field name not found in the service container fails with EGL0108E, naming the field
		// and the record, wrapped as the cause.
		NoSuchFieldException nsfe = new NoSuchFieldException(
			JavartUtil.errorMessage(ServiceUtilities.program("Record field get"), "EGL0108E", 
															new String[] {myPD.getName(), 
																		((ServiceContainer)obj).name()}));
		throw new InvocationTargetException(nsfe);
	} 
	else {
		try {
			// getField finds only public fields, including inherited ones; any other name ends in
			// an InvocationTargetException.
			return obj.getClass().getField(myPD.getName()).get(obj);
		} catch (java.lang.NoSuchFieldException nsfe){
				throw new InvocationTargetException(nsfe);
		}
	}
}


}
