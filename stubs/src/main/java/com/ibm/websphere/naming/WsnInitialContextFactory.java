// Stand-in for com.ibm.websphere.naming.WsnInitialContextFactory (the naming client of the
// application server): the initial context of the name server at the environment's provider URL
// ("iiop://host:port"). No such name server can be reached from here: each provider URL names a
// name space kept in memory for the life of the JVM (Tomcat's naming context does the work), where
// what a server deploys, such as the home of a session bean, is bound and looked up.
package com.ibm.websphere.naming;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;

import org.apache.naming.NamingContext;

public class WsnInitialContextFactory implements InitialContextFactory {

	/** The name spaces by provider URL. */
	private static final Map<String, NamingContext> nameSpaces = new HashMap<String, NamingContext>();

	public Context getInitialContext(Hashtable<?, ?> environment) {
		Object url = environment == null ? null : environment.get(Context.PROVIDER_URL);
		String providerURL = url == null ? "iiop:///" : url.toString().trim();
		synchronized (nameSpaces) {
			NamingContext nameSpace = nameSpaces.get(providerURL);
			if (nameSpace == null) {
				nameSpace = new NamingContext(new Hashtable<String, Object>(), providerURL);
				nameSpaces.put(providerURL, nameSpace);
			}
			return nameSpace;
		}
	}
}
