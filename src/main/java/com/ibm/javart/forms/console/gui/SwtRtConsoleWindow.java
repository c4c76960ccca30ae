/*
 * Renders one console window on an SWT canvas placed in the emulator's main composite. open
 * creates the canvas, activates it and paints it once. paintControl fills the background, then
 * draws the optional grid, the border frame, the recorded boxes and the array-field highlights.
 * paintRuns then places one child canvas per text run, keyed by the run's display column and row
 * and reused across paints; that canvas's listener draws the text through paintRun and
 * displayText. Coordinates move between display cells (1-based, screen-wide), window cells
 * (1-based, relative to the window origin) and device pixels, with a half-cell shift when the
 * window has a border. Public widget-touching methods rerun themselves on the display thread
 * through syncExec when called from any other thread.
 */
package com.ibm.javart.forms.console.gui;

import com.ibm.javart.JavartException;
import com.ibm.javart.forms.common.TextAttributes;
import com.ibm.javart.forms.common.TextRun;
import com.ibm.javart.forms.console.NativeConsoleWindow;

import egl.ui.console.ConsoleLib_Lib;
import egl.ui.console.EzeWindow;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * 
 * This class represents an EGL window (console canvas) in the SWT console emulator.
 * Each text run is drawn on its own child canvas of the window canvas.
 *
 */
public class SwtRtConsoleWindow implements NativeConsoleWindow, PaintListener {

	/**
	 * System color number used as the foreground whenever the EGL window color is 0 or 9; see
	 * getFg and getFgColor.
	 */
	private int fgcolor;

	private int bgcolor;

	/**
	 * BoxInfo entries in window cells, added by drawBox, drawn again on every paintControl and
	 * dropped by clear.
	 */
	private transient ArrayList displayedboxes = new ArrayList();
	
	/**
	 * Rectangles in canvas pixel coordinates, outlined by paintControl; callers fill the list
	 * obtained from getArrayFieldHighlights.
	 */
	private transient List arrayFieldHighlights = new ArrayList();

	private EzeWindow eglwindow;

	protected transient Composite parent;

	protected transient Display display;

	protected ConsoleSwtEmulator emulator;
	
	protected transient Canvas windowcanvas;

	/**
	 * Set by resetBounds; while it is null the next paintControl computes the canvas bounds first.
	 */
	protected transient Rectangle clientbounds;

	/**
	 * Focus controls saved when another window was activated; activate takes back the earliest one
	 * first (remove(0)).
	 */
	private transient ArrayList focusstack = new ArrayList();

	// map from string of "col:row" to canvas info
	private transient Map textRunControls = new Hashtable();
	
	/**
	 * Registers itself as the EGL window's native window at once, but no widget exists until open
	 * creates the canvas.
	 */
	public SwtRtConsoleWindow(ConsoleSwtEmulator emulator, Composite parent, EzeWindow eglwindow) {
		this.eglwindow = eglwindow;
		eglwindow.setNativeWindow(this);
		this.emulator = emulator;
		this.display = emulator.getDisplay();
		this.parent = parent;
		this.bgcolor = 15;
		this.fgcolor = 2;
	}
	
	public ConsoleLib_Lib getConsoleLib(){
		return eglwindow.getApp().egl__ui__console__ConsoleLib;
	}

	public EzeWindow getEglWindow() {
		return eglwindow;
	}
	
	public Display getDisplay() {
		return display;
	}

	/**
	 * Detaches from the EGL window before disposing the canvas; disposing the SWT canvas also
	 * disposes its child text-run canvases.
	 */
	public void dispose() {
		if (eglwindow != null) {
			eglwindow.setNativeWindow(null);
			eglwindow = null;
		}
		if (windowcanvas != null) {
			windowcanvas.dispose();
			windowcanvas = null;
		}
	}
	
	public void setBorder(boolean yesno) {
		// done before open - can ignore this	
	}
	
	/**
	 * syncExec blocks the calling thread until the cleared state is in place. Run canvases are
	 * shrunk to zero size rather than disposed, so paintRuns can find them by key and reuse them.
	 */
	public void clear() {
		if (display.getThread() != Thread.currentThread()) {
			display.syncExec(new Runnable() {
				public void run() {
					clear();
				}
			});
			return;
		}
		
		displayedboxes = new ArrayList();
		SwtRtConsoleForm form = (SwtRtConsoleForm) getEglWindow().getCurrentForm();
		if (form != null) form.dispose();
		
		// hide all text run canvases
		for (Iterator it = textRunControls.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			CanvasInfo ci = (CanvasInfo) entry.getValue();
			Canvas cv = ci.cv;
			cv.setBounds(0, 0, 0, 0);
		}
	}
	
	/**
	 * r is in display cells, the same system as the run coordinates, and each run is tested as one
	 * row of numcells cells. For example, a run at col 5, row 3 with 10 cells intersects r = (1,
	 * 3, 80, 1).
	 */
	public void clearLines(final java.awt.Rectangle r) {
		if (display.getThread() != Thread.currentThread()) {
			display.syncExec(new Runnable() {
				public void run() {
					clearLines(r);
				}
			});
			return;
		}
		for (Iterator it = textRunControls.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			CanvasInfo ci = (CanvasInfo) entry.getValue();
			if (r.intersects(ci.listener.textRun.col, ci.listener.textRun.row, ci.listener.textRun.numcells, 1)) {
				// hide the canvas of a text run in the cleared lines
				ci.cv.setBounds(0, 0, 0, 0);
			}
		}
	}
	
	/**
	 * SWT.BORDER gives the canvas a native border. The focus listener passes focus straight on to
	 * the canvas's parent, so the bare canvas never keeps it.
	 */
	public void open() {
		int attr = 0;
		if (eglwindow.hasBorder()) {
			attr |= SWT.BORDER;
		}
		
		this.windowcanvas = new Canvas(emulator.maincomposite, attr);
		windowcanvas.setFont(emulator.thefont);
	    windowcanvas.addPaintListener(this);
	    windowcanvas.addFocusListener(new FocusListener(){
			public void focusGained(FocusEvent e) {
				Composite parentctrl = ((Control)e.getSource()).getParent();
				parentctrl.forceFocus();
			}
			public void focusLost(FocusEvent e) {
			}
	    });
	    activate();
	    // The first paint uses its own GC, which is disposed in the finally block because it holds
	    // an OS resource.
	    GC gc = new GC(windowcanvas);
	    try {
	    	paintControl(gc, null);
	    } finally {
	    	gc.dispose();
	    }
	}
	
	/**
	 * Window cells to canvas pixels: with cellwidth 8 and cellheight 16, row 2 col 3 gives (16,
	 * 16), or (20, 24) with a border.
	 */
	protected Point mapCellToDevice(int row, int col) {
		int x = (col - 1) * emulator.cellwidth;
		int y = (row - 1) * emulator.cellheight;
		if (eglwindow.hasBorder()) {
			x += emulator.cellwidth / 2;
			y += emulator.cellheight / 2;
		}
		return new Point(x, y);
	}
	
	/**
	 * Returns the part of a display-cell rectangle that lies inside this window's display-cell
	 * bounds.
	 */
	protected Rectangle clipDisplayCellsToWindow(Rectangle rect) {
		Rectangle bounds = getCellbounds().intersection(rect);
		return bounds;
	}
	protected Rectangle mapWindowCellsToDevice(Rectangle rect) {
		// rows and columns are 1-based
		Rectangle ret = new Rectangle(0, 0, 0, 0);
		ret.x = (rect.x - 1) * emulator.cellwidth;
		ret.y = (rect.y - 1) * emulator.cellheight;
		ret.width = rect.width * emulator.cellwidth;
		ret.height = rect.height * emulator.cellheight;
		if (eglwindow.hasBorder()) {
			ret.x += emulator.cellwidth / 2;
			ret.y += emulator.cellheight / 2;
		}
		return ret;
	}
	
	/**
	 * The window origin is subtracted, so for a window at col 10 with cellwidth 8, display col 12
	 * is window col 3 and maps to x = 16.
	 */
	protected Rectangle mapDisplayCellsToDevice(Rectangle rect) {
		// rows and columns are 1-based
		Rectangle ret = new Rectangle(0, 0, 0, 0);
		ret.x = (rect.x - eglwindow.getCol()) * emulator.cellwidth;
		ret.y = (rect.y - eglwindow.getRow()) * emulator.cellheight;
		ret.width = rect.width * emulator.cellwidth;
		ret.height = rect.height * emulator.cellheight;
		if (eglwindow.hasBorder()) {
			ret.x += emulator.cellwidth / 2;
			ret.y += emulator.cellheight / 2;
		}
		return ret;
	}
	
	/**
	 * Widens a pixel rectangle to every cell it touches, even partly. With cellwidth 8, x = 4 and
	 * width = 10 give last pixel 13, cell columns 1 to 2, width 2.
	 */
	protected void mapDisplayRectangleToWindowCells(Rectangle r) {
		// last pixel covered by the rectangle
		int lastx = r.x + r.width - 1;
		int lasty = r.y + r.height - 1;

		// convert to total rows and cols from pix
		lastx = (lastx / emulator.cellwidth) + 1;
		lasty = (lasty / emulator.cellheight) + 1;
		r.x = r.x / emulator.cellwidth + 1;
		r.y = r.y / emulator.cellheight + 1;
		r.width = lastx - r.x + 1;
		r.height = lasty - r.y + 1;

	}

	/**
	 * Window at col 10: display col 12 becomes window col 12 - 9 = 3; mapWindowCellsToDisplayCells
	 * below undoes this.
	 */
	protected void mapDisplayCellsToWindowCells(Rectangle r){
		r.x-=eglwindow.getCol()-1;
		r.y-=eglwindow.getRow()-1;
	}
	protected void mapWindowCellsToDisplayCells(Rectangle r){
		r.x+=eglwindow.getCol()-1;
		r.y+=eglwindow.getRow()-1;
	}
	/**
	 * With a border, the canvas grows by one cell in each dimension, half a cell on every side.
	 * clientbounds then holds the client origin inside that canvas.
	 */
	protected Rectangle resetBounds() {
		clientbounds = emulator.mapCellsToDevice(getCellbounds());
		Rectangle devbounds = new Rectangle(clientbounds.x, clientbounds.y, clientbounds.width, clientbounds.height);		
		// if has border make the frame big enough to accommodate and set client bounds for a top/left border of emulator.cellwidth / 2;
		if (eglwindow.hasBorder()) {
			devbounds.x -= emulator.cellwidth / 2;
			devbounds.y -= emulator.cellheight / 2;
			devbounds.width += emulator.cellwidth;
			devbounds.height += emulator.cellheight;
			clientbounds.x = emulator.cellwidth / 2;
			clientbounds.y = emulator.cellheight / 2;
		}
		windowcanvas.setBounds(devbounds);
		return devbounds;
	}
	
	public void paintControl(PaintEvent e) {
		paintControl(e.gc, null);
	}
	
	public List getArrayFieldHighlights() {
		return arrayFieldHighlights;
	}

	
	/**
	 * clipcells is in display cells; null repaints the whole window. The text itself is drawn
	 * later by the child run canvases, not on this GC, and the GC's colors are restored at the
	 * end.
	 */
	public void paintControl(GC gc, Rectangle clipcells) {
		// need to do this in case we are doing the initial paint and our
		// font info isn't set up
		emulator.initializeSizeAndFontInfo();
		if (clientbounds == null) resetBounds();
		Color oldfg = gc.getForeground();
		Color oldbg = gc.getBackground();
		gc.setBackground(getBgColor());
		
		// a clip area covering the whole window means no clipping
		if (clipcells != null) {
			Rectangle bounds = this.getCellbounds();
			// Only the window's top-left and bottom-right cells are tested, which is enough for
			// rectangles.
			if (clipcells.contains(bounds.x, bounds.y)
				&& clipcells.contains(bounds.x + bounds.width - 1, bounds.y + bounds.height - 1)) 
			{
				clipcells = null;
			}
		}
		
		Rectangle cliprect = null;
		if (clipcells != null) {
			cliprect = mapDisplayCellsToDevice(clipcells);
			gc.setClipping(cliprect);
		}
		Rectangle wpbounds = windowcanvas.getBounds();
		// Painting happens in the canvas's own coordinates, so the origin is reset to 0,0.
		wpbounds.y = 0;
		wpbounds.x = 0;
		gc.fillRectangle(cliprect != null ? cliprect : wpbounds);

		if (emulator.isGridShowing()) drawGrid(gc, wpbounds);

		gc.setForeground(getFgColor());
		if (eglwindow.hasBorder()) {
			// the frame runs through the middle of the half cell around the client area
			gc.drawRectangle(emulator.cellwidth / 4, emulator.cellheight / 4,
					wpbounds.width - emulator.cellwidth / 2 - 1, wpbounds.height - emulator.cellheight / 2 - 1);
		}
		for (Iterator iter = displayedboxes.iterator(); iter.hasNext();) {
			BoxInfo bi = (BoxInfo) iter.next();
			paintBox(gc, bi);
		}		
		
		// draw borders around array fields
		for (Iterator iter = arrayFieldHighlights.iterator(); iter.hasNext();) {
			Rectangle hilite = (Rectangle) iter.next();
			gc.drawRectangle(hilite);
		}
		
		gc.setFont(emulator.getFont());
		try {
			List runs = eglwindow.getTextRuns();
			paintRuns(gc, runs, clipcells);
		} catch (JavartException e) {
			e.printStackTrace();
		}
		
		gc.setForeground(oldfg);
		gc.setBackground(oldbg);
	}
	
	/**
	 * Lines sit on cell edges, offset by half a cell when there is a border, and start one pixel
	 * in from the left and top edges.
	 */
	private void drawGrid(GC gc, Rectangle bounds) {
		Color minorcolor = display.getSystemColor(10);
		Color majorcolor = display.getSystemColor(1);
		gc.setForeground(minorcolor);
		int xadjust = eglwindow.hasBorder() ? emulator.cellwidth / 2 : 0;
		int yadjust = eglwindow.hasBorder() ? emulator.cellheight / 2 : 0;
		// leave out the right and bottom border area
		if (eglwindow.hasBorder()) {
			bounds.height -= emulator.cellheight / 2;
			bounds.width -= emulator.cellwidth / 2;
		}

		// every tenth line is drawn in the major color
		for (int row = 0; row < getCellbounds().height + 1; row++) {
			if (row % 10 == 0) gc.setForeground(majorcolor);
			int y = row * emulator.cellheight + yadjust;
			gc.drawLine(1 + xadjust, y, bounds.width - 1, y);
			if (row % 10 == 0) gc.setForeground(minorcolor);
		}
		
		for (int col = 0; col < getCellbounds().width + 1; col++) {
			if (col % 10 == 0) gc.setForeground(majorcolor);
			int x = col * emulator.cellwidth + xadjust;
			gc.drawLine(x, 1 + yadjust, x, bounds.height - 1);
			if (col % 10 == 0) gc.setForeground(minorcolor);
		 }
	}

	/**
	 * Positions and redraws one child canvas per run instead of drawing text; runs outside
	 * clipcells (display cells) are skipped. A run that starts at an already used cell takes over
	 * that canvas and its listener.
	 */
	private void paintRuns(GC gc, List runs, Rectangle clipcells) {
		// text run coords are display cells; offsets convert them to window cells
		int rowoffset = -eglwindow.getRow() + 1;
		int coloffset = -eglwindow.getCol() + 1;
		Color bg = getBgColor();
		Color fg = getFgColor();
		gc.setBackground(bg);
		gc.setForeground(fg);
		gc.setFont(emulator.thefont);
		for (Iterator iter = runs.iterator(); iter.hasNext();) {
			TextRun tr = (TextRun) iter.next();
			String key = null;
			
			// don't inval what won't be painted
			if (clipcells != null && !clipcells.intersects(tr.col, tr.row, tr.numcells, 1)) {
				continue;
			}

			Point cellcoord = mapCellToDevice(rowoffset + tr.row, coloffset + tr.col);
			Canvas cv = null;
			key = tr.col + ":" + tr.row;
			// find the existing textrun canvas for this "key"
			if (textRunControls.containsKey(key)) {
				// existing canvas control -  set the new info onto it
				CanvasInfo ci = (CanvasInfo) textRunControls.get(key);
				ci.listener.textRun = tr;
				// The canvas covers the run's cells, descenders and the underline (drawn at
				// y = baseline) included.
				ci.cv.setBounds(cellcoord.x, cellcoord.y, tr.numcells * emulator.cellwidth, emulator.cellheight);
				ci.cv.redraw();
				continue;
			} else {
				// new canvas needed
				cv = new Canvas(windowcanvas, SWT.NONE);
				cv.setBounds(cellcoord.x, cellcoord.y, tr.numcells * emulator.cellwidth, emulator.cellheight);
				TextRunPaintListener listener = new TextRunPaintListener(tr);
				cv.addPaintListener(listener);
				textRunControls.put(key, new CanvasInfo(cv, listener));
			}
		}
	}
	
	/**
	 * Draws one run at 0,0 on its own canvas. A color of 0 or 9 keeps the window foreground, any
	 * other value is mapped by the emulator, and reverse swaps foreground and background.
	 */
	private void paintRun(GC gc, TextRun tr){
		boolean boldfont=false;
		boolean reverse=false;
		Color bg = getBgColor();
		Color fg = getFgColor();
		gc.setBackground(bg);
		gc.setForeground(fg);
		gc.setFont(emulator.thefont);
		int lastfg = getFg();
		// Empty text returns before any attribute is read.
		if (tr.getText().length() == 0) return;
		TextAttributes attr = tr.getAttributes();
		
		boolean boldtext = attr.isBright();
		boolean reversetext = attr.isReverse();
		if (boldtext != boldfont) {
			gc.setFont(boldtext ? emulator.theboldfont : emulator.thefont);
			boldfont = boldtext;
		}
		int newfgcolor = 2;
		
		if (attr.getFGColor() != 0 && attr.getFGColor() != 9) {
			newfgcolor = emulator.mapColorNumber(attr.getFGColor());
		}
		
		if (reversetext != reverse || lastfg != newfgcolor) {
			Color fgc = (attr.getFGColor() == 0 || attr.getFGColor() == 9) ?
					fg : display.getSystemColor(newfgcolor);
			gc.setForeground(reversetext ? bg : fgc);
			gc.setBackground(reversetext ? fgc : bg);
			lastfg = newfgcolor;
			reverse = reversetext;
		}
		displayText(gc, tr.getText(), attr);
		
	}
	
	/**
	 * Colors 0 and 9 fall back to fgcolor; any other color number is mapped by the emulator.
	 */
	protected int getFg() {
		int c = eglwindow.getColor();
		if (c == 0 || c == 9) return fgcolor;
		return emulator.mapColorNumber(c);
	}
	
	protected Color getFgColor() {
		int c = eglwindow.getColor();
		if (c == 0 || c == 9) return display.getSystemColor(this.fgcolor);
		return emulator.mapColor(c);
	}
	
	protected int getBg() {
		return bgcolor;
	}
	
	protected Color getBgColor() {
		return display.getSystemColor(22);
	}
	
	private SwtRtConsoleForm getCurrentForm() {
		return (SwtRtConsoleForm) eglwindow.getCurrentForm();
	}
	private SwtRtScreenArray getCurrentScreenArray() {
		return (SwtRtScreenArray) emulator.getCurrentScreenArray();
	}
	
	/**
	 * The canvas bounds are recomputed first, so the form and screen array widgets resized next
	 * follow the new cell size.
	 */
	public void adjustSizeAndPosition() {
		resetBounds();	
		SwtRtConsoleForm form = getCurrentForm();
		if (form != null) form.resizeWidgets();
		SwtRtScreenArray sa = getCurrentScreenArray();
		if (sa != null) sa.resizeWidgets();
	}

	/**
	 * Invisible text draws nothing, and masked text becomes one '*' per character. Reverse text
	 * fills its own background (SWT.NONE); other text is drawn transparently over the canvas. The
	 * underline runs from 0 to the text width at the emulator baseline.
	 */
	private void displayText(GC gc, String text, TextAttributes attr) {
		boolean reverse = false;
		boolean underline = false;
		boolean invisible = false;
		boolean masked = false;
		if (attr != null) {
			reverse = attr.isReverse();
			underline = attr.isUnderline();
			invisible = attr.isInvisible();
			masked = attr.isMasked();
		}
		
		if (invisible) return;
		if (masked) {
			StringBuilder tmp = new StringBuilder();
			for (int ii = 0; ii < text.length(); ii ++) {
				tmp.append('*');
			}
			text = tmp.toString();
		}
		
		gc.drawText(text, 0, 0, reverse ? SWT.NONE : SWT.DRAW_TRANSPARENT);
		if (underline) {
			int x2 = gc.textExtent(text).x;
			int y = emulator.baseline;
			gc.setLineWidth(1);
			gc.drawLine(0, y, x2, y);
		}
	}
	
	/**
	 * Walks every ancestor of the control looking for this window's canvas.
	 */
	private static boolean controlInWindow(Control c, SwtRtConsoleWindow w) {
		for (Composite comp = c.getParent(); comp != null; comp = comp.getParent()) {
			if (comp == w.windowcanvas) return true;
		}
		return false;
	}
	
	/**
	 * Saves the focused control of the previously active window when it is inside that window and
	 * its class name lacks "Canvas". It then raises this canvas above its siblings, records it as
	 * active and gives focus back to this window's earliest saved control if that control still
	 * exists.
	 */
	public void activate() {
		SwtRtConsoleWindow aswtwind = emulator.getActiveNativeWindow();
		if (aswtwind == this) return;
		if (aswtwind != null) {
			// save any existing focus first
			Control focus = windowcanvas.getDisplay().getFocusControl();
			if (focus != null && focus.getClass().getName().indexOf("Canvas") < 0 && controlInWindow(focus, aswtwind)) 
			{
				aswtwind.focusstack.add(focus);
			}
		}
		windowcanvas.moveAbove(null);
		emulator.setActiveNativeWindow(this);
		
		if (focusstack.size() > 0) {
			// restore the saved focus control
			Control c = (Control) focusstack.remove(0);
			if (!c.isDisposed()) c.forceFocus();
		}
	}
	
	/**
	 * Display-cell bounds: x is the column, y the row, and width and height are the window's
	 * columns and rows.
	 */
	private Rectangle getCellbounds() {
		return new Rectangle(eglwindow.getCol(), eglwindow.getRow(), eglwindow.getCols(), eglwindow.getRows());
	}

	/**
	 * area is in display cells, and null means the whole client area. Passing true to redraw also
	 * repaints the child run canvases.
	 */
	public void invalidateArea(final Rectangle area) {
		if (display.getThread() != Thread.currentThread()) {
			display.syncExec(new Runnable() {
				public void run() {
					invalidateArea(area);
				}
			});
			return;
		}
		// The area is painted by the paint listener, so the field widgets over the canvas are
		// drawn again after it.
		Rectangle r = area == null ? windowcanvas.getClientArea() : mapDisplayCellsToDevice(area);
		windowcanvas.redraw(r.x, r.y, r.width, r.height, true);
	}
	
	/**
	 * Arguments are window cells, and a null color name uses the window's color. Window at col 10
	 * row 5: a box at col 2 row 3 is invalidated at display col 11, row 7.
	 */
	public void drawBox(int row, int col, int height, int width, String colorName) {
		Rectangle r = new Rectangle(col, row, width, height);
		int c = colorName == null ? eglwindow.getColor()
									: TextAttributes.mapColorNameToValue(colorName);
		displayedboxes.add(new BoxInfo(r, c));
		Rectangle dr = new Rectangle(r.x, r.y, r.width, r.height);
		mapWindowCellsToDisplayCells(dr);
		invalidateArea(dr);
	}
	
	/**
	 * Insets half a cell on each side so the line runs through the middle of the edge cells; with
	 * cellwidth 8, a 5-cell box is 40 px wide and is drawn 32 px wide, starting 4 px in.
	 */
	private void paintBox(GC gc, BoxInfo bi) {
		Rectangle r = mapWindowCellsToDevice(bi.r);	
		r.x += emulator.cellwidth / 2;
		r.y += emulator.cellheight / 2;
		r.width -= emulator.cellwidth;
		r.height -= emulator.cellheight;
		gc.setForeground(emulator.mapColor(bi.c));
		gc.drawRectangle(r);
	}


	public boolean hasFocus() {
		return windowcanvas.isFocusControl();
	}
	
	/**
	 * paintRuns replaces textRun when it reuses the canvas, so the next paint shows the new run.
	 */
	private class TextRunPaintListener implements PaintListener {
		TextRun textRun;
		TextRunPaintListener(TextRun textRun){
			this.textRun = textRun;
		}
		public void paintControl(PaintEvent event) {
			GC gc = event.gc;
			paintRun(gc, textRun);
		}
	}
	
	/**
	 * Pairs a run canvas with its listener so paintRuns can move the canvas and swap in a new run.
	 */
	class CanvasInfo {
		Canvas cv;
		TextRunPaintListener listener;
		
		public CanvasInfo(Canvas cv, TextRunPaintListener listener) {
			this.cv = cv;
			this.listener = listener;
		}
	}
}
