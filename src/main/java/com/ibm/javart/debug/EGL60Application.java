/*
 * Routes each registry, factory and configuration call to the wrapped application, so converters,
 * validators, locales and handlers set through this object are stored in the backing instance. The
 * two binding factories are the exception: method bindings are built from the reference text
 * alone, while value bindings receive the backing application so it can serve as a fallback.
 */
package com.ibm.javart.debug;

import com.sun.faces.application.ApplicationImpl;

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
 * Wrapper that extends com.sun.faces.application.ApplicationImpl and delegates everything
 * to a backing JSF application, except method and value binding creation, which goes
 * through ApplicationHelper so that bindings are resolved by the interpreter.
 * 
 */
public class EGL60Application extends ApplicationImpl implements EGLApplication {
	/**
	 * Fixed at construction; every delegated call and getBackingApplication read this one
	 * instance.
	 */
	private final Application backingApp;
	
	/**
	 * The overridden methods consult only backingApp, not any state of the inherited
	 * ApplicationImpl.
	 */
	public EGL60Application(Application backingApp) {
		this.backingApp = backingApp;
	}
	
	/**
	 * Exposes the wrapped instance through EGLApplication so callers can reach it without going
	 * through the binding overrides.
	 */
	public Application getBackingApplication() {
		return backingApp;
	}

	public void addComponent(String componentType, String componentClass) {
		backingApp.addComponent(componentType, componentClass);
	}

	public void addConverter(String converterId, String converterClass) {
		backingApp.addConverter(converterId, converterClass);
	}

	public void addConverter(Class targetClass, String converterClass) {
		backingApp.addConverter(targetClass, converterClass);
	}

	public void addValidator(String validatorId, String validatorClass) {
		backingApp.addValidator(validatorId, validatorClass);
	}

	/**
	 * Components are created by the backing application; the ValueBinding form passes the binding
	 * through unchanged, whatever factory produced it.
	 */
	public UIComponent createComponent(String componentType) throws FacesException {
		return backingApp.createComponent(componentType);
	}

	public UIComponent createComponent(ValueBinding componentBinding,
			FacesContext context, String componentType) throws FacesException {
		return backingApp.createComponent(componentBinding, context, componentType);
	}

	public Converter createConverter(String converterId) {
		return backingApp.createConverter(converterId);
	}

	public Converter createConverter(Class targetClass) {
		return backingApp.createConverter(targetClass);
	}

	public Validator createValidator(String validatorId) throws FacesException {
		return backingApp.createValidator(validatorId);
	}

	public ActionListener getActionListener() {
		return backingApp.getActionListener();
	}

	public Iterator getComponentTypes() {
		return backingApp.getComponentTypes();
	}

	public Iterator getConverterIds() {
		return backingApp.getConverterIds();
	}

	public Iterator getConverterTypes() {
		return backingApp.getConverterTypes();
	}

	public Locale getDefaultLocale() {
		return backingApp.getDefaultLocale();
	}

	public String getDefaultRenderKitId() {
		return backingApp.getDefaultRenderKitId();
	}

	public String getMessageBundle() {
		return backingApp.getMessageBundle();
	}

	public NavigationHandler getNavigationHandler() {
		return backingApp.getNavigationHandler();
	}

	public PropertyResolver getPropertyResolver() {
		return backingApp.getPropertyResolver();
	}

	public StateManager getStateManager() {
		return backingApp.getStateManager();
	}

	public Iterator getSupportedLocales() {
		return backingApp.getSupportedLocales();
	}

	public Iterator getValidatorIds() {
		return backingApp.getValidatorIds();
	}

	public VariableResolver getVariableResolver() {
		return backingApp.getVariableResolver();
	}

	public ViewHandler getViewHandler() {
		return backingApp.getViewHandler();
	}

	/**
	 * Setters write into the backing application, so the matching getters here read the new value
	 * back from it.
	 */
	public void setActionListener(ActionListener newActionListener) {
		backingApp.setActionListener(newActionListener);
	}

	public void setDefaultLocale(Locale newLocale) {
		backingApp.setDefaultLocale(newLocale);
	}

	public void setDefaultRenderKitId(String defaultRenderKitId) {
		backingApp.setDefaultRenderKitId(defaultRenderKitId);
	}

	public void setMessageBundle(String messageBundle) {
		backingApp.setMessageBundle(messageBundle);
	}

	public void setNavigationHandler(NavigationHandler newNavigationHandler) {
		backingApp.setNavigationHandler(newNavigationHandler);
	}

	public void setPropertyResolver(PropertyResolver newPropertyResolver) {
		backingApp.setPropertyResolver(newPropertyResolver);
	}

	public void setStateManager(StateManager newStateManager) {
		backingApp.setStateManager(newStateManager);
	}

	public void setSupportedLocales(Collection newLocales) {
		backingApp.setSupportedLocales(newLocales);
	}

	public void setVariableResolver(VariableResolver newVariableResolver) {
		backingApp.setVariableResolver(newVariableResolver);
	}

	public void setViewHandler(ViewHandler newViewHandler) {
		backingApp.setViewHandler(newViewHandler);
	}

	/**
	 * backingApp is not used: ApplicationHelper takes the text between "#{" and the first '.' as
	 * the program and the rest, minus the last character, as the function, so #{P.f} gives program
	 * P and function f.
	 */
	public MethodBinding createMethodBinding(String ref, Class[] params) throws ReferenceSyntaxException {
		return ApplicationHelper.createMethodBinding(ref, params);
	}

    
    /**
     * Under the old resolution, a reference lacking "#{", the closing brace or a dot after the
     * start falls back to backingApp; #{bean} has no dot and so gets the backing application's own
     * binding. Otherwise the binding is an InterpValueBinding71 holding both the reference and
     * backingApp.
     */
    public ValueBinding  createValueBinding(String ref) throws ReferenceSyntaxException {
    	return ApplicationHelper.createValueBinding(backingApp, ref);
    }
}
