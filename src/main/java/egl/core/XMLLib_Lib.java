/*
 * Runtime library program for converting between records and XML text. Both convertFromXML
 * overloads take the XML as a StringValue or a plain String, check the target, then hand parsing
 * into the record to XMLtoEGLConverter. convertToXML checks the record, has EGLToXMLConverter
 * build the text, optionally without the root element, and assigns it into a new string item.
 * validateObject unwraps a Reference to its held value and raises EGL1568E unless that value is a
 * Container that is not an OverlayContainer.
 */
package egl.core;

import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.OverlayContainer;
import com.ibm.javart.StringItem;
import com.ibm.javart.StringValue;
import com.ibm.javart.operations.Assign;
import com.ibm.javart.ref.Reference;
import com.ibm.javart.resources.Program;
import com.ibm.javart.resources.RunUnit;
import com.ibm.javart.util.JavartUtil;
import com.ibm.javart.xml.EGLToXMLConverter;
import com.ibm.javart.xml.XMLtoEGLConverter;

public class XMLLib_Lib extends Program {

	private static final long serialVersionUID = 70L;

    public XMLLib_Lib(RunUnit runUnit) throws JavartException {
        super("XMLLib", "XMLLib", runUnit, false, true);
	}
    
    public void convertFromXML(
    	Program egl,
    	 StringValue xmlStringValue,
    	Object record )
    		throws JavartException {
    	
    	validateObject(egl,record);
    	XMLtoEGLConverter.convertToEgl(egl, record, xmlStringValue.getValue());
    }
    
    public void convertFromXML(
        	Program egl,
            String xmlString,
        	Object record )
        		throws JavartException {
        	validateObject(egl,record);
        	XMLtoEGLConverter.convertToEgl(egl, record, xmlString);
        }
    
    public StringValue convertToXML(
        	Program egl,
        	Object record ) 
        		throws JavartException {
    	// omitRoot is false here, so the root element is included.
    	return convertToXML(egl, record, false);   	
    }
    
    public StringValue convertToXML(
    	Program egl,
    	Object record,
    	boolean omitRoot ) 
    		throws JavartException {
    	validateObject(egl,record);
    	// The generated text is assigned into a fresh "S;" string item named convertToXML, and
    	// Assign.run's result is returned.
    	return Assign.run( egl, new StringItem(
              "convertToXML", -2, "S;" ), EGLToXMLConverter.convertToXML(egl, record,omitRoot));   	
    }
    
    private void validateObject(Program egl, Object record) throws JavartException
    {
    	   Object actualObject = record;
     	  // Only the held value is tested, so a reference to a valid record passes the check.
     	  if (actualObject instanceof Reference)
     	  	actualObject = ((Reference)record).valueObject();
     	  
     	  // Make sure the object is a container and not an overlay
     	  if  (!(actualObject instanceof Container) || actualObject instanceof OverlayContainer)
     	  {
     	        JavartUtil.throwRuntimeException(
     	 				"EGL1568E",
     					JavartUtil.errorMessage(egl,"EGL1568E", new Object[]{ JavartUtil.getEglType(record)}),
     					egl);
     	  }
    	
    }

    
}
