package com.ibm.javart.v6.cso;

import com.ibm.javart.ByteStorage;
import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.JavartUtil;
import com.ibm.javart.wrappers.arrays.AbstractDynamicArrayWrapper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Base class for CSO dynamic array parameters.
 * 
 */
public abstract class CSODynamicArray extends AbstractDynamicArrayWrapper implements CSOParameter {

	/**
	 * Bytes per element, used for the description's total length and per-element size; only the
	 * three-argument constructor sets it, so the Program constructor leaves it at zero.
	 */
	protected int elementSize;

    public CSODynamicArray(int maxSize, int initialCapacity, Program prog) {
    	super(maxSize, initialCapacity, prog);
	}

    public CSODynamicArray(int maxSize, int elementSize, int initialCapacity) {
        super(maxSize, initialCapacity, null);
        this.elementSize = elementSize;
    }
    
	// Array methods that rethrow any failure as a CSOException

    public void add( int ezeIndex, Object ezeValue ) throws CSOException {
        // Each override only rethrows, so callers see a CSOException; one that is already a
        // CSOException passes through unwrapped.
        try {
            super.add( ezeIndex, ezeValue );
        } catch (Exception e) {
            CSOException.throwException( e );
        }
    }

    public void add( Object ezeValue ) throws CSOException {
        try {
            super.add( ezeValue );
        } catch (Exception e) {
            CSOException.throwException( e );
        }
    }

    public void addAll( ArrayList ezeValues )  throws CSOException{
        try {
            super.addAll( ezeValues );
        } catch (Exception e) {
            CSOException.throwException( e );
        }
    }

    public void checkIndex( int ezeIndex ) throws CSOException {
        try {
            super.checkIndex( ezeIndex );
        } catch (Exception e) {
            CSOException.throwException( e );
        }
    }

    public Object get( int ezeIndex ) throws CSOException {
        try {
            return super.get( ezeIndex );
        } catch (Exception e) {
            CSOException.throwException( e );
            // Never reached, since throwException always throws; it only satisfies the compiler's
            // return check.
            return null;
        }
    }

    public void remove( int ezeIndex ) throws CSOException {
        try {
            super.remove( ezeIndex );
        } catch (Exception e) {
            CSOException.throwException( e );
        }
    }

    public void set( ArrayList ezeNewObjects )  throws CSOException {
        try {
            super.set( ezeNewObjects );
        } catch (Exception e) {
            CSOException.throwException( e );
        }
    }

    public void set( int ezeIndex, Object ezeValue ) throws CSOException {
        try {
            super.set( ezeIndex, ezeValue );
        } catch (Exception e) {
            CSOException.throwException( e );
        }
    }

    public void setMaxSize( int ezeMaxSize ) throws CSOException {
        try {
            super.setMaxSize( ezeMaxSize );
        } catch (Exception e) {
            CSOException.throwException( e );
        }
    }

    public void validateObject( Object newObject ) throws CSOException {
        try {
            super.validateObject(newObject);
        } catch (Exception e) {
            CSOException.throwException( e );
        }
    }
    
    /**
     * Throw a CSO Exception containing EGL2205E
     */
    public void throwInvalidObjectTypeException( String receivedClassName, String expectedClassName ) throws CSOException {
    	// The received class name is the first insert and the expected one the second, in that
    	// order.
    	throwException( "EGL2205E", new String[] { receivedClassName, expectedClassName } );
    }

    /**
     * Convenience Method for throwing an exception
     * @param errorNumber
     * @param substitution
     * @throws CSOException
     */
    protected void throwException( String errorNumber, Object[] substitution ) throws CSOException {
        // Uses the owning program to look up the message text, so it is only as complete as
        // _program() allows.
        String message = JavartUtil.errorMessage( _program(), errorNumber, substitution );
        throw new CSOException( errorNumber, message );
    }

    /**
     * Returns array, with parameters, converted to bytes
     * This method is not API, but may be called by generated code
     */
    public byte[] getBytes( int byteOrder ) throws Exception {
    	return getBytes( byteOrder, null );
    }
    
    /**
     * Returns array, with parameters, converted to bytes
     * This method is not API, but may be called by generated code
     */
    public byte[] getBytes( int byteOrder, String encoding ) throws Exception {
    	
    	ByteArrayOutputStream out = new ByteArrayOutputStream( 100 );
    	
    	byte[] numEncodingVars;
    	byte[] numcEncodingVars;
    	boolean remoteEncodingIsUnicode;
		if ( encoding == null ) {
			numEncodingVars = CSONumConverter.getEncodingVariables( null, false );
			numcEncodingVars = CSONumConverter.getEncodingVariables( null, true );
			remoteEncodingIsUnicode = false;
		}
		else {
			numEncodingVars = CSONumConverter.getEncodingVariables( encoding, false );
			numcEncodingVars = CSONumConverter.getEncodingVariables( encoding, true );
	    	// An encoding starting with "CSO " marks the remote side as Unicode; a null encoding
	    	// always means non-Unicode with default number encodings.
	    	remoteEncodingIsUnicode = encoding.startsWith( "CSO " );
		}
		

    	// The layout is a 4-byte count, a 4-byte max size, then each element in index order;
    	// setFromBytes reads it back in the same order.
    	int size = elements.size();
    	
		// Write count
		out.write( CSOIntConverter.get4Bytes( size, byteOrder ), 0, 4 );
		// Write max size
		out.write( CSOIntConverter.get4Bytes( maxSize, byteOrder ), 0, 4 );
		
		for (int i = 0; i < size; i++ ) {
			byte[] elementData = getBytesForElement( i, byteOrder, encoding, numEncodingVars, numcEncodingVars, remoteEncodingIsUnicode );
			out.write( elementData, 0, elementData.length );
		}
		
		return out.toByteArray();
		

    }
    
    /**
     * Gets a byte array that describes the data on this array when in array form.
     * @return
     * @throws Exception
     */
    public byte[] getDescription( int byteOrder ) throws Exception {
    	// The description is 11 bytes long
    	byte[] desc = new byte[ 11 ];
    	
    	// The description is fixed at 11 bytes: a marker byte, the 4-byte total length, another
    	// marker byte, the 4-byte element size and a closing byte.
    	desc[ 0 ] = CONV_MAX_LENGTH;
    	
    	// Total length here is elementsize * element count + 8 bytes for the max / size
    	CSOIntConverter.get4Bytes( elementSize * elements.size() + 8, byteOrder, desc, 1 );
    	// Offsets 1 to 4 hold the total length, for example elementSize 10 with 3 elements gives
    	// 10 * 3 + 8 = 38, matching the bytes getBytes writes.
    	desc[ 5 ] = DATA_DYNAMIC_ARRAY;
    	CSOIntConverter.get4Bytes( elementSize, byteOrder, desc, 6 );
    	desc[ 10 ] = END_DESC;
    	
    	
    	return desc;
    }
    
	/**
	 * For PowerServer, array parameter caches are never invalid on a call
	 */
	public boolean invalidOnCall() { return false; }
	
    /**
     * Sets array from byte[], converting from bytes
     * This method is not API, but may be generated code
     */
    public void setFromBytes( byte[] bytes, int byteOrder ) throws Exception {
    	setFromBytes( bytes, byteOrder, null );
    }

    /**
     * Sets array from byte[], converting from bytes
     * This method is not API, but may be generated code
     */
    public void setFromBytes( byte[] bytes, int byteOrder, String encoding ) throws Exception {
    	int newSize = CSOIntConverter.intFrom4Bytes( bytes, 0, byteOrder );
    	// The max size in the bytes is read but not used
    	CSOIntConverter.intFrom4Bytes( bytes, 4, byteOrder );
    	
    	// A negative count or one over this array's maximum is rejected before the current
    	// elements are cleared, so a bad buffer leaves the array unchanged.
    	if ( newSize < 0 || newSize > this.maxSize ) {
    		CSOException.throwException( "CSO8200E", new String[] { this.getClass().getName(), "setFromBytes(byte[], int, String)." } );
    	}

    	// Remove the existing elements
    	elements.clear();
    	
    	// Calculate the amount of bytes per element
    	// The total size of the array minus the 8 bytes at the beginning	
    	if ( newSize > 0 ) {
	    	// Element width comes from the payload, not elementSize: with 3 elements and 38 bytes,
	    	// (38 - 8) / 3 = 10 bytes each, and any remainder bytes are ignored.
	    	int tempElementSize = ( bytes.length - 8 ) / newSize;
	    	
	    	byte[] numEncodingVars;
	    	byte[] numcEncodingVars;
	    	boolean remoteEncodingIsUnicode;
			if ( encoding == null ) {
				numEncodingVars = CSONumConverter.getEncodingVariables( null, false );
				numcEncodingVars = CSONumConverter.getEncodingVariables( null, true );
				remoteEncodingIsUnicode = false;
			}
			else {
				numEncodingVars = CSONumConverter.getEncodingVariables( encoding, false );
				numcEncodingVars = CSONumConverter.getEncodingVariables( encoding, true );
		    	remoteEncodingIsUnicode = encoding.startsWith( "CSO " );
			}
	    	
	    	
	    	// One scratch buffer is reused for every element, so makeNewElementFromBytes must copy
	    	// what it keeps rather than hold on to elementData.
	    	byte[] elementData = new byte[ tempElementSize ];
	    	
	    	// Start at byte 8, pull out a segment of the array
	    	// bytePos will keep track of the start of the remaining data as it's consumed
	    	int bytePos = 8;
	    	for ( int i = 0; i < newSize; i ++ ) {
	    		System.arraycopy( bytes, bytePos, elementData, 0, tempElementSize );
	    		Object newElement = makeNewElementFromBytes( elementData, byteOrder, encoding, numEncodingVars, numcEncodingVars, remoteEncodingIsUnicode );
	    		// Goes through the wrapping add, so a rejected element surfaces as a CSOException
	    		// and leaves the elements read so far in place.
	    		add( newElement );
	    		bytePos += tempElementSize;
	    	}
    	}
    	
    }
    
    
    /**
     * Returns an individual element out of the array as bytes (using the element descriptor)
     */
    public abstract byte[] getBytesForElement( int elementIndex, int byteOrder, String encoding, byte[] numEncodingVars, byte[] numcEncodingVars, boolean remoteEncodingIsUnicode ) throws CSOException;
    
    /**
     * Returns a new element for the array, populated with the data from bytes
     */
    public abstract Object makeNewElementFromBytes( byte[] elementBytes, int byteOrder, String encoding, byte[] numEncodingVars, byte[] numcEncodingVars, boolean remoteEncodingIsUnicode );

    
    // Superclass methods with empty implementations
    public Class getElementClass(){
    	// These return null or do nothing; this class serializes through getBytes and setFromBytes
    	// instead of ByteStorage.
    	return null;
    }
    
    public Object loadItem(ByteStorage buffer, int propertyFlags, Program prog) throws JavartException{
    	return null;
    }
    
    public Object makeNewElement(){
    	return null;
    }
    
    public void storeItem(Object item, ByteStorage buffer, Program prog) throws JavartException{
    	
    }
    
}
