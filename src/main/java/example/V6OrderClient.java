package example;

import com.ibm.javart.v6.cso.ApplicationUnitOfWork;
import com.ibm.javart.v6.cso.CSOCallOptions;
import com.ibm.javart.v6.cso.CSOException;
import com.ibm.javart.v6.cso.CSOIntConverter;
import com.ibm.javart.v6.cso.CSOParameter;
import com.ibm.javart.v6.cso.CSOPrimitiveParm;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.Locale;

/**
 * A hand-written Java client of the earlier client API: it calls {@link Pricing} through an
 * ApplicationUnitOfWork, as {@link OrderClient} does through the runtime's callers. The call
 * options name the linkage table example/linkage.properties (on the class path), whose entry for
 * Pricing says it is a Java program behind the TCP/IP listener on this machine; the order record
 * is a parameter written by hand from three primitive parameters.
 *
 * <pre>
 * java -cp "target/classes:target/lib/*" example.V6OrderClient "ada lovelace" 3
 * </pre>
 */
public class V6OrderClient {

	/**
	 * The record example.Order as a CSO parameter: customer char(20), quantity bin(9) and total
	 * pack(9,2), one after the other in the format of the call's conversion table.
	 */
	public static class OrderRecord implements CSOParameter {
		public final CSOPrimitiveParm customer;
		public final CSOPrimitiveParm quantity;
		public final CSOPrimitiveParm total;

		public OrderRecord(String customer, int quantity) {
			// char(20) is 20 characters, bin(9) is 4 bytes, and pack(9,2) is 5 bytes: 9 digits
			// plus a sign.
			this.customer = new CSOPrimitiveParm(customer, DATA_CHA, 20);
			this.quantity = new CSOPrimitiveParm(Integer.valueOf(quantity), DATA_BIN, 9);
			this.total = new CSOPrimitiveParm(BigDecimal.ZERO, DATA_PACK, 9, 2);
		}

		private CSOPrimitiveParm[] fields() {
			return new CSOPrimitiveParm[] { customer, quantity, total };
		}

		public byte[] getBytes(int byteOrder) throws Exception {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (CSOPrimitiveParm field : fields()) {
				out.write(field.getBytes(byteOrder));
			}
			return out.toByteArray();
		}

		public byte[] getBytes(int byteOrder, String encoding) throws Exception {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (CSOPrimitiveParm field : fields()) {
				out.write(field.getBytes(byteOrder, encoding));
			}
			return out.toByteArray();
		}

		/**
		 * The start marker and the length of the record, each field as its type and its length
		 * (characters for the customer, bytes for the others), the end marker.
		 */
		public byte[] getDescription(int byteOrder) {
			// 15 bytes in all: 1 marker, 4 length bytes, three fields of 1 type byte and 2 length
			// bytes each, and 1 end marker.
			byte[] desc = new byte[15];
			desc[0] = CONV_MAX_LENGTH;
			// 20 + 4 + 5 = 29, the length of the record.
			CSOIntConverter.get4Bytes(20 + 4 + 5, byteOrder, desc, 1);
			desc[5] = DATA_CHA;
			CSOIntConverter.get2Bytes(20, byteOrder, desc, 6);
			desc[8] = DATA_BIN;
			CSOIntConverter.get2Bytes(4, byteOrder, desc, 9);
			desc[11] = DATA_PACK;
			CSOIntConverter.get2Bytes(5, byteOrder, desc, 12);
			desc[14] = END_DESC;
			return desc;
		}

		public void setFromBytes(byte[] bytes, int byteOrder) throws Exception {
			setFromBytes(bytes, byteOrder, null);
		}

		/**
		 * Each field takes as many bytes as it was sent with.
		 */
		public void setFromBytes(byte[] bytes, int byteOrder, String encoding) throws Exception {
			int offset = 0;
			for (CSOPrimitiveParm field : fields()) {
				// The length comes from encoding the field's current value again, so each field
				// must encode to a fixed length. With one byte per character, the fields start at
				// offsets 0, 20 and 24.
				int length = (encoding == null ? field.getBytes(byteOrder) : field.getBytes(byteOrder, encoding)).length;
				byte[] data = new byte[length];
				System.arraycopy(bytes, offset, data, 0, length);
				if (encoding == null) {
					field.setFromBytes(data, byteOrder);
				} else {
					field.setFromBytes(data, byteOrder, encoding);
				}
				// Fields are read in the same order fields() gives for writing.
				offset += length;
			}
		}

		public boolean invalidOnCall() {
			return false;
		}
	}

	public static void main(String[] args) throws Exception {
		price("V6OrderClient", args, new CSOCallOptions("Pricing", "example/linkage", "example"));
	}

	/**
	 * Calls Pricing with the call options for the customer and quantity of the arguments, and
	 * prints the order it gave back.
	 */
	static void price(String client, String[] args, CSOCallOptions options) throws Exception {
		// The defaults are "world" and 1. A quantity that is not a number makes parseInt throw.
		OrderRecord order = new OrderRecord(args.length > 0 ? args[0] : "world",
			args.length > 1 ? Integer.parseInt(args[1]) : 1);
		ApplicationUnitOfWork unitOfWork = new ApplicationUnitOfWork();
		try {
			unitOfWork.call("Pricing", new CSOParameter[] { order }, options);
			// The commit runs only after the call returns without an exception.
			unitOfWork.commit();
		} catch (CSOException e) {
			System.err.println(e.getMessage());
			// A failed call or commit is printed and ends the JVM with status 1.
			System.exit(1);
		} finally {
			unitOfWork.close();
		}
		// The total comes back as a Number. Formatting with Locale.ROOT always prints a point as
		// the decimal separator.
		double total = ((Number) order.total.getValue()).doubleValue();
		System.out.println(client + ": Pricing gave " + ((String) order.customer.getValue()).trim() + ", "
			+ order.quantity.getValue() + " x, total " + String.format(Locale.ROOT, "%.2f", total));
	}
}
