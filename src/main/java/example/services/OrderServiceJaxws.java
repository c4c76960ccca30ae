package example.services;

import java.io.StringReader;

import javax.xml.namespace.QName;
import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.util.AXIOMUtil;
import org.apache.axis2.AxisFault;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.kernel.http.HTTPConstants;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.calls.MethodParameter;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.services.ServiceBinder;
import com.ibm.javart.services.ServiceCore;
import com.ibm.javart.util.ServiceUtilities;
import com.ibm.javart.xml.EGLToXMLConverter;
import com.ibm.javart.xml.XMLUtils;
import com.ibm.javart.xml.XMLtoEGLConverter;

import egl.core.ServiceInvocationException;
import egl.core.ServiceInvocationException_Ex;
import egl.core.ServiceLib_Lib;

/**
 * The web service endpoint of the example service on Axis2, written as generated code is for a
 * service deployed with the JAX-WS runtime: the service class of the Axis2 service
 * "example.services.OrderService" (WEB-INF/services/OrderService/META-INF/services.xml of the
 * example web app), reached through EGLJAXWSServlet at /orders/services/OrderService. Each
 * operation reads the request element into its message record (OrderServiceMessages), runs the
 * service's _Impl in a run unit of its own (whose context holds the HTTP request), and answers
 * with the response record; a service exception becomes a SOAP fault whose code is the
 * exception's message ID.
 */
public class OrderServiceJaxws {

	public OMElement quote(OMElement request) throws AxisFault {
		return invoke("quote", request);
	}

	public OMElement price(OMElement request) throws AxisFault {
		return invoke("price", request);
	}

	/**
	 * Runs one operation in a new run unit and service instance. Only "quote" and "price" reach
	 * here.
	 */
	private OMElement invoke(String operation, OMElement payload) throws AxisFault {
		try {
			RunUnit ru = new RunUnit(OrderService_Impl._startupInfo());
			ServiceCore service = ServiceBinder.instantiateServiceCoreImpl("example.services.OrderService", ru);
			Program program = (Program) service;
			// the service reaches the HTTP request (and its session) through its run unit
			MessageContext context = MessageContext.getCurrentMessageContext();
			// Outside an Axis2 request there is no message context, and the run unit then gets no
			// HTTP request.
			Object request = context == null ? null : context.getProperty(HTTPConstants.MC_HTTP_SERVLETREQUEST);
			if (request instanceof HttpServletRequest) {
				ServiceUtilities.storeContext(ru, (HttpServletRequest) request);
			}
			Container in;
			Container out;
			// Every operation other than "quote" uses the price records.
			if ("quote".equals(operation)) {
				in = new OrderServiceMessages.Quote("quote", null, program);
				out = new OrderServiceMessages.QuoteResponse("quoteResponse", null, program);
			} else {
				in = new OrderServiceMessages.Price("price", null, program);
				out = new OrderServiceMessages.PriceResponse("priceResponse", null, program);
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document requestDoc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(payload.toString())));
			XMLtoEGLConverter.convertContainer(program, in, requestDoc, true);

			String function = "$func_" + operation;
			MethodParameter[] parms = service.parameters(function);
			// parms[0] is the IN parameter, and content(0) is the record's only field (quantity or
			// order).
			Assign.run(program, parms[0].parameter(), in.content(0));
			Object ret = service.ezeInvoke(operation, function, parms);
			// The result goes through the RETURN parameter first so it takes the declared type,
			// decimal(9,2) or Order, before it is copied into the response record.
			Assign.run(program, parms[parms.length - 1].parameter(), ret);
			Assign.run(program, out.content(0), parms[parms.length - 1].parameter());

			Document answer = factory.newDocumentBuilder().newDocument();
			// The converter writes into a parent element; its first child is the response element
			// itself.
			Element holder = answer.createElement("answer");
			answer.appendChild(holder);
			EGLToXMLConverter.convertContainer(program, out, holder, true);
			return AXIOMUtil.stringToOM(XMLUtils.nodeToXMLString(holder.getFirstChild()));
		} catch (ServiceInvocationException_Ex e) {
			// The fault code is the service's own message ID, for example ORDER01E, in the service
			// namespace.
			ServiceInvocationException sie = (ServiceInvocationException) e.getRecord();
			throw new AxisFault(sie.message.getValue(), new QName(OrderServiceMessages.NAMESPACE,
				sie.messageID.getValue()));
		} catch (JavartException e) {
			throw new AxisFault(ServiceLib_Lib.getMessage(e), new QName(OrderServiceMessages.NAMESPACE,
				e.getMessageID()));
		} catch (Exception e) {
			// Any other failure becomes a generic Axis2 fault.
			throw AxisFault.makeFault(e);
		}
	}
}
