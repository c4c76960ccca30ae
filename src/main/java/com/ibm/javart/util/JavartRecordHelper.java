package com.ibm.javart.util;

import com.ibm.javart.Container;
import com.ibm.javart.JavartException;
import com.ibm.javart.json.ValueNode;

import java.io.Serializable;
import java.util.Map;
import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Base class for helpers which manage a record's metadata and methods to convert data
 * to and from external representations such as JSON and XML.
 */
public abstract class JavartRecordHelper implements Serializable
{
    /**
     * Fixed so that serialised helpers stay compatible while the class shape is unchanged.
     */
    private static final long serialVersionUID = 70L;

    /**
     * Map from internal properties such as the EGL field name to element names for JSON-related processes such as toJSON.
     */
    protected Map<String, String> jsonNames = null;
    
    /**
     * Map from internal properties such as the EGL field name to element names for form data-related processes.
     */
    protected Map<String, String> formDataNames = null;

    /**
     * Both lookups rely on a subclass filling the map; while it is null they throw
     * NullPointerException, and an unmapped field gives null.
     */
    public String getJsonFieldName(String fieldName){
    	return jsonNames.get(fieldName);
    }
    
    public String getFormDataFieldName(String fieldName){
    	return formDataNames.get(fieldName);
    }
    
    
    /** Convert the record object into a JSON ValueNode.
     * @param source the source record to output.
     * 
     * @return the new subtree */
    public abstract ValueNode toJSON(Container source) throws JavartException;

    /** Convert a JSON ValueNode into this element.
     * @param node the ValueNode which represents the record.
     * @param targetRecord the Container to populate.
     */
    public abstract void fromJSON(ValueNode node, Container targetRecord) throws JavartException;

    /** Convert the record object into a sub-element in a document. Unsupported by default.
     * @param parent the parent Node.
     * @param source the source record to output.
     * @param name the name with which to label the element
     * 
     * @return the Element which was added */
    public Element toXML(Node parent, Container source, String name) throws JavartException
    {
        // Subclasses that support XML override this and fromXML.
        throw new UnsupportedOperationException();
    }

    /** Convert an XML Node into this element. Unsupported by default.
     * @param node a Node which represents the record.
     * @param targetRecord the Container to populate.
     */
    public void fromXML(Node node, Container targetRecord) throws JavartException
    {
        throw new UnsupportedOperationException();
    }

    /**
     * @return the properties which control the behavior and details of XML generation for this record and its subordinate fields.
     */
    public Properties XMLProperties()
    {
        // A new empty Properties on each call, so a caller may change it without affecting anyone
        // else; subclasses override this to supply real settings.
        return new Properties();
    }

}
