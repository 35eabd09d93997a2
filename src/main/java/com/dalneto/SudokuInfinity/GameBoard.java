/*
 * Runs one sudoku game screen on Android: it inflates a board layout, ties its 81 cell views and
 * the number strip to a static SudokuData board and a static SudokuCreate generator/solver, and
 * repaints everything through draw and blockClickColor after each change. A one-second Timer keeps
 * the elapsed time from a static start time and posts the display to the UI thread through
 * mHandler. Lifecycle callbacks switch the board between GAME_START and GAME_PAUSE, and the timer
 * slides the start time while paused. Puzzles are generated or solved on SudokuCreate's threads,
 * whose listeners post UI work back. Games are kept through Configuration (auto-save, solver
 * input) and DBAdapter (explicit saves), and reloaded through SaveList results.
 */
package com.dalneto.SudokuInfinity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.gesture.GestureOverlayView;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dalneto.SudokuInfinity.Utils.Date;
import com.dalneto.ads.AdInfo;
import com.dalneto.ads.AdView;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class GameBoard extends AppCompatActivity {
	protected final static String DEBUG_TAG = "*** GameBoard ***";
	/**
	 * Gates debug logging and stack traces; with false no log output is written.
	 */
	protected static boolean m_bFlagLog = false;

	/**
	 * Ids passed to showDialog and built in onCreateDialog; most call sites call removeDialog
	 * first so the dialog is rebuilt from the current board state rather than reused.
	 */
	private final static int DLG_GAME_NEW = 1;
	private final static int DLG_GAME_RESTART = 2;
	
	private final static int DLG_DIFFICULTY = 5;
	private final static int DLG_CUSTOM = 6;
	private final static int DLG_NUMBER_PAD = 7;
	private final static int DLG_SAVE_SOLVER = 11;
	private final static int DLG_PROGRESS = 99;
	
	/**
	 * The board layout currently inside the gesture overlay; setBoard replaces it, so any view
	 * lookups for cells or links must go through the latest instance.
	 */
	private View mSudokuBoardView;
	private GestureOverlayView mGesture;
	private LinearLayout mLayoutUndo;
	private LinearLayout mLayoutBoard;
	private LinearLayout mNumberScroll;
	private TextView mTextTimer;
	private TextView mTextBestTime;
	private TextView mTextHistory;
	private TextView mTextDifficult;
	private TextView mTextBlank;
	/**
	 * Number strip views indexed by the number they enter, 0 to 9; index 0 enters 0, which clears
	 * a cell.
	 */
	private TextView mNumberArray[];
	private ToggleButton mToggleMemo;
	
	/**
	 * A single Toast reused by showToast, so a new message updates the one already showing.
	 */
	private Toast mToast;
	
	private Timer mTimer;
	/**
	 * Created on the UI thread with the activity, so runnables posted from the timer or the
	 * generator and solver listeners run on the UI thread where views may be touched.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Elapsed and start times in milliseconds, static so they survive the activity being
	 * recreated; a start of 0 or less means the clock has not started and the timer task does
	 * nothing.
	 */
	private static long m_lTimePlaying;
	private static long m_lTimeStart;
	
	/**
	 * Static so an activity recreated while a game is on keeps the same board and generator;
	 * onCreate only loads or creates a board when this is null, and the back key nulls it.
	 */
	private static SudokuData mBoardData;
	private static SudokuCreate mSudoku;
	
	/**
	 * Keeps the update notes from being shown again on each resume; reset to false only when the
	 * notes dialog is cancelled.
	 */
	private static boolean m_bUpdateInfo = false;
	/**
	 * Memo mode shared by the strip's toggle and the number pad dialog's toggle, so both show the
	 * same state.
	 */
	private static boolean m_bNumberPadMemo = false;

	/**
	 * Cell views by [row][column], filled by setBoard from m_nBoardIds for the current layout.
	 */
	private TextView mBoardArray[][];
	private int[] m_nNumberIds = {
			R.id.gameboard_number_0,
			R.id.gameboard_number_1,
			R.id.gameboard_number_2,
			R.id.gameboard_number_3,
			R.id.gameboard_number_4,
			R.id.gameboard_number_5,
			R.id.gameboard_number_6,
			R.id.gameboard_number_7,
			R.id.gameboard_number_8,
			R.id.gameboard_number_9
	};
	/**
	 * Runs each second on the Timer's thread. While the game is playing and the clock has started,
	 * GAME_START recomputes elapsed time from the start time, while GAME_PAUSE moves the start
	 * time forward so elapsed stays fixed; any other state leaves both as they are. Example:
	 * paused at 90 000 ms for 60 s, the start keeps moving, so after resuming the clock goes on
	 * from 90 000 rather than jumping to 150 000.
	 */
	private TimerTask mTimerTask = new TimerTask () {
		@Override
		public void run() {
			if (mBoardData != null && mBoardData.isPlaying() && m_lTimeStart > 0) {
				switch (mBoardData.getState()) {
					case SudokuData.GAME_START:
						m_lTimePlaying = (new Date()).getTime() - m_lTimeStart;
						break;
					case SudokuData.GAME_PAUSE: // keep the start time in step with the elapsed time
						m_lTimeStart = (new Date()).getTime() - m_lTimePlaying;
						break;
				}
				
				// The TextView must be set on the UI thread, so the update is posted instead of
				// done here.
				mHandler.post (new Runnable () {
					public void run () {
						// Splits seconds into hours, minutes and seconds; 3 725 000 ms gives 3725
						// s and shows 01:02:05.
						long secs = m_lTimePlaying / 1000;
						mTextTimer.setText(String.format("%02d:%02d:%02d",
								(secs / 60 / 60),
								((secs / 60) % 60),
								(secs % 60))
						);
					}
				});
			}
		}
	};

	/**
	 * Cell view ids indexed [row][column], both 0-based, matching mBoardArray.
	 */
	private int[][] m_nBoardIds = {
			{ R.id.gameboard_text_1x1,R.id.gameboard_text_1x2,R.id.gameboard_text_1x3,R.id.gameboard_text_1x4,R.id.gameboard_text_1x5,R.id.gameboard_text_1x6,R.id.gameboard_text_1x7,R.id.gameboard_text_1x8,R.id.gameboard_text_1x9, },
			{ R.id.gameboard_text_2x1,R.id.gameboard_text_2x2,R.id.gameboard_text_2x3,R.id.gameboard_text_2x4,R.id.gameboard_text_2x5,R.id.gameboard_text_2x6,R.id.gameboard_text_2x7,R.id.gameboard_text_2x8,R.id.gameboard_text_2x9, },
			{ R.id.gameboard_text_3x1,R.id.gameboard_text_3x2,R.id.gameboard_text_3x3,R.id.gameboard_text_3x4,R.id.gameboard_text_3x5,R.id.gameboard_text_3x6,R.id.gameboard_text_3x7,R.id.gameboard_text_3x8,R.id.gameboard_text_3x9, },
			{ R.id.gameboard_text_4x1,R.id.gameboard_text_4x2,R.id.gameboard_text_4x3,R.id.gameboard_text_4x4,R.id.gameboard_text_4x5,R.id.gameboard_text_4x6,R.id.gameboard_text_4x7,R.id.gameboard_text_4x8,R.id.gameboard_text_4x9, },
			{ R.id.gameboard_text_5x1,R.id.gameboard_text_5x2,R.id.gameboard_text_5x3,R.id.gameboard_text_5x4,R.id.gameboard_text_5x5,R.id.gameboard_text_5x6,R.id.gameboard_text_5x7,R.id.gameboard_text_5x8,R.id.gameboard_text_5x9, },
			{ R.id.gameboard_text_6x1,R.id.gameboard_text_6x2,R.id.gameboard_text_6x3,R.id.gameboard_text_6x4,R.id.gameboard_text_6x5,R.id.gameboard_text_6x6,R.id.gameboard_text_6x7,R.id.gameboard_text_6x8,R.id.gameboard_text_6x9, },
			{ R.id.gameboard_text_7x1,R.id.gameboard_text_7x2,R.id.gameboard_text_7x3,R.id.gameboard_text_7x4,R.id.gameboard_text_7x5,R.id.gameboard_text_7x6,R.id.gameboard_text_7x7,R.id.gameboard_text_7x8,R.id.gameboard_text_7x9, },
			{ R.id.gameboard_text_8x1,R.id.gameboard_text_8x2,R.id.gameboard_text_8x3,R.id.gameboard_text_8x4,R.id.gameboard_text_8x5,R.id.gameboard_text_8x6,R.id.gameboard_text_8x7,R.id.gameboard_text_8x8,R.id.gameboard_text_8x9, },
			{ R.id.gameboard_text_9x1,R.id.gameboard_text_9x2,R.id.gameboard_text_9x3,R.id.gameboard_text_9x4,R.id.gameboard_text_9x5,R.id.gameboard_text_9x6,R.id.gameboard_text_9x7,R.id.gameboard_text_9x8,R.id.gameboard_text_9x9, },
	};
	/**
	 * Link images across block borders, indexed [direction][border][position]. In drawConsecutive
	 * [0][j][i] sits between cells (i, 3j+2) and (i, 3j+3), and [1][j][i] between (3j+2, i) and
	 * (3j+3, i); for example [0][1][4] links row 4, columns 5 and 6.
	 */
	private int[][][] m_nImgLinkBig = {
			// row
			{ // top left
					{ R.id.gameboard_imageLink_big_121,R.id.gameboard_imageLink_big_122,R.id.gameboard_imageLink_big_123,R.id.gameboard_imageLink_big_451,R.id.gameboard_imageLink_big_452,R.id.gameboard_imageLink_big_453,R.id.gameboard_imageLink_big_781,R.id.gameboard_imageLink_big_782,R.id.gameboard_imageLink_big_783, },
					{ R.id.gameboard_imageLink_big_231,R.id.gameboard_imageLink_big_232,R.id.gameboard_imageLink_big_233,R.id.gameboard_imageLink_big_561,R.id.gameboard_imageLink_big_562,R.id.gameboard_imageLink_big_563,R.id.gameboard_imageLink_big_891,R.id.gameboard_imageLink_big_892,R.id.gameboard_imageLink_big_893, },
			},
			// column
			{ // top left
					{ R.id.gameboard_imageLink_big_141,R.id.gameboard_imageLink_big_142,R.id.gameboard_imageLink_big_143,R.id.gameboard_imageLink_big_251,R.id.gameboard_imageLink_big_252,R.id.gameboard_imageLink_big_253,R.id.gameboard_imageLink_big_361,R.id.gameboard_imageLink_big_362,R.id.gameboard_imageLink_big_363, },
					{ R.id.gameboard_imageLink_big_471,R.id.gameboard_imageLink_big_472,R.id.gameboard_imageLink_big_473,R.id.gameboard_imageLink_big_581,R.id.gameboard_imageLink_big_582,R.id.gameboard_imageLink_big_583,R.id.gameboard_imageLink_big_691,R.id.gameboard_imageLink_big_692,R.id.gameboard_imageLink_big_693, },
			},
	};
	/**
	 * Link images inside each 3x3 block, indexed [block][direction][link]. Block is
	 * blockRow*3+blockCol. For direction 0, link i joins (blockRow*3 + i%3, blockCol*3 + i/3) to
	 * the cell on its right; for direction 1 it joins (blockRow*3 + i/3, blockCol*3 + i%3) to the
	 * cell below. So links 0-2 are the first gap of the block and 3-5 the second.
	 */
	private int[][][] m_nImgLink = {
			// top left
			{
					// row
					{ R.id.gameboard_imageLink_1_12,R.id.gameboard_imageLink_1_45,R.id.gameboard_imageLink_1_78,R.id.gameboard_imageLink_1_23,R.id.gameboard_imageLink_1_56,R.id.gameboard_imageLink_1_89, },
					// column
					{ R.id.gameboard_imageLink_1_14,R.id.gameboard_imageLink_1_25,R.id.gameboard_imageLink_1_36,R.id.gameboard_imageLink_1_47,R.id.gameboard_imageLink_1_58,R.id.gameboard_imageLink_1_69, },
			},
			
			// top center
			{
					// row
					{ R.id.gameboard_imageLink_2_12,R.id.gameboard_imageLink_2_45,R.id.gameboard_imageLink_2_78,R.id.gameboard_imageLink_2_23,R.id.gameboard_imageLink_2_56,R.id.gameboard_imageLink_2_89, },
					// column
					{ R.id.gameboard_imageLink_2_14,R.id.gameboard_imageLink_2_25,R.id.gameboard_imageLink_2_36,R.id.gameboard_imageLink_2_47,R.id.gameboard_imageLink_2_58,R.id.gameboard_imageLink_2_69, },
			},
			
			// top right
			{
					// row
					{ R.id.gameboard_imageLink_3_12,R.id.gameboard_imageLink_3_45,R.id.gameboard_imageLink_3_78,R.id.gameboard_imageLink_3_23,R.id.gameboard_imageLink_3_56,R.id.gameboard_imageLink_3_89, },
					// column
					{ R.id.gameboard_imageLink_3_14,R.id.gameboard_imageLink_3_25,R.id.gameboard_imageLink_3_36,R.id.gameboard_imageLink_3_47,R.id.gameboard_imageLink_3_58,R.id.gameboard_imageLink_3_69, },
			},
			
			// middle left
			{
					// row
					{ R.id.gameboard_imageLink_4_12,R.id.gameboard_imageLink_4_45,R.id.gameboard_imageLink_4_78,R.id.gameboard_imageLink_4_23,R.id.gameboard_imageLink_4_56,R.id.gameboard_imageLink_4_89, },
					// column
					{ R.id.gameboard_imageLink_4_14,R.id.gameboard_imageLink_4_25,R.id.gameboard_imageLink_4_36,R.id.gameboard_imageLink_4_47,R.id.gameboard_imageLink_4_58,R.id.gameboard_imageLink_4_69, },
			},
			
			// middle center
			{
					// row
					{ R.id.gameboard_imageLink_5_12,R.id.gameboard_imageLink_5_45,R.id.gameboard_imageLink_5_78,R.id.gameboard_imageLink_5_23,R.id.gameboard_imageLink_5_56,R.id.gameboard_imageLink_5_89, },
					// column
					{ R.id.gameboard_imageLink_5_14,R.id.gameboard_imageLink_5_25,R.id.gameboard_imageLink_5_36,R.id.gameboard_imageLink_5_47,R.id.gameboard_imageLink_5_58,R.id.gameboard_imageLink_5_69, },
			},
			
			// middle right
			{
					// row
					{ R.id.gameboard_imageLink_6_12,R.id.gameboard_imageLink_6_45,R.id.gameboard_imageLink_6_78,R.id.gameboard_imageLink_6_23,R.id.gameboard_imageLink_6_56,R.id.gameboard_imageLink_6_89, },
					// column
					{ R.id.gameboard_imageLink_6_14,R.id.gameboard_imageLink_6_25,R.id.gameboard_imageLink_6_36,R.id.gameboard_imageLink_6_47,R.id.gameboard_imageLink_6_58,R.id.gameboard_imageLink_6_69, },
			},
			
			// bottom left
			{
					// row
					{ R.id.gameboard_imageLink_7_12,R.id.gameboard_imageLink_7_45,R.id.gameboard_imageLink_7_78,R.id.gameboard_imageLink_7_23,R.id.gameboard_imageLink_7_56,R.id.gameboard_imageLink_7_89, },
					// column
					{ R.id.gameboard_imageLink_7_14,R.id.gameboard_imageLink_7_25,R.id.gameboard_imageLink_7_36,R.id.gameboard_imageLink_7_47,R.id.gameboard_imageLink_7_58,R.id.gameboard_imageLink_7_69, },
			},
			
			// bottom center
			{
					// row
					{ R.id.gameboard_imageLink_8_12,R.id.gameboard_imageLink_8_45,R.id.gameboard_imageLink_8_78,R.id.gameboard_imageLink_8_23,R.id.gameboard_imageLink_8_56,R.id.gameboard_imageLink_8_89, },
					// column
					{ R.id.gameboard_imageLink_8_14,R.id.gameboard_imageLink_8_25,R.id.gameboard_imageLink_8_36,R.id.gameboard_imageLink_8_47,R.id.gameboard_imageLink_8_58,R.id.gameboard_imageLink_8_69, },
			},
			
			// bottom right
			{
					// row
					{ R.id.gameboard_imageLink_9_12,R.id.gameboard_imageLink_9_45,R.id.gameboard_imageLink_9_78,R.id.gameboard_imageLink_9_23,R.id.gameboard_imageLink_9_56,R.id.gameboard_imageLink_9_89, },
					// column
					{ R.id.gameboard_imageLink_9_14,R.id.gameboard_imageLink_9_25,R.id.gameboard_imageLink_9_36,R.id.gameboard_imageLink_9_47,R.id.gameboard_imageLink_9_58,R.id.gameboard_imageLink_9_69, },
			},
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gameboard_layout);
		
		// Configuration needs the context before any of the screen, ad or setting calls below.
		Configuration.setContext (this);
		if (m_bFlagLog) Log.i (DEBUG_TAG,
				"width : " + Configuration.getScreenWidth (this) +
				", height : " + Configuration.getScreenHeight (this));
		// On screens 500 px high or less the pad-dialog input mode is switched on, which hides the
		// number strip in onResume and makes cell taps open DLG_NUMBER_PAD.
		if (Configuration.getScreenHeight (this) <= 500) {
			Configuration.setNumberPadEnabled (true);
		}
		if (Configuration.isScreenOn ()) {
			getWindow().addFlags (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		mToast = Toast.makeText (this, "", Toast.LENGTH_SHORT);
		// Must exist before setBoard, which fills it with the layout's cell views.
		mBoardArray = new TextView[9][9];
		
		LinearLayout mLayoutAdMob = (LinearLayout) findViewById (R.id.banner_ad);
		AdView.initAdView (this, null, mLayoutAdMob);
		if (AdView.getAd (AdInfo.AdType.AD_ADMOB_FRONT) != null) {
			AdView.getAd (AdInfo.AdType.AD_ADMOB_FRONT).loadAd ();
		}
		
		if (Configuration.isAd()) {
			AdInfo mAd = AdView.getAd (AdInfo.AdType.AD_ADMOB);
			if (mAd != null) mAd.showAd ();
		}
		
		mGesture = (GestureOverlayView) findViewById (R.id.gameboard_gesture);
		mLayoutUndo = (LinearLayout) findViewById (R.id.gameboard_undo);
		mLayoutBoard = (LinearLayout) findViewById (R.id.gameboard_block);
		mTextDifficult = (TextView) findViewById (R.id.gameboard_text_difficult);
		mTextTimer = (TextView) findViewById (R.id.gameboard_text_time);
		mTextHistory = (TextView) findViewById (R.id.gameboard_text_history);
		mTextBlank = (TextView) findViewById (R.id.gameboard_text_blank);
		mTextBestTime = (TextView) findViewById (R.id.gameboard_text_bestTime);
		mNumberScroll = (LinearLayout) findViewById (R.id.gameboard_number_layout);
		mToggleMemo = (ToggleButton) findViewById (R.id.gameboard_number_memo);
		
		RelativeLayout mLayoutInfo = (RelativeLayout) findViewById (R.id.gameboard_block_bottom);
		// Rounded, translucent black panel: alpha 102 of 255 is about 40%, and the eight radius
		// values give 3 for the x and y radius of each of the four corners.
		mLayoutInfo.setBackgroundDrawable (
				Configuration.getDrawable(
						Configuration.getDensity(this),
						mLayoutInfo.getWidth(),
						mLayoutInfo.getHeight(),
						Color.argb(102, 0, 0, 0),
						new float[] {3, 3, 3, 3, 3, 3, 3, 3}
				)
		);
		mGesture.setGestureStrokeType (GestureOverlayView.GESTURE_STROKE_TYPE_SINGLE);
		// horizontal swipe over half the board width: left = undo, right = redo
		mGesture.addOnGestureListener (new GestureOverlayView.OnGestureListener () {
			private int m_nStartX, m_nStartY;
			
			@Override
			public void onGestureStarted (GestureOverlayView overlay, MotionEvent event) {
				m_nStartX = (int) event.getX ();
				m_nStartY = (int) event.getY ();
			}
			
			@Override
			public void onGestureEnded (GestureOverlayView overlay, MotionEvent event) {
				// A swipe counts only when the finger drifts less than 120 px vertically and moves
				// more than half the overlay width horizontally. Example: on a 600 px overlay,
				// going from x=500 to x=180 is 320 px left, over 300, so it undoes one step.
				if (Math.abs (m_nStartY - event.getY ()) < 120) {
					if (m_nStartX - event.getX () > (overlay.getWidth () / 2)) {
						if (mBoardData != null && mBoardData.getHistoryUndoCount () > 0) {
							showToast (R.string.text_undo);
							mBoardData.historyUndo ();
							draw ();
						}
					} else if (m_nStartX - event.getX () < -(overlay.getWidth () / 2)) {
						if (mBoardData != null && mBoardData.getHistoryRedoCount () > 0) {
							showToast (R.string.text_redo);
							mBoardData.historyRedo ();
							draw ();
						}
					}
				}
				// Resets the start point so a stale position is not reused if a later gesture ends
				// without a fresh start.
				m_nStartX = (int) event.getX ();
				m_nStartY = (int) event.getY ();
			}
			
			@Override
			public void onGestureCancelled (GestureOverlayView overlay, MotionEvent event) {}
			
			@Override
			public void onGesture (GestureOverlayView overlay, MotionEvent event) {}
		});
		// Available only in GAME_START. The list holds undo, redo or both depending on the history
		// counts; the names are joined with a comma and split back into one or two items, and the
		// choice is matched against the string resources again to pick the action.
		mLayoutUndo.setOnClickListener (new Button.OnClickListener() {
			public void onClick (View v) {
				if (mBoardData != null) {
					if (mBoardData.getState() == SudokuData.GAME_START) {
						String strItem = "";
						if (mBoardData.getHistoryUndoCount() > 0) {
							strItem += getResources().getString(R.string.text_undo);
						}
						if (mBoardData.getHistoryRedoCount() > 0) {
							if (strItem.length() > 0) {
								strItem += ",";
							}
							strItem += getResources().getString(R.string.text_redo);
						}
						if (strItem.length() > 0) {
							final String[] strItems = strItem.split (",");
							new AlertDialog.Builder (GameBoard.this)
							.setSingleChoiceItems (strItems, -1, new DialogInterface.OnClickListener () {
								public void onClick (DialogInterface dialog, int which) {
									if (strItems[which].equals (getResources().getString(R.string.text_undo))) {
										mBoardData.historyUndo();
										draw();
									} else if (strItems[which].equals (getResources().getString(R.string.text_redo))) {
										mBoardData.historyRedo();
										draw();
									}
									dialog.dismiss();
								}
							}).show();
						}
					}
				}
			}
		});
		
		// Only records the mode; taps on cells read the toggle itself when deciding between memo
		// and number entry.
		mToggleMemo.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener () {
			public void onCheckedChanged (CompoundButton buttonView, boolean isChecked) {
				m_bNumberPadMemo = isChecked;
			}
		});
		
		// Tapping a strip number paints it red at size 35, resets the other nine to black at 25,
		// stores it as the last number and repaints the board so matching cells are highlighted.
		mNumberArray = new TextView[10];
		for (int i = 0; i < 10; i++) {
			final int nCurrent = i;
			mNumberArray[i] = (TextView) findViewById (m_nNumberIds[i]);
			mNumberArray[i].setOnClickListener (new Button.OnClickListener () {
				public void onClick (View v) {
					for (int j = 0; j < 10; j++) {
						if (nCurrent == j) {
							mNumberArray[j].setTextColor (0xFFFF2222);
							mNumberArray[j].setTextSize (35);
							if (mBoardData != null) {
								mBoardData.setLastNumber (nCurrent);
								blockClickColor ();
							}
						} else {
							mNumberArray[j].setTextColor (Color.BLACK);
							mNumberArray[j].setTextSize (25);
						}
					}
				}
			});
		}
		
		// Plain undo and redo buttons on the strip, doing the same as the swipe without the
		// GAME_START check of the undo area.
		TextView mNumberUndo = (TextView) findViewById (R.id.gameboard_number_undo);
		mNumberUndo.setOnClickListener (new Button.OnClickListener () {
			public void onClick (View v) {
				if (mBoardData != null && mBoardData.getHistoryUndoCount () > 0) {
					showToast (R.string.text_undo);
					mBoardData.historyUndo ();
					draw ();
				}
			}
		});
		
		TextView mNumberRedo = (TextView) findViewById (R.id.gameboard_number_redo);
		mNumberRedo.setOnClickListener (new Button.OnClickListener () {
			public void onClick (View v) {
				if (mBoardData != null && mBoardData.getHistoryRedoCount () > 0) {
					showToast (R.string.text_redo);
					mBoardData.historyRedo ();
					draw ();
				}
			}
		});
		
		// One Timer per activity instance, first run after 1 ms and then every 1000 ms; onDestroy
		// cancels it so a recreated activity does not leave a second timer running.
		if (mTimer == null) {
			mTimer = new Timer ();
			mTimer.schedule (mTimerTask, 1, 1000);
		}
		
		// Built from the current Configuration board type first; if a saved game is restored
		// below, setBoard runs again because the load may change the board type.
		setBoard ();

		// Only when no board is held, as on a fresh process or after back cleared it. A saved game
		// is restored with a new SudokuCreate for its board type, and the clock resumes from its
		// play time: 125 000 ms saved gives start = now - 125 000. Difficulty (for generated games
		// only), board type and X mode are copied back into Configuration so setBoard and draw
		// match the game.
		if (mBoardData == null) {
			if (Configuration.isGameSaved()) {
				mBoardData = Configuration.gameLoad();
				if (mBoardData != null) {
					mSudoku = new SudokuCreate(0);
					mSudoku.setBoardType (mBoardData.getBoardType ());
					m_lTimePlaying = mBoardData.getPlayTime();
					m_lTimeStart = (new Date ()).getTime() - m_lTimePlaying;
					if (! mBoardData.isSolver()) {
						Configuration.setDifficulty (mBoardData.getDifficulty ());
					}
					Configuration.setBoardType (mBoardData.getBoardType2Config ());
					Configuration.setTypeX (mBoardData.isTypeX ());
					setBoard ();
					// Board types 8 and 9 have arrows or pipes drawn from the stored result grid;
					// the other types have none.
					switch (mBoardData.getBoardType ()) {
						case 8:
							drawConsecutive ();
							break;
						case 9:
							drawInequality ();
							break;
					}
					draw();
					drawNumberSlide ();
					// Set after drawing so the timer task, which only counts in GAME_START,
					// resumes the restored clock.
					mBoardData.setState (SudokuData.GAME_START);
				} else {
					newGame ();
				}
			} else {
				newGame ();
			}
		}
	}
	
	@Override
	protected void onDestroy () {
		// Stops the periodic task so it no longer posts updates to this activity's views.
		if (mTimer != null) {
			mTimer.cancel ();
			mTimer = null;
		}
		AdView.destroy ();
		super.onDestroy ();
	}
	
	@Override
	protected void onResume() {
		// Undoes the pause set in onPause. A finished game (GAME_STOP) stays finished.
		if (mBoardData != null) {
			if (mBoardData.getState() == SudokuData.GAME_PAUSE) {
				mBoardData.setState(SudokuData.GAME_START);
			}
		}
		// Each of these returns early unless the board has its board type, so both can always be
		// called; they are redrawn because setBoard may have put in fresh link views.
		drawInequality ();
		drawConsecutive ();
		draw ();
		// In pad-dialog mode numbers are entered through DLG_NUMBER_PAD, so the strip is hidden.
		if (Configuration.isNumberPadEnabled ()) {
			mNumberScroll.setVisibility (View.GONE);
		} else {
			drawNumberSlide ();
			mNumberScroll.setVisibility (View.VISIBLE);
		}
		// Shows the update notes in the language chosen by the locale string resource until the
		// user confirms them; OK records the current version, while cancelling clears the flag so
		// the notes come back on the next resume.
		if (!Configuration.getUpdateCheck() && ! m_bUpdateInfo) {
			m_bUpdateInfo = true;
			
			String strUpdateInfo;
			if (getResources().getString (R.string.locale).equals("EN")) {
				strUpdateInfo = Configuration.getRawTextFile(R.raw.update_en);
			} else if (getResources().getString (R.string.locale).equals("JA")) {
				strUpdateInfo = Configuration.getRawTextFile(R.raw.update_ja);
			} else {
				strUpdateInfo = Configuration.getRawTextFile(R.raw.update);
			}
			
			new AlertDialog.Builder(this)
			.setTitle(R.string.dlgUpdateCheck_title)
			.setIcon (R.drawable.ic_menu_info_details)
			.setMessage (strUpdateInfo)
			.setPositiveButton (android.R.string.ok, new DialogInterface.OnClickListener () {
				public void onClick (DialogInterface dialog, int which) {
					Configuration.setUpdateCheck(Configuration.getVersion());
					dialog.dismiss();
				}
			})
			.setOnCancelListener (new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel (DialogInterface dialog) {
					m_bUpdateInfo = false;
				}
			}).show();
		}
		// Also called directly from onActivityResult and the solver listener to repaint the whole
		// screen.
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		// Only a running game is paused, so a finished GAME_STOP board is not turned back into a
		// paused one; while paused the timer task keeps sliding the start time.
		if (mBoardData != null) {
			if (mBoardData.getState() == SudokuData.GAME_START) {
				mBoardData.setState(SudokuData.GAME_PAUSE);
			}
		}
		super.onPause();
	}
	
	@Override
	public boolean onPrepareOptionsMenu (final Menu menu) {
		// Rebuilt on each opening from the current board, so the items always fit its state:
		// solver boards get solver actions, generated games get game actions, and both get options
		// and about.
		menu.clear ();
		if (mBoardData != null && mBoardData.isSolver ()) {
			// Only a solved board (SOLVER_SUCCESS) can be saved.
			if (mBoardData.getSolverState () == SudokuCreate.SOLVER_SUCCESS) {
				menu.add (R.string.menu_save).setIcon (R.drawable.ic_menu_save).setOnMenuItemClickListener (new MenuItem.OnMenuItemClickListener () {
					public boolean onMenuItemClick (MenuItem item) {
						removeDialog (DLG_SAVE_SOLVER);
						showDialog (DLG_SAVE_SOLVER);
						return true;
					}
				});
			}
			// Solver state 5 is the state onActivityResult sets when a stored solver puzzle is
			// started for play, so this branch offers a fresh solver board or a restart instead of
			// editing actions.
			if (mBoardData.getSolverState () == 5) {
				menu.add (R.string.menu_newSolver).setIcon (R.drawable.ic_menu_add).setOnMenuItemClickListener (new MenuItem.OnMenuItemClickListener () {
					public boolean onMenuItemClick (MenuItem item) {
						new AlertDialog.Builder (GameBoard.this)
						.setMessage (R.string.dlgMenu_newSolver_message)
						.setPositiveButton (android.R.string.ok, new DialogInterface.OnClickListener () {
							public void onClick (DialogInterface dialog, int which) {
								Configuration.gameDelete ();
								// Starts an empty solver board in the current X mode with the
								// clock cleared, after deleting the auto-saved game.
								mBoardData = new SudokuData (0);
								mBoardData.setTypeX (Configuration.isTypeX ());
								m_lTimeStart = 0;
								m_lTimePlaying = 0;
								draw ();
								drawNumberSlide ();
								dialog.dismiss ();
							}
						})
						.setNegativeButton (android.R.string.cancel, new DialogInterface.OnClickListener () {
							public void onClick (DialogInterface dialog, int which) {
								dialog.cancel ();
							}
						}).show ();
						return true;
					}
				});
				menu.add (R.string.menu_restart).setIcon (R.drawable.ic_menu_refresh).setOnMenuItemClickListener (new MenuItem.OnMenuItemClickListener () {
					public boolean onMenuItemClick (MenuItem item) {
						removeDialog (DLG_GAME_RESTART);
						showDialog (DLG_GAME_RESTART);
						return true;
					}
				});
			} else {
				menu.add (R.string.menu_clear).setIcon (R.drawable.ic_menu_clear_playlist).setOnMenuItemClickListener (new MenuItem.OnMenuItemClickListener () {
					public boolean onMenuItemClick (MenuItem item) {
						new AlertDialog.Builder (GameBoard.this)
						.setSingleChoiceItems (R.array.solver_clear, -1, new DialogInterface.OnClickListener () {
							public void onClick (DialogInterface dialog, int which) {
								// Item 0, only on a solved board, moves the entered clues back
								// into the playing grid and empties the fixed grid so they can be
								// edited again. Item 1 wipes the board, its history and its id, so
								// a later save inserts a new record instead of updating the old
								// one. Both then clear the result and set solver state 1 with the
								// clock reset.
								switch (which) {
									case 0:
										if (mBoardData.getSolverState () == SudokuCreate.SOLVER_SUCCESS) {
											mBoardData.setBoardPlaying (mBoardData.getBoard ());
											mBoardData.setBoard (new int[9][9]);
										}
										break;
									case 1:
										mBoardData.setId (0);
										mBoardData.setBoard (new int[9][9]);
										mBoardData.setBoardPlaying (mBoardData.getBoard ());
										mBoardData.setHistoryRedo ("");
										mBoardData.setHistoryUndo ("");
										break;
								}
								mBoardData.setBoardResult (new int[9][9]);
								mBoardData.setSolverState (1);
								m_lTimeStart = 0;
								m_lTimePlaying = 0;
								draw ();
								dialog.dismiss ();
							}
						})
						.setNegativeButton (android.R.string.cancel, new DialogInterface.OnClickListener () {
							public void onClick (DialogInterface dialog, int which) {
								dialog.cancel ();
							}
						}).show ();
						return true;
					}
				});
				menu.add (R.string.menu_solve).setIcon (R.drawable.ic_menu_compass).setOnMenuItemClickListener (new MenuItem.OnMenuItemClickListener () {
					public boolean onMenuItemClick (MenuItem item) {
						// The default case runs the solver: the playing grid is copied into the
						// result grid, which is handed to solverThread, and the clock starts so
						// the solving time is counted until the result listener stops it. The
						// listener is set on each start, so it is in place whatever board
						// SudokuCreate was made for.
						switch (mBoardData.getSolverState ()) {
							case SudokuCreate.SOLVER_SUCCESS:
								new AlertDialog.Builder (GameBoard.this)
								.setMessage (R.string.message_solver_alreadyCompleted)
								.setPositiveButton (android.R.string.ok, new DialogInterface.OnClickListener () {
									public void onClick (DialogInterface dialog, int which) {
										dialog.dismiss ();
									}
								}).show ();
								break;
							// No solution: confirming returns the solver to editing.
							case SudokuCreate.SOLVER_FAILED:
								new AlertDialog.Builder (GameBoard.this)
								.setMessage (R.string.message_solver_completedReset)
								.setPositiveButton (android.R.string.ok, new DialogInterface.OnClickListener () {
									public void onClick (DialogInterface dialog, int which) {
										mBoardData.setSolverState (1);
										dialog.dismiss ();
									}
								})
								.setNegativeButton (android.R.string.cancel, new DialogInterface.OnClickListener () {
									public void onClick (DialogInterface dialog, int which) {
										dialog.cancel ();
									}
								}).show ();
								break;
							default:
								mBoardData.setBoardResult (mBoardData.getBoardPlaying ());
								mBoardData.setState (SudokuData.GAME_START);
								m_lTimeStart = (new Date ()).getTime ();
								m_lTimePlaying = 0;
								showDialog (DLG_PROGRESS);
								mSudoku.setOnSolverResultListener (mSolverResultListener);
								mSudoku.solverThread (mBoardData.getBoardResult (), 0, Configuration.isTypeX ());
								break;
						}
						return true;
					}
				});
			}
			menu.add (R.string.menu_load).setIcon (R.drawable.ic_menu_upload).setOnMenuItemClickListener (new MenuItem.OnMenuItemClickListener () {
				public boolean onMenuItemClick (MenuItem item) {
					Intent mIntent = new Intent (GameBoard.this, SaveList.class);
					// The game and solver lists both return through SaveList.DEF_ID.
					mIntent.putExtra (SaveList.EXTRA_LIST, SaveList.LIST_SOLVER);
					startActivityForResult (mIntent, SaveList.DEF_ID);
					return true;
				}
			});
		} else {
			// Save and restart only make sense while a generated game is being played; otherwise
			// the first item starts a new game.
			if (mBoardData != null && mBoardData.isPlaying ()) {
				menu.add (R.string.menu_save).setIcon (R.drawable.ic_menu_save).setOnMenuItemClickListener (new MenuItem.OnMenuItemClickListener () {
					public boolean onMenuItemClick (MenuItem item) {
						saveGame ();
						return true;
					}
				});
				menu.add (R.string.menu_restart).setIcon (R.drawable.ic_menu_refresh).setOnMenuItemClickListener (new MenuItem.OnMenuItemClickListener () {
					public boolean onMenuItemClick (MenuItem item) {
						removeDialog (DLG_GAME_RESTART);
						showDialog (DLG_GAME_RESTART);
						return true;
					}
				});
			} else {
				menu.add (R.string.menu_newGame).setIcon (R.drawable.ic_menu_gallery).setOnMenuItemClickListener (new MenuItem.OnMenuItemClickListener () {
					public boolean onMenuItemClick (MenuItem item) {
						removeDialog (DLG_GAME_NEW);
						showDialog (DLG_GAME_NEW);
						return true;
					}
				});
			}
			menu.add (R.string.menu_difficulty).setIcon (R.drawable.ic_menu_slideshow).setOnMenuItemClickListener (new MenuItem.OnMenuItemClickListener () {
				public boolean onMenuItemClick (MenuItem item) {
					removeDialog (DLG_DIFFICULTY);
					showDialog (DLG_DIFFICULTY);
					return true;
				}
			});
			menu.add (R.string.menu_load).setIcon (R.drawable.ic_menu_upload).setOnMenuItemClickListener (new MenuItem.OnMenuItemClickListener () {
				public boolean onMenuItemClick (MenuItem item) {
					Intent mIntent = new Intent (GameBoard.this, SaveList.class);
					mIntent.putExtra (SaveList.EXTRA_LIST, SaveList.LIST_GAME);
					startActivityForResult (mIntent, SaveList.DEF_ID);
					return true;
				}
			});
		}	
		menu.add (R.string.menu_options).setIcon (R.drawable.ic_menu_preferences).setOnMenuItemClickListener (new MenuItem.OnMenuItemClickListener () {
			public boolean onMenuItemClick (MenuItem item) {
				startActivityForResult (new Intent (GameBoard.this, Options.class), Options.DEF_ID);
				return true;
			}
		});
		
		// Shows the app name, version and notices followed by the update notes for the locale,
		// with e-mail addresses made clickable, in a scrollable dialog.
		menu.add (R.string.menu_about).setIcon (R.drawable.ic_menu_info_details).setOnMenuItemClickListener (new MenuItem.OnMenuItemClickListener () {
			public boolean onMenuItemClick (MenuItem item) {
				ScrollView mScrollView = new ScrollView(GameBoard.this);
			    TextView mAboutText = new TextView(GameBoard.this);
			    String strAboutString = getResources().getString(R.string.app_name)
			    		+ "\n" + "\n"
			    		+ "Version "
			    		+ Configuration.getVersion() + "(170311)\n"
			    		+ "(C) 2010-2017 Sample Studio. All rights reserved\n"
			    		+ "contact@studio.example\n"
			    		+ "@sample_dev\n" + "\n";
			    if (getResources().getString(R.string.locale).equals("EN")) {
			    	strAboutString += Configuration.getRawTextFile (R.raw.update_en);
			    } else if (getResources().getString(R.string.locale).equals("JA")) {
			    	strAboutString += Configuration.getRawTextFile (R.raw.update_ja);
			    } else {
			    	strAboutString += Configuration.getRawTextFile (R.raw.update);
			    }
			    mAboutText.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);
			    mAboutText.setPadding(15,  5, 15, 5);
			    mAboutText.setText(strAboutString);
			    mScrollView.addView(mAboutText);
			    new AlertDialog.Builder(GameBoard.this)
				 .setIcon(R.drawable.icon)
				 .setTitle(R.string.app_name)
				 .setView(mScrollView)
				 .setPositiveButton(android.R.string.ok,
				  new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dlg, int which) {
					   dlg.cancel();
				   }
				  }).show();
				return true;
			}
		});
		return true;
	}
	
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult (requestCode, resultCode, data);
		// Cancelled or failed results are ignored; for RESULT_OK both callers are expected to
		// return extras.
		if (resultCode != Activity.RESULT_OK) return;
		
		switch (requestCode) {
			case Options.DEF_ID:
				// After a mode change, a different board type drops the current board, saving
				// solver input that was never played. On the same board type, a change in X mode
				// keeps a solver board, switching its X flag and reopening a solved board for
				// editing, but drops a generated game, whose puzzle was built for the old mode.
				if (data.getBooleanExtra (Options.RESULT_CHANGEMODE, false)) {
					if (mBoardData != null) {
						if (mBoardData.getBoardType2Config () != Configuration.getBoardType ()) {
							if (mBoardData.isSolverDoNotPlaying ()) {
								Configuration.solverSave (mBoardData);
							}
							mBoardData = null;
						} else {
							if (mBoardData.isTypeX () != Configuration.isTypeX ()) {
								if (mBoardData.isSolver ()) {
									mBoardData.setTypeX (Configuration.isTypeX ());
									if (mBoardData.getSolverState () == SudokuCreate.SOLVER_SUCCESS) {
										mBoardData.setSolverState (1);
										mBoardData.setBoardPlaying (mBoardData.getBoard ());
										mBoardData.setBoard (new int[9][9]);
									}
									draw ();
								} else {
									mBoardData = null;
								}
							}
						}
					}
					// A dropped board is replaced by a new game in a layout for the new board
					// type.
					if (mBoardData == null) {
						setBoard ();
						newGame ();
					}
				} else if (data.getBooleanExtra (Options.RESULT_REFRESH, false)) {
					draw ();
				}
				break;
			case SaveList.DEF_ID:
				switch (data.getIntExtra (SaveList.RESULT_LIST, SaveList.LIST_GAME)) {
					case SaveList.LIST_GAME:
						int nGameId = data.getIntExtra (SaveList.RESULT_DATA_ID, 0);
						// An id of 0 means nothing was picked in the list.
						if (nGameId > 0) {
							DBAdapter mDB = new DBAdapter (this);
							mDB.open ();
							SudokuData mData = mDB.getData (nGameId);
							mDB.close ();
							if (mData != null) {
								// 메모 형식 해제
								mToggleMemo.setChecked (false);
								m_bNumberPadMemo = false;
								
								// Solver input that was never played is saved before the loaded
								// game replaces it.
								if (mBoardData != null && mBoardData.isSolverDoNotPlaying ()) {
									Configuration.solverSave (mBoardData);
								}
								mBoardData = mData;
								mSudoku = new SudokuCreate (0);
								mSudoku.setBoardType (mBoardData.getBoardType ());
								mBoardData.setState (SudokuData.GAME_PAUSE);
								// Configuration is updated before setBoard, which inflates the
								// layout for Configuration's board type, not the board's.
								Configuration.setBoardType (mBoardData.getBoardType2Config ());
								Configuration.setDifficulty (mBoardData.getDifficulty());
								Configuration.setTypeX (mBoardData.isTypeX());
								setBoard ();
								// The clock resumes from the stored play time, as in onCreate.
								m_lTimePlaying = mBoardData.getPlayTime();
								m_lTimeStart = (new Date ()).getTime() - m_lTimePlaying;
								mBoardData.setState (SudokuData.GAME_START);
								// Called directly to repaint the board, its links and the number
								// strip for the loaded game.
								onResume ();
							}
						}
						break;
					case SaveList.LIST_SOLVER:
						int nSolverId = data.getIntExtra (SaveList.RESULT_DATA_ID, 0);
						
						if (nSolverId > 0) {
							DBAdapter mDB = new DBAdapter (this);
							mDB.open ();
							SudokuData mData = mDB.getSolverData (nSolverId);
							mDB.close ();
							if (mData != null) {
								// 메모 형식 해제
								mToggleMemo.setChecked (false);
								m_bNumberPadMemo = false;
								
								if (mBoardData.isSolverDoNotPlaying ()) {
									Configuration.solverSave (mBoardData);
								}
								mBoardData = mData;
								mSudoku = new SudokuCreate (0);
								mSudoku.setBoardType (mBoardData.getBoardType ());
								Configuration.setBoardType (mBoardData.getBoardType2Config ());
								Configuration.setTypeX (mBoardData.isTypeX ());
								// Starting a stored solver puzzle for play makes the entered cells
								// fixed, clears history, puts the cursor on the centre cell (4, 4)
								// with number 1, sets solver state 5 and starts the clock;
								// otherwise the puzzle opens for editing with the clock stopped at
								// 0.
								if (data.getBooleanExtra (SaveList.RESULT_DATA_START, false)) {
									mBoardData.setBoard (mBoardData.getBoardPlaying ());
									mBoardData.setHistoryUndo ("");
									mBoardData.setHistoryRedo ("");
									mBoardData.setLastPoint (4, 4);
									mBoardData.setLastNumber (1);
									mBoardData.setSolverState (5);
									mBoardData.setState (SudokuData.GAME_START);
									m_lTimeStart = (new Date ()).getTime();
									m_lTimePlaying = 0;
								} else {
									m_lTimeStart = 0;
									m_lTimePlaying = 0;
								}
								setBoard ();
								draw ();
								drawNumberSlide();
							}
						}
						break;
				}
				break;
		}
	}
	
	@Override
	public boolean dispatchKeyEvent (KeyEvent event) {
		// Back from the board saves a game in progress with its time, or else drops an earlier
		// save, and saves solver input that was never played. It then ends the game and clears the
		// static board, so the next launch reloads from storage.
		if (mBoardData != null && event.getKeyCode () == KeyEvent.KEYCODE_BACK && event.getAction () == KeyEvent.ACTION_DOWN) {
			// With the quit check on, nothing is saved until OK is pressed, which also finishes
			// the activity; if the dialog cannot be shown because the window is gone, back is
			// handled normally without saving.
			if (Configuration.isQuitCheck()) {
				int nMessageId;
				if (mBoardData.isPlaying ()) {
					nMessageId = R.string.dlgAbort_message;
				} else {
					nMessageId = R.string.dlgAbort_messageQuit;
				}

				try {
					AlertDialog.Builder mDlg = new AlertDialog.Builder (this)
						.setTitle (R.string.dlgAbort_title)
						.setMessage (nMessageId)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener () {
							public void onClick (DialogInterface dlg, int btn) {
								if (mBoardData.isPlaying ()) {
									mBoardData.setPlayTime (m_lTimePlaying);
									Configuration.gameSave (mBoardData);
								} else {
									Configuration.gameDelete ();
								}
								if (mBoardData.isSolverDoNotPlaying ()) {
									Configuration.solverSave (mBoardData);
								}
								mBoardData.setState (SudokuData.GAME_STOP);
								mBoardData = null;
								GameBoard.this.finish();
							}
					});
					mDlg.show ();
					return true;
				} catch (WindowManager.BadTokenException e) {
					return super.dispatchKeyEvent (event);
				}
			} else {
				// Without the quit check the same cleanup runs at once and the event goes on to
				// the default back handling.
				if (mBoardData.isPlaying ()) {
					mBoardData.setPlayTime (m_lTimePlaying);
					Configuration.gameSave (mBoardData);
				} else {
					Configuration.gameDelete ();
				}
				if (mBoardData.isSolverDoNotPlaying ()) {
					Configuration.solverSave (mBoardData);
				}
				mBoardData.setState (SudokuData.GAME_STOP);
				mBoardData = null;
			}
		}
		return super.dispatchKeyEvent (event);
	}
	
	@Override
	@SuppressLint("InflateParams")
	protected Dialog onCreateDialog (final int id) {
		// null falls through to the default, which handles unknown ids.
		Dialog mDialog = null;
		
		AlertDialog.Builder mDlg = new AlertDialog.Builder (this);

		switch (id) {
			// The progress dialog can be cancelled, and cancelling stops whichever worker thread
			// is running: the solver for solver boards, the generator otherwise.
			case DLG_PROGRESS:
				ProgressDialog progressDialog = new ProgressDialog (this);
				
				mDialog = progressDialog;
				
				if (mBoardData != null && mBoardData.isSolver ()) {
					progressDialog.setMessage (getResources ().getString (R.string.message_solver_waiting));
					progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel (DialogInterface dialog) {
							mSudoku.solverThreadStop ();
						}
					});
				} else {
					progressDialog.setMessage (getResources ().getString (R.string.message_gameMake_waiting));
					progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel (DialogInterface dialog) {
							mSudoku.makeThreadStop ();
						}
					});
				}
				break;
			case DLG_GAME_NEW:
				mDlg.setTitle (R.string.dlgMenu_newGame_title)
					.setMessage (R.string.dlgMenu_newGame_message)
					.setPositiveButton (android.R.string.ok, new DialogInterface.OnClickListener () {
						public void onClick (DialogInterface dialog, int which) {
							newGame ();
							dialog.dismiss();
						}
					})
					.setNegativeButton (android.R.string.cancel,  new DialogInterface.OnClickListener () {
						public void onClick (DialogInterface dialog, int which) {
							dialog.cancel ();
						}
					});
				// The Restart button appears only for a game that is not being played but has time
				// on the clock, that is a finished one; it resets the same puzzle with the clock
				// at 0 so the next cell tap restarts it.
				if (mBoardData != null && ! mBoardData.isPlaying ()) {
					if (m_lTimePlaying > 0) {
						mDlg.setNeutralButton (R.string.menu_restart, new DialogInterface.OnClickListener () {
							public void onClick (DialogInterface dialog, int which) {
								m_lTimeStart = 0;
								m_lTimePlaying = 0;
								mBoardData.setLastPoint (4, 4);
								mBoardData.reset ();
								draw ();
								dialog.dismiss();
							}
						});
					}
				}
				mDialog = mDlg.create();
				break;
			case DLG_GAME_RESTART:
				mDlg.setTitle (R.string.dlgMenu_restart_title)
					.setMessage (R.string.dlgMenu_restart_message)
					.setPositiveButton (android.R.string.ok, new DialogInterface.OnClickListener () {
						public void onClick (DialogInterface dialog, int which) {
							// Cell taps never start the clock on solver boards, so a solver
							// restart starts it here; a generated game waits for its first tap.
							if (mBoardData.isSolver ()) {
								m_lTimeStart = (new Date ()).getTime ();
							} else {
								m_lTimeStart = 0;
							}
							m_lTimePlaying = 0;
							mBoardData.setLastPoint (4, 4);
							mBoardData.reset ();
							draw ();
							dialog.dismiss ();
						}
					})
					.setNegativeButton(android.R.string.cancel,  new DialogInterface.OnClickListener () {
						public void onClick (DialogInterface dialog, int which) {
							dialog.cancel ();
						}
					});
				// Offers a new puzzle from the restart dialog only for generated games in play.
				if (mBoardData != null && mBoardData.isPlaying () && ! mBoardData.isSolver ()) {
					mDlg.setNeutralButton (R.string.menu_newGame, new DialogInterface.OnClickListener () {
						public void onClick (DialogInterface dialog, int which) {
							removeDialog (DLG_GAME_NEW);
							showDialog (DLG_GAME_NEW);
							dialog.dismiss ();
						}
					});
				}
				mDialog = mDlg.create ();
				break;
			case DLG_DIFFICULTY:
				// The clock is paused while the dialog is open; picking an item or cancelling (the
				// Cancel button also cancels) sets GAME_START again.
				if (mBoardData != null) {
					if (mBoardData.isPlaying ()) {
						mBoardData.setState (SudokuData.GAME_PAUSE);
					}
				}

				final int nDifficulty = Configuration.getDifficulty ();
				final String[] strItems = getResources ().getStringArray (R.array.difficulty);
				
				mDlg.setTitle (R.string.dlgMenu_difficulty_title)
					.setSingleChoiceItems (strItems, nDifficulty, new DialogInterface.OnClickListener () {
						public void onClick (DialogInterface dialog, final int btn) {
							if (null != mBoardData && mBoardData.isPlaying ()) {
								mBoardData.setState (SudokuData.GAME_START);
							}
							// item 4 is the custom difficulty, stored once its dialog's OK starts the game
							if (4 == btn) {
								removeDialog (DLG_CUSTOM);
								showDialog (DLG_CUSTOM);
							} else if (nDifficulty != btn) {
								new AlertDialog.Builder (GameBoard.this)
									.setTitle (R.string.dlgMenu_difficulty_title)
									.setMessage (R.string.dlgMenu_difficulty_message)
									.setPositiveButton (android.R.string.ok, new DialogInterface.OnClickListener () {
										public void onClick (DialogInterface dialog, int which) {
											Configuration.setDifficulty (btn);
											newGame ();
											dialog.dismiss();
										}
									})
									.setNegativeButton (android.R.string.cancel,  new DialogInterface.OnClickListener () {
										public void onClick (DialogInterface dialog, int which) {
											dialog.cancel ();
										}
									}).show ();
							} else {
								removeDialog (DLG_GAME_NEW);
								showDialog (DLG_GAME_NEW);
							}
							dialog.dismiss ();
						}
					})
					.setNegativeButton (android.R.string.cancel,  new DialogInterface.OnClickListener () {
						public void onClick (DialogInterface dialog, int which) {
							dialog.cancel ();
						}
					})
					.setOnCancelListener (new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel (DialogInterface dialog) {
							if (mBoardData != null && mBoardData.isPlaying ()) {
								mBoardData.setState (SudokuData.GAME_START);
							}
						}
					});
				mDialog = mDlg.create();
				break;
			case DLG_CUSTOM:
				LayoutInflater mInflater = (LayoutInflater) getSystemService (LAYOUT_INFLATER_SERVICE);
				
				View mView = mInflater.inflate (R.layout.dialog_custom_layout, null);
				
				final String strFormatMin = getResources ().getString (R.string.dlgMenu_difficultyCustom_min);
				final String strFormatMax = getResources ().getString (R.string.dlgMenu_difficultyCustom_max);
				final TextView mTextMin = (TextView) mView.findViewById (R.id.dialog_custom_min_text);
				final TextView mTextMax = (TextView) mView.findViewById (R.id.dialog_custom_max_text);
				final SeekBar mSeekMin = (SeekBar) mView.findViewById (R.id.dialog_custom_min);
				final SeekBar mSeekMax = (SeekBar) mView.findViewById (R.id.dialog_custom_max);
				
				mSeekMin.setProgress (Configuration.getCustomMin ());
				mSeekMax.setProgress (Configuration.getCustomMax ());
				// Keeps min strictly below max: moving min onto or past max snaps it to max-1.
				// Example: max at 40 and min dragged to 45 sets min to 39, and the resulting
				// change event shows 40 because labels display progress + 1.
				mSeekMin.setOnSeekBarChangeListener (new SeekBar.OnSeekBarChangeListener () {
					
					@Override
					public void onStopTrackingTouch (SeekBar seekBar) {}
					
					@Override
					public void onStartTrackingTouch (SeekBar seekBar) {}
					
					@Override
					public void onProgressChanged (SeekBar seekBar, int progress, boolean fromUser) {
						if (progress >= mSeekMax.getProgress ()) {
							mSeekMin.setProgress (mSeekMax.getProgress () - 1);
						} else {
							mTextMin.setText (String.format (strFormatMin, mSeekMin.getProgress () + 1));
						}
					}
				});
				// Mirror of the min rule: max is kept at least one above min.
				mSeekMax.setOnSeekBarChangeListener (new SeekBar.OnSeekBarChangeListener () {
					
					@Override
					public void onStopTrackingTouch (SeekBar seekBar) {}
					
					@Override
					public void onStartTrackingTouch (SeekBar seekBar) {}
					
					@Override
					public void onProgressChanged (SeekBar seekBar, int progress, boolean fromUser) {
						if (progress <= mSeekMin.getProgress ()) {
							mSeekMax.setProgress (mSeekMin.getProgress () + 1);
						} else {
							mTextMax.setText (String.format (strFormatMax, mSeekMax.getProgress () + 1));
						}
					}
				});
				mTextMin.setText (String.format (strFormatMin, mSeekMin.getProgress () + 1));
				mTextMax.setText (String.format (strFormatMax, mSeekMax.getProgress () + 1));
				mDlg.setTitle (R.string.dlgMenu_difficultyCustom_title)
					.setView(mView)
					.setPositiveButton (android.R.string.ok, new DialogInterface.OnClickListener () {
						public void onClick (DialogInterface dialog, int which) {
							// Custom bounds are stored with difficulty 4 before generating, so the
							// generator reads the new bounds.
							Configuration.setCustomMin (mSeekMin.getProgress ());
							Configuration.setCustomMax (mSeekMax.getProgress ());
							Configuration.setDifficulty (4);
							newGame ();
							dialog.dismiss();
						}
					})
					.setNegativeButton (android.R.string.cancel,  new DialogInterface.OnClickListener () {
						public void onClick (DialogInterface dialog, int which) {
							dialog.cancel ();
						}
					});
				mDialog = mDlg.create();
				break;
			case DLG_SAVE_SOLVER:
				LayoutInflater mInflaterSolver = (LayoutInflater) getSystemService (LAYOUT_INFLATER_SERVICE);
				
				final View mViewSolver = mInflaterSolver.inflate (R.layout.dialog_savesolver_layout, null);
				
				final TextView mTextSolverTitle = (TextView) mViewSolver.findViewById (R.id.dialog_saveSolver_textTitle);
				final Button mBtnDifficulty = (Button) mViewSolver.findViewById (R.id.dialog_saveSolver_btnDifficulty);
				final Button mBtnOK = (Button) mViewSolver.findViewById (R.id.dialog_saveSolver_btnOk);
				final Button mBtnCancel = (Button) mViewSolver.findViewById (R.id.dialog_saveSolver_btnCancel);
				
				// A record that has been saved before shows its title and uses the modify title; a
				// new one starts with the default title text.
				if (mBoardData.getId () != 0) {
					mTextSolverTitle.setText (mBoardData.getSolverTitle ());
				} else {
					mTextSolverTitle.setText (R.string.text_title);
				}
				// The button's view id holds the chosen difficulty index, so the picker and the OK
				// handler read and write it there.
				mBtnDifficulty.setId (mBoardData.getDifficulty ());
				mBtnDifficulty.setText (getResources ().getStringArray (R.array.difficulty)[mBoardData.getDifficulty ()]);
				
				mBtnDifficulty.setOnClickListener (new View.OnClickListener () {
					public void onClick (View v) {
						final String[] strItemsTemp = getResources ().getStringArray (R.array.difficulty);
						
						// Custom 미포함
						final String[] strItems = new String[strItemsTemp.length - 1];
						for (int i = 0; i < strItemsTemp.length - 1; i++) strItems[i] = strItemsTemp[i];
						new AlertDialog.Builder (GameBoard.this)
							.setTitle (R.string.dlgMenu_difficulty_title)
							.setSingleChoiceItems (strItems, mBtnDifficulty.getId (), new DialogInterface.OnClickListener () {
								public void onClick (DialogInterface dialog, int which) {
									mBtnDifficulty.setId (which);
									mBtnDifficulty.setText (strItems[which]);
									dialog.dismiss ();
								}
							}).show ();
					}
				});
				mBtnOK.setOnClickListener (new View.OnClickListener () {
					public void onClick (View v) {
						// The title is trimmed and stripped of slashes, quotes and question marks;
						// an empty result or a title already used by another solver record keeps
						// the dialog open with a toast.
						String strTitle = mTextSolverTitle.getText ().toString ().trim ().replaceAll ("[/'\"?]+", ""); 
						mTextSolverTitle.setText (strTitle);
						if (strTitle.length () <= 0) {
							showToast (R.string.dlgMenu_saveSolver_messageTitle);
							mTextSolverTitle.requestFocus ();
						} else {
							DBAdapter mDB = new DBAdapter (GameBoard.this);
							mDB.open ();
							boolean bIsFound = mDB.isSolverTitleFound(mBoardData.getId(), strTitle);
							mDB.close ();
							if (bIsFound) {
								showToast (R.string.dlgMenu_saveSolver_messageTitleDuplicate);
								mTextSolverTitle.requestFocus ();
							} else {
								mBoardData.setSolverTitle (strTitle);
								mBoardData.setDifficulty (mBtnDifficulty.getId ());
								saveSolver ();
								// This dialog has no builder buttons, so it closes only through
								// removeDialog on OK or Cancel.
								removeDialog (DLG_SAVE_SOLVER);
							}
						}
					}
				});
				mBtnCancel.setOnClickListener (new View.OnClickListener () {
					public void onClick (View v) {
						removeDialog (DLG_SAVE_SOLVER);
					}
				});
				
				if (mBoardData.getId () != 0) {
					mDlg.setTitle (R.string.dlgMenu_saveSolver_titleModify);
				} else {
					mDlg.setTitle (R.string.dlgMenu_saveSolver_titleNew);
				}
				mDlg.setView (mViewSolver);
				mDialog = mDlg.create();
				break;
			case DLG_NUMBER_PAD:
				LayoutInflater mInflaterNumberPad = (LayoutInflater) getSystemService (LAYOUT_INFLATER_SERVICE);
				
				final View mViewNumberPad = mInflaterNumberPad.inflate (R.layout.dialog_number_layout, null);
				
				int[] nBtnIds = new int[10];

				nBtnIds[0] = R.id.dlg_number_clear;
				nBtnIds[1] = R.id.dlg_number_1;
				nBtnIds[2] = R.id.dlg_number_2;
				nBtnIds[3] = R.id.dlg_number_3;
				nBtnIds[4] = R.id.dlg_number_4;
				nBtnIds[5] = R.id.dlg_number_5;
				nBtnIds[6] = R.id.dlg_number_6;
				nBtnIds[7] = R.id.dlg_number_7;
				nBtnIds[8] = R.id.dlg_number_8;
				nBtnIds[9] = R.id.dlg_number_9;
				
				// Button 0 enters 0; it reads Clear when the selected cell has a value and Cancel
				// when it is empty.
				if (mBoardData != null && mBoardData.getBoardPlaying (mBoardData.getLastPoint ().m_nRow, mBoardData.getLastPoint ().m_nCol) > 0) {
					((Button) mViewNumberPad.findViewById (nBtnIds[0])).setText (R.string.text_clear);
				} else {
					((Button) mViewNumberPad.findViewById (nBtnIds[0])).setText (R.string.text_cancel);
				}

				final ToggleButton mToggleMemo = (ToggleButton) mViewNumberPad.findViewById (R.id.gameboard_number_memo);
				mToggleMemo.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener () {
					public void onCheckedChanged (CompoundButton buttonView, boolean isChecked) {
						m_bNumberPadMemo = isChecked;
					}
				});
				// Memo entry is hidden for solver input that is not being played, and forced off
				// there.
				if (mBoardData != null && mBoardData.isSolverDoNotPlaying ()) {
					mToggleMemo.setVisibility (View.GONE);
					mToggleMemo.setChecked (false);
				} else {
					mToggleMemo.setVisibility (View.VISIBLE);
					mToggleMemo.setChecked (m_bNumberPadMemo);
				}
				for (int i = 0 ; i < nBtnIds.length; i++) {
					final int nNumber = i;
					Button mBtn = (Button) mViewNumberPad.findViewById (nBtnIds[i]);
					if (i > 0) {
						mBtn.setTextColor (Color.BLACK);
					}
					mBtn.setOnClickListener (new View.OnClickListener() {
						public void onClick (View v) {
							if (mBoardData != null) {
								// Memo taps add the number only to an empty cell during play.
								// Number taps skip a value the cell already has, and only non-zero
								// entries during play are checked for a finished board. Any tap
								// closes the pad through the captured dialog id.
								if (mToggleMemo.isChecked ()) {
									if (mBoardData.isPlaying () && mBoardData.getBoardPlaying (mBoardData.getLastPoint ()) == 0) {
										mBoardData.addBoardMemo (mBoardData.getLastPoint (), nNumber);
										blockClickColor (mBoardData.getLastPoint ());
									}
								} else {
									if (mBoardData.getBoardPlaying (mBoardData.getLastPoint ()) != nNumber) {
										setNumber (nNumber);
										if (nNumber > 0 && mBoardData.isPlaying ()) {
											boardVerify ();
										}
									}
								}
								removeDialog (id);
							}
						}
					});
				}
				
				// The pad is 200 by 300 density-independent units scaled to pixels; at density 2.0
				// that is 400 by 600 px.
				float fDensity = Configuration.getDensity (this);
				
				mDialog = new Dialog (this, R.style.dialog_numberPad);
				mDialog.requestWindowFeature (Window.FEATURE_NO_TITLE);
				mDialog.addContentView (mViewNumberPad,
						new LinearLayout.LayoutParams((int) (200 * fDensity), (int) (300 * fDensity))
				);
				break;
		}
		// Unknown ids fall back to the platform's handling.
		return (mDialog == null) ? super.onCreateDialog (id) : mDialog;
	}
	
	@SuppressLint("InflateParams")
	public void setBoard () {
		// Removes the previous board so only one layout is in use.
		if (mSudokuBoardView != null) {
			mLayoutBoard.removeView (mSudokuBoardView);
		}
		
		LayoutInflater mInflater = (LayoutInflater) getSystemService (LAYOUT_INFLATER_SERVICE);
		final int nBoardType = Configuration.getBoardType ();
		switch (nBoardType) {
			case SudokuData.BOARDSTYLE_JIGSAW01:
				mSudokuBoardView = mInflater.inflate (R.layout.gameboard_jigsaw01_layout, null);
				break;
			case SudokuData.BOARDSTYLE_JIGSAW02:
				mSudokuBoardView = mInflater.inflate (R.layout.gameboard_jigsaw02_layout, null);
				break;
			case SudokuData.BOARDSTYLE_JIGSAW03:
				mSudokuBoardView = mInflater.inflate (R.layout.gameboard_jigsaw03_layout, null);
				break;
			default:
				mSudokuBoardView = mInflater.inflate (R.layout.gameboard_standard_layout, null);
				
				// Inequality (generated as type 9) only uses the links inside blocks. Consecutive
				// (type 8) also needs the large links across block borders.
				switch (nBoardType) {
					case SudokuData.BOARDSTYLE_INEQUALITY:
						mSudokuBoardView.findViewById (R.id.gameboard_imageLink).setVisibility (View.VISIBLE);
						mSudokuBoardView.findViewById (R.id.gameboard_imageLink_big).setVisibility (View.GONE);
						break;
					case SudokuData.BOARDSTYLE_CONSECUTIVE:
						mSudokuBoardView.findViewById (R.id.gameboard_imageLink).setVisibility (View.VISIBLE);
						mSudokuBoardView.findViewById (R.id.gameboard_imageLink_big).setVisibility (View.VISIBLE);
						break;
					default:
						mSudokuBoardView.findViewById (R.id.gameboard_imageLink).setVisibility (View.GONE);
						mSudokuBoardView.findViewById (R.id.gameboard_imageLink_big).setVisibility (View.GONE);
						break;
				}
				
				break;
		}
		// The gesture overlay holds only the board, so swipes across it reach the undo and redo
		// listener.
		mGesture.removeAllViews ();
		mGesture.addView (mSudokuBoardView);
		
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 9; j++) {
				final int nRow = i;
				final int nCol = j;
				mBoardArray[i][j] = (TextView) mSudokuBoardView.findViewById (m_nBoardIds[i][j]);
				mBoardArray[i][j].setOnClickListener (new View.OnClickListener () {
					@Override
					public void onClick(View v) {
						if (mBoardData == null) return;
						
						// On a generated game the first tap starts the clock; solver boards start
						// it elsewhere.
						if (m_lTimeStart <= 0 && ! mBoardData.isSolver ()) {
							mBoardData.setState (SudokuData.GAME_START);
							m_lTimeStart = (new Date ()).getTime ();
							m_lTimePlaying = 0;
						}
						// Tapping the selected cell again edits any cell without a fixed value, so
						// an entered number can be changed or cleared: when it already equals the
						// last number it is cleared. Example: last number 5 and the cell shows 5,
						// so a second tap calls setNumber(0).
						if (mBoardData.getLastPoint ().m_nCol == nCol && mBoardData.getLastPoint ().m_nRow == nRow) {
							if ((mBoardData.isPlaying () || mBoardData.isSolver ())) {
								if (mBoardData.getBoard (nRow, nCol) == 0) {
									if (Configuration.isNumberPadEnabled()) {
										if (! mBoardData.isSolver () || (mBoardData.isSolver () && mBoardData.getSolverState () != SudokuCreate.SOLVER_SUCCESS)) {
											removeDialog (DLG_NUMBER_PAD);
											showDialog (DLG_NUMBER_PAD);
										}
									} else {
										if (mToggleMemo.isChecked ()) {
											if (mBoardData.isPlaying () && mBoardData.getBoardPlaying (nRow, nCol) == 0) {
												mBoardData.addBoardMemo (nRow, nCol, mBoardData.getLastNumber ());
												blockClickColor (nRow, nCol);
											}
										} else {
											if (mBoardData.getBoardPlaying (nRow, nCol) != mBoardData.getLastNumber ()) {
												setNumber (mBoardData.getLastNumber ());
											} else if (mBoardData.getBoardPlaying (nRow, nCol) != 0) {
												setNumber (0);
											}
											if (mBoardData.isPlaying ()) {
												boardVerify ();
											}
										}
									}
								}
							}
						} else {
							// Tapping another cell selects it first and only enters into it when
							// it is empty; a filled cell is just selected.
							mBoardData.setLastPoint (nRow, nCol);
							blockClickColor (nRow, nCol);
							if ((mBoardData.isPlaying () || mBoardData.isSolver ()) && mBoardData.getBoardPlaying (nRow, nCol) == 0) {
								if (Configuration.isNumberPadEnabled()) {
									if (! mBoardData.isSolver () || (mBoardData.isSolver () && mBoardData.getSolverState () != SudokuCreate.SOLVER_SUCCESS)) {
										removeDialog (DLG_NUMBER_PAD);
										showDialog (DLG_NUMBER_PAD);
									}
								} else {
									if (mToggleMemo.isChecked ()) {
										if (mBoardData.isPlaying () && mBoardData.getBoardPlaying (nRow, nCol) == 0) {
											mBoardData.addBoardMemo (nRow, nCol, mBoardData.getLastNumber ());
											blockClickColor (nRow, nCol);
										}
									} else {
										if (mBoardData.getBoardPlaying (nRow, nCol) != mBoardData.getLastNumber ()) {
											setNumber (mBoardData.getLastNumber ());
										} else if (mBoardData.getBoardPlaying (nRow, nCol) != 0) {
											setNumber (0);
										}
										if (mBoardData.isPlaying ()) {
											boardVerify ();
										}
									}
								}
							}
						}
					}
				});
				// A long press selects the cell and adds the last number as a memo whatever the
				// toggle says; returning true consumes the event so the normal click does not run
				// as well.
				mBoardArray[i][j].setOnLongClickListener (new View.OnLongClickListener() {
					public boolean onLongClick (View v) {
						if (mBoardData != null) {
							if (m_lTimeStart <= 0 && ! mBoardData.isSolver ()) {
								mBoardData.setState (SudokuData.GAME_START);
								m_lTimeStart = (new Date ()).getTime ();
								m_lTimePlaying = 0;
							}
							mBoardData.setLastPoint (nRow, nCol);
							if (mBoardData.isPlaying () && mBoardData.getBoardPlaying (nRow, nCol) == 0) {
								mBoardData.addBoardMemo (nRow, nCol, mBoardData.getLastNumber ());
							}
							blockClickColor (nRow, nCol);
						}
						return true;
					}
				});
			}
		}
	}
	
	/**
	 * Board types 1-3 are checked as a normal grid without X, types 8 and 9 against the stored
	 * result grid, and any other type with Configuration's X mode.
	 */
	private void boardVerify () {
		boolean bSuccess = false;
		
		switch (mBoardData.getBoardType ()) {
			case 1:
			case 2:
			case 3:
				bSuccess = mSudoku.verify(mBoardData.getBoardPlaying(), false);
				break;
			case 8:
			case 9:
				bSuccess = mSudoku.verify (mBoardData.getBoardResult(), mBoardData.getBoardPlaying ());
				break;
			default:
				bSuccess = mSudoku.verify(mBoardData.getBoardPlaying(), Configuration.isTypeX());
				break;
		}
		
		if (bSuccess) {
			// GAME_STOP stops the timer task, so m_lTimePlaying stays at the finishing time.
			mBoardData.setState(SudokuData.GAME_STOP);
			
			long lBestTime;
			if (mBoardData.isSolver ()) {
				lBestTime = mBoardData.getSolverBestTime ();
			} else {
				lBestTime = Configuration.getHighScore (mBoardData.getBoardType ());
			}
			int nMessageResId;
			// A best time of 0 means none is stored. Example: best 300 000 ms and finish at 250
			// 000 ms stores 250 000 as the new best. Solver records keep their own best time and
			// move count (the undo count) in the database; generated games keep one score per
			// board type.
			if (lBestTime == 0 || lBestTime > m_lTimePlaying) {
				if (mBoardData.isSolver ()) {
					mBoardData.setSolverBestTime (m_lTimePlaying);
					mBoardData.setSolverTurn (mBoardData.getHistoryUndoCount ());
					DBAdapter mDB = new DBAdapter (this);
					mDB.open ();
					mDB.updateSolverRecord (mBoardData);
					mDB.close ();
				} else {
					Configuration.setHighScore (mBoardData.getBoardType (), m_lTimePlaying);
				}
				// Redrawn so the Best label shows the new record.
				draw ();
				nMessageResId = R.string.message_game_successBest;
			} else {
				nMessageResId = R.string.message_game_success;
			}

			new AlertDialog.Builder (this)
				.setIcon (R.drawable.icon_congratulations)
				.setTitle (R.string.message_game_titleSuccess)
				.setMessage (nMessageResId)
				.setPositiveButton (android.R.string.ok, new DialogInterface.OnClickListener () {
					public void onClick (DialogInterface dialog, int which) {
						dialog.dismiss ();
					}
				}).show ();
		}
	}
	
	/**
	 * Repaints every cell's background from the board type, then adds the X diagonals;
	 * blockClickColor calls it before painting focus colours over it.
	 */
	private void boardBackcolor () {
		if (mBoardData != null) {
			final int nBoardType = Configuration.getBoardType ();
			int nRow;
			int nCol;
			
			for (int i = 0; i < 9; i++) {
				for (int j = 0; j < 9; j++) {
					// For jigsaw types i is a region and j a cell in it. getJigsaw takes 1-3 for
					// the three jigsaw styles and gives each cell's row and column. For other
					// types i and j are the row and column.
					switch (nBoardType) {
						case SudokuData.BOARDSTYLE_JIGSAW01:
						case SudokuData.BOARDSTYLE_JIGSAW02:
						case SudokuData.BOARDSTYLE_JIGSAW03:
							// jigsaw boards: block i, cell j mapped to a board position
							nRow = mSudoku.getJigsaw (nBoardType - SudokuData.BOARDSTYLE_JIGSAW01 + 1)[i][j][0];
							nCol = mSudoku.getJigsaw (nBoardType - SudokuData.BOARDSTYLE_JIGSAW01 + 1)[i][j][1];
							break;
						default:
							nRow = i;
							nCol = j;
							break;
					}
					switch (nBoardType) {
						case SudokuData.BOARDSTYLE_JIGSAW01:
						case SudokuData.BOARDSTYLE_JIGSAW02:
							// The first two jigsaws: regions alternate bright and dark by index.
							if (i % 2 == 0) {
								mBoardArray[nRow][nCol].setBackgroundColor (Configuration.getColorBoardBright ());
							} else {
								mBoardArray[nRow][nCol].setBackgroundColor (Configuration.getColorBoardDark ());
							}
							break;
						case SudokuData.BOARDSTYLE_JIGSAW03:
							// The third jigsaw darkens regions 0, 2, 4, 5 and 8.
							switch (i) {
								case 0:
								case 2:
								case 4:
								case 5:
								case 8:
									mBoardArray[nRow][nCol].setBackgroundColor (Configuration.getColorBoardDark ());
									break;
								default:
									mBoardArray[nRow][nCol].setBackgroundColor (Configuration.getColorBoardBright ());
									break;
							}
							break;
						default:
							// Classic layout: a block is bright when both its block row and block
							// column are even or when it lies on the main diagonal, so the four
							// corner blocks and the centre are bright and the other four dark.
							if ((i / 3) % 2 == 0 && (j / 3) % 2 == 0 || (j / 3) == (i / 3)) {
								mBoardArray[nRow][nCol].setBackgroundColor (Configuration.getColorBoardBright ());
							} else {
								mBoardArray[nRow][nCol].setBackgroundColor (Configuration.getColorBoardDark ());
							}
							break;
					}
				}
			}
			// The X diagonals are painted last, so they override block colours on the classic,
			// inequality, consecutive and solver boards.
			if (Configuration.isTypeX () && (nBoardType == SudokuData.BOARDSTYLE_CLASSIC || nBoardType == SudokuData.BOARDSTYLE_CONSECUTIVE
					|| nBoardType == SudokuData.BOARDSTYLE_INEQUALITY || nBoardType == SudokuData.BOARDSTYLE_SOLVER))
			{
				for (int i = 0; i < 9; i++) {
					mBoardArray[i][i].setBackgroundColor (Configuration.getColorBoardX ());
					mBoardArray[i][8 - i].setBackgroundColor (Configuration.getColorBoardX ());
				}
			}
		}
	}

	/**
	 * Sets each cell's text and colour from the playing grid, fixed grid and memos; the size is
	 * reset to 25 first because memo cells use smaller sizes.
	 */
	private void boardFontcolor () {
		if (mBoardData != null) {
			for (int i = 0; i < 9; i++) {
				for (int j = 0; j < 9; j++) {
					mBoardArray[i][j].setTextSize (25);
					// With highlighting on, cells holding the last number get the highlight
					// colour, bold when the value is fixed.
					if (Configuration.isShowSelectedNumber () && mBoardData.getBoardPlaying(i, j) > 0 && mBoardData.getBoardPlaying(i, j) == mBoardData.getLastNumber()) {
						mBoardArray[i][j].setTextColor (Configuration.getColorNumberHighlight ());
						if (mBoardData.getBoard(i, j) > 0) {
							mBoardArray[i][j].setText (Html.fromHtml ("<b>" + mBoardData.getBoardPlaying(i, j) + "</b>"));
						} else {
							mBoardArray[i][j].setText (String.valueOf(mBoardData.getBoardPlaying(i, j)));
						}
					} else {
						if (mBoardData.getBoard(i, j) == 0) {
							mBoardArray[i][j].setTextColor (Configuration.getColorNumberUser());
							
						} else {
							mBoardArray[i][j].setTextColor (Configuration.getColorNumberFixed());
						}
						if (mBoardData.getBoardPlaying(i, j) > 0) {
							mBoardArray[i][j].setTextSize (25);
							mBoardArray[i][j].setText (String.valueOf(mBoardData.getBoardPlaying(i, j)));
						} else if (mBoardData.getBoardMemoCount (i, j) > 0) {
							// Memo text shrinks with the count: more than 6 memos at size 8, 5 or
							// 6 at 10, up to 4 at 13.
							if (mBoardData.getBoardMemoCount (i, j) > 6) {
								mBoardArray[i][j].setTextSize (8);
							} else if (mBoardData.getBoardMemoCount (i, j) > 4) {
								mBoardArray[i][j].setTextSize (10);
							} else {
								mBoardArray[i][j].setTextSize (13);
							}
							String strMemo = mBoardData.getBoardMemo (i, j);
							// With highlighting on, the memo's <br> breaks become newlines so a
							// span can colour the first occurrence of the last number's digit.
							if (Configuration.isShowSelectedNumber ()) {
								strMemo = strMemo.replace ("<br>", "\n");
								SpannableStringBuilder mSSB = new SpannableStringBuilder(strMemo);
								mSSB.setSpan(
										new StyleSpan(android.graphics.Typeface.ITALIC),
										0, strMemo.length(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								int nIndex = strMemo.indexOf (String.valueOf (mBoardData.getLastNumber ()));
								if (nIndex > -1) {
									mSSB.setSpan(
											new ForegroundColorSpan(Configuration.getColorNumberHighlight ()),
											nIndex, nIndex + 1,
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								}
								mBoardArray[i][j].setText (mSSB);
							} else {
								mBoardArray[i][j].setText (Html.fromHtml ("<i>" + strMemo + "</i>"));
							}
						} else {
							mBoardArray[i][j].setText ("");
						} 
					}
				}
			}
		}
	}
	
	/**
	 * Overloads that repaint the board around the selected point.
	 */
	public void blockClickColor () {
		blockClickColor (mBoardData.getLastPoint ());
	}
	public void blockClickColor (SudokuData.Point p) {
		blockClickColor (p.m_nRow, p.m_nCol);
	}
	private void blockClickColor (int row, int col) {
		// In pad-dialog mode the last number follows the selected cell, so its value drives the
		// highlighting.
		if (Configuration.isNumberPadEnabled()) {
			mBoardData.setLastNumber (row, col);
		}
		
		// Order matters: text and background are painted first, then the focus line and focus cell
		// are painted over them; reversing it would erase the focus colours.
		boardFontcolor ();
		boardBackcolor ();

		if (Configuration.isShowFocusLine ()) {
			for (int i = 0; i < 9; i++) {
				mBoardArray[row][i].setBackgroundColor (Configuration.getColorBoardFocusLine ());
				mBoardArray[i][col].setBackgroundColor (Configuration.getColorBoardFocusLine ());
			}
		}
		
		mBoardArray[row][col].setBackgroundColor (Configuration.getColorBoardFocusCenter ());
		// The focus text colour is skipped when the cell is highlighted as holding the last
		// number, so the highlight stays.
		if (! Configuration.isShowSelectedNumber () || mBoardData.getBoardPlaying(row, col) != mBoardData.getLastNumber () || mBoardData.getBoardPlaying(row, col) == 0) {
			mBoardArray[row][col].setTextColor (Configuration.getColorNumberFocus ());
		}
	}
	
	/**
	 * Enters the number through SudokuData and refreshes the move counter and blank count; with 12
	 * undo and 3 redo steps the counter shows 12(3).
	 */
	private void setNumber (int number) {
		// A solved solver board (SOLVER_SUCCESS) ignores input.
		if (! mBoardData.isSolver () || (mBoardData.isSolver () && mBoardData.getSolverState () != SudokuCreate.SOLVER_SUCCESS)) {
			mBoardData.setBoardPlaying (number);
			mTextHistory.setText (String.valueOf (mBoardData.getHistoryUndoCount ())
					+ ((mBoardData.getHistoryRedoCount () > 0) ? "(" + mBoardData.getHistoryRedoCount () + ")" : "")
			);
			mTextBlank.setText ("Blank " + mBoardData.getBlankCount ());
			blockClickColor (mBoardData.getLastPoint ());
		}
	}
	
	private void drawNumberSlide () {
		if (mBoardData == null) return;

		if (mBoardData.isSolverDoNotPlaying ()) {
			mToggleMemo.setVisibility (View.GONE);
			mToggleMemo.setChecked (false);
		} else {
			mToggleMemo.setVisibility (View.VISIBLE);
			mToggleMemo.setChecked (m_bNumberPadMemo);
		}
		// Marks the strip entry equal to the last number and repaints the board once for it.
		for (int j = 0; j < 10; j++) {
			if (mBoardData.getLastNumber() == j) {
				mNumberArray[j].setTextColor (0xFFFF2222);
				mNumberArray[j].setTextSize (35);
				blockClickColor ();
			} else {
				mNumberArray[j].setTextColor (Color.BLACK);
				mNumberArray[j].setTextSize (25);
			}
		}
	}
	
	/**
	 * Arrows point to the larger neighbour in the solution grid. Example for block row 1, block
	 * column 2 with i = 4: cells (4, 7) and (4, 8) are compared and the arrow goes into
	 * m_nImgLink[5][0][4].
	 */
	private void drawInequality () {
		if (mBoardData == null || mBoardData.getBoardType () != 9) return;
		
		int i;
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 3; col++) {
				for (i = 0; i < 6; i++) {
					if (mBoardData.getBoardResult(row * 3 + i % 3, col * 3 + i / 3) > mBoardData.getBoardResult(row * 3 + i % 3, col * 3 + i / 3 + 1)) {
						((ImageView) mSudokuBoardView.findViewById(m_nImgLink[row * 3 + col][0][i])).setImageResource (R.drawable.arrow_left);
					} else {
						((ImageView) mSudokuBoardView.findViewById(m_nImgLink[row * 3 + col][0][i])).setImageResource (R.drawable.arrow_right);						
					}
				}
				for (i = 0; i < 6; i++) {
					if (mBoardData.getBoardResult(row * 3 + i / 3, col * 3 + i % 3) > mBoardData.getBoardResult(row * 3 + i / 3 + 1, col * 3 + i % 3)) {
						((ImageView) mSudokuBoardView.findViewById(m_nImgLink[row * 3 + col][1][i])).setImageResource (R.drawable.arrow_up);
					} else {
						((ImageView) mSudokuBoardView.findViewById(m_nImgLink[row * 3 + col][1][i])).setImageResource (R.drawable.arrow_down);						
					}
				}
			}
		}
	}
	
	/**
	 * Pipes mark neighbours whose solution values differ by exactly 1; other links are set
	 * INVISIBLE, which keeps their space in the layout.
	 */
	private void drawConsecutive () {
		if (mBoardData == null || mBoardData.getBoardType () != 8) return;
		
		int i, j, nRow, nCol;
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 3; col++) {
				for (i = 0; i < 6; i++) {
					nRow = row * 3 + i % 3;
					nCol = col * 3 + i / 3;
					if (Math.abs (mBoardData.getBoardResult(nRow, nCol) - mBoardData.getBoardResult(nRow, nCol + 1)) == 1 ) {
						((ImageView) mSudokuBoardView.findViewById(m_nImgLink[row * 3 + col][0][i])).setImageResource (R.drawable.pipe_leftright);
						mSudokuBoardView.findViewById(m_nImgLink[row * 3 + col][0][i]).setVisibility (View.VISIBLE);
					} else {
						mSudokuBoardView.findViewById(m_nImgLink[row * 3 + col][0][i]).setVisibility (View.INVISIBLE);
					}
				}
				for (i = 0; i < 6; i++) {
					nRow = row * 3 + i / 3;
					nCol = col * 3 + i % 3;
					if (Math.abs (mBoardData.getBoardResult(nRow, nCol) - mBoardData.getBoardResult(nRow + 1, nCol)) == 1) {
						((ImageView) mSudokuBoardView.findViewById(m_nImgLink[row * 3 + col][1][i])).setImageResource (R.drawable.pipe_updown);
						mSudokuBoardView.findViewById(m_nImgLink[row * 3 + col][1][i]).setVisibility (View.VISIBLE);
					} else {
						mSudokuBoardView.findViewById(m_nImgLink[row * 3 + col][1][i]).setVisibility (View.INVISIBLE);
					}
				}
			}
		}

		// links across the borders between the 3x3 blocks
		for (i = 0; i < 9; i++) {
			// j picks the border after block column or row 0 or 1, so the pairs are columns 2 and
			// 3 or 5 and 6, and rows likewise; i runs along the border.
			for (j = 0; j < 2; j++) {
				nRow = i;
				nCol = j * 3 + 2;

				if (Math.abs (mBoardData.getBoardResult(nRow, nCol) - mBoardData.getBoardResult(nRow, nCol + 1)) == 1 ) {
					((ImageView) mSudokuBoardView.findViewById(m_nImgLinkBig[0][j][i])).setImageResource (R.drawable.pipe_leftright);
					mSudokuBoardView.findViewById(m_nImgLinkBig[0][j][i]).setVisibility (View.VISIBLE);
				} else {
					mSudokuBoardView.findViewById(m_nImgLinkBig[0][j][i]).setVisibility (View.INVISIBLE);
				}
				nRow = j * 3 + 2;
				nCol = i;
				if (Math.abs (mBoardData.getBoardResult(nRow, nCol) - mBoardData.getBoardResult(nRow + 1, nCol)) == 1) {
					((ImageView) mSudokuBoardView.findViewById(m_nImgLinkBig[1][j][i])).setImageResource (R.drawable.pipe_updown);
					mSudokuBoardView.findViewById(m_nImgLinkBig[1][j][i]).setVisibility (View.VISIBLE);
				} else {
					mSudokuBoardView.findViewById(m_nImgLinkBig[1][j][i]).setVisibility (View.INVISIBLE);
				}
			}
		}
	}
	
	/**
	 * Repaints the board and refreshes the info labels: name line, timer, best time, move counter
	 * and blank count.
	 */
	private void draw () {
		if (mBoardData == null) return;
		
		blockClickColor (mBoardData.getLastPoint ());
		String[] strDifficultyItems = getResources ().getStringArray (R.array.difficulty);
		String strDifficulty;

		// A saved solver record shows its difficulty and title; an unsaved solver board shows the
		// board type name; a generated game shows Configuration's difficulty.
		if (mBoardData.isSolver ()) {
			if (mBoardData.getId () > 0) {
				strDifficulty = strDifficultyItems[mBoardData.getDifficulty ()] + " : " + mBoardData.getSolverTitle ();
			} else {
				strDifficulty = getResources ().getStringArray (R.array.options_boardType)[mBoardData.getBoardType2Config ()];
			}
		} else {
			strDifficulty = getResources ().getStringArray (R.array.difficulty)[Configuration.getDifficulty ()];
		}
		
		mTextDifficult.setText (strDifficulty);
		mTextDifficult.setSelected (true);
		
		long lTime = m_lTimePlaying / 1000;
		mTextTimer.setText (String.format("%02d:%02d:%02d",
				(lTime / 60 / 60),
				((lTime / 60) % 60),
				(lTime % 60)
		));
		long lBestTime;
		// Solver puzzles being played show their own best time; everything else shows the high
		// score for the board type.
		if (mBoardData.isSolver () && mBoardData.getSolverState () == 5) {
			lBestTime = mBoardData.getSolverBestTime () / 1000;
		} else {
			lBestTime = Configuration.getHighScore (mBoardData.getBoardType ()) / 1000;
		}
		String strBestTime = "";
		
		// Values of 0 or 1 second show no best time; 4 230 000 ms gives 4230 s and reads Best
		// 01:10:30.
		if (lBestTime > 1) {
			strBestTime = String.format (Locale.getDefault(), "Best %02d:%02d:%02d",
					(lBestTime / 60 / 60),
					((lBestTime / 60) % 60),
					(lBestTime % 60)
			);
		}
		mTextBestTime.setText (strBestTime);
		
		mTextHistory.setText (String.valueOf (mBoardData.getHistoryUndoCount ())
				+ ((mBoardData.getHistoryRedoCount () > 0) ? "(" + mBoardData.getHistoryRedoCount () + ")" : "")
		);
		mTextBlank.setText ("Blank " + mBoardData.getBlankCount ());
	}
	
	/**
	 * Reports the solver's result on the board. Registered where Solve starts the solver, so it
	 * reaches every solver board: new, resumed or loaded from the save list.
	 */
	private final SudokuCreate.OnSolverResultListener mSolverResultListener = new SudokuCreate.OnSolverResultListener () {
		@Override
		public void onSolverResult (final int state) {
			// After any solver result the clock stops (GAME_STOP, start 0). UI work is
			// posted through mHandler, not done here directly.
			GameBoard.this.removeDialog (DLG_PROGRESS);
			mBoardData.setState (SudokuData.GAME_STOP);
			m_lTimeStart = 0;
			
			switch (state) {
				// SOLVER_ERROR: the entered board has a conflict. The offending number
				// becomes the last number so the redraw highlights it.
				case SudokuCreate.SOLVER_ERROR:
					mBoardData.setSolverState (state);
					mBoardData.setLastNumber (mSudoku.getSolverErrorNumber ());
					
					mHandler.post (new Runnable () {
						public void run () {
							GameBoard.this.onResume ();
							new AlertDialog.Builder (GameBoard.this)
								.setMessage (String.format (getResources ().getString (R.string.message_solver_boardFailed), mSudoku.getSolverErrorNumber ()))
								.setPositiveButton (android.R.string.ok, new DialogInterface.OnClickListener () {
									public void onClick (DialogInterface dialog, int which) {
										dialog.dismiss ();
									}
								}).show ();
						}
					});
					break;
				case SudokuCreate.SOLVER_SUCCESS:
					// The entered clues become the fixed grid and the solution becomes the playing
					// grid, so the redraw shows the clues in the fixed colour and the solved cells
					// in the user colour.
					mBoardData.setBoard (mBoardData.getBoardPlaying ());
					mBoardData.setBoardPlaying (mBoardData.getBoardResult ());
					mBoardData.setSolverState (state);
					
					mHandler.post (new Runnable () {
						public void run () {
							GameBoard.this.draw ();
						}
					});
					break;
				// SOLVER_STOP is reported as interrupted, and any other state except SOLVER_SUCCESS
				// as a failed solve.
				case SudokuCreate.SOLVER_STOP:
					mBoardData.setSolverState (state);
					
					mHandler.post (new Runnable () {
						public void run () {
							new AlertDialog.Builder (GameBoard.this)
								.setMessage (R.string.message_solver_completedInterrupt)
								.setPositiveButton (android.R.string.ok, new DialogInterface.OnClickListener () {
									public void onClick (DialogInterface dialog, int which) {
										dialog.dismiss ();
									}
								}).show ();
						}
					});
					break;
				default:
					mBoardData.setSolverState (state);
					
					mHandler.post (new Runnable () {
						public void run () {
							new AlertDialog.Builder (GameBoard.this)
								.setMessage (R.string.message_solver_completedFailed)
								.setPositiveButton (android.R.string.ok, new DialogInterface.OnClickListener () {
									public void onClick (DialogInterface dialog, int which) {
										dialog.dismiss ();
									}
								}).show ();
						}
					});
					break;
			}
		}
	};

	/**
	 * Starts a board for Configuration's board type: solver boards are set up at once, and
	 * generated puzzles are built on SudokuCreate's thread with the progress dialog shown until a
	 * listener reports back.
	 */
	private void newGame () {
		// map the configured board type to the generator's board type
		int nBoardType;
		switch (Configuration.getBoardType ()) { 
			case SudokuData.BOARDSTYLE_INEQUALITY:   nBoardType = 9;    break;
			case SudokuData.BOARDSTYLE_CONSECUTIVE:  nBoardType = 8;    break;
			case SudokuData.BOARDSTYLE_JIGSAW01:     nBoardType = 1;    break;
			case SudokuData.BOARDSTYLE_JIGSAW02:     nBoardType = 2;    break;
			case SudokuData.BOARDSTYLE_JIGSAW03:     nBoardType = 3;    break;
			case SudokuData.BOARDSTYLE_SOLVER:       nBoardType = 10;   break;
			default:                                 nBoardType = 0;    break;
		}
		
		// 메모 형식 해제
		mToggleMemo.setChecked (false);
		m_bNumberPadMemo = false;
		
		// board type 10 is the solver
		if (nBoardType == 10) {
			// The solver resumes unfinished input saved earlier, taking its X mode, or starts
			// empty in the current X mode; its clock stays at 0 until Solve or Restart starts it.
			mSudoku = new SudokuCreate ();
			mSudoku.setBoardType (nBoardType);
			
			if (Configuration.isSolverSaved ()) {
				mBoardData = Configuration.solverLoad ();
				Configuration.setTypeX (mBoardData.isTypeX ());
			} else {
				mBoardData = new SudokuData (0);
				mBoardData.setTypeX (Configuration.isTypeX ());
			}
			
			m_lTimeStart = 0;
			m_lTimePlaying = 0;

			draw ();
			drawNumberSlide ();
		} else {
			mSudoku = new SudokuCreate (100);
			mSudoku.setBoardType (nBoardType);
			mSudoku.setDifficulty (Configuration.getDifficulty ());
			final int boardType = nBoardType;
			mSudoku.setOnCreateSuccessListener (new SudokuCreate.OnCreateSuccessListener () {
				public void onCreateSuccess () {
					GameBoard.this.removeDialog (DLG_PROGRESS);
					
					// A new puzzle replaces the auto-saved game, and the board is built from the
					// generator's masked grid, with the preview-symmetry option passed to
					// boardMask.
					Configuration.gameDelete ();
					mBoardData = new SudokuData (
							0, boardType, Configuration.getDifficulty (),
							mSudoku.boardMask (Configuration.isPreviewSymmetry ()), null, 0, 0
					);
					// Only the classic, consecutive and inequality types take the X mode; jigsaw
					// boards keep the default.
					if (boardType == 0 || boardType == 8 || boardType == 9) {
						mBoardData.setTypeX (Configuration.isTypeX());
					}
					
					m_lTimeStart = 0;
					m_lTimePlaying = 0;
					
					mHandler.post (new Runnable () {
						public void run () {
							// The solution is kept for types 8 and 9 because their links and
							// boardVerify read the result grid.
							switch (mBoardData.getBoardType ()) {
								case 8:
									mBoardData.setBoardResult (mSudoku.getBoardResult ());
									drawConsecutive ();
									break;
								case 9:
									mBoardData.setBoardResult (mSudoku.getBoardResult ());
									drawInequality ();
									break;
							}
							draw ();
							drawNumberSlide ();
							
							if (Configuration.isAd()) {
								AdInfo mAd = AdView.getAd (AdInfo.AdType.AD_ADMOB);
								if (mAd != null) mAd.showAd ();
							}
						}
					});
				}
			});
			mSudoku.setOnCreateFailedListener (new SudokuCreate.OnCreateFailedListener () {
				@Override
				public void onCreateFailed () {
					GameBoard.this.removeDialog (DLG_PROGRESS);
					// Failure offers a retry, Quit, which cancels the dialog and so finishes the
					// activity, and a neutral button that keeps the current board if there is one
					// or opens the options otherwise.
					mHandler.post (new Runnable () {
						public void run () {
							AlertDialog.Builder mDlg = new AlertDialog.Builder(GameBoard.this)
								.setMessage (R.string.message_gameMake_failed)
								.setPositiveButton (android.R.string.ok, new DialogInterface.OnClickListener () {
									public void onClick (DialogInterface dialog, int which) {
										newGame();
										dialog.dismiss();
									}
								})
								.setNegativeButton (R.string.text_quit, new DialogInterface.OnClickListener () {
									public void onClick (DialogInterface dialog, int which) {
										dialog.cancel ();
									}
								})
								.setOnCancelListener(new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										GameBoard.this.finish ();
									}
								});
							
							if (mBoardData != null) {
								mDlg.setNeutralButton (android.R.string.cancel, new DialogInterface.OnClickListener () {
									public void onClick (DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
							} else {
								mDlg.setNeutralButton (R.string.menu_options, new DialogInterface.OnClickListener () {
									public void onClick (DialogInterface dialog, int which) {
										startActivityForResult (new Intent (GameBoard.this, Options.class), Options.DEF_ID);
										dialog.dismiss();
									}
								});
							}
							// The dialog may fail to show if the activity's window is gone; the
							// error is only logged when debug logging is on.
							try {
								mDlg.show ();
							} catch (final WindowManager.BadTokenException e) {
								if (m_bFlagLog) e.printStackTrace ();
							}
						}
					});
				}
			});
			
			showDialog (DLG_PROGRESS);
			mSudoku.makeThread ();
		}
	}
	
	/**
	 * Stores the play time, then updates the record when the board has an id still in the
	 * database, otherwise inserts it and keeps the new id so later saves update that record.
	 */
	private void saveGame () {
		mBoardData.setPlayTime (m_lTimePlaying);
		
		DBAdapter mDB = new DBAdapter (this);
		mDB.open ();
		if (mBoardData.getId () != 0 && mDB.isFound(mBoardData.getId())) {
			if (mDB.update (mBoardData.getId (), mBoardData)) {
				showToast (R.string.message_gameSave_success);
			} else {
				showToast (R.string.message_gameSave_failed);
			}
		} else {
			int nNewId = mDB.insert (mBoardData);
			if (nNewId > 0) {
				mBoardData.setId (nNewId);
				showToast (R.string.message_gameSave_success);
			} else {
				showToast (R.string.message_gameSave_failed);
			}
		}
		mDB.close ();
	}
	
	/**
	 * Same update-or-insert rule for the solver table; a successful save is redrawn so the name
	 * line shows the title.
	 */
	private void saveSolver () {
		DBAdapter mDB = new DBAdapter (this);
		mDB.open ();
		
		if (mBoardData.getId () != 0 && mDB.isSolverFound(mBoardData.getId())) {
			if (mDB.updateSolver (mBoardData.getId (), mBoardData)) {
				showToast (R.string.message_solverSave_success);
				draw ();
			} else {
				showToast (R.string.message_solverSave_failed);
			}
		} else {
			int nNewId = mDB.insertSolver (mBoardData);
			if (nNewId > 0) {
				mBoardData.setId (nNewId);
				showToast (R.string.message_solverSave_success);
				draw ();
			} else {
				showToast (R.string.message_solverSave_failed);
			}
		}
		mDB.close ();
	}
	
	/**
	 * Shows the message through the shared Toast.
	 */
	private void showToast (int resId) {
		mToast.setText (resId);
		mToast.show ();
	}
}
