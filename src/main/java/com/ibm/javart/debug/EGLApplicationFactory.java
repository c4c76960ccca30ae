package com.ibm.javart.debug;

import com.ibm.javart.DebugUtilities;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import javax.faces.application.Application;
import javax.faces.application.ApplicationFactory;
import javax.faces.context.ExternalContext;

/**
 * Application factory that wraps the Application instance installed into JSF
 * with an EGL debug wrapper when running under the WebSphere or Tomcat debugger.
 */
public class EGLApplicationFactory extends ApplicationFactory
{

	private final ApplicationFactory backingAppFactory; // reference to real application factory installed by the JSF implementation

	/**
	 * Creates a factory without a backing factory.
	 */
	public EGLApplicationFactory()
	{
		super();
		backingAppFactory = null;
	}

	/**
	 * Create this factory instance wrapping a previously existing factory
	 */
	public EGLApplicationFactory(ApplicationFactory _mainAppFactory)
	{
		super();
		backingAppFactory = _mainAppFactory;
		// Routes through the overriding setApplication, so the wrapper decision and the handoff to
		// the backing factory apply to the initial application too.
		setApplication(_mainAppFactory.getApplication());
	}

	public Application getApplication()
	{
		// Fails with a NullPointerException when this factory was built with the no-argument
		// constructor.
		return backingAppFactory.getApplication();
	}

	private static Boolean is61or70 = null;
	private static Constructor constructorFor61;
	private static Method externalContextGetter;

	private static boolean is61or70()
	{
		// The probe runs once; the cached result holds for the life of the class, so a later
		// change in the class path is not seen.
		if (is61or70 == null)
		// first time in
		{
			try {
				// the WebSphere JSF config parser and the 6.1 wrapper must both be loadable
				Class configParserClass = Class.forName("com.ibm.ws.jsf.configuration.FacesConfigParser");
				Class egl61AppClass = Class.forName("com.ibm.javart.debug.EGLApplication61");
				constructorFor61 = egl61AppClass.getConstructor(new Class[] { Application.class });
				externalContextGetter = configParserClass.getDeclaredMethod("getExternalContextDuringInitialize");
				is61or70 = Boolean.TRUE;
			} catch (Exception e) {
				is61or70 = Boolean.FALSE;
			}
		}
		return is61or70.booleanValue();
	}
	
	/**
	 * Sets the instance of {@link Application} for the factory to retrieve.
	 * Overrides javax.faces.application.ApplicationFactory#setApplication(javax.faces.application.Application)
	 */
	public void setApplication(Application app)
	{
		boolean webSphereDebug = DebugUtilities.isWASDebug();

		if (webSphereDebug || DebugUtilities.isTomcatDebug())
		{
			// An application that is already wrapped is passed through unchanged, so it is never
			// wrapped twice.
			if (!(app instanceof EGLApplication))
			{
				if (webSphereDebug)
				{
					// On WebSphere 6.1/7.0 the 6.1 wrapper is used when the config parser exposes an
					// external context during initialization; otherwise the 7.0 wrapper is used.
					if (is61or70())
					{
						try{
							ExternalContext externalContext = null;
							if (externalContextGetter != null)
							{
								externalContext = (ExternalContext) externalContextGetter.invoke(null);
							}
							if (externalContext != null)
							{
								// Removed before the 6.1 wrapper is built, so the wrapped
								// application is not paired with the associate cached under the
								// old application.
								externalContext.getApplicationMap().remove("com.sun.faces.ApplicationAssociate");
								app = (Application) constructorFor61.newInstance(new Object[] { app });
							}
							else
							{			
								app = new EGLApplication70(app);
							}
						} catch (Exception ex){
							ex.printStackTrace();
						}
					} 
					else
					{
						app = new EGLApplication70(app);
					}
				} 
				else
				{
					// Only the exact string "true" selects the 7.0 wrapper; an unset property
					// gives the general wrapper.
					if("true".equals(System.getProperty("tomcat60.egl.debug.mode")))
					{
						app = new EGLApplication70(app);
					}
					else
					{
						app = new EGLApplicationImpl(app);
					}
				}
			}
		}

		// Called whether or not wrapping happened; with no backing factory this throws.
		backingAppFactory.setApplication(app);

	}

}
