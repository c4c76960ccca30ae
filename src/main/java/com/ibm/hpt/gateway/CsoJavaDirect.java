package com.ibm.hpt.gateway;

import com.ibm.javart.webtrans.VGDirectUiDriver;
import com.ibm.vgj.cso.CSOException;
import com.ibm.vgj.cso.CSOIntConverter;
import com.ibm.vgj.server.VGJDirectUiDriver;
import com.ibm.vgj.server.VGJWebApp;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Invokes VisualAge or EGL programs directly through their UI drivers.
 */
public class CsoJavaDirect
{
    public final static String COPYRIGHT = "(C) Copyright Example Corp. 1999, 2000";

    public final static String VERSION = "4.5";

    /**
	 * Hashtable to store the Transaction Locks
	 * keyed by ServerRequest.
	 */
    private static Hashtable lockTable = new Hashtable();

    /**
	 * Default constructor.
	 */
    public CsoJavaDirect()
    {
        super();
    }

    /**
	 * Invoke method call to GUI driver.
	 *
	 * @param		request				server request record
	 * @param 		header     			buffer to store inbound/outbound header
	 * @param		linkage				application env info
	 * @param 		beanData    		buffer to store inbound/outbound data
	 * @param 		bufferSize    		length of outbound buffer
	 * @param		traceObject			session trace object
	 * 
 	 * @exception		com.ibm.vgj.cso.CSOException		thrown when the transaction cannot be started
	 */
    public void callServer(
        ServerRequest request,
        byte[] header,
        ApplicationLinkage linkage,
        byte[] beanData,
        int bufferSize,
        GatewaySessionData traceObject)
        throws CSOException
    {
        int dataLength;
        int tempI;

        // -------------------------------------------------------------
        // if TNC is on, trace out the received buffer
        // -------------------------------------------------------------
        //Get trace flag from the linkage
        String traceFlag = linkage.getTraceFlag();
        boolean tracing = (!traceFlag.equals("0"));

        if (tracing)
        {
            traceObject.trace("==> CsoJavaDirect");
            traceObject.trace("incoming data:");
            traceBuffer(traceObject, header);
        }

        String qualifiedName;
        //Load the program class to tell VisualAge programs from EGL ones
        Class cls = null;
        VGJDirectUiDriver.TransactionLock vgjLock = null;
        VGDirectUiDriver.TransactionLock eglLock = null;
        // The program name is read from the 8 bytes at offset 38 of the inbound header. It is then
        // qualified with the package from the linkage, adding a dot only when one is missing.
        String programName = new String(header, 38, 8).trim();
        //Get package name for this bean from request paramaters
        String programPackage = linkage.getProgramPackage();
        if (programPackage == null)
        {
            qualifiedName = programName;
        }
        else
        {
            //If package name does not end in a dot '.' add one
            if (programPackage.endsWith("."))
            {
                qualifiedName = programPackage + programName;
            }
            else
            {
                qualifiedName = programPackage + "." + programName;
            }
        }
        boolean isVG = false;
        // The class is loaded only to choose the driver. If loading fails, the exception is
        // swallowed and isVG stays false, so the program is handled as an EGL program.
        try
        {
            cls = Class.forName(qualifiedName);
            isVG = VGJWebApp.class.isAssignableFrom(cls);
        }
        catch (Exception mrx)
        {
        }
        // -------------------------------------------------------------
        // If request.getSsm() is 0, then a new web call has been made.
        // -------------------------------------------------------------

        //When a new invocation initialize a new lock
        if (request.getSsm() == 0)
        {

            // Each new conversation gets its own fresh driver and lock, and they are stored so
            // later calls can find them.
            if (isVG)
            {
                VGJDirectUiDriver vgjDriver = new VGJDirectUiDriver();
                vgjLock = vgjDriver.getLock();

                lockTable.put(request, (Object) vgjLock);

                if (tracing)
                    traceObject.trace("CsoJavaDirect: Inital invokation, name="
                        + qualifiedName
                        + " id="
                        + request.getSessionId());

                try
                {
                    vgjLock.startTransaction(qualifiedName);
                }
                catch (Exception mrx)
                {
                    System.err.println("CsoJavaDirect: Error starting program. " + mrx);
                    if (tracing)
                        traceObject.trace("CsoJavaDirect: Error starting program. " + mrx);
                    Object[] inserts = { mrx, "CsoJavaDirect:startTransaction" };
                    // Start failures become CSO7819E; the table entry put just above is left in
                    // place.
                    throw new CSOException("CSO7819E", inserts);
                }
            }
            else
            {
                VGDirectUiDriver eglDriver = new VGDirectUiDriver();
                eglLock = eglDriver.getLock();

                lockTable.put(request, (Object) eglLock);

                if (tracing)
                    traceObject.trace("CsoJavaDirect: Inital invokation, name="
                        + qualifiedName
                        + " id="
                        + request.getSessionId());

                //Invoke the eze main entry point 
                try
                {
                    eglLock.startTransaction(qualifiedName);
                }
                catch (Exception mrx)
                {
                    System.err.println("CsoJavaDirect: Error starting program. " + mrx);
                    if (tracing)
                        traceObject.trace("CsoJavaDirect: Error starting program. " + mrx);
                    Object[] inserts = { mrx, "CsoJavaDirect:startTransaction" };
                    throw new CSOException("CSO7819E", inserts);
                }
            }

        }
        else
        {

            if (tracing)
                traceObject.trace("CsoJavaDirect: Not inital invokation, id="
                    + request.getSessionId());

            //Get the Lock for this request
            Object lock = lockTable.get(request);
            if (isVG)
                vgjLock = (VGJDirectUiDriver.TransactionLock) lock;
            else
                eglLock = (VGDirectUiDriver.TransactionLock) lock;

        }

        //Set the data to be sent to the UI driver
        if (isVG)
        {
            synchronized (vgjLock)
            {
                //Release the program thread
                vgjLock.unlockProgram();

                //Setter method for the data to be sent to the UI driver
                vgjLock.getDriver().setData(header, beanData);

                //Notify.  Let the transaction thread proceed...
                vgjLock.notify();

                //Wait while the gateway is locked
                while (vgjLock.isGatewayLocked())
                {
                    try
                    {
                        vgjLock.wait();
                    }
                    catch (InterruptedException ie)
                    {
                        ;
                    }
                }
            }
            //Retrieve the data from the UI driver
            beanData = vgjLock.getDriver().getData();
        }
        else
        {
            synchronized (eglLock)
            {
                //Release the program thread
                eglLock.unlockProgram();

                //Setter method for the data to be sent to the UI driver
                eglLock.getDriver().setData(header, beanData);

                //Notify.  Let the transaction thread proceed...
                eglLock.notify();

                //Wait while the gateway is locked, serving lookup requests
                while (true)
                {

                    if (eglLock.isGatewayLocked())
                    {
                        try
                        {
                            eglLock.wait();
                        }
                        catch (InterruptedException ie)
                        {
                            // An interrupt is ignored; the loop waits again.
                            ;
                        }
                    }
                    else if (eglLock.needJndiLookup())
                    {
                        eglLock.jndiLookup();
                        eglLock.unlockProgram();
                        eglLock.notify();
                    }
                    else
                    {
                        //There is no interrupt activity
                        break;
                    }

                }
            }
            //Retrieve the data from the UI driver
            beanData = eglLock.getDriver().getData();
        }
        // get the ssm from the buffer
        byte ssm = beanData[20];

        //If the VisualAge program had died or ended normally then remove
        //reference from the lock table
        if (ssm == 0)
        {
            lockTable.remove(request);
        }

        if (tracing)
        {
            traceObject.trace("outgoing data:");
            traceBuffer(traceObject, beanData);
        }

        //Get the data length for the return buffer
        tempI = 3;
        // Same fixed layout as the header: length at 12, server id at 30, app name at 38, bean
        // name at 46, interface hashcode at 64, key at 78.
        dataLength = CSOIntConverter.intFrom4Bytes(beanData, 12, tempI);

        request.setDataLength(dataLength);
        request.setBeanName(new String(beanData, 46, 18).trim());
        request.setSsm(ssm);

        //Set the appname and serverid in the linkage
        linkage.setAppName(new String(beanData, 38, 8).trim());
        linkage.setServerid(new String(beanData, 30, 8).trim());
        request.setInterfaceHashcode(CSOIntConverter.intFrom4Bytes(beanData, 64, tempI));

        request.setBeanData(beanData);

        request.setSecurityKey(CSOIntConverter.intFrom4Bytes(beanData, 78, 3));

        if (tracing)
            traceObject.trace("<== CsoJavaDirect");

    } //callServer

    /**
     * Locate the waiting transaction locks of the given ezeusr, notify their
     * drivers and remove them from the lock table.
     */

    public static void releaseLockTableMember(String ezeusr)
    {
        Enumeration e = lockTable.keys();
        while (e.hasMoreElements())
        {
            ServerRequest sreq = (ServerRequest) e.nextElement();
            // Entries are removed while the key Enumeration is live. Hashtable's Enumeration does
            // not throw for this, but the walk may skip or revisit entries.
            if (sreq.getEzeusr().toString().equalsIgnoreCase(ezeusr.toString()))

            {
                try
                {

                    Object dirUiDrv = lockTable.get(sreq);
                    // Anything that is not an EGL lock is treated as a VisualAge lock. Any other
                    // type fails the cast and ends in the catch below, and then the entry is not
                    // removed.
                    if (dirUiDrv instanceof VGDirectUiDriver.TransactionLock)
                    {
                        VGDirectUiDriver.TransactionLock waitingLock =
                            (VGDirectUiDriver.TransactionLock) dirUiDrv;
                        VGDirectUiDriver waitingDriver =
                            waitingLock.getDriver();

                        waitingDriver.notifyWaitingLockOnSessionTimeout();
                    }
                    else
                    {
                        VGJDirectUiDriver.TransactionLock waitingLock =
                            (VGJDirectUiDriver.TransactionLock) dirUiDrv;
                        VGJDirectUiDriver waitingDriver =
                            waitingLock.getDriver();
   
                        waitingDriver.notifyWaitingLockOnSessionTimeout();
                    }
                    
                    // The entry is removed only after the waiting driver has been notified.
                    lockTable.remove(sreq);
                    System.out.println(
                        sreq.getEzeusr().toString()
                            + " removed from lockTable, lockTable count = "
                            + lockTable.size());
                }
                catch (Exception exc)
                {

                    // A failure is logged only; the loop goes on with the other entries.
                    System.out.println("Exception occured for: " + ezeusr.toString());
                }
            }
        }

    } //releaseLockTableMember

    /**
	 * Trace the contents of a communications buffer.
	 *
	 * @param	traceObject		GatewaySessionData	TNC object for tracing
	 * @param	dataBuffer		byte array	data to be traced
	 */

    private void traceBuffer(GatewaySessionData traceObject, byte[] dataBuffer)
    {
        //Determine data buffer length
        int dataLength = CSOIntConverter.intFrom4Bytes(dataBuffer, 12, 3);

        short rowSize = 16;
        // The dump covers the 128-byte header plus the data length from offset 12, in rows of 16
        // bytes. A shorter buffer throws ArrayIndexOutOfBoundsException.
        for (short ix = 0; ix < (128 + dataLength); ix++)
        {
            String textOfBytes = "";
            String asciiOfBytes = "      ";
            for (short jx = 0; jx < rowSize; jx++)
            {
                if ((ix + jx) >= (128 + dataLength))
                {
                    break;
                }
                String tempString;
                byte tempByte = dataBuffer[ix + jx];
                if (tempByte >= 0)
                {
                    tempString = Integer.toHexString(dataBuffer[ix + jx]);
                    if (tempString.length() == 1)
                        tempString = '0' + tempString;
                }
                else
                {
                    // Adding 256 turns a negative byte into its unsigned value, for example -1
                    // becomes ff.
                    tempString = Integer.toHexString(dataBuffer[ix + jx] + 256);
                    if (tempString.length() == 1)
                        tempString = '0' + tempString;
                }
                textOfBytes = textOfBytes.concat(tempString);
                if (jx != rowSize - 1)
                {
                    textOfBytes = textOfBytes.concat(",");
                }
                tempString = new String(dataBuffer, ix + jx, 1);
                asciiOfBytes = asciiOfBytes.concat(tempString);
            }
            traceObject.trace(
                "buffer["
                    + ix
                    + " - "
                    + (ix + rowSize - 1)
                    + "]: "
                    + textOfBytes
                    + asciiOfBytes);
            //We need to add 1 less than the rowsize to ix (to take into account the
            //ix variable that increments for each new row
            for (short kx = 1; kx < rowSize; kx++)
            {
                // With the loop's own ix++, this moves ix forward by 16 for each row.
                ix++;
            } // for

        } //for offset header, data

    } //traceBuffer

} //CsoJavaDirect
