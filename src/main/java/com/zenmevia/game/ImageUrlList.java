/*
 * Holds image entries and picks one for a set of levels, marking each pick as shown so no image
 * repeats until every image of those levels has been used. Then getImageUrl clears those levels'
 * marks and starts over. A random pick is uniform among unshown entries; a sequential pick takes
 * the first unshown entry in insertion order.
 */
package com.zenmevia.game;

import java.util.ArrayList;
import java.util.Random;

public class ImageUrlList {
	public ArrayList<ImageUrl> imageUrls;
	private Random rand; 
	
	public ImageUrlList()
	{
		imageUrls = new ArrayList<ImageUrl>();
		rand = new Random(); 
	}
	
	public void reset()
	{
		for(ImageUrl iu : imageUrls)
			iu.showed = false;
	}
	
	public boolean contains(String url){
		for(ImageUrl iu : imageUrls){
			// URLs are compared case-insensitively.
			if(iu.url.equalsIgnoreCase(url))
				return true;
		}
		return false;
	}
	
	public void add(ImageUrl iu){
		imageUrls.add(iu);
	}
		
	public void update(String name, int index){
		ImageUrl iu = imageUrls.get(index);
		iu.name = name;
	}
	
	public int size()
	{
		return this.imageUrls.size();
	}
	
	public ImageUrl get(int index)
	{
		return this.imageUrls.get(index);
	}
	
	public ImageUrl getRandomImageUrl(int level)
	{
		return this.getImageUrl(new int[] {level}, true);
	}
	
	public ImageUrl getRandomImageUrl(int[] levels)
	{
		return this.getImageUrl(levels, true);
	}
	
	public ImageUrl getNextImageUrl(int level)
	{
		return this.getImageUrl(new int[] {level}, false);
	}
	
	public ImageUrl getNextImageUrl(int[] levels)
	{
		return this.getImageUrl(levels, false);
	}
	
	public ImageUrl getImageUrl(int[] levels, boolean random)
	{
		ArrayList<ImageUrl> list = this.getImageUrls(levels);
		
		// all images of these levels were shown, start over
		if(list.size()==0)
		{
			// Example: if all three level-1 images are shown, they are unmarked and all three are
			// candidates again.
			this.setNotShowed(levels);
			list = this.getImageUrls(levels);
		}
		
		if(list.size()==1)
		{
			list.get(0).showed = true;
			return list.get(0);
		}
		else if(random)
		{
			// Uniform over the entries still unshown.
			int index = rand.nextInt(list.size());
			list.get(index).showed = true;
			return list.get(index);
		}
		else
		{
			list.get(0).showed = true;
			return list.get(0);
		}	
	}
	
	public void setNotShowed(int level)
	{
		this.setNotShowed(new int[] {level});
	}
	
	public void setNotShowed(int[] levels)
	{
		for(ImageUrl iu : imageUrls)
		{
			for(int i=0;i<levels.length;i++)
			{
				if(iu.level==levels[i])
					iu.showed=false;
			}
		}
	}
	
	public ArrayList<ImageUrl> getImageUrls(int level)
	{
		return this.getImageUrls(new int[] {level});
	}	
	
	public ArrayList<ImageUrl> getImageUrls(int[] levels)
	{
		ArrayList<ImageUrl> retList = new ArrayList<ImageUrl>();
		
		for(ImageUrl iu : imageUrls)
		{
			for(int i=0;i<levels.length;i++)
			{
				// An entry is added once per matching value, so a level listed twice in levels
				// doubles its entries' chance in a random pick.
				if(iu.level==levels[i] && iu.showed==false)
					retList.add(iu);
			}
		}
		
		return retList;
	}
}
