package egl.java;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Told by JavaLib when a dynamic Java call starts and when it returns (see
 * JavaLib_Lib.setCurrentObserver).
 */
public interface MethodObserver {

	/** A method found by JavaLib is about to be invoked. */
	public void invokingMethod(Method method);

	/** A constructor found by JavaLib is about to be invoked. */
	public void invokingConstructor(Constructor constructor);

	/** The method or constructor returned, normally or with an exception. */
	public void returned();
}
