package fi.braretec.utils;

import com.badlogic.gdx.graphics.Color;

/**
 * Color utilities
 *
 */
public final class ColorUtils
{
	
	/**
	 * Converts from RGB color space to HSV color space.
	 * 
	 * @param color RGB color
	 * @return HSV color
	 */
	public static Hsv rgbToHsv(Color color)
	{
		float R;
		float G;
		float B;
		
		R = color.r;
		G = color.g;
		B = color.b;
		
		Hsv hsv = new Hsv();
		
		float min;
		float max;
		float delta;
		
		min = Math.min(Math.min(R, G), B);
		max = Math.max(Math.max(R, G), B);
		
		// Expects r, g and b in 0 to 1; value is the largest channel and saturation is the spread
		// over it.
		hsv.value = max;
		
		delta = max - min;
		
		if (max != 0)
		{
			hsv.saturation = delta / max;
		}
		else
		{
			// Black has no hue, so hue is -1.
			hsv.saturation = 0;
			hsv.hue = -1;
			return hsv;
		}
		
		if (R == max)
		{
			// For example pure red (1,0,0) gives hue 0; pure green (0,1,0) gives 2, times 60 is
			// 120 degrees.
			hsv.hue = (G - B) / delta; // between yellow & magenta
		}
		else if (G == max)
		{
			hsv.hue = 2 + (B - R) / delta; // between cyan & yellow
		}
		else
		{
			hsv.hue = 4 + (R - G) / delta; // between magenta & cyan
		}
		
		hsv.hue *= 60; // degrees
		
		if (hsv.hue < 0)
		{
			hsv.hue += 360;
		}
		
		return hsv;
	}
	
	/**
	 * Converts from HSV color space to RGB color space.
	 * 
	 * @param hsv HSV color
	 * @param target Target
	 */
	public static void hsvToRgb(Hsv hsv, Color target)
	{
		float H;
		float S;
		float V;
		
		Rgb rgb = new Rgb();
		
		H = hsv.hue;
		S = hsv.saturation;
		V = hsv.value;
		
		// Zero saturation is grey, so hue is not used.
		if (S == 0)
		{
			rgb.r = V;
			rgb.g = V;
			rgb.b = V;
		}
		else
		{
			float f, p, q, t;
			int i;
			
			H = H / 60 % 6; // sector 0 to 5
			// Hue 360 wraps to sector 0, red like hue 0.
			i = (int)Math.floor(H);
			f = H - i; // fractional part of h
			p = V * (1 - S);
			q = V * (1 - S * f);
			t = V * (1 - S * (1 - f));
			
			switch (i)
			{
				case 0:
					rgb.r = V;
					rgb.g = t;
					rgb.b = p;
					break;
				case 1:
					rgb.r = q;
					rgb.g = V;
					rgb.b = p;
					break;
				case 2:
					rgb.r = p;
					rgb.g = V;
					rgb.b = t;
					break;
				case 3:
					rgb.r = p;
					rgb.g = q;
					rgb.b = V;
					break;
				case 4:
					rgb.r = t;
					rgb.g = p;
					rgb.b = V;
					break;
				default: // case 5:
					rgb.r = V;
					rgb.g = p;
					rgb.b = q;
					break;
			}
		}
		
		target.r = rgb.r;
		target.g = rgb.g;
		target.b = rgb.b;
		// Alpha is always forced to fully opaque.
		target.a = 1.0f;
		target.clamp();
	}
	
	

	/**
	 * A colour as hue in degrees (-1 for black), saturation and value.
	 */
	public static final class Hsv
	{
		public float hue;
		public float saturation;
		public float value;
	}

	/**
	 * A colour as red, green and blue from 0 to 1.
	 */
	public static final class Rgb
	{
		public float r;
		public float g;
		public float b;
	}
}
