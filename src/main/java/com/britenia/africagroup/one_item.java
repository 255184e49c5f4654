/*
 * Serializable holder of five strings for one item, each defaulting to empty.
 */
package com.britenia.africagroup;

import java.io.Serializable;

public class one_item implements Serializable {

    String  url="";
    String  title="";
    String  show_at="";
    String  type="";
    String id="";
}
