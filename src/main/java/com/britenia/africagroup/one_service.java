/*
 * Turns JSON text into one_service records, each holding every key of one JSON object as a string
 * in map plus that object's JSON text. The two list overloads append one record per array element
 * to the caller's list and return that same list. The third overload builds a single record from
 * one object. Parse errors are swallowed: a list keeps the records added before the failure, and a
 * single record stays partly filled.
 */
package com.britenia.africagroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class one_service implements Serializable {

    public Map<String, String> map=new HashMap<String, String>();
   public String json_value="";

    public  ArrayList< one_service > set_json_with_last_data(ArrayList< one_service> list,String name_object,String object){
        try {

            JSONObject jsonobject = new JSONObject(object);
            // A missing key, or a value that is not an array, throws here, and the list comes back
            // unchanged.
            JSONArray data = jsonobject.getJSONArray(name_object);

            for (int i = 0; i < data.length(); i++) {
                JSONObject temp= data.getJSONObject(i);
                Iterator<?> keys =temp.keys();
                one_service temp_one=new one_service();
                while (keys.hasNext()) {
                    String keyValue = (String) keys.next();
                    // getString turns non-string values into text, so {"n":5} stores "5", and a
                    // nested object stores its JSON text.
                    temp_one.map.put(keyValue,""+temp.getString(keyValue));

                }
                // Keeps the element's compact JSON text, such as {"id":"1"}, for later reparsing.
                temp_one.json_value= data.getString(i);
                list.add(temp_one);
            }
        }catch (Exception e){

        }
        return list;
    }
    /**
     * Same as above, but the text itself must be a top-level JSON array.
     */
    public  ArrayList< one_service > set_json_with_last_data(ArrayList< one_service> list,String object){
        try {
            JSONArray data = new JSONArray(object);
            for (int i = 0; i < data.length(); i++) {
                JSONObject temp= data.getJSONObject(i);
                Iterator<?> keys =temp.keys();
                one_service temp_one=new one_service();
                while (keys.hasNext()) {
                    String keyValue = (String) keys.next();
                    temp_one.map.put(keyValue,""+temp.getString(keyValue));
                }
                temp_one.json_value= data.getString(i);
                list.add(temp_one);
            }
        }catch (Exception e){

        }
        return list;
    }
    /**
     * Always returns a new record; if parsing fails it has only the keys read before the error,
     * and json_value stays empty.
     */
    public    one_service  set_json_with_one_object(one_service one ,String object){
        one_service temp_one=new one_service();
        try {

            JSONObject temp = new JSONObject(object);
            Iterator<?> keys = temp.keys();
             while (keys.hasNext()) {
                String keyValue = (String) keys.next();
                temp_one.map.put(keyValue,""+temp.getString(keyValue));
            }
            temp_one.json_value = temp.toString();
          } catch (Exception e) {

        }
       return temp_one;
    }
}
