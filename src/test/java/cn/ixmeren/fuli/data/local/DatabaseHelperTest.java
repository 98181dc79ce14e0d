/*
 * Exercises DatabaseHelper over a real DbOpenHelper database. It covers reactive queries that emit
 * again after each write, the rules of save, sync-save, delete and sync-delete, and upgrades from
 * schema versions 1 to 4. Each test opens a fresh helper in setUp and closes its BriteDatabase in
 * tearDown; the upgrade test closes and reopens it for each version. A deleted post stays in the
 * table marked ACTION_DELETE. As the asserts show, getFavorPosts(false) still lists such rows,
 * while getFavorPosts(true) left none after a delete.
 */
package cn.ixmeren.fuli.data.local;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import cn.ixmeren.fuli.TestSupport;
import cn.ixmeren.fuli.data.model.Post;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The local post table, opened as DataManager opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private Application mApp;
    private DatabaseHelper mDb;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        mApp = RuntimeEnvironment.getApplication();
        // Each test builds its own helper over the app's database, and tearDown closes it before
        // the next test opens one.
        mDb = new DatabaseHelper(new DbOpenHelper(mApp));
    }

    @After
    public void tearDown() throws Exception {
        mDb.getBriteDb().close();
    }

    private static Post post(String url, String body) {
        Post post = new Post();
        post.setFeedImageUrl(url);
        post.setFeedText(body);
        return post;
    }

    private List<Post> all() {
        // Reads only the first emission. Since deleted rows stay listed here, indices in the
        // second test follow the order in which rows were first saved.
        return mDb.getFavorPosts(false).toBlocking().first();
    }

    private static <T> T last(List<T> items) {
        return items.get(items.size() - 1);
    }

    @Test
    public void savesMarksAndReEmitsOnChange() {
        List<List<Post>> lists = new ArrayList<>();
        List<Post> singles = new ArrayList<>();
        // Records every emission; the queries emit at subscribe time and again after each write,
        // so last() gives the state after the latest write.
        mDb.getPostsWithObserver().subscribe(lists::add);
        mDb.getPostWithObserver("u1").subscribe(singles::add);
        assertTrue(last(lists).isEmpty());
        // Before any save, the single-post query emits null rather than nothing.
        assertNull(last(singles));

        long id = mDb.savePost(post("u1", "body"));
        assertEquals(id, last(lists).get(0).getDbId());
        assertEquals("body", last(singles).getFeedText());

        mDb.updatePostObjId(id, "obj1");
        assertEquals("obj1", last(lists).get(0).getFavorId());
        // resetFavorData returns how many rows it changed: here the one row, whose favour id goes
        // back to "".
        assertEquals(1, mDb.resetFavorData());
        assertEquals("", last(lists).get(0).getFavorId());

        mDb.deletePost(id);
        // deletePost drops the post from the observed list, but the single-post query still finds
        // the row, now marked ACTION_DELETE.
        assertTrue(last(lists).isEmpty());
        assertEquals(Post.ACTION_DELETE, last(singles).getAction());
        assertTrue(mDb.getFavorPosts(true).toBlocking().first().isEmpty());

        mDb.clearTables().subscribe();
        // clearTables removes the rows outright, so the single-post query goes back to null.
        assertNull(last(singles));
        assertTrue(all().isEmpty());
    }

    @Test
    public void saveAgainstSyncSaveAndDeleteAgainstSyncDelete() {
        long before = System.currentTimeMillis();
        Post local = post("u1", "first");
        long id = mDb.savePost(local);
        // A save of an existing row revives it and ignores the post's other fields.
        mDb.deletePost(id);
        local.setDbId(id);
        local.setFeedText("changed");
        // Saving with an existing db id returns that id. The row keeps "first", not "changed",
        // while its action and times are set afresh to now.
        assertEquals(id, mDb.savePost(local));
        Post row = all().get(0);
        assertEquals("first", row.getFeedText());
        assertEquals(Post.ACTION_INSERT, row.getAction());
        assertTrue(row.getActionTime() >= before && row.getLocalCreated() >= before);

        // A sync-save matches by URL and keeps the server's time and favour id.
        Post server = post("u1", "server");
        server.setActionTime(42);
        server.setFavorId("f1");
        // The server post has no db id, so it is matched to the "u1" row by URL; the row's id
        // comes back, and it takes action time 42 and favour id "f1".
        assertEquals(id, mDb.syncSavePost(server));
        row = all().get(0);
        assertEquals(42, row.getActionTime());
        assertEquals("f1", row.getFavorId());
        // A new URL keeps its own action and time.
        Post gone = post("u2", "gone");
        gone.setAction(Post.ACTION_DELETE);
        gone.setActionTime(7);
        mDb.syncSavePost(gone);
        row = all().get(1);
        assertEquals(Post.ACTION_DELETE, row.getAction());
        assertEquals(7, row.getActionTime());

        // A delete marks one row by id, now; a sync-delete every row of the URL, at the given time.
        assertEquals(0, mDb.deletePost(999));
        long twin = mDb.savePost(post("u1", "twin"));
        // Only the twin row changes, and its action time is now; row 0, with the same URL, stays
        // ACTION_INSERT.
        assertEquals(1, mDb.deletePost(twin));
        assertTrue(all().get(2).getActionTime() >= before);
        assertEquals(Post.ACTION_INSERT, all().get(0).getAction());
        server.setActionTime(99);
        // Both "u1" rows (positions 0 and 2) are marked at time 99, so the count is 2; the "u2"
        // row is not touched.
        assertEquals(2, mDb.syncDeletePost(server));
        for (Post p : new Post[]{all().get(0), all().get(2)}) {
            assertEquals(Post.ACTION_DELETE, p.getAction());
            assertEquals(99, p.getActionTime());
        }
    }

    @Test
    public void upgradesEachOldVersionKeepingOneRowPerUrl() throws Exception {
        // Each entry is a column that a later schema version added, in the order they were added.
        String[] columns = {"objId TEXT DEFAULT ''", "created INTEGER DEFAULT 0",
                "imageHeight INTEGER DEFAULT 0", "imageWidth INTEGER DEFAULT 0"};
        for (int version = 1; version <= 4; version++) {
            mDb.getBriteDb().close();
            // Deleting the file makes openOrCreateDatabase build the old schema from nothing,
            // rather than reopen the one upgraded in the previous pass.
            mApp.deleteDatabase("fuli.db");
            SQLiteDatabase old = mApp.openOrCreateDatabase("fuli.db", 0, null);
            old.execSQL("CREATE TABLE post (_id INTEGER PRIMARY KEY, imageUrl TEXT, body TEXT)");
            // Version v gets min(4, (v - 1) * 2) extra columns: 0 for version 1, 2 for version 2,
            // and all 4 for versions 3 and 4.
            for (int i = 0; i < Math.min(4, (version - 1) * 2); i++) {
                old.execSQL("ALTER TABLE post ADD COLUMN " + columns[i]);
            }
            // Up to version 3 a URL could be saved twice; version 4 removed the duplicates.
            if (version < 4) {
                old.execSQL("INSERT INTO post (imageUrl, body) VALUES (?, ?)", new Object[]{"a", "old"});
            }
            old.execSQL("INSERT INTO post (imageUrl, body) VALUES (?, ?)", new Object[]{"b", "b"});
            old.execSQL("INSERT INTO post (imageUrl, body) VALUES (?, ?)", new Object[]{"a", "new"});
            // setVersion stores the user version that DbOpenHelper compares on open to decide
            // which upgrade steps to run.
            old.setVersion(version);
            old.close();

            mDb = new DatabaseHelper(new DbOpenHelper(mApp));
            // Opening the helper runs the upgrade. Only "b" and the later "a" row must remain, in
            // that order, with the older "a" gone. Its favour id reads "" even from versions that
            // had no objId column.
            List<Post> rows = mDb.getFavorPosts(true).toBlocking().first();
            assertEquals("version " + version, 2, rows.size());
            assertEquals("b", rows.get(0).getFeedText());
            assertEquals("new", rows.get(1).getFeedText());
            assertEquals("", rows.get(1).getFavorId());
        }
    }
}
