/*
 * Static helpers for the service runtime. They build EGL ServiceInvocationException and
 * ServiceBindingException records and return or throw them as JavartExceptions, and they derive
 * Java class names from bindings and record names through Aliaser. They also map record fields to
 * JSON and form-data names through the record's helper and hand out a per-thread RunUnit and a
 * name-keyed cache of Program instances. Finally they set timeouts and SOAP headers on service
 * references and keep one request context object in a run unit's InitialContext environment, which
 * getContext and getSession read back.
 */
package com.ibm.javart.util;

import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.Storage;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;
import com.ibm.javart.services.EGLBinding;
import com.ibm.javart.services.JAXWSReference;
import com.ibm.javart.services.ServiceReference;
import com.ibm.javart.services.WebBinding;
import com.ibm.javart.services.WebServiceReference2;

import egl.core.ServiceBindingException;
import egl.core.ServiceInvocationException;
import egl.core.ServiceKind;

import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.xml.rpc.server.ServletEndpointContext;
import javax.xml.ws.WebServiceContext;

public class ServiceUtilities {
	public static final String EGL_FUNTION_PREFIX = "$func_";

	public static final String HTTP_AUTHENTICATION_KEY = "*HTTP";
	/**
	 * Shared by all threads, keyed by program name and filled only by program(); entries are never
	 * removed.
	 */
	private static Hashtable programs = new Hashtable();

    /**
     * Holds at most one RunUnit per thread, set only by runUnit once a construction succeeds.
     */
    private static ThreadLocal ru = new ThreadLocal();
 
	/**
	 * The j2ee flag only matters on a thread's first successful call; later calls return the
	 * cached unit whatever flag is passed. If both attempts fail, null is returned and nothing is
	 * cached, so the next call tries again.
	 */
	private static RunUnit runUnit(boolean j2ee) {
	    // Thread-specific RunUnit!
	    RunUnit rununit = (RunUnit) ru.get();
	    if (rununit == null) {
	        try {
                rununit = new RunUnit(new StartupInfo(Thread.currentThread().getName(), "", j2ee));
            } catch (JavartException e) {
                try {
                    // Retry at the other level.
                    rununit = new RunUnit(new StartupInfo(Thread.currentThread().getName(), "", !j2ee));
                } catch (JavartException e1) {
                }
            } 
	        if (rununit != null) {
	            ru.set(rununit);
	        }
	    }
		return rununit;
	}
	
	public static JavartException buildInvocationException(Program prog, String id,
			Object[] subs, String detail1, String detail2, String detail3) throws JavartException {
		// Expands the message id and substitutions into text, then reports the failure with the
		// WEB service kind.
		String message = JavartUtil.errorMessage(prog, id, subs);
		return buildInvocationException(prog, id, message, detail1, detail2, detail3, ServiceKind.WEB
				.getValue());
	}

	public static JavartException buildInvocationException(Program prog, String id,
			String message, String detail1, String detail2, String detail3,
			int serviceKind) throws JavartException {
		ServiceInvocationException sie = new ServiceInvocationException(
				"WebServiceInvocationException", null, prog);

		// Null arguments become empty strings so every field of the record is set.
		sie.message.setValue(message == null ? "" : message);
		sie.messageID.setValue(id == null ? "" : id);
		sie.detail1.setValue(detail1 == null ? "" : detail1);
		sie.detail2.setValue(detail2 == null ? "" : detail2);
		sie.detail3.setValue(detail3 == null ? "" : detail3);
		sie.source.setValue(serviceKind);

		// The record comes back in its JavartException form, so callers can either throw it or
		// pass it on.
		return sie.exception();
	}

	public static void throwInvocationException(Program prog, String id,
			Object[] subs) throws JavartException {
		throw buildInvocationException(prog, id, subs, "", "", "");
	}
	
	/**
	 * Same as throwInvocationException with substitutions, except that the source is set to the
	 * EGL service kind.
	 */
	public static void throwEglInvocationException(Program prog, String id,
			Object[] subs) throws JavartException {
		String message = JavartUtil.errorMessage(prog, id, subs);
		throw buildInvocationException(prog, id, message, "", "", "", ServiceKind.EGL.getValue());
	}

	public static void throwInvocationException(Program prog, String id,
			Object[] subs, String detail1, String detail2, String detail3)
			throws JavartException {
		throw buildInvocationException(prog, id, subs, detail1, detail2, detail3);
	}

	public static void throwInvocationException(Program prog, String id,
			String message, String detail1, String detail2, String detail3)
			throws JavartException {
		throw buildInvocationException(prog, id, message, detail1, detail2, detail3,
				ServiceKind.WEB.getValue());
	}

	public static void throwServiceBindingException(Program prog, String id,
			Object[] subs) throws JavartException {
		throw buildServiceBindingException(prog, id, subs);
	}

	/**
	 * Always throws; it never produces the declared return value.
	 */
	public static JavartException throwServiceBindingException(Program prog, String id,
			String message) throws JavartException {
		throw buildServiceBindingException(prog, id, message);
	}

	public static JavartException buildServiceBindingException(Program prog, String id,
			Object[] subs) throws JavartException {
		String message = JavartUtil.errorMessage(prog, id, subs);
		return buildServiceBindingException(prog, id, message);
	}

	/**
	 * Unlike the invocation builder, the id and message are stored as given, without null
	 * replacement, and no details or source kind are set.
	 */
	public static JavartException buildServiceBindingException(Program prog, String id,
			String message) throws JavartException {
		ServiceBindingException sbe = new ServiceBindingException(
				"ServiceBindingException", null, prog);

		sbe.message.setValue(message);
		sbe.messageID.setValue(id);

		return sbe.exception();
	}

	/**
	 * For a service name a.b.MySvc with no alias, the package tokens a and b go through
	 * packageNameAlias and are lowercased, MySvc goes through getJavaSafeAlias, and the two are
	 * joined with a dot. A given alias is used unchanged as the part name.
	 */
	public static String getClassName(EGLBinding binding) {
		String implName = binding.getServiceName();
		// Adding one makes a name with no dot give index 0, so the package is empty and the part
		// is the whole name. Otherwise the package keeps its trailing dot, which the tokenizer
		// drops.
		int partNameIdx = implName.lastIndexOf(".") + 1;
		String _package = implName.substring(0, partNameIdx);
		StringTokenizer st = new StringTokenizer(_package, ".");
		String[] packageArray = new String[st.countTokens()];
		int idx = 0;
		while (st.hasMoreTokens()) {
			packageArray[idx] = st.nextToken();
			idx++;
		}
		_package = Aliaser.packageNameAlias(packageArray, '.').toLowerCase();

		String partName = binding.getAlias();
		// If we have an alias, we'll be presuming that it re-alisases any
		// part of the package name which is a keyword too.
		// If we have no alias, we have to presume the original text could
		// have such keywords.
		if (partName == null || partName.length() == 0) {
			partName = implName.substring(partNameIdx);
			// Get an alias which is not only full lower case but escapes
			// keywords.
			partName = Aliaser.getJavaSafeAlias(partName);

		}

		if (_package != null && _package.length() > 0) {
			implName = _package + "." + partName;
		} else
			implName = partName;

		return implName;
	}

	/**
	 * Differs from the EGL binding version: the binding's name, when set, replaces the interface's
	 * simple name, and Aliaser.getAlias is applied to the part name in both cases.
	 */
	public static String getClassName(WebBinding binding) {
		String proxyName = binding.getInterface();
		int partNameIdx = proxyName.lastIndexOf(".") + 1;
		String _package = proxyName.substring(0, partNameIdx);
		StringTokenizer st = new StringTokenizer(_package, ".");
		String[] packageArray = new String[st.countTokens()];
		int idx = 0;
		while (st.hasMoreTokens()) {
			packageArray[idx] = st.nextToken();
			idx++;
		}
		_package = Aliaser.packageNameAlias(packageArray, '.').toLowerCase();

		String partName = binding.getName();
		if (partName == null || partName.length() == 0)
			partName = proxyName.substring(partNameIdx);

		partName = Aliaser.getAlias(partName);
		if (_package != null && _package.length() > 0)
			partName = _package + '.' + partName;
		return partName;
	}

	/*
	 * Handle packages of records
	 */
	public static String getGenRecordClassName(String recordName) {
		int partNameIdx = recordName.lastIndexOf(".") + 1;
		String _package = recordName.substring(0, partNameIdx);
		StringTokenizer st = new StringTokenizer(_package, ".");
		String[] packageArray = new String[st.countTokens()];
		int idx = 0;
		while (st.hasMoreTokens()) {
			packageArray[idx] = st.nextToken();
			idx++;
		}
		_package = Aliaser.packageNameAlias(packageArray, '.').toLowerCase();
		String partName = recordName.substring(partNameIdx, recordName
				.length());
		partName = Aliaser.getAlias(partName);

		// With no dot in recordName the package is empty, and only the aliased part name is
		// returned.
		return _package.length() > 0 ? _package + '.' + partName : partName;
	}

	/**
	 * Falls back to the field's own name when the container has no helper or the helper maps the
	 * field to null or an empty string.
	 */
	public static String getJSONFieldName(Program program, Container t, Storage field) {
        String retName = null;
        JavartRecordHelper helper = t.helper();
        if (helper != null) {
            retName = helper.getJsonFieldName(field.name());
        }
        if (retName != null && retName.length() != 0) {
            return retName;
        }
        return field.name();
    }

	/**
	 * The field name is kept only when there is no container or no helper. Otherwise whatever the
	 * helper returns, including null or an empty string, is returned.
	 */
	public static String getFormDataName(Container t, Storage field) {
	    String retName = field.name();
        if (t != null) {
            JavartRecordHelper helper = t.helper();
            if (helper != null) {
                retName = helper.getFormDataFieldName(field.name());
            }
        }
        return retName;
	}
	
	/**
	 * True for every argument that is not a Reference, null included, since instanceof is false
	 * for null.
	 */
	public static boolean hasExtraOutParameter(JavartSerializable parm) {
		return !(parm instanceof Reference);
	}

	/**
	 * Get Program instance
	 * @param name
	 * @param j2ee true if to be created at J2EE level
	 * @return the instance
	 */
	public static Program programInstance(String name, boolean j2ee) {
		try {
			// Builds a new Program on each call, bound to this thread's RunUnit; a constructor
			// failure gives null.
			return new Program(name, name, runUnit(j2ee), false, true);
		} catch (JavartException e) {
			return null;
		}
	}

	/**
	 * Get a cached Program instance, created at non-J2EE level if not yet cached
	 * @param name
	 * @return the instance
	 */
	public static Program program(String name) {
		// A cached Program is shared by every thread and carries the RunUnit of the thread that
		// first requested that name.
		Program program = (Program) programs.get(name);
		if (program == null) {
			program = programInstance(name, false);
			programs.put(name, program);
		}
		return program;
	}
	
	
	/**
	 * Only WebServiceReference2 and JAXWSReference take a timeout; any other reference is returned
	 * untouched.
	 */
	public static ServiceReference setTimeout(ServiceReference serviceRef, int timeout) throws JavartException {
		if (serviceRef instanceof WebServiceReference2) {
			((WebServiceReference2) serviceRef).setTimeout(timeout);
		} else if (serviceRef instanceof JAXWSReference) {
			((JAXWSReference) serviceRef).setTimeout(timeout);
		}
		return serviceRef;
	}
	
	/**
	 * JAX-WS references accept the header fragment, WebServiceReference2 rejects it with EGL1712E,
	 * and any other kind is returned unchanged.
	 */
	public static ServiceReference setSOAPRequestHeaders(Program program, ServiceReference serviceRef, String xmlFragment) throws JavartException {
		if (serviceRef instanceof JAXWSReference) {
			((JAXWSReference) serviceRef).setSOAPRequestHeaders(xmlFragment);
		} else if (serviceRef instanceof WebServiceReference2) {
			throw new JavartException("EGL1712E", JavartUtil.errorMessage(program, "EGL1712E"));
		}
		return serviceRef;
	}
	
	public static String getSOAPResponseHeaders(Program program, ServiceReference serviceRef) throws JavartException {
		String soapResponseHeaders = null;
		// Only JAX-WS references give response headers; every other kind, null included, yields
		// null.
		if (serviceRef instanceof JAXWSReference) {
			soapResponseHeaders = ((JAXWSReference) serviceRef).getSOAPResponseHeaders();
		}
		return soapResponseHeaders;
	}
	
	/**
	 * Get the context object from the INITIAL CONTEXT
	 * @param rununit
	 * @throws NamingException
	 * @throws JavartException
	 */
	public static Object getContext(RunUnit rununit) throws NamingException, JavartException {
	    // Reads the single entry that the storeContext overloads write. It is null when nothing
	    // was stored or after removeContext, and a run unit without an initial context fails with
	    // EGL1567E.
	    return getInitialContext(rununit).getEnvironment().get("com.ibm.javart.services.context");
	}
	
	/**
	 * Put the context object in INITIAL CONTEXT
	 * @param context
	 * @throws NamingException
	 */
	public static void storeContext(RunUnit rununit, WebServiceContext context) throws NamingException {
		// All storeContext overloads use the same key, so each call replaces whatever context was
		// stored before. A run unit without an initial context is skipped silently here, unlike
		// getContext, which throws.
		try {
            getInitialContext(rununit).addToEnvironment("com.ibm.javart.services.context", context);
        } catch (JavartException e) {
            
        }
	}
	
	/**
	 * Put the context object in INITIAL CONTEXT
	 * @param session
	 * @throws NamingException
	 */
	public static void storeContext(RunUnit rununit, HttpServletRequest session) throws NamingException {
	    try {
            getInitialContext(rununit).addToEnvironment("com.ibm.javart.services.context", session);
        } catch (JavartException e) {
            
        }
	}

    /**
     * Put the context object in INITIAL CONTEXT
     * @param session
     * @throws NamingException
     */
    public static void storeContext(RunUnit rununit, ServletEndpointContext session) throws NamingException {
        try {
            getInitialContext(rununit).addToEnvironment("com.ibm.javart.services.context", session);
        } catch (JavartException e) {

        }
    }

    /**
     * Remove the context object from the INITIAL CONTEXT
     * 
     * @param rununit
     * @throws NamingException
     */
    public static void removeContext(RunUnit rununit) throws NamingException {
        try {
            // A missing initial context is ignored, as in storeContext.
            getInitialContext(rununit).removeFromEnvironment("com.ibm.javart.services.context");
        } catch (JavartException e) {
            
        }
    }
    
	// Fails with EGL1567E when the run unit has no initial context.
	private static InitialContext getInitialContext(RunUnit rununit) throws JavartException {
        InitialContext ic = rununit.getInitialContext();
	    if(ic == null){
            throw new JavartException("EGL1567E", JavartUtil.errorMessage(rununit, "EGL1567E"));
        } 
        return ic;
	}
	
	/**
	 * HttpServletRequest.getSession creates a session when none exists. Any stored object of
	 * another type, or no stored object, yields null.
	 */
	public static HttpSession getSession(RunUnit rununit) throws NamingException, JavartException {
		Object context = getContext(rununit);
		if (context instanceof HttpServletRequest) {
			return ((HttpServletRequest)context).getSession();
        } else if (context instanceof ServletEndpointContext) {
            return ((ServletEndpointContext)context).getHttpSession();
        } else {
            return null;
        }
	}
}
