/*
 * Serializable record of one program's fields, such as name, details, image, days and times, each
 * a string defaulting to empty.
 */
package com.britenia.africagroup;

import java.io.Serializable;

public class programs implements Serializable {

    String id="";
    String  name="";
    String  details="";
    String lang="";
    String  img="";
    String  days="";
    String  times="";
    String ord="";
    String  hits="";
    String  archived="";
    String status  ="";
    String created_at="";
    String updated_at="";
}
