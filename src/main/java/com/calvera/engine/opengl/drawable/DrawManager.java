/*
 * Collects a frame's draw requests into two queues, world and HUD, and replays each in insertion
 * order when onDraw or onDrawHud runs, then empties it. Normal-mode textures are batched into a
 * shared AtlasBuffer that keeps taking quads until a batch break: another element type, a static
 * texture, a switch of target, an explicit interuptBatch, a full atlas, or a different queue.
 * Elements come from ArrayPools that grow when all are busy; free hands every pooled element back,
 * so it is meant to follow the draws of both queues. One lazily created instance is reached
 * through getInstance.
 */
package com.calvera.engine.opengl.drawable;

import com.calvera.engine.debug.Debug;
import com.calvera.engine.math.geom.RectF;
import com.calvera.engine.opengl.drawable.atlas.AtlasBuffer;
import com.calvera.engine.opengl.drawable.atlas.AtlasStaticTexture;
import com.calvera.engine.opengl.drawable.polytex.PolyTexDrawElement;
import com.calvera.engine.opengl.drawable.primitive.ShapeDrawElement;
import com.calvera.engine.opengl.extention.DrawOpition;
import com.calvera.engine.opengl.extention.TexDrawElement;
import com.calvera.engine.opengl.modify.FPath;
import com.calvera.engine.opengl.modify.Modify2D;
import com.calvera.engine.opengl.texture.TextureRegion;
import com.calvera.engine.utils.ArrayPool;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class DrawManager {
	static public int DEFAULT_START_ATLAS_SIZE = 10;
	
	public static final int OPITION_HUD = 1;
	public static final int OPITION_WORLD = 2;
	
	private static DrawManager _manager = null;
	
	/**
	 * The atlas now receiving normal textures and the queue holding it; together they decide
	 * whether the next normal texture can join it.
	 */
	private AtlasBuffer _currentAtlasBuffer = null;
	private DrawQuene _currentAtlasQuene	= null;
	private DrawQuene _quene 			= new DrawQuene();
	private DrawQuene _hudQuene			= new DrawQuene();
	
	/**
	 * Set whenever something other than a normal texture enters a queue, so later normal textures
	 * start a new atlas placed after it and draw order follows insert order.
	 */
	private boolean _isBatchInterupt 	= false;
	/**
	 * Target queue for the overloads that take no option.
	 */
	private int _currentOpition			= OPITION_WORLD;
	
	private ArrayPool<TexDrawElement> _texDrawPool 				= new ArrayPool<TexDrawElement>();
	private ArrayPool<ShapeDrawElement> _shapePool 				= new ArrayPool<ShapeDrawElement>();
	private ArrayPool<PolyTexDrawElement> _polyTexDrawPool		= new ArrayPool<PolyTexDrawElement>();
	private ArrayPool<AtlasBuffer> _atlasBufferPool		= new ArrayPool<AtlasBuffer>();
	
	private DrawManager() {
		// The pool starts with one atlas, so the first frame needs no allocation for it.
		_atlasBufferPool.add(new AtlasBuffer(500));
	}
	
	public void insertShape(RectF shape, Modify2D modify) {
		insertShape(shape, modify, _currentOpition);
	}
	
	public void interuptBatch() {
		_isBatchInterupt = true;
	}
	
	public void insertShape(RectF shape, Modify2D modify, int opition) {
		DrawQuene quene = null;
		// Any option other than HUD or WORLD throws before a pooled element is taken.
		if(opition == OPITION_HUD) {
			quene = _hudQuene;
		} else if(opition == OPITION_WORLD) {
			quene = _quene;
		}else {
			throw new IllegalArgumentException("illegal opition");
		}
		// Grows the pool when every element is in use, so getFreeElement always has one to hand
		// out.
		if(_shapePool.isAllBusy()) {
			_shapePool.add(new ShapeDrawElement());
		}
		ShapeDrawElement sh = _shapePool.getFreeElement();
		sh.setShape(shape, modify);
		quene.drawList.add(sh);
		_isBatchInterupt = true;
	}
	
	public void insertPolyTex(TextureRegion texRegion, Modify2D modify, FPath path, short[] indices, int opition) {
		DrawQuene quene = null;
		if(opition == OPITION_HUD) {
			quene = _hudQuene;
		} else if(opition == OPITION_WORLD) {
			quene = _quene;
		}else {
			throw new IllegalArgumentException("illegal opition");
		}
		
		if(_polyTexDrawPool.isAllBusy()) {
			_polyTexDrawPool.add(new PolyTexDrawElement(20));
		}
		
		PolyTexDrawElement pol = _polyTexDrawPool.getFreeElement();
		pol.set(texRegion, modify, path, indices);
		quene.drawList.add(pol);
		_isBatchInterupt = true;
	}
	
	public void insertPolyTex(TextureRegion texRegion, Modify2D modify, FPath path, short[] indices) {
		insertPolyTex(texRegion, modify, path, indices, _currentOpition);
	}
	
	public void insertTexture(TextureRegion texRegion, Modify2D modify) {
		insertTexture(texRegion, modify, _currentOpition);
	}
	
	public AtlasBuffer getFreeAtlasBuffer() {
		if(_atlasBufferPool.isAllBusy()) {
			_atlasBufferPool.add(new AtlasBuffer(500));
		}
		AtlasBuffer ret = _atlasBufferPool.getFreeElement();
		// Cleared before reuse so quads from an earlier frame are not drawn again.
		ret.clear();
		return ret;
	}
	
	public void insertTexture(TextureRegion texRegion, Modify2D modify, int opition) {
		DrawQuene quene = null;
		if(opition == OPITION_HUD) {
			quene = _hudQuene;
		} else if(opition == OPITION_WORLD) {
			quene = _quene;
		}else {
			throw new IllegalArgumentException("illegal opition");
		}
		// A drawMode matching neither case is ignored and adds nothing.
		switch(modify.drawMode) {
		case DrawOpition.DRAW_NORMAL :
			// A new atlas is needed after an interruption, on first use, when the current one
			// is full, or when it sits in the other queue.
			if(_isBatchInterupt || _currentAtlasBuffer == null || _currentAtlasBuffer.isFull() || _currentAtlasQuene != quene) {
				_currentAtlasBuffer = getFreeAtlasBuffer();
				_currentAtlasQuene = quene;
				if(quene.drawList.contains(_currentAtlasBuffer)) {
					Debug.err("something error!!!!");
				}
				quene.drawList.add(_currentAtlasBuffer);
			}
			// After a shape, three normal textures in a row: the first sees the flag set, takes a
			// fresh atlas and queues it, and the flag is cleared; the next two append to that
			// atlas. A DRAW_TEXTURE then sets the flag, so a fourth normal texture starts a new
			// atlas queued after it.
			_currentAtlasBuffer.insertTexture(texRegion, modify);
			
			_isBatchInterupt = false;
			break;
		case DrawOpition.DRAW_TEXTURE : 
			if(_texDrawPool.isAllBusy()) {
				_texDrawPool.add(new TexDrawElement());
			}
			TexDrawElement texDraw = _texDrawPool.getFreeElement();
			texDraw.set(texRegion, modify);
			quene.drawList.add(texDraw);
			_isBatchInterupt = true;
			break;
		}
	}
	
	/**
	 * Toggles the target for later inserts and breaks the batch so no atlas spans both queues.
	 */
	public void switchOpition() {
		if(_currentOpition == OPITION_HUD) {
			_currentOpition = OPITION_WORLD;
		}
		else if(_currentOpition == OPITION_WORLD) {
			_currentOpition = OPITION_HUD;
		}
		_isBatchInterupt = true;
	}
	
	/**
	 * Always goes to the world queue, whatever the current option.
	 */
	public void insertStaticTex(AtlasStaticTexture tex) {
		_isBatchInterupt = true;
		_quene.drawList.add(tex);
	}
	
	public void onDrawHud(GL10 gl) {
		DrawQuene quene = _hudQuene;
		
		// The size is read on each pass, so elements added during applyToGL are drawn too.
		for(int i = 0; i < quene.drawList.size(); i++) {
			DrawElement dl = quene.drawList.get(i);
			dl.applyToGL(gl);
		}
		// Empties only the list; pooled elements stay busy until free is called.
		quene.clear();
	}
	
	public void onDraw(GL10 gl) {
		DrawQuene quene = _quene;
		
		for(int i = 0; i < quene.drawList.size(); i++) {
			DrawElement dl = quene.drawList.get(i);
			dl.applyToGL(gl);
		}
		quene.clear();
	}
	
	public void free() {
		_texDrawPool.freeAll();
		_shapePool.freeAll();
		_polyTexDrawPool.freeAll();
		// Dropped so the next normal texture cannot append to an atlas that has just been
		// released.
		_currentAtlasBuffer = null;
		freeAtlasBufferPool();
	}
	
	private void freeAtlasBufferPool() {
		// Busy atlases are cleared before release so none carries quads into its next use.
		ArrayList<AtlasBuffer> pool = _atlasBufferPool.getBusyPool();
		for(int i =0 ; i < pool.size(); i++) {
			AtlasBuffer element = pool.get(i);
			element.clear();
		}
		_atlasBufferPool.freeAll();
	}
	
	public static void init() {
		if(_manager == null) {
			_manager = new DrawManager();
		}
	}
	/**
	 * Creates the instance on first use, as init does.
	 */
	public static DrawManager getInstance() {
		if(_manager == null) {
			_manager = new DrawManager();
		}
		return _manager;
	}
	/**
	 * Drops the instance; the next getInstance builds a fresh one with empty pools.
	 */
	public static void destroy() {
		if(_manager != null) {
			_manager = null;
		}
	}
}
