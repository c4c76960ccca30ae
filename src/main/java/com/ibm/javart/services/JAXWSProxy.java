/*
 * Calls a SOAP web service operation through a JAX-WS Dispatch in message mode. It turns the
 * program's parameters into a request bean, marshals the bean into a SOAP body, and maps the
 * response body back into the parameters. invoke drives the whole flow: it checks the operation,
 * builds a configured Dispatch through createDispatch, adds any header saved by
 * setSOAPRequestHeaders, and sends the request. When the operation has no response bean it sends
 * one-way; otherwise it unmarshals the first matching body child. Credentials, timeout and SOAP
 * level must be set before invoke, because they are read while the dispatch and message are built.
 * The response header of the last call is kept for getSOAPResponseHeaders, and both header fields
 * are transient, so they are not serialized.
 */
package com.ibm.javart.services;

import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.calls.MethodParameter;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.Trace;
import com.ibm.javart.util.JavartUtil;
import com.ibm.javart.util.ServiceUtilities;
import com.ibm.javart.xml.EGLToXMLConverter;
import com.ibm.javart.xml.XMLUtils;
import com.ibm.javart.xml.XMLtoEGLConverter;

import egl.core.ServiceLib_Lib;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Dispatch;
import javax.xml.ws.Service;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.soap.SOAPFaultException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class JAXWSProxy extends JAXWSBase implements Serializable
{
	private static final long serialVersionUID = 70L;
	
	/**
	 * Used for tracing, error messages and XML conversion, and returned by _program.
	 */
	protected final Program ezeProgram;
	/**
	 * Credentials are applied to a dispatch only when this is non-empty; the password is then sent
	 * as is, even if null.
	 */
	private String ezeUserID;
	private String ezePassword;
	/**
	 * Only the exact value "SOAP12" selects SOAP 1.2; any other value, including this default,
	 * gives SOAP 1.1 for the message factory and the binding string.
	 */
	private String soapLevel = "SOAP11";
	/**
	 * Interpreted per runtime in createDispatch: on WAS it is rounded to seconds, with zero or
	 * less sent as "-1"; elsewhere it is passed unchanged, with negatives clamped to 0.
	 */
	private int timeout;
	
	/**
	 * Soap header passed in.
	 */
	private transient Object /* Element */ requestHeader;
	
	/**
	 * Soap header passed back in.
	 */
	private transient SOAPHeader responseHeader;

	public JAXWSProxy(Program program) {
		ezeProgram = program;
	}

	@Override
	protected Program _program() throws JavartException {
		return ezeProgram;
	}
	
	public void setUserID(String userID) throws JavartException {
		ezeUserID = userID;
	}

	public void setPassword(String password) throws JavartException {
		ezePassword = password;
	}
	
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	/**
	 * Used in this class only to build the error message raised when the response body lacks the
	 * expected element.
	 */
	public void setPartName(String partName) {
		this.partName = partName;
	}

	
	/**
	 * Returns the value from the response bean after it has been assigned through any return-kind
	 * parameter, or null for one-way operations and empty responses. SOAP faults, other web
	 * service errors and any other exception are each reported as service invocation errors with
	 * different message IDs.
	 */
	public Object invoke(JAXWSReference serviceProxy, String operationName, String functionName, MethodParameter[] parameters) throws JavartException {
		Trace tracer = _program()._runUnit().getTrace();
		if (tracer.traceIsOn(Trace.GENERAL_TRACE)) {
			tracer.put("    JAXWS service invocation start");
		}
		
		QName operationQName = serviceProxy.getOperationQName(operationName);
		// An operation name that resolves to no QName, or to one with an empty local part, is
		// reported before any dispatch is created.
		if (operationQName == null || operationQName.getLocalPart() == null || operationQName.getLocalPart().length() == 0){ 
			ServiceUtilities.throwInvocationException(_program(), "EGL1630E",
					new Object[] { operationName, serviceProxy.getWsdlFile() });
		}
		// The reference is expected to also be a JAX-WS Service, because the dispatch is created
		// from it.
		Service service = (Service)serviceProxy;
		if (tracer.traceIsOn(Trace.GENERAL_TRACE)) {
			tracer.put(new StringBuilder("        invoke service:")
												.append(service.getServiceName()).append(".")
											.append(operationQName.toString()).
										append(" endpoint:")
											.append(serviceProxy.getEndpoint()).toString());
		}

		// A new dispatch is built for each call, so the current credentials, timeout, endpoint and
		// SOAP action are picked up every time.
		Dispatch dispatch = createDispatch(serviceProxy, operationName, serviceProxy.getPortName(), service);
		
		try {
			if (tracer.traceIsOn(Trace.GENERAL_TRACE)) {
				tracer.put(new StringBuilder("        using soap:").append(getSOAPProtocol()).toString());
			}
			
			// The protocol string follows soapLevel, so the envelope namespace matches the
			// selected SOAP version.
			MessageFactory mf = MessageFactory.newInstance(getSOAPProtocol());
			SOAPMessage request = mf.createMessage();
			SOAPPart part = request.getSOAPPart();
		
			// Get the SOAP envelope of the message.
			SOAPEnvelope env = part.getEnvelope();
		
			if (tracer.traceIsOn(Trace.GENERAL_TRACE)) {
				 tracer.put("        create envelope");
			}   
		
			// Get the SOAP header of the envelope.
			SOAPHeader header = env.getHeader();
		
			if (tracer.traceIsOn(Trace.GENERAL_TRACE)) {
				 tracer.put("        create header");
			}   
		
			// Get the SOAP body of the envelope.
			SOAPBody body = env.getBody();

			if (tracer.traceIsOn(Trace.GENERAL_TRACE)) {
				 tracer.put("        create body");
			}   


			// The saved request header is consumed here and cleared, so a header set through
			// setSOAPRequestHeaders applies only to the next invocation.
			addSOAPHeaders(header, (Element)requestHeader);
			requestHeader = null;
						
			Container bean = serviceProxy.getRequestBean(operationName);

			if (tracer.traceIsOn(Trace.GENERAL_TRACE)) {
				 tracer.put(new StringBuilder("        convert parameters to Bean:").append(bean.name()).toString());
			}
			
			// Copies the program's parameter values into the request bean before it is converted
			// to XML.
			serviceProxy.marshallParameters(bean, parameters);
			
			if (tracer.traceIsOn(Trace.GENERAL_TRACE)) {
				tracer.put(new StringBuilder("        marshal Bean:").append(bean.name()).append(" to XML").toString());
			}
			
			marshallBean(body, bean);
			// Commits the header and body changes to the message before it is sent.
			request.saveChanges();
			
			// A null response bean marks the operation as one-way: invokeOneWay is used, and no
			// response is read.
			bean = serviceProxy.getResponseBean(operationName);
			SOAPMessage response = null;

			if (bean == null) {
				if (tracer.traceIsOn(Trace.GENERAL_TRACE)) {
					tracer.put("        invoke oneway service");
				} 
				dispatch.invokeOneWay(request);
			} else {
				if (tracer.traceIsOn(Trace.GENERAL_TRACE)) {
					tracer.put("        invoke service");
				} 
			    response = (SOAPMessage)dispatch.invoke(request);
			}
			
		    // If a two-way call returns no message, this block is skipped and the method falls
		    // through to return null.
		    if(bean != null && response != null) {
		    	if (tracer.traceIsOn(Trace.GENERAL_TRACE)) {
		    		 tracer.put("        get soap part");
		    	}   
		    	SOAPPart respPart = response.getSOAPPart();
			
		    	if (tracer.traceIsOn(Trace.GENERAL_TRACE)) {
		    		 tracer.put("        get envelope");
		    	}   
		    	SOAPEnvelope respEnvelope = respPart.getEnvelope();
			
		    	if (tracer.traceIsOn(Trace.GENERAL_TRACE)) {
		    		 tracer.put("        get header");
		    	}   
		    	// The previous call's response header is replaced, so getSOAPResponseHeaders
		    	// reflects only the latest request-response exchange.
		    	responseHeader = null;
		    	responseHeader = respEnvelope.getHeader();
  					    	
		    	if (tracer.traceIsOn(Trace.GENERAL_TRACE)) {
		    		 tracer.put("        get body");
		    	}   
		    	SOAPBody respBody = respEnvelope.getBody();
				QName responseName = getQname(bean);
			
				Iterator<? extends Node> children = respBody.getChildElements(responseName);	
				// A response without a body child named after the response bean's QName is
				// reported as an invocation error that names the part and the operation.
				if (children == null || !children.hasNext()) {
					JavartUtil.throwEglServiceInvocationException( _program(),
							"EGL1569E",
							new Object[] { (partName == null? "" : partName),
									(operationName == null? "" : operationName)});
				}

				// Only the first matching child is unmarshalled; any further children with the
				// same name are ignored.
				Node bodyElement = children.next();
				if (tracer.traceIsOn(Trace.GENERAL_TRACE)) {
					tracer.put(new StringBuilder("        unmarshal XML to Bean:").append(bean.name()).toString());
				}
				bean = serviceProxy.getResponseBean(operationName);
			
				unmarshallBean(bodyElement, bean);
				if (tracer.traceIsOn(Trace.GENERAL_TRACE)) {
					tracer.put(new StringBuilder("        convert Bean:").append(bean.name()).append(" to parameters").toString());
				}
			
				Object retValue = serviceProxy.unmarshallParameters(bean, parameters);
			
				// Walks the parameters by kind. Kind 1 is skipped. Kind 0 receives retValue
				// through AssignService, and retValue is replaced by that call's result. A kind 2
				// parameter that has an extra out parameter, and is followed by another kind 2, is
				// copied into the next one, which is then skipped. For example, kinds [0, 2, 2]
				// with an extra out on the second give: index 0 assigned from retValue, index 1
				// copied into index 2, and the loop ends after index 2.
				for (int idx = 0; idx < parameters.length; idx++) {
					if (parameters[idx].parameterKind() != 1) { 
						// If the Bean is not returned, will get back retval value
						if (parameters[idx].parameterKind() == 0
						    && retValue != null) {
							retValue = AssignService.run(_program(),
								parameters[idx].parameter(),
								retValue);
						}
					
						// The final out program variable will contain the result
						// of AssignService 
						if (parameters[idx].parameterKind() == 2
							&& 
							ServiceUtilities.hasExtraOutParameter(
								parameters[idx].parameter())
								// at least one entry after this entry
							&&
							idx + 1 < parameters.length
							 	// next entry is of the same kind
						    &&
							parameters[idx + 1].parameterKind() ==
								2) {
							Assign.run(_program(),
								parameters[idx + 1].parameter(),
								parameters[idx].parameter());
							idx++;
						}
					} 
				}
			
				return retValue;
			
			}
		} catch (SOAPFaultException ee) {
			
			// The fault's code, actor and string are passed through to the error, so the caller
			// sees the server's fault details.
			ServiceUtilities.throwInvocationException(_program(), "EGL1621E",
					new Object[] { operationName, serviceProxy.getEndpoint() },
					ee.getFault().getFaultCode(), ee.getFault().getFaultActor(), ee.getFault().getFaultString());
		} catch (WebServiceException ee) {
						
			// The cause's message, when there is a cause, goes where a SOAP fault's actor would
			// go, and the exception's own message goes in the fault-string position.
			ServiceUtilities.throwInvocationException(_program(), "EGL1621E",
					new Object[] { operationName, serviceProxy.getEndpoint() },
					"", ee.getCause()== null? null : ee.getCause().getMessage(), ee.getMessage());
		} catch (Exception ee) { 
			// The first six characters of functionName are dropped before it is placed in the
			// message.
			JavartUtil.throwEglServiceInvocationException( _program(),
					"EGL1622E",
					new Object[] { functionName.substring(6),  ezeProgram._name() },
					"", "",
					ServiceLib_Lib.getMessage(ee));
		} finally{
			if (tracer.traceIsOn(Trace.GENERAL_TRACE)) {
				tracer.put("    JAXWS service invocation end");
			}
		}
		// Reached for one-way calls and for two-way calls that returned no message.
		return null;
	}

	/**
	 * Builds a message-mode dispatch for the port and fills its request context with timeout,
	 * basic-auth credentials, endpoint override and SOAP action settings.
	 */
	private Dispatch createDispatch(JAXWSReference serviceProxy, String operationName, QName portName, Service service) throws JavartException {	
		Dispatch dispatch = null;
		
		dispatch = service.createDispatch(portName, SOAPMessage.class, Service.Mode.MESSAGE);

		BindingProvider bindingProvider = (BindingProvider)dispatch; 
		Map requestContext = bindingProvider.getRequestContext();

		try {
			// Only the presence of this class decides which timeout keys are used; if loading it
			// throws anything, the other keys are set instead.
			Class.forName("com.ibm.wsspi.webservices.Constants");
			// We are on WAS
			String to;
			if (timeout <= 0) {
				to = "-1";
			} else {
				// round it to nearest second
				to = new Integer((timeout + 500) / 1000).toString();
			}
			requestContext.put("timeout", to);
			requestContext.put("write_timeout", to);
			requestContext.put("connection_timeout", to);
		} catch (Throwable t) {
			
			
			// This clamps the field itself, so a negative timeout stays 0 on later calls.
			if (timeout < 0) timeout = 0;
			
			Integer to = new Integer(timeout);
			
			// Both the JDK-bundled and the standalone JAX-WS key names are set, so either runtime
			// picks up the timeout.
			requestContext.put("com.sun.xml.internal.ws.request.timeout", to); 		
			requestContext.put("com.sun.xml.internal.ws.connect.timeout", to);
			// the same for the JAX-WS reference implementation outside the JDK
			requestContext.put("com.sun.xml.ws.request.timeout", to);
			requestContext.put("com.sun.xml.ws.connect.timeout", to);
			
		}
		
		if (ezeUserID != null && ezeUserID.length() > 0) {	
			requestContext.put(BindingProvider.USERNAME_PROPERTY, ezeUserID);
			requestContext.put(BindingProvider.PASSWORD_PROPERTY, ezePassword);
		}

		// An empty or null endpoint leaves the address from the WSDL port in effect.
		if (serviceProxy.getEndpoint() != null && serviceProxy.getEndpoint().length() > 0) {
			requestContext.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY,serviceProxy.getEndpoint());
		}

		String soapActionURI = serviceProxy.getSoapActionUri(operationName);
		// The SOAP action is enabled only when the reference gives a non-empty URI for this
		// operation.
		if (soapActionURI != null && soapActionURI.length() > 0) {
			requestContext.put("javax.xml.ws.soap.http.soapaction.use", Boolean.TRUE);
			requestContext.put("javax.xml.ws.soap.http.soapaction.uri", soapActionURI);
		}
		
		return dispatch;
	}
	
	
	/**
	 * Set headers in a SOAP request.
	 * 
	 * This is called before the service is invoked. The passed in parameter is 
	 * saved and then added to the soap request headers when the service is
	 * invoked.
	 * 
	 * @param String
	 *            or Container
	 */
	public void setSOAPRequestHeaders(Object storage)
		throws JavartException
	{
		// A null argument fails both type checks and ends in the EGL1564E error; an empty string
		// leaves any previously saved header in place.
		if(storage instanceof String)
		{
			String xmlFragment = (String)storage;
			if(xmlFragment != null && xmlFragment.length() > 0)
			{
				// The XML string is parsed now, so a malformed fragment fails here rather than
				// during invoke.
				requestHeader = XMLUtils.xmlStringToNode((String)storage);
			}
		}
		else
		{
			if(storage instanceof Reference)
			{
				Reference reference = (Reference)storage;
				// A Reference is replaced by the value it holds before the Container check.
				storage = reference.valueObject(); 
			}
			if(storage instanceof Container)
			{
				requestHeader = EGLToXMLConverter.convertContainer(_program(), (Container)storage);
			}
			else
			{
				// Reached for any value that is neither a non-null String nor a Container,
				// directly or through a Reference.
				JavartUtil.throwRuntimeException("EGL1564E",
					JavartUtil.errorMessage(ezeProgram, "EGL1564E", new Object[] {JavartUtil.getEglType(storage)}),
					ezeProgram);
			}
		}
	}
	
	/**
	 * get headers in a SOAP response.
	 * 
	 * This is called just after the service is invoked. The soap headers are
	 * in SOAPHeader responseHeader.
	 */
	public void getSOAPResponseHeaders(Object storage)
		throws JavartException
	{
		if(storage instanceof Reference)
		{
			Reference reference = (Reference)storage;
			storage = reference.valueObject(); 
		}
		// Storage that is not a Container, after unwrapping, is left untouched without error.
		if(storage instanceof Container)
		{
			XMLtoEGLConverter.convertContainer(ezeProgram, (Container)storage, responseHeader, true);
		}
	}
	
	/**
	 * get headers in a SOAP response.
	 * 
	 * This is called just after the service is invoked. The soap headers are
	 * in SOAPHeader responseHeader.
	 */
	public String getSOAPResponseHeaders()
		throws JavartException
	{
		String responseHeaders = null;
		// Returns null when no response header was received or the header has no child nodes.
		if (responseHeader != null && responseHeader.getChildNodes().getLength() > 0) {
			responseHeaders = XMLUtils.nodeToXMLString(responseHeader);
		}
		return responseHeaders;
	}
	
	/**
	 * Returns the SOAP 1.2 HTTP binding URI for "SOAP12", and the SOAP 1.1 HTTP binding URI
	 * otherwise.
	 */
	private String getSOAPBinding() {
		return (("SOAP12".equals(getSOAPLevel()) ? 
					"http://www.w3.org/2003/05/soap/bindings/HTTP/" : "http://schemas.xmlsoap.org/wsdl/soap/http"));
	}
	
	/**
	 * These are the protocol names MessageFactory.newInstance accepts for SOAP 1.2 and SOAP 1.1.
	 */
	private String getSOAPProtocol() {
		return (("SOAP12".equals(getSOAPLevel()) ? 
					"SOAP 1.2 Protocol" : "SOAP 1.1 Protocol"));
	}
	
	private String getSOAPLevel() {
		return this.soapLevel;
	}
	
	public void setSOAPLevel(String soapLevel) {
		this.soapLevel = soapLevel;
	}
	
	/**
	 * This override and the two below delegate to JAXWSBase without change.
	 */
	@Override
	public void marshallParameters(Container bean, MethodParameter[] parameters)
			throws JavartException {
		super.marshallParameters(bean, parameters);
	}
	
	@Override
	public Object unmarshallParameters(Container bean,
			MethodParameter[] parameters) throws JavartException {
		return super.unmarshallParameters(bean, parameters);
	}
	
	@Override
	public Container getRequestBean(String operation) throws JavartException {
		return super.getRequestBean(operation);
	}
}
