/*
 * Exercises the web endpoints end to end with MockMvc inside a full Spring Boot context, asserting
 * on rendered page titles and on JSON from the unit, user and group endpoints. The post helper
 * sends every data call as a JSON POST and requires status 200, so each assertion chain only
 * checks the body. Tests that need a signed-in user pass an X-Opal-User header, which a request
 * filter turns into a BaseContext in the session. Expected ids such as OPAL, o1 to o3, g1 to g4
 * and u1 to u3 come from the seeded data.
 */
package com.xc.opal;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.empty;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every job of the four controllers, on the seeded data; each test rolls its changes back.
 */
@SpringBootTest
@AutoConfigureMockMvc
@Transactional
class OpalProviderTest {

	private static final String UNIT = "/base/provider/window/unitWindow";

	private static final String GROUP = "/base/provider/group";

	@Autowired
	private MockMvc mockMvc;

	/**
	 * A null json sends an empty body; only the first userId value is used, and it is sent as
	 * X-Opal-User.
	 */
	private ResultActions post(String url, String json, String... userId) throws Exception {
		MockHttpServletRequestBuilder request = MockMvcRequestBuilders.post(url).contentType(MediaType.APPLICATION_JSON)
				.content(json == null ? "" : json);
		if (userId.length > 0) {
			request.header("X-Opal-User", userId[0]);
		}
		return mockMvc.perform(request).andExpect(status().isOk());
	}

	@Test
	void pagesShowTheirTitles() throws Exception {
		// Each pair is a page path and the title its HTML must contain.
		String[][] pages = { { GROUP, "组管理" }, { GROUP + "/toGroupBrow", "组管理" }, { UNIT, "单位" },
				{ "/base/provider/window/deptWindow", "部门" }, { "/base/provider/window/userWindow", "人员" } };
		for (String[] page : pages) {
			mockMvc.perform(MockMvcRequestBuilders.get(page[0]))
					.andExpect(content().string(containsString("<title>" + page[1] + "</title>")));
		}
		// Asserts that the application grid reports a total of 0.
		post(GROUP + "/getApplicationGridData", null).andExpect(jsonPath("$.total").value(0));
	}

	@Test
	void unitWindowTrees() throws Exception {
		// getApp is answered as a one-element list holding a root tree node, not as a bare model.
		post(UNIT + "/getApp", null).andExpect(jsonPath("$[0].id").value("OPAL"))
				.andExpect(jsonPath("$[0].text").value("统一权限平台")).andExpect(jsonPath("$[0].attributes.type").value("root"));
		// The limited request gives only the top unit o1, closed and without children, since only
		// withChildren fills them.
		post(UNIT + "/getRootChilds", "{\"appId\":\"OPAL\"}").andExpect(jsonPath("$[*].id", contains("o1")))
				.andExpect(jsonPath("$[0].state").value("closed")).andExpect(jsonPath("$[0].children").doesNotExist());
		// With limited false the levels are nested, and o1's children are o2 then o3.
		post(UNIT + "/getRootChilds", "{\"appId\":\"\",\"limited\":false}")
				.andExpect(jsonPath("$[0].children[*].id", contains("o2", "o3")));
		// Traces orgNode: o2 is BM so it gets icon-dept, and o3 is DW so it gets icon-org. Both
		// are open, meaning is_leaf is Y, and their type echoes attr_code.
		post(UNIT + "/getOrgUnitChilds/o1", null).andExpect(jsonPath("$[*].id", contains("o2", "o3")))
				.andExpect(jsonPath("$[*].iconCls", contains("icon-dept", "icon-org")))
				.andExpect(jsonPath("$[*].state", contains("open", "open")))
				.andExpect(jsonPath("$[*].attributes.type", contains("BM", "DW")));
		// These are the DW units of OPAL at any depth: the top unit o1 and the nested o3.
		post(UNIT + "/getOrgUnitDWChilds/OPAL", null).andExpect(jsonPath("$[*].id", contains("o1", "o3")));
	}

	@Test
	void unitWindowFindsUnitsByIdsAndCodes() throws Exception {
		// Two ids give one node each, o2 then o3.
		post(UNIT + "/getOrgUnitByOrgIds", "{\"orgIds\":[\"o2\",\"o3\"]}").andExpect(jsonPath("$[*].id", contains("o2", "o3")));
		// Codes 1001 and 1100 resolve to the two units whose names are listed, in that order.
		post(UNIT + "/getOrgUnitByOrgCodes", "{\"codes\":[\"1001\",\"1100\"]}")
				.andExpect(jsonPath("$[*].text", contains("办公室", "分公司")));
		// An empty id list yields an empty array rather than an error.
		post(UNIT + "/getOrgUnitByOrgIds", "{\"orgIds\":[]}").andExpect(jsonPath("$", empty()));
	}

	@Test
	void userWindowListsUnitsThenUsers() throws Exception {
		// For o2 the reply lists users with icon-user; for o1, which has child units, it lists the
		// units o2 and o3.
		post("/base/provider/window/userWindow/getOrgUnitChilds/o2", null)
				.andExpect(jsonPath("$[*].text", contains("张三", "李四"))).andExpect(jsonPath("$[0].iconCls").value("icon-user"));
		post("/base/provider/window/userWindow/getOrgUnitChilds/o1", null).andExpect(jsonPath("$[*].id", contains("o2", "o3")));
	}

	@Test
	void groupTrees() throws Exception {
		// There is one root per application row, and only OPAL is seeded.
		post(GROUP + "/getRootGroupUserTree", null).andExpect(jsonPath("$[*].id", contains("OPAL")));
		post(GROUP + "/getChildGroupGongyou", null).andExpect(jsonPath("$[*].id", contains("g1")));
		post(GROUP + "/getChildGroupSiyou/OPAL", null).andExpect(jsonPath("$[*].id", contains("g2")));
		post(GROUP + "/getChildGroup/g2", null).andExpect(jsonPath("$[*].id", contains("g3", "g4")));
		// The header makes u1 the session user, and u1 belongs to g2, so g2 is listed; u3 has no
		// private membership in OPAL and gets an empty list.
		post(GROUP + "/getChildGroupRealSiyou/OPAL", null, "u1").andExpect(jsonPath("$[*].id", contains("g2")));
		post(GROUP + "/getChildGroupRealSiyou/OPAL", null, "u3").andExpect(jsonPath("$", empty()));
	}

	@Test
	void addAndUpdateGroup() throws Exception {
		// addGroup generates the id and returns it in returnObject.groupId, which the next check
		// reads.
		String added = post(GROUP + "/addGroup", "{\"groupName\":\"新组\",\"parentId\":\"g2\",\"appId\":\"OPAL\",\"groupType\":\"SY\"}")
				.andExpect(jsonPath("$.success").value(true)).andReturn().getResponse().getContentAsString();
		// The new group appears as a third child of g2, after g3 and g4.
		post(GROUP + "/getChildGroup/g2", null).andExpect(
				jsonPath("$[*].id", contains("g3", "g4", JsonPath.read(added, "$.returnObject.groupId"))));
		// updateGroup changes only the name, and getGroup reads it back.
		post(GROUP + "/updateGroup", "{\"groupId\":\"g3\",\"groupName\":\"开发一组\"}").andExpect(jsonPath("$.success").value(true));
		post(GROUP + "/getGroup/g3", null).andExpect(jsonPath("$.groupName").value("开发一组"));
	}

	@Test
	void removeGroupTakesItsMembers() throws Exception {
		// g4 is removed first; g2 still has g3, so isOkToRemove reports false.
		post(GROUP + "/removeGroup/g4", null).andExpect(jsonPath("$.success").value(true));
		post(GROUP + "/isOkToRemove/g2", null).andExpect(jsonPath("$.success").value(false));
		// Once g3 is gone, g2 has no child groups and may be removed.
		post(GROUP + "/removeGroup/g3", null);
		post(GROUP + "/isOkToRemove/g2", null).andExpect(jsonPath("$.success").value(true));
		post(GROUP + "/getChildGroupSiyou/OPAL", null).andExpect(jsonPath("$[*].id", contains("g2")));
		// removeGroup deletes g2's memberships before the group, so its member grid then totals 0.
		post(GROUP + "/removeGroup/g2", null);
		post(GROUP + "/getChildGroupSiyou/OPAL", null).andExpect(jsonPath("$", empty()));
		post(GROUP + "/getUserQueryData/g2", null).andExpect(jsonPath("$.total").value(0));
		// Removing an already deleted group updates no row and reports false.
		post(GROUP + "/removeGroup/g4", null).andExpect(jsonPath("$.success").value(false));
	}

	@Test
	void saveUsersRefusesExistingMembersThenDeleteUsers() throws Exception {
		// u1 is already in g2, so the whole request is refused, with exists true and the clashing
		// ids in returnObject; u2 is not added either.
		post(GROUP + "/saveUsers", "{\"groupId\":\"g2\",\"appId\":\"OPAL\",\"userId\":[\"u1\",\"u2\"]}")
				.andExpect(jsonPath("$.success").value(false)).andExpect(jsonPath("$.exists").value(true))
				.andExpect(jsonPath("$.returnObject", contains("u1")));
		// With no overlap both users are added, giving three members.
		post(GROUP + "/saveUsers", "{\"groupId\":\"g2\",\"appId\":\"OPAL\",\"userId\":[\"u2\",\"u3\"]}")
				.andExpect(jsonPath("$.success").value(true));
		// Members are listed by user_id; the third row's unit name comes through the left join to
		// opal_org_unit.
		post(GROUP + "/getUserQueryData/g2", null).andExpect(jsonPath("$.total").value(3))
				.andExpect(jsonPath("$.rows[*].userName", contains("张三", "李四", "王五")))
				.andExpect(jsonPath("$.rows[2].orgName").value("分公司"));
		// deleteUsers takes membership row ids: gu1 is u1's row, so u2 and u3 remain.
		post(GROUP + "/deleteUsers", "{\"ids\":[\"gu1\"]}").andExpect(jsonPath("$.success").value(true));
		post(GROUP + "/getUserQueryData/g2", null).andExpect(jsonPath("$.rows[*].userId", contains("u2", "u3")));
	}

	@Test
	void groupMoveInitialisesOrderThenSwapsWithSibling() throws Exception {
		String up = "{\"state\":\"up\"}";
		// The first move finds groups without order_no, so it only numbers all groups and asks for
		// the move to be repeated, reported through exists and a message in returnObject.
		post(GROUP + "/groupMove/g4", up).andExpect(jsonPath("$.exists").value(true))
				.andExpect(jsonPath("$.returnObject").value("初始化组顺序完成！请重新移动！"));
		// Numbering kept the previous order, with g3 before g4.
		post(GROUP + "/getChildGroup/g2", null).andExpect(jsonPath("$[*].id", contains("g3", "g4")));
		// Moving g4 up swaps its order_no with g3's.
		post(GROUP + "/groupMove/g4", up).andExpect(jsonPath("$.success").value(true));
		post(GROUP + "/getChildGroup/g2", null).andExpect(jsonPath("$[*].id", contains("g4", "g3")));
		// g4 is now first among its siblings, so another move up finds no neighbour and reports
		// false.
		post(GROUP + "/groupMove/g4", up).andExpect(jsonPath("$.success").value(false));
		// Moving down swaps g4 back with g3.
		post(GROUP + "/groupMove/g4", "{\"state\":\"down\"}").andExpect(jsonPath("$.success").value(true));
		post(GROUP + "/getChildGroup/g2", null).andExpect(jsonPath("$[*].id", contains("g3", "g4")));
	}
}
