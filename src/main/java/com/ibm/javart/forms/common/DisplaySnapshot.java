package com.ibm.javart.forms.common;

import com.ibm.icu.text.DecimalFormat;
import com.ibm.javart.JavartException;

import egl.ui.console.PresentationAttributes;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.FileImageOutputStream;

/**
 * This class is used to write a snapshot version of a generic display file.
 */
public class DisplaySnapshot implements java.io.Serializable {

	/** Serializable ID */
	private static final long serialVersionUID = 70L;
	
	/**
	 * Creator program executing
	 */
	protected GenericEmulator genericEmulator;
	
	
	/**
	 * Snapshot file to use for writing.
	 */
	protected transient PrintWriter snapshotwriter;

	/**
	 * Snapshot file location
	 */
	protected File outputfile;

	/**
	 * DisplaySnapshot constructor
	 * @param snapshotFile	Where to place the snapshot output.
	 * @param creator		The generic display object which is creating the snapshot
	 */
	public DisplaySnapshot(File snapshotFile, GenericEmulator creator)
		throws JavartException {
		
		this.outputfile = snapshotFile;
		this.genericEmulator = creator;
		
		try {
			initTransientFields();
		
		} catch (java.io.IOException ioexc) {
			Utility.shutdown(
				"EGL1187E",
				new Object[] {
					"Can't open snapshot file '"
						+ outputfile.getPath()
						+ "' for output."});
		}
	}
	
	/**
	 * Print method for writing to snapshot file
	 * @param msg String
	 */
	protected void print(String msg) {
		snapshotwriter.print(msg);
	}

	/**
	 * Println method for writing to snapshot file
	 * @param msg String
	 */
	protected void println(String msg) {
		snapshotwriter.println(msg);
	}

	/**
	 * Write the display options, text and attributes to the snapshot file
	 */
	public void writeSnapshot() {
		String prefix = "display.";
		
		//-----------------------
		//| General
		//-----------------------
		println("#");
		println("# Generic display options section");
		println("#");

		println(prefix + "displayClass=" + genericEmulator.getClass().getName());
		println(prefix + "applicationClass=" + genericEmulator.getApp().getClass().getName());
		println(prefix + "displaySize=" + genericEmulator.getRows() + "," + genericEmulator.getCols());
		println(prefix + "redraw=" + (genericEmulator.redrawFlag ? "enabled" : "disabled"));

		//cursor
		print(prefix + "cursor=");

		if ( genericEmulator.isCursorOn() ) {
			GenericCursorPos curspos = genericEmulator.getCursorPosition();
			println(curspos.toString());
		}
		else {
			println("off");
		}

		//inputMode
		println(prefix + "inputMode="
			+ (genericEmulator.getInsertMode() ? "insert" : "overwrite"));

		// input handler
		println(prefix + "inputHandlerActive=" 
			+ (genericEmulator.getInputHandler() == null ? "false" : "true"));
		
		// fatal error
		println(prefix + "fatalErrorPending=" 
			+ (genericEmulator.fatalerrorobject != null ? "true" : "false"));
			
	
		//-----------------------
		//| Text
		//-----------------------
		println("#");
		println("# Generic display text section");
		println("#");
		writeTextForRuns(prefix, 1, 1, genericEmulator.getRuns(), genericEmulator.getRows());

		//-----------------------
		//| Attributes
		//-----------------------
		println("#");
		println("# Generic display attributes section");
		println("#");
		writeAttributesForRuns(prefix, 1, 1, genericEmulator.getCols(), genericEmulator.getRuns(null));
	}

	/**
	 * Create a snapshot of the display area
	 */
	public void createSnapshot() {
		writeSnapshot();
		snapshotwriter.flush();
		// The writer is closed here and never reopened, so each instance writes one snapshot.
		snapshotwriter.close();
	}

	/**
	 * Create a JPG image file of the display area
	 */
	public void createJPGSnapShot(File outFile) {
		//get the image - if null get out
		BufferedImage dispimage = genericEmulator.getDisplayImage();
		// No image means no file is written.
		if (dispimage == null) {
			return;
		}

		//get an ImageWriter object
		Iterator iter = ImageIO.getImageWritersByFormatName("jpg");
		
		// No JPEG writer available: return without writing.
		if (!iter.hasNext()) {
			return;
		}
		
		ImageWriter writer = (ImageWriter)iter.next();
		
		ImageWriteParam iwp = writer.getDefaultWriteParam();
		iwp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		
		float[] values = iwp.getCompressionQualityValues();
		float compression = 0;
		int n = values.length;
		for ( int ii = 0; ii < n; ii++ ) {
			if ( values[ii] > compression ) {
				compression = ii;
			}
		}
		iwp.setCompressionQuality(compression);

		try {
			FileImageOutputStream output = new FileImageOutputStream(outFile);
			writer.setOutput(output);
			IIOImage image = new IIOImage(dispimage, null, null);
			writer.write(null, image, iwp);
			output.close();
		}
		catch (IOException e) {
			Utility.logmsg("Error! Cannot write snapshot image file.");
			System.exit(1);
		}
	}

	/**
	 * Write the text for the list of TextRun objects
	 * 
	 * @param prefix String;	prefix string to use on display text
	 * @param firstrow int;  	row number of first displayed row
	 * @param firstcol int;  	column number of first displayed column
	 * @param runs     List;	Objects of type TextRun
	 * @param rows     int;		number of displayed rows
	 */
	protected void writeTextForRuns(
		String prefix, 
		int firstrow, 
		int firstcol, 
		List runs, 
		int rows) {

		int currow = firstrow;
		int curcol = firstcol;

		DecimalFormat fmt = new DecimalFormat("000");

		// iterate through all the runs
		prefix += "text.";

		// Keys are numbered from 1 relative to firstrow and padded to three digits; row firstrow+4
		// gives "text.005=".
		print(prefix + fmt.format(currow - firstrow + 1) + "=");

		// Holds the list's lock while iterating so code that locks the same list can't modify it
		// mid-walk.
		synchronized (runs) {

			for ( Iterator iter = runs.iterator(); iter.hasNext(); ) {
	
				TextRun run = (TextRun)iter.next();
				String text = run.getText();
	
				// Runs are expected in row, then column order; these loops only move forward. Rows
				// without runs still get an empty key line.
				while ( currow < run.getRow() ) {
					println("");
					currow++;
					curcol = firstcol;
					print(prefix + fmt.format(currow - firstrow + 1) + "=");
				}
	
				while ( curcol < run.getCol() ) {
					print(" ");
					curcol++;
				}
	
				//go through the run text for special characters
				if (text.length() > 0) {
	
					for ( int ii = 0; ii < text.length(); ii++ ) {
	
						char ch = text.charAt(ii);
	
						// outside of printable ASCII; print as hex
						if ( ch < 32 || ch > 126 ) {
							String val = Integer.toHexString(ch);
	
							while ( val.length() < 4 ) {
								val = "0" + val;
							}
							print("\\u" + val);
						}
						else {
							print("" + ch);
						}
					}
					
					//point the column past the current run
					curcol += run.getWidth();
				}
	
			}
	
			// Pads trailing empty rows so every row up to firstrow+rows-1 gets a key.
			while ( currow < (firstrow + rows - 1) ) {
				println("");
				currow++;
				print(prefix + fmt.format(currow - firstrow + 1) + "=");
			}
		}

		println("");
	}

	/**
	 * Write the attributes for the list of TextRun objects to the snapshot file
	 * 
	 * @param prefix   String;	Prefix string to use on display text
	 * @param firstrow int;		Row number of first displayed row
	 * @param firstcol int;		Column number of first displayed column
	 * @param lastcol  int;		Number of last displayed column
	 * @param runs     List;	Objects of type TextRun
	 */
	protected void writeAttributesForRuns(
			String prefix, 
			int firstrow, 
			int firstcol, 
			int lastcol, 
			List runs) {
	
		// Starting at -1 makes the first run always take the row-change branch. Since rowattr is
		// still the default then, no reset line is written for that nonexistent row.
		int currow = -1;
		int nextcol = firstcol;
	
		DecimalFormat fmt = new DecimalFormat("000");
	
		// iterate through all the runs
		prefix += "attr.";
	
		PresentationAttributes dfltattr = 
			new PresentationAttributes("defaultcolor nohighlight normalintensity");
	
		PresentationAttributes rowattr = dfltattr;
	
		synchronized (runs) {
	
			for (Iterator iter = runs.iterator(); iter.hasNext();) {
				TextRun run = (TextRun)iter.next();
				TextAttributes attr = run.getAttributes();
				PresentationAttributes runattr = new PresentationAttributes(attr);
				
				if ( currow != run.getRow() ) {
					// A non-default attribute left over from the previous row gets an explicit
					// reset at the column after its last run, unless that run reached lastcol.
					if (nextcol <= lastcol && !rowattr.equals(dfltattr)) {
						println(
							prefix 
							+ fmt.format(currow - firstrow + 1) 
							+ "."
							+ fmt.format(nextcol - firstcol + 1) 
							+ "=" 
							+ dfltattr.toString());
					}
	
					currow = run.getRow();
					rowattr = dfltattr;
				} 
	
				// Gap between runs within a row: reset to default at the first gap column so the
				// gap isn't shown with the previous run's attribute.
				if (nextcol < run.getCol() && !rowattr.equals(dfltattr)) {
					println(
						prefix 
						+ fmt.format(currow - firstrow + 1) 
						+ "."
						+ fmt.format(nextcol - firstcol + 1) 
						+ "=" 
						+ dfltattr.toString());
					rowattr = dfltattr;
				} 
				
				// Only changes are written, so adjacent runs sharing attributes produce a single
				// entry.
				if (!rowattr.equals(runattr)) 
				{
					println(
						prefix 
						+ fmt.format(run.row - firstrow + 1) 
						+ "."
						+ fmt.format(run.col - firstcol + 1) 
						+ "=" 
						+ runattr.toString());
					rowattr = runattr;
				}
	
				// A run ending at column 10 makes 11 the next expected column.
				nextcol = run.getLastCol() + 1;
			}
		}
	}
		
	/** 
	 * Write object for serialization.
	 */
	private void writeObject(ObjectOutputStream out)
	throws java.io.IOException {

		out.defaultWriteObject();
		// Closed after the fields are written; the copy read back opens its own writer in
		// readObject.
		snapshotwriter.close();
	}

	/**
	 * Read serialized file.
	 */
	private void readObject(ObjectInputStream in)
	throws java.io.IOException, ClassNotFoundException {

		in.defaultReadObject();
		initTransientFields();
	}

	/**
	 * Initialize transient fields during read of serialized file.
	 */
	private void initTransientFields()
	throws java.io.IOException {
		// FileWriter without append truncates the file. This runs both in the constructor and
		// after deserialization, so a deserialized copy starts the file empty again. The writer is
		// transient because PrintWriter is not serializable.
		snapshotwriter = new PrintWriter(new FileWriter(outputfile));
	}
	

}
