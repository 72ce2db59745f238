/*
 * Stored in the HTTP session under WebBaseUtils.BASE_CONTEXT.
 */
package com.xc.opal.base.web;

import com.xc.opal.model.security.SecurityUserDetails;

import lombok.Data;

/**
 * 当前登录用户的上下文
 */
@Data
public class BaseContext {

	private SecurityUserDetails securityUserDetails;
}
