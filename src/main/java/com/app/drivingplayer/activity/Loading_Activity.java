/*
 * Shows a progress spinner while it prepares shared playback state, then opens
 * MusicPlayer_Activity and closes itself. The work is split across two messages on one Handler.
 * The first runs init(), which opens the database helper, creates the MediaPlayer and utilities,
 * stores them in CampusApplication and posts the second message. The second replaces the default
 * song list, sets album images, hides the spinner and moves on.
 */
package com.app.drivingplayer.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.app.drivingplayer.R;
import com.app.drivingplayer.conf.CampusApplication;
import com.app.drivingplayer.database.DbOpenHelper;
import com.app.drivingplayer.util.General_Utils;
import com.app.drivingplayer.util.Song_Utils;

public class Loading_Activity extends Activity {
	private MediaPlayer mPlayer;
	private ProgressBar waittingProgress;
	private Handler mHandler;
	/**
	 * Counts handled messages: a count of 1 selects init(), and 2 or more selects the final load
	 * step.
	 */
	private int mValue = 0;
	
	private DbOpenHelper mDbOpenHelper;
	private General_Utils mGeneralUtils;
	private Song_Utils mSongUtils;
	
	private Handler mConnecctionHandler;

	
	/**
	 * Call on the first execution Activity.</br>
	 * MediaPlayer initialization and bring to the image musicplayer.
	 */
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_activity);
		
		waittingProgress = (ProgressBar) findViewById(R.id.waitting_progress);
		waittingProgress.setVisibility(View.VISIBLE);
		waittingProgress.bringToFront();
		
		mHandler = new Handler() {
	        public void handleMessage(Message msg) {
	        	mValue++;
	        	
	        	// This branch relies on mSongUtils, which init() created while the first message
	        	// was handled.
	        	if(mValue > 1){
	        		((CampusApplication)getApplicationContext()).delDefaultSongData();
	        		((CampusApplication)getApplicationContext()).setDefaultSongData(mSongUtils.loadSongList());
	        		
	        		mSongUtils.setAlbumImage();
	        		waittingProgress.setVisibility(View.INVISIBLE);
	        		
	        		Intent intent = new Intent(Loading_Activity.this, MusicPlayer_Activity.class);
	        		startActivity(intent);
	        		finish();
	        	}else{
	        		init();
	        	}
	        }
	    };
	    
	    // Posting the first step instead of calling init() directly lets onCreate return before
	    // any setup runs.
	    mHandler.sendEmptyMessage(0);
	}
	

	private void init(){
		mDbOpenHelper = new DbOpenHelper(this);
		mDbOpenHelper.open();
		
		mPlayer = new MediaPlayer();
		mSongUtils = new Song_Utils(this);
		mGeneralUtils = new General_Utils(this);
		
		((CampusApplication)getApplication()).setDbOpenHelper(mDbOpenHelper);
		
		((CampusApplication)getApplication()).setMediaPlayer(mPlayer);
		((CampusApplication)getApplication()).setPlayStatus(false);
		((CampusApplication)getApplicationContext()).setPlayingPos(-1);
		
		
		// Queues the second step; mValue is already 1, so it becomes 2 and takes the load branch.
		mHandler.sendEmptyMessageDelayed(0,  0);
	}

}
