/*
 * Supplies the images the reflections scene draws: two forest backgrounds, one grass foreground
 * and two chrysanthemum flower sprites, each tied to a drawable resource.
 */
package com.fenrovo.autumnlake;

import com.fenrovo.opengl.Image;
import com.fenrovo.reflections.ReflectionsHelper;

public class FinalHelper extends ReflectionsHelper
{
	public Image[] getBackgroundImages()
	{
		Image[] images = new Image[2];
		images[0] = new Image(1, "Forest 1", R.drawable.forest1, 1f, 0.25f);
		images[1] = new Image(0, "Forest 2", R.drawable.forest2, 1f, 0.267f);
		return images;
	}

	public Image getForegroundImage(int model)
	{
		float width = 1.3f;
		// Last value is half of width, so 1.3 gives 0.65.
		return new Image(0, 0, R.drawable.grass2, width, width*0.5f);
	}

	public Image[] getFlowerImages(int flowerModels)
	{
		float width = 0.73f;
		Image[] images = new Image[2];
		// Width and half-width swap places here, giving 0.365 then 0.73 for both flowers.
		images[0] = new Image(0, 0, R.drawable.chrysantemum1, width*0.5f, width);
		images[1] = new Image(0, 0, R.drawable.chrysantemum2, width*0.5f, width);
		return images;
	}
}
