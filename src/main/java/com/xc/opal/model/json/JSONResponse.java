/*
 * The reply to changes; both flags default to false, and returnObject holds an optional payload.
 */
package com.xc.opal.model.json;

import lombok.Data;

@Data
public class JSONResponse {

	private boolean success;
	private boolean exists;
	private Object returnObject;
}
