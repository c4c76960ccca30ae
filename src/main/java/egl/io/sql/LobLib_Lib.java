/*
 * Implements the library's large-object operations for a running program: binding a blob or clob
 * to a named or temporary file, reading its length, truncating it, copying it from or to a file,
 * freeing it, and reading or writing clob text as strings. Each overload that takes a StringValue
 * or BigintValue unwraps it and delegates to the overload taking a plain String or long. Most
 * operations call checkedValue on the reference first, so an empty reference is reported before
 * any work. The load and set-from-string operations instead create a new value when the reference
 * is empty. Failures inside the work go through throwLobException, which turns them into a
 * LobProcessingException record naming the operation, item and resource.
 */
package egl.io.sql;

import com.ibm.javart.resources.Program;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

public final class LobLib_Lib extends Program {

	private static final long serialVersionUID = 70L;

	public LobLib_Lib(com.ibm.javart.resources.RunUnit ru)
		throws com.ibm.javart.JavartException {
		super("LobLib", "LobLib", ru, false, true);
	}
	
	
    protected void _constructSystemVariables(int index_egl__vg__VGVar) { 
    }
    
	protected void _initUnsavedFields() throws Exception {
	}
	/**
	 * Unwraps the string and delegates; the other StringValue and BigintValue overloads below
	 * follow the same pattern.
	 */
	public void attachBlobToFile(com.ibm.javart.resources.Program prog, com.ibm.javart.ref.BlobRef blob, com.ibm.javart.StringValue filename) throws Exception {
		attachBlobToFile(prog, blob, filename.getValue());
	}

	public void attachClobToFile(com.ibm.javart.resources.Program prog, com.ibm.javart.ref.ClobRef clob, com.ibm.javart.StringValue filename) throws Exception {
		attachClobToFile(prog, clob, filename.getValue());
	}

	public void attachBlobToFile(com.ibm.javart.resources.Program prog, com.ibm.javart.ref.BlobRef blob, String filename) throws Exception {
		// The returned value is discarded, so the call serves only as the reference check. It sits
		// outside the try, so an error here reaches the caller as it is and is not repackaged as a
		// LobProcessingException.
		blob.checkedValue(prog);
		try {
			blob.value().getValue().attachToFile(filename);
		} catch (Exception ex) {
			// throwLobException always throws, so control never returns past this catch.
			throwLobException(blob, ex, "attachBlobToFile", prog);
		}
	}

	public void attachClobToFile(com.ibm.javart.resources.Program prog, com.ibm.javart.ref.ClobRef clob, String filename) throws Exception {
		clob.checkedValue(prog);
		try {
			clob.value().getValue().attachToFile(filename);
		} catch (Exception ex) {
			throwLobException(clob, ex, "attachClobToFile", prog);
		}
	}

	public void attachBlobToTempFile(com.ibm.javart.resources.Program prog, com.ibm.javart.ref.BlobRef blob) throws Exception {
		blob.checkedValue(prog);
		try {
			blob.value().getValue().attachToTempFile();
		} catch (Exception ex) {
			throwLobException(blob, ex, "attachBlobToTempFile", prog);
		}
	}

	public void attachClobToTempFile(com.ibm.javart.resources.Program prog, com.ibm.javart.ref.ClobRef clob) throws Exception {
		clob.checkedValue(prog);
		try {
			clob.value().getValue().attachToTempFile();
		} catch (Exception ex) {
			throwLobException(clob, ex, "attachClobToTempFile", prog);
		}
	}

	public com.ibm.javart.BigintValue getBlobLen(com.ibm.javart.resources.Program prog, com.ibm.javart.ref.BlobRef blob) throws Exception {
		com.ibm.javart.BigintItem result = new com.ibm.javart.BigintItem("getBlobLen", -2, "B;");
		// The length comes from the resource behind the value and is stored in a new bigint item
		// named after the function.
		result.setValue(blob.checkedValue(prog).getValue().getResource().getLength());
		return result;
	}

	public com.ibm.javart.BigintValue getClobLen(com.ibm.javart.resources.Program prog, com.ibm.javart.ref.ClobRef clob) throws Exception {
		com.ibm.javart.BigintItem result = new com.ibm.javart.BigintItem("getClobLen", -2, "B;");
		result.setValue(clob.checkedValue(prog).getValue().getResource().getLength());
		return result;
	}

	public void truncateBlob(com.ibm.javart.resources.Program prog, com.ibm.javart.ref.BlobRef blob, com.ibm.javart.BigintValue length) throws Exception {
		truncateBlob(prog, blob, length.getValue());
	}

	public void truncateBlob(com.ibm.javart.resources.Program prog, com.ibm.javart.ref.BlobRef blob, long len) throws Exception {
		// The resource and its size are fetched outside the try, so an empty reference fails here
		// without being wrapped.
		com.ibm.javart.LobResource resource = blob.checkedValue(prog).getValue().getResource();
		long lobSize = resource.getLength();
		try {
			// The allowed range is 0 to the current size inclusive, so this call can only shrink.
			// With a size of 100, a length of 100 leaves the size unchanged and 101 raises
			// EGL0119E. Because the check is inside the try, the error it raises is caught below
			// and rethrown through throwLobException with its own message ID.
			if (len < 0 || len > lobSize) {
				com.ibm.javart.util.JavartUtil.throwRuntimeException("EGL0119E", 
                   com.ibm.javart.util.JavartUtil.errorMessage(prog, "EGL0119E", new Object[] { Long.toString(len), blob.name(), Long.toString(lobSize) }),
					prog);
			}
			resource.setLength(len);
		} catch (Exception ex) {
			throwLobException(blob, ex, "truncateBlob", prog);
		}
	}

	public void truncateClob(com.ibm.javart.resources.Program prog, com.ibm.javart.ref.ClobRef clob, com.ibm.javart.BigintValue length) throws Exception {
		truncateClob(prog, clob, length.getValue());
	}

	public void truncateClob(com.ibm.javart.resources.Program prog, com.ibm.javart.ref.ClobRef clob, long len) throws Exception {
		com.ibm.javart.LobResource resource = clob.checkedValue(prog).getValue().getResource();
		long lobSize = resource.getLength();
		try {
			// Same inclusive 0-to-size rule as truncateBlob, reported as EGL0119E and rethrown
			// through throwLobException.
			if (len < 0 || len > lobSize) {
				com.ibm.javart.util.JavartUtil.throwRuntimeException("EGL0119E", 
                    com.ibm.javart.util.JavartUtil.errorMessage(prog, "EGL0119E", new Object[] { Long.toString(len), clob.name(), Long.toString(lobSize) }),
					prog);
			}
			resource.setLength(len);
		} catch (Exception ex) {
			throwLobException(clob, ex, "truncateClob", prog);
		}
	}

	public void loadBlobFromFile(com.ibm.javart.resources.Program prog, com.ibm.javart.ref.BlobRef blob, com.ibm.javart.StringValue filename) throws Exception {
		loadBlobFromFile(prog, blob, filename.getValue());
	}

	public void loadBlobFromFile(com.ibm.javart.resources.Program prog, com.ibm.javart.ref.BlobRef blob, String filename) throws Exception {
		try {
			File file = new File(filename);
			// The file is opened before the reference is touched, so a missing file fails before
			// an empty reference gets a new value.
			FileInputStream in = new FileInputStream(file);
			// An empty reference gets a fresh value instead of a null-reference error.
			if (blob.value() == null)
				blob.createNewValue(prog);
			com.ibm.javart.LobResource resource = blob.value().getValue().getResource();
			// truncateAll runs before the output stream is taken, so the copy starts from an
			// emptied resource.
			resource.truncateAll();
			OutputStream out = blob.value().getValue().getOutputStream();
			byte[] buf = new byte[8192];
			int b;
			// Copies in chunks of up to 8192 bytes until read returns -1. A 20000-byte file takes
			// reads of 8192, 8192 and 3616 bytes.
			while ((b = in.read(buf, 0, 8192)) != -1)
				out.write(buf, 0, b);
			out.flush();
			out.close();
			in.close();
		} catch (Exception ex) {
			throwLobException(blob, ex, "loadBlobFromFile", prog);
		}
	}

	public void loadClobFromFile(com.ibm.javart.resources.Program prog, com.ibm.javart.ref.ClobRef clob, com.ibm.javart.StringValue filename) throws Exception {
		loadClobFromFile(prog, clob, filename.getValue());
	}

	public void loadClobFromFile(com.ibm.javart.resources.Program prog, com.ibm.javart.ref.ClobRef clob, String filename) throws Exception {
		try {
			// InputStreamReader without a charset decodes the file with the platform default
			// charset.
			InputStreamReader in = new InputStreamReader(new FileInputStream(filename));
			if (clob.value() == null)
				clob.createNewValue(prog);
			com.ibm.javart.LobResource resource = clob.value().getValue().getResource();
			resource.truncateAll();
			Writer out = clob.value().getValue().getWriter();
			char[] buf = new char[8192];
			int b;
			// Copies in chunks of up to 8192 characters until end of stream, as in
			// loadBlobFromFile.
			while ((b = in.read(buf, 0, 8192)) != -1)
				out.write(buf, 0, b);
			out.flush();
			out.close();
			in.close();
		} catch (Exception ex) {
			throwLobException(clob, ex, "loadClobFromFile", prog);
		}
	}

	public void updateBlobToFile(com.ibm.javart.resources.Program prog, com.ibm.javart.ref.BlobRef blob, com.ibm.javart.StringValue filename) throws Exception {
		updateBlobToFile(prog, blob, filename.getValue());
	}

	public void updateBlobToFile(com.ibm.javart.resources.Program prog, com.ibm.javart.ref.BlobRef blob, String filename) throws Exception {
		blob.checkedValue(prog);
		try {
			com.ibm.javart.LobData data = blob.value().getValue();
			// Reading starts at offset 0, so the whole blob is written out.
			InputStream in = data.getInputStream(0);
			// FileOutputStream creates the file, or replaces its contents if it exists.
			FileOutputStream out = new FileOutputStream(filename);
			byte[] buf = new byte[8192];
			int b;
			// read with a positive length returns at least 1 or -1, so testing for >= 0 ends the
			// loop exactly at end of stream.
			while ((b = in.read(buf, 0, buf.length)) >= 0)
				out.write(buf, 0, b);
			out.flush();
			out.close();
			in.close();
		} catch (Exception ex) {
			throwLobException(blob, ex, "updateBlobToFile", prog);
		}
	}

	public void updateClobToFile(com.ibm.javart.resources.Program prog, com.ibm.javart.ref.ClobRef clob, com.ibm.javart.StringValue filename) throws Exception {
		updateClobToFile(prog, clob, filename.getValue());
	}

	public void updateClobToFile(com.ibm.javart.resources.Program prog, com.ibm.javart.ref.ClobRef clob, String filename) throws Exception {
		clob.checkedValue(prog);
		try {
			com.ibm.javart.LobData data = clob.value().getValue();
			Reader in = data.getReader(0);
			// FileWriter encodes with the platform default charset.
			FileWriter out = new FileWriter(filename);
			char[] buf = new char[8192];
			int b;
			while ((b = in.read(buf, 0, buf.length)) >= 0)
				out.write(buf, 0, b);
			out.flush();
			out.close();
			in.close();
		} catch (Exception ex) {
			throwLobException(clob, ex, "updateClobToFile", prog);
		}
	}

	public void freeBlob(com.ibm.javart.resources.Program prog, com.ibm.javart.ref.BlobRef blob) throws Exception {
		// Freeing an empty reference does nothing, while every other operation either reports the
		// empty reference or creates a value.
		if (blob.value() == null)
			return;
		try {
			blob.value().getValue().free();
		} catch (Exception ex) {
			throwLobException(blob, ex, "freeBlob", prog);
		}
	}

	public void freeClob(com.ibm.javart.resources.Program prog, com.ibm.javart.ref.ClobRef clob) throws Exception {
		if (clob.value() == null)
			return;
		try {
			clob.value().getValue().free();
		} catch (Exception ex) {
			throwLobException(clob, ex, "freeClob", prog);
		}
	}

	public com.ibm.javart.StringValue getStrFromClob(com.ibm.javart.resources.Program prog, com.ibm.javart.ref.ClobRef clob) throws Exception {
		clob.checkedValue(prog);
		StringBuilder buf = new StringBuilder();
		try {
			com.ibm.javart.LobData data = clob.value().getValue();
			Reader reader = data.getReader(0);
			int c;
			// Reads one character at a time from offset 0 to the end, so the result holds the
			// whole clob.
			while ((c = reader.read()) != -1)
				buf.append((char) c);
		}
		catch (Exception ex) {
			throwLobException(clob, ex, "getStrFromClob", prog);
		}

		// Only reached when the read succeeded, because throwLobException always throws.
		com.ibm.javart.StringItem result = new com.ibm.javart.StringItem("getStrFromClob", -2, "S;");
		result.setValue(buf.toString());
		return result;
	}

	public com.ibm.javart.StringValue getSubStrFromClob(com.ibm.javart.resources.Program prog, com.ibm.javart.ref.ClobRef clob, com.ibm.javart.BigintValue position, com.ibm.javart.BigintValue length) throws Exception {
		return getSubStrFromClob(prog, clob, position.getValue(), length.getValue());
	}

	public com.ibm.javart.StringValue getSubStrFromClob(com.ibm.javart.resources.Program prog, com.ibm.javart.ref.ClobRef clob, long position, long length) throws Exception {
		com.ibm.javart.LobData data = clob.checkedValue(prog).getValue();
		long lobLength = data.getResource().getLength();
		// position is 1-based and must lie within the clob. A clob of length 0 is always rejected
		// here. These checks are outside the try, so their errors are not repackaged.
		if (position < 1 || position > lobLength)
			com.ibm.javart.util.JavartUtil.throwRuntimeException("EGL0120E", 
                com.ibm.javart.util.JavartUtil.errorMessage(prog, "EGL0120E", new Object[] { Long.toString(position), clob.name(), Long.toString(lobLength) }),
			prog);
		// The substring must end within the clob: position - 1 + length <= lobLength. With a
		// length of 10 and position 4, a length of 7 ends at 10 and passes, while 8 ends at 11 and
		// raises EGL0119E. A length of 0 yields an empty string.
		if (length < 0 || position - 1 + length > lobLength)
			com.ibm.javart.util.JavartUtil.throwRuntimeException("EGL0119E",
                    com.ibm.javart.util.JavartUtil.errorMessage(prog, "EGL0119E", new Object[] { Long.toString(length), clob.name(), Long.toString(lobLength) }),
            prog);

		StringBuilder buf = new StringBuilder();
		try {
			// The reader takes a 0-based offset, hence position - 1.
			Reader reader = data.getReader(position - 1);
			int c;
			// Stops after length characters or at end of stream, whichever comes first.
			for (long count = 0; (c = reader.read()) != -1 && count < length; count++)
				buf.append((char) c);
		}
		catch (Exception ex) {
			throwLobException(clob, ex, "getSubStrFromClob", prog);
		}

		com.ibm.javart.StringItem result = new com.ibm.javart.StringItem("getSubStrFromClob", -2, "S;");
		result.setValue(buf.toString());
		return result;
	}

	public void setClobFromString(com.ibm.javart.resources.Program prog, com.ibm.javart.ref.ClobRef clob, com.ibm.javart.StringValue string) throws Exception {
		setClobFromString(prog, clob, string.getValue());
	}

	public void setClobFromString(com.ibm.javart.resources.Program prog, com.ibm.javart.ref.ClobRef clob, String string) throws Exception {
		try {
			// As in the load operations, an empty reference gets a new value rather than an error.
			if (clob.value() == null)
				clob.createNewValue(prog);
			com.ibm.javart.LobData data = clob.value().getValue();
			com.ibm.javart.LobResource resource = data.getResource();
			// Clearing first makes the clob's content just the given string.
			resource.truncateAll();
			Writer writer = new BufferedWriter(data.getWriter());
			writer.write(string);
			// The BufferedWriter holds characters until flushed, so flush and close push them to
			// the clob's writer.
			writer.flush();
			writer.close();
		}
		catch (Exception ex) {
			throwLobException(clob, ex, "setClobFromString", prog);
		}
	}

	public void setClobFromStringAtPosition(com.ibm.javart.resources.Program prog, com.ibm.javart.ref.ClobRef clob, com.ibm.javart.BigintValue position, com.ibm.javart.StringValue string) throws Exception {
		setClobFromStringAtPosition(prog, clob, position.getValue(), string.getValue());
	}

	public void setClobFromStringAtPosition(com.ibm.javart.resources.Program prog, com.ibm.javart.ref.ClobRef clob, long position, String string) throws Exception {
		clob.checkedValue(prog);
		try
		{
			com.ibm.javart.LobData data = clob.value().getValue();
			com.ibm.javart.LobResource resource = data.getResource();
			long lobLength = resource.getLength();
			// position must lie within the existing content, so writing can never start just past
			// the end, and an empty clob is always rejected. Unlike in getSubStrFromClob, this
			// check is inside the try and its error is rethrown through throwLobException.
			if (position < 1 || position > lobLength)
				com.ibm.javart.util.JavartUtil.throwRuntimeException("EGL0120E",
                        com.ibm.javart.util.JavartUtil.errorMessage(prog, "EGL0120E", new Object[] { Long.toString(position), clob.name(), Long.toString(lobLength) }),
				prog);
			// The 0-based seek sets where the writer obtained next begins. Position 1 seeks to 0.
			resource.seek(position - 1);
			Writer writer = new BufferedWriter(data.getWriter());
			writer.write(string);
			writer.flush();
			writer.close();
		}
		catch (Exception ex) {
			throwLobException(clob, ex, "setClobFromStringAtPosition", prog);
		}
	}

	/**
	 * Builds a LobProcessingException record and always throws it. A JavartException keeps its own
	 * message ID and text, as with EGL0119E from the truncate checks. Any other exception becomes
	 * EGL0121E, with the exception as the message argument. The record also carries the operation
	 * name, the item name and the resource name.
	 */
	private void throwLobException(com.ibm.javart.ref.BlobRef blob, Exception ex, String op, com.ibm.javart.resources.Program prog) throws egl.core.LobProcessingException_Ex, com.ibm.javart.JavartException, IOException {
		egl.core.LobProcessingException lx = new egl.core.LobProcessingException("LobException", null, prog);
		String id;
		String message;
		if (ex instanceof com.ibm.javart.JavartException) {
			id = ((com.ibm.javart.JavartException)ex).getMessageID();
			message = ((com.ibm.javart.JavartException)ex).getMessage();
		}
		else {
			id = "EGL0121E";
			message = com.ibm.javart.util.JavartUtil.errorMessage(prog, id, new Object[]{ex});
		}
		String resource;
		// An empty reference has no resource, so the literal text "null" is stored as the resource
		// name.
		if (blob.value() !=null) {
			resource = blob.value().getValue().getResource().getName();
		} else {
			resource = "null";
		}
		lx.message.setValue(message);
		lx.messageID.setValue(id);
		lx.operation.setValue(op);
		lx.resource.setValue(resource);
		lx.itemName.setValue(blob.name());
		throw lx.exception();
	}

	/**
	 * Clob counterpart of the blob version above, filling the same record fields in the same way.
	 */
	private void throwLobException(com.ibm.javart.ref.ClobRef clob, Exception ex, String op, com.ibm.javart.resources.Program prog) throws egl.core.LobProcessingException_Ex, com.ibm.javart.JavartException, IOException {
		egl.core.LobProcessingException lx = new egl.core.LobProcessingException("LobException", null, prog);
		String id;
		String message;
		if (ex instanceof com.ibm.javart.JavartException) {
			id = ((com.ibm.javart.JavartException)ex).getMessageID();
			message = ((com.ibm.javart.JavartException)ex).getMessage();
		}
		else {
			id = "EGL0121E";
			message = com.ibm.javart.util.JavartUtil.errorMessage(prog, id, new Object[]{ex});
		}
		String resource;
		if (clob.value() !=null) {
			resource = clob.value().getValue().getResource().getName();
		} else {
			resource = "null";
		}
		lx.message.setValue(message);
		lx.messageID.setValue(id);
		lx.operation.setValue(op);
		lx.resource.setValue(resource);
		lx.itemName.setValue(clob.name());
		throw lx.exception();
	}
}
