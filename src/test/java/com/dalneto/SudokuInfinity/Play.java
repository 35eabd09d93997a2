package com.dalneto.SudokuInfinity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Test helper: drives the app's screens as a user would, under Robolectric. */
final class Play
{
	/** GameBoard keeps its game in static fields, which live on from one test to the next. */
	static void reset()
	{
		set(GameBoard.class, "mBoardData", null);
		set(GameBoard.class, "mSudoku", null);
		set(GameBoard.class, "m_lTimePlaying", 0L);
		set(GameBoard.class, "m_lTimeStart", 0L);
		set(GameBoard.class, "m_bUpdateInfo", false);
		set(GameBoard.class, "m_bNumberPadMemo", false);
		Configuration.setContext(RuntimeEnvironment.getApplication());
		// the update notes were read: only their own test shows them
		Configuration.setUpdateCheck(Configuration.getVersion());
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Class<?> cls, String name)
	{
		try
		{
			Field f = cls.getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(null);
		}
		catch (ReflectiveOperationException e) { throw new AssertionError(e); }
	}

	static void set(Class<?> cls, String name, Object value)
	{
		try
		{
			Field f = cls.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, value);
		}
		catch (ReflectiveOperationException e) { throw new AssertionError(e); }
	}

	static SudokuData board() { return get(GameBoard.class, "mBoardData"); }
	static SudokuCreate sudoku() { return get(GameBoard.class, "mSudoku"); }

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Idles the main looper until cond holds: boards are made and solved on other threads, which
	 * post their last steps to the main thread right after.
	 */
	static void waitFor(Callable<Boolean> cond)
	{
		try
		{
			for (int i = 0; i < 1500; i++)
			{
				idle();
				if (cond.call())
				{
					Thread.sleep(50);
					idle();
					return;
				}
				Thread.sleep(10);
			}
		}
		catch (Exception e) { throw new AssertionError(e); }
		fail("timed out");
	}

	/** Starts the game board and waits for its board. */
	static GameBoard startGame()
	{
		GameBoard mGame = Robolectric.buildActivity(GameBoard.class).setup().get();
		waitFor(() -> board() != null);
		return mGame;
	}

	/** Waits for a board other than old, as a new game is made in the background. */
	static void waitNewBoard(final SudokuData old)
	{
		waitFor(() -> board() != null && board() != old);
	}

	/** The first blank cell of the board being played, from index on. */
	static int blank(int from)
	{
		for (int i = from; i < 81; i++)
			if (board().getBoardPlaying(i / 9, i % 9) == 0) return i;
		throw new AssertionError("no blank cell");
	}

	static String text(View parent, int id)
	{
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Rows in the database's games table, or in its solver table. */
	static int rows(boolean solver)
	{
		DBAdapter mDB = new DBAdapter(RuntimeEnvironment.getApplication()).open();
		Cursor mCursor = solver ? mDB.getSolverCursorFirst() : mDB.getCursorFirst();
		int nRows = mCursor.getCount();
		mCursor.close();
		mDB.close();
		return nRows;
	}

	static int id(String name)
	{
		try { return R.id.class.getField(name).getInt(null); }
		catch (ReflectiveOperationException e) { throw new AssertionError(e); }
	}

	static TextView cell(Activity activity, int row, int col)
	{
		return (TextView) activity.findViewById(id("gameboard_text_" + (row + 1) + "x" + (col + 1)));
	}

	static void tap(Activity activity, int row, int col)
	{
		cell(activity, row, col).performClick();
		idle();
	}

	/** Picks number on the 0-9 slide, then taps the cell: once to fill an empty cell, twice to overwrite. */
	static void enter(Activity activity, int row, int col, int number)
	{
		activity.findViewById(id("gameboard_number_" + number)).performClick();
		tap(activity, row, col);
		if (board().getBoardPlaying(row, col) != number) tap(activity, row, col);
	}

	/** The solution of the board being played. */
	static int[][] solution()
	{
		int nType = board().getBoardType();
		return nType == 8 || nType == 9 ? board().getBoardResult() : sudoku().getBoardResult();
	}

	/** Enters the solution where the board differs from it; the last entry finishes the game. */
	static void solve(Activity activity, int[][] nSolution)
	{
		for (int i = 0; i < 81; i++)
			if (board().getBoardPlaying(i / 9, i % 9) != nSolution[i / 9][i % 9]) enter(activity, i / 9, i % 9, nSolution[i / 9][i % 9]);
	}

	/** Opens the activity's options menu as the action bar would and clicks the item. */
	static void menu(Activity activity, int titleRes)
	{
		RoboMenu mMenu = new RoboMenu(activity);
		activity.onPrepareOptionsMenu(mMenu);
		RoboMenuItem mItem = mMenu.findMenuItem(activity.getString(titleRes));
		assertNotNull(activity.getString(titleRes), mItem);
		mItem.click();
		idle();
	}

	static boolean hasMenu(Activity activity, int titleRes)
	{
		RoboMenu mMenu = new RoboMenu(activity);
		activity.onPrepareOptionsMenu(mMenu);
		return mMenu.findMenuItem(activity.getString(titleRes)) != null;
	}

	static AlertDialog alert()
	{
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void click(AlertDialog dialog, int which)
	{
		dialog.getButton(which).performClick();
		idle();
	}

	static void choose(AlertDialog dialog, int item)
	{
		shadowOf(dialog).clickOnItem(item);
		idle();
	}

	static String message(AlertDialog dialog)
	{
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	/** The screen that the activity asked for with startActivityForResult. */
	static <T extends Activity> ActivityController<T> next(Activity activity, Class<T> cls)
	{
		ShadowActivity.IntentForResult mNext = shadowOf(activity).peekNextStartedActivityForResult();
		assertNotNull(mNext);
		return Robolectric.buildActivity(cls, mNext.intent).setup();
	}

	/** Hands the result of the screen that the activity started back to it. */
	static void back(Activity activity, Activity result)
	{
		ShadowActivity.IntentForResult mNext = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(mNext.intent, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
		idle();
	}

	/**
	 * Robolectric shadows TabHost and starts no tab's activity: start the current tab's activity
	 * with SaveList as its parent, as LocalActivityManager would.
	 */
	static Activity tab(SaveList list)
	{
		Intent mContent = shadowOf(shadowOf(list.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		ActivityController<? extends Activity> mTab = mContent.getComponent().getClassName().endsWith("SaveGameList")
				? Robolectric.buildActivity(SaveGameList.class, mContent) : Robolectric.buildActivity(SaveSolverList.class, mContent);
		shadowOf(mTab.get()).setParent(list);
		return mTab.setup().get();
	}

	static ListView list(Activity tab)
	{
		return (ListView) tab.findViewById(R.id.save_list);
	}

	/** Taps row position of a save list, which opens its load / delete dialog. */
	static void pick(Activity tab, int position)
	{
		ListView mList = list(tab);
		mList.performItemClick(mList.getAdapter().getView(position, null, mList), position, position);
		idle();
	}
}
