/*
 * Declares the group operations: tree loads of applications and of shared (GY) and private (SY)
 * groups, and adding, renaming, reading and removing groups. It also covers listing and changing
 * members and ordering sibling groups. Tree reads return TreeJson lists, and changes answer with a
 * JSONResponse whose success flag carries the outcome.
 */
package com.xc.opal.interfaces.isc;

import com.xc.opal.model.isc.GroupModel;
import com.xc.opal.model.isc.OrgUnitUserModel;
import com.xc.opal.model.json.JSONResponse;
import com.xc.opal.model.json.TreeJson;
import com.xc.opal.model.security.SecurityUserDetails;

import java.util.List;

/**
 * 组服务
 */
public interface IGroupService {

	/** 每个应用一个节点 */
	List<TreeJson> getRootGroupUserTree();

	/** 顶级共有组 */
	List<TreeJson> getChildGroupGongyou();

	/** 应用的顶级私有组 */
	List<TreeJson> getChildGroupSiyou(String appId);

	/** 子分组 */
	List<TreeJson> getChildGroup(String groupId);

	/** 应用中该用户所在的私有组 */
	List<TreeJson> getChildGroupRealSiyou(String appId, SecurityUserDetails user);

	/**
	 * The reply's returnObject holds the stored group, including its new id.
	 */
	JSONResponse addGroup(GroupModel groupModel);

	JSONResponse updateGroup(GroupModel groupModel);

	GroupModel getGroup(String groupId);

	/** 无子分组时成功，可删除 */
	JSONResponse isOkToRemove(String groupId);

	/** 删除组及其成员 */
	JSONResponse removeGroup(String groupId);

	/**
	 * Each row carries the membership id, which is what deleteUsers takes.
	 */
	List<OrgUnitUserModel> getUserQueryData(String groupId);

	int getCount(String groupId);

	/** 按成员关系id删除 */
	JSONResponse deleteUsers(List<String> ids);

	/** userIds中已是组成员的 */
	List<String> isExists(String groupId, String appId, List<String> userIds);

	JSONResponse addGroupUser(String groupId, String appId, List<String> userIds);

	/** 有组尚无顺序时成功 */
	JSONResponse isInitGroupOrder();

	/** 按现有顺序为所有组编号1..n */
	void initGroupOrder();

	/** 与上(up)或下(down)一个同级组交换顺序 */
	JSONResponse changeGroupOrder(String groupId, String state);
}
