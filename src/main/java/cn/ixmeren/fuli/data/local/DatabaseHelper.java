/*
 * Stores favorited posts in the local SQLite "post" table through an SqlBrite BriteDatabase
 * wrapped around DbOpenHelper. Writes from the app's own actions stamp the current time, while the
 * "sync" variants take the action time and ids carried by a Post, which lets the same table hold
 * both local and synced state. Removing a post is a soft delete: the row stays and only its action
 * column changes, so readers filter by action when they want live favorites. One-shot reads query
 * immediately and wrap the result, while the "WithObserver" reads re-emit whenever the post table
 * changes through this BriteDatabase.
 */
package cn.ixmeren.fuli.data.local;

import android.content.ContentValues;
import android.database.Cursor;

import cn.ixmeren.fuli.data.model.Post;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class DatabaseHelper {
    private final BriteDatabase mDb;

    public DatabaseHelper(DbOpenHelper dbOpenHelper) {
        // Every query and write in this class goes through this wrapper, so changes made here
        // notify the observable queries built by createQuery.
        mDb = SqlBrite.create().wrapDatabaseHelper(dbOpenHelper);
    }

    public BriteDatabase getBriteDb() {
        return mDb;
    }

    /**
     * Work runs only when subscribed, inside one transaction; it emits no items, only completion,
     * and empties rows without dropping any table.
     */
    public Observable<Void> clearTables() {
        return Observable.create(subscriber -> {
            if (!subscriber.isUnsubscribed()) {
                BriteDatabase.Transaction transaction = mDb.newTransaction();
                try {
                    // Lists every table SQLite knows of, so tables added later are cleared without
                    // changing this method.
                    Cursor cursor = mDb.query("SELECT name FROM sqlite_master WHERE type='table'");
                    while (cursor.moveToNext()) {
                        String tableName = cursor.getString(cursor.getColumnIndex("name"));
                        mDb.delete(tableName, null);
                    }
                    cursor.close();
                    transaction.markSuccessful();
                    subscriber.onCompleted();
                } finally {
                    transaction.end();
                }
            }
        });
    }

    /**
     * Returns the first row whose image URL matches, or null when none matches; the image URL acts
     * as the lookup key because the version 4 upgrade left one row per URL.
     */
    private Post getPostInternal(String imageUrl) {
        Post ret = null;
        String sql = "SELECT * FROM " + Db.PostTable.TABLE_NAME + " WHERE " + Db.PostTable.COLUMN_IMAGE_URL + "=?";
        Cursor cursor = mDb.query(sql, imageUrl);
        if (cursor != null && cursor.moveToFirst()) {
            ret = Db.PostTable.parseCursor(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return ret;
    }

    /**
     * A positive dbId means the row already exists; then only the action and its time are
     * rewritten, which revives a soft-deleted row without touching its other columns.
     */
    public long savePost(Post post) {
        long ret;
        if (post.getDbId() > 0) {
            ContentValues values = new ContentValues();
            values.put(Db.PostTable.COLUMN_ACTION, Post.ACTION_INSERT);
            values.put(Db.PostTable.COLUMN_ACTION_TIME, System.currentTimeMillis());
            mDb.update(Db.PostTable.TABLE_NAME, values, Db.PostTable._ID + "=?", String.valueOf(post.getDbId()));
            ret = post.getDbId();
        } else {
            // A new row gets the same timestamp for action time and local creation; the returned
            // value is the id from the insert.
            long curTime = System.currentTimeMillis();
            post.setAction(Post.ACTION_INSERT);
            post.setActionTime(curTime);
            post.setLocalCreated(curTime);
            ret = mDb.insert(Db.PostTable.TABLE_NAME, Db.PostTable.toContentValues(post));
        }
        return ret;
    }

    /**
     * Matches by image URL rather than dbId, since a synced Post need not know its local id;
     * existing rows take the post's own action time and favorite id.
     */
    public long syncSavePost(Post post) {
        long ret;
        Post local = getPostInternal(post.getFeedImageUrl());
        if (local != null) {
            ContentValues values = new ContentValues();
            values.put(Db.PostTable.COLUMN_ACTION, Post.ACTION_INSERT);
            values.put(Db.PostTable.COLUMN_ACTION_TIME, post.getActionTime());
            values.put(Db.PostTable.COLUMN_OBJ_ID, post.getFavorId());
            mDb.update(Db.PostTable.TABLE_NAME, values, Db.PostTable._ID + "=?", String.valueOf(local.getDbId()));
            ret = local.getDbId();
        } else {
            // The insert keeps whatever action and action time the incoming post carries; only the
            // creation time is set locally.
            post.setLocalCreated(System.currentTimeMillis());
            ret = mDb.insert(Db.PostTable.TABLE_NAME, Db.PostTable.toContentValues(post));
        }
        return ret;
    }

    /**
     * Queries at call time, not on subscription, and emits null when no row matches.
     */
    public Observable<Post> getPost(String imageUrl) {
        Post ret = null;
        String sql = "SELECT * FROM " + Db.PostTable.TABLE_NAME + " WHERE " + Db.PostTable.COLUMN_IMAGE_URL + "=?";
        Cursor cursor = mDb.query(sql, imageUrl);
        try {
            if (cursor.moveToNext()) {
                ret = Db.PostTable.parseCursor(cursor);
            }
        } finally {
            cursor.close();
        }
        return Observable.just(ret);
    }

    /**
     * Re-runs the query on each change to the post table and emits null when no row matches.
     */
    public Observable<Post> getPostWithObserver(String imageUrl) {
        String sql = "SELECT * FROM " + Db.PostTable.TABLE_NAME + " WHERE " + Db.PostTable.COLUMN_IMAGE_URL + "=?";
        return mDb.createQuery(Db.PostTable.TABLE_NAME, sql, imageUrl).
                mapToOneOrDefault(cursor -> Db.PostTable.parseCursor(cursor), null);
    }

    /**
     * With insertOnly false, soft-deleted rows are returned too.
     */
    public Observable<List<Post>> getFavorPosts(boolean insertOnly) {
        Cursor cursor;
        String sql = "SELECT * FROM " + Db.PostTable.TABLE_NAME;
        if (insertOnly) {
            sql = sql + " WHERE " + Db.PostTable.COLUMN_ACTION + "=?";
            cursor = mDb.query(sql, String.valueOf(Post.ACTION_INSERT));
        } else {
            cursor = mDb.query(sql);
        }

        // Sizing the list by row count avoids regrowth while every row is copied out before the
        // cursor closes.
        List<Post> rets = new ArrayList<>(cursor.getCount());
        try {
            while (cursor.moveToNext()) {
                Post post = Db.PostTable.parseCursor(cursor);
                rets.add(post);
            }
        } finally {
            cursor.close();
        }

        return Observable.just(rets);
    }

    /**
     * Unlike getFavorPosts(true), this emits a fresh list each time the post table changes.
     */
    public Observable<List<Post>> getPostsWithObserver() {
        String sql = "SELECT * FROM " + Db.PostTable.TABLE_NAME + " WHERE " + Db.PostTable.COLUMN_ACTION + "=?";
        return mDb.createQuery(Db.PostTable.TABLE_NAME, sql, String.valueOf(Post.ACTION_INSERT)).
                mapToList(cursor -> Db.PostTable.parseCursor(cursor));
    }

    /**
     * Soft delete by local id; returns the number of rows updated, 0 when the id is unknown.
     */
    public int deletePost(long dbId) {
        ContentValues values = new ContentValues();
        values.put(Db.PostTable.COLUMN_ACTION, Post.ACTION_DELETE);
        values.put(Db.PostTable.COLUMN_ACTION_TIME, System.currentTimeMillis());
        return mDb.update(Db.PostTable.TABLE_NAME, values, Db.PostTable._ID + "=?", String.valueOf(dbId));
    }

    /**
     * Matches by image URL and records the post's own action time, so every row sharing that URL
     * is marked.
     */
    public int syncDeletePost(Post post) {
        ContentValues values = new ContentValues();
        values.put(Db.PostTable.COLUMN_ACTION, Post.ACTION_DELETE);
        values.put(Db.PostTable.COLUMN_ACTION_TIME, post.getActionTime());
        return mDb.update(Db.PostTable.TABLE_NAME, values, Db.PostTable.COLUMN_IMAGE_URL + "=?", post.getFeedImageUrl());
    }

    public int updatePostObjId(long dbId, String objId) {
        ContentValues values = new ContentValues();
        values.put(Db.PostTable.COLUMN_OBJ_ID, objId);
        return mDb.update(Db.PostTable.TABLE_NAME, values, Db.PostTable._ID + "=?", String.valueOf(dbId));
    }

    /**
     * Passing a null where clause updates every row, blanking each stored favorite id.
     */
    public int resetFavorData() {
        ContentValues values = new ContentValues();
        values.put(Db.PostTable.COLUMN_OBJ_ID, "");
        return mDb.update(Db.PostTable.TABLE_NAME, values, null);
    }


}
