/*
 * Full-screen, untitled splash activity that hands off to RacingCarActivity on every resume and
 * then finishes, so it drops out of the back stack.
 */
package com.calvera.racing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.telbevia.game.deadlyracing.R;

public class FirstPage extends Activity {
	private Handler _handler = new Handler();
	private ImageView _Image;
	/**
	 * Launch task meant for _handler; onStop removes any pending post of it so that no launch
	 * fires after the page stops.
	 */
	private Runnable _runnable = new Runnable() {
		@Override
		public void run() {
			startToGameActivity();
		}
	};
    public void startToGameActivity() {
        Intent i = new Intent(this, RacingCarActivity.class);
        startActivity(i);
        finish();
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,     
					 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.first_page);
		initView();
	}
	
	private void initView() {
	}
	private void removeCallBacks() {
		_handler.removeCallbacks(_runnable);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Starting here means the splash layout shows only until the first resume.
		startToGameActivity();
	}
	
	@Override
	public void onStop() {
		removeCallBacks();
		super.onStop();
	}
}
