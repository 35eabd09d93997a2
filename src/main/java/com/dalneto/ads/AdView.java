/*
 * Builds and tears down the ad registry through static calls. initAdView resets AdInfo, creates an
 * ad for each type enabled in m_bIsUses and installs the OnNoAdListener. requestRewardAll and
 * destroy walk every key from 0 to AD_MAX minus 1. makeMD5 supplies the hashed device id that the
 * ad classes use in test requests.
 */
package com.dalneto.ads;

import android.app.Activity;
import android.os.Handler;
import android.widget.LinearLayout;

import com.dalneto.ads.AdMob.AdBanner;
import com.dalneto.ads.AdMob.AdFront;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AdView
{
	// Tag for DEBUG
	protected static final String DEBUG_TAG = "*** AdView ***";

	/**
	 * Indexed by AdType ordinal, with 8 entries for ordinals 0 to 7. Only index 1 (AD_ADMOB) is
	 * true, so only the banner is created, and the AD_ADMOB_FRONT slot at index 2 stays off.
	 */
	private static boolean[] m_bIsUses = new boolean[] { false, true, false, false, false, false, false, false, };
	public boolean m_bFlagLog = false;

	public static void initAdView(Activity _a, Handler _h, LinearLayout _layout)
	{
		// Replaces the map with an empty one. Ads from an earlier call are not released unless
		// destroy ran first.
		AdInfo.init(false);

		for (int i = 0; i < AdInfo.AdType.AD_MAX.ordinal(); i++)
		{
			if (!m_bIsUses[i])
				continue;

			if (i == AdInfo.AdType.AD_ADMOB.ordinal())
			{
				AdInfo.add(AdInfo.AdType.AD_ADMOB, new AdBanner(_a, _layout));
			}

			else if (i == AdInfo.AdType.AD_ADMOB_FRONT.ordinal())
			{
				AdInfo.add(AdInfo.AdType.AD_ADMOB_FRONT, new AdFront(_a, _h));
			}
		}

		// Failed Load Ad Fill Handle Listener ( OnNoAdListener ) : AD_TAD 광고는 AdList에서 삭제
		AdInfo.setOnNoAdListener(new AdInfo.OnNoAdListener() {
			@Override
			public void OnNoAd(AdInfo.AdType _type)
			{
				// Only AD_TAD is dropped when it has no fill, and remove releases it first.
				switch (_type)
				{
				case AD_TAD:
					AdInfo.remove(AdInfo.AdType.AD_TAD);
					break;
				default:
					break;
				}
			}
		});
		// end
	}

	public static void requestRewardAll()
	{
		// 광고는 AdType ordinal을 키로 저장됨
		for (int j = 0; j < AdInfo.AdType.AD_MAX.ordinal(); j++)
		{
			// The base requestReward does nothing, and neither AdMob class overrides it.
			if (AdInfo.get(j) != null)
				AdInfo.get(j).requestReward();
		}
	}

	public static void destroy()
	{
		for (int j = 0; j < AdInfo.AdType.AD_MAX.ordinal(); j++)
		{
			if (AdInfo.get(j) != null)
				AdInfo.get(j).release();
		}
		// Each ad is released above before the map is emptied, since clear does not release.
		AdInfo.clear();
	}

	public static AdInfo getAd(AdInfo.AdType _type)
	{
		return AdInfo.get(_type);
	}

	public static String makeMD5(String _s)
	{
		String md5 = "";

		try
		{
			MessageDigest mDigest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset.
			mDigest.update(_s.getBytes());

			byte messageDigest[] = mDigest.digest();
			StringBuffer hexString = new StringBuffer();

			for (int i = 0; i < messageDigest.length; i++)
			{
				// Masking with 0xFF turns the signed byte into 0 to 255, so byte -1 becomes 255,
				// which is "ff". Padding makes 0x0a print as "0a", so 16 digest bytes give 32 hex
				// characters.
				md5 = Integer.toHexString(0xFF & messageDigest[i]);
				while (md5.length() < 2)
				{
					md5 = "0" + md5;
				}

				hexString.append(md5);
			}

			md5 = hexString.toString();
		} catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
			// Returns an empty string when MD5 is not available.
			md5 = "";
		}

		return md5;
	}
}
