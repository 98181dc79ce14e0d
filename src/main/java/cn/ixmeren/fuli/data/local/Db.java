/*
 * Defines the "post" table contract: its name, column names, the CREATE statement, and the two
 * conversions between Post objects and table rows. DatabaseHelper writes rows with toContentValues
 * and reads them back with parseCursor, while DbOpenHelper runs CREATE on a fresh database. The
 * column names here must match the ALTER statements in DbOpenHelper's upgrades, or upgraded
 * databases and new installs would disagree.
 */
package cn.ixmeren.fuli.data.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import cn.ixmeren.fuli.data.model.Post;

/**
 * contract
 */
public class Db {


    /**
     * A private constructor keeps this holder of constants and nested types from being
     * instantiated.
     */
    private Db(){}

    /**
     * Implementing BaseColumns supplies the _ID column used as the primary key.
     */
    public static final class PostTable implements BaseColumns {
        public static final String TABLE_NAME = "post";

        public static final String COLUMN_IMAGE_URL = "imageUrl";
        public static final String COLUMN_BODY = "body";
        public static final String COLUMN_OBJ_ID = "objId";
        public static final String COLUMN_CREATED = "created";
        public static final String COLUMN_IMAGE_HEIGHT = "imageHeight";
        public static final String COLUMN_IMAGE_WIDTH = "imageWidth";
        public static final String COLUMN_ACTION = "action";
        public static final String COLUMN_ACTION_TIME = "actionTime";

        /**
         * The defaults match those added by the upgrade steps, so a fresh table and an upgraded
         * one hold the same values for columns left unset.
         */
        public static final String CREATE =
                "CREATE TABLE " + TABLE_NAME + " ("
                        + _ID + " INTEGER PRIMARY KEY, "
                        + COLUMN_IMAGE_URL + " TEXT, "
                        + COLUMN_BODY + " TEXT, "
                        + COLUMN_OBJ_ID + " TEXT DEFAULT '', "
                        + COLUMN_CREATED + " INTEGER DEFAULT 0, "
                        + COLUMN_IMAGE_HEIGHT + " INTEGER DEFAULT 0, "
                        + COLUMN_IMAGE_WIDTH + " INTEGER DEFAULT 0, "
                        + COLUMN_ACTION_TIME + " INTEGER DEFAULT 0, "
                        + COLUMN_ACTION + " INTEGER DEFAULT 0 ); ";

        /**
         * _ID is left out so the insert lets SQLite assign the row id, which Post only learns back
         * through parseCursor.
         */
        public static ContentValues toContentValues(Post post) {
            ContentValues values = new ContentValues();
            values.put(PostTable.COLUMN_IMAGE_URL, post.getFeedImageUrl());
            values.put(PostTable.COLUMN_BODY, post.getFeedText());
            values.put(PostTable.COLUMN_OBJ_ID, post.getFavorId());
            values.put(PostTable.COLUMN_CREATED,post.getLocalCreated());
            values.put(PostTable.COLUMN_IMAGE_HEIGHT, post.getFeedImageHeight());
            values.put(PostTable.COLUMN_IMAGE_WIDTH, post.getFeedImageWidth());
            values.put(PostTable.COLUMN_ACTION, post.getAction());
            values.put(PostTable.COLUMN_ACTION_TIME, post.getActionTime());
            return values;
        }

        /**
         * Reads the row the cursor already points at and neither moves nor closes it;
         * getColumnIndexOrThrow throws if a column is absent, so queries feeding this must select
         * all columns.
         */
        public static Post parseCursor(Cursor cursor) {
            long dbId = cursor.getLong(cursor.getColumnIndexOrThrow(_ID));
            String imageUrl = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_IMAGE_URL));
            String body = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_BODY));
            String objId = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_OBJ_ID));
            long created = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_CREATED));
            int imageHeight = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_IMAGE_HEIGHT));
            int imageWidth = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_IMAGE_WIDTH));
            int action = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ACTION));
            long actionTime = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ACTION_TIME));
            Post post = new Post();
            post.setDbId(dbId);
            post.setFeedImageUrl(imageUrl);
            post.setFeedText(body);
            post.setFavorId(objId);
            post.setLocalCreated(created);
            post.setFeedImageHeight(imageHeight);
            post.setFeedImageWidth(imageWidth);
            post.setAction(action);
            post.setActionTime(actionTime);
            return post;
        }
    }
}
