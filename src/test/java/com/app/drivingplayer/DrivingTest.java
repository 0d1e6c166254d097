/*
 * Runs the driving screen over the three sample songs. Each test picks and starts a song on the
 * player, then follows the intent that the player's lyrics button starts. The driving screen
 * steps, pauses and sets modes on the one MediaPlayer that the application holds. The player is
 * then checked to show the same song and state.
 */
package com.app.drivingplayer;

import static com.app.drivingplayer.Phone.app;
import static com.app.drivingplayer.Phone.click;
import static com.app.drivingplayer.Phone.pick;
import static com.app.drivingplayer.Phone.shows;
import static com.app.drivingplayer.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.WindowManager;

import com.app.drivingplayer.activity.DrivingMusicPlayer_Activity;
import com.app.drivingplayer.activity.MusicPlayer_Activity;
import com.app.drivingplayer.activity.Playlist_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The driving screen. */
@RunWith(RobolectricTestRunner.class)
public class DrivingTest {

	@Test
	public void drivingScreenControlsThePlayListAndHandsItBack() throws Exception {
		MusicPlayer_Activity player = Phone.start(Phone.SAMPLE_SONGS);
		MediaPlayer mp = app().getMediaPlayer();
		pick(player, 1);
		click(player, R.id.play_btn);

		click(player, R.id.lyrics_btn);
		// Built here rather than through Phone.follow, so the controller is kept for the pause,
		// stop and destroy at the end.
		ActivityController<DrivingMusicPlayer_Activity> screen = Robolectric.buildActivity(DrivingMusicPlayer_Activity.class, shadowOf(player).getNextStartedActivity()).setup();
		DrivingMusicPlayer_Activity driving = screen.get();
		assertTrue((driving.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals("Highway Song", text(driving, R.id.title_txt));
		assertTrue(mp.isPlaying());

		// From position 1 the steps go to 2, wrap to 0, then come back to 2, over the three songs
		// sorted by title.
		click(driving, R.id.next_btn);
		assertEquals("Rain on the Glass", text(driving, R.id.title_txt));
		click(driving, R.id.next_btn);
		assertEquals("City Lights", text(driving, R.id.title_txt));
		click(driving, R.id.prev_btn);
		assertEquals("Rain on the Glass", text(driving, R.id.title_txt));
		assertTrue(mp.isPlaying());

		click(driving, R.id.play_btn);
		assertFalse(mp.isPlaying());
		assertTrue(shows(driving.findViewById(R.id.play_btn).getBackground(), R.drawable.s_play_bottom));
		// The player's own button must switch as well, so one pause on the driving screen is seen
		// by both screens.
		assertTrue(shows(player.findViewById(R.id.play_btn).getBackground(), R.drawable.s_play_bottom));
		click(driving, R.id.play_btn);
		assertTrue(mp.isPlaying());

		click(driving, R.id.replay_btn);
		assertTrue(shows(driving.findViewById(R.id.replay_btn).getBackground(), R.drawable.replay1));
		click(driving, R.id.random_btn);
		assertTrue(shows(driving.findViewById(R.id.random_btn).getBackground(), R.drawable.random_click));

		click(driving, R.id.list_view_btn);
		// Only the start of the library screen is checked; the intent is taken from what the
		// driving screen started.
		assertEquals(Playlist_Activity.class.getName(), shadowOf(driving).getNextStartedActivity().getComponent().getClassName());

		// back on the player at the same song
		click(driving, R.id.lyrics_btn);
		assertTrue(driving.isFinishing());
		// Position 2 is Rain on the Glass, where the last prev step left play.
		assertEquals(2, app().getPlayingPos());
		assertEquals("Rain on the Glass", text(player, R.id.title_txt));
		assertTrue(mp.isPlaying());

		// the closed screen's clock stops
		screen.pause().stop().destroy();
		// The clock text is read after destroy and again 1500 ms later; a clock still ticking
		// would change it.
		String shown = text(driving, R.id.realtime_txt);
		Phone.idle(1500);
		assertEquals(shown, text(driving, R.id.realtime_txt));
	}

	@Test
	public void aSongThatCannotBeOpenedIsNotStarted() throws Exception {
		MusicPlayer_Activity player = Phone.start(Phone.SAMPLE_SONGS);
		MediaPlayer mp = app().getMediaPlayer();
		// Position 2 now fails to open, and the MediaPlayer asserts if it is started unprepared,
		// so any start of it fails the test.
		Phone.gone(2);
		pick(player, 1);
		click(player, R.id.play_btn);
		click(player, R.id.lyrics_btn);
		DrivingMusicPlayer_Activity driving = Phone.follow(player, DrivingMusicPlayer_Activity.class);
		// Next from Highway Song, while it plays, lands on the missing song.
		click(driving, R.id.next_btn);
		assertFalse(mp.isPlaying());

		// nor when the song before it ends with the whole list repeating
		click(driving, R.id.prev_btn);
		click(driving, R.id.replay_btn);
		click(driving, R.id.replay_btn);
		// 3100 ms outlasts the 00:03 song, so its end moves play on to position 2, which must stay
		// stopped.
		Phone.idle(3100);
		assertEquals(2, app().getPlayingPos());
		assertFalse(mp.isPlaying());
	}
}
