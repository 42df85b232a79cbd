/*
 * Turns hardware media-button presses and audio-becoming-noisy broadcasts into start requests for
 * TingShuMediaPlayerService. Each request carries an integer "mediaControl" extra that identifies
 * the control. Only key-down events are acted on, so one press produces one service request rather
 * than one for the press and another for the release.
 */
package com.valrelin.tingshu.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;
import android.view.KeyEvent;

import com.valrelin.tingshu.app.TingShuMediaPlayerService;

public class MediaButtonEventReceiver extends BroadcastReceiver{
	private static final String TAG = "MediaButtonEventReceiver";
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			Log.v(TAG,"OnReceive, getKeyCode = "+intent.getAction());
	        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) 
	        {
	            // The key event comes from the broadcast's EXTRA_KEY_EVENT extra. Key-up events
	            // fail the check below and have no effect.
	            KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
	            if (event.getAction() == KeyEvent.ACTION_DOWN) 
	            {
					Log.v(TAG,"OnReceive, getKeyCode = "+event.getKeyCode());
	                switch (event.getKeyCode()) 
	                {
	                	// The headset hook button is only logged and sends nothing to the service.
	                	case KeyEvent.KEYCODE_HEADSETHOOK:
	                	{
	    					Log.v(TAG,"OnReceive, KeyEvent.KEYCODE_HEADSETHOOK");
	                	}break;
	                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
	                {
	                	Log.v(TAG,"OnReceive, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE");
	                	// Play/pause maps to control code 0. Stop, next, previous and noisy map to
	                	// 4, 2, 3 and 5 below. startService starts the service if it is not
	                	// already running.
	                	Intent mediaServiceIntent = new Intent(context,TingShuMediaPlayerService.class);
	                	mediaServiceIntent.putExtra("mediaControl", 0);
	                	context.startService(mediaServiceIntent);
	                }break;
	                case KeyEvent.KEYCODE_MEDIA_STOP:
	                {
	                	Log.v(TAG,"OnReceive, KeyEvent.KEYCODE_MEDIA_STOP");
	                	Intent mediaServiceIntent = new Intent(context,TingShuMediaPlayerService.class);
	                	mediaServiceIntent.putExtra("mediaControl", 4);
	                	context.startService(mediaServiceIntent);
	                }break;
	                case KeyEvent.KEYCODE_MEDIA_NEXT:
	                {
	                	Log.v(TAG,"OnReceive, KeyEvent.KEYCODE_MEDIA_NEXT");
	                	Intent mediaServiceIntent = new Intent(context,TingShuMediaPlayerService.class);
	                	mediaServiceIntent.putExtra("mediaControl", 2);
	                	context.startService(mediaServiceIntent);
	                }break;
	                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
	                {
	                	Log.v(TAG,"OnReceive, KeyEvent.KEYCODE_MEDIA_PREVIOUS");
	                	Intent mediaServiceIntent = new Intent(context,TingShuMediaPlayerService.class);
	                	mediaServiceIntent.putExtra("mediaControl", 3);
	                	context.startService(mediaServiceIntent);
	                }break;
	                }
	            }
	        }
	        else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction()))
	        {
	        	// This broadcast arrives when audio output is about to fall back to the speaker,
	        	// for example when headphones are unplugged. It is forwarded as control code 5.
	        	Log.v(TAG,"OnReceive, ACTION_AUDIO_BECOMING_NOISY");
            	Intent mediaServiceIntent = new Intent(context,TingShuMediaPlayerService.class);
            	mediaServiceIntent.putExtra("mediaControl", 5);
            	context.startService(mediaServiceIntent);
	        }
		}
}
