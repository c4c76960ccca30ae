package com.ibm.javart;

/**
 * Storage that lives in the buffer of an {@link OverlayContainer}, or holds its data itself
 * while the container is caching. maxBufferOffset is its place in the container's full buffer.
 */
public interface OverlayStorage extends JavartSerializable {
	/**
	 * True if no other item of the container lies within this one.
	 */
	boolean isLeaf();

	/**
	 * Moves the data into the given buffer at getMaxBufferOffset() and from then on works on the
	 * container's buffer.
	 */
	void stopCaching(ByteStorage buffer) throws JavartException;

	/**
	 * stopCaching writes the data at this position, so it must point inside the buffer passed
	 * there.
	 */
	int getMaxBufferOffset();

	OverlayContainer getContainer();

	void setContainer(OverlayContainer container);

	/**
	 * The value type code, as {@link Value#getValueType()} gives it.
	 */
	int getValueType();

	String name();
}
