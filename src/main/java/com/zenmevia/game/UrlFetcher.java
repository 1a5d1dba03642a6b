/*
 * Downloads image lists over HTTP and turns them into ImageUrlList entries. fetch reads a
 * comma-separated text index of path, name and level per line, resolving relative paths against
 * the index's directory through fixIndexUrl and baseUrl. flickr_fetch instead scrapes thumbnail
 * links and captions out of a photo search results page. Both count their calls in the shared page
 * field and, on any exception, print the stack trace and return an empty list. The static helpers
 * split a URL at its last slash and dot to decide whether it names a file or a directory.
 */
package com.zenmevia.game;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class UrlFetcher {
	/**
	 * Incremented by each fetch and flickr_fetch call; flickr_fetch appends it to its request URL.
	 */
	int page = 0;

	public ImageUrlList fetch(String url) {
		try {
			page++;
			ImageUrlList images = new ImageUrlList();
			//TODO: check url formatting
			String fetchUrl = fixIndexUrl(url);
			String site = baseUrl(url);
			URL u = new URL(fetchUrl);
			URLConnection connection = u.openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(15000);
			// Reads the whole body in chunks of 16K chars until read returns -1 (or 0); the reader
			// uses the platform default charset.
			char[] buffer = new char[0x4000];
			int read = 0;
			StringBuilder response = new StringBuilder();
			InputStreamReader in = new InputStreamReader(connection.getInputStream());
			do {
				read = in.read(buffer);
				if (read > 0) response.append(buffer, 0, read);
			} while (read > 0);
			in.close();
			String result = response.toString();
			// Splitting on "\n" and then stripping "\r" lets CRLF bodies parse the same way.
			String[] lines = result.split("\n");
			for (int i = 0; i < lines.length; i++) {
				String line = lines[i].replace("\r", "");
				if (!line.equals("")) {
					//TODO: check the format!
					String[] parts = line.split(",");
					// A slash in the first field marks an absolute URL; only those are checked for
					// the host rewrite.
					if (parts[0].contains("/")){
						if (!url.contains("samplehost") && parts[0].contains("samplehost")) {
							// Absolute links to the site host are redirected to the mirror
							parts[0] = parts[0].replace("samplehost.example", "dl.dropbox.com/u/1234567");
						}
					} else {
						if (parts[0].contains(".")){
							parts[0] = site + parts[0];
						} else {
							parts[0] = site + parts[0] + ".jpg";
						}
					}
					// The duplicate check runs before the field count check, so a repeated URL is
					// logged as a duplicate even when its line is malformed.
					if (!images.contains(parts[0])) {
						// Exactly three fields are required: "cat,Kitty,3" yields name "Kitty" and
						// level 3, while a non-numeric level or any other field count only logs
						// the raw line.
						if (parts.length==3) {
							try {
								ImageUrl iu = new ImageUrl();
								iu.url = parts[0];
								iu.name = parts[1];
								iu.level = Integer.parseInt(parts[2]);
								iu.showed = false;
								images.add(iu);
							} catch (Exception fe) {
								Log.d("UrlFetcher", line);
							}
						} else {
							Log.d("UrlFetcher", line);
						}
					} else {
						Log.d("UrlFetcher", "duplicate: " + parts[0]);
					}
				}
			}
			return images;
		} catch (Exception ex) {
			ex.printStackTrace();
			return new ImageUrlList();
		}
	}
	
	public ImageUrlList flickr_fetch() {
		try {
			page++;
			URL url = new URL(
					"http://www.flickr.com/search/?s=int&l=comm&ss=2&mt=photos&adv=1&w=all&q=sexy+nude+girl+-porn+-wife+-krakow+-pussy+-couple+-monica+-man&m=tags#page="+page);
			InputStreamReader is = new InputStreamReader(url.openStream());
			BufferedReader br = new BufferedReader(is);
			StringBuffer sb = new StringBuffer();
			String line;

			while ((line = br.readLine()) != null) {
				sb.append(line);
			} // end while ((line = br.readLine()) != null)
			br.close();

			String content = sb.toString();
			ImageUrlList images = new ImageUrlList();
			// Each match begins at the src attribute; the +5 skips 'src="' and the "_t.jpg"
			// thumbnail suffix is swapped for ".jpg", so ".../123_abc_t.jpg" becomes
			// ".../123_abc.jpg".
			int start = content.indexOf("src=\"http://farm", 0);
			while (start > 0) {
				int end = content.indexOf("_t.jpg", start);
				String url1 = content.substring(start + 5, end) + ".jpg";
				if (!images.contains(url1)) {
					// start == http://farm...._t.jpg
					// end == _t.jpg" alt="picture name by uploader"
					int altStart = content.indexOf("alt=\"", end);
					// The caption is the alt text after the image, and only the part after its
					// last " by " is kept as the name.
					end = content.indexOf("\"", altStart + 6);
					String name = content.substring(altStart + 5, end);
					int byIndex = name.lastIndexOf(" by ");
					name = name.substring(byIndex + 4);
					ImageUrl iu = new ImageUrl();
					iu.url = url1;
					iu.name = name;
					images.add(iu);
				}
				// Searching again from end moves past the current match, whether that ended at the
				// alt text or, for a duplicate, at the thumbnail suffix.
				start = content.indexOf("src=\"http://farm", end);
			}
			return images;
		} catch (Exception ex) {
			ex.printStackTrace();
			return new ImageUrlList();
		}
	}

	/**
	 * Lower-cases each list entry but compares it to test as given, so test must already be lower
	 * case to match.
	 */
	public static boolean contains(ArrayList<String> list, String test) {
		for (String str: list) if(str.toLowerCase().equals(test)) return true;
		return false;
	}
	
	public static String fixIndexUrl(String url){
		String fileExt = fileExtension(url);
		if (fileExt == null){
			if (lastChar(url) != '/')
			{
				url += "/";
			}
			url += "000.bajs";
		}
		return url;
	}
	
	public static String baseUrl(String url){
		String fileExt = fileExtension(url);
		if (fileExt == null)
		{
			if (lastChar(url) != '/')
			{
				url += "/";
			}
		} else
		{
			int lastSlash = url.lastIndexOf("/");
			url = url.substring(0, lastSlash + 1);
		}
		return url;
	}
	
    /**
     * Returns the text from the last dot, dot included, when that dot follows the last slash:
     * "a/b.png" gives ".png", "a.b/c" gives null.
     */
    public static String fileExtension(String fileName) {
    	int indexDot = fileName.lastIndexOf(".");
    	int indexSlash = fileName.lastIndexOf("/");
    	if (indexDot > indexSlash){
    		return fileName.substring(indexDot, fileName.length());
    	}
		return null;
    }

	/**
	 * Requires a non-empty string; an empty one makes substring throw.
	 */
	public static char lastChar(String fileName){
		return fileName.substring(fileName.length()-1, fileName.length()).toCharArray()[0];
	}
}
