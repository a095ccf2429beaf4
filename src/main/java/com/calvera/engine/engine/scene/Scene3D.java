/*
 * Runs a 3D scene: a GameNode3D tree viewed by a Camera, with optional fog and a Render3D helper
 * that defers transparent sprites. Each draw sets or clears fog and applies the camera inside a
 * pushed matrix. The tree then draws through Render3D, and the cached transparent sprites are
 * drawn last with depth writes off. Touches are wrapped in one reused single-touch event and
 * passed to the tree without any camera transform.
 */
package com.calvera.engine.engine.scene;

import android.hardware.SensorEvent;
import android.opengl.GLU;
import android.view.MotionEvent;

import com.calvera.engine.device.Device;
import com.calvera.engine.engine.camera.Camera;
import com.calvera.engine.engine.handler.IUpdateHandler;
import com.calvera.engine.engine.touch.AbsTouchEvent;
import com.calvera.engine.engine.touch.SingleTouchEvent;
import com.calvera.engine.engine.world3d.node.BaseNode3D;
import com.calvera.engine.engine.world3d.node.GameNode3D;
import com.calvera.engine.engine.world3d.node.sprite.Sprite3D;

import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * 3d场景<br>
 * 场景的相机、模型的绘制管理<br>
 *
 */
public class Scene3D extends BaseScene {
	private GameNode3D _root;
	private Camera _camera;
	private boolean _isFogAble;
	private int _fogMode;
	private float _fogDensity;
	private int _fogHint;
	private float _fogNear;
	private float _fogFar;
	private float[] _fogColor = new float[4];
	private AbsTouchEvent _event;
	private Render3D _render;
	private float _fovy;
	private float _zNear;
	private float _zFar;

	/**
	 * Defaults: the camera sits at 0,0,100 and is turned by turnUp(-45), the perspective is 45
	 * degrees from 10 to 1000, and fog is off.
	 */
	public Scene3D() {
		_camera = new Camera();
		_camera.setPosition(0, 0, 100);
		_camera.turnUp(-45);
		_event = new SingleTouchEvent();
		_root = new GameNode3D();
		_render = new Render3D(_camera);
		// 默认相机的设置，默认迷雾关闭
		setPerspective(45f, 10f, 1000f);
		disableFog();
	}

	/**
	 * Per-frame helper handed to node draws: obtain binds the frame's GL and empties the cache,
	 * nodes may cache sprites, and drawAlphaList draws them last. obtain must run first each
	 * frame, or the list keeps growing across frames.
	 */
	public static class Render3D {
		private Camera _camera3d;
		private ArrayList<Sprite3D> _alphaList = new ArrayList<Sprite3D>();
		private HashMap<Sprite3D, Float> _disMap = new HashMap<Sprite3D, Float>();
		public GL10 gl;

		public Render3D(Camera camera) {
			_camera3d = camera;
		}

		public void obtain(GL10 gl) {
			this.gl = gl;
			_alphaList.clear();
			_disMap.clear();
		}

		/**
		 * 将带有透明度的物体放入绘制列表，缓存绘制<br>
		 */
		public void cache(Sprite3D sprite) {
			_alphaList.add(sprite);
		}

		/**
		 * 绘制带有透明度的物体列表<br>
		 */
		public void drawAlphaList() {
			// 开启透明度绘制
			gl.glEnable(GL10.GL_BLEND);
			// 不写入深度缓冲器，因为是半透明模式
			gl.glDepthMask(false);
			// 预乘alpha混合
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			// Sprites draw in the order they were cached, with no sorting here; the blend expects
			// colors already multiplied by alpha.
			for (int i = 0; i < _alphaList.size(); i++) {
				_alphaList.get(i).drawALpha(gl);
			}
			// 恢复绘制
			gl.glDisable(GL10.GL_BLEND);
			// Turning blend off and depth writes back on matches init3dConfig, so the next opaque
			// pass starts from the same state.
			gl.glDepthMask(true);
		}
	}

	@Override
	public void onDraw(GL10 gl) {
		// Fog settings are reapplied every draw, so enableFog or disableFog takes effect on the
		// next frame.
		if (_isFogAble) {
			// 开启迷雾，设置相关迷雾参数
			gl.glEnable(GL10.GL_FOG);
			gl.glFogx(GL10.GL_FOG_MODE, _fogMode);
			gl.glFogfv(GL10.GL_FOG_COLOR, _fogColor, 0);
			gl.glFogf(GL10.GL_FOG_DENSITY, _fogDensity);
			gl.glHint(GL10.GL_FOG_HINT, _fogHint);
			gl.glFogf(GL10.GL_FOG_START, _fogNear);
			gl.glFogf(GL10.GL_FOG_END, _fogFar);
		} else {
			gl.glDisable(GL10.GL_FOG);
		}
		// 相机的设置
		gl.glPushMatrix();
		// The surrounding push and pop restore the modelview matrix after the camera transform and
		// all node drawing.
		_camera.apply(gl);
		// 渲染器的缓存准备
		_render.obtain(gl);
		// 缓存3d物品列表
		_root.onDraw(_render);
		// 带有透明度的物体的绘制
		_render.drawAlphaList();
		// 节点歩出，恢复模拟矩阵
		gl.glPopMatrix();
		// 重置绘制计数
		Sprite3D.drawCount = 0;
	}

	/**
	 * 迷雾开启
	 * 
	 * @param mode
	 *            雾的类型
	 * @param density
	 *            雾的浓度，数值越大越浓
	 * @param hint
	 *            GL10.GL_DONT_CARE-0x1100<br>
	 *            GL10.GL_FASTEST -0x1101<br>
	 *            GL10.GL_NICEST -0x1102<br>
	 * @param near
	 *            雾区的开始距离(近平面)
	 * @param far
	 *            雾区的结束距离(远平面)
	 * @param color
	 *            雾区中物体的颜色%
	 */
	public void enableFog(int mode, float density, int hint, float near,
			float far, float[] color) {
		_isFogAble = true;
		_fogMode = mode;
		_fogDensity = density;
		_fogHint = hint;
		_fogNear = near;
		_fogFar = far;
		// Copies the first four entries, so color needs at least four values, and later edits to
		// the caller's array do not change the fog.
		for (int i = 0; i < 4; i++) {
			_fogColor[i] = color[i];
		}
	}

	/** 关闭迷雾 */
	public void disableFog() {
		_isFogAble = false;
	}

	@Override
	public void onUpdate() {
		// Only the tree updates here; this scene does not step the physics world.
		_root.onUpdate();
	}

	public Camera getCamera() {
		return _camera;
	}

	/** 创建节点 */
	public GameNode3D createNode() {
		return _root.createNode();
	}

	/** 获取根节点 **/
	public GameNode3D getRoot() {
		return _root;
	}

	/** 场景更新处理 **/
	public void registeUpdate(IUpdateHandler handler) {
		_root.registeUpdate(handler);
	}

	/** 添加场景子节点 **/
	public void addChild(BaseNode3D node) {
		_root.addChild(node);
	}

	/**
	 * 触屏响应<br>
	 */
	private void onScreenTouch(MotionEvent event) {
		_event.obtain(event);
		_root.onScreenTouch(_event);
	}

	@Override
	public void onTouch(MotionEvent event) {
		onScreenTouch(event);
	}

	@Override
	public void onSensor(SensorEvent event) {
		_root.onSensor(event);
	}

	@Override
	public void initGL(GL10 gl) {
		init3dConfig(gl);
		init3dView(gl);
	}

	/**
	 * 设置透视参数<br>
	 */
	public void setPerspective(float fovy, float zNear, float zFar) {
		// Only stores the values; they reach GL in init3dView, so a change after initGL waits
		// until initGL runs again.
		_fovy = fovy;
		_zNear = zNear;
		_zFar = zFar;
	}

	/**
	 * 初始化3d视图<br>
	 */
	private void init3dView(GL10 gl) {
		final float displayWidth = Device.screenWidth;
		float displayHeight = Device.screenHeight;
		// Raising a zero height to 1 avoids dividing by zero in the aspect ratio; e.g. 1280 by 720
		// gives about 1.78.
		if (displayHeight == 0) {
			displayHeight = 1;
		}
		gl.glViewport(0, 0, (int) displayWidth, (int) displayHeight);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		GLU.gluPerspective(gl, _fovy, displayWidth / displayHeight, _zNear,
				_zFar);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	/**
	 * 初始化常用的3d配置，便于绘制<br>
	 */
	private void init3dConfig(GL10 gl) {
		// 设置深度缓存的清除值
		gl.glClearDepthf(1.0f);
		// Blending starts disabled; drawAlphaList enables it only for its own pass.
		gl.glDisable(GL10.GL_BLEND);
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glDisable(GL10.GL_LIGHT0);
		gl.glDisable(GL10.GL_DITHER);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glClearDepthf(1.0f);
		// 开启并设置深度缓存线性探测
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		// 关闭法线规范化
		gl.glDisable(GL10.GL_NORMALIZE);
		// 透视修正使用最快速度
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
		// 关闭背面剔除
		gl.glDisable(GL10.GL_CULL_FACE);
		// Culling stays disabled, but with counter-clockwise front faces and back culling preset,
		// enabling GL_CULL_FACE would drop clockwise triangles.
		gl.glFrontFace(GL10.GL_CCW);
		gl.glCullFace(GL10.GL_BACK);
	}
}
