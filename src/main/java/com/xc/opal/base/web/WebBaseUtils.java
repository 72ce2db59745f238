/*
 * Reads the signed-in user's BaseContext from the HTTP session of the current request.
 */
package com.xc.opal.base.web;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

public class WebBaseUtils {

	/** session中BaseContext的属性名 */
	public static final String BASE_CONTEXT = "opal.baseContext";

	/**
	 * 获取当前session中的BaseContext
	 * 
	 * @return
	 */
	public static BaseContext getBaseContext() {
		// Throws IllegalStateException when no request is bound to the thread, and returns null
		// when the session holds no context.
		return (BaseContext) RequestContextHolder.currentRequestAttributes().getAttribute(BASE_CONTEXT,
				RequestAttributes.SCOPE_SESSION);
	}
}
