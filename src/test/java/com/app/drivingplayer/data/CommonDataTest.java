/*
 * Writes a Common_Data holding a song and a list position into a Parcel and reads it back through
 * CREATOR, checking that the song's fields and the play info survive.
 */
package com.app.drivingplayer.data;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Common_Data through a Parcel. */
@RunWith(RobolectricTestRunner.class)
public class CommonDataTest {

	@Test
	public void songAndPlayInfoComeBackFromAParcel() {
		Common_Data data = new Common_Data();
		data.setInfo(new Song_Data("Road Band", "Highway Song", "Night Drive", null, "/music/highway.mp3", 7, "00:03", "", false), 4);

		Parcel parcel = Parcel.obtain();
		data.writeToParcel(parcel, 0);
		// Rewinds the parcel so that CREATOR reads from the first written value.
		parcel.setDataPosition(0);
		Common_Data copy = Common_Data.CREATOR.createFromParcel(parcel);

		assertEquals("Road Band", copy.Musicinfo.Artist);
		assertEquals("Highway Song", copy.Musicinfo.Title);
		assertEquals("Night Drive", copy.Musicinfo.Album);
		assertEquals(Long.valueOf(7), copy.Musicinfo.AlbumID);
		assertEquals("/music/highway.mp3", copy.Musicinfo.FilePath);
		// setInfo was given only the position 4, and the play flag comes back as 0.
		assertEquals(0, copy.Playinfo.isplay);
		assertEquals(4, copy.Playinfo.position);
	}
}
