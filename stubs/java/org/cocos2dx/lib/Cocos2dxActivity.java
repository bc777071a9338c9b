package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.widget.FrameLayout;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the cocos2d-x engine's activity: a frame layout holding the view from onCreateView,
 * a renderer that draws nothing, and runOnGLThread through the view's GL thread.
 */
public abstract class Cocos2dxActivity extends Activity {

	private static Context sContext;
	protected FrameLayout framelayout;
	private Cocos2dxGLSurfaceView mGLSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		framelayout = new FrameLayout(this);
		mGLSurfaceView = onCreateView();
		// This renderer draws nothing, unlike cocos2d-x, whose Cocos2dxRenderer drives the native
		// engine.
		mGLSurfaceView.setRenderer(new GLSurfaceView.Renderer() {
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			}

			public void onSurfaceChanged(GL10 gl, int width, int height) {
			}

			public void onDrawFrame(GL10 gl) {
			}
		});
		framelayout.addView(mGLSurfaceView);
		setContentView(framelayout);
		mGLSurfaceView.requestFocus();
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	public static Context getContext() {
		return sContext;
	}

	public void runOnGLThread(Runnable runnable) {
		mGLSurfaceView.queueEvent(runnable);
	}
}
