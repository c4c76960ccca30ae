package com.ibm.javart.forms.common;

import com.ibm.icu.text.BreakIterator;
import com.ibm.javart.JavartException;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * holds a contiguous run of text to be painted in a field.
 * For a simple field, a text segment is the entire contents of the field.
 * For a field that is broken into multiple text segments, there
 * will be one segment per row.
 */
public class TextRun
   implements Serializable
{

    /**
   * Version ID for serializing a class
   */
   private static final long serialVersionUID = 70L;
	private TextAttributes attr = null;
	public int row = 0;
	public int col = 0;
	public int numcells = 0;
	private String implicittext = null;
	private String visualtext = null;
	public int visualfieldoffset = 0; // visual offset from beginning of field (0-based)
	public int implicitfieldoffset = 0; // implicit offset from beginning of field
	public int implicitendfieldoffset = 0; // implicit end offset from beginning of field
	public boolean wide = false;  // hints if textimplicit is ideographic
	public boolean narrow = false; // for a double-byte field with single-byte data
	public boolean isL2R = true;  // hints if visual ordering is left-to-right
	public TextRun inext = null;  // next text segment in implicit order
	public TextRun vnext = null;  // next text segment in visual order
	
	///////////////////////////////////////////////////////////////////////
	//
	// STATIC METHODS OF TEXT SEGMENTS
	//
	///////////////////////////////////////////////////////////////////////

   // Comparator for sorting TextRuns by position
   private static Comparator comparePosition = new Comparator ()
   {
      public int compare (Object left, Object right)
      {
            TextRun textseg0 = (TextRun)left;
            TextRun textseg1 = (TextRun)right;
            int diff = textseg0.getRow() - textseg1.getRow();
            if (diff != 0)
               return diff;
            return textseg0.getCol() - textseg1.getCol();
      }
   };

	/**
	 * sort a list of text segments using the position comparator
	 */
	public static synchronized void sortTextRuns(List runs)
   {
      Collections.sort(runs,comparePosition);
   }

	/**
	 * delete the text segments that lie in a range of lines
	 */
	public static synchronized void clearLines(List runs,
			int firstline, int numlines)
	{
		// Example: firstline 3, numlines 2 gives lastline 4, so rows 3 and 4 are removed; numlines
		// 0 removes nothing.
		int lastline = firstline+numlines-1;
      synchronized (runs)
      {
            Iterator iter = runs.iterator();
            while (iter.hasNext())
            {
               TextRun run = (TextRun)iter.next();
               if (run.row >= firstline &&
                   run.row <= lastline)
               {
                  iter.remove();
               }
            }
      }
	}

	/**
	 * merge the new segment into the old segments;
	 * the old segments are sorted only when the new segment is added
	 */
	public static synchronized void mergeTextRun(TextRun newseg, List oldsegs,
		boolean addit)
		throws JavartException
	{
      // make sure the segment is not already in the list
      if (oldsegs.contains(newseg))
         return;

      // adjust any overlapping segment in the old segments
		adjustOverlappingTextRuns(newseg,oldsegs);

	   if (addit)
      {
         oldsegs.add(newseg);
         sortTextRuns(oldsegs);
      }
	}

	public static synchronized void mergeTextRuns(List newsegs, List oldsegs,
		boolean addthem)
		throws JavartException
	{
		// Works on a copy so segments already present in oldsegs can be dropped without changing
		// the caller's list.
		ArrayList addsegs = new ArrayList(newsegs);
		Iterator iter = addsegs.iterator();
		while (iter.hasNext())
		{
			TextRun newseg = (TextRun)iter.next();

         // Make sure the segment is not already in the list
         if (oldsegs.contains(newseg))
         {
            iter.remove();
            continue;
         }

			// adjust any overlapping segment in the old segments
			adjustOverlappingTextRuns(newseg,oldsegs);
		}

		if (addthem)
      {
			oldsegs.addAll(addsegs);
         sortTextRuns(oldsegs);
      }
	}

   /**
    * Only scans adjacent runs in position order; it returns on the first overlap found and reports
    * nothing to the caller.
    */
   public static synchronized void checkRunOverlap (List runs)
   {
      // make a copy of the list
      ArrayList sortruns = new ArrayList(runs);
      Collections.sort(sortruns,comparePosition);
      for (int ii = 1; ii < sortruns.size(); ++ii)
      {
         TextRun first = (TextRun)sortruns.get(ii-1);
         TextRun second = (TextRun)sortruns.get(ii);
         if (first.row == second.row)
         {
            if (first.getLastCol() >= second.col)
            {
               return;
            }
         }
      }
   }

	public static synchronized void mergeTextRuns(List newsegs, List oldsegs)
		throws JavartException
	{
      mergeTextRuns(newsegs,oldsegs,true);
	}

	public static synchronized void mergeTextRun(TextRun newseg, List oldsegs)
		throws JavartException
	{
      mergeTextRun(newseg,oldsegs,true);
	}

	/**
	 * check if the new segment overlaps any text segment in a list,
	 * and adjust the old text segments so they don't overlap.
	 */
	private static synchronized void adjustOverlappingTextRuns(TextRun newseg,
			List oldsegs)
			throws JavartException
	{
      // EMPTY_LIST is a shared immutable sentinel; a real list is only allocated on the first
      // overlap, and the identity test below relies on that.
      List lapsegs = Collections.EMPTY_LIST;
		Iterator iter = oldsegs.iterator();
		while (iter.hasNext())
      {
         TextRun oldseg = (TextRun)iter.next();
         if (oldseg.intersects(newseg))
         {
            if (lapsegs == Collections.EMPTY_LIST)
               lapsegs = new ArrayList();
            lapsegs.add(oldseg);
         }
      }
      // Splits are pushed back onto the work list because a head or tail can still intersect the
      // new segment; the loop ends once every piece either misses it or is obscured and dropped.
      while (lapsegs.size() > 0)
      {
         TextRun lapseg = (TextRun)lapsegs.remove(0);

         // one of the old segments intersects range of the new segment
			// if the new segment obscures the old segment, drop the old one;
			// otherwise split the old segment
			// 
         // verify that it still intersects, because earlier splits may
         // have changed it
         if (!lapseg.intersects(newseg))
            continue;
			if (newseg.obscures(lapseg))
         {
            // The new segment may already be in the list (for example when re-adjusting after an
            // add), so it must not remove itself.
            if (newseg != lapseg)
               oldsegs.remove(lapseg);
         }
			else
			{
				// By default the old run is cut just past the new run's last cell, so its head
				// keeps the covered cells and is revisited. If the new run starts inside the old
				// one at a different column, the cut is at the new run's first column instead.
				int splitcol = newseg.getLastCol()+1;
				if (lapseg.col != newseg.col &&
             	    lapseg.containsCell(newseg.getRow(),newseg.getCol()))
            {
					splitcol = newseg.getCol();
            }
				TextRun headseg = lapseg.getHead(splitcol);
				TextRun tailseg = lapseg.getTail(splitcol);
				// The old run is replaced in the list by its two pieces; the list is left unsorted
				// here, and callers sort only when they add.
				oldsegs.remove(lapseg);
				oldsegs.add(headseg);
				oldsegs.add(tailseg);
            lapsegs.add(headseg);
            lapsegs.add(tailseg);
			}
		}
	}

	/**
	 * remove text segments that intersect with the specified 
	 * line segment, splitting them if necessary
	 */
	public static synchronized void clearLineSegment(Point start, int length,
			List runs)
		throws JavartException
	{
      // create a dummy text segment to reuse the overlap detection code
		TextRun dummy = new TextRun(start.y,start.x,length,"","",null);
		adjustOverlappingTextRuns(dummy,runs);
	}

   /**
    * Compares a run against a Point (x = column, y = row): 0 when the point lies in the run's
    * cells, so a binary search finds the containing run. The list must be sorted by row and column
    * with no overlapping runs.
    */
   private static Comparator findTextRunByPosition = new Comparator ()
   {
      public int compare (Object left, Object right)
      {
         TextRun textseg0 = (TextRun)left;
         Point pos = (Point)right;
         int diff = textseg0.getRow() - pos.y;
         if (diff != 0)
            return diff;
         if (textseg0.getCol() > pos.x)
            return 1;
         if (pos.x > textseg0.getLastCol())
            return -1;
         return 0;
      }
   };

   /**
    * get a text run, given row and column on page
    */
   public static synchronized TextRun getTextRun (List runs, int row, int col)
   {
      // binary search for the run whose cells contain the position
      int segpos = Collections.binarySearch(runs,
                     new Point(col,row),findTextRunByPosition);
      // binarySearch returns a negative insertion point when no run contains the cell.
      if (segpos >= 0 && segpos < runs.size())
         return (TextRun)runs.get(segpos);
      return null;
   }

	///////////////////////////////////////////////////////////////////////
	//
	// CONSTRUCTORS OF TEXT SEGMENTS
	//
	///////////////////////////////////////////////////////////////////////

	/**
	 * initialize an empty text segment
	 */
	public TextRun(int implicitoffset, int row, int col, TextAttributes attr)
	{
		if (attr == null) attr = new TextAttributes();
		this.attr = attr;
		this.row = row;
		this.col = col;
		this.wide = attr.isDoublebyte();
		this.implicitfieldoffset = implicitoffset;
		this.implicitendfieldoffset = implicitoffset;
		this.visualfieldoffset = 0;
		this.isL2R = true;
		this.inext = null;
		this.vnext = null;
		setImplicitText("");
		setVisualText("");
		this.numcells = 0;
	}

	/**
	 * initialize a text segment
	 */
	public TextRun(int row, int col, int numcells, String implicittext,
      String visualtext, TextAttributes attr)
		throws JavartException
	{
		this(0, row, col, attr);
		setImplicitText(implicittext);
		setVisualText(visualtext);

      	// the implicit offsets cover the range from the start
      	// of the text up to numcells
      	implicitfieldoffset = 0;
      	// The implicit range is taken as numcells characters from offset 0, so it assumes one
      	// implicit character per cell.
      	implicitendfieldoffset = numcells;
		
		// A numcells of zero or less means the width is measured from the visual text.
		if (numcells > 0)
			this.numcells = numcells;
		else
			this.numcells = GenericTextLayout.getDisplayWidth(visualtext);
	}

	///////////////////////////////////////////////////////////////////////
	//
	// METHODS OF TEXT SEGMENTS
	//
	///////////////////////////////////////////////////////////////////////
	
	public int getCol () { return (col); }
	public int getRow ()	{ return (row); }
   public void setRow (int row) { this.row = row; }
	public String getText () { return (visualtext); }
	public TextAttributes getAttributes () { return (attr); }

	public int comparePositionTo(TextRun other)
	{
      int diff = this.row - other.row;
      if (diff != 0)
         return diff;
		return this.col - other.col;
	}
	
	public int adjustToFirstCharColumn(int charcol)
	{
		if (wide)
		{
			// Wide characters take two cells, so a column at an odd distance from the run start is
			// moved back to the character's first cell; for example, with col 10, column 13
			// becomes 12.
			int rem = (charcol-col)%2;
			if (rem != 0)
			{
				charcol = charcol-1;
			}
		}
		return charcol;
	}
	
	public int columnToImplicitOffset(int viscol)
	{
		// tab do NOT contribute characters to implicit text
		if (visualtext.equals("\t"))
			return implicitfieldoffset;
		
		// the first cell of the run maps to the start offset
		int visrunoffset = viscol-col;
		// For a wide run, both cells of the first character map to the start offset.
		if (visrunoffset == 0 || (wide && visrunoffset == 1))
		{
			return implicitfieldoffset;
		}

		BreakIterator bi = BreakIterator.getCharacterInstance();
		bi.setText(visualtext);
		
		int chstart = bi.first();
		int chend = bi.next();
		int cellsperchar = (wide ? 2 : 1);

		// locate the cell offset for a character
		int ii = 0;
		// Walks grapheme clusters, counting cellsperchar cells for each, until the cluster
		// containing the requested cell is reached.
		while (chend != BreakIterator.DONE && ii < visrunoffset-cellsperchar+1)
		{
			chstart = chend;
			chend = bi.next();
			ii += cellsperchar;
		}
		
		int adjust = 0;
		// Columns past the text map past its end at one offset per character width; for example,
		// narrow text "ab" at col 0 with column 5 gives offset 2 + 3 = 5.
		if (ii < visrunoffset-cellsperchar+1)
		{
			// requested position is beyond end of line
			adjust = (visrunoffset-ii)/cellsperchar;
		}
		int ret = implicitfieldoffset+chstart+adjust;
		return ret;
	}
	
	public int implicitOffsetToColumn(int impoff)
	{
		if (impoff < 0 || implicitfieldoffset > impoff ||
			getFollowingImplicitOffset() <= impoff)
		{
			return -1;
		}

		// special case the start of the segment
		if (implicitfieldoffset == impoff)
		{
			// A tab holds no implicit characters, so its start offset maps to the run's last cell.
			if (visualtext.equals("\t"))
				return getLastCol();
			return col;
		}
		
		impoff -= implicitfieldoffset;
		int charwidth = (wide ? 2 : 1);
		
		// iterate over characters to determine position
		BreakIterator bi = BreakIterator.getCharacterInstance();
		bi.setText(implicittext);
		int charstart = 0;
		int charend = (charstart>=implicittext.length()?BreakIterator.DONE:bi.following(charstart));
		int charcol = col;
		
		while (charend != BreakIterator.DONE)
		{
			if (charstart <= impoff && impoff < charend)
				return charcol;
				
			charstart = charend;
			charend = bi.next();
			charcol+=charwidth;
		}
		// Offsets past the last character are placed one character width per offset beyond the
		// text.
		int ret = charcol+((impoff-bi.last())*charwidth);
		return ret;
	}
	
	public int getVisualOffset()
	{
		return visualfieldoffset;
	}

	public int getMaxVisualOffset()
	{
		return getVisualOffset()+numcells-1;
	}

	public boolean containsCell(int visualRow, int visualCol)
	{
		if (compareToVisualPosition (visualRow, visualCol) == 0)
			return true;

		return false;
	}
	
	public int compareToVisualOffset(int visualoff)
	{
		// Returns -1 when the offset is past the run, 1 when it is before it, and 0 when it lies
		// inside.
		int diff = getMaxVisualOffset()-visualoff;
		if (diff < 0)
			return -1;
		diff = visualfieldoffset-visualoff;
		return (diff <= 0) ? 0 : 1;
	}

	public int compareToVisualPosition(int visualRow, int visualCol)
	{
		int diff = row-visualRow;
		if (diff != 0)
			return diff;
		
		diff = visualCol - col;
		// The signs are reversed against the argument, matching findTextRunByPosition: positive
		// means the run lies after the position.
		if (diff < 0)  // visualCol is before run
			return 1;
		else if (diff >= numcells)  // virtually, visualCol is after run
			return -1;
		else
			return 0;		
	}

	public int compareToImplicitPosition(int impoff)
	{
		if (impoff < implicitfieldoffset)
			return 1;
		else if (impoff >= getFollowingImplicitOffset())
			return -1;
		else
			return 0;
	}
	
	public int getFollowingImplicitOffset()
	{
		return implicitendfieldoffset;
	}
	
	public boolean obscures(TextRun other)
	{
		// Obscures only when both end cells of the other run lie in this run; since both runs
		// share one row, every cell between them is covered too.
		if (containsCell(other.row,other.col) &&
		    containsCell(other.row,other.getLastCol()))
			return true;
		return false;
	}
	
	public boolean intersects(TextRun other)
	{
		// Both directions are checked because either run may begin inside the other.
		if (containsCell(other.row,other.col) ||
		    other.containsCell(row,col))
			return true;
		return false;
	}
	
	public boolean intersects(Rectangle cellbounds)
	{
		if (row < cellbounds.y || row >= cellbounds.y+cellbounds.height)
			return false;
		if (col >= cellbounds.x+cellbounds.width ||
			 col+numcells-1 < cellbounds.x)
			return false;
		return true;
	}

	public boolean within(Rectangle cellbounds)
	{
		if (row < cellbounds.y || row >= cellbounds.y+cellbounds.height)
			return false;
		if (col < cellbounds.x ||
			 col+numcells-1 >= cellbounds.x+cellbounds.width)
			return false;
		return true;
	}

	public boolean below(Rectangle cellbounds)
	{
		if (row >= cellbounds.y+cellbounds.height)
			return true;
		return false;
	}
	
	public int getWidth()
	{
		return numcells;
	}
	
	public int getLastCol()
	{
		return col+numcells-1;
	}
	
	/**
	 * create a new segment extending from start to column-1
	 */
	public TextRun getHead(int column)
		throws JavartException
	{
		// The attributes are copied because the head turns off its right box edge, which would
		// otherwise change the original run's attributes.
		TextRun newrun = new TextRun(implicitfieldoffset,row,col,attr.copy());
		newrun.implicitendfieldoffset = columnToImplicitOffset(column);
		newrun.isL2R = isL2R;
		newrun.narrow = narrow;
		newrun.numcells = column-col;
		// A column before the run start gives a negative width; the stack trace is printed and
		// this run is returned unchanged rather than an empty head.
		if (newrun.numcells < 0)
		{
			try
			{
				throw new Exception("getHead: numcells="+newrun.numcells);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return this;
			}
		}
		// The visual text is cut by characters, not cells, so for wide text the head can keep more
		// text than its cells show.
		if (GenericTextLayout.getDisplayWidth(visualtext) > newrun.numcells)
			newrun.setVisualText(visualtext.substring(0,Math.min(newrun.numcells,visualtext.length())));
		else
			newrun.setVisualText(visualtext);
		int implen = newrun.implicitendfieldoffset-newrun.implicitfieldoffset;
		if (implicittext.length() > implen)
			newrun.setImplicitText(implicittext.substring(0,implen));
		else
			newrun.setImplicitText(implicittext);
		newrun.visualfieldoffset = visualfieldoffset;
		newrun.wide = wide;
		newrun.inext = null;
		newrun.vnext = null;
		newrun.attr.setBoxRight(false);
		return newrun;
	}
	
	/**
	 * create a new segment extending from column to end
	 */
	public TextRun getTail(int column)
	{
		TextRun newrun = new TextRun(columnToImplicitOffset(column),
                                  row,column,this.attr);
		newrun.implicitendfieldoffset = implicitendfieldoffset;
		newrun.isL2R = isL2R;
		newrun.narrow = narrow;
		newrun.numcells = getLastCol()-column+1;
		int visoff = column-col;
		if (visoff < 0)
		{
			try
			{
				throw new Exception("getTail: vislen="+visoff);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return this;
			}
		}
		if (visualtext.length() > visoff)
			newrun.setVisualText(visualtext.substring(visoff));
      else
			newrun.setVisualText("");

		int impoff = newrun.implicitfieldoffset-implicitfieldoffset;

		if (implicittext.length() > impoff)
			newrun.setImplicitText(implicittext.substring(impoff));
		else
			newrun.setImplicitText("");
		// The tail keeps its visual position in the field; for example, with col 5,
		// visualfieldoffset 0 and column 8, it gets 3.
		newrun.visualfieldoffset = visualfieldoffset+column-col;
		newrun.wide = wide;
		newrun.inext = null;
		newrun.vnext = null;
		newrun.attr.setBoxLeft(false);
		return newrun;
	}
	
   public TextAttributes getTextAttributes()
   {
      return attr;
   }
      
	public String space()
	{
		return (wide?"\u3000":" ");
	}
	
	public String getCharacterAtColumn(int paintCol)
	{
		int offset = paintCol-col;
		// Cells past the text are painted as a space of the run's width.
		if (offset >= visualtext.length())
			return space();
		if (!wide && isL2R)
			return visualtext.substring(offset,offset+1);
		else
		{
			// Wide or right-to-left runs are drawn as the whole text at the first cell, so the
			// remaining cells get blanks.
			if (offset == 0)
				return visualtext;
			else
				return space();
		}
	}

	public static void applyClipping(List runs, List bounds)
		throws JavartException
	{
		if (bounds == null || bounds.size() == 0)
			return;
		Iterator iter = bounds.iterator();
		while (iter.hasNext())
		{
			Rectangle rect = (Rectangle)iter.next();
			clipTextRuns(runs,rect);
		}
	}
	
	private static void clipTextRuns(List runs, Rectangle bounds)
		throws JavartException
	{
		ArrayList splitRuns = new ArrayList();
		Iterator iter = runs.iterator();
		while (iter.hasNext())
		{
			TextRun run = (TextRun)iter.next();
			if (!run.intersects(bounds))
				continue;
	
			// this one intersects
			iter.remove();
	
			// Runs that intersect the rectangle are removed; fully enclosed runs stay removed, and
			// only the parts outside are added back.
			if (run.within(bounds))
				continue;
	
			// no need to consider anything below the rectangle
			if (run.below(bounds))
			 	break;
	
			TextRun splitrun = run;
			
			// The head to the left of the rectangle is kept and the remainder is clipped further;
			// the cells inside the rectangle are dropped.
			if (splitrun.col < bounds.x)
			{
				TextRun mayberun = splitrun.getHead(bounds.x);
				splitRuns.add(mayberun);
				splitrun = splitrun.getTail(bounds.x);
			}
			if (splitrun.getLastCol() > bounds.x+bounds.width-1)
			{
				TextRun mayberun = splitrun.getTail(bounds.x+bounds.width);
				splitRuns.add(mayberun);
			}			
		}
		// The pieces are merged back with overlap adjustment and the list is sorted again.
		mergeTextRuns(splitRuns,runs);
	}
	
	public String getImplicitText() { return implicittext; }
	public void setImplicitText(String text) 
   { 
		implicittext = text; 
   }
	
	public String getVisualText() { return visualtext; }
	public void setVisualText(String text) { visualtext = text; }
	
}
