/*
 * Runs one HTTP request per instance on an AsyncTask, using OkHttp. Each public method stores a
 * mode number in callApi and then calls execute with its arguments. onPreExecute, on the UI
 * thread, checks for a network: if there is one it builds a client with 20-second timeouts, and if
 * there is none it cancels the task. doInBackground, on a worker thread, uses the mode to choose
 * the endpoint and how the arguments are placed, and returns the response body text, or "" on any
 * failure. onPostExecute, or onCancelled through it, passes that string to webServiceListener and
 * dismisses the progress dialog. An AsyncTask can be executed only once, so every call needs a new
 * handler.
 */
package com.britenia.africagroup.my_websrvice;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.britenia.africagroup.MainActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.ByteString;

public class MyWebServiceHandler extends AsyncTask<String, Void, String> {
    public static Boolean show_or_no = true;
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    private static final MediaType MEDIA_TYPE_FILE = MediaType.parse("file/*");
    /**
     * Set by the caller before the task finishes. If it is null, the result is dropped.
     */
    public MyWebServiceListener webServiceListener;

    private OkHttpClient client;
    private ProgressDialog progressDialog;
    /**
     * Selects the branch in doInBackground, with modes 1 to 12. It keeps its default of 0 if no
     * public method set it, and then no request is sent and "" is returned.
     */
    private int callApi = 0;
    private Context context;

    public MyWebServiceHandler(Context context) {
        try {
            this.context = context;
            // The dialog is tied to the given context. If its construction throws, the failure is
            // swallowed here, and the later isShowing call fails inside onPostExecute's catch.
            progressDialog = new ProgressDialog(context);
        } catch (Exception e) {
        }
    }


    @Override
    protected void onPreExecute() {
        try {
            GeneralUtilities generalUtilities = new GeneralUtilities(context);
            // The client is built only when a network is present. Without one, client stays null
            // and cancel(true) routes completion through onCancelled instead of onPostExecute.
            if (generalUtilities.isNetworkConnected()) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                // Read, write and connect timeouts are each 20 seconds, so a stalled call returns
                // "" through the IOException branch after at most that long per phase.
                builder.readTimeout(20, TimeUnit.SECONDS);
                builder.writeTimeout(20, TimeUnit.SECONDS);
                builder.connectTimeout(20, TimeUnit.SECONDS);
                client = builder.build();
                progressDialog.setMessage("الرجاء الإنتظار");
                progressDialog.setCancelable(false);
            } else {
                cancel(true);
            }
        } catch (Exception e) {
        }

    }

    // A request cancelled for want of a network still answers its listener, with no data
    @Override
    protected void onCancelled() {
        // Reuses the success path, so the listener still hears back and the dialog is dismissed
        // here too.
        onPostExecute("");
    }

    // Encodes a query parameter value; null stays null as in plain concatenation
    private static String encodeParam(String value) throws UnsupportedEncodingException {
        // For example, "a b&c" becomes "a+b%26c", so the value cannot add extra query parameters.
        return value == null ? null : URLEncoder.encode(value, "UTF-8");
    }

    /**
     * The order of strings must match the argument order of the public method that set callApi. An
     * exception that is not an IOException, such as indexing past the arguments supplied, ends in
     * the outer catch and also yields "".
     */
    @Override
    protected String doInBackground(String... strings) {
        try {
            if (callApi == 1) {
                // Mode 1 posts a form to Start_url plus "api_check_login.php". Only the first
                // three of the fourteen values passed to check are sent.
                RequestBody formBody = new FormBody.Builder()
                        .add("USER_NAME", strings[0])
                        .add("PASSWORD", strings[1])
                        .add("token", strings[2])
                        .build();

                Request request = new Request.Builder()
                        .url(MainActivity.Start_url + "api_check_login.php")
                        .post(formBody)
                        .build();
                try {
                    // The call runs synchronously, which is allowed here because this is the
                    // worker thread. The status code is not checked, so an error response body is
                    // returned just like a success.
                    Response response = client.newCall(request).execute();
                    if (response.body() != null) {
                        return response.body().string() + "";
                    } else {
                        return "";
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return "";
                }

            } else if (callApi == 2) {

                // Mode 2 sends a plain GET to whatever URL the caller passed, unchanged.
                Request request = new Request.Builder()
                        .url(strings[0])
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    if (response.body() != null) {
                        return response.body().string() + "";
                    } else {
                        return "";
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return "";
                }
            }
            /// إضافة حساب جديد
            else if (callApi == 3) {

                // Mode 3 posts email, password and name as form fields to the newUser endpoint.
                RequestBody formBody = new FormBody.Builder()
                        .add("email", strings[0])
                        .add("password", strings[1])
                        .add("name", strings[2])
                        .build();

                Request request = new Request.Builder()
                        .url(MainActivity.Start_url_api + "newUser")
                        .post(formBody)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    if (response.body() != null) {
                        return response.body().string() + "";
                    } else {
                        return "";
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return "";
                }

            }
            ///// منسيت كلمة المرور
            else if (callApi == 4) {

                // Mode 4 sends an empty form body. The email travels in the query string instead,
                // encoded by encodeParam.
                RequestBody formBody = new FormBody.Builder()
                        .build();

                Request request = new Request.Builder()
                        .url(MainActivity.Start_url_api + "forgetPassword" + "&email=" + encodeParam(strings[0]))
                        .post(formBody)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    if (response.body() != null) {
                        return response.body().string() + "";
                    } else {
                        return "";
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return "";
                }

            }
            ///// تسجيل دخول للمستخدم
            else if (callApi == 5) {

                // Mode 5 posts email and password as form fields to the login endpoint.
                RequestBody formBody = new FormBody.Builder()
                        .add("email", strings[0])
                        .add("password", strings[1])
                        .build();

                Request request = new Request.Builder()
                        .url(MainActivity.Start_url_api + "login")
                        .post(formBody)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    if (response.body() != null) {
                        return response.body().string() + "";
                    } else {
                        return "";
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return "";
                }

            }
            ///// طلب أحدث إصدار للبرنامج التطبيق في حالة توفره
            else if (callApi == 6) {

                // Mode 6 is a GET whose ver and os values are appended without encoding, so they
                // must already be URL-safe.
                Request request = new Request.Builder()
                        .url(MainActivity.Start_url_api + "newApp" + "&ver=" + strings[0] + "&os=" + strings[1])
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    if (response.body() != null) {
                        return response.body().string() + "";
                    } else {
                        return "";
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return "";
                }

            }
            ///// بلاغ عن المحتوى
            else if (callApi == 7) {

                // In mode 7, only the free-text denouncement value is encoded; id, type and uid
                // are inserted as they are.
                Request request = new Request.Builder()
                        .url(MainActivity.Start_url_api + "denouncementItem" + "&id=" + strings[0] + "&type=" + strings[1] + "&denouncement=" + encodeParam(strings[2]) + "&uid=" + strings[3])
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    if (response.body() != null) {
                        return response.body().string() + "";
                    } else {
                        return "";
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return "";
                }

            }
            ///// إعجاب بالمحتوى
            else if (callApi == 8) {

                // Mode 8 is a GET in which all five values are appended without encoding.
                Request request = new Request.Builder()
                        .url(MainActivity.Start_url_api + "likeItem" + "&uid=" + strings[0] + "&token=" + strings[1] + "&itemId=" + strings[2] + "&type=" + strings[3] + "&like=" + strings[4])
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    if (response.body() != null) {
                        return response.body().string() + "";
                    } else {
                        return "";
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return "";
                }

            }

            ///////////تفسير
            ///// أضف تدبر
            else if (callApi == 9) {
                String json = strings[0];
                // The whole JSON text is encoded into one query parameter. For example, {"a":1}
                // becomes %7B%22a%22%3A1%7D. A null json throws here and ends in the outer catch.
                String encodedJson = URLEncoder.encode(json, "UTF-8");
                String url = MainActivity.Start_url_api + "addTadars&data=" + encodedJson;
                Request request = new Request.Builder()
                        .url(url)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    if (response.body() != null) {
                        return response.body().string() + "";
                    } else {
                        return "";
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return "";
                }

            }
            ///// جلب التفسير
            else if (callApi == 10) {

                // Mode 10 asks for the same tafser resource as mode 11, but adds json=1.
                String url = MainActivity.Start_url_api + "tafser&name=" + strings[0] + "&page=" + strings[1] + "&json=1";
                Request request = new Request.Builder()
                        .url(url)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    if (response.body() != null) {
                        return response.body().string() + "";
                    } else {
                        return "";
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return "";
                }

            }
            ///// جلب التفسير
            else if (callApi == 11) {

                // Mode 11 is identical to mode 10, except that the json flag is left out.
                String url = MainActivity.Start_url_api + "tafser&name=" + strings[0] + "&page=" + strings[1];
                Request request = new Request.Builder()
                        .url(url)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    if (response.body() != null) {
                        return response.body().string() + "";
                    } else {
                        return "";
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return "";
                }

            }
            ///// مشاركة المحتوى
            else if (callApi == 12) {

                // Mode 12 is a GET with uid, token, itemId and type appended without encoding.
                Request request = new Request.Builder()
                        .url(MainActivity.Start_url_api + "shareItem" + "&uid=" + strings[0] + "&token=" + strings[1] + "&itemId=" + strings[2] + "&type=" + strings[3])
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    if (response.body() != null) {
                        return response.body().string() + "";
                    } else {
                        return "";
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return "";
                }

            }

        } catch (Exception ee) {
            ee.printStackTrace();
        }
        // Reached for mode 0 or an unknown mode, and after the outer catch.
        return "";

    }

    @Override
    protected void onPostExecute(String result) {
        // The listener runs before the dialog is dismissed, and both share one try, so an
        // exception from the listener leaves the dialog showing.
        try {
            if (null != webServiceListener) {
                webServiceListener.onRequestCompleted(result);
            }
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }


    /**
     * Every public request method sets callApi before execute, because doInBackground reads it on
     * the worker thread. Only USER_NAME, PASSWORD and token are used; the other eleven values are
     * passed along but never read.
     */
    public void check(String USER_NAME, String PASSWORD, String token, String address, String gender, String qualifications, String birth_day, String mobile, String age, String year, String specialty, String section, String level, String learning) {
        this.callApi = 1;
        execute(USER_NAME, PASSWORD, token, address, gender, qualifications, birth_day, mobile, age, year, specialty, section, level, learning);

    }

    /**
     * This one-argument overload selects mode 2, a GET to the caller's full URL.
     */
    public void check(String url) {
        this.callApi = 2;
        execute(url);
    }

    public void newUser(String email, String password, String name) {
        this.callApi = 3;
        execute(email, password, name);
    }

    public void forgetPassword(String email) {
        this.callApi = 4;
        execute(email);
    }

    public void login(String email, String password) {
        this.callApi = 5;
        execute(email, password);
    }

    public void newApp(String ver, String os) {
        this.callApi = 6;
        execute(ver, os);
    }

    public void denouncementItem(String id, String type, String denouncement, String uid) {
        this.callApi = 7;
        execute(id, type, denouncement, uid);
    }

    public void likeItem(String uid, String token, String itemId, String type, String like) {
        this.callApi = 8;
        execute(uid, token, itemId, type, like);
    }

    /**
     * The JSON string is URL-encoded and sent as the data query parameter of a GET.
     */
    public void addTadars(String json) {
        this.callApi = 9;
        execute(json);
    }

    /**
     * Mode 10, the JSON variant of the tafser request.
     */
    public void getTafser(String name, String page) {
        this.callApi = 10;
        execute(name, page);
    }

    /**
     * Mode 11, which is the same request without json=1.
     */
    public void getTafser_html(String name, String page) {
        this.callApi = 11;
        execute(name, page);
    }

    public void shareItem(String uid, String token, String itemId, String type) {
        this.callApi = 12;
        execute(uid, token, itemId, type);
    }


    /**
     * An OkHttp interceptor that adds a Basic Authorization header to every request passing
     * through it. The header value is built once, in the constructor.
     */
    public class BasicAuthInterceptor implements Interceptor {

        private String credentials;

        public BasicAuthInterceptor(String user, String password) {
            try {
                // user "u" and password "p" give "u:p", which base64-encodes to "dTpw", so the
                // header is "Basic dTpw". If this throws, credentials stays null.
                credentials = "Basic " + ByteString.of((user + ":" + password).getBytes("UTF-8")).base64();
            } catch (Exception e) {
            }
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            try {
                Request request = chain.request();
                // header() replaces any Authorization header that is already there. If building or
                // proceeding throws, the method returns null instead of a response.
                Request authenticatedRequest = request.newBuilder()
                        .header("Authorization", credentials).build();
                return chain.proceed(authenticatedRequest);
            } catch (Exception e) {
                return null;
            }
        }

    }

}
