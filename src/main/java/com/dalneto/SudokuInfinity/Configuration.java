/*
 * Holds the game's app-wide settings as static state: screen metrics and drawable helpers, app
 * version and locale lookups, raw resource reading, and typed access to values kept in the private
 * SharedPreferences file "SudokuInfinity". setContext must run first, because it stores the
 * Context and opens the preferences that every preference getter and setter, getVersion,
 * getRawTextFile and the high-score methods depend on. Each setter goes through setPreferences,
 * which picks putInt, putBoolean or putString by key, commits, and reopens the preferences. High
 * scores live in a separate "HighScore" file keyed by board type and difficulty. A game in
 * progress and a solver puzzle are each flattened into one "/"-separated string and parsed back by
 * field position.
 */
package com.dalneto.SudokuInfinity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import com.dalneto.SudokuInfinity.Utils.FileIO;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Locale;

////////////////////////////////////////////////////////////////////////////////
//
// 게임 환경
//
////////////////////////////////////////////////////////////////////////////////
public class Configuration
{
	protected final static String DEBUG_TAG = "*** Configuration ***";

	////////////////////////////////////////////////////////////////////////////////
	// 파일 경로
	////////////////////////////////////////////////////////////////////////////////
	protected final static String PATH_SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath();
	protected final static String PATH_WORKSPACE = "workspace";
	protected final static String PATH_SUDOKU = PATH_WORKSPACE + "/" + "SudokuInfinity";
	protected final static String PATH_BACKUP = PATH_SUDOKU + "/Backup";
	protected final static String PATH_LOG = PATH_SUDOKU + "/Log";
	
	/**
	 * The full paths prefix the relative ones with the external storage root; with a root of
	 * /sdcard this gives /sdcard/workspace/SudokuInfinity/Backup.
	 */
	protected final static String PATH_BACKUP_FULL = PATH_SDCARD + "/" + PATH_BACKUP;
	protected final static String PATH_LOG_FULL = PATH_SDCARD + "/" + PATH_LOG;

	////////////////////////////////////////////////////////////////////////////////
	// 정적 멤버
	////////////////////////////////////////////////////////////////////////////////
	private static Context mContext;
	/**
	 * Null until setContext runs, then replaced after every write in setPreferences; all typed
	 * getters read through it.
	 */
	private static SharedPreferences mPreferences;

	////////////////////////////////////////////////////////////////////////////////
	// 시스템 멤버
	////////////////////////////////////////////////////////////////////////////////
	public static boolean isAd()
	{
		// Returns true unconditionally; no stored setting affects it.
		return true;
	}

	/**
	 * The scale factor against the 160 dpi baseline. For example, a 320 dpi screen gives 2.0 and
	 * a 240 dpi screen gives 1.5.
	 */
	public static float getDensity(Activity activity)
	{
		DisplayMetrics outMetrics = new DisplayMetrics();

		// Fills outMetrics from the activity's default display; densityDpi is an int, so the
		// division by 160f is what keeps the fraction.
		activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.densityDpi / 160f;
	}

	public static int getScreenWidth(Activity activity)
	{
		// Size in pixels of the default display as reported at call time.
		return activity.getWindowManager().getDefaultDisplay().getWidth();
	}

	public static int getScreenHeight(Activity activity)
	{
		return activity.getWindowManager().getDefaultDisplay().getHeight();
	}

	/**
	 * arrOuterR needs at least 8 entries, an x and y radius for each of the four corners, each
	 * scaled by density. For example, a radius of 4 at scale 2.0 becomes 8 px.
	 */
	protected static ShapeDrawable getDrawable(float density, int nW, int nH, int nColor, float [] arrOuterR)
	{
		// RoundRectShape takes the radii as x,y pairs for the top-left, top-right, bottom-right
		// and bottom-left corners. The null inset and inner radii give a solid rounded rectangle
		// with no hole.
		ShapeDrawable rndRect = new ShapeDrawable(new RoundRectShape(new float[]
		{ 
				arrOuterR[0] * density, arrOuterR[1] * density, arrOuterR[2] * density, arrOuterR[3] * density, arrOuterR[4] * density, arrOuterR[5] * density, arrOuterR[6] * density, arrOuterR[7] * density
		}, null, null));

		// Intrinsic sizes are scaled and then truncated by the int cast, so a height of 15 at
		// scale 1.5 gives 22.5 and becomes 22 px.
		rndRect.setIntrinsicHeight((int)(nH * density));
		rndRect.setIntrinsicWidth((int)(nW * density));
		// nColor is an ARGB int, the same form as the COLOR_ constants below.
		rndRect.getPaint().setColor(nColor);

		return rndRect;
	}

	public static String getVersion()
	{
		// Kept as the result when the package lookup throws NameNotFoundException.
		String strVersion = "1.0.0";
        try
        {
           // Needs mContext from setContext; reads the installed versionName from the
           // PackageManager.
           PackageInfo i = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
           strVersion = i.versionName;
        }
        catch(PackageManager.NameNotFoundException e)
        {
        }
        return strVersion;
	}
	
	protected static String getSystemLocale(Context context)
	{
		// Only the language code is returned, for example "en" or "ko"; the country is logged when
		// GameBoard.m_bFlagLog is set but otherwise dropped.
		Locale mLocale = context.getResources().getConfiguration().locale;
		
		if (GameBoard.m_bFlagLog)
		{
			Log.i(DEBUG_TAG, "DisplayCountry : " + mLocale.getDisplayCountry());
			Log.i(DEBUG_TAG, "Country : " + mLocale.getCountry());
			Log.i(DEBUG_TAG, "Language : " + mLocale.getLanguage());
		}
		
		return mLocale.getLanguage();
	}

	public static String getRawTextFile(int nId)
	{
		String strContent = "";
		StringBuffer mContent = new StringBuffer();
		// The resource is read in chunks of up to 1024 chars into mContent until read returns -1.
		char [] cBuffer = new char[1024];
		int nRead;
		InputStream mFile = mContext.getResources().openRawResource(nId);
		InputStreamReader mReader;

		try
		{
			// Decodes the raw bytes as UTF-8; "UTF8" is an accepted charset alias in Java.
			mReader = new InputStreamReader(mFile, "UTF8");
		}
		catch (UnsupportedEncodingException e)
		{
			return strContent;
		}

		try
		{
			while (true)
			{
				if ((nRead = mReader.read(cBuffer)) == -1)
					break;
				// Only the nRead chars of a short read are appended, so no NUL characters follow.
				mContent.append(cBuffer, 0, nRead);
			}
		}
		catch (IOException e)
		{
			// Any read error discards what was read so far and returns an empty string.
			return "";
		}
		finally
		{
			if (mReader != null)
				try
				{
					mReader.close();
				}
				catch (IOException e)
				{
				}
			if (mFile != null)
				try
				{
					mFile.close();
				}
				catch (IOException e)
				{
				}
		}

		// trim drops leading and trailing characters at or below U+0020. Windows line endings are
		// then folded to "\n".
		strContent = mContent.toString().trim();
		// For example, "line1\r\nline2" becomes "line1\nline2"; bare "\r" is left as is.
		strContent = strContent.replace("\r\n", "\n");
		return strContent;
	}

	public static boolean isBackupFolder()
	{
		// mkDir runs only when the full-path directory is missing, so the result is true if the
		// folder already exists or FileIO.mkDir reports success.
		return FileIO.isDirectory(PATH_BACKUP_FULL) || FileIO.mkDir(PATH_BACKUP);
	}

	public static void setContext(Context context)
	{
		mContext = context;
		// Calling this again with another Context replaces both the stored Context and the
		// preferences handle.
		mPreferences = mContext.getSharedPreferences(DEF_FILE, Context.MODE_PRIVATE);
	}

	////////////////////////////////////////////////////////////////////////////////
	// Preference 멤버
	////////////////////////////////////////////////////////////////////////////////
	private final static String DEF_FILE = "SudokuInfinity";
	/**
	 * These key strings are what is stored on the device; renaming one makes the getters fall back
	 * to their defaults for existing users.
	 */
	private final static String DEF_PREF_BOARDTYPE = "BoardType";
	private final static String DEF_PREF_BOARDTYPE_X = "BoardTypeX";
	private final static String DEF_PREF_DIFFICULTY = "Difficult";
	private final static String DEF_PREF_NUMBERPAD = "NumberPad";
	private final static String DEF_PREF_SYMMETRY = "Symmetry";
	private final static String DEF_PREF_HIGHLIGHT = "LastNumber";
	private final static String DEF_PREF_FOCUSLINE = "FocusLine";
	private final static String DEF_PREF_SCREENON = "ScreenOn";
	private final static String DEF_PREF_QUITCHECK = "QuitCheck";
	private final static String DEF_PREF_UPDATECHECK = "UpdateCheck";
	private final static String DEF_PREF_SAVEGAME = "SaveGame";
	private final static String DEF_PREF_SAVESOLVER = "SaveSolve";
	/**
	 * Joins the fields of saved games and solver puzzles; a field containing "/" would shift every
	 * later index on load.
	 */
	private static final String DEF_SPLIT_CHAR = "/";
	private final static String DEF_PREF_BCOLOR_BRIGHT = "BColorBright";
	private final static String DEF_PREF_BCOLOR_DARK = "BColorDark";
	private final static String DEF_PREF_BCOLOR_X = "BColorX";
	private final static String DEF_PREF_BCOLOR_FOCUSLINE = "BColorFocusLine";
	private final static String DEF_PREF_BCOLOR_FOCUSCENTER = "BColorFocusCenter";
	private final static String DEF_PREF_FCOLOR_FIXED = "FColorFixed";
	private final static String DEF_PREF_FCOLOR_USER = "FColorUser";
	private final static String DEF_PREF_FCOLOR_HIGHLIGHT = "FColorHighlight";
	private final static String DEF_PREF_FCOLOR_FOCUS = "FColorFocus";
	private final static String DEF_PREF_CUSTOM_MAX = "CustomMax";
	private final static String DEF_PREF_CUSTOM_MIN = "CustomMin";
	private final static String DEF_FILE_HIGHSCORE = "HighScore";
	private final static String DEF_PREF_HIGHSCORE = "HighScore_";

	////////////////////////////////////////////////////////////////////////////////
	// 색상 디폴트
	////////////////////////////////////////////////////////////////////////////////
	private final static int COLOR_BOARD_BRIGHT = 0xffeeeeee;
	/**
	 * Opaque ARGB defaults (alpha 0xff), used both as getter fallbacks and by setColorDefault.
	 */
	private final static int COLOR_BOARD_DARK = 0xffe0e0b0;
	private final static int COLOR_BOARD_X = 0xffd0d0ff;
	private final static int COLOR_BOARD_FOCUSLINE = 0xffeeaaaa;
	private final static int COLOR_BOARD_FOCUSCENTER = 0xff444444;
	private final static int COLOR_NUMBER_FIXED = 0xff8e8e8e;
	private final static int COLOR_NUMBER_USER = 0xff444444;
	private final static int COLOR_NUMBER_HIGHLIGHT = 0xffee4444;
	private final static int COLOR_NUMBER_FOCUS = 0xffeeeeee;

	private static SharedPreferences getPreferences()
	{
		return mPreferences;
	}

	/**
	 * The key decides the stored type, so obj must box the matching type (Integer, Boolean or
	 * String) or the cast throws ClassCastException. A key in none of the three groups puts
	 * nothing, but commit still runs.
	 */
	private static void setPreferences(String strKey, Object obj)
	{
		SharedPreferences.Editor mEditor = getPreferences().edit();

		if (strKey.equals(DEF_PREF_BOARDTYPE) || strKey.equals(DEF_PREF_DIFFICULTY)
				|| strKey.equals(DEF_PREF_CUSTOM_MAX) || strKey.equals(DEF_PREF_CUSTOM_MIN)
				|| strKey.equals(DEF_PREF_BCOLOR_BRIGHT) || strKey.equals(DEF_PREF_BCOLOR_DARK)
				|| strKey.equals(DEF_PREF_BCOLOR_X)
				|| strKey.equals(DEF_PREF_BCOLOR_FOCUSLINE) || strKey.equals(DEF_PREF_BCOLOR_FOCUSCENTER)
				|| strKey.equals(DEF_PREF_FCOLOR_FIXED)
				|| strKey.equals(DEF_PREF_FCOLOR_USER) || strKey.equals(DEF_PREF_FCOLOR_HIGHLIGHT)
				|| strKey.equals(DEF_PREF_FCOLOR_FOCUS))
		{
			// int values from the setters arrive autoboxed as Integer.
			mEditor.putInt(strKey, (Integer) obj);
		}
		else if (strKey.equals(DEF_PREF_BOARDTYPE_X) || strKey.equals(DEF_PREF_NUMBERPAD)
				|| strKey.equals(DEF_PREF_SYMMETRY) || strKey.equals(DEF_PREF_HIGHLIGHT)
				|| strKey.equals(DEF_PREF_FOCUSLINE)
				|| strKey.equals(DEF_PREF_SCREENON) || strKey.equals(DEF_PREF_QUITCHECK))
		{
			mEditor.putBoolean(strKey, (Boolean) obj);
		}
		else if (strKey.equals(DEF_PREF_UPDATECHECK) || strKey.equals(DEF_PREF_SAVEGAME)
				|| strKey.equals(DEF_PREF_SAVESOLVER))
		{
			mEditor.putString(strKey, (String) obj);
		}

		// commit writes synchronously before returning.
		mEditor.commit();
		// Reopens the same file so the cached handle used by getPreferences stays current.
		mPreferences = mContext.getSharedPreferences(DEF_FILE, Context.MODE_PRIVATE);
	}

	public static int getBoardType()
	{
		return getPreferences().getInt(DEF_PREF_BOARDTYPE, 0);
	}

	public static void setBoardType(int nValue)
	{
		setPreferences(DEF_PREF_BOARDTYPE, nValue);
	}

	public static boolean isTypeX()
	{
		// Defaults to false when never stored; the other boolean getters default to either false
		// or true case by case.
		return getPreferences().getBoolean(DEF_PREF_BOARDTYPE_X, false);
	}

	public static void setTypeX(boolean bFlag)
	{
		setPreferences(DEF_PREF_BOARDTYPE_X, bFlag);
	}

	public static int getDifficulty()
	{
		return getPreferences().getInt(DEF_PREF_DIFFICULTY, 0);
	}

	public static void setDifficulty(int nValue)
	{
		setPreferences(DEF_PREF_DIFFICULTY, nValue);
	}

	public static boolean isNumberPadEnabled()
	{
		return getPreferences().getBoolean(DEF_PREF_NUMBERPAD, false);
	}

	public static void setNumberPadEnabled(boolean bFlag)
	{
		setPreferences(DEF_PREF_NUMBERPAD, bFlag);
	}

	public static boolean isPreviewSymmetry()
	{
		return getPreferences().getBoolean(DEF_PREF_SYMMETRY, true);
	}

	public static void setPreviewSymmetry(boolean bFlag)
	{
		setPreferences(DEF_PREF_SYMMETRY, bFlag);
	}

	public static boolean isShowSelectedNumber()
	{
		return getPreferences().getBoolean(DEF_PREF_HIGHLIGHT, true);
	}

	public static void setShowSelectedNumber(boolean bFlag)
	{
		setPreferences(DEF_PREF_HIGHLIGHT, bFlag);
	}

	public static boolean isShowFocusLine()
	{
		return getPreferences().getBoolean(DEF_PREF_FOCUSLINE, false);
	}

	public static void setShowFocusLine(boolean bFlag)
	{
		setPreferences(DEF_PREF_FOCUSLINE, bFlag);
	}

	public static boolean isScreenOn()
	{
		return getPreferences().getBoolean(DEF_PREF_SCREENON, true);
	}

	public static void setScreenOn(boolean bFlag)
	{
		setPreferences(DEF_PREF_SCREENON, bFlag);
	}
	
    public static boolean isQuitCheck()
    {
        return getPreferences().getBoolean(DEF_PREF_QUITCHECK, false);
    }

    public static void setQuitCheck(boolean bFlag)
    {
        setPreferences(DEF_PREF_QUITCHECK, bFlag);
    }
    
    public static boolean getUpdateCheck()
    {
        boolean bFlag = false;
        // A missing key reads as "1.0.0".
        String strVersion = getPreferences().getString(DEF_PREF_UPDATECHECK, "1.0.0");
        
        try
        {
           PackageInfo i = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
           // True only when the stored string equals the installed versionName; a stored "1.0.0"
           // against an installed "1.2.0" gives false, and a failed lookup also leaves false.
           bFlag = strVersion.equals(i.versionName);
        }
        catch(PackageManager.NameNotFoundException e)
        {
        }
        return bFlag;
    }

    public static void setUpdateCheck(String strVersion)
    {
        setPreferences(DEF_PREF_UPDATECHECK, strVersion);
    }

	/**
	 * Writes every default into preferences, and each default equals its getter's fallback, so
	 * this restores the first-run colors.
	 */
	public static void setColorDefault()
	{
		setColorBoardBright(COLOR_BOARD_BRIGHT);
		setColorBoardDark(COLOR_BOARD_DARK);
		setColorBoardX(COLOR_BOARD_X);
		setColorBoardFocusLine(COLOR_BOARD_FOCUSLINE);
		setColorBoardFocusCenter(COLOR_BOARD_FOCUSCENTER);
		setColorNumberFixed(COLOR_NUMBER_FIXED);
		setColorNumberUser(COLOR_NUMBER_USER);
		setColorNumberHighlight(COLOR_NUMBER_HIGHLIGHT);
		setColorNumberFocus(COLOR_NUMBER_FOCUS);
	}

	public static int getColorBoardBright()
	{
		return getPreferences().getInt(DEF_PREF_BCOLOR_BRIGHT, COLOR_BOARD_BRIGHT);
	}

	public static void setColorBoardBright(int nValue)
	{
		setPreferences(DEF_PREF_BCOLOR_BRIGHT, nValue);
	}

	public static int getColorBoardDark()
	{
		return getPreferences().getInt(DEF_PREF_BCOLOR_DARK, COLOR_BOARD_DARK);
	}

	public static void setColorBoardDark(int nValue)
	{
		setPreferences(DEF_PREF_BCOLOR_DARK, nValue);
	}

	public static int getColorBoardX()
	{
		return getPreferences().getInt(DEF_PREF_BCOLOR_X, COLOR_BOARD_X);
	}

	public static void setColorBoardX(int nValue)
	{
		setPreferences(DEF_PREF_BCOLOR_X, nValue);
	}

	public static int getColorBoardFocusLine()
	{
		return getPreferences().getInt(DEF_PREF_BCOLOR_FOCUSLINE, COLOR_BOARD_FOCUSLINE);
	}

	public static void setColorBoardFocusLine(int nValue)
	{
		setPreferences(DEF_PREF_BCOLOR_FOCUSLINE, nValue);
	}

	public static int getColorBoardFocusCenter()
	{
		return getPreferences().getInt(DEF_PREF_BCOLOR_FOCUSCENTER, COLOR_BOARD_FOCUSCENTER);
	}

	public static void setColorBoardFocusCenter(int nValue)
	{
		setPreferences(DEF_PREF_BCOLOR_FOCUSCENTER, nValue);
	}

	public static int getColorNumberFixed()
	{
		return getPreferences().getInt(DEF_PREF_FCOLOR_FIXED, COLOR_NUMBER_FIXED);
	}

	public static void setColorNumberFixed(int nValue)
	{
		setPreferences(DEF_PREF_FCOLOR_FIXED, nValue);
	}

	public static int getColorNumberUser()
	{
		return getPreferences().getInt(DEF_PREF_FCOLOR_USER, COLOR_NUMBER_USER);
	}

	public static void setColorNumberUser(int nValue)
	{
		setPreferences(DEF_PREF_FCOLOR_USER, nValue);
	}

	public static int getColorNumberHighlight()
	{
		return getPreferences().getInt(DEF_PREF_FCOLOR_HIGHLIGHT, COLOR_NUMBER_HIGHLIGHT);
	}

	public static void setColorNumberHighlight(int nValue)
	{
		setPreferences(DEF_PREF_FCOLOR_HIGHLIGHT, nValue);
	}

	public static int getColorNumberFocus()
	{
		return getPreferences().getInt(DEF_PREF_FCOLOR_FOCUS, COLOR_NUMBER_FOCUS);
	}

	public static void setColorNumberFocus(int nValue)
	{
		setPreferences(DEF_PREF_FCOLOR_FOCUS, nValue);
	}

	public static int getCustomMax()
	{
		// When never set, the maximum reads as 5 and the minimum (below) as 2.
		return getPreferences().getInt(DEF_PREF_CUSTOM_MAX, 5);
	}

	public static void setCustomMax(int nValue)
	{
		setPreferences(DEF_PREF_CUSTOM_MAX, nValue);
	}

	public static int getCustomMin()
	{
		return getPreferences().getInt(DEF_PREF_CUSTOM_MIN, 2);
	}

	public static void setCustomMin(int nValue)
	{
		setPreferences(DEF_PREF_CUSTOM_MIN, nValue);
	}
	
	public static long getHighScore(int nBoardType)
	{
		// Uses the difficulty currently stored in preferences.
		return getHighScore(nBoardType, getDifficulty());
	}

	public static long getHighScore(int nBoardType, int nDifficulty)
	{
		// -1 is returned only for difficulty 4; any other difficulty with no stored record gives
		// 0.
		long nHighScore = -1;

        // 난이도 4는 기록을 남기지 않음
        if (nDifficulty != 4)
        {
		    SharedPreferences mPreferences = mContext.getSharedPreferences(DEF_FILE_HIGHSCORE, Context.MODE_PRIVATE);
		    // The key joins board type and difficulty, so board type 2 at difficulty 1 reads
		    // "HighScore_2_1".
		    nHighScore = mPreferences.getLong(DEF_PREF_HIGHSCORE + nBoardType + "_" + nDifficulty, 0);
		}
		
		return nHighScore;
	}

	public static void setHighScore(int nBoardType, long nHighScore)
	{
		setHighScore(nBoardType, getDifficulty(), nHighScore);
	}

	public static void setHighScore(int nBoardType, int nDifficulty, long nHighScore)
	{
		// 난이도 4는 기록을 남기지 않음
        if (nDifficulty != 4)
        {
            SharedPreferences mPreferences = mContext.getSharedPreferences(DEF_FILE_HIGHSCORE, Context.MODE_PRIVATE);
		    SharedPreferences.Editor mEditor = mPreferences.edit();
		    // Overwrites any earlier value without comparing; whether the new score is better is
		    // up to the caller.
		    mEditor.putLong(DEF_PREF_HIGHSCORE + nBoardType + "_" + nDifficulty, nHighScore);
		    mEditor.commit();
		}
	}

	public static void resetHighScore()
	{
		SharedPreferences mPreferences = mContext.getSharedPreferences(DEF_FILE_HIGHSCORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mPreferences.edit();
		// Clears only the "HighScore" file; settings and saved games in "SudokuInfinity" remain.
		mEditor.clear();
		mEditor.commit();
	}

	public static void gameSave(SudokuData mData)
	{
		// Fields in order: id, board type, X flag as 1/0, difficulty, board, playing board,
		// result, memo, undo history, redo history, last row, last column, last number, play time,
		// save time.
		String strData = "";
		strData += mData.getId() + DEF_SPLIT_CHAR;
		strData += mData.getBoardType() + DEF_SPLIT_CHAR;
		strData += (mData.isTypeX() ? 1 : 0) + DEF_SPLIT_CHAR;
		strData += mData.getDifficulty() + DEF_SPLIT_CHAR;
		strData += mData.getBoard(true) + DEF_SPLIT_CHAR;
		strData += mData.getBoardPlaying(true) + DEF_SPLIT_CHAR;
		strData += mData.getBoardResult(true) + DEF_SPLIT_CHAR;
		strData += mData.getBoardMemo(true) + DEF_SPLIT_CHAR;
		strData += mData.getHistoryUndo(true) + DEF_SPLIT_CHAR;
		strData += mData.getHistoryRedo(true) + DEF_SPLIT_CHAR;
		strData += mData.getLastPoint().m_nRow + DEF_SPLIT_CHAR;
		strData += mData.getLastPoint().m_nCol + DEF_SPLIT_CHAR;
		strData += mData.getLastNumber() + DEF_SPLIT_CHAR;
		strData += mData.getPlayTime() + DEF_SPLIT_CHAR;
		// The save time in epoch milliseconds ends the string without a trailing separator, giving
		// 15 fields.
		strData += (new Date()).getTime();	
		
		// 보드 타입 10은 솔버 정보를 함께 저장
		if(mData.getBoardType() == 10)
		{
			// Board type 10 appends two more fields, making 17, which gameLoad reads at indices 15
			// and 16.
			strData += DEF_SPLIT_CHAR + mData.getSolverTitle();
			strData += DEF_SPLIT_CHAR + mData.getSolverBestTime();
        }

		setPreferences(DEF_PREF_SAVEGAME, strData);
	}

	// 저장된 게임을 불러온다. 실패하면 null
	public static SudokuData gameLoad()
	{
		SudokuData mData = null;
		// Null only when the key was never written.
		String strData = getPreferences().getString(DEF_PREF_SAVEGAME, null);
		if (strData != null)
		{
			// After gameDelete the value is "", which splits to a single empty field, so the first
			// parseInt throws and the method returns null.
			String[] strDataArray = strData.split(DEF_SPLIT_CHAR);
			try
			{
				// The constructor takes fields 0 (id), 3 (difficulty), 4 (board), 5 (playing
				// board), 7 (memo), 13 (play time) and 14 (save time); the remaining fields go
				// through setters.
				mData = new SudokuData(Integer.parseInt(strDataArray[0]), Integer.parseInt(strDataArray[3]),
						strDataArray[4], strDataArray[5], strDataArray[7], Integer.parseInt(strDataArray[13])
						, Long.parseLong(strDataArray[14]));

				mData.setBoardType(Integer.parseInt(strDataArray[1]));
				mData.setTypeX(Integer.parseInt(strDataArray[2]) == 1);
				mData.setBoardResult(strDataArray[6]);
				mData.setHistoryUndo(strDataArray[8]);
				mData.setHistoryRedo(strDataArray[9]);
				mData.setLastPoint(Integer.parseInt(strDataArray[10]), Integer.parseInt(strDataArray[11]));
				mData.setLastNumber(Integer.parseInt(strDataArray[12]));
				
				// 보드 타입 10은 솔버 정보를 함께 불러옴
				if(mData.getBoardType() == 10)
				{
					mData.setSolverTitle(strDataArray[15]);
					mData.setSolverBestTime(Long.parseLong(strDataArray[16]));
					// The solver state is set to 5 whatever it was when the game was saved, since
					// gameSave does not store it.
					mData.setSolverState(5);
				}
			}
			catch (Exception e)
			{
				// Any parse failure or missing index yields null rather than a partly filled
				// object.
				mData = null;
			}
		}

		return mData;
	}

	public static void gameDelete()
	{
		// Stores an empty string instead of removing the key, which is why isGameSaved tests
		// length rather than null.
		setPreferences(DEF_PREF_SAVEGAME, "");
	}

	/**
	 * This is false when the key is missing or holds the empty string that gameDelete leaves
	 * behind.
	 */
	public static boolean isGameSaved()
	{
		boolean bSave = true;
		if (getPreferences().getString(DEF_PREF_SAVEGAME, "").length() == 0)
			bSave = false;
		return bSave;
	}

	public static void solverSave(SudokuData mData)
	{
		// Thirteen fields in their own order: id, solver title, difficulty, board, playing board,
		// result, undo, redo, solver state, X flag, last row, last column, last number.
		String strData = "";
		strData += mData.getId() + DEF_SPLIT_CHAR;
		strData += mData.getSolverTitle() + DEF_SPLIT_CHAR;
		strData += mData.getDifficulty() + DEF_SPLIT_CHAR;
		strData += mData.getBoard(true) + DEF_SPLIT_CHAR;
		strData += mData.getBoardPlaying(true) + DEF_SPLIT_CHAR;
		strData += mData.getBoardResult(true) + DEF_SPLIT_CHAR;
		strData += mData.getHistoryUndo(true) + DEF_SPLIT_CHAR;
		strData += mData.getHistoryRedo(true) + DEF_SPLIT_CHAR;
		strData += mData.getSolverState() + DEF_SPLIT_CHAR;
		strData += (mData.isTypeX() ? 1 : 0) + DEF_SPLIT_CHAR;
		strData += mData.getLastPoint().m_nRow + DEF_SPLIT_CHAR;
		strData += mData.getLastPoint().m_nCol + DEF_SPLIT_CHAR;
		strData += mData.getLastNumber();

		setPreferences(DEF_PREF_SAVESOLVER, strData);
	}

	public static SudokuData solverLoad()
	{
		SudokuData mData = null;
		String strData = getPreferences().getString(DEF_PREF_SAVESOLVER, null);
		if (strData != null)
		{
			String[] strDataArray = strData.split(DEF_SPLIT_CHAR);
			try
			{
				mData = new SudokuData(Integer.parseInt(strDataArray[0]));
				mData.setSolverTitle(strDataArray[1]);
				mData.setDifficulty(Integer.parseInt(strDataArray[2]));
				mData.setBoard(strDataArray[3]);
				mData.setBoardPlaying(strDataArray[4]);
				mData.setBoardResult(strDataArray[5]);
				mData.setHistoryUndo(strDataArray[6]);
				mData.setHistoryRedo(strDataArray[7]);
				mData.setSolverState(Integer.parseInt(strDataArray[8]));
				mData.setTypeX(Integer.parseInt(strDataArray[9]) == 1);
				mData.setLastPoint(Integer.parseInt(strDataArray[10]), Integer.parseInt(strDataArray[11]));
				mData.setLastNumber(Integer.parseInt(strDataArray[12]));
				// The board type is not stored for solver puzzles and is always set to 10 on load.
				mData.setBoardType(10);
			}
			catch (Exception e)
			{
				// Unlike gameLoad, a parse failure returns a fresh SudokuData(0) instead of null.
				mData = new SudokuData(0);
			}
		}

		return mData;
	}

	public static boolean isSolverSaved()
	{
		boolean bSave = true;
		// Only checks whether the key exists, so after any solverSave this stays true; nothing in
		// this class clears the solver entry.
		if (getPreferences().getString(DEF_PREF_SAVESOLVER, null) == null)
			bSave = false;
		return bSave;
	}

}
