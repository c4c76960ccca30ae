/*
 * Defines an exception record that adds a 2-character status code and an 8-character PCB name to
 * AnyException's fields, and pairs it with a DLIException_Ex throwable. exception() creates that
 * throwable on first use and caches it. clone copies both fields and clears the cache so the copy
 * builds its own throwable.
 */
package egl.io.dli;

/**
* #signature=Tegl/io/dli/DLIException;
*/
public class DLIException extends egl.core.AnyException {
    private static final long serialVersionUID = 70l;
    
    /**
    * child elements
    */
    public com.ibm.javart.CharValue statusCode;
    public com.ibm.javart.CharValue pcbName;

    /**
     * Because it is transient, a deserialized record starts with null here, and exception() builds
     * a new wrapper on demand.
     */
    private transient DLIException_Ex $exception; 


    public DLIException() throws com.ibm.javart.JavartException {
        this("DLIException", null, com.ibm.javart.resources.Program._dummyProgram());
    }

    public DLIException(String ezeName, 
                                   com.ibm.javart.Container ezeContainer, 
                                   com.ibm.javart.resources.Program ezeProgram) 
            throws com.ibm.javart.JavartException {
        super(ezeName, ezeContainer, ezeProgram);
        signature("Tegl/io/dli/DLIException;");
                
        
        statusCode = new com.ibm.javart.CharItem("statusCode", -2, 2, true, "C2;");
        add(statusCode);
        pcbName = new com.ibm.javart.CharItem("pcbName", -2, 8, true, "C8;");
        add(pcbName);
                
        // Runs after both fields are added, so they are in place when the record is initialized.
        initialize(ezeProgram);
    }

 	public com.ibm.javart.EglException exception() {   
 		if ($exception == null ) {
 			$exception  = new egl.io.dli.DLIException_Ex(this);
 		}
 		return $exception;
 	}    
   
    public Object clone() throws CloneNotSupportedException {
        DLIException theClone = (DLIException) super.clone();
        
        theClone.statusCode = (com.ibm.javart.CharValue) statusCode.clone();        
        theClone.contents.add(theClone.statusCode);
        theClone.pcbName = (com.ibm.javart.CharValue) pcbName.clone();        
        theClone.contents.add(theClone.pcbName);
        theClone.$exception = null;
        return theClone;   
    }  

}
