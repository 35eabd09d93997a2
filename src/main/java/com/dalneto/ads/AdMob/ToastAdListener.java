/*
 * Receives AdMob events for an AdBanner. On load it marks the banner loaded. When the static log
 * flag is on, it shows a toast for each event and logs load failures with a readable reason.
 */
package com.dalneto.ads.AdMob;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class ToastAdListener extends AdListener
{
	// Tag for DEBUG
	protected static final String DEBUG_TAG = "*** ToastAdListener ***";

	/**
	 * Static, so the value last set by any AdBanner constructor applies to every listener.
	 */
	protected static boolean m_bFlagLog = false;

	private Context mContext;
	private AdBanner mAdAdMob;

	public ToastAdListener(Context context, AdBanner admob)
	{
		this.mContext = context;
		this.mAdAdMob = admob;
	}

	@Override
	public void onAdLoaded()
	{
		if (m_bFlagLog)
			Toast.makeText(mContext, "onAdLoaded()", Toast.LENGTH_SHORT).show();
		
		// This is the only place the banner's m_bIsLoad becomes true, which switches its loadAd
		// from sending requests to resuming the view.
		if (mAdAdMob != null)
			mAdAdMob.m_bIsLoad = true;
	}

	@Override
	public void onAdFailedToLoad(int errorCode)
	{
		// Error codes outside the four cases leave the reason empty.
		String errorReason = "";
		switch (errorCode)
		{
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			errorReason = "Internal error";
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			errorReason = "Invalid request";
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			errorReason = "Network Error";
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			errorReason = "No fill";
			break;
		}
		if (m_bFlagLog)
			Log.i(DEBUG_TAG, "onAdFailedToLoad.. " + errorReason);
		if (m_bFlagLog)
			Toast.makeText(mContext, String.format("onAdFailedToLoad(%s)", errorReason), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onAdOpened()
	{
		if (m_bFlagLog)
			Toast.makeText(mContext, "onAdOpened()", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onAdClosed()
	{
		if (m_bFlagLog)
			Toast.makeText(mContext, "onAdClosed()", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onAdLeftApplication()
	{
		if (m_bFlagLog)
			Toast.makeText(mContext, "onAdLeftApplication()", Toast.LENGTH_SHORT).show();
	}

}
