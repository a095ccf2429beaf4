/*
 * Allocates direct buffers in native byte order to hold data for OpenGL; size counts elements, so
 * it becomes 4 bytes per float and 2 per short.
 */
package com.calvera.engine.opengl.buffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class BufferFactory {
	public static FloatBuffer allocateFloat(int size) {
		ByteBuffer bb = ByteBuffer.allocateDirect(size * 4);
		bb.order(ByteOrder.nativeOrder());
		return bb.asFloatBuffer();
	}
	
	public static ShortBuffer allocateShort(int size) {
		ByteBuffer bb = ByteBuffer.allocateDirect(size * 2);
		bb.order(ByteOrder.nativeOrder());
		return bb.asShortBuffer();
	}
}
