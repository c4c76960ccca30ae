package com.ibm.javart;

import com.ibm.javart.operations.SetEmpty;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartRecordHelper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A record: named storage made of fields (its contents) that are stored and loaded one after
 * the other. A record belongs to a program (ezeProgram), may sit inside another record, and
 * has a null status like a value (-2 when it is not nullable).
 */
public class Container extends Storage {
	private static final long serialVersionUID = 70L;

	private String name;
	private Container container;
	private int nullStatus;
	private String signature;

	/**
	 * The fields, in the order they were added. They are serialized after the fields of the
	 * record class (see writeObject).
	 */
	protected transient ArrayList<Storage> contents = new ArrayList<Storage>();

	/**
	 * The program the record belongs to.
	 */
	protected Program ezeProgram;

	/**
	 * The index (from 1) of the record in the array that holds it, 0 when it is in none.
	 */
	protected int ezeIdx;

	/**
	 * Converts the record to and from JSON and XML; not serialized with the record.
	 */
	protected transient JavartRecordHelper ezeHelper;

	/**
	 * A record with no name, in no other record.
	 */
	protected Container() {
		// Not nullable: the status is -2.
		this(null, null);
	}

	public Container(String name, Container container) {
		this(name, container, -2);
	}

	public Container(String name, Container container, int nullStatus) {
		this.name = name;
		this.container = container;
		this.nullStatus = nullStatus;
	}

	public String name() {
		return name;
	}

	public String signature() {
		return signature;
	}

	/**
	 * Sets the runtime type signature, for example "Tegl/core/AnyException;".
	 */
	public void signature(String signature) {
		this.signature = signature;
	}

	/**
	 * The record this one is a field of, or null.
	 */
	public Container container() {
		return container;
	}

	public int nullStatus() {
		return nullStatus;
	}

	public void nullStatus(int newStatus) {
		nullStatus = newStatus;
	}

	public Program program() {
		return ezeProgram;
	}

	/**
	 * Records the index (from 1) of the record in the array that holds it.
	 */
	public void setezeIdx(int index) {
		ezeIdx = index;
	}

	/**
	 * Makes the record, and the records in it, belong to program.
	 */
	public void updateProgram(Program program) {
		ezeProgram = program;
		// Only nested records follow the program; other fields keep no program.
		for (int i = 0; i < contents.size(); i++) {
			Storage field = contents.get(i);
			if (field instanceof Container) {
				((Container) field).updateProgram(program);
			}
		}
	}

	public JavartRecordHelper helper() {
		return ezeHelper;
	}

	/**
	 * Adds a field after the ones already there.
	 */
	public void add(Storage field) {
		contents.add(field);
	}

	/**
	 * The field at index (from 0).
	 */
	public Storage content(int index) {
		return contents.get(index);
	}

	public Iterator<Storage> contents() {
		return contents.iterator();
	}

	/**
	 * The number of fields.
	 */
	public int size() {
		return contents.size();
	}

	/**
	 * Gives every field its initial value, for the given program.
	 */
	public void initialize(Program program) throws JavartException {
		// A null program keeps the program the record already had.
		if (program != null) {
			ezeProgram = program;
		}
		try {
			initializeInternal(program);
		} catch (JavartException e) {
			// Runtime errors pass through as they are; any other exception becomes a
			// FatalException.
			throw e;
		} catch (Exception e) {
			throw new FatalException(program, e);
		}
	}

	/**
	 * Runs {@link #initializeInternal()}; records that need the program override this.
	 */
	protected void initializeInternal(Program program) throws Exception {
		initializeInternal();
	}

	/**
	 * Sets every field empty: blanks, zeros, empty arrays.
	 */
	protected void initializeInternal() throws JavartException {
		for (int i = 0; i < contents.size(); i++) {
			// Uses ezeProgram, which initialize sets first when it is given a program.
			SetEmpty.run(ezeProgram, contents.get(i));
		}
	}

	/**
	 * Each field in turn; a nullable value is followed by its null indicator (a short) and a
	 * short 0. A string, which has no fixed length, comes after the count of its bytes (an int),
	 * as in a string array.
	 */
	public void storeInBuffer(ByteStorage buffer) throws JavartException {
		for (int i = 0; i < contents.size(); i++) {
			Storage field = contents.get(i);
			storeField(field, buffer, false);
			// -2 means not nullable, and such a field has no indicator. This test must match
			// loadFromBuffer and sizeInBytes, or the offsets of the later fields shift.
			if (field instanceof Value && ((Value) field).getNullStatus() != -2) {
				buffer.storeShort(((Value) field).getNullStatus());
				// The pad makes the indicator take 4 bytes; loadFromBuffer skips it, and
				// sizeInBytes counts the 4.
				buffer.storeShort(0);
			}
		}
	}

	public void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException {
		for (int i = 0; i < contents.size(); i++) {
			Storage field = contents.get(i);
			loadField(field, buffer, program, false);
			if (field instanceof Value && ((Value) field).getNullStatus() != -2) {
				((Value) field).setNullStatus(buffer.loadShort());
				buffer.loadShort();
			}
		}
	}

	/**
	 * Like storeInBuffer, with no pad after a null indicator.
	 */
	public void storeInBufferNullable(ByteStorage buffer) throws JavartException {
		for (int i = 0; i < contents.size(); i++) {
			Storage field = contents.get(i);
			storeField(field, buffer, true);
			// The indicator here takes only 2 bytes, so sizeInBytes does not give the size of this
			// layout.
			if (field instanceof Value && ((Value) field).getNullStatus() != -2) {
				buffer.storeShort(((Value) field).getNullStatus());
			}
		}
	}

	public void loadFromBufferNullable(ByteStorage buffer, Program program) throws JavartException {
		for (int i = 0; i < contents.size(); i++) {
			Storage field = contents.get(i);
			loadField(field, buffer, program, true);
			if (field instanceof Value && ((Value) field).getNullStatus() != -2) {
				((Value) field).setNullStatus(buffer.loadShort());
			}
		}
	}

	private static void storeField(Storage field, ByteStorage buffer, boolean nullable) throws JavartException {
		// The string's byte count is known only after it is stored. A placeholder int is written
		// first, then filled in.
		int start = buffer.getPosition();
		if (field instanceof StringValue) {
			buffer.storeInt(0);
		}
		if (nullable) {
			field.storeInBufferNullable(buffer);
		} else {
			field.storeInBuffer(buffer);
		}
		if (field instanceof StringValue) {
			int end = buffer.getPosition();
			buffer.setPosition(start);
			// Example: start 100, end 114 gives 114 - 100 - 4 = 10 bytes of string after the
			// count.
			buffer.storeInt(end - start - 4);
			buffer.setPosition(end);
		}
	}

	private static void loadField(Storage field, ByteStorage buffer, Program program, boolean nullable)
			throws JavartException {
		if (field instanceof StringValue) {
			((StringValue) field).loadFromBuffer(buffer, buffer.loadInt());
		} else if (nullable) {
			field.loadFromBufferNullable(buffer, program);
		} else {
			field.loadFromBuffer(buffer, program);
		}
	}

	/**
	 * The bytes storeInBuffer writes when every field has a fixed size.
	 */
	public int sizeInBytes() {
		int size = 0;
		for (int i = 0; i < contents.size(); i++) {
			Storage field = contents.get(i);
			size += field.sizeInBytes();
			if (field instanceof Value && ((Value) field).getNullStatus() != -2) {
				// 4 = the short null indicator plus the short pad.
				size += 4;
			}
		}
		return size;
	}

	/**
	 * A record is passed to a local callee by reference; it belongs to the callee during the call.
	 */
	public int referencePassable() {
		return 2;
	}

	/**
	 * The fields of an overlay record are written by OverlayContainer after its buffer, since
	 * they read their data back into it.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		// Deserialization runs no initializer of this class, so for an OverlayContainer contents
		// stays null here. It is left for OverlayContainer to set.
		if (!(this instanceof OverlayContainer)) {
			out.writeObject(contents);
		}
	}

	@SuppressWarnings("unchecked")
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		if (!(this instanceof OverlayContainer)) {
			contents = (ArrayList<Storage>) in.readObject();
		}
	}

	/**
	 * A copy with no fields: the record classes clone their fields and add them to the copy.
	 */
	public Object clone() throws CloneNotSupportedException {
		Container theClone = (Container) super.clone();
		// A new list, so the copy shares no field list with the original.
		theClone.contents = new ArrayList<Storage>();
		return theClone;
	}
}
