/*
 * Factory node for 2D scenes. Each create method builds a node, sprite, animated sprite, text,
 * fire or tiled sprite, attaches it as a child through addChild, and returns it for the caller to
 * configure. The ByTag variants also pass a tag when attaching.
 */
package com.calvera.engine.engine.world3d.node;

import com.calvera.engine.engine.world3d.node.particle.Fire;
import com.calvera.engine.engine.world3d.node.sprite.AnimitedSprite2D;
import com.calvera.engine.engine.world3d.node.sprite.Sprite2D;
import com.calvera.engine.engine.world3d.node.sprite.TiledSprite2D;
import com.calvera.engine.engine.world3d.node.sprite.framesequence.FrameSequence2D;
import com.calvera.engine.engine.world3d.node.text.TextSprite;
import com.calvera.engine.opengl.texture.Texture;
import com.calvera.engine.opengl.texture.TextureRegion;

public class GameNode2D extends BaseNode2D
{
	public GameNode2D createNode()
	{
		final GameNode2D node = new GameNode2D();
		addChild(node);
		return node;
	}

	public GameNode2D createNodeByTag(int tag)
	{
		final GameNode2D node = new GameNode2D();
		addChild(node, tag);
		return node;
	}

	public Sprite2D createSprite(Texture tex, float left, float top,
			float width, float height)
	{
		// The texture rectangle is given as left, top, width, height, whereas createFire takes
		// left, bottom, width, height.
		final Sprite2D sprite = new Sprite2D(tex, left, top, width, height);
		addChild(sprite);
		return sprite;
	}
	
	public Sprite2D createSprite(TextureRegion region)
	{
		final Sprite2D sprite = new Sprite2D(region);
		addChild(sprite);
		return sprite;
	}

	public Sprite2D createSpriteByTag(Texture tex, float left, float top,
			float width, float height, int tag)
	{
		final Sprite2D sprite = new Sprite2D(tex, left, top, width, height);
		addChild(sprite, tag);
		return sprite;
	}
	
	public Sprite2D createSpriteByTag(TextureRegion region,int tag) 
	{
		final Sprite2D sprite = new Sprite2D(region);
		addChild(sprite, tag);
		return sprite;
	}

	public AnimitedSprite2D createAnimitedSprite(FrameSequence2D[] seqs)
	{
		final AnimitedSprite2D sprite = new AnimitedSprite2D(seqs);
		addChild(sprite);
		return sprite;
	}

	public AnimitedSprite2D createAnimitedSpriteByTag(FrameSequence2D[] seqs,
			int tag)
	{
		final AnimitedSprite2D sprite = new AnimitedSprite2D(seqs);
		addChild(sprite, tag);
		return sprite;
	}

	public TextSprite createText(Texture tex,float[][] cooder, String text)
	{
		// The coordinate table cooder and the text are passed to TextSprite unchanged.
		final TextSprite res = new TextSprite(tex, cooder, text);
		addChild(res);
		return res;
	}

	public Fire createFire(Texture tex, float left, float bottom,
			float width, float height)
	{
		final Fire fire = new Fire(tex, left, bottom, width, height);
		addChild(fire);
		return fire;
	}

	public TiledSprite2D createTiledSprite(Texture tex)
	{
		final TiledSprite2D sprite = new TiledSprite2D(tex);
		addChild(sprite);
		return sprite;
	}

	/**
	 * Only delegates, but every create method above calls through it, so a subclass that overrides
	 * addChild sees each created child.
	 */
	@Override
	public void addChild(BaseNode2D node)
	{
		super.addChild(node);
	}

	@Override
	public void addChild(BaseNode2D node, int tag)
	{
		super.addChild(node, tag);
	}
}
