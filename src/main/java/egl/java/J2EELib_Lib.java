package egl.java;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.Storage;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.ref.AnyRef;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.util.JavartUtil;

import java.util.Map;

/**
 * The J2EELib system library: values that EGL code keeps in the maps of a web application
 * (request, session, application attributes). A value converted to a plain Java object is stored
 * under its key and the EGL type signature it came from is stored, as a char[], under the key that
 * secretKeyFor derives; getFromMap uses that signature to give back a value of the original type.
 */
public class J2EELib_Lib extends Program {
	private static final long serialVersionUID = 70L;

	/** Put before a key to form the key of its signature. */
	private static final String SIGNATURE_KEY_PREFIX = "com.ibm.javart.signature:";

	public J2EELib_Lib(RunUnit ru) throws JavartException {
		super("J2EELib", "J2EELib", ru, false, true);
	}

	// No system variables to construct
	protected void _constructSystemVariables(int flags) {
	}

	// No unsaved fields to initialize
	protected void _initUnsavedFields() throws Exception {
	}

	/**
	 * Returns the key under which the EGL type signature of the value kept under key is stored.
	 */
	public static String secretKeyFor(String key) {
		// For example, key "user" gives "com.ibm.javart.signature:user". Because the prefix is
		// fixed, two distinct keys never share a signature key.
		return SIGNATURE_KEY_PREFIX + key;
	}

	/**
	 * Returns the value kept in the map under name, bound to the program. EGL storage comes back
	 * as a copy; a Java object stored with a signature is turned back into an item of the type the
	 * signature names; anything else comes back as stored (a missing key gives null).
	 */
	public static AnyRef getFromMap(Program p, Map map, String name) throws JavartException {
		// Values of the copied types are cloned before anything else. Filling or assigning below
		// therefore never changes what the map holds.
		Object javaObject = processObjFromMap(p, map.get(name));

		Object resultObject = null;
		// EGL storage already carries its own type, so the signature is not consulted for it.
		if (javaObject instanceof Storage) {
			resultObject = javaObject;
		}
		else {
			Object signature = map.get(secretKeyFor(name));
			// Without a char[] signature, or when the key has no value, the object comes back as
			// stored.
			if (signature instanceof char[] && javaObject != null) {
				Object storage = JavartUtil.createItemFromSignature(new String((char[]) signature), p);
				// A signature can produce a reference. Its value object is what gets filled.
				if (storage instanceof Reference) {
					storage = ((Reference) storage).valueObject();
				}
				// A byte buffer is loaded into the new item. Other Java objects go through array
				// filling or general assignment.
				if (javaObject instanceof ByteStorage && storage instanceof JavartSerializable) {
					((JavartSerializable) storage).loadFromBufferNullable((ByteStorage) javaObject, p);
					resultObject = storage;
				}
				else if (storage instanceof DynamicArray) {
					JavartUtil.assignDataToEGLArray(p, javaObject, (DynamicArray) storage);
					resultObject = storage;
				}
				else {
					resultObject = Assign.run(p, storage, javaObject);
				}
			}
			else {
				resultObject = javaObject;
			}
		}
		// The AnyRef is named after the key even when the result is null.
		return new AnyRef(name, resultObject);
	}

	/**
	 * Returns a copy of a map value so that changes made by the caller do not reach the map, and
	 * binds it to the given program. Values of any other type are returned as they are.
	 */
	private static Object processObjFromMap(Program p, Object obj) throws JavartException {
		Object returnValue;
		try {
			if (obj instanceof Container) {
				returnValue = ((Container) obj).clone();
			}
			else if (obj instanceof Container[]) {
				Container[] arr = (Container[]) obj;
				Container[] copy = new Container[arr.length];
				for (int i = 0; i < arr.length; i++) {
					// Null elements stay null in the copy; every non-null element is cloned.
					if (arr[i] != null) copy[i] = (Container) arr[i].clone();
				}
				returnValue = copy;
			}
			else if (obj instanceof Reference[]) {
				Reference[] arr = (Reference[]) obj;
				Reference[] copy = new Reference[arr.length];
				for (int i = 0; i < arr.length; i++) {
					if (arr[i] != null) copy[i] = (Reference) arr[i].clone();
				}
				returnValue = copy;
			}
			else if (obj instanceof DynamicArray) {
				returnValue = ((DynamicArray) obj).clone();
			}
			else if (obj instanceof ByteStorage) {
				ByteStorage buffer = (ByteStorage) ((ByteStorage) obj).clone();
				// Rewound so the load reads from the first byte whatever the last read left.
				buffer.setPosition(0);
				returnValue = buffer;
			}
			else {
				returnValue = obj;
			}
		}
		catch (CloneNotSupportedException e) {
			JavartUtil.throwRuntimeException("EGL0100E", e.toString(), p);
			returnValue = null;
		}
		// Only a non-null result is bound to the program, so a missing key still gives null.
		if (returnValue != null) JavartUtil.updateProgram(p, returnValue);
		return returnValue;
	}
}
