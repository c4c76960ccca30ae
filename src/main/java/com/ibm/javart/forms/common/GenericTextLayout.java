/*
 * Lays out one field's text value, held in logical (implicit) order, over one or more screen
 * lines, each with its own start cell and width in cells. It bidi-reorders the text into visual
 * order, wraps it at spaces or newlines, and builds maps between implicit offsets and visual
 * cells. It then cuts each line into TextRun objects, kept sorted both by implicit offset and by
 * visual offset, which the lookup methods use for cursor placement, hit testing, padding and
 * overflow. The wrap and the runs are built lazily on the first run query, in the order buildRuns,
 * wrapValue, buildRunsForSingleLine per line, then setRuns. doBidiTransform passes its maps back
 * through the lasti2vMap and lastv2iMap fields, and wrapValue reads them right after each call.
 */
package com.ibm.javart.forms.common;

import com.ibm.etools.egl.bidi.engine.ArabicOptionSet;
import com.ibm.etools.egl.bidi.engine.BidiFlag;
import com.ibm.etools.egl.bidi.engine.BidiFlagSet;
import com.ibm.etools.egl.bidi.engine.BidiText;
import com.ibm.etools.egl.bidi.engine.BidiTransform;
import com.ibm.etools.egl.bidi.tools.BidiTools;
import com.ibm.icu.text.BreakIterator;
import com.ibm.javart.JavartException;
import com.ibm.javart.calls.bidi.BidiConversion;
import com.ibm.javart.calls.bidi.BidiConversionTable;
import com.ibm.javart.forms.console.ConsoleSwingEmulator;
import com.ibm.javart.forms.tui.Tui3270PrintEmulator;
import com.ibm.javart.forms.tui.Tui3270SwingTerminalEmulator;
import com.ibm.javart.resources.Program;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class GenericTextLayout implements Serializable {
  private static final long serialVersionUID = 70;

  /**
   * When true, isReverseChar treats only the uppercase letters A to Z as right-to-left, so bidi
   * handling can be tried with plain text.
   */
  public static boolean debuggingbidi = false;

  /**
   * When true, isWideChar treats only the uppercase letters A to Z as wide.
   */
  public static boolean debuggingwide = false;

  /**
   * Word-wrap modes. Within this class only WORDWRAP_NO changes behaviour, by turning wrapping
   * off.
   */
  public static final int WORDWRAP_YES = 1;

  public static final int WORDWRAP_NO = 2;

  public static final int WORDWRAP_COMPRESS = 3;

  public static final int ALIGN_NONE = 1;

  public static final int ALIGN_LEFT = 2;

  public static final int ALIGN_RIGHT = 3;

  public static final int ALIGN_CENTER = 4;

  /**
   * Case-format codes; getCaseFormatName turns them into display names.
   */
  public static final int CASE_DEFAULT = 1;

  public static final int CASE_UPPER = 2;

  public static final int CASE_LOWER = 3;

  private GenericEmulator emulator;
  /**
   * Flags for the server (host) side of a conversion: visual, left-to-right text. doBidiTransform
   * always installs this set as the server flag set.
   */
  protected BidiFlagSet hostSet = new BidiFlagSet(BidiFlag.TYPE_VISUAL,
      BidiFlag.NUMERALS_NOMINAL, BidiFlag.ORIENTATION_LTR,
      BidiFlag.TEXT_SHAPED, BidiFlag.SWAP_YES);
  /**
   * Flags for the client side, implicit by default. When no conversion table is found,
   * doBidiTransform starts from this same object and calls setOneFlag on it to match the
   * emulator's settings.
   */
  protected BidiFlagSet clientSet = new BidiFlagSet(BidiFlag.TYPE_IMPLICIT,
      BidiFlag.NUMERALS_NOMINAL, BidiFlag.ORIENTATION_LTR,
      BidiFlag.TEXT_SHAPED, BidiFlag.SWAP_YES);

  /**
   * Classifies each char as narrow, normal or wide by comparing its pixel width in a 10-point
   * monospaced font with the width of 'W'. Results are cached in a static table, which is filled
   * lazily one 1024-char block at a time.
   */
  private static final class CharWidths {
    private static final byte W_UNKNOWN = 0;
    private static final byte W_NORMAL = 1;
    private static final byte W_NARROW = 2;
    private static final byte W_WIDE = 3;

    /**
     * One entry per UTF-16 code unit; W_UNKNOWN (zero) means the char has not been measured yet.
     */
    private static final byte[] widths = new byte[65536];
    /**
     * Width of 'W' from the latest measurement; it stays -1 until the first block is measured.
     */
    private static int wwidth = -1;

    public static boolean isWideCharacter(char ch) {
      if (width(ch) == W_WIDE) {
        return true;
      } else {
        return false;
      }
    }

    public static boolean isNarrowCharacter(char ch) {
      if (width(ch) == W_NARROW) {
        return true;
      } else {
        return false;
      }
    }

    /**
     * Both paths of findWidths write every entry of the block, so the second read after a miss
     * never returns W_UNKNOWN.
     */
    private static byte width(char ch) {
      byte w = widths[ch];
      if (w != W_UNKNOWN) {
        return w;
      }
      findWidths(ch);
      return widths[ch];
    }

    private static void findWidths(char ch) {
      int count = 1024;
      // Rounds down to the block start. For example, ch 2500 gives 2500 / 1024 = 2, so start is
      // 2048 and the block covers 2048 to 3071.
      int start = (ch / count) * count;
      try {
        // The image is only a source of a Graphics object for font metrics; nothing is drawn on
        // it.
        BufferedImage image = new BufferedImage(100, 100,
            BufferedImage.TYPE_3BYTE_BGR);
        Graphics gc = image.getGraphics();
        Font font = new Font("monospaced", Font.PLAIN, 10);
        gc.setFont(font);
        FontMetrics fm = gc.getFontMetrics();
        wwidth = fm.charWidth('W');
        for (int ii = 0; ii < count; ++ii) {
          char thech = (char) (start + ii);
          int cwidth = fm.charWidth(thech);
          // Narrower than 'W' counts as narrow, wider as wide, and equal as normal.
          if (cwidth < wwidth) {
            widths[thech] = W_NARROW;
          } else if (cwidth > wwidth) {
            widths[thech] = W_WIDE;
          } else {
            widths[thech] = W_NORMAL;
          }
        }
      } catch (Throwable e) {
        // font metrics unavailable - treat the whole block as normal width
        for (int ii = 0; ii < count; ++ii) {
          char thech = (char) (start + ii);
          widths[thech] = W_NORMAL;
        }
      }
    }
  }

  private String implicitvalue = ""; // implicit input value
  private TextAttributes attr = null; // field attributes
  private int trimlength = 0; // length without trailing spaces
  private int numlines = 0; // number of lines (rows) involved
  private int[] implicitoffsets = null; // start offset per line in impvalue
  private int[] visualoffsets = null; // start offset per line in outvalue
  private int[] linelengths = null; // field length in each line
  private int[] padding = null; // padding in each line
  private Point[] linecoords = null; // start coords per line
  private int[][] i2vMaps = null; // map to convert implicit index to visual
                                   // cell index
  private int[][] v2iMaps = null; // map to convert visual cell index to
                                   // implicit index
  private String[] visualLines = null; // output chunks for each line
  private boolean[] hasnewline = null; // does this chunk end with a tab or
                                        // \n?
  private int[] lastcol = null; // last visible column with text in this line
  /**
   * Implicit-to-visual and visual-to-implicit maps left by the latest doBidiTransform call;
   * wrapValue copies them into i2vMaps and v2iMaps for the segment that fits.
   */
  private int[] lasti2vMap = null;
  private int[] lastv2iMap = null;
  /**
   * The same TextRun objects in two lists, one sorted by implicit offset and one by visual offset.
   * Both stay null until buildRuns runs.
   */
  private ArrayList iruns = null;
  private ArrayList vruns = null;
  /**
   * Set by setRuns when the text does not fit the field.
   */
  private boolean overflow = false;
  /**
   * Forced to WORDWRAP_NO for single-line layouts by the geometry constructor.
   */
  private int wordwrap = 0;

  /**
   * Orders runs by starting implicit offset; setRuns uses it to build iruns.
   */
  private static class CompareRunImplicitPosition implements Comparator,
      Serializable {
    public int compare(Object first, Object second) {
      TextRun run0 = (TextRun) first;
      TextRun run1 = (TextRun) second;
      return run0.implicitfieldoffset - run1.implicitfieldoffset;
    }
  }

  private static final CompareRunImplicitPosition runImplicitPositionComparator = new CompareRunImplicitPosition();

  /**
   * Orders runs by starting visual offset; setRuns uses it to build vruns.
   */
  private static class CompareRunVisualPosition implements Comparator,
      Serializable {
    public int compare(Object first, Object second) {
      TextRun run0 = (TextRun) first;
      TextRun run1 = (TextRun) second;
      return run0.visualfieldoffset - run1.visualfieldoffset;
    }
  }

  private static final CompareRunVisualPosition runVisualPositionComparator = new CompareRunVisualPosition();

  public GenericTextLayout(Program app, String value) {
    this(app, value, null);
  }

  /**
   * Records only the value and the emulator, which may be null. attr stays null and there are no
   * lines, so only callers that set attr themselves, as the static getDisplayWidth does, can
   * measure with this form.
   */
  public GenericTextLayout(Program app, String value, GenericEmulator emulator) {
    implicitvalue = value;
    this.emulator = emulator;
  }

  public GenericTextLayout(Program app, String value, int[] linelengths,
      Point[] linecoords, TextAttributes attr, int wordwrap) {
    this(app, value, linelengths, linecoords, attr, wordwrap, null);
  }

  /**
   * The line length and coordinate arrays are stored as given, not copied, and linecoords needs at
   * least linelengths.length entries. Offsets are left null so that wrapping is deferred until
   * runs are first requested.
   */
  public GenericTextLayout(Program app, String value, int[] linelengths,
      Point[] linecoords, TextAttributes attr, int wordwrap,
      GenericEmulator emulator) {
    this(app, value, emulator);

    numlines = linelengths.length;
    this.linelengths = linelengths;
    this.linecoords = linecoords;
    lastcol = new int[numlines];
    for (int ii = 0; ii < numlines; ++ii) {
      // Until runs are built, each line's last column is its first column.
      lastcol[ii] = this.linecoords[ii].x;
    }
    this.attr = attr;
    // A single-line field never wraps.
    this.wordwrap = (numlines > 1) ? wordwrap : WORDWRAP_NO;
    padding = new int[numlines];

    implicitoffsets = null;
    visualoffsets = null;

    // Counts the value without trailing ASCII spaces and U+3000 ideographic spaces. For example,
    // "AB  " gives 2. setRuns compares the last run's end with this to detect overflow.
    trimlength = value.length();
    while (trimlength > 0) {
      char ch = value.charAt(trimlength - 1);
      if (ch != ' ' && ch != 0x3000) {
        break;
      }
      --trimlength;
    }
  }

  /**
   * Total cells over all lines; for example, line lengths 10, 10 and 5 give 25.
   */
  public int getLength() {
    int length = 0;
    for (int ii = 0; ii < numlines; ++ii) {
      length += linelengths[ii];
    }
    return length;
  }

  /**
   * Chooses where each line's text ends in the implicit value. For each line it stores the
   * implicit and visual start offsets, the visual text, the i2v and v2i maps, and whether the line
   * ended on a tab or newline. The end index for a line is searched between longestGoodEnd, which
   * is known to fit, and shortestBadEnd, which is known to overflow. Each candidate is measured in
   * visual cells and the bracket narrows until a segment fills the line or no further candidate
   * exists.
   */
  private void wrapValue() throws JavartException {
    String implVal = implicitvalue;
    String visVal = implVal;

    // If the emulator is not in visual input mode and the value holds bidi chars, the whole value
    // is transformed once and each line's visual text is cut from that result at the same offsets.
    // Otherwise each segment is transformed separately.
    boolean isBidiLogicalLayout = (emulator != null)
        && (!emulator.isBidiInput()) && (BidiTools.hasBidiChar(implVal));
    int implicitlen = implicitvalue.length();
    // Wrapping needs a mode other than WORDWRAP_NO and a non-empty value.
    boolean ww = (wordwrap != WORDWRAP_NO && implicitlen > 0);
    // input mode bit 8 disables word wrapping
    if (emulator != null && (emulator.getInputMode() & 8) != 0) {
      ww = false;
    }
    BreakIterator bi = BreakIterator.getCharacterInstance();
    bi.setText(implicitvalue);
    int chstart = bi.first();
    StringBuilder massagedvalue = null;

    // This whole-value transform also sets lasti2vMap and lastv2iMap; each later per-segment
    // transform overwrites them.
    visVal = doBidiTransform(implVal);

    // without word wrapping, tabs are replaced by single spaces
    if (!ww) {
      // The copy is started only when the first tab is found, with the text before it copied over;
      // for example, "a\tb" becomes "a b". A value without tabs is left untouched.
      chstart = bi.first();
      while (chstart != BreakIterator.DONE) {
        int chend = bi.next();
        if (chend == BreakIterator.DONE) {
          break;
        }
        String ch = implicitvalue.substring(chstart, chend);
        if (ch.charAt(0) == '\t') {
          if (massagedvalue == null) {
            massagedvalue = new StringBuilder();
            if (chstart > 0) {
              massagedvalue.append(implicitvalue.substring(0, chstart));
            }
          }
          massagedvalue.append(' ');
        } else if (massagedvalue != null) {
          massagedvalue.append(ch);
        }

        chstart = chend;
      }
    }

    if (massagedvalue != null) {
      // Every later offset, including those in the runs, refers to this tab-free value, so the
      // break iterator is pointed at it too.
      implicitvalue = massagedvalue.toString();
      implicitlen = implicitvalue.length();
      bi.setText(implicitvalue);
    }
    chstart = bi.first();

    int visstart = 0;
    implicitoffsets = new int[numlines];
    visualoffsets = new int[numlines];

    i2vMaps = new int[numlines][];
    v2iMaps = new int[numlines][];

    visualLines = new String[numlines];
    hasnewline = new boolean[numlines];

    for (int ii = 0; ii < numlines; ++ii) {
      implicitoffsets[ii] = chstart;
      visualoffsets[ii] = visstart;
      // Visual offsets are the running sum of line lengths; lengths 10 and 8 give visual offsets 0
      // and 10.
      visstart += linelengths[ii];

      // A line that starts past the text gets blank maps over its full width. chstart advances by
      // the blank char count (10 for a 10-cell single-byte line), so each following empty line
      // starts further past the end.
      if (chstart >= implicitlen) {
        chstart += fillLineMaps(ii, 0);
        continue;
      }

      // linelimit is the last index this line may use. When wrapping over several lines, an
      // earlier newline caps it, so the line ends at and includes that newline.
      int linelimit = implicitlen - 1;
      if (ww && numlines > 1) {
        int linefeed = findLinefeed(chstart, linelimit);
        if (linefeed >= 0 && linefeed < linelimit) {
          linelimit = linefeed;
        }
      }
      // The first candidate is linelimit itself; findDelimiterInRange moves it back to a space
      // when wrapping and the char there is not a break point.
      int newLineEnd = findDelimiterInRange(ww, chstart, linelimit, linelimit,
          true);
      if (newLineEnd < 0) {
        newLineEnd = linelimit;
      }
      int lineend = newLineEnd;
      // At the start nothing is known to fit, and one past linelimit is treated as overflowing.
      int longestGoodEnd = chstart - 1;
      int shortestBadEnd = linelimit + 1;

      for (;;) {
        if (lineend > implicitlen) {
          Utility.shutdown("INTERNAL ERROR: {0}",
              new Object[] {"Bad lineend while wrapping text."});
        }
        String impsegvalue = null;
        if (lineend < implicitlen) {
          impsegvalue = implicitvalue.substring(chstart, lineend + 1);
        } else {
          impsegvalue = implicitvalue.substring(chstart);
        }
        // A trailing tab or newline is shown as a single space cell and recorded in hasnewline,
        // which then cancels padding and limits tab stops on this line.
        boolean fixnewline = false;
        int lastidx = impsegvalue.length() - 1;
        if (lastidx >= 0) {
          char lastchar = impsegvalue.charAt(lastidx);
          fixnewline = (lastchar == '\t' || lastchar == '\n');
          if (fixnewline) {
            impsegvalue = impsegvalue.substring(0, lastidx) + " ";
          }
        }

        String vissegvalue = (isBidiLogicalLayout) ? visVal.substring(chstart,
            chstart + impsegvalue.length()) : doBidiTransform(impsegvalue);

        int segcells = countCellsForValue(vissegvalue);
        // Too wide: the bad end moves down and a new candidate is sought between the good and bad
        // ends. Without wrapping this halves the range. For example, a 10-cell line with 20 chars
        // tries end 19, then (0 + 18) / 2 = 9; 10 cells fit exactly and the line ends at index 9.
        // Until something fits, requireDelimiter is false so that a word longer than the line is
        // still broken.
        if (segcells > linelengths[ii]) {
          shortestBadEnd = lineend;
          newLineEnd = findDelimiterInRange(ww, longestGoodEnd + 1,
              shortestBadEnd - 1, -1, longestGoodEnd >= chstart);
          if (newLineEnd < 0) {
            // With no candidate left, the longest fitting end wins. If nothing fit, that is
            // chstart - 1 and the line takes no chars.
            newLineEnd = longestGoodEnd;
            break;
          }
        } else {
          // Keeps this segment's visual text and the maps from the transform just done as the best
          // result so far.
          longestGoodEnd = lineend;
          hasnewline[ii] = fixnewline;
          visualLines[ii] = vissegvalue;
          i2vMaps[ii] = lasti2vMap;
          v2iMaps[ii] = lastv2iMap;
          newLineEnd = findDelimiterInRange(ww, longestGoodEnd + 1,
              shortestBadEnd - 1, -1, true);
          // Stops when there is no further candidate, when the segment fills the line exactly, or
          // when the candidate reaches the end of the text.
          if (newLineEnd < 0 || segcells == linelengths[ii]
              || newLineEnd >= implicitlen) {
            // fill to end of line (and maybe nonexistent lines)
            if (!hasnewline[ii] && segcells < linelengths[ii]
                || lineend > implicitlen) {
              // Pads the maps with blank cells. When the text ran out on this line, the padded
              // chars count as consumed, so later lines start past the end of the text.
              int endspaces = fillLineMaps(ii, segcells);
              if (longestGoodEnd >= implicitlen - 1) {
                longestGoodEnd += endspaces;
              }
            }
            newLineEnd = longestGoodEnd;
            break;
          }
        }
        lineend = newLineEnd;
      }

      // The next line starts just after the chosen end.
      chstart = newLineEnd + 1;
    }
  }

  /**
   * Returns an index in min..max at which a line may end, or -1. A negative guess is replaced by
   * max when max is past the end of the text, else by the midpoint; for example, min 0 and max 18
   * give 9, and min 5 and max 6 give 6. Without wrapping, any index is accepted. With wrapping, a
   * space or U+3000 is sought at or after the candidate and then at or before it; a newline counts
   * only when it is the candidate itself.
   */
  private int findDelimiterInRange(boolean ww, int min, int max, int guess,
      boolean requireDelimiter) {

    // this routine tries to find the best delimiter in the range min..max
    // (inclusive), using the guess point if it is valid.

    if (min > max) {
      return -1;
    }

    int newdelimiter = guess;
    int implength = implicitvalue.length();
    // A guess at the last index of the value is accepted at once, so a line may end on the last
    // char.
    if (guess == implength - 1) {
      return guess;
    }

    if (newdelimiter < 0) {
      if (max >= implength) {
        // if we reached end of string, report that
        return max;
      }
      if ((max - min) < 2) {
        newdelimiter = max;
      } else {
        newdelimiter = (min + max) / 2;
      }
    }
    if (ww) {
      if (" \u3000\n".indexOf(implicitvalue.charAt(newdelimiter)) >= 0) {
        // valid guess: nothing to adjust
      } else {
        // adjust to the nearest valid guess in a valid range.
        // first look forward..
        int delimiterOffset = -1;
        // Takes the larger of the two forward positions; indexOf returns -1 when a char is absent.
        delimiterOffset = Math.max(
            implicitvalue.indexOf(' ', newdelimiter),
            implicitvalue.indexOf(0x3000, newdelimiter));
        if (delimiterOffset >= newdelimiter && delimiterOffset <= max) {
          newdelimiter = delimiterOffset;
        } else {
          // search previously..
          delimiterOffset = Math.max(
              implicitvalue.lastIndexOf(' ', newdelimiter),
              implicitvalue.lastIndexOf(0x3000, newdelimiter));
          if (delimiterOffset >= min && delimiterOffset <= newdelimiter) {
            newdelimiter = delimiterOffset;
          }
        }
        // if neither search got anywhere, we fell through
        if (delimiterOffset < min || delimiterOffset > max) {
          // With no break point in range, returns -1 if one is required, or else max as a hard
          // break.
          return requireDelimiter ? -1 : max;
        }
      }
    }
    if (newdelimiter < 0 && implength <= max) {
      newdelimiter = implength;
    }
    return newdelimiter;
  }

  /**
   * Returns the first newline at or after chstart and strictly before chend, or -1.
   */
  private int findLinefeed(int chstart, int chend) {
    int off = implicitvalue.indexOf('\n', chstart);
    return (off >= chstart && off < chend) ? off : -1;
  }

  // fill the visual->implicit and implicit->visual translation maps
  // (i2v and v2i) starting at cellsUsed for the given line number
  private int fillLineMaps(int linenum, int cellsUsed) {
    int[] i2v = i2vMaps[linenum];
    int[] v2i = v2iMaps[linenum];

    int cellsperchar = (attr.isDoublebyte()) ? 2 : 1;
    int numcells = linelengths[linenum];
    int numchars = numcells / cellsperchar;
    int startioff = 0;
    int startvoff = 0;
    if (i2v != null) {
      numcells -= cellsUsed;
      // A line already full gets nothing more.
      if (numcells <= 0) {
        return 0;
      }
      numchars = numcells / cellsperchar;
      startioff = i2v.length;
      startvoff = v2i.length;
      v2i = new int[startvoff + numcells];
      i2v = new int[startioff + numchars];

      for (int ii = 0; ii < startvoff; ++ii) {
        v2i[ii] = v2iMaps[linenum][ii];
      }
      for (int ii = 0; ii < startioff; ++ii) {
        i2v[ii] = i2vMaps[linenum][ii];
      }
      i2vMaps[linenum] = i2v;
      v2iMaps[linenum] = v2i;
    } else {
      i2v = i2vMaps[linenum] = new int[numchars];
      v2i = v2iMaps[linenum] = new int[numcells];
      // A line that received no text still gets an empty visual string, which
      // buildRunsForSingleLine can read.
      if (visualLines[linenum] == null) {
        visualLines[linenum] = "";
      }
    }

    int curvoff = startvoff;
    for (int ii = 0; ii < numchars; ++ii) {
      i2v[startioff + ii] = curvoff;
      curvoff += cellsperchar;
    }
    // every cell of a double-byte character maps back to the same
    // implicit offset
    int curioff = startioff;
    for (int ii = 0; ii < numcells; ++ii) {
      v2i[startvoff + ii] = curioff;
      if (cellsperchar == 2) {
        v2i[startvoff + ii + 1] = curioff;
      }
      curioff++;
      // Moves past the second cell of a double-byte pair, so each loop step consumes one whole
      // char.
      ii += cellsperchar - 1;
    }
    return numchars;
  }

  /**
   * Counts display cells over grapheme clusters. A tab advances to the next multiple of 8: 3 cells
   * plus a tab gives 11 & ~7 = 8, and 8 plus a tab gives 16. In a double-byte field, and for wide
   * chars, each cluster takes 2 cells; every other cluster takes 1.
   */
  protected int countCellsForValue(String text) {
    BreakIterator bilen = BreakIterator.getCharacterInstance();
    bilen.setText(text);
    int segstart = bilen.first();
    int segend = bilen.next();
    int cells = 0;
    while (segend != BreakIterator.DONE) {
      String segch = text.substring(segstart, segend);
      if (segch.equals("\t")) {
        cells += 8;
        cells &= ~7;
      } else if (attr.isDoublebyte() || isWideChar(segch)) {
        cells += 2;
      } else {
        cells++;
      }

      segstart = segend;
      segend = bilen.next();
    }
    return cells;
  }

  /**
   * Looks only at the first char of the cluster. Strong right-to-left classes give true, and
   * strong left-to-right and number classes give false.
   */
  public boolean isReverseChar(String chstr) {
    char ch = chstr.charAt(0);
    if (debuggingbidi) {
      return ((('A' <= ch) && (ch <= 'Z')) ? true : false);
    }
    switch (Character.getDirectionality(ch)) {
    case java.lang.Character.DIRECTIONALITY_RIGHT_TO_LEFT:
    case java.lang.Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
    case java.lang.Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
    case java.lang.Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
      return true;

    case java.lang.Character.DIRECTIONALITY_LEFT_TO_RIGHT:
    case java.lang.Character.DIRECTIONALITY_ARABIC_NUMBER:
    case java.lang.Character.DIRECTIONALITY_EUROPEAN_NUMBER:
      return false;

    default:
      // neutral characters follow the emulator's orientation
      if (emulator != null) {
        return emulator.isRTL();
      }
      return false;
    }

  }

  /**
   * Judges only the first char of the cluster, using the measured font widths.
   */
  public boolean isWideChar(String chstr) {
    char ch = chstr.charAt(0);
    if (debuggingwide) {
      return ((('A' <= ch) && (ch <= 'Z')) ? true : false);
    }
    return CharWidths.isWideCharacter(ch);
  }

  public boolean isNarrowChar(String ch) {
    return CharWidths.isNarrowCharacter(ch.charAt(0));
  }

  /**
   * Converts an implicit string to visual order and leaves the matching maps in lasti2vMap and
   * lastv2iMap. The conversion table comes from the emulator's table (copied), else from the table
   * named by the formConversionTable system variable, else from a default built on clientSet and
   * the emulator's flags. With a found table, only settings the emulator marks as explicitly set
   * override its client flags.
   */
  protected String doBidiTransform(String value) throws JavartException {

    if (value.length() == 0) {
      // Returns before the maps are reset, so they keep whatever the previous call left.
      return value;
    }

    lasti2vMap = null;
    lastv2iMap = null;

    BidiConversionTable convTable = null;
    String cnvtabName = null;

    if (emulator != null) {
      BidiConversionTable bct = emulator.getBidiConversionTable();
      if (bct != null) {
        convTable = bct.copy();
      }
      if (convTable == null) {
        try {
          cnvtabName = emulator.getApp().egl__core__SysVar.formConversionTable
              .getValueAsString().trim();
        } catch (Exception e) {
          // If it fails, just swallow it, we will try
          // something else below.
        }

        if ((cnvtabName != null) && (cnvtabName.length() > 0)) {
          try {
            convTable = BidiConversion.getTable(cnvtabName);
          } catch (Exception e) {
            // If it fails, just swallow it, we will try
            // something else below.
          }
        }
      }
    }

    if (convTable == null) {
      // Default table: the client is implicit unless the emulator takes visual input, and its
      // orientation and symmetric swapping follow the emulator.
      convTable = new BidiConversionTable();
      BidiFlagSet cs = clientSet;

      if (emulator != null) {
        if (emulator.isBidiInput()) {
          cs.setOneFlag(BidiFlag.TYPE_VISUAL);
        }
        if (emulator.isRTL()) {
          cs.setOneFlag(BidiFlag.ORIENTATION_RTL);
        }

        cs
            .setOneFlag(emulator.isSymmetricSwapping() ? BidiFlag.SWAP_YES
                : BidiFlag.SWAP_NO);

        convTable.setNumericSwappingConfigured(emulator.isNumericSwapping());
      }

      convTable.setClientBidiTransform(new BidiTransform());
      convTable.setClientBidiFlagSet(cs);

    } else {
      BidiFlagSet cs;
      boolean expSet = false;

      cs = convTable.getClientBidiFlagSet();
      if (emulator.isBidiInputSetExplicitly()) {
        expSet = true;
        if (emulator.isBidiInput()) {
          cs.setOneFlag(BidiFlag.TYPE_VISUAL);
        } else {
          cs.setOneFlag(BidiFlag.TYPE_IMPLICIT);
        }
      }
      if (emulator.isOrientationSetExplicitly()) {
        expSet = true;
        if (emulator.isRTL()) {
          cs.setOneFlag(BidiFlag.ORIENTATION_RTL);
        } else {
          cs.setOneFlag(BidiFlag.ORIENTATION_LTR);
        }
      }
      if (emulator.isSymSwapSetExplicitly()) {
        expSet = true;
        cs
            .setOneFlag(emulator.isSymmetricSwapping() ? BidiFlag.SWAP_YES
                : BidiFlag.SWAP_NO);
      }
      if (emulator.isNumSwapSetExplicitly()) {
        expSet = true;
        convTable.setNumericSwappingConfigured(emulator.isNumericSwapping());
      }
      if (expSet) {
        convTable.setClientBidiFlagSet(cs);
      }
    }
    // The server side is always visual left-to-right per hostSet, with the default Arabic options
    // for forms.
    convTable.setServerBidiTransform(new BidiTransform());
    convTable.setServerBidiFlagSet(hostSet);
    convTable.setArabicOptionSet(new ArabicOptionSet(BidiConversion
        .getDefaultArabicOptionSetForForms()));

    // will the transforms for the client string be performed?
    boolean isTransformNeeded = (convTable.getClientBidiFlagSet()
        .getType() != BidiFlag.TYPE_VISUAL);
    // does the transformed text have to be reversed?
    boolean isReverseNeeded = (isTransformNeeded && (convTable
        .getClientBidiFlagSet().getOrientation() == BidiFlag.ORIENTATION_RTL));

    // short-circuit: no Bidi transform needed, visual and implicit are equal.
    if (!isTransformNeeded) {
      BreakIterator bi = BreakIterator.getCharacterInstance();
      bi.setText(value);
      int chstart = bi.first();
      int chend = bi.next();
      int numchars = 0, numcells = 0;
      // First pass only counts cells so that the visual-to-implicit map can be sized.
      while (chend != BreakIterator.DONE) {
        ++numchars;
        ++numcells;
        if (isDoublebyte()
            || isWideChar(value.substring(chstart, chend))) {
          ++numcells;
        }
        chstart = chend;
        chend = bi.next();
      }
      lasti2vMap = new int[value.length()];
      lastv2iMap = new int[numcells];

      chstart = bi.first();
      chend = bi.next();
      int voff = 0;

      while (chend != BreakIterator.DONE) {
        for (int ii = chstart; ii < chend; ++ii) {
          lasti2vMap[ii] = voff;
        }

        lastv2iMap[voff] = chstart;
        String ch = value.substring(chstart, chend);
        boolean iswide = isDoublebyte() || isWideChar(ch);
        if (iswide) {
          lastv2iMap[voff + 1] = chstart;
        }
        voff += (iswide) ? 2 : 1;
        chstart = chend;
        chend = bi.next();
      }

      return value;
    }

    BidiTransform i2vTransform = convTable.getServerBidiTransform();

    i2vTransform.srcToDstMapRequired = true;
    i2vTransform.dstToSrcMapRequired = true;

    BidiFlagSet implicitFlagSet = convTable.getClientBidiFlagSet();
    BidiText srctext = new BidiText(implicitFlagSet, value);
    BidiText dsttext = srctext.transform(i2vTransform);

    // For a right-to-left client the visual string is reversed and both maps are read back to
    // front. For a length of 3, entry 0 takes source entry 2.
    if (isReverseNeeded) {
      StringBuilder bf = new StringBuilder(dsttext.toString()).reverse();

      lasti2vMap = new int[i2vTransform.srcToDstMap.length];
      int i = 0;
      for (int j = lasti2vMap.length - 1; i < lasti2vMap.length; ++i, --j) {
        lasti2vMap[i] = i2vTransform.srcToDstMap[j];
      }

      lastv2iMap = new int[i2vTransform.dstToSrcMap.length];
      int k = 0;
      for (int m = lastv2iMap.length - 1; k < lastv2iMap.length; ++k, --m) {
        lastv2iMap[k] = i2vTransform.dstToSrcMap[m];
      }

      return bf.toString();
    }

    lasti2vMap = i2vTransform.srcToDstMap;
    lastv2iMap = i2vTransform.dstToSrcMap;

    return dsttext.toString();
  }

  /**
   * If spaces are visible, returns the whole field length so no trailing space is dropped.
   * Otherwise returns the index just past the last non-space char, where the space is U+3000 in a
   * double-byte field: "ab  " gives 2 and "   " gives 0.
   */
  private int getFirstTrailingSpaceOffset(String vval, boolean spaceIsInvisible) {
    if (!spaceIsInvisible) {
      return getLength();
    }
    int spacechar = attr.isDoublebyte() ? 0x3000 : ' ';
    int ii = vval.length();
    while (ii > 0) {
      if (vval.charAt(ii - 1) != spacechar) {
        break;
      }
      --ii;
    }
    return ii;
  }

  /**
   * Moves coord.x forward by the cells of each leading space while still inside the line. If the
   * string is all spaces, coord.x is pushed past maxcol so that the caller treats the line as
   * blank. Returns the number of spaces skipped.
   */
  private int skipLeadingSpaces(String vval, Point coord, int maxcol) {
    int ii = 0;
    int len = vval.length();
    int spacechar = attr.isDoublebyte() ? 0x3000 : ' ';
    int cellsper = attr.isDoublebyte() ? 2 : 1;
    while (ii < len && coord.x <= maxcol && vval.charAt(ii) == spacechar) {
      ++ii;
      coord.x += cellsper;
    }
    if (ii == len) {
      coord.x = maxcol + 1;
    }
    return ii;
  }

  /**
   * Cuts one line's visual text into runs and records the line's padding and last used column.
   * Consecutive chars share a run only on a left-to-right console or 3270 emulator, when their
   * wide and narrow classes match and neither is a tab; otherwise each char starts a new run. A
   * filler run then covers any cells left after the text.
   */
  private void buildRunsForSingleLine(ArrayList newruns, int linenumber,
      Point incoord, int maxcol, int endoffset, int basevisualoffset,
      boolean spaceIsInvisible) {
    // Works on a copy because skipLeadingSpaces moves coord.x, and incoord is the caller's
    // linecoords entry.
    Point coord = new Point(incoord);
    int countRuns = 0;

    String vval = visualLines[linenumber];
    int numleadingspacechars = 0;
    int firsttrailingspacechar = getFirstTrailingSpaceOffset(vval,
        spaceIsInvisible);
    // Leading spaces are skipped only when spaces are invisible and the line has some non-space
    // text.
    if (spaceIsInvisible && firsttrailingspacechar > 0) {
      numleadingspacechars = skipLeadingSpaces(vval, coord, maxcol);
    }

    TextRun run = null;

    // if we are all spaces, this is all easy..
    if (firsttrailingspacechar == 0 || coord.x > maxcol) {
      // create a single run
      run = new TextRun(implicitoffsets[linenumber], coord.y, coord.x, attr
          .copy());
      run.narrow = false;
      run.visualfieldoffset = basevisualoffset;
      run.numcells = maxcol - coord.x + 1;
      if (run.numcells < 1) {
        // this really means there's a bug in the above code
        System.err.println("WARNING: zero-length run!");
        run.numcells = 1;
      }
      int numchars = run.numcells;
      if (run.wide) {
        numchars = numchars / 2;
      }
      run.implicitendfieldoffset = run.implicitfieldoffset + numchars;
      // Box sides are cleared on inner line ends, so a box around a multi-line field shows only
      // its outer left and right edges.
      if (linenumber > 0) {
        run.getAttributes().setBoxLeft(false);
      }
      if (linenumber < numlines - 1) {
        run.getAttributes().setBoxRight(false);
      }
      newruns.add(run);
      ++countRuns;

      padding[linenumber] = linelengths[linenumber];
      return;
    }

    BreakIterator bi = BreakIterator.getCharacterInstance();
    bi.setText(vval);

    int charstart = numleadingspacechars;
    // The visual offset and the cell offset used for tab stops both start after the skipped
    // leading spaces.
    basevisualoffset += numleadingspacechars;
    int charend = (vval.length() > numleadingspacechars) ? bi
        .following(numleadingspacechars) : BreakIterator.DONE;
    int lineoff = numleadingspacechars;
    if (attr.isDoublebyte()) {
      lineoff *= 2;
    }

    int runstart = numleadingspacechars;
    int runend = 0;

    // viscoord advances by the field's cell width (1 or 2) rather than by the char's width,
    // because it indexes the line's v2i map.
    Point viscoord = new Point(coord);

    while (charend != BreakIterator.DONE && coord.x <= maxcol
        && charstart < firsttrailingspacechar) {
      String chstring = vval.substring(charstart, charend);
      boolean isreverse = isReverseChar(chstring);
      boolean isnarrow = isNarrowChar(chstring);
      boolean iswide = (attr.isDoublebyte() || isWideChar(chstring));
      boolean istab = (chstring.equals("\t"));

      // check for a run-ending event..
      if (run != null) {
        boolean usingPreviousTextRun = false;
        GenericEmulator emu = GenericEmulator.getEmulator();
        if (run.wide == iswide && run.narrow == isnarrow && !istab
            && !emu.isRTL() && ((emu instanceof ConsoleSwingEmulator) ||
                (emu instanceof Tui3270PrintEmulator) ||
                (emu instanceof Tui3270SwingTerminalEmulator))) {
          usingPreviousTextRun = true;
        }
        if (!usingPreviousTextRun) {
          // Closes the open run: its width is the columns advanced, and its text is vval from
          // runstart to runend. Its right box side stays only when it ends at the last column of
          // the last line.
          run.numcells = coord.x - run.col;
          basevisualoffset += run.numcells;
          run.setVisualText(vval.substring(runstart, runend));
          if (linenumber < numlines - 1
              || run.getLastCol() < (linecoords[linenumber].x
                  + linelengths[linenumber] - 1)) {
            run.getAttributes().setBoxRight(false);
          }
          newruns.add(run);
          ++countRuns;
          run = null;

          padding[linenumber] = maxcol - coord.x;
          runstart = runend;
        }
      }

      if (run == null) {
        // The cell offset within the line selects the run's implicit start from the v2i map; for
        // example, a line starting at column 5 with viscoord.x 8 uses index 3.
        int vislineoffset = viscoord.x - linecoords[linenumber].x;
        run = new TextRun(implicitoffsets[linenumber]
            + v2iMaps[linenumber][vislineoffset], coord.y, coord.x, attr.copy());
        run.wide = iswide;
        run.narrow = isnarrow;
        run.isL2R = !isreverse;
        run.visualfieldoffset = basevisualoffset;
        if (linenumber > 0 || run.col > linecoords[linenumber].x) {
          run.getAttributes().setBoxLeft(false);
        }
      }

      // now add the cells for this char
      runend = charend;
      // The implicit end grows by the code units in this cluster.
      run.implicitendfieldoffset = run.implicitendfieldoffset
          + charend - charstart;
      int viswidth;
      int charwidth;
      if (istab) {
        // A tab widens to the next multiple of 8 from the line start; at lineoff 3 it reaches 8,
        // so it spans 5 cells.
        int newoff = lineoff + 8;
        newoff &= ~7;
        viswidth = charwidth = newoff - lineoff;
      } else {
        charwidth = (iswide) ? 2 : 1;
        viswidth = (attr.isDoublebyte()) ? 2 : 1;
      }
      viscoord.x += viswidth;
      coord.x += charwidth;
      lineoff += charwidth;

      charstart = charend;
      charend = bi.next();
    }
    if (run != null) {
      run.numcells = coord.x - run.col;
      basevisualoffset += run.numcells;
      run.setVisualText(vval.substring(runstart, runend));
      if (linenumber < numlines - 1
          || run.getLastCol() < (linecoords[linenumber].x
              + linelengths[linenumber] - 1)) {
        run.getAttributes().setBoxRight(false);
      }
      newruns.add(run);
      ++countRuns;
      run = null;
      padding[linenumber] = maxcol - coord.x;
      runstart = runend;
    }
    lastcol[linenumber] = coord.x - 1;

    // Adds a filler run for any remaining cells, except on a non-last line whose next line starts
    // before runstart.
    if (coord.x <= maxcol && (endoffset == -1 || endoffset >= runstart)) {
      boolean isFirstRun = (countRuns == 0);

      run = new TextRun(implicitoffsets[linenumber] + runstart, coord.y, coord.x, attr
          .copy());

      run.narrow = false;
      run.visualfieldoffset = basevisualoffset;
      if (!isFirstRun) {
        run.getAttributes().setBoxLeft(false);
      }
      if (linenumber < numlines - 1) {
        run.getAttributes().setBoxRight(false);
      }
      if (endoffset != -1) {
        run.implicitendfieldoffset = endoffset;
        // With a following line, the filler spans the implicit chars up to that line's start,
        // doubled in cells when wide.
        run.numcells = endoffset - run.implicitfieldoffset;
        if (run.wide) {
          run.numcells *= 2;
        }
        padding[linenumber] = maxcol - run.getLastCol();
      } else {
        run.numcells = maxcol - coord.x + 1;
        int numchars = run.numcells;
        if (run.wide) {
          numchars = numchars / 2;
        }
        run.implicitendfieldoffset = run.implicitfieldoffset + numchars;
      }
      // A filler with no cells is dropped, and lastcol then stays at the end of the text.
      if (run.numcells > 0) {
        newruns.add(run);
        lastcol[linenumber] = run.col + run.numcells - 1;
      }
    }
    // A line ended by a tab or newline carries no padding.
    if (hasnewline[linenumber]) {
      padding[linenumber] = 0;
    }
  }

  /**
   * Builds the runs once; later calls return at once because vruns is set.
   */
  private void buildRuns() throws JavartException {
    if (vruns != null) {
      return;
    }
    if (implicitoffsets == null) {
      wrapValue();
    }
    if (implicitoffsets == null) {
      return;
    }
    // Spaces are invisible unless underline, reverse, a border or a box makes blank cells show.
    boolean spaceIsInvisible = !(attr.isUnderline() || attr.isReverse()
        || attr.isAnyBorder() || attr.isAnyBox());
    int basevisualoffset = 0;

    // chunk the value string into runs
    ArrayList newruns = new ArrayList();
    for (int ii = 0; ii < numlines; ++ii) {
      Point coord = linecoords[ii];
      int maxcol = coord.x + linelengths[ii] - 1;
      int endoffset = -1;
      if (ii < numlines - 1) {
        // Each line but the last is told where the next line starts in the implicit value; the
        // last line gets -1.
        endoffset = implicitoffsets[ii + 1];
      }

      buildRunsForSingleLine(newruns, ii, coord, maxcol, endoffset,
        basevisualoffset, spaceIsInvisible);

      basevisualoffset += linelengths[ii];
    }
    setRuns(newruns);
  }

  /**
   * Sorts the list by implicit offset and copies it into iruns, then re-sorts the same list by
   * visual offset and keeps it as vruns, so both lists hold the same run objects. Overflow means
   * either the last implicit run ends before the trimmed length or the last visible offset falls
   * before the end of the value.
   */
  private void setRuns(ArrayList runs) throws JavartException {
    Collections.sort(runs, runImplicitPositionComparator);
    iruns = new ArrayList(runs);
    Collections.sort(runs, runVisualPositionComparator);
    vruns = runs;

    TextRun lastrun = (TextRun) iruns.get(iruns.size() - 1);
    overflow = (lastrun.implicitendfieldoffset < trimlength)
        || (getLastVisibleImplicitOffset() < (implicitvalue.length() - 1));
  }

  public ArrayList getVisualRuns() throws JavartException {
    return getVisualRuns(true);
  }

  public ArrayList getVisualRuns(boolean isLTR) throws JavartException {
    if (vruns == null) {
      buildRuns();
    }
    return vruns;
  }

  public ArrayList getImplicitRuns() throws JavartException {
    if (iruns == null) {
      buildRuns();
    }
    return iruns;
  }

  /**
   * Gives the last column and row of the run that comes last in implicit order.
   */
  public synchronized Point getCellForLastImplicitCharacter() throws JavartException {
    if (getImplicitRuns() == null) {
      return null;
    }
    TextRun lastirun = (TextRun) iruns.get(iruns.size() - 1);
    return new Point(lastirun.getLastCol(), lastirun.row);
  }

  /**
   * True unless the last visual run ends on the field's final cell and holds text other than
   * spaces.
   */
  public boolean isLastVisualCellEmpty() throws JavartException {
    if (getVisualRuns() == null) {
      return true;
    }
    TextRun lastvrun = (TextRun) vruns.get(vruns.size() - 1);
    Point lastcell = (Point) linecoords[numlines - 1].clone();
    lastcell.x += linelengths[numlines - 1] - 1;
    int lastruncol = lastvrun.getLastCol();
    if (lastcell.y == lastvrun.row && lastcell.x == lastruncol) {
      // the last cell is included in the last run: is it a space or
      // ideographic space?
      if (lastvrun.getVisualText().trim().length() == 0) {
        return true;
      }
      // trim() does not remove U+3000, so a wide run starting with an ideographic space is checked
      // separately.
      if (lastvrun.wide && lastvrun.getVisualText().charAt(0) == 0x3000) {
        return true;
      }
      return false;
    }
    return true;
  }

  /**
   * Returns the cells up to and including the last non-blank visual run: a run at offset 3 with 4
   * cells gives 7. If the current field is reversed, the offset is mirrored, so offset 5 in a
   * 20-cell field becomes 14. Returns 0 when every run is blank.
   */
  public int getCellsSpanned() throws JavartException {
    if (getVisualRuns() == null) {
      return -1;
    }
    // now scan vruns backwards to find the last non-blank character
    for (int ii = vruns.size() - 1; ii >= 0; --ii) {
      TextRun run = (TextRun) vruns.get(ii);
      int textlength = run.getVisualText().trim().length();
      if (textlength <= 0 || (run.wide && run.getVisualText().charAt(0) == 0x3000)) {
        continue;
      }
      int vOffset = run.visualfieldoffset;
      GenericField fld = emulator.getCurrentField();
      if (fld != null && fld.isFieldReversed()) {
        vOffset = fld.getLength() - vOffset - 1;
      }
      return vOffset + run.numcells;
    }
    return 0;
  }

  /**
   * Scans runs in visual order and stops at the first one whose comparison is positive, which
   * treats that run and all later ones as lying past the cell.
   */
  public TextRun getRunAtCell(int visualRow, int visualCol) throws JavartException {
    if (getVisualRuns() == null) {
      return null;
    }
    Iterator iter = vruns.iterator();
    while (iter.hasNext()) {
      TextRun run = (TextRun) iter.next();
      int posdiff = run.compareToVisualPosition(visualRow, visualCol);
      if (posdiff == 0) {
        return run;
      }
      if (posdiff > 0) {
        return null;
      }
    }
    return null;
  }

  /**
   * For a cell in a gap between runs, returns the run before the gap. Returns null when the cell
   * lies past every run.
   */
  public TextRun getRunClosestToCell(int visualRow, int visualCol) throws JavartException {
    if (getVisualRuns() == null) {
      return null;
    }
    TextRun lastrun = null;
    Iterator iter = vruns.iterator();
    while (iter.hasNext()) {
      TextRun run = (TextRun) iter.next();
      int posdiff = run.compareToVisualPosition(visualRow, visualCol);
      if (posdiff == 0) {
        return run;
      }
      if (posdiff > 0) {
        return lastrun;
      }
      lastrun = run;
    }
    return null;
  }

  /**
   * Same early-stopping scan as getRunAtCell, over iruns by implicit offset; -1 means no offset.
   */
  public TextRun getRunAtImplicitOffset(int offset) throws JavartException {
    if (getImplicitRuns() == null || offset == -1) {
      return null;
    }
    Iterator iter = iruns.iterator();
    while (iter.hasNext()) {
      TextRun run = (TextRun) iter.next();
      int posdiff = run.compareToImplicitPosition(offset);
      if (posdiff == 0) {
        return run;
      }
      if (posdiff > 0) {
        return null;
      }
    }
    return null;
  }

  /**
   * Unlike getRunClosestToCell, an offset past every run gives the last run.
   */
  public TextRun getRunClosestToImplicitOffset(int offset) throws JavartException {
    if (offset == -1 || getImplicitRuns() == null) {
      return null;
    }
    TextRun lastrun = null;
    Iterator iter = iruns.iterator();
    while (iter.hasNext()) {
      TextRun run = (TextRun) iter.next();
      int posdiff = run.compareToImplicitPosition(offset);
      if (posdiff == 0) {
        return run;
      }
      if (posdiff > 0) {
        return lastrun;
      }
      lastrun = run;
    }
    return lastrun;
  }

  public TextRun getRunAtVisualOffset(int offset) throws JavartException {
    if (offset == -1 || getVisualRuns() == null) {
      return null;
    }
    Iterator iter = vruns.iterator();
    while (iter.hasNext()) {
      TextRun run = (TextRun) iter.next();
      int posdiff = run.compareToVisualOffset(offset);
      if (posdiff == 0) {
        return run;
      }
      if (posdiff > 0) {
        return null;
      }
    }
    return null;
  }

  public TextRun getRunClosestToVisualOffset(int offset) throws JavartException {
    if (offset == -1 || getVisualRuns() == null) {
      return null;
    }
    TextRun lastrun = null;
    Iterator iter = vruns.iterator();
    while (iter.hasNext()) {
      TextRun run = (TextRun) iter.next();
      int posdiff = run.compareToVisualOffset(offset);
      if (posdiff == 0) {
        return run;
      }
      if (posdiff > 0) {
        return lastrun;
      }
      lastrun = run;
    }
    return lastrun;
  }

  /**
   * Scans clusters until both kinds are seen. If every cluster is wide the field becomes
   * double-byte; a mix makes it multibyte; with no wide char neither flag is set. The known flag
   * is always set at the end, so the scan runs at most once per attribute set.
   */
  public void setMultibyteAttributes() {
    if (attr.isMultibyteKnown()) {
      return;
    }
    boolean haswide = false;
    boolean hasnarrow = false;
    BreakIterator bi = BreakIterator.getCharacterInstance();
    bi.setText(implicitvalue);
    int charstart = bi.first();
    int charend = bi.next();
    while (charend != BreakIterator.DONE && (!haswide || !hasnarrow)) {
      String ch = implicitvalue.substring(charstart, charend);
      if (isWideChar(ch)) {
        haswide = true;
      } else {
        hasnarrow = true;
      }

      charstart = charend;
      charend = bi.next();
    }

    if (haswide) {
      if (hasnarrow) {
        attr.setIsMultibyte(true);
      } else {
        attr.setIsDoublebyte(true);
      }
    }
    attr.setIsMultibyteKnown(true);
  }

  private int visualOffsetToImplicitOffset(int fldvisualoffset)
      throws JavartException {
    if (fldvisualoffset == -1 || getImplicitRuns() == null) {
      return -1;
    }

    TextRun run = getRunClosestToVisualOffset(fldvisualoffset);
    if (run != null && run.compareToVisualOffset(fldvisualoffset) == 0) {
      // Inside a run, the offset is turned into a column and mapped through that run.
      int viscol = run.col + (fldvisualoffset - run.visualfieldoffset);
      return run.columnToImplicitOffset(viscol);
    }
    int linenum = getLineForVisualOffset(fldvisualoffset);
    if (linenum < 0) {
      return -1;
    }
    int vislineoffset = fldvisualoffset - visualoffsets[linenum];
    if (run != null && run.row == linenum) {
      int visrunoffset = fldvisualoffset
          - (vislineoffset + run.getLastCol() - linecoords[linenum].x);
      return run.getFollowingImplicitOffset() + visrunoffset;
    }
    // Otherwise counts one implicit char per cell from the line start: with visual line offsets 0
    // and 10, visual offset 13 gives implicitoffsets[1] + 3.
    return implicitoffsets[linenum] + vislineoffset;
  }

  /**
   * A cell outside every run keeps its column.
   */
  public int adjustToFirstCharColumn(int row, int col) throws JavartException {
    TextRun run = getRunAtCell(row, col);
    if (run == null) {
      return col;
    }
    return run.adjustToFirstCharColumn(col);
  }

  /**
   * Splits the implicit value at the offset matching visualoff: "hello" split at offset 2 gives
   * "he" and "llo". An offset that cannot be mapped puts the whole value into first.
   */
  public void splitValue(int visualoff, StringBuilder first, StringBuilder rest)
      throws JavartException {
    first.setLength(0);
    rest.setLength(0);
    int implicitoffset = visualOffsetToImplicitOffset(visualoff);
    if (implicitoffset < 0 || implicitoffset > implicitvalue.length()) {
      first.append(implicitvalue);
    } else {
      first.append(implicitvalue.substring(0, implicitoffset));
    }
    if (implicitvalue.length() > first.length()) {
      rest.append(implicitvalue.substring(first.length()));
    }
  }

  /**
   * Returns the whole grapheme cluster containing the offset, or null when the offset is out of
   * range.
   */
  public String getImplicitCharacter(int implicitoffset) {
    if (implicitoffset < 0 || implicitoffset >= implicitvalue.length()) {
      return null;
    }
    BreakIterator bi = BreakIterator.getCharacterInstance();
    bi.setText(implicitvalue);
    int charstart = (bi.isBoundary(implicitoffset)) ? implicitoffset : bi
        .preceding(implicitoffset);
    int charend = bi.following(charstart);
    if (charend == BreakIterator.DONE) {
      return null;
    }
    return implicitvalue.substring(charstart, charend);
  }

  /**
   * A single-byte or double-byte field decides this by itself; otherwise the run's wide flag
   * decides, and false is returned when no run holds the offset.
   */
  public boolean implicitIsWide(int impoff) throws JavartException {
    if (impoff < 0) {
      return false;
    }
    if (attr.isSinglebyte()) {
      return false;
    }
    if (attr.isDoublebyte()) {
      return true;
    }
    TextRun run = getRunAtImplicitOffset(impoff);
    return (run == null) ? false : run.wide;
  }

  /**
   * Offsets with no run count as left-to-right.
   */
  public boolean implicitIsL2R(int impoff) throws JavartException {
    if (impoff < 0) {
      return true;
    }

    TextRun run = getRunAtImplicitOffset(impoff);
    return (run == null || run.isL2R) ? true : false;
  }

  /**
   * Finds the last line starting at or before impoff. Returns -1 when the offset is before the
   * first line or past that line's length. With starts 0 and 10 and lengths 10 and 10, offset 25
   * gives -1.
   */
  private int getLineForImplicitOffset(int impoff) {
    for (int ii = numlines - 1; ii >= 0; --ii) {
      if (implicitoffsets[ii] <= impoff) {
        return (implicitoffsets[ii] + linelengths[ii] > impoff) ? ii : -1;
      }
    }
    return -1;
  }

  public Point implicitOffsetToVisualPosition(int impoff)
      throws JavartException {
    TextRun run = getRunAtImplicitOffset(impoff);
    if (run != null) {
      // Inside a run, that run converts the offset to a column.
      return new Point(run.implicitOffsetToColumn(impoff), run.row);
    }
    int linenum = getLineForImplicitOffset(impoff);
    if (linenum < 0) {
      return null;
    }

    // our strategy is to locate the previous run, then add the characters
    // between the end
    // of that run and the given offset.
    int runrow = linecoords[linenum].y;
    int runcol = linecoords[linenum].x;
    int runimpoff = implicitoffsets[linenum];
    run = getRunClosestToImplicitOffset(impoff);

    if (run != null && run.row == linenum) {
      runcol = run.col + run.numcells;
      runimpoff = impoff - run.implicitendfieldoffset;
    } else {
      runimpoff = impoff - runimpoff;
    }
    int cellsperchar = (attr.isDoublebyte()) ? 2 : 1;

    // With no run on the line, counts from the line start: a line at column 5 with the offset 3
    // chars past its start gives column 8 in a single-byte field.
    return new Point(runcol + cellsperchar * runimpoff, runrow);
  }

  /**
   * Meaningful only after runs are built; before that it is the line's first column.
   */
  public int getMaxCol(int linenum) {
    return lastcol[linenum];
  }

  private int getLineForVisualPosition(int row, int col) {
    for (int ii = 0; ii < numlines; ++ii) {
      Point coord = new Point(linecoords[ii]);
      if (coord.y == row && coord.x <= col && col < coord.x + linelengths[ii]) {
        return ii;
      }
    }
    return -1;
  }

  private int getLineForVisualOffset(int visoff) {
    for (int ii = 0; ii < numlines; ++ii) {
      if (visoff < linelengths[ii]) {
        return ii;
      }
      visoff -= linelengths[ii];
    }
    return -1;
  }

  public int visualPositionToImplicitOffset(int row, int col)
      throws JavartException {
    // first, find the run; if that fails, see what the closest one is.
    TextRun run = getRunAtCell(row, col);
    if (run != null) {
      return run.columnToImplicitOffset(col);
    }

    int linenum = getLineForVisualPosition(row, col);
    if (linenum < 0) {
      return -1;
    }

    // our strategy is to locate the previous run, then add the characters
    // between the end of that run and the given column.
    int runimplicitoffset = implicitoffsets[linenum];
    int runcelldist = col - linecoords[linenum].x;
    run = getRunClosestToCell(row, col);
    if (run != null && run.row == row) {
      runimplicitoffset = run.getFollowingImplicitOffset();
      runcelldist = col - run.getLastCol() - 1;
    }
    int cellsperchar = (attr.isDoublebyte()) ? 2 : 1;
    // From the end of the previous run on the row: if that run ends at column 12 and the next
    // offset is 7, column 15 gives 7 + (15 - 12 - 1) = 9 in a single-byte field.
    return runimplicitoffset + cellsperchar * runcelldist;
  }

  /**
   * Maps the column of the last implicit cell back through the last implicit run.
   */
  public int getLastImplicitOffset() throws JavartException {
    getImplicitRuns();
    Point lastcell = getCellForLastImplicitCharacter();
    TextRun run = (TextRun) iruns.get(iruns.size() - 1);
    return run.columnToImplicitOffset(lastcell.x);
  }

  /**
   * If the last line starts inside the value, returns its start plus its visual length minus 1;
   * for example, start 20 and 5 chars give 24. Otherwise returns the last index of the value,
   * which is -1 for an empty value.
   */
  public int getLastVisibleImplicitOffset() throws JavartException {
    getImplicitRuns();
    int offset = implicitoffsets[numlines - 1];
    if (offset < implicitvalue.length()) {
      // there is text leftover on this line
      offset += visualLines[numlines - 1].length() - 1;
    } else {
      offset = implicitvalue.length() - 1;
    }
    return offset;
  }

  public Point getLastCell() {
    Point retval = new Point(linecoords[numlines - 1]);
    retval.x += linelengths[numlines - 1] - 1;
    return retval;
  }

  public boolean containsCell(int row, int col) {
    for (int ii = 0; ii < numlines; ++ii) {
      if (linecoords[ii].y == row && linecoords[ii].x <= col
          && col < linecoords[ii].x + linelengths[ii]) {
        return true;
      }
    }
    return false;
  }

  public boolean isOverflow() {
    return overflow;
  }

  /**
   * Moves to the next multiple of 8 from the line start: a line at column 2 with the cursor at
   * column 5 goes from offset 3 to 8, giving column 10. Past the line's end, or past its last text
   * when the line ended on a newline, it jumps to the start of the next line; on the last line it
   * returns null.
   */
  public Point getNextTabStop(Point curpos) {
    int linenum = getLineForVisualPosition(curpos.y, curpos.x);
    if (linenum < 0) {
      return null;
    }
    int lineoff = curpos.x - linecoords[linenum].x;

    lineoff += 8;
    lineoff &= ~7; // convert to tabstop
    int linedevcol = linecoords[linenum].x + lineoff;
    int linemaxcol = (hasnewline[linenum]) ? lastcol[linenum]
        : (linecoords[linenum].x + linelengths[linenum] - 1);
    if (linedevcol > linemaxcol) {
      if (linenum >= numlines - 1) {
        return null;
      }
      ++linenum;
      lineoff = 0;
      linedevcol = linecoords[linenum].x;
    }
    return new Point(linedevcol, linecoords[linenum].y);
  }

  /**
   * Rebuilds the value line by line from the wrap offsets, adding space chars for each line's
   * padding cells. Double-byte fields use U+3000 and step two cells at a time, so padding 5 adds 3
   * ideographic spaces.
   */
  public String getPaddedValue() throws JavartException {
    StringBuilder ret = new StringBuilder();

    int cellsperchar = (attr.isDoublebyte()) ? 2 : 1;
    char spacechar = (attr.isDoublebyte()) ? 0x3000 : ' ';

    // ensure implicitoffsets are loaded
    getImplicitRuns();

    for (int ii = 0; ii < numlines; ++ii) {

      String linetext = "";
      if (ii < numlines - 1
          && implicitoffsets[ii + 1] <= implicitvalue.length()) {
        linetext = implicitvalue.substring(implicitoffsets[ii],
            implicitoffsets[ii + 1]);
      } else if (implicitoffsets[ii] <= implicitvalue.length()) {
        linetext = implicitvalue.substring(implicitoffsets[ii]);
      } else {
        linetext = "";
      }
      ret.append(linetext);

      // Padding is skipped when the line's text is at least its length or ends with a newline.
      if (linetext.length() < 1
          || ((linetext.length() < linelengths[ii]) && linetext
              .charAt(linetext.length() - 1) != '\n')) {
        for (int jj = 0; jj < padding[ii]; jj += cellsperchar) {
          ret.append(spacechar);
        }
      }
    }

    return ret.toString();
  }

  public boolean isMultibyte() {
    return attr.isMultibyte();
  }

  public boolean isDoublebyte() {
    return attr.isDoublebyte();
  }

  /**
   * Prints text with newline, tab and carriage return escaped, followed by a "|" marker so that
   * trailing spaces show.
   */
  private void dumpstring(String text) {
    System.out.print("Val=");
    for (int ii = 0; ii < text.length(); ++ii) {
      char ch = text.charAt(ii);
      switch (ch) {
      case '\n':
        System.out.print("\\n");
        break;
      case '\t':
        System.out.print("\\t");
        break;
      case '\r':
        System.out.print("\\r");
        break;
      default:
        System.out.print(ch);
        break;
      }
    }
    System.out.println("|");
  }

  public void dumpState() {
    System.out.println();
    dumpstring(implicitvalue);
    for (int ii = 0; ii < numlines; ++ii) {
      System.out.println("Line " + (ii + 1));
      dumpstring(visualLines[ii]);
      System.out.println(" pos=(" + linecoords[ii].y + "," + linecoords[ii].x
          + ") len=" + linelengths[ii] + " ioff=" + implicitoffsets[ii]
          + " lastcol=" + lastcol[ii] + " nl=" + hasnewline[ii]);
    }
  }

  /**
   * Measures a value with a throwaway layout that has no emulator, so the default implicit client
   * flags apply. Its attributes are marked multibyte and known, so each char is measured by its
   * own width.
   */
  public static int getDisplayWidth(String value) throws JavartException {
    Program app = GenericEmulator.getEmulator().getApp();
    GenericTextLayout tmplayout = new GenericTextLayout(app, value);
    tmplayout.attr = new TextAttributes();
    tmplayout.attr.setIsMultibyte(true);
    tmplayout.attr.setIsMultibyteKnown(true);
    return tmplayout.getDisplayWidth();
  }

  /**
   * Counts 2 cells for each wide cluster of the visual text and 1 for every other cluster; the
   * double-byte flag and tab stops are not applied here. For example, "a" followed by one wide
   * char gives 3.
   */
  public int getDisplayWidth() throws JavartException {
    String visvalue = doBidiTransform(implicitvalue);
    if (visvalue == null || visvalue.length() == 0) {
      return 0;
    }
    BreakIterator bi = BreakIterator.getCharacterInstance();
    bi.setText(visvalue);
    int cells = 0;
    int charstart = bi.first();
    int charend = bi.following(charstart);
    while (charend != BreakIterator.DONE) {
      String chstr = visvalue.substring(charstart, charend);
      boolean iswide = isWideChar(chstr);
      cells += iswide ? 2 : 1;

      charstart = charend;
      charend = bi.next();
    }
    return cells;
  }

  /**
   * Any code other than upper or lower gives "DEFAULT".
   */
  public static String getCaseFormatName(int casefmt) {
    switch (casefmt) {
    case CASE_UPPER:
      return "UPPER";
    case CASE_LOWER:
      return "LOWER";
    default:
      return "DEFAULT";
    }
  }

}
