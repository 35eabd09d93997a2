/*
 * Drives the game board activity under Robolectric on a 640dp-tall screen and checks both what the
 * player sees and what gets stored. It covers the givens and blanks of a new board, the clock,
 * numbers and memos, undo and redo, finishing and best times, each board type from the options,
 * the difficulty and restart menus, update notes and the banner ad. Each test starts from
 * Play.reset() in setUp, usually builds the activity with Play.startGame(), and reads the board
 * back through Play.board() and Play.solution(). Tests that make a new board wait on Play.waitFor
 * or Play.waitNewBoard, because SudokuCreate builds solutions on a background thread.
 */
package com.dalneto.SudokuInfinity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalneto.ads.AdInfo;
import com.dalneto.ads.AdMob.AdBanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 5-11, 15 and 16: playing on the game board, on a screen tall enough for the number slide. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp")
public class GameBoardTest
{
	/**
	 * Runs before every test so one test's settings never reach the next. Tests here rely on the
	 * defaults it leaves, such as difficulty 0 and board type 0.
	 */
	@Before
	public void setUp()
	{
		Play.reset();
	}

	/**
	 * Reads a cell's background colour by casting to ColorDrawable, so it fails on any view whose
	 * background is another kind of drawable.
	 */
	private static int background(View view)
	{
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	/**
	 * Difficulty 1 lets SudokuCreate.boardMask blank at most BLANK_COUNT[1] = 46 cells. A pair i
	 * and 80 - i is blanked only while the total stays within 46, and cell 40 is its own partner,
	 * so the total is odd only when the centre is blank. With the centre blank, 45 blanks leave no
	 * room for another pair, since 47 > 46.
	 */
	@Test
	public void newGameShowsGivensAndBlanksAndStartsTheClockOnTheFirstTap()
	{
		Configuration.setDifficulty(1);
		GameBoard mGame = Play.startGame();

		// ShadowDialog keeps every dialog shown so far, so index 0 is the first dialog of this
		// test.
		assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof ProgressDialog);
		assertEquals(0, Play.board().getBoardType());
		// blanks go in symmetric pairs, so there may be one fewer than difficulty 1's 46
		int nBlank = Play.board().getBlankCount();
		assertTrue(nBlank == 45 || nBlank == 46);
		assertEquals("Blank " + nBlank, Play.text(mGame.getWindow().getDecorView(), R.id.gameboard_text_blank));
		// Cells run in row order, with i / 9 the row and i % 9 the column. Each given must show
		// its digit and each blank must show empty text.
		for (int i = 0; i < 81; i++)
		{
			int nGiven = Play.board().getBoard(i / 9, i % 9);
			TextView mCell = Play.cell(mGame, i / 9, i % 9);
			assertEquals(nGiven > 0 ? String.valueOf(nGiven) : "", mCell.getText().toString());
			// the last number, 1, is highlighted
			if (nGiven > 1 && i != 40) assertEquals(Configuration.getColorNumberFixed(), mCell.getCurrentTextColor());
		}
		// The clock isn't running before the player acts: isPlaying stays false until the first
		// tap on a blank, and only then is m_lTimeStart checked.
		assertFalse(Play.board().isPlaying());

		int nCell = Play.blank(0);
		Play.tap(mGame, nCell / 9, nCell % 9);
		assertTrue(Play.board().isPlaying());
		// Play.get reads GameBoard's private field m_lTimeStart by name; a value above 0 means a
		// start time was stamped.
		assertTrue((long) Play.get(GameBoard.class, "m_lTimeStart") > 0);
	}

	/**
	 * Returns a java.util.TimerThread, the worker thread of a java.util.Timer, that was not in the
	 * snapshot old, or null when there is none. With more than one new timer it returns whichever
	 * the set yields first.
	 */
	private static Thread clockThread(java.util.Set<Thread> old)
	{
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!old.contains(t) && t.getClass().getName().equals("java.util.TimerThread")) return t;
		return null;
	}

	@Test
	public void aRecreatedBoardStopsTheOldClockAndKeepsItsGame() throws Exception
	{
		// The thread snapshot is taken before the activity exists, so the timer thread found
		// afterwards is one this activity started.
		java.util.Set<Thread> mOld = Thread.getAllStackTraces().keySet();
		ActivityController<GameBoard> mController = Robolectric.buildActivity(GameBoard.class).setup();
		Play.waitFor(() -> Play.board() != null);
		SudokuData mBoard = Play.board();
		Thread mClock = clockThread(mOld);
		assertNotNull(mClock);

		// After recreate, the old clock thread must end within the 2-second join, and the
		// recreated activity must hold the very same board object rather than make a new one.
		mController.recreate();
		mClock.join(2000);
		assertFalse(mClock.isAlive());
		assertEquals(mBoard, Play.board());
	}

	@Test
	public void theInfoBoxShapeTakesWidthAndHeightInTheirPlaces()
	{
		// The first argument scales both sizes, width first: 30 by 20 at 2f gives an intrinsic 60
		// by 40.
		ShapeDrawable mShape = Configuration.getDrawable(2f, 30, 20, 0, new float[8]);
		assertEquals(60, mShape.getIntrinsicWidth());
		assertEquals(40, mShape.getIntrinsicHeight());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void numbersMemosHighlightAndFocusLineOnTheSlide()
	{
		Configuration.setShowFocusLine(true);
		GameBoard mGame = Play.startGame();
		View mRoot = mGame.getWindow().getDecorView();
		int[][] nSolution = Play.solution();
		int nCell = Play.blank(0), r = nCell / 9, c = nCell % 9;
		int nBlank = Play.board().getBlankCount();

		// Entering the right number highlights it, adds one move to the history and lowers the
		// blank count by one.
		Play.enter(mGame, r, c, nSolution[r][c]);
		assertEquals(String.valueOf(nSolution[r][c]), Play.cell(mGame, r, c).getText().toString());
		assertEquals(Configuration.getColorNumberHighlight(), Play.cell(mGame, r, c).getCurrentTextColor());
		assertEquals("1", Play.text(mRoot, R.id.gameboard_text_history));
		assertEquals("Blank " + (nBlank - 1), Play.text(mRoot, R.id.gameboard_text_blank));
		assertEquals(Configuration.getColorBoardFocusCenter(), background(Play.cell(mGame, r, c)));
		// With the focus line on, the cells to the right of and below the selected cell take the
		// line colour. The % 9 wraps to column 0 or row 0, so the neighbour checked stays in the
		// same row or column.
		assertEquals(Configuration.getColorBoardFocusLine(), background(Play.cell(mGame, r, (c + 1) % 9)));
		assertEquals(Configuration.getColorBoardFocusLine(), background(Play.cell(mGame, (r + 1) % 9, c)));

		// a second tap with the same number erases
		Play.tap(mGame, r, c);
		assertEquals("", Play.cell(mGame, r, c).getText().toString());
		assertEquals("Blank " + nBlank, Play.text(mRoot, R.id.gameboard_text_blank));

		// 0 clears a filled cell
		Play.enter(mGame, r, c, 5);
		Play.enter(mGame, r, c, 0);
		assertEquals(0, Play.board().getBoardPlaying(r, c));

		// memo toggle, then a long press, on another blank cell
		int nMemo = Play.blank(nCell + 1), mr = nMemo / 9, mc = nMemo % 9;
		((ToggleButton) mRoot.findViewById(R.id.gameboard_number_memo)).setChecked(true);
		// With memo on, choosing 3 and then tapping the cell records 3 as a memo, not as the
		// cell's number.
		mGame.findViewById(R.id.gameboard_number_3).performClick();
		Play.tap(mGame, mr, mc);
		((ToggleButton) mRoot.findViewById(R.id.gameboard_number_memo)).setChecked(false);
		// With memo off again, 7 is chosen and a long press on the same cell adds it as a second
		// memo. Play.idle lets posted work run before the checks.
		mGame.findViewById(R.id.gameboard_number_7).performClick();
		Play.cell(mGame, mr, mc).performLongClick();
		Play.idle();
		assertEquals(2, Play.board().getBoardMemoCount(mr, mc));
		assertEquals(0, Play.board().getBoardPlaying(mr, mc));
		// The two memos show as "3 7" while the cell's number stays 0.
		assertEquals("3 7", Play.cell(mGame, mr, mc).getText().toString());
		// in its smaller text the memo cell stays level with its row
		assertEquals(Play.cell(mGame, mr, (mc + 1) % 9).getTop(), Play.cell(mGame, mr, mc).getTop());
	}

	@Test
	@Config(qualifiers = "h470dp")
	public void smallScreensEnterNumbersWithThePad()
	{
		// At 470dp the number pad setting is on and the number slide is gone. A tap on a blank
		// therefore opens a dialog whose dlg_number_ buttons enter the number, and the button is
		// looked up by resource name through Play.id.
		GameBoard mGame = Play.startGame();
		assertTrue(Configuration.isNumberPadEnabled());
		assertEquals(View.GONE, mGame.findViewById(R.id.gameboard_number_layout).getVisibility());

		int nCell = Play.blank(0), r = nCell / 9, c = nCell % 9;
		Play.tap(mGame, r, c);
		Dialog mPad = ShadowDialog.getLatestDialog();
		assertTrue(mPad.isShowing());
		int nNumber = Play.solution()[r][c];
		mPad.findViewById(Play.id("dlg_number_" + nNumber)).performClick();
		Play.idle();
		assertEquals(nNumber, Play.board().getBoardPlaying(r, c));
	}

	@Test
	public void undoAndRedoFromTheSlideTheUndoBoxAndASwipe()
	{
		GameBoard mGame = Play.startGame();
		int nCell = Play.blank(0), r = nCell / 9, c = nCell % 9;
		// Two moves on one cell, 4 and then 6, give undo a previous value to return to.
		Play.enter(mGame, r, c, 4);
		Play.enter(mGame, r, c, 6);

		mGame.findViewById(R.id.gameboard_number_undo).performClick();
		assertEquals(4, Play.board().getBoardPlaying(r, c));
		// The history shows the moves in effect, then the moves that can be redone in brackets:
		// one undo of two moves reads 1(1), and undoing both reads 0(2).
		assertEquals("1(1)", Play.text(mGame.getWindow().getDecorView(), R.id.gameboard_text_history));
		mGame.findViewById(R.id.gameboard_number_redo).performClick();
		assertEquals(6, Play.board().getBoardPlaying(r, c));

		// the undo box offers what there is to undo or redo
		mGame.findViewById(R.id.gameboard_undo).performClick();
		AlertDialog mBox = Play.alert();
		// Right after the redo there is nothing to redo, so the box lists a single item, and
		// choosing it undoes back to 4.
		assertEquals(1, shadowOf(mBox).getItems().length);
		Play.choose(mBox, 0);
		assertEquals(4, Play.board().getBoardPlaying(r, c));

		// a swipe to the right over half the board redoes, one to the left undoes
		swipe(mGame, 10, 300);
		assertEquals(6, Play.board().getBoardPlaying(r, c));
		// Two swipes to the left undo both moves and leave the cell empty.
		swipe(mGame, 300, 10);
		swipe(mGame, 300, 10);
		assertEquals(0, Play.board().getBoardPlaying(r, c));
		assertEquals("0(2)", Play.text(mGame.getWindow().getDecorView(), R.id.gameboard_text_history));
	}

	private static void swipe(GameBoard game, int fromX, int toX)
	{
		// Every touch goes to the gesture overlay laid over the board, at y = 100.
		View mOverlay = game.findViewById(R.id.gameboard_gesture);
		long t = SystemClock.uptimeMillis();
		mOverlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		// Ten moves 10 ms apart step x evenly. For example, 10 to 300 passes 39, 68 and so on up
		// to 300, and the up event comes at 120 ms.
		for (int i = 1; i <= 10; i++)
			mOverlay.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, 100, 0));
		mOverlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, toX, 100, 0));
		Play.idle();
	}

	@Test
	public void finishingStopsTheClockAndRecordsTheBestTime() throws Exception
	{
		// Difficulty 2 makes the best time land under getHighScore(0, 2).
		Configuration.setDifficulty(2);
		GameBoard mGame = Play.startGame();
		Play.tap(mGame, 4, 4);
		// If the clock runs from the earlier tap, the 2.1 s sleep makes the finishing time at
		// least 2 s, well over the 1000 ms checked below.
		Thread.sleep(2100);
		Play.solve(mGame, Play.solution());

		assertFalse(Play.board().isPlaying());
		AlertDialog mDone = Play.alert();
		assertEquals(mGame.getString(R.string.message_game_successBest), Play.message(mDone));
		long lBest = Configuration.getHighScore(0, 2);
		assertTrue(lBest >= 1000);
		// The best time shows as hours, minutes and seconds; a best of 2150 ms reads "Best
		// 00:00:02".
		assertEquals(String.format("Best 00:00:%02d", lBest / 1000), Play.text(mGame.getWindow().getDecorView(), R.id.gameboard_text_bestTime));
	}

	@Test
	public void customGamesRecordNoBestTime()
	{
		// Difficulty 4 is custom. A stored score of -1 under it means no time was kept, and the
		// best-time text stays empty.
		Configuration.setDifficulty(4);
		GameBoard mGame = Play.startGame();
		Play.solve(mGame, Play.solution());
		assertFalse(Play.board().isPlaying());
		assertEquals(-1, Configuration.getHighScore(0, 4));
		assertEquals("", Play.text(mGame.getWindow().getDecorView(), R.id.gameboard_text_bestTime));
	}

	@Test
	public void eachBoardTypeFromOptionsIsMadeDrawnAndFinished()
	{
		int nBright = Configuration.getColorBoardBright(), nDark = Configuration.getColorBoardDark();
		// Board types 0 to 5 in options order. X is switched on for the first three, and the new
		// board must report it back through isTypeX.
		for (int nType = 0; nType < 6; nType++)
		{
			Play.reset();
			Configuration.setBoardType(nType);
			Configuration.setTypeX(nType < 3);
			GameBoard mGame = Play.startGame();
			SudokuData mBoard = Play.board();
			int[][] nSolution = Play.solution();
			// getBoardType2Config must map the board's own type back to the options index it was
			// made from.
			assertEquals(nType, mBoard.getBoardType2Config());
			assertEquals(nType < 3, mBoard.isTypeX());
			// select the corner so no focus colour lies on the diagonals or the regions looked at
			Play.tap(mGame, 0, 0);

			View mLinks = mGame.findViewById(R.id.gameboard_imageLink);
			switch (nType)
			{
			case 0:
				// With X on, the diagonals are painted: (4,4) lies on both diagonals and (2,6) on
				// the anti-diagonal, since 2 + 6 = 8.
				assertEquals(Configuration.getColorBoardX(), background(Play.cell(mGame, 4, 4)));
				assertEquals(Configuration.getColorBoardX(), background(Play.cell(mGame, 2, 6)));
				assertEquals(View.GONE, mLinks.getVisibility());
				break;
			// Option 1 shows inequality arrows only between cells of one block. (0,0)-(0,1) and
			// (4,5)-(5,5) both lie inside a block. The arrow is arrow_left when the left cell
			// holds more and arrow_up when the upper cell holds more.
			case 1:
				assertEquals(View.VISIBLE, mLinks.getVisibility());
				assertEquals(View.GONE, mGame.findViewById(R.id.gameboard_imageLink_big).getVisibility());
				assertEquals(nSolution[0][0] > nSolution[0][1] ? R.drawable.arrow_left : R.drawable.arrow_right,
						drawable(mGame, "gameboard_imageLink_1_12"));
				assertEquals(nSolution[4][5] > nSolution[5][5] ? R.drawable.arrow_up : R.drawable.arrow_down,
						drawable(mGame, "gameboard_imageLink_5_69"));
				break;
			// Option 2 shows a mark only where the two numbers differ by 1. (1,1)-(1,2) lies
			// inside a block, while (3,2)-(3,3) crosses a block border; the consecutive type links
			// every neighbour, and border marks use the imageLink_big views.
			case 2:
				assertEquals(View.VISIBLE, mGame.findViewById(R.id.gameboard_imageLink_big).getVisibility());
				assertEquals(Math.abs(nSolution[1][1] - nSolution[1][2]) == 1,
						mGame.findViewById(Play.id("gameboard_imageLink_1_56")).getVisibility() == View.VISIBLE);
				assertEquals(Math.abs(nSolution[3][2] - nSolution[3][3]) == 1,
						mGame.findViewById(Play.id("gameboard_imageLink_big_451")).getVisibility() == View.VISIBLE);
				break;
			default:
				// Options 3 to 5 are jigsaw layouts 1 to 3, so getJigsaw(nType - 2) returns each
				// region's cells. Regions 1 to 8 are checked against the bright and dark pattern,
				// and the last layout has its own dark set: 2, 4, 5 and 8.
				int[][][] nJigsaw = Play.sudoku().getJigsaw(nType - 2);
				for (int g = 1; g < 9; g++)
				{
					boolean bDark = nType < 5 ? g % 2 == 1 : g == 2 || g == 4 || g == 5 || g == 8;
					for (int[] p : nJigsaw[g])
						assertEquals(bDark ? nDark : nBright, background(Play.cell(mGame, p[0], p[1])));
				}
				break;
			}

			// Filling in the solution must finish the game for each type and show the success
			// title.
			Play.solve(mGame, Play.solution());
			assertFalse("type " + nType + " finished", Play.board().isPlaying());
			assertEquals(mGame.getString(R.string.message_game_titleSuccess), String.valueOf(shadowOf(Play.alert()).getTitle()));
		}
	}

	/**
	 * Returns the resource id an ImageView's drawable was created from, so arrows can be compared
	 * as R.drawable ids.
	 */
	private static int drawable(GameBoard game, String id)
	{
		return shadowOf(((ImageView) game.findViewById(Play.id(id))).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void difficultyMenuAsksThenStartsANewGame()
	{
		// Index 3 of the difficulty list is Expert. The positive button then starts a new game,
		// and the test waits for a board other than mOld.
		GameBoard mGame = Play.startGame();
		SudokuData mOld = Play.board();
		Play.menu(mGame, R.string.menu_difficulty);
		Play.choose(Play.alert(), 3);
		Play.click(Play.alert(), DialogInterface.BUTTON_POSITIVE);
		Play.waitNewBoard(mOld);

		assertEquals(3, Configuration.getDifficulty());
		assertEquals(3, Play.board().getDifficulty());
		assertEquals("Expert", Play.text(mGame.getWindow().getDecorView(), R.id.gameboard_text_difficult));
	}

	@Test
	public void customDifficultyTakesMinAndMaxBlanksPerBlock()
	{
		GameBoard mGame = Play.startGame();
		SudokuData mOld = Play.board();
		Play.menu(mGame, R.string.menu_difficulty);
		// Index 4 is custom, which opens a dialog with min and max bars.
		Play.choose(Play.alert(), 4);
		// Cancel in the custom dialog keeps the difficulty
		Play.click(Play.alert(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, Configuration.getDifficulty());
		Play.menu(mGame, R.string.menu_difficulty);
		Play.choose(Play.alert(), 4);
		AlertDialog mCustom = Play.alert();
		SeekBar mMin = (SeekBar) mCustom.findViewById(R.id.dialog_custom_min);
		SeekBar mMax = (SeekBar) mCustom.findViewById(R.id.dialog_custom_max);
		// Max is set first so that min is checked against it: a min of 5 is pulled back to 2,
		// below the max of 3. The labels add one, so progress 2 and 3 read as 3 and 4 blanks.
		mMax.setProgress(3);
		mMin.setProgress(5);
		assertEquals("min stays below max", 2, mMin.getProgress());
		assertEquals("Fewest blanks in a block: 3", Play.text(mCustom.getWindow().getDecorView(), R.id.dialog_custom_min_text));
		assertEquals("Most blanks in a block: 4", Play.text(mCustom.getWindow().getDecorView(), R.id.dialog_custom_max_text));
		Play.click(mCustom, DialogInterface.BUTTON_POSITIVE);
		Play.waitNewBoard(mOld);

		assertEquals(4, Configuration.getDifficulty());
		assertEquals(2, Configuration.getCustomMin());
		assertEquals(3, Configuration.getCustomMax());
		// boardMask gives each region a target of getCustomMin() + 1 + nextInt(getCustomMax() -
		// getCustomMin() + 1), here 3 plus 0 or 1, so each block is checked for 3 or 4 blanks.
		// Blocks g run in row order: g / 3 * 3 is the block's top row and g % 3 * 3 its left
		// column.
		for (int g = 0; g < 9; g++)
		{
			int nBlank = 0;
			for (int i = 0; i < 9; i++) if (Play.board().getBoard(g / 3 * 3 + i / 3, g % 3 * 3 + i % 3) == 0) nBlank++;
			assertTrue("block " + g + ": " + nBlank, nBlank >= 3 && nBlank <= 4);
		}
	}

	@Test
	public void restartClearsTheBoardAndNewGameMakesAnother()
	{
		GameBoard mGame = Play.startGame();
		// New game is offered only until the first move: the menu has it now and loses it once a
		// number is entered.
		assertTrue("New game before the first tap", Play.hasMenu(mGame, R.string.menu_newGame));
		int nCell = Play.blank(0);
		Play.enter(mGame, nCell / 9, nCell % 9, 9);
		assertFalse(Play.hasMenu(mGame, R.string.menu_newGame));

		Play.menu(mGame, R.string.menu_restart);
		Play.click(Play.alert(), DialogInterface.BUTTON_POSITIVE);
		// Restart empties the player's cell, clears the undo history and resets m_lTimeStart to 0.
		assertEquals(0, Play.board().getBoardPlaying(nCell / 9, nCell % 9));
		assertEquals(0, Play.board().getHistoryUndoCount());
		assertEquals(0L, (long) Play.get(GameBoard.class, "m_lTimeStart"));

		// Restart's dialog leads on to a new game
		Play.tap(mGame, nCell / 9, nCell % 9);
		SudokuData mOld = Play.board();
		Play.menu(mGame, R.string.menu_restart);
		Play.click(Play.alert(), DialogInterface.BUTTON_NEUTRAL);
		assertEquals(mGame.getString(R.string.dlgMenu_newGame_message), Play.message(Play.alert()));
		Play.click(Play.alert(), DialogInterface.BUTTON_POSITIVE);
		Play.waitNewBoard(mOld);
		assertNotEquals(mOld, Play.board());
	}

	@Test
	public void updateNotesShowOncePerVersionAndAboutShowsTheVersion()
	{
		// A stored check of 1.0.0 is older than the app's 1.1.0, so the update notes open on
		// start, and the positive button records that they were seen.
		Configuration.setUpdateCheck("1.0.0");
		GameBoard mGame = Play.startGame();
		AlertDialog mNotes = Play.alert();
		assertEquals(mGame.getString(R.string.dlgUpdateCheck_title), String.valueOf(shadowOf(mNotes).getTitle()));
		assertTrue(Play.message(mNotes).startsWith("Version 1.1.0"));
		Play.click(mNotes, DialogInterface.BUTTON_POSITIVE);
		assertTrue(Configuration.getUpdateCheck());

		// Play.set clears m_bUpdateInfo on the class and a second activity is built. The latest
		// alert must still be mNotes, so the notes don't show twice for one version.
		Play.set(GameBoard.class, "m_bUpdateInfo", false);
		Robolectric.buildActivity(GameBoard.class).setup();
		assertEquals(mNotes, Play.alert());

		Play.menu(mGame, R.string.menu_about);
		// The About dialog's first child is the text that must carry the version.
		AlertDialog mAbout = Play.alert();
		assertEquals(mGame.getString(R.string.app_name), String.valueOf(shadowOf(mAbout).getTitle()));
		assertTrue(((TextView) ((android.view.ViewGroup) shadowOf(mAbout).getView()).getChildAt(0)).getText().toString().contains("Version 1.1.0"));
	}

	@Test
	public void bannerAdIsShownAndLoaded()
	{
		GameBoard mGame = Play.startGame();
		// The banner holds exactly one AdView laid out 50 tall, and the AdMob entry in AdInfo must
		// report a load.
		LinearLayout mBanner = (LinearLayout) mGame.findViewById(R.id.banner_ad);
		assertEquals(1, mBanner.getChildCount());
		assertTrue(mBanner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
		assertEquals(50, mBanner.getChildAt(0).getHeight());
		AdBanner mAd = (AdBanner) AdInfo.get(AdInfo.AdType.AD_ADMOB);
		assertNotNull(mAd);
		assertTrue(mAd.m_bIsLoad);
	}
}
