/*
 * Converts WSDL/XSD model declarations into EGL runtime storage: single items, record containers,
 * dynamic arrays and lazily filled array references. The public entry getEglType(Program,
 * EDataDeclaration, Container, boolean) switches on the type classification. Primitive and simple
 * types reduce to an EGL type code, kind, length, decimals and pattern, which a central value
 * factory turns into an item. Complex types become containers whose fields are built recursively
 * through the same entry. Arrays become either concrete DynamicArrays or Reference wrappers that
 * clone a prebuilt prototype each time a new value is created. Fixed records also parse an
 * EGL_STRUCTURE documentation string into an OverlayField tree, which gives a flattened order of
 * their leaf storages. The static complexTypeSignatures cache and the singleton's restriction
 * table are shared by all calls, and getParams reorders operation parameters by a name list.
 */
package com.ibm.javart.services;

import com.ibm.etools.egl.wsdl.DataTypeStatus;
import com.ibm.etools.egl.wsdl.WSDLUtil;
import com.ibm.etools.egl.wsdl.model.EArrayType;
import com.ibm.etools.egl.wsdl.model.EComplexType;
import com.ibm.etools.egl.wsdl.model.EDataDeclaration;
import com.ibm.etools.egl.wsdl.model.EOperation;
import com.ibm.etools.egl.wsdl.model.EPrimitiveType;
import com.ibm.etools.egl.wsdl.model.ESimpleType;
import com.ibm.etools.egl.wsdl.model.EType;
import com.ibm.etools.egl.xsd.XSDTypeDefinition;
import com.ibm.etools.egl.xsd.XSDUtil;
import com.ibm.javart.BigNumericItem;
import com.ibm.javart.BigNumericValue;
import com.ibm.javart.BigintItem;
import com.ibm.javart.BinDecItem;
import com.ibm.javart.BinDecValue;
import com.ibm.javart.BooleanItem;
import com.ibm.javart.CharItem;
import com.ibm.javart.CharValue;
import com.ibm.javart.Container;
import com.ibm.javart.DateItem;
import com.ibm.javart.DbcharItem;
import com.ibm.javart.DbcharValue;
import com.ibm.javart.FloatItem;
import com.ibm.javart.HexItem;
import com.ibm.javart.HexValue;
import com.ibm.javart.IntItem;
import com.ibm.javart.JavartException;
import com.ibm.javart.LimitedStringItem;
import com.ibm.javart.MbcharItem;
import com.ibm.javart.MbcharValue;
import com.ibm.javart.MonthIntervalItem;
import com.ibm.javart.MonthIntervalValue;
import com.ibm.javart.NumericDecItem;
import com.ibm.javart.NumericDecValue;
import com.ibm.javart.NumericItem;
import com.ibm.javart.NumericValue;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.SecondIntervalItem;
import com.ibm.javart.SecondIntervalValue;
import com.ibm.javart.SmallNumericItem;
import com.ibm.javart.SmallNumericValue;
import com.ibm.javart.SmallfloatItem;
import com.ibm.javart.SmallintItem;
import com.ibm.javart.Storage;
import com.ibm.javart.StringItem;
import com.ibm.javart.TimeItem;
import com.ibm.javart.TimestampItem;
import com.ibm.javart.TimestampValue;
import com.ibm.javart.UnicodeItem;
import com.ibm.javart.UnicodeValue;
import com.ibm.javart.Value;
import com.ibm.javart.arrays.BigNumericArray;
import com.ibm.javart.arrays.BigintArray;
import com.ibm.javart.arrays.BinDecArray;
import com.ibm.javart.arrays.BooleanArray;
import com.ibm.javart.arrays.CharArray;
import com.ibm.javart.arrays.ContainerArray;
import com.ibm.javart.arrays.DateArray;
import com.ibm.javart.arrays.DbcharArray;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.arrays.DynamicArraySerializable;
import com.ibm.javart.arrays.FixedArrayArray;
import com.ibm.javart.arrays.FloatArray;
import com.ibm.javart.arrays.HexArray;
import com.ibm.javart.arrays.IntArray;
import com.ibm.javart.arrays.MbcharArray;
import com.ibm.javart.arrays.MonthIntervalArray;
import com.ibm.javart.arrays.NumericArray;
import com.ibm.javart.arrays.NumericDecArray;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.arrays.SecondIntervalArray;
import com.ibm.javart.arrays.SmallNumericArray;
import com.ibm.javart.arrays.SmallfloatArray;
import com.ibm.javart.arrays.SmallintArray;
import com.ibm.javart.arrays.StringArray;
import com.ibm.javart.arrays.TimeArray;
import com.ibm.javart.arrays.TimestampArray;
import com.ibm.javart.arrays.UnicodeArray;
import com.ibm.javart.debug.DebugContainer;
import com.ibm.javart.debug.RuntimeServiceContainer;
import com.ibm.javart.debug.RuntimeServiceOverlayContainer;
import com.ibm.javart.ref.BigNumericArrayRef;
import com.ibm.javart.ref.BigintArrayRef;
import com.ibm.javart.ref.BinDecArrayRef;
import com.ibm.javart.ref.BooleanArrayRef;
import com.ibm.javart.ref.CharArrayRef;
import com.ibm.javart.ref.ContainerArrayRef;
import com.ibm.javart.ref.DateArrayRef;
import com.ibm.javart.ref.DbcharArrayRef;
import com.ibm.javart.ref.FloatArrayRef;
import com.ibm.javart.ref.HexArrayRef;
import com.ibm.javart.ref.IntArrayRef;
import com.ibm.javart.ref.MbcharArrayRef;
import com.ibm.javart.ref.MonthIntervalArrayRef;
import com.ibm.javart.ref.NumericArrayRef;
import com.ibm.javart.ref.NumericDecArrayRef;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.ref.SecondIntervalArrayRef;
import com.ibm.javart.ref.SmallNumericArrayRef;
import com.ibm.javart.ref.SmallfloatArrayRef;
import com.ibm.javart.ref.SmallintArrayRef;
import com.ibm.javart.ref.StringArrayRef;
import com.ibm.javart.ref.TimeArrayRef;
import com.ibm.javart.ref.TimestampArrayRef;
import com.ibm.javart.ref.UnicodeArrayRef;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.TimestampIntervalMask;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Every factory method is static; the class is instantiated only once, to hold the restriction
 * table and to act as the outer instance for OverlayField nodes.
 */
public class Wsdl2EglTypeFactory {

	/**
	 * Created during class initialization; eglRestrictionTypes() and parseField both reach
	 * instance state through it, so they depend on this field already being assigned.
	 */
	public static final Wsdl2EglTypeFactory singleton = new Wsdl2EglTypeFactory();
	
	/**
	 * Node of the tree parsed from an EGL_STRUCTURE string. It holds a level number, a type text,
	 * its child nodes in document order, and, for leaves, the storage that createOverlayStructure
	 * binds later.
	 */
	class OverlayField {
		/**
		 * Nesting level taken from the first token of a structure entry; parseStruture compares
		 * levels to find each node's parent.
		 */
		private int level;
		/**
		 * Raw type token; only its bracketed part is read, by isArray and arrayDimension.
		 */
		private String type;
		/**
		 * Children in the order their entries appear; an empty list marks a leaf.
		 */
		private ArrayList subStructures;
		/**
		 * Stays null for group nodes; leaves receive a container field in createOverlayStructure.
		 */
		private Storage content;

		OverlayField(int level, String fieldName, String type) {
			this.level = level;
			this.type = type;
			this.content = null;
			this.subStructures = new ArrayList();
		}
		
		/**
		 * Any '[' in the type text counts as an array, for example a type ending in "[4]".
		 */
		boolean isArray() {
			if(type != null && type.indexOf('[') > -1)				
				return true;
			return false;
		}
		
		/**
		 * Reads the number between the first '[' and the first ']': "[4]" gives 4. A non-array
		 * type, or non-numeric text between the brackets (the NumberFormatException is swallowed),
		 * gives 0. populateOverlayContents treats 0 as "not repeated".
		 */
		int arrayDimension() {
			int dim = 0;
			if(isArray()) {
				int start = type.indexOf('[') + 1;
				int end = type.indexOf(']');
				try {
				dim = Integer.parseInt(type.substring(start, end));
				}catch (NumberFormatException e) {					
	
				}
			}
			return dim;
		}
		
		Storage getContent() {
			return content;
		}
		
		void setContent(Storage content) {
			this.content = content;
		}

		ArrayList getSubStructures() {
			return subStructures;
		}

		void addSubStructures(OverlayField field) {
			subStructures.add(field);
		}
		
	}

	
	/**
	 * Process-wide cache from an EGL_TYPE documentation value to the dotted, package-qualified
	 * type name built in the complex getEglType; entries are never removed. Hashtable synchronizes
	 * individual get and put calls.
	 */
	private static Hashtable complexTypeSignatures = new Hashtable();
	
	/**
	 * A single class plays two roles. Table entries carry only the base prefix, the decimals flag
	 * and the EGL codes. Match instances made by isA also carry the matched type text and the
	 * index where the length digits start (idxL) and where the decimal digits start (idxD).
	 */
	protected class EglRestrictionType {

		/**
		 * Prefix searched for anywhere in the restriction name, for example "decimalL".
		 */
		private String typeBase;
		private boolean hasDecimals;
		private byte eglType;
		private char eglTypeKind;
		private String type;
		/**
		 * Index just after typeBase in type, where the length digits begin.
		 */
		private int idxL;
		/**
		 * Index just after the 'D' that separates length from decimals, or 0 when there is none.
		 */
		private int idxD;
		
		/**
		 * Uses indexOf rather than startsWith, so the prefix may appear anywhere in the name.
		 * Returns null on no match, otherwise a new match instance, so the shared table entry is
		 * never modified.
		 */
		private EglRestrictionType isA(String type) {
			int idx = type.indexOf(typeBase);
			return idx < 0 ? null : instance(type, idx + typeBase.length());
		}
		/**
		 * Copies this entry's fixed attributes into a fresh match bound to one type string.
		 */
		private EglRestrictionType instance(String type, int idxL) {
			return new EglRestrictionType(typeBase, hasDecimals, eglType, eglTypeKind, type, idxL);
		}
		/**
		 * Table-entry constructor: type stays null and idxL/idxD stay 0, so getLength/getDecimals
		 * must only be called on instances returned by isA.
		 */
		protected EglRestrictionType(String typeBase, boolean hasDecimals, byte eglType, char kind) {
			this.typeBase = typeBase;
			this.hasDecimals = hasDecimals;
			this.eglType = eglType;
			this.eglTypeKind = kind;
		}

		/**
		 * Match constructor. For "decimalL9D2", idxL is 8 and the first 'D' at or after 8 is at 9,
		 * so idxD is 10. If no 'D' follows, indexOf gives -1 and idxD becomes 0, which the getters
		 * treat as "no decimals".
		 */
		private EglRestrictionType(
			String typeBase,
			boolean hasDecimals,
			byte eglType,
			char eglTypeKind,
			String type,
			int idxL) {
			
			this(typeBase, hasDecimals, eglType, eglTypeKind);
			this.idxL = idxL;
			this.type = type;
			if(hasDecimals)
				this.idxD = type.indexOf('D', idxL) + 1;
			else
				this.idxD = 0;
		}

		/**
		 * With a 'D', the digits are taken between idxL and the 'D' (exclusive); otherwise up to
		 * the end. For "decimalL9D2" the text handed to XSDUtil.getDigits is "9". A null result
		 * yields length 0.
		 */
		protected int getLength() {
			String digits = null;
			if(idxD > 0)
				digits = XSDUtil.getDigits(type.substring(idxL, idxD - 1));
			else 
				digits = XSDUtil.getDigits(type.substring(idxL));
			return digits == null ? 0 : Integer.parseInt(digits);
		}

		/**
		 * For "decimalL9D2" the text after idxD is "2". With idxD at 0 (no 'D', or an entry
		 * without decimals) the result is 0.
		 */
		protected int getDecimals() {
			String digits = null;
			if(idxD > 0)
				digits = XSDUtil.getDigits(type.substring(idxD));
			return digits == null ? 0 : Integer.parseInt(digits);
		}
		public boolean hasDecimals() {
			return hasDecimals;
		}
	}	
	
	/**
	 * Order matters because isA matches substrings. "charL" occurs inside "dbcharL" and "mbcharL",
	 * so those entries must come first or "dbcharL10" would match as plain char. The byte codes
	 * are the eglType values switched on by the value factory; moneyL (99) shares kind 'd' with
	 * decimalL.
	 */
	private final EglRestrictionType[] eglRestrictionTypes = {
			new EglRestrictionType("dbcharL",			false,	(byte) 3,		 'D'),
			new EglRestrictionType("mbcharL",			false,	(byte) 5,		 'M'),
			new EglRestrictionType("charL",				false,	(byte) 2,		 'C'),
			new EglRestrictionType("unicodeL",			false,	(byte) 11,		 'U'),
			new EglRestrictionType("limitedstringL",	false,	(byte) 23,		 's'),
			new EglRestrictionType("hexL",				false,	(byte) 4,		 'X'),
			new EglRestrictionType("decimalL",			true,	(byte) 8,		 'd'),
			new EglRestrictionType("moneyL",			true,	(byte) 99,		 'd'),
			new EglRestrictionType("numcL",				true,	(byte) 7,		 'n'),
			new EglRestrictionType("numL",				true,	(byte) 6,		 'N'),
			new EglRestrictionType("binL",				true,	(byte) 1,		 'b'),
			new EglRestrictionType("pacfL",				true,	(byte) 9,		 'p')
	};
	
	/**
	 * Static access to the singleton's instance table, for static helpers such as
	 * findEglResctriction.
	 */
	private static EglRestrictionType[] eglRestrictionTypes() {
		return singleton.eglRestrictionTypes;
	}
	
	/**
	 * Main entry, also called recursively for each field of a complex type. The container argument
	 * decides two things: complex fields take the declaration name when there is a container and
	 * the type name at top level, and arrays become concrete arrays only inside overlay
	 * containers. An unrecognised classification returns null.
	 */
	public static Storage getEglType(
		Program program,
		EDataDeclaration decl,
		Container container,
		boolean isForDebug)
		throws JavartException {
			
		EType wsdlType = decl.getType();
		// An element that repeats inline (maxOccurs on the element itself) is wrapped in a
		// synthetic one-dimensional array type, so it goes through the array branch below rather
		// than being built as a single item.
		if(decl.isInlineArray())				
			wsdlType = createEArrayType(decl);
		
		// 1 = primitive, 2 = simple, 3 = complex, 4 = array
		switch (wsdlType.getTypeClassification()) {
			
			case 1 :
				// A base64Binary primitive becomes an array of 2-length hex items rather than the
				// single hex item the primitive mapping would give.
				if("base64Binary".equalsIgnoreCase(wsdlType.getName()))
					return specialHex2Array(program, wsdlType.getXsdType(), decl.getName(), decl.isNillable());
				else
					return getEglType(
						program,
						(EPrimitiveType) wsdlType,
						decl.getName(),
						decl.isNillable());
				
			case 2 :
				Storage retVal = getEglType(
						program,
						(ESimpleType) wsdlType,
						decl.getName(),
						decl.isNillable());
				// The simple overload returns null on purpose when its base is base64Binary; this
				// check turns only that case into a hex array. Other null results, for example an
				// unmatched type code, are passed through unchanged.
				if(retVal == null && "base64Binary".equalsIgnoreCase(((ESimpleType)wsdlType).getDerivationBaseType().getName()))
					return specialHex2Array(program, wsdlType.getXsdType(), decl.getName(), decl.isNillable());
				return retVal;
				
			case 3 :
				// A nested record is named after its field; a top-level record (no container) is
				// named after its XSD type.
				return getEglType(
					program,
					(EComplexType)wsdlType,
					container != null ? decl.getName() : wsdlType.getName(),
					decl.isNillable(),
					isForDebug);

			case 4 :
				// A ServiceContainer is asked directly whether it overlays; any other container is
				// judged by its class. A null container gives false, so top-level arrays become
				// reference arrays.
				boolean isOverlayContainer = container instanceof ServiceContainer ? ((ServiceContainer)container).isOverlayContainer() : container instanceof OverlayContainer;
				return getEglType(
					program,
					(EArrayType)wsdlType,
					decl.getName(),
					isOverlayContainer, isForDebug);
		}
		return null;
	}
	
	/**
	 * Synthesizes the array model for an inline repeating element. The element declaration reuses
	 * the original base type and nillability, and min/max occurrences come from the declaration.
	 * buildArray later presizes the array only when those two are equal.
	 */
	private static EArrayType createEArrayType(EDataDeclaration decl) {
		EType baseType = decl.getType();
		EArrayType array = new EArrayType(decl.getName(), decl.getNamespace());
		array.setArrayEncodingType(1);
		array.setBaseType(baseType);
		EDataDeclaration arrayDecl = new EDataDeclaration(decl.getName(), baseType, decl.getParmModifier(), decl.isNillable(), new DataTypeStatus());
		array.setDataDeclaration(arrayDecl);
		array.setDimensionDeclarations(new EDataDeclaration[] {arrayDecl});
		array.setDimensions(1);
		array.setMaxOccurs(decl.getInlineArrayMaxOccurs());
		array.setMinOccurs(decl.getMinOccurs());
		return array;
	}
	
	/**
	 * Builds the reference used for base64Binary data. A 2-length hex item (kind 'X') serves as
	 * the element. An empty HexArray built from it is kept as a prototype, and each createNewValue
	 * call clones that prototype into the reference's value.
	 */
	private static Storage specialHex2Array(
		Program program,
		XSDTypeDefinition xsdType,
		String name,
		boolean isNillable)
		throws JavartException {
		Value elementValue = Wsdl2EglTypeFactory.getEglType(
			program,
			name,
			xsdType,
			(byte) 4,
			'X',
			isNillable, 2, 0, null);
		// The array signature prefixes the element signature with '1'; a non-nillable 2-length hex
		// element gives "X2;" and so "1X2;".
		String signature = '1' + elementValue.signature();
		// Size, capacity and maximum are all 0, so the prototype starts empty; the element's own
		// null status is passed as the array's base nullability.
		DynamicArray newValue = buildValueArray(program, elementValue, name, isNillable, elementValue.getNullStatus(), 0, 0, 0);
		// Anonymous subclass whose setter returns this, so the prototype can be attached inside
		// the return expression.
		return new HexArrayRef(name, signature) {
			private static final long serialVersionUID = 70L;
			private HexArray newValue;
			HexArrayRef setNewValue(HexArray newValue) {
				this.newValue = newValue;
				return this;
			}
			// If clone fails, the exception is swallowed and value keeps whatever it held before.
			public void createNewValue(Program program) throws JavartException {
				try {
				value = (HexArray)newValue.clone();
				}catch(CloneNotSupportedException e) {}
			}
		}.setNewValue((HexArray)newValue);
	}
	/**
	 * Linear scan in table order; the first entry whose prefix occurs in the name wins, and null
	 * means no EGL restriction applies.
	 */
	private static EglRestrictionType findEglResctriction(String typeName) {
		EglRestrictionType retVal;
		for(int i = 0; i < eglRestrictionTypes().length; i++)
			if((retVal = eglRestrictionTypes()[i].isA(typeName)) != null)
				return retVal;
		return null;
		
	}
	
	/**
	 * Resolves a restriction-derived simple type. An EGL_TYPE documentation value (note the
	 * trailing space in the key) takes priority over the type's own name for the restriction
	 * lookup. If that lookup fails, the branches below test the type in a fixed order, and the
	 * first match decides the code, kind, length, decimals and pattern.
	 */
	private static Value getEglType(
		Program program,
		ESimpleType type,
		String name,
		boolean isNillable)
		throws JavartException {
		Value eglVal = null;
		// Name of the type this simple type derives from, such as "integer" or "decimal"; the name
		// checks below compare against it.
		String typeName = type.getDerivationBaseType().getName();
		
		String eglRestrictionName = type.getXsdType().getWsdlDocumentation("EGL_TYPE ");
		if(eglRestrictionName == null || eglRestrictionName.length() == 0)
			eglRestrictionName  = type.getName();
		
		int length = 0;
		int decimals = 0;
		// 127 matches no case in the value factory, so a type that falls through every branch
		// yields null.
		byte eglType = 127;
		char eglTypeKind = 0;
		String pattern = null;
		// EGL-generated restriction names, for example one containing "charL", keep the exact
		// length and decimals encoded in the name.
		EglRestrictionType eglRestriction = findEglResctriction(eglRestrictionName);
		if(eglRestriction != null) {
			eglType = eglRestriction.eglType;
			length = eglRestriction.getLength();
			decimals = eglRestriction.getDecimals();
			pattern = WSDLUtil.eglPattern(type);
			eglTypeKind = eglRestriction.eglTypeKind;
			
		} else if(WSDLUtil.isString(type)) {
			// Unbounded string; kind 'S' makes the value factory build a StringItem rather than a
			// LimitedStringItem.
			eglType = 23;
			eglTypeKind = 'S'; // SIGNATURE_TYPE_STRING
		} else if(WSDLUtil.isUnicode(type)) {
			// Unicode with the facet length found by WSDLUtil.
			eglType = 11;
			eglTypeKind = 'U'; // SIGNATURE_TYPE_UNICODE
			length = WSDLUtil.getLength(type);
		} else if(WSDLUtil.isLimitedString(type)) {
			// Same code as string, but kind 's' makes the factory build a LimitedStringItem
			// bounded by the facet length.
			eglType = 23;
			eglTypeKind = 's'; // SIGNATURE_TYPE_LIMITED_STRING
			length = WSDLUtil.getLength(type);
		} else if("integer".equals(typeName)) {
			// Defaults to 31 digits, which the factory turns into a BigNumericItem; a totalDigits
			// facet of "5" would give a SmallNumericItem instead.
			eglType = 6;
			eglTypeKind = 'N'; // SIGNATURE_TYPE_NUM
			length = 31;
			if(type.getTotalDigits() != null) {
				length = Integer.parseInt(type.getTotalDigits());
			}
		} else if("decimal".equals(typeName)) {
			// The decimal definition is used as {length, decimals}; for {7, 2} the factory builds
			// a NumericDecItem with signature "d7:2;". Without facets it becomes 31 digits, 0
			// decimals, that is a BigNumericItem.
			eglType = 8;
			eglTypeKind = 'd'; // SIGNATURE_TYPE_MONEY
			int[] decimal = WSDLUtil.getDecimalDefinition(type);
			if(decimal != null) {
				length = decimal[0];
				decimals = decimal[1];
			} else {
				length = 31;
				decimals = 0;
			}
		} else if("duration".equals(typeName)) {
			// Duration maps to an interval; the factory picks a month or a second interval from
			// the pattern.
			eglType = 20;
			eglTypeKind = 'Q'; // SIGNATURE_TYPE_DURATION
			length = 32;
			decimals = 0;
			pattern = WSDLUtil.eglPattern(type);
		} else if("dateTime".equals(typeName)) {
			// The pattern comes from documentation; a null or empty one makes the factory fall
			// back to "yyyyMMddHHmmss".
			eglType = 19;
			eglTypeKind = 'J'; // SIGNATURE_TYPE_DATETIME
			length = 32;
			decimals = 0;
			pattern = WSDLUtil.getEglPatternFromDoc(type);			
		} else if(type.getDerivationBaseType().getTypeClassification() == 1) {
			// The null for base64Binary is the signal the entry point uses to build a hex array.
			// Other primitive bases are mapped by the primitive overload, using this declaration's
			// name and nillability.
			if("base64Binary".equalsIgnoreCase(typeName))
				return null;
			else
				eglVal = getEglType(
					program,
					(EPrimitiveType) type.getDerivationBaseType(),
					name,
					isNillable);
		}
		// Reached by every branch except the primitive-base one that already produced a value.
		if(eglVal == null)
			eglVal = getEglType(
					program,
					name,
					type.getXsdType(),
					eglType,
					eglTypeKind,
					isNillable,
					length,
					decimals,
					pattern);
		return eglVal;
	} 
	/**
	 * Central factory: turns a type code plus length, decimals and pattern into a concrete item.
	 * eglTypeKind is read only for code 23, to tell limited from unbounded strings. Codes with no
	 * case return null.
	 */
	private static Value getEglType(
		Program program,
		String name,
		XSDTypeDefinition xsdType,
		byte eglType,
		char eglTypeKind,
		boolean isNillable,
		int length, 
		int decimals,
		String pattern)
		throws JavartException {
		Value eglVal = null;
		// Null status handed to each item: -1 when nillable, -2 otherwise.
		int nullable = isNillable ? -1 : -2;
		switch (eglType) {
			// Binary: any decimals give a BinDecItem. Otherwise length 4 gives a SmallintItem
			// ("i;"), length 9 an IntItem ("I;"), and anything else a BigintItem, so "long" at 31
			// becomes a bigint.
			case 1 :
				if(decimals > 0)
					eglVal = new BinDecItem(name, nullable, length, decimals, getSignature(eglType, length, decimals, false, isNillable));
				else if(length == 4)
					eglVal = new SmallintItem(name, nullable, isNillable ? "?i;" : "i;");
				else if(length == 9)
					eglVal = new IntItem(name, nullable, isNillable ? "?I;" : "I;");
				else
					eglVal = new BigintItem(name, nullable, isNillable ? "?B;" : "B;");
				break;
			// Numeric family, including money (99): decimals first, then the digit count picks the
			// storage size. Length 9 is small, 18 is numeric, and 19 or more is big; for example
			// "integer" at 31 becomes a BigNumericItem.
			case 6 :
			case 7 :
			case 8 :
			case 9 :
			case 99 :
				if(decimals > 0)
					eglVal = new NumericDecItem(name, nullable, length, decimals, eglType, getSignature(eglType, length, decimals, false, isNillable));
				else if(length < 10)
					eglVal = new SmallNumericItem(name, nullable, length, eglType, getSignature(eglType, length, 0, false, isNillable));
				else if(length < 19)
					eglVal = new NumericItem(name, nullable, length, eglType, getSignature(eglType, length, 0, false, isNillable));
				else
					eglVal = new BigNumericItem(name, nullable, length, eglType, getSignature(eglType, length, 0, false, isNillable));
				break;
			// Only kind 's' carries a length limit; all other string kinds become unbounded
			// StringItems with a fixed "S;" signature.
			case 23 :
    			if(eglTypeKind != 's')
					eglVal = new StringItem(name, nullable, isNillable ? "?S;" : "S;");
    			else
					eglVal = new LimitedStringItem(name, nullable, length, getSignature(eglType, length, 0, false, isNillable));
    			break;
			case 2 :
				eglVal = new CharItem(name, nullable, length, false, getSignature(eglType, length, 0, false, isNillable));
				break;
			case 3 :
				eglVal = new DbcharItem(name, nullable, length, false, getSignature(eglType, length, 0, false, isNillable));
				break;
			case 5 :
				eglVal = new MbcharItem(name, nullable, length, false, getSignature(eglType, length, 0, false, isNillable));
				break;
			case 11 :
				eglVal = new UnicodeItem(name, nullable, length, false, getSignature(eglType, length, 0, false, isNillable));
				break;
			case 4 :
				eglVal = new HexItem(name, nullable, length, getSignature(eglType, length, 0, false, isNillable));
				break;
			case 13 :
				eglVal = new SmallfloatItem(name, nullable, isNillable ? "?f;" : "f;");
				break;
			case 14 :
				eglVal = new FloatItem(name, nullable, isNillable ? "?F;" : "F;");
				break;
			case 15 :
				eglVal = new DateItem(name, nullable, isNillable ? "?K;" : "K;");
				break;
			case 18 :
				eglVal = new TimeItem(name, nullable, isNillable ? "?L;" : "L;");
				break;
			// An empty pattern defaults to a full year-to-second timestamp. The mask supplies
			// start/end codes, length and formatting pattern. The signature embeds the pattern,
			// for example "J'yyyyMMddHHmmss';", with a leading "?" when nillable.
			case 19 :
				if(pattern == null || pattern.length() == 0)
					pattern = "yyyyMMddHHmmss";
				TimestampIntervalMask mask = new TimestampIntervalMask(pattern);
				String formattingPattern = mask.getFormattingPattern(mask.getStartCode(), mask.getEndCode());
				eglVal =
					new TimestampItem(
						name,
						nullable,
						mask.getStartCode(),
						mask.getEndCode(),
						mask.getMaskLength(),
						formattingPattern,
						(isNillable ? "?" : "") + "J" + "'" + pattern+"';");
				break;
			// Interval: "yyyyMM" is the default. A pattern containing 'y' or 'M' becomes a
			// MonthIntervalItem; "ddHHmmss" has neither and becomes a SecondIntervalItem. The
			// signature uses 'Q' or 'q' with the pattern quoted.
			case 20 :
				if(pattern == null || pattern.length() == 0)
					pattern = "yyyyMM";
				mask = new TimestampIntervalMask(pattern);
				if(Wsdl2EglTypeFactory.patternIsMonthInterval(pattern)) {
					if(pattern == null || pattern.length() == 0)
						pattern = "yyyyMM";
					eglVal = 
						new MonthIntervalItem(
							name, 
							nullable,
							mask.getYearDigits(),
							mask.getMonthDigits(),
							mask.getMaxMonthValue(),
							(isNillable ? "?" : "") + "Q" + "'" + pattern+"';");
				} else {
					eglVal = 
						new SecondIntervalItem(
							name, 
							nullable,
							mask.getDayDigits(),
							mask.getHourDigits(),
							mask.getMinuteDigits(),
							mask.getSecondDigits(),
							mask.getFractionDigits(),
							mask.getMaxSecondValue(),
							(isNillable ? "?" : "") + "q" + "'" + pattern+"';");					
				}
				break;
			// Boolean has a fixed signature, "0;" or "?0;".
			case 25 :
				eglVal = new BooleanItem(name, nullable, isNillable ? "?0;" : "0;");
				break;
		}
		return eglVal;
	}
	
	/**
	 * Builds a record container. First it resolves the qualified type name, from the cache when
	 * EGL_TYPE documentation is present, else from the namespace package plus the type name. Then
	 * it picks the container class by debug mode and fixed-record status, sets null status and
	 * signature, and adds each field recursively in declaration order. Non-debug fixed records
	 * then get their overlay order.
	 */
	public static Container getEglType(
		Program program,
		EComplexType wsdlType,
		String name,
		boolean isNillable,
		boolean isForDebug)
		throws JavartException {
		Container container = null;
		// Key for the shared signature cache; without it the name is recomputed on every call.
		String docType = wsdlType.getXsdType().getWsdlDocumentation("EGL_TYPE ");
		String type = null;
		// Any exception while deriving the name is swallowed, leaving type as it stood when the
		// exception occurred.
		try {
		if(docType != null)
			type = (String)complexTypeSignatures.get(docType);
		if(type == null || type.length() == 0) {
			String pkg = WSDLUtil.createPackageFromNamespace(wsdlType.getNamespace());
			// The package prefix always ends in '.' before the type name is appended.
			if(pkg.charAt(pkg.length() - 1) != '.')
				pkg += '.';
			String typeName = wsdlType.getName();
			if(type != null && type.length() > 0)
				typeName = type;
			int lastChar = typeName.length() - 1;
			// One trailing underscore is dropped: "Rec_" becomes "Rec".
			if(typeName.charAt(lastChar) == '_')
				typeName = typeName.substring(0, lastChar);
			// Only the package part is lower-cased; with package "a.b." and type "Rec_" the result
			// is "a.b.Rec".
			type = pkg.toLowerCase() + typeName;  
			// Only types that carry EGL_TYPE documentation are cached, because that documentation
			// is the key.
			if(type != null && docType != null)
				complexTypeSignatures.put(docType, type);
		}
		}catch(Exception e) {}
		boolean isFixedRecord = isFixedRecord(wsdlType); 
		// Three container kinds: two debug classes (record or overlay) and, outside debug,
		// ServiceContainerImpl, which takes the fixed-record flag itself.
		if(isForDebug && !isFixedRecord)
			container = new RuntimeServiceContainer(program, name, null, wsdlType);
		else if(isForDebug)
			container = new RuntimeServiceOverlayContainer(program, name, null, wsdlType);
		else
			container = new ServiceContainerImpl(program, name, null, isFixedRecord, wsdlType); 
		container.nullStatus(isNillable ? -1 : -2);
		StringBuilder signature = new StringBuilder();
		// 't' marks a fixed record and 'T' a plain record; "a.b.Rec" gives "Ta/b/Rec;", or
		// "ta/b/Rec?;" for a nillable fixed record.
		signature.append(isFixedRecord ? 't' : 'T'); //SIGNATURE_TYPE_STRUCT / SIGNATURE_TYPE_RECORD
		signature.append(type.replace('.', '/')); 
		if(isNillable)
			signature.append('?');
		signature.append(';');
		container.signature(signature.toString());	

		
		EDataDeclaration[] fields = wsdlType.getFields(true);
		for(int j = 0; j < fields.length; j++) {

			// Passing this container makes nested complex fields use their declaration names and
			// lets array fields detect overlay containers.
			container.add(Wsdl2EglTypeFactory.getEglType(program, fields[j], container, isForDebug));
		}
		// Debug containers skip the overlay ordering; the cast holds because non-debug containers
		// are always ServiceContainerImpl here.
		if(!isForDebug && isFixedRecord)
			createByteStorageOrder((ServiceContainerImpl)container, wsdlType);
		
		return container;
		
	}
	
	/**
	 * Only the presence of the EGL_FIXED_RECORD documentation matters, not its content.
	 */
	static boolean isFixedRecord(EComplexType complexType) {
		if(complexType.getXsdType().getWsdlDocumentation("EGL_FIXED_RECORD")!= null)
			return true;
		else
			return false;
	}
	
	/**
	 * Records without EGL_STRUCTURE documentation get no overlay contents. Otherwise the structure
	 * tree is parsed, its leaves are bound to the container's fields in order, and the tree is
	 * flattened into a list of individual storages handed to the container.
	 */
	private static void createByteStorageOrder( ServiceContainerImpl container, EComplexType complexType) {
		String structure = complexType.getXsdType().getWsdlDocumentation("EGL_STRUCTURE");
		if(structure != null && structure.length() > 0) {
			ArrayList fields = parseStruture(structure);
			createOverlayStructure(container, fields, 0);
			ArrayList overlayContents = new ArrayList();
			container.setOverlayContents(overlayContents);
			populateOverlayContents(fields, overlayContents, new ArrayList());			
		}
	}
	
	/**
	 * Depth-first flattening with a shared index path. Leaves append their storage, or one entry
	 * per element when they are repeated arrays. Groups recurse, once per index when repeated,
	 * pushing that index onto dimensions. For a group "[3]" holding a leaf "[2]", six entries are
	 * added, in the order (0,0), (0,1), (1,0) and so on.
	 */
	private static void populateOverlayContents(
		ArrayList fields,
		ArrayList overlayContents,
		ArrayList dimensions) {
		for(int n = 0;  n < fields.size(); n++) {
			OverlayField field = (OverlayField)fields.get(n);
			// True for every node except a group that repeats.
			if(field.getSubStructures().isEmpty() || field.arrayDimension() <= 0) {
				if(field.getSubStructures().isEmpty()) {
					// A leaf array is expanded only when its bound storage really is a
					// DynamicArray; otherwise the whole storage is added once.
					if(field.arrayDimension() > 0 && field.getContent() instanceof DynamicArray) {
						for(int i = 0; i < field.arrayDimension(); i++) {
							// Pushes this element's index so that getOverlayItem can descend one
							// more array level.
							dimensions.add(i);
							overlayContents.add(getOverlayItem(field.getContent(), dimensions));
							// remove(int) removes by position, so this pops the index just pushed;
							// passing an Integer object would instead remove by value.
							dimensions.remove(dimensions.size() - 1);
						}					
					} else {
						overlayContents.add(getOverlayItem(field.getContent(),dimensions));
					}					
				} else {
					populateOverlayContents(field.getSubStructures(), overlayContents, dimensions);
				}
			}	else {
				// A repeated group is walked once per index, so its leaves are emitted in row
				// order.
				for(int i = 0; i < field.arrayDimension(); i++) {
					dimensions.add(i);
					populateOverlayContents(field.getSubStructures(), overlayContents, dimensions);
					dimensions.remove(dimensions.size() - 1);
				}
			}
		}
	}
	/**
	 * Follows the index path through nested arrays, one entry per array level, and stops at the
	 * first non-array storage. With path [1, 0], a FixedArrayArray leaf gives element 0 of its
	 * element 1.
	 */
	private static Storage getOverlayItem(Storage content, ArrayList dimensions) {
		int dim = 0;
		while(content instanceof DynamicArray)
			content = (Storage)((DynamicArray)content).get((Integer)dimensions.get(dim++));
		return content;
	}
	/**
	 * Binds leaves to container fields by position in depth-first order; groups consume no slot.
	 * It returns the next unused index, so for leaves a, group{b, c}, d the indices are 0, 1, 2,
	 * 3. The structure's leaf order must match the order in which fields were added to the
	 * container.
	 */
	private static int createOverlayStructure(
			Container container,
			ArrayList fields,
			int containerIdx){
				for(int n = 0;  n < fields.size(); n++) {
					if(((OverlayField)fields.get(n)).getSubStructures().isEmpty())
						((OverlayField)fields.get(n)).
							setContent(container.content(containerIdx++));
					else {
						containerIdx = createOverlayStructure(container, ((OverlayField)fields.get(n)).getSubStructures(), containerIdx);
					}
				}
				return containerIdx;
			}
	/**
	 * Builds the OverlayField tree from entries separated by ';'. A stack of open parents is
	 * popped while the new entry's level is not deeper than the top. An empty stack means the
	 * entry is top-level; otherwise it becomes a child of the top. For "1 a t;1 g t[2];2 b t;1 c
	 * t" the result is [a, g{b}, c].
	 */
	private static ArrayList parseStruture(String structure) {
		ArrayList ret = new ArrayList();
		ArrayList parents = new ArrayList();
		StringTokenizer fields = new StringTokenizer(structure, ";", false);
		while(fields.hasMoreElements()) {
			String field = fields.nextToken();
			OverlayField oField = parseField(field);
			if(!parents.isEmpty()) {
				// Popping every parent of equal or higher level closes finished groups, so a
				// sibling never nests under its predecessor.
				while(!parents.isEmpty() && oField.level <= ((OverlayField)parents.get(parents.size() - 1)).level)
					parents.remove(parents.size() - 1);
			}
			if(parents.isEmpty()){
				ret.add(oField);
				parents.add(oField);
			} else if(oField.level > ((OverlayField)parents.get(parents.size() - 1)).level) { 
				((OverlayField)parents.get(parents.size() - 1)).addSubStructures(oField);
				parents.add(oField);
			}
		}
		return ret;
	}
	/**
	 * An entry must have exactly three space-separated tokens: an integer level, a name and a
	 * type. Anything else yields null. The qualified creation through singleton is needed because
	 * OverlayField is an inner class and this method is static.
	 */
	private static OverlayField parseField(String field) {
		StringTokenizer fieldTokens = new StringTokenizer(field, " ", false);
		OverlayField oField = null;
		if(fieldTokens.countTokens() == 3) {
			int level = Integer.parseInt(fieldTokens.nextToken().trim());
			String parmName = fieldTokens.nextToken().trim();
			String type = fieldTokens.nextToken().trim();
			oField = singleton.new OverlayField(level, parmName, type);
		}
		return oField;
	}
	
	/**
	 * Maps XSD primitive names, compared case-insensitively, to factory arguments; unknown names
	 * return null. Traced through the factory: short gives a smallint, int and unsignedShort an
	 * int, long and unsignedInt a bigint. Decimal gives a 31.4 NumericDecItem. The five
	 * integer-range types give 32-digit BigNumericItems. byte, unsignedByte, hexBinary and both
	 * base64 names give 2-length hex items.
	 */
	private static Value getEglType(
		Program program,
		EPrimitiveType type,
		String name,
		boolean isNillable)
		throws JavartException {
		Value eglVal = null;
		String typeName = type.getName();
		// The kind character passed below matters only for code 23, where 'S' selects an unbounded
		// string; the ' ' used for other codes is ignored.
		if("boolean".equalsIgnoreCase(typeName))
			eglVal = getEglType(program, name, type.getXsdType(), (byte) 25, ' ', isNillable, 0, 0, null);
		else if("string".equalsIgnoreCase(typeName))
			eglVal = getEglType(program, name, type.getXsdType(), (byte) 23, 'S', isNillable, 0, 0, null);
		else if("int".equalsIgnoreCase(typeName))
			eglVal = getEglType(program, name, type.getXsdType(), (byte) 1, 'b', isNillable, 9, 0, null);
		else if("integer".equalsIgnoreCase(typeName))
			eglVal = getEglType(program, name, type.getXsdType(), (byte) 6, 'N', isNillable, 31, 0, null);
		else if("long".equalsIgnoreCase(typeName))
			eglVal = getEglType(program, name, type.getXsdType(), (byte) 1, 'b', isNillable, 31, 0, null);
		else if("short".equalsIgnoreCase(typeName))
			eglVal = getEglType(program, name, type.getXsdType(), (byte) 1, 'b', isNillable, 4, 0, null);
		else if("date".equalsIgnoreCase(typeName))
			eglVal = getEglType(program, name, type.getXsdType(), (byte) 15, ' ', isNillable, 0, 0, null);	
		else if("decimal".equalsIgnoreCase(typeName))
			eglVal = getEglType(program, name, type.getXsdType(), (byte) 8, 'd', isNillable, 31, 4, null);
		else if("double".equalsIgnoreCase(typeName))
			eglVal = getEglType(program, name, type.getXsdType(), (byte) 14, ' ', isNillable, 0, 0, null);
		else if("float".equalsIgnoreCase(typeName))
			eglVal = getEglType(program, name, type.getXsdType(), (byte) 13, ' ', isNillable, 0, 0, null);
		else if("byte".equalsIgnoreCase(typeName))
			eglVal = getEglType(program, name, type.getXsdType(), (byte) 4, 'X', isNillable, 2, 0, null);
		else if("unsignedInt".equalsIgnoreCase(typeName))
			eglVal = getEglType(program, name, type.getXsdType(), (byte) 1, 'b', isNillable, 31, 0, null);
		else if("unsignedShort".equalsIgnoreCase(typeName))
			eglVal = getEglType(program, name, type.getXsdType(), (byte) 1, 'b', isNillable, 9, 0, null);
		else if("unsignedByte".equalsIgnoreCase(typeName))
			eglVal = getEglType(program, name, type.getXsdType(), (byte) 4, 'X', isNillable, 2, 0, null);						
		else if("QName".equalsIgnoreCase(typeName))
			eglVal = getEglType(program, name, type.getXsdType(), (byte) 23, 'S', isNillable, 0, 0, null);
		else if("dateTime".equalsIgnoreCase(typeName))
			eglVal = getEglType(program, name, type.getXsdType(), (byte) 19, ' ', isNillable, 0, 0, null);
		else if("time".equalsIgnoreCase(typeName))
			eglVal = getEglType(program, name, type.getXsdType(), (byte) 18, ' ', isNillable, 0, 0, null);
		else if("anyURI".equalsIgnoreCase(typeName))
			eglVal = getEglType(program, name, type.getXsdType(), (byte) 23, 'S', isNillable, 0, 0, null);
		else if("base64Binary".equalsIgnoreCase(typeName))
			eglVal = getEglType(program, name, type.getXsdType(), (byte) 4, 'X', isNillable, 2, 0, null);
		else if("base64".equalsIgnoreCase(typeName))
			eglVal = getEglType(program, name, type.getXsdType(), (byte) 4, 'X', isNillable, 2, 0, null);
		else if("hexBinary".equalsIgnoreCase(typeName))
			eglVal = getEglType(program, name, type.getXsdType(), (byte) 4, 'X', isNillable, 2, 0, null);
		else if("anySimpleType".equalsIgnoreCase(typeName))
			eglVal = getEglType(program, name, type.getXsdType(), (byte) 23, 'S', isNillable, 0, 0, null);
		else if("duration".equalsIgnoreCase(typeName))
			eglVal = getEglType(program, name, type.getXsdType(), (byte) 20, 'Q', isNillable, 0, 0, null);
		else if("gYearMonth".equalsIgnoreCase(typeName))
			eglVal = getEglType(program, name, type.getXsdType(), (byte) 23, 'S', isNillable, 0, 0, null);
		else if("gYear".equalsIgnoreCase(typeName))
			eglVal = getEglType(program, name, type.getXsdType(), (byte) 23, 'S', isNillable, 0, 0, null);
		else if("gMonthDay".equalsIgnoreCase(typeName))
			eglVal = getEglType(program, name, type.getXsdType(), (byte) 23, 'S', isNillable, 0, 0, null);
		else if("gDay".equalsIgnoreCase(typeName))
			eglVal = getEglType(program, name, type.getXsdType(), (byte) 23, 'S', isNillable, 0, 0, null);
		else if("gMonth".equalsIgnoreCase(typeName))
			eglVal = getEglType(program, name, type.getXsdType(), (byte) 23, 'S', isNillable, 0, 0, null);
		else if("normalizedString".equalsIgnoreCase(typeName))
			eglVal = getEglType(program, name, type.getXsdType(), (byte) 23, 'S', isNillable, 0, 0, null);
		else if("token".equalsIgnoreCase(typeName))
			eglVal = getEglType(program, name, type.getXsdType(), (byte) 23, 'S', isNillable, 0, 0, null);
		else if("language".equalsIgnoreCase(typeName))
			eglVal = getEglType(program, name, type.getXsdType(), (byte) 23, 'S', isNillable, 0, 0, null);	
		else if("Name".equalsIgnoreCase(typeName))
			eglVal = getEglType(program, name, type.getXsdType(), (byte) 23, 'S', isNillable, 0, 0, null);
		else if("NCName".equalsIgnoreCase(typeName))
			eglVal = getEglType(program, name, type.getXsdType(), (byte) 23, 'S', isNillable, 0, 0, null);
		else if("ID".equalsIgnoreCase(typeName))
			eglVal = getEglType(program, name, type.getXsdType(), (byte) 23, 'S', isNillable, 0, 0, null);
		else if("NMTOKEN".equalsIgnoreCase(typeName))
			eglVal = getEglType(program, name, type.getXsdType(), (byte) 23, 'S', isNillable, 0, 0, null);
		else if("NMTOKENS".equalsIgnoreCase(typeName))
			eglVal = getEglType(program, name, type.getXsdType(), (byte) 23, 'S', isNillable, 0, 0, null);				
		else if("nonPositiveInteger".equalsIgnoreCase(typeName))
			eglVal = getEglType(program, name, type.getXsdType(), (byte) 8, 'd', isNillable, 32, 0, null);
		else if("negativeInteger".equalsIgnoreCase(typeName))
			eglVal = getEglType(program, name, type.getXsdType(), (byte) 8, 'd', isNillable, 32, 0, null);
		else if("nonNegativeInteger".equalsIgnoreCase(typeName))
			eglVal = getEglType(program, name, type.getXsdType(), (byte) 8, 'd', isNillable, 32, 0, null);
		else if("unsignedLong".equalsIgnoreCase(typeName))
			eglVal = getEglType(program, name, type.getXsdType(), (byte) 8, 'd', isNillable, 32, 0, null);
		else if("positiveInteger".equalsIgnoreCase(typeName))
			eglVal = getEglType(program, name, type.getXsdType(), (byte) 8, 'd', isNillable, 32, 0, null);
		// Null here means the name matched none of the branches above.
		return eglVal;
	}

	/**
	 * Builds concrete arrays for overlay containers. Only when maxOccurs is positive and equal to
	 * minOccurs is the array presized, to that count, which is also its maximum. minOccurs 5 with
	 * maxOccurs 5 gives five elements; minOccurs 0 with maxOccurs 5 gives size, capacity and
	 * maximum 0. Element types other than primitive, simple or nested array return null.
	 */
	private static DynamicArraySerializable buildArray(Program program, 
			EArrayType type, 
			String name, 
			boolean baseIsNillable) throws JavartException {
		DynamicArraySerializable eglVal = null;
		// The base null status here is 0 when nillable and -2 when not.
		int baseNullable = baseIsNillable ? 0 : -2;
		int initialSize = 0;
		int maxSize = 0;
		if(type.getMaxOccurs() > 0 &&
				type.getMaxOccurs() == type.getMinOccurs())
			initialSize = maxSize = type.getMaxOccurs();
		int initialCapacity = initialSize;
		if(type.getDataDeclaration().getType().getTypeClassification() == 4) {
			// Nested arrays build their inner array first, then fill a FixedArrayArray with
			// initialSize clones of it.
			DynamicArray element = buildArray(program, 
					(EArrayType)type.getDataDeclaration().getType(), 
					name, 
					baseIsNillable);
			String signature = '1' + element.signature();
			eglVal = new FixedArrayArray(name, program, 0, 0, maxSize, signature);
			try {
			for(int i = 0; i < initialSize; i++)
				eglVal.appendObject(program, element.clone());
			}catch(CloneNotSupportedException e) {}
		} else if(type.getDataDeclaration().getType().getTypeClassification() == 1) { 
			// Primitive and simple elements are built as a single item, then wrapped by
			// buildValueArray with the same sizing.
			Value elementValue = getEglType(program, (EPrimitiveType)type.getDataDeclaration().getType(), name, baseIsNillable);
			eglVal = buildValueArray(program, elementValue, name, baseIsNillable, baseNullable, initialSize, initialCapacity, maxSize);
		} else if(type.getDataDeclaration().getType().getTypeClassification() == 2) {
			Value elementValue = getEglType(program, (ESimpleType)type.getDataDeclaration().getType(), name, baseIsNillable);
			eglVal = buildValueArray(program, elementValue, name, baseIsNillable, baseNullable, initialSize, initialCapacity, maxSize);
		}
		
		return eglVal;
	}

	/**
	 * Chooses the array class from the element's runtime value type code (a different numbering
	 * from the EGL type codes above) and copies what that class needs from the element, such as
	 * length, decimals or timestamp codes. A nillable 10-character element with signature "?C10;"
	 * gives array signature "1?C10;". Unhandled value types return null.
	 */
	private static DynamicArraySerializable buildValueArray(Program program, Value elementValue, String name, 
			boolean baseIsNillable, int baseNullable, int initialSize, int initialCapacity, int maxSize) throws JavartException {
		String signature = '1' +  elementValue.signature();
		DynamicArraySerializable eglVal;
		switch (elementValue.getValueType()) {
		case 1:
			eglVal = new StringArray (name, program, initialSize, initialCapacity, maxSize, baseNullable, signature);
			break;
		
		case 2:
			eglVal = new CharArray (name, program, initialSize, initialCapacity, maxSize, baseNullable, ((CharValue)elementValue).getLength(), signature);
			break;
		
		case 3:
			eglVal = new MbcharArray (name, program, initialSize, initialCapacity, maxSize, baseNullable, ((MbcharValue)elementValue).getLength(), signature);
			break;
			
		case 4:
			eglVal = new DbcharArray (name, program, initialSize, initialCapacity, maxSize, baseNullable, ((DbcharValue)elementValue).getLength(), signature);
			break;
		
		case 5:
			eglVal = new UnicodeArray (name, program, initialSize, initialCapacity, maxSize, baseNullable, ((UnicodeValue)elementValue).getLength(), signature);
			break;
		
		case 6:
			eglVal = new HexArray (name, program, initialSize, initialCapacity, maxSize, baseNullable, ((HexValue)elementValue).getLength(), signature);
			break;
		
		case 7:
			eglVal = new SmallintArray (name, program, initialSize, initialCapacity, maxSize, baseNullable, signature);
			break;
		
		case 8:
			eglVal = new IntArray (name, program, initialSize, initialCapacity, maxSize, baseNullable, signature);
			break;
		
		case 9:
			eglVal = new BigintArray (name, program, initialSize, initialCapacity, maxSize, baseNullable, signature);
			break;
		
		case 10:
			eglVal = new BinDecArray (name, program, initialSize, initialCapacity, maxSize, baseNullable, 
					((BinDecValue)elementValue).getLength(), 
					((BinDecValue)elementValue).getDecimals(), signature);
			break;
		
		case 11:
			eglVal = new FloatArray (name, program, initialSize, initialCapacity, maxSize, baseNullable, signature);
			break;
		
		case 12:
			eglVal = new SmallfloatArray (name, program, initialSize, initialCapacity, maxSize, baseNullable, signature);
			break;
		
		case 13:
			eglVal = new SmallNumericArray (name, program, initialSize, initialCapacity, maxSize, baseNullable, 
					((SmallNumericValue)elementValue).getLength(), 
					((SmallNumericValue)elementValue).getEglType(), signature);
			break;
		
		case 14:
			eglVal = new NumericArray (name, program, initialSize, initialCapacity, maxSize, baseNullable, 
					((NumericValue)elementValue).getLength(), 
					((NumericValue)elementValue).getEglType(), signature);
			break;
		
		case 15:
			eglVal = new BigNumericArray (name, program, initialSize, initialCapacity, maxSize, baseNullable, 
					((BigNumericValue)elementValue).getLength(), 
					((BigNumericValue)elementValue).getEglType(), signature);
			break;
		
		case 16:
			eglVal = new NumericDecArray (name, program, initialSize, initialCapacity, maxSize, baseNullable, 
					((NumericDecValue)elementValue).getLength(), 
					((NumericDecValue)elementValue).getDecimals(), 
					((NumericDecValue)elementValue).getEglType(), signature);
			break;
		
		case 17:
			eglVal = new DateArray (name, program, initialSize, initialCapacity, maxSize, baseNullable, signature);
			break;
		
		case 18:
			eglVal = new TimeArray (name, program, initialSize, initialCapacity, maxSize, baseNullable, signature);
			break;
		
		case 19:
			eglVal = new TimestampArray (name, program, initialSize, initialCapacity, maxSize, baseNullable, 
					((TimestampValue)elementValue).getStartCode(), 
					((TimestampValue)elementValue).getEndCode(),
					((TimestampValue)elementValue).sizeInBytes(),
					((TimestampValue)elementValue).getFormattingPattern(), signature);
			break;
		
		case 23:
			eglVal = new MonthIntervalArray (name, program, initialSize, initialCapacity, maxSize, baseNullable, 
					((MonthIntervalValue)elementValue).getYearDigits(), 
					((MonthIntervalValue)elementValue).getMonthDigits(), 
					((MonthIntervalValue)elementValue).getMaxValue(), signature);
			break;
		
		case 24:
			eglVal = new SecondIntervalArray (name, program, initialSize, initialCapacity, maxSize, baseNullable, 
					((SecondIntervalValue)elementValue).getDayDigits(), 
					((SecondIntervalValue)elementValue).getHourDigits(),
					((SecondIntervalValue)elementValue).getMinuteDigits(),
					((SecondIntervalValue)elementValue).getSecondDigits(),
					((SecondIntervalValue)elementValue).getFractionDigits(),
					((SecondIntervalValue)elementValue).getMaxValue(), signature);
			break;
		
		case 25:
			eglVal = new BooleanArray (name, program, initialSize, initialCapacity, maxSize, baseNullable, signature);
			break;
		
		// A limited-string element becomes a StringArray that carries the element's length limit;
		// plain strings (case 1) carry none.
		case 22:
			eglVal = new StringArray (name, program, initialSize, initialCapacity, maxSize, baseNullable,
					((LimitedStringItem)elementValue).getLengthLimit(), 
						signature);
			break;
		default:
			return null;
		}
		
		
		return eglVal;
	}

	/**
	 * Null or empty patterns, or any 'y' or 'M', count as month intervals; a pattern such as
	 * "ddHHmmss" does not.
	 */
	private static boolean patternIsMonthInterval(String pattern) {
		if(pattern == null || pattern.length() == 0
				|| pattern.indexOf('y') >= 0
				|| pattern.indexOf('M') >= 0)
			return true;
		return false;
	}
	
	/**
	 * Inside an overlay container, arrays are concrete DynamicArrays; everywhere else they are
	 * Reference wrappers whose value is created on demand.
	 */
	private static Storage getEglType(
		Program program,
		EArrayType type,
		String name,
		boolean isOverlayContainer,
		boolean isForDebug)
		throws JavartException {
		Storage eglVal = null;
		boolean baseIsNillable = WSDLUtil.isBaseTypeNullable(type);
		if(isOverlayContainer)
			eglVal = buildArray(program, type, name, baseIsNillable);
		else
			eglVal = buildArrayRef(program, type, name, baseIsNillable, isForDebug);
		return eglVal;
	}
	
	/**
	 * Builds a reference array for ordinary containers. Size, capacity and maximum are all 0, so
	 * every created array starts empty. Nested arrays and records use a prototype element cloned
	 * per new element. Primitive and simple elements switch on the element's value type, as
	 * buildValueArray does. Value types without a case leave the result null.
	 */
	private static Reference buildArrayRef(
			Program program,
			EArrayType type,
			String name,
			boolean baseIsNillable,
			boolean isForDebug) throws JavartException {
		Reference eglVal = null;
		// -1 when nillable, -2 otherwise, passed as the base nullability of prototype value
		// arrays.
		int baseNullable = baseIsNillable ? -1 : -2;
		int initialCapacity = 0;
		int initialSize = 0;
		int maxSize = 0;
		String signature = "";
		if(type.getDataDeclaration().getType().getTypeClassification() == 4) {
			// The inner reference is built recursively and serves as the prototype for every
			// element of the outer array.
			Reference element = buildArrayRef(program, 
					(EArrayType)type.getDataDeclaration().getType(), 
					name, 
					baseIsNillable, isForDebug);
			signature = '1' + element.signature();
			// Each new element is a clone of the inner reference prototype; a failed clone yields
			// a null element.
			ReferenceArray newValue = new ReferenceArray(name, program, initialSize,	initialCapacity, maxSize, signature) {
				private static final long serialVersionUID = 70L;
				private Reference makeValue;
				ReferenceArray setMakeValue(Reference makeValue) {
					this.makeValue = makeValue;
					return this;
				}
				public Reference makeNewElement(Program program) throws JavartException {
					Reference retVal = null;
					try {
						retVal = (Reference)	makeValue.clone();
					} catch (CloneNotSupportedException e) {}
					return retVal;
				}
			}.setMakeValue(element);	
			// Returned directly, so the classification checks below are not reached for nested
			// arrays.
			return new ReferenceArrayRef(name, signature) {
				private static final long serialVersionUID = 70L;
				private ReferenceArray newValue;

				ReferenceArrayRef setNewValue(ReferenceArray newValue) {
					this.newValue = newValue;
					return this;
				}
				public void createNewValue(Program program) throws JavartException {
					try {
						value = (ReferenceArray)newValue.clone();
					} catch (CloneNotSupportedException e) {}
				}
			}.setNewValue(newValue);
		}
		
		if(type.getDataDeclaration().getType().getTypeClassification() == 3) {
			// One record container is built up front as the prototype; debug mode is passed on, so
			// elements match the kind of container built for fields.
			Container container = getEglType(program, (EComplexType)type.getDataDeclaration().getType(), name, baseIsNillable, isForDebug);
			signature = '1' + container.signature();
			ContainerArray newValue =
				new ContainerArray(
					name,
					program,
					initialSize,
					initialCapacity,
					maxSize,
					signature) {
					private static final long serialVersionUID = 70L;

					private Container makeValue;
					ContainerArray setMakeValue(Container makeValue) {
						this.makeValue = makeValue;
						return this;
					}
					// Every appended record is a clone of the prototype, so all elements share its
					// field layout.
					public Container makeNewElement(Program program) throws JavartException {
						Container retVal = null;
						try {
							retVal = (Container) makeValue.clone();
						} catch (CloneNotSupportedException e) {}
						return retVal;
					}
					// When a runtime service container is assigned into a debug container element,
					// AssignService.run handles the copy; every other pairing uses the inherited
					// assignment.
					protected void assignArrayElement(Program prog, Container target, Object source)
					throws JavartException {
						if(target instanceof DebugContainer && source instanceof RuntimeServiceContainer)
							AssignService.run(prog, (DebugContainer)target, (RuntimeServiceContainer)source);
						else if(target instanceof DebugContainer && source instanceof RuntimeServiceOverlayContainer)
							AssignService.run(prog, (DebugContainer)target, (RuntimeServiceOverlayContainer)source);
						else
							super.assignArrayElement(prog, target, source);
					}
				}.setMakeValue(container);	
			// createNewValue clones the prototype ContainerArray, so each created value is an
			// independent empty array.
			eglVal = new ContainerArrayRef(name, signature) {
				private static final long serialVersionUID = 70L;
				private ContainerArray newValue;

				ContainerArrayRef setNewValue(ContainerArray newValue) {
					this.newValue = newValue;
					return this;
				}
				public void createNewValue(Program program) throws JavartException {
					try {
						value = (ContainerArray)newValue.clone();
					} catch (CloneNotSupportedException e) {}
				}
			}.setNewValue(newValue);
		} else if(type.getDataDeclaration().getType().getTypeClassification() == 1
			|| type.getDataDeclaration().getType().getTypeClassification() == 2) { 
			Value elementValue;
			if(type.getDataDeclaration().getType().getTypeClassification() == 1)
				elementValue = getEglType(program, (EPrimitiveType)type.getDataDeclaration().getType(), name, baseIsNillable);
			
			else
				elementValue = getEglType(program, (ESimpleType)type.getDataDeclaration().getType(), name, baseIsNillable);
			// Array reference signatures prefix '1' to the element signature, the same rule
			// buildValueArray uses.
			signature = '1' +  elementValue.signature();
			switch (elementValue.getValueType()) {
			// Unbounded strings need no element parameters, so a plain StringArrayRef is built
			// with no prototype.
			case 1:
				eglVal = new StringArrayRef (name, signature);
				break;
			
			case 2:
				// Character arrays need the element length, so a prototype array is built by
				// buildValueArray and cloned by each createNewValue; cases 3, 4, 5, 6, 10, 13 to
				// 16, 19, 23, 24 and 22 follow the same pattern with their own array class.
				DynamicArray newValue = buildValueArray(program, elementValue, name, baseIsNillable, baseNullable, initialSize, initialCapacity, maxSize);
				eglVal = new CharArrayRef (name, signature) {
					private static final long serialVersionUID = 70L;
					private CharArray newValue;

					CharArrayRef setNewValue(CharArray newValue) {
						this.newValue = newValue;
						return this;
					}
					public void createNewValue(Program program) throws JavartException {
						try {
							value = (CharArray)newValue.clone();
						} catch (CloneNotSupportedException e) {}
					}
				}.setNewValue((CharArray)newValue);
				break;
			
			case 3:
				newValue = buildValueArray(program, elementValue, name, baseIsNillable, baseNullable, initialSize, initialCapacity, maxSize);
				eglVal = new MbcharArrayRef (name, signature) {
					private static final long serialVersionUID = 70L;
					private MbcharArray newValue;

					MbcharArrayRef setNewValue(MbcharArray newValue) {
						this.newValue = newValue;
						return this;
					}
					public void createNewValue(Program program) throws JavartException {
						try {
							value = (MbcharArray)newValue.clone();
						} catch (CloneNotSupportedException e) {}
					}
				}.setNewValue((MbcharArray)newValue);
				break;
				
			case 4:
				newValue = buildValueArray(program, elementValue, name, baseIsNillable, baseNullable, initialSize, initialCapacity, maxSize);
				eglVal = new DbcharArrayRef (name, signature) {
					private static final long serialVersionUID = 70L;
					private DbcharArray newValue;

					DbcharArrayRef setNewValue(DbcharArray newValue) {
						this.newValue = newValue;
						return this;
					}
					public void createNewValue(Program program) throws JavartException {
						try {
							value = (DbcharArray)newValue.clone();
						} catch (CloneNotSupportedException e) {}
					}
				}.setNewValue((DbcharArray)newValue);
				break;
			
			case 5:
				newValue = buildValueArray(program, elementValue, name, baseIsNillable, baseNullable, initialSize, initialCapacity, maxSize);
				eglVal = new UnicodeArrayRef (name, signature) {
					private static final long serialVersionUID = 70L;
					private UnicodeArray newValue;

					UnicodeArrayRef setNewValue(UnicodeArray newValue) {
						this.newValue = newValue;
						return this;
					}
					public void createNewValue(Program program) throws JavartException {
						try {
							value = (UnicodeArray)newValue.clone();
						} catch (CloneNotSupportedException e) {}
					}
				}.setNewValue((UnicodeArray)newValue);
				break;
			
			case 6:
				newValue = buildValueArray(program, elementValue, name, baseIsNillable, baseNullable, initialSize, initialCapacity, maxSize);
				eglVal = new HexArrayRef (name, signature) {
					private static final long serialVersionUID = 70L;
					private HexArray newValue;

					HexArrayRef setNewValue(HexArray newValue) {
						this.newValue = newValue;
						return this;
					}
					public void createNewValue(Program program) throws JavartException {
						try {
							value = (HexArray)newValue.clone();
						} catch (CloneNotSupportedException e) {}
					}
				}.setNewValue((HexArray)newValue);
				break;
			
			// Smallint, int, bigint, float, smallfloat, date, time and boolean build plain
			// reference classes from only name and signature, with no prototype array.
			case 7:
				eglVal = new SmallintArrayRef (name, signature);
				break;
			
			case 8:
				eglVal = new IntArrayRef (name, signature);
				break;
			
			case 9:
				eglVal = new BigintArrayRef (name, signature);
				break;
			
			case 10:
				newValue = buildValueArray(program, elementValue, name, baseIsNillable, baseNullable, initialSize, initialCapacity, maxSize);
				eglVal = new BinDecArrayRef (name, signature) {
					private static final long serialVersionUID = 70L;
					private BinDecArray newValue;

					BinDecArrayRef setNewValue(BinDecArray newValue) {
						this.newValue = newValue;
						return this;
					}
					public void createNewValue(Program program) throws JavartException {
						try {
							value = (BinDecArray)newValue.clone();
						} catch (CloneNotSupportedException e) {}
					}
				}.setNewValue((BinDecArray)newValue);
				break;
			
			case 11:
				eglVal = new FloatArrayRef (name, signature);
				break;
			
			case 12:
				eglVal = new SmallfloatArrayRef (name, signature);
				break;
			
			case 13:
				newValue = buildValueArray(program, elementValue, name, baseIsNillable, baseNullable, initialSize, initialCapacity, maxSize);
				eglVal = new SmallNumericArrayRef (name, signature) {
					private static final long serialVersionUID = 70L;
					private SmallNumericArray newValue;

					SmallNumericArrayRef setNewValue(SmallNumericArray newValue) {
						this.newValue = newValue;
						return this;
					}
					public void createNewValue(Program program) throws JavartException {
						try {
							value = (SmallNumericArray)newValue.clone();
						} catch (CloneNotSupportedException e) {}
					}
				}.setNewValue((SmallNumericArray)newValue);
				break;
			
			case 14:
				newValue = buildValueArray(program, elementValue, name, baseIsNillable, baseNullable, initialSize, initialCapacity, maxSize);
				eglVal = new NumericArrayRef (name, signature) {
					private static final long serialVersionUID = 70L;
					private NumericArray newValue;

					NumericArrayRef setNewValue(NumericArray newValue) {
						this.newValue = newValue;
						return this;
					}
					public void createNewValue(Program program) throws JavartException {
						try {
							value = (NumericArray)newValue.clone();
						} catch (CloneNotSupportedException e) {}
					}
				}.setNewValue((NumericArray)newValue);
				break;
			
			case 15:
				newValue = buildValueArray(program, elementValue, name, baseIsNillable, baseNullable, initialSize, initialCapacity, maxSize);
				eglVal = new BigNumericArrayRef (name, signature) {
					private static final long serialVersionUID = 70L;
					private BigNumericArray newValue;

					BigNumericArrayRef setNewValue(BigNumericArray newValue) {
						this.newValue = newValue;
						return this;
					}
					public void createNewValue(Program program) throws JavartException {
						try {
							value = (BigNumericArray)newValue.clone();
						} catch (CloneNotSupportedException e) {}
					}
				}.setNewValue((BigNumericArray)newValue);
				break;
				
			case 16:
				newValue = buildValueArray(program, elementValue, name, baseIsNillable, baseNullable, initialSize, initialCapacity, maxSize);
				eglVal = new NumericDecArrayRef (name, signature) {
					private static final long serialVersionUID = 70L;
					private NumericDecArray newValue;

					NumericDecArrayRef setNewValue(	NumericDecArray newValue) {
						this.newValue = newValue;
						return this;
					}
					public void createNewValue(Program program) throws JavartException {
						try {
							value = (NumericDecArray)newValue.clone();
						} catch (CloneNotSupportedException e) {}
					}
				}.setNewValue((NumericDecArray)newValue);
				break;
			
			case 17:
				eglVal = new DateArrayRef (name, signature);
				break;
			
			case 18:
				eglVal = new TimeArrayRef (name, signature);
				break;
			
			case 19:
				newValue = buildValueArray(program, elementValue, name, baseIsNillable, baseNullable, initialSize, initialCapacity, maxSize);
				eglVal = new TimestampArrayRef (name, signature) {
					private static final long serialVersionUID = 70L;
					private TimestampArray newValue;

					TimestampArrayRef setNewValue(TimestampArray newValue) {
						this.newValue = newValue;
						return this;
					}
					public void createNewValue(Program program) throws JavartException {
						try {
							value = (TimestampArray)newValue.clone();
						} catch (CloneNotSupportedException e) {}
					}
				}.setNewValue((TimestampArray)newValue);
				break;
			
			case 23:
				newValue = buildValueArray(program, elementValue, name, baseIsNillable, baseNullable, initialSize, initialCapacity, maxSize);
				eglVal = new MonthIntervalArrayRef (name, signature) {
					private static final long serialVersionUID = 70L;
					private MonthIntervalArray newValue;

					MonthIntervalArrayRef setNewValue(MonthIntervalArray newValue) {
						this.newValue = newValue;
						return this;
					}
					public void createNewValue(Program program) throws JavartException {
						try {
							value = (MonthIntervalArray)newValue.clone();
						} catch (CloneNotSupportedException e) {}
					}
				}.setNewValue((MonthIntervalArray)newValue);
				break;
			
			case 24:
				newValue = buildValueArray(program, elementValue, name, baseIsNillable, baseNullable, initialSize, initialCapacity, maxSize);
				eglVal = new SecondIntervalArrayRef (name, signature) {
					private static final long serialVersionUID = 70L;
					private SecondIntervalArray newValue;

					SecondIntervalArrayRef setNewValue(SecondIntervalArray newValue) {
						this.newValue = newValue;
						return this;
					}
					public void createNewValue(Program program) throws JavartException {
						try {
							value = (SecondIntervalArray)newValue.clone();
						} catch (CloneNotSupportedException e) {}
					}
				}.setNewValue((SecondIntervalArray)newValue);
				break;
			
			case 25:
				eglVal = new BooleanArrayRef (name, signature);
				break;
			
			// A limited-string element still maps to StringArrayRef, but this anonymous subclass
			// clones a StringArray prototype that carries the length limit.
			case 22:
				newValue = buildValueArray(program, elementValue, name, baseIsNillable, baseNullable, initialSize, initialCapacity, maxSize);
				eglVal = new StringArrayRef (name, signature) {
					private static final long serialVersionUID = 70L;
					private StringArray newValue;

					StringArrayRef setNewValue(StringArray newValue) {
						this.newValue = newValue;
						return this;
					}
					public void createNewValue(Program program) throws JavartException {
						try {
							value = (StringArray)newValue.clone();
						} catch (CloneNotSupportedException e) {}
					}
				}.setNewValue((StringArray) newValue);
				break;
			// Value types without a case leave eglVal null, which is what the method returns.
			default:
				break;
			}
		}
		return eglVal;
	}
	/**
	 * Builds a type signature: an optional '1' for arrays, '?' for nillable, the kind letter, the
	 * length when the code has one, then ':' and the decimals for numeric codes. (8, 9, 2, false,
	 * true) gives "?d9:2;". Binary with 0 decimals gives "b9:0;", char length 10 gives "C10;", and
	 * unknown codes give "A;".
	 */
	private static String getSignature(byte eglType, int length, int decimals, boolean isArray, boolean isNillable) {
		StringBuilder signature = new StringBuilder();
		if(isArray)
			signature.append('1'); 
		if(isNillable)
			signature.append('?');
		boolean hasDecimals = false;
		boolean hasLength = true;
		char eglTypeKind;
		switch (eglType) {
			case 1 : eglTypeKind = 'b'; hasDecimals = true;	break; //SIGNATURE_BIN
	 	    case 2 : eglTypeKind = 'C'; break; //SIGNATURE_CHAR
	 	    case 3 : eglTypeKind = 'D'; break; //SIGNATURE_DBCHAR
	 	    case 4 : eglTypeKind = 'X'; break; //SIGNATURE_HEX
	 	    case 5 : eglTypeKind = 'M'; break; //SIGNATURE_MBCHAR
	 	    case 6 : eglTypeKind = 'N'; hasDecimals = true; break; //SIGNATURE_TYPE_NUM
	 	    case 7 : eglTypeKind = 'n'; hasDecimals = true; break; //SIGNATURE_TYPE_NUMC
	 	    case 8 : eglTypeKind = 'd'; hasDecimals = true; break; //SIGNATURE_TYPE_DECIMAL
	 	    case 9 : eglTypeKind = 'p'; hasDecimals = true; break; //SIGNATURE_TYPE_PACF
	 	    case 99 : eglTypeKind = 'd'; hasDecimals = true; break; //SIGNATURE_TYPE_MONEY
	 	    case 23 : eglTypeKind = 's'; break; //SIGNATURE_LIMTED_STRING
			case 11 : eglTypeKind = 'U'; break; //SIGNATURE_TYPE_UNICODE
	 	    default : eglTypeKind = 'A'; hasLength = false;  break; //SIGNATURE_ANY
		}
		signature.append(eglTypeKind);
		if(hasLength) {
			signature.append(length);
		}
		// Numeric codes always append decimals, even 0, so the separator is needed whenever a
		// length was written.
		if(hasLength && hasDecimals)
			signature.append(':');
		if(hasDecimals)
			signature.append(decimals);
		if(signature.length() > 0)
			signature.append(';');
		return signature.toString();
	}

	/**
	 * Reorders an operation's parameters to follow a space-separated name list, matching names
	 * case-insensitively after fixName. A token that matches nothing, even after dropping a
	 * leading '_', abandons the reordering and returns the original order. Only listed parameters
	 * are kept, so a shorter list returns fewer parameters. For names "a-b" and "c" with order "C
	 * A_B", the result is [c, a-b].
	 */
	public static EDataDeclaration[] getParams(EOperation eOperation, String parameterOrder) {
		EDataDeclaration[] params =
			eOperation.getParameters();
		if (parameterOrder != null && parameterOrder.length() != 0) {
			StringTokenizer strTok = new StringTokenizer(parameterOrder, " ");
			Hashtable eParams = new Hashtable();
			for (int i = 0; i < params.length; i++) {
				// Keys are sanitized and upper-cased; if two parameters normalize to the same key,
				// the later one replaces the earlier.
				eParams.put(Wsdl2EglTypeFactory.fixName(params[i].getName()).toUpperCase(), params[i]);
			}
			ArrayList newParams = new ArrayList();
			int i = 0;
			while (strTok.hasMoreElements()) {
				String paramName = strTok.nextToken().toUpperCase();
				Object eParam = eParams.get(paramName);
				// Fallback for tokens carrying a leading underscore: "_C" is retried as "C".
				if(eParam == null && paramName.length() > 1 && paramName.charAt(0) == '_')
					eParam = eParams.get(paramName.substring(1));					
				if(eParam == null) {
					newParams = null;
					break;
				}
				newParams.add(eParam);
			i++;
			}
			if(newParams != null)
			params = (EDataDeclaration[]) newParams.toArray(new EDataDeclaration[newParams.size()]);
		}
		return params;

	}

	/**
	 * Makes a name usable as a Java identifier by replacing each invalid character with '_':
	 * "1st-name" becomes "_st_name". Replacements are one-for-one, so indexes in name and eName
	 * stay aligned. Null becomes "null" and an empty name is returned unchanged.
	 */
	private static String fixName(String name) {
		if (name == null)
			return "null";
		if (name.length() == 0)
			return name;
		StringBuilder eName = new StringBuilder(name);

		if (!Character.isJavaIdentifierStart(eName.charAt(0)))
			eName.replace(0, 1, "_");

		for (int i = 1; i < name.length(); i++)
			if(!Character.isJavaIdentifierPart(name.charAt(i)))
				eName.replace(i, i + 1, "_");

		return eName.toString();
	}

}
