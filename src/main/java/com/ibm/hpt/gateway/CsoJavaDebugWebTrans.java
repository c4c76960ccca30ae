package com.ibm.hpt.gateway;

import com.ibm.javart.debug.WebTransaction;
import com.ibm.javart.webtrans.VGDebugWebTransUiDriver;
import com.ibm.javart.webtrans.VGUIRecordBean;
import com.ibm.vgj.cso.CSOException;
import com.ibm.vgj.cso.CSOIntConverter;

import java.util.Hashtable;
import java.util.Locale;

/**
 * Debugger use of WebTrans
 */
public class CsoJavaDebugWebTrans
{
    public final static String COPYRIGHT = "(C) Copyright Example Corp. 1999, 2000";

    public final static String VERSION = "4.5";

    /**
	 * Hashtable to store the Transaction Locks
	 * keyed by ServerRequest.
	 */
    public static Hashtable lockTable = new Hashtable();

    /**
	 * Default constructor.
	 */
    public CsoJavaDebugWebTrans()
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
	 * @param		driver				debug UI driver to be invoked
	 * @param		webTransaction		transaction to be started
	 * 
 	 * @exception		com.ibm.vgj.cso.CSOException		thrown when the transaction cannot be started
	 */
    public void callServer(
        ServerRequest request,
        byte[] header,
        ApplicationLinkage linkage,
        byte[] beanData,
        int bufferSize,
        GatewaySessionData traceObject,
        VGDebugWebTransUiDriver driver,
        WebTransaction webTransaction)
        throws CSOException
    {
        int dataLength;
        int tempI;
        byte ssm;

        // -------------------------------------------------------------
        // if TNC is on, trace out the received buffer
        // -------------------------------------------------------------
        //Get trace flag from the linkage
        String traceFlag = linkage.getTraceFlag();
        // Any flag value other than "0" turns tracing on; a null flag would throw here.
        boolean tracing = (!traceFlag.equals("0"));

        if (tracing)
        {
            traceObject.trace("==> CsoJavaDebugWebTrans");
            traceObject.trace("incoming data:");
            traceBuffer(traceObject, header);
        }
        // -------------------------------------------------------------
        // If request.getSsm() is 0, then a new web call has been made.
        // -------------------------------------------------------------

        //Lock for each session
        Object lock = driver.getLock();

        //When a new invocation initialize a new lock
        if (request.getSsm() == 0)
        {
            //Add reference to this lock
            lockTable.put(request, lock);

            if (tracing)
                traceObject.trace("CsoJavaDebugWebTrans: Inital invokation, name="
                    + webTransaction.getQualifiedName()
                    + " id="
                    + request.getSessionId());

            //Invoke the eze main entry point 
            try
            {
                ((VGDebugWebTransUiDriver.TransactionLock) lock).startTransaction(webTransaction);

            }
            catch (Exception mrx)
            {
                System.err.println("CsoJavaDebugWebTrans: Error starting program. " + mrx);
                if (tracing)
                    traceObject.trace("CsoJavaDebugWebTrans: Error starting program. " + mrx);
                Object[] inserts = { mrx, "CsoJavaDebugWebTrans:startTransaction" };
                // Any failure to start is reported as CSO7819E with the cause and the failing step
                // as inserts; the entry put in lockTable above stays.
                throw new CSOException("CSO7819E", inserts);
            }

        }
        else if (tracing)
        {
            traceObject.trace("CsoJavaDebugWebTrans: Not inital invokation, id="
                + request.getSessionId());
        }

        //Set the data to be sent to the UI driver
        synchronized (lock)
        {
            //Release the program thread
            ((VGDebugWebTransUiDriver.TransactionLock) lock).unlockProgram();

            //Setter method for the data to be sent to the UI driver
            driver.setData(header, beanData);

            //Notify.  Let the transaction thread proceed...
            lock.notify();

            //Wait while the gateway is locked, serving lookup and locale requests
            while (true)
            {

                if (((VGDebugWebTransUiDriver.TransactionLock) lock).isGatewayLocked())
                {
                    try
                    {
                        lock.wait();
                    }
                    catch (InterruptedException ie)
                    {
                        // An interrupt is ignored; the loop checks the gateway state again and
                        // goes back to waiting.
                        ;
                    }
                }
                else if (((VGDebugWebTransUiDriver.TransactionLock) lock).needJndiLookup())
                {
                    ((VGDebugWebTransUiDriver.TransactionLock) lock).jndiLookup();
                    ((VGDebugWebTransUiDriver.TransactionLock) lock).unlockProgram();
                    lock.notify();
                }
                else if (((VGDebugWebTransUiDriver.TransactionLock) lock).needLocaleSwitch())
                {
                    //Change the locale of the current bean running on this thread
                    VGUIRecordBean currBean = request.getDebugCurrBean();
                    if (null != currBean)
                    {
                        Locale loc =
                            ((VGDebugWebTransUiDriver.TransactionLock) lock).getNewLocale();
                        if (loc != null)
                        {
                            // The locale is applied only when both a current debug bean and a new
                            // locale are present; the program is still released either way.
                            currBean._setLocale(loc.getLanguage(), loc.getCountry(), loc.getVariant());
                        }
                    }
                    //notify the VG thread
                    ((VGDebugWebTransUiDriver.TransactionLock) lock).unlockProgram();
                    lock.notify();
                }
                else
                {
                    //There is no interrupt activity
                    break;
                }

            }

        }

        //Retrieve the data from the UI driver
        beanData = driver.getData();

        // Byte 20 of the returned buffer holds the ssm; 0 means the program ended, so the
        // conversation is over.
        ssm = beanData[20];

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
        // The data length is read from offset 12 of the buffer. The same tempI of 3 is passed as
        // the last argument when reading the interface hashcode at offset 64.
        dataLength = CSOIntConverter.intFrom4Bytes(beanData, 12, tempI);

        request.setDataLength(dataLength);
        // Fixed header fields, as trimmed strings: server id at 30 (8 bytes), app name at 38 (8
        // bytes) and bean name at 46 (18 bytes).
        request.setBeanName(new String(beanData, 46, 18).trim());
        request.setSsm(ssm);
        //Set the appName and serverid in the linkage
        linkage.setAppName(new String(beanData, 38, 8).trim());
        linkage.setServerid(new String(beanData, 30, 8).trim());

        request.setInterfaceHashcode(CSOIntConverter.intFrom4Bytes(beanData, 64, tempI));

        // The request now holds the buffer returned by the driver, not the beanData passed in.
        request.setBeanData(beanData);

        request.setSecurityKey(CSOIntConverter.intFrom4Bytes(beanData, 78, 3));
        //Identify in the ServerRequest that this is a debug call
        request.setDebug(true);

        if (tracing)
            traceObject.trace("<== CsoJavaDebugWebTrans");

    } //callServer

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
        // The dump covers a 128-byte header plus the data length from offset 12. The buffer must
        // be at least that long, or indexing throws ArrayIndexOutOfBoundsException.
        for (short ix = 0; ix < (128 + dataLength); ix++)
        {
            String textOfBytes = "";
            String asciiOfBytes = "      ";
            for (short jx = 0; jx < rowSize; jx++)
            {
                // The last row stops early at the end of the buffer. Its label still shows a full
                // 16-byte range.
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
                    // Adding 256 maps a negative byte into 0..255, so toHexString gives two digits
                    // and not a sign-extended value such as ffffff80.
                    tempString = Integer.toHexString(dataBuffer[ix + jx] + 256);
                    if (tempString.length() == 1)
                        tempString = '0' + tempString;
                }
                textOfBytes = textOfBytes.concat(tempString);
                if (jx != rowSize - 1)
                {
                    textOfBytes = textOfBytes.concat(",");
                }
                // Each byte is decoded on its own with the platform charset for the text column.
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
                // Together with the loop's own ix++, this moves ix forward by a full row of 16.
                ix++;
            } // for

        } //for offset header, data

    } //traceBuffer

} //CsoJavaDebugWebTrans
