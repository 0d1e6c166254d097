package com.app.drivingplayer.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.app.drivingplayer.conf.CampusApplication;
import com.app.drivingplayer.data.Song_Data;
import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.Mp3File;
import com.mpatric.mp3agic.UnsupportedTagException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Reads the songs, artists and albums of the device's media library, the lyrics of a file and
 * the album art.
 */
public class Song_Utils {
	private static final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
	
	private Context mContext;
	
	public Song_Utils(Context context) {
		mContext = context;
	}
	
	public ArrayList<Song_Data> loadSongList() {
		return querySongs(null, null, MediaStore.Audio.Media.TITLE);
	}
	
	/**
	 * Gives each song of the application's default list its album art, read once per album.
	 */
	public void setAlbumImage() {
		HashMap<Long, Bitmap> images = new HashMap<Long, Bitmap>();
		for (Song_Data data : ((CampusApplication)mContext.getApplicationContext()).getDefaultSongData()) {
			if (!images.containsKey(data.getAlbumId()))
				images.put(data.getAlbumId(), getArtworkQuick(mContext, data.getAlbumId(), 100, 100));
			data.setImage(images.get(data.getAlbumId()));
		}
	}
	
	public ArrayList<Song_Data> loadArtistList() {
		return loadGroupList(MediaStore.Audio.Media.ARTIST);
	}
	
	public ArrayList<Song_Data> loadAlbumList() {
		return loadGroupList(MediaStore.Audio.Media.ALBUM);
	}
	
	/**
	 * One entry per artist or per album (strColumn), titled with its name.
	 */
	private ArrayList<Song_Data> loadGroupList(String strColumn) {
		ArrayList<Song_Data> list = new ArrayList<Song_Data>();
		HashSet<String> names = new HashSet<String>();
		for (Song_Data data : querySongs(null, null, strColumn)) {
			String strName = strColumn.equals(MediaStore.Audio.Media.ARTIST) ? data.getArtist() : data.getAlbumName();
			if (names.add(strName))
				list.add(new Song_Data(data.getArtist(), strName, data.getAlbumName(), null, "", data.getAlbumId(), "", "", false));
		}
		return list;
	}
	
	/**
	 * The songs of one artist (nMode 0) or of one album (nMode 1).
	 */
	public ArrayList<Song_Data> searchMedia(String strValue, int nMode) {
		String strColumn = (nMode == 0) ? MediaStore.Audio.Media.ARTIST : MediaStore.Audio.Media.ALBUM;
		return querySongs(strColumn + "=?", new String[] { strValue }, MediaStore.Audio.Media.TITLE);
	}
	
	/**
	 * The lyrics of the file's ID3v2 tag, or empty text when it has none.
	 */
	public String doLyrics(String strPath) throws IOException, UnsupportedTagException, InvalidDataException {
		Mp3File mp3 = new Mp3File(strPath);
		String strLyrics = mp3.hasId3v2Tag() ? mp3.getId3v2Tag().getLyrics() : null;
		return strLyrics == null ? "" : strLyrics;
	}
	
	/**
	 * The album's art scaled to w by h, or null when the library has none.
	 */
	public static Bitmap getArtworkQuick(Context context, long album_id, int w, int h) {
		Uri uri = ContentUris.withAppendedId(sArtworkUri, album_id);
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			Bitmap bmp = BitmapFactory.decodeStream(in);
			in.close();
			if (bmp == null)
				return null;
			return Bitmap.createScaledBitmap(bmp, w, h, true);
		} catch (IOException e) {
			return null;
		}
	}
	
	private ArrayList<Song_Data> querySongs(String strSelection, String[] args, String strOrder) {
		ArrayList<Song_Data> list = new ArrayList<Song_Data>();
		String[] projection = { MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DURATION };
		String strWhere = MediaStore.Audio.Media.IS_MUSIC + " != 0" + (strSelection == null ? "" : " AND " + strSelection);
		
		Cursor cursor = mContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, strWhere, args, strOrder);
		if (cursor == null)
			return list;
		
		while (cursor.moveToNext()) {
			list.add(new Song_Data(cursor.getString(0), cursor.getString(1), cursor.getString(2), null, cursor.getString(3),
					cursor.getLong(4), String.format("%02d:%02d", cursor.getLong(5) / 60000, cursor.getLong(5) / 1000 % 60), "", false));
		}
		cursor.close();
		return list;
	}
}
