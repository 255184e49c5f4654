/*
 * Serializable record of one episode's fields, such as title, url, full text, image and category,
 * each a string defaulting to empty.
 */
package com.britenia.africagroup;

import java.io.Serializable;

public class programs_episodes implements Serializable {

    String id="";
    String  title="";
    String  url="";
    String  fulltext="";
    String img="";
    String  cat="";
    String hits="";
    String  ordering="";
    String  status="";
    String comment_able  ="";
    String user_id="";
    String created_at="";
    String updated_at="";
}
