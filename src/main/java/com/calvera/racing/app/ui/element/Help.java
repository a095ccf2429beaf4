/*
 * Shows a full-screen help panel that slides in from x 720 to 240 at y 427 in 320 ms and slides
 * back out before removing itself. The panel closes on a tap in a strip near its edge or on the
 * back key, and a phone button opens the system dialer. Both open and close do nothing while an
 * animation is running.
 */
package com.calvera.racing.app.ui.element;

import android.content.Intent;
import android.net.Uri;

import com.calvera.engine.engine.animition.Animation;
import com.calvera.engine.engine.animition.AnimationEndListener;
import com.calvera.engine.engine.handler.lis.FClickListener;
import com.calvera.engine.engine.handler.lis.FkeybackListener;
import com.calvera.engine.engine.world3d.node.BaseNode2D;
import com.calvera.engine.engine.world3d.node.GameNode2D;
import com.calvera.engine.engine.world3d.node.sprite.Sprite2D;
import com.calvera.racing.app.App;
import com.calvera.racing.app.Fbutton;

public class Help extends Sprite2D {

	public Help() {
		super(App.resources.get("helpscreen"));
		setIntercept(true);
		registeClickListener(new FClickListener() {
			
			@Override
			public void onClick(float x, float y) {
				
			}
		});
		
		// A sized but untextured node acts as the tap area for closing, shifted 320 units from the
		// panel's center.
		GameNode2D back = new GameNode2D();
		back.setSize(480, 100);
		addChild(back);
		back.move(0, -320);
		back.registeClickListener(new FClickListener() {
			
			@Override
			public void onClick(float x, float y) {
				close();
			}
		});
		
		registeKeybackListener(new FkeybackListener() {
			
			@Override
			public boolean onKeyBack() {
				close();
				// Returning true reports the back key as handled, so it closes only this panel.
				return true;
			}
		});
		Fbutton telBtn = new Fbutton(App.resources.get("adn_phone_btn1"));
		addChild(telBtn);
		telBtn.move(150, 230);
		telBtn.registeClickListener(new FClickListener() {
			
			@Override
			public void onClick(float x, float y) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10000000000"));
		        // FLAG_ACTIVITY_NEW_TASK is required by Android when an activity is started from a
		        // context that is not an Activity.
		        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        App._ctx.startActivity(intent);
			}
		});
		
	}
	
	private void close(){
		if(getAnimation() == null){
			// The slide-out runs first, and removeSelf is deferred to the animation's end so the
			// panel stays visible while it moves.
			Animation.getInstance().executeMoveByDuration(this, new int[]{320}, new float[]{240, 427, 720, 427});
			whenAnimationEnd(new AnimationEndListener() {
				
				@Override
				public void onAnimationEnd() {
					removeSelf();
				}
			});
			App.resources.soundClick.play();
		}
	}
	
	public void open(BaseNode2D parent){
		if(getAnimation() == null){
			// The panel is attached before the slide-in starts so the animation moves a node that
			// is drawn.
			parent.addChild(this);
			Animation.getInstance().executeMoveByDuration(this, new int[]{320}, new float[]{720, 427, 240, 427});
		}
	}
}
