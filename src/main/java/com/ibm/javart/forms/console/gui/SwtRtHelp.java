/*
 * Shows the inherited help text in a modal JFace title-area dialog over the emulator's shell.
 * execute opens it on the display thread, switching there through syncExec if needed, and because
 * the dialog blocks on open, the caller waits until the user closes it. The title comes from
 * localized message EGL1251I, the body is read-only multi-line text, and only an OK button is
 * offered.
 */
package com.ibm.javart.forms.console.gui;

import com.ibm.javart.JavartException;
import com.ibm.javart.forms.console.ConsoleEmulator;
import com.ibm.javart.forms.console.RtHelp;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * This class implements Help functionality for the console
 * in the SWT environment.
 * 
 *
 */
public class SwtRtHelp extends RtHelp {
	
	private static final long serialVersionUID = 70L;

	public SwtRtHelp(ConsoleEmulator emulator, String helpText) throws JavartException {
		super(emulator, helpText);
	}

	/**
	 * Launches the Help dialog
	 */
	@Override
	public void execute() {
		// Help is only shown under the SWT emulator, so the cast assumes one.
		final ConsoleSwtEmulator emu = (ConsoleSwtEmulator) emulator;
		if (!emu.isDisplayThread()) {
			emu.getDisplay().syncExec(new Runnable() {
				public void run() {
					new SwtHelpDialog(emu.getShell()).open();
				}
			});
		}
		else {
			new SwtHelpDialog(emu.getShell()).open();
		}
	}
	
	/** 
	 * The Help window.
	 */
	class SwtHelpDialog extends TitleAreaDialog {
		
		public SwtHelpDialog(Shell parentShell) {
			super(parentShell);
			setBlockOnOpen(true);			
		}
		
		@Override
		protected Control createContents(Composite parent) {
			Control contents = super.createContents(parent);
			// The same localized string serves as both the title and the information message.
			String helpTitle = getApp()._runUnit().getLocalizedText().getMessage("EGL1251I");
			setTitle(helpTitle);
			setMessage(helpTitle, IMessageProvider.INFORMATION);
			// Sizes the shell passed in to 500 by 300 pixels after the standard contents are
			// built.
			parent.setSize(500, 300);
			return contents;
		}

		/**
		 * Creates a read-only text area showing the help text.
		 */
		@Override
		protected Control createDialogArea(Composite parent) {
			Composite composite = (Composite) super.createDialogArea(parent);
			// The text can scroll both ways and cannot be edited.
			Text text = new Text(composite, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
			text.setLayoutData(new GridData(GridData.FILL_BOTH));			
			text.setEditable(false);
			text.setText(helpText);
			return composite;
		}
		@Override
		protected void createButtonsForButtonBar(Composite parent) {
			// Only OK is created, as the default button, so there is no Cancel.
			createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		}
	}
}
