package cn.ixmeren.fuli.data;

import cn.ixmeren.fuli.TestSupport;
import cn.ixmeren.fuli.data.model.Post;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;

/**
 * DataManager's branches: Meizitu first against later pages with and without a category; gank
 * answers that fail or hold no entry for today.
 */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    /**
     * Blocks for the single list a page gives and keeps only the group ids, in order, so each
     * assertion compares plain id lists.
     */
    private static List<String> groups(DataManager data, String cid, int page) {
        List<String> ids = new ArrayList<>();
        for (Post post : data.getMeizituFeeds(cid, page).toBlocking().single()) {
            ids.add(post.getGroupId());
        }
        return ids;
    }

    @Test
    public void meizituPagesWithAndWithoutCategory() {
        DataManager data = DataManager.getInstance(RuntimeEnvironment.getApplication());
        // A null and an empty category give the same unfiltered pages: page 1 holds 5001 to 5003
        // and page 2 the next three, while named categories give their own subsets.
        assertEquals(Arrays.asList("5001", "5002", "5003"), groups(data, null, 1));
        assertEquals(Arrays.asList("5004", "5005", "5006"), groups(data, "", 2));
        assertEquals(Arrays.asList("5005", "5006"), groups(data, "xiezhen", 1));
        assertEquals(Arrays.asList("5004"), groups(data, "jiepai", 2));
    }

    @Test
    public void failedGankResultAndEmptyDay() throws Exception {
        // A gank site that reports an error for the feed and has nothing for any day.
        HttpServer gank = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        gank.createContext("/", ex -> {
            // Paths under /api/day/ get a successful answer with empty results; any other path
            // gets error set to true.
            byte[] body = (ex.getRequestURI().getPath().startsWith("/api/day/")
                    ? "{\"error\":false,\"results\":{},\"category\":[]}"
                    : "{\"error\":true,\"results\":[]}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        gank.start();
        try {
            // This is set before getInstance, so the DataManager built here (fresh, since setUp
            // cleared the instance) is made against this server.
            System.setProperty("fuli.endpoint", "http://127.0.0.1:" + gank.getAddress().getPort() + "/");
            DataManager data = DataManager.getInstance(RuntimeEnvironment.getApplication());

            TestSubscriber<List<Post>> feeds = new TestSubscriber<>();
            data.getGankFeeds(1).subscribe(feeds);
            // The error-true answer surfaces as a ClientException on the stream.
            feeds.assertError(ClientException.class);

            TestSubscriber<String> day = new TestSubscriber<>();
            data.getGankLatestFeed().subscribe(day);
            day.assertNoErrors();
            day.assertNoValues();
            day.assertCompleted();
        } finally {
            gank.stop(0);
            // This resets the endpoint and clears DataManager again, so a later test does not get
            // an instance bound to the stopped server.
            TestSupport.setUp();
        }
    }
}
