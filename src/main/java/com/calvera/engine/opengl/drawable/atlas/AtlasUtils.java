/*
 * Static helpers that turn a TextureRegion and a Modify2D into one quad's corner positions,
 * texture coordinates and per-corner colors, plus a bounding-box test against the standard screen.
 * They write into arrays the caller supplies (8, 8 and 16 floats), so a caller such as
 * AtlasRecorder can reuse the same arrays for every quad.
 */
package com.calvera.engine.opengl.drawable.atlas;

import com.calvera.engine.device.Device;
import com.calvera.engine.opengl.modify.Modify2D;
import com.calvera.engine.opengl.texture.TextureRegion;
import com.calvera.engine.opengl.transform.TransformTool;

public class AtlasUtils {

	/**
	 * calVertices and calTextureCooders both fill and read back this static scratch array within
	 * one call, so calls from several threads at once would mix results.
	 */
	private static float[] _temp = new float[4];

	public static void calVertices(float[] vertices, TextureRegion region,
			Modify2D modify) {
		float width = region.getWidth();
		float height = region.getHeight();

		// A rotated region adds 90 degrees and remaps its part fractions to (bottom, 1 - right,
		// top, 1 - left) before building the rectangle.
		float rotate = region.rotate() ? modify.rotateAngle + 90.0f
				: modify.rotateAngle;
		
		float scaleX = modify.scaleX;
		float scaleY = modify.scaleY;
		float translateX = modify.translateX;
		float translateY = modify.translateY;
		

		if (region.rotate()) {
			TransformTool.applyPart(_temp, 0, -width / 2.0f, -height / 2.0f,
					width / 2.0f, height / 2.0f, modify.part.bottom,
					1.0f - modify.part.right, modify.part.top,
					1.0f - modify.part.left);
		} else {
			TransformTool.applyPart(_temp, 0, -width / 2.0f, -height / 2.0f,
					width / 2.0f, height / 2.0f, modify.part.left,
					modify.part.bottom, modify.part.right, modify.part.top);
		}

		// Corners go in the order (x0,y0), (x1,y0), (x1,y1), (x0,y1), filling slots 0, 2, 4 and 6
		// of vertices.
		TransformTool.applyTransform(vertices, 0, _temp[0], _temp[1], rotate,
				scaleX, scaleY, translateX, translateY);

		TransformTool.applyTransform(vertices, 2, _temp[2], _temp[1], rotate,
				scaleX, scaleY, translateX, translateY);

		TransformTool.applyTransform(vertices, 4, _temp[2], _temp[3], rotate,
				scaleX, scaleY, translateX, translateY);
		
		TransformTool.applyTransform(vertices, 6, _temp[0], _temp[3], rotate,
				scaleX, scaleY, translateX, translateY);
		
		TransformTool.applyFlip(vertices, modify.isFlipX, modify.isFlipY);
		
	}

	public static void calTextureCooders(float[] textures, TextureRegion region,
			Modify2D modify) {
		float left = region.normLeft();
		float top = region.normTop();
		float right = left + region.normWidth();
		// Bottom is top plus height, so the bottom edge is passed as y0 to match the vertex corner
		// order.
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

		textures[0] = _temp[0];
		textures[1] = _temp[1];
		textures[2] = _temp[2];
		textures[3] = _temp[1];
		textures[4] = _temp[2];
		textures[5] = _temp[3];
		textures[6] = _temp[0];
		textures[7] = _temp[3];
	}

	public static void calColors(float[] colors,float r, float g, float b, float alpha) {
		// Every corner gets the same color, with RGBA of corner i at offsets 4i..4i+3.
		for (int i = 0; i < 4; i++) {
			colors[i * 4] = r;
			colors[i * 4 + 1] = g;
			colors[i * 4 + 2] = b;
			colors[i * 4 + 3] = alpha;
		}
	}

	/**
	 * 计算渲染对象是否在屏幕内 减少绘制
	 */
	public static boolean checkIsInScreen(float[] cooder) {
		boolean inScreen = false;
		// Any array not of length 8 returns false, so nothing of another size is ever drawn.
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
			// For corner x values -50, -10, -10, -50, maxX is -10, which is below 0, so the quad
			// is reported off screen and skipped.
			if (maxX < 0 || minX > Device.STANDARD_SCREEN_WIDTH || maxY < 0
					|| minY > Device.STANDARD_SCREEN_HEIGHT)
				inScreen = false;
			else
				inScreen = true;
		}
		return inScreen;
	}

}
