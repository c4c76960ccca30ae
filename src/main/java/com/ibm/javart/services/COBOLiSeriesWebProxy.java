package com.ibm.javart.services;

import com.ibm.etools.egl.wsdl.model.EDataDeclaration;
import com.ibm.etools.egl.wsdl.model.EOperation;
import com.ibm.etools.egl.wsdl.model.EPort;
import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.calls.CallOptions;
import com.ibm.javart.calls.ConversionAttributeSet;
import com.ibm.javart.calls.MethodParameter;
import com.ibm.javart.resources.LocalizedText;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;
import com.ibm.javart.resources.Trace;
import com.ibm.javart.util.ByteFormatter;
import com.ibm.javart.util.ByteStorageUtil;
import com.ibm.javart.util.ServiceUtilities;

import egl.core.ServiceBindingException_Ex;
import egl.core.ServiceInvocationException;
import egl.core.ServiceInvocationException_Ex;
import egl.core.ServiceLib_Lib;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.Locale;

/**
 * Special JNI service binding invoker and serializer for COBOL to communicate
 * with a web service.
 */
public class COBOLiSeriesWebProxy extends WebProxy {

	private static final long serialVersionUID = 70L;
	public static final int NO_EXCEPTION = 0;
	public static final int UNKNOWN_EXCEPTION = 1;
	public static final int SERVICE_BINDING_EXCEPTION = 2;
	public static final int SERVICE_INVOCATION_EXCEPTION = 3;
	public static final int JAVA_RT_EXCEPTION = 4;

	private JavartException currentException;

	private BufferHandler bufferHandler;
	private String operationName;
	private String bindingServiceName;
	boolean tracing = false;
	Trace tracer;

	private static final COBOLiSeriesWebProxy instance = new COBOLiSeriesWebProxy();
	
	
	static {
		// Class initialization replaces System.err and System.out with per-file streams in the
		// working directory, so any output before this point goes elsewhere.
		PrintStream ps = getPrintStream("COBOLiSeriesWebProxy.err");
		if (ps != null) System.setErr(ps);
		
		ps = getPrintStream("COBOLiSeriesWebProxy.out");
		if (ps != null) System.setOut(ps);
		
	}
	
	/**
	 * Deletes any existing file first, so each class load starts with empty logs. When the file
	 * cannot be opened it returns a stream that discards everything, never null.
	 */
	private static PrintStream getPrintStream(String file) {
		File f = new File(file);
		try {
			if (f.exists()) {
				f.delete();
			}
		} catch (Throwable t) {
		}
		PrintStream ps = null;
		try {
			ps = new PrintStream(new FileOutputStream(f));
		} catch (Throwable t) {
			// This runs inside the static initializer, so it depends on instance already being
			// set; instance is declared above the static block and is therefore initialized first.
			ps = new PrintStream(instance.new DummyOutputStream());
		}
		return ps;
	}

	/**
	 * Stream that discards all output; used when a log file cannot be created.
	 */
	private class DummyOutputStream extends OutputStream {
		@Override
		public void close() throws IOException {
		}

		@Override
		public void flush() throws IOException {
		}

		@Override
		public void write(byte[] arg0, int arg1, int arg2) throws IOException {
		}

		@Override
		public void write(byte[] arg0) throws IOException {
		}

		@Override
		public void write(int arg0) throws IOException {
		}
	}

	/**
	 * Class to handle byte buffer from JNI
	 */
	class BufferHandler implements Serializable {

		private static final long serialVersionUID = 70L;

		private int paramCnt;

		private int[] lengths;

		private int argStart = 0;

		private ConversionAttributeSet attrs;

		private byte[][] args = null;

		private byte[] buffer = null;

		private ByteStorage[] buffers = null;

		private String conversionTable;
		private String nlsCode;

		/**
		 * Constructor
		 */
		private BufferHandler(String nlsCode) {
			String encoding = com.ibm.javart.calls.CallerUtil
					.getPlatformDefaultEncoding();
			// Builds a conversion table name from the platform encoding by dropping its first two
			// characters, for example an encoding "Cp037" gives "CSOE037".
			this.conversionTable = "CSOE" + encoding.substring(2);
			this.nlsCode = nlsCode;
		}

		/**
		 * Keeps a reference to the caller's buffer, reads the parameter count and per-parameter
		 * lengths, and records where argument data begins. A null buffer fails here when the
		 * ByteStorage is built, and invoke reports that as an invocation exception.
		 */
		private void parseHeader(byte[] buffer) throws JavartException {
			this.buffer = buffer;
			ByteStorage data = new ByteStorage(buffer);
			// the header holds the parameter count as a short at offset 54,
			// followed by one int length for each parameter
			attrs = new ConversionAttributeSet();
			attrs
					.setConversion(
							(byte) 1,
							null, true, false, true, true, false);
			// The first attribute set only governs how the header numbers are read. It is replaced
			// below by the table-based set used for the parameter data.
			attrs.apply(data);
			// Switches the run unit's locale only when a non-empty NLS code maps to a different
			// locale, so messages are produced in the caller's language.
			if (nlsCode != null && nlsCode.length() > 0) {
				Locale newLocale = LocalizedText.getLocaleFromNlsCode(nlsCode);
				Locale locale = _program()._runUnit().getLocalizedText()
						.getLocale();
				if (!locale.equals(newLocale)) {
					_program()._runUnit().switchLocale(newLocale);
				}
			}
			// skip to loading the parameter count
			data.setPosition(54);
			paramCnt = data.loadShort();

			trace("paramCnt:" + String.valueOf(paramCnt));

			// get the length of each arg; the sign of the length marks the
			// kind of the value
			lengths = new int[paramCnt];
			for (int i = 0; i < paramCnt; i++) {
				lengths[i] = data.loadInt();
				trace("length[" + String.valueOf(i) + "]:"
						+ String.valueOf(lengths[i]));
			}

			// Argument data starts right after the lengths. For example, 3 parameters put it at 54
			// + 2 + 3*4 = 68.
			argStart = data.getPosition();

			CallOptions options = new CallOptions("", 2,
					1, "", conversionTable, null,
					null, null, null, "", "", 1, 0, "", "", "", "",
					25);

			attrs = COBOLiSeriesWebProxy.getConvAttrSet(_program(), options);
			attrs.apply(data);
		}

		private int[] getLengths() {
			return lengths;
		}

		private int getParamCnt() {
			return paramCnt;
		}

		private String getOperationName() {
			return operationName;
		}

		/**
		 * Splits the buffer into one byte array per parameter on the first call and caches the
		 * result. Returns null when parseHeader has not stored a buffer.
		 */
		private ByteStorage[] getBuffers() {
			if (buffer != null && buffers == null) {
				int position = argStart;
				int cnt = getParamCnt();
				buffers = new ByteStorage[cnt];
				args = new byte[cnt][];
				int[] lengths = getLengths();
				for (int i = 0; i < cnt; i++) {
					// A negative length only marks the kind of value; the byte count is its
					// absolute value, so -8 and 8 both take 8 bytes.
					int length = lengths[i] < 0 ? -1 * lengths[i] : lengths[i];
					byte[] bytes = new byte[length];
					System.arraycopy(buffer, position, bytes, 0, length);
					position += length;
					args[i] = bytes;
					buffers[i] = new ByteStorage(bytes.length);
					attrs.apply(buffers[i]);
					buffers[i].reset(bytes);
				}
			}
			return buffers;
		}

		/**
		 * The 56 bytes hold the header up to the count. storeInt is expected to extend the storage
		 * for the lengths that follow.
		 */
		private ByteStorage buildReturnHeader() {
			// 56 byte header with the parameter count at offset 54,
			// followed by the length of each parameter
			ByteStorage retHeader = new ByteStorage(56);
			retHeader.setPosition(54);
			retHeader.storeShort(paramCnt);

			for (int i = 0; i < paramCnt; i++) {
				retHeader.storeInt(lengths[i]);
			}

			return retHeader;
		}

		/**
		 * getBuffers fills args as a side effect, so it must run before args is read.
		 */
		private byte[][] getArgs() {
			if (args == null) {
				getBuffers();
			}
			return args;
		}

		public ConversionAttributeSet getAttrs() {
			return attrs;
		}

	}

	public COBOLiSeriesWebProxy() {
	    currentException = null;
		tracer = null;
	}

	/**
	 * Called at the start of each invoke. When tracing is on, System.err is redirected into the
	 * trace, replacing the log file set up at class load.
	 */
	public void setupTracing() {
        try
        {
			tracer = _program()._runUnit().getTrace();
            tracing = tracer.traceIsOn( 1 );
        }
        catch( JavartException e ){}

		if (tracing) {
			System.setErr(new PrintStream(new JniOutputStream(tracer)));
			
		} else {
			tracer = null;
		}
	}

	/**
	 * Concvert the conversionTable to a ConversionAttributeSet
	 */
	public static com.ibm.javart.calls.ConversionAttributeSet getConvAttrSet(
			Program caller, CallOptions options) throws JavartException {
		// An empty or blank table falls back to the platform default: the runtime default on ASCII
		// platforms, otherwise CSOE037. The passed options object is changed in place.
		String convTable = options.getConversionTable();
		if (convTable == null || convTable.trim().length() == 0) {
			if (com.ibm.javart.resources.Platform.IS_ASCII) {
				options.setConversionTable(com.ibm.javart.calls.CallerUtil
						.defaultConversionTable());
			} else {
				options.setConversionTable("CSOE037");
			}
		}

		com.ibm.javart.calls.ConversionAttributeSet attrs = com.ibm.javart.calls.CallerUtil
				.getConversionAttrs(caller, options.getConversionTable());
		// The returned set is marked as not using the EGL Java format, for COBOL data layout.
		attrs.eglJavaFormat = false;
		return attrs;
	}

	/**
	 * Initialize / get instance of the program
	 */
	private Program _program() throws JavartException {
		// Creates a standalone Program with its own RunUnit on first use, so the proxy can run
		// without a calling EGL program.
		if (program == null) {
			program = new Program("COBOLiSeriesWebProxy", "COBOLiSeriesWebProxy", new RunUnit(
					new StartupInfo("COBOLiSeriesWebProxy", "COBOLiSeriesWebProxy.properties", false)), false, false);
		}
		return program;
	}

	/**
	 * initialize and setup for invoking the service
	 */
	private void init(Program program, EPort port, String bindingEndPointUri) {
		this.port = port;
		this.program = program;
		this.endpoint = bindingEndPointUri;
		this.xsdModel = port.getPortType().getWsdlModel().getXsdModel();
	}

	/**
	 * invoke the webservice based on passed wsdl / endpoint and
	 * operation/port/service
	 * 
	 * @param buffer
	 *            header and parameters
	 * @param conversionTable
	 *            for serializing
	 * @param operationName
	 *            to be invoked
	 * @param bindingWsdlFileName
	 *            for location of wsdl representing web service
	 * @param bindingEndPointUri
	 *            for the web service
	 * @param bindingServiceName
	 *            for the web service
	 * @return return header followed by the parameters, or the passed buffer
	 *         if the invocation failed
	 */
	public byte[] invoke(byte[] buffer, String conversionTable,
			String operationName, String bindingPortName,
			String bindingWsdlFileName, String bindingEndPointUri,
			String bindingServiceName, String nlsCode) {

		currentException = null;
		try {
			setupTracing();
			this.operationName = operationName;
			this.bindingServiceName = bindingServiceName;
			trace("classpath:" + System.getProperty("java.class.path"));
			trace("operationName:" + operationName);
			trace("bindingPortName:" + bindingPortName);
			trace("bindingWsdlFileName:" + bindingWsdlFileName);
			trace("bindingEndPointUri:" + bindingEndPointUri);
			trace("bindingServiceName:" + bindingServiceName);
			trace("nlsCode:" + nlsCode);

			bufferHandler = new BufferHandler(nlsCode);
			trace("conversionTable:" + bufferHandler.conversionTable);

			if (buffer == null) {
				trace("buffer null");
			} else {
				trace("bufferLength:" + String.valueOf(buffer.length));
				trace(buffer);
			}

			// parse the header of the buffer
			trace("parsing header");
			// Must run before getBuffers and getArgs, which depend on the count, lengths and
			// argStart set here.
			bufferHandler.parseHeader(buffer);

			// get the endpoint path/wsdl paramaeters
			trace("getting port");
			EPort port = RuntimeBindings.getPort(bindingWsdlFileName,
					bindingPortName, bindingServiceName, tracer);
			if (port != null) {
				trace("got a port;");
				init(_program(), port, bindingEndPointUri);
				trace("getting the parameters from the wsdl");
				// The WSDL parameters are matched with the buffer parameters by index, so their
				// order must match the caller's layout.
				MethodParameter[] params = getMethodParameters();

				trace("initialize the byte storage for each parameter");
				ByteStorage[] buffers = bufferHandler.getBuffers();

				trace("getting the bytes for each parameter");
				byte[][] args = bufferHandler.getArgs();

				trace("populate the parameters with the bytes");
				// The bytes are converted into parameters before the call, and the parameters are
				// converted back into the same args after it, so inout values are sent back.
				ByteStorageUtil.bytesToArgsJava400Cobol(args, params, buffers,
						_program(), false, bufferHandler.getAttrs());

				trace("invoke the service");
				ezeInvoke(bufferHandler.getOperationName(), bufferHandler
						.getOperationName(), params);

				trace("get the bytes from the parameters to send back");
				ByteStorageUtil.argsToBytesiSeriesCobol(program, params,
						buffers, args, false, bufferHandler.getAttrs());

				trace("build the return buffer");
				// Only a successful call replaces buffer. Every failure path returns the caller's
				// original buffer unchanged.
				buffer = buildReturn(args, params);

				if (buffer == null) {
					trace("buffer null");
				} else {
					trace("bufferLength:" + String.valueOf(buffer.length));
					trace(buffer);
				}
			} else {
				trace("no port found");
				currentException = ServiceUtilities.buildServiceBindingException(_program(),
						"EGL1607E", new Object[] {bindingPortName, bindingServiceName});
			}
		} catch (ServiceBindingException_Ex sbe) {
			trace(sbe);
			currentException = sbe;
		} catch (ServiceInvocationException_Ex sie) {
			trace(sie);
			currentException = sie;
		} catch (JavartException jrte) {
			trace(jrte);
			try {
				currentException = ServiceUtilities.buildInvocationException(
								_program(),
								"EGL1621E",
								new Object[] {operationName, bindingServiceName},
								jrte.getMessageID(), "",
								ServiceLib_Lib.getMessage(jrte));
			} catch (JavartException jrteI) {
				currentException = jrteI;
			}
		} catch (Exception e) {
			trace(e);
			try {
				currentException = ServiceUtilities.buildInvocationException(
						_program(), "EGL1621E",
						new Object[] {bufferHandler.getOperationName(),
								bindingServiceName}, "", "", ServiceLib_Lib.getMessage(e));
			} catch (JavartException jrteI) {
				currentException = jrteI;
			}
		} catch (Error e) {
			trace(e);
			try {
				currentException = ServiceUtilities.buildInvocationException(
						_program(), "EGL1621E",
						new Object[] {bufferHandler.getOperationName(),
								bindingServiceName}, "", "", getMessage(e));
			} catch (JavartException jrteI) {
				currentException = jrteI;
			}
		} catch (Throwable t) {
			trace(t);
			try {
				currentException = ServiceUtilities.buildInvocationException(
						_program(), "EGL1621E",
						new Object[] {bufferHandler.getOperationName(),
								bindingServiceName}, "", "", getMessage(t));
			} catch (JavartException jrteI) {
				currentException = jrteI;
			}
		}
		if (currentException == null) {
			trace("RETURNING NO EXCEPTIONS");
		}
		return buffer;
	}

	/**
	 * Trace exception
	 */
	private void trace(Throwable e) {
		if (e instanceof ServiceBindingException_Ex) {
			trace("caught ServiceBindingException )");
			trace("ID:"
					+ ((ServiceBindingException_Ex) e).getMessageID());
			trace("MSG:" + ((ServiceBindingException_Ex) e).getMessage());
		} else if (e instanceof ServiceInvocationException_Ex) {
			trace("caught( ServiceInvocationException )");
			trace("ID:"
					+ ((ServiceInvocationException_Ex) e).getMessageID());
			trace("MSG:" + ((ServiceInvocationException_Ex) e).getMessage());
			trace("DETAIL1:"
					+ ((ServiceInvocationException) ((ServiceInvocationException_Ex) e)
							.getRecord()).detail1.getValue());
			trace("DETAIL2:"
					+ ((ServiceInvocationException) ((ServiceInvocationException_Ex) e)
							.getRecord()).detail2.getValue());
			trace("DETAIL3:"
					+ ((ServiceInvocationException) ((ServiceInvocationException_Ex) e)
							.getRecord()).detail3.getValue());
		} else if (e instanceof JavartException) {
			trace("caught( JavartException )");
			trace("ID:" + ((JavartException) e).getMessageID());
			trace("MSG:" + ((JavartException) e).getMessage());
		} else if (e instanceof Exception) {
			trace("caught Exception");
			trace(getMessage(e));
		} else if (e instanceof Error) {
			trace("caught Error");
			trace(getMessage(e));
		} else if (e instanceof Throwable) {
			trace("caught Throwable");
			trace(getMessage(e));
		}
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		pw.flush();
		trace(sw.getBuffer().toString());
	}

	/**
	 * The first test is almost always true, so toString is normally returned. The message and
	 * empty-string branches only apply when toString returns null.
	 */
	private static String getMessage(Throwable e) {
		if (e.toString() != null) {
			return e.toString();
		} else if (e.getMessage() != null){
			return e.getMessage();
		} else if (e.toString() != null){
			return e.toString();
		} else {
			return "";
		}
	}
	
	/**
	 * write a string to the trace, if tracing on
	 */
	public void trace(String str) {
		if (str == null) {
			str = "null";
		}
	    if( tracer != null ){
            tracer.put(str + "\n");
	    }
	}

	/**
	 * write a buffer to the trace, if tracing on
	 */
	private void trace(byte[] buffer) {
	    if( tracer != null ){
	        try {
                ByteFormatter.traceBytes(buffer, tracer );
            } catch (JavartException e) {
            }
	    }
	}

	/**
	 * return an array of the parameters in the wsdl file, because that's what
	 * the invoker needs to properly build params that need to be returned
	 */
	private MethodParameter[] getMethodParameters() throws JavartException {
		MethodParameter[] parameters = new MethodParameter[0];

		if (port != null) {
			EOperation eOperation = port.getPortType().getEOperation(
					bufferHandler.getOperationName());
			if (eOperation != null) {
				String documentation = eOperation.getDocumentation();
				String parameterOrder = null;
				// Documentation with the EGL_PARAMETER_ORDER marker has everything after the first
				// 20 characters passed on as the order specification. This assumes the marker
				// starts the text.
				if (documentation != null
						&& (documentation.indexOf("EGL_PARAMETER_ORDER ") != -1)) {
					parameterOrder = documentation
							.substring("EGL_PARAMETER_ORDER ".length());
				}
				EDataDeclaration[] wsdlParameters = Wsdl2EglTypeFactory
						.getParams(eOperation, parameterOrder);

				parameters = new MethodParameter[wsdlParameters.length];

				for (int i = 0; i < wsdlParameters.length; i++) {
					try {
						int paramKind;
						// The WSDL modifiers 2 and 3 map to kinds 3 and 2. Any other modifier
						// becomes kind 0.
						switch (wsdlParameters[i].getParmModifier())
						{ // map the wsdl parameter modifier to the parameter kind
							case 1:
								paramKind = 1;
								break;
							case 2:
								paramKind = 3;
								break;
							case 3:
								paramKind = 2;
								break;
							default:
								paramKind = 0;
						}
						parameters[i] = new MethodParameter(
								(com.ibm.javart.JavartSerializable) Wsdl2EglTypeFactory
										.getEglType(_program(),
												wsdlParameters[i], null, false),
								paramKind);

					} catch (JavartException jrte) {
						// This is expected to throw, so one bad parameter stops the whole call. It
						// reports the parameter's name with the cause's ID and message.
						ServiceUtilities
								.throwInvocationException(
										_program(),
										"EGL1609E",
										new Object[] {wsdlParameters[i]
												.getName()},
										jrte.getMessageID(), "",
										ServiceLib_Lib.getMessage(jrte));
					}
				}
				return parameters;
			}
		} else {
			// Reached only when init did not set a port.
			ServiceUtilities.throwServiceBindingException(_program(),
					"EGL1604E", new Object[] {bindingServiceName});
		}
		return parameters;
	}

	/**
	 * indicate whether or not the parm is an extra out parm returned from the
	 * service. All parameters are returned out/inout anyways.
	 */
	@Override
	protected boolean hasExtraOutParameter(JavartSerializable parm) {
		return false;
	}

	/**
	 * function to construct the return byte array
	 */
	private byte[] buildReturn(byte[][] args, MethodParameter[] params) {
		// Rewrites the shared lengths array in place. A negative length marks a special or
		// nullable type, and buildReturnHeader then writes these new values.
		int[] lengths = bufferHandler.getLengths();
		for (int i = 0; i < lengths.length; i++) {
			lengths[i] = ((!ByteStorageUtil.isSpecialType(params[i].parameter()))
					&& (!ByteStorageUtil.isNullable(params[i]))) ? args[i].length
					: -1 * args[i].length;
		}

		ByteStorage ret = bufferHandler.buildReturnHeader();
		for (int i = 0; i < args.length; i++) {
			ret.storeBytes(args[i]);
		}

		return ret.getBytes();
	}

	/**
	 * This function returns true if an exception occured when invoking the
	 * service. Otherwise, it returns false.
	 * 
	 * @return true - some exception occurred false - no exception occurred
	 */	
    public boolean exceptionOccurred(){
        if( currentException != null ){
            return true;
        }
        return false;
    }

	/**
	 * This function returns the type of exception if any exception occured when
	 * invoking the service.
	 * 
	 * @return NO_EXCEPTION - no exception occurred; UNKNOWN_EXCEPTION -
	 *         unknown exception occurred SERVICE_BINDING_EXCEPTION - occurred
	 *         during binding SERVICE_INVOCATION_EXCEPTION - occurred during
	 *         invocation JAVA_RT_EXCEPTION - javart exception
	 */
    public int getExceptionType(){
        if( currentException == null ){
            return NO_EXCEPTION;
        }
        if( currentException instanceof ServiceBindingException_Ex ){
            return SERVICE_BINDING_EXCEPTION;
        }
        if( currentException instanceof ServiceInvocationException_Ex ){
            return SERVICE_INVOCATION_EXCEPTION;
        }
        if( currentException instanceof JavartException ){
            return JAVA_RT_EXCEPTION;
        }
        return UNKNOWN_EXCEPTION;
    }

	/**
	 * This function returns the ID of the message generated for any
	 * JavartException that occured when invoking the service. If no message ID
	 * was found, then the string "null" is returned.
	 * 
	 * @return message ID ("null" if none was found) associated with the Javart
	 *         exception, otherwise an empty string
	 */
    public String getExceptionId(){
        // A JavartException with no message ID gives the literal "null". A non-Javart exception or
        // no exception gives "".
        if( currentException instanceof JavartException ){
            if( currentException.getMessageID() == null ) {
                return "null" ;    
            }
            return currentException.getMessageID();
        }
		return "";        
    }

	/**
	 * This function returns the error message for any JavartException generated
	 * while invoking the service.
	 * 
	 * @return message associated with the Javart exception, otherwise an empty
	 *         string
	 */
    public String getExceptionMessage(){
        if( currentException instanceof JavartException ){
           return getMessage(currentException);
        }
		return ""; 
    }

	/**
	 * This function returns the value of the first detail of the
	 * ServiceInvocationException if a service invocation exception is thrown.
	 * 
	 * @return first detail if ServiceInvocationException was thrown otherwise
	 *         an empty string
	 */
    public String getExceptionDetail1(){
        // The record detail is read defensively. A failure is traced and reported as "null", like
        // a missing value.
        if( currentException instanceof ServiceInvocationException_Ex ){
            String detail = null;
            try {
                detail = ((ServiceInvocationException)((ServiceInvocationException_Ex)currentException).getRecord()).detail1.getValue();
            } catch (Throwable t) {
                trace(t);
            }
            if (detail == null) {
                return "null";
            }
            return detail;
        }
		return "";
    }

	/**
	 * This function returns the value of the second detail of the
	 * ServiceInvocationException if a service invocation exception is thrown.
	 * 
	 * @return second detail if ServiceInvocationException was thrown otherwise
	 *         an empty string
	 */
    public String getExceptionDetail2(){
        if( currentException instanceof ServiceInvocationException_Ex ){
            String detail = null;
            try {
                detail = ((ServiceInvocationException)((ServiceInvocationException_Ex)currentException).getRecord()).detail2.getValue();
            } catch (Throwable t) {
                trace(t);
            }
            if (detail == null) {
                return "null";
            }
            return detail;
        }
		return "";
    }

	/**
	 * This function returns the value of the third detail of the
	 * ServiceInvocationException if a service invocation exception is thrown.
	 * 
	 * @return third detail if ServiceInvocationException was thrown otherwise
	 *         an empty string
	 */
    public String getExceptionDetail3(){
        if( currentException instanceof ServiceInvocationException_Ex ){
            String detail = null;
            try {
                detail = ((ServiceInvocationException)((ServiceInvocationException_Ex)currentException).getRecord()).detail3.getValue();
            } catch (Throwable t) {
                trace(t);
            }
            if (detail == null) {
                return "null";
            }
            return detail;
        }
		return "";
    }

}
