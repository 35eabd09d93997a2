// Stand-in for Google Mobile Ads, which no registry here serves: an ad's size in dp.
package com.google.android.gms.ads;

public final class AdSize
{
	public static final AdSize BANNER = new AdSize(320, 50);

	final int mWidth, mHeight;

	public AdSize(int width, int height)
	{
		mWidth = width;
		mHeight = height;
	}
}
