/*
 * Finds, by reflection, the single method a subclass declares, so the subclass object can be used
 * as a callback whose method is reached through getMethod. The constructor runs init, which traces
 * every declared method name and marks success only when exactly one exists. Callers should check
 * isInitSuccess before using getMethod.
 */
package com.im.base;

import com.dalremex.log.TraceLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract public class CallbackBase {

	protected boolean mInit = false;
	protected Method mCallbackMethod;

	public CallbackBase() {
		init();
	}

	public Method getMethod() {
		return mCallbackMethod;
	}

	public boolean isInitSuccess() {
		return mInit;
	}

	protected void setInitRes(boolean res) {
		mInit = res;
	}

	/**
	 * Uses getClass, so it inspects the runtime subclass rather than CallbackBase. On failure
	 * mInit stays false, and when run from the constructor mCallbackMethod stays null.
	 */
	public boolean init() {
		boolean result = true;
		Method[] methods = this.getClass().getDeclaredMethods();
		for (Method m : methods) {
			TraceLog.trace("method=%s", m.getName().toString());
		}

		// a callback subclass must declare exactly one method
		if (methods == null || methods.length != 1) {
			result = false;
		} else {
			mCallbackMethod = methods[0];
			setInitRes(true);
		}

		return result;
	}

	/**
	 * Returns the methods of array2 that equal none in array1, in array2's order. For example,
	 * array1 {a} with array2 {a, b, b} gives [b, b], since duplicates within array2 are kept.
	 */
	protected ArrayList<Method> getNewMethod(Method[] array1, Method[] array2) {
		List oldtList = Arrays.asList(array1);
		ArrayList<Method> returnList = new ArrayList<Method>();
		for (Method m : array2) {
			if (!oldtList.contains(m)) {
				returnList.add(m);
			}
		}
		return returnList;
	}

}
