/*
 * Creates transport drivers on demand by numeric id, keeps one per id, and passes close, commit
 * and rollback calls on to whichever drivers exist. getDriver fills the _drivers slot for an id on
 * first use and returns that same instance afterwards. close, commit and rollBack visit slots in
 * id order and skip empty ones. If one driver's call throws, drivers with higher ids are not
 * reached.
 */
package com.ibm.vgj.cso;

import java.util.Properties;

public class CSOPowerServerDriverFactory
{
    /**
     * Slot i holds the driver for id i and stays null until getDriver first asks for it.
     */
    private CSOPowerServerDriver[] _drivers = new CSOPowerServerDriver[NUMBER_OF_DRIVERS];
    public final static int DRIVER_CSO_JNI           = 0;
    public final static int DRIVER_CSO_EJB           = 1;
    public final static int DRIVER_CSO_AS400         = 2;
    public final static int DRIVER_CSO_MQSERIES      = 3;
    public final static int DRIVER_CSO_JAVADIRECT    = 4;
    public final static int DRIVER_CSO_TCPIP         = 5;
    public final static int DRIVER_CSO_TCPJAVA       = 6;
    public final static int DRIVER_CSO_CICSECI       = 7;


    /**
     * Sizes the cache and bounds every loop, so it must stay one above the highest id.
     */
    public final static int NUMBER_OF_DRIVERS        = 8;

    public void close() throws CSOException
    {
        for (int i = 0; i < NUMBER_OF_DRIVERS; i++)
        {
            if (_drivers[i] != null)
                 _drivers[i].close();
        }
    }

    public void commit() throws CSOException
    {
        for (int i = 0; i < NUMBER_OF_DRIVERS; i++)
        {
            if (_drivers[i] != null)
                 _drivers[i].commit();
        }
    }

    /**
     * An id outside 0 to NUMBER_OF_DRIVERS-1 fails at the array read before the switch is reached.
     */
    public CSOPowerServerDriver getDriver(int id) throws CSOException
    {
        CSOPowerServerDriver ret = _drivers[id];

        if (ret == null)
        {
            switch (id)
            {
                case DRIVER_CSO_JNI:
                    // Link errors and missing classes from this native-backed driver are turned
                    // into a CSOException, so callers see only the declared exception type.
                    try
                    {
                       ret = new CSOPowerServerJNI();
                    }
                    catch (UnsatisfiedLinkError ule)
                    {
                       throw new CSOException("CSO7970E", new Object[]{"cso45jav"}); //$NON-NLS-1$ //$NON-NLS-2$

                    }
                    catch (NoClassDefFoundError ncdfe)
                    {
                        throw new CSOException("CSO7970E", new Object[]{"cso45jav"}); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                    break;
                case DRIVER_CSO_EJB:
                    ret = new CSOPowerServerEJB();
                    break;
                case DRIVER_CSO_AS400:
                    ret = new CSOAS400Driver();
                    break;
                case DRIVER_CSO_MQSERIES:
                    // Built with an empty name, an empty Properties and a new CSOJni; native load
                    // failures map to the same CSOException as the JNI driver.
                    try
                    {
                        ret = new CSOMQSeriesJNIAdapter("", new Properties(), new CSOJni()); //$NON-NLS-1$
                    }
                    catch (UnsatisfiedLinkError ule)
                    {
                       throw new CSOException("CSO7970E", new Object[]{"cso45jav"}); //$NON-NLS-1$ //$NON-NLS-2$

                    }
                    catch (NoClassDefFoundError ncdfe)
                    {
                        throw new CSOException("CSO7970E", new Object[]{"cso45jav"}); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                    break;
                case DRIVER_CSO_JAVADIRECT:
                    ret = new CSOLocalJavaServerDriver();
                    break;
                case DRIVER_CSO_TCPIP:
                     ret = new CSOTcpipDriver();
                     break;
                case DRIVER_CSO_TCPJAVA:
                     ret = new CSOJavaTcpipDriver();
                     break;
                case DRIVER_CSO_CICSECI:
                     ret = new CSOCicsECIDriver();
                     break;
                default:
                    throw new CSOException("No Power Server Driver for driver type " + Integer.toString(id));
            }
            // The new driver is stored under the array's lock, and later calls for the same id
            // return it without creating another.
            synchronized (_drivers)
            {
                _drivers[id] = ret;
            }
        }
        return ret;
    }

    public void rollBack() throws CSOException
    {
        for (int i = 0; i < NUMBER_OF_DRIVERS; i++)
        {
            if (_drivers[i] != null)
                 _drivers[i].rollBack();
        }
    }
}
