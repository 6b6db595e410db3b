/*
 * Callback that receives any number of response values through done.
 */
package com.im.base;

public interface IMCallback<T>
{
	public void done(Object... response);
}
