package com.xc.opal.base.web;

/**
 * 控制器基类
 */
public abstract class BaseController {
}
