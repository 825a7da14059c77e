/*
 * Runs RetrofitManager against an in-process JDK HttpServer on a free loopback port and records
 * every request's URI and headers, so the tests can check what the manager adds to each call.
 * Setup initialises preferences, saves a token, starts the server and points the manager's global
 * domain at it. The handler answers 200 with a JSON user, except for paths ending in /404, which
 * get 500 with a code and message body. Both tests read the results right after subscribe, so they
 * rely on each call having finished by then.
 */
package com.caldanor.core.network.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.PreferenceUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.http.GET;
import retrofit2.http.Path;

@RunWith(RobolectricTestRunner.class)
public class RetrofitManagerTest {
    /**
     * The path is relative, so it is appended to the global domain set in setup and every call
     * lands on the test server.
     */
    interface UserApi {
        @GET("api/user/{id}")
        Observable<Map<String, Object>> user(@Path("id") String id);
    }

    private HttpServer server;
    /**
     * One line per request, in arrival order; the first test indexes it by position, so the order
     * of its three calls matters.
     */
    private final List<String> seen = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        PreferenceUtils.init(RuntimeEnvironment.getApplication());
        // PreferenceUtils must be initialised before this save; "tok-1" is the value the token
        // header is expected to carry in the first test.
        PreferenceUtils.saveDefaultPreference("h_token", "tok-1");
        // Port 0 lets the system pick a free port; the real port is read back when the domain is
        // set below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // getFirst gives null for an absent header, and string concatenation prints that as
            // "null", which is how the first request's missing cookie is matched.
            seen.add(exchange.getRequestURI() + " platform=" + exchange.getRequestHeaders().getFirst("platform")
                    + " token=" + exchange.getRequestHeaders().getFirst("token")
                    + " cookie=" + exchange.getRequestHeaders().getFirst("Cookie"));
            boolean missing = exchange.getRequestURI().getPath().endsWith("/404");
            // The error body carries a code and a message; the second test expects that message,
            // not the HTTP status, to reach onFailure.
            byte[] body = (missing ? "{\"code\":1,\"message\":\"用户不存在\"}" : "{\"name\":\"Li\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // Every response sets the same cookie, so every request after the first should send
            // "sid=abc" back.
            exchange.getResponseHeaders().add("Set-Cookie", "sid=abc; Path=/");
            // The length is the UTF-8 byte count, not the string length, because the error message
            // has multi-byte characters.
            exchange.sendResponseHeaders(missing ? 500 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The trailing slash lets the relative "api/user/{id}" path append straight after the
        // port.
        RetrofitManager.getInstance().setGlobalDomain("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Keeps whichever callback fires; each test expects exactly one of the two fields to be set.
     */
    private static class Recorder extends ApiSubscriber<Map<String, Object>> {
        Map<String, Object> result;
        ApiException failure;

        @Override
        public void onSuccess(Map<String, Object> result) {
            this.result = result;
        }

        @Override
        public void onFailure(ApiException e) {
            failure = e;
        }
    }

    @Test
    public void requestGoesToTheGlobalDomainWithCommonParamsHeadersAndCookies() {
        UserApi api = RetrofitManager.getInstance().create(RuntimeEnvironment.getApplication(), UserApi.class);
        Recorder first = new Recorder();
        api.user("1").subscribe(first);
        // A repeat of the same id: seen gaining a second entry shows it still reached the server,
        // and it must now carry the cookie from the first reply.
        api.user("1").subscribe(new Recorder());
        // A different URL also carries the cookie, so it is kept for the whole domain rather than
        // for one path.
        api.user("2").subscribe(new Recorder());

        assertEquals("Li", first.result.get("name"));
        assertNull(first.failure);
        // The common query parameters come before anything else in the query; the value of
        // app_type is not checked.
        assertTrue(seen.get(0), seen.get(0).startsWith("/api/user/1?ditch=android&app_type="));
        // The first request has the fixed platform header and the saved token, but no cookie,
        // since none has been received yet.
        assertTrue(seen.get(0), seen.get(0).endsWith(" platform=Android token=tok-1 cookie=null"));
        assertTrue(seen.get(1), seen.get(1).endsWith(" cookie=sid=abc"));
        assertTrue(seen.get(2), seen.get(2).endsWith(" cookie=sid=abc"));
    }

    @Test
    public void serverErrorReachesOnFailureWithItsMessage() {
        UserApi api = RetrofitManager.getInstance().create(RuntimeEnvironment.getApplication(), UserApi.class);
        Recorder recorder = new Recorder();
        api.user("404").subscribe(recorder);

        assertNull(recorder.result);
        // The message comes from the 500 reply's JSON body, so the manager reads an error body
        // instead of reporting only the status.
        assertEquals("用户不存在", recorder.failure.msg);
    }
}
