/*
 * Backs the organisation-unit picker window by returning tree nodes as JSON. getApp builds the
 * single root node for the current application, and getRootChilds and the child handlers delegate
 * to the org-unit service. The two lookup handlers fetch units one at a time and convert each with
 * setTreejson. Each handler gets the service from OpalInterfacesFactory.instance() per request,
 * and no state is shared between calls.
 */
package com.xc.opal.provider.window;

import com.xc.opal.base.utils.BaseUtils;
import com.xc.opal.base.web.BaseController;
import com.xc.opal.interfaces.factory.OpalInterfacesFactory;
import com.xc.opal.interfaces.isc.IOrgUnitService;
import com.xc.opal.model.isc.ApplicationModel;
import com.xc.opal.model.isc.OrgUnitModel;
import com.xc.opal.model.json.TreeAttributeJson;
import com.xc.opal.model.json.TreeJson;

import java.util.ArrayList;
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
@RequestMapping(value = "/base/provider/window/unitWindow")
public class OrgWindowController extends BaseController {

	private static Logger logger = LoggerFactory.getLogger(OrgWindowController.class);


	@RequestMapping(method = RequestMethod.GET)
	public ModelAndView init(HttpServletRequest request, Locale locale) throws Exception {
		ModelAndView mv = new ModelAndView();
		mv.setViewName("/base/provider/window/unitWindow");
		mv.addObject("pageTitle", "单位");
		return mv;
	}

	@ResponseBody
	@RequestMapping(value = "/getApp" , method=RequestMethod.POST )
	public List<TreeJson> getApp() {
		List<TreeJson> list = new ArrayList<TreeJson>();
		IOrgUnitService orgUnitService = OpalInterfacesFactory.instance().getIOrgUnitService();
		// The root node uses the application's id and name, is marked closed so it shows as
		// expandable, and carries type root in its attributes.
		ApplicationModel app = orgUnitService.getApp();
		TreeJson treeJson = new TreeJson();
		treeJson.setId(app.getAppId());
		treeJson.setText(app.getAppName());
		treeJson.setIconCls("icon-org");
		TreeAttributeJson tr = new TreeAttributeJson();
		treeJson.setState("closed");
		tr.setType("root");
		treeJson.setAttributes(tr);
		list.add(treeJson);
		return list;
	}

	/**
	 * 初始加载，初始为应用
	 * 
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = { "/getRootChilds" }, method=RequestMethod.POST)
	public List<TreeJson> getRootChilds(@RequestBody Map<String, Object> params) {
		String appId = (String) params.get("appId");
		// limited defaults to true when the key is absent; a present value must be a JSON boolean,
		// since it is cast to Boolean and unboxed.
		boolean limited = params.get("limited") == null ? true : (Boolean) params.get("limited");

		// A missing or empty appId falls back to the current application's id, so the client may
		// omit it.
		if (appId == null || appId.equals("")) {
			appId = BaseUtils.getApplicationId();
		}
		IOrgUnitService orgUnitService = OpalInterfacesFactory.instance().getIOrgUnitService();
		// limited false selects the service's unrestricted root children; true or absent selects
		// the restricted set.
		if (!limited) {
			return orgUnitService.getNolimitedRootChilds(appId);

		} else {
			return orgUnitService.getRootChilds(appId);
		}

	}

	/**
	 * 根据根节点获取CHILDS
	 * 
	 * @param orgId
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/getOrgUnitChilds/{orgId}", method=RequestMethod.POST  )
	public List<TreeJson> getOrgUnitChilds(@PathVariable String orgId) {
		// A blank orgId yields null instead of an empty list, and the service is not called.
		if (orgId != null && !"".equals(orgId)) {
			IOrgUnitService orgUnitService = OpalInterfacesFactory.instance().getIOrgUnitService();

			return orgUnitService.getOrgUnitChilds(orgId);
		}

		return null;
	}

	/**
	 * 根据APPID获取所有DW的单位
	 * 
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/getOrgUnitDWChilds/{appId}"  , method=RequestMethod.POST )
	public List<TreeJson> getOrgUnitDWChilds(@PathVariable String appId) {
		if (appId != null && !"".equals(appId)) {
			IOrgUnitService orgUnitService = OpalInterfacesFactory.instance().getIOrgUnitService();

			return orgUnitService.getOrgUnitDWChilds(appId);
		}

		return null;
	}

	@ResponseBody
	@RequestMapping(value = "/getOrgUnitByOrgIds"  , method=RequestMethod.POST )
	public List<TreeJson> getOrgUnitByOrgIds(@RequestBody Map<String, Object> params) {
		List<TreeJson> tree = new ArrayList<>();
		List<String> orgIds = (List<String>) params.get("orgIds");
		// orgIds must be present in the body; an empty list returns an empty tree. Each id is
		// looked up separately and the nodes keep the request order, so n ids mean n service
		// calls.
		if (orgIds.size() > 0) {
			IOrgUnitService orgUnitService = OpalInterfacesFactory.instance().getIOrgUnitService();
			for (int i = 0; i < orgIds.size(); i++) {
				OrgUnitModel org = orgUnitService.getOrgUnitByOrgId(orgIds.get(i));
				tree.add(setTreejson(org));
			}
			return tree;
		}
		return tree;
	}

	@ResponseBody
	@RequestMapping(value = "/getOrgUnitByOrgCodes"  , method=RequestMethod.POST )
	public List<TreeJson> getOrgUnitByOrgCodes(@RequestBody Map<String, Object> params) {
		List<TreeJson> tree = new ArrayList<>();
		List<String> codes = (List<String>) params.get("codes");
		if (codes.size() > 0) {
			IOrgUnitService orgUnitService = OpalInterfacesFactory.instance().getIOrgUnitService();
			for (int i = 0; i < codes.size(); i++) {
				// Every code is resolved within the current application's id, not an appId taken
				// from the request.
				OrgUnitModel org = orgUnitService.getOrgUnitByOrgCodes(BaseUtils.getApplicationId(),
						codes.get(i));
				tree.add(setTreejson(org));
			}
			return tree;
		}
		return tree;
	}

	/**
	 * Maps one org unit to a tree node, with the unit's attrCode as the node's type attribute.
	 * isLeaf "Y" gives state open, and any other value, including null, gives closed. attrCode
	 * "DW" gives icon-org, and any other code gets icon-dept. Example: isLeaf "N" with attrCode
	 * "DW" yields a closed node with icon-org.
	 */
	private TreeJson setTreejson(OrgUnitModel org) {
		TreeJson treeJson = new TreeJson();
		treeJson.setId(org.getOrgId());
		treeJson.setText(org.getOrgName());
		TreeAttributeJson tr = new TreeAttributeJson();
		tr.setType(org.getAttrCode());
		if ("Y".equals(org.getIsLeaf())) {
			treeJson.setState("open");
		} else {
			treeJson.setState("closed");
		}

		if ("DW".equals(org.getAttrCode())) {
			treeJson.setIconCls("icon-org");
		} else {
			treeJson.setIconCls("icon-dept");
		}

		treeJson.setAttributes(tr);
		return treeJson;
	}
}
