/*
 * A scrollable panel that draws styled text lines and tappable buttons into its own bitmap, then
 * copies that bitmap onto a caller's canvas. Items come from a fixed pool of Button objects. Style
 * setters act on the template newButton, and each add or setText call places it, stacks it below
 * the previous item unless a position was set, and takes the next free pool entry as the new
 * template. scroll, onActionDown and onActionUp map screen coordinates into content coordinates
 * using the window position and viewTop. A Fader fades the scroll bar after stopScrolling, and
 * clear resets the pool for a new layout.
 */
package com.zenmevia.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.SystemClock;

public class Window {
	private Bitmap bmp;
	private Canvas canvas;
	private GameView gv;
	
	/**
	 * x and y are the window's screen position; scroll keeps viewTop, the scroll offset of the
	 * content, between 0 and content height minus window height.
	 */
	private float x,y,viewTop;
	private int width,height;
	public String id;
	
	/**
	 * The button pressed in onActionDown and the time of that press; onActionUp fires only that
	 * button, and a long drag in scroll clears it.
	 */
	private Button tappedButton;
	private long tapTime;
	
	public Fader scrollFader;
	public Button[] buttons;
	/**
	 * newButton is the template the style setters change; lastButton is the item placed last and
	 * the anchor for placeBelow.
	 */
	private Button newButton;
	public boolean active;
	private Paint paint;
	private Button lastButton;
	private float border;
	
    private int borderColor;
    private int scrollBarColor;
    private int bgColor;
    /**
     * Set by setPosition and cleared by placeButton, so an explicit position applies to one added
     * item only.
     */
    private boolean fixedPosition;

	public boolean isScrolling;

	public int transparency;
	
	
	public Window(GameView gv, float x, float y, int width, int height){
		this.gv = gv;
		this.x = x; //TODO: rename to left, top
		this.y = y;
		this.width = width; // TODO: rename to (int)clientwidth...
		this.height = height;

		// Everything is drawn into this window-sized bitmap first; draw then copies it to the
		// target canvas with the window's transparency.
		bmp = Bitmap.createBitmap(this.width,this.height,Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bmp);

		// Fixed capacity: at most 30 items can be on the window at once.
		buttons = new Button[30];
		for (int i=0;i<buttons.length;i++){
			buttons[i] = new Button(this);
		}
		// clear needs the pool filled before it takes a template, and it runs before paint and
		// scrollFader exist, so it must not use them.
		clear();
		paint = new Paint();
		scrollFader = new Fader(gv.gt.g);

		border = 1;
		borderColor = 0xFFFFFFFF;
		scrollBarColor = 0xFF336699;
		bgColor = 0xFF777777;
		transparency =0xFF;
	}

	
	public void setWindowSize(int width, int height){
		// The bitmap is reallocated only on a real size change, which discards its pixels until
		// the next draw.
		if ((this.width!=width)||(this.height!=height)){
			this.width = width; //TODO: rename to (int)clientwidth...
			this.height = height;
			bmp = Bitmap.createBitmap(this.width,this.height,Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bmp);
		}
	}
	
	public void setWindowPosition(int x, int y){
		this.x = x;
		this.y = y;
	}
	

	public void setWindowBgColor(int bgColor) {
		this.bgColor  = bgColor;
	}
	

	public void setWindowBorderColor(int borderColor) {
		this.borderColor  = borderColor;
	}

	public void setWindowScrollBarColor(int barColor) {
		this.scrollBarColor  = barColor;
	}
	
	public void setWindowBorder(float border) {
		this.border = border;
	}	
	
	public void draw(Canvas canvas){
		// tick runs first so that a finished fade clears isScrolling before the scroll bar is
		// considered.
		tick();
		paint.setColor(bgColor);
		paint.setStyle(Paint.Style.FILL);
		this.canvas.drawRect(0, 0, width, height, paint);

		for (Button b:buttons){
			if ((b.isActive())&&(b.isPlaced)){
				// Items are shifted up by viewTop, and the parts that land outside the bitmap are
				// clipped.
				b.draw(this.canvas,0,-viewTop);
			}
		}
		
		if ((getContentHeight()>height)&&(isScrolling)){
			// Bar length and offset are the visible share and the scrolled share of the content:
			// height 200, content 800 and viewTop 300 give barSize 0.25 and barTop 0.375, so the
			// bar spans about y 75 to 125 before its insets, which scale with the target canvas
			// width.
			float barSize = height / getContentHeight();
			float barTop = viewTop / getContentHeight();
			
			paint.setColor(scrollBarColor);
			if (scrollFader.fading){
				paint.setAlpha((int)(255*scrollFader.invertedPercent));
			}
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			this.canvas.drawRect(width-canvas.getWidth()*0.05f,height*barTop+canvas.getWidth()*0.012f,width-canvas.getWidth()*0.012f,height*barTop+height*barSize-canvas.getWidth()*0.012f, paint);
		}
		// setColor also resets the alpha left over from the scroll bar fade, so the border is
		// drawn opaque.
		paint.setColor(borderColor);
		paint.setStyle(Paint.Style.FILL);
		this.canvas.drawRect(0, 0, border, height, paint);
		this.canvas.drawRect(0, 0, width, border, paint);
		this.canvas.drawRect(width-border, 0, width, height, paint);
		this.canvas.drawRect(0, height-border, width, height, paint);		

		// The window transparency applies to the whole composed bitmap as it is copied.
		paint.setAlpha(transparency);	
		canvas.drawBitmap(bmp, x, y, paint);
	}


	//Uses the given button as the style template for the next added item
	public void setTextStyle(Button button) {
		newButton = button;
	}

	/**
	 * Lowest bottom edge plus bottom margin of any active item, or 0 when none is active; it is
	 * recomputed on every call.
	 */
	public float getContentHeight(){
		float yPos = 0;
		for (Button b:buttons){
			if ((b.isActive())&&(b.getY()+b.getHeight()+b.getMarginBottom()>yPos)){
				yPos = b.getY()+b.getHeight()+b.getMarginBottom();
			}
		}
		return yPos;
	}

	public void addTextLine(String text){
		addTextLine(text, null);
	}	
	
	/**
	 * Always stacks the text below the last item, whether or not setPosition was called.
	 */
	public void addTextLine(String text, String id){
		newButton.setText(text);
		newButton.id = id;
		newButton.placeBelow(lastButton);
		placeButton();
	}
	
	public void addButton(String text, ButtonAction action) {
		addButton(text, null, action);
	}
	
	public void addButton(String text, String id, ButtonAction action) {
		if (action != null){
			action.setButton(newButton);
		}
		newButton.setButton(true);
		newButton.setText(text);
		newButton.setAction(action);
		newButton.id = id;
		if (!fixedPosition) newButton.placeBelow(lastButton);
		placeButton();
	}
	
	public void addInfoButton(String text, String info, ButtonAction action) {
		addInfoButton(text, info, null, action);
	}
	
	public void addInfoButton(String text, String info, String id, ButtonAction action) {
		if (action != null){
			action.setButton(newButton);
		}
		newButton.setButton(true);
		newButton.setText(text);		
		newButton.setInfo(info);		
		newButton.setAction(action);
		newButton.id = id;		
		if (!fixedPosition) newButton.placeBelow(lastButton);
		placeButton();
	}	

	/**
	 * Shifts the last placed item down by lineheight; items stacked afterwards start from its new
	 * spot.
	 */
	public void addEmptyLine(float lineheight){
		lastButton.setPosition(lastButton.getX(), lastButton.getY()+lineheight);
	}
	
	public void setText(String text, float x1, float y1){
		setText(text, null, x1, y1);
	}
	
	/**
	 * Places a non-button text item at explicit content coordinates, regardless of fixedPosition.
	 */
	public void setText(String text, String id, float x1, float y1){
		newButton.setButton(false);
		newButton.id = id;
		newButton.setPosition(x1, y1);
		newButton.setText(text);
		placeButton();
	}

	/**
	 * Order matters: lastButton must be set before getFreeButton and clone, because the next
	 * template comes from the pool and is handed to the item just placed.
	 */
	private void placeButton(){
		newButton.isPlaced = true;
		lastButton = newButton;
		newButton = getFreeButton();
		lastButton.clone(newButton);
		fixedPosition = false;
	}


	/**
	 * Bottom of the last placed item including both margins, unlike getContentHeight, which takes
	 * the lowest active item and leaves out the top margin.
	 */
	public float getMinHeight() {
		return lastButton.getY() + lastButton.getMarginTop() + lastButton.getHeight() + lastButton.getMarginBottom();
	}
	
	//viewTop = 0 -> topen visas
	//viewTop = 10 -> ett lager rader ull (fontHeights) visas precis innan.

	
	
	//Handle scrolling
	public void scroll(float amount){
		// Scrolling happens only when the content is taller than the window. A drag beyond 5
		// density-scaled pixels cancels the pending tap and clears highlights. Clamping keeps
		// viewTop within 0..600 for content 800 and height 200.
		if (getContentHeight() > height){
			isScrolling = true;
			if (Math.abs(amount) > 5 * gv.gt.density) {
				tappedButton = null;
				for (Button b:buttons){
					b.setHighlighted(false);
				}
			}
			// Halts any running fade so the bar shows fully while dragging.
			scrollFader.fading = false;
			viewTop += amount;
			if (viewTop < 0) viewTop = 0;
			if (viewTop > getContentHeight()-height) viewTop = getContentHeight()-height;
		}
	}

	public void onActionDown(float x, float y) {
		for (Button b:buttons){
			if (b.isButton()){
				// Screen coordinates become content coordinates by subtracting the window position
				// and adding viewTop. When buttons overlap, the last one in pool order becomes
				// tappedButton.
				if (b.active(x-this.x, y-this.y+viewTop)){
					b.setHighlighted(true);
					tappedButton = b;
					tapTime = SystemClock.uptimeMillis();					
				} else {
					b.setHighlighted(false);
				}
			}
		}
	}

	public void onActionUp(float x, float y) {
		for (Button b:buttons){
			if (b.isButton()){
				b.setHighlighted(false);
				// A tap needs the same button, a release within 250 ms of the press, and the
				// finger still on it; every button loses its highlight either way.
				if ((tappedButton == b)&&(SystemClock.uptimeMillis() - tapTime < 250) && (b.active(x-this.x, y-this.y+viewTop))){
					if (b.action != null) b.action.action();
				}
			}
		}
	}

	public void stopScrolling() {
		// Starts the bar fade; tick clears isScrolling once the fader stops, which hides the bar.
		scrollFader.start(0, 1000, 300);
	}	
	
	public void tick(){
		if (scrollFader.fading){
			scrollFader.fade();
			if (!scrollFader.fading){
				isScrolling = false;
			}
		}
	}
	
	public void setDebug(boolean debug){
		newButton.debug = debug;
	}
	
	public void setTextColor(int color){
		newButton.setTextColor(color);
	}

	public void setDarkColor(int color){
		newButton.setDarkColor(color);
	}

	public void setLightColor(int color)
	{
		newButton.setLightColor(color);
	}
	
	public void setInfoColor(int infoColor){
		newButton.setInfoColor(infoColor);
	}
	
	public void setTextSize(float textSize){
		newButton.setTextSize(textSize);
	}

	public void setInfoTextSize(float infoTextSize){
		newButton.setInfoTextSize(infoTextSize);
	}

	public void setTextScaleX(float scaleX){
		newButton.setTextScaleX(scaleX);
	}
	
	public void setInfoTextScaleX(float scaleX){
		newButton.setInfoTextScaleX(scaleX);
	}
	
	public void setAlignment(int alignment){
		newButton.setAlignment(alignment);
	}	
	
	public void setTypeface(Typeface font){
		newButton.setTypeface(font);
	}

	public void setTextTypeface(Typeface font){
		newButton.setTextTypeface(font);
	}
		
	public void setTextAlign(int align){
		newButton.setTextAlign(align);
	}

	public void setInfoTypeface(Typeface font){
		newButton.setInfoTypeface(font);
	}	
	

	
	public void setFontType(int type){
		newButton.setFontType(type);
	}

	public void setSpacing(float sx) {
		newButton.setSpacing(sx);
	}

	public void setPadding(float padding) {
		newButton.setPadding(padding);
	}

	public void setPaddingTop(float padding) {
		newButton.setPaddingTop(padding);
	}
	
	public void setPaddingLeft(float padding) {
		newButton.setPaddingLeft(padding);
	}

	public void setPaddingRight(float padding) {
		newButton.setPaddingRight(padding);
	}
	
	public void setPaddingBottom(float padding) {
		newButton.setPaddingBottom(padding);
	}
	

	public void setMargin(float margin) {
		newButton.setMargin(margin);
	}
	
	public void setMarginBottom(float margin) {
		newButton.setMarginBottom(margin);
	}
	
	public void setMarginRight(float margin) {
		newButton.setMarginRight(margin);
	}
		
	public void setMarginTop(float margin) {
		newButton.setMarginTop(margin);
	}

	public void setMarginLeft(float margin) {
		newButton.setMarginLeft(margin);
	}
	
	public void setWidth(float width) {
		newButton.setWidth(width);
	}

	public void setHeight(float height) {
		newButton.setHeight(height);
	}
	
	public void setCommand(int command) {
		newButton.setCommand(command);
	}

	/**
	 * Sets the template's position and makes the next addButton or addInfoButton keep it instead
	 * of stacking.
	 */
	public void setPosition(float left, float top) {
		newButton.setPosition(left, top);
		fixedPosition = true;		
	}
	
	public void setAntiAlias(boolean state){
		newButton.setAntiAlias(state);
	}
	
	public void setButton(boolean isButton){
		newButton.setButton(isButton);
	}

	public void setRoundedCorners(float rx, float ry){
		newButton.setRondedCorners(rx, ry);
	}

	public void setBgColor(int color){
		newButton.setBgColor(color);
	}

	public void setBgHighlightColor(int color){
		newButton.setBgHighlightColor(color);
	}
	
	public void setHighlightColor(int color){
		newButton.setHightlightColor(color);
	}

	public int getWindowWidth() {
		return width;
	}
	
	public int getWindowHeight() {
		return height;
	}


	/**
	 * Searches every pool entry, active or not, and returns the first whose hasText matches.
	 */
	public Button findButton(String text) {
		for (Button b:buttons){
			if (b.hasText(text)) {
				return b;
			}
		}
		return null;
	}


	public float getWindowLeft() {
		return x;
	}

	public float getWindowTop() {
		return y;
	}


	/**
	 * First pool entry with an equal id, regardless of active state; entries with a null id never
	 * match.
	 */
	public Button getButton(String buttonId) {
		for (Button b:buttons){
			if ((b.id!=null)&&(b.id.equals(buttonId))) return b;
		}
		return null;
	}

	/**
	 * Resets the scroll, deactivates the whole pool, activates the first entry as template, and
	 * anchors the first item to a fresh Button outside the pool.
	 */
	public void clear() {
		viewTop = 0;
		for (Button b : buttons){
			b.setActive(false);
		}
		newButton = getFreeButton();
		newButton.setActive(true);
		lastButton = new Button(this);
	}


	/**
	 * Lowest-index inactive entry, or null once all 30 are active.
	 */
	public Button getFreeButton() {
		for (int i=0;i<buttons.length;i++){
			if (!buttons[i].isActive()){
				return buttons[i];
			}
		}
		return null;
	}


	/**
	 * First active clickable item in pool order, or null.
	 */
	public Button findFirstButton() {
		for (Button b:buttons){
			if (b.isButton()&&(b.isActive())) return b;
		}
		return null;
	}


}
