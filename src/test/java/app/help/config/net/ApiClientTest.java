/*
 * Runs the app's real HTTP client inside Robolectric against a local server stub, whose URL is
 * handed to the app through a system property before any test starts. Each test sends one request
 * with a Recorder callback, polls until the final onAfter callback arrives, and then checks both
 * the order of the callbacks and what the stub received.
 */
package app.help.config.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.help.config.net.callback.ApiCallback;

import cn.lm.com.scentsystem.MyApplication;

import com.alibaba.fastjson.JSONObject;
import com.cytetor.net.beanbase.DataBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ServerStub;
import testutil.Wait;

/** The app's client, set up by the Application against the scent.baseUrl setting, talks to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private static ServerStub server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class, so both tests share one stub and its record of requests.
        server = new ServerStub().start();
        // Set before the first test builds the Application, which reads this property to choose
        // its base URL.
        System.setProperty("scent.baseUrl", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so that later test classes do not inherit this stub's address.
        System.clearProperty("scent.baseUrl");
    }

    /** Records the callbacks in the order they arrive. */
    private static class Recorder<T> extends ApiCallback<T> {
        final List<String> events = new ArrayList<>();
        T response;

        /**
         * Each override only appends a marker, so the events list shows exactly which callbacks
         * ran and in what order.
         */
        @Override
        public void onBefore(Request request, int id) {
            events.add("before");
        }

        @Override
        public void onResponse(T response, int id) {
            this.response = response;
            events.add("response");
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            events.add("error");
        }

        @Override
        public void onAfter(int id) {
            events.add("after");
        }
    }

    @Test
    public void privacyTextArrivesParsed() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // The empty braces create an anonymous subclass whose generic superclass keeps
        // DataBean<JSONObject> where reflection can read it at runtime.
        Recorder<DataBean<JSONObject>> cb = new Recorder<DataBean<JSONObject>>() {};
        ApiClient.post().url("/app/get_app_info").tag(this).addParam("type", 2).build().execute(cb);
        // onAfter is the last callback in both tests, so waiting for it means the whole callback
        // sequence has finished.
        Wait.until(() -> cb.events.contains("after"));

        assertEquals(Arrays.asList("before", "response", "after"), cb.events);
        assertEquals(1, cb.response.getCode());
        assertTrue(cb.response.getData().getString("content").startsWith("<p>Privacy"));
        // The test sends only type, so a versionCode reaching the stub shows that the client adds
        // it to every request.
        assertEquals("130", server.last("app/get_app_info").get("versionCode"));
    }

    @Test
    public void unknownPathGivesErrorThenAfter() {
        Recorder<DataBean<JSONObject>> cb = new Recorder<DataBean<JSONObject>>() {};
        // A relative path without a leading slash, unlike the first test, still resolves against
        // the base URL and reaches the stub.
        ApiClient.get().url("app/no_such_path").tag(this).build().execute(cb);
        Wait.until(() -> cb.events.contains("after"));

        // An error still ends with onAfter, so cleanup code placed there runs on failure too.
        assertEquals(Arrays.asList("before", "error", "after"), cb.events);
    }
}
