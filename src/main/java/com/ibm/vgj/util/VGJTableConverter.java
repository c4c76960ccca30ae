package com.ibm.vgj.util;

import com.ibm.vgj.cso.CSOIntConverter;
import com.ibm.vgj.cso.CSOUtil;
import com.ibm.vgj.wgs.VGJApp;
import com.ibm.vgj.wgs.VGJCha;
import com.ibm.vgj.wgs.VGJChaItem;
import com.ibm.vgj.wgs.VGJDataItem;
import com.ibm.vgj.wgs.VGJDbcs;
import com.ibm.vgj.wgs.VGJHex;
import com.ibm.vgj.wgs.VGJMix;
import com.ibm.vgj.wgs.VGJRunUnit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Table converter.
 * Converts a table file to a version 2 table: the header is marked as
 * version 2 and the data of character columns (other than hex columns)
 * is rewritten as Unicode. A table that is already a version 2 table is
 * not converted again. If no output name is given, the converted data is
 * written to a temporary file, the original table is deleted and the
 * temporary file is renamed to the original name. If an output name is
 * given, the original table is left unchanged.
 *
 */
public class VGJTableConverter
	extends VGJApp
{
	public static final String COPYRIGHT = "Licensed Materials - "
		+ "Property of Acme Inc."
		+ "5639-G97 "
		+ "VisualAge Generator Java Runtime Services"
		+ "(C) Copyright Acme Inc. 1999, 2000."
		+ "All Rights Reserved."
		+ "US Government Users Restricted Rights- "
		+ "Use, duplication or disclosure restricted "
		+ " by GSA ADP Schedule Contract with Acme Inc";

	public static final String VERSION = "4.5";



	/**
	 * Maximum number of bytes per-column
	 */
	private static final int MAX_COLUMN_BYTES = 255;



	/**
	 * Size of header info at the front of the table
	 */
	private static final int TABLE_HEADER_SIZE = 16;

	/**
	 * Magic value of a table file
	 */
	private static final short TABLE_MAGIC = (short) 0xBCB0;

	/**
	 * Little endian attribute
	 */
	private static final byte TABLE_LITTLE_ENDIAN_ATTR = 0x00;

	/**
	 * Big endian attribute
	 */
	private static final byte TABLE_BIG_ENDIAN_ATTR = 0x01;

	/**
	 * Ascii character set attribute
	 */
	private static final byte TABLE_ASCII_ATTR = 0x00;

	/**
	 * EBCDIC character set attribute
	 */
	private static final byte TABLE_EBCDIC_ATTR = 0x02;

	/**
	 * Mask for "byte order" bit
	 */
	private static final byte TABLE_BYTE_ORDER_MASK = 0x01;

	/**
	 * Mask for "character set" bit
	 */
	private static final byte TABLE_CHARSET_MASK = 0x02;


	/**
	 * Path name of the input table file
	 */
	private String inputPathName;

	/**
	 * Output path name
	 */
	private String outputPathName;

	/**
	 * Whether to rename the files when done
	 */
	private boolean doRename = true;

	/**
	 * Number of rows in VGJTable
	 */
	private int numRows;

	/**
	 * Number of columns in VGJTable
	 */
	private int numColumns;

	/**
	 * Length of row in VGJTable
	 */
	private int rowLength;

	/**
	 * Column info for VGJTable.
	 * Each column becomes a separate VGJDataItem:
	 * a VGJCha, VGJDbcs or VGJMix item for character data,
	 * and a VGJHex item for any other column type.
	 * The length of the data is stored in the item.
	 */
	private VGJDataItem[] columns;


	/**
	 * Constructor.
	 * @param     inputPathName  name of input file
	 * @param     outputPathName name to give converted file. If *null*, the converted data is written
	 *                                to <input-file>.<milliseconds>, the input file is deleted and the
	 *                                output file (temporary file) is renamed to <input-file>
	 */
	public VGJTableConverter(String inputPathName, String outputPathName)
	{
		// The converter is itself the application that owns every column item built in
		// processColumnInfo, so it is constructed as an application under a basic run unit.
		super(VGJRunUnit.getBasicRU("VGJTableConverter"), "VGJTableConverter", 0);

		this.inputPathName = inputPathName;
		this.outputPathName = outputPathName;
	}

	/**
	 * Backup the specified file.
	 * The file whose original path is specified by pathName is renamed to
	 * "pathName.save.#" where "#" is a number that is chosen so that the
	 * resulting path name does not already exist.
	 * @param pathName	The path name of the file to backup
	 * @exception IOException thrown if file cannot be renamed
	 * @exception SecurityException thrown if security manager disallows file rename
	 */
	private void backupFile( String pathName)
		throws IOException,
		SecurityException
	{
		int 	saveNum = 0;
		File	orig;
		File	bak;

		orig = new File( pathName);
		// Probes pathName.save.0, .save.1 and so on until a name is free; if .save.0 and .save.1
		// exist, the file becomes pathName.save.2.
		bak = new File( pathName + ".save." + saveNum);
		while (bak.exists())
		{
			saveNum += 1;
			bak = new File( pathName + ".save." + saveNum);
		}
		// renameTo reports failure by returning false rather than throwing, so the failure is
		// turned into an IOException here.
		if (! orig.renameTo( bak))
			throw new IOException(
							  "Could not rename \""
							+ orig.getAbsolutePath()
							+ "\" to \""
							+ bak.getAbsolutePath()
							+ "\".");
	}

	/**
	 * Cleanup temporary files.
	 * Any temporary files that we have created are deleted here.
	 * @exception SecurityException thrown if security manager disallows file delete
	 */
	private void cleanup()
		throws SecurityException
	{
		File	outputFile;

		// After a successful rename the output path no longer exists, so only a leftover output
		// file is deleted. An output file named by the caller is kept.
		outputFile = new File( outputPathName);
		if (doRename && outputFile.exists())
			outputFile.delete();
	}

	/**
	 * Convert the table.
	 * @exception IOException thrown when I/O errors occur
	 * @exception FileNotFoundException thrown when table file cannot be opened
	 * @exception SecurityException thrown when the security manager prevents an operation
	 */
	public void convert()
		throws IOException,
			   FileNotFoundException,
			   SecurityException,
			   Exception
	{
		FileInputStream 	tableFileIStream = null;
		FileOutputStream	tableFileOStream = null;
		int					bytesRead;
		int					i, j, offset;
		byte[]				rowData;
		byte[]				elementData;
		String				hostCodePage;
		byte[]				unicodeData;

		// Must run before the streams are opened: it fills in outputPathName when none was given,
		// and it clears doRename when one was.
		verifyPathNames();

		hostCodePage = CSOUtil.getLocalEncoding();

		tableFileIStream = new FileInputStream( inputPathName);
		// Passing false truncates any existing output file instead of appending to it.
		tableFileOStream = new FileOutputStream( outputPathName, false);
		try
		{
			// Header, then column descriptors, then rows must be processed in this order because
			// each reads the next part of the file and the later steps depend on counts set by the
			// earlier ones.
			if (processHeader( tableFileIStream, tableFileOStream) == 1)
			{
				emitStatusMessage( "Input table is already a version 2 table. No conversion performed.");
				// The finally block still closes both streams, and the rename below is skipped.
				return;
			}
			processColumnInfo( tableFileIStream, tableFileOStream);

			rowData = new byte[ rowLength];
			// Column lengths come from a single unsigned byte, so no column exceeds 255 bytes and
			// one buffer serves every column.
			elementData = new byte[ MAX_COLUMN_BYTES];
			for (i = 0; i < numRows; i++)
			{

				// A read that returns fewer bytes than a full row is treated as an error and is
				// not retried.
				bytesRead = tableFileIStream.read( rowData);
				if (bytesRead != rowData.length)
					throw new IOException(  "Tried to read "
										  + rowData.length
										  + "bytes but only read "
										  + bytesRead
										  + " bytes.");

				offset = 0;
				for (j = 0; j < columns.length; j++)
				{
					// Non-character columns and hex columns are copied byte for byte; VGJHex is
					// excluded explicitly so it is never re-encoded.
					if (   (!(columns[j] instanceof VGJChaItem))
						|| (columns[j] instanceof VGJHex))
						tableFileOStream.write( rowData, offset, columns[j].getLengthInBytes());
					else
					{
						System.arraycopy( rowData, offset, elementData, 0, columns[j].getLengthInBytes());
						// The column is decoded from the local code page and then written out in
						// the Unicode form returned by the item.
						columns[j].setFromBytes( elementData, 1, hostCodePage);
						unicodeData = columns[j].getBytes( 3, "CSO UNICODE ASCII");
						tableFileOStream.write( unicodeData);
					}
					// The offset advances by the input length of the column, not by the number of
					// bytes written.
					offset += columns[j].getLengthInBytes();
				}
			}
		}
		finally
		{
			tableFileIStream.close();
			tableFileOStream.close();
		}

		if (doRename)
		{
			File	orig;
			File	bak;

			// Replace the original table with the converted file
			orig = new File (inputPathName);
			// The original is deleted first so that the converted file can take its name.
			if(!orig.delete())
			{
				throw new IOException(
								  "Could not delete \""
								+ inputPathName
								+ "\".");
			}

			bak = new File( outputPathName);
			if (! bak.renameTo( new File( inputPathName)))
				throw new IOException(
								  "Could not rename \""
								+ inputPathName
								+ "\" to \""
								+ outputPathName
								+ "\".");
		}
	}

	/**
	 * Emit status message on standard error.
	 * @param		msg     The status message to emit
	 */
	private static void emitStatusMessage( String msg)
	{
		System.err.println( "VGJTableConverter: " + msg);
	}

	/**
	 * Exit with an error message.
	 * This method never returns.
	 * @param msg	The error message
	 */
	private static void exitWithError( String msg)
	{
		emitStatusMessage( msg);
		System.exit( 1);
	}

	/**
	 * Exit with Exception information.
	 * This method never returns.
	 * @param    ex  The exception that was thrown
	 */
	private static void exitWithException( Exception ex)
	{
		emitStatusMessage( "Exception " + ex.getClass().getName() + " occurred.");
		emitStatusMessage( "Exception message was: " + ex.getMessage());
		emitStatusMessage( "Stack trace follows.");
		ex.printStackTrace();
		exitWithError( "Conversion failed.");
	}

	/**
	 * Exit with usage information.
	 * This method never returns.
	 * @param msg	Message to emit before usage information
	 */
	private static void exitWithUsage( String msg)
	{
		emitStatusMessage( msg);
		emitStatusMessage( usage());
		System.exit( 1);
	}

	/**
	 * Override finalize method to cleanup temporary files that we have created.
	 */
	protected void finalize()
	{
		cleanup();
	}

	/**
	 * Return the type.
	 * @return int	the application type code
	 */
	public int getType()
	{
		return 500;
	}

	/**
	 * Return type in string format.
	 * @return String	"VGJTableConverter"
	 */
	public String getTypeInString()
	{
		return "VGJTableConverter";
	}

	/**
	 * The main method.
	 * @param args	command-line arguments
	 */
	public static void main ( String[] args)
	{
		VGJTableConverter	converter = null;

		// With two arguments no output name is used; with three, args[1] is the output name. The
		// last argument is not read here.
		if (args.length < 2)
			exitWithUsage( "Not enough arguments were given. Please check the usage and try again.");
		else if (args.length > 3)
			exitWithUsage( "Too many arguments were given. Please check the usage and try again.");
		else if (args.length == 2)
			converter = new VGJTableConverter( args[ 0], null);
		else
		{
			converter = new VGJTableConverter( args[ 0], args[ 1]);
		}
		try
		{
			converter.convert();
		}
		catch (Exception ex)
		{
			exitWithException( ex);
		}
	}

	private void processColumnInfo( FileInputStream in, FileOutputStream out)
		throws IOException
	{
		byte[]	columnData;
		int		i, offset;
		int		dataLength;
		int		bytesRead;
		int		itemLength;

		// Each column descriptor is 3 bytes: a type code, a length, and a third byte that is
		// copied through unread.
		dataLength = numColumns * 3;
		columnData = new byte[ dataLength];
		rowLength = 0;

		bytesRead = in.read( columnData);
		if (bytesRead != dataLength)
			throw new IOException(  "Tried to read "
								  + dataLength
								  + "bytes but only read "
								  + bytesRead
								  + " bytes.");

		offset = 0;
		columns = new VGJDataItem[ numColumns];
		for (i = 0; i < numColumns; i++)
		{
			// Masking with 0xFF yields a length from 0 to 255.
			itemLength = (columnData[offset + 1] & 0xFF);
			switch (columnData[offset] & 0xFF)
			{
			case 1: // CHA
				columns[i] = new VGJCha( "CHA_" + i,
										 this,
										 null,
										 1,
										 1,
										 itemLength,
										 0,
										 0,
										 itemLength);
				break;
			case 2: // DBCS
				// For DBCS columns the length in characters is half the byte length; for example,
				// 10 bytes hold 5 characters.
				columns[i] = new VGJDbcs( "DBCS_" + i,
										 this,
										 null,
										 1,
										 1,
										 itemLength,
										 0,
										 0,
										 itemLength / 2);
				break;
			case 4: // MIX
				columns[i] = new VGJMix( "MIX_" + i,
										 this,
										 null,
										 1,
										 1,
										 itemLength,
										 0,
										 0,
										 itemLength);
				break;
			default:
				// Any other type code becomes a hex column with two hex digits per byte; for
				// example, 4 bytes give 8 digits.
				columns[i] = new VGJHex( "HEX_" + i,
										 this,
										 null,
										 1,
										 1,
										 itemLength,
										 0,
										 0,
										 itemLength * 2);
			}
			offset += 3;
			rowLength += itemLength;
		}
		// The column descriptors are written out unchanged.
		out.write( columnData);
	}

	/**
	 * Process table header.
	 * @param in	An open InputStream on the table file
	 * @param out	An open OutputStream on the converted file
	 * @return int		1 when the table is already a version 2 table, 0 if the table will be converted
	 * @exception IOException thrown on I/O error
	 * @exception Exception thrown for table structure issues
	 */
	private int processHeader( FileInputStream in, FileOutputStream out)
		throws IOException, Exception
	{
		byte[]  tableHdrData;
		int 	bytesRead;

		tableHdrData = new byte[ TABLE_HEADER_SIZE];
		bytesRead = in.read( tableHdrData);
		if (bytesRead != TABLE_HEADER_SIZE)
			throw new IOException(  "Tried to read "
								  + TABLE_HEADER_SIZE
								  + "bytes but only read "
								  + bytesRead
								  + " bytes.");
		// Byte 8 holds the table version; a value of 1 means the table has already been converted.
		if (tableHdrData[8] == 1)
			return 1;

		// Only tables with bit 0 of byte 9 set, which marks them as big-endian, are accepted.
		if ((tableHdrData[9] & TABLE_BYTE_ORDER_MASK)
			!= TABLE_BIG_ENDIAN_ATTR)
			throw new Exception( "Byte order \""
							   + (tableHdrData[9] & TABLE_BYTE_ORDER_MASK)
							   + "\" not supported - local byte order is \"big-endian\""
							  );

		// The row count is at offset 12 and the column count at offset 14, two bytes each.
		numRows = CSOIntConverter.shortFrom2Bytes( tableHdrData, 12, 0);
		numColumns = CSOIntConverter.shortFrom2Bytes( tableHdrData, 14, 0);

		// The version-2 mark is set only in the copy that is written to the output.
		tableHdrData[8] = 0x01;
		out.write( tableHdrData);

		return 0;

	}

	/**
	 * Return this object in string format
	 * @return String		an empty string
	 */
	public String toString()
	{
		return "";
	}

	/**
	 * Return the usage information for this class.
	 * Only used via "public static void main".
	 * @return	usage information
	 */
	private static String usage()
	{
		return "usage: java com.ibm.vgj.wgs.VGJTableConverter input-table-name [output-table-name] target-NLS";
	}

	/**
	 * Verify the path names.
	 * Make sure they have an extension and if an output
	 * file name was not given, build one.
	 */
	private void verifyPathNames()
	{
		int		slashIdx;
		int		dotIdx;
		String	inputFileName;
		String	outputFileName;

		// The check looks only for a dot in the file name, not for a '.tab' extension
		// specifically.
		slashIdx = inputPathName.lastIndexOf( File.separatorChar);
		if (slashIdx == -1)
			slashIdx = 0;
		inputFileName = inputPathName.substring( slashIdx);
		dotIdx = inputFileName.lastIndexOf( '.');
		if (dotIdx == -1)
			exitWithError( "The input file \"" + inputFileName + "\" does not have a '.tab' extension.");
		if (outputPathName == null)
			outputPathName =   inputPathName
							 + "."
							 + System.currentTimeMillis();
		else
		{
			// When an explicit output name is given, the input table is kept.
			doRename = false;
			slashIdx = outputPathName.lastIndexOf( File.separatorChar);
			if (slashIdx == -1)
				slashIdx = 0;
			outputFileName = outputPathName.substring( slashIdx);
			dotIdx = outputFileName.lastIndexOf( '.');
			if (dotIdx == -1)
				exitWithError( "The output file \"" + outputFileName + "\" does not have a '.tab' extension.");
		}
	}
}
