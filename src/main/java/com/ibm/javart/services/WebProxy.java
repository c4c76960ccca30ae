package com.ibm.javart.services;

import com.ibm.etools.egl.wsdl.model.EArrayType;
import com.ibm.etools.egl.wsdl.model.EComplexType;
import com.ibm.etools.egl.wsdl.model.EDataDeclaration;
import com.ibm.etools.egl.wsdl.model.EOperation;
import com.ibm.etools.egl.wsdl.model.EPort;
import com.ibm.etools.egl.wsdl.model.EPrimitiveType;
import com.ibm.etools.egl.wsdl.model.ESimpleType;
import com.ibm.etools.egl.wsdl.model.EType;
import com.ibm.etools.egl.xsd.XSDModel;
import com.ibm.javart.BlobValue;
import com.ibm.javart.ClobValue;
import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.Value;
import com.ibm.javart.arrays.ContainerArray;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.arrays.HexArray;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.calls.MethodParameter;
import com.ibm.javart.debug.DebugContainer;
import com.ibm.javart.ref.ClobRef;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.Aliaser;
import com.ibm.javart.util.ServiceUtilities;

import egl.core.ServiceBindingException_Ex;
import egl.core.ServiceInvocationException_Ex;
import egl.core.ServiceLib_Lib;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.encoding.XMLType;

/**
 * EGL Runtime Web Proxy. Implements the WebServiceReference2
 * interface.
 *
 */
public class WebProxy implements WebServiceReference2 {

	private static final long serialVersionUID = 70L;

	/**
	 * The service associated with this web services client.
	 */
	private Service service;

	/**
	 * The WSDL endpoint (can be updated at runtime)
	 */
	protected String endpoint;

	/**
	 * The EGL program running the web service client
	 */
	protected Program program;

	/**
	 * The user ID when authentication is required, null otherwise
	 */
	protected String userID;

	/**
	 * The password when authentication is required, null otherwise
	 */
	protected String password;


	/**
	 * Caches the parameter order keyed by the operation name.
	 * 	Operation Name (String) => int[]
	 */
	private Hashtable wsdlParameterOrder = new Hashtable();

	/**
	 * The returnIsParameter setting computed for the current operation.
	 */
	private Boolean returnIsParameter;

	/**
	 * Caches the returnIsParameter setting keyed by the operation name.
	 * 	Operation Name (String) => Boolean
	 */
	private Hashtable returnIsParameters = new Hashtable();

	/**
	 * The port that this Web Services LUW proxy was built from.
	 */
	protected EPort port = null;

	/**
	 * cached operation name used in case of failure for
	 * inclusion in diagnostic messages.
	 */
	private String operationName;

	/**
	 * WSDL XSD model for this port
	 */
	protected XSDModel xsdModel;


	/**
	 * A value of -1 means no timeout. Only values above 0 are applied to the call. ezeInvoke
	 * resets the value after every invocation, so setTimeout affects the next call only.
	 */
	private int timeout = -1;

	/**
	 * For serialization only.
	 */
	protected WebProxy() {
	}

	/**
	 * Constructor used at runtime.
	 * @param program the running program
	 * @param port the WSDL port corresponding to this proxy.
	 */
	public WebProxy(Program program, EPort port) {
		this.port = port;
		this.program = program;
		// The endpoint starts as the port's URL, and setEndpoint can replace it for later calls.
		endpoint = port.getEndpointURL();
		xsdModel = port.getPortType().getWsdlModel().getXsdModel();
	}

	/**
	 * Main method used to invoke web services.
	 *
	 * @param functionName the name of the function to be called (which could be the same as the name of the operation)
	 * @param operationName the name of the operation to be called
	 * @param parameters the parameters to be passed to the operation
	 * @return the return value from the operation
	 */
	public Object ezeInvoke(String operationName, String functionName, Object[] parameters) throws Exception {
		// A new Axis Service is created on every invocation, and createCall obtains its Call from
		// it.
		service = new Service();
		EOperation operation = port.getPortType().getEOperation(operationName);

		// A missing or unnamed operation is rejected with EGL1630E before any call is built.
		if (operation == null || operation.getName() == null || operation.getName().length() == 0)
			ServiceUtilities.throwInvocationException(program, "EGL1630E", new Object[]{operationName, port.getWsdlFile()});
		this.operationName = operationName;
		// This field is reset per invocation, but it is only set again when the order is first
		// computed. returnIsParameter() reads the per-operation cache instead.
		returnIsParameter = null;

		try {
			// The array must really be a MethodParameter[]. Otherwise the cast fails and is
			// reported through the Exception branch as EGL1621E.
			return invoke(operation, (MethodParameter[])parameters, timeout);
		} catch (ServiceBindingException_Ex sbe) {
			// These are caught ahead of the general handlers so they pass through unchanged rather
			// than being rewrapped as EGL1621E.
			throw sbe;
		} catch (ServiceInvocationException_Ex sie) {
			throw sie;
		} catch (JavartException jrte) {
			ServiceUtilities.throwInvocationException(program, "EGL1621E", new Object[]{operationName, endpoint}, jrte.getMessageID(), "", ServiceLib_Lib.getMessage(jrte));
		} catch (Exception e) {
			ServiceUtilities.throwInvocationException(program, "EGL1621E", new Object[]{operationName, endpoint}, "", "", ServiceLib_Lib.getMessage(e));
		} finally {
			// Reset the timeout
			timeout = -1;
		}
		// This is reached only if the failure helper above returns without throwing.
		return null;
	}

	/**
	 * implementation for <code>ezeInvoke</code>
	 * <br>Invokes a web service using a dynamically created Axis client.
	 * @param operation the EDTS model object for the WSDL operation to be invoked
	 * @param parameters the parameters to be passed to the operation on the remotge end
	 * @param timeout the time in milliseconds within which the remote web service call must complete
	 * @return the return value from the service
	 */
	private Object invoke(EOperation operation, MethodParameter[] parameters, int timeout) throws JavartException {
		// create the SOAP call that we will use to invoke the remote operation
		Call call = createCall(operation, timeout);
		// Credentials are sent only when the user ID is non-empty. The password is sent as set,
		// even when null.
		if (userID != null && userID.length() > 0) {
			call.setProperty("javax.xml.rpc.security.auth.username", userID);
			call.setProperty("javax.xml.rpc.security.auth.password", password);
		}
		// register the EGL types so they can be correctly marshaled on the wire
		TypeMappingRegister.registerTypeMappingDefaultOverrides(program, call);
		// The first wsdlParameterOrder call computes and caches the order and the
		// returnIsParameter setting, and later calls return the cached array. That cache must
		// exist before addParameters, which reads returnIsParameter().
		registerParameters(call, parameters,wsdlParameterOrder(parameters), operation.getParameters());
		// add the parameters to the call (including the return)
		addParameters(call, parameters, wsdlParameterOrder(parameters), operation);
		Object retValue = null;
		try {
			Object parms[] = convertEglToJava(parameters,wsdlParameterOrder(parameters), operation.getParameters());
			// invoke the operation
			retValue = call.invoke(parms);

		} catch (AxisFault af) {
			// AxisFault extends RemoteException, so it must be caught first to keep its fault
			// code, actor and reason.
			ServiceUtilities.throwInvocationException(program, "EGL1621E", new Object[]{operationName, endpoint}, af.getFaultCode().getLocalPart(), af.getFaultActor(), af.getFaultReason());
		} catch (RemoteException re) {
			ServiceUtilities.throwInvocationException(program, "EGL1621E", new Object[]{operationName, endpoint}, re.getMessage(), re.getCause().getMessage(), re.detail.getMessage());
		}
		return convertJavaToEgl(call, operation, parameters, wsdlParameterOrder(parameters), operation.getParameters(), call.getOutputParams(), retValue);
	}

	/**
	 * <p>After getting the correct parameter order we register the parameter types on the Axis call, so that
	 * the correct wire serialization of data to/from the remote service will be accomplished.</p>
	 *
	 * <p>The parameters are registered again on each call because some parameters (like structures) do not have a
	 * fixed marshalling form.</p>
	 *
	 * @param wsdlParameterOrder an array of parameter positions indexed by the position in the parameter array passed to ezeInvoke().
	 * 	This array is sorted in required parameter order and positions reflect where in the parameters array the particular parameter is.
	 */
	private void registerParameters(Call call, MethodParameter[] parameters, int[] wsdlParameterOrder, EDataDeclaration[] wsdlParameters) throws JavartException {
		// The index i is the WSDL position. wsdlParameters must have an entry for every position
		// in the order.
		for (int i=0; i<wsdlParameterOrder.length; i++)
			registerParameter(call, parameters[wsdlParameterOrder[i]].parameter(), wsdlParameters[i]);
	}

	/**
	 * <p> Register a single WSDL parameter with the remote call.</p>
	 *
	 * @param parameter is the instance of the Object in LUW
	 * @param wsdlParameter is the EDTS model object describing the WSDL parameter.
	 */
	private void registerParameter(Call call, Object parameter, EDataDeclaration wsdlParameter) throws JavartException {
		// Inline arrays are tested before the classification. Classification 3 is a complex type,
		// 4 an array, 1 a primitive and 2 a simple type. Any other classification registers
		// nothing.
		if (wsdlParameter.isInlineArray()) {
			TypeMappingRegister.registerArrayMapping(program, call, parameter, wsdlParameter, xsdModel);
			registerArrayElement(call, parameter, wsdlParameter);
		} else if (wsdlParameter.getType().getTypeClassification() == 3)
			registerContainer(call, parameter, wsdlParameter);
		else if (wsdlParameter.getType().getTypeClassification() == 4) {
			TypeMappingRegister.registerArrayMapping(program, call, parameter, wsdlParameter, xsdModel);
			registerArrayElement(call, parameter, wsdlParameter);
		} else if (wsdlParameter.getType().getTypeClassification() == 1)
			TypeMappingRegister.registerPrimitiveMapping(program, call, (EPrimitiveType)wsdlParameter.getType());
		else if (wsdlParameter.getType().getTypeClassification() == 2)
			TypeMappingRegister.registerSimpleMapping(program, call, parameter, (ESimpleType)wsdlParameter.getType());
	}

	/**
	 * @param cont the container for which a type mapping is to be registered
	 * @param wsdlParameter the EDTS model object describing the parameter to be registered
	 */
	private void registerContainer(Call call, Object cont, EDataDeclaration wsdlParameter) throws JavartException {
		TypeMappingRegister.registerBeanMapping(program, call, cont, (EComplexType)wsdlParameter.getType(), xsdModel);
		EDataDeclaration[] fields = ((EComplexType)wsdlParameter.getType()).getFields(true);
		Object field;
		for (int i=0; i<fields.length; i++) {
			// The field lookup depends on the container class. Debug containers and
			// ServiceContainers resolve by the WSDL name, and overlay containers resolve it by
			// reflection. All others use reflection on the alias of the valid EGL name.
			if (cont instanceof DebugContainer)
				field = TypeMappingRegister.resolveFieldInDebugContainer(program, (DebugContainer)cont, fields[i].getName());
			else if (cont instanceof OverlayContainer)
				field = TypeMappingRegister.resolveFieldByReflection(program, (Container)cont, fields[i].getName());
			else if (cont instanceof ServiceContainer)
				field = TypeMappingRegister.resolveFieldByName(program, (Container)cont, fields[i].getName());
			else
				field = TypeMappingRegister.resolveFieldByReflection(program, (Container)cont, Aliaser.getAlias(Aliaser.getValidEglName(program, fields[i].getName())));
			// Fields that cannot be resolved are skipped, so no mapping is registered for them.
			if (field != null)
				registerParameter(call, field, fields[i]);
		}
	}

	/**
	 * Clone the parameter and get a container instance from the cloned value.
	 *
	 * @param parameter the parameter who's value needs to be cloned
	 * @return the container instance, or null if none could be obtained
	 * @throws JavartException if sharable parameter data cannot be cloned
	 */
	private Object getCloneContainerInstance(Reference parameter) throws JavartException {
		Object cont = null;
		try {
			try {
				// Any value that has to be created to find the container class is created on the
				// clone, not on the caller's reference.
				Reference clone = (Reference)parameter.clone();
				if (clone.valueObject() == null)
					clone.createNewValue(program);
				cont = getContainerInstance(program,(DynamicArray)clone.valueObject());
			} catch (JavartException e) {
				ServiceUtilities.throwInvocationException(program, "EGL1624E", new Object[] {parameter.name()}, e.getMessageID(), "", ServiceLib_Lib.getMessage(e));
			}
		} catch (CloneNotSupportedException e) {
		}
		return cont;
	}

	/**
	 * <p>If the containers are stored in an array, recurse through the array getting the first element to obtain the instance
	 * of the container class. This method can be called using a dynamic array reference either
	 * for delayed or immediate array representations.</p>
	 *
	 * @param array the array to get the container instance from.
	 */
	private static Object getContainerInstance(Program program, DynamicArray array) throws JavartException {
		// Nested arrays are followed through their first element (index 1) until a ContainerArray
		// is reached. Empty arrays get a new element, so a container instance can still be
		// obtained. Any other array kind yields null.
		if (array instanceof ReferenceArray) {
			Reference ref = null;
			if (array.getSize(program) > 0)
				ref = ((ReferenceArray)array).getElement(program, 1);
			if (ref == null)
				ref = ((ReferenceArray)array).makeNewElement(program);
			if (ref.valueObject() == null)
				ref.createNewValue(program);
			return getContainerInstance(program, (DynamicArray)ref.valueObject());
		} else if (array instanceof ContainerArray) {
			if (array.getSize(program) > 0)
				return ((ContainerArray)array).getElement(program, 1);
			else
				return ((ContainerArray)array).makeNewElement(program);
		} else
			return null;
	}

	/**
	 * Recurse through array elements registering an element and recurse if needed to register
	 * an elements sub elements.
	 *
	 * @param parameter the Object of the variable to be registered
	 * @param wsdlParameter the WSDL parameter associated with the instance
	 */
	private void registerArrayElement(Call call, Object parameter, EDataDeclaration wsdlParameter) throws JavartException {
		EType arrayType = wsdlParameter.getType();
		if (arrayType instanceof EArrayType)
			arrayType = ((EArrayType)arrayType).getBaseType();

		if (arrayType.getTypeClassification() == 3) {
			Object cont = getCloneContainerInstance((Reference)parameter);
			if (cont != null) {
				EDataDeclaration tempWsdlParameter = wsdlParameter;
				// This descends through nested array declarations to the innermost element
				// declaration before registering its fields.
				while (tempWsdlParameter.getType().getTypeClassification() == 4)
					tempWsdlParameter = ((EArrayType)tempWsdlParameter.getType()).getDataDeclaration();
				if (tempWsdlParameter.getType().getTypeClassification() == 3)
					registerContainer(call, cont, tempWsdlParameter);
			}
		} else if (arrayType.getTypeClassification() == 1)
			TypeMappingRegister.registerPrimitiveMapping(program, call, (EPrimitiveType)arrayType);
	}


	/**
	 * Restore output parameters to their EGL equivalents.
	 * @param operation the EDTS model object for the WSDL operation to be called by the client
	 * @param parameters the parameters for the call provided by the caller
	 * @param wsdlParameterOrder the correct order in which parameters are required
	 * 	(indexed by wsdl parameter index containing the corresponding element position
	 * 	in the parameters array)
	 * @param wsdlParameters the EDTS model object describing the parameters to the WSDL operation being invoked
	 * @param javaParameters the output parameters (in Java form) obtained when the service was invoked
	 * @param retValue the return value from the operation being invoked (in Java form)
	 *
	 * @return the return value from the operation in EGL form.
	 */
	private Object convertJavaToEgl(Call call, EOperation operation, MethodParameter[] parameters, int[] wsdlParameterOrder, EDataDeclaration[] wsdlParameters, Map javaParameters, Object retValue) throws JavartException {
		// For document/literal calls, output values are taken from the output map as a whole
		// rather than by parameter name.
		boolean isDocLiteral = Style.DOCUMENT.equals(call.getOperationStyle()) && Use.LITERAL.equals(call.getOperationUse());
		for (int i = 0; i < wsdlParameterOrder.length; i++) {
			try {
				// build qname for looking up the parameter in the response
				QName name = new QName(xsdModel.getElementFormDefaultQualifier(operation.getNamespace()), wsdlParameters[i].getName());
				// INOUT values are read back by name. IN parameters and the return slot (kind 0)
				// are skipped here, and the return is handled after the loop.
				if (parameters[wsdlParameterOrder[i]].parameterKind() == 3) {
					Object ret = javaParameters.get(name);
					AssignService.run(program, parameters[wsdlParameterOrder[i]].parameter(), ret);
				} else if (parameters[wsdlParameterOrder[i]].parameterKind() == 2) {
					// get the response for the output parameter
					Object ret = isDocLiteral ? getDocLiteralReturn(javaParameters) : javaParameters.get(name);
					// The OUT value goes into the slot that follows the parameter when that
					// parameter has an extra output slot. Otherwise it goes into the parameter
					// itself.
					int offset = hasExtraOutParameter(parameters[wsdlParameterOrder[i]].parameter()) ? 1 : 0;
					AssignService.run(program, parameters[wsdlParameterOrder[i] + offset].parameter(), ret);
				}
			} catch (JavartException jrte) {
				ServiceUtilities.throwInvocationException(program, "EGL1609E", new Object[]{wsdlParameters[i].getName()}, jrte.getMessageID(), "", ServiceLib_Lib.getMessage(jrte));
			}
		}
		// This is null when the parameter list had no return slot. In that case nothing is
		// assigned and null is returned.
		if (returnIsParameter() != null) {
			try {
				if (returnIsParameter()) {
					// if the return name is a defined parameter we use it instead of the call return
					Object ret;
					if (isDocLiteral) {
						ret = getDocLiteralReturn(javaParameters);
					} else {
						// The return is the last WSDL parameter, looked up by name. Its value goes
						// into the last EGL parameter.
						QName name = new QName(xsdModel.getElementFormDefaultQualifier(operation.getNamespace()), wsdlParameters[wsdlParameters.length-1].getName());
						ret = javaParameters.get(name);
					}
					return AssignService.run(program, parameters[parameters.length-1].parameter(), ret);
				} else
					// otherwise we use the return value of the call directly
					return AssignService.run(program, parameters[parameters.length-1].parameter(), retValue);
			} catch (JavartException jrte) {
				ServiceUtilities.throwInvocationException(program, "EGL1609E", new Object[]{wsdlParameters[wsdlParameters.length-1].getName()}, jrte.getMessageID(), "", ServiceLib_Lib.getMessage(jrte));
			}
		}
		return null;
	}

	/**
	 * Whether the parameter is followed by an extra output parameter.
	 */
	boolean hasExtraOutParameter(JavartSerializable parm) {
		return ServiceUtilities.hasExtraOutParameter(parm);
	}

	/**
	 * If we are dealing with a document literal style operation we get the
	 * return value out of the values stored in the hashtable of output params.
	 *
	 * @return the single Object in the hashtable of java params or null
	 * if the hashtable is empty.
	 *
	 */
	private Object getDocLiteralReturn(Map javaParameters) {
		// Only the first value is used. When the map holds several values, which one is used
		// follows the map's iteration order.
		Collection retVal = javaParameters.values();
		if (retVal != null && retVal.iterator() != null && retVal.iterator().hasNext())
			return retVal.iterator().next();
		return null;
	}

	/**
	 * Convert the parameters to Java equivalents, in the order required by the remote
	 * operation.
	 * @param parameters the parameters passed to the operation on the local call
	 * @param jaxRpcRequestParameterOrder the index into the parameters array (in order)
	 * 	the parameters will be passed to the operation on the remote end
	 * @param wsdlParameters the EDTS model object describing the parameters to the WSDL operation being invoked
	 * @return an array of Java values corresponding to the parameters in the required order
	 */
	private Object[] convertEglToJava(MethodParameter[] parameters, int[] jaxRpcRequestParameterOrder, EDataDeclaration[] wsdlParameters) throws JavartException {
		Vector javaParameters = new Vector();
		for (int i=0; i < jaxRpcRequestParameterOrder.length; i++) {
			try {
				// Only IN (1) and INOUT (3) parameters contribute values, so the array can be
				// shorter than the order. Index i still selects the matching WSDL declaration.
				if (parameters[jaxRpcRequestParameterOrder[i]].parameterKind() == 1 ||
					parameters[jaxRpcRequestParameterOrder[i]].parameterKind() == 3) {
					if (parameters[jaxRpcRequestParameterOrder[i]].parameter() instanceof Value) {
						// A null status of -1 is sent as a null value.
						if (((Value) parameters[jaxRpcRequestParameterOrder[i]].parameter()).getNullStatus() == -1)
							javaParameters.add(null);
						else if (wsdlParameters[i].getType().getTypeClassification() == 2 && ((ESimpleType)wsdlParameters[i].getType()).isEnumeration())
							javaParameters.add(ServiceConversions.toString(program, (Value)parameters[jaxRpcRequestParameterOrder[i]].parameter()));
						else if (wsdlParameters[i].getType().getQName() == XMLType.XSD_ANYURI)
							javaParameters.add(ServiceConversions.toURI(program, (Value)parameters[jaxRpcRequestParameterOrder[i]].parameter()));
						else if (wsdlParameters[i].getType().getQName() == XMLType.XSD_QNAME)
							javaParameters.add(ServiceConversions.toQName(program, (Value)parameters[jaxRpcRequestParameterOrder[i]].parameter()));
						else
							javaParameters.add(ServiceConversions.toObject(program, (Value)parameters[jaxRpcRequestParameterOrder[i]].parameter()));
					} else if (parameters[jaxRpcRequestParameterOrder[i]].parameter() instanceof Reference) {
						Object refValue = ((Reference)parameters[jaxRpcRequestParameterOrder[i]].parameter()).valueObject();
						if (refValue == null)
							javaParameters.add(null);
						else if (wsdlParameters[i].getType().getName().equals("base64Binary") && refValue instanceof HexArray)
							javaParameters.add(ServiceConversions.toByteArray(program, (HexArray)refValue));
						else if (refValue instanceof BlobValue)
							javaParameters.add(ServiceConversions.toByteArray(program, (BlobValue)refValue));
						else if (refValue instanceof ClobValue)
							javaParameters.add(ServiceConversions.toString(program, (ClobRef)parameters[jaxRpcRequestParameterOrder[i]].parameter()));
						else if (refValue instanceof DynamicArray)
							javaParameters.add(ServiceConversions.toArray(program, (DynamicArray)refValue));
					} else if (parameters[jaxRpcRequestParameterOrder[i]].parameter() instanceof Container && ((Container)parameters[jaxRpcRequestParameterOrder[i]].parameter()).nullStatus() == -1)
						javaParameters.add(null);
					else
						javaParameters.add(parameters[jaxRpcRequestParameterOrder[i]].parameter());
				}
			} catch (JavartException jrte) {
				ServiceUtilities.throwInvocationException(program, "EGL1610E", new Object[]{wsdlParameters[i].getName()}, jrte.getMessageID(), "", ServiceLib_Lib.getMessage(jrte));
			} catch (IOException ioe) {
				ServiceUtilities.throwInvocationException(program, "EGL1610E", new Object[]{wsdlParameters[i].getName()}, "", "", ServiceLib_Lib.getMessage(ioe));
			} catch (CloneNotSupportedException cnse) {
				ServiceUtilities.throwInvocationException(program, "EGL1610E", new Object[]{wsdlParameters[i].getName()}, "", "", ServiceLib_Lib.getMessage(cnse));
			}
		}

		return javaParameters.toArray();
	}

	/**
	 * Convert a Vector of Integer objects to an array of int values
	 */
	private int[] toIntArray(Vector vec) {
		int[] retValue = new int[vec.size()];
		for (int i=0; i<retValue.length; i++)
			retValue[i] = ((Integer)vec.get(i)).intValue();
		return retValue;
	}

	/**
	 * Supply parameters to the remote operation in the correct order with their correct
	 * EGL types specified.
	 * @param call the Axis call object representing the remote operation we are about to execute
	 * @param parameters the parameters of the operation passed to the local call
	 * @param wsdlParameterOrder the required order for supplying the parameter
	 * @param operation the EDTS model object for the WSDL operation to be called by the client
	 */
	private void addParameters(Call call, MethodParameter[] parameters, int[] wsdlParameterOrder, EOperation operation) throws JavartException {
		EDataDeclaration[] wsdlParameters = operation.getParameters();
		ParameterMode parameterMode;
		String operationNamespace = xsdModel.getElementFormDefaultQualifier(operation.getNamespace());
		int i=0;
		for (i=0; i<wsdlParameterOrder.length; i++) {
			// Modifiers map as 3 to OUT, 1 to IN and 2 to INOUT.
			if (wsdlParameters[i].getParmModifier() == 3)
				parameterMode = ParameterMode.OUT;
			else if (wsdlParameters[i].getParmModifier() == 1)
				parameterMode = ParameterMode.IN;
			else if (wsdlParameters[i].getParmModifier() == 2)
				parameterMode = ParameterMode.INOUT;
			else // any other modifier is treated as OUT
				parameterMode = ParameterMode.OUT;
			// A document, non-wrapped parameter's own namespace replaces operationNamespace. That
			// replacement carries over to the parameters after it that have no namespace of their
			// own.
			if (operation.getOperationStyle().equals("document") && (!operation.isWrapped())) {
				/*
				 * the elements within a document style operation should be using namespace
				 * specified on individual operation elements
				 */
				String parameterNamespace = wsdlParameters[i].getNamespace();
				if (parameterNamespace != null)
					operationNamespace = parameterNamespace;
			}
			String parameterName = wsdlParameters[i].getName();

			try {
				QName qtype = wsdlParameters[i].getType().getQName();
				// Elements declared by reference are qualified with their type's namespace rather
				// than the operation's.
				String namespace = wsdlParameters[i].isRef()?qtype.getNamespaceURI():operationNamespace;
				// Every position except the last is a plain parameter. The last one depends on
				// returnIsParameter(). When it is FALSE, as for kinds [1,0], the last entry
				// becomes the call's return type. When it is TRUE or null, as for kinds [1,2,0] or
				// an order with no return slot, the entry is added as a parameter and the call
				// returns void.
				if (i < wsdlParameterOrder.length-1)
					call.addParameter(new QName(namespace, parameterName), qtype, ServiceConversions.getJavaType(program, parameters[wsdlParameterOrder[i]].parameter()), parameterMode);
				else if (returnIsParameter() != null && !returnIsParameter()) {
					call.setReturnType(qtype, ServiceConversions.getJavaType(program, parameters[wsdlParameterOrder[i]].parameter()));
				} else  {
					// the return is a parameter, or there is no return
					call.addParameter(new QName(namespace, parameterName), qtype, ServiceConversions.getJavaType(program, parameters[wsdlParameterOrder[i]].parameter()), parameterMode);
					call.setReturnType(XMLType.AXIS_VOID, null);
				}
			} catch (JavartException jrte) {
				ServiceUtilities.throwInvocationException(program, "EGL1624E", new Object[] {parameterName}, jrte.getMessageID(), "", ServiceLib_Lib.getMessage(jrte));
			}
		}
	}

	/**
	 * Used to get the returnIsParameter setting for a particular operation.
	 */
	private Boolean returnIsParameter() {
		// This is null until the order for this operation has been built with a return slot.
		return (Boolean) returnIsParameters.get(operationName);
	}

	/**
	 * Builds an array of ints specifying the positions of the parameters from
	 * the egl order of the array to the required order for jaxRpc.
	 *
	 * First IN and INOUT parms in EGL order
	 * Second OUT
	 * Finally RETURN
	 *
	 * @param parameters the paramaters to the operation being invoked
	 */
	private int[] wsdlParameterOrder(MethodParameter[] parameters) {
		// The order is cached by operation name alone, so every later call for the same operation
		// reuses the order built from the first call's parameter list. Callers must therefore pass
		// the same parameter layout each time. Kinds: 1 is IN, 3 is INOUT, 2 is OUT and 0 is the
		// return slot. For example, kinds [1,2,3,0] give out=[1] and jaxrpc=[0,2], then [0,2,1],
		// then [0,2,1,3]. With outParms=2, returnIsParameter becomes TRUE.
		int[] retValue = (int[]) wsdlParameterOrder.get(operationName);
		if (retValue == null) {
			Vector out = new Vector();
			int outParms = 0;
			Vector jaxrpcParameters = new Vector();
			if (parameters != null && parameters.length > 0) {
				for (int i=0; i<parameters.length; i++) {
					if (parameters[i].parameterKind() == 1)
						jaxrpcParameters.add(new Integer(i));
					else if (parameters[i].parameterKind() == 2) {
						out.add(new Integer(i));
						outParms++;
						// When an OUT parameter is followed by an extra output slot, that slot is
						// skipped, so it never gets a position in the order. convertJavaToEgl
						// later writes the response into it through its +1 offset.
						if (hasExtraOutParameter(parameters[i].parameter())) i++;
					} else if (parameters[i].parameterKind() == 3) {
						jaxrpcParameters.add(new Integer(i));
						outParms++;
					}
				}
			}
			// OUT parms added after all IN and IN_OUT parms
			jaxrpcParameters.addAll(out);
			// the return parameter goes last
			if (parameters != null && parameters.length > 0 && parameters[parameters.length-1].parameterKind() == 0) {
				// index will be moved to the end of the array
				jaxrpcParameters.add(new Integer(parameters.length-1));

				// the return is a parameter when there are output parameters
				if (outParms > 0)
					returnIsParameter = Boolean.TRUE;
				else
					returnIsParameter = Boolean.FALSE;
				// This is only recorded when the last EGL parameter is a return slot. For
				// operations without one, returnIsParameter() stays null.
				returnIsParameters.put(operationName, returnIsParameter);
			}
			// caches the parameter order for future calls
			retValue = this.toIntArray(jaxrpcParameters);
			// Later calls with this operation name skip the computation above.
			wsdlParameterOrder.put(operationName, retValue);
		}
		return retValue;
	}

	/**
	 * Creates an instance of org.apache.axis.client.Call configured for the operation.
	 * @param operation the EDTS model object for the WSDL operation to be called by the client
	 * @param timeout the timeout for the call in milliseconds.
	 * @return a configured instance of <code>org.apache.axis.client.Call</code>
	 */
	private Call createCall(EOperation operation, int timeout) throws JavartException {
		Call call = null;
		try {
			call = (Call) service.createCall();
			call.setProperty("javax.xml.rpc.service.endpoint.address", endpoint);

			// A zero or negative timeout leaves the Axis default in place.
			if (timeout > 0)
				call.setTimeout(timeout);
			String ns = operation.getNamespace();
			call.setOperationName(new QName(ns, operation.getName()));
			// The SOAPAction is set only when the operation defines a non-empty one.
			if (operation.getSoapAction() != null && operation.getSoapAction().length() > 0)
				call.setSOAPActionURI(operation.getSoapAction());

			// if operation encoding is specified as "literal" flag literal mode
			boolean isLiteral = "literal".equals(operation.getOperationEncoding());
			// wrapped operations are always literal
			if (operation.isWrapped()) {
				// Wrapped operations force literal use whatever encoding the operation declares.
				call.setProperty("javax.xml.rpc.soap.operation.style", "wrapped");
				isLiteral = true;
			} else if ("document".equals(operation.getOperationStyle()))
				call.setProperty("javax.xml.rpc.soap.operation.style", "document");
			else
				call.setProperty("javax.xml.rpc.soap.operation.style", "rpc");
			call.setOperationUse(isLiteral ? "literal" : "encoded");
			// xsi:type attributes are sent only for encoded use.
			call.setProperty("sendXsiTypes", isLiteral ? "false" : "true");
		} catch (ServiceException se) {
			ServiceUtilities.throwInvocationException(program, "EGL1601E", new Object[]{operation.getName(), ServiceLib_Lib.getMessage(se)});
		}
		return call;
	}

	/**
	 * Allows the endpoint (URL) to be modified for a particular proxy at runtime.
	 *
	 * @param endpoint the new endpoint URL to be used for accessing the web service
	 */
	public void setEndpoint(String endpoint) {
		this.endpoint = endpoint;
	}

	/**
	 * Return the endpoint URL associated with this proxy.
	 * <p>
	 * Note that the endpoint URL can be changed using the <code>setEndpoint</code> method.
	 * If the endpoint is changed prior to calling <code>getEndpoint</code>, the changed
	 * endpoint URL will be returned.
	 *
	 * @return the endpoint URL associated with this proxy at the time of the call.
	 */
	public String getEndpoint() {
		return endpoint;
	}

	/**
	 * Return the WSDL port that this Web Services Client Proxy is based on.
	 * @return the WSDL port
	 */
	EPort getPort() {
		return port;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setTimeout(int timeout) throws JavartException {
		this.timeout = timeout;
	}

	public MethodParameter[] parameters(String functionName) throws JavartException {
		// This returns an empty array for every function name.
		return new MethodParameter[0];
	}
}
