/*
 * Creates platform-specific call drivers on demand and caches one per driver ID, so repeated
 * getDriver calls for the same ID return the same instance. The close, commit and rollBack methods
 * apply the operation to every driver created so far, in ID order, and skip IDs never requested.
 */
package com.ibm.javart.v6.cso;

/**
 * Factory that creates the appropriate CallProcessor (CSOPowerServerDriver) for each target platform
 * 
 */
public class CSOPowerServerDriverFactory {
	/**
	 * Indexed by driver ID; a null slot means that driver has not been created yet.
	 */
	private CSOPowerServerDriver[] _drivers = new CSOPowerServerDriver[NUMBER_OF_DRIVERS];

	/**
	 * Each ID is also the index into _drivers, so NUMBER_OF_DRIVERS must stay one above the
	 * highest ID.
	 */
	public static final int DRIVER_CSO_EJB = 0;
	public static final int DRIVER_CSO_AS400 = 1;
	public static final int DRIVER_CSO_JAVADISTINCT = 2;
	public static final int DRIVER_CSO_TCPIP = 3;
	public static final int DRIVER_CSO_TCPJAVA = 4;
	public static final int DRIVER_CSO_CICSJ2C = 5;
	public static final int DRIVER_CSO_CICSECI = 6;
	public static final int DRIVER_CSO_DIRECT = 7;
	public static final int DRIVER_CSO_DISTINCT = 8;
	public static final int DRIVER_CSO_DEBUG = 9;
	public static final int DRIVER_CSO_IMSJ2C = 10;
	public static final int DRIVER_CSO_TCPIP_SERVICE = 11;
	public static final int DRIVER_CSO_IMSCONN = 12;
	public static final int NUMBER_OF_DRIVERS = 13;

	/**
	 * An exception from one driver ends the loop, so drivers at higher indexes are not reached;
	 * commit and rollBack behave the same way.
	 */
	public void close() throws CSOException {
		for (int i = 0; i < NUMBER_OF_DRIVERS; i++) {
			if (_drivers[i] != null) {
				_drivers[i].close();
			}
		}
	}

	public void commit() throws CSOException {
		for (int i = 0; i < NUMBER_OF_DRIVERS; i++) {
			if (_drivers[i] != null) {
				_drivers[i].commit();
			}
		}
	}

	/**
	 * An ID outside 0 to 12 fails at the array read with ArrayIndexOutOfBoundsException. The trace
	 * argument is used only when the driver is first built.
	 */
	public CSOPowerServerDriver getDriver(int driverID, CSOTrace trace) throws CSOException {
		CSOPowerServerDriver ret = _drivers[driverID];
		if (ret == null) {
			switch (driverID) {
			case DRIVER_CSO_EJB:
				ret = new CSOPowerServerEJB();
				break;
			case DRIVER_CSO_AS400:
				ret = new CSOAS400Driver(trace);
				break;
			case DRIVER_CSO_JAVADISTINCT:
				ret = new CSOJavaDistinctDriver();
				break;
			case DRIVER_CSO_TCPIP:
				ret = new CSOTcpipDriver();
				break;
			case DRIVER_CSO_TCPJAVA:
				ret = new CSOJavaTcpipDriver();
				break;
			case DRIVER_CSO_CICSJ2C:
				ret = new CSOCicsJ2CDriver(trace);
				break;
			case DRIVER_CSO_CICSECI:
				ret = new CSOCicsECIDriver(trace);
				break;
			case DRIVER_CSO_DIRECT:
				ret = new CSODirectDriver();
				break;
			case DRIVER_CSO_DISTINCT:
				ret = new CSODistinctDriver();
				break;
			case DRIVER_CSO_DEBUG:
				ret = new CSODebugDriver();
				break;
			case DRIVER_CSO_IMSJ2C:
				ret = new CSOIMSJ2CDriver(trace);
				break;
			case DRIVER_CSO_TCPIP_SERVICE:
				ret = new CSOServiceTcpipDriver();
				break;
			case DRIVER_CSO_IMSCONN:
				ret = new CSOIMSTcpDriver(trace);
				break;
			default:
				CSOException.throwException("CSO7489E", null);
			}
			// The slot is read without a lock but written under one.
			synchronized (_drivers) {
				_drivers[driverID] = ret;
			}
		}
		return ret;
	}

	public void rollBack() throws CSOException {
		for (int i = 0; i < NUMBER_OF_DRIVERS; i++) {
			if (_drivers[i] != null) {
				_drivers[i].rollBack();
			}
		}
	}
}
