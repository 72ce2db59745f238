/*
 * Extra node data; type holds root, user, a group type or a unit attribute code.
 */
package com.xc.opal.model.json;

import lombok.Data;

@Data
public class TreeAttributeJson {

	private String type;
}
