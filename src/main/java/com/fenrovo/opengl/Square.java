/*
 * Builds a flat rectangle centred on the origin in the z=0 plane and draws it with OpenGL ES 1.0
 * as two indexed triangles. Vertex, index and color data live in direct buffers in native byte
 * order, which the GL reads during draw. A change to a backing array only shows after the matching
 * copy method refills its buffer. Color comes either from the per-vertex color buffer or, once
 * setColor has been called, from a single premultiplied color for the whole quad.
 */
package com.fenrovo.opengl;

import android.graphics.Color;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Square{
	public FloatBuffer vertexBuffer, colorBuffer, normalBuffer;
	/**
	 * The triangles 0-1-2 and 0-2-3 share the diagonal from vertex 0 to vertex 2 and together
	 * cover the rectangle.
	 */
	private short[] indices = { 0, 1, 2, 0, 2, 3 };
	private float[] vertices;
	private float[] normals;
	/**
	 * Holds one RGBA group per vertex, in the same order as the vertices, and is used only while
	 * staticColor is false.
	 */
	private float colors[] = {
			0f, 0f, 1f, 0.5f, 
			1f, 0f, 0.1f, 1f, 
			1f, 0.9f, 0f, 1f,
			0f, 0f, 0.5f, 0.5f
	};
	private ShortBuffer indexBuffer;
	public float width, height, x = 0f, y = 0f, z = 1f;
	public float xDir = 0.1f, yDir = 0.13f, zDir = 0.0f;
	/**
	 * Read only once staticColor is set; alpha starts at 0.
	 */
	public float red = 1f, green = 1f, blue = 1f, alpha = 0f;
	public boolean staticColor = false;
	public long mod = 4000;

	public Square(float w, float h) {
		width = w;
		height = h;
		setupVertices();
		copyVerticesToBuffer();

		// a short is 2 bytes
		ByteBuffer ibb = ByteBuffer.allocateDirect(indices.length * 2);
		ibb.order(ByteOrder.nativeOrder());
		indexBuffer = ibb.asShortBuffer();
		indexBuffer.put(indices);
		indexBuffer.position(0);
		
		ByteBuffer cbb = ByteBuffer.allocateDirect(colors.length * 4);
		cbb.order(ByteOrder.nativeOrder());
		colorBuffer = cbb.asFloatBuffer();
		colorBuffer.put(colors);
		colorBuffer.position(0);

	}
	
	public void setupVertices(){
		// The corners run top-left, bottom-left, bottom-right, top-right, which is
		// counter-clockwise seen from +z; width 2 and height 1 give x of plus or minus 1 and y of
		// plus or minus 0.5.
		vertices = new float[] {
				-width / 2f,  height / 2f, 0.0f,			// 0
		          -width / 2f, -height / 2f, 0.0f,			// 1
		           width / 2f, -height / 2f, 0.0f,			// 2
		           width / 2f,  height / 2f, 0.0f,			// 3 
		};
	}
	
	public void setupNormals(){
		// All four normals point along +z. draw only sends them after this method and
		// copyNormalsToBuffer have both run, since the constructor sets up neither.
		normals = new float[] {
			0.0f, 0.0f, 1.0f,
			0.0f, 0.0f, 1.0f,
			0.0f, 0.0f, 1.0f,
			0.0f, 0.0f, 1.0f
		};		
	}
	
	public void copyVerticesToBuffer(){
		// a float is 4 bytes, therefore we multiply the number of
		// vertices with 4.
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		vertexBuffer = vbb.asFloatBuffer();
		vertexBuffer.put(vertices);
		vertexBuffer.position(0);		
	}
	
	public void copyNormalsToBuffer(){
		// a float is 4 bytes, therefore we multiply the number of
		// normals with 4.
		ByteBuffer nbb = ByteBuffer.allocateDirect(normals.length * 4);
		nbb.order(ByteOrder.nativeOrder());
		normalBuffer = nbb.asFloatBuffer();
		normalBuffer.put(normals);
		normalBuffer.position(0);		
	}
	
	/**
	 * Rebuilds the vertices and allocates a fresh vertex buffer, so the new size takes effect on
	 * the next draw.
	 */
	public void setSize(float w, float h){
		width = w;
		height = h;
		setupVertices();
		copyVerticesToBuffer();
	}
	
	/**
	 * Writes the RGBA group at index position*4 in the array only, so copyColorsToBuffer must run
	 * before the GL sees it; position must be 0 to 3.
	 */
	public void changeColor(int position, float r, float g, float b, float a){
		this.colors[position * 4 + 0] = r;
		this.colors[position * 4 + 1] = g;
		this.colors[position * 4 + 2] = b;
		this.colors[position * 4 + 3] = a;
	}
	
	public void setOpacity(float opacity){
		// RGB is scaled in place while alpha is overwritten, so repeated calls compound: two calls
		// with 0.5 leave RGB at a quarter of its value and alpha at 0.5.
		colors[0] *= opacity; 
		colors[1] *= opacity; 
		colors[2] *= opacity;
		colors[3] = opacity;
		colors[4] *= opacity; 
		colors[5] *= opacity; 
		colors[6] *= opacity;
		colors[7] = opacity;
		colors[8] *= opacity; 
		colors[9] *= opacity; 
		colors[10] *= opacity;
		colors[11] = opacity;
		colors[12] *= opacity; 
		colors[13] *= opacity; 
		colors[14] *= opacity;
		colors[15] = opacity;
		this.copyColorsToBuffer();
	}
	
	public void copyColorsToBuffer(){
		// The buffer is rewound before the put so writing starts at the first float, and again
		// afterwards so the GL reads from the start.
		colorBuffer.position(0);
		colorBuffer.put(colors);
		colorBuffer.position(0);
	}
	

	public void setColor(int c){
		// Converts each 0-255 channel to the range 0 to 1, so 255 becomes 1.0 and 128 about 0.502.
		setColor(Color.red(c) / 255.0f, 
				Color.green(c) / 255.0f,
				Color.blue(c) / 255.0f,
				Color.alpha(c) / 255.0f);
	}
	
	public void setColor(float r, float g, float b, float a){
		red = r;
		green = g;
		blue = b;
		alpha = a;
		staticColor = true;
	}
	
	public void draw(GL10 gl) {
		// Counter-clockwise winding.
		gl.glFrontFace(GL10.GL_CCW);
		
		// Enable vertex buffer
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		if(!staticColor){
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
			gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);
		}else
			gl.glColor4f(red * alpha, green * alpha, blue * alpha, alpha);
		if(this.normals != null){
			gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
			gl.glNormalPointer(GL10.GL_FLOAT, 0, this.normalBuffer);
		}
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLES, indices.length, GL10.GL_UNSIGNED_SHORT, indexBuffer);

		// Disable buffers
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		// The color array is disabled on both paths, so the next draw starts without it, while the
		// normal array stays enabled.
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		
	}
}
