package example;

import com.ibm.javart.BooleanItem;
import com.ibm.javart.IntItem;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.ConvertToString;
import com.ibm.javart.resources.FacesHandlerBean;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.resources.StartupInfo;

import egl.java.PortalLib_Lib;

/**
 * The handler of a JSF portlet's page, written as generated code is: its command keeps the page's
 * fields with PortalLib and prints what comes back. NAME goes in the portlet session and is read
 * back (and an attribute never set), THEME is set as a preference, saved and read, USERID and
 * PASSWORD are stored in a new slot (mainframe) of the credential vault and read back; then the portlet mode
 * and window state of the request. {@link PortalHost} plays the portal.
 */
public class PortletPage extends FacesHandlerBean {
	/**
	 * The page's state is serializable, and this value is fixed.
	 */
	private static final long serialVersionUID = 70L;

	public StringValue NAME = new StringItem("NAME", -2, "S;");
	public StringValue THEME = new StringItem("THEME", -2, "S;");
	public StringValue USERID = new StringItem("USERID", -2, "S;");
	public StringValue PASSWORD = new StringItem("PASSWORD", -2, "S;");

	private final IntValue portletScope = new IntItem("portletScope", -2, "I;");
	private final IntValue userPasswordSecret = new IntItem("userPasswordSecret", -2, "I;");
	private final StringValue slotName = new StringItem("slotName", -2, "S;");
	private final BooleanItem yes = new BooleanItem("yes", -2, "0;");
	private final StringValue slot = new StringItem("slot", -2, "S;");
	private final StringItem user = new StringItem("user", -1, "?S;");
	private final StringItem password = new StringItem("password", -1, "?S;");

	public PortletPage() throws JavartException {
		super("PortletPage", "PortletPage", new RunUnit(new StartupInfo("PortletPage", null, false)));
		// keep reaches PortalLib only through this field, so the library must be loaded before any
		// command runs.
		egl__java__PortalLib = (PortalLib_Lib) _runUnit().loadLibrary("egl.java.PortalLib_Lib");
		portletScope.setValue(2);
		slotName.setValue("mainframe");
		yes.setValue(true);
		// The scope, slot name and flag are set before _startPage, so the page starts with them in
		// place.
		_startPage();
	}

	// the page's command

	public String keep() {
		// error stays null when every step runs. An exception skips _funcPop and goes to
		// _pageActionExit, whose result the command returns.
		Exception error = null;
		try {
			_funcPush("keep");
			PortalLib_Lib portalLib = egl__java__PortalLib;
			ezeCurrentLine = 1;
			// The same portletScope goes with this set and both gets, so the name is read back
			// from the scope it was stored in.
			portalLib.setPortletSessionAttr(this, "name", NAME, portletScope);
			System.out.println("PortletPage: session attribute name = "
					+ ConvertToString.run(this, portalLib.getPortletSessionAttr(this, "name", portletScope).valueObject()));
			ezeCurrentLine = 2;
			// Reads a name that nothing sets, to show what PortalLib gives back for a missing
			// attribute.
			System.out.println("PortletPage: session attribute never set = "
					+ ConvertToString.run(this, portalLib.getPortletSessionAttr(this, "neverSet", portletScope).valueObject()));
			ezeCurrentLine = 3;
			portalLib.setPreferenceValue(this, "theme", THEME);
			// The preference is saved before it is read back below.
			portalLib.savePreferences(this);
			System.out.println("PortletPage: preference theme = "
					+ portalLib.getPreferenceValue(this, "theme", new StringItem("default", -2, "S;")).getValue());
			ezeCurrentLine = 4;
			// createVaultSlot returns the slot name, which is kept in slot; the set and get of the
			// credential below both use it.
			Assign.run(this, slot, portalLib.createVaultSlot(this, slotName, userPasswordSecret, yes, yes));
			portalLib.setCredential(this, slot, USERID, PASSWORD);
			// The pair is printed only when getCredential returns true; user and password receive
			// what the slot holds.
			if (portalLib.getCredential(this, slot, user, user, password, password).getValue())
				System.out.println("PortletPage: vault slot " + slot.getValue() + " holds " + user.getValue() + " / "
						+ password.getValue());
			ezeCurrentLine = 5;
			System.out.println("PortletPage: portlet mode " + portalLib.getPortletMode(this).getValue() + ", window state "
					+ portalLib.getWindowState(this).getValue());
			_funcPop();
		} catch (Exception e) {
			error = e;
		}
		return (String) _pageActionExit(error);
	}
}
