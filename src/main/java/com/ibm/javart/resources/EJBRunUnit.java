package com.ibm.javart.resources;

import com.ibm.javart.JavartException;
import com.ibm.javart.sql.DatabaseManager;
import com.ibm.javart.sql.DatabaseManagerEJB;

import javax.ejb.SessionContext;

/**
 * The run unit of a session bean. Its settings are the environment entries of
 * the bean, its database connections come from the container's data sources,
 * and the container manages the transaction: a rollback marks the
 * transaction of the bean's session context for rollback.
 */
public class EJBRunUnit extends RunUnit {
	private static final long serialVersionUID = 70L;

	/**
	 * A transient field is null after deserialization. It stays null until setSessionContext is
	 * called again.
	 */
	private transient SessionContext sessionContext;

	/**
	 * @param ruName
	 *            the name of the run unit
	 * @param propertiesFile
	 *            the name of a properties file, or null; the settings are read
	 *            from the bean's environment
	 */
	public EJBRunUnit(String ruName, String propertiesFile) throws JavartException {
		super(new StartupInfo(ruName, propertiesFile, true));
	}

	/**
	 * Set the session context of the bean the run unit works for.
	 */
	public void setSessionContext(SessionContext context) {
		sessionContext = context;
	}

	/**
	 * Roll back the work of the resources and mark the container's transaction
	 * for rollback.
	 */
	public void rollback() throws JavartException {
		super.rollback();
		// The run unit's own rollback runs first. With no context set, the container's transaction
		// is not marked.
		if (sessionContext != null)
			sessionContext.setRollbackOnly();
	}

	protected DatabaseManager createDatabaseManager() {
		return new DatabaseManagerEJB(getProperties().getProperties(), getJndiResolver());
	}
}
