/*
 * Uploads an Android Bitmap as an OpenGL ES 1.x 2D texture and keeps a direct float buffer of
 * texture coordinates for drawing it. The coordinate constructors fill the buffer first, from an
 * explicit array or from a grid of cells, and then call loadGLTexture. That method generates and
 * binds a texture name, sets linear filtering and edge clamping, and uploads the pixels through
 * GLUtils or through a manual RGBA conversion. textureId stays -1 until a load runs.
 */
package com.fenrovo.opengl;

import android.graphics.Bitmap;
import android.opengl.GLUtils;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

// Texture class
public class Texture
{
	// Texture id
	public int textureId = -1;
	
    // Texture coordinate buffer
	public FloatBuffer buffer;

	// Constructor
	public Texture() 
	{
		
	}	
	
	// Constructor
	public Texture(GL10 gl, Bitmap bitmap) {
		loadGLTexture(gl, bitmap, true);
	}	
	
	// Constructor
	public Texture(GL10 gl, Bitmap bitmap, boolean premultiplied) {
		loadGLTexture(gl, bitmap, premultiplied);
	}	

	// Constructor
	public Texture(GL10 gl, Bitmap bitmap, float[] textureCoordinate) {
		setTextureCoordinates(textureCoordinate);
		loadGLTexture(gl, bitmap);
	}
	
	// Constructor
	public Texture(GL10 gl, Bitmap bitmap, int cols, int rows) {
		setTextureCoordinates(cols, rows);
		loadGLTexture(gl, bitmap);
	}
	
	// Set Texture coordinates
	public void setTextureCoordinates(float[] textureCoordinate)
	{
        // Each float takes 4 bytes. The buffer is direct and in native byte order so GL can read
        // it outside the Java heap.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(textureCoordinate.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        buffer = byteBuffer.asFloatBuffer();
        buffer.put(textureCoordinate);
        // Rewind so GL reads from the first coordinate rather than from the end of the data just
        // written.
        buffer.position(0);
	}
	
	// Set Texture coordinates for a grid of cols x rows cells, four corners per cell
	public void setTextureCoordinates(int cols, int rows)
	{
        // Each cell gets 8 floats: four (u, v) corners in the order (u0,v0), (u0,v1), (u1,v1),
        // (u1,v0).
        float textureCoordinate[] = new float[cols * rows * 8];
        for (int y = 0; y < rows; y ++)
        {
        	for (int x = 0; x < cols; x ++)
        	{
                // For example, with cols=2 and rows=1, cell x=1 starts at index 8 and gets
                // (0.5,0), (0.5,1), (1,1), (1,0).
                textureCoordinate[y * cols * 8 + x * 8 + 0] = x * (1f / cols);
                textureCoordinate[y * cols * 8 + x * 8 + 1] = y * (1f / rows);
                
                textureCoordinate[y * cols * 8 + x * 8 + 2] = x * (1f / cols);
                textureCoordinate[y * cols * 8 + x * 8 + 3] = y * (1f / rows) +  (1f / rows);
                
                textureCoordinate[y * cols * 8 + x * 8 + 4] = x * (1f / cols) + (1f / cols);
                textureCoordinate[y * cols * 8 + x * 8 + 5] = y * (1f / rows) +  (1f / rows);

                textureCoordinate[y * cols * 8 + x * 8 + 6] = x * (1f / cols) + (1f / cols);
                textureCoordinate[y * cols * 8 + x * 8 + 7] = y * (1f / rows);
        	}
        }
        
        setTextureCoordinates(textureCoordinate);
	}
	
    // Load texture from bitmap
    public void loadGLTexture(GL10 gl, Bitmap bitmap) 
    {   
    	loadGLTexture(gl, bitmap, true);
    }
    
    // Load texture from bitmap
    public void loadGLTexture(GL10 gl, Bitmap bitmap, boolean premultiplied) 
    {   
		int[] textures = new int[1];
    	
	    // Get Texture ID
	    gl.glGenTextures(1, textures, 0);
	    textureId = textures[0];
	    
        // ...and bind it to our array
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
 
        // Create Linear Filtered Texture
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

        // Different possible texture parameters: GL_CLAMP_TO_EDGE and GL_REPEAT
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        
        // Use the Android GLUtils to specify a two-dimensional texture image from our bitmap
        if (bitmap != null)
        {
        	// GLUtils uploads the bitmap as it is stored; the manual path rebuilds the bytes from
        	// getPixels values instead.
        	if (premultiplied)
        	{
                GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        	}
        	else
        	{
        		myTexImage2D(gl, bitmap);
        		Log.d("gl", "texture does not use premultiplied alpha");
        	}
        	
        	Log.d("gl", "texture added bitmap: " + bitmap.getWidth() + "x" + bitmap.getHeight());
        	Log.d("gl", "texture bitmap format: " + GLUtils.getInternalFormat(bitmap));
        }    	    	
    }
    
    /**
     * getPixels returns packed ARGB ints, so each pixel is reordered into R, G, B, A bytes to
     * match GL_RGBA with GL_UNSIGNED_BYTE.
     */
    private void myTexImage2D(GL10 gl, Bitmap bitmap)
    {
    	int pixels[] = extractPixels(bitmap);
    	byte bpixels[] = new byte[pixels.length * 4];
    	
    	int index = 0;
    	for (int i = 0; i < pixels.length; i ++)
    	{
    		bpixels[index ++] = (byte)((pixels[i] >> 16) & 0xff);
    		bpixels[index ++] = (byte)((pixels[i] >> 8) & 0xff);
    		bpixels[index ++] = (byte)(pixels[i] & 0xff);
    		// The byte cast keeps only the low 8 bits, so alpha needs no mask. For example,
    		// 0x80FF0000 becomes FF, 00, 00, 80.
    		bpixels[index ++] = (byte)(pixels[i] >> 24);
    	}
    	
    	ByteBuffer buff = ByteBuffer.wrap(bpixels);
    	
    	// GLES10.GL_RGBA GLES10.GL_UNSIGNED_BYTE
        gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, bitmap.getWidth(), bitmap.getHeight(), 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buff);    	
    }
    
	/**
	 * The stride equals the width, so pixels come out row by row with no padding, one ARGB int
	 * each.
	 */
	public static int[] extractPixels(Bitmap image) {
		int width = image.getWidth();
		int height = image.getHeight();
		int[] pixels = new int[width * height];
		image.getPixels(pixels, 0, width, 0, 0, width, height);

		return pixels;
	}
}
