/*
 * Serializable holder for one messages row; getAllqueion fills each field from the same-named
 * column as a string.
 */
package com.britenia.africagroup.mydatabase_for_Pages;

import java.io.Serializable;

public class Quetion_item implements Serializable {

	public String id;
	public String title;
	public String body;
	public String to_user_id;
	public String reply_to;
	public String user_id;
	public String name;
	public String email;
	public String status;
	public String updated_at;
	public String created_at;

	
}
