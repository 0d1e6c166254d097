/*
 * Shows the songs for one artist or album, chosen by the ActivityMode and Value extras, or the
 * application's play data in BOTTOM_PLAYER mode. For artist and album modes, the search result
 * replaces the song data in CampusApplication before the adapter is built on it. That is why
 * InitMusicLoad runs before InitControl. Tapping a row sends MUSICPLAYER_SET with the row position
 * to the player list handler, which Playlist_Activity registers, and closes this screen.
 */
package com.app.drivingplayer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.drivingplayer.R;
import com.app.drivingplayer.conf.CampusApplication;
import com.app.drivingplayer.data.Song_Data;
import com.app.drivingplayer.util.General_Utils;
import com.app.drivingplayer.util.Song_Utils;

import java.util.ArrayList;

public class SongList_Activity extends Activity {
	ListView mSongListView;
	Button CancelButton;
	TextView CountTextView;
	EditText mSearchEditText;
	General_Utils mGeneralUtils;
	Song_Utils mSongUtils;
	Handler mPlayerViewHandler;
	MusicInformationAdapter mSongAdapter;

	String mArtist;
	String mAlbum;
	String mTitle;
	int mActivityMode;
	
	public final int PLAYERLIST_SONG = 501;
	public final int PLAYERLIST_ARTIST = 502;
	public final int PLAYERLIST_ALBUM = 503;
	/**
	 * Mode that shows the application's play data instead of a search result; InitMusicLoad has no
	 * case for it, so the song data is left alone.
	 */
	public final int BOTTOM_PLAYER = 504;
	
	/**
	 * The same code that Playlist_Activity's handler forwards to the music player.
	 */
	private final int MUSICPLAYER_SET = 300;
	

	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.songlist_activity);
		Init();
		InitMusicLoad();
		InitControl();
	} 
	
	@Override
	public void onBackPressed(){
		finish();
	}
	
	public void Init() {
		mSongUtils = new Song_Utils(this);
		mGeneralUtils = new General_Utils(this);
	    

		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		// An alpha of 50 out of 255 gives black at about 20% opacity as the layout background.
		paint.setAlpha(50); 
		
		((LinearLayout)findViewById(R.id.songlist_layout)).setBackgroundColor(paint.getColor());

	}

	//ListView param initialize
	public void InitMusicLoad(){ 
		Intent intent = getIntent();
		// A missing extra gives mode 0, which matches no case below, so the song data stays as it
		// was.
		mActivityMode = intent.getIntExtra("ActivityMode", 0);
		String strValue = intent.getStringExtra("Value");
		
		switch(mActivityMode){
			// searchMedia is given 0 with an artist name here and 1 with an album name below.
			case PLAYERLIST_ARTIST:
				((CampusApplication)getApplication()).delSongData();
				((CampusApplication)getApplication()).setSongData(mSongUtils.searchMedia(strValue, 0));
				break;

			case PLAYERLIST_ALBUM:
				((CampusApplication)getApplication()).delSongData();
				((CampusApplication)getApplication()).setSongData(mSongUtils.searchMedia(strValue, 1));
				break;
		}
	}
	
	private void InitControl(){
		CountTextView = (TextView)findViewById(R.id.count_txt);
		CancelButton = (Button)findViewById(R.id.cancel_btn);
		
		if(mActivityMode == this.BOTTOM_PLAYER){
			// For example, a play list of 12 entries shows "12 songs"; the count is set once and
			// is not updated afterwards.
			CountTextView.setText("" + ((CampusApplication)getApplication()).getPlayData().size() + " songs");
			mSongAdapter = new MusicInformationAdapter(this, R.layout.listitem, ((CampusApplication)getApplication()).getPlayData());
		}else{
			CountTextView.setText("" + ((CampusApplication)getApplication()).getSongData().size() + " songs");
			mSongAdapter = new MusicInformationAdapter(this, R.layout.listitem, ((CampusApplication)getApplication()).getSongData());
		}
		
		mSongListView = (ListView)findViewById(R.id.list_music);
		mSongListView.setAdapter(mSongAdapter);
		mSongListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				
		mSongListView.setOnItemClickListener(mItemClickListener);

	}
	
	
	public void mOnClick(View v){ 
		switch(v.getId()){
			case R.id.cancel_btn:
				finish();
				break;
		}
    }
	
	
	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		// position indexes the list the adapter shows: the play data in BOTTOM_PLAYER mode, and
		// otherwise the search result stored as song data.
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			Message PlayerListMsg; 
			
			PlayerListMsg = ((CampusApplication)getApplicationContext()).getPlayerListHandler().obtainMessage(); 
			PlayerListMsg.what = MUSICPLAYER_SET; 
			PlayerListMsg.arg1 = 0;
			PlayerListMsg.arg2 = position;
			((CampusApplication)getApplicationContext()).getPlayerListHandler().sendMessage(PlayerListMsg);
			
			// Playlist_Activity's handler forwards the position to the music player and finishes
			// too, so both screens close.
			finish();
		}
	};
	

	public class MusicInformationAdapter extends ArrayAdapter<Song_Data> {
		private ArrayList<Song_Data> items;

		public MusicInformationAdapter(Context context, int textViewResourceId, ArrayList<Song_Data> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		
		/**
		 * Same reuse-or-inflate scheme as the adapter in Playlist_Activity, filling only the views
		 * that the listitem layout contains.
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
	
	
}
