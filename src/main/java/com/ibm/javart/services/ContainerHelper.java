package com.ibm.javart.services;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.axis.description.TypeDesc;
import org.apache.axis.utils.BeanPropertyDescriptor;
import org.apache.axis.utils.FieldPropertyDescriptor;

/**
 * Shared helpers for container serialization.
 */
public abstract class ContainerHelper implements Serializable{
	private static final long serialVersionUID = 70L;

	
	/**
	 * Answers with the typeDesc's property descriptors, less the field (pseudo) 
	 * property descripters (all of which must now be removed)
	 * 
	 * Answers without any descriptors if none are left.
	 */
	protected static BeanPropertyDescriptor[] getBeanPropertyDescriptors(TypeDesc typeDesc) {
		// Always returns an array, never null; with no descriptors or only field descriptors it is
		// empty.
		ArrayList beanProperties = new ArrayList();	
		BeanPropertyDescriptor[] typePropertyDescriptors = typeDesc.getPropertyDescriptors();
		if (typePropertyDescriptors != null && typePropertyDescriptors.length > 0) {
			for (int i=0;i<typePropertyDescriptors.length;i++){
				// FieldPropertyDescriptor entries are dropped; every other descriptor is kept in
				// its original order.
				if (!!! (typePropertyDescriptors[i] instanceof FieldPropertyDescriptor)){
					beanProperties.add(typePropertyDescriptors[i]);
				}
			}
		}
		return (BeanPropertyDescriptor[]) beanProperties.toArray(new BeanPropertyDescriptor[beanProperties.size()]);
	
	}
}
