/*
 * Library program that owns a PSBDataRecord. _constructSystemVariables creates it, and
 * _initUnsavedFields then blanks psbName and zeroes psbRef, so it depends on construction having
 * run first.
 */
package egl.io.dli;

/**
 * Egl library DLILib.
 */
public class DLILib_Lib extends com.ibm.javart.resources.Program {
    private static final long serialVersionUID = 70l;
                                               
    public PSBDataRecord psbData;
              
    public DLILib_Lib(com.ibm.javart.resources.RunUnit runUnit) throws com.ibm.javart.JavartException {
        super("DLILib", "DLILib", runUnit, false, true);
    }
    
    protected void _constructSystemVariables(int attr) throws com.ibm.javart.JavartException
    {
        
        // Created with no containing record.
        psbData = new PSBDataRecord("sqlData", null);
                            }
    
    protected void _initUnsavedFields() throws com.ibm.javart.JavartException
    {
         psbData.psbName.setValue("                                                  ");
         psbData.psbRef.setValue(0);
                                        }
    
}
