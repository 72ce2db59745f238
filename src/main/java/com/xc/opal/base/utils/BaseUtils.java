/*
 * Makes the configured opal.applicationId available through a static getter, for code that Spring
 * does not build.
 */
package com.xc.opal.base.utils;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class BaseUtils {

	private static String applicationId;

	/**
	 * Spring injects the property through this instance setter, which copies it into the static
	 * field; until then getApplicationId returns null.
	 */
	@Value("${opal.applicationId}")
	public void setApplicationId(String applicationId) {
		BaseUtils.applicationId = applicationId;
	}

	/**
	 * 获取当前应用id
	 * 
	 * @return
	 */
	public static String getApplicationId() {
		return applicationId;
	}
}
