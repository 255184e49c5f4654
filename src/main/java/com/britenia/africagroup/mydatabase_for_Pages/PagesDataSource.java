/*
 * Wraps one writable SQLite database opened through DataBaseDBHelper and turns rows of the book
 * and messages tables into Pages, index and Quetion_item objects. The constructor opens the
 * connection, and every method uses the shared database field until close is called. Other methods
 * apply server data: Save_To_All_Table inserts rows and Update_To_All_Table updates rows from JSON
 * arrays, and do_action_to_table deletes rows or changes their status by id list. getAll_max2,
 * get_max_one_table and get_sync report highest ids and pending sync actions, so a caller can ask
 * for newer data. Deleting from or inserting into book sets Update_data.update_book.
 */
package com.britenia.africagroup.mydatabase_for_Pages;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.britenia.africagroup.One_table_for_update;
import com.britenia.africagroup.Update_data;
import com.britenia.africagroup.database.DataBaseDBHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PagesDataSource {

	// Database fields
	private SQLiteDatabase database;
	private DataBaseDBHelper dbHelper;
	/**
	 * Order matches the positional reads in cursorTo_page, from position 0 for id through 10 for
	 * updated_at.
	 */
	private String[] allColumns = { "id","title","body","search_able","is_index","index_id","ord","page","status","created_at","updated_at" };
	private String[] allColumns_short = { "id","body" };
	private String allColumns_string="id,title,body,search_able,is_index,index_id,ord,page,status,created_at,updated_at ";
    /**
     * delete_all clears these tables and getAll_max2 reads their highest ids, both in this order;
     * getAll_max2 has an Arabic label case for each name.
     */
    String[] Name_Tables={"programs","programs_episodes","slider","contents","sync"};

	/**
	 * Opens the database at once, so the object can be queried straight after construction.
	 */
	public PagesDataSource(Context context) {
		dbHelper = new DataBaseDBHelper(context );
		open();
	}

	public void open() throws SQLException {
		// Can be called again after close to get a fresh writable handle for the same helper.
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Returns id and body of each book row with is_index=0 in ord order; the other Pages fields
	 * stay unset, and an empty table gives an empty list.
	 */
	public List<Pages> getAll_page() {
		List<Pages> pages = new ArrayList<Pages>();

		Cursor 	cursor = database.rawQuery("select id,body from book  where is_index=0 order by ord ",null);
		// On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop body
		// never runs.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			Pages comment = new Pages();
			comment.setId(cursor.getString(cursor.getColumnIndex("id")));
			comment.setBody(cursor.getString(cursor.getColumnIndex("body")));
			pages.add(comment);
			cursor.moveToNext();
		}
		// Make sure to close the cursor
		cursor.close();
		return pages;
	}
	/**
	 * Any exception is discarded, so the caller cannot tell whether a row changed.
	 */
	public void update_num_page(String id ,String page) {
		try
		{
		database.execSQL("update book set page= "+page+" where id ="+id );
		}catch(Exception er){
			
		}
		
	}
	
	/**
	 * Hands back the open cursor; the caller must close it.
	 */
	public Cursor getAll_page_without_text() {
		return database.rawQuery("select id,is_index,page from book  "
				+ "order by ord ", null);
	}
	
	
	/**
	 * The keyword is wrapped in % and bound as an argument, so it matches anywhere inside
	 * search_able ("war" matches "forward"); only is_index=1 rows qualify.
	 */
	public List<index> get_search_index(String keyword) {
		List<index> comments = new ArrayList<index>();
		Cursor cursor = database
				.rawQuery(
						"SELECT id,title,is_index,index_id,page FROM book WHERE is_index =1 and search_able like ? order by ord ",
						new String[] { "%" + keyword + "%" });
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			
			index comment = new index();
			comment.setId(cursor.getString(cursor.getColumnIndex(index.id_C)));
			comment.setTitle(cursor.getString(cursor
					.getColumnIndex(index.title_C)));
			// The book columns are is_index and index_id, so they are read by literal names rather
			// than index.is_header_C or index.parent_C.
			comment.setIs_header(cursor.getString(cursor
					.getColumnIndex("is_index")));
			comment.setParent(cursor.getString(cursor
					.getColumnIndex("index_id")));	
			comment.setPage(cursor.getString(cursor
					.getColumnIndex(index.page_C)));
			comments.add(comment);
			cursor.moveToNext();
		}// Make sure to close the cursor
		cursor.close();
		return comments;
	}
	
	/**
	 * Lists index rows whose index_id equals parentId, i.e. the direct children of one entry, in
	 * ord order.
	 */
	public List<index> get_search_son(String parentId) {
		List<index> comments = new ArrayList<index>();

		Cursor 	cursor = database.rawQuery("SELECT id,title,is_index,index_id,page  FROM  book where is_index =1 and index_id = "+parentId+" order by ord ", null);
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			index comment = new index();
			comment.setId(cursor.getString(cursor.getColumnIndex(index.id_C)));
			comment.setTitle(cursor.getString(cursor
					.getColumnIndex(index.title_C)));
			comment.setIs_header(cursor.getString(cursor
					.getColumnIndex("is_index")));
			comment.setParent(cursor.getString(cursor
					.getColumnIndex("index_id")));	
			comment.setPage(cursor.getString(cursor
					.getColumnIndex(index.page_C)));	
			comments.add(comment);
			cursor.moveToNext();
		}
		// Make sure to close the cursor
		cursor.close();
		return comments;
	}
	
	
	/**
	 * Top-level index entries are those whose index_id is 0.
	 */
	public List<index> get_search_father() {
		List<index> comments = new ArrayList<index>();

		Cursor cursor = database.rawQuery(" select id,title,is_index,index_id,page from book where is_index=1  and index_id = 0 order by ord ", null);
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			index comment = new index();
			
			comment.setId(cursor.getString(cursor.getColumnIndex(index.id_C)));
			comment.setTitle(cursor.getString(cursor.getColumnIndex(index.title_C)));
			comment.setIs_header(cursor.getString(cursor.getColumnIndex("is_index")));
			comment.setParent(cursor.getString(cursor.getColumnIndex("index_id")));
			comment.setPage(cursor.getString(cursor.getColumnIndex(index.page_C)));
			comments.add(comment);	
			cursor.moveToNext();
		}// Make sure to close the cursor
		cursor.close();
		return comments;
	}
	/**
	 * Returns index rows whose page lies strictly within 5 of the given page, or null on any
	 * exception rather than an empty list.
	 */
	public List<index> getAll_index(int page) {
		
		try
		{
		List<index> comments = new ArrayList<index>();


		// Example: page 20 gives page>15 and page<25, so pages 16 to 24 inclusive.
		Cursor	 cursor = database.rawQuery(" select id,title,is_index,index_id,page from book where is_index=1 and page>"+(page-5)+" and  page < "+(page+5)+"  order by ord ", null);
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			index comment = new index();

			comment.setId(cursor.getString(cursor.getColumnIndex(index.id_C)));
			comment.setTitle(cursor.getString(cursor
					.getColumnIndex(index.title_C)));
			comment.setIs_header(cursor.getString(cursor
					.getColumnIndex("is_index")));
			comment.setParent(cursor.getString(cursor
					.getColumnIndex("index_id")));	
			comment.setPage(cursor.getString(cursor
					.getColumnIndex(index.page_C)));	
			comments.add(comment);
			cursor.moveToNext();
		}
		// Make sure to close the cursor
		cursor.close();
		return comments;
		}catch (Exception e){
			return null;
		}
	}

	
	/**
	 * Searches every book row, not only index rows, ordered by id, and keeps only the first 100
	 * characters of search_able as a snippet.
	 */
	public List<Pages> get_search(String keyword) {
		List<Pages> comments = new ArrayList<Pages>();

		Cursor 	cursor = database.rawQuery("SELECT id,substr(search_able,1,100) FROM book WHERE search_able like ? order by id ", new String[] { "%" + keyword + "%" });
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			Pages comment = new Pages();
			// The "" + prefix turns a null column into the text "null" rather than a null field.
			comment.setId(""+cursor.getString(0));
			comment.setSearch_able(""+cursor.getString(1));
			comments.add(comment);
			cursor.moveToNext();
		}
		// Make sure to close the cursor
		cursor.close();
		return comments;
	}
	
	
	/**
	 * Expects a cursor whose columns follow allColumns order; each null column becomes the text
	 * "null".
	 */
	private Pages cursorTo_page(Cursor cursor) {
 		 Pages page = new  Pages();
		 		page.setId(""+cursor.getString(0));
		 		page.setTitle(""+cursor.getString(1));
		 		page.setBody(""+cursor.getString(2));
		 		page.setSearch_able(""+cursor.getString(3));
		 		page.setIs_index(""+cursor.getString(4));
		 		page.setIndex_id(""+cursor.getString(5));
		 		page.setOrd(""+cursor.getString(6));
		 		page.setPage(""+cursor.getString(7));
		 		page.setStatus(""+cursor.getString(8));
		 		page.setCreated_at(""+cursor.getString(9));
		 		page.setUpdated_at(""+cursor.getString(10));
		 
		 		return page;
	}

	
	/**
	 * Returns messages with status 1 and user_id 0 in id order; columns are looked up by name, so
	 * the column order of SELECT * does not matter.
	 */
	public List<Quetion_item > getAllqueion() {
		List<Quetion_item > pages = new ArrayList<Quetion_item >();

		Cursor 	cursor = database.rawQuery("SELECT * FROM messages where status=1 and user_id=0 order by id ",null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			Quetion_item  comment = new Quetion_item ();
			 comment.id =cursor.getString(cursor.getColumnIndex("id"));
			 comment.body =cursor.getString(cursor.getColumnIndex("body"));
			 comment.created_at =cursor.getString(cursor.getColumnIndex("created_at"));
			 comment.email =cursor.getString(cursor.getColumnIndex("email"));
			 comment.name =cursor.getString(cursor.getColumnIndex("name"));
			 comment.reply_to =cursor.getString(cursor.getColumnIndex("reply_to"));
			 comment.status =cursor.getString(cursor.getColumnIndex("status"));
			 comment.title =cursor.getString(cursor.getColumnIndex("title"));
			 comment.to_user_id=cursor.getString(cursor.getColumnIndex("to_user_id"));
			 comment.updated_at=cursor.getString(cursor.getColumnIndex("updated_at"));
			 comment.user_id=cursor.getString(cursor.getColumnIndex("user_id"));

			pages.add(comment);
			cursor.moveToNext();
		}
		// Make sure to close the cursor
		cursor.close();
		return pages;
	}
	
	/**
	 * Returns the body of the lowest-id message whose reply_to equals id, or "" when there is
	 * none.
	 */
	public String getreplay_by_id(String id) {
		String strInfo = "";
		Cursor 	cursor = database.rawQuery("SELECT * FROM messages where  reply_to="+id+" order by id ",null);

		if (cursor != null && cursor.moveToFirst()) {

			strInfo =  ""+cursor.getString(cursor.getColumnIndex("body"));
		}
		cursor.close();
		return strInfo;

	}

	public void  do_action_to_table(String table_name ,String status ,String ids ) {
		// table_name : name of the table
		// status : 0 deletes the rows, 2 sets their status to 1, 3 sets their status to 0, 1 does nothing
        // ids : comma separated row ids in the table
		try{
		// A status outside "0" to "3" leaves index at -1, which matches no case, so nothing runs.
		int index = -1; 
		switch (status) {
     	        case "0":{index = 0;}; break;
    	        case "1":{index = 1;}; break;
                case "2":{index = 2;}; break;
   	            case "3":{index = 3;}; break;
		}; //----------------! end switch !---------------
		switch (index) {
		
    	        case 0:{
    	        String[] idArgs = splitIds(ids);
    	        // Example: ids "4, 7" on book gives delete from "book" where id in(?,?) with "4"
    	        // and "7" bound.
    	        String query="delete from "+ quoteIdentifier(table_name) +" where id in("+placeholders(idArgs.length)  +")";
    	                database.execSQL(query, idArgs);
    	                // Only a deletion from book raises this flag; status changes never do.
    	                if (table_name.equals("book")){Update_data.update_book = true;}
    	             
    	        }; break;
    	        
    	        case 1:{}; break;
    	        case 2:{
    	        	String[] idArgs = splitIds(ids);
    	        	String query="update "+quoteIdentifier(table_name) +" set status = 1 where id in("+placeholders(idArgs.length)+")";
    	            database.execSQL(query, idArgs); 
    	        }; break;
    	        
    	        case 3:{
    	        	String[] idArgs = splitIds(ids);
    	        	String query="update "+quoteIdentifier(table_name) +" set status = 0 where id in("+placeholders(idArgs.length)+")";
    	            database.execSQL(query, idArgs); 
    	        }; break;
    	        
	    }; // end switch 
		}catch(Exception er){
			// The message is printed without a newline and the method returns normally.
			System.out.print(er.getMessage());
		}
		
	}

	/**
	 * Double quotes inside the name are doubled, so my"t becomes "my""t".
	 */
	private static String quoteIdentifier(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	/**
	 * String.split drops trailing empty parts, so "1,2," gives ["1","2"]; an empty string gives
	 * [""], one empty id.
	 */
	private static String[] splitIds(String ids) {
		String[] parts = ids.split(",");
		for (int i = 0; i < parts.length; i++) {
			parts[i] = parts[i].trim();
		}
		return parts;
	}

	/**
	 * Example: count 3 gives "?,?,?"; count 0 gives "".
	 */
	private static String placeholders(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			sb.append(i == 0 ? "?" : ",?");
		}
		return sb.toString();
	}
	
	
	  /**
	   * Each JSON object updates the row whose id equals its "id" value, writing every key, id
	   * included, as a string column; a key "table" is stored in column tablename.
	   */
	  public void Update_To_All_Table(String table_name,String Text_Json){
			try {
				JSONArray jsonarray = new JSONArray(Text_Json);
				for (int i = 0; i < jsonarray.length(); i++) {
				ContentValues values_temp;
				
					String id_temp = "";
					// Per-object try: a bad object is skipped and the loop goes on; a malformed
					// outer array ends the method with no change.
					try {
						values_temp = new ContentValues();
						JSONObject oneObject = jsonarray.getJSONObject(i);
				        Iterator criteria = oneObject.keys();
						while (criteria.hasNext()) 
					 { 
					  String key = ""+criteria.next().toString(); 
					  
					  if (key.equals("id")){	  
						  id_temp=""+oneObject.getString(key);
					       }
					  if (key.equals("table")){	  
						  
						  values_temp.put("tablename", "" + oneObject.getString(key));
					       }else{
					  values_temp.put(key, "" + oneObject.getString(key));
					      }}
					 String strWhere =  " id = ?" ;
					 database.update(table_name, values_temp,  strWhere, new String[] { id_temp });
					}catch(Exception er){
						
					}
					
				} // end for  k<jsonarray.length();
			}   // end try
			catch (Exception e) {
				
			}
			
		  
	  }

	 public String get_max_one_table(String one_table_name) {
		 long value=0; 
		 // Returns the highest id as a decimal string; the table name is quoted so it is read as
		 // an identifier.
		 Cursor cursor = database.rawQuery(" SELECT  MAX(id) FROM "+quoteIdentifier(one_table_name), null);
		  cursor.moveToFirst();
		  value = cursor.getLong(0);
		  cursor.close();
		 return ""+value;
	 } 

	 public void delete_all() {
		 // The try wraps the whole loop, so the first failing table stops the clearing and later
		 // tables keep their rows.
		 try{
			 for (int i = 0; i < Name_Tables.length; i++) { 
		 String query =" delete from "+ Name_Tables[i];
		 database.execSQL(query);
	 }
		 }catch(Exception E){
			 
		 }
	 }
	 
	 /**
	  * Builds one entry per Name_Tables name in array order, holding its highest id, its English
	  * name and its Arabic label.
	  */
	 public List<One_table_for_update> getAll_max2() {
		 List<One_table_for_update> all_table = new ArrayList<One_table_for_update>();
		 
		for (int i = 0; i < Name_Tables.length; i++) { 
			 Cursor cursor = database.rawQuery(" SELECT  MAX(id) FROM "+Name_Tables[i], null);
			  cursor.moveToFirst();
	 	
 	     One_table_for_update table = new One_table_for_update();
 	     table.setMAX_Value_Database(""+cursor.getLong(0));
 	     table.setName_Section(Name_Tables[i]);
		 switch (Name_Tables[i]) {
		    	 case "programs":{ table.setName_Section_Arabic("جدول البرامج");}; break;
		    	 case "programs_episodes":{table.setName_Section_Arabic("جدول الحلقات");}; break;
		         case "slider":{table.setName_Section_Arabic("جدول الصور");}; break;
		    	 case "contents":{table.setName_Section_Arabic("جدول المحتويات");}; break;
		    	 case "sync":{table.setName_Section_Arabic("المزامنه");}; break;
				}
		 all_table.add(table);
		 cursor.close();
		 
	  }
		return	all_table;
	 }
	 //READ table sync -------------------------------------------
	 public Cursor get_sync(String max) {
				// Groups sync rows with id above max by tablename and action, joining their
				// row_ids with commas; e.g. rows (programs,0,5) and (programs,0,9) give one row
				// programs, 0, "5,9", the id format do_action_to_table splits. The caller closes
				// the cursor.
				String query="select tablename,action,GROUP_CONCAT(row_id,',') group_id \n"  
			+"	from sync \n"  
			+"		where id > "+max
			+"		 GROUP BY tablename,action\n";
			return database.rawQuery(query,null);
		}
		
	  /**
	   * Inserts one row per JSON object, every value as a string and key "table" stored in column
	   * tablename; a failing object is skipped.
	   */
	  public void Save_To_All_Table(String table_name,String Text_Json){
			try {
				JSONArray jsonarray = new JSONArray(Text_Json);
				for (int i = 0; i < jsonarray.length(); i++) {
				ContentValues values_temp;
				
					 
					try {
						values_temp = new ContentValues();
						JSONObject oneObject = jsonarray.getJSONObject(i);
				        Iterator criteria = oneObject.keys();
						while (criteria.hasNext()) 
					 { 
					  String key = ""+criteria.next().toString(); 
					  
					  if (key.equals("table")){	  
						  
						  values_temp.put("tablename", "" + oneObject.getString(key));
					       }else{
					  values_temp.put(key, "" + oneObject.getString(key));
					      }}
				   long  newRowId = database.insert(table_name, null,  values_temp);
				    // insert returns -1 on failure, so the book flag is raised only for a row that
				    // was actually added.
				    if (newRowId>0){	
				    	if (table_name.equals("book")){Update_data.update_book = true;}
				  }
					}catch(Exception er){
						
					}
					
				} // end for  k<jsonarray.length();
			}   // end try
			catch (Exception e) {
			}
			
		  
	  }
	  /**
	   * Runs any query text and returns its open cursor, or null if the query throws; the caller
	   * closes the cursor.
	   */
	  public Cursor execute_sql(String sql ) {
			try {
				return database.rawQuery(sql,null);
			}catch (Exception e){
				return null;
			}
			
		}

	  
}
