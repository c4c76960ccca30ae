/*
 * Runs a program whose file record is bound to an MQ queue. The program puts each record as one
 * message, closes, then gets messages until an error status, logging the trimmed text and the
 * final status name. notesOf writes the properties that map the logical file "notes" to queue
 * manager QM1 and a given queue, then runs the program in a fresh run unit. The second test first
 * puts a message directly with the MQ client, to see how a message longer than the 12-byte record
 * is read.
 */
package com.ibm.javart.file;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.javart.CharValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayCharItem;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;

public class MQFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** An MQ record as generated: one message a record, text char(12). */
	public static class NoteRecord extends FileRecord {
		private static final long serialVersionUID = 70L;
		public CharValue text;

		public NoteRecord(String ezeName, Program ezeProgram) throws JavartException {
			super(ezeName, null, 12, 12, "notes", 0, 0, FileRecord.TYPE_MQ);
			this.ezeProgram = ezeProgram;
			text = new OverlayCharItem("text", this, -2, 12, true, true, false, 0, 0, "C12;");
			add(text);
		}

		public JavartFile createFile(Program program, Properties properties) throws JavartException {
			// Returns an MQ file for this record, built from the program and the loaded
			// properties.
			return createMQFile(program, properties);
		}
	}

	public static class NoteProgram extends Program {
		private static final long serialVersionUID = 70L;
		public NoteRecord note;
		public List<String> log = new ArrayList<String>();

		public NoteProgram(RunUnit ru) throws JavartException {
			super("test.NoteProgram", "NoteProgram", ru, false, true);
			note = new NoteRecord("note", this);
		}

		public void _start() throws Exception {
			for (String text : new String[] { "first", "second" }) {
				note.text.setValue(text);
				note.add(this);
			}
			// After close, get next takes messages off the queue, so the two just put come back in
			// the order they were added.
			note.close(this);
			while (true) {
				note.getNext(this);
				if (note.hasError()) {
					note.handleSoftIoError(this, false, "GET NEXT");
					log.add(FileRecord.errorName(note.ioStatus()));
					break;
				}
				log.add(note.text.getValueAsString().trim());
			}
		}
	}

	@Test
	public void messagesWrittenAndTakenOffTheQueue() throws Exception {
		assertEquals("[first, second, endOfFile]", notesOf("NOTES.QUEUE"));
	}

	/** What NoteProgram logs with its file on the queue of QM1. */
	private String notesOf(String queue) throws Exception {
		File props = tmp.newFile("mq.properties");
		Files.write(props.toPath(),
				("vgj.ra.notes.fileType=mq\nvgj.ra.notes.systemName=QM1:" + queue + "\n").getBytes());
		RunUnit ru = new RunUnit(new StartupInfo("test.NoteProgram", props.getPath(), false));
		NoteProgram program = new NoteProgram(ru);
		try {
			ru.startWrapped(program);
		} finally {
			ru.endRunUnit(program);
		}
		return program.log.toString();
	}

	@Test
	public void aMessageLongerThanTheRecordIsTakenAsFarAsTheRecordGoes() throws Exception {
		MQQueueManager manager = new MQQueueManager("QM1", 0);
		MQQueue queue = manager.accessQueue("LONG.NOTES", 0x10, null, null, null);
		MQMessage message = new MQMessage();
		byte[] text = "a note longer than the record".getBytes();
		message.write(text, 0, text.length);
		queue.put(message, new MQPutMessageOptions());
		queue.close();
		manager.disconnect();
		// The message put before the run is read first and cut to the record's 12 characters,
		// giving "a note longe"; the program's own two messages follow.
		assertEquals("[a note longe, first, second, endOfFile]", notesOf("LONG.NOTES"));
	}
}
