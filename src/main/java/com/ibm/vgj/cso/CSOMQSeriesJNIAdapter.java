/*
 * Exposes CSOMQSeriesJNI through the CSOPowerServerDriver interface. call passes straight through,
 * while close, commit and rollBack go to the driver's connection-level cm methods, not its
 * queue-level ones.
 */
package com.ibm.vgj.cso;

class CSOMQSeriesJNIAdapter implements CSOPowerServerDriver
{
    private CSOMQSeriesJNI mqDriver;

    public CSOMQSeriesJNIAdapter(String resourceName, java.util.Properties resourceAssociations, CSOJni csoJni) throws CSOException
    {
	mqDriver =
	    new CSOMQSeriesJNI(
		resourceName,
		resourceAssociations,
		csoJni);
    }
    public void call(String applName, byte param[][], byte desc[][], CSOCallOptions callOptions)
	throws CSOException
    {
	mqDriver.call(applName, param, desc, callOptions);
    }

    public void close() throws CSOException
    {
	mqDriver.cmClose();
    }

    public void commit() throws CSOException
    {
	mqDriver.cmCommit();
    }

    /**
     * Descriptors are read in Java order whatever the connection's local order.
     */
    public int descriptorByteOrder()
    {
	return CSOIntConverter.JAVA_ORDER;
    }

    public void rollBack() throws CSOException
    {
	mqDriver.cmRollBack();
    }

    /**
     * Options are returned unchanged.
     */
    public CSOCallOptions validateCallOptions(CSOCallOptions callOptions)
    {
	return callOptions;
    }

}
