/*
 * Gives the page of the older runtime's example transaction its view of VGHELLOUIR. The
 * constructor builds the record with the bean as its app, then setupEdits attaches one format per
 * field under the field's name. The page reads each field through a getter that looks up that name
 * and writes NAME back through setNAME, so the names given to addFormat and elementNamed must
 * agree.
 */
package example.vgweb;

import com.ibm.vgj.uibean.VGDataElement;
import com.ibm.vgj.uibean.VGJChaItemFormat;
import com.ibm.vgj.uibean.VGJDataItemFormat;
import com.ibm.vgj.uibean.VGJNumericItemFormat;
import com.ibm.vgj.uibean.VGJUIRecordBean;
import com.ibm.vgj.wgs.VGJException;

/**
 * The bean of the UI record VGHELLOUIR for its page /VGHELLOUIR.jsp, written as generated code
 * would be (the bean of the error page, com.ibm.hpt.gateway.CSOERRORUIRBean, is its model).
 */
public class VGHELLOUIRBean extends VGJUIRecordBean
{
    VGHELLOUIR VGHELLOUIR = null;

    public VGHELLOUIRBean(VGJUIRecordBean parentBean, String uirName, Integer rowSize) throws VGJException
    {
        // rowSize is unboxed here, so a null Integer ends construction with a
        // NullPointerException.
        super(parentBean, uirName, rowSize.intValue());
        // recd and the field share one record; setupEdits reads its items, so it must run after
        // this line.
        recd = VGHELLOUIR = new VGHELLOUIR(this);
        setTitle("Hello from the older runtime");
        setHelpText(null);
        setMessageTable(null);
        setupEdits();
        setSubmitValueItem(null);
    }

    public int getHashCode()
    {
        // Returns the same 2711 as VGHELLOUIR.getHashCode.
        return 2711;
    }

    public String getTemplateName()
    {
        return "/VGHELLOUIR.jsp";
    }

    public VGDataElement getNAME()
    {
        return elementNamed("NAME");
    }

    public void setNAME(String newValue)
    {
        setInputTextFor(newValue, "NAME");
    }

    public VGDataElement getGREETING()
    {
        return elementNamed("GREETING");
    }

    public VGDataElement getCOUNT()
    {
        return elementNamed("COUNT");
    }

    public VGDataElement getNAMES()
    {
        return elementNamed("NAMES");
    }

    private void setupEdits()
    {
        VGJChaItemFormat name = new VGJChaItemFormat(VGHELLOUIR.NAME);
        name.setBean(this);
        name.initializeInputs(1);
        name.setLabel("Your name");
        name.setFill(32);
        name.setInputRequired(true);
        // NAME is the only field marked as input, matching VGHELLOUIR.getInputItemList, and it
        // must be filled in.
        name.setUIType(VGJDataItemFormat.UITYPE_INPUT);
        addFormat("NAME", name);

        VGJChaItemFormat greeting = new VGJChaItemFormat(VGHELLOUIR.GREETING);
        greeting.setBean(this);
        greeting.initializeInputs(1);
        greeting.setFill(32);
        greeting.setUIType(VGJDataItemFormat.UITYPE_OUTPUT);
        addFormat("GREETING", greeting);

        VGJNumericItemFormat count = new VGJNumericItemFormat(VGHELLOUIR.COUNT);
        count.setBean(this);
        count.initializeInputs(1);
        count.setLabel("Visits");
        count.setUIType(VGJDataItemFormat.UITYPE_OUTPUT);
        addFormat("COUNT", count);

        VGJChaItemFormat names = new VGJChaItemFormat(VGHELLOUIR.NAMES);
        names.setBean(this);
        // Three inputs, one per occurrence of NAMES; only the first occurrence gets a label.
        names.initializeInputs(3);
        names.setLabel(new String[] { "Last names", null, null });
        names.setFill(32);
        names.setUIType(VGJDataItemFormat.UITYPE_OUTPUT);
        addFormat("NAMES", names);
    }
}
