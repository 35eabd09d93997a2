/*
 * Wraps an AdMob banner view as the AD_ADMOB entry and can attach it to a LinearLayout. The first
 * loadAd sends a request. Once ToastAdListener marks the banner loaded, later loadAd calls resume
 * the view instead. showAd goes through loadAd and makes the view visible, stopAd pauses and hides
 * it, and release destroys the view and empties the layout.
 */
package com.dalneto.ads.AdMob;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dalneto.ads.AdInfo;

public class AdBanner extends AdInfo
{
	// Tag for DEBUG
	protected static final String DEBUG_TAG = "*** AdAdmob ***";

	// release 버전
	public static final String UNIT_ID_BANNER = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

	private Context mContext;
	private AdView mAdBanner;
	private LinearLayout mLayoutBanner;

	private boolean m_bIsTest = false;
	public boolean m_bIsLoad = false;

	public AdBanner(Activity _a, LinearLayout _layout)
	{
		super(AdType.AD_ADMOB);
		// The application context is kept only to read ANDROID_ID when building a test request.
		mContext = _a.getApplicationContext();

		mAdBanner = new AdView(_a);
		mAdBanner.setAdUnitId(UNIT_ID_BANNER);
		mAdBanner.setAdSize(AdSize.BANNER);
		mAdBanner.setAdListener(new ToastAdListener(_a.getApplicationContext(), this));

		if (_layout != null)
		{
			_layout.addView(mAdBanner);
			mLayoutBanner = _layout;
		}

		m_bFlagLog = false;
		// Copies this banner's log flag into the listener's static flag, which every
		// ToastAdListener shares.
		ToastAdListener.m_bFlagLog = m_bFlagLog;
		m_bIsLoad = false;

		if (m_bFlagLog)
			Log.i(DEBUG_TAG, "create .. " + this.getType());
	}

	public void release()
	{
		if (mAdBanner != null)
		{
			mAdBanner.destroy();
			mAdBanner = null;
		}
		if (mLayoutBanner != null)
		{
			mLayoutBanner.removeAllViews();
		}
		m_bIsLoad = false;
	}

	@SuppressLint("DefaultLocale")
	public boolean loadAd()
	{

		// Only ToastAdListener.onAdLoaded sets m_bIsLoad to true. While a request is pending or
		// after it fails, each call sends a new request.
		if (m_bIsLoad == false)
		{
			AdRequest mRequest;
			if (m_bIsTest)
			{
				String strAndroidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
				// The test device id is the uppercase 32-character MD5 hex of ANDROID_ID.
				String strDeviceId = com.dalneto.ads.AdView.makeMD5(strAndroidId).toUpperCase();

				mRequest = new AdRequest.Builder()//
						.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)//
						.addTestDevice(strDeviceId)//
						.build();

			} else
			{
				mRequest = new AdRequest.Builder().build();
			}
			mAdBanner.loadAd(mRequest);

		} else
		{
			mAdBanner.resume();
		}

		return true;
	}

	@SuppressLint("DefaultLocale")
	public boolean showAd()
	{
		if (mAdBanner == null)
		{
			return false;
		}

		// Every show either sends a request or resumes the view, depending on whether a load has
		// completed.
		loadAd();
		if (mAdBanner.getVisibility() == AdView.GONE)
		{
			mAdBanner.setVisibility(AdView.VISIBLE);
		}

		return true;
	}

	public boolean stopAd()
	{
		if (mAdBanner == null)
		{
			return false;
		}
		mAdBanner.pause();
		// showAd only restores visibility from GONE, so this hidden state is the one it undoes.
		mAdBanner.setVisibility(AdView.GONE);

		return true;
	}

}
