/*
 * Declares reads of the current application, its unit tree level by level or in full, its DW
 * units, a unit's users, and single units found by id or by code.
 */
package com.xc.opal.interfaces.isc;

import com.xc.opal.model.isc.ApplicationModel;
import com.xc.opal.model.isc.OrgUnitModel;
import com.xc.opal.model.json.TreeJson;

import java.util.List;

/**
 * 组织机构服务
 */
public interface IOrgUnitService {

	/** 当前应用 */
	ApplicationModel getApp();

	/** 应用的顶级单位 */
	List<TreeJson> getRootChilds(String appId);

	/** 应用的顶级单位，含全部下级 */
	List<TreeJson> getNolimitedRootChilds(String appId);

	/** 单位的直接下级 */
	List<TreeJson> getOrgUnitChilds(String orgId);

	/** 应用的所有DW单位 */
	List<TreeJson> getOrgUnitDWChilds(String appId);

	/** 单位的人员 */
	List<TreeJson> getOrgUnitUsers(String orgId);

	OrgUnitModel getOrgUnitByOrgId(String orgId);

	/**
	 * The code is looked up only within appId.
	 */
	OrgUnitModel getOrgUnitByOrgCodes(String appId, String code);
}
