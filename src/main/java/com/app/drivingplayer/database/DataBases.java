/*
 * Defines the column names and the CREATE TABLE statement for the single favorite table that
 * DbOpenHelper runs when the database is first created.
 */
package com.app.drivingplayer.database;

import android.provider.BaseColumns;

public final class DataBases {

	public static final class CreateDB implements BaseColumns {
		public static final String FAVORITENAME  = "favoritename";
		public static final String ARTIST        = "artist";
		public static final String TITLE         = "title";
		public static final String ALBUMID       = "albumid";
		/**
		 * The stored column name is the string on this line, so SQL should refer to this constant
		 * rather than a typed name.
		 */
		public static final String DURATION      = "dration";
		public static final String PATH          = "path";		
		public static final String _TABLENAME    = "favorite";
		/**
		 * _ID comes from BaseColumns and is the "_id" key that DbOpenHelper's row-id clauses use;
		 * all other columns, album id included, are non-null text.
		 */
		public static final String _CREATE       = "create table "+_TABLENAME+"("+_ID+" integer primary key autoincrement, "
													+FAVORITENAME+" text not null , "
													+ARTIST+" text not null , "
													+TITLE+" text not null , "
													+ALBUMID+" text not null , "
													+DURATION+" text not null , "
													+PATH+" text not null "
													+");";
	}
}
