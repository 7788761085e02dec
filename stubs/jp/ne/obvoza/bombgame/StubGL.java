package jp.ne.obvoza.bombgame;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the phone's GPU, not a renderer: a GL10 that takes every OpenGL ES 1.0 call and
 * makes no pixels. It hands out a new texture name (1, 2, 3, ...) for each glGenTextures, keeps
 * the names not yet deleted, the last viewport and the texture bound at each draw since the last glClear (one frame).
 */
public class StubGL implements InvocationHandler {
	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, this);
	public final int[] viewport = new int[4];
	public final List<Integer> drawn = new ArrayList<Integer>();
	public final Set<Integer> textures = new HashSet<Integer>();
	private int mNextTexture = 1;
	private int mBound;

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		switch (method.getName()) {
		case "glGenTextures":
			for (int i = 0; i < (Integer) args[0]; i++) {
				textures.add(((int[]) args[1])[(Integer) args[2] + i] = mNextTexture++);
			}
			break;
		case "glDeleteTextures":
			for (int i = 0; i < (Integer) args[0]; i++) {
				textures.remove(((int[]) args[1])[(Integer) args[2] + i]);
			}
			break;
		case "glBindTexture":
			mBound = (Integer) args[1];
			break;
		case "glViewport":
			for (int i = 0; i < 4; i++) {
				viewport[i] = (Integer) args[i];
			}
			break;
		case "glClear":
			drawn.clear();
			break;
		// Draws no pixels, unlike a real GL10; it only records the bound texture name, and glClear
		// empties that list rather than a framebuffer.
		case "glDrawArrays":
			drawn.add(mBound);
			break;
		case "equals":
			return proxy == args[0];
		case "hashCode":
			return System.identityHashCode(proxy);
		case "toString":
			return "StubGL";
		}
		Class<?> type = method.getReturnType();
		return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
	}
}
