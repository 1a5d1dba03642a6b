/*
 * Plain record of how to load one image: a resource id or file path, a nominal width and height,
 * an optional distance, and the bitmap config. Constructors differ only in which fields they take.
 * Fields not given stay 0 or null, width and height default to 1 where absent, and config is
 * ARGB_4444 except in the constructor that takes one.
 */
package com.fenrovo.opengl;

import android.graphics.Bitmap;

/**
 * Holds the information for a single image.
 *
 */
public class Image 
{
	public int imageId;
	public int nameStringId;
	public String name;
	public int resourceId;
	public float width;
	public float height;
	public float distance;
	public Bitmap.Config config;
	public String filePath; 
	
	public Image(int id, String name, int resId, float width, float height)
	{
		imageId = id;
		this.name = name;
		// Only this constructor sets name; the others leave it null and rely on nameStringId.
		nameStringId = 0;
		resourceId = resId;
		this.width = width;
		this.height = height;
		config = Bitmap.Config.ARGB_4444;
	}
	
	public Image(int resourceId)
	{
		imageId = 0;
		nameStringId = 0;
		this.resourceId = resourceId;
		width = 1;
		height = 1;
		config = Bitmap.Config.ARGB_4444;
	}
	
	public Image(int resourceId, float width, float height, Bitmap.Config config)
	{
		imageId = 0;
		nameStringId = 0;
		this.resourceId = resourceId;
		this.width = width;
		this.height = height;
		this.config = config;
	}
	
	public Image(int id, int nameStringId, int resourceId)
	{
		imageId = id;
		this.nameStringId = nameStringId;
		this.resourceId = resourceId;
		width = 1;
		height = 1;
		config = Bitmap.Config.ARGB_4444;
	}
	
	public Image(int imageId, int nameStringId, int resourceId, float width, float height)
	{
		this.imageId = imageId;
		this.nameStringId = nameStringId;
		this.resourceId = resourceId;
		this.width = width;
		this.height = height;
		config = Bitmap.Config.ARGB_4444;
	}
	
	public Image(int imageId, int nameStringId, int resourceId, float width, float height, float distance)
	{
		this.imageId = imageId;
		this.nameStringId = nameStringId;
		this.resourceId = resourceId;
		this.width = width;
		this.height = height;
		this.distance = distance;
		
		config = Bitmap.Config.ARGB_4444;
	}
	
	public Image(int imageId, int nameStringId, String path, float width, float height, float distance)
	{
		this.imageId = imageId;
		this.nameStringId = nameStringId;
		// -1 marks the image as file-based, matching the -1 resource id BackgroundThread uses for
		// path loads.
		this.resourceId = -1;
		this.filePath = path;
		this.width = width;
		this.height = height;
		this.distance = distance;
		
		config = Bitmap.Config.ARGB_4444;
	}
	
	
}
