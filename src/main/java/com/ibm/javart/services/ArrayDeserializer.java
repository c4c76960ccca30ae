/*
 * Extends the Axis array deserializer so that a run of sibling elements sharing one qualified name
 * fills a single list. The list being built is kept in a static map keyed by the deserialization
 * context and the element's name. onStartElement either picks up that list or registers a new one.
 * componentsReady ends the run when the next sibling's name differs, and removes the map entry at
 * that point. characters treats text with no markup as the value of an inline item.
 */
package com.ibm.javart.services;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.CallbackTarget;
import org.apache.axis.encoding.DeserializationContext;
import org.apache.axis.encoding.Target;
import org.apache.axis.message.SOAPHandler;
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ArrayDeserializer extends org.apache.axis.encoding.ser.ArrayDeserializer 
{

	private static final long serialVersionUID = 70L;

	private String namespace;
	private String localName;
	private String prefix;
	private Attributes attributes;	
	private transient DeserializationContext context;

	private static Map values = new Hashtable();
	QName currentId;
	
    public void onStartElement(String namespace, String localName, String prefix, Attributes attributes, DeserializationContext context)  throws SAXException
	{   		
    	Node currentElement = context.getCurElement();
    	// currentId must be set before valuesKey is called, because the key includes it.
    	currentId = new QName(currentElement.getNamespaceURI(), currentElement.getLocalName());
    	// The lookup happens before super.onStartElement, because the superclass replaces value
    	// with a fresh list.
    	Object lastValue = values.get(valuesKey(context));
		super.onStartElement(namespace, localName, prefix, attributes, context);		
		if (lastValue != null)
		{
			value = lastValue;			
			// Appending starts after the items of earlier siblings: with two items already stored,
			// the next item goes to index 2.
			curIndex = ((ArrayList)value).size();			
		}
		else
		{
			((ArrayListExtension)value).setConvertedValue(((ArrayListExtension)value).getDestClass(), null);			
			// This is the first element of the run, so the list is stored where later siblings in
			// the same context can find it.
			values.put(valuesKey(context), value);
		}			
		
		this.namespace = namespace;
		this.localName = localName;
		this.prefix = prefix;
		this.attributes = attributes;
		// Saved so that characters can start a child deserializer with the same element details.
		this.context = context;				
	}

	public void characters(char[] chars, int start, int stop) throws SAXException
	{
		// Text holding no '<' is parsed by one child deserializer as a single item. The callback
		// targets then receive the list at once.
		boolean mustBeInLineArray = true;
		for (int i = start; i < stop; i++)
		{
			if(chars[i] == '<')
			{
				mustBeInLineArray = false;
				break;
			}
		}
		if(mustBeInLineArray)
		{
			SOAPHandler deser = super.onStartChild(this.namespace, this.localName, this.prefix, this.attributes, this.context);
			deser.startElement(this.namespace, this.localName, this.prefix, this.attributes, this.context);
			deser.characters(chars, start, stop);
			deser.endElement(this.namespace, this.localName, this.context);
			removeArrayDeserializer();			
		}
	}

	public boolean componentsReady()
	{				
		// The run ends when there is no next sibling or when its qualified name differs from
		// currentId. Removing the entry means a later run with the same name starts empty.
		Node nextElement = context.getCurElement().getNextSibling();
		isEnded = nextElement == null;
		if(!isEnded)
		{
			QName newId = new QName(nextElement.getNamespaceURI(), nextElement.getLocalName());
			isEnded = !newId.equals(currentId);				
		}		
		if(isEnded)
		{
			values.remove(valuesKey(context));
		}
		return isEnded;
	}
	
	private Object valuesKey(DeserializationContext ctx)
	{
		// The key is a list, and ArrayList equality compares elements, so equal context and name
		// pairs find the same entry.
		ArrayList key = new ArrayList(2);
		key.add(ctx);
		key.add(currentId);
		return key;
	}

	/**
	 * Passes the current value to each callback target whose hint is this deserializer. It does
	 * nothing when no targets are registered.
	 */
	public void removeArrayDeserializer() throws SAXException
	{
		if (targets == null) 
		{
			return;
		}				

		for (int i = 0; i < targets.size(); i++) 
		{			
			Target target = (Target) targets.get(i);

			if (target instanceof CallbackTarget) 
			{				
				CallbackTarget cbTarget = (CallbackTarget) target;
				if (cbTarget.hint == this) 
				{					
					cbTarget.set(value);
				}				
			}
		}
	}
}
