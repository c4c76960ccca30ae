/*
 * Holds the page's three numeric items, which JSF reads and writes through the BigDecimal getters
 * and setters, and binds each component through a setter that hands it to that field's edit. The
 * constructor sets every edit's rules before _startPage, so they are ready when the components
 * arrive. compute multiplies PRICE by QUANTITY into TOTAL and passes any exception to
 * _pageActionExit, whose string is the action's navigation outcome. TOTAL has no value setter, so
 * the page only shows it.
 */
package example.jsf;

import com.ibm.javart.EglBeanItemType;
import com.ibm.javart.JavartException;
import com.ibm.javart.NumericDecItem;
import com.ibm.javart.NumericDecValue;
import com.ibm.javart.NumericItem;
import com.ibm.javart.NumericValue;
import com.ibm.javart.faces.format.NumericItemEdit;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.resources.FacesHandlerBean;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;

import java.math.BigDecimal;

import javax.faces.component.UIComponent;

/**
 * The handler of the example JSF page /order.xhtml, written as generated code would be: the page
 * edits QUANTITY (num(3), 1 to 100) and PRICE (decimal(7,2), shown with separators) and its command
 * computes TOTAL (decimal(9,2)). Each field's value is bound to the item's value and its component
 * to the field's edit, which attaches the converter and the validators of the field's edit rules.
 */
public class ORDER extends FacesHandlerBean
{
    private static final long serialVersionUID = 70L;

    /**
     * Each item carries its own declared digits and scale, which Assign.run uses when a value is
     * stored into it.
     */
    public NumericValue QUANTITY = new NumericItem("QUANTITY", -2, 3, (byte) 6, "N3:0;");
    public NumericDecValue PRICE = new NumericDecItem("PRICE", -2, 7, 2, (byte) 8, "d7:2;");
    public NumericDecValue TOTAL = new NumericDecItem("TOTAL", -2, 9, 2, (byte) 8, "d9:2;");

    private final NumericItemEdit QUANTITY_edit = new NumericItemEdit(this);
    private final NumericItemEdit PRICE_edit = new NumericItemEdit(this);
    private final NumericItemEdit TOTAL_edit = new NumericItemEdit(this);

    /**
     * Transient, so component references are not serialized with the handler; after
     * deserialization they stay null until JSF binds the components again.
     */
    private transient UIComponent QUANTITY_component;
    private transient UIComponent PRICE_component;
    private transient UIComponent TOTAL_component;

    public ORDER() throws JavartException
    {
        super("ORDER", "ORDER", new RunUnit(new StartupInfo("ORDER", null, false)));

        QUANTITY_edit.setType(EglBeanItemType.NUM);
        QUANTITY_edit.setLength(3);
        QUANTITY_edit.setInputRequired(true);
        // One row with a low bound of 1 and a high bound of 100, matching the quantity rule.
        QUANTITY_edit.setValidValues(new Object[][] { { new BigDecimal(1), new BigDecimal(100) } });

        PRICE_edit.setType(EglBeanItemType.DECIMAL);
        PRICE_edit.setLength(7);
        PRICE_edit.setScale(2);
        PRICE_edit.setNumericSeparator(true);
        PRICE_edit.setZeroFormat(true);

        TOTAL_edit.setType(EglBeanItemType.DECIMAL);
        TOTAL_edit.setLength(9);
        TOTAL_edit.setScale(2);
        TOTAL_edit.setNumericSeparator(true);
        TOTAL_edit.setZeroFormat(true);

        _startPage();
    }

    // the page's value bindings

    public BigDecimal getQUANTITY() throws JavartException
    {
        // The item's getValue returns a primitive, which is wrapped as a BigDecimal for the
        // binding.
        return BigDecimal.valueOf(QUANTITY.getValue(this));
    }

    public void setQUANTITY(BigDecimal value) throws JavartException
    {
        // Assign.run stores the value in QUANTITY's num(3) form instead of keeping the caller's
        // BigDecimal.
        Assign.run(this, QUANTITY, value);
    }

    public BigDecimal getPRICE() throws JavartException
    {
        return PRICE.getValue(this);
    }

    public void setPRICE(BigDecimal value) throws JavartException
    {
        Assign.run(this, PRICE, value);
    }

    public BigDecimal getTOTAL() throws JavartException
    {
        return TOTAL.getValue(this);
    }

    // the page's component bindings

    public UIComponent getQUANTITY_component()
    {
        return QUANTITY_component;
    }

    public void setQUANTITY_component(UIComponent component)
    {
        QUANTITY_component = component;
        // The converter is set before the validators, so the edit rules on the component are
        // complete before any request reaches it.
        QUANTITY_edit.setupConverterForComponent(component);
        QUANTITY_edit.setupValidatorsForComponent(component);
    }

    public UIComponent getPRICE_component()
    {
        return PRICE_component;
    }

    public void setPRICE_component(UIComponent component)
    {
        PRICE_component = component;
        PRICE_edit.setupConverterForComponent(component);
        PRICE_edit.setupValidatorsForComponent(component);
    }

    public UIComponent getTOTAL_component()
    {
        return TOTAL_component;
    }

    public void setTOTAL_component(UIComponent component)
    {
        TOTAL_component = component;
        // Only a converter is attached, because the page never posts a value to TOTAL.
        TOTAL_edit.setupConverterForComponent(component);
    }

    // the page's command

    public String compute()
    {
        // error stays null on success, and _pageActionExit takes null as a normal exit.
        Exception error = null;
        try
        {
            _funcPush("compute");
            // For example, PRICE 12.50 times QUANTITY 4 stores 50.00. At the largest values the
            // rules allow, 99999.99 times 100, the product is 9999999.00, which still fits TOTAL's
            // seven integer digits.
            Assign.run(this, TOTAL, PRICE.getValue(this).multiply(BigDecimal.valueOf(QUANTITY.getValue(this))));
            _funcPop();
        }
        catch (Exception e)
        {
            error = e;
        }
        return (String) _pageActionExit(error);
    }
}
