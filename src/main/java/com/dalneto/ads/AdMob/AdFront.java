/*
 * Wraps an AdMob interstitial as the AD_ADMOB_FRONT entry. Calls must follow this order: loadAd
 * sends a request only when nothing is loaded yet, then the listener's onAdLoaded sets m_bIsLoad,
 * and then isAvailable reports true. showAd displays the ad only when the interstitial itself
 * reports it is loaded, and it clears the flag. Closing the ad resets the static m_nNextAction to
 * 0.
 */
package com.dalneto.ads.AdMob;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dalneto.ads.AdInfo;
import com.dalneto.ads.AdView;

public class AdFront extends AdInfo
{
	// Tag for DEBUG
	protected static final String DEBUG_TAG = "*** AdFront ***";

	// 전면 광고 이후 수행할 동작 (광고 닫힘 시 초기화)
	public static int m_nNextAction = 0;
	/**
	 * Shared by all instances. The close callback resets only m_nNextAction and leaves this object
	 * as it is.
	 */
	public static Object m_nNextObject = null;

	public static final String UNIT_ID_FRONT = "";

	private Context mContext;
	private InterstitialAd mInterstitialAd;
	private boolean m_bIsTest = false;
	private boolean m_bIsLoad = false;

	public AdFront(Activity _a, Handler _h)
	{
		super(AdType.AD_ADMOB_FRONT);
		mContext = _a.getApplicationContext();

		mInterstitialAd = new InterstitialAd(_a);
		mInterstitialAd.setAdUnitId(UNIT_ID_FRONT);

		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded()
			{
				// showAd() and release() set this back to false.
				m_bIsLoad = true;
			}

			@Override
			public void onAdClosed()
			{
				AdFront.m_nNextAction = 0;
			}

			@Override
			public void onAdFailedToLoad(int errorCode)
			{
				super.onAdFailedToLoad(errorCode);
				Log.i(DEBUG_TAG, "errorCode : " + errorCode);
			}
		});
		m_bIsLoad = false;
	}

	public void release()
	{
		if (mInterstitialAd != null)
		{
			// Dropping the reference makes later loadAd calls skip the request and still return
			// true, while showAd returns false.
			mInterstitialAd = null;
		}
		m_bIsLoad = false;
	}

	public boolean isAvailable()
	{
		// True from onAdLoaded until the next successful showAd or release.
		return m_bIsLoad;
	}

	@SuppressLint("DefaultLocale")
	public boolean loadAd()
	{
		// Skips the request when an ad is already loaded. The method returns true whether or not
		// it sent one.
		if (mInterstitialAd != null && !mInterstitialAd.isLoaded())
		{
			AdRequest mRequest;

			if (m_bIsTest)
			{
				String strAndroidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
				String strDeviceId = AdView.makeMD5(strAndroidId).toUpperCase();

				mRequest = new AdRequest.Builder()//
						.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)//
						.addTestDevice(strDeviceId)//
						.build();
			} else
			{
				mRequest = new AdRequest.Builder()//
						.build();
			}
			mInterstitialAd.loadAd(mRequest);
		}

		return true;
	}

	@SuppressLint("DefaultLocale")
	public boolean showAd()
	{
		if (mInterstitialAd != null && mInterstitialAd.isLoaded())
		{
			// Cleared before showing, so isAvailable reports false during display and until the
			// next load completes.
			m_bIsLoad = false;
			mInterstitialAd.show();
			return true;
		}
		return false;
	}

	public boolean stopAd()
	{
		// An interstitial has nothing to pause, so stopping always reports success.
		return true;
	}

}
