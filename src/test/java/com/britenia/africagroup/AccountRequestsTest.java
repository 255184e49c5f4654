/*
 * Checks that MyWebServiceHandler's login and newUser send the credentials as a URL-encoded POST
 * body and put only the action name in the query. A local HttpServer records the method, URI and
 * body of each request as one line and answers "ok". Each handler gets its own listener that adds
 * the reply to the same list, and the test idles the main looper until both replies arrive.
 */
package com.britenia.africagroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.britenia.africagroup.my_websrvice.MyWebServiceHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountRequestsTest {

    @Test
    public void loginAndNewUserSendThePasswordInTheBodyAndNotInTheUrl() throws Exception {
        List<String> requests = Collections.synchronizedList(new ArrayList<>());
        // Port 80 is the default port of an http URL with no port, as Start_url has; the
        // synchronized list is needed because the server records requests on its own threads.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/app/api", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The length 2 is the byte count of "ok"; a different number would make the client
            // read a truncated or unfinished body.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        server.start();
        try {
            List<String> answers = Collections.synchronizedList(new ArrayList<>());
            MyWebServiceHandler login = new MyWebServiceHandler(RuntimeEnvironment.getApplication());
            login.webServiceListener = answers::add;
            login.login("amina@example.org", "open sesame");
            MyWebServiceHandler newUser = new MyWebServiceHandler(RuntimeEnvironment.getApplication());
            newUser.webServiceListener = answers::add;
            newUser.newUser("amina@example.org", "open sesame", "Amina");
            // The requests run in the background, and waitUntil idles the main looper so that
            // listener calls posted there can run; it fails after ten seconds.
            assertTrue(SyncTest.waitUntil(10_000, () -> answers.size() == 2));
            assertEquals("ok,ok", String.join(",", answers));
            // The "@" is encoded as %40 and the space as %20, not "+", and the password never
            // appears in the URI.
            assertEquals("POST /app/api?ac=login email=amina%40example.org&password=open%20sesame", requests.get(0));
            assertEquals("POST /app/api?ac=newUser email=amina%40example.org&password=open%20sesame&name=Amina", requests.get(1));
        } finally {
            server.stop(0);
        }
    }
}
