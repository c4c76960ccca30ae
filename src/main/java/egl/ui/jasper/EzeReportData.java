/*
 * Keeps the source of a report's data: a connection name and SQL text, both starting empty, or
 * program data in data. getJasperData turns the program data into a JRDataSource. It unwraps
 * references and makes a list with one row per array element, a single row for any other object,
 * or no rows when data is empty. It then returns a cursor over that list. Each field read searches
 * the current row for a member with that name, converts it to a Java object through ReportLib_Lib,
 * and coerce fits it to the class the report declares. Which elements are rows is fixed when
 * getJasperData runs.
 */
package egl.ui.jasper;

import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.Storage;
import com.ibm.javart.Value;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.ref.AnyRef;
import com.ibm.javart.ref.Reference;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Where a report takes its data from: a database connection (connectionName), an SQL statement
 * (sqlStatement), or the program's own data (data: an array of records, or one record). The
 * fields of the report are the fields of the records, by name (ignoring case).
 */
public class EzeReportData extends Container
{
    private static final long serialVersionUID = 70L;

    public com.ibm.javart.StringValue connectionName;

    public com.ibm.javart.StringValue sqlStatement;

    public AnyRef data;

    public EzeReportData(String myName, Container myParent)
    {
        super(myName, myParent);
        connectionName = new com.ibm.javart.StringItem("connectionName", -2, "S;");
        connectionName.setValue("");
        sqlStatement = new com.ibm.javart.StringItem("sqlStatement", -2, "S;");
        sqlStatement.setValue("");
        data = new AnyRef("data");
    }

    private static Object unwrap(Object obj)
    {
        // Loops because a reference can hold another reference; it stops at the first object that
        // is not a Reference, which may be null.
        while (obj instanceof Reference)
        {
            obj = ((Reference) obj).valueObject();
        }
        return obj;
    }

    /**
     * A Jasper data source over the records of data: one row a record.
     */
    public JRDataSource getJasperData() throws JRException
    {
        Object obj = unwrap(data.value());
        final List rows = new ArrayList();
        if (obj instanceof DynamicArray)
        {
            DynamicArray arr = (DynamicArray) obj;
            for (int ii = 0; ii < arr.size(); ii++)
            {
                rows.add(unwrap(arr.get(ii)));
            }
        }
        else if (obj != null)
        {
            rows.add(obj);
        }
        return new JRDataSource()
        {
            // Starts at -1 so the first next() moves to row 0; getFieldValue is only valid after a
            // next() that returned true.
            private int index = -1;

            public boolean next()
            {
                // With two rows, next() returns true (index 0), true (index 1), then false (index
                // 2).
                return ++index < rows.size();
            }

            public Object getFieldValue(JRField field) throws JRException
            {
                Object row = rows.get(index);
                Value value = null;
                if (row instanceof Container)
                {
                    for (Iterator iter = ((Container) row).contents(); iter.hasNext();)
                    {
                        Object st = iter.next();
                        Object item = unwrap(st);
                        // The name is read from the member itself, not from what it unwraps to.
                        // The first member whose name matches, ignoring case, wins, so "Amount"
                        // and "AMOUNT" in one record resolve to the earlier one.
                        if (item instanceof Value && ((Storage) st).name() != null
                            && ((Storage) st).name().equalsIgnoreCase(field.getName()))
                        {
                            value = (Value) item;
                            break;
                        }
                    }
                }
                else if (row instanceof Value)
                {
                    // A row that is a single value answers every field name with that same value.
                    value = (Value) row;
                }
                if (value == null)
                {
                    // A field with no matching member stops the fill with a JRException rather
                    // than yielding null.
                    throw new JRException("The report data have no field " + field.getName());
                }
                try
                {
                    return coerce(ReportLib_Lib.convertToJava(ReportLib_Lib.getCurrentProg(), value),
                        field.getValueClass());
                }
                catch (JavartException e)
                {
                    throw new JRException(e.getMessage());
                }
            }
        };
    }

    /** Gives a value the class the report declares for its field, where they differ. */
    private static Object coerce(Object value, Class type)
    {
        // Null values, an unknown declared class, or a value already of that class pass through
        // unchanged.
        if (value == null || type == null || type.isInstance(value))
        {
            return value;
        }
        if (type == String.class)
        {
            return value.toString();
        }
        if (value instanceof Number)
        {
            Number num = (Number) value;
            // Conversions use Number's narrowing methods, so a Double 2.9 declared as Integer
            // becomes 2.
            if (type == Integer.class)
                return Integer.valueOf(num.intValue());
            if (type == Long.class)
                return Long.valueOf(num.longValue());
            if (type == Short.class)
                return Short.valueOf(num.shortValue());
            if (type == Double.class)
                return Double.valueOf(num.doubleValue());
            if (type == Float.class)
                return Float.valueOf(num.floatValue());
            // Built from the number's text, so a Double 1.5 becomes BigDecimal 1.5 rather than its
            // binary expansion.
            if (type == BigDecimal.class)
                return new BigDecimal(num.toString());
        }
        if (value instanceof String && Number.class.isAssignableFrom(type))
        {
            try
            {
                // Trimmed text is parsed and sent through the numeric branch: " 42 " for an
                // Integer field becomes 42, while text that is not a number is returned as the
                // string.
                return coerce(new BigDecimal(((String) value).trim()), type);
            }
            catch (NumberFormatException e)
            {
                return value;
            }
        }
        // Any other pairing, such as a Date for a String-typed field already handled or a Boolean
        // for a number, is returned as it came.
        return value;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        EzeReportData theClone = (EzeReportData) super.clone();
        theClone.connectionName = (com.ibm.javart.StringValue) connectionName.clone();
        theClone.sqlStatement = (com.ibm.javart.StringValue) sqlStatement.clone();
        theClone.data = (AnyRef) data.clone();
        return theClone;
    }

    @Override
    public String signature()
    {
        return "Tegl/ui/jasper/ReportData;";
    }
}
