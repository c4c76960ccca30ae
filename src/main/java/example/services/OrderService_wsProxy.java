package example.services;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;

import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.calls.MethodParameter;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.services.JAXWSProxy;
import com.ibm.javart.services.JAXWSReference;

/**
 * The JAX-WS client proxy of the example service, written as generated code is for an EGL
 * interface bound to a web service: ServiceBinder makes it (the binding's name + "_wsProxy")
 * for a web binding of a binding file whose web service runtime is JAXWS (ordersjaxws-bnd.xml).
 * It is the javax.xml.ws.Service of example/services/OrderService.wsdl; each call goes through
 * JAXWSProxy, which sends the request record of the operation as a SOAP message over a
 * Dispatch and reads the response record from the answer.
 */
public class OrderService_wsProxy extends Service implements JAXWSReference {
	private static final long serialVersionUID = 70L;

	public static final String WSDL = "example/services/OrderService.wsdl";

	/**
	 * The service and port names must match those in the WSDL.
	 */
	private static final QName SERVICE = new QName(OrderServiceMessages.NAMESPACE, "OrderService");

	private static final QName PORT = new QName(OrderServiceMessages.NAMESPACE, "OrderService");

	private final Invoker invoker;

	private String endpoint;

	/** The operations of the service and their message records. */
	private static class Invoker extends JAXWSProxy {
		private static final long serialVersionUID = 70L;

		Invoker(Program program) {
			super(program);
			setPartName("OrderService");
			// The empty string is the operation's SOAP action, which getSoapActionUri gives back.
			registerOperation("quote", new QName(OrderServiceMessages.NAMESPACE, "quote"), "",
				OrderServiceMessages.Quote.class, OrderServiceMessages.QuoteResponse.class);
			registerOperation("price", new QName(OrderServiceMessages.NAMESPACE, "price"), "",
				OrderServiceMessages.Price.class, OrderServiceMessages.PriceResponse.class);
		}
	}

	public OrderService_wsProxy(RunUnit ru) throws JavartException {
		// wsdl() is static because it runs before the instance exists. The class loader's resource
		// name has no leading slash.
		super(wsdl(), SERVICE);
		// The records of each call are made in a program on the caller's run unit.
		invoker = new Invoker(new Program("OrderService", "OrderService", ru, false, true));
	}

	private static URL wsdl() {
		return OrderService_wsProxy.class.getClassLoader().getResource(WSDL);
	}

	public Object ezeInvoke(String operationName, String functionName, Object[] parameters) throws Exception {
		// The array's runtime type must be MethodParameter[]; a plain Object[] fails with
		// ClassCastException.
		return invoker.invoke(this, operationName, functionName, (MethodParameter[]) parameters);
	}

	public MethodParameter[] parameters(String functionName) throws JavartException {
		// Always an empty array, never null.
		return new MethodParameter[0];
	}

	public void setEndpoint(String endpoint) {
		this.endpoint = endpoint;
	}

	public String getEndpoint() {
		return endpoint;
	}

	public void setUserID(String userID) throws JavartException {
		invoker.setUserID(userID);
	}

	public void setPassword(String password) throws JavartException {
		invoker.setPassword(password);
	}

	public void setTimeout(int timeout) {
		invoker.setTimeout(timeout);
	}

	public void setSOAPLevel(String soapLevel) {
		invoker.setSOAPLevel(soapLevel);
	}

	public void setSOAPRequestHeaders(Object storage) throws JavartException {
		invoker.setSOAPRequestHeaders(storage);
	}

	public void getSOAPResponseHeaders(Object storage) throws JavartException {
		invoker.getSOAPResponseHeaders(storage);
	}

	public String getSOAPResponseHeaders() throws JavartException {
		return invoker.getSOAPResponseHeaders();
	}

	public Container getRequestBean(String operation) throws JavartException {
		return invoker.getRequestBean(operation);
	}

	public Container getResponseBean(String operation) throws JavartException {
		return invoker.getResponseBean(operation);
	}

	public void marshallParameters(Container bean, MethodParameter[] parameters) throws JavartException {
		invoker.marshallParameters(bean, parameters);
	}

	public Object unmarshallParameters(Container bean, MethodParameter[] parameters) throws JavartException {
		return invoker.unmarshallParameters(bean, parameters);
	}

	public QName getOperationQName(String operationName) throws JavartException {
		return invoker.getOperationQName(operationName);
	}

	public QName getPortName() {
		return PORT;
	}

	public String getWsdlFile() {
		return WSDL;
	}

	public String getSoapActionUri(String operationName) {
		return invoker.getSoapActionUri(operationName);
	}
}
