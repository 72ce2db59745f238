/*
 * Serves the department picker window page at /base/provider/window/deptWindow. Its single GET
 * handler returns that view with a fixed page title and reads neither the request nor the locale.
 */
package com.xc.opal.provider.window;

import com.xc.opal.base.web.BaseController;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping(value = "/base/provider/window/deptWindow")
public class DeptWindowController extends BaseController {

	private static Logger logger = LoggerFactory.getLogger(DeptWindowController.class);


	@RequestMapping(method = RequestMethod.GET)
	public ModelAndView init(HttpServletRequest request, Locale locale) throws Exception {
		ModelAndView mv = new ModelAndView();
		mv.setViewName("/base/provider/window/deptWindow");
		mv.addObject("pageTitle", "部门");
		return mv;
	}
}
