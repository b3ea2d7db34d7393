/*
 * Keeps a single SQLite database with two favorites tables, one for videos and one for images.
 * getInstance builds the helper and opens a writable connection on its first call, and every later
 * call reuses that connection. The other methods query, insert or delete rows directly. open and
 * close do nothing, so the connection stays open for the life of the singleton. Neither id column
 * is unique, so repeated inserts store duplicate rows unless callers check first, for example with
 * checkImgFavorite.
 */
package com.norvitro.helper;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvitro.model.OnlineImagesData;

import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class DBManager {

	private static final String DATABASE_NAME = "MehndiDesignsDB";
	/**
	 * onUpgrade is empty, so raising this number runs no schema change and the existing tables
	 * stay as they are.
	 */
	private static final int DATABASE_VERSION = 1;

	public static final String FLD_ID = "_id";
    public static final String FLD_VIDEO_ID = "video_id";
    public static final String FLD_VIDEO_TITLE = "video_title";
    public static final String FLD_VIDEO_THUMB = "video_thumb";
	private static final String TBL_FAVORITE_VIDEOS = "tbl_favorites_videos";
    /**
     * _id is an autoincrement key. video_id is not unique, so deleteRecord removes every row with
     * a matching id.
     */
    private static final String CREATE_TBL_FAVOURITE_VIDEOS =
            "create table " + TBL_FAVORITE_VIDEOS
            + "(" + FLD_ID + " integer primary key autoincrement, "
            + FLD_VIDEO_ID + " text not null, "
            + FLD_VIDEO_TITLE + " text not null, "
            + FLD_VIDEO_THUMB + " text not null);";

    private static final String TBL_FAVORITE_IMAGES = "tbl_favorites_images";
    public static final String FLD_IMAGE_ID = "image_id";
    public static final String FLD_IMAGE_THUMB = "image_thumb";
    public static final String FLD_IMAGE_FULL = "image_full";
    private static final String CREATE_TBL_FAVOURITE_IMAGES =
            "create table " + TBL_FAVORITE_IMAGES
                    + "(" + FLD_ID + " integer primary key autoincrement, "
                    + FLD_IMAGE_ID + " text not null, "
                    + FLD_IMAGE_THUMB + " text not null, "
                    + FLD_IMAGE_FULL + " text not null);";

    private final Context context;
	/**
	 * Static but assigned in the constructor; it is set once, because the constructor runs only on
	 * the first getInstance call.
	 */
	private static DatabaseHelper DBHelper;
	private static DBManager manager = null;
	private SQLiteDatabase db;

	private DBManager(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}


	/**
	 * Not synchronized, and the first caller's context is kept. getWritableDatabase runs onCreate
	 * when the database file does not exist yet.
	 */
	public static DBManager getInstance(Context context) {
		if (manager == null) {
			manager = new DBManager(context);
			manager.db = DBHelper.getWritableDatabase();
		}
		return manager;
	}


	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
            // Runs only when the database is first created, so both tables are made together.
            db.execSQL(CREATE_TBL_FAVOURITE_IMAGES);
            db.execSQL(CREATE_TBL_FAVOURITE_VIDEOS);
		}


		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {

		}
	}


    /**
     * Returns every image favorite; the caller must close the cursor.
     */
    public Cursor checkFavImagesRecords(){
        return db.query(TBL_FAVORITE_IMAGES,
                new String[]{FLD_IMAGE_ID, FLD_IMAGE_THUMB, FLD_IMAGE_FULL},
                null, null, null, null, null);
    }

    /**
     * moveToFirst is true only when at least one row has this image id, so duplicate rows still
     * give true.
     */
    public boolean checkImgFavorite(String imgId){
        Cursor cur = db.query(TBL_FAVORITE_IMAGES, new String[]{FLD_IMAGE_ID},
                FLD_IMAGE_ID + "=?", new String[]{String.valueOf(imgId)}, null, null, null, null);

        boolean flag = false;
        if (cur != null){
            flag = cur.moveToFirst();
            cur.close();
        }
        return flag;
    }


	/**
	 * Intentionally empty: db is never closed, and the singleton keeps using it.
	 */
	public void close() {

	}
	
	/**
	 * Clears only the image favorites table. It returns true only when at least one row was
	 * deleted, so an empty table gives false.
	 */
	public boolean deleteAllRecordsFromFavoritesTable() {
        return db.delete(TBL_FAVORITE_IMAGES, null, null) > 0;
    }

	/**
	 * Removes every image row with this id and returns false when none matched.
	 */
	public boolean deleteOneRecordFromFavoritesTable(String imgId) {
        return db.delete(TBL_FAVORITE_IMAGES, FLD_IMAGE_ID + "=?", new String[]{String.valueOf(imgId)}) > 0;
    }

	/**
	 * Works on the videos table and deletes all duplicate rows for the id.
	 */
	public boolean deleteRecord(String videoId) {
        return db.delete(TBL_FAVORITE_VIDEOS, FLD_VIDEO_ID + "=?", new String[]{String.valueOf(videoId)}) > 0;
    }


    /**
     * The caller owns and must close the returned cursor.
     */
    public Cursor getAllRecords() {
        return db.query(TBL_FAVORITE_VIDEOS,
                new String[]{FLD_ID, FLD_VIDEO_ID, FLD_VIDEO_TITLE, FLD_VIDEO_THUMB},
                null, null, null, null, null);
    }


    /**
     * Copies all image favorites into model objects and closes the cursor itself; no rows gives an
     * empty list, never null.
     */
    public ArrayList<OnlineImagesData> getFavImagesRecords(){
        ArrayList<OnlineImagesData> list = new ArrayList<>();

        Cursor cur = db.query(TBL_FAVORITE_IMAGES,
                new String[]{FLD_IMAGE_ID, FLD_IMAGE_THUMB, FLD_IMAGE_FULL},
                null, null, null, null, null);

        if(cur != null){

            if (cur.moveToFirst()) {
                do {
                    String id = cur.getString(cur.getColumnIndex(FLD_IMAGE_ID));
                    String small = cur.getString(cur.getColumnIndex(FLD_IMAGE_THUMB));
                    String original = cur.getString(cur.getColumnIndex(FLD_IMAGE_FULL));

                    OnlineImagesData data = new OnlineImagesData();
                    data.setId(id);
                    data.setSmall(small);
                    data.setOriginal(original);
                    list.add(data);

                } while (cur.moveToNext());
            }

            cur.close();
        }

        return list;
    }


	/**
	 * distinct is true, so identical duplicate rows would collapse, but rows differing in _id
	 * still all come back. The caller must close the cursor.
	 */
	public Cursor getOneRecord(String videoId) {
        return db.query(true, TBL_FAVORITE_VIDEOS,
                new String[]{FLD_ID, FLD_VIDEO_ID, FLD_VIDEO_TITLE, FLD_VIDEO_THUMB},
                FLD_VIDEO_ID + "=?",
                new String[]{String.valueOf(videoId)}, null, null, null, null);
	}


	/**
	 * Returns the new row id, or -1 if the insert fails, for example when a getter returns null
	 * for a NOT NULL column.
	 */
	public long insertIntoFavoritesTable(OnlineImagesData data) {
        ContentValues values = new ContentValues();
        values.put(FLD_IMAGE_ID, data.getId());
        values.put(FLD_IMAGE_THUMB, data.getSmall());
        values.put(FLD_IMAGE_FULL, data.getOriginal());
        return db.insert(TBL_FAVORITE_IMAGES, null, values);
	}


    public long insertRecord(String videoId, String videoTitle, String thumb) {
        ContentValues values = new ContentValues();
        values.put(FLD_VIDEO_ID, videoId);
        values.put(FLD_VIDEO_TITLE, videoTitle);
        values.put(FLD_VIDEO_THUMB, thumb);
        return db.insert(TBL_FAVORITE_VIDEOS, null, values);
    }


	/**
	 * Returns this; the connection was already opened by getInstance.
	 */
	public DBManager open() {
		return this;
	}
}
