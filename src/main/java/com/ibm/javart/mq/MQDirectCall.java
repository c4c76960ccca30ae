/*
 * Static entry points that each run one message-queue operation through the MQUtil object obtained
 * from the calling program's run unit: begin, commit and backout of a unit of work, connect with
 * or without options, disconnect, open, close, get, put, a one-shot open-put-close, and attribute
 * inquire and set. Every method follows the same order: an optional one-line call trace, an
 * optional byte dump of every argument, the MQUtil call, then the output codes, then a second
 * argument dump. On success the completion and reason arguments are zeroed and the program's
 * system errorCode becomes "00000000"; an MQException is turned into those same outputs instead of
 * propagating. The get and put paths also catch IOException and pass it to callError, which sets
 * errorCode and always throws an InvocationException.
 */
package com.ibm.javart.mq;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.CharValue;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.Trace;
import com.ibm.javart.util.JavartUtil;
import com.ibm.mq.MQException;

import egl.core.InvocationException;

import java.io.IOException;

/**
 * Has no fields, so calls share no state in this class; connection and object handles travel as
 * plain int values in the caller's IntValue arguments, and MQUtil is looked up again from the run
 * unit on each call.
 */
public class MQDirectCall {
	/**
	 * Starts a unit of work on connection mqHCON through doBegin; mqbo is only dumped to the trace
	 * and never read or changed. The completion, reason and errorCode outputs are written after
	 * the call returns or fails, never before.
	 */
	public static void ELAQBGIN(Program programReference, IntValue mqHCON, OverlayContainer mqbo,
		IntValue mqCompletionCode, IntValue mqReasonCode) throws JavartException
	{
		// The Trace object is fetched once and reused; traceOne controls only the short
		// "CALL(...)" start, OK and failure lines.
		final Trace trace = programReference._runUnit().getTrace();
		final boolean traceOne = trace.traceIsOn(Trace.GENERAL_TRACE);
		if(traceOne) {
			trace.put("    CALL(ELAQBGIN)");
		}
		// Put inputs on trace
		boolean traceSixteen = trace.traceIsOn(Trace.CALL_PARM_TRACE);
		// bs stays null unless parameter tracing is on, and traceParameter is only reached under
		// that same flag, so it never gets a null buffer.
		ByteStorage bs = null;
		if (traceSixteen) {
			trace.put("Data before the call.");
			// One 12-byte buffer (3 * 4) serves all four arguments, because traceParameter rewinds
			// it to position 0 before each one.
			bs = new ByteStorage(3 * 4);

			traceParameter(trace, bs, mqHCON);
			traceParameter(trace, bs, mqbo);
			traceParameter(trace, bs, mqCompletionCode);
			traceParameter(trace, bs, mqReasonCode);
		}

		try {
			// If doBegin throws, the lines below it are skipped and control goes straight to the
			// catch, so outputs from a call that failed part way are never zeroed.
			programReference._runUnit().getMQUtil().doBegin(mqHCON.getValue());

			// Success overwrites whatever the caller left in the code arguments, so stale values
			// from an earlier call never survive.
			mqCompletionCode.setValue(0);
			mqReasonCode.setValue(0);
			programReference.egl__core__SysVar.errorCode.setValue("00000000");
			if(traceOne) {
				trace.put("    CALL(ELAQBGIN) returned OK");
			}
		}
		catch (MQException ex) {
			if(traceOne) {
				trace.put("    CALL(ELAQBGIN) failed: " + ex);
			}
			// completionCode and reasonCode are the public fields of the MQ library exception,
			// copied as is.
			mqCompletionCode.setValue(ex.completionCode);
			mqReasonCode.setValue(ex.reasonCode);

			// errorCode is "0000" followed by the decimal reason code; a reason of 2085, for
			// example, gives "00002085".
			programReference.egl__core__SysVar.errorCode.setValue("0000" + ex.reasonCode);
		}

		// Put results on trace
		if (traceSixteen) {
			// This second dump runs after both success and MQException, since the catch does not
			// rethrow, so it shows the outputs the caller will see.
			trace.put("Data after the call.");

			traceParameter(trace, bs, mqHCON);
			traceParameter(trace, bs, mqbo);
			traceParameter(trace, bs, mqCompletionCode);
			traceParameter(trace, bs, mqReasonCode);
		}
	}

	/**
	 * Closes object handle mqHobj on connection mqHCON with the caller's close options. The handle
	 * argument itself is not reset here, on success or on failure.
	 */
	public static void ELAQCLOS(Program programReference, IntValue mqHCON, IntValue mqHobj, IntValue mqOptions,
		IntValue mqCompletionCode, IntValue mqReasonCode) throws JavartException
	{
		final Trace trace = programReference._runUnit().getTrace();
		final boolean traceOne = trace.traceIsOn(Trace.GENERAL_TRACE);
		if(traceOne) {
			trace.put("    CALL(ELAQCLOS)");
		}
		// Put inputs on trace
		boolean traceSixteen = trace.traceIsOn(Trace.CALL_PARM_TRACE);
		ByteStorage bs = null;
		if (traceSixteen) {
			trace.put("Data before the call.");
			// A 4-byte buffer reused for all five integer arguments, since each dump rewinds it.
			bs = new ByteStorage(4);

			traceParameter(trace, bs, mqHCON);
			traceParameter(trace, bs, mqHobj);
			traceParameter(trace, bs, mqOptions);
			traceParameter(trace, bs, mqCompletionCode);
			traceParameter(trace, bs, mqReasonCode);
		}

		try {
			// All three integers are read at the moment of the call, so the caller must have set
			// them beforehand.
			programReference._runUnit().getMQUtil().closeQueue(mqHCON.getValue(), mqHobj.getValue(), mqOptions.getValue());
			mqCompletionCode.setValue(0);
			mqReasonCode.setValue(0);
			programReference.egl__core__SysVar.errorCode.setValue("00000000");
			if(traceOne) {
				trace.put("    CALL(ELAQCLOS) returned OK");
			}
		}
		catch (MQException ex) {
			if(traceOne) {
				trace.put("    CALL(ELAQCLOS) failed: " + ex);
			}
			mqCompletionCode.setValue(ex.completionCode);
			mqReasonCode.setValue(ex.reasonCode);

			programReference.egl__core__SysVar.errorCode.setValue("0000" + ex.reasonCode);
		}

		// Put results on trace
		if (traceSixteen) {
			trace.put("Data after the call.");

			traceParameter(trace, bs, mqHCON);
			traceParameter(trace, bs, mqHobj);
			traceParameter(trace, bs, mqOptions);
			traceParameter(trace, bs, mqCompletionCode);
			traceParameter(trace, bs, mqReasonCode);
		}
	}

	/**
	 * Connects to the queue manager named by mqQMgrName with options 0 and stores the new handle
	 * in mqHCON. On MQException mqHCON keeps the value the caller passed in.
	 */
	public static void ELAQCONN(Program programReference, CharValue mqQMgrName, IntValue mqHCON,
		IntValue mqCompletionCode, IntValue mqReasonCode) throws JavartException
	{
		final Trace trace = programReference._runUnit().getTrace();
		final boolean traceOne = trace.traceIsOn(Trace.GENERAL_TRACE);
		if(traceOne) {
			trace.put("    CALL(ELAQCONN)");
		}
		// Put inputs on trace
		boolean traceSixteen = trace.traceIsOn(Trace.CALL_PARM_TRACE);
		ByteStorage bs = null;
		if (traceSixteen) {
			trace.put("Data before the call.");
			// 48 bytes, more than the integers need, so one buffer can hold the queue manager name
			// argument as well.
			bs = new ByteStorage(48);

			traceParameter(trace, bs, mqQMgrName);
			traceParameter(trace, bs, mqHCON);
			traceParameter(trace, bs, mqCompletionCode);
			traceParameter(trace, bs, mqReasonCode);
		}

		try {
			// The name is passed as a string from getValueAsString; 0 is the options value that
			// ELAQCONX reads from its container instead.
			int connHandle = programReference._runUnit().getMQUtil().connectQueueManager(mqQMgrName.getValueAsString(), 0);
			mqHCON.setValue(connHandle);
			mqCompletionCode.setValue(0);
			mqReasonCode.setValue(0);
			programReference.egl__core__SysVar.errorCode.setValue("00000000");
			if(traceOne) {
				trace.put("    CALL(ELAQCONN) returned OK");
			}
		}
		catch (MQException ex) {
			if(traceOne) {
				trace.put("    CALL(ELAQCONN) failed: " + ex);
			}
			mqCompletionCode.setValue(ex.completionCode);
			mqReasonCode.setValue(ex.reasonCode);

			programReference.egl__core__SysVar.errorCode.setValue("0000" + ex.reasonCode);
		}

		// Put results on trace
		if (traceSixteen) {
			trace.put("Data after the call.");

			traceParameter(trace, bs, mqQMgrName);
			traceParameter(trace, bs, mqHCON);
			traceParameter(trace, bs, mqCompletionCode);
			traceParameter(trace, bs, mqReasonCode);
		}
	}

	/**
	 * Same as ELAQCONN except that the connect options come from the mqcno container rather than
	 * being 0; the container is only read and traced.
	 */
	public static void ELAQCONX(Program programReference, CharValue mqQMgrName,
		OverlayContainer mqcno, IntValue mqHCON, IntValue mqCompletionCode, IntValue mqReasonCode) throws JavartException
	{
		final Trace trace = programReference._runUnit().getTrace();
		final boolean traceOne = trace.traceIsOn(Trace.GENERAL_TRACE);
		if(traceOne) {
			trace.put("    CALL(ELAQCONX)");
		}
		// Put inputs on trace
		boolean traceSixteen = trace.traceIsOn(Trace.CALL_PARM_TRACE);
		ByteStorage bs = null;
		if (traceSixteen) {
			trace.put("Data before the call.");
			bs = new ByteStorage(48);

			traceParameter(trace, bs, mqQMgrName);
			traceParameter(trace, bs, mqcno);
			traceParameter(trace, bs, mqHCON);
			traceParameter(trace, bs, mqCompletionCode);
			traceParameter(trace, bs, mqReasonCode);
		}

		// The options are read from mqcno's element at index 2, before the try, so a failure here
		// does not become completion or reason codes.
		IntValue options = (IntValue) mqcno.content(2);

		try {
			int connHandle = programReference._runUnit().getMQUtil().connectQueueManager(mqQMgrName.getValueAsString(), options.getValue());
			mqHCON.setValue(connHandle);
			mqCompletionCode.setValue(0);
			mqReasonCode.setValue(0);
			programReference.egl__core__SysVar.errorCode.setValue("00000000");
			if(traceOne) {
				trace.put("    CALL(ELAQCONX) returned OK");
			}
		}
		catch (MQException ex) {
			if(traceOne) {
				trace.put("    CALL(ELAQCONX) failed: " + ex);
			}
			mqCompletionCode.setValue(ex.completionCode);
			mqReasonCode.setValue(ex.reasonCode);

			programReference.egl__core__SysVar.errorCode.setValue("0000" + ex.reasonCode);
		}

		// Put results on trace
		if (traceSixteen) {
			trace.put("Data after the call.");

			traceParameter(trace, bs, mqQMgrName);
			traceParameter(trace, bs, mqcno);
			traceParameter(trace, bs, mqHCON);
			traceParameter(trace, bs, mqCompletionCode);
			traceParameter(trace, bs, mqReasonCode);
		}
	}

	/**
	 * Disconnects connection mqHCON; the handle argument still holds the old value after the call.
	 */
	public static void ELAQDISC(Program programReference, IntValue mqHCON, IntValue mqCompletionCode,
		IntValue mqReasonCode) throws JavartException
	{
		final Trace trace = programReference._runUnit().getTrace();
		final boolean traceOne = trace.traceIsOn(Trace.GENERAL_TRACE);
		if(traceOne) {
			trace.put("    CALL(ELAQDISC)");
		}
		// Put inputs on trace
		boolean traceSixteen = trace.traceIsOn(Trace.CALL_PARM_TRACE);
		ByteStorage bs = null;
		if (traceSixteen) {
			trace.put("Data before the call.");
			bs = new ByteStorage(4);

			traceParameter(trace, bs, mqHCON);
			traceParameter(trace, bs, mqCompletionCode);
			traceParameter(trace, bs, mqReasonCode);
		}

		try {
			programReference._runUnit().getMQUtil().disconnectQueueManager(mqHCON.getValue());
			mqCompletionCode.setValue(0);
			mqReasonCode.setValue(0);
			programReference.egl__core__SysVar.errorCode.setValue("00000000");
			if(traceOne) {
				trace.put("    CALL(ELAQDISC) returned OK");
			}
		}
		catch (MQException ex) {
			if(traceOne) {
				trace.put("    CALL(ELAQDISC) failed: " + ex);
			}
			mqCompletionCode.setValue(ex.completionCode);
			mqReasonCode.setValue(ex.reasonCode);

			programReference.egl__core__SysVar.errorCode.setValue("0000" + ex.reasonCode);
		}

		// Put results on trace
		if (traceSixteen) {
			trace.put("Data after the call.");

			traceParameter(trace, bs, mqHCON);
			traceParameter(trace, bs, mqCompletionCode);
			traceParameter(trace, bs, mqReasonCode);
		}
	}

	/**
	 * Backs out the unit of work on connection mqHCON through doBackout, with the same success and
	 * failure handling of codes as the other calls.
	 */
	public static void ELAQBBAK(Program programReference, IntValue mqHCON,
		IntValue mqCompletionCode, IntValue mqReasonCode) throws JavartException
	{
		final Trace trace = programReference._runUnit().getTrace();
		final boolean traceOne = trace.traceIsOn(Trace.GENERAL_TRACE);
		if(traceOne) {
			trace.put("    CALL(ELAQBBAK)");
		}
		// Put inputs on trace
		boolean traceSixteen = trace.traceIsOn(Trace.CALL_PARM_TRACE);
		ByteStorage bs = null;
		if (traceSixteen) {
			trace.put("Data before the call.");
			bs = new ByteStorage(4);

			traceParameter(trace, bs, mqHCON);
			traceParameter(trace, bs, mqCompletionCode);
			traceParameter(trace, bs, mqReasonCode);
		}

		try	{
			programReference._runUnit().getMQUtil().doBackout(mqHCON.getValue());
			mqCompletionCode.setValue(0);
			mqReasonCode.setValue(0);
			programReference.egl__core__SysVar.errorCode.setValue("00000000");
			if(traceOne) {
				trace.put("    CALL(ELAQBBAK) returned OK");
			}
		}
		catch (MQException ex) {
			if(traceOne) {
				trace.put("    CALL(ELAQBBAK) failed: " + ex);
			}
			mqCompletionCode.setValue(ex.completionCode);
			mqReasonCode.setValue(ex.reasonCode);

			programReference.egl__core__SysVar.errorCode.setValue("0000" + ex.reasonCode);
		}

		// Put results on trace
		if (traceSixteen) {
			trace.put("Data after the call.");

			traceParameter(trace, bs, mqHCON);
			traceParameter(trace, bs, mqCompletionCode);
			traceParameter(trace, bs, mqReasonCode);
		}
	}

	/**
	 * Commits the unit of work on connection mqHCON through doCommit; success and failure outputs
	 * work as in ELAQBGIN.
	 */
	public static void ELAQBCMT(Program programReference, IntValue mqHCON, IntValue mqCompletionCode,
		IntValue mqReasonCode) throws JavartException
	{
		final Trace trace = programReference._runUnit().getTrace();
		final boolean traceOne = trace.traceIsOn(Trace.GENERAL_TRACE);
		if(traceOne) {
			trace.put("    CALL(ELAQBCMT)");
		}
		// Put inputs on trace
		boolean traceSixteen = trace.traceIsOn(Trace.CALL_PARM_TRACE);
		ByteStorage bs = null;
		if (traceSixteen) {
			trace.put("Data before the call.");
			bs = new ByteStorage(4);

			traceParameter(trace, bs, mqHCON);
			traceParameter(trace, bs, mqCompletionCode);
			traceParameter(trace, bs, mqReasonCode);
		}

		try {
			programReference._runUnit().getMQUtil().doCommit(mqHCON.getValue());
			mqCompletionCode.setValue(0);
			mqReasonCode.setValue(0);
			programReference.egl__core__SysVar.errorCode.setValue("00000000");
			if(traceOne) {
				trace.put("    CALL(ELAQBCMT) returned OK");
			}
		}
		catch (MQException ex) {
			if(traceOne) {
				trace.put("    CALL(ELAQBCMT) failed: " + ex);
			}
			mqCompletionCode.setValue(ex.completionCode);
			mqReasonCode.setValue(ex.reasonCode);

			programReference.egl__core__SysVar.errorCode.setValue("0000" + ex.reasonCode);
		}

		// Put results on trace
		if (traceSixteen) {
			trace.put("Data after the call.");

			traceParameter(trace, bs, mqHCON);
			traceParameter(trace, bs, mqCompletionCode);
			traceParameter(trace, bs, mqReasonCode);
		}
	}

	/**
	 * Gets one message from object mqHobj into a new byte array of mqBL bytes, then copies that
	 * array into mqBuf. mqmd, mqgmo and mqDL go to doGet as they are, so any changes to them come
	 * from MQUtil. On IOException the codes are left untouched and callError throws, so the
	 * "after" dump is skipped.
	 */
	public static void ELAQGET(Program programReference, IntValue mqHCON, IntValue mqHobj,
		OverlayContainer mqmd, OverlayContainer mqgmo, IntValue mqBL, CharValue mqBuf, IntValue mqDL,
		IntValue mqCompletionCode, IntValue mqReasonCode) throws JavartException
	{
		final Trace trace = programReference._runUnit().getTrace();
		final boolean traceOne = trace.traceIsOn(Trace.GENERAL_TRACE);
		if(traceOne) {
			trace.put("    CALL(ELAQGET)");
		}
		// Put inputs on trace
		boolean traceSixteen = trace.traceIsOn(Trace.CALL_PARM_TRACE);
		ByteStorage bs = null;
		if (traceSixteen) {
			trace.put("Data before the call.");
			// 364 bytes so the descriptor containers fit in the shared dump buffer as well as the
			// integers.
			bs = new ByteStorage(364);

			traceParameter(trace, bs, mqHCON);
			traceParameter(trace, bs, mqHobj);
			traceParameter(trace, bs, mqmd);
			traceParameter(trace, bs, mqgmo);
			traceParameter(trace, bs, mqBL);
			traceParameter(trace, bs, mqBuf);
			traceParameter(trace, bs, mqDL);
			traceParameter(trace, bs, mqCompletionCode);
			traceParameter(trace, bs, mqReasonCode);
		}

		// The buffer is sized from mqBL before the try: a value of 0 gives an empty array, and a
		// negative value throws NegativeArraySizeException without reaching the catch blocks.
		byte[] queueBuffer = new byte[mqBL.getValue()];
		try {
			// The array length, which equals mqBL, is passed as the buffer size, along with the
			// program reference.
			programReference._runUnit().getMQUtil().doGet(mqHCON.getValue(), mqHobj.getValue(), mqmd, mqgmo, 0,
				queueBuffer, queueBuffer.length, mqDL, programReference);
			// mqBuf receives the whole mqBL-byte array, not just the bytes of the message.
			mqBuf.setValue(queueBuffer);
			mqCompletionCode.setValue(0);
			mqReasonCode.setValue(0);
			programReference.egl__core__SysVar.errorCode.setValue("00000000");
			if(traceOne) {
				trace.put("    CALL(ELAQGET) returned OK");
			}
		}
		catch (MQException ex) {
			if(traceOne) {
				trace.put("    CALL(ELAQGET) failed: " + ex);
			}
			// The buffer is written back on failure too, so mqBuf gets whatever doGet left there,
			// zeros if nothing was written.
			mqBuf.setValue(queueBuffer);
			mqCompletionCode.setValue(ex.completionCode);
			mqReasonCode.setValue(ex.reasonCode);

			programReference.egl__core__SysVar.errorCode.setValue("0000" + ex.reasonCode);
		}
		catch (IOException ex) {
			if(traceOne) {
				trace.put("    CALL(ELAQGET) failed: " + ex);
			}
			mqBuf.setValue(queueBuffer);
			// callError always throws, so the codes are not set on this path and the dump below
			// does not run.
			callError("ELAQGET", ex, programReference, "00000001");
		}

		// Put results on trace
		if (traceSixteen) {
			trace.put("Data after the call.");

			traceParameter(trace, bs, mqHCON);
			traceParameter(trace, bs, mqHobj);
			traceParameter(trace, bs, mqmd);
			traceParameter(trace, bs, mqgmo);
			traceParameter(trace, bs, mqBL);
			traceParameter(trace, bs, mqBuf);
			traceParameter(trace, bs, mqDL);
			traceParameter(trace, bs, mqCompletionCode);
			traceParameter(trace, bs, mqReasonCode);
		}
	}

	/**
	 * Inquires attributes of object mqHobj. Selectors are taken from mqSA elements 1 upward;
	 * integer results go back into mqIA elements 1 upward, and character results into mqCA.
	 * Element 0 of each container is never read or written. mqCCC is only traced.
	 */
	public static void ELAQINQ(Program programReference, IntValue mqHCON, IntValue mqHobj,
		IntValue mqSC, OverlayContainer mqSA, IntValue mqICC, OverlayContainer mqIA,
		IntValue mqCCC, CharValue mqCA, IntValue mqCompletionCode, IntValue mqReasonCode) throws JavartException
	{
		final Trace trace = programReference._runUnit().getTrace();
		final boolean traceOne = trace.traceIsOn(Trace.GENERAL_TRACE);
		if(traceOne) {
			trace.put("    CALL(ELAQINQ)");
		}
		// Put inputs on trace
		boolean traceSixteen = trace.traceIsOn(Trace.CALL_PARM_TRACE);
		ByteStorage bs = null;
		if (traceSixteen) {
			trace.put("Data before the call.");
			// 64 bytes is enough for the integers; it is also the starting size when the
			// containers and mqCA are dumped.
			bs = new ByteStorage(64);

			traceParameter(trace, bs, mqHCON);
			traceParameter(trace, bs, mqHobj);
			traceParameter(trace, bs, mqSC);
			traceParameter(trace, bs, mqSA);
			traceParameter(trace, bs, mqICC);
			traceParameter(trace, bs, mqIA);
			traceParameter(trace, bs, mqCCC);
			traceParameter(trace, bs, mqCA);
			traceParameter(trace, bs, mqCompletionCode);
			traceParameter(trace, bs, mqReasonCode);
		}

		try {
			// The count is capped by the container's size minus one: mqSC = 5 with mqSA.size() = 4
			// gives 3 selectors, read from content(1) to content(3).
			int[] mqSAValues = new int[Math.min(mqSC.getValue(), mqSA.size() - 1)];
			for (int i = 0; i < mqSAValues.length; i++) {
				mqSAValues[i] = ((IntValue) mqSA.content(i + 1)).getValue();
			}
			// The same cap applies to the integer results, so at most mqIA.size() - 1 values are
			// requested and written back.
			int[] mqIAValues = new int[Math.min(mqICC.getValue(), mqIA.size() - 1)];
			for (int i = 0; i < mqIAValues.length; i++) {
				mqIAValues[i] = ((IntValue) mqIA.content(i + 1)).getValue();
			}
			// mqCA's current bytes are passed as the array that doInquiry may fill, and are stored
			// back after the call.
			byte[] mqCAValues = mqCA.getValue();

			programReference._runUnit().getMQUtil().doInquiry(mqHCON.getValue(), mqHobj.getValue(), mqSAValues, mqIAValues, mqCAValues);

			// The results are copied back only after doInquiry returns; on MQException mqIA and
			// mqCA keep their input values.
			for (int i = 0; i < mqIAValues.length; i++) {
				((IntValue) mqIA.content(i + 1)).setValue(mqIAValues[i]);
			}
			mqCA.setValue(mqCAValues);

			mqCompletionCode.setValue(0);
			mqReasonCode.setValue(0);
			programReference.egl__core__SysVar.errorCode.setValue("00000000");
			if(traceOne) {
				trace.put("    CALL(ELAQINQ) returned OK");
			}
		}
		catch (MQException ex) {
			if(traceOne) {
				trace.put("    CALL(ELAQINQ) failed: " + ex);
			}
			mqCompletionCode.setValue(ex.completionCode);
			mqReasonCode.setValue(ex.reasonCode);

			programReference.egl__core__SysVar.errorCode.setValue("0000" + ex.reasonCode);
		}

		// Put results on trace
		if (traceSixteen) {
			trace.put("Data after the call.");

			traceParameter(trace, bs, mqHCON);
			traceParameter(trace, bs, mqHobj);
			traceParameter(trace, bs, mqSC);
			traceParameter(trace, bs, mqSA);
			traceParameter(trace, bs, mqICC);
			traceParameter(trace, bs, mqIA);
			traceParameter(trace, bs, mqCCC);
			traceParameter(trace, bs, mqCA);
			traceParameter(trace, bs, mqCompletionCode);
			traceParameter(trace, bs, mqReasonCode);
		}
	}

	/**
	 * Opens the object described by mqod on connection mqHCON with mqOptions and returns the
	 * object handle in mqHobj. mqod goes to openQueue as it is.
	 */
	public static void ELAQOPEN(Program programReference, IntValue mqHCON, OverlayContainer mqod,
		IntValue mqOptions, IntValue mqHobj, IntValue mqCompletionCode, 
		IntValue mqReasonCode) throws JavartException
	{
		final Trace trace = programReference._runUnit().getTrace();
		final boolean traceOne = trace.traceIsOn(Trace.GENERAL_TRACE);
		if(traceOne) {
			trace.put("    CALL(ELAQOPEN)");
		}
		// Put inputs on trace
		boolean traceSixteen = trace.traceIsOn(Trace.CALL_PARM_TRACE);
		ByteStorage bs = null;
		if (traceSixteen) {
			trace.put("Data before the call.");
			// 200 bytes so the object descriptor container fits in the shared dump buffer.
			bs = new ByteStorage(200);

			traceParameter(trace, bs, mqHCON);
			traceParameter(trace, bs, mqod);
			traceParameter(trace, bs, mqOptions);
			traceParameter(trace, bs, mqHobj);
			traceParameter(trace, bs, mqCompletionCode);
			traceParameter(trace, bs, mqReasonCode);
		}

		try {
			MQUtil queueUtil = programReference._runUnit().getMQUtil();
			queueUtil.getQueueManager(mqHCON.getValue());
			// mqHobj is set only if openQueue returns; on MQException it keeps the caller's value.
			int queueHandle = queueUtil.openQueue(mqHCON.getValue(), mqod, mqOptions.getValue());
			mqHobj.setValue(queueHandle);
			mqCompletionCode.setValue(0);
			mqReasonCode.setValue(0);
			programReference.egl__core__SysVar.errorCode.setValue("00000000");
			if(traceOne) {
				trace.put("    CALL(ELAQOPEN) returned OK");
			}
		}
		catch (MQException ex) {
			if(traceOne) {
				trace.put("    CALL(ELAQOPEN) failed: " + ex);
			}
			mqCompletionCode.setValue(ex.completionCode);
			mqReasonCode.setValue(ex.reasonCode);

			programReference.egl__core__SysVar.errorCode.setValue("0000" + ex.reasonCode);
		}

		// Put results on trace
		if (traceSixteen) {
			trace.put("Data after the call.");

			traceParameter(trace, bs, mqHCON);
			traceParameter(trace, bs, mqod);
			traceParameter(trace, bs, mqOptions);
			traceParameter(trace, bs, mqHobj);
			traceParameter(trace, bs, mqCompletionCode);
			traceParameter(trace, bs, mqReasonCode);
		}
	}

	/**
	 * Puts mqBL bytes from mqBuf to the already-open object mqHobj. mqBuf and mqBL are only read;
	 * like ELAQGET, an IOException ends in callError's throw instead of setting codes.
	 */
	public static void ELAQPUT(Program programReference, IntValue mqHCON, IntValue mqHobj,
		OverlayContainer mqmd, OverlayContainer mqpmo, IntValue mqBL, CharValue mqBuf,
		IntValue mqCompletionCode, IntValue mqReasonCode) throws JavartException
	{
		final Trace trace = programReference._runUnit().getTrace();
		final boolean traceOne = trace.traceIsOn(Trace.GENERAL_TRACE);
		if(traceOne) {
			trace.put("    CALL(ELAQPUT)");
		}
		// Put inputs on trace
		boolean traceSixteen = trace.traceIsOn(Trace.CALL_PARM_TRACE);
		ByteStorage bs = null;
		if (traceSixteen) {
			trace.put("Data before the call.");
			bs = new ByteStorage(364);

			traceParameter(trace, bs, mqHCON);
			traceParameter(trace, bs, mqHobj);
			traceParameter(trace, bs, mqmd);
			traceParameter(trace, bs, mqpmo);
			traceParameter(trace, bs, mqBL);
			traceParameter(trace, bs, mqBuf);
			traceParameter(trace, bs, mqCompletionCode);
			traceParameter(trace, bs, mqReasonCode);
		}

		try {
			// The full byte array of mqBuf is passed together with mqBL as a separate length, so
			// mqBL sets how much MQUtil is asked to send.
			programReference._runUnit().getMQUtil().doPut(mqHCON.getValue(), mqHobj.getValue(), mqmd, mqpmo, 0, mqBuf.getValue(), mqBL.getValue());
			mqCompletionCode.setValue(0);
			mqReasonCode.setValue(0);
			programReference.egl__core__SysVar.errorCode.setValue("00000000");
			if(traceOne) {
				trace.put("    CALL(ELAQPUT) returned OK");
			}
		}
		catch (MQException ex) {
			if(traceOne) {
				trace.put("    CALL(ELAQPUT) failed: " + ex);
			}
			mqCompletionCode.setValue(ex.completionCode);
			mqReasonCode.setValue(ex.reasonCode);

			programReference.egl__core__SysVar.errorCode.setValue("0000" + ex.reasonCode);
		}
		catch (IOException ex) {
			if(traceOne) {
				trace.put("    CALL(ELAQPUT) failed: " + ex);
			}
			callError("ELAQPUT", ex, programReference, "00000001");
		}

		// Put results on trace
		if (traceSixteen) {
			trace.put("Data after the call.");

			traceParameter(trace, bs, mqHCON);
			traceParameter(trace, bs, mqHobj);
			traceParameter(trace, bs, mqmd);
			traceParameter(trace, bs, mqpmo);
			traceParameter(trace, bs, mqBL);
			traceParameter(trace, bs, mqBuf);
			traceParameter(trace, bs, mqCompletionCode);
			traceParameter(trace, bs, mqReasonCode);
		}
	}

	/**
	 * Opens the object in mqod with the put open options from MQUtil, puts one message, and closes
	 * the object with options 0, all in one call, so the caller never sees an object handle.
	 * Failures are reported through the same codes, errorCode and callError path as ELAQPUT.
	 */
	public static void ELAQPUT1(Program programReference, IntValue mqHCON, OverlayContainer mqod,
		OverlayContainer mqmd, OverlayContainer mqpmo, IntValue mqBL, CharValue mqBuf,
		IntValue mqCompletionCode, IntValue mqReasonCode) throws JavartException
	{
		final Trace trace = programReference._runUnit().getTrace();
		final boolean traceOne = trace.traceIsOn(Trace.GENERAL_TRACE);
		if(traceOne) {
			trace.put("    CALL(ELAQPUT1)");
		}
		// Put inputs on trace
		boolean traceSixteen = trace.traceIsOn(Trace.CALL_PARM_TRACE);
		ByteStorage bs = null;
		if (traceSixteen) {
			trace.put("Data before the call.");
			bs = new ByteStorage(364);

			traceParameter(trace, bs, mqHCON);
			traceParameter(trace, bs, mqod);
			traceParameter(trace, bs, mqmd);
			traceParameter(trace, bs, mqpmo);
			traceParameter(trace, bs, mqBL);
			traceParameter(trace, bs, mqBuf);
			traceParameter(trace, bs, mqCompletionCode);
			traceParameter(trace, bs, mqReasonCode);
		}

		try {
			MQUtil queueUtil = programReference._runUnit().getMQUtil();
			// The put open options come from getOpenOptionsForPut called with null, not from the
			// caller.
			int mqOptions = queueUtil.getOpenOptionsForPut(null);
			int queueHandle = queueUtil.openQueue(mqHCON.getValue(), mqod, mqOptions);
			// putDone tells the finally block whether the put ended normally or by an exception.
			boolean putDone = false;
			try {
				queueUtil.doPut(mqHCON.getValue(), queueHandle, mqmd, mqpmo, 0, mqBuf.getValue(), mqBL.getValue());
				putDone = true;
			}
			finally {
				// On a failed put the object is closed here so the handle is not left open. A
				// MQException from this close is ignored so the put's own exception reaches the
				// outer catch.
				if (!putDone) {
					try {
						queueUtil.closeQueue(mqHCON.getValue(), queueHandle, 0);
					}
					catch (MQException closeEx) {
						// The put failure is the one reported.
					}
				}
			}
			// This close runs only after a successful put, so each handle opened here is closed
			// once on either path. If openQueue itself fails there is no handle and nothing is
			// closed. An MQException from this close is reported as the call's failure.
			queueUtil.closeQueue(mqHCON.getValue(), queueHandle, 0);
			mqCompletionCode.setValue(0);
			mqReasonCode.setValue(0);
			programReference.egl__core__SysVar.errorCode.setValue("00000000");
			if(traceOne) {
				trace.put("    CALL(ELAQPUT1) returned OK");
			}
		}
		catch (MQException ex) {
			if(traceOne) {
				trace.put("    CALL(ELAQPUT1) failed: " + ex);
			}
			mqCompletionCode.setValue(ex.completionCode);
			mqReasonCode.setValue(ex.reasonCode);

			programReference.egl__core__SysVar.errorCode.setValue("0000" + ex.reasonCode);
		}
		catch (IOException ex) {
			if(traceOne) {
				trace.put("    CALL(ELAQPUT1) failed: " + ex);
			}
			callError("ELAQPUT1", ex, programReference, "00000001");
		}

		// Put results on trace
		if (traceSixteen) {
			trace.put("Data after the call.");

			traceParameter(trace, bs, mqHCON);
			traceParameter(trace, bs, mqod);
			traceParameter(trace, bs, mqmd);
			traceParameter(trace, bs, mqpmo);
			traceParameter(trace, bs, mqBL);
			traceParameter(trace, bs, mqBuf);
			traceParameter(trace, bs, mqCompletionCode);
			traceParameter(trace, bs, mqReasonCode);
		}
	}

	/**
	 * Sets attributes of object mqHobj from selectors in mqSA and values in mqIA and mqCA, all
	 * starting at element 1. Unlike ELAQINQ, the counts come straight from mqSC and mqICC, so each
	 * container must hold that many elements after index 0, and nothing is written back to the
	 * arguments.
	 */
	public static void ELAQSET(Program programReference, IntValue mqHCON, IntValue mqHobj, IntValue mqSC,
		OverlayContainer mqSA, IntValue mqICC, OverlayContainer mqIA, IntValue mqCCC, CharValue mqCA,
		IntValue mqCompletionCode, IntValue mqReasonCode) throws JavartException
	{
		final Trace trace = programReference._runUnit().getTrace();
		final boolean traceOne = trace.traceIsOn(Trace.GENERAL_TRACE);
		if(traceOne) {
			trace.put("    CALL(ELAQSET)");
		}
		// Put inputs on trace
		boolean traceSixteen = trace.traceIsOn(Trace.CALL_PARM_TRACE);
		ByteStorage bs = null;
		if (traceSixteen) {
			trace.put("Data before the call.");
			bs = new ByteStorage(64);

			traceParameter(trace, bs, mqHCON);
			traceParameter(trace, bs, mqHobj);
			traceParameter(trace, bs, mqSC);
			traceParameter(trace, bs, mqSA);
			traceParameter(trace, bs, mqICC);
			traceParameter(trace, bs, mqIA);
			traceParameter(trace, bs, mqCCC);
			traceParameter(trace, bs, mqCA);
			traceParameter(trace, bs, mqCompletionCode);
			traceParameter(trace, bs, mqReasonCode);
		}

		try {
			// With mqSC = 3, the selectors are read from content(1), content(2) and content(3) of
			// mqSA.
			int[] mqSAValues = new int[mqSC.getValue()];
			for (int i = 0; i < mqSAValues.length; i++) {
				mqSAValues[i] = ((IntValue) mqSA.content(i + 1)).getValue();
			}
			int[] mqIAValues = new int[mqICC.getValue()];
			for (int i = 0; i < mqIAValues.length; i++) {
				mqIAValues[i] = ((IntValue) mqIA.content(i + 1)).getValue();
			}
			// The character values are passed as mqCA's current bytes; mqCCC is not sent.
			byte[] mqCAValues = mqCA.getValue();

			programReference._runUnit().getMQUtil().doSet(mqHCON.getValue(), mqHobj.getValue(), mqSAValues, mqIAValues, mqCAValues);

			mqCompletionCode.setValue(0);
			mqReasonCode.setValue(0);
			programReference.egl__core__SysVar.errorCode.setValue("00000000");
			if(traceOne) {
				trace.put("    CALL(ELAQSET) returned OK");
			}
		}
		catch (MQException ex) {
			if(traceOne) {
				trace.put("    CALL(ELAQSET) failed: " + ex);
			}
			mqCompletionCode.setValue(ex.completionCode);
			mqReasonCode.setValue(ex.reasonCode);

			programReference.egl__core__SysVar.errorCode.setValue("0000" + ex.reasonCode);
		}

		// Put results on trace
		if (traceSixteen) {
			trace.put("Data after the call.");

			traceParameter(trace, bs, mqHCON);
			traceParameter(trace, bs, mqHobj);
			traceParameter(trace, bs, mqSC);
			traceParameter(trace, bs, mqSA);
			traceParameter(trace, bs, mqICC);
			traceParameter(trace, bs, mqIA);
			traceParameter(trace, bs, mqCCC);
			traceParameter(trace, bs, mqCA);
			traceParameter(trace, bs, mqCompletionCode);
			traceParameter(trace, bs, mqReasonCode);
		}
	}

	/**
	 * Writes an "Argument Data" header and then the serialized bytes of one argument. The buffer
	 * is rewound first and only the bytes up to the new position are dumped, so a 4-byte integer
	 * traced after a 48-byte name shows 4 bytes, not the name's leftover bytes.
	 */
	private static void traceParameter(Trace trace, ByteStorage bs, JavartSerializable value)
		throws JavartException
	{
		trace.put("Argument Data");
		bs.setPosition(0);
		value.storeInBuffer(bs);
		trace.putBytes(bs.getBytes(), bs.getPosition());
	}

	/**
	 * Turns a failure into an InvocationException and never returns normally. Every caller here
	 * passes "00000001" as errorCode and the IOException it caught.
	 */
	private static void callError(String verb, Throwable ex, Program programReference, String errorCode) throws JavartException
	{
		String exceptionMessageContent = null;
		// A JavartException gives just its message; anything else, including the IOExceptions
		// passed here, gives toString, which includes the class name.
		if (ex instanceof JavartException) {
			exceptionMessageContent = ((JavartException)ex).getMessage();
		}
		else {
			exceptionMessageContent = ex.toString();
		}

		// errorCode is set before the throw, so code that handles the exception can still read it.
		programReference.egl__core__SysVar.errorCode.setValue(errorCode);

		InvocationException ivex = new InvocationException("InvocationException", null, programReference);
		// The message is built from message ID EGL0150E, with the verb and the exception text as
		// its two inserts; the same ID is stored in messageID below.
		ivex.message.setValue(JavartUtil.errorMessage(programReference, "EGL0150E", new Object[] {verb, exceptionMessageContent}));
		ivex.name.setValue(verb);
		ivex.messageID.setValue("EGL0150E");

		// The throw is always executed, so the code after each callError call in the get and put
		// methods never runs.
		throw ivex.exception();
	}
}
