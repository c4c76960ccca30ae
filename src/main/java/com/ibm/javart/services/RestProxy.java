/*
 * Connects EGL programs to remote services over HTTP, acting as a service reference bound by name.
 * One path sends a JSON-RPC style POST: the method name, binding name and request parameters go
 * into one reused dictionary that is serialized as the body, and the reply's result member is
 * written back into the response parameters. The other path builds a URL from a base endpoint and
 * a template, picks the body and Content-Type from a numeric request format, and decodes the reply
 * by a numeric response format. Both use the header map, endpoint and credentials set beforehand,
 * record the last request and reply for later inspection, and clear any timeout header when they
 * finish.
 */
package com.ibm.javart.services;

import com.ibm.javart.Container;
import com.ibm.javart.Dictionary;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.Storage;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.Value;
import com.ibm.javart.arrays.ContainerArray;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.calls.MethodParameter;
import com.ibm.javart.json.ArrayNode;
import com.ibm.javart.json.JsonParser;
import com.ibm.javart.json.JsonUtilities;
import com.ibm.javart.json.NullNode;
import com.ibm.javart.json.ObjectNode;
import com.ibm.javart.json.ParseException;
import com.ibm.javart.json.ValueNode;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.ConvertToString;
import com.ibm.javart.ref.AnyRef;
import com.ibm.javart.ref.ContainerArrayRef;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.Trace;
import com.ibm.javart.util.ServiceUtilities;
import com.ibm.javart.xml.EGLToXMLConverter;
import com.ibm.javart.xml.XMLtoEGLConverter;

import egl.core.ServiceBindingException_Ex;
import egl.core.ServiceInvocationException;
import egl.core.ServiceInvocationException_Ex;
import egl.core.ServiceKind;
import egl.core.ServiceLib_Lib;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Each instance holds state that persists between calls: headers, endpoint, credentials, the
 * cached JSON-RPC dictionary and the record of the most recent request and reply.
 */
public class RestProxy extends EglHttpConnection implements WebServiceReference2 {

	private static final long serialVersionUID = 75L;

	private String bindingName;

	/**
	 * Run-time program handed to every conversion and assignment helper, and returned to the
	 * parent connection class through program().
	 */
	private Program program;
	private String baseUrl;
	private String password;
	private String userId;
	/**
	 * Last HTTP exchange; init replaces both with empty objects before each call, and each
	 * ezeInvoke overwrites them once the request is built and the reply arrives.
	 */
	private HttpResponse currentResponse;
	private HttpRequest currentRequest;
	/**
	 * Lazily built EGL views of the last exchange, cleared by init so they are rebuilt from the
	 * new request and reply on first access after each call.
	 */
	private egl.core.HttpResponse eglResponse;
	private egl.core.HttpRequest eglRequest;
	/**
	 * Headers sent on every call; they survive between calls and are also handed to the
	 * authentication helper in init, so entries written into this map stay visible to later calls
	 * and to getRequestHeaders.
	 */
	private Map requestHeaders;
	/**
	 * Built on the first JSON-RPC call and reused, with only its method and parameter entries
	 * rewritten per call.
	 */
	private Dictionary eglServiceParams;

	/**
	 * The header map starts empty and baseUrl stays null until setEndpoint supplies a non-empty
	 * value.
	 */
	RestProxy(Program program, String bindingName) {
		this.program = program;
		this.bindingName = bindingName;
		this.requestHeaders = new HashMap();
	}

	@Override
	protected Program program() {
		return program;
	}

	public String getEndpoint() throws JavartException {
		return baseUrl;
	}

	/**
	 * Always null; this proxy supplies no parameter metadata for an operation.
	 */
	public MethodParameter[] parameters(String operationName)
			throws JavartException {
		return null;
	}

	/**
	 * Null or empty input is ignored, so an endpoint once set cannot be cleared here; setPassword
	 * and setUserID follow the same rule.
	 */
	public void setEndpoint(String url) throws JavartException {

		if (url != null && url.length() > 0) {
			this.baseUrl = url;
		}

	}

	public void setPassword(String password) throws JavartException {

		if (password != null && password.length() > 0) {
			this.password = password;
		}

	}

	public void setUserID(String userId) throws JavartException {

		if (userId != null && userId.length() > 0) {
			this.userId = userId;
		}

	}

	/**
	 * Replaces the whole header map rather than merging, so Content-Type or timeout entries added
	 * earlier are dropped. Keys and values come back as parallel arrays matched by index, and each
	 * value is converted to its string form. Example: a dictionary holding only Accept leaves a
	 * map holding only Accept.
	 */
	public void setRequestHeaders(Dictionary headers) throws JavartException {

		requestHeaders = new HashMap();
		String[] keys = headers.getKeyArray();
		AnyRef[] values = headers.getValueArray();
		for (int idx = 0; idx < keys.length; idx++) {

			requestHeaders.put(keys[idx],
					ConvertToString.run(program, values[idx].value()));

		}

	}

	/**
	 * Builds a fresh dictionary on each call, copying every header value into a new string item;
	 * changes to the returned dictionary only reach the sent headers when passed back through
	 * setRequestHeaders.
	 */
	public Dictionary getRequestHeaders() throws JavartException {

		Dictionary dict = new Dictionary("requestHeaders", false, 1);
		Iterator itr = requestHeaders.entrySet().iterator();
		while (itr.hasNext()) {

			Map.Entry entry = (Map.Entry) itr.next();
			dict.insert((String) entry.getKey(), new AnyRef(
					(String) entry.getKey(), Assign.run(program,
							new StringItem((String) entry.getKey(), -2, "S;"),
							entry.getValue())));

		}
		return dict;
	}

	/**
	 * Resets per-call state before every invocation: fresh empty request and reply records and
	 * cleared EGL views. The header map itself is left in place, so a timeout header set
	 * beforehand stays for the call.
	 */
	private void init() throws JavartException {

		currentResponse = new HttpResponse();
		currentRequest = new HttpRequest();
		eglRequest = null;
		eglResponse = null;
		RestServiceUtilities.setAuthenticationFromHttpAuthentication(userId,
				password, requestHeaders);

	}

	/**
	 * JSON-RPC style call: always a POST to baseUrl with a JSON body. Only parameters of kinds 1
	 * and 3 are sent; those of kinds 0, 2 and 3 are filled from the reply's result, and the
	 * trailing return parameter, if any, is returned.
	 */
	public Object ezeInvoke(String operationName, String functionName,
			Object[] parameters) throws JavartException {

		Trace tracer = program._runUnit().getTrace();
		if (tracer.traceIsOn(Trace.GENERAL_TRACE)) {
			tracer.put(new StringBuilder("    ezeInvokeEglService(").append(
					operationName).append(')').toString());
		}
		try {
			init();
			String contentType = "application/json";
			contentType = new StringBuilder(String.valueOf(contentType))
			.append("; charset=UTF-8")
			.toString();
			// Written into the shared map rather than a copy, so this Content-Type,
			// "application/json; charset=UTF-8", replaces any earlier one and stays after the
			// call.
			requestHeaders.put("Content-Type",
					contentType);

			String body = "";
			// The method name and parameters are merged into the cached dictionary, giving a
			// single JSON object as the body.
			body = eglToJson(operationName,
					getRequestParameters((MethodParameter[]) parameters));
			RestServiceInvoker rest = new RestServiceInvoker(program);
			HttpResponse response = null;
			try {

				HttpRequest request = HttpRestRequest.create(baseUrl,
						"POST", requestHeaders, new HashMap(), body);
				currentRequest = request;
				RestServiceUtilities.validateUrl(program, request);
				response = rest.invokeRestService(request,
						openConnection(request));
				this.currentResponse = response;
				// A reply status outside 200 to 299 is turned into an exception below; a failure
				// already carried as the reply's body object is rethrown as it is.
				if (response != null
						&& response.getStatus() < 200
						|| response.getStatus() >= 300) {
					if (response.getBodyObject() instanceof JavartException) {

						throw (JavartException) response.getBodyObject();

					}
					try {
						// The error body is searched for the error member and then for the same
						// member nested inside it; only when both levels are JSON objects is a
						// service invocation record built from the inner one.
						ObjectNode json = JsonParser.parse(response.getBody(
								program));
						ValueNode error = JsonUtilities.getValueNode(json,
								RestServiceUtilities.JSON_RPC_ERROR_ID,
								new NullNode());
						if (error instanceof ObjectNode) {

							error = JsonUtilities.getValueNode(
									(ObjectNode) error,
									RestServiceUtilities.JSON_RPC_ERROR_ID,
									new NullNode());
							if (error instanceof ObjectNode) {
								ServiceInvocationException ex = new ServiceInvocationException(
										"", null, program);
								boolean isSie = true;
								// Each field of a new ServiceInvocationException record is looked
								// up by its own name in the inner error object. If any field is
								// missing the loop stops and the error falls back to a plain
								// JavartException carrying whatever messageID and message were
								// assigned so far; a failure assigning one field is ignored and
								// the loop goes on.
								for (int idx = 0; idx < ex.size(); idx++) {
									Storage field = ex.content(idx);
									try {

										ValueNode value = JsonUtilities
												.getValueNode(
														(ObjectNode) error,
														field.name(), null);
										if (value == null) {

											isSie = false;
											break;

										}

										Assign.run(program, field, value.toJava());
									} catch (Exception e) {
									}

								}
								if (isSie) {
									throw new ServiceInvocationException_Ex(ex);
								} else {
									throw new JavartException(
											ex.messageID.getValue(),
											ex.message.getValue());
								}
							}

						}
						// Reached when the error body has no nested error object; the raw body
						// becomes the cause and the status code the detail.
						throw RestServiceUtilities
								.buildServiceInvocationException(
										program,
										"EGL1549E",
										new String[] { bindingName,
												operationName,
												"POST" },
										new Exception(response
												.getBody(program)),
										String.valueOf(response.getStatus()),
										ServiceKind.REST);

					} catch (ParseException pe) {
						// A body that is not valid JSON gives EGL1550E with the body text as an
						// insert.
						throw RestServiceUtilities
								.buildServiceInvocationException(
										program,
										"EGL1550E",
										new String[] { bindingName,
												response.getBody(program) },
										pe, ServiceKind.REST);
					}
				}
			} catch (ServiceInvocationException_Ex sie) {
				// Fills detail1 only when the thrower left it empty: the HTTP status when the
				// reply was outside 2xx, otherwise "-1". Example: status 500 with an empty detail1
				// becomes "500".
				if (((ServiceInvocationException) sie.getRecord()).detail1
						.getValue().length() == 0) {
					String detail1 = "-1";
					if (response != null
							&& (response.getStatus() < 200 || response
							.getStatus() >= 300)) {
						detail1 = String.valueOf(response.getStatus());
					}

					((ServiceInvocationException) sie.getRecord()).detail1
					.setValue(detail1);
				}
				throw sie;

			} catch (ServiceBindingException_Ex sbe) {
				throw sbe;
			} catch (Exception e) {
				// Any other failure, including connection errors before a reply exists, is wrapped
				// as EGL1549E with HTTP_STATUS_FAILED as the status when there is no reply.
				throw RestServiceUtilities.buildServiceInvocationException(
						program, "EGL1549E",

						new String[] { bindingName, operationName, "POST" },
						e, String.valueOf(response != null ? response.getStatus()
								: RestServiceUtilities.HTTP_STATUS_FAILED),
						ServiceKind.REST);
			}

			if (tracer.traceIsOn(Trace.GENERAL_TRACE)) {
				tracer.put(new StringBuilder(" Response Status:").append(
						String.valueOf(response.getStatus()))
						.append(" status msg:")
						.append(response.getStatusMessage()).append(" header:")
						.append(RestServiceUtilities
								.convert(response.getHeaders()))
								.append(" body:")
								.append(response.getBody(program)).toString());
			}
			// This local shadows the currentResponse field; the field was set to the reply above, so
			// getCurrentResponse shows this JSON-RPC reply too.
			String currentResponse = response.getBody(program);

			// The reply body must parse as a JSON object; its result member fills the response
			// parameters.
			jsonToEgl4EglService(
					getResponseParameters((MethodParameter[]) parameters),
					currentResponse);
			return getReturnParameter(parameters);
		} finally {
			// Removes any EGL_TIMEOUT header, also when the call throws, so a timeout set before
			// this call does not carry into the next.
			setTimeout(-1);
		}
	}

	/**
	 * Resource-style call. requestFormat and responseFormat pick 0 plain string, 1 XML, 2 JSON or
	 * 3 form data; uriTemplate mixes literal strings with parameter indexes, and resourceParamIdx
	 * names the parameter sent as the body, or -1 for none.
	 */
	public Object ezeInvoke(String operationName, String httpMethod,
			int requestFormat, int responseFormat, int timeout,
			int resourceParamIdx, Object[] uriTemplate,
			Object[] parameters) throws JavartException {
		Trace tracer = program._runUnit().getTrace();

		try {
			// Set before init and before the headers are copied, so the copy carries the timeout;
			// the finally block removes it again.
			setTimeout(timeout);
			init();

			// Works on a copy so the Content-Type chosen here is not stored in the shared map; a
			// Content-Type the caller already set is kept.
			Map headers = new HashMap(requestHeaders);
			if (!headers.containsKey("Content-Type")) {
				// Unknown format codes keep text/html. Example: requestFormat 3 gives
				// "application/x-www-form-urlencoded; charset=UTF-8".
				String contentType = "text/html";

				switch (requestFormat) {
				case 1:
					contentType = "application/xml";
					break;
				case 2:
					contentType = "application/json";
					break;
				case 3:
					contentType = "application/x-www-form-urlencoded";
					break;
				}
				contentType = new StringBuilder(String.valueOf(contentType))
				.append("; charset=UTF-8").toString();
				headers.put("Content-Type", contentType);
			}

			String url = ""; //$NON-NLS-1$

			if (baseUrl != null && baseUrl.length() > 0) {
				url = new StringBuilder(String.valueOf(baseUrl)).append(url)
				.toString();
			}

			if (uriTemplate != null) {
				for (int idx = 0; idx < uriTemplate.length; idx++) {
					if (uriTemplate[idx] instanceof String) {
						url = new StringBuilder(String.valueOf(url))
						.append(uriTemplate[idx]).toString();
					} else if (uriTemplate[idx] instanceof Integer
							&& ((Integer) uriTemplate[idx]).intValue() > -1) {
						if (url.length() == 0) {
							url = ConvertToString
									.run(program,
											((MethodParameter) parameters[((Integer) uriTemplate[idx])
											                               .intValue()])
											                               .parameter());
						} else {
							url = new StringBuilder(String.valueOf(url)).append(
									ServiceLib_Lib.encodeURL(program,
											ConvertToString.run(
											program,
											((MethodParameter) parameters[((Integer) uriTemplate[idx])
											                               .intValue()])
											                               .parameter())))
											                               .toString();
						}

					}
				}
			}

			if (tracer.traceIsOn(Trace.GENERAL_TRACE)) {
				tracer.put(new StringBuilder("    ezeInvokeEglService(")
				.append(operationName).append(" httpMethod:")
				.append(httpMethod).append(" requestFormat")
				.append(String.valueOf(requestFormat))
				.append(" resourceParamIdx")
				.append(String.valueOf(resourceParamIdx))
				.append(" timeout:")
				.append(String.valueOf(timeout))
				.append(" timeout:")
				.append(String.valueOf(timeout))
				.append(" url:").append(url).append(')').toString());
			}

			String body = ""; //$NON-NLS-1$

			// A body is built only when a resource parameter is named and the method is neither
			// GET nor DELETE; unknown format codes leave it empty.
			if (resourceParamIdx != -1
					&& !"GET".equals(httpMethod)
					&& !"DELETE".equals(httpMethod)) {
				switch (requestFormat) {
				case 0:
					body = ConvertToString.run(program,
							((MethodParameter) parameters[resourceParamIdx])
							.parameter());
					break;
				case 1:
					body = EGLToXMLConverter
							.convertToXML(program,
									((MethodParameter) parameters[resourceParamIdx])
									.parameter(), false);
					break;
				case 2:
					body = EGLToJSONConverter
							.convertToJson(
									program,
									((MethodParameter) parameters[resourceParamIdx])
									.parameter()).toJson();
					break;
				case 3:
					body = eglToFormData((Storage) ((MethodParameter) parameters[resourceParamIdx])
							.parameter());
					break;
				}
			}
			RestServiceInvoker rest = new RestServiceInvoker(program);
			HttpResponse response = null;
			try {
				HttpRequest request = HttpRestRequest.create(url,
						httpMethod, headers, new HashMap(),
						body);
				currentRequest = request;
				RestServiceUtilities.validateUrl(program, request);
				response = rest.invokeRestService(request,
						openConnection(request));
				this.currentResponse = response;
				// A failure carried as the reply's body object is rethrown here, before the status
				// is checked.
				check4Exception(response);
			} catch (ServiceInvocationException_Ex sie) {
				throw sie;
			} catch (ServiceBindingException_Ex sbe) {
				throw sbe;
			} catch (Exception e) {
				throw RestServiceUtilities.buildServiceInvocationException(
						program, "EGL1549E",
						new String[] { bindingName, operationName,
								httpMethod },
								e,
								String.valueOf(response != null ? response.getStatus()
										: RestServiceUtilities.HTTP_STATUS_FAILED),
										ServiceKind.REST);
			}

			if (tracer.traceIsOn(Trace.GENERAL_TRACE)) {
				if (response != null) {
					tracer.put(new StringBuilder(" Response Status:").append(
							String.valueOf(response.getStatus()))
							.append(" status msg:")
							.append(response.getStatusMessage())
							.append(" header:")
							.append(RestServiceUtilities.convert(response
									.getHeaders())).append(" body:")
									.append(response.getBody(program))
									.toString());
				} else {
					tracer.put(" Response is null");
				}
			}
			// Any status outside 200 to 299 fails with EGL1549E, the body text as cause and the
			// status as detail.
			if (response.getStatus() < 200 || response.getStatus() >= 300) {
				throw RestServiceUtilities.buildServiceInvocationException(
						program, "EGL1549E",
						new String[] { bindingName, operationName,
								httpMethod },
								new Exception(response.getBody(program)),
								String.valueOf(response.getStatus()),
								ServiceKind.REST);
			}

			// parse the response if there is a return.
			JavartSerializable returnParam = null;
			if (response != null) {
				String currentResponse = response.getBody(program);

				returnParam = getReturnParameter(parameters);
				// Nothing is decoded unless the last parameter is a return value, even when other
				// response parameters exist.
				if (returnParam != null) {
					switch (responseFormat) {
					// Format 0 assigns the raw body text straight to the return parameter; the
					// other formats fill the response parameter list, which includes the return
					// parameter.
					case 0:

						Assign.run(program, returnParam, currentResponse);

						break;
					case 1:
						xmlToEgl(
								getResponseParameters((MethodParameter[]) parameters),
								currentResponse);
						break;
					case 2:
						jsonToEgl(
								getResponseParameters((MethodParameter[]) parameters),
								currentResponse);
						break;
					case 3:
						formDataToEgl(
								getResponseParameters((MethodParameter[]) parameters),
								decodeFormData(currentResponse));
						break;
					}
				}
			}
			return returnParam;
		} finally {
			setTimeout(-1);
		}
	}

	/**
	 * A carried service invocation exception is rethrown as its record's exception and any other
	 * JavartException unchanged; other body objects pass through.
	 */
	private void check4Exception(HttpResponse response) throws JavartException {
		if (response != null) {
			if (response.getBodyObject() instanceof ServiceInvocationException_Ex) {

				throw ((ServiceInvocationException_Ex) response
						.getBodyObject()).getRecord().exception();

			} else if (response.getBodyObject() instanceof JavartException) {

				throw (JavartException) response.getBodyObject();

			}
		}

	}

	/**
	 * A value of 0 or more stores EGL_TIMEOUT in the shared header map as seconds text; -1 or
	 * lower removes it. Example: 30 gives the header value "30".
	 */
	public void setTimeout(int timeoutInSeconds) {

		if (timeoutInSeconds > -1) {
			requestHeaders.put("EGL_TIMEOUT", String
					.valueOf(timeoutInSeconds));
		} else {
			requestHeaders.remove("EGL_TIMEOUT");
		}

	}

	private String eglToXml(List params) throws JavartException {

		String xmlString = "{}";

		if (params.size() == 1) {
			xmlString = EGLToXMLConverter.convertToXML(program, params.get(0),
					false);
		} else if (params.size() > 1) {
			// More than one parameter we need to create a map with the names.
			Dictionary container = new Dictionary("", false, 1);
			Iterator itr = params.iterator();
			while (itr.hasNext()) {
				Storage param = (Storage) itr.next();
				container.insert(param.name(), new AnyRef(param.name(), param));
			}
			xmlString = EGLToXMLConverter.convertToXML(program, container, false);

		}

		return xmlString;
	}

	private void xmlToEgl(List params, String response) throws JavartException {

		if (params.size() == 1) {
			XMLtoEGLConverter.convertToEgl(program, params.get(0), response);
		}

	}

	private String eglToJson(String method, List params)
			throws JavartException {

		// Fills the cached dictionary: method set to the operation name, parameter array resized
		// to the parameter count, each slot referencing the caller's storage so current values are
		// serialized. The dictionary is then wrapped as a one-item list so the body is one object,
		// not an array.
		Dictionary eglServiceParams = getEglParams();
		((AnyRef) eglServiceParams
				.get(RestServiceDelegate.JSON_RPC_METHOD_ID)).update(Assign
						.run(program, new StringItem(
								RestServiceDelegate.JSON_RPC_METHOD_ID, -2, "S;"),
								method));
		ReferenceArray array = (ReferenceArray) ((AnyRef) eglServiceParams
				.get(RestServiceDelegate.JSON_RPC_PARAMETER_ID)).value();
		array.resize(program, params.size());
		for (int idx = 0; idx < params.size(); idx++) {
			Storage param = (Storage) params.get(idx);
			array.set(idx, new AnyRef(param.name(), // initial
					param)); // storage
		}
		params = new ArrayList();
		params.add(eglServiceParams);
		return eglToJson(params);

	}

	/**
	 * Created on first use only; the binding name entry is fixed then, while method and parameter
	 * entries are overwritten by each call.
	 */
	private Dictionary getEglParams() throws JavartException {
		if (eglServiceParams == null) {
			eglServiceParams = new Dictionary("", false, 1);
			eglServiceParams
					.insert(
							RestServiceDelegate.JSON_RPC_BINDINGNAME_ID,
							new AnyRef(
									RestServiceDelegate.JSON_RPC_BINDINGNAME_ID,
									Assign
									.run(
											program,
											new StringItem(
													RestServiceDelegate.JSON_RPC_BINDINGNAME_ID,
													-2, "S;"),
													bindingName)));
			eglServiceParams.insert(RestServiceDelegate.JSON_RPC_METHOD_ID,
					new AnyRef(RestServiceDelegate.JSON_RPC_METHOD_ID));
			// Elements created on resize are empty AnyRef values, replaced by references to the
			// real parameters in eglToJson.
			ReferenceArray array = new ReferenceArray(
					RestServiceDelegate.JSON_RPC_PARAMETER_ID, program, 0, 0,
					Integer.MAX_VALUE, "") {
				@Override
				public Reference makeNewElement(Program program)
				throws JavartException {
					return new AnyRef("");
				}
			};
			eglServiceParams.insert(RestServiceDelegate.JSON_RPC_PARAMETER_ID,
					new AnyRef(RestServiceDelegate.JSON_RPC_PARAMETER_ID, array));

		}

		return eglServiceParams;
	}

	private String eglToJson(List params) throws JavartException {

		// An empty list gives "{}", one item its own JSON, several a JSON array in list order.
		// Example: two records give "[{...},{...}]".
		String jsonString = "{}";

		if (params.size() == 1) {
			jsonString = EGLToJSONConverter
			.convertToJson(program, params.get(0)).toJson();
		} else if (params.size() > 1) {
			ArrayNode arrayNode = new ArrayNode();
			Iterator itr = params.iterator();

			while (itr.hasNext()) {
				arrayNode.addValue(EGLToJSONConverter.convertToJson(program,
						itr.next()));

			}
			jsonString = arrayNode.toJson();
		}

		return jsonString;
	}

	// used by jsonrpc calls
	private void jsonToEgl4EglService(List params, String responseStr)
	throws JavartException {
		// A missing result member reads as a null node. Several response parameters take array
		// elements by position; a single one takes the whole result; with none, or several but a
		// non-array result, nothing is assigned. Example: result [1,"x"] with two response
		// parameters assigns 1 to the first and "x" to the second.
		try {
			ObjectNode json = JsonParser.parse(responseStr);
			ValueNode result = JsonUtilities.getValueNode(json,
					RestServiceDelegate.JSON_RPC_RESULT_ID, new NullNode());
			if (params.size() > 1 && result instanceof ArrayNode) {
				List values = ((ArrayNode) result).getValues();

				for (int idx = 0; idx < params.size(); idx++) {
					JSONToEGLConverter.convertToEgl(program, params.get(idx),
							(ValueNode) values.get(idx));
				}

			} else if (params.size() == 1) {
				JSONToEGLConverter.convertToEgl(program, params.get(0), result);
			}
		} catch (ParseException pe) {
			throw RestServiceUtilities.buildServiceInvocationException(program,
					"EGL1550E",
					new String[] { bindingName, responseStr }, pe,
					ServiceKind.REST);
		}

	}

	private void jsonToEgl(List params, String responseStr)
	throws JavartException {
		try {
			// The whole reply object goes into the single response parameter; lists of any other
			// size are left unchanged, yet the body is still parsed and a parse error still raises
			// EGL1550E.
			ObjectNode json = JsonParser.parse(responseStr);
			if (params.size() == 1) {
				JSONToEGLConverter.convertToEgl(program, params.get(0), json);
			}
		} catch (ParseException pe) {
			throw RestServiceUtilities.buildServiceInvocationException(program,
					"EGL1550E",
					new String[] { bindingName, responseStr }, pe,
					ServiceKind.REST);
		}

	}

	/**
	 * Parameters of kinds 1 and 3 go into the request, in parameter order.
	 */
	private List getRequestParameters(MethodParameter[] parameters) {

		List params = new ArrayList();
		for (int idx = 0; idx < parameters.length; idx++) {

			switch (parameters[idx].parameterKind()) {
			case 1:
			case 3:
				params.add(parameters[idx].parameter());
				break;
			}
		}

		return params;
	}

	boolean hasExtraOutParameter(JavartSerializable parm) {
		return ServiceUtilities.hasExtraOutParameter(parm);
	}

	/**
	 * Kinds 0, 2 and 3 receive reply data. For kind 2, when the helper reports an extra out
	 * parameter, the index moves to the following parameter, which is added instead as case 2
	 * falls through into the shared add, and is not visited again. Example: [A kind 2 with extra,
	 * B, C kind 0] gives [B, C].
	 */
	private List getResponseParameters(MethodParameter[] parameters) {

		List retVal = new ArrayList();
		for (int idx = 0; idx < parameters.length; idx++) {

			switch (parameters[idx].parameterKind()) {
			case 2:
				if (hasExtraOutParameter(parameters[idx].parameter())) {
					idx++;
				}
			case 0:
			case 3:
				retVal.add(parameters[idx].parameter());
				break;
			}
		}

		return retVal;
	}

	private boolean isConvertable(Object param) throws JavartException {
		if ((param instanceof Container) || (param instanceof ContainerArray)
				|| (param instanceof ContainerArrayRef)) {
			return true;
		} else if (param instanceof Reference) {
			Object obj;
			if ((obj = ((Reference) param).valueObject()) == null) {
				((Reference) param).createNewValue(program);
				obj = ((Reference) param).valueObject();
				AssignService.run(program, (Reference) param, null);
			}
			return isConvertable(obj);
		} else if (param instanceof ReferenceArray) {
			if (((ReferenceArray) param).size() == 0) {
				return isConvertable(((ReferenceArray) param)
						.makeNewElement(program));
			} else {
				return isConvertable(((ReferenceArray) param).get(0));
			}
		}

		return false;

	}

	/**
	 * The last parameter is the return value only when its kind is 0; otherwise null.
	 */
	private JavartSerializable getReturnParameter(Object[] parameters) {
		JavartSerializable ret = null;
		if (parameters.length > 0
				&& ((MethodParameter) parameters[parameters.length - 1])
				.parameterKind() == 0) {
			ret = ((MethodParameter) parameters[parameters.length - 1])
			.parameter();
		}

		return ret;
	}

	/**
	 * Flattens the parameter into name and value pairs, then URL-encodes them; an encoding failure
	 * becomes EGL1550E.
	 */
	private String eglToFormData(Storage param) throws JavartException {

		try {
			Map parameters = new HashMap();
			addField(null, param, parameters);
			return RestServiceUtilities.urlEncode(parameters, false);
		} catch (UnsupportedEncodingException usee) {
			throw RestServiceUtilities.buildServiceInvocationException(program,
					"EGL1550E",
					new String[] { bindingName, "eglToFormData" }, usee,
					ServiceKind.REST);

		}

	}

	private void addFields(Container container, Map parameters)
	throws JavartException {

		for (Iterator<Storage> itr = container.contents(); itr.hasNext();) {
			addField(container, itr.next(), parameters);
		}

	}

	/**
	 * Leaf values are stored as text under a name built from the enclosing container and the
	 * field; a null reference stores a null value; a non-null reference is unwrapped under the
	 * same container; a nested container becomes the naming parent for its fields; dictionary
	 * entries are named with no container. Other storage adds nothing.
	 */
	private void addField(Container container, Storage param, Map parameters)
	throws JavartException {
		if (param instanceof Value) {
			parameters.put(ServiceUtilities.getFormDataName(container, param),
					ConvertToString.run(program, param));
		} else if (param instanceof AnyRef
				&& ((AnyRef) param).value() == null) {
			parameters.put(ServiceUtilities.getFormDataName(container, param),
					null);
		} else if (param instanceof AnyRef) {
			addField(container, (Storage) ((AnyRef) param).value(), parameters);

		} else if (param instanceof Container) {
			addFields((Container) param, parameters);
		} else if (param instanceof Dictionary) {
			AnyRef[] values = ((Dictionary) param).getValueArray();
			for (int idx = 0; idx < values.length; idx++) {

				addField(null, values[idx], parameters);

			}

			return;

		}
	}

	private void formDataToEgl(List params, Map values)
	throws JavartException {

		// Each parameter is matched by its own name; a name absent from the reply assigns null.
		for (Iterator itr = params.iterator(); itr.hasNext();) {
			Storage param = (Storage) itr.next();
			Object value = values.get(param.name());
			Assign.run(program, param, value);
		}

	}

	/**
	 * Splits on '&' and drops tokens without '='; each token is cut at its first '=' and both
	 * sides are URL-decoded, and a repeated name keeps its last value. Example: "a=1&b&c=2=3"
	 * gives a with "1" and c with "2=3".
	 */
	private Map decodeFormData(String responseStr) throws JavartException {

		Map values = new HashMap();
		StringTokenizer tokens = new StringTokenizer(responseStr, "&");
		while (tokens.hasMoreTokens()) {

			String pair = tokens.nextToken();
			int idx = pair.indexOf('=');
			if (idx != -1) {

				values.put(ServiceLib_Lib.decodeURL(program, pair.substring(0,
						idx)), ServiceLib_Lib.decodeURL(program, pair
								.substring(idx + 1)));

			}

		}

		return values;
	}

	/**
	 * Built once from the last reply and reused until init clears it. Header values are converted
	 * to text, the item being created with -1 instead of 0 when a value is null; a null key is
	 * passed through as null.
	 */
	public egl.core.HttpResponse getCurrentResponse() throws JavartException {
		if (eglResponse == null) {
			eglResponse = new egl.core.HttpResponse();
			eglResponse.setbody(currentResponse.getBody(program));
			eglResponse.setstatus(currentResponse.getStatus());
			eglResponse.setstatusMessage(currentResponse.getStatusMessage());

			Map header = this.currentResponse.getHeaders();

			for (Iterator itr = header.entrySet().iterator(); itr.hasNext();) {

				Map.Entry entry = (Map.Entry) itr.next();
				String value = entry.getValue() == null ? null : entry
						.getValue().toString();
				StringValue val = new StringItem("",
						value == null ? -1 : 0, "S;");
				Assign.run(program, val, value);
				eglResponse.headers.checkedValue(program).insert(
						entry.getKey() == null ? null : entry.getKey()
								.toString(), new AnyRef("", val));

			}
		}
		return eglResponse;
	}

	/**
	 * Built once from the last request the same way as getCurrentResponse; a body that cannot be
	 * encoded is skipped, leaving the body unset.
	 */
	public egl.core.HttpRequest getCurrentRequest() throws JavartException {
		if (eglRequest == null) {
			eglRequest = new egl.core.HttpRequest();
			try {
				eglRequest.setbody(currentRequest.getBody());
			} catch (UnsupportedEncodingException ex) {
			}
			eglRequest.setmethod(currentRequest.getMethod());
			eglRequest.seturi(currentRequest.getURI());
			Map header = this.currentRequest.getHeaders();
			for (Iterator itr = header.entrySet().iterator(); itr.hasNext();) {
				Map.Entry entry = (Map.Entry) itr.next();
				String value = entry.getValue() == null ? null : entry
						.getValue().toString();
				StringValue val = new StringItem("",
						value == null ? -1 : 0, "S;");
				Assign.run(program, val, value);
				eglRequest.headers.checkedValue(program).insert(
						entry.getKey() == null ? null : entry.getKey()
								.toString(), new AnyRef("", val));
			}
			this.currentRequest.getQueryParameters();
			for (Iterator itr = header.entrySet().iterator(); itr.hasNext();) {
				Map.Entry entry = (Map.Entry) itr.next();
				String value = entry.getValue() == null ? null : entry
						.getValue().toString();
				StringValue val = new StringItem("",
						value == null ? -1 : 0, "S;");
				Assign.run(program, val, value);
				eglRequest.headers.checkedValue(program).insert(
						entry.getKey() == null ? null : entry.getKey()
								.toString(), new AnyRef("", val));
			}

		}
		return eglRequest;
	}

}
