/*
 * A Spring bean that receives the group and unit services through its constructor. It also stores
 * itself in a static field, so code outside Spring can reach both services through instance().
 */
package com.xc.opal.interfaces.factory;

import com.xc.opal.interfaces.isc.IGroupService;
import com.xc.opal.interfaces.isc.IOrgUnitService;

import org.springframework.stereotype.Component;

/**
 * 接口工厂，控制器通过它取得服务
 */
@Component
public class OpalInterfacesFactory {

	private static OpalInterfacesFactory instance;

	private final IGroupService groupService;

	private final IOrgUnitService orgUnitService;

	public OpalInterfacesFactory(IGroupService groupService, IOrgUnitService orgUnitService) {
		this.groupService = groupService;
		this.orgUnitService = orgUnitService;
		// instance() returns null until Spring has built this bean.
		instance = this;
	}

	public static OpalInterfacesFactory instance() {
		return instance;
	}

	public IGroupService getIGroupService() {
		return groupService;
	}

	public IOrgUnitService getIOrgUnitService() {
		return orgUnitService;
	}
}
