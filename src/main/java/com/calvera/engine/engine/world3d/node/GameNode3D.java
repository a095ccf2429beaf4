/*
 * Factory node for 3D scenes: it creates a child GameNode3D, or a Sprite3D for a Model, attaches
 * it through BaseNode3D.addChild, which moves it onto this node's translation, and returns it.
 */
package com.calvera.engine.engine.world3d.node;

import com.solbelor.glengine3d.opengl.model.Model;
import com.calvera.engine.engine.world3d.node.sprite.Sprite3D;

public class GameNode3D extends BaseNode3D
{
	public GameNode3D createNode()
	{
		final GameNode3D node = new GameNode3D();
		addChild(node);
		return node;
	}
	
	public GameNode3D createNodeByTag(int tag)
	{
		final GameNode3D node = new GameNode3D();
		addChild(node, tag);
		return node;
	}
	
	public Sprite3D createSprite(Model model)
	{
		final Sprite3D ret = new Sprite3D(model);
		addChild(ret);
		return ret;
	}
	
	/**
	 * Tagged variant: the tag goes to setTag, which throws on negative values.
	 */
	public Sprite3D createSprite(Model model,int tag)
	{
		final Sprite3D ret = new Sprite3D(model);
		addChild(ret, tag);
		return ret;
	}
	
	@Override
	public void addChild(BaseNode3D node)
	{
		super.addChild(node);
	}

	@Override
	public void addChild(BaseNode3D node, int tag)
	{
		super.addChild(node, tag);
	}
}
