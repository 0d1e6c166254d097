/*
 * Inflates a menu bar with song, artist and album buttons into this LinearLayout. Each click
 * fetches the player list handler from the application object and sends it a message. The
 * message's what field picks the list, and arg1 and arg2 are 0 and 2 for all three buttons. The
 * handler is looked up at click time, not at construction, so it only has to exist once a button
 * is pressed.
 */
package com.app.drivingplayer.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.app.drivingplayer.R;
import com.app.drivingplayer.conf.CampusApplication;

public class TopMenu_View extends LinearLayout {
	
	/**
	 * Holds nothing until the first click; each click overwrites it with the handler the
	 * application returns.
	 */
	Handler mPlayerListHandler;
	Context mContext=null;
	
	Button mSongBtn;
	Button mArtistBtn;
	Button mAlbumBtn;

	public TopMenu_View(Context context) {
		super(context);
		initMain_View(context);
	}

	public TopMenu_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMain_View(context);
	}

	/**
	 * Both constructors call this. Inflating with attachToRoot false and then calling addView
	 * nests the layout as one child, so the findViewById calls below search inside it.
	 */
	void initMain_View(Context context) {
		mContext = context;
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = li.inflate(R.layout.topmenu_view, this, false);
		addView(v);
		
		// All three ids must exist in topmenu_view, or the setOnClickListener calls below throw
		// NullPointerException.
		mSongBtn   = (Button)this.findViewById(R.id.song_btn);
		mArtistBtn = (Button)this.findViewById(R.id.artist_btn);
		mAlbumBtn  = (Button)this.findViewById(R.id.album_btn);

		// Each button asks the player list handler to switch to its list (song, artist or album)
		mArtistBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// The cast needs the app's Application object to be a CampusApplication, or the
				// click throws ClassCastException.
				mPlayerListHandler = ((CampusApplication) mContext.getApplicationContext()).getPlayerListHandler();
				// obtainMessage takes a Message from the pool that is already aimed at this
				// handler.
				Message message = mPlayerListHandler.obtainMessage();
				message.what = ((CampusApplication) mContext.getApplicationContext()).PLAYERLIST_ARTIST;
				message.arg1 = 0;
				message.arg2 = 2;
				mPlayerListHandler.sendMessage(message);
			}
		});
		
		mSongBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mPlayerListHandler = ((CampusApplication) mContext.getApplicationContext()).getPlayerListHandler();
				Message message = mPlayerListHandler.obtainMessage();
				message.what = ((CampusApplication) mContext.getApplicationContext()).PLAYERLIST_SONG;
				message.arg1 = 0;
				message.arg2 = 2;
				mPlayerListHandler.sendMessage(message);
			}
		});
		
		mAlbumBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				mPlayerListHandler = ((CampusApplication) mContext.getApplicationContext()).getPlayerListHandler();
				Message message = mPlayerListHandler.obtainMessage();
				message.what = ((CampusApplication) mContext.getApplicationContext()).PLAYERLIST_ALBUM;
				message.arg1 = 0;
				message.arg2 = 2;
				mPlayerListHandler.sendMessage(message);
			}
		});
		
		
	}
	
	

}
