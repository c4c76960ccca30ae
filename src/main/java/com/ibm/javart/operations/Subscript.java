package com.ibm.javart.operations;

import com.ibm.javart.CharValue;
import com.ibm.javart.IntValue;
import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.CharArray;
import com.ibm.javart.arrays.DynamicArray;
import com.ibm.javart.arrays.IntArray;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;

/**
 * Subscripting of arrays: array[index] with 1-based indexes. An index outside 1..size raises the
 * array's index-out-of-bounds error; an element not created yet is created on first access.
 */
public class Subscript {
    /*
     * Static only.
     */
    private Subscript() {
    }

    /**
     * Overloads are chosen by the argument's static type; a caller holding only a DynamicArray
     * reaches the generic version below.
     */
    public static IntValue run(Program program, IntArray array, int index) throws JavartException {
        return array.getElement(program, index);
    }

    public static CharValue run(Program program, CharArray array, int index) throws JavartException {
        return array.getElement(program, index);
    }

    public static Reference run(Program program, ReferenceArray array, int index) throws JavartException {
        return array.getElement(program, index);
    }

    /**
     * Any kind of array; the element is returned as the array holds it (a value, a record, a
     * reference or a nested array).
     */
    public static Object run(Program program, DynamicArray array, int index) throws JavartException {
        // Must come before get: indexes are 1-based but get is 0-based, so index 3 reads get(2),
        // and 0 or anything past size is rejected here.
        array.checkIndexRangeForAccess(program, index);
        return array.get(index - 1);
    }
}
