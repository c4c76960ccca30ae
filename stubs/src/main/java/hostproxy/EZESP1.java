// Stand-in for the host stored procedure EZESP1 (on DB2 for z/OS it hands each packet of a
// stored-procedure call to the host proxy, which runs the called program): a Java procedure for
// Derby with the parameters com.ibm.javart.calls.hostsp.Utils passes,
//   CREATE PROCEDURE EZESP1(IN PROXYID INT, IN REQUEST VARCHAR(32672) FOR BIT DATA,
//     OUT REPLY VARCHAR(32672) FOR BIT DATA, OUT JOBID VARCHAR(8))
//     LANGUAGE JAVA PARAMETER STYLE JAVA NO SQL EXTERNAL NAME 'hostproxy.EZESP1.call'
// A packet is a header (type, proxy id, length of the body; numbers high byte first, as on the
// host), its body, then its data. A proxy id of 0 starts a conversation: the reply names the
// proxy id that goes on. The called programs of this host give back their arguments as they were
// sent; a finalize is answered with an acknowledgement.
package hostproxy;

import java.nio.ByteBuffer;
import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

public class EZESP1 {

	private static final byte NOOP = 1, CALLED_PROGRAM = 2, FINALIZE = 4, CICS_CALLED_PROGRAM = 9,
			CALLED_PROGRAM_NO_DLI = 11;

	/** Type (1), proxy id (4), body length (4). */
	private static final int HEADER_SIZE = 9;

	/** The called program's name leads the data of its packet (8 characters). */
	private static final int NAME_SIZE = 8;

	private static final AtomicInteger lastProxyId = new AtomicInteger();

	public static void call(int proxyId, byte[] request, byte[][] reply, String[] jobId) throws SQLException {
		if (proxyId == 0) {
			proxyId = lastProxyId.incrementAndGet();
		}
		ByteBuffer in = ByteBuffer.wrap(request);
		byte type = in.get();
		in.getInt();
		int bodyLength = in.getInt();
		ByteBuffer out;
		if (type == FINALIZE) {
			out = ByteBuffer.allocate(HEADER_SIZE).put(NOOP).putInt(proxyId).putInt(0);
		} else if (type == CALLED_PROGRAM || type == CICS_CALLED_PROGRAM || type == CALLED_PROGRAM_NO_DLI) {
			// the body as it came, then the arguments (their number, lengths and bytes) as they came
			int argsStart = HEADER_SIZE + bodyLength + NAME_SIZE;
			out = ByteBuffer.allocate(request.length - NAME_SIZE).put(type).putInt(proxyId).putInt(bodyLength)
					.put(request, HEADER_SIZE, bodyLength).put(request, argsStart, request.length - argsStart);
		} else {
			throw new SQLException("EZESP1: no host proxy function for packet type " + type, "38000");
		}
		reply[0] = out.array();
		jobId[0] = String.format("JOB%05d", proxyId);
	}
}
