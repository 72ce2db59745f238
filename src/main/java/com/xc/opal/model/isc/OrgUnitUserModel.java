/*
 * A group member row joining the membership id, the user and the user's unit name.
 */
package com.xc.opal.model.isc;

import lombok.Data;

@Data
public class OrgUnitUserModel {

	/** 组成员关系id */
	private String id;
	private String userId;
	private String userName;
	private String orgName;
}
