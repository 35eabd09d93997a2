/*
 * Exercises the options activity through its list rows by position, and checks that the game board
 * follows changes made there. Rows used are 1 for board type, 2 to 8 for check boxes, 9 for
 * resetting best times, 11 and 12 for database backup and restore, 14 and 20 for colours, and 23
 * for resetting colours. Results go back as intent extras: RESULT_CHANGEMODE after a check or mode
 * change, and RESULT_REFRESH after a reset. Each test starts from Play.reset() and a fresh Options
 * activity.
 */
package com.dalneto.SudokuInfinity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

/** Jobs 20-23: the options screen, and the game board following it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp")
public class OptionsTest
{
	private Options mOptions;

	@Before
	public void setUp()
	{
		Play.reset();
		mOptions = Robolectric.buildActivity(Options.class).setup().get();
	}

	private ListView list()
	{
		return (ListView) mOptions.findViewById(R.id.options_list);
	}

	/**
	 * Builds a new view for the row from the adapter on every call, so each read shows the
	 * adapter's current state rather than a view kept on screen.
	 */
	private View row(int position)
	{
		return list().getAdapter().getView(position, null, list());
	}

	/** Taps the row at position, as the list does. */
	private void click(int position)
	{
		// Hands the row view, its position and an id equal to the position to the list's item
		// click listener.
		list().performItemClick(row(position), position, position);
		Play.idle();
	}

	private CheckBox check(int position)
	{
		return (CheckBox) row(position).findViewById(R.id.options_item_check);
	}

	@Test
	public void checkRowsAreStoredAndShown() throws Exception
	{
		// Setting readers in the order of rows 2 to 8, so entry i belongs to row i + 2.
		@SuppressWarnings("unchecked")
		Callable<Boolean>[] nSettings = new Callable[] {
			Configuration::isTypeX, Configuration::isPreviewSymmetry, Configuration::isNumberPadEnabled,
			Configuration::isShowSelectedNumber, Configuration::isShowFocusLine, Configuration::isScreenOn, Configuration::isQuitCheck };
		for (int i = 0; i < nSettings.length; i++)
		{
			int nPosition = i + 2;
			boolean bBefore = nSettings[i].call();
			assertEquals(bBefore, check(nPosition).isChecked());
			click(nPosition);
			assertEquals("row " + nPosition, !bBefore, nSettings[i].call());
			assertEquals(!bBefore, check(nPosition).isChecked());
		}
		// Changing these rows must put RESULT_CHANGEMODE into the result intent.
		assertTrue(shadowOf(mOptions).getResultIntent().getBooleanExtra(Options.RESULT_CHANGEMODE, false));
	}

	@Test
	public void boardTypeIsChosenAndGreysTheXRowOnJigsaws()
	{
		assertTrue(check(2).isEnabled());
		// Row 1 opens the board type list. Choosing Jigsaw 2 stores it, shows its name under the
		// row and greys the X row; makeThread uses X only on types 0, 8 and 9.
		click(1);
		Play.choose(Play.alert(), SudokuData.BOARDSTYLE_JIGSAW02);
		assertEquals(SudokuData.BOARDSTYLE_JIGSAW02, Configuration.getBoardType());
		assertTrue(((android.widget.TextView) row(1).findViewById(R.id.options_item_label_small)).getText().toString().endsWith("Jigsaw 2"));
		assertFalse(check(2).isEnabled());

		click(2);
		assertFalse("a greyed row takes no tap", Configuration.isTypeX());
	}

	@Test
	@Config(qualifiers = "h470dp")
	public void numberPadRowIsGreyedOnSmallScreens()
	{
		// At 470dp the number pad row is greyed, and a tap on it leaves the setting off.
		assertFalse(check(4).isEnabled());
		click(4);
		assertFalse(Configuration.isNumberPadEnabled());
	}

	@Test
	public void gameBoardFollowsAModeChangeAndARefresh()
	{
		GameBoard mGame = Play.startGame();
		SudokuData mOld = Play.board();

		// Options is opened from the game's menu, and Play.back returns to the game. Choosing
		// Consecutive there must lead to a new board of type 8.
		Play.menu(mGame, R.string.menu_options);
		Options mFromGame = Play.next(mGame, Options.class).get();
		mOptions = mFromGame;
		click(1);
		Play.choose(Play.alert(), SudokuData.BOARDSTYLE_CONSECUTIVE);
		Play.back(mGame, mFromGame);
		Play.waitNewBoard(mOld);
		assertEquals(8, Play.board().getBoardType());

		Play.menu(mGame, R.string.menu_options);
		mOptions = Play.next(mGame, Options.class).get();
		// Row 14 is a colour row. Setting its green to 0 leaves 0xFFEE00EE, which cell (0,1) must
		// show, and the colour change must keep the same board.
		click(14);
		AlertDialog mColor = Play.alert();
		((SeekBar) mColor.findViewById(R.id.colorview_green)).setProgress(0);
		Play.click(mColor, DialogInterface.BUTTON_POSITIVE);
		SudokuData mSame = Play.board();
		Play.back(mGame, mOptions);
		assertEquals(mSame, Play.board());
		assertEquals(0xFFEE00EE, ((ColorDrawable) Play.cell(mGame, 0, 1).getBackground()).getColor());
	}

	@Test
	public void resetBestTimes()
	{
		// A best time of 5000 ms under 0 and difficulty 1 gives the reset something to clear.
		Configuration.setHighScore(0, 1, 5000);
		click(9);
		Play.click(Play.alert(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, Configuration.getHighScore(0, 1));
		assertEquals(mOptions.getString(R.string.options_gameScoreReset_success), ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(mOptions).getResultIntent().getBooleanExtra(Options.RESULT_REFRESH, false));
	}

	@Test
	public void backUpTheDatabaseAndRestoreIt()
	{
		DBAdapter mDB = new DBAdapter(mOptions).open();
		mDB.insert(new SudokuData(0, 0, 0, new int[9][9], null, 0, 0));
		mDB.close();
		// Robolectric gives each test a new external storage folder, while Configuration keeps the
		// path of the first one that it saw
		new File(Configuration.PATH_BACKUP_FULL).mkdirs();
		// The backup file is deleted first so the restore row starts greyed, and onResume makes
		// the screen check for it again.
		File mBackup = new File(Configuration.PATH_BACKUP_FULL, DBAdapter.getDatabaseName());
		mBackup.delete();
		mOptions.onResume();
		assertFalse("nothing to restore yet", row(12).isEnabled());

		click(11);
		assertTrue(mBackup.isFile());
		assertEquals(mOptions.getString(R.string.options_dbBackup_messageSuccess), ShadowToast.getTextOfLatestToast());
		assertTrue(row(12).isEnabled());
		assertTrue(((android.widget.TextView) row(11).findViewById(R.id.options_item_label_small)).getText().toString().contains("Last backup: "));

		// Emptying the table shows that the restore brings back the one row inserted above.
		mDB = new DBAdapter(mOptions).open();
		mDB.deleteAll();
		mDB.close();
		assertEquals(0, Play.rows(false));

		click(12);
		Play.click(Play.alert(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(mOptions.getString(R.string.options_dbRestore_messageSuccess), ShadowToast.getTextOfLatestToast());
		assertEquals(1, Play.rows(false));

		// a second backup asks before it replaces the first
		click(11);
		assertEquals(mOptions.getString(R.string.options_dbBackup_messageDialog), Play.message(Play.alert()));
	}

	@Test
	public void coloursAreSetWithTheColourDialogAndReset()
	{
		click(20);
		AlertDialog mColor = Play.alert();
		// The colour dialog hides alpha here, so the stored colour takes alpha FF: red 0x12, green
		// 0x34 and blue 0x56 give 0xFF123456.
		assertEquals(View.GONE, mColor.findViewById(R.id.colorview_alpha_layout).getVisibility());
		((SeekBar) mColor.findViewById(R.id.colorview_red)).setProgress(0x12);
		((SeekBar) mColor.findViewById(R.id.colorview_green)).setProgress(0x34);
		((SeekBar) mColor.findViewById(R.id.colorview_blue)).setProgress(0x56);
		Play.click(mColor, DialogInterface.BUTTON_POSITIVE);
		assertEquals(0xFF123456, Configuration.getColorNumberUser());
		assertEquals(0xFF123456, ((ColorDrawable) row(20).findViewById(R.id.options_item_color).getBackground()).getColor());

		// Row 23 resets the colours after a confirm, which brings the user number colour back to
		// 0xFF444444.
		click(23);
		Play.click(Play.alert(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(0xFF444444, Configuration.getColorNumberUser());
	}
}
