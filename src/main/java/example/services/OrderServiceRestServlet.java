package example.services;

import java.io.IOException;

import javax.naming.NamingException;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.services.RestServiceDelegate;
import com.ibm.javart.services.ServiceBinder;
import com.ibm.javart.services.ServiceCore;
import com.ibm.javart.util.ServiceUtilities;

/**
 * Provides EGL services of the package example.services as JSON-RPC services (the protocol of
 * RestServiceDelegate, which RestProxy speaks): a POST to /rest/&lt;service name&gt; runs the
 * request on the service's _Impl in a run unit of its own, whose context holds the HTTP request
 * (ServiceUtilities.storeContext) while it runs; the answer is 200 with the result, or 500 with
 * the JSON-RPC error.
 */
public class OrderServiceRestServlet extends HttpServlet {
	private static final long serialVersionUID = 70L;

	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException,
			IOException {
		// "/OrderService" becomes "OrderService". Every slash is dropped, so "/a/b" becomes "ab".
		// With no path the class name is "example.services.", which fails to instantiate.
		String name = request.getPathInfo() == null ? "" : request.getPathInfo().replace("/", "");
		String body = new String(request.getInputStream().readAllBytes(), "UTF-8");
		String answer;
		try {
			// Uses OrderService_Impl's startup info whatever the service name.
			RunUnit ru = new RunUnit(OrderService_Impl._startupInfo());
			ServiceCore service = ServiceBinder.instantiateServiceCoreImpl("example.services." + name, ru);
			// the service reaches the request (and its session) through its run unit
			ServiceUtilities.storeContext(ru, request);
			try {
				answer = RestServiceDelegate.invoke(service, request.getMethod(), body);
			} finally {
				// Removes the context even when the invocation fails.
				ServiceUtilities.removeContext(ru);
			}
		} catch (NamingException e) {
			answer = RestServiceDelegate.error(null, e);
		} catch (JavartException e) {
			answer = RestServiceDelegate.error(null, e);
		}
		// Status rests only on whether the JSON answer begins with an "error" member. Exceptions
		// other than these two propagate to the container.
		boolean failed = answer.startsWith("{\"" + "error" + "\"");
		response.setStatus(failed ? HttpServletResponse.SC_INTERNAL_SERVER_ERROR : HttpServletResponse.SC_OK);
		response.setContentType("application/json; charset=UTF-8");
		byte[] bytes = answer.getBytes("UTF-8");
		// The length in bytes, not characters: "é" counts 2.
		response.setContentLength(bytes.length);
		response.getOutputStream().write(bytes);
	}
}
