/*
 * Loads drawables into OpenGL ES 1.0 textures and draws tinted, textured quads centred on a point,
 * including rows of digits cut from a grid of 0.25 x 0.25 cells. loadTexture returns the texture
 * name that drawTexture and drawNumbers later bind, and it must run on the thread that owns the GL
 * context. Every draw builds fresh direct float buffers and turns texturing and both client arrays
 * on, then off again, so no GL state outlives one call.
 */
package jp.ne.obvoza.bombgame;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/** Texture loading and drawing for OpenGL ES 1.0, in the renderer's 2 x 3 units. */
public class GraphicUtil {

	/** drawableを拡大せずに読み込み、テクスチャ名を返す */
	public static final int loadTexture(GL10 gl, Resources resources, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Without this the bitmap would be scaled to the screen density, and the texture would no
		// longer match the image file's pixels.
		options.inScaled = false;
		Bitmap bitmap = BitmapFactory.decodeResource(resources, resId, options);

		int[] textures = new int[1];
		gl.glGenTextures(1, textures, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		// No mipmaps are made, so the min filter must be a non-mipmap one such as GL_LINEAR, or GL
		// treats the texture as incomplete.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		// GL now holds its own copy of the pixels, so the Java bitmap can be freed at once.
		bitmap.recycle();
		return textures[0];
	}

	/** テクスチャ全体を描画 */
	public static final void drawTexture(GL10 gl, float x, float y, float width, float height,
			int texture, float r, float g, float b, float a) {
		drawTexture(gl, x, y, width, height, texture, 0f, 0f, 1f, 1f, r, g, b, a);
	}

	/**
	 * テクスチャの一部を描画: a width x height quad centred on (x, y), showing the part of the
	 * texture at u, v (from the image's top left, 0 to 1) sized texWidth x texHeight, tinted r, g, b, a.
	 */
	public static final void drawTexture(GL10 gl, float x, float y, float width, float height,
			int texture, float u, float v, float texWidth, float texHeight,
			float r, float g, float b, float a) {
		float left = x - width * 0.5f, right = x + width * 0.5f;
		float bottom = y - height * 0.5f, top = y + height * 0.5f;
		// The order bottom-left, bottom-right, top-left, top-right makes two triangles as a strip;
		// for example x 0, y 0, width 2, height 3 spans -1..1 by -1.5..1.5, the whole view.
		float[] vertices = { left, bottom, right, bottom, left, top, right, top };
		// v counts down from the image's top, so the bottom vertices take v + texHeight and the
		// top ones v, which keeps the image upright.
		float[] coords = { u, v + texHeight, u + texWidth, v + texHeight, u, v, u + texWidth, v };

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, makeFloatBuffer(vertices));
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, makeFloatBuffer(coords));
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glColor4f(r, g, b, a);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}

	/**
	 * 数字を描画: number as figures zero-padded digits, one width x height cell each, stepping
	 * right from x. Digit d is the 0.25 x 0.25 cell at column d % 4, row d / 4 of the texture.
	 */
	public static final void drawNumbers(GL10 gl, float x, float y, float width, float height,
			int texture, int number, int figures, float r, float g, float b, float a) {
		// Fills cells from the right, peeling off the lowest digit each time: number 42 with
		// figures 3 shows 0, 4, 2, and digits beyond figures are dropped, so 1234 in 3 figures
		// shows 234.
		for (int i = figures - 1; i >= 0; i--) {
			int digit = number % 10;
			number /= 10;
			// For example digit 6 is column 2, row 1, so u 0.5, v 0.25.
			drawTexture(gl, x + width * i, y, width, height, texture,
					(digit % 4) * 0.25f, (digit / 4) * 0.25f, 0.25f, 0.25f, r, g, b, a);
		}
	}

	/**
	 * GL reads vertex data from a direct buffer in native byte order, 4 bytes per float;
	 * position(0) makes it read from the start.
	 */
	private static FloatBuffer makeFloatBuffer(float[] values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}
}
