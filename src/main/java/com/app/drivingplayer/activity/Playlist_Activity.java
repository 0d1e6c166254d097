/*
 * Shows all songs, or the songs grouped by artist or album, using the song data held in
 * CampusApplication. The chosen mode is stored there too, so reopening the screen restores it,
 * with 0 meaning nothing was saved. Tapping a song sends the MUSICPLAYER_SET code and the row
 * position to the music player's handler and closes the screen. Tapping an artist or album opens
 * SongList_Activity for that value. The Handler registered as the player list handler lets
 * SongList_Activity hand a chosen song back through this screen, and lets the mode be switched by
 * messages 501 to 503.
 */
package com.app.drivingplayer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.drivingplayer.R;
import com.app.drivingplayer.conf.CampusApplication;
import com.app.drivingplayer.data.Song_Data;
import com.app.drivingplayer.database.DbOpenHelper;
import com.app.drivingplayer.util.General_Utils;
import com.app.drivingplayer.util.Song_Utils;

import java.util.ArrayList;

public class Playlist_Activity extends Activity{
	/**
	 * Activity-owned copy of the application's song data, which the list adapter displays;
	 * LoadListData refills it on each mode change.
	 */
	ArrayList<Song_Data> mSongList = new ArrayList<>();
	ArrayList<Song_Data> mTempList = new ArrayList<>();

	MusicInformationAdapter mSongAdapter;
	GroupInformationAdapter mGroupAdapter;
	Song_Data mData;
	DbOpenHelper mDbOpenHelper;
	General_Utils mGeneralUtils;
	Song_Utils mSongUtils;
	MediaPlayer mPlayer;
	int mCurMargin;
	int mDownPosX = 0;
	/**
	 * Read by GroupInformationAdapter: 1 shows the artist, 2 the album name, 3 the favorite value,
	 * and anything else a blank name.
	 */
	int mGroupMode; 
	
	/**
	 * Display modes, also used as Handler message codes and as the ActivityMode extra that
	 * SongList_Activity reads.
	 */
	public final int PLAYERLIST_SONG = 501;
	public final int PLAYERLIST_ARTIST = 502;
	public final int PLAYERLIST_ALBUM = 503;
	
	public final int NOTIFICATION_PLAY = 1010;
	public final int NOTIFICATION_PREV = 1011;
	public final int NOTIFICATION_NEXT = 1012;
	public final int NOTIFICATION_X = 1013;
	
	/**
	 * Message code understood by the music player handler; SongList_Activity sends the same value
	 * to this screen's handler.
	 */
	private final int MUSICPLAYER_SET = 300;
	
	ListView mSongListView;
	TextView mSongCountText;
	
	Handler mHandler;
	
	Handler mPlayerViewHandler;

	LinearLayout mPlayListLayout;
	
	
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.musicplayer_start_enter, R.anim.musicplayer_start_exit);
		setContentView(R.layout.playlist_activity);
		Init();
	    InitControl();

	    
	    // The mode saved on the last visit is reused; 0 means none was saved yet, so the full song
	    // list is shown.
	    int nMode = ((CampusApplication)getApplication()).getActivityPlayListMode();
	    if(nMode == 0){
	    	nMode = PLAYERLIST_SONG;
		}
	    
	    // Must run after InitControl, because LoadListData uses the list view and adapter that
	    // InitControl creates.
	    InitMusicLoad(nMode);

		
		mHandler = new Handler() {
	        public void handleMessage(Message msg) {
	        	// arg2 carries the row position chosen in SongList_Activity.
	        	int nPos = msg.arg2;
	        	
	        	Message MusicPlayerMsg; 
				
	        	switch(msg.what){
	 	        case MUSICPLAYER_SET:
	 	        	MusicPlayerMsg = ((CampusApplication)getApplicationContext()).getMusicPlayerHandler().obtainMessage(); 
					MusicPlayerMsg.what = MUSICPLAYER_SET; 
					MusicPlayerMsg.arg1 = 0;
					MusicPlayerMsg.arg2 = nPos;
					((CampusApplication)getApplicationContext()).getMusicPlayerHandler().sendMessage(MusicPlayerMsg);
					
					// SongList_Activity finishes itself as well, so one tap there closes both
					// screens; this case does not reset the application's song data, so it still
					// holds that screen's search result.
					finish();
					
					break;
	        		
	        		case PLAYERLIST_SONG:
	    				InitMusicLoad(PLAYERLIST_SONG);
	    				break;
	    				
	    			case PLAYERLIST_ARTIST:
	    				InitMusicLoad(PLAYERLIST_ARTIST);
	    				break;
	    				
	    			case PLAYERLIST_ALBUM:
	    				InitMusicLoad(PLAYERLIST_ALBUM);
	    				break;
	    				
	        	}
	        }
	    };
	    
	    ((CampusApplication)getApplicationContext()).setPlayerListHandler(mHandler);
		
	}

	
	@Override
	public void finish(){
		super.finish();

		// Placed in finish so that every exit, whether by back, the playlist button or a
		// selection, plays the closing animation.
		overridePendingTransition(R.anim.musicplayer_end_enter, R.anim.musicplayer_end_exit);
	}
	
	@Override
	public void onBackPressed(){
		// Goes through finish so the closing animation also runs on back.
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases only the MediaPlayer created in Init, not the one Loading_Activity stored in
		// CampusApplication.
		mPlayer.release();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	/**
	 * Creates this screen's own MediaPlayer and utilities, then removes matching entries from the
	 * application's activity list before adding this instance, so the removal cannot drop it.
	 */
	private void Init() {
		mPlayer = new MediaPlayer(); 
		mGeneralUtils = new General_Utils(this);			
		mSongUtils = new Song_Utils(this);			

		// Drop earlier Playlist_Activity instances from the tracked activity list
		for(int i = 0;  i< ((CampusApplication)getApplication()).getActivityData().size();i++){ 
			// An entry matches when the text before its first '@' equals this class's full name;
			// for Object's default toString, that text is the class name.
			String strActName = ((CampusApplication)getApplication()).getActivityData().get(i).toString();
			
	    	int nPost = strActName.indexOf("@");
	    	
	    	if(strActName.substring(0, nPost).equals("com.app.drivingplayer.activity.Playlist_Activity")){
    			((CampusApplication)getApplication()).getActivityData().remove(i);
	    	}
		}
		
		((CampusApplication)getApplication()).setActivityData(this);

	}
	
	
	
	private void InitControl(){
		mSongAdapter = new MusicInformationAdapter(this, R.layout.listitem, mSongList);
		mSongListView = (ListView)findViewById(R.id.list_music);
		mSongListView.setAdapter(mSongAdapter);
		mSongListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				
		mSongListView.setOnItemClickListener(mSongItemClickListener);
		
		mPlayListLayout = (LinearLayout)findViewById(R.id.playlist_layout);
	}
	
	/**
	 * Each known mode replaces the application's song data, records the mode for the next visit
	 * and refreshes the rows; any other value only clears the song data and leaves the rows as
	 * they were.
	 */
	private void InitMusicLoad(int nIndex){
		switch(nIndex){
			case PLAYERLIST_SONG:
				((CampusApplication)getApplication()).delSongData();
				((CampusApplication)getApplication()).setSongData(((CampusApplication)getApplication()).getDefaultSongData());
				
				((CampusApplication)getApplication()).setActivityPlayListMode(PLAYERLIST_SONG);
				
				LoadListData();
				break;
				
			case PLAYERLIST_ARTIST:
				((CampusApplication)getApplication()).delSongData();
				((CampusApplication)getApplication()).setSongData(mSongUtils.loadArtistList());
				
				((CampusApplication)getApplication()).setActivityPlayListMode(PLAYERLIST_ARTIST);
				
				LoadListData();
				break;
				
			case PLAYERLIST_ALBUM:
				((CampusApplication)getApplication()).delSongData();
				((CampusApplication)getApplication()).setSongData(mSongUtils.loadAlbumList());

				((CampusApplication)getApplication()).setActivityPlayListMode(PLAYERLIST_ALBUM);
				
				LoadListData();
				break;
				
			default:
				((CampusApplication)getApplication()).delSongData();
				break;
		}
	}
	
	private void LoadListData(){
		mSongListView.setAdapter(mSongAdapter);
		mSongList.clear();	
		// Copies the entries into the adapter's own list, so a later replacement of the
		// application's list does not change the rows until the next reload.
		mSongList.addAll(((CampusApplication)getApplication()).getSongData());
		// Clears rows still checked from the previous mode, since the list allows multiple choice.
		mSongListView.clearChoices();
		mSongAdapter.notifyDataSetChanged();
	}
	
	public void mOnClick(View v){ 
		switch(v.getId()){
			case R.id.playlist_view_btn:
				finish();
				break;
		}
	}
	
	/*
	 * click listener.
	 */
	AdapterView.OnItemClickListener mSongItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView parent, View view, int position, long id) {
			Message MusicPlayerMsg;  

			switch(((CampusApplication)getApplication()).getActivityPlayListMode()){
				// The song data is reset to the default list that this mode displays before the
				// row position is sent on.
				case PLAYERLIST_SONG:
					((CampusApplication)getApplication()).delSongData();
					((CampusApplication)getApplication()).setSongData(((CampusApplication)getApplication()).getDefaultSongData());
					((CampusApplication)getApplication()).setActivityPlayListMode(PLAYERLIST_SONG);
					
					// The music player's handler receives MUSICPLAYER_SET with the row position in
					// arg2; arg1 is 0.
					MusicPlayerMsg = ((CampusApplication)getApplicationContext()).getMusicPlayerHandler().obtainMessage();
					MusicPlayerMsg.what = MUSICPLAYER_SET; 
					MusicPlayerMsg.arg1 = 0;
					MusicPlayerMsg.arg2 = position;
					((CampusApplication)getApplicationContext()).getMusicPlayerHandler().sendMessage(MusicPlayerMsg);
					
					finish();
					break;
				
				case PLAYERLIST_ARTIST:
					((CampusApplication)getApplication()).delSongData();
					((CampusApplication)getApplication()).setSongData(mSongUtils.loadArtistList());
					((CampusApplication)getApplication()).setActivityPlayListMode(PLAYERLIST_ARTIST);
					
					// The artist list is reloaded first, so the position indexes it; for example,
					// tapping row 2 reads the third entry returned by loadArtistList.
					mData = ((CampusApplication)getApplication()).getSongData().get(position);
					Intent intent = new Intent(Playlist_Activity.this, SongList_Activity.class);
		        	// SongList_Activity uses mode PLAYERLIST_ARTIST with this artist value, and
		        	// PLAYERLIST_ALBUM with the album name below.
		        	intent.putExtra("ActivityMode", PLAYERLIST_ARTIST);
					intent.putExtra("Value", mData.getArtist());					
					// This screen stays open, so the song picked in SongList_Activity returns
					// through mHandler.
					startActivity(intent);
					
					break;

				case PLAYERLIST_ALBUM:
					((CampusApplication)getApplication()).delSongData();
					((CampusApplication)getApplication()).setSongData(mSongUtils.loadAlbumList());
					((CampusApplication)getApplication()).setActivityPlayListMode(PLAYERLIST_ALBUM);

					mData = ((CampusApplication)getApplication()).getSongData().get(position);	
					Intent intent2 = new Intent(Playlist_Activity.this, SongList_Activity.class);
		        	intent2.putExtra("ActivityMode", PLAYERLIST_ALBUM);
					intent2.putExtra("Value", mData.getAlbumName());					
					startActivity(intent2);
					
					break;
				}
			
		}
	};
	

	public class MusicInformationAdapter extends ArrayAdapter<Song_Data> {
		private ArrayList<Song_Data> items;

		public MusicInformationAdapter(Context context, int textViewResourceId, ArrayList<Song_Data> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		
		/**
		 * Reuses convertView when the list offers one and inflates listitem otherwise; a null
		 * entry returns the view without changes.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.listitem, null);
			}

			Song_Data data = items.get(position);

			if (data != null) {
				ImageView AlbumView = (ImageView)v.findViewById(R.id.album_img);
				TextView ArtistText = (TextView)v.findViewById(R.id.artist_txt);
				TextView TitleText = (TextView)v.findViewById(R.id.title_txt);
				TextView DurationText = (TextView)v.findViewById(R.id.duration_txt);
				
				// Each field is filled only if the inflated layout contains its view.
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
	
	
	public class GroupInformationAdapter extends ArrayAdapter<Song_Data> {
		private ArrayList<Song_Data> items;

		public GroupInformationAdapter(Context context, int textViewResourceId, ArrayList<Song_Data> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

        
		/**
		 * Uses the same reuse-or-inflate scheme as MusicInformationAdapter, but with the groupitem
		 * layout and a single group name chosen by mGroupMode.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.groupitem, null);
			}

			Song_Data data = items.get(position);

			if (data != null) {
				ImageView AlbumView = (ImageView)v.findViewById(R.id.album_img);
				TextView GroupNmaeText = (TextView)v.findViewById(R.id.groupname_txt);
				
				if (GroupNmaeText != null) {
					if(mGroupMode == 1){
						GroupNmaeText.setText(data.getArtist());
					}else if(mGroupMode == 2) {
						GroupNmaeText.setText(data.getAlbumName());
					}else if(mGroupMode == 3) {
						GroupNmaeText.setText(data.getFavorite());
					}else{
						GroupNmaeText.setText("");
					}
					
				}
				if (AlbumView != null) 
					AlbumView.setImageBitmap(data.getImage());
				 
				
			}

			return v;
		}
		

	}
}
