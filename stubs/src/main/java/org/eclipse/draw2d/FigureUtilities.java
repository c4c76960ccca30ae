/*
 * Stand-in for org.eclipse.draw2d.FigureUtilities of GEF Draw2d, which is not on the class
 * path: getFontMetrics measures the font with an SWT GC, as Draw2d does.
 */
package org.eclipse.draw2d;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class FigureUtilities {

	/** The metrics of the font, measured on the current (or default) display. */
	public static FontMetrics getFontMetrics(Font font) {
		Display display = Display.getCurrent() != null ? Display.getCurrent() : Display.getDefault();
		// Each call builds its own GC, where Draw2d caches one.
		Image image = new Image(display, 1, 1);
		GC gc = new GC(image);
		try {
			gc.setFont(font);
			return gc.getFontMetrics();
		} finally {
			gc.dispose();
			image.dispose();
		}
	}
}
