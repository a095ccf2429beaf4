/*
 * Shows a coin icon with a "+N" number beside it that floats upward by 100 units over 500 ms from
 * the point given to showAt.
 */
package com.calvera.racing.app.ui.element;

import com.calvera.engine.engine.animition.Animation;
import com.calvera.engine.engine.world3d.node.sprite.Sprite2D;
import com.calvera.engine.engine.world3d.node.text.TextSprite;
import com.calvera.racing.app.App;

public class PlusCoin extends Sprite2D {

	private TextSprite _number;
	
	public PlusCoin() {
		super(App.resources.get("coin"));
		// Glyph textures are passed in the same order as the characters in "+0123456789", so each
		// character draws with the texture at its position.
		_number = new TextSprite(App.resources.getArray("plus","num0","num1","num2","num3","num4","num5","num6","num7","num8","num9"), "+0123456789");
		addChild(_number);
		_number.move(20,0);
		_number.setText("0");
		_number.setRGBA(0.9764706f,0.7019608f,0.019607844f,1.0f);
	}

	public void showAt(float x,float y,String text){
		_number.setText(text);
		Animation.getInstance().executeMoveByDuration(this, new int[]{500}, new float[]{x,y,x,100+y});
	}
}
