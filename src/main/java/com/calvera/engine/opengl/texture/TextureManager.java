package com.calvera.engine.opengl.texture;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calvera.engine.debug.Debug;
import com.calvera.engine.opengl.GLHelper;
import com.calvera.engine.opengl.texture.json.JsonDecodeUtil;
import com.calvera.engine.opengl.texture.json.TextureJsonObject;
import com.calvera.engine.opengl.texture.json.TextureObjectFromJsonFile;

import org.json.JSONException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Owns every texture. Bitmaps decoded on the load thread are queued and uploaded by the GL thread
 * at the start of a frame; the load thread decodes its next bitmap only after the frame that
 * uploaded the last one has called notifyCanLoadBitmap. Blocking that way, loadBitmap must not be
 * called on the GL thread.
 */
public class TextureManager {
	private static TextureManager _manager = null;

	private final ArrayList<Texture> _textures = new ArrayList<Texture>();
	private final ArrayList<Texture> _loadTextures = new ArrayList<Texture>();
	private final ArrayList<Bitmap> _loadBitmaps = new ArrayList<Bitmap>();
	private final ArrayList<Texture> _recycleTextures = new ArrayList<Texture>();
	private boolean _canLoadBitmap = true;

	private TextureManager() {
	}

	public static void init() {
		if (_manager == null) {
			_manager = new TextureManager();
		}
	}

	/**
	 * Created lazily; after destroy this makes a fresh manager with empty lists.
	 */
	public static TextureManager getInstance() {
		if (_manager == null) {
			init();
		}
		return _manager;
	}

	public static void destroy() {
		_manager = null;
	}

	// -- load thread / GL thread handshake

	public synchronized boolean hasBitmapForLoad() {
		return !_loadTextures.isEmpty();
	}

	public synchronized void loadAllBitmapToHardware(GL10 gl) {
		// The index pairs the two lists; queueForLoad and removeTexture always change both
		// together to keep them aligned.
		for (int i = 0; i < _loadTextures.size(); i++) {
			Texture tex = _loadTextures.get(i);
			Bitmap bitmap = _loadBitmaps.get(i);
			if (bitmap == null) {
				// a blank texture makes its own bitmap
				tex.reload(gl, null);
			} else if (tex.getId() == -1) {
				upload(gl, bitmap, tex);
			} else {
				// already uploaded by a reload after a lost surface
				bitmap.recycle();
			}
		}
		// Both lists are cleared together once every entry has been handled.
		_loadTextures.clear();
		_loadBitmaps.clear();
	}

	/**
	 * Called by the GL thread once the frame has uploaded; this wakes a loader blocked in
	 * loadBitmap.
	 */
	public synchronized void notifyCanLoadBitmap() {
		_canLoadBitmap = true;
		notifyAll();
	}

	private synchronized void waitCanLoadBitmap() {
		while (!_canLoadBitmap) {
			try {
				wait();
			} catch (InterruptedException e) {
				// The interrupt flag is kept, and the loader goes on decoding without waiting.
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	private synchronized void queueForLoad(Texture tex, Bitmap bitmap) {
		_textures.add(tex);
		_loadTextures.add(tex);
		_loadBitmaps.add(bitmap);
		// Only decoded bitmaps hold back the load thread; blank textures do not.
		if (bitmap != null) {
			_canLoadBitmap = false;
		}
	}

	// -- recycle

	public synchronized void removeTexture(Texture tex) {
		_textures.remove(tex);
		int i = _loadTextures.indexOf(tex);
		if (i >= 0) {
			_loadTextures.remove(i);
			Bitmap bitmap = _loadBitmaps.remove(i);
			// A bitmap the texture keeps is left for the texture to handle.
			if (bitmap != null && !tex.keepBitmap()) {
				bitmap.recycle();
			}
		}
		// Never-uploaded textures are queued as well; recycleTextures skips their -1 id.
		_recycleTextures.add(tex);
	}

	public synchronized boolean hasTextureForRecycle() {
		return !_recycleTextures.isEmpty();
	}

	public synchronized void recycleTextures(GL10 gl) {
		for (int i = 0; i < _recycleTextures.size(); i++) {
			Texture tex = _recycleTextures.get(i);
			// This frees GL ids only for textures that got one.
			if (tex.getId() != -1) {
				tex.recycle(gl);
			}
		}
		_recycleTextures.clear();
	}

	// -- lost surface

	public synchronized void unLoadAllTextures() {
		for (int i = 0; i < _textures.size(); i++) {
			// All textures are marked unloaded when the context is lost; reloadAllTextures
			// rebuilds them in the new context.
			_textures.get(i).unloaded();
		}
	}

	public synchronized void reloadAllTextures(GL10 gl, Resources res) {
		for (int i = 0; i < _textures.size(); i++) {
			_textures.get(i).reload(gl, res);
		}
	}

	// -- decode and upload

	/**
	 * Decodes at the bitmap's own pixel size (no density scaling), at half size when
	 * Texture.isHalfScale is set and the option does not say noScale.
	 */
	public Bitmap decodeBitmap(Resources res, int resId, Texture.TextureOption opt) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// Keeping pixel size lets atlas pixel coordinates match the bitmap. A sample size of 2
		// halves each side, so 1024x512 becomes 512x256.
		o.inScaled = false;
		o.inPreferredConfig = opt == null ? Bitmap.Config.ARGB_8888 : opt.preferedFormt;
		if (Texture.isHalfScale && (opt == null || !opt.noScale)) {
			o.inSampleSize = 2;
		}
		return BitmapFactory.decodeResource(res, resId, o);
	}

	public void loadBitmapToHardware(GL10 gl, Bitmap bitmap, Texture tex) {
		int id = genTexture(gl);
		// genTexture has already bound the new id, so these parameters apply to it.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		uploadBitmap(gl, bitmap, tex, id);
	}

	/**
	 * Lets GL build the mipmap levels where it can (GL11); a GL10-only context gets a plain
	 * texture.
	 */
	public void loadBitmapToHardwareMipmap(GL10 gl, Bitmap bitmap, Texture tex) {
		if (!(gl instanceof GL11)) {
			loadBitmapToHardware(gl, bitmap, tex);
			return;
		}
		int id = genTexture(gl);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR_MIPMAP_NEAREST);
		// Mipmap generation must be switched on before the image upload, which then builds the
		// levels.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL11.GL_GENERATE_MIPMAP, GL11.GL_TRUE);
		uploadBitmap(gl, bitmap, tex, id);
	}

	private int genTexture(GL10 gl) {
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		GLHelper.bindTexture(gl, ids[0]);
		return ids[0];
	}

	private void uploadBitmap(GL10 gl, Bitmap bitmap, Texture tex, int id) {
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		// The texture takes its id only after its image is in GL.
		GLHelper.texImage2D(gl, bitmap);
		tex.set(id);
		if (!tex.keepBitmap()) {
			bitmap.recycle();
		}
	}

	private void upload(GL10 gl, Bitmap bitmap, Texture tex) {
		if (tex.isMipmap()) {
			loadBitmapToHardwareMipmap(gl, bitmap, tex);
		} else {
			loadBitmapToHardware(gl, bitmap, tex);
		}
	}

	// -- textures

	/**
	 * A blank texture; with loadToHardware it is uploaded at the next frame.
	 */
	public Texture createTexture(int width, int height, boolean loadToHardware) {
		Texture tex = new Texture(width, height);
		if (loadToHardware) {
			queueForLoad(tex, null);
		} else {
			synchronized (this) {
				// This is tracked only, so the texture gets a GL id at the next reloadAllTextures.
				_textures.add(tex);
			}
		}
		return tex;
	}

	/** GL thread only. */
	public Texture createTextureDirectToHardware(int width, int height, GL10 gl) {
		Texture tex = new Texture(width, height);
		synchronized (this) {
			_textures.add(tex);
		}
		tex.reload(gl, null);
		return tex;
	}

	public Texture loadBitmap(Resources res, int resId) {
		return loadBitmap(res, resId, new Texture.TextureOption());
	}

	public Texture loadBitmap(Resources res, int resId, Texture.TextureOption opt) {
		return loadBitmap(res, resId, opt, false);
	}

	public Texture loadBitmapWithMipmap(Resources res, int resId) {
		return loadBitmap(res, resId, new Texture.TextureOption(), true);
	}

	private Texture loadBitmap(Resources res, int resId, Texture.TextureOption opt, boolean mipmap) {
		// Waiting before decoding limits a single load thread to one decoded bitmap awaiting
		// upload.
		waitCanLoadBitmap();
		Bitmap bitmap = decodeBitmap(res, resId, opt);
		// The size comes from the decoded bitmap, so a half-scaled texture reports half
		// dimensions.
		Texture tex = new Texture(resId, bitmap.getWidth(), bitmap.getHeight(), opt);
		tex.setMipmap(mipmap);
		queueForLoad(tex, bitmap);
		return tex;
	}

	/** GL thread only. */
	public Texture loadBitmapDirectToHardWare(GL10 gl, Resources res, int resId, Texture.TextureOption opt) {
		Bitmap bitmap = decodeBitmap(res, resId, opt);
		Texture tex = new Texture(resId, bitmap.getWidth(), bitmap.getHeight(), opt);
		synchronized (this) {
			_textures.add(tex);
		}
		loadBitmapToHardware(gl, bitmap, tex);
		return tex;
	}

	// -- atlas regions

	/**
	 * Regions of a TexturePacker "JSON (Hash)" sheet, keyed by frame name without its extension. A
	 * rotated frame is stored turned on its side, so its footprint is its h by w.
	 */
	public HashMap<String, TextureRegion> createRegions(Context ctx, String jsonFile, Texture tex) {
		HashMap<String, TextureRegion> map = new HashMap<String, TextureRegion>();
		addRegions(map, ctx, jsonFile, tex);
		return map;
	}

	/**
	 * Sheets and textures are paired by position; all regions go into one map.
	 */
	public HashMap<String, TextureRegion> createRegions(Context ctx, String[] jsonFiles, Texture[] textures) {
		HashMap<String, TextureRegion> map = new HashMap<String, TextureRegion>();
		for (int i = 0; i < jsonFiles.length; i++) {
			// textures must hold at least as many entries as jsonFiles.
			addRegions(map, ctx, jsonFiles[i], textures[i]);
		}
		return map;
	}

	private void addRegions(HashMap<String, TextureRegion> map, Context ctx, String jsonFile, Texture tex) {
		TextureObjectFromJsonFile sheet;
		try {
			sheet = JsonDecodeUtil.getObjectFromJson(ctx, jsonFile);
		} catch (IOException e) {
			// A bad sheet is logged and skipped; the other sheets still load.
			Debug.err("atlas " + jsonFile + ": " + e);
			return;
		} catch (JSONException e) {
			Debug.err("atlas " + jsonFile + ": " + e);
			return;
		}
		for (int i = 0; i < sheet.list.size(); i++) {
			TextureJsonObject f = sheet.list.get(i);
			// Example: a 40x20 frame stored rotated covers 20 wide by 40 high in the sheet.
			float w = f.rotated ? f.height : f.width;
			float h = f.rotated ? f.width : f.height;
			// A repeated name replaces the earlier region, so across sheets the later one wins.
			map.put(f.name, TextureRegionManager.getInstance().createTextureRegion(tex, f.x, f.y, w, h, f.rotated));
		}
	}
}
