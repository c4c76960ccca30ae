/*
 * Builds fixed-size typed arrays in two ways. Each one-dimensional overload constructs one of the
 * typed array classes as an anonymous subclass whose serializeSizes() returns false, passing the
 * single size into three size slots and -2 into the next slot. Each multi-dimensional overload
 * takes a vector of sizes and an index into it. It builds a FixedArrayArray container for that
 * level and fills it with one child per element, either by calling itself on the next index or, at
 * the second-to-last index, by calling the one-dimensional overload of the same type with the last
 * size. The only state involved is the caller's size vector, which is read and never written, so
 * one vector can drive the whole recursion.
 */
package com.ibm.javart.arrays;

import com.ibm.javart.JavartException;
import com.ibm.javart.resources.Program;

/**
 * Creates fixed-size arrays of the correct type, with size number of elements, that do not serialize their sizes.
 */
public class OccurredItemFactory {

    // Static factory only
    private OccurredItemFactory() {}

    // Normal character
    public static CharArray makeChar(String name, Program program, int size, int decimals, String arrayStructName)
            throws JavartException {
        // The same size fills all three size slots, so a call with size 5 passes 5, 5, 5; the -2
        // in the following slot is passed by every one-dimensional factory here. decimals, name,
        // program and arrayStructName are forwarded unchanged, and any JavartException thrown by
        // the constructor reaches the caller.
        return new CharArray(name, program, size, size, size,
                -2, decimals, arrayStructName) {
            // Each call yields a new instance of an anonymous subclass, so getClass() is not
            // CharArray.class, but instanceof CharArray and every other inherited method behave as
            // for the base type; only this one answer is changed.
            @Override
            public boolean serializeSizes() {
                // The result is a constant and reads no field, so it stays false for the whole
                // life of the array, whatever its contents.
                return false;
            }
        };
    }

    // Double byte character
    public static DbcharArray makeDbchar(String name, Program program, int size, int decimals, String arrayStructName)
            throws JavartException {
        // Same construction as the single-byte character factory, with the double-byte array
        // class: size three times, then -2, then decimals and arrayStructName.
        return new DbcharArray(name, program, size, size, size,
                -2, decimals, arrayStructName) {
            // As in every factory here, serializeSizes() is the one overridden method, and it
            // never varies per instance.
            @Override
            public boolean serializeSizes() {
                return false;
            }
        };
    }

    // Multibyte character
    public static MbcharArray makeMbchar(String name, Program program, int size, int decimals, String arrayStructName)
            throws JavartException {
        // Multibyte counterpart of the character factories above, taking the same arguments in the
        // same order, including the decimals slot.
        return new MbcharArray(name, program, size, size, size,
                -2, decimals, arrayStructName) {
            @Override
            public boolean serializeSizes() {
                return false;
            }
        };
    }

    // Unicode character
    public static UnicodeArray makeUnicode(String name, Program program, int size, int decimals, String arrayStructName)
            throws JavartException {
        // Unicode counterpart with the same argument order; the nested makeUnicode below forwards
        // its length parameter into the decimals parameter here.
        return new UnicodeArray(name, program, size, size, size,
                -2, decimals, arrayStructName) {
            @Override
            public boolean serializeSizes() {
                return false;
            }
        };
    }

    // Hex type
    public static HexArray makeHex(String name, Program program, int size, int decimals, String arrayStructName)
            throws JavartException {
        // Hex arrays also take a decimals argument after -2. The nested makeHex passes its length
        // parameter into that slot.
        return new HexArray(name, program, size, size, size,
                -2, decimals, arrayStructName) {
            @Override
            public boolean serializeSizes() {
                return false;
            }
        };
    }

    // Int type
    public static IntArray makeInt(String name, Program program, int size, String arrayStructName) throws JavartException {
        // The integer-like and date or time factories from here on take no decimals argument, so
        // arrayStructName follows -2 directly in the constructor call.
        return new IntArray(name, program, size, size, size, -2, arrayStructName) {
            @Override
            public boolean serializeSizes() {
                return false;
            }
        };
    }

    // Big Int type
    public static BigintArray makeBigint(String name, Program program, int size, String arrayStructName) throws JavartException {
        // Same shape as makeInt, using the big integer array class.
        return new BigintArray(name, program, size, size, size, -2, arrayStructName) {
            @Override
            public boolean serializeSizes() {
                return false;
            }
        };
    }

    // Small Int type
    public static SmallintArray makeSmallint(String name, Program program, int size, String arrayStructName)
            throws JavartException {
        // Same shape as makeInt, using the small integer array class.
        return new SmallintArray(name, program, size, size, size, -2, arrayStructName) {
            @Override
            public boolean serializeSizes() {
                return false;
            }
        };
    }

    // Boolean type
    public static BooleanArray makeBoolean(String name, Program program, int size, String arrayStructName)
            throws JavartException {
        // Boolean arrays follow the same argument order as the integer factories.
        return new BooleanArray(name, program, size, size, size, -2, arrayStructName) {
            @Override
            public boolean serializeSizes() {
                return false;
            }
        };
    }

    // Date type
    public static DateArray makeDate(String name, Program program, int size, String arrayStructName) throws JavartException {
        // Date arrays take no extra type arguments beyond the shared size, -2 and arrayStructName.
        return new DateArray(name, program, size, size, size, -2, arrayStructName) {
            @Override
            public boolean serializeSizes() {
                return false;
            }
        };
    }

    // Time type
    public static TimeArray makeTime(String name, Program program, int size, String arrayStructName) throws JavartException {
        // Time arrays use the same argument list as the date factory.
        return new TimeArray(name, program, size, size, size, -2, arrayStructName) {
            @Override
            public boolean serializeSizes() {
                return false;
            }
        };
    }

    // Float type
    public static FloatArray makeFloat(String name, Program program, int size, String arrayStructName) throws JavartException {
        // Float arrays take no scale argument here, only the shared size, -2 and arrayStructName.
        return new FloatArray(name, program, size, size, size, -2, arrayStructName) {
            @Override
            public boolean serializeSizes() {
                return false;
            }
        };
    }

    // SmallFloat type
    public static SmallfloatArray makeSmallfloat(String name, Program program, int size, String arrayStructName)
            throws JavartException {
        // Small float counterpart of makeFloat, with identical arguments.
        return new SmallfloatArray(name, program, size, size, size, -2, arrayStructName) {
            @Override
            public boolean serializeSizes() {
                return false;
            }
        };
    }

    // BinDec type
    public static BinDecArray makeBinDec(String name,
                                     Program program,
                                     int size,
                                     int totalDigits,
                                     int fractionalDigits,
                                     String arrayStructName) throws JavartException {
        // totalDigits and fractionalDigits go into the constructor in that order after -2. The
        // nested makeBinDec supplies its decimals parameter as fractionalDigits.
        return new BinDecArray(name, program, size, size, size, -2, totalDigits, fractionalDigits,
                arrayStructName) {
            @Override
            public boolean serializeSizes() {
                return false;
            }
        };
    }

    // NumericDec type
    public static NumericDecArray makeNumericDec(String name,
                                             Program program,
                                             int size,
                                             int totalDigits,
                                             int endPictureSubscript,
                                             byte runtimeCode,
                                             String arrayStructName) throws JavartException {
        // Passes totalDigits, endPictureSubscript and the byte runtimeCode after -2. The nested
        // makeNumericDec fills runtimeCode from its runTimeType parameter.
        return new NumericDecArray(name, program, size, size, size, -2, totalDigits, endPictureSubscript,
                runtimeCode, arrayStructName) {
            @Override
            public boolean serializeSizes() {
                return false;
            }
        };
    }

    // Numeric
    public static NumericArray makeNumeric(String name,
                                       Program program,
                                       int size,
                                       int fractionalDigits,
                                       byte runTimeType,
                                       String arrayStructName) throws JavartException {
        // fractionalDigits comes before the byte runTimeType in the constructor call. The nested
        // makeNumeric passes its decimals parameter as fractionalDigits.
        return new NumericArray(name, program, size, size, size, -2, fractionalDigits, runTimeType,
                arrayStructName) {
            @Override
            public boolean serializeSizes() {
                return false;
            }
        };
    }

    // BigNumeric
    public static BigNumericArray makeBigNumeric(String name,
                                       Program program,
                                       int size,
                                       int fractionalDigits,
                                       byte runTimeType,
                                       String arrayStructName) throws JavartException {
        // Same argument layout as makeNumeric, using the big numeric array class.
        return new BigNumericArray(name, program, size, size, size, -2, fractionalDigits, runTimeType,
                arrayStructName) {
            @Override
            public boolean serializeSizes() {
                return false;
            }
        };
    }

    // SmallNumeric
    public static SmallNumericArray makeSmallNumeric(String name,
                                                     Program program,
                                                     int size,
                                                     int length,
                                                     byte runTimeType,
                                                     String arrayStructName) throws JavartException {
        // The slot that takes fractionalDigits in makeNumeric takes length here, followed by the
        // same byte runTimeType.
        return new SmallNumericArray(name, program, size, size, size, -2, length, runTimeType,
                arrayStructName) {
            @Override
            public boolean serializeSizes() {
                return false;
            }
        };
    }

    // Month interval type
    public static MonthIntervalArray makeMonthInterval(String name,
                                                   Program program,
                                                   int size,
                                                   int totalDigits,
                                                   int endSqlTypeCode,
                                                   long bytesNeeded,
                                                   String arrayStructName) throws JavartException {
        // bytesNeeded is a long, unlike the int type arguments, and is forwarded as is after
        // totalDigits and endSqlTypeCode.
        return new MonthIntervalArray(name, program, size, size, size, -2, totalDigits, endSqlTypeCode,
                bytesNeeded, arrayStructName) {
            @Override
            public boolean serializeSizes() {
                return false;
            }
        };
    }

    // Second interval type
    public static SecondIntervalArray makeSecondInterval(String name,
                                                     Program program,
                                                     int size,
                                                     int totalDigits,
                                                     int componentWidth,
                                                     int endSqlTypeCode,
                                                     int fractionalDigits,
                                                     int numberOfComponents,
                                                     long bytesNeeded,
                                                     String arrayStructName) throws JavartException {
        // Forwards six type arguments in a fixed order: totalDigits, componentWidth,
        // endSqlTypeCode, fractionalDigits, numberOfComponents, bytesNeeded. The nested overload
        // must keep this exact order, because most of them are ints and a swap would still
        // compile.
        return new SecondIntervalArray(name, program, size, size, size, -2, totalDigits, componentWidth,
                endSqlTypeCode, fractionalDigits, numberOfComponents, bytesNeeded, arrayStructName) {
            @Override
            public boolean serializeSizes() {
                return false;
            }
        };
    }

    // Timestamp type
    public static TimestampArray makeTimestamp(String name,
                                           Program program,
                                           int size,
                                           int numberOfComponents,
                                           int fractionalDigits,
                                           int greatestSecondField,
                                           String pattern,
                                           String arrayStructName) throws JavartException {
        // Forwards numberOfComponents, fractionalDigits, greatestSecondField and the pattern
        // string after -2, in the same order the nested makeTimestamp supplies them.
        return new TimestampArray(name, program, size, size, size, -2, numberOfComponents, fractionalDigits,
                greatestSecondField, pattern, arrayStructName) {
            @Override
            public boolean serializeSizes() {
                return false;
            }
        };
    }

    /**
     * Builds one level of a nested character array from currentSubscriptValues starting at index
     * sizeBeingUsed. For sizes {2, 3, 4} called with index 0, the result holds 2 containers of 3
     * leaf CharArrays with 4 elements each, which is 24 leaf elements in total. The vector needs
     * at least two entries and sizeBeingUsed must not pass length - 2. With a single entry and
     * index 0, the base test fails, the recursion moves to index 1, and the next read throws
     * ArrayIndexOutOfBoundsException.
     */
    public static FixedArrayArray makeChar(String name,
                                           Program program,
                                           int[] currentSubscriptValues,
                                           int sizeBeingUsed,
                                           int length,
                                           String arrayStructName) throws JavartException {
        // The size for this level comes from the caller's vector, which is only read. A null
        // vector throws NullPointerException here before anything is built.
        int numberOfElements = currentSubscriptValues[sizeBeingUsed];
        // The container gets 0 in its first size slot and numberOfElements in the other two. The
        // loops below then call fixedAppend numberOfElements times, so the finished container
        // holds exactly one child per slot.
        FixedArrayArray arr =
                new FixedArrayArray(name, program,
                        /*zero size when created */ 0, numberOfElements,
                        numberOfElements,
                        arrayStructName);
        // The recursion stops at the second-to-last index, because the last size belongs to the
        // leaves rather than to a container. For a vector of length 3, index 1 takes this branch
        // and index 0 takes the else branch.
        if (sizeBeingUsed == currentSubscriptValues.length - 2) {
            // Next level down are basic arrays
            int nextSize = currentSubscriptValues[sizeBeingUsed + 1];
            for (int i = 0; i < numberOfElements; i++) {
                // length is passed into the leaf factory's decimals parameter, and every leaf gets
                // the same nextSize. If numberOfElements is 0, the loop never runs and an empty
                // container is returned.
                arr.fixedAppend(makeChar(name, program, nextSize, length, arrayStructName));
            }
            return arr;
        }
        else {
            for (int i = 0; i < numberOfElements; i++) {
                // Each recursive call gets the same vector with the index advanced by one. A
                // JavartException from any child abandons the partly filled container and
                // propagates to the caller.
                arr.fixedAppend(makeChar(name, program, currentSubscriptValues, sizeBeingUsed + 1, length, arrayStructName));
            }
            return arr;
        }
    }

    /**
     * Double-byte version of the nested character builder. It uses the same index rules, base test
     * and forwarding of length into the leaf factory's decimals slot.
     */
    public static FixedArrayArray makeDbchar(String name,
                                           Program program,
                                           int[] currentSubscriptValues,
                                           int sizeBeingUsed,
                                           int length,
                                           String arrayStructName) throws JavartException {
        // Reads this level's element count. An index outside the vector throws
        // ArrayIndexOutOfBoundsException before any container is made.
        int numberOfElements = currentSubscriptValues[sizeBeingUsed];
        FixedArrayArray arr =
                new FixedArrayArray(name, program,
                        /*zero size when created */ 0, numberOfElements,
                        numberOfElements,
                        arrayStructName);
        if (sizeBeingUsed == currentSubscriptValues.length - 2) {
            // Next level down are basic arrays
            int nextSize = currentSubscriptValues[sizeBeingUsed + 1];
            for (int i = 0; i < numberOfElements; i++) {
                // Each leaf is a separate DbcharArray of nextSize elements, built by its own call,
                // so the leaves share no storage created here.
                arr.fixedAppend(makeDbchar(name, program, nextSize, length, arrayStructName));
            }
            return arr;
        }
        else {
            for (int i = 0; i < numberOfElements; i++) {
                // Recursion depth equals the number of sizes minus one, counted from index 0. A
                // four-size vector nests containers three deep above the leaves.
                arr.fixedAppend(makeDbchar(name, program, currentSubscriptValues, sizeBeingUsed + 1, length, arrayStructName));
            }
            return arr;
        }
    }

    /**
     * Multibyte version of the nested builder. With sizes {1, 5} and index 0, it returns one
     * container holding a single MbcharArray of 5 elements.
     */
    public static FixedArrayArray makeMbchar(String name,
                                           Program program,
                                           int[] currentSubscriptValues,
                                           int sizeBeingUsed,
                                           int length,
                                           String arrayStructName) throws JavartException {
        int numberOfElements = currentSubscriptValues[sizeBeingUsed];
        FixedArrayArray arr =
                new FixedArrayArray(name, program,
                        /*zero size when created */ 0, numberOfElements,
                        numberOfElements,
                        arrayStructName);
        if (sizeBeingUsed == currentSubscriptValues.length - 2) {
            // Next level down are basic arrays
            int nextSize = currentSubscriptValues[sizeBeingUsed + 1];
            for (int i = 0; i < numberOfElements; i++) {
                // length is forwarded in the leaf factory's decimals position, exactly as in the
                // other character builders.
                arr.fixedAppend(makeMbchar(name, program, nextSize, length, arrayStructName));
            }
            return arr;
        }
        else {
            for (int i = 0; i < numberOfElements; i++) {
                // Each pass builds a complete subtree before the next one starts, so the children
                // are filled in index order.
                arr.fixedAppend(makeMbchar(name, program, currentSubscriptValues, sizeBeingUsed + 1, length, arrayStructName));
            }
            return arr;
        }
    }

    /**
     * Unicode version of the nested builder. The leaves come from the one-dimensional makeUnicode,
     * so only the leaf arrays have serializeSizes() overridden here.
     */
    public static FixedArrayArray makeUnicode(String name,
                                           Program program,
                                           int[] currentSubscriptValues,
                                           int sizeBeingUsed,
                                           int length,
                                           String arrayStructName) throws JavartException {
        int numberOfElements = currentSubscriptValues[sizeBeingUsed];
        FixedArrayArray arr =
                new FixedArrayArray(name, program,
                        /*zero size when created */ 0, numberOfElements,
                        numberOfElements,
                        arrayStructName);
        if (sizeBeingUsed == currentSubscriptValues.length - 2) {
            // Next level down are basic arrays
            int nextSize = currentSubscriptValues[sizeBeingUsed + 1];
            for (int i = 0; i < numberOfElements; i++) {
                // All leaves get the same length and arrayStructName, so every innermost array has
                // identical type settings.
                arr.fixedAppend(makeUnicode(name, program, nextSize, length, arrayStructName));
            }
            return arr;
        }
        else {
            for (int i = 0; i < numberOfElements; i++) {
                // name and arrayStructName are passed unchanged to every level, so all containers
                // and leaves carry the caller's names.
                arr.fixedAppend(makeUnicode(name, program, currentSubscriptValues, sizeBeingUsed + 1, length, arrayStructName));
            }
            return arr;
        }
    }

    /**
     * Hex version of the nested builder. With sizes {3, 2}, it returns a 3-element container of
     * 2-element hex leaves.
     */
    public static FixedArrayArray makeHex(String name,
                                           Program program,
                                           int[] currentSubscriptValues,
                                           int sizeBeingUsed,
                                           int length,
                                           String arrayStructName) throws JavartException {
        int numberOfElements = currentSubscriptValues[sizeBeingUsed];
        FixedArrayArray arr =
                new FixedArrayArray(name, program,
                        /*zero size when created */ 0, numberOfElements,
                        numberOfElements,
                        arrayStructName);
        if (sizeBeingUsed == currentSubscriptValues.length - 2) {
            // Next level down are basic arrays
            int nextSize = currentSubscriptValues[sizeBeingUsed + 1];
            for (int i = 0; i < numberOfElements; i++) {
                // length goes into the hex leaf factory's decimals slot.
                arr.fixedAppend(makeHex(name, program, nextSize, length, arrayStructName));
            }
            return arr;
        }
        else {
            for (int i = 0; i < numberOfElements; i++) {
                // The index advances by one per level while the vector stays the same object
                // across all calls.
                arr.fixedAppend(makeHex(name, program, currentSubscriptValues, sizeBeingUsed + 1, length, arrayStructName));
            }
            return arr;
        }
    }

    /**
     * Integer version of the nested builder. It takes no length parameter, because the
     * one-dimensional makeInt needs only the size and arrayStructName.
     */
    public static FixedArrayArray makeInt(String name,
                                           Program program,
                                           int[] currentSubscriptValues,
                                           int sizeBeingUsed,
                                           String arrayStructName) throws JavartException {
        // Only the entries from sizeBeingUsed onward are used. A caller starting at index 1 builds
        // from the second size, and entry 0 is ignored.
        int numberOfElements = currentSubscriptValues[sizeBeingUsed];
        FixedArrayArray arr =
                new FixedArrayArray(name, program,
                        /*zero size when created */ 0, numberOfElements,
                        numberOfElements,
                        arrayStructName);
        if (sizeBeingUsed == currentSubscriptValues.length - 2) {
            // Next level down are basic arrays
            int nextSize = currentSubscriptValues[sizeBeingUsed + 1];
            for (int i = 0; i < numberOfElements; i++) {
                // nextSize is the last entry of the vector, because this branch runs only at index
                // length - 2.
                arr.fixedAppend(makeInt(name, program, nextSize, arrayStructName));
            }
            return arr;
        }
        else {
            for (int i = 0; i < numberOfElements; i++) {
                arr.fixedAppend(makeInt(name, program, currentSubscriptValues, sizeBeingUsed + 1, arrayStructName));
            }
            return arr;
        }
    }

    /**
     * Big integer version of the nested builder, with the same argument pattern as the integer
     * one.
     */
    public static FixedArrayArray makeBigint(String name,
                                           Program program,
                                           int[] currentSubscriptValues,
                                           int sizeBeingUsed,
                                           String arrayStructName) throws JavartException {
        int numberOfElements = currentSubscriptValues[sizeBeingUsed];
        FixedArrayArray arr =
                new FixedArrayArray(name, program,
                        /*zero size when created */ 0, numberOfElements,
                        numberOfElements,
                        arrayStructName);
        if (sizeBeingUsed == currentSubscriptValues.length - 2) {
            // Next level down are basic arrays
            int nextSize = currentSubscriptValues[sizeBeingUsed + 1];
            for (int i = 0; i < numberOfElements; i++) {
                // Leaves come from the one-dimensional makeBigint, so their sizes are all set to
                // nextSize.
                arr.fixedAppend(makeBigint(name, program, nextSize, arrayStructName));
            }
            return arr;
        }
        else {
            for (int i = 0; i < numberOfElements; i++) {
                arr.fixedAppend(makeBigint(name, program, currentSubscriptValues, sizeBeingUsed + 1, arrayStructName));
            }
            return arr;
        }
    }

    /**
     * Small integer version of the nested builder. For sizes {2, 2, 2}, it yields 2 + 1 containers
     * and 4 leaves of 2 elements each.
     */
    public static FixedArrayArray makeSmallint(String name,
                                           Program program,
                                           int[] currentSubscriptValues,
                                           int sizeBeingUsed,
                                           String arrayStructName) throws JavartException {
        int numberOfElements = currentSubscriptValues[sizeBeingUsed];
        FixedArrayArray arr =
                new FixedArrayArray(name, program,
                        /*zero size when created */ 0, numberOfElements,
                        numberOfElements,
                        arrayStructName);
        if (sizeBeingUsed == currentSubscriptValues.length - 2) {
            // Next level down are basic arrays
            int nextSize = currentSubscriptValues[sizeBeingUsed + 1];
            for (int i = 0; i < numberOfElements; i++) {
                // Reached only at the second-to-last index, so each leaf's size is the final
                // vector entry.
                arr.fixedAppend(makeSmallint(name, program, nextSize, arrayStructName));
            }
            return arr;
        }
        else {
            for (int i = 0; i < numberOfElements; i++) {
                arr.fixedAppend(makeSmallint(name, program, currentSubscriptValues, sizeBeingUsed + 1, arrayStructName));
            }
            return arr;
        }
    }

    /**
     * Boolean version of the nested builder, with no type arguments beyond arrayStructName.
     */
    public static FixedArrayArray makeBoolean(String name,
                                           Program program,
                                           int[] currentSubscriptValues,
                                           int sizeBeingUsed,
                                           String arrayStructName) throws JavartException {
        int numberOfElements = currentSubscriptValues[sizeBeingUsed];
        FixedArrayArray arr =
                new FixedArrayArray(name, program,
                        /*zero size when created */ 0, numberOfElements,
                        numberOfElements,
                        arrayStructName);
        if (sizeBeingUsed == currentSubscriptValues.length - 2) {
            // Next level down are basic arrays
            int nextSize = currentSubscriptValues[sizeBeingUsed + 1];
            for (int i = 0; i < numberOfElements; i++) {
                // Each boolean leaf is built with the final size from the vector.
                arr.fixedAppend(makeBoolean(name, program, nextSize, arrayStructName));
            }
            return arr;
        }
        else {
            for (int i = 0; i < numberOfElements; i++) {
                arr.fixedAppend(makeBoolean(name, program, currentSubscriptValues, sizeBeingUsed + 1, arrayStructName));
            }
            return arr;
        }
    }

    /**
     * Date version of the nested builder. Dimension sizes are taken in vector order, outermost
     * first.
     */
    public static FixedArrayArray makeDate(String name,
                                           Program program,
                                           int[] currentSubscriptValues,
                                           int sizeBeingUsed,
                                           String arrayStructName) throws JavartException {
        int numberOfElements = currentSubscriptValues[sizeBeingUsed];
        FixedArrayArray arr =
                new FixedArrayArray(name, program,
                        /*zero size when created */ 0, numberOfElements,
                        numberOfElements,
                        arrayStructName);
        if (sizeBeingUsed == currentSubscriptValues.length - 2) {
            // Next level down are basic arrays
            int nextSize = currentSubscriptValues[sizeBeingUsed + 1];
            for (int i = 0; i < numberOfElements; i++) {
                // The date leaves are created here at the deepest level only. Containers above
                // hold containers, not dates.
                arr.fixedAppend(makeDate(name, program, nextSize, arrayStructName));
            }
            return arr;
        }
        else {
            for (int i = 0; i < numberOfElements; i++) {
                arr.fixedAppend(makeDate(name, program, currentSubscriptValues, sizeBeingUsed + 1, arrayStructName));
            }
            return arr;
        }
    }

    /**
     * Time version of the nested builder, with the same precondition of at least two sizes in the
     * vector.
     */
    public static FixedArrayArray makeTime(String name,
                                           Program program,
                                           int[] currentSubscriptValues,
                                           int sizeBeingUsed,
                                           String arrayStructName) throws JavartException {
        int numberOfElements = currentSubscriptValues[sizeBeingUsed];
        FixedArrayArray arr =
                new FixedArrayArray(name, program,
                        /*zero size when created */ 0, numberOfElements,
                        numberOfElements,
                        arrayStructName);
        if (sizeBeingUsed == currentSubscriptValues.length - 2) {
            // Next level down are basic arrays
            int nextSize = currentSubscriptValues[sizeBeingUsed + 1];
            for (int i = 0; i < numberOfElements; i++) {
                // Each time leaf gets nextSize, the last entry in the vector.
                arr.fixedAppend(makeTime(name, program, nextSize, arrayStructName));
            }
            return arr;
        }
        else {
            for (int i = 0; i < numberOfElements; i++) {
                arr.fixedAppend(makeTime(name, program, currentSubscriptValues, sizeBeingUsed + 1, arrayStructName));
            }
            return arr;
        }
    }

    /**
     * Float version of the nested builder. The outer count comes from the entry at sizeBeingUsed,
     * the leaf count from the last entry.
     */
    public static FixedArrayArray makeFloat(String name,
                                           Program program,
                                           int[] currentSubscriptValues,
                                           int sizeBeingUsed,
                                           String arrayStructName) throws JavartException {
        int numberOfElements = currentSubscriptValues[sizeBeingUsed];
        FixedArrayArray arr =
                new FixedArrayArray(name, program,
                        /*zero size when created */ 0, numberOfElements,
                        numberOfElements,
                        arrayStructName);
        if (sizeBeingUsed == currentSubscriptValues.length - 2) {
            // Next level down are basic arrays
            int nextSize = currentSubscriptValues[sizeBeingUsed + 1];
            for (int i = 0; i < numberOfElements; i++) {
                // Leaves are built by the one-dimensional makeFloat, with nextSize in all three of
                // its size slots.
                arr.fixedAppend(makeFloat(name, program, nextSize, arrayStructName));
            }
            return arr;
        }
        else {
            for (int i = 0; i < numberOfElements; i++) {
                arr.fixedAppend(makeFloat(name, program, currentSubscriptValues, sizeBeingUsed + 1, arrayStructName));
            }
            return arr;
        }
    }

    /**
     * Small float version of the nested builder, following the makeFloat pattern.
     */
    public static FixedArrayArray makeSmallfloat(String name,
                                           Program program,
                                           int[] currentSubscriptValues,
                                           int sizeBeingUsed,
                                           String arrayStructName) throws JavartException {
        int numberOfElements = currentSubscriptValues[sizeBeingUsed];
        FixedArrayArray arr =
                new FixedArrayArray(name, program,
                        /*zero size when created */ 0, numberOfElements,
                        numberOfElements,
                        arrayStructName);
        if (sizeBeingUsed == currentSubscriptValues.length - 2) {
            // Next level down are basic arrays
            int nextSize = currentSubscriptValues[sizeBeingUsed + 1];
            for (int i = 0; i < numberOfElements; i++) {
                // Each small float leaf is independent and sized from the final entry.
                arr.fixedAppend(makeSmallfloat(name, program, nextSize, arrayStructName));
            }
            return arr;
        }
        else {
            for (int i = 0; i < numberOfElements; i++) {
                arr.fixedAppend(makeSmallfloat(name, program, currentSubscriptValues, sizeBeingUsed + 1, arrayStructName));
            }
            return arr;
        }
    }

    /**
     * Binary decimal version of the nested builder. totalDigits and decimals travel unchanged to
     * every leaf, where decimals becomes fractionalDigits.
     */
    public static FixedArrayArray makeBinDec(String name,
                                           Program program,
                                           int[] currentSubscriptValues,
                                           int sizeBeingUsed,
                                           int totalDigits,
                                           int decimals,
                                           String arrayStructName) throws JavartException {
        int numberOfElements = currentSubscriptValues[sizeBeingUsed];
        FixedArrayArray arr =
                new FixedArrayArray(name, program,
                        /*zero size when created */ 0, numberOfElements,
                        numberOfElements,
                        arrayStructName);
        if (sizeBeingUsed == currentSubscriptValues.length - 2) {
            // Next level down are basic arrays
            int nextSize = currentSubscriptValues[sizeBeingUsed + 1];
            for (int i = 0; i < numberOfElements; i++) {
                // For sizes {2, 4}, totalDigits 9 and decimals 2, this builds two leaves, each
                // with 4 elements of 9 digits with 2 fractional.
                arr.fixedAppend(makeBinDec(name, program, nextSize, totalDigits, decimals, arrayStructName));
            }
            return arr;
        }
        else {
            for (int i = 0; i < numberOfElements; i++) {
                // Intermediate levels ignore totalDigits and decimals and only pass them down to
                // the leaves.
                arr.fixedAppend(makeBinDec(name, program, currentSubscriptValues, sizeBeingUsed + 1,
                        totalDigits, decimals, arrayStructName));
            }
            return arr;
        }
    }

    /**
     * Numeric decimal version of the nested builder. runTimeType becomes the leaf constructor's
     * runtimeCode, and endPictureSubscript passes through unchanged.
     */
    public static FixedArrayArray makeNumericDec(String name,
                                             Program program,
                                             int[] currentSubscriptValues,
                                             int sizeBeingUsed,
                                             int totalDigits,
                                             int endPictureSubscript,
                                             byte runTimeType,
                                             String arrayStructName) throws JavartException {
        int numberOfElements = currentSubscriptValues[sizeBeingUsed];
        FixedArrayArray arr =
                new FixedArrayArray(name, program,
                        /*zero size when created */ 0, numberOfElements,
                        numberOfElements,
                        arrayStructName);
        if (sizeBeingUsed == currentSubscriptValues.length - 2) {
            // Next level down are basic arrays
            int nextSize = currentSubscriptValues[sizeBeingUsed + 1];
            for (int i = 0; i < numberOfElements; i++) {
                // Argument order for the leaf call is totalDigits, endPictureSubscript,
                // runTimeType, matching the one-dimensional overload's order.
                arr.fixedAppend(makeNumericDec(name, program, nextSize, totalDigits, endPictureSubscript,
                        runTimeType, arrayStructName));
            }
            return arr;
        }
        else {
            for (int i = 0; i < numberOfElements; i++) {
                // The recursive call keeps that same order after the advanced index, so every
                // depth sees identical type settings.
                arr.fixedAppend(makeNumericDec(name, program, currentSubscriptValues, sizeBeingUsed + 1,
                        totalDigits, endPictureSubscript, runTimeType, arrayStructName));
            }
            return arr;
        }
    }

    /**
     * Numeric version of the nested builder. decimals is forwarded as the leaf's fractionalDigits
     * and runTimeType as its byte type code.
     */
    public static FixedArrayArray makeNumeric(String name,
                                       Program program,
                                       int[] currentSubscriptValues,
                                       int sizeBeingUsed,
                                       int decimals,
                                       byte runTimeType,
                                       String arrayStructName) throws JavartException {
        int numberOfElements = currentSubscriptValues[sizeBeingUsed];
        FixedArrayArray arr =
                new FixedArrayArray(name, program,
                        /*zero size when created */ 0, numberOfElements,
                        numberOfElements,
                        arrayStructName);
        if (sizeBeingUsed == currentSubscriptValues.length - 2) {
            // Next level down are basic arrays
            int nextSize = currentSubscriptValues[sizeBeingUsed + 1];
            for (int i = 0; i < numberOfElements; i++) {
                // Leaves get nextSize plus the unchanged decimals and runTimeType.
                arr.fixedAppend(makeNumeric(name, program, nextSize, decimals,
                        runTimeType, arrayStructName));
            }
            return arr;
        }
        else {
            for (int i = 0; i < numberOfElements; i++) {
                // Only sizeBeingUsed changes between recursive calls; every other argument is
                // passed through.
                arr.fixedAppend(makeNumeric(name, program, currentSubscriptValues, sizeBeingUsed + 1,
                        decimals, runTimeType, arrayStructName));
            }
            return arr;
        }
    }

    /**
     * Big numeric version of the nested builder, with the same parameter mapping as makeNumeric.
     */
    public static FixedArrayArray makeBigNumeric(String name,
                                       Program program,
                                       int[] currentSubscriptValues,
                                       int sizeBeingUsed,
                                       int decimals,
                                       byte runTimeType,
                                       String arrayStructName) throws JavartException {
        int numberOfElements = currentSubscriptValues[sizeBeingUsed];
        FixedArrayArray arr =
                new FixedArrayArray(name, program,
                        /*zero size when created */ 0, numberOfElements,
                        numberOfElements,
                        arrayStructName);
        if (sizeBeingUsed == currentSubscriptValues.length - 2) {
            // Next level down are basic arrays
            int nextSize = currentSubscriptValues[sizeBeingUsed + 1];
            for (int i = 0; i < numberOfElements; i++) {
                // Each big numeric leaf receives decimals as fractionalDigits, in the position
                // used by the one-dimensional overload.
                arr.fixedAppend(makeBigNumeric(name, program, nextSize, decimals,
                        runTimeType, arrayStructName));
            }
            return arr;
        }
        else {
            for (int i = 0; i < numberOfElements; i++) {
                // Recursion continues until the index reaches the second-to-last entry, then
                // switches to leaf construction.
                arr.fixedAppend(makeBigNumeric(name, program, currentSubscriptValues, sizeBeingUsed + 1,
                        decimals, runTimeType, arrayStructName));
            }
            return arr;
        }
    }

    /**
     * Small numeric version of the nested builder. length is forwarded to the leaf's length slot,
     * not to a fractional digit count.
     */
    public static FixedArrayArray makeSmallNumeric(String name,
                                                   Program program,
                                                   int[] currentSubscriptValues,
                                                   int sizeBeingUsed,
                                                   int length,
                                                   byte runTimeType,
                                                   String arrayStructName) throws JavartException {
        int numberOfElements = currentSubscriptValues[sizeBeingUsed];
        FixedArrayArray arr =
                new FixedArrayArray(name, program,
                        /*zero size when created */ 0, numberOfElements,
                        numberOfElements,
                        arrayStructName);
        if (sizeBeingUsed == currentSubscriptValues.length - 2) {
            // Next level down are basic arrays
            int nextSize = currentSubscriptValues[sizeBeingUsed + 1];
            for (int i = 0; i < numberOfElements; i++) {
                // Each leaf is built with nextSize elements, length and runTimeType.
                arr.fixedAppend(makeSmallNumeric(name, program, nextSize, length,
                        runTimeType, arrayStructName));
            }
            return arr;
        }
        else {
            for (int i = 0; i < numberOfElements; i++) {
                // Each of the numberOfElements children is a full subtree built from the next
                // index.
                arr.fixedAppend(makeSmallNumeric(name, program, currentSubscriptValues, sizeBeingUsed + 1,
                        length, runTimeType, arrayStructName));
            }
            return arr;
        }
    }

    /**
     * Month interval version of the nested builder. totalDigits, endSqlTypeCode and the long
     * bytesNeeded reach each leaf unchanged.
     */
    public static FixedArrayArray makeMonthInterval(String name,
                                               Program program,
                                               int[] currentSubscriptValues,
                                               int sizeBeingUsed,
                                               int totalDigits,
                                               int endSqlTypeCode,
                                               long bytesNeeded,
                                               String arrayStructName) throws JavartException {
        int numberOfElements = currentSubscriptValues[sizeBeingUsed];
        FixedArrayArray arr =
                new FixedArrayArray(name, program,
                        /*zero size when created */ 0, numberOfElements,
                        numberOfElements,
                        arrayStructName);
        if (sizeBeingUsed == currentSubscriptValues.length - 2) {
            // Next level down are basic arrays
            int nextSize = currentSubscriptValues[sizeBeingUsed + 1];
            for (int i = 0; i < numberOfElements; i++) {
                // The leaf argument order matches the one-dimensional makeMonthInterval:
                // totalDigits, endSqlTypeCode, bytesNeeded.
                arr.fixedAppend(makeMonthInterval(name, program, nextSize, totalDigits,
                        endSqlTypeCode, bytesNeeded, arrayStructName));
            }
            return arr;
        }
        else {
            for (int i = 0; i < numberOfElements; i++) {
                // Intermediate containers carry no interval settings; these values only travel
                // down to the leaves.
                arr.fixedAppend(makeMonthInterval(name, program, currentSubscriptValues, sizeBeingUsed + 1,
                        totalDigits, endSqlTypeCode, bytesNeeded, arrayStructName));
            }
            return arr;
        }
    }

    /**
     * Second interval version of the nested builder, forwarding all six type arguments in the
     * order the one-dimensional overload declares them.
     */
    public static FixedArrayArray makeSecondInterval(String name,
                                                     Program program,
                                                     int[] currentSubscriptValues,
                                                     int sizeBeingUsed,
                                                     int totalDigits,
                                                     int componentWidth,
                                                     int endSqlTypeCode,
                                                     int fractionalDigits,
                                                     int numberOfComponents,
                                                     long bytesNeeded,
                                                     String arrayStructName) throws JavartException {
        int numberOfElements = currentSubscriptValues[sizeBeingUsed];
        FixedArrayArray arr =
                new FixedArrayArray(name, program,
                        /*zero size when created */ 0, numberOfElements,
                        numberOfElements,
                        arrayStructName);
        if (sizeBeingUsed == currentSubscriptValues.length - 2) {
            // Next level down are basic arrays
            int nextSize = currentSubscriptValues[sizeBeingUsed + 1];
            for (int i = 0; i < numberOfElements; i++) {
                // Each leaf receives the six type arguments after nextSize, in the order
                // totalDigits, componentWidth, endSqlTypeCode, fractionalDigits,
                // numberOfComponents, bytesNeeded.
                arr.fixedAppend(makeSecondInterval(name, program, nextSize,
                        totalDigits, componentWidth, endSqlTypeCode, fractionalDigits,
                        numberOfComponents, bytesNeeded, arrayStructName));
            }
            return arr;
        }
        else {
            for (int i = 0; i < numberOfElements; i++) {
                // The recursive call repeats that order after the advanced index, so a reordering
                // would have to change all three call sites together.
                arr.fixedAppend(makeSecondInterval(name, program, currentSubscriptValues, sizeBeingUsed + 1,
                        totalDigits, componentWidth, endSqlTypeCode, fractionalDigits,
                        numberOfComponents, bytesNeeded, arrayStructName));
            }
            return arr;
        }
    }

    /**
     * Timestamp version of the nested builder. numberOfComponents, fractionalDigits,
     * greatestSecondField and pattern pass unchanged to every leaf.
     */
    public static FixedArrayArray makeTimestamp(String name,
                                                Program program,
                                                int[] currentSubscriptValues,
                                                int sizeBeingUsed,
                                                int numberOfComponents,
                                                int fractionalDigits,
                                                int greatestSecondField,
                                                String pattern,
                                                String arrayStructName) throws JavartException {
        int numberOfElements = currentSubscriptValues[sizeBeingUsed];
        FixedArrayArray arr =
                new FixedArrayArray(name, program,
                        /*zero size when created */ 0, numberOfElements,
                        numberOfElements,
                        arrayStructName);
        if (sizeBeingUsed == currentSubscriptValues.length - 2) {
            // Next level down are basic arrays
            int nextSize = currentSubscriptValues[sizeBeingUsed + 1];
            for (int i = 0; i < numberOfElements; i++) {
                // Each timestamp leaf is built with nextSize and receives the same pattern string
                // reference.
                arr.fixedAppend(makeTimestamp(name, program, nextSize,
                        numberOfComponents, fractionalDigits, greatestSecondField, pattern, arrayStructName));
            }
            return arr;
        }
        else {
            for (int i = 0; i < numberOfElements; i++) {
                // The total leaf element count is the product of all vector entries from
                // sizeBeingUsed on. Sizes {2, 3, 4} from index 0 give 24 timestamp elements.
                arr.fixedAppend(makeTimestamp(name, program, currentSubscriptValues, sizeBeingUsed + 1,
                        numberOfComponents, fractionalDigits, greatestSecondField, pattern, arrayStructName));
            }
            return arr;
        }
    }
}
