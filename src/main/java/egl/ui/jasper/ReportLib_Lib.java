package egl.ui.jasper;

import com.ibm.javart.BigintItem;
import com.ibm.javart.BooleanItem;
import com.ibm.javart.CharItem;
import com.ibm.javart.Container;
import com.ibm.javart.DateItem;
import com.ibm.javart.FloatItem;
import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.MonthIntervalItem;
import com.ibm.javart.NumericDecItem;
import com.ibm.javart.SecondIntervalItem;
import com.ibm.javart.SmallfloatItem;
import com.ibm.javart.SmallintItem;
import com.ibm.javart.Storage;
import com.ibm.javart.StringItem;
import com.ibm.javart.TimeItem;
import com.ibm.javart.TimestampItem;
import com.ibm.javart.UnicodeItem;
import com.ibm.javart.Value;
import com.ibm.javart.forms.common.GenericEmulator;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.sql.DatabaseManager;
import com.ibm.javart.sql.DbConnection;
import com.ibm.javart.util.Aliaser;
import com.ibm.javart.util.JavartUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * The ReportLib library provides functionality to fill and export a report. This is a wrapper library to call JasperReport APIs.
 * <h1>Constants</h1>
 * <dl target="package summary">
 * <dt>EXPORT_PDF</dt>
 * <dd>The parameter value to export using PDF.</dd>
 * <dt>EXPORT_HTML</dt>
 * <dd>The parameter value to export using HTML.</dd>
 * <dt>EXPORT_XML</dt>
 * <dd>The parameter value to export using XML.</dd>
 * <dt>EXPORT_TEXT</dt>
 * <dd>The parameter value to export using TEXT.</dd>
 * <dt>EXPORT_CSV</dt>
 * <dd>The parameter value to export using CSV.</dd>
 * </dl>
 * <br/>
 * <dl>
 * <dt>DATASOURCE_DATABASE_CONNECTION</dt>
 * <dd>The parameter value to specify the type of data source as database connection.</dd>
 * <dt>DATASOURCE_SQL_STATEMENT</dt>
 * <dd>The parameter value to specify the type of data source as SQL statement.</dd>
 * <dt>DATASOURCE_REPORT_DATA</dt>
 * <dd>The parameter value to specify the type of data source as report data.</dd>
 * </dl>
 *
 * <h1>Functions</h1>
 * <dl>
 * <dt>{@link #fillReport(Program, EzeReport, int) fillReport}</dt>
 * <dd>Fills a report using the specified data source</dd>
 * <dt>{@link #exportReport(Program, EzeReport, int) exportReport}(Program, EzeReport, int)</dt>
 * <dd>Exports the report to the specified format.</dd>
 * <dt>{@link #addReportParameter(Program, EzeReport, String, Value) addReportParameter}</dt>
 * <dd>Adds a parameter into the specified report.</dd>
 * <dt>{@link #resetReportParameters(Program, EzeReport) resetReportParameters}</dt>
 * <dd>Clears all previously added parameters from the specified report.</dd>
 * <dt>{@link #convertToJava(Program, Storage) convertToJava}</dt>
 * <dd>Converts an EGL type to a Java type.</dd>
 * <dt>{@link #convertToEGL(Program, Object) convertToEGL}</dt>
 * <dd>Converts a Java type to an EGL type.</dd>
 * <dt>{@link #convertToAbsolutePath(Program, String) convertToAbsolutePath}</dt>
 * <dd>Converts a relative file path into an absolute file path.</dd>
 * <dt>{@link #convertToValue(int) convertToValue(int)}</dt>
 * <dd>Converts a Java int to an EGL IntItem.</dd>
 * <dt>{@link #convertToValue(String) convertToValue(String)}</dt>
 * <dd>Converts a Java String to an EGL Value</dd>
 * <dt>{@link #convertToValue(BigDecimal) convertToValue(BigDecimal)}</dt>
 * <dd>Converts a Java BigDecimal to an EGL Value.</dd>
 * <dt>{@link #convertToValue(Container) convertToValue(Container)}</dt>
 * <dd>Raises an error, since a container cannot be converted to an EGL Value.</dd>
 * <dt>{@link #convertToValue(Value) convertToValue(Value)}</dt>
 * <dd>Returns the same EGL Value back.</dd>
 * </dl>
 */
public final class ReportLib_Lib extends Program {
	private static final long serialVersionUID = 70L;
	/**
	 * Export codes and data-source codes both start at 1 and overlap for 1 to 3, so a value from
	 * one group passed where the other is expected is still accepted.
	 */
	public static final int EXPORT_PDF = 1;
	public static final int EXPORT_HTML = 2;
	public static final int EXPORT_XML = 3;
	public static final int EXPORT_TEXT = 4;
	public static final int EXPORT_CSV = 5;

	public static final int DATASOURCE_DATABASE_CONNECTION = 1;
	public static final int DATASOURCE_SQL_STATEMENT = 2;
	public static final int DATASOURCE_REPORT_DATA = 3;

	/**
	 * These statics are shared by every caller and hold whichever program last entered a public
	 * entry point; raiseError reads them to build and throw its message.
	 */
	private static RunUnit currentRunUnit;
	private static Program currentProg;

	/**
	 * Constructor for ReportLib Library program.
	 * @param ru RunUnit
	 * @throws JavartException
	 */
	public ReportLib_Lib(RunUnit ru) throws JavartException {
		// The constructor also primes the statics, so raiseError works even before any fill or
		// export call.
		super("ReportLib", "ReportLib", ru, false, true);
		currentProg = this;
		currentRunUnit = currentProg._runUnit();
	}

  	protected void _constructSystemVariables(int requiredTables){
  	}

  	protected void _initUnsavedFields() throws Exception {
  	}

	/**
	 * Convert relative file path to absolute file path
	 * @param program program object
	 * @param oldValue old file path
	 * @return the absolute file path
	 */
	private static String convertToAbsolutePath(Program program, String oldValue){
		String returnValue = oldValue;

		File f = new File(oldValue);
		// only resolved against the OSGi user area for display type 4
		if(!f.isAbsolute() && GenericEmulator.getDisplayType() == 4){
			String userArea = System.getProperty("osgi.user.area");
			if(userArea != null && userArea.length()>0){
				try {
					// The user area is prefixed by plain concatenation, so it has to end with a
					// separator for the two parts to join into one path. The combined text is
					// escaped before parsing so that spaces and URI delimiters inside it do not
					// make the URI invalid.
					URI uri = new URI(encode(userArea + oldValue));
					f = new File(uri);
					returnValue = f.getAbsolutePath();
					// If the URI cannot be parsed, the trace is printed and the caller gets the
					// unchanged relative path instead of an error.
					return returnValue;
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
			}
		}
		return returnValue;
	}

    //encode space and special characters
    private static String encode(String toEncode) {
        StringBuilder encodedString = new StringBuilder();
        for (int index = 0; index < toEncode.length(); index++) {
            char c = toEncode.charAt(index);
            switch (c) {
            case ' ': {
                encodedString.append("%20");
            }
                break;
            case '%': {
                encodedString.append("%25");
            }
                break;
            case ';': {
                encodedString.append("%3B");
            }
                break;
            case '?': {
                encodedString.append("%3F");
            }
                break;
            case '#': {
                encodedString.append("%23");
            }
                break;
            default: {
                encodedString.append(c);
            }
                break;
            }
        }
        return encodedString.toString();
    }

	/**
	 * Generate a report from a JasperReport instance based on the source option.
	 *
	 * <pre>
	 * Here is an example of using fillReport with database connection.
	 *
	 * SET ezereport.datasourceType = ReportLib.DATASOURCE_DATABASE_CONNECTION;
	 * SET ezereport.destinationFile = "C:\\folder\\output_report.jasper";
	 * SET ezereport.reportDesignFile = "C:\\folder\\report.jrxml";
	 * SET ezereport.reportExportFile = "C:\\folder\\exported_report.pdf";
	 * SET ezereport.reportData.connectionName = "CustomerDatabase";
	 * CALL ReportLib.fillReport(ezereport, ezereport.datasourceType);
	 * </pre>
	 * @param program program object
	 * @param ezereport the report to generate
	 * @param reportSource the type of data source to be used
	 * @throws JavartException
	 */
	public static void fillReport(Program program, EzeReport ezereport, IntValue reportSource) throws JavartException {
		fillReport(program, ezereport, reportSource.getValue());
	}

	/**
	 * Generate a report from a JasperReport instance based on the source option.
	 *
	 * <pre>
	 * Here is an example of using fillReport with database connection.
	 *
	 * SET ezereport.datasourceType = ReportLib.DATASOURCE_DATABASE_CONNECTION;
	 * SET ezereport.destinationFile = "C:\\folder\\output_report.jasper";
	 * SET ezereport.reportDesignFile = "C:\\folder\\report.jrxml";
	 * SET ezereport.reportExportFile = "C:\\folder\\exported_report.pdf";
	 * SET ezereport.reportData.connectionName = "CustomerDatabase";
	 * CALL ReportLib.fillReport(ezereport, ezereport.datasourceType);
	 * </pre>
	 * @param program program object
	 * @param ezereport the report to generate
	 * @param reportSource the type of data source to be used
	 * @throws JavartException
	 */
	public static void fillReport(Program program, EzeReport ezereport, int reportSource) throws JavartException {
		// Records the caller before any step that can fail, so errors raised below report against
		// this program's run unit.
		currentRunUnit = program._runUnit();
		currentProg = program;
		// Both paths are written back into the report as absolute paths, so a later exportReport
		// on the same report reads the file this fill produced.
		String destAbsPath = convertToAbsolutePath(program, ezereport.reportDestinationFile.getValue());
		ezereport.reportDestinationFile.setValue(destAbsPath);
		String expAbsPath = convertToAbsolutePath(program, ezereport.reportExportFile.getValue());
		ezereport.reportExportFile.setValue(expAbsPath);

		String designFile = ezereport.reportDesignFile.getValue();
		String destinationFile = ezereport.reportDestinationFile.getValue();

		JasperReport jasperReport = null;
		try {
			// If loading fails, raiseError throws, so the fill below is never reached with a null
			// design.
			jasperReport = getReportDesign(designFile);
		} catch (JRException jrx) {
			String[] msg = {"Could not load report design"};
			raiseError("EGL1704E",msg);
		}

		fillReport(program, jasperReport, destinationFile, ezereport, reportSource);
	}

	/**
	 * Generate a report from a JasperReport instance based on the source option.
	 * @param program program object
	 * @param reportDesign JasperReport instance to fill
	 * @param destFile destination file
	 * @param ezereport the report to generate
	 * @param reportSource the type of data source to be used
	 * @throws JavartException
	 */
	private static void fillReport(Program program, JasperReport reportDesign, String destFile, EzeReport ezereport, int reportSource) throws JavartException {
		String conn;
		String sqlStmt;
		HashMap params = ezereport.getParameterMap();

		// An unrecognised source code falls through to default and does nothing: no file is
		// written and no error is raised.
		switch (reportSource) {
		case DATASOURCE_DATABASE_CONNECTION:
			conn = ezereport.reportData.checkedValue(program).connectionName.getValue();
			fillReportWithDbConnection(program, reportDesign, destFile, conn, params);
			break;
		case DATASOURCE_SQL_STATEMENT:
			sqlStmt = ezereport.reportData.checkedValue(program).sqlStatement.getValue();
			fillReportWithSqlStatement(program, reportDesign, destFile, sqlStmt, params);
			break;
		case DATASOURCE_REPORT_DATA:
			EzeReportData reportData = ezereport.reportData.checkedValue(program);
			fillReportWithRecord(reportDesign, destFile, reportData, params);
			break;
		default:
			break;
		}
	}

	/**
	 * Generate a report from a JasperReport instance using database connection.
	 * @param program program object
	 * @param reportDesign JasperReport instance to fill
	 * @param destFile destination file
	 * @param conn the connection name
	 * @param params additional parameters
	 * @throws JavartException
	 */
	private static void fillReportWithDbConnection(Program program, JasperReport reportDesign, String destFile, String conn, HashMap params) throws JavartException {
		try {
			DatabaseManager dbm = program._runUnit().getDatabaseManager(program);
			// The alias map is checked first, so an unknown name is reported as a missing
			// connection before the current connection is touched.
			if (dbm.getAliasMap().get(conn.toLowerCase()) == null){
				String[] msg = {"Connection " + conn + " does not exist"};
				raiseError("EGL1700E",msg);
			}
			DbConnection currentCon = dbm.getCurrentConnection();

			// Names are compared without regard to case. When they differ, the named connection
			// becomes current only for the duration of the fill, and the previous current
			// connection is restored afterwards.
			if (currentCon.getName().compareToIgnoreCase(conn) != 0){
				DbConnection newCon = dbm.getConnection(conn);
                if(newCon == null){
    				String[] msg = {"No default connection exists"};
                	raiseError("EGL1700E", msg);
                }
                dbm.setCurrentConnection(newCon);
                try {
                Connection jspConn = newCon.getConnection();
				JasperFillManager.fillReportToFile(reportDesign, destFile, params, jspConn);
                } finally {
				dbm.setCurrentConnection(currentCon);
                }
			} else {
				// When the requested name is already the current connection, it is used directly
				// with no switch.
				Connection jspConn = currentCon.getConnection();
	            JasperFillManager.fillReportToFile(reportDesign, destFile, params, jspConn);
			}
        } catch (JRException jr) {
			String[] msg = {jr.getMessage()};
        	raiseError("EGL1700E", msg);
		}
	}

	/**
	 * Generate a report from a JasperReport instance using SQL statement.
	 * @param program program object
	 * @param reportDesign JasperReport instance to fill
	 * @param destFile destination file
	 * @param sqlStmt sql statement
	 * @param params additional parameters
	 * @throws JavartException
	 */
	private static void fillReportWithSqlStatement(Program program, JasperReport reportDesign, String destFile, String sqlStmt, HashMap params) throws JavartException {
		try {
			DatabaseManager dbm = program._runUnit().getDatabaseManager(program);
			// The statement always runs on the run unit's current connection; the report data
			// holds no connection name here.
			DbConnection dbcon = dbm.getCurrentConnection();
			Connection con = dbcon.getConnection();
			PreparedStatement pstmt = con.prepareStatement(sqlStmt);
			ResultSet rs = pstmt.executeQuery();

			// Jasper reads rows from the live result set while filling, so the set and the
			// statement are closed only after the fill returns.
			JRResultSetDataSource jrd = new JRResultSetDataSource(rs);

			JasperFillManager.fillReportToFile(reportDesign, destFile, params, jrd);

			rs.close();
			pstmt.close();
		} catch (SQLException se) {
			String[] msg = {se.getMessage()};
			raiseError("EGL1702E",msg);
		} catch (JRException jr) {
			String[] msg = {jr.getMessage()};
			raiseError("EGL1702E",msg);
		}
	}

	/**
	 * Generate a report from a JasperReport instance using report data.
	 * @param reportDesign JasperReport instance to fill
	 * @param destFile destination file
	 * @param reportData the report data to be used
	 * @param params additional parameters
	 * @throws JavartException
	 */
	private static void fillReportWithRecord(JasperReport reportDesign, String destFile, EzeReportData reportData, HashMap params) throws JavartException {
		try {
			// The rows come from the report data object, and no database connection is involved.
			JasperFillManager.fillReportToFile(reportDesign, destFile, params, reportData.getJasperData());

		} catch (JRException jrex) {
			String[] msg = {jrex.getMessage()};
			raiseError("EGL1703E",msg);
		}
	}

	/**
	 *	Export an EzeReport to the specified format.
	 *
	 * <pre>
	 * Here is an example of using ReportLib.exportReport.
	 *
	 * SET ezereport.destinationFile = "C:\\folder\\output_report.jasper";
	 * SET ezereport.reportDesignFile = "C:\\folder\\report.jrxml";
	 * SET ezereport.reportExportFile = "C:\\folder\\exported_report.pdf";
	 * CALL ReportLib.exportReport(ezereport, ReportLib.EXPORT_PDF);
	 * </pre>
	 *
	 * @param program program Object
	 * @param ezereport report to export
	 * @param exportType export format type
	 * @throws JavartException
	 */
	public static void exportReport(Program program, EzeReport ezereport, IntValue exportType) throws JavartException {
		exportReport(program, ezereport, exportType.getValue());
	}

	/**
	 *	Export an EzeReport to the specified format.
	 *
	 * <pre>
	 * Here is an example of using ReportLib.exportReport.
	 *
	 * SET ezereport.destinationFile = "C:\\folder\\output_report.jasper";
	 * SET ezereport.reportDesignFile = "C:\\folder\\report.jrxml";
	 * SET ezereport.reportExportFile = "C:\\folder\\exported_report.pdf";
	 * CALL ReportLib.exportReport(ezereport, ReportLib.EXPORT_PDF);
	 * </pre>
	 *
	 * @param program program Object
	 * @param ezereport report to export
	 * @param exportType export format type
	 * @throws JavartException
	 */
	public static void exportReport(Program program, EzeReport ezereport, int exportType) throws JavartException {
		currentRunUnit = program._runUnit();
		currentProg = program;
		String destAbsPath = convertToAbsolutePath(program, ezereport.reportDestinationFile.getValue());
		ezereport.reportDestinationFile.setValue(destAbsPath);
		String expAbsPath = convertToAbsolutePath(program, ezereport.reportExportFile.getValue());
		ezereport.reportExportFile.setValue(expAbsPath);
		String destinationFile = ezereport.reportDestinationFile.getValue();
		String exportFile = ezereport.reportExportFile.getValue();
		exportReport(program, destinationFile, exportFile, exportType);
	}

	/**
	 *	Export an EzeReport to the specified format.
	 * @param program program Object
	 * @param destFile destination file path
	 * @param expFile export file path
	 * @param exportType export format type
	 * @throws JavartException
	 */
	private static void exportReport(Program program, String destFile, String expFile, int exportType) throws JavartException {
		try {
			// An unrecognised export type does nothing and produces no export file.
			switch (exportType) {

			case EXPORT_PDF:
				JasperExportManager.exportReportToPdfFile(destFile, expFile);
				break;

			case EXPORT_HTML:
				JasperExportManager.exportReportToHtmlFile(destFile, expFile);
				break;

			case EXPORT_XML:
				// The false argument is passed straight to Jasper's XML export call.
				JasperExportManager.exportReportToXmlFile(destFile, expFile, false);
				break;

			case EXPORT_TEXT:
				// The text export uses this package's JRTextExporter and is given the program; the
				// other formats use Jasper's exporters directly.
				JRTextExporter textExporter = new JRTextExporter(program);
				textExporter.exportReportToTextFile(destFile, expFile);
				break;

			case EXPORT_CSV:
				JRCsvExporter csvExporter = new JRCsvExporter();
				csvExporter.setParameter(JRExporterParameter.INPUT_FILE_NAME, destFile);
				csvExporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, expFile);
				csvExporter.exportReport();
				break;

			default:
				break;
			}
		} catch (JRException jrex) {
			String[] msg = {jrex.getMessage()};
			raiseError("EGL1705E",msg);
		}
	}

	/**
	 * The name is first tried as a file path. If that fails, it is looked up as a resource on the
	 * context class loader.
	 */
	private static JasperReport getReportDesign(String name) throws JRException{
		try{
			Object obj = JRLoader.loadObject(name);


		if (!(obj instanceof JasperReport))
			throw new JRException("Could not load report design");

		return (JasperReport) obj;
		} catch(JRException jr) {
			Object obj=null;
			InputStream inptStrm = null;

			// For the resource lookup, every path segment except the last is replaced by its
			// lower-cased Java-safe alias; the file name itself is left alone. Segments that are
			// already equal to their alias are skipped.
			String[] tokens = name.split("/");
			if (tokens.length > 1) {
				ArrayList searchStr = new ArrayList();
				ArrayList mangledStr = new ArrayList();

				for (int x=0; x<tokens.length-1; x++) {
					String mangledName = Aliaser.getJavaSafeAlias(tokens[x]).toLowerCase();
					if (!mangledName.equals(tokens[x])) {
						searchStr.add(tokens[x]);
						mangledStr.add(mangledName);
					}
				}

				if (!searchStr.isEmpty()) {
					for (int x=0; x < searchStr.size(); x++){
						// replaceAll treats each segment as a regular expression and replaces
						// every occurrence of it anywhere in the whole name.
						name = name.replaceAll((String) searchStr.get(x), (String) mangledStr.get(x));
		            }
				}
			}

			URL url = Thread.currentThread().getContextClassLoader().getResource(name);
			if (url != null) {
				try {
					inptStrm = url.openStream();
				} catch (IOException io) {
				}
			}

			// Open a JasperReport Object from the InputStream
			if (inptStrm != null) {
				obj = JRLoader.loadObject(inptStrm);
			}

			// A missing resource, an unreadable stream, and an object that is not a JasperReport
			// all end in the same "Could not load report design" exception.
			if ((obj == null) || !(obj instanceof JasperReport))
				throw new JRException("Could not load report design");


			return (JasperReport) obj;
		}
	}

	/**
	 * Converts an EGL item into a corresponding Java item. <p>
	 * The conversion will be performed based on the following table:
	 *<p>
	 * <table border="1">
	 * <tr> <td> <b> EGL Data Type </b> </td> <td> <b> Java Data Type</b> </td> </tr>
	 * <tr> <td> string </td> <td> java.lang.String </td> </tr>
	 * <tr> <td> char </td> <td> java.lang.String </td> </tr>
	 * <tr> <td> unicode </td> <td> java.lang.String </td> </tr>
	 * <tr> <td> smallint </td> <td> java.lang.Short </td> </tr>
	 * <tr> <td> int </td> <td> java.lang.Integer </td> </tr>
	 * <tr> <td> bigint </td> <td> java.lang.Long </td> </tr>
	 * <tr> <td> smallfloat </td> <td> java.lang.Float </td> </tr>
	 * <tr> <td> float </td> <td> java.lang.Double </td> </tr>
	 * <tr> <td> decimal </td> <td> java.math.BigDecimal </td> </tr>
	 * <tr> <td> date </td> <td> java.util.Date </td> </tr>
	 * <tr> <td> time </td> <td> java.lang.String </td> </tr>
	 * <tr> <td> timestamp </td> <td> java.lang.String </td> </tr>
	 * <tr> <td> monthInterval </td> <td> java.lang.String </td> </tr>
	 * <tr> <td> secondInterval </td> <td> java.lang.String </td> </tr>
	 * <tr> <td> boolean </td> <td> java.lang.Boolean </td> </tr>
	 * </table>
	 * </p>
	 * @param p program object
	 * @param c EGL item to convert
	 * @return Java item
	 * @throws JavartException
	 */
	public static Object convertToJava(Program p, Storage c) throws JavartException {
		String eglType = "none";
		String javaType = "none";
		Object javaValue;
		// The cast assumes every Storage passed in is a Value.
		Value item = (Value) c;

		// An EGL null (status -1) becomes a Java null, whatever the item's type.
		if (item.getNullStatus() == -1) {
			return null;
		}

		try {
			// The cases are EGL value-type codes; each cast below must match the item class for
			// its code.
			switch (item.getValueType()) {
				case 1: {
					eglType = "string";
					javaType = "String";
					javaValue = ((StringItem) item).getValue();
				}
				break;
				case 2: {
					eglType = "char";
					javaType = "String";
					javaValue = ((CharItem) item).toConcatString(p);
				}
				break;
				case 5: {
					eglType = "unicode";
					javaType = "String";
					javaValue = ((UnicodeItem) item).toConcatString(p);
				}
				break;
				case 7: {
					eglType = "smallint";
					javaType = "Short";
					javaValue = new Short(((SmallintItem) item).getValue());
				}
				break;
				case 8: {
					eglType = "int";
					javaType = "Integer";
					javaValue = new Integer(((IntItem) item).getValue());
				}
				break;
				case 9: {
					eglType = "bigint";
					javaType = "Long";
					javaValue = new Long(((BigintItem) item).getValue());
				}
				break;
				case 11: {
					eglType = "float";
					javaType = "Double";
					javaValue = new Double(((FloatItem) item).getValue());
				}
				break;
				case 12: {
					eglType = "smallfloat";
					javaType = "Float";
					javaValue = new Float(((SmallfloatItem) item).getValue());
				}
				break;
				case 16: {
					eglType = "decimal";
					javaType = "BigDecimal";
					javaValue = ((NumericDecItem) item).getValue(p);
				}
				break;
				case 17: {
					eglType = "date";
					javaType = "Date";
					// A date is returned as the java.util.Date held by the item's calendar value.
					javaValue = ((DateItem) item).getValue(p).getTime();
				}
				break;
				case 18: {
					eglType = "time";
					javaType = "String";
					// Time, timestamp and both interval types are passed as their EGL string form,
					// not as Java date or time objects.
					javaValue = ((TimeItem) item).toConcatString(p);
				}
				break;
				case 19: {
					eglType = "timeStamp";
					javaType = "String";
					javaValue = ((TimestampItem) item).toConcatString(p);
				}
				break;
				case 23:{
					eglType = "monthInterval";
					javaType = "String";
					javaValue = ((MonthIntervalItem) item).toConcatString(p);
				}
				break;
				case 24: {
					eglType = "secondInterval";
					javaType = "String";
					javaValue = ((SecondIntervalItem) item).toConcatString(p);
				}
				break;
				case 25: {
					eglType = "boolean";
					javaType = "Boolean";
					javaValue = new Boolean(((BooleanItem) item).getValue());
				}
				break;
				// Unsupported types return null rather than raising an error, so the parameter is
				// stored as null.
				default:{
					return null;
				}
			}
		} catch (JavartException jex) {
			// A failed conversion is reported with both type names, for example "decimal" and
			// "BigDecimal".
			String[] msg = {eglType,javaType};
			raiseError("EGL1706E", msg);
			javaValue = null;
		}
		return javaValue;
	}

	/**
	 * Converts a Java item into a corresponding EGL item
	 * <p>
	 * The conversion will be performed based on the following table:
	 *<p>
	 * <table border="1">
	 * <tr> <td> Java Data Type
	 	</td> <td>  EGL Data Type</td> </tr>
	 * <tr> <td> java.lang.String </td> <td> string</td> </tr>
	 * <tr> <td> java.lang.Integer </td> <td> int </td> </tr>
	 * <tr> <td> java.lang.Long </td> <td> bigint </td> </tr>
	 * <tr> <td> java.lang.Float </td> <td> smallfloat </td> </tr>
	 * <tr> <td> java.lang.Double </td> <td> float </td> </tr>
	 * <tr> <td> java.math.BigDecimal </td> <td> decimal </td> </tr>
	 * <tr> <td> java.util.Date </td> <td> date </td> </tr>
	 * <tr> <td> java.lang.Boolean </td> <td> boolean </td> </tr>
	 * </table>
	 * </p>
	 * @param p program object
	 * @param o Java item to convert
	 * @return EGL item
	 * @throws JavartException
	 */
	public static Value convertToEGL(Program p, Object o) throws JavartException {
		// A Java null becomes a null reference, not an EGL item with null status.
		if (o==null)
			return null;
		String javaType = "none";
		String eglType = "none";
		try {
			if (o instanceof String) {
				javaType = "String";
				eglType = "String";
				StringItem tmpStr = new StringItem("tmpStr", 0, "S;");
				Assign.run(p,tmpStr, (String) o);
				return tmpStr;
			}
			else if (o instanceof java.lang.Integer) {
				javaType = "Integer";
				eglType = "int";
				IntItem tmpInt = new IntItem("tmpInt", 0, "I;");
				Assign.run(p,tmpInt, (java.lang.Integer) o);
				return tmpInt;
			}
			else if (o instanceof java.lang.Short) {
				javaType = "Short";
				eglType = "smallint";
				SmallintItem tmpShort = new SmallintItem("tmpShort", 0, "i;");
				Assign.run(p,tmpShort, (java.lang.Short) o);
				return tmpShort;
			}
			else if (o instanceof java.lang.Long) {
				javaType = "Long";
				eglType = "bigint";
				BigintItem tmp8Int = new BigintItem("tmp8Int", 0, "B;");
				Assign.run(p,tmp8Int, (java.lang.Long) o);
				return tmp8Int;
			}
			else if (o instanceof java.sql.Timestamp) {
				javaType = "TimeStamp";
				eglType = "timestamp";
				TimestampItem tmpTS = new TimestampItem("tmpTS",0,0,11,20,"yyyy-MM-dd HH:mm:ss.SSSSSS","J'yyyyMMddHHmmssffffff';");
				Assign.run(p,tmpTS, o.toString());
				return tmpTS;
			}
			else if (o instanceof java.util.Date && !(o instanceof java.sql.Time)) {
				javaType = "Date";
				eglType = "date";
				DateItem tmpDate = new DateItem("tmpDate", 0, "K;");
				Assign.run(p,tmpDate, (java.util.Date) o);
				return tmpDate;
			}
			else if (o instanceof java.lang.Float)  {
				javaType = "Float";
				eglType = "smallfloat";
				SmallfloatItem tmpFloat = new SmallfloatItem("tmpFloat", 0, "f;");
				Assign.run(p,tmpFloat, (java.lang.Float) o);
				return tmpFloat;
			}
			else if (o instanceof java.math.BigDecimal) {
				javaType = "BigDecimal";
				eglType = "decimal";
				// The decimal keeps the input's scale inside a fixed 31-digit signature. For
				// example, 12.345 has scale 3 and gets the signature "d31:3;".
				int scale = ((BigDecimal)o).scale();
				String signature = "d31:"+scale+";";
				NumericDecItem ndI = new NumericDecItem("ndI", 0, 32, scale, (byte)0x8, signature);
				Assign.run(p,ndI, (java.math.BigDecimal) o);
				return ndI;
			}
			else if (o instanceof java.lang.Double) {
				javaType = "Double";
				eglType = "float";
				FloatItem tmpFloat = new FloatItem("tmpFloat", 0, "F;");
				Assign.run(p,tmpFloat, (java.lang.Double) o);
				return tmpFloat;

			}
			else if (o instanceof java.sql.Time) {
				javaType = "Time";
				eglType = "time";
				TimeItem tmpTime = new TimeItem("tmpTime", 0, "L;");
				Assign.run(p,tmpTime, (java.sql.Time) o);
				return tmpTime;
			}
			else if (o instanceof java.lang.Boolean) {
				javaType = "Boolean";
				eglType = "boolean";
				BooleanItem boItem = new BooleanItem("boitem", 0, "0;");
				Assign.run(p,boItem, (java.lang.Boolean) o);
				return boItem;
			}
			else {
				// raiseError throws inside the try block, so the catch below reports it again with
				// the type names, which are still "none" at this point.
				String[] msg = {"Invalid Java type passed", null};
				raiseError("EGL1707E", msg);
			}
		} catch (JavartException jex) {
			String[] msg = {javaType, eglType};
			raiseError("EGL1707E", msg);
		}
		// This line is reached only when raiseError returns without throwing.
		return null;
	}

	/**
	 * Adds a parameter with the given name and value into the given EzeReport Instance.If value is an EGL item then it is converted to a corresponding Java item.
	 * @param program program Object
	 * @param rptRef the target EzeReport instance
	 * @param paramName the name of the parameter
	 * @param paramValue the value of the parameter
	 * @throws JavartException
	 */
	public static void addReportParameter(Program program, EzeReport rptRef, String paramName, Value paramValue) throws JavartException {
		// The statics are set first so that conversion errors below are attributed to this caller.
		currentRunUnit = program._runUnit();
		currentProg = program;
		try {
			// The value is stored already converted to a Java object; Jasper reads the map at the
			// next fill. Putting the same name again replaces the earlier value.
			rptRef.getParameterMap().put(paramName, convertToJava(program, paramValue));
		} catch (JavartException jex) {
			String[] msg = {jex.getMessage()};
			raiseError("EGL1708E",msg);
		}
	}

	/**
	 * Resets the parameters of an EzeReport
	 * @param prog program object
	 * @param rptRef the target EzeReport instance
	 * @throws JavartException
	 */
	public static void resetReportParameters(Program prog, EzeReport rptRef) throws JavartException {
		// Clears only the parameter map and does not touch the shared statics, so the current
		// program does not change.
		rptRef.getParameterMap().clear();
	}

	/**
	 * Converts a Java item into a corresponding EGL item
	 * @param intValue Java Integer to convert
	 * @return EGL type
	 */
	public static Value convertToValue(int intValue) {
		// Unlike convertToEGL, these overloads set the value directly, with no Program and no
		// Assign.
		IntItem iItem = new IntItem("iItem",0,"I;");
		iItem.setValue(intValue);
		return iItem;
	}

	/**
	 * Converts a Java item into a corresponding EGL item
	 * @param strValue Java String to convert
	 * @return EGL type
	 */
	public static Value convertToValue(String strValue) {
		StringItem strItem = new StringItem("strItem", 0, "S;");
		strItem.setValue(strValue);
		return strItem;
	}

	/**
	 * Converts a Java item into a corresponding EGL item
	 * @param bd Java BigDecimal to convert
	 * @return EGL type
	 */
	public static Value convertToValue(BigDecimal bd) {
		int scale = bd.scale();
		// The scale is taken from the input, for example 2 for 3.50. The signature here is the
		// literal "sig", unlike the "d31:" form built in convertToEGL.
		NumericDecItem ndItem = new NumericDecItem("ndItem",0,32,scale,(byte) 0x8, "sig");
		ndItem.setValue(bd);
		return ndItem;
	}

	/**
	 * Converts an EGL type into a corresponding EGL type
	 * @param val Java EGL type to convert
	 * @return EGL type
	 */
	public static Value convertToValue(Value val) {
		return val;
	}

	/**
	 * Raises an error, since an EGL container cannot be converted
	 * @param cntr EGL container to convert
	 * @return EGL type
	 */
	public static Value convertToValue(Container cntr) throws JavartException{
		// raiseError always throws, so this overload never returns a value.
		String[] msg = null;
		raiseError("EGL1713E", msg);
		return null;
	}

	/**
	 * @return Returns the currentRunUnit.
	 */
	public static RunUnit getCurrentRunUnit() {
		return currentRunUnit;
	}

	/**
	 * @return Returns the currentProg.
	 */
	public static Program getCurrentProg() {
		return currentProg;
	}

	/**
	 * Assigns a Java value to an EGL item
	 * @param p program object
	 * @param v EGL item
	 * @param o Java value
	 * @throws JavartException
	 */
	public static void AssignValues(Program p, Value v, Object o) throws JavartException {

		// The Java object must already be of the class that matches the item's type code; the
		// casts throw ClassCastException otherwise. Types 16 and above go through Assign, which
		// takes the program for conversion errors.
		switch (v.getValueType()) {
			case 1: {
				((StringItem)v).setValue((String)o);
			}
				break;
			case 2: {
				((CharItem)v).setValue((String)o);
			}
				break;
			case 5: {
				((UnicodeItem)v).setValue((String)o);
			}
				break;
			case 7: {
				((SmallintItem)v).setValue((Short)o);
			}
				break;
			case 8: {
				((IntItem)v).setValue((Integer)o);
			}
				break;
			case 9: {
				((BigintItem)v).setValue((Long)o);
			}
				break;
			case 11: {
				((FloatItem)v).setValue((Double)o);
			}
				break;
			case 12: {
				((SmallfloatItem)v).setValue((Float)o);
			}
			break;
			case 16: {
				Assign.run(p,(NumericDecItem)v, (BigDecimal)o);
			}
			break;
			case 17: {
				Assign.run(p,(DateItem)v, (Date)o);
			}
			break;
			case 18: {
				Assign.run(p,(TimeItem)v, (Time)o);
			}
			break;
			case 19: {
				Assign.run(p,(TimestampItem)v, (Timestamp)o);
			}
			break;
			case 23: {
				Assign.run(p,(MonthIntervalItem)v, (String)o);
			}
				break;
			case 24: {
				Assign.run(p,(SecondIntervalItem)v, (String)o);
			}
			break;
			case 25: {
				Assign.run(p,(BooleanItem)v, (Boolean)o);
			}
			break;
			// Any type code not listed here raises EGL1712E.
			default:
				JavartUtil.throwRuntimeException("EGL1712E",null,p);
		}
	}

	/**
	 * Raises an EGLJavaRunTimeException
	 * @param msgKey the message Key
	 * @param msgdetails the message details
	 * @throws JavartException
	 */
	public static void raiseError(String msgKey, String[] msgdetails) throws JavartException {
		// The message is resolved against the run unit recorded by the most recent entry point,
		// not necessarily the program that caused the failure.
		String errMsg = JavartUtil.errorMessage(currentRunUnit,msgKey,msgdetails);
		JavartUtil.throwRuntimeException(msgKey, errMsg, currentProg);
	}
}
