package com.ibm.javart.services;

import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.Storage;
import com.ibm.javart.calls.MethodParameter;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;
import com.ibm.javart.xml.EGLToXMLConverter;
import com.ibm.javart.xml.XMLConverter;
import com.ibm.javart.xml.XMLtoEGLConverter;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPHeader;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * What JAX-WS service proxies share: the operations they know (the operation's element, its SOAP
 * action and the EGL records ("beans") that hold its request and its response, registered with
 * {@link #registerOperation}), the move of parameters into and out of those records, and the
 * records to and from the SOAP body (through the XML converters, so the records' XML annotations
 * name their elements).
 *
 * <p>Parameters and bean fields are matched by name (without regard to case); the parameters no
 * field has the name of take the remaining fields in order. The return value is the response
 * field named "return" (or "result"), else the first response field no parameter took.
 */
public abstract class JAXWSBase {

	/** The name of the part being invoked, for messages. */
	protected String partName;

	/**
	 * Keyed by the lower-cased operation name, so lookups ignore case. Registering a name that
	 * differs only in case replaces the earlier operation.
	 */
	private final Map operations = new HashMap();

	/** The program the proxy works for. */
	protected abstract Program _program() throws JavartException;

	private static class Operation implements java.io.Serializable {
		private static final long serialVersionUID = 70L;
		QName qname;
		String soapAction;
		Class requestBean;
		Class responseBean;
	}

	/**
	 * Makes an operation known: the QName of its request element, its SOAP action (or null), and
	 * the record classes of its request and its response (null for a one-way operation).
	 */
	protected void registerOperation(String operation, QName qname, String soapAction, Class requestBean,
			Class responseBean) {
		Operation op = new Operation();
		op.qname = qname;
		op.soapAction = soapAction;
		op.requestBean = requestBean;
		op.responseBean = responseBean;
		operations.put(operation.toLowerCase(), op);
	}

	private Operation operation(String operation) {
		return operation == null ? null : (Operation) operations.get(operation.toLowerCase());
	}

	public QName getOperationQName(String operationName) throws JavartException {
		Operation op = operation(operationName);
		return op == null ? null : op.qname;
	}

	public String getSoapActionUri(String operationName) {
		Operation op = operation(operationName);
		return op == null ? null : op.soapAction;
	}

	/** A new request record of the operation; null if the operation is unknown. */
	public Container getRequestBean(String operation) throws JavartException {
		Operation op = operation(operation);
		return op == null ? null : newBean(op.requestBean);
	}

	/** A new response record of the operation; null for a one-way or unknown operation. */
	public Container getResponseBean(String operation) throws JavartException {
		Operation op = operation(operation);
		return op == null ? null : newBean(op.responseBean);
	}

	/** A new record of the class, by whichever of the generated constructors it has. */
	protected Container newBean(Class beanClass) throws JavartException {
		if (beanClass == null) {
			return null;
		}
		Program program = _program();
		// The simple class name: "a.b.Rec" gives "Rec". A class with no package gives the whole
		// name, because lastIndexOf returns -1.
		String name = beanClass.getName().substring(beanClass.getName().lastIndexOf('.') + 1);
		try {
			Constructor[] ctors = beanClass.getConstructors();
			for (int i = 0; i < ctors.length; i++) {
				Class[] p = ctors[i].getParameterTypes();
				// The five-argument form is tried first. The third parameter's type is not
				// checked. For class "a.b.Rec" the last argument is "Ta/b/Rec;".
				if (p.length == 5 && p[0] == String.class && p[1] == Container.class && p[3] == int.class
						&& p[4] == String.class) {
					return (Container) ctors[i].newInstance(new Object[] { name, null, program, Integer.valueOf(-2),
							"T" + beanClass.getName().replace('.', '/') + ";" });
				}
			}
			// Otherwise the three-argument form, with a null container and the program.
			for (int i = 0; i < ctors.length; i++) {
				Class[] p = ctors[i].getParameterTypes();
				if (p.length == 3 && p[0] == String.class && p[1] == Container.class) {
					return (Container) ctors[i].newInstance(new Object[] { name, null, program });
				}
			}
			// The no-argument constructor is the last choice. If it is missing or fails, the catch
			// below reports it.
			return (Container) beanClass.newInstance();
		} catch (Exception e) {
			// Every construction failure, whatever its cause, is reported as EGL1611E with the
			// simple class name.
			String message = JavartUtil.errorMessage(program, "EGL1611E", new Object[] { name });
			throw new JavartException("EGL1611E", message);
		}
	}

	/** The in and inout parameters into the request record. */
	public void marshallParameters(Container bean, MethodParameter[] parameters) throws JavartException {
		// A null record, as for an unknown operation, sends no parameters.
		if (bean == null) {
			return;
		}
		Program program = _program();
		List ins = new ArrayList();
		// The list keeps the parameters' order, so fields[i] belongs to ins.get(i).
		for (int i = 0; i < parameters.length; i++) {
			int kind = parameters[i].parameterKind();
			if (kind == MethodParameter.IN || kind == MethodParameter.INOUT) {
				ins.add(parameters[i]);
			}
		}
		Storage[] fields = match(bean, ins);
		for (int i = 0; i < fields.length; i++) {
			// Null when the record had no field left for this parameter. That parameter is then
			// not sent.
			if (fields[i] != null) {
				Assign.run(program, fields[i], ((MethodParameter) ins.get(i)).parameter());
			}
		}
	}

	/**
	 * The out and inout parameters from the response record; returns the field that holds the
	 * return value (null if none), which the caller assigns to the return parameter.
	 */
	public Object unmarshallParameters(Container bean, MethodParameter[] parameters) throws JavartException {
		if (bean == null) {
			return null;
		}
		Program program = _program();
		List outs = new ArrayList();
		boolean hasReturn = false;
		for (int i = 0; i < parameters.length; i++) {
			int kind = parameters[i].parameterKind();
			if (kind == MethodParameter.RETURN) {
				hasReturn = true;
			} else if (kind == MethodParameter.OUT || kind == MethodParameter.INOUT) {
				outs.add(parameters[i]);
				// An out parameter with an extra out entry counts once. The paired next entry gets
				// no field of its own, because invoke copies it from this one.
				if (kind == MethodParameter.OUT && ServiceUtilitiesBridge.hasExtraOut(parameters[i]) && i + 1 < parameters.length
						&& parameters[i + 1].parameterKind() == MethodParameter.OUT) {
					i++; // the extra out entry is filled from this one by the caller
				}
			}
		}
		Storage returnField = null;
		// A field named "return" or "result" is picked before matching. It is reserved, so no out
		// parameter can take it.
		if (hasReturn) {
			for (int f = 0; f < bean.size(); f++) {
				String n = bean.content(f).name();
				if ("return".equalsIgnoreCase(n) || "result".equalsIgnoreCase(n)) {
					returnField = bean.content(f);
					break;
				}
			}
		}
		Storage[] fields = match(bean, outs, returnField);
		// Records the fields the out parameters took, for the fallback below. indexOf always finds
		// them, because they come from this record.
		boolean[] used = new boolean[bean.size()];
		for (int i = 0; i < fields.length; i++) {
			if (fields[i] != null) {
				Assign.run(program, ((MethodParameter) outs.get(i)).parameter(), fields[i]);
				used[indexOf(bean, fields[i])] = true;
			}
		}
		// Only when no field was named for the return value. The first field not taken is used, or
		// null if the out parameters took every field.
		if (hasReturn && returnField == null) {
			for (int f = 0; f < bean.size(); f++) {
				if (!used[f]) {
					returnField = bean.content(f);
					break;
				}
			}
		}
		return returnField;
	}

	private Storage[] match(Container bean, List parameters) {
		return match(bean, parameters, null);
	}

	/** The bean field of each parameter: by name, then the remaining fields in order. */
	private Storage[] match(Container bean, List parameters, Storage reserved) {
		// One entry per parameter, in order. An entry stays null when no field is left for it.
		Storage[] fields = new Storage[parameters.size()];
		boolean[] used = new boolean[bean.size()];
		if (reserved != null) {
			// The reserved field always comes from this record, so indexOf finds it.
			used[indexOf(bean, reserved)] = true;
		}
		for (int i = 0; i < fields.length; i++) {
			Object p = ((MethodParameter) parameters.get(i)).parameter();
			// A parameter that is not Storage has no name, so it can only get a field by position.
			String name = p instanceof Storage ? ((Storage) p).name() : null;
			for (int f = 0; name != null && f < bean.size(); f++) {
				if (!used[f] && name.equalsIgnoreCase(bean.content(f).name())) {
					fields[i] = bean.content(f);
					used[f] = true;
					break;
				}
			}
		}
		// Second pass, by position. With fields a, b, c and parameters x (named "b") and y, x gets
		// b and y gets a.
		int next = 0;
		for (int i = 0; i < fields.length; i++) {
			if (fields[i] == null) {
				while (next < used.length && used[next]) {
					next++;
				}
				// With more parameters than free fields, the extra parameters keep null.
				if (next < used.length) {
					fields[i] = bean.content(next);
					used[next] = true;
				}
			}
		}
		return fields;
	}

	private static int indexOf(Container bean, Storage field) {
		for (int f = 0; f < bean.size(); f++) {
			if (bean.content(f) == field) {
				return f;
			}
		}
		// -1 when the field is not in the record. The callers here only pass the record's own
		// fields.
		return -1;
	}

	/** The QName of a record's element: its XML name and namespace, as the XML converters name it. */
	protected QName getQname(Container bean) {
		Properties props = XMLConverter.getXMLAnnotations(bean);
		// No namespace annotation gives the empty namespace. No name annotation gives the record's
		// own name.
		return new QName(props.getProperty("namespace", ""), props.getProperty("name", bean.name()));
	}

	/** Writes the record as the (only) element of the SOAP body. */
	protected void marshallBean(SOAPBody body, Container bean) throws JavartException {
		EGLToXMLConverter.convertContainer(_program(), bean, body, true);
	}

	/** Fills the record from its element in the SOAP body. */
	protected void unmarshallBean(Node element, Container bean) throws JavartException {
		Node parent = element.getParentNode();
		XMLtoEGLConverter.convertContainer(_program(), bean, parent != null ? parent : element, true);
	}

	/** Adds the header element (made by setSOAPRequestHeaders) to the SOAP header. */
	protected void addSOAPHeaders(SOAPHeader header, Element requestHeader) {
		// With no SOAP header or nothing stored, the request goes out without a header element.
		if (header == null || requestHeader == null) {
			return;
		}
		Node node = requestHeader;
		// A DOM node cannot be appended to another document's tree, so a header from another
		// document is imported, with its subtree, first.
		if (requestHeader.getOwnerDocument() != header.getOwnerDocument()) {
			node = header.getOwnerDocument().importNode(requestHeader, true);
		}
		header.appendChild(node);
	}

	/** ServiceUtilities' test for the extra out parameter, kept apart for the parameter loop. */
	private static class ServiceUtilitiesBridge {
		static boolean hasExtraOut(MethodParameter parameter) {
			return com.ibm.javart.util.ServiceUtilities.hasExtraOutParameter(parameter.parameter());
		}
	}
}
