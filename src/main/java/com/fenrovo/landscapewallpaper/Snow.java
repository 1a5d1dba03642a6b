/*
 * Simulates and draws a field of snow particles as OpenGL ES point sprites. Points spawn at a
 * random depth inside a view-shaped box and drift each tick until they leave that box, then
 * respawn; tick and sort share the points array under the object's lock. Each draw reads back the
 * model-view matrix and sorts the points far to near. It then copies position, premultiplied
 * colour and depth-scaled size into direct float buffers and renders them in one glDrawArrays
 * call. setParticleCount must run before tick or draw, which the constructor ensures.
 */
package com.fenrovo.landscapewallpaper;

import android.graphics.Color;

import com.fenrovo.opengl.Texture;
import com.zenmevia.game.Util;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 *  DRAW SNOW
 *
 */
public class Snow 
{
	/**
	 * Per-particle state; realZ is a sort key filled in by sort, and fadeIn counts the ticks left
	 * before the point reaches full opacity.
	 */
	public class Point implements Comparable<Point>
	{
		public int fadeIn;
		public float xDir;
		public float yDir;
		public float zDir;
		
		float realZ;
		float x;
		float y;
		float z;
		float speed;
		float angle;
		float radius;
		float red;
		float green;
		float blue;
		float alpha;
		
		@Override
		public int compareTo(Point rhs)
		{
			// Orders by descending realZ, so Arrays.sort puts the largest realZ first; with realZ
			// equal to -z, that is the farthest point.
			return realZ < rhs.realZ ? 1 : ( realZ > rhs.realZ ? -1 : 0 );
		}
	}

	public static final float maxRadius = 20;
	
	public float size = 15;
	public float x = 0;
	public float y = 0;
	public float z = 1;
	public float xDir = 0.1f;
	public float yDir = 0.13f;
	public float zDir = 0.0f;
	/**
	 * Spawn depths fall in the far half, between maxZ and maxZ / 2, and sizes and colours scale by
	 * (z - maxZ) / -maxZ.
	 */
	public float maxZ = -200;		// Furthest Z position 
	public float maxX = 100;
	public float maxY = 100;
	public float offsetX = 0;
	public float groundFactor = 0.4f;

	public int mod = 25000;
	public Random rand = new Random();
	public Texture texture = null;	// Stored texture
	public boolean pointLock = false;
	public int farColor;
	public LandscapeEngine host;

	private float[] vertices;
	private float[] sizes;
	private float[] colors;
	private FloatBuffer vertexBuffer;		// Vertex Buffer
	private FloatBuffer colorBuffer;
	private FloatBuffer sizeBuffer;
	
	public Point[] points;
	
	public float xFactor;
	
	public Snow(LandscapeEngine host)
	{
		this.host = host;
		// Aspect ratio that widens the horizontal spawn and visibility bounds; the cast makes the
		// division floating point.
		xFactor = (float)host.width / host.height;
		points = new Point[0];
		setParticleCount(1000);
	}
	
	public void setParticleCount(int count)
	{
		synchronized(this)
		{
			// Reallocates only when the count changes; the constructor's empty array makes the
			// first call build 1000 points. Buffers are direct and native-ordered because GL reads
			// them outside the Java heap.
			if( points == null || points.length != count )
			{
				points = new Point[count];
				
				vertices = new float[count * 3];
				dirs = new float[count * 3];
				sizes = new float[count];
				colors = new float[count * 4];
				
				for( int x = 0; x < count; x++ )
				{
					points[x] = new Point();
					
					generatePoint(x);
					points[x].speed = rand.nextFloat() * -0.005f - 0.01f;
					points[x].angle = rand.nextFloat() * 360;
					points[x].radius = rand.nextFloat() * maxRadius;

					points[x].red = 1;
					points[x].green = 1;
					points[x].blue = 1;
					points[x].alpha = 1;
				}

				// Each float takes 4 bytes; the position is reset after put so GL reads from the
				// first element.
				ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
	            vbb.order(ByteOrder.nativeOrder());
	            vertexBuffer= vbb.asFloatBuffer(); 
	            vertexBuffer.put(vertices);
	            ((Buffer) vertexBuffer).position(0);
	            
	            ByteBuffer sbb = ByteBuffer.allocateDirect(sizes.length * 4);
	            sbb.order(ByteOrder.nativeOrder());
	            sizeBuffer= sbb.asFloatBuffer(); 
	            sizeBuffer.put(sizes);
	            ((Buffer) sizeBuffer).position(0);
	            
	            ByteBuffer cbb = ByteBuffer.allocateDirect(colors.length * 4);
	            cbb.order(ByteOrder.nativeOrder());
	            colorBuffer= cbb.asFloatBuffer(); 
	            colorBuffer.put(colors);
	            ((Buffer) colorBuffer).position(0);
	            
			}
		}
	}
	
	
	public void generatePoint( int i )
	{
		points[i].fadeIn = 10;
		// With maxZ at -200 this gives z in (-200, -100], the far half of the volume.
		points[i].z = rand.nextFloat() * maxZ / 2 + maxZ / 2;
		points[i].x = (rand.nextFloat() * 2 - 1); 
		points[i].y = (rand.nextFloat() * 2 - 1);
		
		

		// Scaling by -z * 0.42 keeps the point inside the bounds isVisible tests; for example, at
		// z -150, y lies within plus or minus 63.
		points[i].x *= -points[i].z * 0.42f * xFactor;
		points[i].y *= -points[i].z * 0.42f;

		// Positive zDir moves points toward the camera, negative yDir makes them fall, and
		// positive xDir drifts them rightward.
		points[i].zDir = rand.nextFloat() * 0.1f + 0.1f;
		points[i].yDir = -0.06f - rand.nextFloat() * 0.06f;
		points[i].xDir = rand.nextFloat() * 0.03f + 0.03f;
	}
	
	public boolean isVisible(int i)
	{
		// Subtracting offsetX * 5 matches the glTranslatef in draw, so the test uses on-screen x
		// after panning; z must stay below 0, in front of the camera.
		return points[i].z < 0 
				&& points[i].y < -points[i].z * 0.42f 
				&& points[i].y > points[i].z * 0.42f 
				&& points[i].x + offsetX * -5 < -points[i].z * 0.42f * xFactor 
				&& points[i].x + offsetX * -5 > points[i].z * 0.42f * xFactor;
	}

	public void setTexture(Texture texture) 
	{
		this.texture = texture;
	}
	
	
	/**
	 *  UPDATE SNOW!
	 */
	public void tick() 
	{
		synchronized(this)
		{
			for( int i = 0; i < points.length; i++ )
			{
				// Only visible points move; a point that left the bounds is respawned here and
				// starts moving on the next tick.
				if( isVisible(i) )
				{
					if( points[i].fadeIn > 0 ) points[i].fadeIn--;
					points[i].z += points[i].zDir;
					points[i].y += points[i].yDir;
					points[i].x += points[i].xDir;
				}
				
				else 
				{
					generatePoint(i);
				}
			}
			
		}
	}
		
    public void offset(float x)
    {
    	offsetX = x;
    }

    public void draw(GL10 gl)
    {
    	gl.glFrontFace(GL10.GL_CCW);
    	
    	if( texture != null )
    	{
    		gl.glEnable(GL10.GL_TEXTURE_2D);
	        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texture.buffer);
	        
	        ((GL11) gl).glTexEnvi(GL11.GL_POINT_SPRITE_OES, GL11.GL_COORD_REPLACE_OES, GL10.GL_TRUE);
	        // Point sprites with coordinate replacement map the whole bound texture onto each
	        // point.
	        gl.glEnable(GL11.GL_POINT_SPRITE_OES);
	        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureId);
    	}
    	
    	gl.glEnable(GL10.GL_POINT_SMOOTH);

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
        
        gl.glEnableClientState(GL11.GL_POINT_SIZE_ARRAY_OES);
        ((GL11) gl).glPointSizePointerOES(GL10.GL_FLOAT, 0, sizeBuffer);
	        
	    gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);
        
        gl.glLoadIdentity();
        // sort reads back this matrix, so the identity and the translation must be set before it
        // runs.
        gl.glTranslatef(offsetX * -5, 0, 0);

        sort(gl);

        // The buffers were filled by sort just above; the earlier pointer calls only name them,
        // and GL reads their contents here.
        gl.glDrawArrays(GL10.GL_POINTS, 0, vertices.length / 3);

        // TURN EVERYTHING OFF
        gl.glDisable(GL10.GL_POINT_SMOOTH);
        
        gl.glDisable(GL10.GL_TEXTURE_2D);
        gl.glDisable(GL11.GL_POINT_SPRITE_OES);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        
        gl.glDisableClientState(GL11.GL_POINT_SIZE_ARRAY_OES);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        
        gl.glDisableClientState(GL11.GL_POINT_SIZE_ARRAY_BUFFER_BINDING_OES);
        gl.glDisableClientState(GL11.GL_POINT_SIZE_ARRAY_OES);
    }
    
    private float[] dirs;
    
    public void sort(GL10 gl)
    {
    	float[] mat = new float[16];
    	((GL11) gl).glGetFloatv(GL11.GL_MODELVIEW_MATRIX, mat, 0);
    	
    	// For the identity-plus-x-translation matrix set in draw, xr0 and yr0 are 0, zr0 is -1 and
    	// d0 is 0, so realZ reduces to -z.
    	float ex0 = mat[12];
    	float ez0 = mat[14];
    	
    	float xr0 = -mat[2];
    	float yr0 = -mat[6];
    	float zr0 = -mat[10];
    	
    	float d0 = -xr0 * ex0 - yr0 * ex0 - zr0 * ez0;
    	
    	synchronized(this)
    	{
    		for( Point point: points )
    		{
    			point.realZ = point.x*xr0 + point.y*yr0 + point.z*zr0 + d0;
    		}
    		
    		// Far-to-near order means nearer points are drawn last.
    		Arrays.sort(points);
    		transferPointsToBuffers();
    	}
    }
    
    public void transferPointsToBuffers()
    {
		for( int i = 0; i < points.length; i++ )
		{
			vertices[i*3+0] = points[i].x;
			vertices[i*3+1] = points[i].y;
			vertices[i*3+2] = points[i].z;
			
			int tmpFar;
			// The depth fraction (z - maxZ) / -maxZ is 0 at maxZ and 1 at z 0 and is the colour
			// transition factor; silhouette mode mixes the two day-fader colours instead of
			// farColor and white.
			if( host.ls.silhouette ) tmpFar = Util.colorTransition(
					Util.colorTransition(
							host.dayFader1.interval.getColor(), 0xFF000000, 0.2f),
							Util.colorTransition(host.dayFader2.interval.getColor(), 0xFF000000, 0.7f),
							(-maxZ + points[i].z) / -maxZ);
			else tmpFar = Util.colorTransition(farColor, Color.WHITE, (-maxZ + points[i].z) / -maxZ);

			float alpha = 1;
			if( points[i].fadeIn > 0 ) 
			{
				// fadeIn 10 gives alpha 0, fadeIn 5 gives 0.5, and 0 leaves full alpha.
				alpha = 1 - (float)points[i].fadeIn / 10;
			}

			// Alpha is written first because red, green and blue are premultiplied by it.
			colors[i*4+3] = (float)Color.alpha(tmpFar) / 255 * alpha;
			colors[i*4+0] = (float)Color.red(tmpFar) / 255 * colors[i*4+3];
			colors[i*4+1] = (float)Color.green(tmpFar) / 255 * colors[i*4+3];
			colors[i*4+2] = (float)Color.blue(tmpFar) / 255 * colors[i*4+3];

			// Size grows with the square of the depth fraction; at z -100 the fraction is 0.5,
			// giving 0.25 * 15 * density, and any result below 3 is clamped to 3.
			sizes[i] = (-maxZ + points[i].z) / -maxZ;
			sizes[i] *= sizes[i];
			sizes[i] = sizes[i] * size * host.density;
			if( sizes[i] < 3 ) sizes[i] = 3;
		}
		
		((Buffer) vertexBuffer).position(0);
		// put advances the position, so it is rewound before the put to overwrite from the start
		// and after it so GL reads from element 0.
		vertexBuffer.put(vertices);
		((Buffer) vertexBuffer).position(0);
		
		((Buffer) colorBuffer).position(0);
		colorBuffer.put(colors);
		((Buffer) colorBuffer).position(0);
		
		((Buffer) sizeBuffer).position(0);
		sizeBuffer.put(sizes);
		((Buffer) sizeBuffer).position(0);
    }
}
