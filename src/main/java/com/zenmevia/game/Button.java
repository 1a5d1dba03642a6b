/*
 * A text label that can also draw a rounded background, a two-colour shadow and a wrapped info
 * paragraph under its text. Setters that change size call measure(), which measures the text with
 * the text paint, builds the info layout and caches the box size including margins; draw() uses
 * those cached values to place itself inside the parent size before painting. Buttons form a
 * vertical chain through above and below: placeBelow sets y from the button above, and the width
 * helpers walk the chain so active buttons share one width. active() hit-tests a point, filtered
 * by game and run state, where 0 matches any state.
 */
package com.zenmevia.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

public class Button {
	/**
	 * Links in the vertical chain; placeBelow sets both directions, findFirst and setWidthIfWider
	 * walk upward, and the width-leveling methods walk downward.
	 */
	public Button above, below;
	
	/**
	 * Baseline origin of the main text, recomputed on each non-wrapped draw including scroll and
	 * shadow-free position.
	 */
	private float adjustedX, adjustedY;

	/**
	 * textWidth and textHeight are the pixel bounds of the drawn glyphs from getTextBounds, not
	 * the advance width; x and y are the top-left corner of the margin box.
	 */
	private float parentWidth, parentHeight, textWidth, textHeight, x, y, paddingTop, paddingBottom, paddingLeft, paddingRight,
		marginTop, marginBottom, marginLeft, marginRight;

	private String info;
	
	public String id;
	
	/**
	 * Size of the box including margins; draw uses it to centre or right-align x inside the
	 * parent.
	 */
	private float totalWidth, totalHeight;
	private int lightColor, darkColor, textColor, bgColor, bgHighlightColor, infoColor, highlightColor, borderColor;
	/**
	 * The light copy of the text is drawn shifted up-left by these amounts and the dark copy
	 * down-right.
	 */
	private float offsetX, offsetY;
	/**
	 * Both state filters treat 0 as a wildcard in active().
	 */
	public int gameState;
	public int runState;
	/**
	 * When true, draw renders the text as a wrapped multi-line layout and skips alignment, shadows
	 * and info.
	 */
	private boolean wrap;
	private boolean active;
	/**
	 * Enables the background shape in draw and makes this button count in the width-leveling
	 * methods.
	 */
	private boolean isButton;
	private boolean isHighlighted;
	private char[] text;
	private float spacing;
	private float textSize, infoTextSize;
	private float textScaleX, infoTextScaleX;
	private RectF boundsF;
	private float roundedCornerX, roundedCornerY;
	private Rect textBounds;
	public boolean debug;
	/**
	 * Requested minimum size; getWidth and getHeight return the larger of this and the content
	 * size, so 0 means content size.
	 */
	private float staticWidth, staticHeight;
	/**
	 * Set by measure only when text is present; the FONT_TYPE_NORMAL baseline in draw reads it.
	 */
	private Paint.FontMetrics fm; 
	private Path path;
	
	public static final int ALIGNMENT_CENTER = 1;
	public static final int ALIGNMENT_LEFT = 2;
	public static final int ALIGNMENT_RIGHT = 3;
	public static final int ALIGNMENT_MIDDLE_CENTER = 4;
	/**
	 * draw has no branch for ALIGNMENT_LEFT or this value, so x stays where setPosition put it.
	 */
	public static final int ALIGNMENT_ABSOLUTE = 5;
	
	public static final int FONT_TYPE_NORMAL = 1;
	public static final int FONT_TYPE_ALLCAPS = 2;

	private int command;

	public int alignment;

	/**
	 * Placement of the text inside the box; only ALIGNMENT_LEFT differs, every other value centres
	 * it.
	 */
	private int textAlign;

	/**
	 * Applied only when it is lower than the current paint colour's alpha, so it can fade but
	 * never make a colour more opaque.
	 */
	private int alpha;

	private int fontType;

	private boolean antiAlias;

	public boolean isPlaced;
	
	private TextPaint textPaint, infoPaint;

	private Typeface textTypeface, infoTypeface;
	/**
	 * Shared by two uses: measure builds it for the info text, and a wrapped draw rebuilds it for
	 * the main text.
	 */
	private StaticLayout sl;

	public ButtonAction action;
	
	//this constructor resets everything AND sets paddings!
	public Button(GameView gv) {
		parentWidth = gv.width;
		parentHeight = gv.height;
		init();
	}

	public Button(Window w) {
		this.parentWidth = w.getWindowWidth();
		this.parentHeight = w.getWindowHeight();
		init();
	}
	
	public Button(float parentwidth, float parentheight) {
		this.parentWidth = parentwidth;
		this.parentHeight = parentheight;
		init();
	}
	
	/**
	 * The paints and rect are created first because setTypeface, setPadding and setMargin call
	 * measure, which uses textPaint; with text null those measure calls return at once. The later
	 * setMargin(0) and setPadding(0) override the earlier setPadding(1), so both end at 0. info,
	 * position, static size, wrap, command and runState are not touched here, so reset() keeps
	 * them.
	 */
	public void init() {
		textPaint= new TextPaint(new Paint());
		infoPaint = new TextPaint(new Paint());
		path = new Path();
		textBounds = new Rect();
		this.above = null;
		this.below = null;
		this.active = true;
		this.isButton = false;
		this.lightColor = Integer.MAX_VALUE; //signifies null-color
		this.darkColor = Integer.MAX_VALUE; //signifies null-color
		textColor = Integer.MAX_VALUE; //signifies null-color
		infoColor = Integer.MAX_VALUE; //signifies null-color
		bgColor = Integer.MAX_VALUE; //signifies null-color
		borderColor = Integer.MAX_VALUE;
		setTypeface(null);
		setText(null);
		this.gameState = 0; //current state of the game (used for buttons that should only be active in specific GameStates
		offsetX = 1;
		offsetY = 1;
		setPadding(1);
		setMargin(0);
		textSize = 20;
		textScaleX = 1;
		this.textAlign = ALIGNMENT_CENTER;
		infoTextSize = 15;
		infoTextScaleX = 1;
		spacing = 10;
		this.alignment = ALIGNMENT_CENTER;
		alpha = 255;
		fontType = FONT_TYPE_NORMAL;
		isHighlighted = false;
		this.setMargin(0);
		this.setPadding(0);
	}

	@Override
	public Button clone() {
		// The copy starts from the same parent size so alignment in draw gives the same position.
		Button ct = new Button(this.parentWidth, this.parentHeight);
		this.clone(ct);
		return ct;
	}
	
	/**
	 * Copies every setting into an existing button; the text array is cloned so later in-place
	 * edits stay separate, while typefaces and the action object are shared. The final measure()
	 * recomputes cached sizes and the info layout from the copied values.
	 */
	public void clone(Button ct) {
		ct.id = this.id;
		ct.parentWidth = this.parentWidth;
		ct.parentHeight = this.parentHeight;
		ct.setChars(this.text != null ? this.text.clone() : null);
		ct.setLightColor(this.lightColor);
		ct.setDarkColor(this.darkColor);
		ct.setTextColor(this.textColor);
		ct.setHightlightColor(this.highlightColor);
		ct.setBgColor(this.bgColor);
		ct.setBgHighlightColor(this.bgHighlightColor);
		ct.setBorderColor(this.borderColor);
		ct.setOffsetX(this.offsetX);
		ct.setOffsetY(this.offsetY);
		ct.paddingLeft = this.paddingLeft;
		ct.paddingTop = this.paddingTop;
		ct.paddingRight = this.paddingRight;
		ct.paddingBottom = this.paddingBottom;
		ct.marginLeft = this.marginLeft;
		ct.marginTop = this.marginTop;
		ct.marginRight = this.marginRight;
		ct.marginBottom = this.marginBottom;
		ct.setGameState(this.gameState);
		ct.setRunState(this.runState);
		ct.setWrap(this.wrap);
		ct.setActive(this.active);
		ct.setPosition(this.x, this.y);
		ct.setCommand(this.command);
		ct.setAlignment(this.alignment);
		ct.setAlpha(this.alpha);
		ct.setAntiAlias(this.antiAlias);
		ct.setTextTypeface(this.textTypeface);
		ct.setInfo(this.info);
		ct.infoColor = this.infoColor;
		ct.setInfoTypeface(this.infoTypeface);
		ct.infoTextSize = this.infoTextSize;
		ct.setTextSize(this.textSize);
		ct.setTextAlign(this.textAlign);
		ct.setButton(this.isButton);
		ct.setRondedCorners(this.roundedCornerX, this.roundedCornerY);
		ct.staticWidth = this.staticWidth;
		ct.staticHeight = this.staticHeight;
		ct.setAction(this.action);
		ct.fontType = this.fontType;
		ct.textScaleX = this.textScaleX;
		ct.infoTextScaleX = this.infoTextScaleX;
		ct.spacing = this.spacing;
		ct.measure();
	}
	
	
	public void reset() {
		this.init();		
	}
	
	public void setButton(boolean btn) {
		this.isButton = btn;
	}
	
	/**
	 * Only the text paint changes now; the info paint takes the flag on the next measure() with
	 * info set.
	 */
	public void setAntiAlias(boolean aa) {
		this.antiAlias = aa;
		textPaint.setAntiAlias(this.antiAlias);
	}
	
	public void setTextScaleX(float tsx) {
		this.textScaleX = tsx;
		this.measure();
	}
	
	public void setInfoTextScaleX(float tsx) {
		this.infoTextScaleX = tsx;
		this.measure();
	}
	
	public void setRondedCorners(float rx, float ry) {
		this.roundedCornerX = rx;
		this.roundedCornerY = ry;
	}
	
	public void setAlignment(int a) {
		this.alignment = a;
	}

	/**
	 * No measure is needed because this only moves the text inside the box during draw.
	 */
	public void setTextAlign(int a) {
	this.textAlign = a;	
	}

	public void setMargin(float m) {
		this.marginLeft = m;
		this.marginTop = m;
		this.marginBottom = m;
		this.marginRight = m;
		this.measure();
	}
	
	public void setMarginLeft(float ml) {
		this.marginLeft = ml;
		this.measure();
	}
	
	public void setMarginRight(float mr) {
		this.marginRight = mr;
		this.measure();
	}

	public void setMarginTop(float mt) {
		this.marginTop = mt;
		this.measure();
	}
	public void setMarginBottom(float mb) {
		this.marginBottom = mb;
		this.measure();
	}	
	
	public void setSpacing(float s) {
		this.spacing = s;
		this.measure();
	}
	
	public void setWrap(boolean w) {
		this.wrap = w;
	}
	
	/**
	 * Sets both typefaces and re-measures; setTextTypeface and setInfoTypeface below do not
	 * measure, so sizes stay from the old face until the next measure().
	 */
	public void setTypeface(Typeface tf) {
		this.textTypeface = tf;
		this.infoTypeface = tf;
		this.measure();
	}
	
	public void setTextTypeface(Typeface tf) {
		this.textTypeface = tf;
	}
	public void setInfoTypeface(Typeface tf) {
		this.infoTypeface = tf;
	}
	
	public void setFontType(int ft) {
		this.fontType = ft;
	}
	
	public void setHighlighted(boolean hl) {
		this.isHighlighted = hl;
	}
	
	public void setGameState(int gs) {
		this.gameState = gs;
	}
	
	public void setRunState(int rs) {
		this.runState = rs;
	}
	
	/**
	 * A null string clears the text without measuring, so cached sizes from the previous text
	 * remain.
	 */
	public void setText(String s) {
		if(s != null) {
			this.setChars(s.toCharArray());
		}
		else {
			this.setChars(null);
		}
		if(s != null){
			measure();
		}
	}

	/**
	 * Stores the given array itself, without copying or measuring.
	 */
	public void setChars(char[] c) {
		text = c;
	}

	/**
	 * Edits the text array in place through Util.insert and does not re-measure.
	 */
	public void changeText(int insertAt, int insertValue, int insertLength) {
		Util.insert(this.text, insertAt, insertValue, insertLength);
	}
	
	public void setInfo(String s) {
		this.info =  s;
		if(s != null){ 
			measure();
		}
	}
	
	public void setPosition(float xx, float yy) {
		x = xx; y = yy;
	}

	public void setTextSize(float size) {
		textSize = size;
		measure();
	}

	public void setInfoTextSize(float size) {
		infoTextSize = size;
		measure();
	}
	
	public void setHightlightColor(int c) {
		highlightColor = c;
	}
	public void setLightColor(int c) {
		lightColor = c;
	}
	public void setDarkColor(int c) {
		darkColor = c;
	}
	/**
	 * Sets text and info colour; the info colour reaches the info paint only when measure() next
	 * rebuilds the layout.
	 */
	public void setColor(int c) {
		textColor = c;
		infoColor = c;
	}
	public void setTextColor(int c) {
		textColor = c;
	}
	public void setInfoColor(int c) {
		infoColor = c;
	}
	public void setBgColor(int c) {
		bgColor = c;
	}
	public void setBgHighlightColor(int c) {
		bgHighlightColor = c;
	}
	
	public void setCommand(int c) {
		command = c;
	}
	
	public void setBorderColor(int c) {
		this.borderColor = c;
	}
	
	public void setAlpha(int a) {
		this.alpha = a;
	}
	
	public void draw(Canvas c) {
		draw(c, 0, 0);
	}
	
	public void draw(Canvas c, float scrollX, float scrollY) {
		
		// Single-line path: realign, optional background, light and dark shadow copies, main text,
		// then the info layout.
		if(!wrap) {
			if(this.debug) Log.d("bouncetd", new String(text) + " - alignment: " + alignment);
	
			//TODO fix me for proper padding/margin
			if(alignment == ALIGNMENT_CENTER || alignment == ALIGNMENT_MIDDLE_CENTER) {
				// Overwrites x on every draw, for example parent 480 and total 200 give x = 140,
				// so a position set earlier is replaced for centred and right-aligned labels.
				this.x = Math.round((parentWidth - totalWidth)/2);
			}
			else if(alignment == ALIGNMENT_RIGHT) {
				this.x = parentWidth - totalWidth;
			}
			// Only ALIGNMENT_MIDDLE_CENTER also centres vertically; for other alignments y keeps
			// its set value.
			if(alignment == ALIGNMENT_MIDDLE_CENTER) {
				this.y = Math.round((parentHeight/2) - (totalHeight/2));
			}
	
			if(isButton) {
				// The grey fallback is written into bgColor, so it persists for later draws and
				// clones.
				if(bgColor == Integer.MAX_VALUE) bgColor = Color.GRAY;
				if(isHighlighted)
					textPaint.setColor(bgHighlightColor);
				else
					textPaint.setColor(bgColor);
				// The background and the text share one paint, so this style carries over to the
				// text drawn after it.
				textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
				path.reset();
				// The background covers the box inside the margins, getWidth by getHeight, shifted
				// by the scroll offset.
				boundsF = new RectF(x + marginLeft + scrollX, y + marginTop + scrollY,
						x + marginLeft + scrollX + this.getWidth(), y + marginTop + scrollY + this.getHeight());
				path.addRoundRect(boundsF, roundedCornerX, roundedCornerY, Path.Direction.CW);
				c.drawPath(path, textPaint);
			}
			textPaint.setTextSize(textSize);
			textPaint.setTextScaleX(textScaleX);
			textPaint.setTypeface(this.textTypeface);
		
	
			switch(textAlign) {
				case ALIGNMENT_LEFT:
					adjustedX = x + marginLeft  + paddingLeft  + scrollX;
					break;
				case ALIGNMENT_CENTER:
				default:
					// Centres the content inside a wider static box, for example width 200 and
					// minimum width 120 put the text 40 further right, then margin and padding are
					// added.
					adjustedX = x + (getWidth() - getMinWidth())/2  + marginLeft  + paddingLeft  + scrollX;
					break;
		
			}
			
			// FONT_TYPE_ALLCAPS and any unknown value place the baseline one glyph-bounds height
			// below the content top; FONT_TYPE_NORMAL uses the font metrics instead.
			switch(fontType) {
				case FONT_TYPE_ALLCAPS:
				default:
					//TODO FIX ME FOR PROPER MARGIN/PADDING
					adjustedY =  (y + (getHeight() - getMinHeight())/2.0f + textBounds.height() + marginTop + paddingTop + scrollY);
					break;
				case FONT_TYPE_NORMAL:
					adjustedY =  (y + (getHeight()  - getMinHeight())/2.0f - fm.top - fm.bottom + marginTop + paddingTop + scrollY);
					break;
			}
			
			// setColor also resets alpha, so each layer reapplies the alpha cap, for example alpha
			// 128 on an opaque colour gives 128 while a colour already at 64 stays at 64.
			if(lightColor != Integer.MAX_VALUE) {
				textPaint.setColor(lightColor);
				if(alpha != 255) { 
					if(alpha < textPaint.getAlpha())
						textPaint.setAlpha(alpha);
				}
				c.drawText(text, 0, text.length, adjustedX - offsetX, adjustedY - offsetY, textPaint);
			}
			if(darkColor != Integer.MAX_VALUE) {
				textPaint.setColor(darkColor);
				if(alpha != 255) {
					if(alpha < textPaint.getAlpha())
						textPaint.setAlpha(alpha);
				}
				c.drawText(text, 0, text.length, adjustedX + offsetX, adjustedY + offsetY, textPaint);
			}
			if(isHighlighted)
				textPaint.setColor(highlightColor);
			else
				textPaint.setColor(textColor);
			if(alpha != 255) {
				if(alpha < textPaint.getAlpha())
					textPaint.setAlpha(alpha);
			}
			
			c.drawText(text, 0, text.length, adjustedX, adjustedY, textPaint);
			// The info layout is drawn by moving the canvas to the content origin below the text
			// plus spacing, then moving back by the same amount so later drawing is not shifted.
			if(info != null) {
				c.translate( x + scrollX + marginLeft + paddingLeft, y + scrollY + marginTop + paddingTop + textBounds.height() + spacing);
				sl.draw(c);
				c.translate(-(x + scrollX + marginLeft + paddingLeft), -(y + scrollY + marginTop + paddingTop + textBounds.height() + spacing));
			}
			
		}
		else {
			// The wrapped layout is rebuilt each frame from the current text paint, with width
			// getWidth minus horizontal padding; the background height comes from the layout plus
			// vertical padding.
			sl = new StaticLayout( new String(text), this.textPaint, (int) (getWidth() - (paddingLeft + paddingRight)), Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true);
			textPaint.setColor(bgColor);
			if(alpha != 255){
				if(alpha < textPaint.getAlpha()){
					textPaint.setAlpha(alpha);
				}
			}
			//TODO getHeight() should replace sl.getHeight()? underline/foreground enter problem?
			if(bgColor != Integer.MAX_VALUE)
				c.drawRect(x + scrollX + marginLeft, y + scrollY + marginTop, x + scrollX + marginLeft + getWidth(),
						y + scrollY + marginTop + sl.getHeight() + paddingTop + paddingBottom, textPaint);
			textPaint.setColor(textColor);
			if(alpha != 255){
				if(alpha < textPaint.getAlpha()){
					textPaint.setAlpha(alpha);
				}
			}
			c.translate( x + scrollX + marginLeft + paddingLeft, y + scrollY + marginTop + paddingTop);
			sl.draw(c);
			c.translate(-(x + scrollX + marginLeft + paddingLeft), -(y + scrollY + marginTop + paddingTop));			
		}
	}

	/**
	 * Checks position and game state with the run state treated as any.
	 */
	public boolean active(float xx, float yy, int gs) {
		return active(xx, yy, gs, 0);
	}
	/**
	 * States match when equal or when either side is 0. The hit area is the box inside the margins
	 * with inclusive edges, for example x 100, marginLeft 10 and width 80 accept 110 to 190.
	 */
	public boolean active(float xx, float yy, int gs, int rs) {
		return (this.active
				&& ((gs == gameState) || gameState == 0 || gs == 0)
				&& ((rs == runState) || runState == 0 || rs == 0)
				&& xx >= x + marginLeft && xx <= x + marginLeft + this.getWidth()
				&& yy >= y + marginTop && yy <= y + marginTop + this.getHeight()
		);
	}
	
	public boolean active(float xx, float yy) {
		return active(xx, yy, 0, 0);
	}
	
	public void setActive(boolean a) {
		active = a;
	}
	
	public void setPadding(float p) {
		paddingRight = p;
		paddingTop = p;
		paddingLeft = p;
		paddingBottom = p;
		measure();
	}
	public void setPaddingTop(float p) {
		paddingTop = p;
		measure();
	}
	public void setPaddingLeft(float p) {
		paddingLeft = p;
		measure();
	}
	public void setPaddingRight(float p) {
		paddingRight = p;
		measure();
	}
	public void setPaddingBottom(float p) {
		paddingBottom = p;
		measure();
	}
	/**
	 * Returns the largest of the four paddings.
	 */
	public float getPadding() {
		return Math.max(paddingRight, Math.max(paddingTop, Math.max(paddingLeft, paddingBottom)));
	}
	
	public void setOffsetX(float ox) {
		offsetX = ox;
	}
	
	public void setOffsetY(float oy) {
		offsetY = oy;
	}
	
	/**
	 * Acts as a minimum; content wider than this still widens the button.
	 */
	public void setWidth(float w) {
		this.staticWidth = w;
		measure();
	}
	public void setHeight(float h) {
		this.staticHeight = h;
		measure();
	}
	
	/**
	 * Returns an empty string when there is no text.
	 */
	public String getText() {
		return (text != null) ? new String(text) : "";
	}
	
	public float getMarginTop() { return marginTop; }
	public float getMarginBottom() { return marginBottom; }
	public float getMarginLeft() { return marginLeft; }
	public float getMarginRight() { return marginRight; }
	public float getPaddingTop() { return paddingTop; }
	public float getPaddingBottom() { return paddingBottom; }
	public float getPaddingLeft() { return paddingLeft; }
	public float getPaddingRight() { return paddingRight; }
	public float getWidth() {
		return Math.max(this.staticWidth, this.getMinWidth());
	}
	public float getHeight() {
		return Math.max(this.staticHeight, this.getMinHeight());
	}
	
	/**
	 * With info, the height adds spacing and the info layout height; the layout is built on demand
	 * if missing, though measure builds it only when text is set.
	 */
	public float getMinHeight() {
		if(this.info == null){
			return this.textHeight + paddingTop + paddingBottom;
		}
		else {
			if(sl == null) this.measure();
			return this.paddingTop + this.textHeight + this.spacing + sl.getHeight() + paddingBottom;
		}
	}
	
	public float getMinWidth() {
		return this.textWidth + this.paddingLeft + this.paddingRight;
	}
	
	public float getX() {
		return x;
	}
	
	//need to be below me (below all).
	public void propagateWidthBelow(float w) {
		if(isButton && active) this.setWidth(w);
		if(text != null) Log.d("bouncetd", "propagatewidth for " + String.valueOf(text) + ": " + w);
		if(below != null) below.propagateWidthBelow(w);		
	}
	
	/**
	 * Two passes down the chain, first the maximum then the assignment, for example widths 120,
	 * 180 and 150 all become 180.
	 */
	public void levelWidthsBelow() {
		this.propagateWidthBelow(this.findMaxWidthBelow());
	}
	
	/**
	 * Returns 0 when no active button is in the chain from here down.
	 */
	public float findMaxWidthBelow() {
		if(below == null) {
			return (isButton && active) ? this.getWidth() : 0;
		}
		else {
			return ((isButton && active)) ? Math.max(this.getWidth(), below.findMaxWidthBelow()) : below.findMaxWidthBelow();
		}
	}
	
	public Button findFirst() {
		if(above != null)
			return above.findFirst();
		else
			return this;
	}
	
	public float getY() {
		return y;
	}

	/**
	 * Links both ways and sets y to the bottom of the upper button's margin box, for example y 50,
	 * marginTop 5, height 40 and marginBottom 5 give 100. Any button previously below ct is
	 * unlinked from ct.
	 */
	public void placeBelow(Button ct) {
		ct.below = this;
		this.above = ct;
		this.y = ct.getY() + ct.marginTop + ct.getHeight() + ct.marginBottom;
	}
	
	/**
	 * Does nothing when text is null. textWidth and textHeight must be set before the info layout
	 * because its width comes from getWidth; totals are computed last because getHeight includes
	 * the layout height.
	 */
	public void measure() {
		if (text != null) {
			textPaint.setTextSize(textSize);
			textPaint.setTextScaleX(textScaleX);
			textPaint.setTypeface(this.textTypeface);
			
			fm = textPaint.getFontMetrics();			
			textPaint.getTextBounds(text, 0, text.length, textBounds);
			this.textWidth = textBounds.width();
			this.textHeight = textBounds.height();
			if(info != null) {
				infoPaint.setAntiAlias(this.antiAlias);
				infoPaint.setTextSize(infoTextSize);
				infoPaint.setTypeface(this.infoTypeface);
				infoPaint.setTextScaleX(infoTextScaleX);
				infoPaint.setColor(infoColor);
				sl = new StaticLayout( info, this.infoPaint, (int) (getWidth() - paddingLeft - paddingRight), Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true);
			}
			this.totalWidth = marginLeft + getWidth() + marginRight;
			this.totalHeight = marginTop + getHeight() + marginBottom;
		}
		
	}

	/**
	 * Measures first so the comparison uses the current width; when w is larger it is stored and
	 * passed to the button above, and the upward walk stops at the first button already at least
	 * that wide.
	 */
	public void setWidthIfWider(float w) {
		this.measure();
		if(w > this.getWidth()) {
			this.staticWidth = w;
			if(this.above != null){
				this.above.setWidthIfWider(w);
			}
		}		
	}
	
	/**
	 * Returns the same paint that draw and measure reconfigure, so settings made through it may be
	 * replaced.
	 */
	public Paint getPaint() {
		return textPaint;
	}
	
	public boolean isActive() {
		return this.active;
	}

	public int getGameState() {
		return this.gameState;
	}

	public int getCommand() {
		return command;
	}

	public boolean isButton() {
		return this.isButton;
	}
	
	public void setAction(ButtonAction ba) {
		this.action = ba;
	}
	
	public boolean isHighlighted() {
		return this.isHighlighted;
	}

	/**
	 * Compares character by character; returns false when this button has no text.
	 */
	public boolean hasText(String compareText) {
		if(this.text != null) {
			char[] comp = compareText.toCharArray();
			if(comp.length != this.text.length) return false;
			for(int i = 0; i < this.text.length; i++) {
				if(this.text[i] != comp[i]) 
					return false;				
			}
			return true;
		}
		else {
			return false;
		}
	}

	
	
}
