package com.app.drivingplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.app.drivingplayer.activity.MusicPlayer_Activity;
import com.app.drivingplayer.conf.CampusApplication;

import devicemedia.MediaLibraryProvider;

import java.io.File;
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

	public static void tapRow(Activity screen, int position) {
		ListView list = screen.findViewById(com.app.drivingplayer.R.id.list_music);
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
		idle(0);
	}
}
