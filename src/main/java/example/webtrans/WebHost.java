package example.webtrans;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.scan.StandardJarScanner;

/**
 * Starts the example web app (the web transaction gateway and its pages, the rich-UI gateway
 * service and the JSF pages: the class path folder "webapp") in an embedded Tomcat on a port of
 * this machine.
 * <p>
 * Arguments: <code>[port [gateway properties]]</code>; the port defaults to 8080, the gateway
 * properties (a class path resource or a file) to /example/webtrans/gateway.properties. The gateway
 * is then at http://localhost:&lt;port&gt;/gateway.
 */
public class WebHost
{
    public static final String DEFAULT_PROPERTIES = "/example/webtrans/gateway.properties";

    public static void main(String[] args) throws Exception
    {
        // A port argument that is not a number ends the start with a NumberFormatException.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String properties = args.length > 1 ? args[1] : DEFAULT_PROPERTIES;
        Tomcat tomcat = start(port, properties);
        System.out.println("Gateway at http://localhost:" + port + "/gateway");
        // Blocks until the server is shut down.
        tomcat.getServer().await();
    }

    /**
     * Starts Tomcat on the port (0: a free one, see getConnector().getLocalPort()) with the web
     * app, giving it the gateway properties as the context parameter hptGatewayProperties.
     */
    public static Tomcat start(int port, String gatewayProperties) throws Exception
    {
        URL webapp = WebHost.class.getResource("/webapp");
        // addWebapp needs a folder, so a webapp found inside a jar is refused.
        if (webapp == null || !"file".equals(webapp.getProtocol()))
            throw new IllegalStateException("the folder webapp is not on the class path as a folder: " + webapp);
        // A new temporary base folder is made on each start, and nothing here deletes it.
        File base = Files.createTempDirectory("webhost").toFile();

        Tomcat tomcat = new Tomcat();
        tomcat.setBaseDir(base.getAbsolutePath());
        tomcat.setHostname("localhost");
        tomcat.setPort(port);
        // The connector binds to the loopback address only, so other machines cannot reach it.
        tomcat.getConnector().setProperty("address", "localhost");
        // the run units of the services keep their context in their naming context
        tomcat.enableNaming();
        Context context = tomcat.addWebapp("", new File(webapp.toURI()).getAbsolutePath());
        // the web app's classes are on the class path: no jar of it needs a scan
        ((StandardJarScanner) context.getJarScanner()).setScanClassPath(false);
        // The gateway reads this as hptGatewayProperties. The value may be a class path resource
        // or a file path.
        context.addParameter("hptGatewayProperties", gatewayProperties);
        tomcat.start();
        return tomcat;
    }
}
