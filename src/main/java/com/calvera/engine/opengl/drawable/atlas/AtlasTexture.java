/*
 * Collects quads from texture regions into one batch on a single texture and draws the whole batch
 * in one call. Each insertTexture computes corner positions from the region size and the Modify2D
 * transform, may drop quads wholly off the standard screen, fixes the texture id from the first
 * kept quad, and writes the quad at slot _texCount. applyToGL draws and then empties the batch, so
 * the next insert may begin on a different texture.
 */
package com.calvera.engine.opengl.drawable.atlas;

import com.calvera.engine.BuildOpition;
import com.calvera.engine.debug.Debug;
import com.calvera.engine.device.Device;
import com.calvera.engine.opengl.modify.Modify2D;
import com.calvera.engine.opengl.status.GLStatus;
import com.calvera.engine.opengl.texture.TextureRegion;
import com.calvera.engine.opengl.transform.TransformTool;

import javax.microedition.khronos.opengles.GL10;

public class AtlasTexture extends BaseAtlasTexture {

	/**
	 * Scratch rectangle that TransformTool.applyPart fills as x0, y0, x1, y1 before the corners
	 * are built from it.
	 */
	private float[] _temp = new float[4];

	public AtlasTexture() {
		Debug.print("new Atlas");
	}

	private void calVertices(TextureRegion region, Modify2D modify) {
		float width = region.getWidth();
		float height = region.getHeight();

		// A region stored rotated in the atlas gets an extra 90 degrees, and its part fractions
		// are remapped as (bottom, 1 - right, top, 1 - left); part left 0.25, bottom 0, right 1,
		// top 1 passes 0, 0, 1, 0.75.
		float rotate = region.rotate() ? modify.rotateAngle + 90.0f
				: modify.rotateAngle;
		
		float scaleX = modify.scaleX;
		float scaleY = modify.scaleY;
		float translateX = modify.translateX;
		float translateY = modify.translateY;
		

		if (region.rotate()) {
			// The rectangle starts centred on the origin, spanning -width/2..width/2 and
			// -height/2..height/2.
			TransformTool.applyPart(_temp, 0, -width / 2.0f, -height / 2.0f,
					width / 2.0f, height / 2.0f, modify.part.bottom,
					1.0f - modify.part.right, modify.part.top,
					1.0f - modify.part.left);
		} else {
			TransformTool.applyPart(_temp, 0, -width / 2.0f, -height / 2.0f,
					width / 2.0f, height / 2.0f, modify.part.left,
					modify.part.bottom, modify.part.right, modify.part.top);
		}

		// Corners are transformed as (x0,y0), (x1,y0), (x1,y1), (x0,y1) into slots 0, 2, 4, 6.
		TransformTool.applyTransform(_vertices, 0, _temp[0], _temp[1], rotate,
				scaleX, scaleY, translateX, translateY);

		TransformTool.applyTransform(_vertices, 2, _temp[2], _temp[1], rotate,
				scaleX, scaleY, translateX, translateY);

		TransformTool.applyTransform(_vertices, 4, _temp[2], _temp[3], rotate,
				scaleX, scaleY, translateX, translateY);
		
		TransformTool.applyTransform(_vertices, 6, _temp[0], _temp[3], rotate,
				scaleX, scaleY, translateX, translateY);
		
		TransformTool.applyFlip(_vertices, modify.isFlipX, modify.isFlipY);
	}

	private void calTextureCooders(TextureRegion region, Modify2D modify) {
		float left = region.normLeft();
		float top = region.normTop();
		float right = left + region.normWidth();
		// Bottom is top plus height, so v grows downward and the y0 given to applyPart is the
		// bottom edge.
		float bottom = top + region.normHeight();

		if (region.rotate()) {
			TransformTool.applyPart(_temp, 0, left, bottom, right, top,
					modify.part.bottom, 1.0f - modify.part.right,
					modify.part.top, 1.0f - modify.part.left);
		} else {
			TransformTool.applyPart(_temp, 0, left, bottom, right, top,
					modify.part.left, modify.part.bottom, modify.part.right,
					modify.part.top);
		}

		_textures[0] = _temp[0];
		_textures[1] = _temp[1];
		_textures[2] = _temp[2];
		_textures[3] = _temp[1];
		_textures[4] = _temp[2];
		_textures[5] = _temp[3];
		_textures[6] = _temp[0];
		_textures[7] = _temp[3];
	}

	private void calColors(float r, float g, float b, float alpha) {
		for (int i = 0; i < 4; i++) {
			_colors[i * 4] = r;
			_colors[i * 4 + 1] = g;
			_colors[i * 4 + 2] = b;
			_colors[i * 4 + 3] = alpha;
		}
	}

	public void insertTexture(TextureRegion region, Modify2D modify) {
		// The status is copied on every insert, culled ones included, so the whole batch draws
		// with the status of the last insert.
		_status.set(modify.status);

		calVertices(region, modify);
		if (BuildOpition.renderBoundsCheck) {
			if (!checkIsInScreen(_vertices)) {
				return;
			}
		}

		calTextureCooders(region, modify);
		// A value of -1 marks an empty batch; the first kept region sets the texture, and any
		// later region with another id throws.
		if (_texId == -1)
			_texId = region.id();
		if (region.id() != _texId)
			throw new IllegalArgumentException("atlasTexture insert failed!");

		calColors(modify.r, modify.g, modify.b, modify.alpha);
		updateTexBuffer(_textures);
		updateVertexBuffer(_vertices);
		updateColorBuffer(_colors);

		_texCount++;
	}

	public void setStatus(GLStatus status) {
		_status.set(status);
	}

	private boolean checkIsInScreen(float[] cooder) {
		boolean inScreen = false;
		if (cooder.length == 8) {
			float minX = cooder[0];
			float maxX = cooder[0];
			float minY = cooder[1];
			float maxY = cooder[1];
			for (int i = 1; i < 4; i++) {
				if (cooder[i * 2] < minX)
					minX = cooder[i * 2];
				else if (cooder[i * 2] > maxX)
					maxX = cooder[i * 2];
				if (cooder[i * 2 + 1] < minY)
					minY = cooder[i * 2 + 1];
				else if (cooder[i * 2 + 1] > maxY)
					maxY = cooder[i * 2 + 1];
			}
			// Only a bounding box wholly left, right, below or above the standard screen counts as
			// off screen; an edge exactly at 0 still counts as on screen.
			if (maxX < 0 || minX > Device.STANDARD_SCREEN_WIDTH || maxY < 0
					|| minY > Device.STANDARD_SCREEN_HEIGHT)
				inScreen = false;
			else
				inScreen = true;
		}
		return inScreen;
	}

	public void applyToGL(GL10 gl) {
		super.applyToGL(gl);
		// Resetting after the draw empties the batch for the next frame and frees the texture id.
		_texCount = 0;
		_texId = -1;
	}
}
