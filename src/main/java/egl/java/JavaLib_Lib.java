/*
 * Lets an EGL program work with Java objects through reflection: it creates instances, calls
 * static or instance methods, reads and writes fields, and keeps the resulting objects in a
 * per-instance namespace map keyed by identifier name. Most entry points trim the class or member
 * name, trace entry, and resolve either a receiver from the namespace or a Class through the debug
 * class loader. They then hand off to private reflection helpers and end through
 * finishWithoutError or finishWithError. The helpers turn reflection failures into
 * JavaLibException message ids, and finishWithError raises or records these according to the
 * program's v60 exception behavior. A static observer, guarded by lock, is told before and after
 * each reflective method or constructor call.
 */
package egl.java;

import com.ibm.javart.DebugSupport;
import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.ref.AnyRef;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.Trace;
import com.ibm.javart.util.JavartUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 *          Implements the EGL JavaLib system functions.
 */
public class JavaLib_Lib extends Program {
	private static final long serialVersionUID = 70L;

	/** Key under which a caught Java exception is stored in the namespace.
	 */
	public static final String CAUGHT_EXCEPTION = "caughtException";

	/** If present, this observer will be notified whenever
	 *  invoke, store or storeNew are about to execute a
	 *  dynamic Java call, and when that call returns.
	 *  
	 *  It is cleared via removeCurrentObserver().
	 */
	private static volatile MethodObserver currentObserver = null;
	/**
	 * Monitor shared by setCurrentObserver and removeCurrentObserver; the one-byte array serves
	 * only as an object to synchronize and wait on.
	 */
	private static final byte[] lock = new byte[1];

	/*
	 * The namespace that the JavaLib uses to hold objId id (objects) 
	 * and their mappings (values).
	 */
	private HashMap namespace = new HashMap();

	//---------------------------------------------------------------


	/**
	 * Construct a JavaLib_Lib instance.
	 * 
	 * @param ru 	Handle upon the run unit. */
	public JavaLib_Lib(RunUnit ru) throws JavartException {
		super("JavaLib","JavaLib",ru,false,true);
	}

	// No system variables to construct
	protected void _constructSystemVariables(int _flags) { }

	// No unsaved fields to initialize
	protected void _initUnsavedFields() throws Exception { }

	
	/**
	 * Returns a new string that has the leading and trailing
	 * blanks and full-width blanks removed.
	 */
	public static String trimBlanks (String text) {
		char[] chars = text.toCharArray();
		int start = 0;
		int end = chars.length;
				
		while (start < end &&
			   (chars[start] == ' ' || chars[start] == '\u3000'))
		{
			++start;
		}

		// The start < end guard stops this loop at the point the first loop reached, so the two
		// indexes never cross.
		while (start < end &&
			   (chars[end-1] == ' ' || chars[end-1] == '\u3000'))
		{
			--end;
		}

    	return text.substring (start, end);
	}

	
	/**
	 * Installs one process-wide observer. While another observer is set, the caller waits on lock
	 * until removeCurrentObserver notifies. After one completed wait the loop ends and this
	 * observer is stored. An InterruptedException is swallowed and the wait is retried.
	 */
	public static void setCurrentObserver (MethodObserver observer) {
		synchronized (lock) {
			boolean gotLock = false;

			// The loop is skipped entirely when no observer is currently set.
			while (! gotLock  &&  currentObserver != null) {
				try {
					lock.wait();
					gotLock = true;
				}
				catch (InterruptedException error) {
				}
			}

		    currentObserver = observer;
		}
	}
	
	
	/**
	 * Clears the observer and wakes one thread waiting in setCurrentObserver. It holds both the
	 * class monitor and lock while doing so.
	 */
	public static synchronized void removeCurrentObserver() {
	    synchronized (lock) {
	    	currentObserver = null;
	    	lock.notify();
	    }
	}
	
	
	/**
	 * Calls an instance method on the object stored under id's name and returns its value wrapped
	 * in an AnyRef. A void or null return leaves the AnyRef as constructed. If the error path does
	 * not throw, that same AnyRef is returned.
	 */
	public AnyRef invoke (Program program, Identifier id, String methodName, Object[] args) throws JavartException {
		String objName = id.getName();
		methodName = trimBlanks (methodName);

		RunUnit ru = program._runUnit();
		Trace trace = ru.getTrace();

		if (trace.traceIsOn(Trace.GENERAL_TRACE)) {
			trace.put("   ==> JavaLib.invoke objId:" + objName + "." + methodName);
		}

		AnyRef result = new AnyRef("JavaLib.invoke");

		try {
			// getObject throws EGL1001E both for a missing name and for a name mapped to null, so
			// receiver is never null below.
			Object receiver = getObject (objName);
			// The lookup uses the receiver's runtime class, so methods of the actual subclass are
			// found, not only those of some declared type.
			Object value = invoke (program, receiver.getClass(), receiver, methodName, args);

			// This guard is needed because assignResult rejects null with EGL1004E, which would
			// turn a void method call into an error.
			if (value != null) {
				assignResult (result, value);
			}
		}
		catch (JavaLibException jlx) {
			// finishWithError throws in every mode except v60 non-fatal; only that case reaches
			// this return, with the result left empty.
			finishWithError (program, trace, "JavaLib.invoke", jlx);
			return result;
		}
		
		finishWithoutError (program, trace, "JavaLib.invoke");
		return result;
	}

 
	/**
	 * Static-method form: the class is loaded by name and the receiver is null. If an instance
	 * method is matched instead, Method.invoke throws NullPointerException, which is reported as
	 * EGL1009E.
	 */
	public AnyRef invoke (Program program, String className, String methodName, Object[] args) throws JavartException {
		className = trimBlanks (className);
		methodName = trimBlanks (methodName);

		RunUnit ru = program._runUnit();
		Trace trace = ru.getTrace();
		
		if (trace.traceIsOn(Trace.GENERAL_TRACE)) {
			trace.put("   ==> JavaLib.invoke " + className + "." + methodName);
		}

		AnyRef result = new AnyRef("JavaLib.invoke");

		try {
			Class clazz = getClass (className);
			Object value = invoke (program, clazz, null, methodName, args);

			if (value != null) {
				assignResult (result, value);
			}
		}
		catch (JavaLibException jlx) {
			finishWithError (program, trace, "JavaLib.invoke", jlx);
			return result;
		}
		
		finishWithoutError (program, trace, "JavaLib.invoke");
		return result;
	}
	
	
	/**
	 *  Store the result of a Java method call in an EGL ANY (reference)
	 *  variable.
	 *  
	 *  @param resultId Name of the EGL ANY variable in which to save the Java object.
	 *  @param id	Name of the EGL ANY variable holding the object used for the method call.
	 *  @param methodName Name of the Java method to call.
	 *  @param args	Arguments to the Java method (if any).
	 *  @throws JavartException	May throw an exception as described in the EGL doc.
	 */
	public void store (Program program, Identifier resultId, Identifier id, String methodName, Object[] args) throws JavartException {
		// Unlike invoke, the raw result goes into the namespace under resultId's name even when it
		// is null. This makes resultId a known name for which isNull reports 1.
		String objName = id.getName();
		methodName = trimBlanks (methodName);

		RunUnit ru = program._runUnit();
		Trace trace = ru.getTrace();
		
		if (trace.traceIsOn(Trace.GENERAL_TRACE)) {
			trace.put("   ==> JavaLib.store objId:" + objName + "." + methodName);
		}

		try {
			Object receiver = getObject (objName);
			Object result = invoke (program, receiver.getClass(), receiver, methodName, args);
			namespace.put (resultId.getName(), result);
		}
		catch (JavaLibException jlx) {
			finishWithError (program, trace, "JavaLib.store", jlx);
			return;
		}
		
		finishWithoutError (program, trace, "JavaLib.store");
	}
	
	
	/**
	 * Static-method form of store. A Character result is stored as is here, because assignResult's
	 * conversion to String is not applied.
	 */
	public void store (Program program, Identifier resultId, String className, String methodName, Object[] args) throws JavartException {
		className = trimBlanks (className);
		methodName = trimBlanks (methodName);

		RunUnit ru = program._runUnit();
		Trace trace = ru.getTrace();
		
		if (trace.traceIsOn(Trace.GENERAL_TRACE)) {
			trace.put("   ==> JavaLib.store " + className + "." + methodName);
		}

		try {
			Class clazz = getClass (className);
			Object result = invoke (program, clazz, null, methodName, args);
			namespace.put (resultId.getName(), result);
		}
		catch (JavaLibException jlx) {
			finishWithError (program, trace, "JavaLib.store", jlx);
			return;
		}
		
		finishWithoutError (program, trace, "JavaLib.store");
	}
	
	
	/**
	 *  Store a new instance of a Java class in an EGL ANY (reference)
	 *  variable.
	 *  
	 *  @param resultId Name of the EGL ANY variable in which to save the Java object.
	 *  @param className Fully qualified name of the Java class to be instantiated.
	 *  @param args	Arguments to the Java constructor (if any).
	 *  @throws JavartException	May throw an exception as described in the EGL doc.
	 */
	public void storeNew (Program program, Identifier resultId, String className, Object[] args) throws JavartException {
		// Loads and initializes the class, chooses the public constructor that best fits args, and
		// stores the new instance under resultId's name.
		className = trimBlanks (className);

		RunUnit ru = program._runUnit();
		Trace trace = ru.getTrace();
		
		if (trace.traceIsOn(Trace.GENERAL_TRACE)) {
			trace.put("   ==> JavaLib.storeNew " + className);
		}

		try {
			Class clazz = getClass (className);			
			Object result = invokeNew (program, clazz, args);
			namespace.put(resultId.getName(), result);
		}
		catch (JavaLibException jlx) {
			finishWithError (program, trace, "JavaLib.storeNew", jlx);
			return;
		}
		
		finishWithoutError (program, trace, "JavaLib.storeNew");
	}
	
	
	/**
	 * Reads a public field, including an inherited one, from the stored object and wraps a
	 * non-null value in the returned AnyRef.
	 */
	public AnyRef getField (Program program, Identifier id, String fieldName) throws JavartException {
		String objName = id.getName();
		fieldName = trimBlanks (fieldName);

    	RunUnit ru = program._runUnit();
		Trace trace = ru.getTrace();
		
		if (trace.traceIsOn(Trace.GENERAL_TRACE)) {
			trace.put("   ==> JavaLib.getField objId:" + objName + "." + fieldName);
		}

		AnyRef result = new AnyRef("JavaLib.getField");
		
		try {
			Object receiver = getObject (objName);
			Object value = getFieldValue (program, receiver.getClass(), receiver, fieldName);
			
			if (value != null) {
				assignResult (result, value);
			}
		}
		catch (JavaLibException jlx) {
			finishWithError (program, trace, "JavaLib.getField", jlx);
			return result;
		}

		finishWithoutError (program, trace, "JavaLib.getField");
		return result;
	}

	
	/**
	 * Static-field form. With a null receiver, reading an instance field raises
	 * NullPointerException, which getFieldValue reports as EGL1009E.
	 */
	public AnyRef getField (Program program, String className, String fieldName) throws JavartException {
		className = trimBlanks (className);
		fieldName = trimBlanks (fieldName);
		
    	RunUnit ru = program._runUnit();
		Trace trace = ru.getTrace();
		
		if (trace.traceIsOn(Trace.GENERAL_TRACE)) {
			trace.put("   ==> JavaLib.getField " + className + "."  + fieldName);
		}

		AnyRef result = new AnyRef("JavaLib.getField");

		try {
			Class clazz = getClass (className);
			Object value = getFieldValue (program, clazz, null, fieldName);
		
			if (value != null) {
				assignResult (result, value);
			}
		}
		catch (JavaLibException jlx) {
			finishWithError (program, trace, "JavaLib.getField", jlx);
			return result;
		}

		finishWithoutError (program, trace, "JavaLib.getField");
		return result;
	}
	
	
	/**
	 * Writes arg into a public field of the stored object. The argument is converted through
	 * ArgInfo before the assignment, inside the private setField.
	 */
	public void setField (Program program, Identifier id, String fieldName, Object arg) throws JavartException {
		String objName = id.getName();
		fieldName = trimBlanks (fieldName);
		
    	RunUnit ru = program._runUnit();
		Trace trace = ru.getTrace();
		
		if (trace.traceIsOn(Trace.GENERAL_TRACE)) {
			trace.put("   ==> JavaLib.setField objId:" + objName + "." + fieldName);
		}

		try {
			Object receiver = getObject (objName);
			// This resolves to the private (Class, String) overload that looks up the Field, not
			// the public getField entry points.
			Field field = getField (receiver.getClass(), fieldName);
			setField (field, receiver, arg);
		}
		catch (JavaLibException jlx) {
			finishWithError (program, trace, "JavaLib.setField", jlx);
			return;
		}

		finishWithoutError (program, trace, "JavaLib.setField");
	}


	/**
	 * Static-field form of setField; the null receiver only works for static fields.
	 */
	public void setField (Program program, String className, String fieldName, Object arg) throws JavartException {
		className = trimBlanks (className);
		fieldName = trimBlanks (fieldName);
		
    	RunUnit ru = program._runUnit();
		Trace trace = ru.getTrace();
		
		if (trace.traceIsOn(Trace.GENERAL_TRACE)) {
			trace.put("   ==> JavaLib.setField " + className + "." + fieldName);
		}

		try {
			Class clazz = getClass (className);
			Field field = getField (clazz, fieldName);
			setField (field, null, arg);
		}
		catch (JavaLibException jlx) {
			finishWithError (program, trace, "JavaLib.setField", jlx);
			return;
		}

		finishWithoutError (program, trace, "JavaLib.setField");
	}


	/**
	 * Copies a field's value into the namespace under resultId's name, keeping null values as
	 * present entries.
	 */
	public void storeField (Program program, Identifier resultId, Identifier id, String fieldName) throws JavartException {
		String objName = id.getName();
		fieldName = trimBlanks (fieldName);
		
    	RunUnit ru = program._runUnit();
		Trace trace = ru.getTrace();
		
		if (trace.traceIsOn(Trace.GENERAL_TRACE)) {
			trace.put("   ==> JavaLib.storeField objId:" + objName + "." + fieldName);
		}

		try {
			Object receiver = getObject (objName);
			Object value = getFieldValue (program, receiver.getClass(), receiver, fieldName);
			namespace.put (resultId.getName(), value);
		}
		catch (JavaLibException jlx) {
			finishWithError (program, trace, "JavaLib.storeField", jlx);
			return;
		}

		finishWithoutError (program, trace, "JavaLib.storeField");
	}


	/**
	 * Static-field form of storeField.
	 */
	public void storeField (Program program, Identifier resultId, String className, String fieldName) throws JavartException {
		className = trimBlanks (className);
		fieldName = trimBlanks (fieldName);
		
    	RunUnit ru = program._runUnit();
		Trace trace = ru.getTrace();
		
		if (trace.traceIsOn(Trace.GENERAL_TRACE)) {
			trace.put("   ==> JavaLib.storeField " + className + "." + fieldName);
		}

		try {
			Class clazz = getClass (className);
			Object value = getFieldValue (program, clazz, null, fieldName);
			namespace.put (resultId.getName(), value);
		}
		catch (JavaLibException jlx) {
			finishWithError (program, trace, "JavaLib.storeField", jlx);
			return;
		}

		finishWithoutError (program, trace, "JavaLib.storeField");
	}


	/**
	 * Returns the runtime class name, for example "java.util.ArrayList". finishWithoutError runs
	 * inside the try so it is skipped on failure. In v60 non-fatal mode the item is returned still
	 * holding its initial value.
	 */
	public StringValue qualifiedTypeName (Program program, Identifier id) throws JavartException {
		RunUnit ru = program._runUnit();
		Trace trace = ru.getTrace();
		
		if (trace.traceIsOn(Trace.GENERAL_TRACE)) {
			trace.put("   ==> JavaLib.qualifiedTypeName objId:" + id.getName());
		}

		StringItem resultItem = new StringItem("JavaLib.qualifiedTypeName", -2, "S;");

		try {
			Object sourceObject = getObject (id.getName());
			resultItem.setValue (sourceObject.getClass().getName());
			finishWithoutError (program, trace, "JavaLib.qualifiedTypeName");
		}
		catch (JavaLibException jlx) {
			finishWithError (program, trace, "JavaLib.qualifiedTypeName", jlx);
		}

		return resultItem;
	}
	
	
	/**
	 * Copies the reference, not the object, so both names afterwards refer to the same Java
	 * instance. A source name that is absent makes HashMap.get return null, so dest becomes a
	 * present name mapped to null. This method never reports an error.
	 */
	public void storeCopy (Program program, Identifier source, Identifier dest) throws JavartException {
		RunUnit ru = program._runUnit();
		Trace trace = ru.getTrace();
		
		if (trace.traceIsOn(Trace.GENERAL_TRACE)) {
			trace.put("   ==> JavaLib.storeCopy objId:" + source.getName() + " objId:" + dest.getName());
		}

		Object sourceObject = namespace.get (source.getName());
		namespace.put (dest.getName(), sourceObject);

		finishWithoutError (program, trace, "JavaLib.storeCopy");
	}

	
	/**
	 * Removing a name that is not present changes nothing and still reports success.
	 */
	public void remove (Program program, Identifier id) throws JavartException {
		RunUnit ru = program._runUnit();
		Trace trace = ru.getTrace();
		
		if (trace.traceIsOn(Trace.GENERAL_TRACE)) {
			trace.put("   ==> JavaLib.remove objId:" + id.getName());
		}

		namespace.remove (id.getName());

		finishWithoutError (program, trace, "JavaLib.remove");
	}

	
	/**
	 * Clears every entry, including any exception stored under CAUGHT_EXCEPTION.
	 */
	public void removeAll (Program program) {
		RunUnit ru = program._runUnit();
		Trace trace = ru.getTrace();

		if (trace.traceIsOn(Trace.GENERAL_TRACE)) {
			trace.put("   ==> JavaLib.removeAll");
		}

		namespace.clear();

		finishWithoutError (program, trace, "JavaLib.removeAll");
	}
	
	
	/**
	 * The result is set to 1 only when the name is present and maps to null, and stays at its
	 * initial value when it maps to an object. An absent name goes through the error path with
	 * EGL1001E.
	 */
	public IntValue isNull (Program program, Identifier id) throws JavartException {
		RunUnit ru = program._runUnit();
		Trace trace = ru.getTrace();
		
		if (trace.traceIsOn(Trace.GENERAL_TRACE)) {
			trace.put("   ==> JavaLib.isNull objId:" + id.getName());
		}

		String name = id.getName();
		IntItem resultItem = new IntItem("JavaLib.isNull", -2, "I;");

		if (namespace.containsKey(name)) {		
			if (namespace.get(name) == null) {
				resultItem.setValue(1);
			}

			finishWithoutError (program, trace, "JavaLib.isNull");
		}
		else {
			// With thrown null and fatalInV60Mode false, this throws a runtime exception outside
			// v60 mode. In v60 mode it sets errorCode to 00001001 and continues unless system
			// function exceptions are enabled.
			finishWithError (program, trace, "JavaLib.isNull", "EGL1001E", new Object[] {null, name}, false, null);
		}

		return resultItem;
	}
	
	
	/**
	 * Reports 1 when the name is a namespace key, even if it maps to null. Unlike isNull, it never
	 * takes the error path.
	 */
	public IntValue isObjId (Program program, Identifier id) throws JavartException {
		RunUnit ru = program._runUnit();
		Trace trace = ru.getTrace();
		
		if (trace.traceIsOn(Trace.GENERAL_TRACE)) {
			trace.put("   ==> JavaLib.isObjId objId:" + id.getName());
		}
		
		String name = id.getName();
		IntItem resultItem = new IntItem("JavaLib.isObjId", -2, "I;");
		
		if (namespace.containsKey(name)) {
			resultItem.setValue(1);
		}
		
		finishWithoutError (program, trace, "JavaLib.isObjId");
		return resultItem;
	}
	
	
	/**
	 * Unpacks a JavaLibException into the message id, inserts, fatality flag and underlying
	 * throwable used by the full form below.
	 */
	private void finishWithError (Program program, Trace trace, String name, JavaLibException error) throws JavartException {
		finishWithError(program, trace, name, error.getMessage(), error.getInserts(name), error.isFatalInV60Mode(), error.getThrown());
	}
	
	
	/**
	 * Outside v60 behavior, a Java Exception becomes an EGL JavaObjectException carrying its
	 * message and class name. Any other failure becomes a runtime exception built from msgId and
	 * inserts. In v60 behavior the error code is recorded first. The method throws only when the
	 * failure is marked fatal or the program asks for system function exceptions; otherwise it
	 * traces the id and returns, so the caller goes on.
	 */
	private void finishWithError (Program program, Trace trace, String name, String msgId, Object[] inserts, boolean fatalInV60Mode, Throwable thrown)
		throws JavartException
	{		
		if (! program._v60ExceptionBehavior()) {
			// Only a thrown Exception takes this branch. A null thrown, from a lookup or access
			// failure, or a thrown Error falls to the plain runtime exception.
			if (thrown instanceof Exception) {
				JavaObjectException jox =
					new JavaObjectException("JavaObjectException", null, program);
				
				String msg = thrown.getMessage();
				String className = thrown.getClass().getName();
				// A null or blank message is replaced by the class name, so the EGL message is
				// never empty. For example, an exception with no message thrown by the called
				// method reports its own qualified class name.
				if (msg == null  ||  msg.trim().length() == 0) {
					msg = className;
				}
				
				jox.message.setValue(msg);
				jox.exceptionType.setValue(className);
				jox.messageID.setValue("EGL0099E");
				
				throw jox.exception();
			}
			else {
				String message = JavartUtil.errorMessage (program, msgId, inserts);
				JavartUtil.throwRuntimeException (msgId, message, program);
			}
		}
		else {
			// Keeps the four digits after the "EGL" prefix and pads them to eight characters.
			// Example: "EGL1002E" gives substring "1002" and errorCode "00001002". This relies on
			// every msgId having at least seven characters.
			String errorCode = "0000" + msgId.substring(3,7);
			program.egl__core__SysVar.errorCode.setValue(errorCode);

			if (fatalInV60Mode  ||  program._throwSysFuncExceptions()) {
				String message = JavartUtil.errorMessage (program, msgId, inserts);
				JavartUtil.throwRuntimeException (msgId, message, program);
			}
			else {
				if (trace.traceIsOn())  {
					trace.put("   <== JavaLib." + name + " *** " + msgId);
				}
			}
		}
	}

	
	/**
	 * In v60 behavior errorCode is reset to eight zeros, so a failure left from an earlier call is
	 * not seen after a successful one.
	 */
	private void finishWithoutError (Program program, Trace trace, String name) {
		if (program._v60ExceptionBehavior()) {
			program.egl__core__SysVar.errorCode.setValue ("00000000");
		}
		
		if (trace.traceIsOn(Trace.GENERAL_TRACE)) {
			trace.put("   <== " + name);
		}
	}


	/**
	 * A Character is the only type converted. Every other object is handed unchanged to
	 * AnyRef.update.
	 */
	private void assignResult (AnyRef target, Object source) throws JavaLibException, JavartException {
		if (source == null) {
			throw new JavaLibException("EGL1004E", new Object[1], false, null);
		}
		else if (source instanceof Character) {
			/* A Character is assigned as a String with one character. */
			target.update(((Character)source).toString());
		}
		else {
			target.update(source);
		}
	}
	
	
	/**
	 * An absent key and a key mapped to null are both reported as EGL1001E with the name as the
	 * second insert.
	 */
	private Object getObject (String id) throws JavaLibException {
		Object object = namespace.get(id);

		if (object != null) {
			return object;
		}

		throw new JavaLibException("EGL1001E", new Object[] {null, id}, false, null);
	}

	
	/**
	 * Passing true to Class.forName runs the class's static initializers now.
	 * ExceptionInInitializerError and NoClassDefFoundError are LinkageErrors, so a failing static
	 * initializer surfaces here as EGL1002E, not as EGL1000E.
	 */
	private Class getClass (String className) throws JavaLibException {
		Class clazz = null;
		
		try {
			clazz = Class.forName(className, true, DebugSupport.classLoader);
			return clazz;
		}
		catch (ClassNotFoundException cnfx) {
			throw new JavaLibException("EGL1002E", new Object[] {null, className, cnfx}, false, null);
		}
		catch (LinkageError le) {
			throw new JavaLibException("EGL1002E", new Object[] {null, className, le}, false, null);
		}
	}
	
	
	/**
	 * Class.getField finds only public fields, searching superclasses and superinterfaces as well.
	 * setAccessible is still requested so that public fields of non-public declaring classes can
	 * be read and written.
	 */
	private Field getField (Class clazz, String name) throws JavaLibException {
		try {
			Field f = clazz.getField(name);

			if (! f.isAccessible()) {
				f.setAccessible(true);
			}

			return f;
		}
		catch (NoSuchFieldException nsfx) {
			throw new JavaLibException("EGL1002E", new Object[] {null, name, nsfx}, false, null);
		}
		catch (SecurityException sx) {
			throw new JavaLibException("EGL1002E", new Object[] {null, name, sx}, false, null);
		}
	}

	
	/**
	 * Failures are mapped as follows: illegal access is EGL1007E, and an instance field read with
	 * a null receiver is EGL1009E. A failing class initializer is EGL1000E. Its cause is stored
	 * under CAUGHT_EXCEPTION only when it is an Exception; an Error cause is flagged fatal in v60
	 * mode instead.
	 */
	private Object getFieldValue (Program program, Class clazz, Object receiver, String name) throws JavaLibException {
		Field field = getField (clazz, name);

		try {	
			return field.get (receiver);
		}
		catch (IllegalAccessException iax) {
			throw new JavaLibException("EGL1007E", new Object[] {null, name, iax}, false, null);
		}
		catch (ExceptionInInitializerError eiie) {
			Throwable thrown = eiie.getException();
			
			if (thrown instanceof Exception) {
				namespace.put (CAUGHT_EXCEPTION, thrown);
				throw new JavaLibException("EGL1000E", new Object[] {null, name, thrown}, false, thrown);
			}
			else {
				throw new JavaLibException("EGL1000E", new Object[] {null, name, thrown}, true, thrown);
			}
		}
		catch (NullPointerException npx) {
			throw new JavaLibException("EGL1009E", new Object[] {null, name}, false, null);
		}
	}
	
	
	/**
	 * The value passes through ArgInfo with the namespace first, and the first converted actual
	 * argument is what gets stored. A value the field's type cannot accept raises
	 * IllegalArgumentException, reported as EGL1003E.
	 */
	private void setField (Field field, Object receiver, Object arg) throws JavaLibException {
		ArgInfo argInfo = new ArgInfo(new Object[] {arg}, namespace);
		arg = argInfo.getActualArgs()[0];
		
		try {
			field.set(receiver, arg);
		}
		catch (IllegalArgumentException iarx) {
			throw new JavaLibException("EGL1003E", new Object[] {null, field.getName(), iarx}, false, null);
		}
		catch (IllegalAccessException iax) {
			throw new JavaLibException("EGL1007E", new Object[] {null, field.getName(), iax}, false, null);
		}
		catch (ExceptionInInitializerError eiie) {
			Throwable thrown = eiie.getException();
			
			if (thrown instanceof Exception) {
				namespace.put(CAUGHT_EXCEPTION, thrown);
				throw new JavaLibException("EGL1000E", new Object[] {null, field.getName(), thrown}, false, thrown);
			}
			else {
				throw new JavaLibException("EGL1000E", new Object[] {null, field.getName(), thrown}, true, thrown);
			}
		}
		catch (NullPointerException npx) {
			throw new JavaLibException("EGL1009E", new Object[] {null, field.getName()}, false, null);
		}
	}

	
	/**
	 * Wraps args in ArgInfo and runs invokeMethod. InvocationTargetException carries whatever the
	 * called method threw. An Exception is saved under CAUGHT_EXCEPTION and passed on as the
	 * thrown value, so finishWithError can raise a JavaObjectException. An Error is flagged fatal
	 * for v60 mode.
	 */
	private Object invoke (Program program, Class clazz, Object receiver, String methodName, Object[] args) throws JavaLibException {
		ArgInfo info = new ArgInfo(args, namespace);

		try {
			return invokeMethod (clazz.getName(), methodName, clazz, receiver, info);
		}
		catch (ExceptionInInitializerError eiie) {
			Throwable thrown = eiie.getException();
			
			if (thrown instanceof Exception) {
				namespace.put(CAUGHT_EXCEPTION, thrown);
				throw new JavaLibException ("EGL1000E", new Object[] {null, methodName, thrown}, false, thrown);
			}
			else {
				throw new JavaLibException ("EGL1000E", new Object[] {null, methodName, thrown}, true, thrown);
			}
		}
		catch (InvocationTargetException itx) {
			Throwable thrown = itx.getTargetException();
			
			if (thrown instanceof Exception) {
				namespace.put(CAUGHT_EXCEPTION, thrown);
				throw new JavaLibException("EGL1000E", new Object[] {null, methodName, thrown}, false, thrown);
			}
			else {
				throw new JavaLibException("EGL1000E", new Object[] {null, methodName, thrown}, true, thrown);
			}
		}
	}
	
	
	/**
	 * Constructor counterpart of invoke, with the same exception translation. The class name is
	 * used as the insert instead of a method name.
	 */
	private Object invokeNew (Program program, Class clazz, Object[] args) throws JavaLibException {
		ArgInfo info = new ArgInfo (args, namespace);

		try {
			return invokeConstructor (clazz.getName(), clazz, info);
		}
		catch (ExceptionInInitializerError eiie) {
			Throwable thrown = eiie.getException();
			
			if (thrown instanceof Exception) {
				namespace.put(CAUGHT_EXCEPTION, thrown);
				throw new JavaLibException("EGL1000E", new Object[] {null, clazz.getName(), thrown}, false, thrown);
			}
			else {
				throw new JavaLibException("EGL1000E", new Object[] {null, clazz.getName(), thrown}, true, thrown);
			}
		}
		catch (InvocationTargetException itx) {
			Throwable thrown = itx.getTargetException();
			
			if (thrown instanceof Exception) {
				namespace.put (CAUGHT_EXCEPTION, thrown);
				throw new JavaLibException ("EGL1000E", new Object[] {null, clazz.getName(), thrown}, false, thrown);
			}
			else {
				throw new JavaLibException ("EGL1000E", new Object[] {null, clazz.getName(), thrown}, true, thrown);
			}
		}
	}


	/*
	 *  Return 0 if the type lists are equally specific or 1 or -1 if one is more specific than
	 *  the other.
	 */
	private int moreSpecific (Class[] list1, Class[] list2) {
		// The caller passes two parameter lists of equal length, since both candidates passed the
		// same arity check. A position where conversionExists(u, t) holds votes -1, meaning list2
		// wins in the caller. A position where conversionExists(t, u) holds votes +1. Positions
		// with no conversion either way do not vote. Example: votes -1 then -1 give -1, while -1
		// then +1 return 0 at once.
		int guess = 0;

		for (int i = 0; i < list1.length; i++) {
			Class t = list1[i];
			Class u = list2[i];
			
		    /* Only differing parameter types decide */
			if (! t.getName().equals(u.getName())) {
				// When a conversion exists in both directions, only this first test counts, so the
				// position votes -1.
				if (ArgInfo.conversionExists(u, t)) {
					if (guess == 0) {
						guess = -1;
					}
					else if (guess > 0) {
						/* can't be both u > t and t > u */
						return 0;
					}
				}
				else if (ArgInfo.conversionExists(t, u)) {
					if (guess == 0) {
						guess = 1;
					}
					else if (guess < 0) {
						/* can't be both u > t and t > u */
						return 0;
					}
				}
			}
		}

		return guess;
	}


	/**
	 * Finds the best-fitting public method, makes it callable, and invokes it with the converted
	 * arguments. The observer hears of the call before it happens. returned() runs in finally, so
	 * it is also reached when the call fails.
	 */
	private Object invokeMethod (String className, String methodName, Class clazz, Object receiver, ArgInfo info)
		throws ExceptionInInitializerError, InvocationTargetException, JavaLibException
	{
		Method method = null;

		try {
			method = findMethod (clazz, methodName, info);
			// trySetAccessible returns false instead of throwing when the declaring class's
			// package is not opened to this code. In that case the same method is taken from a
			// public supertype that declares it.
			if (! method.isAccessible() && ! method.trySetAccessible()) {
				method = publicDeclaration (method);
			}
		}
		catch (NoSuchMethodException nsmx) {
			throw new JavaLibException ("EGL1002E", new Object[] {null, methodName, nsmx}, false, null);
		}
		catch (SecurityException sx) {
			throw new JavaLibException ("EGL1007E", new Object[] {null, methodName, sx}, false, null);
		}

		try {
			if (currentObserver != null) {
				currentObserver.invokingMethod(method);
			}

			// The converted actual arguments are used, not the raw EGL values that findMethod
			// matched against.
			return method.invoke (receiver, info.getActualArgs());
		}
		catch (IllegalAccessException iax) {
			throw new JavaLibException ("EGL1007E", new Object[] {null, methodName, iax}, false, null);
		}
		catch (IllegalArgumentException iarx) {
			throw new JavaLibException ("EGL1003E", new Object[] {null, methodName, iarx}, false, null);
		}
		catch (NullPointerException npx) {
			throw new JavaLibException ("EGL1009E", new Object[] {null, methodName}, false, null);
		}
		finally {
			if (currentObserver != null) {
				currentObserver.returned();
			}
		}
	}

	
	/**
	 * Same flow as invokeMethod for constructors. Every constructor considered comes from
	 * Class.getConstructors and is public. Making it accessible lets public constructors of
	 * non-public classes be called. An abstract class yields InstantiationException, reported as
	 * EGL1008E.
	 */
	private Object invokeConstructor (String className, Class clazz, ArgInfo info)
		throws ExceptionInInitializerError, InvocationTargetException, JavaLibException
	{
		Constructor constructor = null;

		try {
			constructor = findConstructor (clazz, info);
			if (! constructor.isAccessible()) {
				constructor.setAccessible(true);	
			}
		}
		catch (NoSuchMethodException nsmx) {
			throw new JavaLibException("EGL1002E", new Object[] {null, JavartUtil.removePackageName(className), nsmx}, false, null);
		}
		catch(SecurityException sx) {
			throw new JavaLibException("EGL1007E", new Object[] {null, className, sx}, false, null);
		}
		
		try {
			if (currentObserver != null) {
				currentObserver.invokingConstructor(constructor);
			}

			return constructor.newInstance(info.getActualArgs());
		}
		catch (IllegalAccessException iax) {
			throw new JavaLibException("EGL1007E", new Object[] {null, className, iax}, false, null);
		}
		catch (IllegalArgumentException iarx) {
			throw new JavaLibException("EGL1003E", new Object[] {null, className, iarx}, false, null);
		}
		catch (InstantiationException ix) {
			throw new JavaLibException("EGL1008E", new Object[] {null, className}, false, null);
		}
		finally {
			if (currentObserver != null) {
				currentObserver.returned();
			}
		}
	}

	
	/**
	 * A method of a class that its module does not open (such as the methods
	 * of java.lang.AbstractStringBuilder) can be called only as a public class
	 * or interface it belongs to declares it: return that declaration, or the
	 * method itself when there is none.
	 */
	private static Method publicDeclaration (Method method) {
		// Breadth-first walk over the declaring class's superclasses and interfaces. It returns
		// the first public supertype's declaration with the same name and parameter types that can
		// be made accessible. Example: a method declared in a non-public class whose public
		// superclass redeclares it returns the superclass's method. When none qualifies the
		// original is returned, and Method.invoke then decides whether access is allowed.
		ArrayList types = new ArrayList ();
		types.add (method.getDeclaringClass());
		for (int i = 0; i < types.size(); i++) {
			Class type = (Class) types.get(i);
			// The declaring class itself is skipped, because its own declaration is the one that
			// could not be made accessible.
			if (Modifier.isPublic (type.getModifiers()) && type != method.getDeclaringClass()) {
				try {
					Method declared = type.getDeclaredMethod (method.getName(), method.getParameterTypes());
					if (declared.trySetAccessible()) {
						return declared;
					}
				}
				catch (NoSuchMethodException nsmx) {
				}
			}
			if (type.getSuperclass() != null) {
				types.add (type.getSuperclass());
			}
			types.addAll (java.util.Arrays.asList (type.getInterfaces()));
		}
		return method;
	}


	/**
	 * Find within the class, or else its superclasses, a publicly
	 * declared method for which a set of argument objects (values)
	 * is compatible, and return it.
	 *  
	 * @param argInfo Information about the arguments
	 */
	private Method findMethod (Class clazz, String methodName, ArgInfo argInfo) throws NoSuchMethodException, SecurityException, JavaLibException {
		// Only methods declared in this class are scanned. Non-public methods and compiler bridge
		// methods are skipped, so an overridden generic method is not counted twice. Candidates
		// must match the name, the argument count, and ArgInfo.paramsFit. One candidate is
		// returned directly, and several are narrowed with moreSpecific. With none, the search
		// moves up the superclass chain; interfaces themselves are not searched.
		Method[] methods = clazz.getDeclaredMethods();
    	ArrayList candidates = new ArrayList ();
    	Object[] args = argInfo.getArgs();

	    // For every method
    	for (int i = 0; i < methods.length; i++) {
    		Method method = methods[i];

    		if (!Modifier.isPublic (method.getModifiers()) || method.isBridge()) {
				continue;
			}

			/* If the names equal */
    		if (method.getName().equals(methodName)) {
    			Class[] paramTypes = method.getParameterTypes();

    			/* If the number of params equal */
				if (paramTypes.length == args.length) {
					/* find out if the arguments are compatible with the parameters */
    				if (argInfo.paramsFit(paramTypes)) {
    					candidates.add(method);
    				}
				}
			}
		}
    	
    	if (candidates.size() == 1) {
    		return (Method)candidates.get(0);
    	}
    	else if (candidates.size() > 1) {
    		Iterator itr = candidates.iterator();
    		Method mostSpecific = (Method)itr.next();
    		Class[] mostSpecificParams = mostSpecific.getParameterTypes();
    		boolean oneMostSpecific = true;

    		// The current best is compared with each later candidate in turn. A later winner
    		// replaces it and sets the flag again, and a tie clears the flag. Example with A, B,
    		// C: A ties B (flag false), then C beats A (C chosen, flag true), so C is returned
    		// without being compared with B.
    		while (itr.hasNext()) {
    			// if another is more specific, boot out the current mostSpecific and set new one
    			Method m = (Method) itr.next();
    			
    			// call method to check if one method is more specific than the other
    			int result = moreSpecific(mostSpecificParams, m.getParameterTypes());

    			if (result < 0) {
    				// 'm' is found to be more specific, set it as 'mostSpecific'
    				mostSpecific = m;
    				mostSpecificParams = mostSpecific.getParameterTypes();
    				oneMostSpecific = true;
    			}
    			else if (result == 0) {
    				// neither one is more specific 
    				oneMostSpecific = false;
    			}
    		}
    		
    		if (oneMostSpecific) {
    			// found one most specific method
    			return mostSpecific;
    		}
    		
    		// An ambiguity in a subclass stops the search; superclasses are not consulted for a
    		// better match.
    		throw new NoSuchMethodException("ambiguous: " + methodName);
    	}
    	
    	// Reached only when this class has no matching candidate. Object's null superclass ends
    	// the recursion.
    	if (clazz.getSuperclass() != null) {
    		return findMethod(clazz.getSuperclass(), methodName, argInfo);
    	}

    	throw new NoSuchMethodException(methodName);
	}
	
	
	/**
	 * Find within the class a public constructor for
	 * which a set of argument objects (values) is compatible,
	 * and return it.
	 *  
	 * @param argInfo Information about the arguments
	 */
	private Constructor findConstructor (Class clazz, ArgInfo argInfo) throws NoSuchMethodException, SecurityException, JavaLibException {
		// Only public constructors of this exact class are considered. Constructors are not
		// inherited, so unlike findMethod there is no superclass search.
		Constructor constructors[] = clazz.getConstructors();
    	ArrayList candidates = new ArrayList ();
    	Object args[] = argInfo.getArgs();

    	for (int i = 0; i <constructors.length; i++) {
    		Constructor cons = constructors[i];
    		Class[] paramTypes = cons.getParameterTypes();

			if (paramTypes.length == args.length) {
				/* find out if the arguments are compatible with the parameters */
				if (argInfo.paramsFit(paramTypes)) {
					candidates.add(cons);
				}
			}
		}
    	
    	if (candidates.size() == 1) {
    		return (Constructor) candidates.get(0);
    	}
    	else if (candidates.size() > 1) {
    		Iterator itr = candidates.iterator();
    		Constructor mostSpecific = (Constructor)itr.next();
    		Class[] mostSpecificParams = mostSpecific.getParameterTypes();
    		boolean oneMostSpecific = true;
    		
    		while (itr.hasNext()) {
    			// if another is more specific, boot out the current mostSpecific and set new one
    			Constructor c = (Constructor) itr.next();
    			// call method to check if one constructor is more specific than the other
    			int result = moreSpecific(mostSpecificParams, c.getParameterTypes());

    			if (result < 0) {
    				// 'c' is found to be more specific, set it as 'mostSpecific'
    				mostSpecific = c;
    				mostSpecificParams = mostSpecific.getParameterTypes();
    				oneMostSpecific = true;
    			}
    			else if (result == 0) {
    				// neither one is more specific
    				oneMostSpecific = false;
    			}
    		}
    		
    		if (oneMostSpecific) {
    			// found one most specific constructor
    			return mostSpecific;
    		}
    		
    		// An ambiguous set is thrown as NoSuchMethodException, which invokeConstructor reports
    		// as EGL1002E.
    		throw new NoSuchMethodException("ambiguous: " + clazz.getName());
    	}
    	
    	throw new NoSuchMethodException(clazz.getName());
	}
}
