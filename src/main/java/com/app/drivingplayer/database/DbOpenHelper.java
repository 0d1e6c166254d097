/*
 * Wraps the app's SQLite database, which holds one favorite table of songs grouped by favorite
 * name. open creates or upgrades the schema through an inner SQLiteOpenHelper and stores the
 * writable handle in the static mDB, which every other method uses, so open must be called first.
 * Artist, title and path are passed through General_Utils.EncodeSpecialChar on insert and again on
 * every lookup by those columns, so stored and queried values match. Cursor-returning methods
 * leave closing the cursor to the caller.
 */
package com.app.drivingplayer.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.drivingplayer.database.DataBases.CreateDB;
import com.app.drivingplayer.util.General_Utils;

public class DbOpenHelper {

    private static final String DATABASE_NAME = "drivingplayer.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Static, so every DbOpenHelper instance shares the handle from the most recent open, and
     * close on any instance closes it for all.
     */
    public static SQLiteDatabase mDB;
    private Context                 mCtx = null;
    General_Utils                   mGeneralUtils;

    private class DatabaseHelper extends SQLiteOpenHelper{
        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
                super(context, name, factory, version);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
                db.execSQL(CreateDB._CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // An upgrade drops the table and recreates it empty, discarding all stored
                // favorites.
                db.execSQL("DROP TABLE IF EXISTS " + CreateDB._TABLENAME);
                onCreate(db);
        }
    }
    private DatabaseHelper mDBHelper;
    public DbOpenHelper(Context context){
            this.mCtx = context;
            this.mGeneralUtils = new General_Utils(context);
     }
    public DbOpenHelper open() throws SQLException{
            mDBHelper = new DatabaseHelper(mCtx,DATABASE_NAME,null,DATABASE_VERSION);
            mDB = mDBHelper.getWritableDatabase();
            return this;
    }
    public void close(){mDB.close();}
    /**
     * Only title, artist and path are encoded; album id, duration and group name are stored as
     * given. Returns the new row id, or -1 if SQLiteDatabase.insert fails.
     */
    public long insertColumn(String cTitle, String cArtist, String cAlbumID, String cPath, String cDration, String cName){
            ContentValues values = new ContentValues();	
    		values.put(CreateDB.TITLE, General_Utils.EncodeSpecialChar(cTitle));
    		values.put(CreateDB.ARTIST, General_Utils.EncodeSpecialChar(cArtist));
    		values.put(CreateDB.ALBUMID,        cAlbumID);
    		values.put(CreateDB.PATH, General_Utils.EncodeSpecialChar(cPath));
    		values.put(CreateDB.FAVORITENAME, cName);
    		values.put(CreateDB.DURATION,        cDration);
            return mDB.insert(CreateDB._TABLENAME, null, values);
    }
    public boolean updateColumn(long rowId, String cArtist, String cAlbumID, String cPath){
            ContentValues values = new ContentValues();
            values.put(CreateDB.ARTIST, General_Utils.EncodeSpecialChar(cArtist));
            values.put(CreateDB.ALBUMID,        cAlbumID);
            values.put(CreateDB.PATH, General_Utils.EncodeSpecialChar(cPath));
            // Returns true when at least one row with that id was changed.
            return mDB.update(CreateDB._TABLENAME, values, "_id="+rowId, null) >0;
    }
    public boolean deleteColumn(long rowId){
            return mDB.delete(CreateDB._TABLENAME, "_id="+rowId, null) > 0;
    }

    /**
     * Removes every row with this album id, whatever favorite group it belongs to.
     */
    public boolean deleteColumn(String albumid){
        return mDB.delete(CreateDB._TABLENAME, "albumid=?", new String[] { String.valueOf(albumid) }) > 0;
    }

    /**
     * Removes all songs in the named group in one statement.
     */
    public void deleteFavoriteGroup(String cName) {
    	mDB.execSQL("delete from "+CreateDB._TABLENAME+" where favoritename=?", new Object[] { String.valueOf(cName) });
    }

    public Cursor getAllColumns() {
            return mDB.query(CreateDB._TABLENAME, null, null ,null, null, null, null);
    }
    public Cursor getColumn(long rowId) {
            // When the result is non-empty the cursor is already on its first row, so callers can
            // read without moving it.
            Cursor c = mDB.query(CreateDB._TABLENAME, null,"_id=" + rowId, null, null, null, null);
            if((c!=null) && (c.getCount()!=0)) {
                    c.moveToFirst();
            }
            return c;
    }
    public Cursor getMatchName(String name) {
        	// The name is encoded the same way insertColumn stored the artist, otherwise no row
        	// would match.
        	return mDB.rawQuery("select * from "+CreateDB._TABLENAME+" where artist=?",
        	        new String[] { String.valueOf(General_Utils.EncodeSpecialChar(name)) });
    }

    public Cursor getFavoriteAll() {
        // Sorting by group name keeps each group's rows next to each other.
        String strSQL = "select * from "+CreateDB._TABLENAME+" order by "+CreateDB.FAVORITENAME;
        Cursor c = mDB.rawQuery(strSQL,null);
        if((c!=null) && (c.getCount()!=0)) {
            c.moveToFirst();
        }
        return c;
    }
    public Cursor getFavoriteList(String strName) {
        String strSQL = "select * from "+CreateDB._TABLENAME+" where "+CreateDB.FAVORITENAME+"=?";
        Cursor c = mDB.rawQuery(strSQL, new String[] { String.valueOf(strName) });
        if((c!=null) && (c.getCount()!=0)) {
            c.moveToFirst();
        }
        return c;
    }

    public Cursor getFavoriteStatus(String cArtist, String cTitle, String cAlbumID) {
    	// Artist and title are encoded to match the stored form; album id is compared as plain
    	// text.
    	Cursor c = mDB.rawQuery("select * from "+CreateDB._TABLENAME+" where artist=?"
    			                +" AND title=?"
    			                +" AND albumid=?",
    			                new String[] { String.valueOf(General_Utils.EncodeSpecialChar(cArtist)),
    			                               String.valueOf(General_Utils.EncodeSpecialChar(cTitle)),
    			                               String.valueOf(cAlbumID) });
    	if((c!=null) && (c.getCount()!=0)) {
    		c.moveToFirst();
    	}
    	return c;
    }

    /**
     * Unlike the cursor methods, this one closes its cursor itself and reports only whether any
     * row matched all four values.
     */
    public boolean isMatchData(String cArtist, String cAlbumID, String cPath, String cFavoriteName) {
    	Cursor c = mDB.rawQuery("select * from "+CreateDB._TABLENAME+" where artist=?"
                                +" AND albumid=?"
                                +" AND path=?"
                                +" AND favoritename=?",
                                new String[] { String.valueOf(General_Utils.EncodeSpecialChar(cArtist)),
                                               String.valueOf(cAlbumID),
                                               String.valueOf(General_Utils.EncodeSpecialChar(cPath)),
                                               String.valueOf(cFavoriteName) });
    	if((c!=null) && (c.getCount()!=0)) {
    		c.close();
    		return true;
    	}
    	else {
    		if(c!=null) c.close();
    		return false;
    	}
    }
}
