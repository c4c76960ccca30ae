/*
 * Registers Axis serializer and deserializer factories on a Call, so that runtime containers,
 * arrays, and schema primitive or simple types map to and from the XML types described by the WSDL
 * model. For a complex type, registerBeanMapping first walks the model's fields to build property
 * descriptors, then builds a TypeDesc giving each field's XML name, occurrence bounds and Java
 * type. Both walks resolve field values the same way: by debug lookup, by reflection or by name
 * search, depending on the container class. Reflected Field objects are cached per container class
 * in one shared static table.
 */
package com.ibm.javart.services;

import com.ibm.etools.edt.core.ir.api.StructuredField;
import com.ibm.etools.egl.wsdl.model.EArrayType;
import com.ibm.etools.egl.wsdl.model.EComplexType;
import com.ibm.etools.egl.wsdl.model.EDataDeclaration;
import com.ibm.etools.egl.wsdl.model.EPrimitiveType;
import com.ibm.etools.egl.wsdl.model.ESimpleType;
import com.ibm.etools.egl.wsdl.model.EType;
import com.ibm.etools.egl.xsd.XSDModel;
import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.Storage;
import com.ibm.javart.Value;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.debug.DebugContainer;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.ServiceUtilities;

import java.beans.IntrospectionException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.description.AttributeDesc;
import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.FieldDesc;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.utils.BeanPropertyDescriptor;

public class TypeMappingRegister {
	/**
	 * Keyed by container class; each value maps a public field name to its reflected Field.
	 * resolveFieldByReflection fills it lazily, and nothing here ever clears it.
	 */
	private static Map containerFields = new Hashtable();

public TypeMappingRegister() {
	super();
}

/**
 * ivValue must be a Container. The serializer factory receives only its class, while the
 * deserializer factory receives the container instance itself.
 */
public static void registerBeanMapping(
	Program program,
	Call call,
	Object ivValue,
	EComplexType wsddComplex,
	XSDModel xsdModel)
	throws JavartException {
	//register Bean Mapping for object
	QName qName = wsddComplex.getQName();

	//get the container properties.  Populate two data structures--a list, used by the serializer, and a map, used by the deserializer, with the container properties.
	Map containerMap = new HashMap();
	List containerProperties = new ArrayList();

	getContainerProperties(program,
		(Container) ivValue,
		wsddComplex,
		containerProperties,
		containerMap);

	//create a type descriptor
	TypeDesc typeDesc =
		getTypeDesc(program, (Container) ivValue, wsddComplex, xsdModel);

	// The final deserializer argument is true unless the container's nullStatus() returns -2.
	call.registerTypeMapping(
		ivValue.getClass(),
		wsddComplex.getQName(),
		new ContainerSerializerFactory(
			ivValue.getClass(),
			qName,
			typeDesc,
			(BeanPropertyDescriptor[]) containerProperties.toArray(
				new BeanPropertyDescriptor[containerProperties.size()])),
		new ContainerDeserializerFactory(
			((Container) ivValue),
			qName,
			typeDesc,
			containerMap,
			wsddComplex,
			((Container) ivValue).nullStatus() != -2));
}

/**
 * Inline arrays are mapped directly. Otherwise, a field whose type has classification 4 (and is
 * therefore cast to EArrayType) goes to the recursive overload. A field matching neither case
 * registers nothing.
 */
public static void registerArrayMapping(
	Program program,
	Call call,
	Object ivParm,
	EDataDeclaration wsdlField,
	XSDModel xsdModel)
	throws JavartException {
	if (wsdlField.isInlineArray()) {
		//inline array
		Class javaType = ServiceConversions.getJavaType(program, ivParm);

		// An inline array is registered under the field's own qualified element name rather than
		// under a type name.
		QName arrQname = qualifiedQname(wsdlField.getNamespace(), wsdlField.getName(), xsdModel);

		EType itemType = null;

		if (wsdlField.getType().getTypeClassification() == 4) {
			itemType =
				((EArrayType) wsdlField.getType())
					.getDataDeclaration()
					.getType();
		}
		// The deserializer receives the item type's QName only when that item type has
		// classification 3; in every other case it receives null.
		call.registerTypeMapping(
			javaType,
			arrQname,
			new ArraySerializerFactory(javaType, arrQname, wsdlField.getType()),
			new ArrayDeserializerFactory(
				itemType != null
					&& itemType.getTypeClassification()
						== 3
					? itemType.getQName()
					: null));
	} else if (wsdlField.getType().getTypeClassification() == 4) {
		//global array
		try {
			registerArrayMapping(
				call,
				ServiceConversions.getJavaType(program, ivParm),
				(EArrayType) wsdlField.getType(),
				xsdModel);
		} catch (JavartException jrte) {
			// Any failure from the recursive registration is rethrown as EGL1624E, naming the
			// array type and carrying the original message ID and text.
			ServiceUtilities.throwInvocationException(
				program,
				"EGL1624E",
				new Object[] { ((EArrayType) wsdlField.getType()).getName()},
				jrte.getMessageID(),
				jrte.getMessage(),
				"");
		}
	}

}

/**
 * With a non-empty namespace, the URI is whatever the schema's elementFormDefault qualifier
 * returns for it. With a null or empty namespace, QName.valueOf parses the name, so "{uri}local"
 * yields that URI and a plain name yields no namespace.
 */
private static QName qualifiedQname(
	String namespace,
	String name,
	XSDModel xsdModel) {
	if (namespace != null && namespace.length() > 0) {
		return new QName(
			xsdModel.getElementFormDefaultQualifier(namespace),
			name);
	} else {
		return QName.valueOf(name);
	}
}

/**
 * wsdlType must have classification 4, or subtype stays null and the check below throws
 * NullPointerException. Each level registers wsdlType's own QName for javaType, then recurses once
 * per nested array. For example, String[][] against an array of arrays registers String[][] first
 * and then String[].
 */
private static void registerArrayMapping(
	Call call,
	Class javaType,
	EType wsdlType,
	XSDModel xsdModel) {
	EType subtype = null;
	if (wsdlType.getTypeClassification() == 4) {
		subtype =
			((EArrayType) wsdlType)
				.getDataDeclaration()
				.getType();
	}
	
	QName subQName = null;
	//For simple types, the mapping name is the QName of the base type and not of the derivation
	if (subtype.getTypeClassification() == 2){
		subQName = ((ESimpleType) subtype).getDerivationBaseType().getQName();
	}else{
		subQName = subtype.getQName();
	}
		
	// The serializer uses the item declaration's qualified name for elements, while the mapping
	// itself is keyed by the array type's QName.
	QName arrQname = qualifiedQname(
				((EArrayType) wsdlType).getDataDeclaration().getNamespace(),
				((EArrayType) wsdlType).getDataDeclaration().getName(),
				xsdModel);
	
	call.registerTypeMapping(
		javaType,
		wsdlType.getQName(),
		new ArraySerializerFactory(javaType, arrQname, wsdlType),
		new org.apache.axis.encoding.ser.ArrayDeserializerFactory(subQName));
		

	//if the component type is an array, we can just do the call again with the component type.
	Class subJavaType = javaType.getComponentType();
	// Recursion stops as soon as either the Java component type is not an array or the model's
	// item type is not classification 4. A Java nesting deeper than the model describes is
	// therefore not walked.
	if (subJavaType.isArray()
		&& wsdlType.getTypeClassification() == 4
		&& ((EArrayType) wsdlType)
			.getDataDeclaration()
			.getType()
			.getTypeClassification()
			== 4) {
		registerArrayMapping(
			call,
			subJavaType,
			((EArrayType) wsdlType)
				.getDataDeclaration()
				.getType(),
			xsdModel);
	}
}

/**
 * Enumerations map to String, types derived from base64Binary map to byte[], and a type named
 * duration maps to String; any other simple type registers nothing. Enumeration is tested first,
 * so an enumerated base64Binary type still maps to String.
 */
public static void registerSimpleMapping(
	Program program,
	Call call,
	Object ivValue,
	ESimpleType wsdlType) {
	if(wsdlType.isEnumeration()){
		QName qName = wsdlType.getQName();
		call.registerTypeMapping(java.lang.String.class,
				qName, new org.apache.axis.encoding.ser.EnumSerializerFactory(java.lang.String.class, qName),
							new org.apache.axis.encoding.ser.SimpleDeserializerFactory(java.lang.String.class, qName) );	
		
	}else if (wsdlType.getDerivationBaseType().getName().equals("base64Binary")) {
		//register deserialize 
		
		call.registerTypeMapping(
			byte[].class,
			wsdlType.getQName(),
			new org.apache.axis.encoding.ser.Base64SerializerFactory(
				byte[].class,
				wsdlType.getQName()),
			new org.apache.axis.encoding.ser.Base64DeserializerFactory(
				byte[].class,
				wsdlType.getQName()));
	} else if (wsdlType.getName().equals("duration")) {		
		QName qName = wsdlType.getQName();
		call.registerTypeMapping(java.lang.String.class,
				qName, new org.apache.axis.encoding.ser.SimpleSerializerFactory(java.lang.String.class, qName),
							new org.apache.axis.encoding.ser.SimpleDeserializerFactory(java.lang.String.class, qName) );
	}
}

/**
 * Installs the XML Schema base64Binary type as byte[] and duration as String for the whole call,
 * whatever types the model contains.
 */
public static void registerTypeMappingDefaultOverrides(
	Program program,
	Call call){
			
	QName qName = new QName("http://www.w3.org/2001/XMLSchema", "base64Binary");
	call.registerTypeMapping(
		byte[].class,
		qName,
		new org.apache.axis.encoding.ser.Base64SerializerFactory(
			byte[].class,
			qName),
		new org.apache.axis.encoding.ser.Base64DeserializerFactory(
			byte[].class,
			qName));
	qName = new QName("http://www.w3.org/2001/XMLSchema", "duration");
   	call.registerTypeMapping(java.lang.String.class,
			qName, new org.apache.axis.encoding.ser.SimpleSerializerFactory(java.lang.String.class, qName),
						new org.apache.axis.encoding.ser.SimpleDeserializerFactory(java.lang.String.class, qName) );
}

/**
 * date registers a Calendar mapping, but its deserializer factory is built for java.util.Date.
 * time maps Calendar in both directions, duration maps to String, and base64Binary maps to byte[];
 * any other name registers nothing.
 */
public static void registerPrimitiveMapping(
	Program program,
	Call call,
	EPrimitiveType wsdlType) {
	if (wsdlType.getName().equals("date")) {
		//register deserialize
		QName qName = wsdlType.getQName();
		call.registerTypeMapping(java.util.Calendar.class,
		 qName , new org.apache.axis.encoding.ser.DateSerializerFactory(java.util.Calendar.class, qName),
						new org.apache.axis.encoding.ser.DateDeserializerFactory(Date.class, qName) );

	} else if (wsdlType.getName().equals("time")) {
		QName qName = wsdlType.getQName();		
	call.registerTypeMapping(java.util.Calendar.class,
		qName , new org.apache.axis.encoding.ser.TimeSerializerFactory(java.util.Calendar.class, qName),
						new org.apache.axis.encoding.ser.TimeDeserializerFactory(java.util.Calendar.class, qName) );
	} else if (wsdlType.getName().equals("duration")) {
		QName qName = wsdlType.getQName();
		call.registerTypeMapping(java.lang.String.class,
				qName, new org.apache.axis.encoding.ser.SimpleSerializerFactory(java.lang.String.class, qName),
							new org.apache.axis.encoding.ser.SimpleDeserializerFactory(java.lang.String.class, qName) );		
	} else if (wsdlType.getName().equals("base64Binary")) {

		//register deserialize 
		call.registerTypeMapping(
			byte[].class,
			wsdlType.getQName(),
			new org.apache.axis.encoding.ser.Base64SerializerFactory(
				byte[].class,
				wsdlType.getQName()),
			new org.apache.axis.encoding.ser.Base64DeserializerFactory(
				byte[].class,
				wsdlType.getQName()));

	} 
}

/**
 * Appends one descriptor per model field to the list and also puts it in the map under the same
 * possibly aliased name. If a later field has the same name, it replaces the map entry but is
 * still appended to the list.
 */
public static void getContainerProperties(
	Program prog,
	Container container,
	EComplexType wsdlType,
	List properties,
	Map containerMap)
	throws JavartException {
	EDataDeclaration[] fields = wsdlType.getFields(true);
	for (int i = 0; i < fields.length; i++) {
		//we treat structured records a little differently than classic records
		boolean structuredRecord = container instanceof OverlayContainer;
		Object fieldValue;
		// Debug containers resolve through getForWebService, overlay containers through reflection
		// on the model name, and service containers by scanning their contents. Any other
		// container uses reflection on the alias of the valid EGL name.
		if (container instanceof DebugContainer) {
			fieldValue =
				resolveFieldInDebugContainer(
					prog,
					(DebugContainer) container,
					fields[i].getName());
		} else if (structuredRecord) {
			fieldValue =
				resolveFieldByReflection(prog, container, fields[i].getName());
		} else if (container instanceof ServiceContainer) {
			fieldValue = resolveFieldByName(prog, container, fields[i].getName());
		} else {
			fieldValue =
				resolveFieldByReflection(
					prog,
					container,
					com
						.ibm
						.javart
						.util
						.Aliaser
						.getAlias(
							com
								.ibm
								.javart
								.util
								.Aliaser
								.getValidEglName(
								prog,
								fields[i].getName())));
		}

		// For containers that are not structured records, the name comes from the resolved runtime
		// value, so it can differ from the model name. A value of an unrecognized type yields an
		// empty name.
		String getName = getFieldName(fields[i], fieldValue, structuredRecord);

		try {
			//bean property names are aliased in classic EGL, so use the alias to let us map onto the correct getter/setter methods.
			//aliasing is not needed for 'structured records', service containers or debug containers.
			String newStrName;
			if (structuredRecord) {
				newStrName = getName;
			} else if (container instanceof ServiceContainer 
					|| container instanceof DebugContainer) {
				newStrName = getName;
			} else {
				newStrName = com.ibm.javart.util.Aliaser.getAlias(getName);
			}

			ContainerPropertyDescriptor bean =
				new ContainerPropertyDescriptor(
					new ContainerFieldDescriptor(
						prog,
						newStrName,
						container.getClass(),
						fieldValue,
						fields[i] == null ? null : fields[i].getType()));
			properties.add(bean);
			containerMap.put(newStrName, bean);
		} catch (IntrospectionException ise) {
			// An IntrospectionException while building the descriptor is reported as EGL1608E,
			// naming the container and the field.
			ServiceUtilities.throwInvocationException(
				prog,
				"EGL1608E",
				new Object[] { container.name(), getName });
		}
	}
}

/**
 * Resolves field values and names exactly as getContainerProperties does, so each FieldDesc name
 * matches the property descriptor built there for the same field.
 */
protected static TypeDesc getTypeDesc(
	Program prog,
	Container container,
	EComplexType wsdlType,
	XSDModel xsdModel)
	throws JavartException {
	TypeDesc type = new TypeDesc(container.getClass());

	// Attribute and element namespaces both come from the schema's form-default qualifiers for the
	// complex type's namespace.
	String attributeNS =
		xsdModel.getAttributeFormDefaultQualifier(wsdlType.getNamespace());
	String elementNS =
		xsdModel.getElementFormDefaultQualifier(wsdlType.getNamespace());

	EDataDeclaration[] fields = wsdlType.getFields(true);
	for (int i = 0; i < fields.length; i++) {
		//we treat structured records a little differently than classic records
		boolean structuredRecord = container instanceof OverlayContainer;
		Object fieldValue;
		if (container instanceof DebugContainer) {
			fieldValue =
				resolveFieldInDebugContainer(
					prog,
					(DebugContainer) container,
					fields[i].getName());
		} else if (structuredRecord) {
			fieldValue =
				resolveFieldByReflection(prog, container, fields[i].getName());
		} else if (container instanceof ServiceContainer) {
			fieldValue = resolveFieldByName(prog, container, fields[i].getName());
		} else {
			fieldValue =
				resolveFieldByReflection(
					prog,
					container,
					com
						.ibm
						.javart
						.util
						.Aliaser
						.getAlias(
							com
								.ibm
								.javart
								.util
								.Aliaser
								.getValidEglName(
								prog,
								fields[i].getName())));
		}

		String getName = getFieldName(fields[i], fieldValue, structuredRecord);

		FieldDesc field;
		if (fields[i].isAttribute()) {
			//attribute
			field = new AttributeDesc();
			field.setXmlName(new QName(attributeNS, fields[i].getName()));
		} else {
			//element
			field = new ElementDesc();
			if(fields[i].isRef()){
				// A referenced element keeps its own namespace instead of taking the element-form
				// default.
				field.setXmlName(new QName(fields[i].getNamespace(), fields[i].getName()));
			}else{
				field.setXmlName(new QName(elementNS, fields[i].getName()));
			}
			
			((ElementDesc) field).setNillable(fields[i].isNillable());
			int minOccurs = fields[i].getMinOccurs();
			// if this element is in a choice we need to override minOccurs to be 0.
			if(fields[i].isInAChoice()){
				minOccurs = 0;
			}
			((ElementDesc) field).setMinOccurs(minOccurs);
			if (fields[i].getType().getTypeClassification()
				!= 4 && !fields[i].isInlineArray()) {
				((ElementDesc) field).setMaxOccurs(1);
			} else {
				((ElementDesc) field).setMaxOccursUnbounded(false);
			}

		}

		// The XML type is the model's QName for the field type, while the Java type is derived
		// from the resolved runtime value.
		field.setXmlType(fields[i].getType().getQName());
		field.setJavaType(
			ServiceConversions.getJavaType(prog, fieldValue));

		//bean property names are aliased in classic EGL, so use the alias to let us map onto the correct getter/setter methods.
		//aliasing is not needed for 'structured records', service containers or debug containers.
		String newStrName;
		if (structuredRecord) {
			newStrName = getName;
		} else if (
			container instanceof DebugContainer
				|| container instanceof ServiceContainer) {
			newStrName = getName;
		} else {
			newStrName = com.ibm.javart.util.Aliaser.getAlias(getName);
		}

		field.setFieldName(newStrName);	
		type.addFieldDesc(field);
	}
	return type;
}

/**
 * Structured records use the model name. Otherwise the name is the runtime object's own name() if
 * it is a Value, Reference, Container or DynamicArray, tested in that order; any other object
 * gives an empty string.
 */
private static String getFieldName(
	EDataDeclaration wsdlField,
	Object fieldValue,
	boolean structuredRecord) {
	String getName = "";
	if (structuredRecord) {
		//get the name from the model
		getName = wsdlField.getName();
	} else {
		//get the field name from the container
		if (fieldValue instanceof Value) {
			getName = ((Value) fieldValue).name();
		} else if (fieldValue instanceof Reference) {
			getName = ((Reference) fieldValue).name();
		} else if (fieldValue instanceof Container) {
			getName = ((Container) fieldValue).name();
		} else if (fieldValue instanceof DynamicArray) {
			getName = ((DynamicArray) fieldValue).name();
		}
	}
	return getName;
}

/**
 * Counts the levels, from this field up through its parents, that declare occurs; an occurs field
 * inside an occurs group gives 2. Only the starting field is checked for a DataTable declarer,
 * which returns 1 outright, and a null field returns 0.
 */
public static int getArrayDepth(StructuredField structuredField) {
	int arrayDepth = 0;
	if (structuredField != null) {
		if (structuredField.getDeclarer() instanceof com.ibm.etools.edt.core.ir.api.DataTable) {
			return 1; //if a StructurePart is stored in a DataTable, the array depth is 1
		}

		do {
			//count each level of the field hierarchy that has occurs
			if (structuredField.hasOccurs()) {
				++arrayDepth;
			}
			structuredField = structuredField.getParentField();
		} while (structuredField != null);
	}
	return arrayDepth;
}

/**
 * getField finds public fields only, including inherited ones. A field that is missing or
 * inaccessible is reported as EGL1608E for this container and name.
 */
public static Object resolveFieldByReflection(
	Program program,
	Container container,
	String fieldName)
	throws JavartException {
	Map containerClassFields = (Map) containerFields.get(container.getClass());
	if (containerClassFields == null) {
		containerClassFields = new java.util.Hashtable();
		containerFields.put(container.getClass(), containerClassFields);
	}
	//keep track of the fields we've already looked up to avoid reflection. If it is not there, store it
	Field prop = (Field) containerClassFields.get(fieldName);
	if (prop == null) {
		try {
			prop = container.getClass().getField(fieldName);
			containerClassFields.put(fieldName, prop);
		} catch (NoSuchFieldException nsfe) {
			ServiceUtilities.throwInvocationException(
				program,
				"EGL1608E",
				new Object[] { container.name(), fieldName });
		}
	}
	try {
		return prop.get(container);
	} catch (IllegalAccessException iae) {
		ServiceUtilities.throwInvocationException(
			program,
			"EGL1608E",
			new Object[] { container.name(), fieldName });
		return null;
	}
}

public static Object resolveFieldInDebugContainer(
	Program program,
	DebugContainer container,
	String fieldName)
	throws JavartException {
	// A null result from the debug container is treated as a missing field and reported as
	// EGL1608E.
	Object obj = container.getForWebService(fieldName);
	if (obj == null) {
		ServiceUtilities.throwInvocationException(
			program,
			"EGL1608E",
			new Object[] { container.name(), fieldName });
	}
	return obj;
}

/**
 * Scans the contents in order and returns the first Storage whose name equals fieldName exactly,
 * with case counting. When nothing matches, EGL1608E is reported.
 */
public static Object resolveFieldByName(
	Program program,
	Container container,
	String fieldName)
	throws JavartException {
	for (int i = 0; i < container.size(); i++) {
		Storage stor = container.content(i);
		if (fieldName.equals(stor.name())) {
			return stor;
		}
	}
	ServiceUtilities.throwInvocationException(
		program,
		"EGL1608E",
		new Object[] { container.name(), fieldName });
	return null;
}

}
