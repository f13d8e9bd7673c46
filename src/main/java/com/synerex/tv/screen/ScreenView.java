package com.synerex.tv.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.synerex.tv.activity.MainActivity;
import com.synerex.tv.data.Constants;
import com.synerex.tv.utils.Log;

import java.nio.ByteBuffer;

/**
 * Vung hien thi Video de play core va cac lenh video
 *
 */

public class ScreenView extends SurfaceView implements Runnable,
		SurfaceHolder.Callback {
	// khoi tao mot surface de su dung bitmap
	private int width = 0,
				height = 0;
	public int widthScreen = 0;
	public int heightScreen = 0;

	//thuoc tinh cho frame
	public int widthScale = 0;
	public int heightScale = 0;
	//
	private Thread drawThread = null;
	private volatile boolean stopDraw = false;
	private boolean bDrawFrame = true;

	private int frameRate = 0;

	private IScreenView delegate = null;
	
	//du lieu thuoc tinh dich
	Rect dstRect = null;
	private final SurfaceHolder holder;
	private int timerInterval = 0;
	BufferData videoFrame;

	public ScreenView(Context context, IScreenView delegate) {
		super(context);
		holder = getHolder();
		holder.addCallback(this);
		this.delegate = delegate;
		heightScreen = MainActivity.configScreen.height;
		widthScreen = MainActivity.configScreen.width;
	}

	private void createBitmap() {
		// khong su dung cho viec nay

	}

	public Bitmap getVideoFrame() {
		return videoFrame != null ? videoFrame.getBitmap() : null;
	}

	public void setTimerInterval(int timerInterval) {
		Log.i("time interval = " + timerInterval);
		//doi gia tri cua time 
		this.timerInterval = timerInterval;
	}

	public void setBitmap(ByteBuffer buffer) {
		if (videoFrame != null) {
			videoFrame.setBitmap(buffer);
		}
	}

	/**
	 * Holds the latest frame buffer from the engine; lock guards buff so the draw thread never
	 * copies while a new buffer is being swapped in.
	 */
	class BufferData {
		Object lock = new Object();
		boolean valueSet = false;
		Bitmap bitmap = null;
		ByteBuffer buff = null;
		byte[] data = null;
		int test = 0;
		public BufferData( int width, int height) {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}

		Bitmap getBitmap() {
			synchronized (lock) {
				if(buff != null){
					try {
						// The buffer must hold width*height*4 bytes for ARGB_8888; a size mismatch
						// throws and the frame is dropped as null.
						bitmap.copyPixelsFromBuffer(buff);
						return bitmap;						
					} catch (Exception e) {
					}
				}
			}
			return null;
		}

		void setBitmap(ByteBuffer value) {
			synchronized (lock) {
				buff = value;
			}
		}
		
		/**
		 * After recycle the bitmap can no longer be drawn, so changeScreenSize replaces the whole
		 * BufferData right after. It waits for a copy or a draw in progress to end.
		 */
		void clearBitmap(){
			synchronized (holder) {
				synchronized (lock) {
					if(bitmap != null)
						bitmap.recycle();
				}
			}
		}
	}

	public void setDrawFrame(boolean value) {
		this.bDrawFrame = value;
	}
	
	public boolean getDrawFrame(){
		return bDrawFrame;
	}

	public void ready() {
		//cho phep hien thi frame
		stopDraw = false;
		setDrawFrame(true);
	}

	public void pause() {
	}
	
	public void stop() {
		timerInterval = 0;
		if(videoFrame != null)
			videoFrame.clearBitmap();
		
	}
	
	//cai dat kich thuoc man hinh theo kich thuoc video
	public void changeScreenSize(int width, int height){
		this.width = width;
		this.height = height;
		// The core is told the new size before the bitmap is rebuilt, so frames it produces match
		// the new BufferData.
		delegate.setScreenSizeForCore( width,  height);
		//xoa trang thai bitmap trc khi tao 
		if(videoFrame != null)
			videoFrame.clearBitmap();
		
		videoFrame = new BufferData( width, height);
	}
	
	public void setFrameScale(int mode){
		
		//kich thuoc thuc cua man hinh
		if(mode == 0){
			//fullscreen
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT ,RelativeLayout.LayoutParams.MATCH_PARENT);
			setLayoutParams(lp);
			// Orientation 0 uses screen_height instead of height for the full-screen target rect.
			if(MainActivity.configScreen.orientation == Constants.ORIENTATION_PORT) {
				dstRect = new Rect(0, 0, MainActivity.configScreen.width, MainActivity.configScreen.screen_height);
			}
			else{
				dstRect = new Rect(0, 0, MainActivity.configScreen.width, MainActivity.configScreen.height);
			}
		}else if(mode == 1){
			//ti le goc cua anh
			float scaleWidth = ((float) MainActivity.configScreen.width) / width;
			float scaleHeight = ((float) MainActivity.configScreen.height ) / height;
			if ( scaleWidth >= scaleHeight) {
				heightScale = MainActivity.configScreen.height;
				widthScale = (int) ( width * scaleHeight );
				
			} else {
				widthScale = MainActivity.configScreen.width;
				heightScale = (int) (height * scaleWidth);
				
			}
			dstRect = new Rect(0, 0, widthScale, heightScale);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(widthScale, heightScale);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			setLayoutParams(lp);
		}else if( mode == 2){
			//thay doi kich thuoc man hinh theo do rong
			float scaleWidth = ((float) MainActivity.configScreen.width) / width;
			float scaleHeight = ((float) MainActivity.configScreen.height) / height;
			if(scaleWidth <= scaleHeight)
			{
				heightScale = MainActivity.configScreen.height;
				widthScale = (int)(width*scaleHeight);	
			}
			else
			{
				widthScale = MainActivity.configScreen.width;
				heightScale = (int)(height*scaleWidth);	
			}				
			dstRect = new Rect(0, ( MainActivity.configScreen.height - heightScale ) / 2,
								widthScale , ( MainActivity.configScreen.height - heightScale ) / 2 + heightScale);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( widthScale, heightScale);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			setLayoutParams(lp);
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// bat thong bao ve change cua surface holder
		Log.i("change size width = " + width + "height = " + height );
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i("create surface");
		stopDraw = false;
		setDrawFrame(true);
		// A new draw thread starts each time the surface is created, since surfaceDestroyed ends
		// the previous one.
		drawThread = new Thread(this, "thread draw");
		drawThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i("destroy surface");
		// Tells run() to exit, then joins so the thread never draws on a destroyed surface; an
		// interrupt only retries the join.
		stopDraw = true;
		boolean retry = true;
		while (retry) {
			try {
				if (drawThread != null) {
					drawThread.join();
				}
				retry = false;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}		
		}
		Log.i("finish draw");
	}

	// ham khoi tao cho thread
	@Override
	public void run() {
		while (true) {
			// ket thuc khi dung ve
			if (stopDraw) {
				Log.i("exit thread draw");
				return;
			}
			// With bDrawFrame false and stopDraw false this loop spins without sleeping.
			if (bDrawFrame) {
				if (holder.getSurface().isValid()) {

					long startDraw = getCurrentTime();

					Bitmap frame = getVideoFrame();
					// No frame yet: poll again after 40 ms instead of spinning.
					if (frame == null) {
						try {
							Thread.sleep(40);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}
					Canvas canvas = holder.lockCanvas();

					// lockCanvas may return null, and dstRect stays null until setFrameScale runs;
					// either way nothing is drawn, and a locked canvas is posted back.
					if (canvas != null && dstRect != null) {
						// a bitmap recycled since it was fetched is not drawn
						synchronized (holder) {
							if (!frame.isRecycled())
								canvas.drawBitmap(frame, null, dstRect, null);
						}
						holder.unlockCanvasAndPost(canvas);

						long finishDraw = getCurrentTime();
						long drawTime = finishDraw - startDraw;
						// Pads each frame to timerInterval ms; with 0 (after stop) frames are
						// drawn as fast as they arrive.
						if (drawTime < timerInterval) {
							try {
								Thread.sleep(timerInterval - drawTime);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}

					} else {
						Log.i("don't draw surface");
						if (canvas != null)
							holder.unlockCanvasAndPost(canvas);
					}
				} else {
					Log.i("surface dont valid");
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private long getCurrentTime() {
		return System.currentTimeMillis();
	}
}
