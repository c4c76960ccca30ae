package com.ibm.vgj.cso;

import java.applet.Applet;

/**
 * AppletUnitOfWork defines an interface for processing applets that use
 * logical units of work.<br><br>The AppletUnitOfWork defines a communication path to
 * the iSeries(TM) server. All requests in this path are bundled
 * into a logical unit of work (LUW). Commit() commits that LUW
 * and starts a new one. Rollback() backs up all work in the LUW
 * and starts a new one.
 *
 * An applet interacts with an existing application on an iSeries server
 * using one of the following constructors:<br><br>
 *
 * AppletUnitOfWork(Applet app)<br>
 * AppletUnitOfWork(Applet app, String userId)<br>
 * AppletUnitOfWork(String systemName)<br>
 * AppletUnitOfWork(String systemName, String userId)<br><br>
 *
 **/
public class AppletUnitOfWork extends CSORemotePowerServerProxy
                             implements UnitOfWork
{
  CSOPowerServer server;

    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999";
/**
 * AppletUnitOfWork constructor. Creates a new AppletUnitOfWork object based on the
 * specified AWT java.applet.Applet.<br><br>
 * To end a work unit, call commit() or rollback().
 * <br><br>ASSUMES FOR THE TIME BEING THAT WE CONNECT TO THE HOST AS THE BASE IP DESCRIBED
 * IN THE CODEBASE
 * @param AWT java.applet.Applet
 *
 **/
public  AppletUnitOfWork(Applet app) throws CSOException
{
  // The host of the applet's codebase is used as the system name, and user id and password are
  // passed as null.
  super(app.getCodeBase().getHost(), null, null);
}


/**
 * AppletUnitOfWork constructor. Creates a new AppletUnitOfWork object connected to
 * the codebase host of the AWT java.applet.Applet. The userId is not used.<br>
 * To end a work unit, call commit() or rollback().
 * @param AWT java.applet.Applet
 * @param userId string
 */
public  AppletUnitOfWork(Applet app, String userId) throws CSOException
{
  // The userId argument is ignored, so this behaves exactly like the single-argument applet
  // constructor.
  super(app.getCodeBase().getHost(), null, null);
}



/**
 * AppletUnitOfWork constructor. Creates a new AppletUnitOfWork object connected to
 * the specified system.<br><br>
 * To end a work unit, call commit() or rollback().
 * @param systemName string
 *
 **/
public  AppletUnitOfWork(String systemName) throws CSOException
{
  super(systemName, null, null);
}



/**
 * AppletUnitOfWork constructor. Creates a new AppletUnitOfWork object connected to
 * the specified system. The userId is not used.<br><br>
 * To end a work unit, call commit() or rollback().
* @param systemName string
* @param userId string
 *
 */
public  AppletUnitOfWork(String systemName, String userId) throws CSOException
{
  // userId is dropped here as well, and null credentials are passed to the proxy.
  super(systemName, null, null);
}


/**
 * finalize methods are not advised or recommended in the Java[tm] Language. </br>
 * </br>
 * "There is no guarantee as to whether a finalizer will be called in a timely fashion,
 *  or indeed whether it will be called at all.".</br>
 * </br>
 *  It is recommended that your applet issue the close() method once its work is completed.
 */
public void finalize() throws CSOException, Throwable
{
  // All cleanup is left to the proxy; close() remains the dependable way to release the
  // connection.
  super.finalize();
}



/**
 * Rolls back all server calls that were made within the current work unit.
 *
 * @see UnitOfWork#rollback
 *
 **/
public void rollback() throws CSOException
	{
  // Delegates to rollBack(), so both spellings of the method end the work unit the same way.
  rollBack();
}
}
