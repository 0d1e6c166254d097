package com.app.drivingplayer.conf;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the player in the foreground with the player's notification while MusicPlayer_Activity
 * lives.
 */
public class ServiceManager extends Service {
	private final int NOTIFICATION_ID = 3400;
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startForeground(NOTIFICATION_ID, ((CampusApplication)getApplication()).getNotification());
		return START_NOT_STICKY;
	}
	
	@Override
	public void onDestroy() {
		stopForeground(true);
		super.onDestroy();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
