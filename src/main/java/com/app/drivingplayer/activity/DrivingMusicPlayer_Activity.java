/*
 * A driving-mode music player screen whose playback runs entirely on the MediaPlayer, playlist,
 * current position and play flag kept in the shared CampusApplication object. onCreate builds the
 * views, registers this instance with the application, loads the current track and hands mHandler
 * to the application so other components can post messages to this screen. Button taps, list taps
 * and the completion listener all go through LoadMedia, which reloads the shared player and
 * refreshes the labels, then post NOTIFICATION_PLAY to the music player handler. A handler that
 * re-posts itself every 200 ms keeps the seek bar and elapsed time in step, while the repeat and
 * random modes persist as integer configs.
 */
package com.app.drivingplayer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.drivingplayer.R;
import com.app.drivingplayer.conf.CampusApplication;
import com.app.drivingplayer.data.Song_Data;
import com.app.drivingplayer.dialog.SoundControl_Dialog;
import com.app.drivingplayer.util.General_Utils;
import com.app.drivingplayer.util.Song_Utils;

import java.io.IOException;
import java.util.ArrayList;

import net.daum.adam.publisher.AdView;
import net.daum.adam.publisher.impl.AdError;

/**
 * Owns no player of its own, so playback keeps its state in the application object and survives
 * when this screen is destroyed.
 */
public class DrivingMusicPlayer_Activity extends Activity {
	// Layout
	Button PlayButton, ReplayButton, CancelButton, RandomButton,
	SoundControlButton, FavoriteButton;

	/**
	 * mOnClick swaps these two so that one is shown while the other is hidden.
	 */
	LinearLayout ListLayout, FunctionLayout;

	TextView LyricsTextView, TitleTextView, ArtistTextView,
	RealTiemTextView, TotalTimeTextView, CountTextView;

	ListView mSongListView;
	/**
	 * Its range is in milliseconds, taken from the player's duration in InitSongInfo; the poll
	 * handler moves it and user drags seek the player.
	 */
	SeekBar Seekbar; // 시크바

	// Data
	MusicInformationAdapter mSongAdapter;
	/**
	 * The song currently shown, set by LoadMedia or by the NOTIFICATION_PREV/NEXT message;
	 * InitSongInfo reads it.
	 */
	Song_Data mData;
	Song_Utils mSongUtils;
	General_Utils mGeneralUtils;

	/**
	 * mHandler receives messages for this screen through the application; mMusicPlayerHandler,
	 * taken from the application in Init, receives the messages this screen sends out.
	 */
	Handler mHandler;
	Handler mMusicPlayerHandler;

	// Notification	
	public final int NOTIFICATION_PLAY = 1010, NOTIFICATION_PREV = 1011,
	NOTIFICATION_NEXT = 1012, NOTIFICATION_X = 1013;	

	private final int NOTIFICATION_ID = 3400;
	/**
	 * DRIVING_MUSICPLAYER_SET is handled by mHandler below; MUSICPLAYER_SET is sent to the other
	 * handler when the lyrics button leaves this screen.
	 */
	private final int DRIVING_MUSICPLAYER_SET = 600, MUSICPLAYER_SET = 300;

	private final String ACTION_NOTIFICATION_PLAY = "action.ACTION_NOTIFICATION_PLAY";
	private final String ACTION_NOTIFICATION_PREV = "action.ACTION_NOTIFICATION_PREV";
	private final String ACTION_NOTIFICATION_NEXT = "action.ACTION_NOTIFICATION_NEXT";
	private final String ACTION_NOTIFICATION_X = "action.ACTION_NOTIFICATION_X";

	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);

		setContentView(R.layout.drivingmusicplayer_activity);

		// 화면 흐려짐 방지 
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


		// Init supplies mSongUtils and mGeneralUtils and InitControl finds the views, so both must
		// run before LoadMedia and InitPlaySet below use them.
		Init();
		InitControl(); // 동작제어 함수
		
		adWrapper = (LinearLayout)findViewById(R.id.adWrapper);
		initAdam();
		
		// Loads the saved position only when the shared play list has songs.
		if (((CampusApplication)getApplicationContext()).getPlayData().size() > 0) {
			if(LoadMedia(((CampusApplication)getApplicationContext()).getPlayingPos()) == true) {
				InitPlaySet();
			}
		}

		// Every message carries a play list position in arg2.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				final int nPos = msg.arg2;

				switch(msg.what) {
				// Replaces the play list with the application's song data, then loads the position
				// from arg2; LoadMedia wraps it, so position 5 on a 3-song list becomes 0.
				case DRIVING_MUSICPLAYER_SET:
					((CampusApplication) getApplicationContext())
					.delPlayData();

					((CampusApplication) getApplicationContext()).setPlayData(
							((CampusApplication) getApplicationContext())
							.getSongData());

					((CampusApplication) getApplicationContext())
					.setPlayingPos(nPos);

					if(LoadMedia(((CampusApplication)
							getApplicationContext()).getPlayingPos()) == true) {
						InitPlaySet();
					}
					break;
				// Only redraws the play button from the shared play flag; the player itself is not
				// touched.
				case NOTIFICATION_PLAY:
					if(((CampusApplication)getApplication()).getPlayStatus()) {
						PlayButton.setBackgroundResource(R.drawable.s_pause_bottom);
					} else {
						PlayButton.setBackgroundResource(R.drawable.s_play_bottom);
					}			
					break;				
				// Both cases only refresh mData and the labels from arg2; the player is not
				// touched here.
				case NOTIFICATION_PREV:
				case NOTIFICATION_NEXT:
					mData = ((CampusApplication) getApplication())
					.getPlayData().get(nPos);
					InitSongInfo();
					break;
				}
			}
		};
		((CampusApplication)getApplicationContext()).setDrivingPlayerHandler(mHandler);
	} // end onCreate

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The position poll stops with this screen; the shared player lives on.
		mSeekbarHandler.removeMessages(0);
		// Releases the ad view once and clears the field so a second call does nothing.
		if (adView != null) {
			adView.destroy();
			adView=null;
		}
	}	
	
	LinearLayout adWrapper = null;
	AdView adView=null;
	/**
	 * Must run after setContentView, since it looks the ad view up by id; all listeners are empty
	 * and only the request settings below take effect.
	 */
	private void initAdam(){
		
		adView=(AdView)findViewById(R.id.adview);
		
		adView.setOnAdClickedListener(new AdView.OnAdClickedListener(){
			
			public void OnAdClicked() {
			}
			
		});
		
		adView.setOnAdFailedListener(new AdView.OnAdFailedListener(){

			public void OnAdFailed(AdError error, String message) {
			}
			
		});
		
		adView.setOnAdLoadedListener(new AdView.OnAdLoadedListener(){

			public void OnAdLoaded() {
			};
			
		});
		
		adView.setOnAdWillLoadListener(new AdView.OnAdWillLoadListener(){

			public void OnAdWillLoad(String url) {
			}
		});


		adView.setOnAdClosedListener(new AdView.OnAdClosedListener(){

			public void OnAdClosed() {
			}
		});

		adView.setClientId("YOUR_ADAM_CLIENT_ID");
		adView.setRequestInterval(12);
		adView.setAdCache(false);
		adView.setAnimationType(AdView.AnimationType.FLIP_HORIZONTAL);
		adView.setVisibility(View.VISIBLE);
	}
	
	// 변수 초기화
	boolean mbPlaing = false;
	/**
	 * Drops earlier entries of this activity from the application's activity list by comparing
	 * each entry's toString text before the '@' (class name, then hash, as Object.toString gives)
	 * and then adds this instance, so the list holds this screen once.
	 */
	private void Init() {
		mSongUtils = new Song_Utils(this);
		mGeneralUtils = new General_Utils(this);

		mMusicPlayerHandler = ((CampusApplication) getApplication()).getMusicPlayerHandler();

		for (int i = 0; i < ((CampusApplication) getApplication()).getActivityData().size(); i++) {
			String strActName = ((CampusApplication) getApplication()).getActivityData().get(i).toString();
			int nPos = strActName.indexOf("@");
			if (strActName.substring(0, nPos).equals("com.app.drivingplayer.activity.DrivingMusicPlayer_Activity")) {
				((CampusApplication) getApplication()).getActivityData().remove(i);
			}
		}

		((CampusApplication) getApplication()).setActivityData(this);
	} // end Init

	// 동작제어 함수
	private void InitControl() {
		// Button
		PlayButton = (Button) findViewById(R.id.play_btn);
		ReplayButton = (Button) findViewById(R.id.replay_btn);
		CancelButton = (Button) findViewById(R.id.cancel_btn);
		SoundControlButton = (Button)findViewById(R.id.soundcontrol_btn);
		RandomButton = (Button) findViewById(R.id.random_btn);
		FavoriteButton = (Button) findViewById(R.id.favorite_btn);

		// Text
		LyricsTextView = (TextView) findViewById(R.id.lyrics_txt);
		TitleTextView = (TextView) findViewById(R.id.title_txt);
		ArtistTextView = (TextView) findViewById(R.id.artist_txt);
		RealTiemTextView = (TextView) findViewById(R.id.realtime_txt);
		TotalTimeTextView = (TextView) findViewById(R.id.totaltime_txt);
		CountTextView = (TextView) findViewById(R.id.count_txt);

		// Layout
		ListLayout = (LinearLayout) findViewById(R.id.list_layout);
		FunctionLayout = (LinearLayout) findViewById(R.id.function_layout);

		// handler
		((CampusApplication) getApplication()).getMediaPlayer().
		setOnCompletionListener(mOnComplete); // 플레이어가 종료되었을때
		((CampusApplication) getApplication()).getMediaPlayer().
		setOnSeekCompleteListener(mOnSeekComplete);

		// Seekbar Init
		Seekbar = (SeekBar) findViewById(R.id.seekbar);
		Seekbar.setOnSeekBarChangeListener(mOnSeek);

		// Starts the 200 ms position poll; onDestroy removes its pending message.
		mSeekbarHandler.sendEmptyMessageDelayed(0, 200);
		// A TextView must be selected for marquee scrolling of a long title to run.
		TitleTextView.setSelected(true);

		// The adapter is built on the application's play list object itself, so
		// notifyDataSetChanged shows changes made to that list.
		mSongAdapter = new MusicInformationAdapter(this, R.layout.listitem,
				((CampusApplication) getApplication()).getPlayData());
		mSongListView = (ListView) findViewById(R.id.list_music);
		mSongListView.setAdapter(mSongAdapter);
		mSongListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mSongListView.setOnItemClickListener(mItemClickListener);
	} // end InitControl

	// 곡 정보 표시
	private void InitSongInfo() {
		// A lyrics failure is only printed, so the title, artist and times below still update.
		try {
			LyricsTextView.setText(
					mSongUtils.doLyrics(mData.getPath()));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		TitleTextView.setText(mData.getTitle());
		ArtistTextView.setText(mData.getArtist());
		TotalTimeTextView.setText(mData.getDuration());

		// Read after LoadMedia has prepared the player, since a duration is only valid once
		// prepared.
		Seekbar.setMax(((CampusApplication) getApplication()).
				getMediaPlayer().getDuration());
	} // end InitSongInfo

	/**
	 * Starts the player only if the shared flag says playing, then draws the repeat and random
	 * icons with the same value-to-icon mapping that mOnClick cycles through.
	 */
	private void InitPlaySet(){
		if(((CampusApplication)getApplication()).getPlayStatus()) {
			((CampusApplication) getApplication()).getMediaPlayer().start();
			PlayButton.setBackgroundResource(R.drawable.s_pause_bottom);			
		} else {
			PlayButton.setBackgroundResource(R.drawable.s_play_bottom);
		}

		int nReplayStatus = mGeneralUtils.iGetIntConfig("REPLAY_STATUS", 0);
		if(nReplayStatus == 0) {
			ReplayButton.setBackgroundResource(R.drawable.replay3);
		} else if(nReplayStatus == 1) {
			ReplayButton.setBackgroundResource(R.drawable.replay1);
		} else {
			ReplayButton.setBackgroundResource(R.drawable.replay2);
		}

		int nRandom = mGeneralUtils.iGetIntConfig("RANDOM_STATUS", 0);
		if(nRandom == 0) {
			RandomButton.setBackgroundResource(R.drawable.random_normal);
		} else {
			RandomButton.setBackgroundResource(R.drawable.random_click);
		}  
	} // end InitPlaySet

	// 리소스 교체
	public boolean LoadMedia(int nPosition) {		
		// Wraps out-of-range positions: with 4 songs, -1 becomes 3 (prev from the first song) and
		// 4 becomes 0 (next from the last).
		try {
			if (nPosition < 0) {
				nPosition = ((CampusApplication) getApplication())
				.getPlayData().size() - 1;
			}

			if (((CampusApplication) getApplication()).getPlayData().size() <= nPosition) {
				nPosition = 0;
			}

			((CampusApplication) getApplicationContext()).setPlayingPos(nPosition);

			// The position is saved before the file opens, so it updates even when loading then
			// fails. The player is reset to idle, given the path and prepared synchronously; it is
			// left prepared but not started, and callers decide whether to start it.
			mData = ((CampusApplication) 
					getApplication()).getPlayData().get(nPosition);

			((CampusApplication) getApplication()).getMediaPlayer().reset();
			((CampusApplication) getApplication()).getMediaPlayer().
			setDataSource(mData.getPath());
			((CampusApplication) getApplication()).getMediaPlayer().prepare();
			InitSongInfo();

		} catch (SecurityException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		// False above when the song cannot be opened or prepared, so callers do not start it.
		return true;
	} // end LoadMedia

	/**
	 * Tells the music player handler to refresh its play state, passing the current position in
	 * arg2.
	 */
	private void NotificationSendMessage() {
		Message msg = mMusicPlayerHandler.obtainMessage();
		msg.what =  ((CampusApplication) getApplication()).NOTIFICATION_PLAY;
		msg.arg1 = 0;
		msg.arg2 = ((CampusApplication) getApplicationContext()).getPlayingPos();
		mMusicPlayerHandler.sendMessage(msg);
	} // end NotificationSendMessage

	// 셋다이얼로그
	private SoundControl_Dialog SoundControlDialog() {
		return new SoundControl_Dialog.Builder(DrivingMusicPlayer_Activity.this).create();
	}	// end SoundControlDialog

	// 버튼 클릭 이벤트
	@SuppressLint("NewApi")
	public void mOnClick(View v) {
		// Each case matches a view id from the layout; the list-size checks return early so an
		// empty play list never reaches LoadMedia.
		switch (v.getId()) {
		// 리스트창 닫기			
		case R.id.cancel_btn:
			FunctionLayout.setVisibility(View.VISIBLE);
			ListLayout.setVisibility(View.INVISIBLE);
			break;

			// 셋다이얼로그 클릭
		case R.id.soundcontrol_btn:			
			// The dialog is shown first and then moved: its top-left is placed at the sound
			// button's top-left screen coordinates, and TOP | LEFT gravity makes x and y count
			// from the screen's top-left corner.
			SoundControl_Dialog soundControlDialog = SoundControlDialog();
			soundControlDialog.show();

			Window window = soundControlDialog.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			Rect mRect = new Rect();
			SoundControlButton.getGlobalVisibleRect(mRect);
			params.y = mRect.top;
			params.x = mRect.left;					
			params.gravity = Gravity.TOP | Gravity.LEFT;

			window.setAttributes(params);					
			break;	


			// 반복버튼
		case R.id.replay_btn:
			// Cycles the repeat mode 0 → 1 → 2 → 0; onCompletion reads the stored value when a
			// track ends.
			int nReplayStatus = mGeneralUtils.iGetIntConfig("REPLAY_STATUS", 0);			
			if(nReplayStatus == 0) {
				mGeneralUtils.vWriteIntConfig("REPLAY_STATUS", 1); // 한곡반복
				ReplayButton.setBackgroundResource(R.drawable.replay1);
			} else if(nReplayStatus == 1) {
				mGeneralUtils.vWriteIntConfig("REPLAY_STATUS", 2); // 전체반복
				ReplayButton.setBackgroundResource(R.drawable.replay2);
			} else {
				mGeneralUtils.vWriteIntConfig("REPLAY_STATUS", 0); // 반복없음(현재리스트)
				ReplayButton.setBackgroundResource(R.drawable.replay3);
			}
			break;

		case R.id.random_btn: // 랜덤재생
			// Toggles between 0 (in order) and 1 (random), which onCompletion uses only in repeat
			// mode 2.
			int nRandom = mGeneralUtils.iGetIntConfig("RANDOM_STATUS", 0);
			if(nRandom == 0) {
				mGeneralUtils.vWriteIntConfig("RANDOM_STATUS", 1);
				RandomButton.setBackgroundResource(R.drawable.random_click);
			} else {
				mGeneralUtils.vWriteIntConfig("RANDOM_STATUS", 0);
				RandomButton.setBackgroundResource(R.drawable.random_normal);
			}
			break;

		case R.id.lyrics_btn: // 음악플레이어로 이동
			// Passes the current position to the other player screen, then closes this one.
			Message msg = mMusicPlayerHandler.obtainMessage();
			msg.what = MUSICPLAYER_SET;
			msg.arg1 = 0;
			msg.arg2 = ((CampusApplication) getApplicationContext()).getPlayingPos();
			mMusicPlayerHandler.sendMessage(msg);

			finish();
			break;

		case R.id.prev_btn: // 이전곡 재생
			if (((CampusApplication) getApplicationContext()).getPlayData().size() < 1) return;

			// From position 0 this asks for -1, which LoadMedia wraps to the last song; the new
			// track starts only if the shared flag says playing.
			if (LoadMedia(((CampusApplication) 
					getApplicationContext()).getPlayingPos() - 1) == true) {

				if (((CampusApplication) getApplication()).getPlayStatus()) {
					((CampusApplication) getApplication()).getMediaPlayer().start();
				}

				NotificationSendMessage(); 
			}
			break;

		case R.id.play_btn: // 음악 재생
			if (((CampusApplication) getApplicationContext()).getPlayData().size() < 1) return;

			// Flips the shared flag and the player together, so other screens reading the flag see
			// the same state.
			if (((CampusApplication) getApplication()).getPlayStatus()) {

				((CampusApplication) getApplication()).setPlayStatus(false);
				((CampusApplication) getApplication()).getMediaPlayer().pause();
				PlayButton.setBackgroundResource(R.drawable.s_play_bottom);

			} else { 

				((CampusApplication) getApplication()).setPlayStatus(true);
				((CampusApplication) getApplication()).getMediaPlayer().start();
				PlayButton.setBackgroundResource(R.drawable.s_pause_bottom);
			}

			NotificationSendMessage(); 
			break;

		case R.id.next_btn: // 다음곡 재생			

			if (((CampusApplication) getApplicationContext()).getPlayData().size() < 1) return;

			// From the last song this asks for size, which LoadMedia wraps to 0.
			if (LoadMedia(((CampusApplication) getApplicationContext()).getPlayingPos() + 1) == true) {
				if(((CampusApplication) getApplication()).getPlayStatus()) {
					((CampusApplication) getApplication()).getMediaPlayer().start();
				}

				NotificationSendMessage(); 
			}
			break;

		case R.id.playlist_btn: // 플레이리스트 리스트

			// Opening the list clears the old multi-choice checks and refreshes the rows and the
			// song count from the shared play list.
			if(ListLayout.getVisibility() == View.VISIBLE ) {
				FunctionLayout.setVisibility(View.VISIBLE);
				ListLayout.setVisibility(View.INVISIBLE);

			} else {
				FunctionLayout.setVisibility(View.INVISIBLE);
				ListLayout.setVisibility(View.VISIBLE);

				mSongListView.clearChoices();
				mSongAdapter.notifyDataSetChanged();

				CountTextView.setText(((CampusApplication) getApplication())
						.getPlayData().size() + " songs");

			}
			break;



		case R.id.list_view_btn: // 플레이리스트 화면으로 이동
			// CLEAR_TOP with SINGLE_TOP brings an existing Playlist_Activity in the task forward
			// instead of stacking a new one.
			Intent intent = new Intent(this, Playlist_Activity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
					Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);

			break;
		}
	} // end mOnClick

	// 플레이 종료 이벤트
	MediaPlayer.OnCompletionListener mOnComplete = new MediaPlayer.OnCompletionListener() {

		// Acts only when the shared flag says playing. Mode 0 stops and clears the flag, mode 1
		// reloads and restarts the same song, and mode 2 moves on; every case then notifies the
		// music player handler.
		public void onCompletion(MediaPlayer arg0) {			
			int nPos = 0;

			if (((CampusApplication) getApplication()).getPlayStatus()) {
				final int nReplayStatus = mGeneralUtils.iGetIntConfig("REPLAY_STATUS", 0);			
				final int nRandom = mGeneralUtils.iGetIntConfig("RANDOM_STATUS", 0);
				switch (nReplayStatus) {
				case 0: // 반복모드 : 반복없음
					((CampusApplication) getApplication()).setPlayStatus(false);
					PlayButton.setBackgroundResource(R.drawable.s_play_bottom);					
					break;

				case 1: // 반복모드 : 한 곡 반복재생 
					if (LoadMedia(((CampusApplication) 
							getApplicationContext()).getPlayingPos()))
						((CampusApplication) getApplication()).getMediaPlayer().start();
					break; // 한곡 반복

				case 2: // 반복모드 : 재생목록 끝까지 반복	
					// In order, nPos stays 0 on the last song and becomes the next index
					// otherwise, so with 5 songs position 4 wraps to 0 and position 2 goes to 3.
					if(nRandom == 0) { // 순차재생
						if (((CampusApplication) 
								getApplicationContext()).getPlayingPos() != 
									((CampusApplication) getApplication()).getPlayData().size() - 1) {
							nPos = ((CampusApplication) 
									getApplicationContext()).getPlayingPos() + 1;
						}
					} else { // 랜덤재생
						nPos = mGeneralUtils.getRandomValue(
								((CampusApplication) getApplication()).getPlayData().size() - 1);
					}

					((CampusApplication) getApplication()).getMediaPlayer().reset();
					if (LoadMedia(nPos))
						((CampusApplication) getApplication()).getMediaPlayer().start();
					break;
				}

				NotificationSendMessage();
			}
		} // end onCompletion
	}; // end onComplete

	// 플레이 예외처리
	MediaPlayer.OnErrorListener mOnError = new MediaPlayer.OnErrorListener() {

		public boolean onError(MediaPlayer mp, int what, int extra) {	

			return false;

		}
	}; // end onError

	// 시크바 이벤트 
	MediaPlayer.OnSeekCompleteListener mOnSeekComplete = new MediaPlayer.OnSeekCompleteListener() {

		@Override
		public void onSeekComplete(MediaPlayer mp) {
		}
	}; // end mOnSeekComplete

	// 200ms마다 재생 위치를 갱신함
	Handler mSeekbarHandler = new Handler() {
		// Updates only while playing but keeps re-posting as long as the player exists; the repeat
		// stops when onDestroy removes the message.
		public void handleMessage(Message msg) {
			// 재생중일때만.
			if (((CampusApplication) getApplication()).
					getMediaPlayer() != null) { 
				if (((CampusApplication) getApplication()).getPlayStatus()) {
					// 시크바 위치 갱신
					Seekbar.setProgress(((CampusApplication) getApplication()).
							getMediaPlayer().getCurrentPosition());

					// 실시간 타이머 처리부분 (minutes and seconds, as the total time shows them)
					int nTime = ((CampusApplication) getApplication()).getMediaPlayer().getCurrentPosition();
					// Minutes are not capped at 60: 125000 ms gives 125000 / 60000 = 2 and 125000
					// / 1000 % 60 = 5, shown as "02:05".
					RealTiemTextView.setText(String.format("%02d:%02d", nTime / 60000, nTime / 1000 % 60));
				}

				mSeekbarHandler.sendEmptyMessageDelayed(0, 200);
			}
		}
	}; // end mSeekbarHandler

	// 시크바가 움직일때...
	SeekBar.OnSeekBarChangeListener mOnSeek = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// The poll's own setProgress calls also land here with fromUser false, so only drags
			// seek and each poll tick does not seek.
			if (fromUser) { // 사용자가 움직인 Seekbar일때 만
				((CampusApplication) getApplication()).getMediaPlayer().seekTo(progress);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}; // end mOnSeek

	// ListView 이벤트
	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView parent, View view, int position, long id) {

			// The row position is the play list index, since the adapter is built on that same
			// list.
			if (LoadMedia(position) == false) return;

			if (((CampusApplication) getApplication()).getPlayStatus()) 
				((CampusApplication) getApplication()).getMediaPlayer().start();

			NotificationSendMessage(); 
		}
	}; // end mItemClickListener

	// 재생목록 어댑터
	public class MusicInformationAdapter extends ArrayAdapter<Song_Data> {
		/**
		 * The same list given to the superclass, read directly in getView.
		 */
		private ArrayList<Song_Data> items;
		public MusicInformationAdapter(Context context,
				int textViewResourceId, ArrayList<Song_Data> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		/**
		 * Inflates a row only when there is no recycled view, and skips any child view missing
		 * from the layout.
		 */
		public View getView(int position, View v, ViewGroup parent) {
			View view = v;
			if (view == null) {
				LayoutInflater vi = (LayoutInflater) 
						getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.listitem, null);
			}
			Song_Data data = items.get(position);

			if (data != null) {
				ImageView AlbumView = (ImageView) view.findViewById(R.id.album_img);
				TextView ArtistText = (TextView) view.findViewById(R.id.artist_txt);
				TextView TitleText = (TextView) view.findViewById(R.id.title_txt);
				TextView DurationText = (TextView) view.findViewById(R.id.duration_txt);


				if (ArtistText != null) {
					ArtistText.setText(data.getArtist());
				}
				if (TitleText != null) {
					TitleText.setText(data.getTitle());
				}
				if (AlbumView != null) {
					AlbumView.setImageBitmap(data.getImage());
				}
				if (DurationText != null) {
					DurationText.setText(data.getDuration());
				}
			}
			return view;
		}

	} // end MusicInformationAdapter
}
