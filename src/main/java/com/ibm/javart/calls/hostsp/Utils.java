package com.ibm.javart.calls.hostsp;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.calls.ConversionAttributeSet;
import com.ibm.javart.resources.Program;
import com.ibm.javart.sql.DbConnection;
import com.ibm.javart.sql.Sql;
import com.ibm.javart.util.JavartUtil;

import egl.io.dli.DLIException;

import java.sql.CallableStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
 * The exchange with the host proxy. Each packet goes to the host through the host stored
 * procedure of the proxy (by default EZESP1) on the program's current database connection:
 * CALL proc(proxy id INT IN, request VARBINARY IN, reply VARBINARY OUT, job id VARCHAR OUT).
 * The request is the packet with any data after it; the reply is a packet of the same form,
 * whose header gives the proxy id the host uses for the conversation from then on. A reply of
 * type ERROR reports a failure on the host; ABORT one that ended the conversation.
 */
public class Utils {

	private Utils() {
	}

	/**
	 * Sends the packet (and the data after it) and reads the reply: into the packet, or, when
	 * ackOnly, as an acknowledgement with no body.
	 *
	 * @return the bytes of the reply after the packet's body (the data that came back)
	 */
	public static byte[] executeCommand(Proxy proxy, HostPacket packet, byte[] data, boolean ackOnly, Program pgm)
		throws JavartException {
		ConversionAttributeSet attrs = proxy.getAttrs() != null ? proxy.getAttrs() : new ConversionAttributeSet();
		// The header carries the proxy id the host returned last time; each reply's header
		// replaces it further down.
		packet.setProxyId(proxy.getProxyId());
		ByteStorage request = new ByteStorage(256);
		// The conversion must be applied before anything is written, so the header numbers and the
		// body are both in the proxy's conversion.
		attrs.apply(request);
		// The packet must be first in the storage, because its header writes the body length at a
		// fixed offset.
		packet.storeInBuffer(request, pgm);
		request.storeBytes(data);
		byte[] requestBytes = request.getBytesCopy();

		String procedure = proxy.getStoredProcedure().trim();
		// A blank procedure name falls back to Constants.DLI_SP.
		if (procedure.length() == 0) {
			procedure = Constants.DLI_SP;
		}
		byte[] reply = null;
		try {
			DbConnection connection = Sql.begin(pgm, "CALL " + procedure);
			CallableStatement call = connection.getConnection().prepareCall(
				"{call " + procedure + Constants.DLI_SP_CALL_STATEMENT + "}");
			try {
				call.setInt(1, proxy.getProxyId());
				call.setBytes(2, requestBytes);
				call.registerOutParameter(3, Types.VARBINARY);
				call.registerOutParameter(4, Types.VARCHAR);
				call.execute();
				// The out parameters can be read only after execute.
				reply = call.getBytes(3);
				String jobId = call.getString(4);
				// A null job id keeps the one from an earlier reply.
				if (jobId != null) {
					proxy.setJobID(jobId.trim());
				}
			} finally {
				call.close();
			}
		} catch (SQLException sqlx) {
			JavartUtil.throwRuntimeException("EGL2105E", JavartUtil.errorMessage(pgm, "EGL2105E",
				new Object[] { sqlx.getMessage() }), pgm);
		}
		// With no reply, or one shorter than the 9-byte header, no header can be read, so this is
		// reported as EGL2104E.
		if (reply == null || reply.length < HostPacket.HEADER_SIZE) {
			JavartUtil.throwRuntimeException("EGL2104E", JavartUtil.errorMessage(pgm, "EGL2104E",
				new Object[] { "reply of " + (reply == null ? 0 : reply.length) + " bytes" }), pgm);
		}

		ByteStorage bs = new ByteStorage(reply);
		attrs.apply(bs);
		byte type = bs.loadByte();
		// The host's proxy id is taken before the type is checked, so it replaces the proxy's id
		// even on an ABORT or ERROR reply.
		proxy.setProxyId(bs.loadInt());
		int bodyLength = bs.loadInt();
		// ABORT and ERROR are checked before the type match, so neither of them is ever reported
		// as the wrong packet.
		if (type == Constants.PROXY_PKT_ABORT) {
			JavartUtil.throwRuntimeException("EGL2100E", JavartUtil.errorMessage(pgm, "EGL2100E"), pgm);
		}
		if (type == Constants.PROXY_PKT_ERROR) {
			ErrorPacket error = new ErrorPacket();
			error.loadFromBuffer(bs, attrs, pgm);
			error.throwError(proxy, pgm);
		}
		// An acknowledgement must be NOOP, and no body is read into the packet.
		if (ackOnly) {
			if (type != Constants.PROXY_PKT_NOOP) {
				wrongPacket(Constants.PROXY_PKT_NOOP, type, pgm);
			}
		} else {
			if (type != packet.getType()) {
				wrongPacket(packet.getType(), type, pgm);
			}
			// Cleared before loading, so a reused packet keeps nothing from an earlier reply.
			packet.reset4Reply(pgm);
			packet.loadFromBuffer(bs, attrs, pgm);
		}
		// The data after the packet starts where the body length says the body ends. It is never
		// past the reply and never before what loadFromBuffer read. With body length 4 in a
		// 20-byte reply, end is 13 and 7 bytes come back. A negative or overflowing length is
		// raised to the read position.
		int end = Math.min(HostPacket.HEADER_SIZE + bodyLength, reply.length);
		if (end < bs.getPosition()) {
			end = bs.getPosition();
		}
		byte[] rest = new byte[reply.length - end];
		System.arraycopy(reply, end, rest, 0, rest.length);
		return rest;
	}

	private static void wrongPacket(byte expected, byte received, Program pgm) throws JavartException {
		JavartUtil.throwRuntimeException("EGL2103E", JavartUtil.errorMessage(pgm, "EGL2103E",
			new Object[] { packetName(expected), packetName(received) }), pgm);
	}

	private static String packetName(byte type) {
		// The mask turns the type into an index from 0 to 255. A type without an entry in the
		// table shows as its number, and a named one shows only the part after its last dot.
		int index = type & 0xFF;
		if (index < Constants.PROXY_PKT_STRING.length) {
			String name = Constants.PROXY_PKT_STRING[index];
			return name.substring(name.lastIndexOf('.') + 1);
		}
		return String.valueOf(index);
	}

	/**
	 * Throws the DL/I exception of a failed DL/I call on the host, with the status code and the
	 * PCB it was issued against.
	 */
	public static void throwDLIException(Program program, String msgId, String[] inserts, String statusCode,
			String pcbName) throws JavartException {
		DLIException dx = new DLIException("DLIException", null, program);
		dx.message.setValue(JavartUtil.errorMessage(program, msgId, inserts));
		dx.messageID.setValue(msgId);
		// A missing status code becomes two blanks, since DL/I status codes are two characters.
		dx.statusCode.setValue(statusCode == null ? "  " : statusCode);
		dx.pcbName.setValue(pcbName == null ? "" : pcbName);
		throw dx.exception();
	}

	/**
	 * Runs a host program through the proxy: the called-program packet is followed by the program
	 * name (8 characters), the number of arguments (short), each argument's length (int) and the
	 * arguments; the reply gives the arguments back in the same form after its packet.
	 *
	 * @return the arguments as the program left them
	 */
	public static byte[][] callProgram(Proxy proxy, String programName, byte programType, byte[][] argData,
			Program pgm) throws JavartException {
		ConversionAttributeSet attrs = proxy.getAttrs() != null ? proxy.getAttrs() : new ConversionAttributeSet();
		CalledProgramPacket packet = new CalledProgramPacket();
		packet.setProgramType(programType, pgm);

		ByteStorage data = new ByteStorage(256);
		attrs.apply(data);
		// The name is upper-cased, then blank-padded or cut to 8 characters: "abc" is sent as "ABC
		// ".
		StringBuilder name = new StringBuilder(programName.toUpperCase());
		while (name.length() < 8) {
			name.append(' ');
		}
		data.storeString(name.substring(0, 8));
		data.storeShort(argData.length);
		for (int i = 0; i < argData.length; i++) {
			// All the lengths come first and then all the data. The reply is read back in the same
			// order.
			data.storeInt(argData[i].length);
		}
		for (int i = 0; i < argData.length; i++) {
			data.storeBytes(argData[i]);
		}

		byte[] rest = executeCommand(proxy, packet, data.getBytesCopy(), false, pgm);
		// The packet's own errors are checked before the data after it is read.
		packet.handleErrors(attrs, proxy, pgm);

		byte[][] result = new byte[argData.length][];
		try {
			ByteStorage back = new ByteStorage(rest);
			attrs.apply(back);
			int count = back.loadShort();
			// A count mismatch is thrown as a RuntimeException, so the catch below reports it as
			// EGL2116E, like any other RuntimeException while reading.
			if (count != argData.length) {
				throw new IllegalStateException(count + " arguments came back for " + argData.length);
			}
			int[] lengths = new int[count];
			for (int i = 0; i < count; i++) {
				lengths[i] = back.loadInt();
			}
			for (int i = 0; i < count; i++) {
				result[i] = new byte[lengths[i]];
				back.loadBytes(result[i]);
			}
		} catch (RuntimeException rx) {
			JavartUtil.throwRuntimeException("EGL2116E", JavartUtil.errorMessage(pgm, "EGL2116E",
				new Object[] { rx.getMessage() }), pgm);
		}
		return result;
	}
}
