package com.ibm.javart.operations;

import com.ibm.javart.JavartException;
import com.ibm.javart.arrays.ReferenceArray;
import com.ibm.javart.arrays.SecondIntervalArray;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.ref.ReferenceArrayRef;
import com.ibm.javart.ref.SecondIntervalArrayRef;
import com.ibm.javart.resources.Program;

/**
 * Reference holding the last array level of the six-level second interval chain. outer is the
 * Java2Egl87Level7 array that made it as an element.
 */
class Java2Egl87Level8 extends ReferenceArrayRef {
    private static final long serialVersionUID = 70L;
  final Java2Egl87Level7 outer;
    
    Java2Egl87Level8(final Java2Egl87Level7 outer, final String name, final ReferenceArray value, final String signature) {
        super(name, value, signature);
        this.outer = outer;
    }
    
    /**
     * The array's elements are second interval array references with signature "1q...", one
     * leading 1 fewer than this reference's.
     */
    @Override
    public final void createNewValue(final Program ezeProgram) throws JavartException {
          // The anonymous array keeps this reference's name and signature. Each call drops the
          // previous value for an empty array with capacity 10.
          this.value = new ReferenceArray("eze$Temp79", ezeProgram, 0, 0x0A, Integer.MAX_VALUE, "11q'dddddddddHHmmssffffff';") {

              private static final long serialVersionUID = 70L;

              @Override
              public Reference makeNewElement(final Program ezeProgram) throws JavartException {
                  // Elements are anonymous SecondIntervalArrayRef objects that start with a null
                  // value. An element has an array only after its own createNewValue runs.
                  return new SecondIntervalArrayRef("eze$Temp80", null, "1q'dddddddddHHmmssffffff';") {

                      private static final long serialVersionUID = 70L;

                      // The widths 9, 2, 2, 2, 6 match the d, H, m, s and f runs of the pattern.
                      public void createNewValue(final Program ezeProgram) throws JavartException {
                          // The size arguments 0, 10 and Integer.MAX_VALUE match the outer levels.
                          // The -2 and 86399999999999L are passed as they stand.
                          value = new SecondIntervalArray("eze$Temp80", ezeProgram, 0, 10, Integer.MAX_VALUE, -2, 9, 2, 2, 2, 6, 86399999999999L, "1q'dddddddddHHmmssffffff';");
                      }
                  };
              }
          };
    }
}
