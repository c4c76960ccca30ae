package com.ibm.javart.sql;

import com.ibm.javart.resources.JndiResolver;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.Trace;

import java.util.Properties;

/**
 * Database connections are managed by the DatabaseManagerEJB,
 * which is installed as a resource into the RunUnit
 */
public class DatabaseManagerEJB extends DatabaseManagerJ2EE {
	
	/**
	 * create an instance
	 *
	 */
	public DatabaseManagerEJB(Properties props, JndiResolver jndiResolver) {
		super(props, jndiResolver);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.javart.sql.DatabaseManager#commit(com.ibm.javart.resources.RunUnit)
	 */
	public void commit(RunUnit ru)  {
		// pattern for method start trace
		Trace trace = ru.getTrace();
		// Nothing is committed here; only the trace entries are written. removeClosedConnections
		// is not called either, so closed connections stay in the map until exit.
		boolean traceOn = trace.traceIsOn(Trace.JDBC_TRACE);
		if (traceOn) {
			trace.put(" >>> DatabaseManagerEJB.commit()");
		}
		// EJB servers manage the transaction
		if (traceOn) {
			trace.put(" <-- DatabaseManagerEJB.commit()");
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.javart.sql.DatabaseManager#rollback(com.ibm.javart.resources.RunUnit)
	 */
	public void rollback(RunUnit ru)  {
		// pattern for method start trace
		Trace trace = ru.getTrace();
		// Nothing is rolled back and closed connections are not removed; only the trace entries
		// are written.
		boolean traceOn = trace.traceIsOn(Trace.JDBC_TRACE);
		if (traceOn) {
			trace.put(" >>> DatabaseManagerEJB.rollback()");
		}
		// EJB servers manage the transaction
		if (traceOn) {
			trace.put(" <-- DatabaseManagerEJB.rollback()");
		}
	}
}
