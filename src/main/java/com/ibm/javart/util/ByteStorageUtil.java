package com.ibm.javart.util;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.Container;
import com.ibm.javart.DebugSupport;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.Storage;
import com.ibm.javart.StringValue;
import com.ibm.javart.Value;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.calls.ConversionAttributeSet;
import com.ibm.javart.calls.MethodParameter;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Iterator;

/**
 * Turns call arguments into bytes and back, in the data format of a conversion attribute set,
 * for the calls of remote programs and services (CICS, IBM i, TCP/IP) in the layout of version 7:
 * each argument is stored by itself; a nullable service parameter is followed by its null
 * indicator (a short).
 * <p>
 * Arguments of "special" types have no fixed length (strings, dynamic arrays, references, and
 * records that hold them); the call headers mark them with negative lengths.
 */
public class ByteStorageUtil {

	private ByteStorageUtil() {
	}

	/**
	 * A buffer for param, sized for it, in the format of attrs.
	 */
	public static ByteStorage getByteStorage(JavartSerializable param, ConversionAttributeSet attrs) {
		// The buffer is sized from the argument's own sizeInBytes, and attrs is applied before
		// anything is stored, so every store follows the format of the conversion attribute set.
		ByteStorage buffer = new ByteStorage(param.sizeInBytes());
		attrs.apply(buffer);
		return buffer;
	}

	/**
	 * Fills data with a buffer for each parameter.
	 */
	public static void initByteStorage(Program program, MethodParameter[] params, ByteStorage[] data,
			ConversionAttributeSet attrs) {
		// data must be at least as long as params; each of its slots is replaced.
		for (int i = 0; i < params.length; i++) {
			data[i] = getByteStorage(params[i].parameter(), attrs);
		}
	}

	/**
	 * True if the argument has no fixed length: a string, a dynamic array, a reference, or a
	 * record (other than an overlay record) that holds one of them.
	 */
	public static boolean isSpecialType(JavartSerializable param) {
		// These types decide the matter at once; a record holding none of them anywhere in its
		// fields counts as fixed length.
		if (param instanceof StringValue || param instanceof DynamicArray || param instanceof Reference) {
			return true;
		}
		// Overlay records are never searched, even when their fields include a string; records
		// inside records are searched recursively.
		if (param instanceof Container && !(param instanceof OverlayContainer)) {
			for (Iterator<Storage> it = ((Container) param).contents(); it.hasNext();) {
				if (isSpecialType(it.next())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True if the service parameter may be null: a nullable value, or an array or record whose
	 * type is nullable.
	 */
	public static boolean isNullable(MethodParameter param) {
		JavartSerializable value = param.parameter();
		if (value instanceof Value) {
			// Null status -2 marks a value that cannot be null, the status ItemFactory gives an
			// item that is not nullable.
			return ((Value) value).getNullStatus() != -2;
		}
		if (value instanceof Storage) {
			String signature = ((Storage) value).signature();
			// A '?' anywhere in the signature counts, as in "?S;" from ItemFactory.
			return signature != null && signature.indexOf('?') >= 0;
		}
		return false;
	}

	// ------------------------------------------------------------------------------------------
	// program calls
	// ------------------------------------------------------------------------------------------

	/**
	 * Stores each argument in its own buffer (made in data) and puts the bytes in argData.
	 */
	public static void argsToBytesCso7(Program program, JavartSerializable[] args, ByteStorage[] data,
			ConversionAttributeSet attrs, byte[][] argData) throws JavartException {
		// data and argData must be at least args.length long; every argument gets a new buffer, so
		// buffers already in data are replaced.
		for (int i = 0; i < args.length; i++) {
			data[i] = getByteStorage(args[i], attrs);
			args[i].storeInBuffer(data[i]);
			argData[i] = data[i].getBytesCopy();
		}
	}

	/**
	 * Loads each argument from its bytes, through its buffer in data (made when missing).
	 */
	public static void bytesToArgsCso7(byte[][] argData, JavartSerializable[] args, ByteStorage[] data,
			Program program, ConversionAttributeSet attrs) throws JavartException {
		for (int i = 0; i < args.length; i++) {
			// A buffer made by argsToBytesCso7 is reused; reset puts the returned bytes in it
			// before the load.
			if (data[i] == null) {
				data[i] = getByteStorage(args[i], attrs);
			}
			data[i].reset(argData[i]);
			args[i].loadFromBuffer(data[i], program);
		}
	}

	// ------------------------------------------------------------------------------------------
	// service calls
	// ------------------------------------------------------------------------------------------

	private static void store(MethodParameter param, ByteStorage buffer) throws JavartException {
		JavartSerializable value = param.parameter();
		// The null indicator goes after the value, only for a Value; arrays and records write
		// their nullable layout alone, and load reads them in the same order.
		if (isNullable(param)) {
			value.storeInBufferNullable(buffer);
			if (value instanceof Value) {
				buffer.storeShort(((Value) value).getNullStatus());
			}
		} else {
			value.storeInBuffer(buffer);
		}
	}

	private static void load(MethodParameter param, ByteStorage buffer, Program program) throws JavartException {
		JavartSerializable value = param.parameter();
		if (isNullable(param)) {
			// With 12 bytes in the buffer and the position at 0, the string takes 10 bytes and the
			// indicator the last 2.
			if (value instanceof StringValue) {
				// a string has no length of its own: it is all but the null indicator after it
				((StringValue) value).loadFromBuffer(buffer, buffer.getBytesCopy().length - buffer.getPosition() - 2);
			} else {
				value.loadFromBufferNullable(buffer, program);
			}
			// The indicator is read after the value, the order store writes them in.
			if (value instanceof Value) {
				((Value) value).setNullStatus(buffer.loadShort());
			}
		} else {
			value.loadFromBuffer(buffer, program);
		}
	}

	/**
	 * The caller's side of a service call: stores each parameter in its own buffer (made in data)
	 * and puts the bytes in argData.
	 */
	public static void argsToBytesCso7(Program program, MethodParameter[] params, ByteStorage[] data,
			ConversionAttributeSet attrs, byte[][] argData) throws JavartException {
		for (int i = 0; i < params.length; i++) {
			data[i] = getByteStorage(params[i].parameter(), attrs);
			store(params[i], data[i]);
			argData[i] = data[i].getBytesCopy();
		}
	}

	/**
	 * The caller's side of a service call: loads the parameters that come back (out, inout and
	 * return values) from their bytes.
	 */
	public static void bytesToArgsCso7(byte[][] argData, MethodParameter[] params, ByteStorage[] data,
			Program program, ConversionAttributeSet attrs) throws JavartException {
		for (int i = 0; i < params.length; i++) {
			// Parameters the caller does not deserialize are skipped: their argData entries are
			// not read and their slots in data stay as they are.
			if (!params[i].deserializeInCaller()) {
				continue;
			}
			if (data[i] == null) {
				data[i] = getByteStorage(params[i].parameter(), attrs);
			}
			data[i].reset(argData[i]);
			load(params[i], data[i], program);
		}
	}

	/**
	 * The service's side: loads each parameter from its bytes through the given buffer.
	 */
	public static void bytesToArgs(byte[][] input, MethodParameter[] params, ByteStorage[] buffers,
			Program service) throws JavartException {
		// The count comes from buffers, not params: buffers must already hold a buffer in each
		// slot, and params and input must be at least as long.
		for (int i = 0; i < buffers.length; i++) {
			buffers[i].reset(input[i]);
			load(params[i], buffers[i], service);
		}
	}

	/**
	 * The service's side: stores each parameter in its own buffer (made in buffers) and puts the
	 * bytes in data.
	 */
	public static void argsToBytes(Program service, MethodParameter[] params, ByteStorage[] buffers,
			ConversionAttributeSet attrs, byte[][] data) throws JavartException {
		for (int i = 0; i < params.length; i++) {
			buffers[i] = getByteStorage(params[i].parameter(), attrs);
			store(params[i], buffers[i]);
			data[i] = buffers[i].getBytesCopy();
		}
	}

	/**
	 * A service called by an IBM i COBOL program: loads every parameter from its bytes. With
	 * nullableForm the Nullable layout is used for all of them.
	 */
	public static void bytesToArgsJava400Cobol(byte[][] args, MethodParameter[] params, ByteStorage[] buffers,
			Program program, boolean nullableForm, ConversionAttributeSet attrs) throws JavartException {
		for (int i = 0; i < params.length; i++) {
			if (buffers[i] == null) {
				buffers[i] = getByteStorage(params[i].parameter(), attrs);
			}
			buffers[i].reset(args[i]);
			// With nullableForm no separate null indicator is read, whatever isNullable says of
			// the parameter.
			if (nullableForm) {
				params[i].parameter().loadFromBufferNullable(buffers[i], program);
			} else {
				load(params[i], buffers[i], program);
			}
		}
	}

	/**
	 * A service called by an IBM i COBOL program: stores every parameter again after the call and
	 * replaces its bytes in args.
	 */
	public static void argsToBytesiSeriesCobol(Program program, MethodParameter[] params, ByteStorage[] buffers,
			byte[][] args, boolean nullableForm, ConversionAttributeSet attrs) throws JavartException {
		for (int i = 0; i < params.length; i++) {
			// A new buffer every time, so those left by bytesToArgsJava400Cobol are replaced.
			buffers[i] = getByteStorage(params[i].parameter(), attrs);
			if (nullableForm) {
				// As in bytesToArgsJava400Cobol, no null indicator short is written in this form.
				params[i].parameter().storeInBufferNullable(buffers[i]);
			} else {
				store(params[i], buffers[i]);
			}
			args[i] = buffers[i].getBytesCopy();
		}
	}

	// ------------------------------------------------------------------------------------------
	// values stored as Java objects (ANY, dictionaries)
	// ------------------------------------------------------------------------------------------

	private static byte[] serialize(Object value) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(value);
		// Closing flushes the object stream's buffered data into bytes; taking the array before
		// that could leave the serialized form short.
		out.close();
		return bytes.toByteArray();
	}

	/**
	 * Stores value as a serialized Java object: an int length, then the bytes. name is the
	 * variable named in an error.
	 */
	public static void storeObject(ByteStorage buffer, Object value, String name) throws JavartException {
		byte[] bytes;
		try {
			bytes = serialize(value);
		} catch (IOException e) {
			// When serialization fails nothing is stored, neither length nor bytes, if this call
			// comes back at all.
			JavartUtil.throwRuntimeException("EGL0117E",
					JavartUtil.errorMessage((Program) null, "EGL0117E", new Object[] { name, e.toString() }), null);
			return;
		}
		// The length comes first so loadObject knows how many bytes to read; objectSize counts
		// these 4 bytes.
		buffer.storeInt(bytes.length);
		buffer.storeBytes(bytes);
	}

	/**
	 * Loads an object stored by storeObject. Classes are found with the class loader of programs.
	 */
	public static Object loadObject(ByteStorage buffer, String name, Program program) throws JavartException {
		// The int length written by storeObject is read first, then exactly that many bytes.
		byte[] bytes = new byte[buffer.loadInt()];
		buffer.loadBytes(bytes);
		try {
			ObjectInputStream in = new ProgramObjectInputStream(new ByteArrayInputStream(bytes));
			Object value = in.readObject();
			in.close();
			return value;
		} catch (Exception e) {
			JavartUtil.throwRuntimeException("EGL0117E",
					JavartUtil.errorMessage(program, "EGL0117E", new Object[] { name, e.toString() }), program);
			return null;
		}
	}

	/**
	 * The number of bytes storeObject writes for value.
	 */
	public static int objectSize(Object value) {
		try {
			// A value whose serialized form is 100 bytes takes 104: the int length plus the bytes.
			return 4 + serialize(value).length;
		} catch (IOException e) {
			// When serialization fails only the length's 4 bytes are counted.
			return 4;
		}
	}

	private static class ProgramObjectInputStream extends ObjectInputStream {
		ProgramObjectInputStream(InputStream in) throws IOException {
			super(in);
		}

		protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
			try {
				// Classes are looked up first in DebugSupport.classLoader without being
				// initialized; the stream's usual lookup is only the fallback.
				return Class.forName(desc.getName(), false, DebugSupport.classLoader);
			} catch (ClassNotFoundException e) {
				return super.resolveClass(desc);
			}
		}
	}
}
