/*
 * A tree node whose children stay null unless filled, as in full unit trees.
 */
package com.xc.opal.model.json;

import java.util.List;

import lombok.Data;

@Data
public class TreeJson {

	private String id;
	private String text;
	private String iconCls;
	private String state;
	private TreeAttributeJson attributes;
	private List<TreeJson> children;
}
