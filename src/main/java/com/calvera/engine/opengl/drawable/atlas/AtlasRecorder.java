/*
 * Describes one run of quads in an AtlasBuffer: its texture id, a copy of its GL status, the first
 * quad index and how many quads it holds. insertTextureToBuffer computes one quad into reusable
 * scratch arrays through AtlasUtils and appends it to the buffer, counting only quads that pass
 * the optional off-screen check.
 */
package com.calvera.engine.opengl.drawable.atlas;

import com.calvera.engine.BuildOpition;
import com.calvera.engine.opengl.modify.Modify2D;
import com.calvera.engine.opengl.status.GLStatus;
import com.calvera.engine.opengl.texture.TextureRegion;

public class AtlasRecorder {
	private int _count;
	private int _start;
	private int _texId;
	private GLStatus _status ;

	private float[] _vertices;
	private float[] _texture;
	private float[] _colors;

	public AtlasRecorder() {
		_status=new GLStatus();
		_vertices = new float[8];
		_texture = new float[8];
		_colors = new float[16];

		reset();
	}

	public void reset() {
		_start = -1;
		_count = 0;
		_texId = -1;
	}

	public void initParams(int texId, GLStatus status, int start) {
		_texId = texId;
		_status.set(status);
		_start = start;
	}

	public int getStartIndex() {
		return _start;
	}

	public int getCount() {
		return _count;
	}

	public void insertTextureToBuffer(AtlasBuffer buffer, TextureRegion region,
			Modify2D modify) {
		if (buffer == null)
			return;

		AtlasUtils.calVertices(_vertices, region, modify);
		// A culled quad returns before anything is written, so neither the buffer nor _count
		// changes.
		if (BuildOpition.renderBoundsCheck) {
			if (!AtlasUtils.checkIsInScreen(_vertices))
				return;
		}

		AtlasUtils.calTextureCooders(_texture, region, modify);

		if (region.id() != _texId)
			throw new IllegalArgumentException("atlasTexture insert failed!");

		AtlasUtils.calColors(_colors, modify.r, modify.g, modify.b, modify.alpha);
		buffer.insert(_vertices, _texture, _colors);
		_count++;
	}

	public GLStatus status() {
		return _status;
	}

	public int texId() {
		return _texId;
	}
}
