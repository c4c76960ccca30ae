package com.ibm.javart.util;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ContainerArray;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.arrays.DynamicArraySerializable;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

import egl.java.J2EELib_Lib;

import java.util.Map;

/**
 * A set of static utility functions for coping with records stored in maps.
 */
public class JSFRecordUtility {

    /**
     * No instances of this.
     */
    private JSFRecordUtility() {
    }

    /**
     * Return the storage from the map at the specified key, possibly in a more useful form.
     * If it contains a single record or an array thereof, the map may just contain a byte buffer,
     * so this converts the content of the map to a more useful Java object, such as a container
     * or array thereof.
     * If no such conversion is possible (or the content is, for example, just a string value)
     * then the content is returned unchanged.
     * Implementation notes: only containers and arrays are currently folded in.
     * @param map of values
     * @param name key
     * @return the object
     */
    public static Object getRecordFromMap(Map map, String name) {
        try {
            // Any JavartException from these conversions falls through to the plain lookup at the
            // end, so callers get the raw stored value instead of an exception.
            Object recOrArray = J2EELib_Lib.getFromMap(Program._dummyProgram(), map, name).value();
            if (recOrArray instanceof Container) {
                return recOrArray;
            }
            if (recOrArray instanceof ContainerArray) {
                // Container arrays are handed back as a plain Container[] rather than as the EGL
                // array.
                return ((ContainerArray) recOrArray).toObjectArray(Container[].class);
            }
            if (recOrArray instanceof ReferenceArray) {
                ReferenceArray arr = (ReferenceArray) recOrArray;
                // toObjectArray needs the element's Java class to build a typed array, and that
                // class is taken from the array's signature.
                Class clazz = JavartUtil.getJavaTypeFromSignature(arr.signature());
                if (clazz == null) {
                	// No Java type is known for the signature; return the EGL array itself
                	return arr;
                }
                return arr.toObjectArray(Program._dummyProgram(), clazz);
            }
        } catch (JavartException e) { // shouldn't ever happen
        }
        // Reached when the value is neither a container nor an array (null included) and after a
        // JavartException; the map content is returned as stored.
        return map.get(name);
    }

    /**
     * Store a record into a map, making it high-performance but opaque.
     * If the presumptive record or array object doesn't use Record facilities, just raw Java object storage,
     * it is stored unchanged.
     */
    public static void storeRecordInMap(Map map, String name, Object object) {
        Object objectToStore = null;
        // Conversion is attempted only when the key already holds a ByteStorage. Otherwise,
        // including when the key is absent, the object is stored as given.
        if (map.get(name) instanceof ByteStorage) {
            if (object instanceof Container) {
                try {
                    // If serialising fails, objectToStore stays null and the unconverted container
                    // is stored.
                    ByteStorage buffer = new ByteStorage(0);
                    ((Container) object).storeInBufferNullable(buffer);
                    objectToStore = buffer;
                } catch (JavartException e) {
                } // shouldn't happen.
            } else if (object != null && object.getClass().isArray()) {
                Class clazz;
                // Walks down to the innermost component type, so both Container[] and
                // Container[][] yield Container.
                for (clazz = object.getClass(); clazz.isArray(); clazz = clazz.getComponentType())
                    ;
                // Now, what kind of array is this?
                if (Container.class.isAssignableFrom(clazz)) {
                    // Well, there are some Container-specific things to do.
                    // We should get the signature out of the map.
                    Object signature = map.get(J2EELib_Lib.secretKeyFor(name));
                    // The signature must be a char[]; any other value, or none, leaves the Java
                    // array stored unchanged.
                    if (signature instanceof char[]) {
                        try {
                            // Make a reference from that signature.
                            Object storage = JavartUtil.createItemFromSignature(
                                                            new String((char[]) signature), Program._dummyProgram());
                            // The created item may be a reference around the array, so it is
                            // unwrapped before the type test.
                            if (storage instanceof Reference)
                                storage = ((Reference) storage).valueObject();
                            if (storage instanceof DynamicArraySerializable) {
                                // We can actually put objects into this array!
                                JavartUtil.assignDataToEGLArray(Program._dummyProgram(), object, (DynamicArray) storage);
                                ByteStorage buffer = new ByteStorage(0);
                                ((DynamicArraySerializable) storage).storeInBufferNullable(buffer);
                                objectToStore = buffer;
                            }
                        } catch (JavartException e) {
                        }
                    }
                }
            }
        }
        // A null objectToStore means no conversion happened, so the caller's object goes in as it
        // is; a null object stores null.
        map.put(name, objectToStore == null ? object : objectToStore);
    }

}
