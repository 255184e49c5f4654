/*
 * Serializable holder for one index entry of the book table, filled by the index queries in
 * PagesDataSource. Those queries read columns named by id_C, title_C and page_C, but fill
 * is_header and parent from the is_index and index_id columns rather than is_header_C and
 * parent_C. They never set book or search_able, which stay null.
 */
package com.britenia.africagroup.mydatabase_for_Pages;

import java.io.Serializable;

public class index implements Serializable {

	public static final String TABLE_user = "index_table";
	public static final String book_C = "book";
	public static final String id_C = "id";
	public static final String title_C = "title";
	public static final String page_C = "page";
	public static final String is_header_C = "is_header";
	public static final String parent_C = "parent";
	public static final String search_able_C="search_able";
	
	
	private String id;
	private String title;
	/**
	 * Holds the is_index value, which is "1" for every entry the index queries return.
	 */
	private String is_header;
	private String search_able;
	private String page;
	private String parent;
	private String book;

	
	public index() {}
	
	
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIs_header() {
		return is_header;
	}

	public void setIs_header(String is_header) {
		this.is_header = is_header;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getSearch_able() {
		return search_able;
	}

	public void setSearch_able(String search_able) {
		this.search_able = search_able;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}



	public String getBook() {
		return book;
	}



	public void setBook(String book) {
		this.book = book;
	}

	

}
