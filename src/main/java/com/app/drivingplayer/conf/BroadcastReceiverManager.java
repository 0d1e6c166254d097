/*
 * Handles media-button, notification-button and outgoing-call broadcasts by driving the shared
 * MediaPlayer kept in CampusApplication, then posting a message to the music-player and
 * driving-player handlers so those screens can refresh. The play list, current position, play
 * status and player all live in the application object, and this receiver reads and writes them
 * directly. Each pass also replaces the call-state listener, which pauses music when a call rings
 * and resumes it at idle only if a call caused the pause. Broadcasts are ignored unless a process
 * named after the app's package is found running.
 */
package com.app.drivingplayer.conf;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.app.drivingplayer.data.Song_Data;
import com.app.drivingplayer.util.Song_Utils;

import java.io.IOException;
import java.util.List;

public class BroadcastReceiverManager extends BroadcastReceiver {
	/**
	 * Last call state acted on. Static so it survives from one onReceive call to the next.
	 */
	private static int pState = TelephonyManager.CALL_STATE_IDLE; //전화 상태 정보
	/**
	 * Set only when a ringing or outgoing call paused music that was playing; the idle case
	 * resumes only while this is true, so a song the user had paused stays paused after the call.
	 */
	private static boolean bTelephonMediaStop = false; //전화가 왔을 경우, 이전 MUSIC의 PAUSE 상태
	/** The call-state listener registered last, removed before the next one is registered. */
	private static PhoneStateListener mPhoneListener = null;
	
	/**
	 * Custom action strings compared with the incoming intent's action; a notification button's
	 * intent must carry one of these exact values for its branch below to run.
	 */
	private String ACTION_NOTIFICATION_PLAY = "action.ACTION_NOTIFICATION_PLAY";
	private String ACTION_NOTIFICATION_PREV = "action.ACTION_NOTIFICATION_PREV";
	private String ACTION_NOTIFICATION_NEXT = "action.ACTION_NOTIFICATION_NEXT";
	private String ACTION_NOTIFICATION_X = "action.ACTION_NOTIFICATION_X";

	@Override
	public void onReceive(Context context, Intent intent) {
		// When isRunningProcess finds no process with this name, the receiver returns before
		// touching the application object, its handlers or the phone listener.
		if (isRunningProcess(context, "com.app.drivingplayer") == false) 
			return;
		
		if (context == null) 
			return;
		
		// A message is obtained only for a handler that is currently registered, and every send
		// below checks that message for null, so a screen with no handler set simply gets no
		// update.
		android.os.Message DrivingPlayerMsg = null;
		android.os.Message MusicPlayerMsg = null;
		if(((CampusApplication)context.getApplicationContext()).getDrivingPlayerHandler() != null) 
			DrivingPlayerMsg = ((CampusApplication)context.getApplicationContext()).getDrivingPlayerHandler().obtainMessage();
		if(((CampusApplication)context.getApplicationContext()).getMusicPlayerHandler() != null) 
			MusicPlayerMsg = ((CampusApplication)context.getApplicationContext()).getMusicPlayerHandler().obtainMessage();
		
		
		/** HEADSETHOOK BUTTON ADD */
		
		if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
			KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            
            if (event == null) 
            	return;
           
            // Acting only on ACTION_DOWN means one press, which delivers both a down and an up
            // event, toggles playback once instead of twice.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
            	// With songs already in the play list the button toggles play and pause; with an
            	// empty list it loads the songs and starts the first one.
            	if(((CampusApplication)context.getApplicationContext()).getPlayData().size() > 0) {
            		if(((CampusApplication)context.getApplicationContext()).getPlayStatus() == true) {
            			((CampusApplication)context.getApplicationContext()).setPlayStatus(false);
            			((CampusApplication)context.getApplicationContext()).getMediaPlayer().pause();
            			
                		if(MusicPlayerMsg != null) {
                			// For the music-player screen arg1 is always 0 and arg2 carries the
                			// current play index.
                			MusicPlayerMsg.what = ((CampusApplication)context.getApplicationContext()).NOTIFICATION_PLAY;
                			MusicPlayerMsg.arg1 = 0;
    						MusicPlayerMsg.arg2 = ((CampusApplication)context.getApplicationContext()).getPlayingPos(); //SongPosition 전달 
                			((CampusApplication)context.getApplicationContext()).getMusicPlayerHandler().sendMessage(MusicPlayerMsg);
                		}
                		// In the toggle case the driving-player message carries only the what
                		// code; arg2 is left at its default.
                		if(DrivingPlayerMsg != null) {
                			DrivingPlayerMsg.what = ((CampusApplication)context.getApplicationContext()).NOTIFICATION_PLAY;
                			((CampusApplication)context.getApplicationContext()).getDrivingPlayerHandler().sendMessage(DrivingPlayerMsg);
                		}
            		} else {
            			((CampusApplication)context.getApplicationContext()).setPlayStatus(true);
            			((CampusApplication)context.getApplicationContext()).getMediaPlayer().start();
            			
                		if(MusicPlayerMsg != null) {
                			MusicPlayerMsg.what = ((CampusApplication)context.getApplicationContext()).NOTIFICATION_PLAY;
                			MusicPlayerMsg.arg1 = 0;
                			MusicPlayerMsg.arg2 = ((CampusApplication)context.getApplicationContext()).getPlayingPos(); //SongPosition 전달 
                			((CampusApplication)context.getApplicationContext()).getMusicPlayerHandler().sendMessage(MusicPlayerMsg);
                		}
                		if(DrivingPlayerMsg != null) {
                			DrivingPlayerMsg.what = ((CampusApplication)context.getApplicationContext()).NOTIFICATION_PLAY;
                			((CampusApplication)context.getApplicationContext()).getDrivingPlayerHandler().sendMessage(DrivingPlayerMsg);
                		}
            		}
            	} else {
    				// Empty-list case: the loaded songs are appended to the shared play list,
    				// which is empty at this point, and playback starts from index 0.
    				Song_Utils SongUtil = new Song_Utils(context); 
    				
    				((CampusApplication)context.getApplicationContext()).setPlayData(SongUtil.loadSongList()); 
    				
    				// 재생할 곡이 없으면 종료
    				if(((CampusApplication)context.getApplicationContext()).getPlayData().size() <= 0)
    					return;
    				
    				Song_Data SongData = ((CampusApplication)context.getApplicationContext()).getPlayData().get(0);
    				((CampusApplication)context.getApplicationContext()).setPlayingPos(0);
    				((CampusApplication)context.getApplicationContext()).getMediaPlayer().reset();

    				// MediaPlayer must be reset to idle before setDataSource and prepared before
    				// start; prepare is synchronous, so the receiver waits while the file loads.
    				try {
    					((CampusApplication)context.getApplicationContext()).getMediaPlayer().setDataSource(SongData.getPath());
    					((CampusApplication)context.getApplicationContext()).getMediaPlayer().prepare();
    				} catch (IllegalArgumentException e) {
    					// Any failure to open or prepare the file ends the broadcast with play
    					// status unchanged and no handler message sent, though the position was
    					// already set.
    					e.printStackTrace();
    					return;
    				} catch (SecurityException e) {
    					e.printStackTrace();
    					return;
    				} catch (IllegalStateException e) {
    					e.printStackTrace();
    					return;
    				} catch (IOException e) {
    					e.printStackTrace();
    					return;
    				}

    				((CampusApplication)context.getApplicationContext()).setPlayStatus(true);
        			((CampusApplication)context.getApplicationContext()).getMediaPlayer().start();
        			
            		if(MusicPlayerMsg != null) {
            			MusicPlayerMsg.what = ((CampusApplication)context.getApplicationContext()).NOTIFICATION_PLAY;
            			MusicPlayerMsg.arg1 = 0;
            			MusicPlayerMsg.arg2 = ((CampusApplication)context.getApplicationContext()).getPlayingPos(); //SongPosition 전달 
            			((CampusApplication)context.getApplicationContext()).getMusicPlayerHandler().sendMessage(MusicPlayerMsg);
            		}
            		if(DrivingPlayerMsg != null) {
            			DrivingPlayerMsg.what = ((CampusApplication)context.getApplicationContext()).NOTIFICATION_PLAY;
						// Unlike the toggle branches, this message also carries the position,
						// because playback went from no song to index 0.
						DrivingPlayerMsg.arg2 = ((CampusApplication)context.getApplicationContext()).getPlayingPos(); //SongPosition 전달 
            			((CampusApplication)context.getApplicationContext()).getDrivingPlayerHandler().sendMessage(DrivingPlayerMsg);
            		}
            	}
            }
        }
		
		/** Notification ACTION CHECK **/ 
		if (intent.getAction().equals(ACTION_NOTIFICATION_PLAY)) {
			// Notification play button: the same toggle as the headset button, but an empty play
			// list simply returns instead of loading songs.
			if(((CampusApplication)context.getApplicationContext()).getPlayData().size() <= 0)
				return;

			if(((CampusApplication)context.getApplicationContext()).getPlayStatus() == true) {
				((CampusApplication)context.getApplicationContext()).setPlayStatus(false);
				((CampusApplication)context.getApplicationContext()).getMediaPlayer().pause();
				
        		if(MusicPlayerMsg != null) {
        			MusicPlayerMsg.what = ((CampusApplication)context.getApplicationContext()).NOTIFICATION_PLAY;
        			MusicPlayerMsg.arg1 = 0;
					MusicPlayerMsg.arg2 = ((CampusApplication)context.getApplicationContext()).getPlayingPos(); //SongPosition 전달 
        			((CampusApplication)context.getApplicationContext()).getMusicPlayerHandler().sendMessage(MusicPlayerMsg);
        		}
        		if(DrivingPlayerMsg != null) {
        			DrivingPlayerMsg.what = ((CampusApplication)context.getApplicationContext()).NOTIFICATION_PLAY;
        			((CampusApplication)context.getApplicationContext()).getDrivingPlayerHandler().sendMessage(DrivingPlayerMsg);
        		}
			} else {
				((CampusApplication)context.getApplicationContext()).setPlayStatus(true);
				((CampusApplication)context.getApplicationContext()).getMediaPlayer().start();
				
        		if(MusicPlayerMsg != null) {
        			MusicPlayerMsg.what = ((CampusApplication)context.getApplicationContext()).NOTIFICATION_PLAY;
        			MusicPlayerMsg.arg1 = 0;
        			MusicPlayerMsg.arg2 = ((CampusApplication)context.getApplicationContext()).getPlayingPos(); //SongPosition 전달 
        			((CampusApplication)context.getApplicationContext()).getMusicPlayerHandler().sendMessage(MusicPlayerMsg);
        		}
        		if(DrivingPlayerMsg != null) {
        			DrivingPlayerMsg.what = ((CampusApplication)context.getApplicationContext()).NOTIFICATION_PLAY;
        			((CampusApplication)context.getApplicationContext()).getDrivingPlayerHandler().sendMessage(DrivingPlayerMsg);
        		}
			}
		} else if (intent.getAction().equals(ACTION_NOTIFICATION_PREV)) {
			if(((CampusApplication)context.getApplicationContext()).getPlayData().size() <= 0)
				return;
			
			int nPosition = ((CampusApplication)context.getApplicationContext()).getPlayingPos();

			// Steps back one index and wraps: with 5 songs and position 0, nPosition becomes 5 and
			// index 4 is loaded; with position 3, index 2 is loaded.
			if(nPosition <= 0) {
				nPosition = ((CampusApplication)context.getApplicationContext()).getPlayData().size();
			}

			Song_Data SongData = ((CampusApplication)context.getApplicationContext()).getPlayData().get(nPosition - 1);
			((CampusApplication)context.getApplicationContext()).setPlayingPos(nPosition - 1);
			((CampusApplication)context.getApplicationContext()).getMediaPlayer().reset();

			try {
				((CampusApplication)context.getApplicationContext()).getMediaPlayer().setDataSource(SongData.getPath());
				((CampusApplication)context.getApplicationContext()).getMediaPlayer().prepare();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				return;
			} catch (SecurityException e) {
				e.printStackTrace();
				return;
			} catch (IllegalStateException e) {
				e.printStackTrace();
				return;
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			
			// The new song starts only if playback was on; when paused it is loaded and left
			// paused, so play status is unchanged.
			if(((CampusApplication)context.getApplicationContext()).getPlayStatus())
				((CampusApplication)context.getApplicationContext()).getMediaPlayer().start();
			
    		if(MusicPlayerMsg != null) {
    			MusicPlayerMsg.what = ((CampusApplication)context.getApplicationContext()).NOTIFICATION_PREV;
    			MusicPlayerMsg.arg1 = 0;
    			MusicPlayerMsg.arg2 = ((CampusApplication)context.getApplicationContext()).getPlayingPos(); //SongPosition 전달 
    			((CampusApplication)context.getApplicationContext()).getMusicPlayerHandler().sendMessage(MusicPlayerMsg);
    		}
    		if(DrivingPlayerMsg != null) {
    			DrivingPlayerMsg.what = ((CampusApplication)context.getApplicationContext()).NOTIFICATION_PLAY;
				DrivingPlayerMsg.arg2 = ((CampusApplication)context.getApplicationContext()).getPlayingPos(); //SongPosition 전달 
    			((CampusApplication)context.getApplicationContext()).getDrivingPlayerHandler().sendMessage(DrivingPlayerMsg);
    		}
		} else if (intent.getAction().equals(ACTION_NOTIFICATION_NEXT)) {
			if(((CampusApplication)context.getApplicationContext()).getPlayData().size() <= 0)
				return;
			
			int nPosition = ((CampusApplication)context.getApplicationContext()).getPlayingPos();
			
			// Wraps forward: with 5 songs and position 4, the check 5 <= 5 holds, nPosition
			// becomes -1 and index 0 is loaded; position 2 loads index 3.
			if(((CampusApplication) context.getApplicationContext()).getPlayData().size() <= nPosition + 1) { 
				nPosition = -1; 
			}
			
			Song_Data SongData = ((CampusApplication)context.getApplicationContext()).getPlayData().get(nPosition + 1);
			
			((CampusApplication)context.getApplicationContext()).setPlayingPos(nPosition + 1);
			((CampusApplication)context.getApplicationContext()).getMediaPlayer().reset();

			try {
				((CampusApplication)context.getApplicationContext()).getMediaPlayer().setDataSource(SongData.getPath());
				((CampusApplication)context.getApplicationContext()).getMediaPlayer().prepare();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				return;
			} catch (SecurityException e) {
				e.printStackTrace();
				return;
			} catch (IllegalStateException e) {
				e.printStackTrace();
				return;
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			
			// As with the previous-song button, the loaded song starts only if playback was
			// already on.
			if(((CampusApplication)context.getApplicationContext()).getPlayStatus())
				((CampusApplication)context.getApplicationContext()).getMediaPlayer().start();
		
    		if(MusicPlayerMsg != null) {
    			// Both screens get NOTIFICATION_NEXT with the new index in arg2.
    			MusicPlayerMsg.what = ((CampusApplication)context.getApplicationContext()).NOTIFICATION_NEXT;
    			MusicPlayerMsg.arg1 = 0;
    			MusicPlayerMsg.arg2 = ((CampusApplication)context.getApplicationContext()).getPlayingPos(); //SongPosition 전달 
    			((CampusApplication)context.getApplicationContext()).getMusicPlayerHandler().sendMessage(MusicPlayerMsg);
    		}
    		if(DrivingPlayerMsg != null) {
    			DrivingPlayerMsg.what = ((CampusApplication)context.getApplicationContext()).NOTIFICATION_NEXT;
				DrivingPlayerMsg.arg2 = ((CampusApplication)context.getApplicationContext()).getPlayingPos(); //SongPosition 전달 
    			((CampusApplication)context.getApplicationContext()).getDrivingPlayerHandler().sendMessage(DrivingPlayerMsg);
    		}
		} else if (intent.getAction().equals(ACTION_NOTIFICATION_X)) {
			// The close action only posts NOTIFICATION_X to the music-player screen; this receiver
			// itself does not pause or release the player.
			if(MusicPlayerMsg != null) {
				MusicPlayerMsg.what = ((CampusApplication)context.getApplicationContext()).NOTIFICATION_X;
				MusicPlayerMsg.arg1 = 0;
				MusicPlayerMsg.arg2 = ((CampusApplication)context.getApplicationContext()).getPlayingPos(); //SongPosition 전달 
				((CampusApplication)context.getApplicationContext()).getMusicPlayerHandler().sendMessage(MusicPlayerMsg); 
			}
		}
		
		/** 전화 오면, 음악 PAUSE, 전화 종료 시, 음악 PLAY **/ 
		TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // Each time execution reaches this point the last call-state listener is removed and a new
        // one, capturing this context, is registered, so only one listens.
        if (mPhoneListener != null)
        	telManager.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
        // The anonymous listener keeps this broadcast's context; a return taken earlier in
        // onReceive skips this re-registration, leaving the previous listener active.
        mPhoneListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
            	// Compared against the static pState so a repeated callback with an unchanged
            	// state does nothing; pState is only updated while the play list is non-empty.
            	if(state != pState) {
                	if(((CampusApplication)context.getApplicationContext()).getPlayData().size() > 0) {
                		// CALL_STATE_OFFHOOK has no case but is still stored in pState, so
                		// ringing, answering and hanging up ends in an IDLE change that resumes
                		// the song.
                		switch (state) {
    					case TelephonyManager.CALL_STATE_RINGING:
    						if(((CampusApplication)context.getApplicationContext()).getPlayStatus() == true) {
    							((CampusApplication)context.getApplicationContext()).setPlayStatus(false);
    							((CampusApplication)context.getApplicationContext()).getMediaPlayer().pause();
    							bTelephonMediaStop = true;
    						}
    						break;
    					case TelephonyManager.CALL_STATE_IDLE:
    						// Resumes only while the player is marked paused and the pause came
    						// from a call.
    						if(((CampusApplication)context.getApplicationContext()).getPlayStatus() == false && bTelephonMediaStop == true) {
    							((CampusApplication)context.getApplicationContext()).setPlayStatus(true);
    							((CampusApplication)context.getApplicationContext()).getMediaPlayer().start(); 
    							bTelephonMediaStop = false;
    						}
    						break;
                		}
                    	pState = state;
                	}
            	}
            }
        };
        telManager.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        
        // A dialled call never passes through RINGING, so it is paused here instead; setting the
        // flag lets the IDLE case resume the song once the call ends.
        if (android.content.Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
        	if(((CampusApplication)context.getApplicationContext()).getPlayStatus()) {
    			((CampusApplication)context.getApplicationContext()).setPlayStatus(false);
        		((CampusApplication)context.getApplicationContext()).getMediaPlayer().pause();
        		bTelephonMediaStop = true;
        	}
        }
	}

	/**
	 * MEANNING  : 프로세스 실행 여부에 대한 함수 
	 * RETURN 	 : FALSE 비실행 / TRUE 실행  
	 * PARAMETER : CONTEXT, PROCESSNAME
	 */
	public static boolean isRunningProcess(Context context, String strProcessName) {
		boolean isRunningFlag = false;
		ActivityManager actMng = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
		// Returns true at the first process whose name equals strProcessName exactly, and false
		// when none matches.
		List<ActivityManager.RunningAppProcessInfo> list = actMng.getRunningAppProcesses();

		for (ActivityManager.RunningAppProcessInfo rap : list) {  
			if (rap.processName.equals(strProcessName)) {  
				isRunningFlag = true;  
				break;  
			}
		}
		return isRunningFlag;
	}
}
