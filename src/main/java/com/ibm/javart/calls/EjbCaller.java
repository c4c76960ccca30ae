package com.ibm.javart.calls;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.Trace;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;

/*******************************************************************************
 * Program caller for programs of a J2EE server, reached through a session bean:
 * the bean's home is looked up in the naming service of the call options'
 * provider URL, under the wrapper JNDI prefix and the program name; its
 * create() gives the bean, whose call(String, JavartSerializable[]) runs the
 * program and returns the arguments as the program left them.
 ******************************************************************************/
public class EjbCaller implements Caller {

	private static final long serialVersionUID = 70L;

	/**
	 * The trimmed alias names the program in the lookup and is also the name given to the bean's
	 * call. A blank alias falls back to the name.
	 */
	public void call(String name, JavartSerializable[] args, CallOptions options, Program caller)
	throws JavartException {

		options = CallerUtil.finalizeOptions(options, caller);

		String programName = options.getAlias();
		if (programName == null || programName.trim().length() == 0) {
			programName = name;
		}
		programName = programName.trim();
		String prefix = options.getWrapperJndiPrefix();
		// A null prefix counts as empty. For prefix "ejb/" and alias " PGM1 ", the lookup name is
		// "ejb/PGM1".
		String jndiName = (prefix == null ? "" : prefix.trim()) + programName;

		Trace tracer = caller._runUnit().getTrace();
		boolean tracing = tracer.traceIsOn(Trace.GENERAL_TRACE);
		if (tracing) {
			tracer.put("    CALL ejb(" + name + ':' + jndiName + " @" + options.getProviderURL() + ')');
		}
		if (tracer.traceIsOn(Trace.CALL_OPTIONS_TRACE)) {
			tracer.put(options.toString());
		}

		Object bean = null;
		Method callMethod = null;
		try {
			Hashtable env = new Hashtable();
			String providerURL = options.getProviderURL();
			// A blank provider URL is left out, so InitialContext uses its default environment.
			if (providerURL != null && providerURL.trim().length() > 0) {
				env.put(Context.PROVIDER_URL, providerURL.trim());
			}
			Context context = new InitialContext(env);
			Object home = context.lookup(jndiName);
			// create() and call(...) are found by reflection, so any home and bean classes with
			// those public signatures work.
			Method create = home.getClass().getMethod("create", new Class[0]);
			bean = create.invoke(home, new Object[0]);
			callMethod = bean.getClass().getMethod("call", new Class[] { String.class, JavartSerializable[].class });
		} catch (InvocationTargetException itx) {
			// The bean's own exception is reported rather than the reflection wrapper.
			CallerUtil.callError(name, itx.getTargetException(), caller);
		} catch (Exception ex) {
			CallerUtil.callError(name, ex, caller);
		}

		JavartSerializable[] results = null;
		try {
			results = (JavartSerializable[]) callMethod.invoke(bean, new Object[] { programName, args });
		} catch (InvocationTargetException itx) {
			CallerUtil.callError(name, itx.getTargetException(), caller);
		} catch (Exception ex) {
			CallerUtil.callError(name, ex, caller);
		}

		// The bean's copies of the arguments come back; their values go into the caller's.
		if (results != null && results != args) {
			// One scratch buffer serves every passData call.
			ByteStorage data = new ByteStorage(64);
			boolean traceParams = tracer.traceIsOn(Trace.CALL_PARM_TRACE);
			if (traceParams) {
				tracer.put("Data after the call.");
			}
			try {
				for (int i = 0; i < args.length && i < results.length; i++) {
					CallerUtil.passData(results[i], args[i], data, caller, traceParams, tracer);
				}
			} catch (JavartException jx) {
				CallerUtil.paramPassingError(name, jx, caller);
			}
		}

		caller.egl__core__SysVar.errorCode.setValue("00000000");
		if (tracing) {
			tracer.put("    CALL(" + name + ") returned OK");
		}
	}
}
