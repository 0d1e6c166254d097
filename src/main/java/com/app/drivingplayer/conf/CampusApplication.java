/*
 * Application-wide store shared by the activities and the broadcast receiver: the single
 * MediaPlayer, the song lists, play status and position, the registered screen handlers and the
 * message codes. Values live only as long as the process; nothing here saves them. The set methods
 * for the three song lists append to the existing list rather than replace it, so a caller wanting
 * a fresh list clears it with the matching del method first.
 */
package com.app.drivingplayer.conf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.media.MediaPlayer;
import android.os.Handler;

import com.app.drivingplayer.data.Song_Data;
import com.app.drivingplayer.database.DbOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class CampusApplication extends Application {
	public final int PLAYERLIST_SONG 	= 501;
	public final int PLAYERLIST_ARTIST 	= 502;
	public final int PLAYERLIST_ALBUM 	= 503;
	
	public final int BOTTOM_PLAYER 		= 504;
	
	/**
	 * what codes for handler messages; the receiver sends these to the music-player and
	 * driving-player handlers.
	 */
	public final int NOTIFICATION_PLAY 	= 1010;
	public final int NOTIFICATION_PREV 	= 1011;
	public final int NOTIFICATION_NEXT 	= 1012;
	public final int NOTIFICATION_X 	= 1013;
	
	private ArrayList<Activity> activity_list = new ArrayList<Activity>();
	
	/**
	 * The getters hand out these lists themselves, so edits a caller makes to a returned list
	 * change the shared state.
	 */
	private ArrayList<Song_Data> mDefualtSongList = new ArrayList<Song_Data>();
	private ArrayList<Song_Data> mSongList = new ArrayList<Song_Data>();
	private ArrayList<Song_Data> mPlayList = new ArrayList<Song_Data>();
	
	private MediaPlayer mPlayer;
	
	private int nAudioMode;
	
	private Handler musicPlayerHandler; //MUSIC PLAYER PLAYTAB HANDLER
	private Handler DrivingplayerHandler; //DRIVING PLAYER DRIVINGTAB HANDLER
	private Handler playerListHandler;
	
	private DbOpenHelper mDbOpenHelper;
	
	private String FavoriteName; //즐겨찾기 생성 시 생성하였던 이름 
	
	/**
	 * True while the app treats music as playing; the receiver flips it together with each start
	 * or pause, and the MediaPlayer itself is never asked.
	 */
	private boolean bPlayStatus;
	
	private Notification notification;
	
	private int ActivitySettingMode; //최초 실행, 두번째 이후 실행 서비스 모드 설정
	private int ActivityPlayListMode; //ALBUM, SONG, ARTIST TABMODE 구분 변수 

	/**
	 * Index into mPlayList of the current song; the receiver wraps it at both ends when stepping
	 * to the previous or next song.
	 */
	private int PlayPosition; //현재 재생중인 PLAYPOSITION 
	
	public void setAudioMode(int type) {
		nAudioMode = type;
	}
	
	public int getAudioMode() {
		return nAudioMode;
	}
	
	public void setPlayingPos(int position) {
		PlayPosition = position;
	}
	
	public int getPlayingPos() {
		return PlayPosition;
	}
	
	public void setNotification(Notification notication) {
		notification = notication;
	}
	
	public Notification getNotification() {
		return notification;
	}

	public void setFavoriteName(String name) {
		FavoriteName = name;
	}
	
	public String getFavoriteName() {
		return FavoriteName;
	}
	
	public DbOpenHelper getDbOpenHelper() {
		return mDbOpenHelper;
	}

	public void setDbOpenHelper(DbOpenHelper dbOpenHelper) {
		mDbOpenHelper = dbOpenHelper;
	}

	public ArrayList<Song_Data> getDefaultSongData() {
		return mDefualtSongList;
	}
	
	public void setDefaultSongData(ArrayList<Song_Data> songdata) {
		mDefualtSongList.addAll(songdata);
	}
	
	public void delDefaultSongData() {
		mDefualtSongList.clear();
	}
	
	public ArrayList<Song_Data> getSongData() {
		return mSongList;
	}
	
	public void setSongData(ArrayList<Song_Data> songdata) {
		mSongList.addAll(songdata);
	}
	
	public void delSongData() {
		mSongList.clear();
	}
	

	public ArrayList<Song_Data> getPlayData() {
		return mPlayList;
	}
	
	public void setPlayData(ArrayList<Song_Data> playdata) {
		// Appends; call delPlayData first to replace the list instead of growing it.
		mPlayList.addAll(playdata);
	}
	
	public void delPlayData() {
		mPlayList.clear();
	}
	
	public void setPlayStatus(boolean status) {
		bPlayStatus = status;
	}
	
	public boolean getPlayStatus() {
		return bPlayStatus;
	}
	
	public void setActivitySettingMode(int nMode) {
		ActivitySettingMode = nMode;
	}
	
	public int getActivitySettingMode() {
		return ActivitySettingMode;
	}

	public void setActivityPlayListMode(int nMode) {
		ActivityPlayListMode = nMode;
	}
	
	public int getActivityPlayListMode() {
		return ActivityPlayListMode;
	}

	public void setMusicPlayerHandler(Handler handler) {
		musicPlayerHandler = handler;
	}
	
	public Handler getMusicPlayerHandler() {
		return musicPlayerHandler;
	}

	public void setPlayerListHandler(Handler handler) {
		playerListHandler = handler;
	}
	
	public Handler getPlayerListHandler() {
		return playerListHandler;
	}
	
	public void setDrivingPlayerHandler(Handler handler) {
		DrivingplayerHandler = handler;
	}
	
	public Handler getDrivingPlayerHandler() {
		return DrivingplayerHandler;
	}
	
	public void setMediaPlayer(MediaPlayer mediaplayer) {
		mPlayer = mediaplayer;
	}
	
	/**
	 * Returns null until setMediaPlayer has been called.
	 */
	public MediaPlayer getMediaPlayer() {
		return mPlayer;
	}
	
	public ArrayList<Activity> getActivityData() {
		return activity_list;
	}
	
	/**
	 * Adds with no duplicate check, so registering the same activity twice lists it twice.
	 */
	public void setActivityData(Activity data) {
		activity_list.add(data);
	}
	
	public void activityDestroy() {
	    ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
	    List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(10);
	    for ( ActivityManager.RunningTaskInfo runningTaskInfo : list) {  
	          if (runningTaskInfo.topActivity.getPackageName().equals(getPackageName())) {  
	                ComponentName topActivity = runningTaskInfo.topActivity;                
	          }
	    }
	}
}
