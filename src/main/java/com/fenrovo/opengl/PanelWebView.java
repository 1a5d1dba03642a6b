package com.fenrovo.opengl;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class PanelWebView extends PanelView
{
	public PanelWebView(OpenGLEngine ogle, String url, float w, float h)
	{
		super(ogle);
		createWebView(url, w, h);
	}

	public void createWebView(final String url, float w, float h)
	{
		// Both flags are reset so the panel stays hidden until a new capture.
		viewReady = false;
		viewRendered = false;

		width = w;
		height = h;

		final OpenGLEngine engine = this.engine;

		engine.handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// Skips creation while an earlier view is still waiting to be captured.
				if (view == null)
				{
					Client client = new Client();
					WebView wv = new WebView(engine.context);
					wv.setWebViewClient(client);
					wv.loadUrl(url);

					ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(getPixelWidth(), getPixelHeight());
					wv.setLayoutParams(layoutParams);
					wv.setMinimumWidth(getPixelWidth());
					wv.setMinimumHeight(getPixelHeight());
					wv.setBackgroundColor(Color.WHITE);

					// Measured and laid out by hand at the panel's pixel size, so renderWebView
					// sees a non-zero view size when it picks texture dimensions.
					wv.measure(View.MeasureSpec.makeMeasureSpec(getPixelWidth(), View.MeasureSpec.EXACTLY),
							View.MeasureSpec.makeMeasureSpec(getPixelHeight(), View.MeasureSpec.EXACTLY));
					wv.layout(0, 0, getPixelWidth(), getPixelHeight());

					view = wv;
				}
			}
		});
	}

	class Client extends WebViewClient
	{
		@Override
		public void onPageFinished(WebView view, String url)
		{
			viewReady = true;
			super.onPageFinished(view, url);
		}
	}
}
