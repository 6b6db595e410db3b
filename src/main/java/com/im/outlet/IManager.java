/*
 * Contract by which a module hands IMModule the handler to register.
 */
package com.im.outlet;

import com.im.mobile.YYHandler;

public abstract interface IManager {
	public abstract YYHandler getHandler();
}
