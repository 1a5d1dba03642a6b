/*
 * Panels form a tree of textured quads drawn with OpenGL ES, each placed relative to its parent in
 * units where -1..1 spans the parent's half-width or half-height. Every animated property has a
 * current value and a dst target. tick eases the current value toward its target once per draw,
 * while the setters and align methods write both values so the panel jumps at once. draw applies
 * translation and rotation, draws its plane, then draws its children inside push/pop pairs so
 * transforms build up down the tree. Top-level panels take their depth from engine.panelZ and use
 * -panelZ * 0.415 (times aspect for x) as the half-size of the visible area.
 */
package com.fenrovo.opengl;

import android.graphics.Bitmap;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class Panel
{
	/**
	 * Fraction of the remaining gap closed per tick; with 0.1, relx easing from 0 to 1 goes 0.1,
	 * 0.19, 0.271 and so on.
	 */
	public float speed = 0.1f;

	public float xrot, yrot, zrot;
	public float dstxrot, dstyrot, dstzrot;
	/**
	 * Translation applied after the rotation, so it moves the quad along the rotated axes and the
	 * rotation pivots around the panel position.
	 */
	public float offxarot, offyarot, offzarot;
	public float dstoffxarot, dstoffyarot, dstoffzarot;

	/**
	 * A value of 1 puts the centre on the parent's right or top edge; relz is added straight to
	 * depth.
	 */
	public float relx, rely, relz;
	/**
	 * World-unit padding that inside adds around the bounds.
	 */
	public float clickMarginBottom, clickMarginTop, clickMarginLeft, clickMarginRight;
	public float dstrelx, dstrely, dstrelz;
	/**
	 * Scale factors that getResX and getResY multiply down the parent chain.
	 */
	public float resx, resy;
	public float dstresx, dstresy;

	public float offx, offy;
	public float dstoffx, dstoffy;

	public float width;
	public float height;

	public float dstwidth, dstheight;

	public OpenGLEngine engine;
	public Plane plane;
	public Panel parent;

	public ArrayList<Panel> panels;

	/**
	 * Set by tick only for position and rotation; offsets and res are not checked.
	 */
	public boolean moving;
	/**
	 * active gates ticking and drawing, visible gates drawing, and all three gate checkClick.
	 */
	public boolean active, visible, enabled;

	/**
	 * Leaves panels null and the flags false; init must run before draw, drawPanels or checkClick,
	 * which iterate panels.
	 */
	public Panel(OpenGLEngine ogle)
	{
		this.engine = ogle;
	}

	public Panel(Panel pparent)
	{
		this.parent = pparent;
		this.engine = this.parent.engine;
	}

	/**
	 * Uses an existing plane; init gets Integer.MIN_VALUE so no texture is built, and size comes
	 * from the plane. pparent must be non-null, or engine stays null.
	 */
	public Panel(Panel pparent, Plane pplane, float x, float y)
	{
		init(null, null, pparent, Integer.MIN_VALUE, 0, 0, x, y);
		plane = pplane;
		width = plane.width;
		height = plane.height;
	}

	public Panel(GL10 gl, OpenGLEngine ogle, int res, float w, float h, float x, float y)
	{
		init(gl, ogle, null, res, w, h, x, y);
	}

	public Panel(GL10 gl, Panel pparent, int res, float w, float h, float x, float y)
	{
		init(gl, null, pparent, res, w, h, x, y);
	}

	public Panel(GL10 gl, OpenGLEngine ogle, float w, float h, float x, float y)
	{
		this(gl, ogle, Integer.MIN_VALUE, w, h, x, y);
	}

	/**
	 * Adds this panel to the parent's list, so siblings draw in creation order; the engine is
	 * inherited from the parent.
	 */
	protected void init(GL10 gl, OpenGLEngine ogle, Panel pparent, int res, float w, float h, float x, float y)
	{
		active = true;
		visible = true;
		enabled = true;
		panels = new ArrayList<Panel>();

		if (pparent != null)
		{
			parent = pparent;
			engine = parent.engine;
			parent.panels.add(this);
		}
		else
		{
			parent = null;
			engine = ogle;
		}

		resx = 1;
		resy = 1;
		dstresx = 1;
		dstresy = 1;
		relx = x;
		dstrelx = x;
		rely = y;
		dstrely = y;
		relz = 0;
		dstrelz = 0;

		width = w;
		height = h;

		// Integer.MIN_VALUE means no texture; any other res is passed to Image to build the plane.
		if (res > Integer.MIN_VALUE)
			plane = new Plane(gl, new Image(res, width, height, Bitmap.Config.ARGB_8888), engine);
	}

	public void tick()
	{
		moving = false;
		// ease every value towards its destination
		relx += (dstrelx - relx) * speed;
		rely += (dstrely - rely) * speed;
		relz += (dstrelz - relz) * speed;
		xrot += (dstxrot - xrot) * speed;
		yrot += (dstyrot - yrot) * speed;
		zrot += (dstzrot - zrot) * speed;
		offxarot += (dstoffxarot - offxarot) * speed;
		offyarot += (dstoffyarot - offyarot) * speed;
		offzarot += (dstoffzarot - offzarot) * speed;
		offx += (dstoffx - offx) * speed;
		offy += (dstoffy - offy) * speed;
		resx += (dstresx - resx) * speed;
		resy += (dstresy - resy) * speed;

		// With speed 0.1 the threshold is 0.001.
		float threshold = speed * 0.01f;

		// check if moving
		if (Math.abs(relx - dstrelx) > threshold) moving = true;
		if (Math.abs(rely - dstrely) > threshold) moving = true;
		if (Math.abs(relz - dstrelz) > threshold) moving = true;
		if (Math.abs(xrot - dstxrot) > threshold) moving = true;
		if (Math.abs(yrot - dstyrot) > threshold) moving = true;
		if (Math.abs(zrot - dstzrot) > threshold) moving = true;
	}

	public void draw(GL10 gl)
	{
		if (active)
		{
			// tick
			tick();

			// draw only if active and visible
			if (active && visible)
			{

				float wx = 0, wy = 0, wz = 0;
				if (parent == null)
				{
					// A root panel resets the modelview matrix. With panelZ -10, aspect 1.5 and
					// relx 1, wx = 10 * 0.415 * 1 * 1.5 = 6.225.
					gl.glLoadIdentity();
					wz = engine.panelZ;
					wx = -wz * 0.415f * relx * engine.aspect;
					wy = -wz * 0.415f * rely;
				}
				else
				{
					// A child needs no depth because the parent's translation is already on the
					// matrix; relx 1 lands on the parent's right edge.
					wx = parent.getWidth() * 0.5f * relx;
					wy = parent.getHeight() * 0.5f * rely;
					wz = 0;
				}

				// Offsets are scaled by the combined res so they shrink along with their scaled
				// parents.
				gl.glTranslatef(wx + offx * getResX(), wy + offy * getResY(), wz + relz);

				// rotate
				if (xrot != 0) gl.glRotatef(xrot, 1, 0, 0);
				if (yrot != 0) gl.glRotatef(yrot, 0, 1, 0);
				if (zrot != 0) gl.glRotatef(zrot, 0, 0, 1);
				// offset rotational
				gl.glTranslatef(offxarot, offyarot, offzarot);

				// plane size
				if (plane != null)
					plane.setSize(getWidth(), getHeight());

				// plane
				justDraw(gl);

				// panels
				drawPanels(gl);

			}
		}
	}

	public void justDraw(GL10 gl)
	{
		if (plane != null)
			plane.draw(gl);
	}

	public void drawPanels(GL10 gl)
	{
		for (Panel p : panels)
		{
			// Push/pop keeps each child's transforms from leaking into its siblings, while each
			// child still inherits this panel's transform.
			gl.glPushMatrix();
			p.draw(gl);
			gl.glPopMatrix();
		}
	}

	public float getResX()
	{
		// Product of res up to the root; a parent at 0.5 and a child at 2 give 1.
		return (parent != null ? parent.getResX() * resx : resx);
	}

	public float getResY()
	{
		return (parent != null ? parent.getResY() * resy : resy);
	}

	public float getZ()
	{
		return (parent != null ? parent.getZ() + relz : engine.panelZ + relz);
	}

	public float getWidth()
	{
		return width * getResX();
	}

	public float getHeight()
	{
		return height * getResY();
	}

	public int getPixelWidth()
	{
		// The visible height is 2 * 0.415 * -panelZ, and both axes use engine.height because world
		// units are equal on x and y. With panelZ -10, width 4.15 gives 0.5 * engine.height.
		float wpercent = width / (-engine.panelZ * 0.415f * 2.0f);
		return (int) (engine.height * wpercent);
	}

	public int getPixelHeight()
	{
		float hpercent = height / (-engine.panelZ * 0.415f * 2.0f);
		return (int) (engine.height * hpercent);
	}

	public float getX()
	{
		// World-space centre without rotations or offarot; unlike draw, relx is also multiplied by
		// this panel's resx.
		return (parent == null ? -engine.panelZ * 0.415f * relx * engine.aspect * resx + offx : parent.getX() + parent.getWidth() * 0.5f * relx * resx + offx);
	}

	public float getY()
	{
		return (parent == null ? -engine.panelZ * 0.415f * rely * resy + offy : parent.getY() + parent.getHeight() * 0.5f * rely * resy + offy);
	}

	/**
	 * Maps screenX in -1..1 to world units, then gives its distance from this panel's centre in
	 * parent half-widths.
	 */
	public float getRelXScreen(float screenX)
	{
		float unit = getParentWidth() * 0.5f;
		float realScreenX = screenX * (engine.getMaxPanelWidth() * 0.5f);

		float diff = realScreenX - getX();

		return diff / unit;
	}

	public float getRelYScreen(float screenY)
	{
		float unit = getParentHeight() * 0.5f;
		float realScreenY = screenY * (engine.getMaxPanelHeight() * 0.5f);

		float diff = realScreenY - getY();

		return diff / unit;
	}

	public float getScreenCoordX()
	{
		// Inverse mapping: the world x of the centre converted to -1..1 screen units.
		return getX() / (engine.getMaxPanelWidth() * 0.5f);
	}

	public float getScreenCoordY()
	{
		return getY() / (engine.getMaxPanelHeight() * 0.5f);
	}

	public float getParentWidth()
	{
		return (parent != null ? parent.getWidth() : engine.getMaxPanelWidth());
	}

	public float getParentHeight()
	{
		return (parent != null ? parent.getHeight() : engine.getMaxPanelHeight());
	}

	/**
	 * Half of each width, divided by parent half-width, is width / parent.width. With parent 10,
	 * sibling 4 at 0 and self 2, the result is -0.6: centre at -3, right edge at -2, which is the
	 * sibling's left edge. Uses unscaled widths and needs a parent.
	 */
	public void placeLeftOf(Panel sibling)
	{
		dstrelx = sibling.dstrelx;

		float movex = sibling.width / parent.width;
		movex += width / parent.width;

		dstrelx -= movex;
		relx = dstrelx;
	}

	public void placeBelow(Panel sibling)
	{
		dstrely = sibling.dstrely;

		float movey = sibling.height / parent.height;
		movey += height / parent.height;

		dstrely -= movey;
		rely = dstrely;
	}

	public void checkClick(float x, float y, int action)
	{
		// Only forwards to children that are active, enabled and visible; this method does no hit
		// test itself.
		if (enabled && active && visible)
		{
			for (Panel p : panels)
			{
				if (p.active && p.enabled && p.visible)
					p.checkClick(x, y, action);
			}
		}
	}

	public void alignRight()
	{
		// With parent 10 and width 2 the result is 0.8: centre at 4, right edge at 5.
		dstrelx = 1 - this.width / parent.width;
		relx = dstrelx;
	}

	public void alignLeft()
	{
		dstrelx = -1 + this.width / parent.width;
		relx = dstrelx;
	}

	public void alignTop()
	{
		dstrely = 1 - this.height / parent.height;
		rely = dstrely;
	}

	public void alignBottom()
	{
		dstrely = -1 + this.height / parent.height;
		rely = dstrely;
	}

	public void alignMiddle()
	{
		dstrely = 0;
		rely = 0;
	}

	/**
	 * Shifts by half the height difference in parent half-heights; sibling 4, self 2, parent 10
	 * add 0.2 so the top edges meet.
	 */
	public void alignTop(Panel sibling)
	{
		dstrely = sibling.dstrely;

		float hdiff = (sibling.height - height) * 0.5f;
		dstrely += (hdiff / parent.height * 2.0f);
		rely = dstrely;
	}

	public void alignLeft(Panel sibling)
	{
		dstrelx = sibling.dstrelx;

		// Unlike alignTop(sibling), this uses scaled sizes.
		float wdiff = (sibling.getWidth() - getWidth()) * 0.5f;
		dstrelx -= (wdiff / parent.getWidth() * 2.0f);
		relx = dstrelx;
	}

	public boolean inside(float x, float y)
	{
		// x and y arrive in -1..1 screen units and are scaled to world units; y1 is the top edge
		// and y2 the bottom.
		float touchX = x * (-engine.panelZ * 0.415f * engine.aspect);
		float touchY = y * (-engine.panelZ * 0.415f);

		float x1 = getX() - getWidth() * 0.5f;
		float y1 = getY() + getHeight() * 0.5f;

		float x2 = x1 + getWidth();
		float y2 = y1 - getHeight();

		// Margins
		x1 -= clickMarginLeft;
		x2 += clickMarginRight;
		y1 += clickMarginTop;
		y2 -= clickMarginBottom;

		// Only zrot is handled. Two opposite corners are rotated about the centre, and the test
		// uses the box they span.
		if (zrot != 0)
		{
			// Rotation
			float oX1 = x1 - getX();
			float oY1 = y1 - getY();

			float oX2 = x2 - getX();
			float oY2 = y2 - getY();

			// degrees to radians
			float rot = zrot * 0.017453292f;

			float nX1 = (float) (oX1 * Math.cos(rot) - oY1 * Math.sin(rot));
			float nY1 = (float) (oX1 * Math.sin(rot) + oY1 * Math.cos(rot));

			float nX2 = (float) (oX2 * Math.cos(rot) - oY2 * Math.sin(rot));
			float nY2 = (float) (oX2 * Math.sin(rot) + oY2 * Math.cos(rot));

			x1 = getX() + nX1;
			y1 = getY() + nY1;
			x2 = getX() + nX2;
			y2 = getY() + nY2;
		}

		return (touchX > Math.min(x1, x2) && touchY < Math.max(y1, y2) && touchX < Math.max(x1, x2) && touchY > Math.min(y1, y2));
	}

	public void setPosition(float rx, float ry)
	{
		dstrelx = rx;
		dstrely = ry;
		relx = rx;
		rely = ry;
	}

	public void setPosition(Panel p)
	{
		// Copies position and offsets but not rotation or res.
		dstrelx = p.dstrelx;
		dstrely = p.dstrely;
		dstrelz = p.dstrelz;

		relx = p.relx;
		rely = p.rely;
		relz = p.relz;

		dstoffx = p.dstoffx;
		dstoffy = p.dstoffy;

		offy = p.offy;
		offx = p.offx;
	}

	public void setZRot(float angle)
	{
		zrot = angle;
		dstzrot = angle;
	}

	public void setRelX(float pos)
	{
		relx = pos;
		dstrelx = pos;
	}

	public void setRelY(float pos)
	{
		rely = pos;
		dstrely = pos;
	}

	public void setOffX(float pos)
	{
		dstoffx = pos;
		offx = pos;
	}

	public void setOffY(float pos)
	{
		dstoffy = pos;
		offy = pos;
	}

	public void setClickMargin(float margin)
	{
		clickMarginBottom = margin;
		clickMarginLeft = margin;
		clickMarginRight = margin;
		clickMarginTop = margin;
	}
}
