/*
 * A grid reply carrying a total count and the rows of one listing.
 */
package com.xc.opal.model.json;

import java.util.List;

import lombok.Data;

@Data
public class GridJson {

	private int total;
	private List<?> rows;
}
