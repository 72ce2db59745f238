/*
 * Implements the group services with plain SQL through JdbcTemplate over the opal_group,
 * opal_group_user, opal_application, opal_user and opal_org_unit tables. Tree reads go through
 * groupNodes, which adds a condition and GROUP_ORDER to GROUP_SQL and maps each row with
 * OrgUnitServiceImpl.node. Changes answer through response; updateGroup and removeGroup set
 * success from the affected row count. A group's position is order_no: addGroup appends past the
 * maximum, initGroupOrder renumbers all groups, and changeGroupOrder swaps numbers with the
 * nearest sibling.
 */
package com.xc.opal.interfaces.isc.impl;

import com.xc.opal.interfaces.isc.IGroupService;
import com.xc.opal.model.isc.GroupModel;
import com.xc.opal.model.isc.OrgUnitUserModel;
import com.xc.opal.model.json.JSONResponse;
import com.xc.opal.model.json.TreeJson;
import com.xc.opal.model.security.SecurityUserDetails;

import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class GroupServiceImpl implements IGroupService {

	/**
	 * Ends in "where", so every caller appends a condition whose ? placeholders match its
	 * arguments.
	 */
	private static final String GROUP_SQL = "select * from opal_group where ";

	/**
	 * group_id breaks ties, so groups with equal or missing order_no still come back in a fixed
	 * order; initGroupOrder numbers groups in this order.
	 */
	private static final String GROUP_ORDER = " order by order_no, group_id";

	/**
	 * The parameters are the new order_no, then the group_id.
	 */
	private static final String SET_ORDER = "update opal_group set order_no = ? where group_id = ?";

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * Gives one closed root node per application, ordered by app_id, with no icon and type root.
	 */
	public List<TreeJson> getRootGroupUserTree() {
		return jdbcTemplate.query("select app_id, app_name from opal_application order by app_id",
				(rs, i) -> OrgUnitServiceImpl.node(rs.getString(1), rs.getString(2), null, "closed", "root"));
	}

	public List<TreeJson> getChildGroupGongyou() {
		return groupNodes("parent_id is null and group_type = 'GY'");
	}

	public List<TreeJson> getChildGroupSiyou(String appId) {
		return groupNodes("parent_id is null and group_type = 'SY' and app_id = ?", appId);
	}

	public List<TreeJson> getChildGroup(String groupId) {
		return groupNodes("parent_id = ?", groupId);
	}

	/**
	 * There is no parent_id filter, so this returns any SY group of the application that has a
	 * membership row for the user, at any depth. user must not be null.
	 */
	public List<TreeJson> getChildGroupRealSiyou(String appId, SecurityUserDetails user) {
		return groupNodes("group_type = 'SY' and app_id = ? and group_id in "
				+ "(select group_id from opal_group_user where user_id = ?)", appId, user.getUserId());
	}

	/**
	 * Nodes are closed, use icon-group and carry group_type (GY or SY) as their type.
	 */
	private List<TreeJson> groupNodes(String where, Object... args) {
		return jdbcTemplate.query(GROUP_SQL + where + GROUP_ORDER, (rs, i) -> OrgUnitServiceImpl.node(
				rs.getString("group_id"), rs.getString("group_name"), "icon-group", "closed", rs.getString("group_type")), args);
	}

	public JSONResponse addGroup(GroupModel groupModel) {
		// Any id or order in the request is replaced. order_no is one past the highest in the
		// whole table: a highest of 7 gives 8, and 1 when no group has a number yet.
		groupModel.setGroupId(UUID.randomUUID().toString());
		groupModel.setOrderNo(jdbcTemplate.queryForObject("select coalesce(max(order_no), 0) + 1 from opal_group", Integer.class));
		// Values are bound by position, so they must follow the column order of opal_group: id,
		// name, parent, app, type, order.
		jdbcTemplate.update("insert into opal_group values (?, ?, ?, ?, ?, ?)", groupModel.getGroupId(), groupModel.getGroupName(),
				groupModel.getParentId(), groupModel.getAppId(), groupModel.getGroupType(), groupModel.getOrderNo());
		return response(true, groupModel);
	}

	public JSONResponse updateGroup(GroupModel groupModel) {
		// Only the name changes; an unknown id updates no row and gives success false.
		return response(jdbcTemplate.update("update opal_group set group_name = ? where group_id = ?",
				groupModel.getGroupName(), groupModel.getGroupId()) > 0, null);
	}

	public GroupModel getGroup(String groupId) {
		// queryForObject throws when no row matches, so an unknown id raises an exception rather
		// than returning null.
		return jdbcTemplate.queryForObject(GROUP_SQL + "group_id = ?", new BeanPropertyRowMapper<>(GroupModel.class), groupId);
	}

	public JSONResponse isOkToRemove(String groupId) {
		// Only direct child groups block removal; members do not, since removeGroup deletes them.
		return response(getChildGroup(groupId).isEmpty(), null);
	}

	public JSONResponse removeGroup(String groupId) {
		// Memberships are deleted first so that none are left pointing at the removed group; child
		// groups are not touched. Success reflects whether the group row existed.
		jdbcTemplate.update("delete from opal_group_user where group_id = ?", groupId);
		return response(jdbcTemplate.update("delete from opal_group where group_id = ?", groupId) > 0, null);
	}

	public List<OrgUnitUserModel> getUserQueryData(String groupId) {
		// gu.id is the membership id that deleteUsers expects. The left join keeps users whose
		// org_id matches no unit, giving them a null orgName.
		return jdbcTemplate.query("select gu.id, u.user_id, u.user_name, o.org_name from opal_group_user gu "
				+ "join opal_user u on u.user_id = gu.user_id left join opal_org_unit o on o.org_id = u.org_id "
				+ "where gu.group_id = ? order by u.user_id", new BeanPropertyRowMapper<>(OrgUnitUserModel.class), groupId);
	}

	public int getCount(String groupId) {
		return jdbcTemplate.queryForObject("select count(*) from opal_group_user where group_id = ?", Integer.class, groupId);
	}

	public JSONResponse deleteUsers(List<String> ids) {
		// The ids are membership row ids, not user ids. Unknown ids are skipped, and success is
		// true regardless.
		for (String id : ids) {
			jdbcTemplate.update("delete from opal_group_user where id = ?", id);
		}
		return response(true, null);
	}

	public List<String> isExists(String groupId, String appId, List<String> userIds) {
		// Reads every user_id in the group, then retainAll keeps only those also requested:
		// members u1 and u2 with a request for u1 and u3 give [u1]. An empty result means there is
		// no clash.
		List<String> existed = jdbcTemplate.queryForList("select user_id from opal_group_user where group_id = ?",
				String.class, groupId);
		existed.retainAll(userIds);
		return existed;
	}

	public JSONResponse addGroupUser(String groupId, String appId, List<String> userIds) {
		// Each user gets a new membership row with a random id; this method does not check for
		// existing membership, isExists does.
		for (String userId : userIds) {
			jdbcTemplate.update("insert into opal_group_user values (?, ?, ?, ?)", UUID.randomUUID().toString(), groupId,
					appId, userId);
		}
		return response(true, null);
	}

	public JSONResponse isInitGroupOrder() {
		// Success true means at least one group lacks an order_no, so initGroupOrder should run.
		return response(jdbcTemplate.queryForObject("select count(*) from opal_group where order_no is null",
				Integer.class) > 0, null);
	}

	public void initGroupOrder() {
		// Numbers every group 1..n across all parents, types and applications, in the current
		// sort, with one update per group.
		List<String> ids = jdbcTemplate.queryForList("select group_id from opal_group" + GROUP_ORDER, String.class);
		for (int i = 0; i < ids.size(); i++) {
			jdbcTemplate.update(SET_ORDER, i + 1, ids.get(i));
		}
	}

	public JSONResponse changeGroupOrder(String groupId, String state) {
		GroupModel group = getGroup(groupId);
		// Siblings share parent, type and application; "is not distinct from" treats two nulls as
		// equal, so top-level groups match each other. "up" takes the nearest lower order_no and
		// any other state the nearest higher one: with g3=1 and g4=2, moving g4 up picks g3. A
		// group with a null order_no matches nothing.
		List<GroupModel> siblings = jdbcTemplate.query(GROUP_SQL + "parent_id is not distinct from ? and group_type = ? "
				+ "and app_id is not distinct from ? and order_no "
				+ ("up".equals(state) ? "< ? order by order_no desc" : "> ? order by order_no"),
				new BeanPropertyRowMapper<>(GroupModel.class), group.getParentId(), group.getGroupType(), group.getAppId(),
				group.getOrderNo());
		// There is no neighbour in that direction, so nothing changes and success is false.
		if (siblings.isEmpty()) {
			return response(false, null);
		}
		// The swap uses the order_no read before the updates, so in the example g4 takes 1 and g3
		// takes 2.
		jdbcTemplate.update(SET_ORDER, siblings.get(0).getOrderNo(), groupId);
		jdbcTemplate.update(SET_ORDER, group.getOrderNo(), siblings.get(0).getGroupId());
		return response(true, null);
	}

	/**
	 * exists stays false in every reply built here.
	 */
	private JSONResponse response(boolean success, Object returnObject) {
		JSONResponse jsonResponse = new JSONResponse();
		jsonResponse.setSuccess(success);
		jsonResponse.setReturnObject(returnObject);
		return jsonResponse;
	}
}
