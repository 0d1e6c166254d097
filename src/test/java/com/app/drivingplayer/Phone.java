package com.app.drivingplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;

import com.app.drivingplayer.activity.MusicPlayer_Activity;
import com.app.drivingplayer.activity.Playlist_Activity;
import com.app.drivingplayer.conf.CampusApplication;

import devicemedia.MediaLibraryProvider;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The phone the tests and the start run the app on: a media library holding a folder's MP3 files,
 * the launcher, and the screens that the app starts.
 */
public class Phone {
	public static final File SAMPLE_SONGS = new File("src/test/resources/songs");

	/** Fills the media library with the folder's MP3 files and tells the MediaPlayer their lengths. */
	public static void loadSongs(File folder) throws Exception {
		MediaLibraryProvider library = Robolectric.setupContentProvider(MediaLibraryProvider.class, "media");
		library.addFolder(folder);
		Cursor c = library.query(null, new String[] { "_data", "duration" }, null, null, null);
		while (c.moveToNext())
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(c.getString(0)), new ShadowMediaPlayer.MediaInfo(c.getInt(1), 0));
		c.close();
	}

	/** Launches the manifest's launcher activity and follows it to the screen that it opens. */
	public static MusicPlayer_Activity start(File folder) throws Exception {
		loadSongs(folder);
		CampusApplication app = app();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity loading = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		idle(0);
		return follow(loading, MusicPlayer_Activity.class);
	}

	/** Builds the screen that the given one started last. */
	public static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The file of that song of the library is gone, and starting the player unprepared fails the test. */
	public static void gone(int position) {
		ShadowMediaPlayer.addException(DataSource.toDataSource(app().getDefaultSongData().get(position).getPath()), new IOException("gone"));
		shadowOf(app().getMediaPlayer()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
	}

	public static CampusApplication app() {
		return (CampusApplication) RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper for that many milliseconds. */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	public static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		idle(0);
	}

	/** Picks a song on the library's Songs tab: 0 City Lights, 1 Highway Song, 2 Rain on the Glass. */
	public static void pick(Activity screen, int position) {
		click(screen, com.app.drivingplayer.R.id.list_view_btn);
		tapRow(follow(screen, Playlist_Activity.class), position);
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** True when the drawable was made from that resource. */
	public static boolean shows(Drawable drawable, int resId) {
		return drawable.getConstantState().equals(app().getDrawable(resId).getConstantState());
	}

	/** A finger put down on the view at (x1, y1), moved to (x2, y2) and lifted. */
	public static void drag(View view, float x1, float y1, float x2, float y2) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x1, y1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x2, y2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x2, y2, 0));
		idle(0);
	}

	public static void tapRow(Activity screen, int position) {
		ListView list = screen.findViewById(com.app.drivingplayer.R.id.list_music);
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
		idle(0);
	}
}
