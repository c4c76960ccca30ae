/*
 * Holds a report's three file names (each a string item that starts empty), a reference to its
 * data, and a map of named parameters. The nested reference class holds a single EzeReportData.
 * The constructor fills it at once, so reportData starts non-null; update(Null) can empty it
 * later. Cloning clones each field and gives the clone its own parameter map, so parameters added
 * to or removed from one report do not show in the other.
 */
package egl.ui.jasper;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.ref.Null;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

import java.util.HashMap;

/**
 * A report: its design (a .jrxml or compiled .jasper file), the file the filled report goes to,
 * the file it is exported to, its data and its parameters.
 */
public class EzeReport extends Container
{
    private static final long serialVersionUID = 70L;

    /** The reference to the report's data. */
    public static class ReportDataRef extends Reference
    {
        private static final long serialVersionUID = 70L;

        private final String name;
        private EzeReportData value;

        public ReportDataRef(String name, EzeReportData value)
        {
            this.name = name;
            this.value = value;
        }

        public Object valueObject()
        {
            return value;
        }

        /**
         * Discards the current value and starts a new empty EzeReportData with no parent; the
         * program argument is not used.
         */
        public void createNewValue(Program program)
        {
            value = new EzeReportData("reportData", null);
        }

        public EzeReportData value()
        {
            return value;
        }

        /**
         * When the reference is empty, nullReferenceError is called before the value is returned,
         * so callers that use this method rather than value() get the runtime's null-reference
         * handling.
         */
        public EzeReportData checkedValue(Program program) throws JavartException
        {
            if (value == null)
            {
                nullReferenceError(program);
            }
            return value;
        }

        /**
         * Both update forms return this reference so that calls can be chained.
         */
        public ReportDataRef update(EzeReportData newvalue)
        {
            value = newvalue;
            return this;
        }

        public ReportDataRef update(Null nil)
        {
            value = null;
            return this;
        }

        /** Report data take no part in buffer storage. */
        public void storeInBuffer(ByteStorage buffer)
        {
        }

        /**
         * Loading does nothing and sizeInBytes is 0, to match storeInBuffer writing nothing.
         */
        public void loadFromBuffer(ByteStorage buffer, Program program)
        {
        }

        public int sizeInBytes()
        {
            return 0;
        }

        public String name()
        {
            return name;
        }

        public String signature()
        {
            return "Tegl/ui/jasper/ReportData;";
        }
    }

    public com.ibm.javart.StringValue reportDesignFile;

    public com.ibm.javart.StringValue reportDestinationFile;

    public com.ibm.javart.StringValue reportExportFile;

    public ReportDataRef reportData;

    /** The parameters of the report, by name, as Java values. */
    private HashMap parameters = new HashMap();

    public EzeReport(String myName, Container myParent)
    {
        super(myName, myParent);
        reportDesignFile = new com.ibm.javart.StringItem("reportDesignFile", -2, "S;");
        reportDesignFile.setValue("");
        reportDestinationFile = new com.ibm.javart.StringItem("reportDestinationFile", -2, "S;");
        reportDestinationFile.setValue("");
        reportExportFile = new com.ibm.javart.StringItem("reportExportFile", -2, "S;");
        reportExportFile.setValue("");
        // Made here so that reportData is never null on a new report and its data can be set field
        // by field.
        reportData = new ReportDataRef("reportData", new EzeReportData("reportData", null));
    }

    public HashMap getParameterMap()
    {
        return parameters;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        EzeReport theClone = (EzeReport) super.clone();
        theClone.reportDesignFile = (com.ibm.javart.StringValue) reportDesignFile.clone();
        theClone.reportDestinationFile = (com.ibm.javart.StringValue) reportDestinationFile.clone();
        theClone.reportExportFile = (com.ibm.javart.StringValue) reportExportFile.clone();
        theClone.reportData = (ReportDataRef) reportData.clone();
        // A new map with the same entries: keys and values are shared, but the two maps change
        // apart.
        theClone.parameters = new HashMap(parameters);
        return theClone;
    }

    @Override
    public String signature()
    {
        return "Tegl/ui/jasper/Report;";
    }
}
