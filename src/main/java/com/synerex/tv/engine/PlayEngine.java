/*
 * Links a native player library to an IPlayEngine delegate. The static block loads one of three
 * native libraries according to Global.cpu_type, so cpu_type must be set before this class first
 * loads. Callbacks such as initAudioFromEngine and updateScreenWithData pass audio, frames, video
 * size, buffer status and engine state on to the delegate. Two Handlers schedule native calls:
 * connectTimeout after Setting.connectionTimeout seconds, and forceStopEngine either at once or
 * after one second.
 */
package com.synerex.tv.engine;

import android.os.Handler;

import com.synerex.tv.activity.MainActivity;
import com.synerex.tv.data.Constants;
import com.synerex.tv.data.Global;
import com.synerex.tv.data.Setting;
import com.synerex.tv.utils.Log;

import java.nio.ByteBuffer;

/**
 * Core play cho ung dung, su dung thu vien native de play cac channel, co audio
 *
 */
public class PlayEngine {	
	/**
	 * Must be set before any callback runs, because the callbacks call it without a null check;
	 * the no-argument constructor leaves it null.
	 */
	public IPlayEngine delegate;
	public int stateEngine = 0;
	
	public int lastError = 0;
	public String errString = null;
	
	public native void init();

	public native void	playStreamURL(String url);
	
	//Buffer data 
	public native void downloadAndDecodeThread();
	
	public native void decodeAudioThread();
	
	public native void decodeVideoThread();
	
	public native Object getVideoFrameFromEngine();
	
	public native Object getVideoFrameFromURL(String url, int width, int height);
	
	public native void unlockBufferVideo();
	
	public native void	exitEngine();
	
	public native void destroyMutexBufferData();
		
	public native void	setScreenSize(int width, int height);
	
	public native void	stopEngine();

	public native void  forceStopEngine();
	
	public native void setPauseEngine(boolean pause);	

	public native void	seekTo(float time);	
	
	public native int getDuration(String url);
	
	public native void connectTimeout();
	
	public void initAudioFromEngine(int frequency, int channel, int bitPerSampel){
		Log.i("init Audio From JNI" + frequency + " " + channel +" " + bitPerSampel);
		delegate.initAudioFromEngine(frequency, channel, bitPerSampel);
	}
	
	void updateAudioWithData(Object buffer){

		// The cast fails if buffer is not a byte array; a null buffer is dropped, so the delegate
		// never gets null audio data.
		byte data[] = (byte[]) buffer;
		if( data != null){
			delegate.updateAudioWithData(data);	
		}
	}

	void setVideoTimerFromEngine( int timerInterval){
		delegate.setVideoTimer(timerInterval);
	}
	
	//call back 
	public void updateScreenWithData(Object obj){
		delegate.updateScreenWithData((ByteBuffer) obj);
	}
	
	public PlayEngine(MainActivity delegate){
		this.delegate = delegate;
	}
	
	public PlayEngine(){
		
	}
	static{
		Log.i("load lib");
		// Runs once, at class load; any cpu_type other than the two ARMv7 constants falls back to
		// the v6 library.
		if(Global.cpu_type==Constants.CPU_ARMV7_NEON)
		{
			Log.i("load lib armv7-neon");
			System.loadLibrary("play_engine_v7_neon");
		}
		else if(Global.cpu_type==Constants.CPU_ARMV7)
		{
			Log.i("load lib armv7");
			System.loadLibrary("play_engine_v7");
		}
		else{
			Log.i("load lib armv6");
			System.loadLibrary("play_engine_v6");
		}
	};
	
	public void updateInterfaceForEngine(int state, int error, String err){
		this.stateEngine = state;
		this.lastError = error;
		this.errString = err;
		Log.i("updateInterfaceForEngine");
		Log.i("stateEngine = " + stateEngine);
		// The fields are set before posting, but the delegate reads them only when the Runnable
		// runs, so a later call may already have overwritten them.
		if(delegate instanceof MainActivity){
			((MainActivity)delegate).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					delegate.updateInterfaceForEngine(PlayEngine.this);
				}
			});
		}
	}
	
	public void updateVideoSizeFromEngine( int width, int height){
		Log.i("updateVideoSize in java");
		delegate.updateVideoSizeFromEngine( width, height);

	}
	
	public void updateBufferStatus( int percent){
		delegate.updateBufferStatus(percent, this);
	}
	
	//khoi tao thread check timout ket noi
	Handler connectTimer = null;
	Runnable connectRun = null;
	public void connectTimer(){
		Log.i("connet timeout call");
		// new Handler() binds to the calling thread's Looper, so the first call must come from a
		// thread that has one.
		if(connectTimer == null)
			connectTimer = new Handler();
			
		if(connectRun == null){
			connectRun = new Runnable() {
				
				@Override
				public void run() {
					connectTimeout();
				}
			};
		}
		// Posts the same Runnable again without removing earlier posts; with connectionTimeout 30,
		// connectTimeout runs 30000 ms later unless disConnectTimer runs first.
		connectTimer.postDelayed(connectRun ,Setting.connectionTimeout * 1000);
	}
	
	public void disConnectTimer(){
		// Removes every pending post of connectRun; before the first connectTimer call both are
		// null and nothing happens.
		if(connectTimer != null && connectRun != null)
			connectTimer.removeCallbacks(connectRun);
	}
	
	Handler stopTimer = null;
	Runnable stopRun = null;
	public void runStopTimer(final int timer){
		
		if(stopTimer == null){
			stopTimer = new Handler();
		}
		
		if(stopRun == null){
			stopRun = new Runnable() {
				
				@Override
				public void run() {
					forceStopEngine();
				}
			};
		}
		// 0 stops at once; any other value waits a fixed 1000 ms, whatever its size.
		if(timer == 0){
			Log.i("ngat khi dang ket noi");
			stopTimer.post(stopRun);
		}else{
			Log.i("ngat khi khong dang ket noi");
			stopTimer.postDelayed(stopRun, 1000);
		}
		
	}
	
	public void removeStopTimer(){
		// Cancels a delayed stop that has not yet run; one already run is not undone.
		if(stopTimer != null && stopRun != null){
			stopTimer.removeCallbacks(stopRun);
		}
	}

}
