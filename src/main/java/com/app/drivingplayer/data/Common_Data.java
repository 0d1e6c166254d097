/*
 * Carries one track's metadata and its play state in two inner holder objects, and flattens them
 * into a Parcel so they can be passed between Android components. setInfo fills both holders from
 * a Song_Data, and initInfo resets them to null and -1. The Parcel constructor must read the
 * fields in exactly the order that writeToParcel writes them.
 */
package com.app.drivingplayer.data;

import android.os.Parcel;
import android.os.Parcelable;

/* 플레이어, 상태바에서 사용하는 공통 데이터 관리 */
public class Common_Data implements Parcelable {
	
	MUSIC_INFO  Musicinfo = new MUSIC_INFO();
	PLAY_INFO   Playinfo = new PLAY_INFO();
		
	public Common_Data() {
		
	}
	
	/**
	 * The read order is three strings, a long, a string, then two ints, mirroring writeToParcel;
	 * moving one read shifts every field after it.
	 */
	public Common_Data(Parcel in) {
		Musicinfo.Artist = in.readString();
		Musicinfo.Title = in.readString();
		Musicinfo.Album = in.readString();
		Musicinfo.AlbumID = in.readLong();
		Musicinfo.FilePath = in.readString();
		Playinfo.isplay = in.readInt();	
		Playinfo.position = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(Musicinfo.Artist);
		dest.writeString(Musicinfo.Title);
		dest.writeString(Musicinfo.Album);
		// writeLong takes a primitive, so AlbumID is unboxed here and must first be set by setInfo
		// or initInfo.
		dest.writeLong(Musicinfo.AlbumID);
		dest.writeString(Musicinfo.FilePath);
		dest.writeInt(Playinfo.isplay);
		dest.writeInt(Playinfo.position);
	}
	
	public static final Parcelable.Creator<Common_Data> CREATOR = new Parcelable.Creator<Common_Data>() {
		
		@Override
		public Common_Data[] newArray(int size) {
			return new Common_Data[size];
		}

		@Override
		public Common_Data createFromParcel(Parcel source) {
			return new Common_Data(source);
		}
	};
	
	public class MUSIC_INFO {
		public String Artist;
		public String Title;
		public String Album;
		public Long   AlbumID;
		public String FilePath;		
	}
	
	public class PLAY_INFO {
		public int isplay;
		public int position;
	}
	
	public void setInfo(Song_Data songinfo, int position) {
		Musicinfo.Artist   = songinfo.getArtist();
		Musicinfo.Title    = songinfo.getTitle();
		Musicinfo.Album    = songinfo.getAlbumName();
		Musicinfo.AlbumID  = songinfo.getAlbumId();
		Musicinfo.FilePath = songinfo.getPath();		
		// Each new song starts with isplay at 0, and position keeps the caller's value unchanged.
		Playinfo.isplay = 0;
		Playinfo.position = position;
	}
	
	public void initInfo() {
		Musicinfo.Artist   = null;
		Musicinfo.Title    = null;
		Musicinfo.Album    = null;
		// initInfo puts -1 into each numeric slot where setInfo would store a real value.
		Musicinfo.AlbumID  = -1L;
		Musicinfo.FilePath = null;		
		Playinfo.isplay = -1;
		Playinfo.position = -1;
	}	
}
