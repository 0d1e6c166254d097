/*
 * Exercises the favorites database helper that the app opens at start. Rows are inserted into two
 * groups, then found by group, artist, song and full match, updated, and deleted by id, by value
 * and by group.
 */
package com.app.drivingplayer.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.app.drivingplayer.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The favorites database that the start opens. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

	@Test
	public void favoritesAreStoredFoundUpdatedAndDeleted() throws Exception {
		Phone.start(Phone.SAMPLE_SONGS);
		DbOpenHelper db = Phone.app().getDbOpenHelper();

		// Apostrophes in the values check that quotes in text do not break the helper's queries.
		long quoted = db.insertColumn("Don't Stop", "Road's Band", "7", "/music/don't.mp3", "03:00", "Road");
		long city = db.insertColumn("City Lights", "Solo Artist", "8", "/music/city.mp3", "02:00", "Road");
		db.insertColumn("Rain", "Road's Band", "9", "/music/rain.mp3", "02:00", "Night");
		assertTrue(quoted > 0);

		assertEquals(2, db.getFavoriteList("Road").getCount());
		Cursor all = db.getFavoriteAll();
		assertEquals(3, all.getCount());
		// No move is made before reading, so the helper returns the cursor already on a row, here
		// the one in the Night group.
		assertEquals("Night", all.getString(all.getColumnIndex(DataBases.CreateDB.FAVORITENAME)));
		Cursor status = db.getFavoriteStatus("Road's Band", "Don't Stop", "7");
		assertEquals(1, status.getCount());
		assertEquals(quoted, status.getLong(0));
		assertEquals(2, db.getMatchName("Road's Band").getCount());
		assertTrue(db.isMatchData("Road's Band", "7", "/music/don't.mp3", "Road"));
		assertFalse(db.isMatchData("Road's Band", "7", "/music/don't.mp3", "Night"));

		assertTrue(db.updateColumn(city, "Solo's Artist", "10", "/music/city2.mp3"));
		assertTrue(db.isMatchData("Solo's Artist", "10", "/music/city2.mp3", "Road"));

		assertTrue(db.deleteColumn(city));
		assertFalse(db.deleteColumn(city));
		// The string overload removes the Rain row, whose third insert value was 9, leaving only
		// the quoted row.
		assertTrue(db.deleteColumn("9"));
		assertEquals(1, db.getFavoriteAll().getCount());
		db.deleteFavoriteGroup("Road");
		assertEquals(0, db.getFavoriteAll().getCount());
	}
}
