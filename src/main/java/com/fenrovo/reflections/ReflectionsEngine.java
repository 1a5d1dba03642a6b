/*
 * Renders a landscape wallpaper on top of LandscapeEngine, with a mirrored water reflection. Each
 * draw first reloads any background, flower or foreground model whose settings id differs from the
 * cached one. drawBuffer then renders sky, sun, clouds and background sprites into the buffer
 * texture through an OES framebuffer, and modifyWater copies that texture into the waterBuffer
 * texture with fading ripple squares added. rippleBufferWater then bends the waterBuffer mesh
 * before it is drawn flipped below the reflection seam. setSize must run first, because it creates
 * both textured planes, and it does so only when frameBufferOES is set; sprite and ripple changes
 * lock on the engine.
 */
package com.fenrovo.reflections;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.fenrovo.landscapewallpaper.LandscapeEngine;
import com.fenrovo.landscapewallpaper.Snow;
import com.fenrovo.opengl.Image;
import com.fenrovo.opengl.OpenGLEngine;
import com.fenrovo.opengl.Plane;
import com.fenrovo.opengl.Settings;
import com.fenrovo.opengl.Sprite;
import com.fenrovo.opengl.Square;
import com.fenrovo.opengl.Texture;
import com.zenmevia.game.Util;

import java.util.Collections;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11ExtensionPack;

public class ReflectionsEngine extends LandscapeEngine {

	/**
	 * Depth range that the backgroundDistance setting maps onto as 0 to 100 percent;
	 * bgFillDistance sets the background's scale instead.
	 */
	public float bgStartDistance = 100f;
	public float bgMaxDistance = 200f;
	public float bgFillDistance = 190f;
	
	/**
	 * Depth band in which flowers are planted; the foreground grass sits at its near edge.
	 */
	public float fgStartDistance = 4f;
	public float fgEndDistance = 8f;
	
	/**
	 * Height passed to getY for the seam where the upright buffer meets its mirrored copy.
	 */
	public float reflectionsHorizonLevel = 0.4f;

	public int color;
	
	/**
	 * Side length of both square offscreen textures, capped at 1024 in setSize.
	 */
	public int bufferSize;
	public Plane buffer;
	public Plane waterBuffer;
	public Plane waterMod;
	public Plane water;
	public Plane foreground;
	public Plane background;
	public Sprite grass;
	public Sprite forest;
	public Square rippleSquare;
	
	public ReflectionsHelper helper;
	
	public ReflectionsSettings rs;
	
	public Snow snowFlakes;
	
	public Sprite sFlower;
	
	public Texture rocketParticle;
	
	public float[] orig;
	public float[] offsets;
	
	public float[] buffOrig;
	public float[] buffOffsets;
	
	public boolean showForeground;
	public boolean showFlowers;
	
	/**
	 * Cached setting values start at -1, so the first draw loads each model and sizes the flowers
	 * unless the setting itself is -1.
	 */
	public int backgroundModel = -1;
	public int foregroundModel = -1;
	public int flowerModels = -1;
	public int flowerSize = -1;
	
	public float factor;
	
	public Image[] imgFlowers;
	
	
	@Override
	public void start(Context context) {
		super.start(context);
		
	}
	
	
	@Override
	public void registerSettings(Settings settings) {
		super.registerSettings(settings);
		// The settings object must be a ReflectionsSettings, or the cast throws
		// ClassCastException.
		rs = (ReflectionsSettings)settings;
	}
	
	public void registerHelper(ReflectionsHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public void init(GL10 gl) {
		// Runs once and overrides superclass scene parameters for this scene.
		if (!initialized) {
			super.init(gl);
			sunHigh = 0.6f;
			horizonLevel = 0f;
			birdsFarZ = 33f;
			birdsNearZ = 13f;
			birdsMaxY = 0.98f;
			// Keeps birds at least 0.1 above the reflection seam, which is 0.5 with the default
			// level.
			birdsMinY = reflectionsHorizonLevel + 0.1f;
			// Overwrites the stored flower count with 10 when the engine first initialises.
			rs.flowerCount = 10;
			setRippleCount(rs.rippleCount);
			
			// A single unit square is reused for every ripple; modifyWater resizes and recolours
			// it per ripple.
			rippleSquare = new Square(1.0f, 1.0f);
		}
	}
	
	
	// Displaces the vertices of the upper part of the water plane to make the reflection wave
	public void rippleBufferWater() {
		int hrCols = waterBuffer.cols + 1;
		int index = 0;
		
		// With the 299-row mesh built in setSize, hwt is (int)125.58 = 125, so only the first 125
		// rows move.
		int hwt = (int)(waterBuffer.rows * 0.42f);
		
		for (int y = 0; y < hwt; y++) {
			
			// factor falls from 1 at row 0 to 0 at row hwt-1, and each displacement is scaled by 1
			// - factor, so row 0 stays still and motion grows toward row hwt-1.
			float factor = 1 - (float)y / (hwt - 1);
			
			boolean alt = false;
			for (int x = 0; x < hrCols; x++) {
				index = hrCols * y + x;
				buffOffsets[index] = (float)(Math.sin((y * (2.3f * factor) + millis * 0.023) / 3.4f) * (1.3f * (rs.waveSize / 100f))) * (1.0f - factor);
			
				float tmY = y * 0.034f;
				tmY = (hwt * 0.034f) - tmY;
				// The vertical offset is a sine of time (millis) and of the row's scaled distance
				// from hwt, scaled by the waveSize percentage.
				float offY = (float)Math.sin((millis * 0.023) / 4.0f + tmY * tmY * (tmY * 0.5f)) * (0.05f * (rs.waveSize / 100f) * (1.0f - factor));
				
				
				
				// Vertices are x,y,z triples, and offsets are applied to the rest positions in
				// buffOrig so they never accumulate between frames.
				waterBuffer.vertices[index * 3 + 1] = buffOrig[index * 3 + 1] - offY;
				// Alternate columns shift x in opposite directions, giving the mesh a sideways
				// ripple.
				if (alt) {
					waterBuffer.vertices[index * 3] = buffOrig[index * 3] + offY;
				} else {
					waterBuffer.vertices[index * 3] = buffOrig[index * 3] - offY;
				}
				
				alt = !alt;
			}
		
		}
		
		
		// Copies the edited vertex array into the plane's vertex buffer so the next draw sees the
		// new shape.
		waterBuffer.copyVerticesToBuffer();
	}
	
	
	@Override
	public void tick() {
		super.tick();
		
		synchronized (this) {
			// A live ripple counts its life down and grows by one each tick; at life 1 or below it
			// respawns.
			for (Ripple ripple : ripples) {
				if (ripple != null) {
					if (ripple.life > 1) {
						ripple.life--;
						ripple.size++;
					} else {
						// On respawn, distance is random in [0,1) and x lies within 41.5*aspect
						// plus a parallax term realOffsetX*distance*30, mirrored to the left half
						// the time.
						ripple.distance = rand.nextFloat();
						ripple.x = rand.nextFloat() * 100.0f * aspect * 0.415f;
						ripple.x += realOffsetX * ripple.distance * 30.0f;
						
						if (rand.nextBoolean()) {
							ripple.x = -ripple.x;
						}
						// life is 0 to 49, so a draw of 0 or 1 respawns again on the next tick.
						ripple.life = rand.nextInt(50);
						ripple.maxLife = ripple.life;
						ripple.size = 1.0f;
					}
				}
			}
		}
		
		synchronized (this) {
			for (Sprite sprite : sprites) {
				// A flower that has left the view moves to the other edge: to the getX(1, ...)
				// position while realOffsetX is below offsetX, otherwise to the getX(0, ...)
				// position less one plane width, both shifted by realOffsetX.
				if ((sprite instanceof Flower)) {
					if (!isVisible(sprite)) {
						if (realOffsetX < offsetX) {
							sprite.x = getX(1, sprite.z, sprite.plane.width);
							sprite.x += realOffsetX;
						} else {
							sprite.x = getX(0, sprite.z, sprite.plane.width);
							sprite.x -= sprite.plane.width;
							sprite.x += realOffsetX;
						}
					}
				}
			}
		
		}


	}
	

	@Override
	public void draw(GL10 gl) {
		// Clears the inherited enableLandscapeDraw flag before the superclass draw.
		enableLandscapeDraw = false;
		super.draw(gl);
		
		// Each loader stores the new id before loading, so a missing image does not trigger a
		// reload on every frame.
		if (backgroundModel != rs.backgroundModel) {
			loadBackground(gl);
		}
		if (rs.flowerCount > 0 && flowerModels != rs.flowerModels) {
			loadFlowers(gl);
		}
		if (foregroundModel != rs.foregroundModel) {
			loadForeground(gl);
		}
		
		if (flowerSize != rs.flowerSize) {
			setFlowerSize();
		}
		
		// The colour is black when silhouette is on, white inside the fixed timer window 39600000
		// to 54000000, and otherwise the dayFader3 colour blended 0.2 toward white.
		color = Color.BLACK;
		
		if (!rs.silhouette) {
			if (timer >= 39600000 && timer <= 54000000) {
				color = Color.WHITE;
			} else {
				color = Util.colorTransition(dayFader3.interval.getColor(), Color.WHITE, 0.2f);
			}
		}
		
		// Order matters: modifyWater draws the buffer texture that drawBuffer has just filled, and
		// the water mesh is drawn from the result.
		drawBuffer(gl);
		
		modifyWater(gl);
		
		if (waterBuffer != null) {
			rippleBufferWater();
		
		
			gl.glLoadIdentity();
			// The water copy is lowered by its own height below the seam and turned 180° about x,
			// so it shows mirrored under the upright buffer drawn next; the 0.75, 0.75, 0.9 colour
			// gives it a bluish tint.
			gl.glTranslatef(0, getY(reflectionsHorizonLevel, -5.0f, waterBuffer) - waterBuffer.height, -5.0f);
			gl.glRotatef(180f, 1, 0, 0);
			waterBuffer.setColor(0.75f, 0.75f, 0.9f, 1f);
			waterBuffer.draw(gl);
		
			gl.glLoadIdentity();
			gl.glTranslatef(0, getY(reflectionsHorizonLevel, -5.0f, buffer), -5.0f);
			buffer.draw(gl);
		}
		
		drawForegroundSprites(gl);
		
	}
	
	
	public void drawBackgroundSprites(GL10 gl) {
		synchronized (this) {
			for (Sprite sprite : sprites) {
				if (!sprite.foreground) {
					sprite.draw(gl);
				}
			}
		}
	}
	
	
	/**
	 * Foreground sprites draw only when showForeground is set, and flowers among them only when
	 * showFlowers is also set.
	 */
	public void drawForegroundSprites(GL10 gl) {
		if (rs.showForeground) {
			synchronized (this) {
				for (Sprite sprite : sprites) {
					if (sprite.foreground && (rs.showFlowers || !(sprite instanceof Flower))) {
						sprite.draw(gl);
					}
				}
			}
		}
	}
	
	
	public boolean flowersInitialized = false;
	public int flowerCount = 0;
	
	/**
	 * Does nothing until loadFlowers has found images, or when the planted count already equals
	 * the setting; otherwise it replaces every Flower sprite.
	 */
	public void plantFlowers() {
		if (flowersInitialized) {
			if (flowerCount == rs.flowerCount) return;
			
			flowerCount = rs.flowerCount;
		
			removeSprites(Flower.class);
			synchronized (this) {
				for (int i = 0; i < rs.flowerCount; i++) {
					Flower flower = new Flower(this);
					flower.generateRandomPlane();
					
					// Depth is uniform in [4, 8), then negated into the screen; x spans
					// |z|*aspect*0.415 either side of realOffsetX, so z -6 with aspect 0.5625
					// gives about 1.40 either way.
					flower.z = rand.nextFloat() * (fgEndDistance - fgStartDistance) + fgStartDistance;
					flower.z = -flower.z;
					float x = (rand.nextFloat() * 2.0f - 1.0f) * flower.z * aspect * 0.415f;
					flower.y = getY(0, flower.z, flower.plane);
					flower.x = realOffsetX + x;
					// Sway amount is 3 to 6, sway offset 0 to 99 and sway speed 0.0005 to 0.0018.
					flower.swayAmount = rand.nextDouble() * 3.0f + 3.0f;
					flower.swayOffset = rand.nextInt(100);
					flower.swaySpeed = 0.0013 * rand.nextDouble() + 0.0005;
					sprites.add(flower);
				}
				// Re-sorts the list by Sprite's natural ordering after the additions.
				Collections.sort(sprites);
			}
		}
	}

	
	
	@Override
	public void drawClouds(GL10 gl) {
		// Each cloud layer is drawn twice, at the positions of its paired objects; high clouds
		// tilt 66° about x, and low clouds tilt 65° about x and -20° about z.
		highCloudFader.setValue(timer);
        
        if (rs.highClouds) {
            gl.glLoadIdentity();
    		gl.glTranslatef(0, 5f, -30f);
    		gl.glRotatef(66f, 1,0,0);
    		gl.glTranslatef(highClouds1.x, -50f, 0);
    		highClouds.setColor(highCloudFader.interval.red, highCloudFader.interval.green, highCloudFader.interval.blue, highCloudFader.interval.alpha);
            highClouds.draw(gl);
            
            gl.glLoadIdentity();
    		gl.glTranslatef(-0, 5f, -30f);
    		gl.glRotatef(66f, 1,0,0);
    		gl.glTranslatef(highClouds2.x, -50f, 0);
    		highClouds.setColor(highCloudFader.interval.red, highCloudFader.interval.green, highCloudFader.interval.blue, highCloudFader.interval.alpha);
            highClouds.draw(gl);
        }
        
        if (rs.lowClouds) {
        	// Low clouds use premultiplied-alpha blending (ONE, ONE_MINUS_SRC_ALPHA).
        	gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        
	        gl.glLoadIdentity();
			gl.glTranslatef(10.0f, -1.0f, -30.0f);
			gl.glRotatef(65f, 1,0,0);
			gl.glRotatef(-20f, 0,0,1);
			gl.glTranslatef(10, lowClouds1.y, 0);
			lowCloudFader.setValue(timer);
			lowClouds.setColor(lowCloudFader.interval.red, lowCloudFader.interval.green, lowCloudFader.interval.blue, lowCloudFader.interval.alpha);
			lowClouds.draw(gl);
			
			
			gl.glLoadIdentity();
			gl.glTranslatef(10.0f, -1.0f, -30.0f);
			gl.glRotatef(65f, 1,0,0);
			gl.glRotatef(-20f, 0,0,1);
			gl.glTranslatef(10, lowClouds2.y, 0);
			lowClouds.setColor(lowCloudFader.interval.red, lowCloudFader.interval.green, lowCloudFader.interval.blue, lowCloudFader.interval.alpha);
			lowClouds.draw(gl);
        }
	}

	
	
	public void drawBuffer(GL10 gl) {
		// Without framebuffer support nothing is rendered offscreen; buffer stays null until
		// setSize has created it.
		if (frameBufferOES) {
			if (buffer == null) return;
			// Bind the FBO
			((GL11ExtensionPack)gl).glBindFramebufferOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES, myFBO.get(0));
			((GL11ExtensionPack)gl).glFramebufferTexture2DOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES, GL11ExtensionPack.GL_COLOR_ATTACHMENT0_OES, GL10.GL_TEXTURE_2D, buffer.texture.textureId, 0);
			// Adjust the viewport to the size of the buffer
			gl.glViewport(0, 0, bufferSize, bufferSize);
			// Cleared to opaque black, unlike the transparent clear in modifyWater.
			gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			
			// Render the scene for the buffer.
			drawSky(gl);
			drawSun(gl);
			drawClouds(gl);
			drawBackgroundSprites(gl);
			
			// Unbind the framebuffer and restore the viewport
			((GL11ExtensionPack)gl).glBindFramebufferOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES, 0);
			// Binding framebuffer 0 returns drawing to the screen, and the viewport must go back
			// to the surface size or later passes render at buffer size.
			gl.glViewport(0, 0, width, height);
			
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glLoadIdentity();
		}
	}
	
	
	/**
	 * setRippleCount replaces this array as a whole, and it is read under the engine lock.
	 */
	public Ripple[] ripples;
	
	public void modifyWater(GL10 gl) {
		if (frameBufferOES) {
			// The framebuffer from drawBuffer is reused with waterBuffer's texture attached;
			// waterBuffer is created together with buffer in setSize, so checking buffer covers
			// both.
			if (buffer == null) return;
			((GL11ExtensionPack)gl).glBindFramebufferOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES, myFBO.get(0));
			((GL11ExtensionPack)gl).glFramebufferTexture2DOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES, GL11ExtensionPack.GL_COLOR_ATTACHMENT0_OES, GL10.GL_TEXTURE_2D, waterBuffer.texture.textureId, 0);
			gl.glViewport(0, 0, bufferSize, bufferSize);
		
			synchronized (this) {
				// Clear buffer
				gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
				gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
				
				gl.glEnable(GL10.GL_DITHER);
				
				// Render the scene for the buffer.
				gl.glDisable(GL10.GL_BLEND);
				gl.glLoadIdentity();
				gl.glTranslatef(0,0, -5);
				buffer.draw(gl);
				
				// Blending stays off while the buffer is copied so it replaces the cleared pixels,
				// and it is enabled for the hook and the ripples.
				gl.glEnable(GL10.GL_BLEND);
				customModifyWater(gl);
				
				for (Ripple ripple : ripples) {
					gl.glLoadIdentity();
					// Ripples sit at depth -100, and the x term subtracts the current parallax
					// offset; farther ripples (larger distance) are placed higher through
					// getY(distance*0.4, ...).
					gl.glTranslatef(ripple.x - realOffsetX * ripple.distance * 30.0f, getY(ripple.distance * 0.4f, -100.0f, 0.1f), -100.0f);
					
					// Size grows with size and distance: distance 0.5 and size 10 give 0.5*10*0.6
					// = 3.0 wide by 0.2*0.6 = 0.12 high.
					rippleSquare.setSize(0.5f * ripple.size * (ripple.distance + 0.1f), 0.2f * (ripple.distance + 0.1f));
					rippleSquare.setColor(dayFader2.interval.red, dayFader2.interval.green, dayFader2.interval.blue, 1f);
					// Fades from 1 toward 0 as life runs down.
					rippleSquare.alpha = ripple.alpha();
					rippleSquare.draw(gl);
					
				}
			}
			((GL11ExtensionPack)gl).glBindFramebufferOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES, 0);
			gl.glViewport(0, 0, width, height);
			
		}
	}
	
	
	/**
	 * Empty hook, called with blending on inside the waterBuffer pass, after the buffer copy and
	 * before the ripples.
	 */
	public void customModifyWater(GL10 gl) {
	}

	
	@Override
	public void setSize(GL10 gl, int width, int height) {
		super.setSize(gl, width, height);
		
		// factor is 1 for portrait sizes and otherwise twice the width/height ratio; 1920x1080
		// gives about 3.56.
		factor = (float)width / height;
		
		if (factor < 1) {
			factor = 1;
		} else {
			factor = 2 * factor;
		}
		
		
		// The textures of the previous size's planes are cleared before new planes replace them.
		if (buffer != null) {
			clearTexture(gl, buffer.texture);
		}
		
		if (waterBuffer != null) {
			clearTexture(gl, waterBuffer.texture);
		}
		
		bufferSize = getMaxSize();
		if (bufferSize > 1024) {
			bufferSize = 1024;
		}
		
		if (frameBufferOES) {
				Bitmap bitmap = Bitmap.createBitmap(bufferSize, bufferSize, Bitmap.Config.ARGB_8888);
				float ht = 4.15f;
				float wd = aspect * ht;
				// Both planes share the blank square bitmap and a height of 4.15, with width
				// scaled by aspect. buffer is one quad, and waterBuffer is a 9 by 299 grid (10 by
				// 300 vertices) so it can be bent.
				buffer = new Plane(gl, bitmap, wd, ht, 1, 1, false);
				waterBuffer = new Plane(gl, bitmap, wd, ht, 9, 299, false);
				
				// buffOrig keeps the rest vertex positions that rippleBufferWater offsets from.
				buffOrig = waterBuffer.vertices.clone();
				buffOffsets = new float[((waterBuffer.cols + 1) * (waterBuffer.rows + 1))];
				
				// The bitmap is recycled once both planes have been built from it.
				bitmap.recycle();
		}
	}
	
	
	@Override
	public void loadSettings() {
		super.loadSettings();
	}
	
	
	@Override
	public void applySettings() {
		super.applySettings();
		// Before init nothing is rebuilt; after it, every call recreates all ripples, and flowers
		// are replanted only when the count changed.
		if (!initialized) return;
		setRippleCount(rs.rippleCount);
		if (flowerCount != rs.flowerCount) {
			plantFlowers();
		}
		
	}
	
	
	@Override
	public void setOffset(float xOffSet, float yOffSet) {
		// Launcher offsets are ignored in swipe mode; xOffSet 0.5 at scrollSpeed 100 gives offsetX
		// 5.
		if (!rs.swipeScroll) {
			offsetX = xOffSet * 10 * (rs.scrollSpeed / 100f);
		}
	}
	
	
	public void setRippleCount(int count) {
		synchronized (this) {
			// Each new Ripple has life 0, so the next tick places all of them.
			ripples = new Ripple[count];
			for (int i = 0; i < ripples.length; i++) {
				ripples[i] = new Ripple();
			}
		}
	}
	
	public class Ripple {
		float distance;
		float size;
		float x;
		float y;
		int life = 0;
		int maxLife = 0;
		
		float alpha() {
			// maxLife 0 yields 0 instead of dividing by zero; life 10 of maxLife 40 gives 0.25.
			return maxLife > 0 ? (float)life / maxLife : 0.0f;
		}
	}
	
	@Override
	public void swipe(float x, float y) {
		if (rs.swipeScroll) {
			// Swipe mode only; a swipe of 100 at scrollSpeed 50 moves offsetX by -0.5.
			offsetX -= 0.01f * x * (rs.scrollSpeed / 100f);
		}
	}



	public class Background extends Sprite {

		public float offset = 0f;

		public Background(OpenGLEngine ogle) {
			registerEngine(ogle);
		}

		@Override
		public void draw(GL10 gl) {
			// Depth, size and height are recomputed every frame, so a background distance change
			// applies without reloading.
			init();
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			
			plane.setColor(fgColor);
			fillDraw(gl, this);
		}
		
		public void init() {
			// backgroundDistance 0, 50 and 100 give depths -100, -150 and -200.
			z = bgStartDistance + (rs.backgroundDistance / 100f) * (bgMaxDistance - bgStartDistance);
			z = -z;
			// The scale does not follow the chosen depth and uses bgFillDistance instead.
			plane.setSize(bgFillDistance * aspect * 0.415f * 2f * plane.origWidth, bgFillDistance * aspect * 0.415f * 2f * plane.origHeight);
			y = engine.getY(horizonLevel, z, plane);
		}
		
	}
	
	
	
	public void loadBackground(GL10 gl) {
		backgroundModel = rs.backgroundModel;
		drawables.clear(gl, Background.class);
		Image img = helper.getBackgroundImageFromId(rs.backgroundModel);
		// With no image, the Background planes stay cleared and no background sprite is added.
		if (img == null) return;
		Bitmap bmp = loadBitmap(img.resourceId, -2, Bitmap.Config.ARGB_4444);
		drawables.add(Background.class, new Plane(gl, bmp, img.width, img.height, 1, 1));
		bmp.recycle();
		backgroundModel = rs.backgroundModel;
	
		initBackground();
	}
	
	
	public void loadForeground(GL10 gl) {
		foregroundModel = rs.foregroundModel;
		drawables.clear(gl, Grass.class);
		removeSprites(Grass.class);
		Image img = helper.getForegroundImage(rs.foregroundModel);
		if (img != null) {
			Grass plat = new Grass(this, new Plane(gl, img, this));
			plat.generateRandomPlane();
			// Grass sits at the near edge of the flower band, z -4, at the height getY(0, ...)
			// gives.
			plat.z = -fgStartDistance;
			plat.y = getY(0, plat.z, plat.plane);
			synchronized (this) {
				sprites.add(plat); 
			}
		}
	}
	
	
	public void loadFlowers(GL10 gl) {
		flowersInitialized = false;
		// the new planes are planted afresh and sized again
		flowerCount = 0;
		flowerSize = -1;
		flowerModels = rs.flowerModels;
		drawables.clear(gl, Flower.class);
		Image[] imgs = helper.getFlowerImages(rs.flowerModels);
		for (int i = 0; i < imgs.length; i++) {
			drawables.add(Flower.class, new Plane(gl, imgs[i], this));
		}
		
		
		// Planting happens only when at least one flower plane was added.
		if (imgs != null && imgs.length > 0) {
			flowersInitialized = true;
			plantFlowers();
		}
	}
	
	
	public void setFlowerSize() {
		flowerSize = rs.flowerSize;
	
		synchronized (this) {
			Plane[] planes = drawables.getPlanes(Flower.class);
			for (Plane plane : planes) {
				// Each plane is scaled to 0.5 plus the flowerSize percent of its original size: 50
				// gives 1.0 and 100 gives 1.5.
				plane.setSize(0.5f * plane.origWidth + (rs.flowerSize / 100f) * plane.origWidth, 0.5f * plane.origHeight + (rs.flowerSize / 100f) * plane.origHeight);
			}
		}
	}



	public void initBackground() {
		// Replaces any existing Background sprite; customInitBackground sees the new sprite after
		// init and before it joins the sprite list.
		removeSprites(Background.class);
		Background bg = new Background(this);
		bg.generateRandomPlane();
		bg.init();
		customInitBackground(bg);
		synchronized (this) {
			sprites.add(bg);
		}
	}
	
	
	/**
	 * Empty hook for adjusting the new background before it is added.
	 */
	public void customInitBackground(Background background) {
	}
	
	

}
