/*
 * Checks the library screen opened from the player's list button: its song, artist and album tabs,
 * and the song list of one artist or album. The rows of every list are read as Song_Data titles;
 * on the artist and album tabs the title holds the group's name, so one helper reads them all. A
 * tapped song closes the screens above the player and sets its play list, and the library reopens
 * on the tab last used.
 */
package com.app.drivingplayer;

import static com.app.drivingplayer.Phone.app;
import static com.app.drivingplayer.Phone.click;
import static com.app.drivingplayer.Phone.follow;
import static com.app.drivingplayer.Phone.tapRow;
import static com.app.drivingplayer.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.app.drivingplayer.activity.MusicPlayer_Activity;
import com.app.drivingplayer.activity.Playlist_Activity;
import com.app.drivingplayer.activity.SongList_Activity;
import com.app.drivingplayer.data.Song_Data;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The library's tabs and an artist's or album's song list. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
	/**
	 * Started fresh for each test by setUp, with the three sample songs.
	 */
	MusicPlayer_Activity player;

	@Before
	public void setUp() throws Exception {
		player = Phone.start(Phone.SAMPLE_SONGS);
	}

	Playlist_Activity openLibrary() {
		click(player, R.id.list_view_btn);
		return follow(player, Playlist_Activity.class);
	}

	/**
	 * Works on any screen holding list_music, the player's play list panel included.
	 */
	static List<String> rows(android.app.Activity screen) {
		ListView list = screen.findViewById(R.id.list_music);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			titles.add(((Song_Data) list.getAdapter().getItem(i)).getTitle());
		return titles;
	}

	@Test
	public void tabsListSongsArtistsAndAlbumsAndATappedSongPlays() {
		Playlist_Activity library = openLibrary();
		// Rows come sorted; Road Band's two songs give a single artist row.
		assertEquals(List.of("City Lights", "Highway Song", "Rain on the Glass"), rows(library));
		click(library, R.id.artist_btn);
		assertEquals(List.of("Road Band", "Solo Artist"), rows(library));
		click(library, R.id.album_btn);
		assertEquals(List.of("Downtown", "Night Drive"), rows(library));
		click(library, R.id.song_btn);
		assertEquals(3, rows(library).size());

		tapRow(library, 2);
		assertTrue(library.isFinishing());
		assertEquals("Rain on the Glass", text(player, R.id.title_txt));
		// The whole library of three becomes the play list, not only the tapped song.
		assertEquals(3, app().getPlayData().size());
	}

	@Test
	public void anArtistsOrAlbumsSongPlaysWithThoseSongsAsThePlayList() {
		Playlist_Activity library = openLibrary();
		click(library, R.id.artist_btn);
		// Row 0 is Road Band, whose songs are Highway Song and Rain on the Glass.
		tapRow(library, 0);
		SongList_Activity songs = follow(library, SongList_Activity.class);
		assertEquals("2 songs", text(songs, R.id.count_txt));
		assertEquals(List.of("Highway Song", "Rain on the Glass"), rows(songs));
		tapRow(songs, 1);
		assertTrue(songs.isFinishing());
		// Both screens close, leaving the player on top with only those two songs in its own list.
		assertTrue(library.isFinishing());
		assertEquals("Rain on the Glass", text(player, R.id.title_txt));
		assertEquals(List.of("Highway Song", "Rain on the Glass"), rows(player));

		// the library opens again on the tab last used
		library = openLibrary();
		assertEquals(List.of("Road Band", "Solo Artist"), rows(library));
		click(library, R.id.album_btn);
		tapRow(library, 0);
		songs = follow(library, SongList_Activity.class);
		// The count is the number followed by songs, even for a single song.
		assertEquals("1 songs", text(songs, R.id.count_txt));
		click(songs, R.id.cancel_btn);
		assertTrue(songs.isFinishing());
	}
}
