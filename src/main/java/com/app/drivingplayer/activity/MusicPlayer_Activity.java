/*
 * Drives the full-screen music player. It loads songs from the application's shared play list into
 * the shared MediaPlayer, shows artwork, lyrics, title and progress, and mirrors the current song
 * and play state in an ongoing notification. Most state lives in CampusApplication (play list,
 * playing position, play status, MediaPlayer, activity list), so this activity reads and writes it
 * there instead of keeping copies. onCreate must run Init, then InitControl (which needs the
 * MediaPlayer to exist), then craeteNotification, before anything calls changeNotification.
 * Buttons, swipes on the album view, list taps, track completion and messages posted to mHandler
 * all lead into LoadMedia, and playback then starts only when play status is on.
 */
package com.app.drivingplayer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.app.drivingplayer.R;
import com.app.drivingplayer.conf.BroadcastReceiverManager;
import com.app.drivingplayer.conf.CampusApplication;
import com.app.drivingplayer.conf.ServiceManager;
import com.app.drivingplayer.data.Song_Data;
import com.app.drivingplayer.dialog.SoundControl_Dialog;
import com.app.drivingplayer.util.General_Utils;
import com.app.drivingplayer.util.Song_Utils;

import java.io.IOException;
import java.util.ArrayList;

import net.daum.adam.publisher.AdView;
import net.daum.adam.publisher.impl.AdError;

public class MusicPlayer_Activity extends Activity{
	
	/**
	 * Message codes for mHandler (msg.what) and selector values for changeNotification. Other
	 * components drive this activity by posting these codes to the handler it registers with the
	 * application.
	 */
	public final int NOTIFICATION_PLAY = 1010;
	public final int NOTIFICATION_PREV = 1011;
	public final int NOTIFICATION_NEXT = 1012;
	public final int NOTIFICATION_X = 1013;
	
	/**
	 * One id is used both to post and to cancel the player notification, so every update replaces
	 * the same entry.
	 */
	private final int NOTIFICATION_ID = 3400;
	/**
	 * Message code that makes the handler adopt the application's song data as the play list and
	 * load the position given in arg2.
	 */
	private final int MUSICPLAYER_SET = 300;
	
	/**
	 * Broadcast actions fired by the notification buttons; the receiver that handles them must
	 * match these exact strings.
	 */
	private final String ACTION_NOTIFICATION_PLAY = "action.ACTION_NOTIFICATION_PLAY";
	private final String ACTION_NOTIFICATION_PREV = "action.ACTION_NOTIFICATION_PREV";
	private final String ACTION_NOTIFICATION_NEXT = "action.ACTION_NOTIFICATION_NEXT";
	private final String ACTION_NOTIFICATION_X = "action.ACTION_NOTIFICATION_X";
	
	LinearLayout adWrapper = null;
	AdView adView = null;
	
	Song_Utils mSongUtils;
	
	Handler mLongClickHandler = null;
	
	Song_Data mData;
	
	boolean mbPlaing = false;

	General_Utils mGeneralUtils;
	/**
	 * Vertical scroll offset of the lyrics, kept between drags. A drag scrolls relative to it, a
	 * release stores the new offset, and a song change resets it to 0.
	 */
	int nScrollPosition = 0;
	
	ListView mSongListView = null;
	MusicInformationAdapter mSongAdapter = null;
	/**
	 * Remembers whether the user wants lyrics over the artwork. It is only applied when a song has
	 * artwork, because songs without artwork always hide the lyrics.
	 */
	boolean mLyricsShow = true;
	
	ViewFlipper mViewFlipper;	
	
	/**
	 * Touch start and end points in view pixels; on release they are compared to detect a
	 * horizontal swipe.
	 */
	int StartTouchPosX;
	int StartTouchPosY;
	int EndTouchPosX;
	int EndTouchPosY;
	
	Button PlayButton;
	Button ReplayButton;
	Button CancelButton;
	Button SoundControlButton;
	Button RandomButton;
	Button FavoriteButton;
	
	LinearLayout FunctionLayout;
	LinearLayout ListLayout;
	
	ScrollView LyricsScroll;

	TextView LyricsTextView;
	TextView TitleTextView;
	TextView ArtistTextView;
	TextView RealTiemTextView;
	TextView TotalTimeTextView;
	TextView CountTextView;

	ImageView mAlbumeView1;
	ImageView mAlbumeView2;	

	SeekBar Seekbar;

	Notification notification;
	NotificationManager notificationManager;
	RemoteViews remoteViews;
	NotificationCompat.Builder builder;

	Handler mHandler;
	Handler mPlayerListHandler;
	AudioManager mAudioManager;
	ComponentName mRemoteControlResponder;
		
	/**
	 * Long-press detection state: one reusable runnable so it can be removed by identity, a flag
	 * set once it fires, and the distance a finger may move before a press stops counting as a
	 * long press.
	 */
	CheckForLongPress mPendingCheckForLongPress;
	boolean mHasPerformedLongPress;
	int mTouchSlop;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {


		super.onCreate(savedInstanceState);
		setContentView(R.layout.musicplayer_activity);
		
		// Order matters here. InitControl attaches listeners to the application's MediaPlayer and
		// reads its play data, and the notification objects must exist before
		// NotificationSendMessage or the handler calls changeNotification.
		Init();
		
		InitControl();
		
		craeteNotification();
		
		InitService();
				
		adWrapper = (LinearLayout)findViewById(R.id.adWrapper);		
		initAdam();
		
		// When playback is already on, for example when the activity is recreated, the
		// notification is posted right away with the current song.
		if(((CampusApplication)getApplicationContext()).getPlayStatus())
			NotificationSendMessage();
		
		// Handler that other components use to drive this player; arg2 carries a play list index
		// for every code.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				
				int nPos = msg.arg2;
				
				switch(msg.what){
				case MUSICPLAYER_SET:
					// A negative index means no selection, and nothing changes.
					if(nPos > -1){
						((CampusApplication)getApplicationContext()).delPlayData();
						((CampusApplication)getApplicationContext()).setPlayData(((CampusApplication)getApplicationContext()).getSongData());
						((CampusApplication)getApplicationContext()).setPlayingPos(nPos);	
						
						// Play state and buttons update only if the song loaded; InitPlaySet
						// starts it when play status is on.
						if(LoadMedia(((CampusApplication)getApplicationContext()).getPlayingPos())){
							InitPlaySet();
						}
					}
					break;
				// The application's play status decides this button icon, while the notification
				// icon follows the MediaPlayer's isPlaying.
				case NOTIFICATION_PLAY:
					changeNotification(nPos, NOTIFICATION_PLAY);
					
					if (((CampusApplication)getApplication()).getPlayStatus())
						PlayButton.setBackgroundResource(R.drawable.s_pause_bottom);
					else
						PlayButton.setBackgroundResource(R.drawable.s_play_bottom);
					break;
					
				case NOTIFICATION_NEXT:case NOTIFICATION_PREV:
					changeNotification(nPos, msg.what);

					
					// Notification prev/next only refresh the screen for an index that was already
					// chosen; no media is loaded here.
					mData = ((CampusApplication)getApplication()).getPlayData().get(nPos);

					Bitmap bmp = Song_Utils.getArtworkQuick(MusicPlayer_Activity.this.getApplication(), mData.getAlbumId(), 300, 300);

					// With artwork, lyrics show only if the user left them on; without it the logo
					// is drawn and the lyrics are hidden. The image goes into whichever of the two
					// flipper pages is showing.
					if(bmp != null) {

						if(mLyricsShow)
							LyricsScroll.setVisibility(View.VISIBLE);

						int flipperIndex = mViewFlipper.getDisplayedChild();

						if(flipperIndex==0)
							mAlbumeView1.setImageBitmap(bmp);
						else
							mAlbumeView2.setImageBitmap(bmp);
					}
					else
					{
						LyricsScroll.setVisibility(View.INVISIBLE);
						int flipperIndex = mViewFlipper.getDisplayedChild();
						if(flipperIndex==0)
							mAlbumeView1.setImageResource(R.drawable.logo);
						else
							mAlbumeView2.setImageResource(R.drawable.logo);
					}

					InitSongInfo();
					break;
					
					// Close from the notification: removes the notification and finishes every
					// activity in the application's list, this one included.
					case NOTIFICATION_X:
						notificationManager.cancel(NOTIFICATION_ID);
					
						for(int i = 0; i < ((CampusApplication)getApplication()).getActivityData().size() ; i++){
							Activity mActivity = ((CampusApplication)getApplication()).getActivityData().get(i);
							mActivity.finish();
						}
						break;
				}
			}
		};
		
		((CampusApplication)getApplicationContext()).setMusicPlayerHandler(mHandler);
		
		
	}

	@Override
	public void onBackPressed() {
		// Back goes to the home screen instead of finishing, so the activity and playback stay
		// alive.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// After release the shared player is set to null, which also stops the seek bar handler
		// from rescheduling itself.
		if(((CampusApplication)getApplication()).getMediaPlayer() != null)
			((CampusApplication)getApplication()).getMediaPlayer().release();		
		
		((CampusApplication)getApplication()).setMediaPlayer(null);
		
		notificationManager.cancel(NOTIFICATION_ID);
		
		// Stops the service, unregisters the media button receiver registered in Init and frees
		// the ad view before System.exit ends the whole process.
		stopService(new Intent(MusicPlayer_Activity.this, ServiceManager.class));
		
		mAudioManager.unregisterMediaButtonEventReceiver(mRemoteControlResponder); 
		
		if(adView != null){
			adView.destroy();
		    adView = null;
		}

		System.exit(0);
	}
	
	private void initAdam(){

		// The ad listeners are empty. The view refreshes on the given request interval, does not
		// cache, and flips horizontally between ads.
		adView = (AdView)findViewById(R.id.adview);
		adView.setOnAdClickedListener(new AdView.OnAdClickedListener() {

			@Override
			public void OnAdClicked() {

			}
		});
		
		adView.setOnAdFailedListener(new AdView.OnAdFailedListener() {

			@Override
			public void OnAdFailed(AdError error, String message) {
				
			}
		});

		adView.setOnAdLoadedListener(new AdView.OnAdLoadedListener() {

			@Override
			public void OnAdLoaded() {

			}
		});

		adView.setOnAdWillLoadListener(new AdView.OnAdWillLoadListener() {
			@Override
			public void OnAdWillLoad(String url) {

			}
		});
		
		adView.setOnAdClosedListener(new AdView.OnAdClosedListener() {
			
			@Override
			public void OnAdClosed() {
				
			}
		});
		
		adView.setClientId("YOUR_ADAM_CLIENT_ID");
		adView.setRequestInterval(12);
		adView.setAdCache(false);
		adView.setAnimationType(AdView.AnimationType.FLIP_HORIZONTAL);

		adView.setVisibility(View.VISIBLE);		
	}

	private void Init(){
		
		mLongClickHandler = new Handler();
		
		mSongUtils = new Song_Utils(this);
		mGeneralUtils = new General_Utils(this);
		
		// Scaled touch slop: movement in pixels under which a touch still counts as a press for
		// long-press detection.
		mTouchSlop=ViewConfiguration.get(this).getScaledTouchSlop();
		
		mPlayerListHandler = ((CampusApplication)getApplication()).getPlayerListHandler();
		
		mAudioManager=(AudioManager) (getSystemService(Context.AUDIO_SERVICE));
		
		// Media button presses are routed to BroadcastReceiverManager from here until onDestroy
		// unregisters it.
		mRemoteControlResponder = new ComponentName(getPackageName(), BroadcastReceiverManager.class.getCanonicalName());
		
		mAudioManager.registerMediaButtonEventReceiver(mRemoteControlResponder);
		
		// Drop earlier instances of this activity from the shared activity list
		for(int i = 0; i < ((CampusApplication)getApplication()).getActivityData().size(); ++i){
			
			// Object.toString gives the class name, then "@" and a hash, so the part before "@"
			// identifies instances of this activity. Matches are removed before this instance is
			// added.
			String strActName = ((CampusApplication)getApplication()).getActivityData().get(i).toString();

			int nPos = strActName.indexOf("@");
			if(strActName.substring(0, nPos).equals("com.app.drivingplayer.activity.MusicPlayer_Activity"))
				((CampusApplication)getApplication()).getActivityData().remove(i);
		}
		
		((CampusApplication)getApplication()).setActivityData(this);
	}
	
	
	private void InitControl(){

		mAlbumeView1	= (ImageView) findViewById(R.id.albumimage1);
		mAlbumeView2	= (ImageView) findViewById(R.id.albumimage2);
		
		PlayButton = (Button) findViewById(R.id.play_btn);
		ReplayButton = (Button) findViewById(R.id.replay_btn);
		CancelButton = (Button) findViewById(R.id.cancel_btn);
		SoundControlButton = (Button) findViewById(R.id.soundcontrol_btn);
		RandomButton = (Button) findViewById(R.id.random_btn);
		FavoriteButton = (Button) findViewById(R.id.favorite_btn);
		
		LyricsTextView = (TextView)findViewById(R.id.lyrics_txt);
		TitleTextView = (TextView)findViewById(R.id.title_txt);
		ArtistTextView = (TextView)findViewById(R.id.artist_txt);
		RealTiemTextView = (TextView)findViewById(R.id.realtime_txt);
		TotalTimeTextView = (TextView)findViewById(R.id.totaltime_txt);
		CountTextView = (TextView)findViewById(R.id.count_txt);
		
		ListLayout = (LinearLayout) findViewById(R.id.list_layout);
		FunctionLayout = (LinearLayout) findViewById(R.id.function_layout);
		
		LyricsScroll = (ScrollView) findViewById(R.id.lyrics_scroll);
		
		((CampusApplication)getApplication()).getMediaPlayer().setOnCompletionListener(mOnComplete);
		((CampusApplication)getApplication()).getMediaPlayer().setOnSeekCompleteListener(mOnSeekComplete);
		// The listeners set just above require the application's MediaPlayer to exist already. The
		// seek bar handler's first tick fires after 200 ms, and it reschedules itself from then
		// on.
		Seekbar = (SeekBar) findViewById(R.id.seekbar);
		Seekbar.setOnSeekBarChangeListener(mOnSeek);
		mSeekbarHandler.sendEmptyMessageDelayed(0, 200);
		// Being selected lets the title scroll as a marquee when it is too long, if the layout
		// sets marquee ellipsizing.
		TitleTextView.setSelected(true);
		
		// The adapter is backed by the application's play data list itself. List positions
		// therefore equal play list indexes, and notifyDataSetChanged shows changes made to that
		// list.
		mSongAdapter = new MusicInformationAdapter(this, R.layout.listitem,((CampusApplication)getApplication()).getPlayData());
		mSongListView = (ListView)findViewById(R.id.list_music);
		mSongListView.setAdapter(mSongAdapter);
		mSongListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mSongListView.setOnItemClickListener(mItemClickListener);
		
		mViewFlipper = (ViewFlipper)findViewById(R.id.viewflipper);
		
		// The album flipper and the lyrics overlay share one touch listener, so swipes and long
		// presses work on either.
		mViewFlipper.setOnTouchListener(AlbumTouchListener);
		LyricsScroll.setOnTouchListener(AlbumTouchListener);
	}
	
	private void InitService(){
		startService(new Intent(MusicPlayer_Activity.this, ServiceManager.class));		
	}
		
	void craeteNotification(){

		// Each button gets a broadcast PendingIntent. They share request code 0 but differ by
		// action, so Android keeps them as separate PendingIntents.
		remoteViews = new RemoteViews(getPackageName(), R.layout.notification);
		
		Intent intentPlay = new Intent(ACTION_NOTIFICATION_PLAY);
		PendingIntent playPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intentPlay, 0);
		remoteViews.setOnClickPendingIntent(R.id.notification_play_btn, playPendingIntent);
		
		
		Intent intentPrev = new Intent(ACTION_NOTIFICATION_PREV);
		PendingIntent prevPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intentPrev, 0);
		remoteViews.setOnClickPendingIntent(R.id.notification_prev_btn, prevPendingIntent);

		Intent intentNext = new Intent(ACTION_NOTIFICATION_NEXT);
		PendingIntent nextPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intentNext, 0);
		remoteViews.setOnClickPendingIntent(R.id.notification_next_btn, nextPendingIntent);
		
		Intent intentX = new Intent(ACTION_NOTIFICATION_X);
		PendingIntent XPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intentX, 0);
		remoteViews.setOnClickPendingIntent(R.id.exit_img, XPendingIntent);
		
		// Tapping the artwork reopens this activity; SINGLE_TOP with REORDER_TO_FRONT brings the
		// existing instance forward instead of creating another.
		Intent activityIntent = new Intent(getApplicationContext(), MusicPlayer_Activity.class);
		activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		
		PendingIntent AlbumPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, activityIntent, 0);
		remoteViews.setOnClickPendingIntent(R.id.push_img, AlbumPendingIntent);

		// setAutoCancel is called twice and the later false wins, so tapping the notification does
		// not dismiss it.
		builder = new NotificationCompat.Builder(getApplicationContext())
				.setAutoCancel(true)
				.setSmallIcon(R.drawable.main_icon)
				.setOngoing(true)
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(false)
				.setContent(remoteViews);
		
		builder.setOngoing(true);
		notification = builder.getNotification();
		// These flags keep the notification from being swiped or cleared. It is only built here
		// and stored in the application; it appears once changeNotification calls notify.
		notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT | Notification.FLAG_FOREGROUND_SERVICE;
		
		notificationManager = (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

		((CampusApplication)getApplication()).setNotification(notification);
		
	}
	
	
	/**
	 * Refreshes the shared RemoteViews with the song at nPos and reposts the single notification.
	 * Only NOTIFICATION_PLAY also swaps the play/pause icon, judged by whether the MediaPlayer is
	 * playing. Callers pass one of the three codes so that a song is picked.
	 */
	public  void changeNotification(int nPos, int nFun){
		
		Song_Data data = null;

		switch(nFun){
		case NOTIFICATION_PLAY:
			data = ((CampusApplication)getApplication()).getPlayData().get(nPos);
			if(((CampusApplication)getApplicationContext()).getMediaPlayer().isPlaying())
				remoteViews.setImageViewResource(R.id.notification_play_btn, R.drawable.pause_noti_normal);
			else
				remoteViews.setImageViewResource(R.id.notification_play_btn, R.drawable.play_noti_normal);
			break;
		
		case NOTIFICATION_PREV:
			data = ((CampusApplication)getApplication()).getPlayData().get(nPos);
			break;

		case NOTIFICATION_NEXT:
			data = ((CampusApplication)getApplication()).getPlayData().get(nPos);
			break;
		}
		
		// Text is the artist, a hyphen, then the title, for example "Artist-Song".
		remoteViews.setTextViewText(R.id.push_title, data.getArtist() + "-" + data.getTitle());
		remoteViews.setImageViewBitmap(R.id.push_img, data.getImage());		
		
		notificationManager.notify(NOTIFICATION_ID, builder.build());
	}
	
	/**
	 * Fills the text views from mData. Lyric lookup failures are caught and only logged, so title,
	 * artist and duration are still set.
	 */
	private void InitSongInfo(){
		
		try{
			LyricsTextView.setText(mSongUtils.doLyrics(mData.getPath()));
		}catch(Exception e){
			e.printStackTrace();
		}
		
		TitleTextView.setText(mData.getTitle());
		ArtistTextView.setText(mData.getArtist());
		TotalTimeTextView.setText(mData.getDuration());
		
		// Max is the prepared duration in milliseconds, the same unit as getCurrentPosition in the
		// seek bar handler and seekTo in the seek listener, so the player must already be
		// prepared.
		Seekbar.setMax(((CampusApplication)getApplication()).getMediaPlayer().getDuration());
	}
	
	/**
	 * Starts playback only if play status is on, then restores the repeat and random icons from
	 * stored config.
	 */
	private void InitPlaySet(){
		
		if(((CampusApplication)getApplication()).getPlayStatus()){
			((CampusApplication)getApplication()).getMediaPlayer().start();			
			PlayButton.setBackgroundResource(R.drawable.s_pause_bottom);
		}
		else
			PlayButton.setBackgroundResource(R.drawable.s_play_bottom);
		
		// Repeat mode is stored as 0, 1 or 2; any other value shows the same icon as 2.
		int nReplayStatus = mGeneralUtils.iGetIntConfig("REPLAY_STATUS", 0);
		
		if(nReplayStatus == 0){
			ReplayButton.setBackgroundResource(R.drawable.replay3);
		}
		else if(nReplayStatus == 1){
			ReplayButton.setBackgroundResource(R.drawable.replay1);
		}
		else{
			ReplayButton.setBackgroundResource(R.drawable.replay2);
		}
		
		int nRandom = mGeneralUtils.iGetIntConfig("RANDOM_STATUS", 0);
		if(nRandom == 0)
			RandomButton.setBackgroundResource(R.drawable.random_normal);
		else
			RandomButton.setBackgroundResource(R.drawable.random_click);
	}
	
	/**
	 * Resets the player to idle (setDataSource requires it), loads and synchronously prepares the
	 * song at nPosition, and wraps out-of-range indexes. It does not start playback. It returns
	 * false when the song cannot be opened or prepared, so callers must not start the player.
	 * Callers check that the play data has at least one entry.
	 */
	public boolean LoadMedia(int nPosition) {
		// Only SecurityException and IOException return false; other exceptions thrown by
		// setDataSource or prepare reach the caller.
		try {
			// Wrap around at both ends of the play list
			if((nPosition) < 0)
					nPosition = ((CampusApplication)getApplication()).getPlayData().size()-1; 

			// With 5 songs, index -1 wraps to 4 and index 5 wraps to 0, so prev/next callers can
			// pass the current position minus or plus one.
			if(((CampusApplication)getApplication()).getPlayData().size() <= nPosition)
				nPosition = 0;

			((CampusApplication)getApplicationContext()).setPlayingPos(nPosition);
			// The playing position is stored before loading, so it already points at the new song
			// even if opening that song fails.
			mData = ((CampusApplication)getApplication()).getPlayData().get(nPosition);
			
			// Artwork is requested at 300x300 and goes to the flipper page now shown. Callers flip
			// the page first, so the new song's image lands on the page sliding in.
			Bitmap bmp = Song_Utils.getArtworkQuick(getApplicationContext(), mData.getAlbumId(), 300, 300);
			
			if(bmp != null) {

				if(mLyricsShow)
					LyricsScroll.setVisibility(View.VISIBLE);
				
				int flipperIndex = mViewFlipper.getDisplayedChild();

				if(flipperIndex==0)
					mAlbumeView1.setImageBitmap(bmp);
				else
					mAlbumeView2.setImageBitmap(bmp);
			}
			else
			{
				LyricsScroll.setVisibility(View.INVISIBLE);
				int flipperIndex = mViewFlipper.getDisplayedChild();
				if(flipperIndex==0)
					mAlbumeView1.setImageResource(R.drawable.logo);
				else
					mAlbumeView2.setImageResource(R.drawable.logo);
			}

			((CampusApplication)getApplication()).getMediaPlayer().reset();
			
			((CampusApplication)getApplication()).getMediaPlayer().setDataSource(mData.getPath());
			((CampusApplication)getApplication()).getMediaPlayer().prepare();

			// Runs after prepare so that the seek bar max uses the new duration.
			InitSongInfo();
		} catch (SecurityException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	/**
	 * With a single song the flipper stays put; otherwise it slides to the other page and the
	 * lyrics return to the top.
	 */
	private void MoveNextView(){
		
		if(((CampusApplication)getApplication()).getPlayData().size() != 1){
			mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.album_appear_from_right));
			mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.album_disappear_to_left));
			mViewFlipper.showNext();
			nScrollPosition = 0;
			LyricsScroll.scrollTo(0, nScrollPosition);
		}
	}
	
	private void MovewPreviousView(){
		
		if(((CampusApplication)getApplication()).getPlayData().size() != 1){
			mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.album_appear_from_left));
			mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.album_disappear_to_right));
			mViewFlipper.showPrevious();
			
			nScrollPosition = 0;
			LyricsScroll.scrollTo(0, nScrollPosition);
		}
		
	}
	
	/**
	 * Reposts the notification for the playing position with NOTIFICATION_PLAY, so the play/pause
	 * icon is refreshed as well.
	 */
	private void NotificationSendMessage(){
		changeNotification(((CampusApplication)getApplicationContext()).getPlayingPos(), NOTIFICATION_PLAY);
	}
	
    /**
     * A tap loads that row's song. It starts only when play status is on, so a paused player stays
     * paused on the new song.
     */
    AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {   	
    	
		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			
			if(LoadMedia(position)){
				if(((CampusApplication)getApplication()).getPlayStatus())
					((CampusApplication)getApplication()).getMediaPlayer().start();
			}
		}
	};
    
	/**
	 * Consumes every touch by returning true, so MOVE and UP keep arriving. Nothing happens while
	 * the play list is empty.
	 */
	View.OnTouchListener AlbumTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			int nPos = 0;
			
			if(((CampusApplication)getApplicationContext()).getPlayData().size() >= 1){
				// DOWN records the start point and arms the long-press timer.
				if(event.getAction() == MotionEvent.ACTION_DOWN){

					StartTouchPosX = (int)event.getX();
					StartTouchPosY =  (int)event.getY();
					
					mHasPerformedLongPress=false;
					postCheckForLongClick(0);
				}
				
			    if(event.getAction() == MotionEvent.ACTION_MOVE){
					
					// A drag scrolls the lyrics by the finger's vertical travel from the stored
					// offset: offset 100, start y 500 and current y 440 give scroll 160.
					LyricsScroll.scrollTo(0, nScrollPosition+(StartTouchPosY - (int)event.getY()));
					
					float x=event.getX();
					float y=event.getY();
					
					int deltaX = Math.abs((int) (StartTouchPosX - x));
					int deltaY = Math.abs((int) (StartTouchPosY - y));
					
					// Moving at least the touch slop on either axis before the long press fires
					// cancels it.
					if((deltaX>=mTouchSlop || deltaY >=mTouchSlop) && !mHasPerformedLongPress){
						removeLongPressCallback();
					}
			    }
				
				if(event.getAction() == MotionEvent.ACTION_UP){
					// Release stores the scroll offset for the next drag and cancels a pending
					// long press.
					nScrollPosition = LyricsScroll.getScrollY();
					
					EndTouchPosX = (int)event.getX();
					EndTouchPosY =  (int)event.getY();
					
					if(!mHasPerformedLongPress){
						
						
						removeLongPressCallback();
						performOneClick();
					}

					// Horizontal swipe of more than 200px switches to the next or previous song
					if((EndTouchPosX < (StartTouchPosX -200))){
						
						// Left swipe picks the next index, except at the last song, where nPos
						// keeps its initial 0: with 5 songs, position 4 goes to 0. The flipper
						// moves before loading so the artwork lands on the incoming page.
						nPos = ((((CampusApplication)getApplicationContext()).getPlayingPos() == (((CampusApplication)getApplication()).getPlayData().size()-1)) ? 
								nPos : ((CampusApplication)getApplicationContext()).getPlayingPos()+1);
						
						MoveNextView();
					    if(LoadMedia(nPos)){
					    	if(((CampusApplication)getApplication()).getPlayStatus())
					    		((CampusApplication)getApplication()).getMediaPlayer().start();
					    }
					    
					    NotificationSendMessage();
				    	
					}else if(EndTouchPosX > StartTouchPosX + 200){
						
						 // Right swipe picks the previous index, wrapping from 0 to the last song
						 // (4 when there are 5 songs).
						 nPos = ((((CampusApplication)getApplicationContext()).getPlayingPos() == 0) ? 
								(((CampusApplication)getApplication()).getPlayData().size()-1) : ((CampusApplication)getApplicationContext()).getPlayingPos()-1);
						 
						MovewPreviousView();
				        if(LoadMedia(nPos)){
				        	if(((CampusApplication)getApplication()).getPlayStatus())
				        		((CampusApplication)getApplication()).getMediaPlayer().start();
				        }
				        
				        NotificationSendMessage();
					}
				}
			}
			return true;
		}
	};
	
	
	
	
	/**
	 * Runs after the long-press timeout on mHandler. The flag it sets tells the touch listener not
	 * to treat the release as a tap.
	 */
	class CheckForLongPress implements Runnable {
		public void run(){
			if(performLongClick()){
				mHasPerformedLongPress=true;
			}
		}
	}
	
	/**
	 * delayOffset is subtracted from the system long-press timeout; the only caller passes 0, so
	 * the full timeout applies.
	 */
	private void postCheckForLongClick(int delayOffset) {
		mHasPerformedLongPress=false;
		if(mPendingCheckForLongPress==null){
			mPendingCheckForLongPress = new CheckForLongPress();
		}
		mHandler.postDelayed(mPendingCheckForLongPress, ViewConfiguration.getLongPressTimeout() - delayOffset);
	}
	
	/**
	 * Removes by identity the single runnable instance, which drops any pending check.
	 */
	private void removeLongPressCallback() {
		if (mPendingCheckForLongPress != null) {
			mHandler.removeCallbacks(mPendingCheckForLongPress);
		}
	}
	
	// Long press toggles the lyrics overlay
	public boolean performLongClick()
	{
		// The chosen state is kept in mLyricsShow, which song changes consult when artwork exists.
		// This always returns true, so each firing marks the press as handled.
		if(LyricsScroll.getVisibility() == View.VISIBLE){
			LyricsScroll.setVisibility(View.INVISIBLE);
			mLyricsShow = false;
		}
		else{
			LyricsScroll.setVisibility(View.VISIBLE);
			mLyricsShow = true;
		}
		
		return true;
	};
	
	/**
	 * Called on each release without a long press, swipes included, and has no effect.
	 */
	private void performOneClick()
	{
	}

	/**
	 * Handles the player's button clicks by view id. Prev and next pass the current position minus
	 * or plus one and rely on LoadMedia to wrap; they refresh the notification only when loading
	 * succeeded.
	 */
	@SuppressLint("NewApi")
	public void mOnClick(View v){
		switch (v.getId()) {
			case R.id.prev_btn:
				if(((CampusApplication)getApplicationContext()).getPlayData().size() >= 1){
					MovewPreviousView();
			        if(LoadMedia(((CampusApplication)getApplicationContext()).getPlayingPos()-1)){
			        	if(((CampusApplication)getApplication()).getPlayStatus())
			        		((CampusApplication)getApplication()).getMediaPlayer().start();
			            NotificationSendMessage();
			        }
				}
		        break;
			case R.id.play_btn:
				// Play toggles both the stored play status and the MediaPlayer, so every other
				// path that starts playback follows this choice.
				if(((CampusApplication)getApplicationContext()).getPlayData().size() >= 1){
					if (((CampusApplication)getApplication()).getPlayStatus()){
						((CampusApplication)getApplication()).setPlayStatus(false);
						((CampusApplication)getApplication()).getMediaPlayer().pause();
						PlayButton.setBackgroundResource(R.drawable.s_play_bottom);
					}
					else{
						((CampusApplication)getApplication()).setPlayStatus(true);
						((CampusApplication)getApplication()).getMediaPlayer().start();
						PlayButton.setBackgroundResource(R.drawable.s_pause_bottom);
					}
					
					NotificationSendMessage();
				}
		        break;
			case R.id.next_btn:
				if(((CampusApplication)getApplicationContext()).getPlayData().size() >= 1){
					MoveNextView();
			        if(LoadMedia(((CampusApplication)getApplicationContext()).getPlayingPos()+1)){
			        	if(((CampusApplication)getApplication()).getPlayStatus())
			        		((CampusApplication)getApplication()).getMediaPlayer().start();
			            NotificationSendMessage();
			        }
				}
		        break;
			case R.id.soundcontrol_btn:
				// The dialog is shown first; its window is then moved so its top-left corner sits
				// at the button's on-screen rectangle.
				SoundControl_Dialog soundControlDialog = SoundControlDialog();
				soundControlDialog.show();
				Window window = soundControlDialog.getWindow();
				WindowManager.LayoutParams params = window.getAttributes();
				
				// Place the dialog at the sound control button
				Rect mRect=new Rect();
				SoundControlButton.getGlobalVisibleRect(mRect);
				
				params.y = mRect.top; 
				params.x = mRect.left; 
				params.gravity=Gravity.TOP | Gravity.LEFT;
				window.setAttributes(params);
		        break;
			case R.id.replay_btn:
				int nReplayStatus = mGeneralUtils.iGetIntConfig("REPLAY_STATUS", 0);

				// Cycles 0 to 1 to 2 and back to 0, saving the new value and then changing the
				// icon.
				if(nReplayStatus == 0){
					mGeneralUtils.vWriteIntConfig("REPLAY_STATUS", 1);
					ReplayButton.setBackgroundResource(R.drawable.replay1);
				}
				else if(nReplayStatus == 1){
					mGeneralUtils.vWriteIntConfig("REPLAY_STATUS", 2);
					ReplayButton.setBackgroundResource(R.drawable.replay2);
				}
				else{
					mGeneralUtils.vWriteIntConfig("REPLAY_STATUS", 0);
					ReplayButton.setBackgroundResource(R.drawable.replay3);
				}
		        break;
			case R.id.cancel_btn:
				FunctionLayout.setVisibility(View.VISIBLE);
				ListLayout.setVisibility(View.INVISIBLE);
		        break;
			case R.id.random_btn:
				// Random is a 0/1 flag, read only when repeat mode is 2.
				int nRandom = mGeneralUtils.iGetIntConfig("RANDOM_STATUS", 0);
				if(nRandom == 0){
					mGeneralUtils.vWriteIntConfig("RANDOM_STATUS", 1);
					RandomButton.setBackgroundResource(R.drawable.random_click);
				}
				else{
					mGeneralUtils.vWriteIntConfig("RANDOM_STATUS", 0);
					RandomButton.setBackgroundResource(R.drawable.random_normal);
				}
		        break;
			case R.id.lyrics_btn:
				Intent intent = new Intent(MusicPlayer_Activity.this, DrivingMusicPlayer_Activity.class);
				// CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target in the task
				// and closes the activities above it.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
		        break;

			case R.id.playlist_btn:
				
				// The playlist button swaps the function panel and the song list. Opening the list
				// clears checked rows, redraws from the current play data and shows the count, for
				// example "12 songs".
				if(ListLayout.getVisibility() == View.VISIBLE){
					FunctionLayout.setVisibility(View.VISIBLE);
					ListLayout.setVisibility(View.INVISIBLE);
				}
				else{
					FunctionLayout.setVisibility(View.INVISIBLE);
					ListLayout.setVisibility(View.VISIBLE);
			
					mSongListView.clearChoices();
					mSongAdapter.notifyDataSetChanged();
					
					CountTextView.setText(String.valueOf(((CampusApplication)getApplication()).getPlayData().size())+ " songs");
				}
		        break;
			case R.id.list_view_btn:
				Intent mintent = new Intent(MusicPlayer_Activity.this, Playlist_Activity.class);
				mintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(mintent);
		        break;
		}
	}
	
	private SoundControl_Dialog SoundControlDialog() {
		
		return new SoundControl_Dialog.Builder(this).create();
	}
	
	/**
	 * List rows for the play list. A recycled view is reused when given, and each sub-view is set
	 * only if the row layout contains it.
	 */
	public class MusicInformationAdapter extends ArrayAdapter<Song_Data> {

		private ArrayList<Song_Data> items;
	    public MusicInformationAdapter(Context context, int textViewResourceId, ArrayList<Song_Data> items) {
	            super(context, textViewResourceId, items);
	            this.items = items;
	    }

	    @Override
	    public View getView(int position, View view, ViewGroup parent) {
	            View v = view;
	            if (v == null) {
	                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                v = vi.inflate(R.layout.listitem, null);
	            }
	            
	            // A null entry leaves a recycled row showing its previous song.
	            Song_Data data = items.get(position);
	            if (data != null) {
	            	ImageView AlbumView = (ImageView) v.findViewById(R.id.album_img);
	            	TextView ArtistText = (TextView ) v.findViewById(R.id.artist_txt);
	            	TextView TitleText = (TextView) v.findViewById(R.id.title_txt);
	            	TextView DurationText = (TextView) v.findViewById(R.id.duration_txt);
	 
	                if (ArtistText != null) 
	                	ArtistText.setText(data.getArtist());
	                	
	                if (TitleText != null) 
	                	TitleText.setText(data.getTitle());

	                if (AlbumView != null) 
	                	AlbumView.setImageBitmap(data.getImage());
	                
	                if (DurationText != null) 
	                	DurationText.setText(data.getDuration());
	            }
	            return v;
	    }
	}
	
	// Refreshes the seek bar and elapsed time every 200 ms
	Handler mSeekbarHandler = new Handler() {
		@Override
		public void handleMessage(Message msg){
			// Keeps polling while paused but updates only when play status is on. Once the player
			// is null no new message is sent, which ends the chain.
			if(((CampusApplication)getApplication()).getMediaPlayer() != null){
				if(((CampusApplication)getApplication()).getPlayStatus()){
				
					Seekbar.setProgress(((CampusApplication)getApplication()).getMediaPlayer().getCurrentPosition());
					// Minutes and seconds of the position, as the total time shows them
					int nTime = ((CampusApplication)getApplication()).getMediaPlayer().getCurrentPosition();
					// For example, 125000 ms gives 125000 / 60000 = 2 and 125000 / 1000 % 60 = 5,
					// shown as "02:05".
					RealTiemTextView.setText(String.format("%02d:%02d", nTime / 60000, nTime / 1000 % 60)); 
				}
				mSeekbarHandler.sendEmptyMessageDelayed(0, 200);
			}
		}
	};
	
	/**
	 * Only user drags seek. The handler's own setProgress calls report fromUser false, so they do
	 * not seek.
	 */
	SeekBar.OnSeekBarChangeListener mOnSeek = new SeekBar.OnSeekBarChangeListener() {
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if(fromUser){
				((CampusApplication)getApplication()).getMediaPlayer().seekTo(progress);
			}
		}
		
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	};
	
	/**
	 * Does nothing when play status is off.
	 */
	MediaPlayer.OnCompletionListener mOnComplete = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer arg0) {
			int nPos = 0;

			if(((CampusApplication)getApplication()).getPlayStatus()){
				
				int nReplayStatus = mGeneralUtils.iGetIntConfig("REPLAY_STATUS", 0);
				int nRandom = mGeneralUtils.iGetIntConfig("RANDOM_STATUS", 0);
				
				// 0: stop, 1: repeat current song, 2: continue with next or random song
		        switch(nReplayStatus)
		        {
		            case 0:
		                ((CampusApplication)getApplication()).setPlayStatus(false);
		                PlayButton.setBackgroundResource(R.drawable.s_play_bottom);
		                break;

		            case 1:
		            	// Repeat mode reloads the same position from scratch instead of seeking to
		            	// 0.
		            	if(LoadMedia(((CampusApplication)getApplicationContext()).getPlayingPos()))
							((CampusApplication)getApplication()).getMediaPlayer().start();
		            	
		                break;

		            case 2:
		            	
        				if(nRandom == 0){
        					// Continue mode without random takes the next index, or 0 after the
        					// last song, because nPos starts at 0.
        					nPos = ((((CampusApplication)getApplicationContext()).getPlayingPos() == (((CampusApplication)getApplication()).getPlayData().size()-1)) ? 
        							nPos : ((CampusApplication)getApplicationContext()).getPlayingPos()+1);
        				}
        				else{
        					// The random pick comes from General_Utils, with the last index as its
        					// argument.
        					nPos = mGeneralUtils.getRandomValue(((CampusApplication)getApplication()).getPlayData().size()-1);
        				}
            	
						((CampusApplication)getApplication()).getMediaPlayer().reset();
		            	if(LoadMedia(nPos))
		            		((CampusApplication)getApplication()).getMediaPlayer().start();
		            	

		                break;
		                
		            default:
		                break;
		        }
				// The notification is refreshed in every mode, stop included.
				NotificationSendMessage();
			}
		}
	};
	
	/**
	 * Returning false tells MediaPlayer the error was not handled, after which it calls the
	 * completion listener.
	 */
	MediaPlayer.OnErrorListener mOnError = new MediaPlayer.OnErrorListener() {
		public boolean onError(MediaPlayer mp, int what, int extra) {
			return false;
		}
		
	};

	MediaPlayer.OnSeekCompleteListener mOnSeekComplete = new MediaPlayer.OnSeekCompleteListener() {
		public void onSeekComplete(MediaPlayer mp) {
			
		}
	};

}
