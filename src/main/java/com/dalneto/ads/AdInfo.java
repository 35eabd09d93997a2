/*
 * Holds a static registry of ad objects keyed by AdType ordinal, and is also the base class those
 * ad objects extend. init must run first: until then add returns 0, get returns null, remove
 * returns false and clear does nothing. Subclasses override loadAd, showAd, stopAd, isAvailable
 * and release, while callers reach them through get. The two listeners and the reward flag are
 * static, so they are shared by every ad.
 */
package com.dalneto.ads;

import android.annotation.SuppressLint;

import java.util.HashMap;

public class AdInfo
{
	// Tag for DEBUG
	protected static final String DEBUG_TAG = "*** AdInfo ***";

	/**
	 * Stays null until init runs, which is why every static accessor checks it before use.
	 */
	private static HashMap<Integer, AdInfo> mAdList;
	private static boolean m_bIsRewardAdFound;

	public boolean m_bFlagLog = false;

	public enum AdType
	{
		AD_NONE, AD_ADMOB, AD_ADMOB_FRONT, AD_TAD, AD_TABJOY, AD_ADCOLONY, AD_TNK, AD_NAS, AD_MAX,
	}

	// Listener declare 
	public static OnNoAdListener onNoAdListener = null;
	public static OnSuccessAdListener onSuccessAdListener = null;
	// end

	/**
	 * OnNoAdListener 
	 *
	 */
	public interface OnNoAdListener
	{
		public void OnNoAd(AdType _type);
	}

	/**
	 * OnSuccessAdListener
	 *
	 */
	public interface OnSuccessAdListener
	{
		public void OnSuccessAd(AdType _type, int _amount);
	}
	// end

	/*
	 * 이 값에 따라서, 인트로, 메인, 게임오버에 광고를 띄울 것인지 말 것인지 판단합니다.
	 * 1 : 인트로 - 메인, 2 : 메인 - 종료, 3 : 일시정지 - 재시작, 4 : 일시정지 - 메인, 5 : 게임 - 재시작, 6 : 게임 - 메인
	 */
	public class ActionAD
	{
		public static final int INTRO_TO_MAIN = 0x1;
		public static final int MAIN_TO_QUIT = 0x2;
		public static final int GAME_TO_RESTART_BY_PAUSE = 0x3;
		public static final int GAME_TO_MAIN_BY_PAUSE = 0x4;
		public static final int GAME_TO_RESTART = 0x5;
		public static final int GAME_TO_MAIN = 0x6;
	}

	/*
	* AdInfo setOnXXXXListener
	* @description : OnNoAdListener, OnSuccessAdListener Event Listener 
	* @param       : listener
	*/
	public static void setOnNoAdListener( OnNoAdListener listener )
	{
		onNoAdListener = listener;
	}
	
	public static void setOnSuccessAdListener( OnSuccessAdListener listener )
	{
		onSuccessAdListener = listener;
	}
	// end

	public AdType mType;

	@SuppressLint("UseSparseArrays")
	public static void init(boolean _isRewardFound)
	{
		mAdList = new HashMap<Integer, AdInfo>();
		m_bIsRewardAdFound = _isRewardFound;
	}

	public static int add(AdType _type, AdInfo _ad)
	{
		if (mAdList == null || _ad == null) {
			return 0;
		}

		// A second add for the same type replaces the stored ad without calling its release.
		// Adding AD_ADMOB and then AD_ADMOB_FRONT returns 1 and then 2.
		mAdList.put(_type.ordinal(), _ad);

		return mAdList.size();
	}

	public static AdInfo get(AdType _type)
	{
		// Converts the type to its ordinal key, so AD_ADMOB_FRONT looks up key 2.
		return get(_type.ordinal());
	}

	public static AdInfo get(int _index)
	{
		if (mAdList == null) {
			return null;
		}

		return mAdList.get(Integer.valueOf(_index));
	}

	public static boolean remove(AdType _type)
	{
		if (mAdList == null) {
			return false;
		}

		AdInfo mAd = mAdList.get(_type.ordinal());
		if (mAd == null) {
			return false;
		}

		// Removes only when the stored ad reports the same type as its key, so an ad stored under
		// a different type stays in the map.
		if (mAd.getType() != _type) {
			return false;
		}
		
		// Frees the ad's resources before dropping it from the map.
		mAd.release();
		mAdList.remove(_type.ordinal());
		return true;
	}

	public static int size()
	{
		if (mAdList == null) {
			return 0;
		}

		return mAdList.size();
	}

	public static void clear()
	{
		if (mAdList == null) {
			return;
		}
		// Empties the map without releasing the ads, so callers release them first, as
		// AdView.destroy does.
		mAdList.clear();
	}

	public static boolean isRewardAdFound()
	{
		return m_bIsRewardAdFound;
	}

	public static void setRewardAdFound(boolean _flag)
	{
		m_bIsRewardAdFound = _flag;
	}

	public AdInfo()
	{
		// An ad built without a type is tagged AD_NONE.
		this(AdType.AD_NONE);
	}

	public AdInfo(AdType _type)
	{
		mType = _type;
	}

	public void setDebug(boolean _flag)
	{
		m_bFlagLog = _flag;
	}

	public void release()
	{

	}

	public AdType getType()
	{
		return mType;
	}

	public boolean isAvailable()
	{
		// These base defaults report the ad as available but make load, show and stop fail. Each
		// ad kind overrides the ones it supports.
		return true;
	}

	public boolean loadAd()
	{
		return false;
	}

	public boolean showAd()
	{
		return false;
	}

	public boolean stopAd()
	{
		return false;
	}

	public void requestReward()
	{

	}

	public void requestPoint()
	{

	}

	public void withdrawPoints()
	{

	}
}
