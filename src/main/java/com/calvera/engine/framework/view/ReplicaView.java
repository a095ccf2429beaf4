package com.calvera.engine.framework.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's GL view: a GLSurfaceView whose touches go to the renderer, which also hears when the
 * GL surface is lost.
 */
public class ReplicaView extends GLSurfaceView {

	public interface Renderer extends GLSurfaceView.Renderer {
		boolean onTouchEvent(MotionEvent event);

		void onSurfaceLost();
	}

	private Renderer _renderer;

	public ReplicaView(Context context) {
		super(context);
	}

	public ReplicaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * GLSurfaceView calls onSurfaceCreated again only after the EGL context, and every texture in
	 * it, was lost; the renderer hears onSurfaceLost first.
	 */
	public void setRenderer(final Renderer renderer) {
		_renderer = renderer;
		super.setRenderer(new GLSurfaceView.Renderer() {
			// Each wrapper counts its own creations. A second call means GLSurfaceView made a new
			// EGL context.
			private boolean _created = false;

			@Override
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
				if (_created) {
					// This runs before onSurfaceCreated so the renderer can drop stale texture ids
					// before creating new ones.
					renderer.onSurfaceLost();
				}
				_created = true;
				renderer.onSurfaceCreated(gl, config);
			}

			@Override
			public void onSurfaceChanged(GL10 gl, int width, int height) {
				renderer.onSurfaceChanged(gl, width, height);
			}

			@Override
			public void onDrawFrame(GL10 gl) {
				renderer.onDrawFrame(gl);
			}
		});
	}

	public Renderer getRenderer() {
		return _renderer;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// GLSurfaceView delivers touches on the UI thread, not the GL thread.
		if (_renderer != null) {
			return _renderer.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}
}
