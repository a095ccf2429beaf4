/*
 * Base activity that brings up the engine and its GL view and forwards lifecycle events to them.
 * onCreate sets full screen, reads device data, runs the subclass bootStrap, initializes the
 * engine singletons, then builds the view and gives it a GLRender, which does the loading and
 * per-frame work. onResume and onPause start and stop the accelerometer, the music and the view.
 * onDestroy tears the singletons down and calls the controller's afterDestroyed, so a controller
 * must be set through setController before then.
 */
package com.calvera.engine.framework;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.calvera.engine.BuildOpition;
import com.calvera.engine.ad.Ad;
import com.calvera.engine.debug.Debug;
import com.calvera.engine.device.Device;
import com.calvera.engine.device.DeviceChecker;
import com.calvera.engine.engine.audio.AudioCenter;
import com.calvera.engine.engine.scene.SceneManager;
import com.calvera.engine.engine.world3d.node.text.TextBoard;
import com.calvera.engine.engine.world3d.node.text.font.FontManager;
import com.calvera.engine.framework.view.ReplicaView;
import com.calvera.engine.opengl.drawable.DrawManager;
import com.calvera.engine.opengl.texture.TextureManager;
import com.calvera.engine.opengl.texture.TextureRegionManager;
import com.calvera.engine.utils.pool.PoolManager;

/**
 * GLView的框架，只包括对3D引擎最基础的操作，带3D引擎的游戏可以基于此类建立自己的框架类。
 */
abstract public class GLGameActivity extends Activity{

	protected RelativeLayout _layout;
	protected ReplicaView _view;
	
    private GLRender _render;
    
    private SensorManager _sensorManager; 
    private Sensor _sensor;
    private SensorEventListener _sensorLis;
    
    private Display mDisplay;
    
    /**
     * Set by the GL thread once the controller's concreatInit has run; onCreate and onDestroy
     * clear it.
     */
    public boolean hasInit;
    /**
     * Written by the load thread when loadResources ends and read by the GL thread each frame,
     * hence volatile.
     */
    public volatile boolean hasLoaded;
    
    //FPS
    public int fps = 0;
    
    //控制器
    protected IGameController _controller;
    
    @Override
    public void  onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	Debug.debugMode = true;
    	
        // The window feature has to be requested before setContentView, which initGameView calls
        // later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
    			WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	initDeviceData();
    	BuildOpition.initDefault();
    	mDisplay = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    	// bootStrap runs before the engine managers are initialized and before the view exists.
    	bootStrap();
    	initEngine();
    	
        _render = new GLRender(this);
        // An override of initGameView must leave _view assigned, since the next line sets the
        // renderer on it.
        initGameView();
        _view.setRenderer(_render);
        
        initSensor();
        
        hasInit = false;
        hasLoaded = false;
        
    }
    
    /**
     * 放置所有在建立渲染线程以前的控件
     */
    protected void  initGameView(){
    	_layout = new RelativeLayout(getApplicationContext());
    	
        _view = new ReplicaView(this);
        _layout.addView(_view);
        Ad.addToViewGroup(_layout);
        
        setContentView(_layout);
        _layout.setKeepScreenOn(true);
    }
    
    abstract protected void  bootStrap();
    
    private void  initDeviceData(){
    	Device.VERSION = Build.VERSION.SDK_INT;
    	
    	// Below Froyo (API 8), multi-touch is treated as unsupported without being checked.
    	if(Device.VERSION < Build.VERSION_CODES.FROYO){
    		Device.SUPPORT_MULTI_TOUCH = false;
    	}else{
    		DeviceChecker.checkMultiTouch(getApplicationContext());
    	}
    }
    
    public void   setController(IGameController controller){
    	_controller = controller;
    }
    
    private void  initEngine(){
    	Debug.print("bootstrap start");
    	SceneManager.init();
    	DrawManager.init();
    	TextureManager.init();
    	FontManager.init();
    	AudioCenter.init();
    	Ad.init(this);
    	PoolManager.newPoolManager();
    	Debug.print("bootstrap end");
    }
    
    private void  initSensor(){
    	_sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    	_sensor = _sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    	_sensorLis = new SensorEventListener(){
			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
				
			}

			@Override
			public void onSensorChanged(SensorEvent event) {
				// Each accelerometer reading is passed straight to the scene manager.
				SceneManager.getInstance().obtainSensorEvent(event);
			}
    		
    	};
    }
    
    @Override
    public void  onResume(){
    	super.onResume();
        _view.onResume();
        Device.isActivityPaused = false;
        
        // The listener is registered only while the activity is resumed; onPause unregisters it.
        _sensorManager.registerListener(_sensorLis, _sensor, SensorManager.SENSOR_DELAY_GAME);
        AudioCenter.getInstance().resumeInPlayingMusic();
        
        // Display.getRotation exists only from API 8, so older versions fall back to
        // getOrientation.
        if(Device.VERSION < Build.VERSION_CODES.FROYO){
        	Device.displayRotation = mDisplay.getOrientation();
        }else{
        	Device.displayRotation = mDisplay.getRotation();
        }
        Debug.print("Activity Resume");
    }
    
    @Override
    public void  onPause(){
    	super.onPause();
    	_view.onPause();
    	_sensorManager.unregisterListener(_sensorLis);
    	AudioCenter.getInstance().pauseInPlayingMusic();
    	Device.isActivityPaused = true;
    	Debug.print("Activity Pause");
    }
    
    @Override
    public void  onStop(){
    	super.onStop();
    	
    	Debug.print("Activity Stop");
    }
    
    @Override
    public void  onDestroy(){
    	super.onDestroy();
    	hasInit = false;
    	Debug.print("Activity Destroy");
    	
    	// The engine singletons are cleared so that the next onCreate builds them fresh.
    	AudioCenter.release();
    	SceneManager.destroy();
    	DrawManager.destroy();
    	TextureManager.destroy();
    	TextureRegionManager.destroy();
    	FontManager.destroy();
    	PoolManager.destroy();
    	TextBoard.destroyAll();
    	
    	_controller.afterDestroyed();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	// Search is always consumed. Back is consumed only when a controller is set and the scene
    	// manager reports that it handled the event; otherwise the default handling runs.
    	if((keyCode == KeyEvent.KEYCODE_SEARCH) ||
    		(keyCode == KeyEvent.KEYCODE_BACK && _controller != null && SceneManager.getInstance().onKeyEvent(event))){
    		return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }
}
