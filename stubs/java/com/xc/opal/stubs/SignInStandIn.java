/*
 * Stand-in for the single sign-on service, which is outside this project; it is not a real sign-in.
 * A request with the header X-Opal-User: <userId> puts a BaseContext with that user into the session.
 */
package com.xc.opal.stubs;

import com.xc.opal.base.web.BaseContext;
import com.xc.opal.base.web.WebBaseUtils;
import com.xc.opal.model.security.SecurityUserDetails;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

@Component
public class SignInStandIn extends OncePerRequestFilter {

	@Override
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
			throws ServletException, IOException {
		String userId = request.getHeader("X-Opal-User");
		if (userId != null) {
			SecurityUserDetails user = new SecurityUserDetails();
			user.setUserId(userId);
			BaseContext baseContext = new BaseContext();
			baseContext.setSecurityUserDetails(user);
			request.getSession().setAttribute(WebBaseUtils.BASE_CONTEXT, baseContext);
		}
		chain.doFilter(request, response);
	}
}
