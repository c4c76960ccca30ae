package example.ui;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.services.RestServiceDelegate;
import com.ibm.javart.services.ServiceBinder;
import com.ibm.javart.services.ServiceCore;
import com.ibm.javart.util.ServiceUtilities;

import java.io.IOException;

import javax.naming.NamingException;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Provides the rich-UI gateway service (com.ibm.javart.ui.gateway.UIGatewayService_Impl) to its
 * clients as a JSON-RPC service (the protocol of RestServiceDelegate): each POST runs on a new
 * instance of the service, whose run unit holds the HTTP request while it runs, so that the
 * service finds the client's HTTP session (and in it the UI programs it runs for the client).
 */
public class UIGatewayServlet extends HttpServlet
{
    private static final long serialVersionUID = 70L;

    public static final String SERVICE = "com.ibm.javart.ui.gateway.UIGatewayService";

    protected void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        // The whole body is read as UTF-8 text before any service exists.
        String body = new String(request.getInputStream().readAllBytes(), "UTF-8");
        String answer;
        try
        {
            // Each POST gets a new instance, so no run unit is shared between requests.
            ServiceCore service = ServiceBinder.instantiateServiceCoreImpl(SERVICE, null);
            RunUnit ru = ((Program) service)._runUnit();
            // The request is held only while invoke runs. The finally block removes it even when
            // invoke throws.
            ServiceUtilities.storeContext(ru, request);
            try
            {
                answer = RestServiceDelegate.invoke(service, request.getMethod(), body);
            }
            finally
            {
                ServiceUtilities.removeContext(ru);
            }
        }
        catch (JavartException e)
        {
            // A runtime failure becomes a JSON error answer, while a naming failure leaves as a
            // ServletException.
            answer = RestServiceDelegate.error(null, e);
        }
        catch (NamingException e)
        {
            throw new ServletException(e);
        }
        // The status follows the answer's text: an answer starting with {"error" gets 500, any
        // other gets 200.
        response.setStatus(answer.startsWith("{\"error\"") ? HttpServletResponse.SC_INTERNAL_SERVER_ERROR
            : HttpServletResponse.SC_OK);
        response.setContentType("application/json; charset=UTF-8");
        response.getOutputStream().write(answer.getBytes("UTF-8"));
    }
}
