package com.calvera.engine.utils;

import com.calvera.engine.math.geom.Point2f;
import com.calvera.engine.opengl.modify.FPath;

import java.util.ArrayList;

public class EngineUtils {

	/**
	 * Even-odd ray cast to the right of (x, y); points exactly on an edge may fall either way.
	 */
	public static boolean pointIsInPolygon(float x, float y, ArrayList<Point2f> points) {
		boolean inside = false;
		// j trails i by one, so each pass tests the edge from point j to point i, starting with
		// the closing edge from the last point back to the first.
		for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
			Point2f a = points.get(i);
			Point2f b = points.get(j);
			// The straddle test means b.y and a.y differ whenever the division runs, so horizontal
			// edges never divide by zero.
			if ((a.y > y) != (b.y > y) && x < (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) {
				inside = !inside;
			}
		}
		return inside;
	}

	/**
	 * Splits the path's simple polygon (concave allowed, either winding) into n-2 triangles by ear
	 * clipping and writes their point indices, 3 per triangle, into indices.
	 */
	public static void divide(FPath path, short[] indices) {
		int n = path.length();
		if (n < 3) {
			return;
		}
		ArrayList<Integer> remain = new ArrayList<Integer>();
		float area = 0;
		for (int i = 0; i < n; i++) {
			remain.add(i);
			Point2f a = path.get(i);
			Point2f b = path.get((i + 1) % n);
			// Shoelace sum; its sign gives the winding, negative for clockwise with y up.
			area += a.x * b.y - b.x * a.y;
		}
		// Multiplying each cross product by this sign lets isEar use one convexity test for both
		// windings.
		float sign = area < 0 ? -1 : 1;
		int out = 0;
		int guard = 0;
		int i = 0;
		// The n*n cap stops the loop once no ear can be found, leaving the rest to the fan below.
		while (remain.size() > 3 && guard < n * n) {
			int size = remain.size();
			int ia = remain.get((i + size - 1) % size);
			int ib = remain.get(i % size);
			int ic = remain.get((i + 1) % size);
			if (isEar(path, remain, ia, ib, ic, sign)) {
				// Each ear writes 3 shorts, so indices needs 3*(n-2) slots, e.g. 9 for a pentagon,
				// and point indices above 32767 do not fit.
				indices[out++] = (short) ia;
				indices[out++] = (short) ib;
				indices[out++] = (short) ic;
				// i is not advanced, because the next vertex has moved into slot i.
				remain.remove(i % size);
			} else {
				i++;
			}
			guard++;
		}
		// a degenerate polygon that has no ear left is closed as a fan
		for (int k = 1; k + 1 < remain.size(); k++) {
			indices[out++] = (short) (int) remain.get(0);
			indices[out++] = (short) (int) remain.get(k);
			indices[out++] = (short) (int) remain.get(k + 1);
		}
	}

	private static boolean isEar(FPath path, ArrayList<Integer> remain, int ia, int ib, int ic, float sign) {
		Point2f a = path.get(ia), b = path.get(ib), c = path.get(ic);
		// A reflex or collinear corner, with a zero cross product, is never an ear.
		if (cross(a, b, c.x, c.y) * sign <= 0) {
			return false;
		}
		for (int k = 0; k < remain.size(); k++) {
			int ip = remain.get(k);
			if (ip == ia || ip == ib || ip == ic) {
				continue;
			}
			Point2f p = path.get(ip);
			// A point on an edge or corner of the triangle also blocks the ear.
			if (cross(a, b, p.x, p.y) * sign >= 0 && cross(b, c, p.x, p.y) * sign >= 0
					&& cross(c, a, p.x, p.y) * sign >= 0) {
				return false;
			}
		}
		return true;
	}

	private static float cross(Point2f a, Point2f b, float x, float y) {
		return (b.x - a.x) * (y - a.y) - (b.y - a.y) * (x - a.x);
	}
}
