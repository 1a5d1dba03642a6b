/*
 * A flat rectangle centred on the origin in the z=0 plane, split into a grid of cols x rows cells
 * and drawn with OpenGL ES 1.0 as indexed triangles, two per cell. The grid points are stored row
 * after row from the top, x y z each, so point (col, row) sits at index (cols+1)*row + col; a
 * change to vertices only shows after copyVerticesToBuffer. A plane made from a bitmap carries a
 * Texture whose coordinates give one (u, v) pair per grid point; without a bitmap texture stays
 * null until a caller sets one. The color is premultiplied by alpha, as Square's static color is.
 */
package com.fenrovo.opengl;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Plane {
	public FloatBuffer vertexBuffer;
	private ShortBuffer indexBuffer;
	private int indexCount;
	public float[] vertices;
	public float width, height, origWidth, origHeight;
	public int cols, rows;
	public Texture texture;
	public float red = 1f, green = 1f, blue = 1f, alpha = 1f;

	public Plane(GL10 gl, Bitmap bitmap, float w, float h) {
		this(gl, bitmap, w, h, 1, 1);
	}

	public Plane(GL10 gl, Bitmap bitmap, float w, float h, int cols, int rows) {
		this(gl, bitmap, w, h, cols, rows, true);
	}

	/**
	 * picture is true for a texture loaded from a picture, whose first row is its top; false for
	 * a framebuffer target, which is drawn into and whose first row is its bottom.
	 */
	public Plane(GL10 gl, Bitmap bitmap, float w, float h, int cols, int rows, boolean picture) {
		this.cols = cols;
		this.rows = rows;
		origWidth = w;
		origHeight = h;
		setSize(w, h);
		setupIndices();
		if (bitmap != null) {
			texture = new Texture(gl, bitmap);
			texture.setTextureCoordinates(generateTextureCoordinates(picture));
		}
	}

	public Plane(GL10 gl, Image image, OpenGLEngine engine) {
		this(gl, engine.loadBitmap(image.filePath, image.resourceId, -1, image.config), image.width, image.height);
	}

	private void setupIndices() {
		short[] indices = new short[cols * rows * 6];
		int i = 0;
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < cols; col++) {
				// top-left, bottom-left, bottom-right, top-right: counter-clockwise as in Square
				short p0 = (short) ((cols + 1) * row + col);
				short p1 = (short) ((cols + 1) * (row + 1) + col);
				indices[i++] = p0;
				indices[i++] = p1;
				indices[i++] = (short) (p1 + 1);
				indices[i++] = p0;
				indices[i++] = (short) (p1 + 1);
				indices[i++] = (short) (p0 + 1);
			}
		}
		indexCount = indices.length;
		ByteBuffer ibb = ByteBuffer.allocateDirect(indices.length * 2);
		ibb.order(ByteOrder.nativeOrder());
		indexBuffer = ibb.asShortBuffer();
		indexBuffer.put(indices);
		indexBuffer.position(0);
	}

	public void setSize(float w, float h) {
		width = w;
		height = h;
		vertices = new float[(cols + 1) * (rows + 1) * 3];
		int i = 0;
		for (int row = 0; row <= rows; row++) {
			for (int col = 0; col <= cols; col++) {
				vertices[i++] = -w / 2f + w * col / cols;
				vertices[i++] = h / 2f - h * row / rows;
				vertices[i++] = 0f;
			}
		}
		copyVerticesToBuffer();
	}

	public void resetSize() {
		setSize(origWidth, origHeight);
	}

	public void copyVerticesToBuffer() {
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		vertexBuffer = vbb.asFloatBuffer();
		vertexBuffer.put(vertices);
		vertexBuffer.position(0);
	}

	/**
	 * One (u, v) pair per grid point, in the order of vertices; v grows downwards when picture is
	 * true and upwards otherwise.
	 */
	public float[] generateTextureCoordinates(boolean picture) {
		float[] coordinates = new float[(cols + 1) * (rows + 1) * 2];
		int i = 0;
		for (int row = 0; row <= rows; row++) {
			for (int col = 0; col <= cols; col++) {
				coordinates[i++] = (float) col / cols;
				coordinates[i++] = picture ? (float) row / rows : 1f - (float) row / rows;
			}
		}
		return coordinates;
	}

	public void setColor(int c) {
		setColor(Color.red(c) / 255.0f, Color.green(c) / 255.0f, Color.blue(c) / 255.0f, Color.alpha(c) / 255.0f);
	}

	public void setColor(float r, float g, float b, float a) {
		red = r;
		green = g;
		blue = b;
		alpha = a;
	}

	public void draw(GL10 gl) {
		gl.glFrontFace(GL10.GL_CCW);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glColor4f(red * alpha, green * alpha, blue * alpha, alpha);
		if (texture != null) {
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texture.buffer);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureId);
		}
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLES, indexCount, GL10.GL_UNSIGNED_SHORT, indexBuffer);

		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		if (texture != null) {
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glDisable(GL10.GL_TEXTURE_2D);
		}
	}
}
