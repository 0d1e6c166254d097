/*
 * Steps the player screen through its repeat modes and shuffle on the three sample songs. After
 * each stretch of simulated time it checks what plays, the button icon and the stored setting. The
 * steps depend on their order, since each starts from the song and mode the one before left.
 */
package com.app.drivingplayer;

import static com.app.drivingplayer.Phone.app;
import static com.app.drivingplayer.Phone.click;
import static com.app.drivingplayer.Phone.idle;
import static com.app.drivingplayer.Phone.pick;
import static com.app.drivingplayer.Phone.shows;
import static com.app.drivingplayer.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import com.app.drivingplayer.activity.DrivingMusicPlayer_Activity;
import com.app.drivingplayer.activity.MusicPlayer_Activity;
import com.app.drivingplayer.util.General_Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Repeat and shuffle, and what the end of a song does in each mode. */
@RunWith(RobolectricTestRunner.class)
public class ReplayTest {

	@Test
	public void replayModesDecideWhatFollowsTheEndOfASong() throws Exception {
		MusicPlayer_Activity player = Phone.start(Phone.SAMPLE_SONGS);
		MediaPlayer mp = app().getMediaPlayer();
		General_Utils settings = new General_Utils(app());
		// Index 2 is the last song, so mode 2 can be seen wrapping to index 0.
		pick(player, 2);

		// mode 0: playback stops at the end of the song
		click(player, R.id.play_btn);
		// 2100 ms is taken to run past the song's end, while the repeat setting is still its
		// default 0.
		idle(2100);
		assertFalse(app().getPlayStatus());
		assertTrue(shows(player.findViewById(R.id.play_btn).getBackground(), R.drawable.s_play_bottom));

		// mode 1: the same song again
		click(player, R.id.replay_btn);
		assertEquals(1, settings.iGetIntConfig("REPLAY_STATUS", 0));
		assertTrue(shows(player.findViewById(R.id.replay_btn).getBackground(), R.drawable.replay1));
		click(player, R.id.play_btn);
		idle(2100);
		assertEquals("Rain on the Glass", text(player, R.id.title_txt));
		assertTrue(mp.isPlaying());

		// mode 2: the next song, from the last to the first
		click(player, R.id.replay_btn);
		assertTrue(shows(player.findViewById(R.id.replay_btn).getBackground(), R.drawable.replay2));
		// No click is needed here: the song restarted in mode 1 still plays, and its next end now
		// moves on.
		idle(2100);
		assertEquals(0, app().getPlayingPos());
		assertEquals("City Lights", text(player, R.id.title_txt));
		assertTrue(mp.isPlaying());

		// with shuffle on, a song of the list
		click(player, R.id.random_btn);
		assertEquals(1, settings.iGetIntConfig("RANDOM_STATUS", 0));
		assertTrue(shows(player.findViewById(R.id.random_btn).getBackground(), R.drawable.random_click));
		// A random pick can be any of the three songs, so each of six song ends only checks the
		// range 0 to 2 and that playback goes on.
		for (int i = 0; i < 6; i++) {
			idle(3100);
			assertTrue(app().getPlayingPos() >= 0 && app().getPlayingPos() < 3);
			assertTrue(mp.isPlaying());
		}

		// a screen opened later shows the stored modes
		click(player, R.id.lyrics_btn);
		DrivingMusicPlayer_Activity driving = Phone.follow(player, DrivingMusicPlayer_Activity.class);
		assertTrue(shows(driving.findViewById(R.id.replay_btn).getBackground(), R.drawable.replay2));
		assertTrue(shows(driving.findViewById(R.id.random_btn).getBackground(), R.drawable.random_click));

		// The clicks return to the player screen: a third replay click wraps 2 to 0, shown by
		// replay3, and a second shuffle click turns shuffle off.
		click(player, R.id.replay_btn);
		assertEquals(0, settings.iGetIntConfig("REPLAY_STATUS", 0));
		assertTrue(shows(player.findViewById(R.id.replay_btn).getBackground(), R.drawable.replay3));
		click(player, R.id.random_btn);
		assertTrue(shows(player.findViewById(R.id.random_btn).getBackground(), R.drawable.random_normal));
	}
}
