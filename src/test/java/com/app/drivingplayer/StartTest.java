/*
 * Starts the app on a folder of MP3 files, prints the songs it loaded, and checks that the player
 * screen is up with its media player and database helper created.
 */
package com.app.drivingplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.app.drivingplayer.activity.MusicPlayer_Activity;
import com.app.drivingplayer.data.Song_Data;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the launcher loads the songs of a folder (-Dsongs=..., by default the sample songs)
 * and opens the music player screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherLoadsTheSongsAndOpensThePlayer() throws Exception {
		// The songs system property picks another folder; without it the sample songs are used.
		File folder = new File(System.getProperty("songs", Phone.SAMPLE_SONGS.getPath()));
		MusicPlayer_Activity player = Phone.start(folder);

		List<Song_Data> songs = Phone.app().getDefaultSongData();
		System.out.println("Songs loaded: " + songs.size());
		for (Song_Data song : songs)
			System.out.println("  " + song.getArtist() + " - " + song.getTitle() + " (" + song.getDuration() + ")"
					+ (song.getImage() != null ? " with album art" : ""));
		System.out.println("Screen: " + player.getClass().getSimpleName());

		// Counts the folder's files ending in .mp3 in any letter case, so each such file must
		// become exactly one loaded song.
		assertEquals(folder.list((dir, name) -> name.toLowerCase().endsWith(".mp3")).length, songs.size());
		assertFalse(player.isFinishing());
		assertNotNull(Phone.app().getMediaPlayer());
		assertNotNull(Phone.app().getDbOpenHelper());
	}
}
