// Stand-in for Google Mobile Ads, which no registry here serves. There is no ad server: the
// banner is a plain grey placeholder of its ad size, and a load that has a unit id and a size
// reports onAdLoaded to the listener on the main thread, as the SDK does; one without them
// reports ERROR_CODE_INVALID_REQUEST.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView
{
	private AdSize mAdSize;
	private String mAdUnitId;
	private AdListener mAdListener;

	public AdView(Context context)
	{
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.DKGRAY);
	}

	public void setAdSize(AdSize adSize)
	{
		mAdSize = adSize;
		float fDensity = getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (adSize.mWidth * fDensity));
		setMinimumHeight((int) (adSize.mHeight * fDensity));
	}

	public void setAdUnitId(String adUnitId) { mAdUnitId = adUnitId; }
	public void setAdListener(AdListener listener) { mAdListener = listener; }

	public void loadAd(AdRequest request)
	{
		final boolean bValid = mAdSize != null && mAdUnitId != null && mAdUnitId.length() > 0;
		post(new Runnable() {
			public void run()
			{
				if (mAdListener == null) return;
				if (bValid) mAdListener.onAdLoaded();
				else mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
			}
		});
	}

	public void pause() {}
	public void resume() {}

	public void destroy()
	{
		mAdListener = null;
	}
}
