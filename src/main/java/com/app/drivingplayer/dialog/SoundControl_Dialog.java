/*
 * Shows a borderless, title-less dialog holding a vertical seek bar that sets the music stream
 * volume. The Builder's create inflates the layout, sizes the bar to the stream's maximum volume,
 * starts it at the current volume, and then attaches a listener that writes each new bar position
 * back to the AudioManager. The back key always dismisses the dialog.
 */
package com.app.drivingplayer.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.SeekBar;

import com.app.drivingplayer.R;
import com.app.drivingplayer.custom.VerticalSeekBar;

public class SoundControl_Dialog extends Dialog {	
	
	 public SoundControl_Dialog(Context context, int theme) {
		  super(context, theme);
	 }
	 
	 public SoundControl_Dialog(Context context) {
		  super(context);
	 }
	 
	 /** 다이얼로그 종료를 위한 Overide **/
	 @Override
	 public void onBackPressed() {
	  // Dismisses unconditionally, so the back key closes the dialog even after
	  // setCancelable(false).
	  dismiss();
	 }
	 
	public static class Builder {
		
		private Context context;
		SoundControl_Dialog dialog = null;	
		AudioManager mAudioManager;
		/**
		 * Applied to the dialog only when create runs; it defaults to cancelable.
		 */
		boolean mCancelable = true;
		
		public Builder(Activity context) {
			this.context = context;
		}
		
	    public Builder(Context context) {
	        this.context = context;
	    }
	    
	    
	    /**
	     * Returns null until create has been called.
	     */
	    Dialog getDialog() {
	    	return dialog;
	    }
	
	    
	    public Builder setCancelable(boolean cancel) {
	        mCancelable = cancel;
	        return this;
	    }
	    
	    /**
	     * Each call builds a new dialog and replaces the one stored in the builder.
	     */
	    public SoundControl_Dialog create() {
	    	
	    	LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	
	    	dialog = new SoundControl_Dialog(context);
	    	// The no-title feature has to be requested before content is added, so this must stay
	    	// ahead of addContentView.
	    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));	    	
	    	dialog.setCancelable(mCancelable);

			View layout = inflater.inflate(R.layout.soundcontrol_dialog, null);
			
	        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	        
	        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);	        
	        final VerticalSeekBar vertical_SeekBar = (VerticalSeekBar)layout.findViewById(R.id.vertical_seekbar);	        
	        // Bar range is the music stream's 0..maximum, and each step goes straight to
	        // setStreamVolume as the volume index.
	        vertical_SeekBar.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
	        // The starting volume seeds both the bar and the listener's last applied value.
	        final int nSound = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	        // The bar is set before the listener is attached, so this initial placement does not
	        // call setStreamVolume.
	        vertical_SeekBar.setProgress(nSound); 
	        
	        vertical_SeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	            
		        // Last volume index written to the stream, starting at the volume read when the
		        // dialog opened.
		        int nChangePos = nSound;
		        
	            @Override
	            public void onStopTrackingTouch(SeekBar seek) {	            	
	                // 터치가 끝났을때
	            }
	            @Override
	            public void onStartTrackingTouch(SeekBar seek) {
	                // 터치가 시작될때
	            }
	            @Override
	            public void onProgressChanged(SeekBar seek, int progress, boolean fromTouch) {
	            	// Both branches set the stream to the bar's current progress with
	            	// FLAG_PLAY_SOUND and record it; moving the bar from 7 to 9 sets index 9 and
	            	// leaves nChangePos at 9. fromTouch is not checked, so programmatic progress
	            	// changes also set the volume.
	            	if(nChangePos >= vertical_SeekBar.getProgress() ){
	            		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vertical_SeekBar.getProgress(), AudioManager.FLAG_PLAY_SOUND);
	            		nChangePos = vertical_SeekBar.getProgress();
	            	}else {
	            		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vertical_SeekBar.getProgress(), AudioManager.FLAG_PLAY_SOUND);
	            		nChangePos = vertical_SeekBar.getProgress();
	            	}
	            }
	        });
	        
	        return dialog;
	    }
	}

}
