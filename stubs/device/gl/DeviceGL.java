/*
 * Stand-in for the device's OpenGL ES 1.x (GL10, and GL11 where the engine casts to it): there is
 * no GL on this host. Calls draw nothing; each is recorded by name with its arguments. It answers
 * what the engine reads: glGetString (no "draw_texture"), GL_MAX_TEXTURE_SIZE from glGetIntegerv,
 * and distinct positive ids from glGenTextures; every other call returns 0, false or null.
 */
package device.gl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class DeviceGL implements InvocationHandler {
	public static final int MAX_TEXTURE_SIZE = 2048;

	public static final class Call {
		public final String name;
		public final Object[] args;

		Call(String name, Object[] args) {
			this.name = name;
			this.args = args == null ? new Object[0] : args;
		}
	}

	/** GL10 and GL11 in one object. */
	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class, GL11.class }, this);

	private final List<Call> calls = new ArrayList<Call>();
	private int nextTextureId = 1;

	public synchronized List<Call> calls() {
		return new ArrayList<Call>(calls);
	}

	@Override
	public synchronized Object invoke(Object proxy, Method m, Object[] args) {
		String name = m.getName();
		if (m.getDeclaringClass() == Object.class) {
			if (name.equals("equals")) {
				return proxy == args[0];
			}
			return name.equals("hashCode") ? (Object) System.identityHashCode(proxy) : "DeviceGL";
		}
		calls.add(new Call(name, args));
		if (name.equals("glGetString")) {
			int which = (Integer) args[0];
			return which == GL10.GL_EXTENSIONS ? "GL_OES_point_size_array"
					: which == GL10.GL_VERSION ? "OpenGL ES-CM 1.1" : "DeviceGL";
		}
		// Only this query fills its output; any other pname leaves the buffer untouched, unlike
		// real GL, which writes the state asked for.
		if (name.equals("glGetIntegerv") && (Integer) args[0] == GL10.GL_MAX_TEXTURE_SIZE) {
			if (args[1] instanceof IntBuffer) {
				IntBuffer b = (IntBuffer) args[1];
				b.put(b.position(), MAX_TEXTURE_SIZE);
			} else {
				((int[]) args[1])[(Integer) args[2]] = MAX_TEXTURE_SIZE;
			}
		}
		if (name.equals("glGenTextures")) {
			int n = (Integer) args[0];
			for (int i = 0; i < n; i++) {
				if (args[1] instanceof IntBuffer) {
					IntBuffer b = (IntBuffer) args[1];
					b.put(b.position() + i, nextTextureId++);
				} else {
					((int[]) args[1])[(Integer) args[2] + i] = nextTextureId++;
				}
			}
		}
		Class<?> r = m.getReturnType();
		if (r == boolean.class) {
			return false;
		}
		if (r == int.class) {
			return 0;
		}
		if (r == float.class) {
			return 0f;
		}
		return null;
	}
}
