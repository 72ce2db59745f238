/*
 * Reads organisation units and users with JdbcTemplate and returns them as models or as tree
 * nodes. Both orgNodes and org add a condition to ORG_SQL. orgNodes sorts by order_no and maps
 * rows through orgNode, which picks the icon and state from attr_code and is_leaf. The static node
 * builder is shared with GroupServiceImpl and leaves children null; only withChildren fills them.
 */
package com.xc.opal.interfaces.isc.impl;

import com.xc.opal.base.utils.BaseUtils;
import com.xc.opal.interfaces.isc.IOrgUnitService;
import com.xc.opal.model.isc.ApplicationModel;
import com.xc.opal.model.isc.OrgUnitModel;
import com.xc.opal.model.json.TreeAttributeJson;
import com.xc.opal.model.json.TreeJson;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class OrgUnitServiceImpl implements IOrgUnitService {

	/**
	 * Ends in "where"; callers supply the condition and matching arguments.
	 */
	private static final String ORG_SQL = "select * from opal_org_unit where ";

	@Autowired
	private JdbcTemplate jdbcTemplate;

	public ApplicationModel getApp() {
		// Looks up the application whose id comes from the opal.applicationId property;
		// queryForObject throws if that application has no row.
		return jdbcTemplate.queryForObject("select * from opal_application where app_id = ?",
				new BeanPropertyRowMapper<>(ApplicationModel.class), BaseUtils.getApplicationId());
	}

	public List<TreeJson> getRootChilds(String appId) {
		return orgNodes("app_id = ? and parent_id is null", appId);
	}

	public List<TreeJson> getNolimitedRootChilds(String appId) {
		// Returns the top units with every level below them nested into children.
		return withChildren(getRootChilds(appId));
	}

	/**
	 * Recurses depth first, running one query per unit, and stops at units with no child rows;
	 * each list is filled in place and returned.
	 */
	private List<TreeJson> withChildren(List<TreeJson> list) {
		for (TreeJson treeJson : list) {
			treeJson.setChildren(withChildren(getOrgUnitChilds(treeJson.getId())));
		}
		return list;
	}

	public List<TreeJson> getOrgUnitChilds(String orgId) {
		return orgNodes("parent_id = ?", orgId);
	}

	public List<TreeJson> getOrgUnitDWChilds(String appId) {
		// There is no parent filter, so this returns every DW unit of the application at any
		// depth.
		return orgNodes("app_id = ? and attr_code = 'DW'", appId);
	}

	public List<TreeJson> getOrgUnitUsers(String orgId) {
		// Users become open nodes with icon-user and type user.
		return jdbcTemplate.query("select user_id, user_name from opal_user where org_id = ? order by user_id",
				(rs, i) -> node(rs.getString(1), rs.getString(2), "icon-user", "open", "user"), orgId);
	}

	public OrgUnitModel getOrgUnitByOrgId(String orgId) {
		return org("org_id = ?", orgId);
	}

	/**
	 * queryForObject throws when no unit, or more than one, matches the code in this application.
	 */
	public OrgUnitModel getOrgUnitByOrgCodes(String appId, String code) {
		return org("app_id = ? and org_code = ?", appId, code);
	}

	private OrgUnitModel org(String where, Object... args) {
		return jdbcTemplate.queryForObject(ORG_SQL + where, new BeanPropertyRowMapper<>(OrgUnitModel.class), args);
	}

	private List<TreeJson> orgNodes(String where, Object... args) {
		return jdbcTemplate.query(ORG_SQL + where + " order by order_no", this::orgNode, args);
	}

	/**
	 * 单位节点，同OrgWindowController.setTreejson
	 */
	private TreeJson orgNode(ResultSet rs, int rowNum) throws SQLException {
		String attrCode = rs.getString("attr_code");
		// DW units get icon-org and any other code gets icon-dept; is_leaf Y gives an open node
		// and anything else a closed one, so a BM leaf is open with icon-dept.
		return node(rs.getString("org_id"), rs.getString("org_name"), "DW".equals(attrCode) ? "icon-org" : "icon-dept",
				"Y".equals(rs.getString("is_leaf")) ? "open" : "closed", attrCode);
	}

	/**
	 * 生成树节点
	 * 
	 * @return
	 */
	static TreeJson node(String id, String text, String iconCls, String state, String type) {
		// The type goes into attributes, not onto the node itself; children is not set here.
		TreeJson treeJson = new TreeJson();
		treeJson.setId(id);
		treeJson.setText(text);
		treeJson.setIconCls(iconCls);
		treeJson.setState(state);
		TreeAttributeJson tr = new TreeAttributeJson();
		tr.setType(type);
		treeJson.setAttributes(tr);
		return treeJson;
	}
}
