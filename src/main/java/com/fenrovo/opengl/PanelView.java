package com.fenrovo.opengl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.view.View;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;

import javax.microedition.khronos.opengles.GL10;

@SuppressWarnings("deprecation")
public class PanelView extends Panel
{
	public View view;
	public boolean viewReady;
	public boolean viewRendered;

	public PanelView(OpenGLEngine ogle)
	{
		super(ogle);
		// init creates the child list and flags; Integer.MIN_VALUE skips building a plane.
		init(null, ogle, null, Integer.MIN_VALUE, 0, 0, 0, 0);
	}

	public void renderView(GL10 gl)
	{
		viewReady = false;

		if (view != null)
		{
			if (view instanceof WebView) // if webview, handle differently
			{
				renderWebView(gl);
			}
			else
			{
				int bmpWidth = engine.getNextPOT(view.getWidth());
				int bmpHeight = engine.getNextPOT(view.getHeight());

				Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(bmp);
				view.draw(c);

				// Stretched to power-of-two sizes; the plane still takes the panel's width and
				// height, so the stretch is undone on screen.
				Bitmap pot = Bitmap.createScaledBitmap(bmp, bmpWidth, bmpHeight, true);
				bmp.recycle();

				// free the previous texture
				if (plane != null) engine.clearTexture(gl, plane.texture);

				// add generated texture
				plane = new Plane(gl, pot, width, height);
				pot.recycle();
				// Cleared so each assigned view is captured once; another capture needs a new
				// view.
				view = null;
				viewRendered = true;
				active = true;
			}
		}
	}

	public void renderWebView(GL10 gl)
	{
		WebView wv = (WebView) view;

		int bmpWidth = engine.getNextPOT(view.getWidth());
		int bmpHeight = engine.getNextPOT(view.getHeight());

		Picture picture = wv.capturePicture();
		Bitmap bmp = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		picture.draw(c);

		try
		{
			// Also writes the capture as a JPEG at quality 60 to the app's external files dir;
			// failures are only logged and rendering goes on.
			File f = new File(engine.context.getExternalFilesDir(null).getPath() + File.separator + "tmpfile.jpg");
			FileOutputStream fos;
			fos = new FileOutputStream(f);
			bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
			fos.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		Bitmap pot = Bitmap.createScaledBitmap(bmp, bmpWidth, bmpHeight, true);
		bmp.recycle();

		// free the previous texture
		engine.clearTextureIfPresent(gl, plane);
		plane = new Plane(gl, pot, width, height);

		pot.recycle();

		// The dst size comes from the plane's original dimensions.
		dstwidth = plane.origWidth;
		dstheight = plane.origHeight;

		view = null;
		viewRendered = true;
		active = true;
	}

	@Override
	public void draw(GL10 gl)
	{
		if (viewRendered) super.draw(gl);
	}
}
