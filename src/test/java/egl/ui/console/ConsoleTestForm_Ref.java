package egl.ui.console;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

/** The reference the generator writes beside a console form; registerConsoleForm makes one. */
public class ConsoleTestForm_Ref extends Reference {
	private static final long serialVersionUID = 70L;

	private final String name;
	private ConsoleTestForm value;

	public ConsoleTestForm_Ref(String name, ConsoleTestForm value) {
		this.name = name;
		this.value = value;
	}

	public Object valueObject() {
		return value;
	}

	public void createNewValue(Program program) {
		// Drops the form, so valueObject returns null afterwards.
		value = null;
	}

	/** A form takes no part in buffers. */
	public void storeInBuffer(ByteStorage buffer) {
	}

	public void loadFromBuffer(ByteStorage buffer, Program program) {
	}

	/**
	 * Zero, to match storeInBuffer and loadFromBuffer, which do nothing.
	 */
	public int sizeInBytes() {
		return 0;
	}

	public String name() {
		return name;
	}

	public String signature() {
		// Names the type ConsoleTestForm.
		return "Tegl/ui/console/ConsoleTestForm;";
	}
}
