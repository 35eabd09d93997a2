// Stand-in for Google Mobile Ads, which no registry here serves. There is no ad server: a load
// with a unit id is ready at once and show() opens and closes it; one without a unit id reports
// ERROR_CODE_INVALID_REQUEST.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd
{
	private String mAdUnitId;
	private AdListener mAdListener;
	private boolean m_bLoaded;

	public InterstitialAd(Context context) {}

	public void setAdUnitId(String adUnitId) { mAdUnitId = adUnitId; }
	public void setAdListener(AdListener listener) { mAdListener = listener; }
	public boolean isLoaded() { return m_bLoaded; }

	public void loadAd(AdRequest request)
	{
		m_bLoaded = mAdUnitId != null && mAdUnitId.length() > 0;
		if (mAdListener == null) return;
		if (m_bLoaded) mAdListener.onAdLoaded();
		else mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
	}

	public void show()
	{
		m_bLoaded = false;
		if (mAdListener == null) return;
		mAdListener.onAdOpened();
		mAdListener.onAdClosed();
	}
}
