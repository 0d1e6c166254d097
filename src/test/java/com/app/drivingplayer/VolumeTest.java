/*
 * Opens the volume dialog from the player screen and checks that its vertical seek bar mirrors the
 * music stream volume both ways. The bar opens at the level set beforehand, and a drag on it sets
 * the stream.
 */
package com.app.drivingplayer;

import static com.app.drivingplayer.Phone.app;
import static com.app.drivingplayer.Phone.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.view.Gravity;
import android.widget.SeekBar;

import com.app.drivingplayer.activity.MusicPlayer_Activity;
import com.app.drivingplayer.dialog.SoundControl_Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The volume dialog. */
@RunWith(RobolectricTestRunner.class)
public class VolumeTest {

	@Test
	public void volumeDialogStartsAtTheStreamVolumeAndADragSetsIt() throws Exception {
		MusicPlayer_Activity player = Phone.start(Phone.SAMPLE_SONGS);
		AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
		// Volume 5 is set before the dialog opens, so the bar's starting progress shows that it is
		// read from the stream.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

		click(player, R.id.soundcontrol_btn);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(Gravity.TOP | Gravity.LEFT, dialog.getWindow().getAttributes().gravity);
		SeekBar bar = dialog.findViewById(R.id.vertical_seekbar);
		assertEquals(5, bar.getProgress());
		// A bar taller than wide shows the vertical layout that the drags below rely on.
		assertTrue(bar.getHeight() > bar.getWidth());

		// 35% of the way down gives two thirds of the range, the bottom none
		Phone.drag(bar, bar.getWidth() / 2f, bar.getHeight() * 0.5f, bar.getWidth() / 2f, bar.getHeight() * 0.35f);
		// The drag starts at the middle and ends 35% from the top. 10 being two thirds puts the
		// range at 15 levels, and the bar's progress matches the stream.
		assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(10, bar.getProgress());
		// Ending the drag at the very bottom gives level 0.
		Phone.drag(bar, bar.getWidth() / 2f, bar.getHeight() * 0.5f, bar.getWidth() / 2f, bar.getHeight());
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// the builder keeps its setting for the dialog that it creates
		assertFalse(shadowOf(new SoundControl_Dialog.Builder(player).setCancelable(false).create()).isCancelable());
	}
}
