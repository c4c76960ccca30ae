package com.ibm.javart.forms.console.gui;

import egl.ui.console.ConsoleLib_Lib;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * The console in a rich-client view (display type 4): the console's composite is placed in
 * the composite the view gave the console library (ConsoleLib.rcpViewComposite), or, when
 * no view gave one, in a view shell of the console's own.
 */
public class ConsoleRcpEmulator extends ConsoleSwtEmulator {
	private static final long serialVersionUID = 70L;

	protected ConsoleRcpEmulator(ConsoleLib_Lib lib) {
		super(lib);
	}

	public static ConsoleRcpEmulator initConsoleRcpEmulator(ConsoleLib_Lib lib) {
		ConsoleRcpEmulator emu = new ConsoleRcpEmulator(lib);
		if (lib.rcpViewComposite instanceof Composite) {
			// the view's composite brings its display and its event loop
			emu.display = ((Composite) lib.rcpViewComposite).getDisplay();
		}
		return emu;
	}

	protected void showDisplay() throws com.ibm.javart.JavartException {
		// A view's composite already has a display with a running event loop, so the shell is
		// built on that thread and no display thread is started. A non-null maincomposite means it
		// is already built.
		if (display != null && maincomposite == null && lib.rcpViewComposite instanceof Composite) {
			syncExec(new Runnable() {
				public void run() {
					createShell();
				}
			});
			return;
		}
		super.showDisplay();
	}

	protected Composite createParent() {
		if (lib.rcpViewComposite instanceof Composite) {
			Composite view = (Composite) lib.rcpViewComposite;
			// FillLayout makes the one child fill the view, and layout() sizes it at once.
			view.setLayout(new FillLayout());
			Composite parent = new Composite(view, SWT.NONE);
			view.layout();
			return parent;
		}
		shell = new Shell(display, SWT.SHELL_TRIM);
		shell.setText("EGL Console View");
		// Stored back in the library, so later checks of rcpViewComposite find this shell as a
		// composite.
		lib.rcpViewComposite = shell;
		return shell;
	}
}
