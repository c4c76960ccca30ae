package com.ibm.javart.services;

import com.ibm.javart.JavartException;
import com.ibm.javart.calls.MethodParameter;
import com.ibm.javart.json.ArrayNode;
import com.ibm.javart.json.IntegerNode;
import com.ibm.javart.json.JsonParser;
import com.ibm.javart.json.JsonUtilities;
import com.ibm.javart.json.NameValuePairNode;
import com.ibm.javart.json.NullNode;
import com.ibm.javart.json.ObjectNode;
import com.ibm.javart.json.ParseException;
import com.ibm.javart.json.StringNode;
import com.ibm.javart.json.ValueNode;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;
import com.ibm.javart.util.ServiceUtilities;

import egl.core.ServiceInvocationException;
import egl.core.ServiceInvocationException_Ex;
import egl.core.ServiceKind;
import egl.core.ServiceLib_Lib;

import java.util.ArrayList;
import java.util.List;

/**
 * The EGL JSON-RPC protocol, of which RestProxy is the client: the request is a POST whose body is
 * {"bindingName": name, "method": function name, "params": [the in and inout arguments]}, the
 * answer {"result": value} (the return value, or the array of the out, inout and return values
 * when there are several) or, on failure, {"error": {"name": "JSONRPCError", "code": ...,
 * "message": ..., "error": {the fields of a ServiceInvocationException}}}.
 *
 * <p>{@link #invoke(ServiceCore, String, String)} is the server side: it runs a request against
 * a service implementation and gives the answer's text, so that any HTTP host (a servlet, the
 * JDK's HTTP server) can provide an EGL service to RestProxy.
 */
public class RestServiceDelegate {

	public static final String JSON_RPC_BINDINGNAME_ID = "bindingName";
	public static final String JSON_RPC_METHOD_ID = "method";
	public static final String JSON_RPC_PARAMETER_ID = "params";
	public static final String JSON_RPC_RESULT_ID = "result";
	public static final String JSON_RPC_ERROR_NAME_VALUE = "JSONRPCError";
	public static final String JSON_RPC_ERROR_CODE_VALUE = "EGL";

	private RestServiceDelegate() {
	}

	/**
	 * Runs the JSON-RPC request body (sent with httpMethod) against service and returns the JSON of
	 * the answer. Only POST is accepted (EGL1573E); a body that isn't a request gives EGL1546E.
	 */
	public static String invoke(ServiceCore service, String httpMethod, String body) {
		// The service itself supplies message texts and conversions when it is a Program;
		// otherwise a separate program instance stands in for it.
		Program program = service instanceof Program ? (Program) service
				: ServiceUtilities.programInstance("REST service", false);
		try {
			// A null method counts as POST. The comparison ignores case, so "post" is accepted
			// too.
			if (httpMethod != null && !"POST".equalsIgnoreCase(httpMethod)) {
				throw new JavartException("EGL1573E", JavartUtil.errorMessage(program, "EGL1573E",
						new Object[] { httpMethod }));
			}
			ObjectNode request;
			try {
				request = JsonParser.parse(body);
			} catch (ParseException e) {
				throw new JavartException("EGL1546E", JavartUtil.errorMessage(program, "EGL1546E",
						new Object[] { body }));
			}
			ValueNode method = JsonUtilities.getValueNode(request, JSON_RPC_METHOD_ID, null);
			if (!(method instanceof StringNode)) {
				throw new JavartException("EGL1546E", JavartUtil.errorMessage(program, "EGL1546E",
						new Object[] { body }));
			}
			String functionName = ((StringNode) method).getValue();
			// The prefix is added only once, so "add" and "$func_add" both name the function
			// "$func_add".
			if (!functionName.startsWith("$func_")) {
				functionName = "$func_" + functionName;
			}
			// A missing or non-array "params" gives an empty argument list, not an error.
			ValueNode paramsNode = JsonUtilities.getValueNode(request, JSON_RPC_PARAMETER_ID, new ArrayNode());
			List args = paramsNode instanceof ArrayNode ? ((ArrayNode) paramsNode).getValues() : new ArrayList();

			MethodParameter[] parameters = service.parameters(functionName);
			int next = 0;
			// Arguments are matched by position to IN and INOUT parameters only. Missing arguments
			// become JSON null, and extra ones are ignored. For example, with parameters (in a,
			// out b, inout c) and params [1, 2], a gets 1 and c gets 2.
			for (int i = 0; i < parameters.length; i++) {
				int kind = parameters[i].parameterKind();
				if (kind == MethodParameter.IN || kind == MethodParameter.INOUT) {
					ValueNode arg = next < args.size() ? (ValueNode) args.get(next) : NullNode.NULL;
					next++;
					JSONToEGLConverter.convertToEgl(program, parameters[i].parameter(), arg);
				}
			}
			Object ret = service.ezeInvoke("", functionName, parameters);
			int last = parameters.length - 1;
			// The returned value is copied into the trailing RETURN parameter, unless it is null
			// or already that same object, so it can be reported like the others.
			if (last >= 0 && parameters[last].parameterKind() == MethodParameter.RETURN && ret != null
					&& ret != parameters[last].parameter()) {
				Assign.run(program, parameters[last].parameter(), ret);
			}
			List results = new ArrayList();
			for (int i = 0; i < parameters.length; i++) {
				switch (parameters[i].parameterKind()) {
					case MethodParameter.OUT:
						// When this OUT parameter has an extra one after it, the following
						// parameter is reported in its place. The loop then skips past it, so it
						// is not reported twice.
						if (ServiceUtilities.hasExtraOutParameter(parameters[i].parameter()) && i + 1 < parameters.length) {
							i++;
						}
						results.add(parameters[i].parameter());
						break;
					case MethodParameter.RETURN:
					case MethodParameter.INOUT:
						results.add(parameters[i].parameter());
						break;
				}
			}
			ValueNode result;
			// No results give "result": null, and one result is sent as itself. Several results
			// form an array in parameter order, with the return value last.
			if (results.size() == 0) {
				result = NullNode.NULL;
			} else if (results.size() == 1) {
				result = EGLToJSONConverter.convertToJson(program, results.get(0));
			} else {
				ArrayNode array = new ArrayNode();
				for (int i = 0; i < results.size(); i++) {
					array.addValue(EGLToJSONConverter.convertToJson(program, results.get(i)));
				}
				result = array;
			}
			ObjectNode answer = new ObjectNode();
			answer.addPair(new NameValuePairNode(new StringNode(JSON_RPC_RESULT_ID), result));
			return answer.toJson();
		} catch (Throwable t) {
			return error(program, t);
		}
	}

	/** The JSON-RPC error answer for a failure. */
	public static String error(Program program, Throwable t) {
		ObjectNode answer = new ObjectNode();
		ObjectNode error = new ObjectNode();
		error.addPair(new NameValuePairNode(new StringNode("name"), new StringNode(JSON_RPC_ERROR_NAME_VALUE)));
		error.addPair(new NameValuePairNode(new StringNode(RestServiceUtilities.JSON_RPC_ERROR_CODE_ID),
				new StringNode(JSON_RPC_ERROR_CODE_VALUE)));
		error.addPair(new NameValuePairNode(new StringNode(RestServiceUtilities.JSON_RPC_ERROR_MESSAGE_ID),
				new StringNode(ServiceLib_Lib.getMessage(t))));
		// If the exception record cannot be converted, the inner "error" becomes -1, so the answer
		// is still valid JSON.
		try {
			ServiceInvocationException sie;
			if (t instanceof ServiceInvocationException_Ex) {
				sie = (ServiceInvocationException) ((ServiceInvocationException_Ex) t).getRecord();
			} else {
				sie = new ServiceInvocationException("ServiceInvocationException", null, program);
				// Failures that are not JavartExceptions are reported as EGL1538E, with the
				// exception's class name in detail3.
				sie.messageID.setValue(t instanceof JavartException ? ((JavartException) t).getMessageID() : "EGL1538E");
				sie.message.setValue(ServiceLib_Lib.getMessage(t));
				sie.source.setValue(ServiceKind.EGL.getValue());
				sie.detail1.setValue("");
				sie.detail2.setValue("");
				sie.detail3.setValue(t.getClass().getName());
			}
			error.addPair(new NameValuePairNode(new StringNode(RestServiceUtilities.JSON_RPC_ERROR_ID),
					EGLToJSONConverter.convertToJson(program, sie)));
		} catch (Throwable e) {
			error.addPair(new NameValuePairNode(new StringNode(RestServiceUtilities.JSON_RPC_ERROR_ID),
					new IntegerNode(-1)));
		}
		answer.addPair(new NameValuePairNode(new StringNode(RestServiceUtilities.JSON_RPC_ERROR_ID), error));
		return answer.toJson();
	}
}
