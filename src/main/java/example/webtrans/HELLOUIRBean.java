/*
 * Builds HELLOUIR with itself as the program, names HELLOMSGS as the message table and registers
 * one format per field. The page then reads fields by name through the getters and passes typed
 * text through setNAME to the NAME format, which requires input.
 */
package example.webtrans;

import com.ibm.javart.JavartException;
import com.ibm.javart.webtrans.VGUIRecordBean;
import com.ibm.javart.webtrans.format.EGLChaItemFormat;
import com.ibm.javart.webtrans.format.EGLDataItemFormat;
import com.ibm.vgj.uibean.VGDataElement;

/**
 * The bean of the UI record HELLOUIR for its page /HELLOUIR.jsp, written as generated code would
 * be: the gateway makes it by name (HELLOUIR + "Bean" in the linkage's package), fills it from the
 * server program's reply and from the browser's input.
 */
public class HELLOUIRBean extends VGUIRecordBean
{
    private static final long serialVersionUID = 70L;

    public HELLOUIR HELLOUIR;

    public HELLOUIRBean() throws JavartException
    {
        super("HELLOUIR");
        // setupEdits reads the record's items, so the record must exist first.
        recd = HELLOUIR = new HELLOUIR(this);
        setTitle("Hello");
        // The class name of HELLOMSGS, whose key 0001 holds the message HELLO's edit raises for a
        // one-letter name.
        setMessageTable("example.webtrans.HELLOMSGS");
        setupEdits();
    }

    @Override
    public int getHashCode()
    {
        return 5107;
    }

    @Override
    public String getTemplateName()
    {
        return "/HELLOUIR.jsp";
    }

    public VGDataElement getNAME()
    {
        return elementNamed("NAME");
    }

    public void setNAME(String newValue)
    {
        // Hands the text to the format registered as NAME, the key used in setupEdits.
        _setInputTextFor(newValue, "NAME");
    }

    public VGDataElement getGREETING()
    {
        return elementNamed("GREETING");
    }

    public VGDataElement getVISITS()
    {
        return elementNamed("VISITS");
    }

    private void setupEdits()
    {
        EGLChaItemFormat name = new EGLChaItemFormat(HELLOUIR.NAME);
        name.setBean(this);
        name.initializeInputs(1);
        name.setLabel("Your name");
        name.setInputRequired(true);
        name.setItemType(EGLDataItemFormat.ITEMTYPE_INPUT);
        _addFormat("NAME", name);

        EGLChaItemFormat greeting = new EGLChaItemFormat(HELLOUIR.GREETING);
        greeting.setBean(this);
        greeting.initializeInputs(1);
        greeting.setItemType(EGLDataItemFormat.ITEMTYPE_OUTPUT);
        _addFormat("GREETING", greeting);

        // VISITS is numeric, so it gets the general EGLDataItemFormat rather than the character
        // one; like GREETING it is output only.
        EGLDataItemFormat visits = new EGLDataItemFormat(HELLOUIR.VISITS);
        visits.setBean(this);
        visits.initializeInputs(1);
        visits.setLabel("Visits");
        visits.setItemType(EGLDataItemFormat.ITEMTYPE_OUTPUT);
        _addFormat("VISITS", visits);
    }
}
