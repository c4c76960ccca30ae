package com.ibm.vgj.server;

import com.ibm.vgj.cso.CSOIntConverter;
import com.ibm.vgj.cso.CSOParameter;
import com.ibm.vgj.wgs.VGJDataItem;
import com.ibm.vgj.wgs.VGJException;
import com.ibm.vgj.wgs.VGJMissingResourceException;
import com.ibm.vgj.wgs.VGJRecord;
import com.ibm.vgj.wgs.VGJUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * VGJInvoker is a wrapper around the call or creatx command so that the
 * called program can be executed within its own JVM. The program is started
 * as a separate Java process and the parameters are exchanged as byte arrays
 * over the standard input and output streams of that process.
 *
 * @see com.ibm.vgj.server.VGJServerApp
 * @see com.ibm.vgj.server.VGJServerRunUnit
 *
 */
public class VGJInvoker  {

    /**
     * The IBM copyright notice.
     */
    public static final String COPYRIGHT =
      "(C) Copyright IBM Corp. 2000";

    /**
     * The version information.
     */	

    public static final String VERSION = "4.5 fp 1";

    // Fields
    protected boolean        call;
    /**
     * Filled by processArgs from standard input before the program runs.
     */
    protected byte[][]       input;
    protected String         qualifiedName;
    protected VGJServerRunUnit sru;

    /**
     * Runs the server program in the given run unit, exchanging the
     * parameters with the default byte order and encoding.
     * <br>
    * @param  sru reference to a server run unit object.
    * @param  serverName name of the  server java program that
     * is to be executed. This should be the fully qualified
     * name of the program
    * @param  input data that is to be passed to the called program.
    * @throws general Exception raised during call execution
     * @throws VGJException raised by the  server program
     * @return parameter data after the called program has run.
     */
    public static byte[][] call(VGJServerRunUnit sru, String serverName, byte[][] input) throws Exception, VGJException {
        VGJServerApp app;
        byte[][]   output;
        app = sru.loadAppByName(serverName);
        // Parameters must be set before appPush and startApp so the called program sees the input.
        setBytesOfParameters(app.getCalledParameters(), input);
        sru.appPush(app);
        sru.startApp(app);
        // Read after the program ends so the caller gets any changes the program made.
        output = getBytesFromParameters(app.getCalledParameters());
        return output;
    } // call
    /**
     Executes the called program in a separate Java process started
     with the given Java command.
     @param javaCommand command that starts the Java virtual machine
     @param serverName name of the called JAVA program.
     This should be a fully qualified name
     @param input data that is to be passed to the called JAVA program.
     @return parameter data returned from the called java program
     @exception IOException I/O exception with the command
     @exception SecurityException security violation on calling the command
     @exception VGJCalledResultException
     */
    public static byte[][] call(String javaCommand, String serverName, byte[][] input) throws IOException, SecurityException, VGJCalledResultException {
        String    command;
        Process   p;
        byte[][]  output;
        // The child JVM runs this class's main with the server name as first argument; the name
        // must not contain spaces, since exec splits on them.
        command = javaCommand + " com.ibm.vgj.server.VGJInvoker ";
        command += serverName;
        p = Runtime.getRuntime().exec(command);
        readErrors(p);
        // Write the input before reading, since the child reads all input before it runs the
        // program.
        sendData(p.getOutputStream(), input);
        // A null result means the child sent a count outside 0 to 30.
        output = readDataAfterCall(p.getInputStream());
        return output;
    } // call
    /**
     Executes the creatx of the program in a separate Java process started
     with the given Java command. No data is read back.
     @param javaCommand command that starts the Java virtual machine
     @param serverName name of the called JAVA program.
     This should be a fully qualified name
     @param input data that is to be passed to the called JAVA program.
     @exception IOException I/O exception with the command
     @exception SecurityException security violation on calling the command
    */  
    public static void creatx(String javaCommand, String serverName, byte[] input) throws IOException, SecurityException {
        String    command;
        Process   p;
        byte[][]  data;
        command = javaCommand + " com.ibm.vgj.server.VGJInvoker ";
        command += serverName;
        // The -creatx flag makes the child start a main application and send nothing back.
        command += " -creatx";
        p = Runtime.getRuntime().exec(command);
        readErrors(p);
        data = new byte[1][];
        // creatx passes exactly one parameter; the child uses only input[0].
        data[0] = input;
        sendData(p.getOutputStream(), data);
    } // creatx
    
    protected static byte[][] getBytesFromParameters(CSOParameter[] parameters) throws Exception {
        int i;
        int numParms;
        byte[][]  data;
        numParms = parameters.length;
        data = new byte[numParms][];
        if (numParms > 0) {
            for (i = 0; i < numParms; i++) {
                // Byte order 3 with the "CSO BIG UNICODE " encoding must match
                // setBytesOfParameters so the data comes back in the same form.
                data[i] = parameters[i].getBytes(
                    3,
                    "CSO BIG UNICODE ");
            }
        }
        return data;
    } // getBytesFromParameters
    /**
     * Main entry into the VGJInvoker java program.
     * @param args arguments passed into the  main program.
     */
    public static void main(String[] args) {
        // Any failure is swallowed, so the parent sees only a short or missing reply.
        try { 
            // Should throw an exception if anything fails.
            new VGJInvoker().start(args);
        }
        catch(Exception e) {
        }
    } // main
    protected void processArgs(String[] args) throws IOException, VGJMissingResourceException {
        String    serverName;
        // Any second argument other than -creatx is treated as a call.
        if (args.length > 1) {
            if (args[1].equals("-creatx")) {
                call = false;
            } else {
                call = true;
            }
        } else {
            call = true;
        }
        qualifiedName = args[0];
        serverName = VGJUtil.removePackageName(qualifiedName);
        // Input is read before the run unit is looked up, so the parent's pipe is drained first.
        input = readDataBeforeCall(System.in);
        sru = VGJServerRunUnit.getSRU(serverName);
    } // processArgs
    /**
     * Standard error of the child is read on its own thread so the child never blocks on it.
     */
    protected static void readErrors(Process p) {
        final InputStream err = p.getErrorStream();
        Thread errReader = new Thread() {
            public void run() {
                byte[] buffer = new byte[4096];
                try {
                    while (err.read(buffer) >= 0) {
                    }
                } catch (IOException e) {
                }
            }
        };
        errReader.setDaemon(true);
        errReader.start();
    }
    protected static byte[][] readDataAfterCall(InputStream stream) throws IOException {
        int i;
        int numParms;
        DataInputStream in;
        byte[][] input;
        in = new DataInputStream(new BufferedInputStream(stream));
        numParms = in.readInt();
        // A count outside 0 to 30 is taken as a bad reply and gives null rather than an exception.
        if (numParms > 30 || numParms < 0) {
            return null;
        }
        input = new byte[numParms][];
        if (numParms > 0) {
            for (i = 0; i < numParms; i++) {
                int length;
                length = in.readInt();
                // The length is not checked; a negative value makes the array allocation throw.
                input[i] = new byte[length];
                in.readFully(input[i]);
            }
        }
        return input;
    } // readDataAfterCall
    protected static byte[][] readDataBeforeCall(InputStream stream) throws IOException {
        int i;
        int numParms;
        DataInputStream in;
        byte[][] input;
        in = new DataInputStream(new BufferedInputStream(stream));
        numParms = in.readInt();
        // Unlike readDataAfterCall, the count is not range checked; a negative count throws.
        input = new byte[numParms][];
        if (numParms > 0) {
            for (i = 0; i < numParms; i++) {
                int       length;
                length = in.readInt();
                input[i] = new byte[length];
                in.readFully(input[i]);
            }
        }
        return input;
    } // readDataBeforeCall
    /**
     * Format: a 4 byte count, then for each parameter a 4 byte length and its bytes, big endian as
     * DataOutputStream writes them.
     */
    protected static void sendData(OutputStream stream, byte[][] output) throws IOException {
        int i;
        int numParms;
        DataOutputStream  out;
        out = new DataOutputStream(new BufferedOutputStream(stream));
        numParms = output.length;
        out.writeInt(numParms);
        if (numParms > 0) {
            for (i = 0; i < numParms; i++) {
                out.writeInt(output[i].length);
                out.write(output[i]);
            }
        }
        // Flush is required; without it the buffered bytes may never reach the child.
        out.flush();
    } // sendData
    protected static void setBytesOfParameters(CSOParameter[] parameters, byte[][] input) throws Exception  {
        int i;
        int parmsToSet;
        // Extra input entries or extra parameters are ignored; only the common prefix is set.
        parmsToSet = Math.min(parameters.length, input.length);
        if (parmsToSet == 0) {
            return;
        }

        for (i = 0; i < parmsToSet; i++) {
            CSOParameter   parm;
            byte[]         parmData;
            int            parmSize;
            parm = parameters[i];
            parmData = input[i];
            if (parm instanceof VGJRecord) {
                parmSize = ((VGJRecord)parm).getLengthInBytes();
            } else if (parm instanceof VGJDataItem) {
                parmSize = ((VGJDataItem)parm).getLengthInBytes();
            } else {
                byte[] description;
                description = parm.getDescription(
                    3);
                // For other parameter kinds the size is read from description offset 1.
                parmSize = CSOIntConverter.intFrom4Bytes(
                    description, 1, 3);
            }
            if (parmSize <= parmData.length) {
                parm.setFromBytes(
                    parmData,
                    3,
                    "CSO BIG UNICODE ");
            } else {
                // Short input overwrites only the leading bytes of the current value and keeps the
                // rest; for example, 6 bytes for a 10 byte record keep bytes 6 to 9.
                byte[] data = parm.getBytes(
                    3,
                    "CSO BIG UNICODE ");
                System.arraycopy(parmData, 0, data, 0, parmData.length);
                parm.setFromBytes(
                    data,
                    3,
                    "CSO BIG UNICODE ");
            }
        }
    } // setBytesOfParameters
    /**
    Entry code into the called java program when it runs in its own JVM.
    A call runs the program and writes the parameters back to standard
    output; a creatx starts the program as a main application.
     @param args arguments passed into the  main program.
     @exception IOException I/O exception with the caller of
     this program.
     @exception VGJException raised by the server program
    */


    public void start(String[] args) throws Exception, IOException, VGJException {
        byte[][]   output;
        // Standard output is the reply channel: what the run unit, its trace or the program
        // print goes to standard error instead.
        java.io.PrintStream reply = System.out;
        System.setOut(System.err);
        processArgs(args);

        // Instantiate & start app
        if (call) {
            output = call(sru, qualifiedName, input);
            // A nonzero return code ends the call with VGJ0055E and sends nothing to standard
            // output.
            if (sru.getReturnCode() != 0) {
                String      message;
                String[]    inserts = new String[3];
                inserts[0] = sru.getName();
                inserts[1] = String.valueOf(sru.getReturnCode());
                inserts[2] = "";
                message = VGJUtil.buildMessage(sru, "VGJ0055E", inserts);
                throw new VGJCalledResultException(message);
            }
            sendData(reply, output);
        } else {
            // Throws if no input parameter was sent, since only input[0] is used.
            sru.startMainApp(qualifiedName, input[0]);
        }
    } // start


    /**
     * Runs the server program in the given run unit, exchanging the
     * parameters with the given byte order and encoding.
     * @param  sru reference to a server run unit object.
     * @param  serverName name of the  server java program that
     * is to be executed.
     * @param  input data that is to be passed to the called program
     * @param  order byte order of the data
     * @param  enc encoding being used
     * @throws general Exception raised during call execution
     * @throws VGJException raised by the  server program
     * @return parameter data after the called program has run.
     */
    public static byte[][] call(VGJServerRunUnit sru,
            String serverName, 
            byte[][] input,int order, String enc
        ) throws Exception, VGJException {
        VGJServerApp app;
        byte[][]   output;
        app = sru.loadAppByName(serverName);
        // Same as the fixed form but with the caller's order and encoding, which must match those
        // used to read the output.
        setBytesOfParameters(app.getCalledParameters(), input,order,enc);
        sru.appPush(app);
        sru.startApp(app);
        output = getBytesFromParameters(app.getCalledParameters(),order,enc);
        return output;
    } // call

    protected static byte[][] getBytesFromParameters(CSOParameter[] parameters,int order,String enc) throws Exception {
        int i;
        int numParms;
        byte[][]  data;
        numParms = parameters.length;
        data = new byte[numParms][];
        if (numParms > 0) {
            for (i = 0; i < numParms; i++) {
                data[i] = parameters[i].getBytes(
                    order,enc);
            }
        }
        return data;
    } // getBytesFromParameters

    protected static void setBytesOfParameters(CSOParameter[] parameters, byte[][] input,int order, String enc) throws Exception  {
        int i;
        int parmsToSet;
        parmsToSet = Math.min(parameters.length, input.length);
        if (parmsToSet == 0) {
            return;
        }

        for (i = 0; i < parmsToSet; i++) {
            CSOParameter   parm;
            byte[]         parmData;
            int            parmSize;
            parm = parameters[i];
            parmData = input[i];
            if (parm instanceof VGJRecord) {
                parmSize = ((VGJRecord)parm).getLengthInBytes();
            } else if (parm instanceof VGJDataItem) {
                parmSize = ((VGJDataItem)parm).getLengthInBytes();
            } else {
                byte[] description;
                description = parm.getDescription(
                    order);
                parmSize = CSOIntConverter.intFrom4Bytes(
                    description, 1, order);
            }
            if (parmSize <= parmData.length) {
                parm.setFromBytes(
                    parmData,
                    order,
                    enc);
            } else {
                byte[] data = parm.getBytes(
                    order,
                    enc);
                System.arraycopy(parmData, 0, data, 0, parmData.length);
                parm.setFromBytes(
                    data,
                    order,
                    enc);
            }
        }
    } // setBytesOfParameters
} // VGJInvoker
