/*
 * Holds one row of the book table with every column as a String, including the id, the order, the
 * page and both timestamps. Only setters are declared, so the values go in and nothing here reads
 * them back. Being Serializable, a row can be put into a Bundle or an Intent extra.
 */
package com.britenia.africagroup.mydatabase_for_Pages;

import java.io.Serializable;

/**
 * One row of the book table.
 */
public class Pages implements Serializable {

	private String id;
	private String title;
	private String body;
	private String search_able;
	private String is_index;
	private String index_id;
	private String ord;
	private String page;
	private String status;
	private String created_at;
	private String updated_at;

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setSearch_able(String search_able) {
		this.search_able = search_able;
	}

	public void setIs_index(String is_index) {
		this.is_index = is_index;
	}

	public void setIndex_id(String index_id) {
		this.index_id = index_id;
	}

	public void setOrd(String ord) {
		this.ord = ord;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}
}
