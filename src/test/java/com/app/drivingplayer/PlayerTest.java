/*
 * Exercises the player screen against the three sample songs: what a picked song shows, the play
 * button, the seek bar, swipes on the album art, a long press on the lyrics, a file that cannot be
 * opened, and the play list panel that the driving screen shares. Each test first picks a song
 * through the library screen, and reads the one MediaPlayer held by the application. Time passes
 * only through Phone.idle, which runs the main looper for a given span, so timed behaviour is
 * exact and repeatable.
 */
package com.app.drivingplayer;

import static com.app.drivingplayer.Phone.click;
import static com.app.drivingplayer.Phone.idle;
import static com.app.drivingplayer.Phone.pick;
import static com.app.drivingplayer.Phone.shows;
import static com.app.drivingplayer.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.app.drivingplayer.activity.DrivingMusicPlayer_Activity;
import com.app.drivingplayer.activity.MusicPlayer_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The music player screen and its play list panel. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	MusicPlayer_Activity player;
	MediaPlayer mp;

	@Before
	public void setUp() throws Exception {
		player = Phone.start(Phone.SAMPLE_SONGS);
		mp = Phone.app().getMediaPlayer();
	}

	@Test
	public void showsThePickedSongAndPlaysIt() {
		pick(player, 1);
		assertEquals("Highway Song", text(player, R.id.title_txt));
		assertEquals("Road Band", text(player, R.id.artist_txt));
		assertEquals("00:03", text(player, R.id.totaltime_txt));
		assertTrue(text(player, R.id.lyrics_txt).startsWith("Keep your eyes on the road"));
		assertEquals(View.VISIBLE, player.findViewById(R.id.lyrics_scroll).getVisibility());
		assertFalse(shows(((ImageView) player.findViewById(R.id.albumimage1)).getDrawable(), R.drawable.logo));
		// Picking loads the song but does not start it.
		assertFalse(mp.isPlaying());

		click(player, R.id.play_btn);
		assertTrue(mp.isPlaying());
		assertTrue(shows(player.findViewById(R.id.play_btn).getBackground(), R.drawable.s_pause_bottom));

		// the seek bar follows playback, and a drag on it seeks
		idle(1000);
		SeekBar seekbar = player.findViewById(R.id.seekbar);
		// 3023 ms formats as 00:03 in querySongs: 3023 / 60000 is 0 minutes and 3023 / 1000 % 60
		// is 3 seconds.
		assertEquals(3023, seekbar.getMax());
		assertTrue(seekbar.getProgress() >= 800 && seekbar.getProgress() <= 1000);
		// A drag ending at 0.9 of the width maps to about 0.9 × 3023 ≈ 2720, past the 2000
		// checked.
		Phone.drag(seekbar, seekbar.getWidth() / 2f, 5, seekbar.getWidth() * 0.9f, 5);
		assertTrue(mp.getCurrentPosition() > 2000);

		click(player, R.id.play_btn);
		assertFalse(mp.isPlaying());
		assertTrue(shows(player.findViewById(R.id.play_btn).getBackground(), R.drawable.s_play_bottom));

		// a song without art shows the logo and hides the lyrics
		pick(player, 0);
		assertEquals("City Lights", text(player, R.id.title_txt));
		assertTrue(shows(((ImageView) player.findViewById(R.id.albumimage1)).getDrawable(), R.drawable.logo));
		assertEquals(View.INVISIBLE, player.findViewById(R.id.lyrics_scroll).getVisibility());

		// Back goes to the home screen and leaves the player running
		player.onBackPressed();
		// Back opens the home screen instead of finishing the activity.
		assertTrue(shadowOf(player).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertFalse(player.isFinishing());
	}

	@Test
	public void buttonsAndSwipesWrapAroundThePlayList() {
		pick(player, 0);
		// From position 0, prev wraps to the last song and next wraps back to the first.
		click(player, R.id.prev_btn);
		assertEquals("Rain on the Glass", text(player, R.id.title_txt));
		click(player, R.id.next_btn);
		assertEquals("City Lights", text(player, R.id.title_txt));

		View art = player.findViewById(R.id.viewflipper);
		// A 230 px move to the left steps forward and one to the right steps back, each wrapping
		// at the ends; the 100 px move below steps nowhere, so the swipe threshold lies between
		// the two.
		Phone.drag(art, 250, 100, 20, 100);
		assertEquals("Highway Song", text(player, R.id.title_txt));
		Phone.drag(art, 20, 100, 250, 100);
		assertEquals("City Lights", text(player, R.id.title_txt));
		Phone.drag(art, 20, 100, 250, 100);
		assertEquals("Rain on the Glass", text(player, R.id.title_txt));
		Phone.drag(art, 250, 100, 20, 100);
		assertEquals("City Lights", text(player, R.id.title_txt));
		// a short move is no swipe
		Phone.drag(art, 200, 100, 100, 100);
		assertEquals("City Lights", text(player, R.id.title_txt));
	}

	@Test
	public void longPressTogglesTheLyrics() {
		pick(player, 1);
		View lyrics = player.findViewById(R.id.lyrics_scroll);
		for (int visibility : new int[] { View.INVISIBLE, View.VISIBLE }) {
			// Each pass holds the finger down 1000 ms before lifting; the first pass hides the
			// lyrics, the second shows them again.
			lyrics.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
			idle(1000);
			lyrics.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 1000, android.view.MotionEvent.ACTION_UP, 100, 100, 0));
			assertEquals(visibility, lyrics.getVisibility());
		}
		// The long press must not count as a swipe that changes the song.
		assertEquals("Highway Song", text(player, R.id.title_txt));
	}

	@Test
	public void aSongThatCannotBeOpenedIsNotStarted() {
		// Position 2's file now throws on open, and starting an unprepared player fails the test
		// outright.
		Phone.gone(2);
		pick(player, 1);
		click(player, R.id.play_btn);
		// Next from Highway Song, while it plays, goes to the missing song.
		click(player, R.id.next_btn);
		assertFalse(mp.isPlaying());

		// nor when the song before it ends with the whole list repeating
		click(player, R.id.prev_btn);
		click(player, R.id.replay_btn);
		click(player, R.id.replay_btn);
		// 3100 ms outlasts the 00:03 Highway Song, so its end carries play on to position 2.
		idle(3100);
		assertEquals(2, Phone.app().getPlayingPos());
		assertFalse(mp.isPlaying());
	}

	/** The play list panel, on the player and on the driving screen. */
	@Test
	public void playListPanelShowsTheListAndPlaysATappedRow() {
		pick(player, 0);
		click(player, R.id.lyrics_btn);
		Activity driving = Phone.follow(player, DrivingMusicPlayer_Activity.class);
		// The same checks run on each screen in turn, so the panel must behave alike on both.
		for (Activity screen : new Activity[] { player, driving }) {
			click(screen, R.id.playlist_btn);
			assertEquals(View.VISIBLE, screen.findViewById(R.id.list_layout).getVisibility());
			assertEquals(View.INVISIBLE, screen.findViewById(R.id.function_layout).getVisibility());
			assertEquals("3 songs", text(screen, R.id.count_txt));
			assertEquals(3, ((ListView) screen.findViewById(R.id.list_music)).getAdapter().getCount());

			// tapRow builds the row from the adapter and clicks it through the list, so the list's
			// item listener picks the song.
			Phone.tapRow(screen, 2);
			assertEquals("Rain on the Glass", text(screen, R.id.title_txt));
			assertEquals(2, Phone.app().getPlayingPos());

			click(screen, R.id.cancel_btn);
			assertEquals(View.INVISIBLE, screen.findViewById(R.id.list_layout).getVisibility());
			assertEquals(View.VISIBLE, screen.findViewById(R.id.function_layout).getVisibility());
			click(screen, R.id.playlist_btn);
			// Two clicks open then close the panel, so the button toggles it.
			click(screen, R.id.playlist_btn);
			assertEquals(View.INVISIBLE, screen.findViewById(R.id.list_layout).getVisibility());
			// Goes back to City Lights, so the next screen's tap on row 2 again changes the song.
			Phone.tapRow(screen, 0);
		}
	}
}
