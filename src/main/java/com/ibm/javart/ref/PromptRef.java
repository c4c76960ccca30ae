package com.ibm.javart.ref;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

import egl.ui.console.EzePrompt;

/**
 * Prompt reference for the java console UI
 */
public class PromptRef extends Reference {
	/**
	 * Same value as the other reference classes; changing it stops earlier serialized streams from
	 * deserializing.
	 */
	private static final long serialVersionUID = 70L;

	private String name;
	/**
	 * Null until createNewValue or update assigns a prompt, and null again after update(Null).
	 */
	private EzePrompt value;

	public PromptRef(String name) {
		this.name = name;
	}

	public PromptRef(String name, EzePrompt value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * Returns null when no prompt has been assigned.
	 */
	@Override
	public Object valueObject() {
		return value();
	}

	@Override
	public void createNewValue(Program program) throws JavartException {
		// Always replaces the current prompt with a fresh one, whatever was held before.
		this.value = new EzePrompt("prompt", null);
	}

	/**
	 * Prompts take no part in buffer storage: nothing is written, nothing is read, and the
	 * size is zero bytes.
	 */
	public void storeInBuffer(ByteStorage buffer) {}

	public void loadFromBuffer(ByteStorage buffer, Program program) {}

	public int sizeInBytes() {
		return 0;
	}

	public String name() {
		return name;
	}

	public String signature() {
		// Fixed for every prompt, so unlike the array references no signature field has to survive
		// serialization.
		return "Tegl/ui/console/Prompt;";
	}

	/**
	 * Unchecked; callers that must not see null use checkedValue.
	 */
	public EzePrompt value() {
		return value;
	}

	/**
	 * The null return is reached only if nullReferenceError returns without throwing.
	 */
	public EzePrompt checkedValue(Program program) throws JavartException {
		if (value != null) {
			return value;
		} else {
			nullReferenceError(program);
			return null;
		}
	}

	public PromptRef update(EzePrompt newvalue) {
		// Passing null clears the reference just as update(Null) does.
		this.value = newvalue;
		return this;
	}

	public PromptRef update(Null nil) {
		this.value = null;
		return this;
	}

	/**
	 * The prompt is cloned as well, so edits through the copy do not reach the original.
	 */
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies name and value; the value is then replaced by its own clone.
		PromptRef ref = (PromptRef)super.clone();
		if (value != null) {
			ref.value = (EzePrompt)value.clone();
		}
		return ref;
	}

}
