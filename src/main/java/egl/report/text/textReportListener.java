/*
 * Binds a callback to a method that returns void and takes one ReportEvent, building on Delegate.
 * setMethod checks that shape before passing the method up, and deserialization goes through it
 * too. Only the method name is serialized, and reading looks the method up again on the object
 * from getInstance().
 */
package egl.report.text;

import com.ibm.javart.Container;
import com.ibm.javart.Delegate;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;

public class textReportListener extends Delegate {
	private static final long serialVersionUID = 70L;
	/**
	 * The shape every bound method must match, compared by setMethod against the candidate's
	 * reflected types.
	 */
	private static final Class returnType = void.class;
	private static final Class[] parameterTypes =
		new Class[] { ReportEvent.class };

	public textReportListener(
		String ezeName,
		Container con,
		Program ezeProgram,
		Object obj,
		Method method) {
		super(ezeName, con, ezeProgram, obj, method);
		// Each constructor records the same signature string after the Delegate setup.
		signature("Tegl.report.text/textReportListener;");
	}

	public textReportListener(String ezeName, Container con, Program ezeProgram){
		super(ezeName, con, ezeProgram);
			signature("Tegl.report.text/textReportListener;");
	}

	public textReportListener(Object obj, Method method) {
		super(obj, method);
		signature("Tegl.report.text/textReportListener;");
	}

	public void setMethod(Method method) throws JavartException {
		if (returnType.equals(method.getReturnType())) {
			Class[] methodParamTypes = method.getParameterTypes();
			// Return type is checked first, then count, then each type in order: (ReportEvent)
			// returning String fails with EGL1901E, while (ReportEvent, String) returning void
			// fails with EGL1902E.
			if (parameterTypes.length == methodParamTypes.length) {
				for (int i = 0; i < parameterTypes.length; i++) {
					if (!parameterTypes[i].equals(methodParamTypes[i])) {
						throw new JavartException(
							"EGL1902E",
							JavartUtil.errorMessage(ezeProgram, "EGL1902E"));
					}
				}
				super.setMethod(method);
			}
			else {
				throw new JavartException(
					"EGL1902E",
					JavartUtil.errorMessage(ezeProgram, "EGL1902E"));
			}
		}
		else {
			throw new JavartException(
				"EGL1901E",
				JavartUtil.errorMessage(ezeProgram, "EGL1901E"));
		}
	}
	
	private void writeObject(ObjectOutputStream out)
		throws IOException {
		out.defaultWriteObject();
		// Method is not Serializable, so only its name is written after the default fields, or
		// null when none is bound.
		out.writeObject(getMethod() == null ? null : getMethod().getName());
	}

	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		Object ezeName = in.readObject();
		// Without a name or an instance the method stays unbound; any lookup or check failure
		// becomes an IOException carrying only the message.
		if (ezeName != null
			&& getInstance() != null
			&& ezeName instanceof String) {
			try {
				setMethod(getInstance().getClass().getMethod((String)ezeName, parameterTypes));
			}
			catch(Exception ezeEx){
				throw new IOException(ezeEx.getMessage());
			}
		}
	}
}
