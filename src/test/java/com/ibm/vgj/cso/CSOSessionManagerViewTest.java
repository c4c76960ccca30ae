package com.ibm.vgj.cso;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assume.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.List;
import java.io.File;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The session manager's window (needs a display: DISPLAY of an X server such as Xvfb):
 * it lists the sessions and the called applications as the manager reports them, and the
 * called application's view, opened as its Details menu item does, shows the sessions that
 * called it and deletes the application; its settings dialog, accepted unchanged, keeps the
 * manager's trace settings.
 */
public class CSOSessionManagerViewTest {

	private CSOSessionManager manager;
	private CSOSessionManagerView view;

	@Before
	public void openManagerWindow() {
		// The test is skipped, not failed, where no display is available.
		assumeFalse("no display", GraphicsEnvironment.isHeadless());
		manager = new CSOSessionManager(new Properties());
		// The constructor opens the window. It is found among the frames by its manager, since
		// other managers may have windows open.
		for (Frame frame : Frame.getFrames())
			if (frame instanceof CSOSessionManagerView && ((CSOSessionManagerView) frame).getManager() == manager)
				view = (CSOSessionManagerView) frame;
	}

	@After
	public void hideManagerWindow() {
		// dispose() of the manager's window ends the JVM, as its Exit menu item does.
		if (view != null)
			view.setVisible(false);
	}

	/**
	 * Depth-first search by component name. Returns null when no component has the name. A
	 * component with the name is assumed to be a List.
	 */
	private static List list(Container container, String name) {
		for (Component c : container.getComponents()) {
			if (name.equals(c.getName()))
				return (List) c;
			if (c instanceof Container) {
				List found = list((Container) c, name);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	@Test
	public void windowsFollowTheSessionsAndTheirCalls() throws Exception {
		CSOSession session = manager.createSession();
		String id = String.valueOf(session.getSessionId());
		byte[] parm = new byte[24];
		System.arraycopy("WORLD     ".getBytes(), 0, parm, 0, 10);
		CSOCallOptions options = new CSOCallOptions(CSOCallOptions.CMST_DIRECT, CSOCallOptions.CMLUW_CLIENT,
				CSOCallOptions.CMLUW_VGJAVA, CSOCallOptions.CMPF_COMMDATA, null, null, null, null, null,
				"VGECHO", null, "vgjsample");
		session.call("VGECHO", new byte[][] { parm }, new byte[][] { new byte[0] }, options);
		// VGECHO counts into byte 13 of the zeroed record, so it goes from 0 to 1.
		assertEquals(1, parm[13]);

		List sessions = list(view, "SessionsList");
		assertEquals(1, sessions.getItemCount());
		// Each item starts with the session ID, followed by a space.
		assertEquals(id, sessions.getItem(0).split(" ")[0]);
		assertArrayEquals(new String[] { "VGECHO" }, list(view, "CalledAppList").getItems());

		CSOCalledAppView appView = new CSOCalledAppView(manager.getCalledApp("VGECHO"), manager);
		assertArrayEquals(new String[] { id }, list(appView, "ActiveSessionsDisplay").getItems());
		// The handler is called directly, with no event.
		appView.deleteMenuItem_ActionPerformed(null);
		assertNull(manager.getCalledApp("VGECHO"));
		assertEquals(0, list(view, "CalledAppList").getItemCount());

		manager.deleteSession(session.getSessionId());
		// The list of the main window follows the deletion.
		assertEquals(0, sessions.getItemCount());
	}

	@Test
	public void settingsAcceptedUnchangedKeepTheTraceFile() throws Exception {
		File file = File.createTempFile("csotrace", ".out");
		file.deleteOnExit();
		manager.getTrace().setDevice(CSOTraceImpl.TRACE_TO_FILE, file.getPath());
		// as the window's Settings menu item opens the dialog, then Accept
		new CSOSessionManagerSettingsView(view, manager).acceptSessionManagerSettingsButton_ActionEvents();
		assertEquals(file.getPath(), manager.getTrace().getDeviceSpecification());
		// The trace goes back to no device, so later tests do not write to the file.
		manager.getTrace().setDevice(CSOTraceImpl.TRACE_TO_NULL, null);
	}
}
