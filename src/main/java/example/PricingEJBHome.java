package example;

import com.ibm.javart.v6.cso.CSOSupportSession;

/**
 * The home interface of the session bean of {@link Pricing} (PricingEJB in the name server): the
 * JNDI name followed by Home, in the package of the home the name server gives, as
 * CSOPowerServerEJB looks it up. {@link V6BeanClient} deploys it.
 */
public interface PricingEJBHome {

	/**
	 * Each call gives a new bean instance; V6BeanClient.Home.create makes it.
	 */
	public CSOSupportSession create() throws Exception;
}
