package egl.ui.console;

/**
 * A combo widget of a console form. Only the graphical displays show widgets other than fields;
 * the text displays leave them out.
 */
public class EzeConsoleCombo extends EzeConsoleWidget
{
    private static final long serialVersionUID = 70L;

    /**
     * No properties of its own beyond those of EzeConsoleWidget.
     */
    public EzeConsoleCombo(String myName, com.ibm.javart.Container myParent)
    {
        super(myName, myParent);
    }

    @Override
    public String signature()
    {
        // Differs from the class name; the runtime knows the widget by ConsoleCombo.
        return "Tegl/ui/console/ConsoleCombo;";
    }
}
