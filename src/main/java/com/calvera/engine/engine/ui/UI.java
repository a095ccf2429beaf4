/*
 * Static factories for UI nodes. Each button is a Sprite2D that shows its pressed region on down,
 * restores the normal one on up, and passes clicks to the given listener; the joystick factory
 * only constructs a JoyStick.
 */
package com.calvera.engine.engine.ui;

import com.calvera.engine.engine.handler.lis.FClickListener;
import com.calvera.engine.engine.handler.lis.FDownListener;
import com.calvera.engine.engine.handler.lis.FUpListener;
import com.calvera.engine.engine.world3d.node.sprite.Sprite2D;
import com.calvera.engine.opengl.texture.Texture;
import com.calvera.engine.opengl.texture.TextureRegion;

public class UI
{
	public static final Sprite2D createButton(final Texture tex,
			final float[] up, final float[] down, FClickListener click)
	{
		// Each array holds the four values passed to Sprite2D in order; the listeners read the
		// arrays at event time, so later changes to their contents show on the next press or
		// release.
		final Sprite2D node = new Sprite2D(tex, up[0], up[1], up[2], up[3]);
		node.registeDownListener(new FDownListener()
		{
			@Override
			public void onDown(float x, float y)
			{
				node.setTextureRegion(tex, down[0], down[1], down[2], down[3]);
			}
		});

		node.registeUpListener(new FUpListener()
		{
			@Override
			public void onUp(float x, float y)
			{
				node.setTextureRegion(tex, up[0], up[1], up[2], up[3]);
			}
		});

		node.registeClickListener(click);

		return node;
	}
	
	public static final Sprite2D createButton(final TextureRegion regionUp,
			final TextureRegion regionDown, FClickListener click)
	{
		final Sprite2D node = new Sprite2D(regionUp);
		node.registeDownListener(new FDownListener()
		{
			@Override
			public void onDown(float x, float y)
			{
				node.setTextureRegion(regionDown);
			}
		});

		node.registeUpListener(new FUpListener()
		{
			@Override
			public void onUp(float x, float y)
			{
				node.setTextureRegion(regionUp);
			}
		});

		node.registeClickListener(click);

		return node;
	}

	public static final JoyStick createJoyStick(Texture tex,
			float[] background, float[] middle)
	{
		return new JoyStick(tex, background, middle);
	}
}
