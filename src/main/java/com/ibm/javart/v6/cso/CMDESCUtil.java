/*
 * Builds a byte descriptor of the storage layout of a serializable runtime object. createDesc
 * picks the byte order and dispatches by kind: simple values, containers (fixed overlay records,
 * text forms, and a fixed byte sequence for any other container) and dynamic arrays. Every
 * descriptor starts with CSOParameter.CONV_MAX_LENGTH, is usually followed by a total length, and
 * then holds entries made of a type byte and a length. It ends with CSOParameter.END_DESC. Lengths
 * come from the shared getByteLength and getElementSize overloads, and an array is sized by
 * sampling one innermost element.
 */
package com.ibm.javart.v6.cso;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.JavartSerializable;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.OverlayValue;
import com.ibm.javart.StringValue;
import com.ibm.javart.Value;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.operations.Subscript;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

import egl.ui.text.TuiForm;

public class CMDESCUtil {

    private CMDESCUtil() {};

    /**
     * Maps byteOrder 0 to 2, 1 to 3 and any other value to 1 for ByteStorage.setConversion. An
     * object of any other kind, or a JavartException from a builder, yields an empty array.
     */
    public static byte[] createDesc(JavartSerializable obj, int byteOrder) {
        byte bo;
        switch (byteOrder) {
            case 0:
                bo = 2;
                break;
            case 1:
                bo = 3;
                break;
            default:
                bo = 1;
        }
        try {
            if (obj instanceof Value) {
                return createValueDesc((Value)obj, bo);
            }
            else if (obj instanceof Container) {
                return createRecordDesc((Container)obj, bo);
            }
            else if (obj instanceof DynamicArray) {
                return createDynamicArrayDesc((DynamicArray)obj, bo);
            }
        }
        catch (JavartException jx) {
        }
    	return new byte[0];
    }

    private static byte[] createValueDesc(Value value, byte byteOrder) {
        int length = getByteLength(value);
        byte type = getCSOType(value);
        // Nine bytes fit the record exactly: a 1-byte marker, a 4-byte length, a 1-byte type, a
        // 2-byte length and a 1-byte end marker.
        ByteStorage buf = new ByteStorage(9);
        // Keeps the buffer's own encoding flags and replaces only the byte order, so the int and
        // short values below are written in the requested order.
        buf.setConversion(byteOrder, buf.getEncoding(), buf.isAscii(), buf.isBidi(), buf.isUnicode(), buf.isIeeeFloat());
        buf.storeByte(CSOParameter.CONV_MAX_LENGTH);
        buf.storeInt(length);
        buf.storeByte(type);
        buf.storeShort(length);
        buf.storeByte(CSOParameter.END_DESC);
        return buf.getBytes();
    }
        
    private static byte[] createRecordDesc(Container container, byte byteOrder)	throws JavartException {
        if (container instanceof OverlayContainer) {
            return createFixedRecordDesc((OverlayContainer)container, byteOrder);
        }
        else if (container instanceof TuiForm) {
        	return createFormDesc((TuiForm)container, byteOrder);
        }
        else {
			// Containers that are neither overlay records nor text forms always get this fixed
			// descriptor.
			byte[] bs = new byte[] {-13, 0, 0, 0, 0, 25, 0, 0, -1};
			return bs;
		}
    }
    
    private static byte[] createFixedRecordDesc(OverlayContainer container, byte byteOrder) {
        ByteStorage buf = new ByteStorage(100);
        buf.setConversion(byteOrder, buf.getEncoding(), buf.isAscii(), buf.isBidi(), buf.isUnicode(), buf.isIeeeFloat());
        buf.storeByte(CSOParameter.CONV_MAX_LENGTH);
        buf.storeInt(getByteLength(container));

        // Only leaf items get entries, and non-leaf group items are skipped. The total length
        // written above comes from the container's sizeInBytes.
        int size = container.size();
        for (int i = 0; i < size; i++) {
            OverlayValue item = (OverlayValue)container.content(i);
            if (!item.isLeaf()) {
            	continue;
            }

            // consecutive leaves with the same name are described as one repeated item
            boolean nextIsSame = true;
            int occurs = 1;
            // Advances i over each following leaf with the same name, so the outer loop resumes
            // after the run. For example, leaves A, A, A, B give one entry for A with occurs 3,
            // then one entry for B. A non-leaf in between ends the run.
            while (i + 1 < size && nextIsSame) {
            	OverlayValue temp = (OverlayValue)container.content(i + 1);
            	if (temp.isLeaf() && temp.name().equals(item.name())) {
            		occurs++;
            		i++;
            	}
            	else {
            		nextIsSame = false;
            	}
            }

            // A repeated item is prefixed with -3, a short 1 and the occurrence count. The length
            // that follows is for a single occurrence.
            if (occurs > 1) {
                buf.storeByte(-3);
                buf.storeShort(1);
                buf.storeShort(occurs);
            }
            buf.storeByte(getCSOType((Value)item));
            buf.storeShort(getByteLength((Value)item));
        }

        buf.storeByte(CSOParameter.END_DESC);
        // The buffer is allocated at 100 bytes, so this cuts the result down to the bytes actually
        // written.
        trimBufferExcess(buf);

        return buf.getBytes();
    }

	private static byte[] createFormDesc(TuiForm container, byte byteOrder) throws JavartException {
        ByteStorage buf = new ByteStorage(100);
        buf.setConversion(byteOrder, buf.getEncoding(), buf.isAscii(), buf.isBidi(), buf.isUnicode(), buf.isIeeeFloat());
        // Unlike the overlay record descriptor, no total length follows the marker.
        buf.storeByte(CSOParameter.CONV_MAX_LENGTH);

        int size = container.size();
        for (int i = 0; i < size; i++) {
            Object next = container.content(i);
       
            if (next instanceof Reference) {
            	// References are replaced by the object they point to before the field is
            	// described.
            	next = ((Reference)next).valueObject();
            }

            // Each field is preceded by two fixed entries with lengths 6 and 2. Those add up to
            // the 8 bytes that getByteLength(TuiForm) adds for each field.
            buf.storeByte(4);
            buf.storeShort(6);
            
            buf.storeByte(1);
            buf.storeShort(2);
            
            if (next instanceof Value) {
                buf.storeByte(getCSOType((Value)next));
                buf.storeShort(getByteLength((Value)next));
            }
            else {
            	// Any field that is not a Value is treated as a dynamic array. Its entry repeats
            	// the sample element's type, with the array's current size as the occurrence
            	// count.
            	DynamicArray array = (DynamicArray)next;
            	buf.storeByte(-3);
            	buf.storeShort(1);
            	buf.storeShort(array.size());
                buf.storeByte(getCSOType((Value)getArrayElement(array)));
                buf.storeShort(getElementSize(array));                
            }
        }

        buf.storeByte(CSOParameter.END_DESC);
        trimBufferExcess(buf);

        return buf.getBytes();
	}
    
    private static void trimBufferExcess(ByteStorage buf) {
        byte[] bytes = buf.getBytes();
        // Copies only when the backing array is longer than the write position.
        if (bytes.length != buf.getPosition()) {
            byte[] temp = new byte[buf.getPosition()];
            System.arraycopy(bytes, 0, temp, 0, temp.length);
            bytes = temp;
            buf.reset(bytes);
            buf.setPosition(bytes.length - 1);
        }
    }

    private static byte[] createDynamicArrayDesc(DynamicArray array, byte byteOrder)
        throws JavartException {
        
        int elementSize = getElementSize(array);
        ByteStorage buf = new ByteStorage(11);
        buf.setConversion(byteOrder, buf.getEncoding(), buf.isAscii(), buf.isBidi(), buf.isUnicode(), buf.isIeeeFloat());
        buf.storeByte(CSOParameter.CONV_MAX_LENGTH);
        // The total length is the element size times the element count, plus 8. For example, 3
        // elements of 4 bytes give 20. Type byte 12 is followed by the element size.
        buf.storeInt(elementSize * array.size() + 8);
        buf.storeByte((byte)12);
        buf.storeInt(elementSize);
        buf.storeByte(CSOParameter.END_DESC);
        return buf.getBytes();
    }

    private static int getElementSize(DynamicArray array)
        throws JavartException {
        int size = 0;
        // A sample element that is neither a Value nor a Container counts as size 0.
        Object element = getArrayElement(array);
        if (element instanceof Value) {
            size = getElementSize((Value)element);
        }
        else if (element instanceof Container) {
            size = getElementSize((Container)element);
        }
        return size;
    }

    // descends through nested arrays to a sample innermost element
    private static Object getArrayElement(DynamicArray array)
        throws JavartException {
        
        // An empty array creates a fresh element so that a size can still be measured. Otherwise
        // the element at subscript 1 is used. The loop keeps descending while the element is
        // itself an array and returns the first element that is not.
        Program prog = Program._dummyProgram();
        Object element = null;
        DynamicArray tempArray = array;
        while (tempArray != null) {
            if (tempArray.isEmpty()) {
                element = tempArray.makeNewElementObject(prog);
            }
            else {
                element = Subscript.run(prog, tempArray, 1);
            }
            if (element instanceof DynamicArray) {
                tempArray = (DynamicArray)element;
            }
            else {
                tempArray = null;
            }
        }
        return element;
    }

    private static int getByteLength(DynamicArray array)
        throws JavartException {

        return array.size() * getElementSize(array);

    }

    private static int getByteLength(Value value) {
        if (value instanceof StringValue) {
            // Counts characters in the string's current value instead of using sizeInBytes.
            return ((StringValue)value).getValue().length();
        }
        else {
            return value.sizeInBytes();
        }
    }

    private static int getElementSize(Value value) {
        return value.sizeInBytes();
    }

    private static int getElementSize(Container container) throws JavartException {
        return getByteLength(container);
    }

    private static int getByteLength(Container container) throws JavartException {
        if (container instanceof OverlayContainer) {
            return getByteLength((OverlayContainer)container);
        }
        else if (container instanceof TuiForm) {
        	return getByteLength((TuiForm)container);
        }
        else { 
        	// Containers of any other kind contribute 0.
        	return 0;
        }
    }

    private static int getByteLength(TuiForm form) throws JavartException {
    	int len = 0;
    	int size = form.size();

    	for (int i = 0; i < size; i++) {
    		Object next = form.content(i);
       
            if (next instanceof Reference) {
            	next = ((Reference)next).valueObject();
            }

            if (next instanceof Value) {
                len += getByteLength((Value)next);
            }
            else if (next instanceof DynamicArray) {
            	len += getByteLength((DynamicArray)next); 
            }
            // Eight bytes are added for every field, even when the field is neither a Value nor an
            // array.
            len += 8;
    	}

    	return len;
    }

    private static int getByteLength(OverlayContainer container) {
        return container.sizeInBytes();
    }
    
    private static byte getCSOType(Value value) {
        // Each listed type code maps to the same number, except 99, which maps to 8. Any other
        // code is returned narrowed to a byte.
        switch (value.getEglType()) {
            case 1:
            	return 1;
            case 2:
            	return 2;
            case 3:
            	return 3;
            case 4:
            	return 4;
            case 5:
            	return 5;
            case 6:
            	return 6;
            case 7:
            	return 7;
            case 8:
            	return 8;
            case 9:
            	return 9;
            case 10:
            	return 10;
            case 11:
            	return 11;
            case 13:
            	return 13;
            case 14:
            	return 14;
            case 15:
            	return 15;
            case 18:
            	return 18;
            case 19:
            	return 19;
            case 20:
            	return 20;
            case 23:
            	return 23;
            case 99:
            	return 8;
            default:
            	return value.getEglType();
        }
    }

}
