package com.ibm.javart;

import com.ibm.javart.resources.Platform;
import com.ibm.javart.resources.Program;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * A record whose fields share one byte buffer: each field (an Overlay item or array) sits at an
 * offset of the record's buffer, in the local data format, so fields may overlay each other and
 * the record can be read and written as a whole.
 * <p>
 * A record may start with a buffer smaller than its full size (minBufferSize, often 0). Its fields
 * then hold their own data ("cache") unless they must share bytes, in which case they sit packed in
 * the small buffer. When the record is redefined, the buffer grows to maxBufferSize and every field
 * moves to its place in it (getMaxBufferOffset). A nullable field has a 2-byte null indicator 4
 * bytes before its data.
 */
public class OverlayContainer extends Container {
	private static final long serialVersionUID = 70L;

	/**
	 * The record's buffer. A redefining record shares it with the record it redefines.
	 */
	protected ByteStorage byteStorage;

	private int maxBufferSize;

	// true while the buffer is smaller than the record and fields may hold their own data
	private boolean caching;

	/**
	 * nullStatus goes to Container. Caching starts only when the record begins with fewer bytes
	 * than its full size, so equal sizes give a full buffer from the outset.
	 */
	public OverlayContainer(String name, Container container, int nullStatus, int minBufferSize,
			int maxBufferSize) {
		super(name, container, nullStatus);
		this.byteStorage = new ByteStorage(new byte[minBufferSize]);
		this.maxBufferSize = maxBufferSize;
		this.caching = minBufferSize < maxBufferSize;
	}

	public OverlayContainer(String name, Container container, int minBufferSize, int maxBufferSize) {
		// Uses null status -2, the value the fields treat as having no null indicator.
		this(name, container, -2, minBufferSize, maxBufferSize);
	}

	/**
	 * A record that is not a field of another, belonging to program.
	 */
	public OverlayContainer(String name, Program program, int minBufferSize, int maxBufferSize) {
		this(name, (Container) null, -2, minBufferSize, maxBufferSize);
		this.ezeProgram = program;
	}

	/**
	 * The bytes of the record's buffer.
	 */
	public byte[] buffer() {
		return byteStorage.getBytes();
	}

	public ByteStorage byteStorage() {
		return byteStorage;
	}

	/**
	 * The full size of the record in bytes.
	 */
	public int maxBufferSize() {
		return maxBufferSize;
	}

	/**
	 * Makes the buffer at least size bytes long.
	 */
	public void ensureCapacity(int size) {
		byteStorage.ensureCapacity(size);
	}

	/**
	 * Makes this record work on the buffer of receiver, so that both records see the same bytes.
	 * Both records first move all their fields into full-size buffers.
	 */
	public void redefine(OverlayContainer receiver) throws JavartException {
		// The receiver goes first. Both records must be full size before they share a buffer, or
		// fields packed in a small buffer would sit at the wrong offsets in the other record's
		// bytes. This record's own bytes are dropped once byteStorage is replaced.
		receiver.stopCaching();
		stopCaching();
		byteStorage = receiver.byteStorage;
	}

	/**
	 * Grows the buffer to the full size of the record and moves every field to its place in it.
	 * While the fields move, the buffer still holds the old bytes, which the fields in the small
	 * buffer copy from.
	 */
	protected void stopCaching() throws JavartException {
		if (!caching) {
			return;
		}
		// Cleared before the move, so a second call returns at once.
		caching = false;
		// Never smaller than the current buffer, so a buffer already grown by ensureCapacity keeps
		// its length.
		ByteStorage full = new ByteStorage(new byte[Math.max(maxBufferSize, byteStorage.getBytes().length)]);
		for (int i = 0; i < contents.size(); i++) {
			Storage field = contents.get(i);
			// Each field takes its data from its cache or from the old buffer and writes it into
			// full at getMaxBufferOffset.
			if (field instanceof OverlayStorage) {
				((OverlayStorage) field).stopCaching(full);
			}
		}
		// The new bytes go into the existing ByteStorage object instead of replacing it, so a
		// record already sharing this storage sees them too.
		byteStorage.reset(full.getBytes());
	}

	// true if the buffer's format is the one of the record's own buffer
	private static boolean isLocalFormat(ByteStorage buffer) {
		// Any difference in character set, encoding, byte order or float format sends
		// storeInBuffer and loadFromBuffer down the per-field path.
		return buffer.isAscii() == Platform.IS_ASCII && buffer.getEncoding() == null
				&& !buffer.isUnicode() && !buffer.isBidi() && buffer.getByteOrder() != 2
				&& buffer.isIeeeFloat();
	}

	/**
	 * Writes the record's maxBufferSize bytes. In the local format the buffer is copied as it is;
	 * otherwise each leaf field (as content(i) gives it, so that a flat record hands out its
	 * fields) converts itself at its place, after its null indicator. In a Unicode buffer a text
	 * field takes two bytes a character, and the fields after it move by the bytes it adds.
	 */
	public void storeInBuffer(ByteStorage buffer) throws JavartException {
		int start = buffer.getPosition();
		// While caching, fields hold data outside the buffer, so a plain copy would miss it.
		if (!caching && isLocalFormat(buffer)) {
			buffer.storeBytes(buffer(), 0, maxBufferSize);
			return;
		}
		buffer.ensureCapacity(start + maxBufferSize);
		int growth = 0;
		for (int i = 0; i < size(); i++) {
			Storage field = content(i);
			if (field instanceof OverlayStorage && ((OverlayStorage) field).isLeaf()) {
				// growth shifts every later field. For example, a field with sizeInBytes 5 that
				// writes 10 bytes adds 5 to the offsets of the fields after it.
				int offset = start + growth + ((OverlayStorage) field).getMaxBufferOffset();
				buffer.setPosition(offset);
				field.storeInBuffer(buffer);
				if (buffer.isUnicode()) {
					growth += buffer.getPosition() - offset - field.sizeInBytes();
				}
				if (field instanceof Value && ((Value) field).getNullStatus() != -2) {
					// The 4 bytes before the data hold the status as a short, then two zero bytes.
					buffer.setPosition(offset - 4);
					buffer.storeShort(((Value) field).getNullStatus());
					buffer.storeShort(0);
				}
			}
		}
		// Leaves the position just after the record, including any bytes that Unicode text added.
		buffer.setPosition(start + growth + maxBufferSize);
	}

	/**
	 * Reads the record's bytes, as storeInBuffer writes them.
	 */
	public void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException {
		int start = buffer.getPosition();
		if (!caching && isLocalFormat(buffer)) {
			buffer.loadBytes(buffer(), 0, maxBufferSize);
			return;
		}
		// Checks that the record's bytes are there before any field reads.
		buffer.ensureAvailable(maxBufferSize);
		int growth = 0;
		for (int i = 0; i < size(); i++) {
			Storage field = content(i);
			if (field instanceof OverlayStorage && ((OverlayStorage) field).isLeaf()) {
				int offset = start + growth + ((OverlayStorage) field).getMaxBufferOffset();
				buffer.setPosition(offset);
				field.loadFromBuffer(buffer, program);
				if (buffer.isUnicode()) {
					growth += buffer.getPosition() - offset - field.sizeInBytes();
				}
				if (field instanceof Value && ((Value) field).getNullStatus() != -2) {
					// Only the short status is read; the two zero bytes after it are skipped.
					buffer.setPosition(offset - 4);
					((Value) field).setNullStatus(buffer.loadShort());
				}
			}
		}
		buffer.setPosition(start + growth + maxBufferSize);
	}

	/**
	 * The null indicators are part of the record's bytes, so the nullable form is the same.
	 */
	public void storeInBufferNullable(ByteStorage buffer) throws JavartException {
		storeInBuffer(buffer);
	}

	public void loadFromBufferNullable(ByteStorage buffer, Program program) throws JavartException {
		loadFromBuffer(buffer, program);
	}

	public int sizeInBytes() {
		return maxBufferSize;
	}

	/**
	 * The fields come after the buffer: a field that lives in the buffer writes its data back into
	 * it when it is read.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeObject(contents);
	}

	@SuppressWarnings("unchecked")
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		contents = (ArrayList<Storage>) in.readObject();
	}

	/**
	 * A copy with its own copy of the buffer and no fields: the record classes clone their
	 * fields, point them at the copy and add them.
	 */
	public Object clone() throws CloneNotSupportedException {
		OverlayContainer theClone = (OverlayContainer) super.clone();
		// Gives the clone its own bytes, so a change to either record does not reach the other
		// through this buffer.
		theClone.byteStorage = new ByteStorage(byteStorage.getBytes().clone());
		return theClone;
	}
}
