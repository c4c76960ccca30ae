package egl.ui.console;

/**
 * A radiogroup widget of a console form. Only the graphical displays show widgets other than fields;
 * the text displays leave them out.
 */
public class EzeConsoleRadiogroup extends EzeConsoleWidget
{
    private static final long serialVersionUID = 70L;

    public EzeConsoleRadiogroup(String myName, com.ibm.javart.Container myParent)
    {
        super(myName, myParent);
    }

    @Override
    public String signature()
    {
        // Overrides the base widget signature so this item reports the radiogroup type instead of
        // the generic widget type.
        return "Tegl/ui/console/ConsoleRadiogroup;";
    }
}
