package com.ibm.javart.services.axis2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

import org.apache.axis2.description.AxisService;
import org.apache.axis2.transport.http.AxisServlet;

/**
 * EGLJAXWSServlet takes the incoming HTTP request, and translates
 * the URL path into the fully qualified service name as seen by
 * the axis2 engine.  For example, assume a valid service has been
 * registered as com.ibm.security.MagicFunction.  Then assume the
 * client sends a request for http://localhost:port/dynamicproject_service/MagicFunction/,
 * where 'dynamicproject_service' is the name of the axis2 web
 * application, and 'MagicFunction' is the name of the service
 * which is being requested.  This servlet would take this request,
 * and change the URL to 
 * http://localhost:port/dynamicproject_service/com/ibm/security/MagicFunction/, 
 * (note here the request is mapping to the fully qualified name of the service).
 * This is passed to the axis2 engine, which uses this information to 
 * dispatch the request to the proper service. 
 */
public class EGLJAXWSServlet extends AxisServlet {

	private static final long serialVersionUID = 8991128338948379047L;

	private static final String DOT_SEPARATOR = ".";
	
    /**
     * doPost identifies the name of the service requested, and rewrites the URI
     * to be the fully qualified name of the requested service. 
     */
	@SuppressWarnings("unchecked")
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
				throws ServletException, IOException{

		HttpServletRequest eglRequest;
		String pathInfo = null;
		String translatedService = null;
		try{       
			axisConfiguration = configContext.getAxisConfiguration();
			//Lookup the service in the Axis repository and translate
			//it to its unique name.
			HashMap services =
				axisConfiguration.getServices();
			Iterator iterator = services.entrySet().iterator();
			pathInfo = request.getPathInfo();
			if (pathInfo != null && pathInfo.endsWith("/")){
				// Strips the leading slash and the trailing slash, so "/MagicFunction/" becomes
				// "MagicFunction". Without a trailing slash, only the leading character is
				// dropped.
				pathInfo = pathInfo.substring(1, pathInfo.length()-1);
			}
			else{
				pathInfo = pathInfo.substring(1, pathInfo.length());
			}
			// The leading dot makes the suffix match cover a whole final name segment.
			// ".MagicFunction" matches "com.ibm.security.MagicFunction" but not
			// "com.ibm.XMagicFunction". If no service matches, this dotted value is what gets
			// passed on.
			translatedService = DOT_SEPARATOR + pathInfo;

			// The first match in HashMap iteration order wins, and that order is unspecified. If
			// two services share the same last segment, which one is chosen is not fixed.
			while (iterator.hasNext()) {
				Map.Entry<String, AxisService> entry = (Map.Entry<String, AxisService>) iterator.next();
				AxisService axisService = entry.getValue();
				if (axisService.getName() != null && axisService.getName().endsWith(translatedService)){
					translatedService = axisService.getName();
					break;
				}
			}

		}
		catch(Throwable t){
			// Any failure during lookup becomes a ServletException, so the Axis engine is never
			// called with an untranslated request.
			throw new ServletException(t);
		}
		
		
		// Axis dispatches using the wrapper's path info, URI and URL, all of which carry the
		// translated service name.
		eglRequest = new EGJJAXWSServletRequest(request, pathInfo, translatedService);
		super.doPost(eglRequest, response);
		
	}//doPost
	
	/**
	 * This class manages the translation of the requested service.
	 */
	class EGJJAXWSServletRequest extends HttpServletRequestWrapper {
		
		private String translatedPathInfo;
		private String originalPathInfo;
		private HttpServletRequest eglRequest;
		public EGJJAXWSServletRequest(HttpServletRequest request, String originalPathInfo, String translatedPathInfo) {
			super(request);
			this.eglRequest = request;
			this.originalPathInfo = originalPathInfo;
			this.translatedPathInfo = translatedPathInfo;
		}
		
		public String getPathInfo(){
			return this.translatedPathInfo;
		}
		
		public StringBuffer getRequestURL(){
			// Everything from the last occurrence of the stripped path onward is replaced. For
			// example, ".../dynamicproject_service/MagicFunction/" becomes
			// ".../dynamicproject_service/" plus the translated name, and the trailing slash is
			// dropped.
			int index = eglRequest.getRequestURL().lastIndexOf(originalPathInfo);
			String urlBuffer = eglRequest.getRequestURL().toString().substring(0, index);
			urlBuffer += translatedPathInfo;
			return new StringBuffer(urlBuffer);		
		}//getRequestURL
		
		public String getRequestURI(){
			// This uses the same last-occurrence replacement as getRequestURL, applied to the URI.
			int index = eglRequest.getRequestURI().lastIndexOf(originalPathInfo);
			String uriBuffer = eglRequest.getRequestURI().toString().substring(0, index);
			uriBuffer += translatedPathInfo;
			return uriBuffer;		
		}

	

	}

}
