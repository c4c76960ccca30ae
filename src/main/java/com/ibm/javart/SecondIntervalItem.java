/*
 * Adds custom serialization to a second-interval value: when shadow is null, the long[] value is
 * written after the default fields and read back in the same order through setValue.
 */
package com.ibm.javart;

import com.ibm.javart.resources.Program;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SecondIntervalItem extends SecondIntervalValue {
	private static final long serialVersionUID = 70;

	public SecondIntervalItem(String id, int nullStatus, int dd, int hh,
							  int mm, int ss, int ssssss, long firstMaxMax, String signature) {
		super(id, nullStatus, dd, hh, mm, ss, ssssss, firstMaxMax, signature);
	}

	private void writeObject(java.io.ObjectOutputStream out) throws IOException {
		// getValue may throw; a failure leaves the value null
		long[] value=null;
		try {
			// A dummy program is enough to read the value; if getValue throws, null is written.
			value = getValue(Program._dummyProgram());
		} catch (JavartException e) {}

		out.defaultWriteObject();
		
		// readObject tests the same shadow condition, so the reads line up with the writes.
		if (shadow==null) {
			out.writeObject(value);
		}
	}

	private void readObject(java.io.ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		in.defaultReadObject();
		
		if (shadow==null) {
			long[] value = (long[])in.readObject();
			// The first two array entries are passed to setValue as the two parts of the value.
			setValue(value[0], value[1]);
		}
	}
	
}
