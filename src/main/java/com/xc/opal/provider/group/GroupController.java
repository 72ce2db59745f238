/*
 * Exposes group management over HTTP under /base/provider/group. Two GET handlers return page
 * views, and the POST handlers return JSON for tree loading, group create, update and remove,
 * group membership and group reordering. Each JSON handler gets the group service from
 * OpalInterfacesFactory.instance() on every call and passes the request values straight through,
 * so the business rules live in that service. The mutating handlers share one pattern: a fresh
 * JSONResponse is replaced by the service's response, and if the service throws, the fresh one is
 * returned with success set to false.
 */
package com.xc.opal.provider.group;

import com.xc.opal.base.web.BaseController;
import com.xc.opal.base.web.WebBaseUtils;
import com.xc.opal.interfaces.factory.OpalInterfacesFactory;
import com.xc.opal.model.isc.GroupModel;
import com.xc.opal.model.isc.OrgUnitUserModel;
import com.xc.opal.model.json.GridJson;
import com.xc.opal.model.json.JSONResponse;
import com.xc.opal.model.json.TreeJson;
import com.xc.opal.model.security.SecurityUserDetails;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping(value = "/base/provider/group")
public class GroupController extends BaseController {

	private static Logger logger = LoggerFactory.getLogger(GroupController.class);


	/**
	 * Serves the main group page with a fixed view name and page title; the request and locale
	 * parameters are not read.
	 */
	@RequestMapping(method = RequestMethod.GET)
	public ModelAndView init(HttpServletRequest request, Locale locale) throws Exception {
		ModelAndView mv = new ModelAndView();
		mv.setViewName("/base/provider/group/groupUser");
		mv.addObject("pageTitle", "组管理");
		return mv;
	}
	
	/**
	 * Same as init, but selects the browse variant of the group page.
	 */
	@RequestMapping(value = "/toGroupBrow", method = RequestMethod.GET)
	public ModelAndView toGroupBrow(HttpServletRequest request, Locale locale) throws Exception {
		ModelAndView mv = new ModelAndView();
		mv.setViewName("/base/provider/group/groupUserBrow");
		mv.addObject("pageTitle", "组管理");
		return mv;
	}

	/**
	 * 获取grid数据
	 * 
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/getApplicationGridData" , method=RequestMethod.POST ) 
	public GridJson getApplicationGridData() {
		GridJson gridJson = new GridJson();
		OpalInterfacesFactory.instance().getIGroupService();
		return gridJson;
	}

	/**
	 * 初始加载，初始为应用
	 * 
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/getRootGroupUserTree" , method=RequestMethod.POST )
	public List<TreeJson> getRootGroupUserTree() {
		List<TreeJson> list = OpalInterfacesFactory.instance().getIGroupService().getRootGroupUserTree();
		return list;
	}
	
	/**
	 * 获取共有组
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/getChildGroupGongyou"  , method=RequestMethod.POST )
	public List<TreeJson> getChildGroupGongyou() {
		List<TreeJson> list =  OpalInterfacesFactory.instance().getIGroupService().getChildGroupGongyou();
		return list;
	}

	/**
	 * 根据组id获取子分组
	 * 
	 * @param groupId
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/getChildGroup/{groupId}" , method=RequestMethod.POST )
	public List<TreeJson> getChildGroup(@PathVariable String groupId) {
		// A blank groupId yields null instead of an empty list, and the service is not called.
		if (groupId != null && !"".equals(groupId)) {
			return OpalInterfacesFactory.instance().getIGroupService().getChildGroup(groupId);
		}

		return null;
	}
	
	/**
	 * 获取私有组
	 * @param appId
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/getChildGroupSiyou/{appId}"  , method=RequestMethod.POST )
	public List<TreeJson> getChildGroupSiyou(@PathVariable String appId) {
		// Same blank check as getChildGroup; the service is only called for a non-empty appId.
		if (appId != null && !"".equals(appId)) {
			return OpalInterfacesFactory.instance().getIGroupService().getChildGroupSiyou(appId);
		}
		return null;
	}
	
	/**
	 * 获取真实授权的私有组
	 * @param appId
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/getChildGroupRealSiyou/{appId}" , method=RequestMethod.POST  )
	public List<TreeJson> getChildGroupRealSiyou(@PathVariable String appId) {
		if (appId != null && !"".equals(appId)) {
			// Unlike getChildGroupSiyou, the current user's security details from the base context
			// go to the service, so the result depends on who is signed in.
			SecurityUserDetails userInfo = WebBaseUtils.getBaseContext().getSecurityUserDetails();
			return OpalInterfacesFactory.instance().getIGroupService().getChildGroupRealSiyou(appId, userInfo);
		}
		return null;
	}


	@ResponseBody
	@RequestMapping(value = "/addGroup" , method=RequestMethod.POST  )
	public JSONResponse addGroup(@RequestBody GroupModel groupModel) {
		JSONResponse jsonResponse = new JSONResponse();
		// If the service throws, the locally created response is kept and marked unsuccessful; the
		// exception is neither logged nor rethrown.
		try {
			jsonResponse = OpalInterfacesFactory.instance().getIGroupService().addGroup(groupModel);
		} catch (Exception e) {
			jsonResponse.setSuccess(false);
		}
		return jsonResponse;
	}
	
	@ResponseBody
	@RequestMapping(value = "/updateGroup" , method=RequestMethod.POST  )
	public JSONResponse updateGroup(@RequestBody GroupModel groupModel) {
		JSONResponse jsonResponse = new JSONResponse();
		try {
			jsonResponse = OpalInterfacesFactory.instance().getIGroupService().updateGroup(groupModel);
		} catch (Exception e) {
			jsonResponse.setSuccess(false);
		}
		return jsonResponse;
	}
	
	@ResponseBody
	@RequestMapping(value = "/getGroup/{groupId}" , method=RequestMethod.POST  )
	public GroupModel getGroup(@PathVariable String groupId) {
		// There is no try/catch here, so a service exception propagates to Spring's error handling
		// instead of becoming a JSON failure.
		return OpalInterfacesFactory.instance().getIGroupService().getGroup(groupId);
	}
	
	
	@ResponseBody
	@RequestMapping(value = "/isOkToRemove/{groupId}" , method=RequestMethod.POST   )
	public JSONResponse isOkToRemove(@PathVariable String groupId) {
		JSONResponse jsonResponse = new JSONResponse();
		try {
			// This is only a pre-check and removes nothing; this controller does not chain it to
			// removeGroup, so a client must call it first to get the check.
			jsonResponse = OpalInterfacesFactory.instance().getIGroupService().isOkToRemove(groupId);
		} catch (Exception e) {
			jsonResponse.setSuccess(false);
		}
		return jsonResponse;
	}
	
	@ResponseBody
	@RequestMapping(value = "/removeGroup/{groupId}" , method=RequestMethod.POST   )
	public JSONResponse removeGroup(@PathVariable String groupId) {
		JSONResponse jsonResponse = new JSONResponse();
		try {
			jsonResponse = OpalInterfacesFactory.instance().getIGroupService().removeGroup(groupId);
		} catch (Exception e) {
			jsonResponse.setSuccess(false);
		}
		return jsonResponse;
	}
	
	/**
	 * 获取grid数据
	 * @param groupId
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/getUserQueryData/{groupId}" , method=RequestMethod.POST  )
	public GridJson getUserQueryData(@PathVariable String groupId) {
		GridJson gridJson = new GridJson();
		// Rows and total come from two separate service calls for the same groupId, so total is
		// whatever getCount reports rather than being derived from the row list.
		List<OrgUnitUserModel> orgUnitUserModels = OpalInterfacesFactory.instance().getIGroupService().getUserQueryData(groupId);
		int count = OpalInterfacesFactory.instance().getIGroupService().getCount(groupId);
		gridJson.setTotal(count);
		gridJson.setRows(orgUnitUserModels);
		return gridJson;
	}
	
	
	@ResponseBody
	@RequestMapping(value = "/deleteUsers" , method=RequestMethod.POST  )
	public JSONResponse deleteUsers(@RequestBody Map<String, Object> params) {
		JSONResponse jsonResponse = new JSONResponse();
		// The body must hold an "ids" array; the unchecked cast assumes its elements are strings.
		List<String> ids = (List<String>) params.get("ids");
		try {
			jsonResponse = OpalInterfacesFactory.instance().getIGroupService().deleteUsers(ids);
		} catch (Exception e) {
			jsonResponse.setSuccess(false);
		}
		return jsonResponse;
	}
	
	
	@ResponseBody
	@RequestMapping(value = "/saveUsers"  , method=RequestMethod.POST )
	public JSONResponse saveUsers(@RequestBody Map<String, Object> params) {
		JSONResponse jsonResponse = new JSONResponse();
		// groupId, appId and the "userId" list are read from the body with unchecked casts; the
		// user key is singular even though it holds a list.
		String groupId = (String) params.get("groupId");
		String appId = (String)params.get("appId");
		List<String> userIds = (List<String>)params.get("userId");
		try{
			// The duplicate check runs before any insert. If any user id is already in the group,
			// nothing is added, and the client gets success false, exists true and the duplicated
			// ids as returnObject. Example: userId [a, b] with a already present returns [a] and
			// adds neither.
			List existedUserId = OpalInterfacesFactory.instance().getIGroupService().isExists(groupId, appId, userIds);
			if(existedUserId.size() > 0 ){
				jsonResponse.setSuccess(false);
				jsonResponse.setExists(true);
				jsonResponse.setReturnObject(existedUserId);
			}else{
				// exists is set after the service returns, overriding whatever the service put
				// there; success comes from the service.
				jsonResponse = OpalInterfacesFactory.instance().getIGroupService().addGroupUser(groupId, appId, userIds);
				jsonResponse.setExists(false);
			}
		}catch(Exception e){
			jsonResponse.setSuccess(false);
		}
		return jsonResponse;
	}
	
	
	@ResponseBody
	@RequestMapping(value = "/groupMove/{groupId}"  , method=RequestMethod.POST )
	public JSONResponse groupMove(@PathVariable String groupId,@RequestBody Map<String, Object> parameters) {
		JSONResponse json = new JSONResponse();
		// state comes from the body and is passed unchanged to changeGroupOrder; this controller
		// does not interpret it.
		String state = (String) parameters.get("state");
		try {
			// When the service reports that group order needs initialising, the handler
			// initialises it and returns success and exists both true, with a message asking the
			// client to move again. The requested move is not applied on that call; otherwise the
			// move is delegated directly.
			if(OpalInterfacesFactory.instance().getIGroupService().isInitGroupOrder().isSuccess()){
				OpalInterfacesFactory.instance().getIGroupService().initGroupOrder();
				json.setSuccess(true);
				json.setExists(true);
				json.setReturnObject("初始化组顺序完成！请重新移动！");
			}else{
				json = OpalInterfacesFactory.instance().getIGroupService().changeGroupOrder(groupId, state);
			}
		} catch (Exception e) {
			json.setSuccess(false);
		}
		return json;
	}
	
}
