/*
 * A row of opal_application, filled by BeanPropertyRowMapper matching app_id to appId.
 */
package com.xc.opal.model.isc;

import lombok.Data;

@Data
public class ApplicationModel {

	private String appId;
	private String appName;
}
