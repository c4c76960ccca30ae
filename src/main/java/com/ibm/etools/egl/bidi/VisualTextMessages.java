package com.ibm.etools.egl.bidi;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the bidi text widgets' pop-up menu, from the resource bundle
 * com.ibm.etools.egl.bidi.VisualTextMessages (of the default locale). A text the bundle does
 * not have is its key.
 */
public class VisualTextMessages {
	private static final String BUNDLE_NAME = "com.ibm.etools.egl.bidi.VisualTextMessages";

	public static String VisualText_VisualFormat;
	public static String VisualText_FieldReverse;
	public static String VisualText_AutoPush;
	public static String VisualText_PushOn;
	public static String VisualText_PushOff;
	public static String VisualText_ToggleHindi;

	static {
		ResourceBundle bundle = null;
		try {
			bundle = ResourceBundle.getBundle(BUNDLE_NAME);
		} catch (MissingResourceException e) {
			// A missing bundle is not an error. Every field then holds its own key instead of
			// failing class initialization.
			bundle = null;
		}
		// The texts are read once, when the class is initialized, so a later change of the default
		// locale does not reload them.
		VisualText_VisualFormat = text(bundle, "VisualText_VisualFormat");
		VisualText_FieldReverse = text(bundle, "VisualText_FieldReverse");
		VisualText_AutoPush = text(bundle, "VisualText_AutoPush");
		VisualText_PushOn = text(bundle, "VisualText_PushOn");
		VisualText_PushOff = text(bundle, "VisualText_PushOff");
		VisualText_ToggleHindi = text(bundle, "VisualText_ToggleHindi");
	}

	private VisualTextMessages() {
	}

	private static String text(ResourceBundle bundle, String key) {
		if (bundle == null)
			return key;
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
