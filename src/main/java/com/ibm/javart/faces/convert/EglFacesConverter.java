package com.ibm.javart.faces.convert;

import com.ibm.javart.EglMessageType;
import com.ibm.javart.faces.format.DataItemEdit;
import com.ibm.javart.resources.JSFHandler;
import com.ibm.javart.resources.Program;
import com.ibm.javart.util.FacesUtil;

import java.io.Serializable;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;
import javax.faces.el.ValueBinding;

/**
 * EglFacesConverter is the base class for all EGL Faces converters.  Each
 * needs to implement converting Java type to String and vice versa.
 *
 */
public abstract class EglFacesConverter implements Converter, Serializable {

	private static final long serialVersionUID = 70L;

    private Program _program;

    private DataItemEdit _edit;

    /**
     * Initializes the converter.
     *
     * @param edit a <code>DataItemEdit</code> value
     */
    public EglFacesConverter(DataItemEdit edit)
    {
        // The program is taken from the edit, so every converter shares the edit's program.
        _program = edit.getProgram();
        _edit = edit;
    }
   /*
   Can be used to get the program details e.g. numberDataFormattingEnabled
    */
   public Program getProgram() {
      return _program;
   }
   
   public DataItemEdit getEdit() {
      return _edit;
   }
   
    /**
     * Implements the standard method in the javax.faces.convert.Converter interface.
     * Take the result of getValue() on the EGL field and convert it to a String
     * representation to be rendered back to the user.
     * 
     * Note that a converter that receives in the second argument of
     * getAsString() something other than the data type from getValue()
     * in the item it is managing will produce incealculable results.
     * Example:  The Numeric converter expects that getValue() on a PageItem
     * will return a numeric object of some sort and not a String.  If some
     * other component had availed itself of the ValueChangeListener and
     * returned a String, the Numeric converter will not be able to function
     * properly.
     *
     * Report this conversion exception error to user;
     *
     * @param context a <code>FacesContext</code> value
     * @param component a <code>UIComponent</code> value
     * @param jObject an <code>Object</code> value
     * @exception ConverterException Renders exception error message
     * to user and change error tag accordingly
     */
   public String getAsString(FacesContext context, UIComponent component, Object jObject)
         throws ConverterException
   {
      String fData = null;
      try {
		/*  
			The error flag is set after a conversion error so that the
			converter does not run and add the error message again while
			rendering the response.
		*/	

      	Boolean bError = (Boolean)FacesUtil.getComponentAttribute(
			component,
			"com.ibm.egl.faces.component.error.flag");
		
		// After a conversion failure the component holds the submitted string, so it is returned
		// as is and the flag is cleared for the next request.
		if (bError != null && bError.booleanValue()) {
			/*
				if the error flag is true, then just return the original value
				and reset the error flag.
			*/
			
			FacesUtil.setComponentAttribute(component, 
				"com.ibm.egl.faces.component.error.flag", 
				Boolean.FALSE);
				
			return (String)jObject;
		}
		   
         // Clears any error left by an earlier conversion so it is not reported again.
         _edit.reset();
         if ( jObject == null ) {
            fData = "";
         }
         else {
            fData = convertJavaTypeToString( jObject );
         }

		 // check if there is an error
		 String msgKey = _edit.getErrorMsgKey();
		 
		 if (msgKey != null) {
            String msg = null;	
		 	String [] inserts = _edit.getMsgInserts();
			
			// Runtime messages come from the run unit's localized text; other types come from the
			// handler's resource bundle, which requires the program to be a JSFHandler.
			if (_edit.getMsgType() == EglMessageType.EGL_RT) {
				if (inserts == null) {
					msg = _program._runUnit().getLocalizedText().getMessage(msgKey);
				}
				else {
					msg = _program._runUnit().getLocalizedText().getMessage(msgKey, inserts);
				}
			}
			else {
				msg = FacesUtil.getFormattedTextFromResourceBundle(((JSFHandler)_program)._getMessageResourceBundleId(), msgKey, inserts);
			}
		
		throw new ConverterException(new FacesMessage(msg, null));
		 }
      }
      catch ( Exception ex ) {
		
         // Every exception, including the ConverterException thrown above, ends here, so
         // getAsString never throws. The flag is set, the message is shown as a global message for
         // the component, and fData is returned, which is null if conversion failed.
         FacesUtil.setComponentAttribute(component, 
			"com.ibm.egl.faces.component.error.flag", 
			Boolean.TRUE);

		 String cid = component.getClientId(FacesUtil.getContext());
		String msg = ex.getMessage();
		FacesUtil.displayGlobalMessage(cid,msg);
		
		
      }
      return fData;
   }

    /**
     * Implements the standard method in the javax.faces.convert.Converter interface.
     * Take the String representation from the form component(user input) and
     * convert it to the corresponding data type to be used by EGL.
     *
     * @param context a <code>FacesContext</code> value
     * @param component a <code>UIComponent</code> value
     * @param sData a <code>String</code> value
     * @return a <code>Object</code> value
     * @exception ConverterException Renders exception error message
     * to user and change error tag accordingly
     */
    public Object getAsObject(FacesContext context, UIComponent component, String sData)
    throws ConverterException {
        // Trimmed first, so input of only blanks counts as empty.
        if(sData != null)
        	sData = sData.trim();
        try {
            Object jObject = null;
            // Required comes either from the item's edit or from the component itself.
            if(_edit.isInputRequired()||FacesUtil.isInputRequired(component)){
            	if(sData == null || sData.length() == 0){
	                // Empty required input sets the custom required key if one is defined,
	                // otherwise EGL0700E. No conversion runs, and the key is turned into an
	                // exception below.
	                if(_edit.getInputRequiredMsgKey() != null)
                		_edit.setErrorMsgKey(_edit.getInputRequiredMsgKey(), EglMessageType.USER_DEFINED);
               		else
    	                _edit.setErrorMsgKey("EGL0700E", EglMessageType.EGL_RT);
            	}
            	else{
                	// Clears a stale error from an earlier request before converting fresh input.
                	if (_edit.getErrorMsgKey()!=null){
                		FacesUtil.setComponentAttribute(component, 
                		"com.ibm.egl.faces.component.error.flag", 
                		Boolean.FALSE);

						_edit.reset();
                	}            	
                	jObject = convertStringToJavaType(sData);
            	}
            }
            else{
                if (_edit.getErrorMsgKey()!=null){
               		FacesUtil.setComponentAttribute(component, 
               		"com.ibm.egl.faces.component.error.flag", 
               		Boolean.FALSE);

                	_edit.reset();
	            }            	
	            // Empty input for a property that is currently null is left null instead of being
	            // converted.
	            if(sData != null && sData.length() == 0){
	            	// Don't call convertStringToJavaType if the value binding exists and its value is null
	            	ValueBinding vb = component.getValueBinding("value");
	            	if(vb==null||vb.getValue(context) != null){
	            		jObject = convertStringToJavaType(sData);
	            	}
	            }
	            else{
	                jObject = convertStringToJavaType(sData);
	            }
            }
            
			
			// check if there is an error
			String msgKey = _edit.getErrorMsgKey();
			if (msgKey != null) {
	
				// For user-defined messages the inserts are cast to String[] for the bundle
				// lookup.
				Object [] inserts = _edit.getMsgInserts();
				String msg = null;
				if (inserts == null) {
					if (_edit.getMsgType() == EglMessageType.USER_DEFINED) {
					msg = FacesUtil.getFormattedTextFromResourceBundle(((JSFHandler)_program)._getMessageResourceBundleId(), msgKey, null);
					}
					else {
						msg = _program._runUnit().getLocalizedText().getMessage(msgKey);
					}
				} else { // inserts != null
					if (_edit.getMsgType() == EglMessageType.USER_DEFINED) {
						 msg = FacesUtil.getFormattedTextFromResourceBundle(((JSFHandler)_program)._getMessageResourceBundleId(), msgKey, (String[])inserts);
					}
					else{
						msg = _program._runUnit().getLocalizedText().getMessage(msgKey, inserts);
					}
				}
				// A blank custom message is replaced by the built-in one: EGL0700E for the
				// required key, EGL0719E for the type-check key, otherwise the same key is looked
				// up in the runtime text.
				if (msg == null || msg.trim().length() == 0) {
					if (msgKey.equalsIgnoreCase(_edit.getInputRequiredMsgKey())){
						_edit.setErrorMsgKey("EGL0700E", EglMessageType.EGL_RT);
					}	
					else if (msgKey.equalsIgnoreCase(_edit.getTypeCheckMsgKey())){
						_edit.setErrorMsgKey("EGL0719E", EglMessageType.EGL_RT);
					}
					msg = _program._runUnit().getLocalizedText().getMessage(_edit.getErrorMsgKey());
				}
				throw new ConverterException(new FacesMessage(msg, null));
			}
            return jObject;
        } catch (Exception ex) {
         
         FacesUtil.setComponentAttribute(component, 
			"com.ibm.egl.faces.component.error.flag", 
			Boolean.TRUE);

            // Conversion errors raised above pass through unchanged; any other exception is
            // wrapped with its own message.
            if(ex instanceof ConverterException)
            	throw (ConverterException)ex;

		String msg = ex.getMessage();
            throw new ConverterException(new FacesMessage(msg, null));
            
        }
    }
    /**
     * Called by getAsObject() to convert input to the item's Java type.
     * @throws Exception
     */
    public abstract Object convertStringToJavaType(Object sIn) throws Exception;
    
    /**
     * Called by getAsString() to convert a value to its string form.
     * @throws Exception
     */
    public abstract String convertJavaTypeToString( Object sIn )
    throws Exception;
}
