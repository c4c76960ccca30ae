/*
 * Debug container contract for flexible records: adding Storage fields with two flags, and
 * attaching a record helper.
 */
package com.ibm.javart.debug;

import com.ibm.javart.Storage;
import com.ibm.javart.util.JavartRecordHelper;

public interface IRuntimeFlexibleContainer extends DebugContainer
{
    public void add(Storage _Storage, boolean fixedPrimitive, boolean dynamicTypeValidation);
    
    public void helper(JavartRecordHelper record);


}
