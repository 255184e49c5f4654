/*
 * Callback that receives a MyWebServiceHandler response body, or "" on failure.
 */
package com.britenia.africagroup.my_websrvice;

public interface MyWebServiceListener {
    public void onRequestCompleted(String response);
}
