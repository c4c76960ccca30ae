/*
 * Wraps an existing JSF Application and forwards nearly every call to it unchanged, so components,
 * converters, validators, handlers, locales and resolvers all live in the wrapped instance. Only
 * binding creation differs: both kinds go through ApplicationHelper, with value bindings given the
 * wrapped application and method bindings given just the expression and parameter types. The
 * wrapped instance is fixed at construction and returned by getBackingApplication. The wrapper
 * holds no other state, so apart from binding creation it behaves like the wrapped application.
 */
package com.ibm.javart.debug;

import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

import javax.faces.FacesException;
import javax.faces.application.Application;
import javax.faces.application.NavigationHandler;
import javax.faces.application.StateManager;
import javax.faces.application.ViewHandler;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.el.MethodBinding;
import javax.faces.el.PropertyResolver;
import javax.faces.el.ReferenceSyntaxException;
import javax.faces.el.ValueBinding;
import javax.faces.el.VariableResolver;
import javax.faces.event.ActionListener;
import javax.faces.validator.Validator;

/**
 * This class may be placed as a wrapper for the instance of
 * {@link javax.faces.application.Application} installed by the JSF
 * implementation. Most methods delegate to the wrapped application; method and
 * value bindings are created through ApplicationHelper.
 */
public class EGLApplicationImpl extends Application implements EGLApplication
{

    /**
     * Target of every forwarded call; final, so one wrapper always forwards to the same
     * application.
     */
    private final Application backingApp; // the actual JSF app instance proper


    /**
     * No null check is made here; a null argument only shows up as a NullPointerException on the
     * first forwarded call.
     */
    public EGLApplicationImpl(Application newBackingApp)
    {
        super();
        this.backingApp = newBackingApp;
    }

    /**
     * Returns exactly the instance given to the constructor, letting callers bypass this wrapper.
     */
    public Application getBackingApplication()
    {
        return backingApp;
    }

    public void addComponent(String arg0, String arg1)
    {
        backingApp.addComponent(arg0, arg1);
    }

    public void addConverter(String id, String clazz)
    {
        backingApp.addConverter(id, clazz);
    }

    public void addConverter(Class forClass, String clazz)
    {
        backingApp.addConverter(forClass, clazz);
    }

    public void addValidator(String id, String clazz)
    {
        backingApp.addValidator(id, clazz);
    }

    /**
     * Component, converter and validator creation see the registrations made through the add
     * methods above, since both sets of calls reach the same wrapped application.
     */
    public UIComponent createComponent(String arg0) throws FacesException
    {
        return backingApp.createComponent(arg0);
    }

    public UIComponent createComponent(ValueBinding arg0, FacesContext arg1, String arg2) throws FacesException
    {
        return backingApp.createComponent(arg0, arg1, arg2);
    }

    public Converter createConverter(String arg0)
    {
        return backingApp.createConverter(arg0);
    }

    public Converter createConverter(Class arg0)
    {
        return backingApp.createConverter(arg0);
    }

    public Validator createValidator(String arg0) throws FacesException
    {
        return backingApp.createValidator(arg0);
    }

    public ActionListener getActionListener()
    {
        return backingApp.getActionListener();
    }

    public Iterator/*<String>*/ getComponentTypes()
    {
        return backingApp.getComponentTypes();
    }

    public Iterator/*<String>*/ getConverterIds()
    {
        return backingApp.getConverterIds();
    }

    public Iterator/*<Class>*/ getConverterTypes()
    {
        return backingApp.getConverterTypes();
    }

    public Locale getDefaultLocale()
    {
        return backingApp.getDefaultLocale();
    }

    public String getDefaultRenderKitId()
    {
        return backingApp.getDefaultRenderKitId();
    }

    public String getMessageBundle()
    {
        return backingApp.getMessageBundle();
    }

    public NavigationHandler getNavigationHandler()
    {
        return backingApp.getNavigationHandler();
    }

    public PropertyResolver getPropertyResolver()
    {
        return backingApp.getPropertyResolver();
    }

    public StateManager getStateManager()
    {
        return backingApp.getStateManager();
    }

    public Iterator/*Locale*/ getSupportedLocales()
    {
        return backingApp.getSupportedLocales();
    }

    public Iterator/*String*/ getValidatorIds()
    {
        return backingApp.getValidatorIds();
    }

    public VariableResolver getVariableResolver()
    {
        return backingApp.getVariableResolver();
    }

    public ViewHandler getViewHandler()
    {
        return backingApp.getViewHandler();
    }

    /**
     * Setters write straight through and nothing is cached here, so a later getter returns
     * whatever the wrapped application now holds.
     */
    public void setActionListener(ActionListener arg0)
    {
        backingApp.setActionListener(arg0);
    }

    public void setDefaultLocale(Locale arg0)
    {
        backingApp.setDefaultLocale(arg0);
    }

    public void setDefaultRenderKitId(String arg0)
    {
        backingApp.setDefaultRenderKitId(arg0);
    }

    public void setMessageBundle(String arg0)
    {
        backingApp.setMessageBundle(arg0);
    }

    public void setNavigationHandler(NavigationHandler arg0)
    {
        backingApp.setNavigationHandler(arg0);
    }

    /**
     * A resolver set here replaces the wrapped application's resolver, which is the same
     * application that createValueBinding hands to the helper.
     */
    public void setPropertyResolver(PropertyResolver arg0)
    {
        backingApp.setPropertyResolver(arg0);
    }

    public void setStateManager(StateManager arg0)
    {
        backingApp.setStateManager(arg0);
    }

    public void setSupportedLocales(Collection/*Locale*/ arg0)
    {
        backingApp.setSupportedLocales(arg0);
    }

    public void setVariableResolver(VariableResolver arg0)
    {
        backingApp.setVariableResolver(arg0);
    }

    public void setViewHandler(ViewHandler arg0)
    {
        backingApp.setViewHandler(arg0);
    }

    /**
     * Unlike the other methods this never touches backingApp; the helper receives only the
     * expression and the expected parameter types.
     */
    public MethodBinding createMethodBinding(String expression, Class[] params) throws ReferenceSyntaxException
    {
        return ApplicationHelper.createMethodBinding(expression, params);
    }

    /**
     * Creates the value binding through ApplicationHelper, using the wrapped application.
     */
    public ValueBinding createValueBinding(String valueName) throws ReferenceSyntaxException
    {
        // Passing backingApp rather than this means any calls the helper makes on the application
        // it is given reach the wrapped instance directly.
        return ApplicationHelper.createValueBinding(this.backingApp, valueName);
    }

}
