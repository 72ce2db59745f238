/*
 * The signed-in user; userId selects the private groups the user belongs to.
 */
package com.xc.opal.model.security;

import lombok.Data;

@Data
public class SecurityUserDetails {

	private String userId;
	private String userName;
}
