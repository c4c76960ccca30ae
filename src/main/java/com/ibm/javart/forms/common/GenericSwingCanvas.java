package com.ibm.javart.forms.common;

import com.ibm.etools.egl.bidi.engine.BidiFlag;
import com.ibm.etools.egl.bidi.engine.BidiFlagSet;
import com.ibm.etools.egl.bidi.engine.BidiText;
import com.ibm.javart.JavartException;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * This abstract Canvas provides a common base for canvases which are
 * responsible for displaying all of the text information on forms. It
 * provides the common features such as sizing, color mapping and cursor
 * painting.
 */
public abstract class GenericSwingCanvas extends JPanel {

	private static final long serialVersionUID = 70L;

	/**
	 * The emulator holding all of the display and field information. It is
	 * transient so that it is not serialized with the canvas.
	 */
	protected transient GenericEmulator emulator = null;

	/**
	 * The current size of the canvas and the size needed to display all of the
	 * rows and columns of the form.
	 */
	protected Dimension devsize = null;
	protected Dimension formssize = null;

	/**
	 * Used to force the entire canvas to be painted for the next paint request.
	 */
	protected boolean repaintAll = true;

	/**
	 * The current font and its size. The font size max and min control the
	 * absolute bounds within which the font size can be adjusted.
	 */
	protected Font font = null;
	protected double fontsize = 0;
	/**
	 * A positive value selects choosePreferredFont for the next font choice.
	 */
	protected double initialfontsize = 16;
	protected double maxfontsize = 64;
	protected double minfontsize = 1;
	protected Font boldfont = null;

	/**
	 * The advance is the fixed-width increment of each character cell on the
	 * screen and the cellheight is a similar fixed value between each row.
	 */
	protected int advance = 0;
	private int ascent = 0;
	private int descent = 0;
	private int leading = 0;
	protected int cellheight = 0;

	/**
	 * The current foreground and background colors being used to paint
	 */
	protected Color currfg = null;
	protected Color currbg = null;

	/**
	 * Since the Canvas is generally embedded in the Content Pane of a JFrame it
	 * is required to pack the Frame any time the Canvas preferred size is
	 * changed and a frame pointer is needed for this purpose.
	 */
	protected JFrame frame = null;

	/**
	 * There is always a fixed amount of space between the edge of the frame and
	 * the edge of the Canvas. This amount is expected to be consumed by the
	 * areas such as the menubar and status line that a canvas does not paint.
	 */
	protected int topborder = 50;
	protected int bottomborder = 10;
	protected int leftborder = 10;
	protected int rightborder = 10;

	/**
	 * Whether this canvas paints the cursor itself.
	 */
	private boolean hascursor = false;

	/**
	 * A boolean flag to indicate that the canvas has just been resized and
	 * should not attempt to repaint until given a new paint command.
	 */
	private transient boolean resized = false;

	/**
	 * This flag will cause this component to resize to fit the information to
	 * be displayed rather than vice-versa
	 */
	protected transient boolean forcefontsize = false;

	/**
	 * These static variables describe the default bidi attributes for this
	 * module. The "logical" attribute set is used for the stored data, and the
	 * "visual" attribute set is the form in which the text is rendered. For
	 * more information on these attribute sets, see
	 * com.ibm.etools.egl.bidi.engine.BidiText
	 */
	private static final BidiFlagSet logicalFlagSet = new BidiFlagSet(
		BidiFlag.TYPE_IMPLICIT,
		BidiFlag.NUMERALS_NOMINAL,
		BidiFlag.ORIENTATION_LTR,
		BidiFlag.TEXT_NOMINAL,
		BidiFlag.SWAP_YES);
	private static final BidiFlagSet visualFlagSet = new BidiFlagSet(
		BidiFlag.TYPE_VISUAL,
		BidiFlag.NUMERALS_NOMINAL,
		BidiFlag.ORIENTATION_LTR,
		BidiFlag.TEXT_NOMINAL,
		BidiFlag.SWAP_NO);

	/**
	 * Backing buffer used when not running in normal mode. It is transient so
	 * that the image memory is not serialized with the canvas.
	 */
	private transient BufferedImage displaybuffer = null;

	private boolean l2r = true;

	/**
	 * @param frame
	 *   JFrame containing this canvas
	 * @param display
	 *   The GenericEmulator object containing all of the display and
	 *   field information for this object
	 * @param hascursor
	 *   Whether this canvas paints the cursor by itself
	 */
	protected GenericSwingCanvas(
		JFrame frame,
		GenericEmulator display,
		boolean hascursor) {
		this.frame = frame;
		this.emulator = display;
		this.hascursor = hascursor;

		// Reset the font when the component is resized so that it is chosen
		// again for the new size on the next paint.
		this.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// The font is cleared so that it is chosen again to fit the new size on the next
				// paint.
				devsize = getSize();
				font = null;
				super.componentResized(e);
				repaint();
			}
		});
	}

	/**
	 * The chooseFont method method is responsible for calculating the font size
	 * based on the initialfontsize value. If this value is greater than zero
	 * then the choosePreferredFont method is invoked or else the
	 * chooseFittedFont method.
	 *
	 * @param g2
	 *   The object used to access Java 2D capabilities for which each
	 *   implementation of this class must provide one.
	 */
	protected void chooseFont(Graphics2D g2) {
		// initialfontsize is positive only until choosePreferredFont has run once.
		if (initialfontsize > 0) {
			choosePreferredFont(g2);
		} else {
			chooseFittedFont(g2);
		}
	}

	/**
	 * Return the exact bounds of the terminal layout for the number of rows and
	 * columns defined for this object at the font face and size passed.
	 *
	 * @param size
	 *   Integer size of font to be used to calculate layout
	 * @return Rectangle within which xwidth by yheight display will fit
	 */
	protected Rectangle getTerminalBounds(FontRenderContext frc, int size) {
		Rectangle rect = new Rectangle();

		font = new Font("Monospaced", Font.PLAIN, size);
		boldfont = new Font("Monospaced", Font.BOLD, size);

		// "W" is measured to size each cell. The font is monospaced, so every character has this
		// advance.
		TextLayout layout = new TextLayout("W", font, frc);

		// Rounding each metric up keeps neighbouring cells from overlapping. For example, ascent
		// 13, descent 4 and leading 1 give a cellheight of 18, and 24 rows then need 432 pixels.
		advance = (int) Math.ceil(layout.getAdvance());
		ascent = (int) Math.ceil(layout.getAscent());
		descent = (int) Math.ceil(layout.getDescent());
		leading = (int) Math.ceil(layout.getLeading());
		cellheight = ascent + descent + leading;

		rect.width = advance * emulator.getCols();
		rect.height = cellheight * emulator.getRows();

		return rect;
	}

	/**
	 * Calculates the font size starting from the initial font size and
	 * reducing it until the terminal fits on the screen device, or resizes
	 * the component to fit the terminal if the font size is forced.
	 *
	 * @param g2
	 *   The object used to access Java 2D capabilities for which each
	 *   implementation of this class must provide one.
	 */
	protected void choosePreferredFont(Graphics2D g2) {
		GraphicsEnvironment genv = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice gdev = genv.getDefaultScreenDevice();
		GraphicsConfiguration gconf = gdev.getDefaultConfiguration();
		Rectangle devbounds = gconf.getBounds();

		int tryfontsize = (int) initialfontsize;
		// This is set to -1 so that chooseFont uses choosePreferredFont only once. Every later
		// choice, such as after a resize clears the font, goes through chooseFittedFont.
		initialfontsize = -1;

		FontRenderContext frc = g2.getFontRenderContext();
		// getTerminalBounds always sets font, so the loop ends on the first size that is kept.
		// Clearing font forces one more pass one size smaller. At minfontsize the size is kept
		// even if the terminal is larger than the screen.
		do {
			Rectangle termbounds = getTerminalBounds(frc, tryfontsize);
			Dimension dim = new Dimension(termbounds.width, termbounds.height);

			if (forcefontsize
				&& (dim.width != devsize.width || dim.height != devsize.height)) {
				setPreferredSize(dim);
				setSize(dim);
				// setSize raises componentResized, which clears the font and repaints. This flag
				// makes the current paintComponent call return instead of painting at the old
				// size.
				resized = true;
			} else {
				// The borders are added before comparing with the screen. With the default
				// borders, the terminal needs 20 extra pixels across and 60 down.
				if ((termbounds.width + leftborder + rightborder > devbounds.width
					|| termbounds.height + topborder + bottomborder > devbounds.height)
					&& tryfontsize > minfontsize) {
					font = null;
					tryfontsize--;
				}
			}
		} while (font == null);

		formssize = new Dimension(advance * emulator.getCols(), cellheight
			* emulator.getRows());
		fontsize = tryfontsize;
	}

	/**
	 * Calculates the font size starting from the maximum font size and
	 * shrinking it until the requested number of rows and columns fits in the
	 * current size of the component, or the minimum font size is reached.
	 *
	 * @param g2
	 *   The object used to access Java 2D capabilities for which each
	 *   implementation of this class must provide one.
	 */
	protected void chooseFittedFont(Graphics2D g2) {
		int tryfontsize = (int) maxfontsize;

		FontRenderContext frc = g2.getFontRenderContext();
		do {
			Rectangle termbounds = getTerminalBounds(frc, tryfontsize);

			if (termbounds.width > devsize.width || termbounds.height > devsize.height) {
				if (tryfontsize > minfontsize) {
					// Shrink by the tighter of the two ratios. For example, at size 64 a terminal
					// 1600 wide in an 800 wide canvas gives a ratio of 0.5, so the next try is
					// size 32.
					float wratio = (float) (devsize.width) / (float) (termbounds.width);
					float hratio = (float) (devsize.height) / (float) (termbounds.height);
					float ratio = Math.min(wratio, hratio);

					font = null;

					int newtryfontsize = (int) (tryfontsize * ratio);
					// If the product truncates back to the same size, step down by one so the loop
					// still shrinks. A result below minfontsize is clamped up to it.
					if (newtryfontsize == tryfontsize) {
						newtryfontsize = tryfontsize - 1;
					} else {
						if (newtryfontsize < minfontsize) {
							newtryfontsize = (int) minfontsize;
						}
					}
					tryfontsize = newtryfontsize;
				}
			}
		} while (font == null);

		formssize = new Dimension(advance * emulator.getCols(), cellheight
			* emulator.getRows());
		fontsize = tryfontsize;
	}

	/**
	 * Calculate bounds rectangle for the cell at given row and column within
	 * the application space.
	 *
	 * @param rr
	 *   The one-based row number of the cell of interest
	 * @param cc
	 *   The one-based column number of the cell of interest
	 * @return Rectangle of the cell where it is painted on the application
	 *   canvas
	 */
	protected Rectangle getCellRectangle(int rr, int cc) {
		return new Rectangle(mapx(cc), mapy(rr), advance, cellheight);
	}

	/**
	 * Paint a contiguous run of text attributes on the given graphics context.
	 * The text is drawn one pixel below the baseline of the cell.
	 *
	 * @param gc
	 *   The object used to render graphics in this Canvas
	 * @param run
	 *   Text run object that describes the starting row, column and number of
	 *   characters
	 */
	protected void paintTextRun(Graphics gc, TextRun run) {
		TextAttributes fattr = run.getTextAttributes();
		String runtext = emulator.getFieldRunText(run, fattr.isInvisible(), fattr
			.isMasked());

		Rectangle bounds;
		if (isL2R()) {
			bounds = new Rectangle(run.col, run.row, run.numcells, 1);
		} else {
			// In RTL, mapx reverses columns, so the last cell of the run has the leftmost pixel.
			// For a run at column 10 with 5 cells, the left edge is at column 14.
			bounds = new Rectangle(run.col + run.numcells - 1, run.row, run.numcells, 1);
		}

		int xx0 = mapx(bounds.x);
		int yy0 = mapy(bounds.y);
		int baseline = yy0 + ascent;

		boolean reverse = fattr.isReverse();
		mapColor(fattr, reverse);
		if (!fattr.isInvisible() && reverse) {
			Color oldcolor = gc.getColor();
			gc.setColor(currbg);
			gc.fillRect(xx0, yy0, run.numcells * advance, cellheight);
			gc.setColor(oldcolor);
		}

		// Nothing visible would be drawn for empty text, or for blank text with no underline on a
		// black background, so that case is skipped.
		if (runtext.length() > 0
			&& (fattr.isUnderline()
				|| runtext.trim().length() > 0
				|| currbg.getRGB() != Color.black.getRGB())) {
			gc.setColor(currfg);

			Font font;
			font = new Font("Monospaced", Font.PLAIN, (int) fontsize);
			gc.setFont(font);

			// These are the pixel ends of the underline. In LTR they run from the left edge of the
			// first cell to the right edge of the last cell. In RTL, shifting the column by one
			// turns mapx into the right edge of the first cell. Wide characters take two cells
			// each.
			int start = mapx(run.col - (isL2R() ? 0 : 1));
			int end =
				mapx(
					(run.col + runtext.length() * (run.wide ? 2 : 1) - (isL2R() ? 0 : 1)));

			// The stored text is in logical order and is converted to visual order before it is
			// drawn.
			BidiText bidiTextSource = new BidiText(logicalFlagSet, runtext);
			BidiText bidiTextDestination = bidiTextSource.transform(visualFlagSet);
			runtext = bidiTextDestination.toString();

			// Each character is drawn in its own cell so that text stays on the fixed grid
			// whatever the glyph widths. Wide characters step two cells.
			for (int i = 0; i < runtext.length(); i++) {
				gc.drawString(
					runtext.substring(i, i + 1), //draw one character at the time
					mapx( //get the x position
					(isL2R()
						? bounds.x + (run.wide ? (i * 2) : i)
						: bounds.x - (run.wide ? (i * 2) : i))),
					baseline + 1); //baseline
			}
			if (fattr.isUnderline()) {
				Color c = gc.getColor();
				gc.setColor(currfg);
				// The underline sits on the last pixel row of the descent area, above the leading.
				gc.drawLine(start, baseline + descent - 1, end, baseline + descent - 1);
				gc.setColor(c);

			}

		}
	}

	protected static final int COLOR_DEFAULT_3270 = 0;

	protected static final int COLOR_DEFAULT_CONSOLE = (Color.white).getRGB();

	protected static final transient int[] colormap3270 =
		{
			COLOR_DEFAULT_3270,
			Color.black.getRGB(),
			0x008080ff,
			Color.green.getRGB(),
			Color.magenta.getRGB(),
			Color.red.getRGB(),

			Color.cyan.getRGB(),
			Color.yellow.getRGB(),
			Color.white.getRGB()};

	protected static final transient int[] colormapConsole =
		{
			0,
			Color.black.getRGB(),
			0x008080ff,
			Color.green.getRGB(),
			Color.magenta.getRGB(),
			Color.red.getRGB(),

			Color.cyan.getRGB(),
			Color.yellow.getRGB(),
			Color.white.getRGB(),
			Color.white.getRGB()};

	/**
	 * Map the color in the text attribute onto color currently being used to
	 * paint contiguous runs of text on the screen.
	 *
	 * @param attr
	 *   The object that defines all of the significant display attributes for
	 *   a single cell. The only significant value here is the color
	 * @param reverse
	 *   A boolean flag which indicates that the reverse attribute is set
	 */
	protected void mapColor(TextAttributes attr, boolean reverse) {
		int color = attr.getFGColor();

		if (emulator.isConsoleUserInterface()) {
			// the default console color is the last entry of the console map
			if (color == 0) {
				color = 9;
			}
			currfg = new Color(colormapConsole[color]);
		} else {
			currfg = new Color(colormap3270[color]);
		}

		// In reverse video the field color becomes the background and the text is drawn in black.
		if (reverse) {
			currbg = currfg;
			currfg = Color.black;
		} else {
			currbg = Color.black;
		}
	}

	/**
	 * Maps the column number from the form onto the x pixel coordinate as seen
	 * by the user, which changes based on the direction of the canvas. When the
	 * RTL direction is used, the order of the columns is reversed.
	 *
	 * @param col
	 *   The logical column number based on the resource file
	 * @return int x pixel coordinate of the left edge of the column
	 */
	protected int mapx(int col) {
		// For example, with 80 columns, LTR column 1 maps to pixel 0. In RTL, column 80 maps to
		// pixel 0 and column 1 maps to 79 * advance.
		return advance * (isL2R() ? (col - 1) : ((emulator.getCols() - col + 1) - 1));
	}

	/**
	 * Very simply map the row from the form rendering onto the y pixel
	 * coordinate that the canvas will display.
	 *
	 * @param row
	 *   Integer value for the row coordinate that must be converted to devices
	 *   coordinate
	 */
	protected int mapy(int row) {
		return cellheight * (row - 1);
	}

	/**
	 * Convert an input cursor pixel y coordinate to a row input coordinate
	 * relative to the position of the row in the canvas.
	 *
	 * @param y
	 *   Zero-based y coordinate in pixels on the canvas
	 * @return int representing the row as it appears relative to the rows
	 *   defined on the specific form
	 */
	public int mapRow(int y) {
		// Rounds up. With a cellheight of 20, y = 0 gives row 0, y = 1 to 20 gives row 1, and y =
		// 21 gives row 2.
		return ((y + cellheight - 1) / cellheight);
	}

	/**
	 * Convert an input cursor pixel x coordinate to a column input coordinate
	 * relative to the position of the column in the canvas.
	 *
	 * @param x coordinate in pixels on the canvas
	 * @return int representing the column as it appears relative to the columns
	 *   defined on the specific form
	 */
	public int mapCol(int x) {
		int col = (x + advance - 1) / advance;

		// In RTL the column is mirrored, so with 80 columns a computed column 1 becomes column 80.
		return isL2R() ? col : emulator.getCols() - col + 1;
	}

	/**
	 * Paints the grid lines between the cells when the emulator asks for a
	 * grid, with a brighter line every ten rows and columns.
	 *
	 * @param gc
	 *   The object used to access drawing methods on the canvas
	 */
	protected void paintGrid(Graphics gc) {
		if (!emulator.showgrid) {
			return;
		}

		gc.setColor(Color.blue.darker().darker());

		// Lines are drawn only between cells, never on the outer edges. The brighter lines are
		// drawn over the darker ones every ten rows and columns.
		for (int rr = 1; rr < emulator.getRows(); rr++) {
			gc.drawLine(0, rr * cellheight, formssize.width, rr * cellheight);
		}
		for (int cc = 1; cc < emulator.getCols(); cc++) {
			gc.drawLine(cc * advance, 0, cc * advance, formssize.height);
		}

		gc.setColor(Color.blue);

		for (int rr = 10; rr < emulator.getRows(); rr += 10) {
			gc.drawLine(0, rr * cellheight, formssize.width, rr * cellheight);
		}
		for (int cc = 10; cc < emulator.getCols(); cc += 10) {
			gc.drawLine(cc * advance, 0, cc * advance, formssize.height);
		}

		// The current foreground color is restored for the drawing that follows.
		gc.setColor(currfg);
	}

	/**
	 * Test whether the given cell intersects the given rectangle.
	 * This method handles RTL as well as LTR. This routine is used to
	 * calculate the cells affected by a paint request.
	 *
	 * @param rect
	 *   The rectangle to be tested against each terminal cell
	 * @param rr
	 *   The integer row coordinate of the cell to test
	 * @param cc
	 *   The integer column coordinate of the cell to test
	 * @return true if the cell intersects the given rectangle
	 */
	protected boolean intersects(Rectangle rect, int rr, int cc) {
		Rectangle cell = getCellRectangle(rr, cc);

		return rect.intersects(cell);
	}

	/**
	 * Given the bounds of a rectangular area of the screen within the
	 * application space and given that the cell height and width are constant,
	 * it becomes a simple matter to calculate the rows and columns contained
	 * within those bounds.
	 *
	 * @param bounds
	 *   Rectangle containing the coordinates on the canvas that must be changed
	 *   to rows and columns
	 * @return Rectangle for the area of repaint specified in rows and columns
	 */
	private Rectangle getCellBounds(Rectangle bounds) {
		// The search starts with inverted extremes so the min and max tests work. If no cell
		// intersects, the result has a negative width. Every cell is tested on each paint, for
		// example 24 x 80 gives 1920 tests.
		int x0 = emulator.getCols();
		int y0 = emulator.getRows();
		int x1 = 1;
		int y1 = 1;

		for (int rr = 1; rr <= emulator.getRows(); rr++) {
			for (int cc = 1; cc <= emulator.getCols(); cc++) {
				if (intersects(bounds, rr, cc)) {
					if (rr < y0)
						y0 = rr;
					if (cc < x0)
						x0 = cc;
					if (rr > y1)
						y1 = rr;
					if (cc > x1)
						x1 = cc;
				}
			}
		}

		return new Rectangle(x0, y0, x1 - x0 + 1, y1 - y0 + 1);
	}

	public abstract void paintBackground(Graphics gc);

	/**
	 * Check whether the rectangle matches the region in which the cursor
	 * could possibly be drawn.
	 *
	 * @param rect
	 *   Rectangle to be tested for containment of cursor location
	 * @return true if the given rectangle lies within a small cursor rectangle
	 */
	public boolean rectangleIsCursor(Rectangle rect) {
		Rectangle cursorrect = emulator.getCursorRectangle();

		// Only a rectangle the size of a cursor counts, meaning less than 5 pixels wide and less
		// than 3 high.
		if (cursorrect != null
			&& cursorrect.width < 5
			&& cursorrect.height < 3
			&& cursorrect.contains(rect)) {
			return true;
		}

		return false;
	}

	/**
	 * The paint method used to paint basic contiguous attributes and text on the
	 * canvas will be the entry point for all of the drawing activities at this
	 * low level. This method is called in response to calls from repaint or
	 * other occurrences when part or all of a canvas must become visible on the
	 * display screen.
	 *
	 * @param gc
	 *   The generic object that provides access to all drawing methods for this
	 *   graphics context
	 */
	@Override
	public void paintComponent(Graphics gc) {
		if (!emulator.isRedrawing()) {
			return;
		}

		Graphics2D g2 = (Graphics2D) gc;

		/**
		 * This flag is used repaint the entire canvas if it has been previously
		 * requested.
		 */
		if (repaintAll) {
			repaintAll = false;
			repaint();
			return;
		}

		/**
		 * The first section of the method will fill in the font information as 
		 * well as the initial size.
		 */
		if (font == null) {
			chooseFont(g2);
			// When chooseFont has just resized the component, painting is skipped. The resize
			// event clears the font and asks for another paint.
			if (resized == true) {
				resized = false;
				return;
			}
		}
		// If the frame was repacked to the needed size, this paint is dropped, and painting
		// resumes on the next call at the new size.
		if (resizeFrame())
			return;

		/**
		 * When not running in normal mode, a backing buffer is used and the
		 * image is drawn manually onto the given Graphics context.
		 */
		if (!(GenericEmulator.isRunmodeNormal() || displaybuffer != null)) {
			displaybuffer =
				new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_3BYTE_BGR);
		}

		/**
		 * The graphics clipping area determines which cells must be painted.
		 */
		Rectangle bounds = gc.getClipBounds();
		Rectangle cellbounds = getCellBounds(bounds);

		// The changed flag is cleared before painting starts.
		emulator.clearChangedFlag();

		Graphics gcbuf = gc;
		if (!GenericEmulator.isRunmodeNormal()) {
			// The clip is copied so that only the region being repainted is drawn into the buffer.
			gcbuf = displaybuffer.getGraphics();
			gcbuf.setClip(gc.getClip());
		}

		/**
		 * Paint the background, the text runs within the clip area, the grid
		 * and the cursor.
		 */
		paintBackground(gcbuf);
		List runs = emulator.getRuns(cellbounds);
		Iterator iter = runs.iterator();
		while (iter.hasNext()) {
			TextRun run = (TextRun) iter.next();
			paintTextRun(gcbuf, run);
		}

		paintGrid(gcbuf);

		if (hascursor && emulator.isCursorOn()) {
			try {
				paintCursor(gcbuf);
			} catch (JavartException e) {
				// paintComponent cannot throw JavartException, so the error is handed to the
				// emulator instead.
				emulator.setFatalErrorObject(e);
			}
		}

		if (!GenericEmulator.isRunmodeNormal()) {
			gc.drawImage(displaybuffer, 0, 0, null);
		}
	}

	protected boolean resizeFrame() {
		if (frame == null) {
			return false;
		}

		int needwidth = advance * emulator.getCols();
		int needheight = cellheight * emulator.getRows();

		// No resize is done before devsize is first set by a resize event.
		if (devsize != null && (needwidth != devsize.width || needheight != devsize.height)) {
			devsize = new Dimension(needwidth, needheight);
			setPreferredSize(devsize);
			setSize(devsize);
			frame.pack();
			// Clearing the preferred size after pack means it stays fixed only for this one
			// packing.
			setPreferredSize(null);
			displaybuffer = null;
			return true;
		}

		return false;
	}

	/**
	 * This is the lower bound used by both font search loops. It takes effect on the next font
	 * choice.
	 */
	public void setMinFontsize(int fontsize) {
		minfontsize = fontsize;
	}

	public boolean isL2R() {
		return l2r;
	}
	/**
	 * Orientation has changed. Change direction and repaint.
	 * @param orientation - boolean indicating whether direction should be 
	 * 			  changed to left to right.  If true then change to 
	 * 			  left to right. 
	 */
	public void setL2R(boolean orientation) {
		if (orientation != l2r) {
			l2r = orientation;
			repaint();
		}
	}

	/**
	 * Paints the cursor in XOR mode together with a small flag showing the
	 * keyboard direction, depending on the insert mode and the direction of
	 * the field.
	 *
	 * @param gc
	 *   The 2D context to be used to draw the cursor in one of the two
	 *   directions
	 */
	protected void paintCursor(Graphics gc) throws JavartException{
		/*
		 * Get visual cursor position.  This is an (x,y) pair representing
		 * a position on the screen, and does not depend on where the user
		 * has implicitly or logically positioned the cursor.
		 */
		Point vcursor = emulator.getVisualCursorPos();
		boolean l2r = emulator.implicitIsL2R();
		char bidiLang = emulator.getBidiLang();
		// These two language codes mark a right-to-left keyboard. Any other value is treated as
		// left-to-right.
		boolean kb_l2r = (bidiLang != 'ع' && bidiLang != 'H');
		boolean widecursor = emulator.isWideCursor();
		boolean insertmode = emulator.getInsertMode();

		/*
		 * In insert mode without bidi input, the cursor is placed at the
		 * previous implicit offset of the current field, and the direction of
		 * that implicit segment is used instead.
		 */
		if (!emulator.isBidiInput() && insertmode) {
			GenericField fld = emulator.getCurrentField();
			if (fld != null) {
				int cOffs = fld.getImplicitOffset();
				int pOffs = fld.getPreviousImplicitOffset(cOffs);
				if (pOffs >= 0) {
					vcursor = fld.implicitOffsetToVisualPosition(pOffs);
					l2r = !emulator.prevImplicitIsL2R();
				}
			}
		}

		gc.setColor(Color.black);
		// XOR drawing means that painting the cursor twice in the same place restores the cells.
		gc.setXORMode(Color.white);

		// The flag tapers as it is drawn. With width 3 the column heights are 2, 1, 1. With width
		// 1 there is a single column of height 1.
		int flagwidth = insertmode ? 3 : 1;
		int cursorwidth = widecursor ? 2 * advance : advance;

		int xx =
			mapx(vcursor.x);
		int dy = 0;
		int yy = mapy(vcursor.y);

		GenericField gf = null;

		// In insert mode the cursor is a 2-pixel bar. In overwrite mode without bidi input, the
		// flag width is taken out of the cell width so the flag fits beside the cursor.
		if (insertmode)
			cursorwidth = 2;
		else if (!emulator.isBidiInput())
			cursorwidth -= flagwidth;

		/*
		 * With bidi input, the current field tells whether it is push parked
		 * (half-height cursor outside insert mode) and whether it is reversed
		 * (direction flipped in insert mode).
		 */
		if (emulator.isBidiInput() && emulator.getCurrentField() != null) {

			gf = emulator.getCurrentField();
			if (!insertmode && gf.isPushParked()) {
				// A push-parked field in overwrite mode gets a cursor covering only the top half
				// of the cell.
				dy = cellheight / 2;
			}

			if (insertmode && gf.isFieldReversed()) {
				l2r = !l2r;
			}
		}

		if (l2r) {
			gc.fillRect(xx, yy, cursorwidth, cellheight - dy);

			// Without bidi input a small flag showing the keyboard direction is
			// painted next to the cursor.
			if (!emulator.isBidiInput()) {
				if (kb_l2r) {
					xx += cursorwidth;
				}

				for (int ii = 0; ii < flagwidth; ii++) {
					int flagheight = (flagwidth - ii + 1) / 2;
					if (kb_l2r) {
						gc.drawLine(xx + ii, yy, xx + ii, yy + flagheight);
					} else {
						gc.drawLine(xx - ii - 1, yy, xx - ii - 1, yy + flagheight);
					}
				}
			} else if (gf != null && gf.isPushParked() && insertmode) {
				xx += cursorwidth;
				for (int ii = 0; ii < flagwidth; ii++) {
					int flagheight = (flagwidth - ii + 1) / 2;
					gc.drawLine(xx + ii, yy, xx + ii, yy + flagheight);
					gc.drawLine(
						xx + ii,
						yy + cellheight - flagheight - 1,
						xx + ii,
						yy + cellheight - 1);
				}
			}

		} else { // if (!l2r)

			// In RTL the cursor is aligned to the right edge of the cell.
			gc.fillRect(xx + advance - cursorwidth, yy, cursorwidth, cellheight - dy);

			// Without bidi input a small flag showing the keyboard direction is
			// painted next to the cursor.
			if (!emulator.isBidiInput()) {
				if (!kb_l2r) {
					xx += (advance - cursorwidth - 1);
				} else {
					xx += (advance);
				}

				for (int ii = 0; ii < flagwidth; ii++) {
					int flagheight = (flagwidth - ii + 1) / 2;
					if (kb_l2r) {
						gc.drawLine(xx + ii, yy, xx + ii, yy + flagheight);
					} else {
						gc.drawLine(xx - ii, yy, xx - ii, yy + flagheight);
					}
				}
			} else if (gf != null && gf.isPushParked() && insertmode) {
				xx += (advance - cursorwidth - 1);
				for (int ii = 0; ii < flagwidth; ii++) {
					int flagheight = (flagwidth - ii + 1) / 2;

					// draw top line and bottom line
					gc.drawLine(xx - ii, yy, xx - ii, yy + flagheight);
					gc.drawLine(
						xx - ii,
						yy + cellheight - flagheight - 1,
						xx - ii,
						yy + cellheight - 1);
				}
			}

		}

		// This restores normal painting so that later drawing does not XOR.
		gc.setPaintMode();
	}

	public void repaintAll() {
		repaintAll = true;
	}

	public void bell() {
		this.getToolkit().beep();
	}

	public void invalidateCells(Rectangle area) {
		if (area == null) {
			// A null area means the whole form, in one-based cells. In RTL the last column has the
			// leftmost pixel.
			area = new Rectangle(isL2R() ? 1 : emulator.getCols(), 1, emulator.getCols(), emulator.getRows());
		} else {
			if (emulator.isRTL()) {
				// In RTL, x is moved to the last column of the area because that column has the
				// leftmost pixel.
				area
					.setRect((area.x + area.width - 1), area.y, area.width, area.height);
			}
		}

		Rectangle devarea = getAreaRectangle(area);
		repaint(devarea);
	}

	/**
	 * Calculate rectangle in device coordinates of the area specified
	 * in terminal cell coordinates.
	 *
	 * @param area
	 *   Rectangle measured in rows and columns on the physical form
	 * @return Rectangle measured in pixels within which the area will fit on the
	 *   screen
	 */
	protected Rectangle getAreaRectangle(Rectangle area) {
		return new Rectangle(mapx(area.x), mapy(area.y), area.width * advance, area.height
			* cellheight);
	}

	public void turnCursorOn() {
		setCursorThreadOnOff(true);
	}

	public void turnCursorOff() {
		setCursorThreadOnOff(false);
	}

	/**
	 * This does nothing here. The cursor on and off calls have no effect unless this method is
	 * overridden.
	 */
	public void setCursorThreadOnOff(boolean onoff) {/** do nothing **/
	}

	public Rectangle getTextRunBounds(TextRun run) {
		// The same RTL rule as invalidateCells applies: the last cell of the run gives the left
		// pixel edge.
		return new Rectangle(
			mapx(isL2R() ? run.getCol() : run.getCol() + run.getWidth() - 1),
			mapy(run.getRow()),
			advance * run.getWidth(),
			cellheight);
	}

	public synchronized BufferedImage getDisplayImage() {
		return displaybuffer;
	}
}
