/*
 * Stand-in for the device's media library (the "media" content provider), which Robolectric,
 * the phone here, does not have. Its audio table lives in SQLite and answers the queries on
 * content://media/external/audio/media as they are written. addFolder fills it from the MP3
 * files of a folder: title, artist, album and duration from their tags, one album id per album.
 * content://media/external/audio/albumart/<album id> opens the picture embedded in that album's
 * files.
 */
package devicemedia;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.mpatric.mp3agic.ID3v1;
import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.Mp3File;
import com.mpatric.mp3agic.UnsupportedTagException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class MediaLibraryProvider extends ContentProvider {
	private SQLiteDatabase mDB;

	@Override
	public boolean onCreate() {
		mDB = SQLiteDatabase.create(null);
		mDB.execSQL("create table audio (_id integer primary key autoincrement, title text, artist text, album text,"
				+ " album_id integer, duration integer, _data text, is_music integer)");
		return true;
	}

	/** Adds every MP3 file of the folder, in name order. */
	public void addFolder(File folder) throws IOException, UnsupportedTagException, InvalidDataException {
		File[] files = folder.listFiles((dir, name) -> name.toLowerCase().endsWith(".mp3"));
		Arrays.sort(files);
		for (File file : files) {
			Mp3File mp3 = new Mp3File(file.getPath());
			ID3v1 tag = mp3.hasId3v2Tag() ? mp3.getId3v2Tag() : mp3.getId3v1Tag();
			ContentValues values = new ContentValues();
			values.put("title", tag != null && tag.getTitle() != null ? tag.getTitle() : file.getName());
			values.put("artist", tag != null && tag.getArtist() != null ? tag.getArtist() : "<unknown>");
			values.put("album", tag != null && tag.getAlbum() != null ? tag.getAlbum() : "<unknown>");
			values.put("album_id", albumId(values.getAsString("album")));
			values.put("duration", mp3.getLengthInMilliseconds());
			values.put("_data", file.getPath());
			values.put("is_music", 1);
			mDB.insert("audio", null, values);
		}
	}

	/** The album's id, or a new one for an album not seen yet. */
	private long albumId(String album) {
		Cursor c = mDB.rawQuery("select album_id from audio where album=? union all select ifnull(max(album_id), 0) + 1 from audio",
				new String[] { album });
		c.moveToFirst();
		long id = c.getLong(0);
		c.close();
		return id;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return mDB.query("audio", projection, selection, selectionArgs, null, null, sortOrder);
	}

	/** The album art: the first picture embedded in one of the album's files. */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		long albumId = ContentUris.parseId(uri);
		Cursor c = mDB.rawQuery("select _data from audio where album_id=?", new String[] { String.valueOf(albumId) });
		try {
			while (c.moveToNext()) {
				Mp3File mp3 = new Mp3File(c.getString(0));
				if (mp3.hasId3v2Tag() && mp3.getId3v2Tag().getAlbumImage() != null) {
					File art = new File(getContext().getCacheDir(), "albumart" + albumId);
					try (FileOutputStream out = new FileOutputStream(art)) {
						out.write(mp3.getId3v2Tag().getAlbumImage());
					}
					return ParcelFileDescriptor.open(art, ParcelFileDescriptor.MODE_READ_ONLY);
				}
			}
		} catch (IOException | UnsupportedTagException | InvalidDataException e) {
			throw new FileNotFoundException(e.toString());
		} finally {
			c.close();
		}
		throw new FileNotFoundException("no album art: " + uri);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
