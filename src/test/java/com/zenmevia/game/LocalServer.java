package com.zenmevia.game;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/** A web server on 127.0.0.1 for the downloads in the tests: serves the bodies put into it, 404 otherwise. */
public class LocalServer implements AutoCloseable
{
	public final Map<String, byte[]> files = new HashMap<>();
	private final HttpServer server;

	public LocalServer() throws IOException
	{
		// Port 0 lets the system pick a free port, which url() reads back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Only the path is looked up, so a query string doesn't change the match.
			byte[] body = files.get(exchange.getRequestURI().getPath());
			// A length of -1 sends the 404 with no body.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null)
				try (OutputStream out = exchange.getResponseBody())
				{
					out.write(body);
				}
			exchange.close();
		});
		server.start();
	}

	public String url(String path)
	{
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** A PNG of the given size in one colour. */
	public static byte[] png(int width, int height, int color)
	{
		android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
		bmp.eraseColor(color);
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 has no effect.
		bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	@Override
	public void close()
	{
		// stop(0) waits for no exchange still running.
		server.stop(0);
	}
}
