/*
 * Supplies the image and label lists that the reflections engine and settings screens choose from.
 * The list getters here return empty arrays or null, so real content comes from overriding them;
 * the background lookups are built on getBackgroundImages.
 */
package com.fenrovo.reflections;

import android.widget.Spinner;

import com.fenrovo.opengl.Image;

public class ReflectionsHelper {
	
	public String[] getFlowerStrings() {
		return new String[] { };
	}
	
	
	public String[] getBackgroundStrings() {
		// A null image list yields an empty label array.
		Image[] imgs = getBackgroundImages();
		String[] strings;
		if (imgs != null) {
			strings = new String[imgs.length];
			for (int i = 0; i < imgs.length; i++) {
				strings[i] = imgs[i].name;
			}
		} else {
			strings = new String[] { };
		}
		return strings;
	}
	
	
	public String[] getForegroundStrings() {
		return new String[] { };
	}
	
	
	public Image[] getFlowerImages(int pos) {
		return new Image[] { };
	}
	
	
	public Image[] getParticles() {
		return new Image[] { };
	}

	
	public String[] getGrassStrings() {
		return new String[] { };
	}
	
	
	public Image[] getGrassImages() {
		return getGrassImages(0);
	}
	
	
	public Image[] getGrassImages(int pos) {
		return new Image[] { };
	}
	
	
	public Image[] getBackgroundImages() {
		return null;
	}

	
	/**
	 * Needs a non-null getBackgroundImages; an unmatched id falls back to the first image, and an
	 * empty list gives null.
	 */
	public Image getBackgroundImageFromId(int id) {
		Image[] imgs = getBackgroundImages();
		
		for (Image img : imgs) {
			if (img.imageId == id) return img;
		}
				
		return imgs.length > 0 ? imgs[0] : null;
	}
	
	
	public Image getBackgroundImageFromIndex(int index) {
		return index < getBackgroundImages().length ? getBackgroundImages()[index] : null;
	}
	
	
	/**
	 * Selects the last image whose id matches, or position 0 when none does, and only if the
	 * spinner has that many entries.
	 */
	public void setBackgroundSelection(Spinner spn, int id) {
		Image[] imgs = getBackgroundImages();
		int pos = 0;
		for (int i = 0; i < imgs.length; i++) {
			if (imgs[i].imageId == id) {
				pos = i;
			}
		}
		
		if (pos < spn.getCount()) {
			spn.setSelection(pos);
		}
	}
	
	
	public Image[] getParticleImages() {
		return null;
	}
	
	public Image[] getParticleImages(int pos) {
		return null;
	}

	
	public Image getForegroundImage(int pos) {
		return null;
	}
}
