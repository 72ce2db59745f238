/*
 * Serves the person picker window and its tree data under /base/provider/window/userWindow.
 * Expanding an org unit there shows both its sub-units and its users.
 */
package com.xc.opal.provider.window;

import com.xc.opal.base.web.BaseController;
import com.xc.opal.interfaces.factory.OpalInterfacesFactory;
import com.xc.opal.interfaces.isc.IOrgUnitService;
import com.xc.opal.model.json.TreeJson;

import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping(value = "/base/provider/window/userWindow")
public class UserWindowController extends BaseController {

	private static Logger logger = LoggerFactory.getLogger(UserWindowController.class);


	@RequestMapping(method = RequestMethod.GET)
	public ModelAndView init(HttpServletRequest request, Locale locale) throws Exception {
		ModelAndView mv = new ModelAndView();
		mv.setViewName("/base/provider/window/userWindow");
		mv.addObject("pageTitle", "人员");
		return mv;
	}

	/**
	 * 根据根节点获取CHILDS
	 * 
	 * @param orgId
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/getOrgUnitChilds/{orgId}"  , method=RequestMethod.POST )
	public List<TreeJson> getOrgUnitChilds(@PathVariable String orgId) {
		// For a non-empty orgId, child units come first and the unit's users are appended after
		// them, so the client receives one mixed level. The list returned by getOrgUnitChilds is
		// modified in place. A blank orgId yields null.
		if (orgId != null && !"".equals(orgId)) {
			IOrgUnitService orgUnitService = OpalInterfacesFactory.instance().getIOrgUnitService();
			List<TreeJson> list = orgUnitService.getOrgUnitChilds(orgId);
			List<TreeJson> userList = orgUnitService.getOrgUnitUsers(orgId);
			list.addAll(userList);
			return list;
		}

		return null;
	}

	
}
