/*
 * Converts a filled JasperReports print into fixed-width plain text, one block per page. For each
 * page, calcPixelToTextMapping first scans the text elements: it builds a sorted RowPosList of
 * their vertical positions, merges overlapping ones into shared row numbers, and returns the
 * smallest pixel width per character as the horizontal scale. exportReport then maps each text
 * element's x to a column and its y to a row, and writes it into a TextPage grid of
 * StringBuilders. Each page is printed with line separators and, depending on a runtime property,
 * a trailing form feed. The row list is shared across pages and rebuilt by each scan, so the scan
 * must run before calcRow for the same page.
 */
package egl.ui.jasper;

import com.ibm.javart.util.JavartUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.ListIterator;
import java.util.Vector;

/**
 * This class supports exporting JasperReports into text files.
 */
public class JRTextExporter extends net.sf.jasperreports.engine.JRAbstractExporter {

    /**
     * Handed to every TextPage so it can read the form-feed property when rendering.
     */
    private com.ibm.javart.resources.Program inputApp;

    /**
     * Sparse character grid for one page: the vector index is the row, and rows never written stay
     * null and render as empty lines.
     */
    static class TextPage {
        static final char FORM_FEED = (char) 12;
        static final char SPACE = (char) 32;

        private Vector<StringBuilder> textLines = new Vector<StringBuilder>();
        private com.ibm.javart.resources.Program inputApp;

        public TextPage(com.ibm.javart.resources.Program inputApp) {
        	this.inputApp = inputApp;
        }
        /**
         * The line is space-padded to column+width before writing, so every replace index lies
         * within the buffer. Example with column 10, width 20 and a 3-character text: left puts it
         * at 10..13, right at 27..30, and centre at 10+17/2=18..21. Text placed later overwrites
         * any characters already in those cells.
         */
        public void placeText(int column, int line, String text, int width, byte alignment) {
            if (textLines.size() <= line) {
                // setSize fills the new slots with null, which the next step replaces with a
                // buffer on first use.
                textLines.setSize(line + 1);
            }

            StringBuilder sb = textLines.get(line);
            if (sb == null) {
                sb = new StringBuilder(80);
                textLines.set(line, sb);
            }
            this.spacePadToLength(sb, column+width);
            if (alignment == net.sf.jasperreports.engine.JRAlignment.HORIZONTAL_ALIGN_LEFT) {
                sb.replace(column,  column+text.length(), text);
            }
            else if (alignment == net.sf.jasperreports.engine.JRAlignment.HORIZONTAL_ALIGN_RIGHT) {
                sb.replace(column + (width - text.length()),  column+width, text);
            }
            else {
                int startIndex = column + (width - text.length()) / 2;
                int endIndex = column + (width - text.length()) / 2 + text.length();
                sb.replace(startIndex,endIndex,text);
            }
        }

        @Override
		public String toString() {
            // Each stored row is copied as is, and a null row yields just a line separator, so
            // vertical gaps are kept.
            StringBuilder page = new StringBuilder(textLines.size()*80);
            StringBuilder lineBuff = new StringBuilder(80);

            for (int line=0; line<textLines.size(); line++) {
                StringBuilder sb = textLines.get(line);
                if (sb != null) {
                    this.spacePadToLength(lineBuff, sb.length());
                    lineBuff.replace(0, sb.length(), sb.toString());
                }
                page.append(lineBuff);
                // Reset so the next row starts from an empty buffer instead of inheriting this
                // row's characters.
                lineBuff.setLength(0);
                page.append(JavartUtil.LINE_SEPARATOR);
            }

            // A form feed ends the page unless the property equals "no", in any letter case.
            if (!inputApp.egl__core__SysLib.getProperty(inputApp, "vgj.textReport.formFeed").getValue().equalsIgnoreCase("no")) {
             page.append(FORM_FEED);
         }
            return page.toString();
        }

        /**
         * Never shortens the buffer; it only appends spaces up to the requested length.
         */
        void spacePadToLength(StringBuilder sb, int length) {
            if (sb.length() >= length) {
                return;
            }
            char[] c = new char[length-sb.length()];
            Arrays.fill(c,SPACE);
            sb.append(c);
        }
    }

    /**
     * Creates a JRTextExporter
     */
    public JRTextExporter(com.ibm.javart.resources.Program inputApp) {
    	this.inputApp = inputApp;
    }

    /**
     * Loads the report stored in sourceFileName and exports it as text to destFileName,
     * passing them as {@link net.sf.jasperreports.engine.JRExporterParameter#JASPER_PRINT JRExporterParameter.JASPER_PRINT}
     * and {@link net.sf.jasperreports.engine.JRExporterParameter#OUTPUT_FILE_NAME JRExporterParameter.OUTPUT_FILE_NAME}.
     */
    public void exportReportToTextFile(String sourceFileName, String destFileName) throws net.sf.jasperreports.engine.JRException {

        // JRLoader reads the serialized print object from the file, and the cast assumes it holds
        // a JasperPrint.
        net.sf.jasperreports.engine.JasperPrint jasperPrint = (net.sf.jasperreports.engine.JasperPrint)net.sf.jasperreports.engine.util.JRLoader.loadObject(sourceFileName);
        setParameter(net.sf.jasperreports.engine.JRExporterParameter.JASPER_PRINT,jasperPrint);
        setParameter(net.sf.jasperreports.engine.JRExporterParameter.OUTPUT_FILE_NAME,destFileName);

        // exportReport takes its input and target from the two parameters just set.
        exportReport();
    }


    /**
     * Writes every page of the report as text to the output stream, or to the output file if no stream is set.
     */
    public void exportReport() throws net.sf.jasperreports.engine.JRException {
        String outFileName = null;
        java.io.PrintStream outStream = null;
        net.sf.jasperreports.engine.JasperPrint print = null;
        // One list is reused for every page; calcPixelToTextMapping clears and rebuilds it per
        // page.
        RowPosList lineToRowMapping = new RowPosList();

        try {
            outFileName = (String)getParameter(net.sf.jasperreports.engine.JRExporterParameter.OUTPUT_FILE_NAME);
            // A supplied output stream takes precedence, and the file name is only opened when no
            // stream is set.
            if (getParameter(net.sf.jasperreports.engine.JRExporterParameter.OUTPUT_STREAM) == null) {
                outStream = new java.io.PrintStream(
                        new java.io.BufferedOutputStream(new java.io.FileOutputStream(outFileName)));
            }
            else {
                outStream = new java.io.PrintStream((java.io.OutputStream)getParameter(net.sf.jasperreports.engine.JRExporterParameter.OUTPUT_STREAM));
            }
            print = (net.sf.jasperreports.engine.JasperPrint)getParameter(net.sf.jasperreports.engine.JRExporterParameter.JASPER_PRINT);

            java.util.Iterator itPages = print.getPages().iterator();
            while (itPages.hasNext()) {
                net.sf.jasperreports.engine.JRPrintPage page = (net.sf.jasperreports.engine.JRPrintPage)itPages.next();
                // Must run before calcRow for this page because it rebuilds lineToRowMapping for
                // the page's elements.
                float scaleX = calcPixelToTextMapping(print, page, lineToRowMapping);

                TextPage outputPage = new TextPage(inputApp);
                java.util.Iterator itElements = page.getElements().iterator();
                while (itElements.hasNext()) {
                    net.sf.jasperreports.engine.JRPrintElement element = (net.sf.jasperreports.engine.JRPrintElement)itElements.next();
                    if (element instanceof net.sf.jasperreports.engine.JRPrintText) {
                        net.sf.jasperreports.engine.JRPrintText printText = (net.sf.jasperreports.engine.JRPrintText)element;
                        int x = printText.getX();
                        // Pixels become character cells by dividing by the narrowest character
                        // width, e.g. x=120 with scaleX=6 gives column 20, and a width of 60 gives
                        // 10 cells.
                        int column = (int)(x/scaleX);
                        int y = printText.getY();
                        int row = calcRow(y, lineToRowMapping);
                        int width = (int)(printText.getWidth()/scaleX);
                        outputPage.placeText(column,row,printText.getText(), width,printText.getTextAlignment());
                    }
                }
                // PrintStream does not throw IOException, so write failures only show up through
                // checkError below.
                outStream.print(outputPage.toString());
            }
            // checkError flushes the stream and reports whether any earlier write or flush failed.
            if (outStream.checkError()) {
                throw new net.sf.jasperreports.engine.JRException("Error writing the text report output.");
            }
        }
        catch (java.io.IOException e) {
            // Mainly reached when FileOutputStream cannot open the output file.
            throw new net.sf.jasperreports.engine.JRException(e);
        }
        finally {
            // Close failures are ignored so that an exception already thrown from the try block is
            // the one that propagates.
            try {
                if (outStream != null) {
                    outStream.close();
                }
            }
            catch (Exception e) {
            }
        }
    }

    /**
     * Looks up the row by exact top y; a y that is not in the list falls back to row 0. Positions
     * taken from the same page's elements are always present because the scan recorded each one.
     */
    private int calcRow(int yPos, RowPosList lineToRowMapping) {
        int row = 0;
        //find current row
        int pos = lineToRowMapping.containsBasePos(yPos);
        if (pos >= 0) {
            row = ((RowPos)lineToRowMapping.get(pos)).getEffectiveRow();
        }
        return row;
    }

    /**
     * Returns the smallest whole number of pixels per character over all non-blank texts. It
     * starts at the page width, so a page without such text maps one character to the full page
     * width.
     */
    private float calcPixelToTextMapping(
            net.sf.jasperreports.engine.JasperPrint print, net.sf.jasperreports.engine.JRPrintPage page,
            RowPosList lineToRowMapping) {

        int smallestCharWidth = print.getPageWidth();
        float smallestTextHeight = print.getPageHeight();
        // Drops the positions of the previous page.
        lineToRowMapping.clear();
        java.util.Iterator itElements = page.getElements().iterator();
        while (itElements.hasNext()) {
            net.sf.jasperreports.engine.JRPrintElement element = (net.sf.jasperreports.engine.JRPrintElement)itElements.next();
            if (element instanceof net.sf.jasperreports.engine.JRPrintText) {
                net.sf.jasperreports.engine.JRPrintText text = (net.sf.jasperreports.engine.JRPrintText)element;
                // mark the vertical position of this text as a base line
                int basePos = text.getY();
                int pos = lineToRowMapping.containsBasePos(basePos);
                // Only the first element seen at a given y is recorded, so its height alone sets
                // the extent for that position.
                if (pos < 0) {
                    int extent = basePos + text.getHeight();
                    lineToRowMapping.add(new RowPos(basePos, extent, 0));
                }

                int sizePerChar = 0;
                int w = text.getWidth();
                // Blank or whitespace-only texts give zero, which is skipped below, so they never
                // narrow the scale and never divide by zero.
                int textw = text.getText().trim().length();
                if (textw == 0) {
                    sizePerChar = 0;
                }
                else {
                    // Integer division, e.g. 100 pixels holding 7 characters gives 14.
                    sizePerChar = w/textw;
                }
                if ((sizePerChar != 0) && (sizePerChar < smallestCharWidth)) {
                    smallestCharWidth = sizePerChar;
                }

                float h = text.getTextHeight();
                if ((h != 0) && (h < smallestTextHeight)) {
                    smallestTextHeight = h;
                }
            }
        }
            // Scan the RowPos list and combine all overlapping line positions into composite lines,
            // so that only rows containing text lines get a row number.
            java.util.Collections.sort(lineToRowMapping);		// sort in ascending order by basePos
            // After sorting, rows are numbered 0..n-1 in top-to-bottom order before any merging.
            lineToRowMapping.resetAllEffectiveRowPos(0, 0);		// make all row numbers match list order
            if (lineToRowMapping.size() > 1) {
                // prevPos only advances on a non-overlapping line, so every line in a merged group
                // is compared with the group's first line.
                RowPos prevPos = (RowPos)lineToRowMapping.get(0);
                ListIterator it = lineToRowMapping.listIterator();
            //	iterate thru the sorted list and check if any pair of consecutive line extents overlap.
            //	If so, the later line shares the row of the earlier one and all
            //	the following effective row numbers are shifted up by one.
                it.next();
                while (it.hasNext()) {
                    RowPos nextPos = (RowPos)it.next();
                    if (prevPos.overlaps(nextPos.getBasePos(), nextPos.getExtentPos())) {
                        // merge the row into the previous one and renumber the rows after it
                        nextPos.setEffectiveRow(prevPos.getEffectiveRow());
                        // indexOf compares by identity here, because RowPos does not override
                        // equals, so it finds this exact entry.
                        lineToRowMapping.resetAllEffectiveRowPos(lineToRowMapping.indexOf(nextPos)+1,
                                nextPos.getEffectiveRow()+1);
                    }
                    else {
                        prevPos = nextPos;
                    }
                }
            }

        // The int pixel width widens to a float and becomes the horizontal scale used by
        // exportReport.
        return smallestCharWidth;
    }


    /**
     * This class records the top and bottom position of any line that contains text.
     */
    public class RowPos implements Comparable{
        /**
         * Top y of the text and its bottom (top plus element height), both in report pixels.
         */
        private int basePos;
        private int extentPos;
        /**
         * Row in the text output, which may be shared with lines merged into it.
         */
        private int effectiveRow;

        public RowPos(int basePos, int extentPos, int effectiveRow) {
            this.basePos = basePos;
            this.extentPos = extentPos;
            this.effectiveRow = effectiveRow;
        }

        public int getBasePos() {
            return this.basePos;
        }

        public void setBasePos(int pos) {
            this.basePos = pos;
        }

        public int getExtentPos() {
            return this.extentPos;
        }

        public void setExtentPos(int pos) {
            this.extentPos = pos;
        }


        public int getEffectiveRow() {
            return this.effectiveRow;
        }

        public void setEffectiveRow(int pos) {
            this.effectiveRow = pos;
        }

        /**
         * Same top counts as overlapping, and lines starting above this one or at or below its
         * bottom never do. A line starting inside counts when it ends above this bottom, or when
         * more of it lies inside than below.
         */
        public boolean overlaps(int basePos, int extentPos) {

            boolean retval = false;
            if (basePos == this.basePos) {
                retval = true;
            } else if (basePos < this.basePos) {
                // the given line starts above this one
                retval = false;
            } else if (basePos >= this.extentPos) {
                // the given line starts below this one
                retval = false;
            } else if ((basePos > this.basePos) && (extentPos < this.extentPos)){
                // the given line is enclosed by this one
                retval = true;
            } else if ((basePos > this.basePos) && (basePos < this.extentPos)){
                // the given line overlaps a portion of this one like:
                //  +-----+
                //  |     +----------+
                //  +-----+          |
                //        |          |
                //        +----------+
                // it only counts as overlapping if the shared part is larger
                // than the part extending below this line
                //
                int overlap = this.extentPos - basePos;
                // If the given line ends exactly at this bottom, leftover is 0 and any positive
                // overlap counts.
                int leftover = extentPos - this.extentPos;
                if (overlap > leftover) {
                    retval = true;
                }
            }

            return retval;
        }

        /**
         * Orders by basePos ascending, which Collections.sort relies on to put lines top to
         * bottom.
         */
        public int compareTo(Object anotherRowPos) throws ClassCastException {
            if (!(anotherRowPos instanceof RowPos)) {
                throw new ClassCastException("A RowPos object expected.");
            }

            int anotherBasePos = ((RowPos) anotherRowPos).getBasePos();
            return basePos-anotherBasePos;
        }
    }

    /**
     * This class holds the list of distinct line positions referenced by the print report
     */
    public class RowPosList extends ArrayList {

        private static final long serialVersionUID = 70L;
        public RowPosList() {
            super();
        }

        /**
         * Linear search returning the index of the first entry with exactly this basePos, or -1.
         */
        public int containsBasePos(int basePos) throws ClassCastException {
            int retPos = -1;
            int pos = 0;
            ListIterator it = this.listIterator();
            while (it.hasNext()) {
                Object test = it.next();
                if (!(test instanceof RowPos)) {
                    throw new ClassCastException("A RowPos object expected.");
                }
                RowPos rowPos = (RowPos)test;
                if (rowPos.getBasePos() == basePos) {
                    retPos = pos;
                    break;
                }
                pos++;
            }

            return retPos;
        }

        /**
         * Numbers the entries from startingIndex to the end consecutively, starting at startValue;
         * an index past the end leaves the list unchanged.
         */
        public void resetAllEffectiveRowPos(int startingIndex, int startValue) throws ClassCastException {
            int counter = startValue;
            if (startingIndex >= this.size()) {
                return;
            }

            Object test = this.get(startingIndex);
            if (!(test instanceof RowPos)) {
                throw new ClassCastException("A RowPos object expected.");
            }
            RowPos rowPos = (RowPos)test;
            rowPos.setEffectiveRow(startValue);
            counter++;

            ListIterator it = this.listIterator(startingIndex+1);
            while (it.hasNext()) {
                RowPos pos = (RowPos)it.next();
                pos.setEffectiveRow(counter);
                counter++;
            }
        }
    }

}
