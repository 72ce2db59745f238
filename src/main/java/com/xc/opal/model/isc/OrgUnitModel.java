/*
 * A row of opal_org_unit; attrCode decides the tree icon and isLeaf decides the node state.
 */
package com.xc.opal.model.isc;

import lombok.Data;

@Data
public class OrgUnitModel {

	private String orgId;
	private String orgName;
	private String orgCode;
	private String parentId;
	private String appId;
	/** DW 单位, BM 部门 */
	private String attrCode;
	/** Y/N */
	private String isLeaf;
}
