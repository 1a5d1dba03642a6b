/*
 * Draws one square of side s, centred on its origin, as two indexed triangles at position (x, y,
 * z), textured from txNumbers. setNumber chooses which part of the texture appears by moving the
 * start of that texture's coordinate buffer. The constructor fills direct, native-order vertex and
 * index buffers once. draw binds the texture only when txNumbers is set, replaces the modelview
 * matrix with a plain translation, and afterwards turns off the client states and texturing it
 * uses.
 */
package com.fenrovo.opengl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Number
{

	// Our vertex buffer.
	private FloatBuffer vertexBuffer;
	// Our index buffer.
	private ShortBuffer indexBuffer;

	private float vertices[];
	/**
	 * The quad is drawn as two counter-clockwise triangles, 0-1-2 and 0-2-3, over the four corners
	 * listed in the constructor.
	 */
	private short[] indices =
	{
	0, 1, 2, 0, 2, 3
	};

	public FloatBuffer colorBuffer;
	public float[] colors;

	public float x = 0f;
	public float y = 0f;
	public float z = 1.0f;

	public float xDir = 0.1f;
	public float yDir = 0.13f;
	public float zDir = 0.00f;

	public float red = 1f;
	public float green = 1f;
	public float blue = 1f;
	public float alpha = 0f;

	public long mod = 4000;

	public Texture txNumbers = null;

	public Number(float s)
	{
		vertices = new float[]
		{
		-s / 2f, s / 2f, 0.0f, // 0. left-top
		-s / 2f, -s / 2f, 0.0f, // 1. left-bottom
		s / 2f, -s / 2f, 0.0f, // 2. right-bottom
		s / 2f, s / 2f, 0.0f
		// 3. right-top
				};

		// allocate buffers
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
		// Buffers handed to GL must be direct and in native order; here that is 12 floats times 4
		// bytes, or 48 bytes.
		byteBuffer.order(ByteOrder.nativeOrder());
		vertexBuffer = byteBuffer.asFloatBuffer();
		vertexBuffer.put(vertices);
		// Rewinding after put makes GL read from the first vertex rather than from the end of the
		// buffer.
		vertexBuffer.position(0);

		byteBuffer = ByteBuffer.allocateDirect(indices.length * 2);
		byteBuffer.order(ByteOrder.nativeOrder());
		indexBuffer = byteBuffer.asShortBuffer();
		indexBuffer.put(indices);
		indexBuffer.position(0);
	}

	public void setNumber(int n)
	{
		// Each quad uses 8 texture floats (4 corners times 2 coordinates), so number n starts at
		// float n*8; for example, n = 3 starts at 24. This moves the position of txNumbers.buffer
		// itself, which must not be null, and the change lasts until the next call.
		txNumbers.buffer.position(n * 8);
	}

	public void setColor(float red, float green, float blue, float alpha)
	{
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;

		// There is one RGBA group per vertex, 16 floats in all. The first vertex keeps fixed
		// values, and the other three take the given red, green and blue with alpha 1 rather than
		// the alpha argument.
		colors = new float[]
		{
		1f, 1f, 0f, 1f, red, green, blue, 1f, red, green, blue, 1f, red, green, blue, 1f
		};

		ByteBuffer cbb = ByteBuffer.allocateDirect(colors.length * 4);
		cbb.order(ByteOrder.nativeOrder());
		colorBuffer = cbb.asFloatBuffer();
		colorBuffer.put(colors);
		colorBuffer.position(0);

	}

	/**
	 * The draw method for the square with the GL context
	 * 
	 * @param gl
	 */
	public void draw(GL10 gl)
	{

		// counterclockwise orientation
		gl.glColor4f(1f, 1f, 1f, 1f);
		gl.glFrontFace(GL10.GL_CCW);

		// enable vertex buffer
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		// set pointer to vertex buffer
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);

		if (txNumbers != null)
		{
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			// and set pointer to texturebuffer
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, txNumbers.buffer);
			// and gl bindtexture
			gl.glBindTexture(GL10.GL_TEXTURE_2D, txNumbers.textureId);
		}

		// Resetting to identity first means the square's placement comes only from x, y and z, and
		// any earlier modelview transform is discarded.
		gl.glLoadIdentity();
		gl.glTranslatef(x, y, z);
		gl.glDrawElements(GL10.GL_TRIANGLES, indices.length,
				GL10.GL_UNSIGNED_SHORT, this.indexBuffer);

		// disable vertex buffer
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		// disable texture
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}
}
