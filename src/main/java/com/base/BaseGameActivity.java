/*
 * Extends the Cocos2d-x activity with a one-at-a-time overlay manager on the engine's frame
 * layout, plus a timed splash screen. showView and hideView keep mCurrentView as the single
 * tracked overlay. showLogoView inflates the logo layout and shows it through showView. It then
 * uses the shared mHandler to fade the logo and, after two seconds, removes it and fires the
 * callback.
 */
package com.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.interfaces.ICallBack;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BaseGameActivity  extends Cocos2dxActivity
{

	/**
	 * Bound to the thread that constructs the activity, so runnables posted here run on that
	 * thread; other code reaches it through getHandler.
	 */
	private Handler       mHandler            = new Handler();
	private View          mCurrentView        = null;
	private LinearLayout  mLogoView           = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	/**显示logo
	 * @param callback
	 */
	public void showLogoView(final ICallBack callback){
		runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	mLogoView = (LinearLayout) getLayoutInflater().inflate(R.layout.gardenia_logo_view, null);
            	ImageView imgLogo = mLogoView.findViewById(R.id.imgLogo);
        		imgLogo.setImageResource(Cocos2dxActivity.getContext().getResources().getIdentifier("gardenia_logo", "drawable", getPackageName()));
            	showView(mLogoView);
            	// Timeline from first showing: the fade from full to 0.1 alpha starts at 1000 ms
            	// and lasts 1500 ms, and the view is removed at 2000 ms, two-thirds of the way
            	// through the fade.
            	mHandler.postDelayed(new Runnable() {
        			@Override
        			public void run() {
        				AlphaAnimation alphaAni = new AlphaAnimation(1, 0.1F);
        				alphaAni.setDuration(1500);
        				mLogoView.startAnimation(alphaAni);
        			}
        		}, 1000);
            	mHandler.postDelayed(new Runnable() {
        			@Override
        			public void run() {
        				hideView(mLogoView);
        				if(callback!=null){
        					callback.execute();
        				}
        			}
        		}, 2000);
            }
		});
	}
	
	public Handler getHandler() {
		return mHandler;
	}

	public View getLogoView() {
		return mLogoView;
	}
	
	
	public void hideView(View view) {
		if (view != null) {
			// Clears the slot only when this view holds it, so hiding some other view leaves the
			// current overlay tracked.
			if (mCurrentView == view)
				mCurrentView = null;
			view.setVisibility(View.GONE);
			framelayout.removeView(view);
			framelayout.requestLayout();
		}
	}

	public void showView(View v) {
		if (mCurrentView != null) {
			framelayout.removeView(mCurrentView);
		}
		
		v.setVisibility(View.VISIBLE);
		
		// Detaches v first when it already has a parent, because adding a view that still has a
		// parent throws.
		if(v.getParent()!=null){
			framelayout.removeView(v);
		}
		
		framelayout.addView(v);
		mCurrentView = v;
	}
}
