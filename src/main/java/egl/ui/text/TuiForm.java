/*
 * Represents a text UI form's layout: its size and position, the device sizes it supports, and its
 * fields, which are kept sorted by row and column. For floating forms it computes, on first
 * request, the cells drawn by field content (opaque) and the cells left uncovered (transparent).
 * It loads bidirectional-text settings from a conversion table and reconciles them with the owning
 * form group. It writes and reads field data in two buffer layouts. In both layouts each item gets
 * an 8-byte header: six blank bytes followed by a short holding the data length.
 */
package egl.ui.text;

import com.ibm.etools.egl.bidi.engine.BidiFlag;
import com.ibm.etools.egl.bidi.engine.BidiFlagSet;
import com.ibm.javart.BinDecValue;
import com.ibm.javart.ByteStorage;
import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.NumericDecValue;
import com.ibm.javart.Storage;
import com.ibm.javart.Value;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.calls.bidi.BidiConversion;
import com.ibm.javart.calls.bidi.BidiConversionTable;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.operations.ConvertToBigInteger;
import com.ibm.javart.operations.SetEmpty;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.NumericUtil;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * This class is the internal representation of a TUI form, which contains the layout
 */
public abstract class TuiForm extends Container {
	private static final long serialVersionUID = 70L;

	private String formgroupClassname = null;
	private TuiFormGroup formgroup = null;
	/**
	 * Each entry is a Dimension whose width is the column count and whose height is the row count.
	 * The list stays null until a size is added explicitly or getDeviceSizes asks for the
	 * defaults.
	 */
	private ArrayList devicesizes = null;
	 private int numrows = 0;
	 private int numcols = 0;
	 /**
	  * Start positions are 1-based. getRow and getCol report -1 instead of these values when the
	  * form is floating.
	  */
	 private int startrow = 1;
	 private int startcol = 1;
	 private boolean isFloat = false;
	 /**
	  * Computed together by determineOpacity on the first area request for a floating form, then
	  * cached; nothing here recomputes them afterwards.
	  */
	 private ArrayList opaqueAreas = null;
	 private ArrayList transparentAreas = null;
	 private TuiField messageField = null;
	 @SuppressWarnings("unchecked")
	private ArrayList fields = null;
	  /**
	   * Cleared as soon as any added field has a nonzero color, and never set back to true.
	   */
	  private boolean allFieldsHaveDefaultColor = true;
	  
	    /**
     * True if bidiInput is true in formgroup.
     */
    private boolean bidiInput = false;

    /**
     * True = left-to-right, false = right-to-left
     */
    private boolean orientation = true;

    /**
     * Number Swapping.
     */
    private boolean numswap = true;

    /**
     * Symmetric Swapping.
     */
    private boolean symswap = true;  
	    
    /**
     * Set by loadBCT only when the formConversionTable system variable names a table; while it is
     * null, setFormGroup makes the form adopt the group's values.
     */
    private BidiConversionTable convTable;
    
	/**
	 * Orders fields by row, then by column: (2,5) sorts before (2,10), which sorts before (3,1).
	 */
	protected static final Comparator positionComparator = new Comparator() {
		public int compare(Object o1, Object o2) {
			TuiField f1 = (TuiField) o1;
			TuiField f2 = (TuiField) o2;

			int row1 = f1.getRow();
			int col1 = f1.getCol();
			int row2 = f2.getRow();
			int col2 = f2.getCol();

			int ret = row1 - row2;
			if (ret != 0)
				return ret;
			return col1 - col2;
		}
	};
	
	/**
	 * Fields with a nonzero validation order come first in ascending order, zero-order fields come
	 * last, and ties fall back to position; orders 2, 0, 1 sort as 1, 2, 0.
	 */
	protected static final Comparator validationComparator = new Comparator() {
		public int compare(Object o1, Object o2) {
			TuiField f1 = (TuiField) o1;
			TuiField f2 = (TuiField) o2;

			int ord1 = f1.getValidationOrder();
			int ord2 = f2.getValidationOrder();
			
			if(ord1 != 0 && ord2 == 0)
			{
				return -1;
			}
			else if(ord1 == 0 && ord2 != 0)
			{
				return 1;
			}
			int vorder = ord1 - ord2;
			if (vorder != 0)
			{
				return vorder;
			}

			return positionComparator.compare(o1, o2);
		}
	};	


	public TuiForm(Program prog, String name) {
		super(name, null);
		updateProgram(prog);
		fields = new ArrayList();
	 }

	public abstract void addDefaultDeviceSizes();

	/**
	 * Asks the subclass for default sizes only while no size has been added; returns the live
	 * list, not a copy.
	 */
	public ArrayList getDeviceSizes() {
		if(devicesizes == null)
		{
			addDefaultDeviceSizes();
		}
		
		return devicesizes;
	}

	public boolean hasDeviceSize(int rows, int cols) {
		Iterator iter = getDeviceSizes().iterator();
		while (iter.hasNext()) {
			Dimension devsize = (Dimension) iter.next();
			if (devsize.height == rows && devsize.width == cols) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Creating the list here means the first explicit size suppresses the defaults, because
	 * hasDeviceSize then sees a non-null list. Dimension takes width first, hence (cols, rows);
	 * duplicate sizes are ignored.
	 */
	public void addDeviceSize(int rows, int cols) {
		if(devicesizes==null)
		{
			devicesizes = new ArrayList();
		}
		if (!hasDeviceSize(rows, cols)) {
			devicesizes.add(new Dimension(cols, rows));
		}
	}

    public void setInitialState() {
    	setInitialValues();
    	setInitialAttributes();
    }
    
    public void setInitialAttributes() {
    	Iterator iter = fields.iterator();
    	while (iter.hasNext()) {
    		TuiField field = (TuiField) iter.next();
    		field.setInitialAttributes();
    	}
    }
    
    public void setInitialValues() {
    	Iterator iter = fields.iterator();
    	while (iter.hasNext()) {
    		TuiField field = (TuiField) iter.next();
    		field.setInitialValue();
    	}
    }
    
	public void setFormGroupClassName(String name) {
		formgroupClassname = name;
	}

	/**
	 * For bidi input and orientation: if a table is loaded and the group has no explicit setting,
	 * the form pushes its own value to the group; otherwise the form adopts the group's value.
	 * Swapping flags are pushed only from the table, and the form's own symswap and numswap are
	 * not changed. The formgroup argument must be non-null.
	 */
	public void setFormGroup(TuiFormGroup formgroup) {
		this.formgroup = formgroup;
		formgroup.setBidiConversionTable(convTable);
		if (convTable != null && !formgroup.isBidiInputSetExplicitly())
			formgroup.setBidiInput(isBidiInput(), true);
		else
			setBidiInput(formgroup.isBidiInput());
	
		if (convTable != null && !formgroup.isOrientationSetExplicitly())
			formgroup.setOrientation(getOrientation() ? "LTR" : "RTL", true);
		else
			setOrientation(formgroup.getOrientation().equals("LTR"));
	
		if (convTable != null && !formgroup.isSymSwapSetExplicitly())
			formgroup.setSymmetricSwapping(convTable.isSymmetricSwappingConfigured(), true);
		if (convTable != null && !formgroup.isNumSwapSetExplicitly())
			formgroup.setNumericSwapping(convTable.isNumericSwappingConfigured(), true);
	}

	public TuiFormGroup getFormGroup() {
		if (formgroup != null)
			return formgroup;

		// Looks the group up by class name and caches the result for later calls.
		formgroup = TuiFormGroup.getFormGroupByName(formgroupClassname);
		return formgroup;

	}

	public void setIsFloating(boolean yesno) {
		isFloat = yesno;

	}

	public void setMessageField(TuiField messageField) {
		this.messageField = messageField;

	}

	public void setPosition(int row, int col) {
		startrow = row;
		startcol = col;
	}

	public void setSize(int rows, int cols) {
		numrows = rows;
		numcols = cols;
	}

	public List getFields() {
		return fields;
	}

	public String getIdentifier() {
		return name();
	}

	public boolean isFloating() {
		return isFloat;
	}

	public TuiField getMessageField() {
		return messageField;
	}

	public int getCol() {
		return isFloat ? -1 : startcol;
	}

	public int getNumRows() {
		return numrows;
	}

	public int getRow() {
		return isFloat ? -1 : startrow;
	}
	
	public int getNumCols() {
		return numcols;
	}
	
	public void updateCurrentValues() throws JavartException
	{
	    Collection thefields = getFields(); 	   
	    Iterator iter = thefields.iterator();
		while(iter.hasNext())
		{
			TuiField field = (TuiField) iter.next();
			
			field.updateCurrentValue();			
		}
	}
	
	@SuppressWarnings("unchecked")		
	public void addField(TuiField field) {
	    // A constant field with no length takes the length of its current text.
	    if (field.isConstant() && field.getLength() < 1) {
			field.setLength(field.getCurrentValue().length());
		}
	    
		fields.add(field);
		// Re-sorting after each insertion keeps getFields, and the cell sweep in determineOpacity,
		// in screen order.
		Collections.sort(fields, positionComparator);
		  
		if(field.getPresentationProperties().getColor() != 0)
		{
			allFieldsHaveDefaultColor = false;
		}
	}
	
	public boolean isAllFieldsDefaultColor()
	{
		return allFieldsHaveDefaultColor;
	}
	
    /**
     * Any JavartException from SetEmpty is swallowed; every field is still marked to use its
     * assigned value.
     */
    public void setEmpty() {
		try {
			SetEmpty.run(program(), this);
		} catch (JavartException e) {
		}
		setUseAssignedValue(true);
    }

	public void setUseAssignedValue(boolean yesno) {
		Iterator iter = fields.iterator();
		while (iter.hasNext()) {
			TuiField field = (TuiField) iter.next();
			field.setUseAssignedValue(yesno);
		}
	}

	@SuppressWarnings("unchecked")
	private void determineOpacity() {
		ArrayList oareas = new ArrayList();

		Iterator iter = getFields().iterator();
		while(iter.hasNext()) {
			TuiField field = (TuiField) iter.next();
			for (int ii = 0; ii < field.getArraySize(); ii++) {
				if (field.isConstant() && field.getCurrentValue().length() <= 0)
					continue; // zero length constants
				oareas.addAll(field.getContentAreas(ii));
			}
		}

		// order the areas
		Comparator byposition = new Comparator() {
			public int compare(Object arg0, Object arg1) {
				Rectangle r1 = (Rectangle) arg0;
				Rectangle r2 = (Rectangle) arg1;
				int diff = r1.y - r2.y;
				if (diff != 0)
					return diff;
				diff = r1.x - r2.x;
				return diff;
			}
		};
		// Sorting by row, then column, is required: consolidateAreas groups consecutive entries by
		// row, and complementAreas sweeps left to right and top to bottom.
		Collections.sort(oareas, byposition);

		// consolidate the areas (to save time)
		consolidateAreas(oareas);

		this.opaqueAreas = oareas;
		this.transparentAreas = complementAreas(opaqueAreas);
	}

	@SuppressWarnings("unchecked")
	private ArrayList complementAreas(List areas) {
		// create complements using the opaque areas
		ArrayList compareas = new ArrayList();
		int currow = 1;
		int curcol = 1;

		Iterator iter = areas.iterator();
		while (iter.hasNext()) {
			Rectangle rect = (Rectangle) iter.next();
			// Emits the remainder of each row, and any rows skipped entirely, before reaching the
			// row of the current area.
			while (currow < rect.y) {
				// rest of line
				if (curcol <= getNumCols()) {
					compareas.add(new Rectangle(curcol, currow, getNumCols()
							- curcol + 1, 1));
				}
				// one line down
				currow++;
				curcol = 1;
			}
			// while
			if (curcol < rect.x) {
				compareas.add(new Rectangle(curcol, currow, rect.x
						- curcol, 1));
			}
			// Moves the cursor just past the area's right edge, so that the next gap starts there.
			curcol = rect.x + rect.width;

		}
		// while
		while (currow <= getNumRows()) {
			// rest of line
			if (curcol <= getNumCols()) {
				compareas.add(new Rectangle(curcol, currow, getNumCols()
						- curcol + 1, 1));
			}
			// one line down
			currow++;
			curcol = 1;
		}
		// while

		return compareas;
	}

	/**
	 * The first area on each row becomes the accumulator and is modified in place. Later areas on
	 * the same row stretch it to their right edge, which also covers the gaps between them:
	 * (x2,w3) and (x8,w2) become (x2,w8). The list is replaced only if a merge happened.
	 */
	private void consolidateAreas(List areas) {
		ArrayList accumlist = new ArrayList();
		Rectangle accumrect = null;
		int lastx = -1;
		boolean changed = false;

		Iterator iter = areas.iterator();
		while (iter.hasNext()) {
			Rectangle currect = (Rectangle) iter.next();
			if (accumrect == null || accumrect.y != currect.y) {
				// move to a new line
				accumrect = currect;
				accumlist.add(accumrect);
				lastx = currect.x + currect.width;
			} else {
				// get longer
				changed = true;
				lastx = currect.x + currect.width;
				accumrect.width = lastx - accumrect.x;
			}
		}
		if (changed) {
			areas.clear();
			areas.addAll(accumlist);
		}
	}

	/**
	 * Returns null for non-floating forms. Otherwise it returns copies shifted by the offsets;
	 * because form coordinates are 1-based, an area at column 1 with coloffset 5 lands at x 5.
	 */
	public List getTransparentAreas(int rowoffset, int coloffset) {
		// might have changed or never initialized 
		if (!isFloat)
			return null;
		
		if (transparentAreas == null)
			determineOpacity();
		
		ArrayList retlist = new ArrayList();
		
		Iterator iter = transparentAreas.iterator();
		while (iter.hasNext()) {
			Rectangle rect = new Rectangle((Rectangle) iter.next());
				rect.x += coloffset - 1;
				rect.y += rowoffset - 1;
				retlist.add(rect);
	
		}
		return retlist;
	}

	/**
	 * Same shifting and copying as getTransparentAreas, applied to the opaque areas.
	 */
	public List getOpaqueAreas(int rowoffset, int coloffset) {
		// might have changed or never initialized 
		if (!isFloat)
			return null;
		
		if (opaqueAreas == null)
			determineOpacity();

		ArrayList retlist = new ArrayList();
		
		Iterator iter = opaqueAreas.iterator();
		while (iter.hasNext()) {
			Rectangle rect = new Rectangle((Rectangle) iter.next());
			rect.x += coloffset - 1;
			rect.y += rowoffset - 1;
			retlist.add(rect);

		}


		return retlist;
	}

    public boolean isBidiInput() {
        return bidiInput;
    }

    /**
     * Sets the bidiInput set at formGroup level.
     */
    public void setBidiInput( boolean bidiInput ) {
        this.bidiInput = bidiInput;
    }

    public boolean getOrientation() {
        return orientation;
    }

    public void setOrientation(boolean orientation) {
        this.orientation = orientation;
    }

    public void setSymSwap(boolean symswap) {
        this.symswap = symswap;
    }

    public boolean getSymSwap() {
        return symswap;
    }

    public void setNumSwap(boolean numswap) {
        this.numswap = numswap;
    }

    public boolean getNumSwap() {
        return numswap;
    }

    /**
     * Requires a resolvable form group, since the group's orientation is flipped as well.
     */
    public void reverseOrientation() {
        setOrientation(!orientation);
        getFormGroup().reverseOrientation();
    }
    
    /**
     * Reads the trimmed table name from the system variable and loads the table. The client flag
     * set then drives the settings: implicit type turns bidi input off, any orientation other than
     * RTL counts as left-to-right, and symmetric swapping is on only for SWAP_YES. Any exception
     * is printed and swallowed, leaving earlier settings in place.
     */
    protected void loadBCT() {
    	String cnvtabName = null;
    	try {
    		BidiFlagSet clientSet;
    		cnvtabName = program().egl__core__SysVar.formConversionTable.getValueAsString().trim();
    		if(cnvtabName != null && cnvtabName.trim().length() > 0)
    			convTable = BidiConversion.getTable(cnvtabName);
    		if (convTable != null) {
    			clientSet = convTable.getClientBidiFlagSet();
    			if (clientSet.getType() == BidiFlag.TYPE_IMPLICIT)
    				setBidiInput(false);
    			else
    				setBidiInput(true);
    			setOrientation(clientSet.getOrientation() != BidiFlag.ORIENTATION_RTL);
    			symswap = (clientSet.getSwap() == BidiFlag.SWAP_YES);
    			numswap = convTable.isNumericSwappingConfigured();
    		}
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    }
    
    @Override
    public void storeInBuffer(ByteStorage buffer) throws JavartException {
    	if (buffer.isEglJavaFormat())
    		storeInJavaFormat(buffer);
    	else
    		storeInCobolFormat(buffer);
    }
    
    /**
     * Writes each serializable contents item, with references unwrapped, behind one header. All
     * elements of a dynamic array share that header. Items that do not resolve to serializable
     * data are skipped without a header.
     */
    private void storeInJavaFormat(ByteStorage buffer) throws JavartException {
    	int count = this.contents.size();
    	final byte[] blanks;
    	if (buffer.isAscii())
    		blanks = new byte[] { 32, 32, 32, 32, 32, 32 }; // spaces
    	else
    		blanks = new byte[] { 64, 64, 64, 64, 64, 64 }; // spaces
    	
    	for (int i = 0; i < count; i++) {
    		Object obj = this.contents.get(i);
    		if (!(obj instanceof JavartSerializable))
    			continue;
    		JavartSerializable item = (JavartSerializable) obj;
    		if (item instanceof Reference) {
    			obj = ((Reference) item).valueObject();
    			if (!(obj instanceof JavartSerializable))
    				continue;
    			item = (JavartSerializable) obj;
    		}
    		int itemStart = buffer.getPosition();
    		// The header space is reserved first because the length is known only after the data
    		// is written. An item writing 10 bytes at position 100 fills 108 to 117, its header is
    		// written back at 100, and the position ends at 118.
    		buffer.setPosition(itemStart + 8);
    		if (item instanceof DynamicArray) {
    			DynamicArray array = (DynamicArray) item;
    			int size = array.size();
    			for (int j = 0; j < size; j++)
    				((JavartSerializable) array.get(j)).storeInBuffer(buffer);
    		}
    		else
    			item.storeInBuffer(buffer);
    		int itemLength = buffer.getPosition() - itemStart - 8;
    		buffer.setPosition(itemStart);
    		buffer.storeBytes(blanks, 0, 6);
    		buffer.storeShort(itemLength);
    		buffer.setPosition(itemStart + 8 + itemLength);
    	}
    }
    
    /**
     * Fields are written in validation order rather than position order, and each array element
     * gets its own header, unlike the Java layout. loadFromCobolFormat must use the same sort.
     */
    private void storeInCobolFormat(ByteStorage buffer) throws JavartException {
    	ArrayList list = new ArrayList(this.fields);
    	Collections.sort(list, validationComparator);
    	int size = list.size();
    	
    	final byte zero;
    	final byte[] blanks;
    	if (buffer.isAscii()) {
    		zero = (byte) '0';
    		blanks = new byte[] { ' ', ' ', ' ', ' ', ' ', ' ' };
    	}
    	else {
    		// The non-ASCII counterpart of the '0' used in the ASCII branch; it is used as the
    		// padding byte.
    		zero = (byte) 240;
    		blanks = new byte[] { 64, 64, 64, 64, 64, 64 }; // spaces
    	}
    	
    	for (int i = 0; i < size; i++) {
    		TuiField field = (TuiField) list.get(i);
    		Storage storage = field.getStorage();
    		if (storage == null)
    			continue;
    		int descriptor = field.getConversionDescriptor();
    		if (!(storage instanceof Value)) {
    			DynamicArray array = (DynamicArray) ((Reference) storage).valueObject();
    			for (int j = 0; j < array.size(); j++)
    				storeCobolFormatField((Value) array.get(j), buffer, descriptor, zero, blanks);
    		}
    		else
    			storeCobolFormatField((Value) storage, buffer, descriptor, zero, blanks);
    	}
    }
    
    /**
     * The descriptor selects the encoding. Zero writes the value as is. A positive descriptor
     * writes that many zero bytes, then the value. A negative descriptor writes a numeric field
     * -descriptor bytes wide. ensureCapacity must come first, because padding and toNum write into
     * the raw byte array.
     */
    private void storeCobolFormatField(Value value, ByteStorage buffer, int descriptor, byte zero, byte[] blanks) throws JavartException {
		int itemStart = buffer.getPosition();
		buffer.setPosition(itemStart + 8);
		if (descriptor == 0)
			value.storeInBuffer(buffer);
		else if (descriptor > 0) {
			// padded
			buffer.ensureCapacity(buffer.getPosition() + descriptor);
			for (int j = 0; j < descriptor; j++)
				buffer.storeByte(zero);
			value.storeInBuffer(buffer);
		}
		else {
			// numeric
			int numLen = -descriptor;
			buffer.ensureCapacity(buffer.getPosition() + numLen);

			// Convert the value to a BigInteger with the correct decimals
			BigInteger unscaled = unscaledValue(value);
			NumericUtil.toNum(unscaled, buffer.getBytes(),
					buffer.getPosition(), numLen, buffer.isAscii(), true);
			buffer.setPosition(buffer.getPosition() + numLen);
		}
		int itemLength = buffer.getPosition() - itemStart - 8;
		buffer.setPosition(itemStart);
		buffer.storeBytes(blanks, 0, 6);
		buffer.storeShort(itemLength);
		buffer.setPosition(itemStart + 8 + itemLength);
    }
    
    /**
     * Returns the value as an integer count of its declared decimal units. A decimal of 12.3
     * (scale 1) with 2 declared decimals becomes 123 times 10, giving 1230. Other types go through
     * ConvertToBigInteger without a program, and a NullPointerException from that path is retried
     * with a dummy program.
     */
    private BigInteger unscaledValue(Value v) throws JavartException {
		try {
			BigInteger unscaled;
			switch (v.getValueType()) {
			case 10:
				BinDecValue binDec = (BinDecValue) v;
				BigDecimal scaled = binDec.getValue();
				unscaled = scaled.unscaledValue();
				if (scaled.scale() < binDec.getDecimals())
					unscaled = unscaled.multiply(NumericUtil.BI_POWERS_OF_TEN[binDec
							.getDecimals()
							- scaled.scale()]);
				return unscaled;
			case 16:
				NumericDecValue numDec = (NumericDecValue) v;
				scaled = numDec.getValue(null);
				unscaled = scaled.unscaledValue();
				if (scaled.scale() < numDec.getDecimals())
					unscaled = unscaled.multiply(NumericUtil.BI_POWERS_OF_TEN[numDec
							.getDecimals()
							- scaled.scale()]);
				return unscaled;
			default:
				unscaled = ConvertToBigInteger.run(null, v);
				return unscaled;
			}
		} catch(NullPointerException npx) {
			return ConvertToBigInteger.run(Program._dummyProgram(), v);
		}
    }

	@Override
	public void loadFromBuffer(ByteStorage buffer, Program program) throws JavartException {
		if (buffer.isEglJavaFormat())
			loadFromJavaFormat(buffer, program);
		else
			loadFromCobolFormat(buffer, program);
	}

	/**
	 * Mirrors storeInJavaFormat. It skips each 8-byte header without reading the stored length, so
	 * every item must consume exactly the bytes it wrote. Afterwards it marks every field to use
	 * its assigned value.
	 */
	private void loadFromJavaFormat(ByteStorage buffer, Program program) throws JavartException {
		int count = this.contents.size();
		for (int i = 0; i < count; i++) {
			Object obj = this.contents.get(i);
			if (!(obj instanceof JavartSerializable))
				continue;
    		JavartSerializable item = (JavartSerializable) obj;
    		if (item instanceof Reference) {
    			obj = ((Reference) item).valueObject();
    			if (!(obj instanceof JavartSerializable))
    				continue;
    			item = (JavartSerializable) obj;
    		}
    		// The header is skipped after the Reference is resolved, as the store side writes a
    		// header only for items that resolve to serializable data.
    		buffer.setPosition(buffer.position + 8);
    		if (item instanceof DynamicArray) {
    			DynamicArray array = (DynamicArray) item;
    			int size = array.size();
    			for (int j = 0; j < size; j++)
					((JavartSerializable) array.get(j)).loadFromBuffer(buffer, program);
    		}
    		else 
    			item.loadFromBuffer(buffer, program);
		}
		setUseAssignedValue(true);
	}

	/**
	 * Visits fields in the same validation order used by storeInCobolFormat. Descriptor 0 skips
	 * the header. A positive descriptor skips the header and the padding bytes. A numeric field
	 * reads its length from its own header.
	 */
	private void loadFromCobolFormat(ByteStorage buffer, Program program) throws JavartException {
    	ArrayList list = new ArrayList(this.fields);
    	Collections.sort(list, validationComparator);
    	int size = list.size();
    	for (int i = 0; i < size; i++) {
    		TuiField field = (TuiField) list.get(i);
    		
    		Storage storage = field.getStorage();
    		if (storage == null)
    			continue;
    		int descriptor = field.getConversionDescriptor();
    		if (descriptor == 0) {
    			if (!(storage instanceof Value)) {
    				DynamicArray array = (DynamicArray) ((Reference) storage).valueObject();
    				for (int j = 0; j < array.size(); j++) {
    					buffer.setPosition(buffer.getPosition() + 8);
    					((Value) array.get(j)).loadFromBuffer(buffer, program);
    				}
    			}
    			else {
    				buffer.setPosition(buffer.getPosition() + 8);
    				((Value) storage).loadFromBuffer(buffer, program);
    			}
    		}
    		else if (descriptor > 0) {
    			// padded
    			if (!(storage instanceof Value)) {
    				DynamicArray array = (DynamicArray) ((Reference) storage).valueObject();
    				for (int j = 0; j < array.size(); j++) {
    					buffer.setPosition(buffer.getPosition() + 8 + descriptor);
    					((Value) array.get(j)).loadFromBuffer(buffer, program);
    				}
    			}
    			else {
    				buffer.setPosition(buffer.getPosition() + 8 + descriptor);
    				((Value) storage).loadFromBuffer(buffer, program);
    			}
    		}
    		else {
    			// numeric 
    			if (!(storage instanceof Value)) {
    				DynamicArray array = (DynamicArray) ((Reference) storage).valueObject();
    				for (int j = 0; j < array.size(); j++)
    					loadPaddedCobolNumeric(buffer, program, (Value) array.get(j));
    			}
    			else
    				loadPaddedCobolNumeric(buffer, program, (Value) storage);
    		}
    		field.setUseAssignedValue(true);
    	}
	}
	
	/**
	 * Uses the length stored in the header, not the descriptor. Lengths under 18 are decoded
	 * through a long, and longer ones as a BigInteger. Decimal types are rescaled on assignment,
	 * so 1230 with 2 decimals is assigned as 12.30.
	 */
	private void loadPaddedCobolNumeric(ByteStorage buffer, Program program, Value value) throws JavartException {
		buffer.setPosition(buffer.getPosition() + 6);
        short numLength = buffer.loadShort();
        BigInteger bi;
        if (numLength < 18)
            bi = BigInteger.valueOf(NumericUtil.numToLong(buffer.getBytes(), buffer.getPosition(), numLength, buffer.isAscii(), value, program));
        else
            bi = NumericUtil.numToBigInteger(buffer.getBytes(), buffer.getPosition(), numLength, buffer.isAscii(), value, program);
        buffer.setPosition(buffer.getPosition() + numLength);
        
        switch(value.getValueType()) {
		case 10:
			Assign.run(program, value, new BigDecimal(bi, ((BinDecValue)value).getDecimals()));
			break;
		case 16:
			Assign.run(program, value, new BigDecimal(bi, ((NumericDecValue)value).getDecimals()));
			break;
		default:
			Assign.run(program, value, bi);
        }
	}
}
