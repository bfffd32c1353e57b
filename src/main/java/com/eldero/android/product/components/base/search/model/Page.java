/*
 * Holds a one-based page counter that a new search resets to 1 and that each successful response
 * advances.
 */
package com.eldero.android.product.components.base.search.model;

public class Page {
	
	private int page = 1;

	public void setPageStart(){
		this.page =1;
	}
	
	public int getCurrentPage() {
		return page;
	}

	public void addPage() {
		this.page++;
	}

}
