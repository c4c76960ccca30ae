// Stand-in for the WSDL model of the EGL tools (com.ibm.etools.egl.wsdl): a WSDL file read with
// wsdl4j -- its services and ports, the SOAP operations of their bindings, and the schema types of
// the file (and of the WSDL and schema files it imports) in an XSDModel.
package com.ibm.etools.egl.wsdl;

import com.ibm.etools.egl.wsdl.model.EComplexType;
import com.ibm.etools.egl.wsdl.model.EDataDeclaration;
import com.ibm.etools.egl.wsdl.model.EOperation;
import com.ibm.etools.egl.wsdl.model.EPort;
import com.ibm.etools.egl.wsdl.model.EPortType;
import com.ibm.etools.egl.wsdl.model.EPrimitiveType;
import com.ibm.etools.egl.wsdl.model.EType;
import com.ibm.etools.egl.xsd.XSDModel;

import java.io.File;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.wsdl.Binding;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Import;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.Types;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.wsdl.extensions.schema.Schema;
import javax.wsdl.extensions.schema.SchemaReference;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.wsdl.extensions.soap12.SOAP12Address;
import javax.wsdl.extensions.soap12.SOAP12Binding;
import javax.wsdl.extensions.soap12.SOAP12Body;
import javax.wsdl.extensions.soap12.SOAP12Operation;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;

public class WSDLModel implements Serializable {
	private static final long serialVersionUID = 70L;

	private final String location;
	private final XSDModel xsdModel = new XSDModel();
	private final List ports = new ArrayList();
	private final Map portTypes = new HashMap();

	private WSDLModel(String location) {
		this.location = location;
	}

	/**
	 * Reads the WSDL file at location: a resource on the class path (with or without a leading
	 * '/'), a file, or a URL.
	 */
	public static WSDLModel load(String location) throws Exception {
		URL url = resolve(location);
		if (url == null) {
			throw new java.io.FileNotFoundException(location);
		}
		WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
		reader.setFeature("javax.wsdl.verbose", false);
		reader.setFeature("javax.wsdl.importDocuments", true);
		Definition definition = reader.readWSDL(url.toExternalForm());
		WSDLModel model = new WSDLModel(location);
		model.read(definition);
		return model;
	}

	private static URL resolve(String location) throws Exception {
		if (location.indexOf("://") > 0 || location.startsWith("file:") || location.startsWith("jar:")) {
			return new URL(location);
		}
		String resource = location.startsWith("/") ? location.substring(1) : location;
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		URL url = loader == null ? null : loader.getResource(resource);
		if (url == null) {
			url = WSDLModel.class.getClassLoader() == null ? null : WSDLModel.class.getClassLoader().getResource(resource);
		}
		if (url == null) {
			File file = new File(location);
			if (file.exists()) {
				url = file.toURI().toURL();
			}
		}
		return url;
	}

	public XSDModel getXsdModel() {
		return xsdModel;
	}

	/**
	 * The port portName of service serviceName (names compared without regard to case); an empty
	 * or null service name takes any service, an empty or null port name the first port. Null if
	 * there is none.
	 */
	public EPort getPort(String serviceName, String portName) {
		for (int i = 0; i < ports.size(); i++) {
			EPort port = (EPort) ports.get(i);
			boolean serviceOk = serviceName == null || serviceName.length() == 0
					|| serviceName.equalsIgnoreCase(port.getServiceName())
					|| serviceName.equalsIgnoreCase(localPart(port.getServiceName()));
			boolean portOk = portName == null || portName.length() == 0 || portName.equalsIgnoreCase(port.getName());
			if (serviceOk && portOk) {
				return port;
			}
		}
		return null;
	}

	private static String localPart(String name) {
		return name == null ? null : name.substring(name.lastIndexOf('}') + 1);
	}

	// ----------------------------------------------------------------------------- reading

	private void read(Definition definition) {
		Set seenDefinitions = new HashSet();
		Set seenSchemas = new HashSet();
		List definitions = new ArrayList();
		collectDefinitions(definition, definitions, seenDefinitions);
		for (Iterator it = definitions.iterator(); it.hasNext();) {
			Definition def = (Definition) it.next();
			Types types = def.getTypes();
			if (types == null) {
				continue;
			}
			for (Iterator e = types.getExtensibilityElements().iterator(); e.hasNext();) {
				Object ext = e.next();
				if (ext instanceof Schema) {
					addSchema((Schema) ext, seenSchemas);
				} else if (ext instanceof UnknownExtensibilityElement) {
					Element el = ((UnknownExtensibilityElement) ext).getElement();
					if (el != null && "schema".equals(el.getLocalName())) {
						xsdModel.addSchema(el);
					}
				}
			}
		}
		xsdModel.build();
		for (Iterator it = definitions.iterator(); it.hasNext();) {
			Definition def = (Definition) it.next();
			for (Iterator s = def.getServices().values().iterator(); s.hasNext();) {
				Service service = (Service) s.next();
				for (Iterator p = service.getPorts().values().iterator(); p.hasNext();) {
					Port port = (Port) p.next();
					if (port.getBinding() == null || port.getBinding().getPortType() == null) {
						continue;
					}
					String address = null;
					String soapLevel = "SOAP11";
					for (Iterator x = port.getExtensibilityElements().iterator(); x.hasNext();) {
						Object ext = x.next();
						if (ext instanceof SOAPAddress) {
							address = ((SOAPAddress) ext).getLocationURI();
						} else if (ext instanceof SOAP12Address) {
							address = ((SOAP12Address) ext).getLocationURI();
							soapLevel = "SOAP12";
						}
					}
					if (address == null) {
						continue; // not a SOAP port
					}
					EPortType portType = portType(def, port.getBinding());
					ports.add(new EPort(port.getName(), service.getQName().getLocalPart(), address, portType, location,
							soapLevel));
				}
			}
		}
	}

	private static void collectDefinitions(Definition def, List list, Set seen) {
		if (def == null || !seen.add(def)) {
			return;
		}
		list.add(def);
		for (Iterator it = def.getImports().values().iterator(); it.hasNext();) {
			List imports = (List) it.next();
			for (Iterator i = imports.iterator(); i.hasNext();) {
				collectDefinitions(((Import) i.next()).getDefinition(), list, seen);
			}
		}
	}

	private void addSchema(Schema schema, Set seen) {
		if (schema == null || !seen.add(schema)) {
			return;
		}
		if (schema.getElement() != null) {
			xsdModel.addSchema(schema.getElement());
		}
		for (Iterator it = schema.getImports().values().iterator(); it.hasNext();) {
			List imports = (List) it.next();
			for (Iterator i = imports.iterator(); i.hasNext();) {
				addSchema(((SchemaReference) i.next()).getReferencedSchema(), seen);
			}
		}
		for (Iterator it = schema.getIncludes().iterator(); it.hasNext();) {
			addSchema(((SchemaReference) it.next()).getReferencedSchema(), seen);
		}
	}

	private EPortType portType(Definition def, Binding binding) {
		EPortType portType = (EPortType) portTypes.get(binding.getQName());
		if (portType != null) {
			return portType;
		}
		portType = new EPortType(binding.getPortType().getQName().getLocalPart(), this);
		portTypes.put(binding.getQName(), portType);
		String bindingStyle = "document";
		for (Iterator x = binding.getExtensibilityElements().iterator(); x.hasNext();) {
			Object ext = x.next();
			if (ext instanceof SOAPBinding && ((SOAPBinding) ext).getStyle() != null) {
				bindingStyle = ((SOAPBinding) ext).getStyle();
			} else if (ext instanceof SOAP12Binding && ((SOAP12Binding) ext).getStyle() != null) {
				bindingStyle = ((SOAP12Binding) ext).getStyle();
			}
		}
		for (Iterator it = binding.getBindingOperations().iterator(); it.hasNext();) {
			BindingOperation bop = (BindingOperation) it.next();
			if (bop.getOperation() != null) {
				portType.addOperation(operation(def, bop, bindingStyle));
			}
		}
		return portType;
	}

	private EOperation operation(Definition def, BindingOperation bop, String bindingStyle) {
		Operation op = bop.getOperation();
		EOperation operation = new EOperation(op.getName());
		String style = bindingStyle;
		for (Iterator x = bop.getExtensibilityElements().iterator(); x.hasNext();) {
			Object ext = x.next();
			if (ext instanceof SOAPOperation) {
				if (((SOAPOperation) ext).getStyle() != null) {
					style = ((SOAPOperation) ext).getStyle();
				}
				operation.setSoapAction(((SOAPOperation) ext).getSoapActionURI());
			} else if (ext instanceof SOAP12Operation) {
				if (((SOAP12Operation) ext).getStyle() != null) {
					style = ((SOAP12Operation) ext).getStyle();
				}
				operation.setSoapAction(((SOAP12Operation) ext).getSoapActionURI());
			}
		}
		operation.setOperationStyle(style);
		String use = "literal";
		String bodyNamespace = null;
		BindingInput input = bop.getBindingInput();
		if (input != null) {
			for (Iterator x = input.getExtensibilityElements().iterator(); x.hasNext();) {
				Object ext = x.next();
				if (ext instanceof SOAPBody) {
					if (((SOAPBody) ext).getUse() != null) {
						use = ((SOAPBody) ext).getUse();
					}
					bodyNamespace = ((SOAPBody) ext).getNamespaceURI();
				} else if (ext instanceof SOAP12Body) {
					if (((SOAP12Body) ext).getUse() != null) {
						use = ((SOAP12Body) ext).getUse();
					}
					bodyNamespace = ((SOAP12Body) ext).getNamespaceURI();
				}
			}
		}
		operation.setOperationEncoding(use);
		if (op.getDocumentationElement() != null) {
			operation.setDocumentation(op.getDocumentationElement().getTextContent());
		}
		Message in = op.getInput() == null ? null : op.getInput().getMessage();
		Message out = op.getOutput() == null ? null : op.getOutput().getMessage();
		List inputs;
		List outputs;
		String namespace = def.getTargetNamespace();
		if ("rpc".equals(style)) {
			inputs = rpcParts(in);
			outputs = rpcParts(out);
			if (bodyNamespace != null && bodyNamespace.length() > 0) {
				namespace = bodyNamespace;
			}
		} else {
			EDataDeclaration inWrapper = wrapper(in, op.getName());
			EDataDeclaration outWrapper = out == null ? null : wrapper(out, null);
			if (inWrapper != null && (out == null || outWrapper != null)) {
				operation.setWrapped(true);
				inputs = fields(inWrapper);
				outputs = outWrapper == null ? new ArrayList() : fields(outWrapper);
				namespace = inWrapper.getNamespace();
			} else {
				inputs = documentParts(in);
				outputs = documentParts(out);
				if (!inputs.isEmpty() && ((EDataDeclaration) inputs.get(0)).getNamespace() != null) {
					namespace = ((EDataDeclaration) inputs.get(0)).getNamespace();
				}
			}
		}
		operation.setNamespace(namespace);
		operation.setParameters(order(inputs, outputs));
		return operation;
	}

	/**
	 * The parameters: the inputs (inout when an output has the same name) in order, then the
	 * outputs no input has; when there is exactly one of those, it is the return value, otherwise
	 * they are out parameters.
	 */
	private static EDataDeclaration[] order(List inputs, List outputs) {
		List result = new ArrayList();
		Set outNames = new HashSet();
		for (int i = 0; i < outputs.size(); i++) {
			outNames.add(((EDataDeclaration) outputs.get(i)).getName());
		}
		Set inNames = new HashSet();
		for (int i = 0; i < inputs.size(); i++) {
			EDataDeclaration d = new EDataDeclaration((EDataDeclaration) inputs.get(i));
			inNames.add(d.getName());
			d.setParmModifier(outNames.contains(d.getName()) ? EDataDeclaration.INOUT : EDataDeclaration.IN);
			result.add(d);
		}
		List outOnly = new ArrayList();
		for (int i = 0; i < outputs.size(); i++) {
			EDataDeclaration d = (EDataDeclaration) outputs.get(i);
			if (!inNames.contains(d.getName())) {
				outOnly.add(new EDataDeclaration(d));
			}
		}
		for (int i = 0; i < outOnly.size(); i++) {
			EDataDeclaration d = (EDataDeclaration) outOnly.get(i);
			d.setParmModifier(outOnly.size() == 1 ? EDataDeclaration.RETURN : EDataDeclaration.OUT);
			result.add(d);
		}
		return (EDataDeclaration[]) result.toArray(new EDataDeclaration[result.size()]);
	}

	private List rpcParts(Message message) {
		List list = new ArrayList();
		if (message == null) {
			return list;
		}
		for (Iterator it = message.getOrderedParts(null).iterator(); it.hasNext();) {
			Part part = (Part) it.next();
			EType type;
			if (part.getTypeName() != null) {
				type = xsdModel.getType(part.getTypeName());
			} else if (part.getElementName() != null && xsdModel.getElement(part.getElementName()) != null) {
				type = xsdModel.getElement(part.getElementName()).getType();
			} else {
				type = new EPrimitiveType("anyType");
			}
			EDataDeclaration decl = new EDataDeclaration(part.getName(), type, 0, true, new DataTypeStatus());
			decl.setNamespace("");
			list.add(decl);
		}
		return list;
	}

	private List documentParts(Message message) {
		List list = new ArrayList();
		if (message == null) {
			return list;
		}
		for (Iterator it = message.getOrderedParts(null).iterator(); it.hasNext();) {
			Part part = (Part) it.next();
			if (part.getElementName() != null) {
				QName element = part.getElementName();
				EDataDeclaration global = xsdModel.getElement(element);
				EDataDeclaration decl = global != null ? new EDataDeclaration(global) : new EDataDeclaration(
						element.getLocalPart(), new EPrimitiveType("anyType"), 0, false, new DataTypeStatus());
				decl.setName(element.getLocalPart());
				decl.setNamespace(element.getNamespaceURI());
				list.add(decl);
			} else if (part.getTypeName() != null) {
				EDataDeclaration decl = new EDataDeclaration(part.getName(), xsdModel.getType(part.getTypeName()), 0,
						false, new DataTypeStatus());
				decl.setNamespace("");
				list.add(decl);
			}
		}
		return list;
	}

	/**
	 * The wrapper element of a wrapped document operation: the message's only part is an element
	 * of a complex type that has elements only (and, for the request, the operation's name); null
	 * if the message isn't wrapped.
	 */
	private EDataDeclaration wrapper(Message message, String operationName) {
		if (message == null || message.getParts().size() != 1) {
			return null;
		}
		Part part = (Part) message.getOrderedParts(null).get(0);
		if (part.getElementName() == null) {
			return null;
		}
		if (operationName != null && !operationName.equals(part.getElementName().getLocalPart())) {
			return null;
		}
		EDataDeclaration element = xsdModel.getElement(part.getElementName());
		if (element == null || !(element.getType() instanceof EComplexType)
				|| ((EComplexType) element.getType()).hasAttributes()) {
			return null;
		}
		EDataDeclaration decl = new EDataDeclaration(element);
		decl.setNamespace(part.getElementName().getNamespaceURI());
		return decl;
	}

	private static List fields(EDataDeclaration wrapper) {
		List list = new ArrayList();
		EDataDeclaration[] fields = ((EComplexType) wrapper.getType()).getFields(true);
		for (int i = 0; i < fields.length; i++) {
			list.add(fields[i]);
		}
		return list;
	}
}
