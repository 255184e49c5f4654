/*
 * Serializable record of one slider entry's titles, details, url and image, each a string
 * defaulting to empty.
 */
package com.britenia.africagroup;

import java.io.Serializable;

public class slider implements Serializable {

    String id="";
    String  small_title="";
    String  title="";
    String details="";
    String  url="";
    String img="";
    String  lang="";
    String ord="";
    String  status="";
    String created_at  ="";
    String updated_at="";
}
