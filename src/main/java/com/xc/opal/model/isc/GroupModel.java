/*
 * A row of opal_group, also the input of addGroup; orderNo is null until group order is
 * initialised.
 */
package com.xc.opal.model.isc;

import lombok.Data;

@Data
public class GroupModel {

	private String groupId;
	private String groupName;
	private String parentId;
	private String appId;
	/** GY 共有, SY 私有 */
	private String groupType;
	private Integer orderNo;
}
