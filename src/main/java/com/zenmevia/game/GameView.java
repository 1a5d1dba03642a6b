/*
 * Surface view that draws buttons and windows, pans and pinch-zooms a viewport, and turns touches
 * into flags and a command for other code to read after each event. onTouchEvent clears those
 * flags on every event. ACTION_DOWN records which window or button was hit, MOVE computes drag
 * deltas, and UP fires a button's command only if it is released over the same button. A touch
 * outside an active window closes that window, and touches in the next 500 ms are then ignored.
 * zx/zy and rx/ry convert between the viewport's absolute coordinates and screen pixels.
 */
package com.zenmevia.game;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

public class GameView extends SurfaceView implements SurfaceHolder.Callback { 
	/**
	 * The viewport is in absolute coordinates: vpLeft/vpTop is its origin, and onZoom keeps
	 * vpWidth/vpHeight equal to width/height divided by zoomFactor, which it never lets fall below
	 * 1.
	 */
	public float vpLeft, vpTop, vpWidth, vpHeight, lastPinchDistance, currentPinchDistance,
		zoomFactor = 1;
	public Paint paint = new Paint();
	public int width, height;
	/**
	 * Uptime when a window was last closed, used by the 500 ms touch guard; 0 means no guard is
	 * active.
	 */
	public long lastWindowCloseTime, lastTouchTime;
	protected Canvas canvas;
	protected GameThread gt;
	protected SurfaceHolder holder;
	protected ArrayList <Button> components;
	protected ArrayList <Window> windows;
	public Button lastTouchedText;
	public Window activeWindow, lastTouchedWindow;
	public boolean ready, screenTapped, exitOnTouch, closedWindow, swipe, zoom;
	/**
	 * Set on ACTION_UP to the released button's command, and 0 otherwise.
	 */
	protected int command;
	/**
	 * lastX/lastY equal -1 after a release, so the next MOVE computes no delta until a new
	 * position is recorded.
	 */
	protected int lastX, lastY, deltaX, deltaY, action;
	
	public GameView(GameThread gameThread) {
		super(gameThread.ga);
		gt=gameThread;
		ready=false;
		lastTouchedText=null;

		// take over SurfaceHolder events
		holder = getHolder();
		holder.addCallback(this);

		components = new ArrayList<Button>();
		windows = new ArrayList<Window>();
	}
	
	public void init() {
	}
	
	public void update() {
	}
	
	public void updateComponents() {
		for(Button ct : components) {
			// A game state or run state of 0 on a button means it shows in every state; otherwise
			// the value must match the game's current one.
			if( ct.isActive() && 
				(ct.getGameState()==0 || ct.getGameState()==gt.g.gameState) &&
				(ct.runState==0 || ct.runState==gt.g.runState)) {
				ct.draw(canvas);
			}
		}
		
		// Windows are drawn after buttons so they appear on top.
		for(Window w : windows) {
			if(w.active)
				w.draw(canvas);
		}
	}
	
	// convert absolute coordinates in screen coordinates
	public float zx(float ax){
		// Example: with vpLeft 100 and zoomFactor 2, absolute x 150 maps to screen x 100.
		return (ax-vpLeft)*zoomFactor;
	}	
	public float zy(float ay){
		return (ay-vpTop)*zoomFactor;
	}
	
	// convert screen coordinates in absolute coordinates
	public float rx(float ax){
		// Scales by vpWidth/width, which is 1/zoomFactor: with width 800, vpWidth 400 and vpLeft
		// 100, screen x 200 maps to absolute x 200.
		return (vpLeft+ax/width*vpWidth);
	}			
	public float ry(float ay){
		return (vpTop+ay/height*vpHeight);
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
		// if initializing call the init method to setup game canvas
		if(!ready) {		
			ready=true;
			
			width=getWidth();
			height=getHeight();
			
			vpLeft=0;
			vpTop=0;
			vpWidth=width;
			vpHeight=height;
			
			init();
		}	
		
		// if reloading game, then reload resources
		if(!gt.ready || gt.loading) {	
			gt.init();		
		}
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		ready=false;	
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}
	
	public void onZoom(MotionEvent m) {
		// Needs two pointers strictly inside the view and not sharing an x or y coordinate.
		if(m.getAction()==MotionEvent.ACTION_MOVE && m.getPointerCount()>1 && 
			m.getX(0)>1 && m.getX(1)>1 && m.getY(0)>1 && m.getY(1)>1 &&
			m.getX(0)<width && m.getX(1)<width && m.getY(0)<height && 
			m.getY(1)<height && m.getX(0)!=m.getX(1) && m.getY(0)!=m.getY(1)) {
			float x = m.getX(0) - m.getX(1);
			float y = m.getY(0) - m.getY(1);
			// Both axis separations must exceed 10 density-scaled pixels, so a nearly horizontal
			// or vertical pinch is ignored.
			if(Math.abs(x)>(10f * gt.density) && Math.abs(y)>(10f * gt.density)) {
				currentPinchDistance = (float)Math.sqrt(x*x + y*y);
				// ACTION_UP resets lastPinchDistance to 0, so the first move of a new pinch only
				// records its distance.
				if(lastPinchDistance > 0.1f) {
					zoom = true;
					// Example: with width 800, a pinch growing from 200 to 300 pixels adds 100/400
					// = 0.25 to the zoom.
					zoomFactor = zoomFactor + (currentPinchDistance - lastPinchDistance) / (.5f*width);
					
					if(zoomFactor < 1) {
						zoomFactor = 1;
						vpLeft = 0;
						vpTop = 0;
						vpWidth = width;
						vpHeight = height;
					} else {
						// Moves the origin by half the size change so the zoom stays centred: at
						// width 800, going from zoom 1 to 2 adds (800-400)/2 = 200 to vpLeft.
						vpLeft += (vpWidth - width /zoomFactor) /2;
						vpTop += (vpHeight - height / zoomFactor) /2;
						vpWidth = width / zoomFactor;
						vpHeight = height / zoomFactor;
						
						// These clamps keep the viewport inside the 0..width by 0..height area.
						if(vpLeft < 0) vpLeft = 0;
						if(vpLeft > (width - vpWidth)) vpLeft = width - vpWidth;
						if(vpTop < 0) vpTop = 0;
						if(vpTop > (height - vpHeight)) vpTop = height - vpHeight;
						
						exitOnTouch = true;
					}
				}
					
				lastPinchDistance = currentPinchDistance;
			}
		}
	}

	public void onPan(MotionEvent m) {
		// Reads the action and deltas stored by onTouchEvent, so it only works after onTouchEvent
		// has handled the same event.
		if(action==MotionEvent.ACTION_MOVE) {
			if(lastTouchedWindow!=null) {
				lastTouchedWindow.scroll(-deltaY);
			} else {
				// Dividing by zoomFactor keeps the content under the finger: a 100-pixel drag at
				// zoom 2 moves the viewport 50 units.
				vpLeft -= deltaX / zoomFactor;
				vpTop -= deltaY / zoomFactor;
				
				if(vpLeft < 0) vpLeft = 0;
				if(vpLeft > (width - vpWidth)) vpLeft = width - vpWidth;
				if(vpTop < 0) vpTop = 0;
				if(vpTop > (height - vpHeight)) vpTop = height - vpHeight;
			}
		}	
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent m) {
		if (!ready)
			return true;

		exitOnTouch = closedWindow = swipe = zoom = screenTapped = false;
		command = 0;
		action = m.getAction();
		
		// prevent from instantaneous double menu clicking
		if(lastWindowCloseTime>SystemClock.uptimeMillis()-500) {
			Log.d("bouncetd","no action due to recent windows closed");
			exitOnTouch=true;
			return true;
		} else {
			lastWindowCloseTime=0;			
		}		

		// get the action ID and switch the touch reaction
		if (action==MotionEvent.ACTION_UP) {
			lastPinchDistance = 0;
			zoom = false;
			
			// check if there are open windows and close them, otherwise process
			// the UI text touched events
			if(lastTouchedWindow==null) {
				for(Window w : windows) {
					if(w.active) {
						lastWindowCloseTime=SystemClock.uptimeMillis();
						w.active=false;
					}
				}
				
				if(lastTouchedText!=null) {
					for(Button ct : components) {
						ct.setHighlighted(false);
						// The command fires only if the button under the release point is the one
						// highlighted on ACTION_DOWN; releasing anywhere else just clears the
						// highlights.
						if(ct.active((int)m.getX(), (int)m.getY(), gt.g.gameState, gt.g.runState)) {
							if(lastTouchedText==ct)
							{
								command = ct.getCommand();
								return true;
							}
						}
					}
					exitOnTouch=true;
				}
				
				// A press and release less than 200 ms apart counts as a tap.
				if(SystemClock.uptimeMillis() - lastTouchTime < 200)
					screenTapped = true;
				
				lastX = -1;
				lastY = -1;
			} else {				
				lastTouchedWindow.stopScrolling();
				lastTouchedWindow.onActionUp(m.getX(), m.getY());
				lastTouchedWindow = null;
				exitOnTouch=true;
			}
		} else if (action==MotionEvent.ACTION_DOWN) {
			lastTouchTime = SystemClock.uptimeMillis();
			lastX = (int)m.getX();
			lastY = (int)m.getY();

			lastTouchedWindow=null;
			for(Window w : windows) {
				if(w.active) {
					// The comparisons are strict, so a touch exactly on a window's edge counts as
					// outside it.
					if(lastX > w.getWindowLeft() && lastY > w.getWindowTop() &&
						lastX < w.getWindowLeft() + w.getWindowWidth() &&
						lastY < w.getWindowTop() + w.getWindowHeight()) {
						w.onActionDown(m.getX(),m.getY());
						lastTouchedWindow=w;
						exitOnTouch=true;
						return true;
					} else {
						// The loop goes on after closing, so the same touch can still press a
						// button underneath.
						w.active=false;
						lastWindowCloseTime=SystemClock.uptimeMillis();
						closedWindow = true;
						exitOnTouch=true;
					}
				}
			}
			
			for(Button ct : components) {
				if(ct.active(lastX, lastY, gt.g.gameState, gt.g.runState)) {
					ct.setHighlighted(true);
					lastTouchedText=ct;
					exitOnTouch=true;
					return true;
				}
			}
			lastTouchedText=null;
		} else if (action==MotionEvent.ACTION_MOVE) {
			int x = (int)m.getX();
			int y = (int)m.getY();

			if(lastX!=-1 && lastY!=-1) {
				deltaX = x - lastX;
				deltaY = y - lastY;

				// It counts as a swipe when either axis moves more than 10 density-scaled pixels
				// since the previous move.
				if(Math.abs(deltaX)>(10f * gt.density) || Math.abs(deltaY)>(10f * gt.density))
					swipe = true;
				
				if(lastTouchedWindow!=null) {
					// The window scrolls by the negated vertical drag.
					lastTouchedWindow.scroll(-deltaY);
					exitOnTouch=true;
				}
			}
			
			lastX = x;
			lastY = y;
		}
		
		return true;
	}
}
