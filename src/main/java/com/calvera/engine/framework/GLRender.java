/*
 * Renders the game on the GL thread and coordinates loading with it. onSurfaceChanged records GL
 * capabilities and screen size, runs the controller's short load and starts LoadThread for the
 * long load. Each frame then uploads pending bitmaps, runs concreatInit once loading has finished,
 * draws queued glyphs, runs the scene and recycles textures. A lock keeps touch handling and the
 * scene frame from running at the same time, and after onSurfaceLost the next frame reloads
 * textures once loading is done.
 */
package com.calvera.engine.framework;

import android.view.MotionEvent;

import com.calvera.engine.BuildOpition;
import com.calvera.engine.debug.Debug;
import com.calvera.engine.device.Device;
import com.calvera.engine.engine.scene.SceneManager;
import com.calvera.engine.engine.time.Clock;
import com.calvera.engine.engine.world3d.node.text.TextBoard;
import com.calvera.engine.engine.world3d.node.text.font.FontManager;
import com.calvera.engine.framework.view.ReplicaView;
import com.calvera.engine.opengl.GLHelper;
import com.calvera.engine.opengl.texture.TextureManager;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL线程的类
 */
public class GLRender  implements ReplicaView.Renderer{
	/**
	 * 场景帧处理与触屏处理共用的锁
	 */
	private Object _lock = new Object();
	
	/**
	 * 上一帧的时间
	 */
	private long  _lastTime = 0;
	
	/**
	 * 加载线程
	 */
	private LoadThread _loadThread = null;
	/**
	 * Keeps the load sequence from starting a second time when the surface changes again.
	 */
	private boolean _inLoad = false;
	
	/**
	 * 上一次触屏的时间
	 */
	private long  _lastTouchTime = 0;
	
	//FPS
	private int _fps = 0;
	/**
	 * Start of the current one-second FPS counting window.
	 */
	private long _lastFrame;
	
	//需要重新载入纹理
	private boolean  needReload = false;
	
	private GLGameActivity _activity;
	
	public GLRender(GLGameActivity activity){
		_activity = activity;
		_lastFrame = 0;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		
		if(BuildOpition.isSleepThread){
			onDrawFrameSleep(gl);
		}else{
			onDrawFrameNormal(gl);
		}
	}
	
	/**
	 * 线程的循环操作
	 * @param gl
	 */
	public void  onDrawFrameNormal(GL10 gl){
		// Frame budget in ms; e.g. fps 30 gives 1000/30 = 33.3, truncated to 33, while no limit
		// gives 16.
		long  limitFPS = (long)(BuildOpition.fpsLimited ? (1000f/BuildOpition.fps) : 16);
		
		//fps限制
		while(System.currentTimeMillis()-_lastTime < limitFPS);
		// The loop above spins until the frame budget has passed; the clock then gets the real
		// elapsed time, which can exceed the budget.
		Clock.update(System.currentTimeMillis()-_lastTime);
		_lastTime = System.currentTimeMillis();
			
		if(Debug.printFPS) printFPS();
		
		boolean needNotifyToLoadBitmap = false;
		
		if(TextureManager.getInstance().hasBitmapForLoad()){
			TextureManager.getInstance().loadAllBitmapToHardware(gl);
			needNotifyToLoadBitmap = true;
		}
		
		// hasLoaded is set by LoadThread, so both the texture reload after surface loss and the
		// one-time concreatInit wait until the long load has finished.
		if(_activity.hasLoaded){
			if(needReload){
				TextureManager.getInstance()
					.reloadAllTextures(gl, _activity.getApplicationContext().getResources());
				needReload = false;
			}
			if(!_activity.hasInit){
				_activity._controller.concreatInit();
				_activity.hasInit = true;
			}
		}
		// Glyphs are drawn into the font textures before the scene runs, including glyphs queued
		// again by onSurfaceLost.
		FontManager.getInstance().formFont(gl);
		synchronized(_lock){
			SceneManager.getInstance().onRunFrame(gl);
		}
		TextBoard.loadAllToHardware(gl);
		
		if(TextureManager.getInstance().hasTextureForRecycle()){
			TextureManager.getInstance().recycleTextures(gl);
		}
		
		//通知使能加载图片
		if(needNotifyToLoadBitmap)
			TextureManager.getInstance().notifyCanLoadBitmap();
	}
	
	/**
	 * Milliseconds the last onDrawFrameSleep frame took, measured from its start.
	 */
	public long  processTime;

	public void  onDrawFrameSleep(GL10 gl){
		long  limitFPS = (long)(BuildOpition.fpsLimited ? (1000f/BuildOpition.fps) : 16);
		
		// Unlike onDrawFrameNormal, this variant does the frame's work first and sleeps afterwards
		// instead of spinning.
		Clock.update(System.currentTimeMillis()-_lastTime);
		_lastTime = System.currentTimeMillis();
			
		if(Debug.printFPS) printFPS();
		
		boolean needNotifyToLoadBitmap = false;
		
		if(TextureManager.getInstance().hasBitmapForLoad()){
			TextureManager.getInstance().loadAllBitmapToHardware(gl);
			needNotifyToLoadBitmap = true;
		}
		
		if(_activity.hasLoaded){
			if(needReload){
				TextureManager.getInstance()
					.reloadAllTextures(gl, _activity.getApplicationContext().getResources());
				needReload = false;
			}
			if(!_activity.hasInit){
				_activity._controller.concreatInit();
				_activity.hasInit = true;
			}
		}
		FontManager.getInstance().formFont(gl);
		synchronized(_lock){
			SceneManager.getInstance().onRunFrame(gl);
		}
		TextBoard.loadAllToHardware(gl);
		
		if(TextureManager.getInstance().hasTextureForRecycle()){
			TextureManager.getInstance().recycleTextures(gl);
		}
		
		//通知使能加载图片
		if(needNotifyToLoadBitmap)
			TextureManager.getInstance().notifyCanLoadBitmap();
		
		processTime = System.currentTimeMillis()-_lastTime;
		
		//休息
		if(limitFPS-processTime > 5){
			try {
				Thread.sleep(limitFPS-processTime);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}
		}
			
	}
	
	/**
	 * Runs the controller's long loadResources off the GL thread, then sets hasLoaded so that the
	 * next frame runs concreatInit.
	 */
	class LoadThread extends Thread{

		@Override
		public void run() {
			if(!_activity.hasLoaded){
				Debug.print("start loading");
				_activity._controller.loadResources();
				_activity.hasLoaded = true;
				Debug.print("end loading");
			}
		}
		
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		String extensions = gl.glGetString(GL10.GL_EXTENSIONS);
		String version = gl.glGetString(GL10.GL_VERSION);
		String renderer = gl.glGetString(GL10.GL_RENDERER);
		
		// PixelFlinger is Android's software renderer and is excluded from VBO use; GL 1.0 needs
		// the extension, and later versions are taken to have it.
		boolean isSoftwareRenderer = renderer.contains("PixelFlinger");
		boolean isOpenGL10 = version.contains("1.0");
		
		boolean supportsDrawTexture = extensions.contains("draw_texture");
		boolean supportsVertexBufferObjects = !isSoftwareRenderer &&
				(!isOpenGL10 || extensions.contains("vertex_buffer_object"));
		
		IntBuffer  buff = IntBuffer.allocate(1);
		gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, buff);
		Device.MAX_TEXTURE_SIZE = buff.get(0);
		
		Device.VBO_SUPPORT = supportsVertexBufferObjects;
		Device.DRAW_TEXTURE_SUPPORT = supportsDrawTexture;
		
		Device.init(width, height);
		Device.debug();
		SceneManager.getInstance().reset();
		// Resets the frame timer so that the first Clock.update after a surface change does not
		// count the setup time.
		_lastTime = System.currentTimeMillis();
		
		// The short load runs here on the GL thread with the gl handle, and the long load runs on
		// LoadThread; _inLoad limits this to the first surface change.
		if(!_activity.hasLoaded && !_inLoad){
			_inLoad = true;
			_activity._controller.shortload(gl);
			_activity._controller.shortLoadComplete();
			if(_loadThread == null){
				_loadThread = new LoadThread();
			}
			_loadThread.start();
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GLHelper.init(gl);
	}
	
	/**
	 * 触屏的滤波处理，移动事件间隔小于32ms时休眠32ms
	 * @param event
	 */
	@Override
	public boolean onTouchEvent(MotionEvent  event) {
		synchronized(_lock){
			SceneManager.getInstance().onTouch(event);
		}
		long  later = System.currentTimeMillis();
		
		//移动事件过于频繁时休眠
		if(event.getAction() == MotionEvent.ACTION_MOVE && (later-_lastTouchTime < 32)){
			try {
				Thread.sleep(32);
			} catch (InterruptedException e) {}
		}
		_lastTouchTime = later;
		return true;
	}
	
	private void printFPS(){
		long now = System.currentTimeMillis();
		// Counts frames; once 1000 ms have passed, it publishes the count to the activity's fps
		// and starts a new window.
		if(now-_lastFrame >= 1000){
			_activity.fps = _fps;
			Debug.print("FPS:"+_fps);
			_fps = 0;
			_lastFrame = now;
		}else{
			_fps++;
		}
	}

	@Override
	public void onSurfaceLost() {
		Debug.print("LOST SURFACE!!!!!!!!!!!");
		SceneManager.getInstance().reset();
		TextureManager.getInstance().unLoadAllTextures();
		FontManager.getInstance().unloadAll();
		
		// Textures and glyphs were marked unloaded above; needReload makes the first frame after
		// loading completes reload the textures, while formFont redraws the queued glyphs.
		needReload = true;
	}
	

}
