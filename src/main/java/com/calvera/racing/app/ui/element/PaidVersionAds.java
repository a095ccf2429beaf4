/*
 * Shows a promotional panel: one ad image inside a node sized to that image and shifted 100 units
 * left, plus a second sprite to the right. A tap anywhere on the panel calls
 * App.openPaidVersionMarket. show turns on masking for the ad's node and makes the panel visible.
 */
package com.calvera.racing.app.ui.element;

import com.calvera.engine.engine.handler.lis.FClickListener;
import com.calvera.engine.engine.world3d.node.GameNode2D;
import com.calvera.engine.engine.world3d.node.sprite.Sprite2D;
import com.calvera.racing.app.App;

public class PaidVersionAds extends Sprite2D{

	private Sprite2D[] _ads = new Sprite2D[1];
	private GameNode2D _maskNode;
	public PaidVersionAds() {
		super(App.resources.get("pro_ad_bg"));
		_maskNode = new GameNode2D();
		_ads[0] = new Sprite2D(App.resources.get("pro_ad_0"));
		_maskNode.setSize(_ads[0].width(), _ads[0].height());
		addChild(_maskNode);
		_maskNode.move(-100, 0);
		_maskNode.addChild(_ads[0]);
		Sprite2D get = new Sprite2D(App.resources.get("pro_ad_getnow"));
		addChild(get); 
		get.move(130, -30);
		registeClickListener(new FClickListener() {
			
			@Override
			public void onClick(float x, float y) {
				App.openPaidVersionMarket();
			}
		});
		
	}
	
	public void show(){
		_maskNode.setMask(true);
		setVisible(true);
	}
}
