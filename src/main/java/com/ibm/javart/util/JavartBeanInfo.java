/*
 * Base for BeanInfo classes that describe a bean class found by name. The constructor derives the
 * bean class from the subclass's own class name and loads it, then calls initProperties, where the
 * subclass registers each property with addProperty or addIndexedProperty. The collected
 * descriptors are frozen into an array for getPropertyDescriptors. If the bean class can't be
 * loaded or any descriptor fails, the instance is disabled and reports SimpleBeanInfo's default
 * instead.
 */
package com.ibm.javart.util;

import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Convenience base class for BeanInfo classes of generated beans.
 */
public abstract class JavartBeanInfo extends SimpleBeanInfo implements Serializable
{
    private static final long serialVersionUID = 70L;
    protected Class beanclass;
    protected ArrayList tmpproperties = new ArrayList();
    private PropertyDescriptor[] properties;
    protected boolean disabled;

    public JavartBeanInfo()
    {
        String beanclassname = getClass().getName();
        // For example com.x.FooBeanInfo gives com.x.Foo, so a subclass must be named after its
        // bean plus that eight-character suffix.
        beanclassname = beanclassname.substring(0, beanclassname.length() - 8); // Remove "BeanInfo"
        try
        {
            beanclass = Class.forName(beanclassname);
        } catch (ClassNotFoundException e)
        {
        }
        disabled = beanclass == null;
        // This runs before any subclass field initializers, so initProperties must not rely on
        // subclass instance fields. It still runs when disabled, and each add call then just
        // returns.
        initProperties(); // Defined by derived class
        if (!disabled)
            properties = (PropertyDescriptor[]) tmpproperties.toArray(new PropertyDescriptor[tmpproperties.size()]);
    }

    protected void addProperty(String propname)
    {
        addProperty(propname, true, true);
    }

    protected void addProperty(String propname, boolean hasGetter, boolean hasSetter)
    {
        // Names are built by plain concatenation, so propname must carry the accessor's
        // capitalization: "Name" gives getName and setName. A false flag passes null for that
        // accessor.
        String getter = hasGetter ? ("get" + propname) : null;
        String setter = hasSetter ? ("set" + propname) : null;
        addProperty(propname, getter, setter);
    }

    protected void addProperty(String propname, String getter, String setter)
    {
        if (disabled)
            return;
        try
        {
            tmpproperties.add(new PropertyDescriptor(propname, beanclass, getter, setter));
        }
        catch (IntrospectionException e)
        {
            // One failed descriptor disables the whole instance and discards the properties
            // already added.
            disabled = true;
        }
    }

    protected void addIndexedProperty(String property)
    {
        addIndexedProperty(property, true, true);
    }

    protected void addIndexedProperty(String property, boolean hasGetter, boolean hasSetter)
    {
        String getter = hasGetter ? ("get" + property) : null;
        String setter = hasSetter ? ("set" + property) : null;
        addIndexedProperty(property, getter, setter);
    }

    protected void addIndexedProperty(String property, String getter, String setter)
    {
        if (disabled)
            return;
        try
        {
            // The plain getter and setter also serve as the indexed getter and setter.
            tmpproperties.add(new IndexedPropertyDescriptor(property, beanclass, getter, setter, getter, setter));
        }
        catch (IntrospectionException e)
        {
            disabled = true;
        }
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        if (disabled)
            return super.getPropertyDescriptors();
        else
            return properties;
    }

    protected abstract void initProperties();
}
