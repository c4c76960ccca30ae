package com.ibm.vgj.cso;

/**
* ApplicationUnitOfWork defines an interface for processing local
* applications.
* <br><br>The ApplicationUnitOfWork defines a communication path to
* the iSeries(TM) server. All requests in this path are bundled
* into a logical unit of work (LUW). Commit() commits that LUW
* and starts a new one. Rollback() backs up all work in the LUW
* and starts a new one.
*
* An application interacts with an existing application on an iSeries server
* using the following constructor:<br><br>
*
* ApplicationUnitOfWork()<br>
*
**/

public class ApplicationUnitOfWork extends CSOLocalPowerServerProxy
                            implements UnitOfWork
{
    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999";

/**
* ApplicationUnitOfWork() constructor. Creates a new ApplicationUnitOfWork object
* of the java application.
* <br><br>
* To end a work unit, call commit() or rollback().
*
* @exception CSOException if an error occurred creating the <code>ApplicationUnitOfWork</code> object
*
**/
public  ApplicationUnitOfWork() throws CSOException
{
 // Creates the local proxy with both arguments null.
 super(null, null);
}

public void finalize() throws CSOException, Throwable
{
  // Adds nothing beyond the proxy's finalizer; the caller should still close the unit of work.
  super.finalize();
}

/**
*  Rolls back all server calls in the current logical unit of work.
* A new work unit is started.
* This method is identical to <code>rollBack()</code>.
*
**/
public void rollback()  throws CSOException
{
  // Only forwards to rollBack(), so the two spellings cannot diverge.
  rollBack();
}
}
