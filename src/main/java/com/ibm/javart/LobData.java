package com.ibm.javart;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;

/**
 * The data of a BLOB or CLOB value: its content, kept by a {@link LobResource}, read and written
 * through streams.
 */
public class LobData implements Serializable, Cloneable {
	private static final long serialVersionUID = 70L;

	/**
	 * Every operation goes to this resource. clone gives the copy a resource of its own, so two
	 * LobData never share content or a file.
	 */
	private LobResource resource;

	/**
	 * Empty data, of characters (a CLOB) or of bytes (a BLOB).
	 */
	public LobData(boolean characters) {
		resource = new LobResource(characters);
	}

	/**
	 * Returns the resource itself, not a copy, so changes made through it show in this data.
	 */
	public LobResource getResource() {
		return resource;
	}

	/**
	 * The whole content as bytes.
	 */
	public byte[] getBytes() throws IOException {
		return resource.getBytes();
	}

	/**
	 * Replaces the content (of a BLOB) with bytes.
	 */
	public void setBytes(byte[] bytes) throws IOException {
		resource.setBytes(bytes);
	}

	/**
	 * The whole content of a CLOB.
	 */
	public String getString() {
		return resource.getString();
	}

	/**
	 * Replaces the content of a CLOB with text.
	 */
	public void setString(String text) throws IOException {
		resource.setString(text);
	}

	public InputStream getInputStream(long offset) throws IOException {
		return resource.getInputStream(offset);
	}

	public Reader getReader(long offset) throws IOException {
		return resource.getReader(offset);
	}

	public OutputStream getOutputStream() throws IOException {
		return resource.getOutputStream();
	}

	public Writer getWriter() throws IOException {
		return resource.getWriter();
	}

	public void attachToFile(String fileName) throws IOException {
		resource.attachToFile(fileName);
	}

	public void attachToTempFile() throws IOException {
		resource.attachToTempFile();
	}

	public void free() throws IOException {
		resource.free();
	}

	/**
	 * A copy whose content is held in memory, apart from the original.
	 */
	public Object clone() {
		try {
			// super.clone copies only the reference, so the resource is replaced below. Without
			// that, the clone and the original would share content and attached file.
			LobData theClone = (LobData) super.clone();
			LobResource copy = new LobResource(resource.isCharacters());
			// The new resource has no file, so setBytes only changes memory. Its position starts
			// at 0.
			copy.setBytes(resource.getBytes());
			theClone.resource = copy;
			return theClone;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		} catch (IOException e) {
			// a resource in memory writes no file
			throw new InternalError(e.toString());
		}
	}
}
