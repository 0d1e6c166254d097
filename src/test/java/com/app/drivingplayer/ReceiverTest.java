/*
 * Sends the broadcasts that the app's receiver answers: notification button actions, the headset
 * hook key and phone call states. After each one it checks that the one MediaPlayer, both screens
 * and the status bar notification agree. The notification is looked up by id 3400, the id
 * ServiceManager starts in the foreground with. The last tests cover a file that cannot be opened
 * and an empty library, where nothing may start or be posted.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.drivingplayer.activity.DrivingMusicPlayer_Activity;
import com.app.drivingplayer.activity.MusicPlayer_Activity;
import com.app.drivingplayer.conf.ServiceManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** The notification, the headset button and phone calls, through the app's receiver. */
@RunWith(RobolectricTestRunner.class)
public class ReceiverTest {
	/**
	 * Gives an empty folder for the test that loads a library with no songs.
	 */
	@Rule
	public TemporaryFolder empty = new TemporaryFolder();

	MusicPlayer_Activity player;
	MediaPlayer mp;
	NotificationManager notifications;

	@Before
	public void setUp() throws Exception {
		player = Phone.start(Phone.SAMPLE_SONGS);
		mp = app().getMediaPlayer();
		notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	void send(Intent intent) {
		// The idle after it runs the main looper, so the receiver has handled the intent before
		// any assert.
		app().sendBroadcast(intent);
		idle(0);
	}

	/** The notification as the status bar shows it. */
	View shownNotification() {
		// apply inflates the RemoteViews into real views with no parent, so their text, drawables
		// and pending-intent clicks can be checked.
		return shadowOf(notifications).getNotification(3400).contentView.apply(app(), null);
	}

	@Test
	public void notificationShowsTheSongAndItsButtonsDriveBothScreens() {
		pick(player, 1);
		click(player, R.id.play_btn);
		View shown = shownNotification();
		// The title is the artist and the song joined by a dash.
		assertEquals("Road Band-Highway Song", ((TextView) shown.findViewById(R.id.push_title)).getText().toString());
		assertFalse(shows(((ImageView) shown.findViewById(R.id.push_img)).getDrawable(), R.drawable.logo));
		// While playing, the button shows the pause image.
		assertTrue(shows(((ImageView) shown.findViewById(R.id.notification_play_btn)).getDrawable(), R.drawable.pause_noti_normal));

		// the service started by the player runs in the foreground with the player's notification
		Intent started = shadowOf(app()).getNextStartedService();
		// Robolectric only records the start, so the service is built and its onStartCommand run
		// from that recorded intent.
		ServiceManager service = Robolectric.buildService(ServiceManager.class, started).create().startCommand(0, 1).get();
		assertSame(app().getNotification(), shadowOf(service).getLastForegroundNotification());
		assertEquals(3400, shadowOf(service).getLastForegroundNotificationId());

		// tapping the song's image brings the player forward
		shown.findViewById(R.id.push_img).performClick();
		assertEquals(MusicPlayer_Activity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

		click(player, R.id.lyrics_btn);
		DrivingMusicPlayer_Activity driving = Phone.follow(player, DrivingMusicPlayer_Activity.class);

		// The notification's play button pauses, and the change must reach the player, the driving
		// screen and the notification's own image.
		shownNotification().findViewById(R.id.notification_play_btn).performClick();
		idle(0);
		assertFalse(mp.isPlaying());
		assertTrue(shows(player.findViewById(R.id.play_btn).getBackground(), R.drawable.s_play_bottom));
		assertTrue(shows(driving.findViewById(R.id.play_btn).getBackground(), R.drawable.s_play_bottom));
		assertTrue(shows(((ImageView) shownNotification().findViewById(R.id.notification_play_btn)).getDrawable(), R.drawable.play_noti_normal));
		// The same action sent as a broadcast resumes, so it toggles with the current state.
		send(new Intent("action.ACTION_NOTIFICATION_PLAY"));
		assertTrue(mp.isPlaying());

		send(new Intent("action.ACTION_NOTIFICATION_NEXT"));
		assertEquals("Rain on the Glass", text(player, R.id.title_txt));
		assertEquals("Rain on the Glass", text(driving, R.id.title_txt));
		// Two nexts from position 1 wrap to 0; prev then wraps back to 2, and the notification's
		// title follows the song.
		send(new Intent("action.ACTION_NOTIFICATION_NEXT"));
		assertEquals("City Lights", text(player, R.id.title_txt));
		assertEquals(0, app().getPlayingPos());
		assertTrue(mp.isPlaying());
		send(new Intent("action.ACTION_NOTIFICATION_PREV"));
		assertEquals("Rain on the Glass", text(player, R.id.title_txt));
		assertEquals(2, app().getPlayingPos());
		assertEquals("Road Band-Rain on the Glass", ((TextView) shownNotification().findViewById(R.id.push_title)).getText().toString());

		// The close action finishes both screens and removes notification 3400.
		send(new Intent("action.ACTION_NOTIFICATION_X"));
		assertTrue(player.isFinishing());
		assertTrue(driving.isFinishing());
		assertNull(shadowOf(notifications).getNotification(3400));
	}

	Intent headset(int action) {
		// A headset hook key event carried in a media button intent; the action tells a press from
		// a release.
		return new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, KeyEvent.KEYCODE_HEADSETHOOK));
	}

	@Test
	public void headsetButtonStartsAllSongsThenToggles() {
		// Nothing has been picked yet, so the play list starts empty.
		assertEquals(0, app().getPlayData().size());
		// The first press loads all three songs and starts position 0, City Lights.
		send(headset(KeyEvent.ACTION_DOWN));
		assertEquals(3, app().getPlayData().size());
		assertEquals(0, app().getPlayingPos());
		assertTrue(mp.isPlaying());
		assertTrue(shows(player.findViewById(R.id.play_btn).getBackground(), R.drawable.s_pause_bottom));
		assertEquals("Solo Artist-City Lights", ((TextView) shownNotification().findViewById(R.id.push_title)).getText().toString());

		// Key up changes nothing; only down presses toggle play and pause.
		send(headset(KeyEvent.ACTION_UP));
		assertTrue(mp.isPlaying());
		send(headset(KeyEvent.ACTION_DOWN));
		assertFalse(mp.isPlaying());
		assertTrue(shows(player.findViewById(R.id.play_btn).getBackground(), R.drawable.s_play_bottom));
		send(headset(KeyEvent.ACTION_DOWN));
		assertTrue(mp.isPlaying());
		// Later presses keep the list instead of loading it again.
		assertEquals(3, app().getPlayData().size());
	}

	@Test
	public void callsPauseAndResumeOnlyTheirOwnPause() {
		pick(player, 1);
		click(player, R.id.play_btn);
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE));
		// Sent first, so the receiver has registered for call states before setCallState reports
		// them.
		send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));

		// setCallState calls the registered listener directly, with no broadcast.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(mp.isPlaying());
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(mp.isPlaying());

		// An outgoing call pauses on the broadcast alone; the off-hook and idle states after it
		// then resume play.
		send(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
		assertFalse(mp.isPlaying());
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(mp.isPlaying());

		// a pause that the user made stays after a call
		click(player, R.id.play_btn);
		// The ringing finds play already paused by the user, so the idle state that follows leaves
		// it paused.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertFalse(mp.isPlaying());

		// one call-state listener, however many broadcasts came
		assertEquals(1, ReflectionHelpers.<Map<?, ?>>getField(phone, "phoneStateRegistrations").size());
	}

	@Test
	public void aSongThatCannotBeOpenedIsNeitherStartedNorReported() {
		// City Lights cannot be opened, so the headset's start of position 0 must fail.
		Phone.gone(0);
		send(headset(KeyEvent.ACTION_DOWN));
		// A failed open sets no play status and posts no notification.
		assertFalse(app().getPlayStatus());
		assertNull(shadowOf(notifications).getNotification(3400));

		pick(player, 1);
		click(player, R.id.play_btn);
		// Prev from Highway Song reaches the missing song; play stops and the title stays on
		// Highway Song.
		send(new Intent("action.ACTION_NOTIFICATION_PREV"));
		assertFalse(mp.isPlaying());
		assertEquals("Highway Song", text(player, R.id.title_txt));
	}

	@Test
	public void withAnEmptyLibraryTheButtonsChangeNothing() throws Exception {
		// the phone's library is set again, now empty
		player = Phone.start(empty.getRoot());
		// Every way to start or step play is tried on an empty list: the headset, notification
		// play and next, and the player's play and next buttons.
		send(headset(KeyEvent.ACTION_DOWN));
		send(new Intent("action.ACTION_NOTIFICATION_PLAY"));
		send(new Intent("action.ACTION_NOTIFICATION_NEXT"));
		click(player, R.id.play_btn);
		click(player, R.id.next_btn);
		// None of them loads songs, sets the play status or posts the notification.
		assertEquals(0, app().getPlayData().size());
		assertFalse(app().getPlayStatus());
		assertFalse(app().getMediaPlayer().isPlaying());
		assertNull(shadowOf(notifications).getNotification(3400));
	}
}
