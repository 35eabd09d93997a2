/*
 * Exercises saving a game to the database, loading it back through the save list's game tab,
 * deleting saves, and leaving the board with the back key, all through the Play helper under
 * Robolectric. Jigsaw games are drawn again until their solution breaks the classic blocks, so
 * finishing a loaded or resumed game shows it is checked against its own regions. Timing checks
 * sleep a little over two seconds, then require the restored clock to lie at or above the saved
 * play time and less than one second past it. GameBoard's static game is cleared before each test.
 */
package com.dalneto.SudokuInfinity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 12-14: saving to the database, loading from the save list, and leaving with the back key. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp")
public class SaveLoadTest
{
	@Before
	public void setUp()
	{
		Play.reset();
	}

	/**
	 * A jigsaw 1 game whose solution breaks the classic blocks, so that it is finished only when
	 * checked against its own regions.
	 */
	private static GameBoard startJigsaw()
	{
		// Set before the board is built, so that the first game drawn is already a jigsaw 1 game.
		Configuration.setBoardType(SudokuData.BOARDSTYLE_JIGSAW01);
		GameBoard mGame = Play.startGame();
		// While the solution also passes the classic check, finishing the game would not tell the
		// two rule sets apart, so New is chosen and confirmed until a solution breaks a classic
		// block.
		while (new SudokuCreate(0).verify(Play.solution(), false))
		{
			SudokuData mOld = Play.board();
			Play.menu(mGame, R.string.menu_newGame);
			Play.click(Play.alert(), DialogInterface.BUTTON_POSITIVE);
			// waitNewBoard compares references, so mOld has to be taken before the New click
			// replaces the board.
			Play.waitNewBoard(mOld);
		}
		return mGame;
	}

	/**
	 * Sends a full press, down then up, and idles so that posted work such as a quit dialog or
	 * finishing has run before the caller checks.
	 */
	private static void pressBack(Activity activity)
	{
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Play.idle();
	}

	@Test
	public void saveStoresTheGameAndSavingAgainUpdatesItsRow()
	{
		GameBoard mGame = Play.startGame();
		int nCell = Play.blank(0);
		Play.enter(mGame, nCell / 9, nCell % 9, 2);
		Play.menu(mGame, R.string.menu_save);
		assertEquals(mGame.getString(R.string.message_gameSave_success), ShadowToast.getTextOfLatestToast());
		int nId = Play.board().getId();
		// An id above zero shows the first save inserted a row.
		assertTrue(nId > 0);

		// Searching from nCell + 1 skips the cell just filled, so the second save carries a
		// different change.
		nCell = Play.blank(nCell + 1);
		Play.enter(mGame, nCell / 9, nCell % 9, 3);
		Play.menu(mGame, R.string.menu_save);
		// The id is kept and the table still has one row, so the second save updated the row
		// rather than inserting one.
		assertEquals(nId, Play.board().getId());
		assertEquals(1, Play.rows(false));
		DBAdapter mDB = new DBAdapter(mGame).open();
		assertEquals(Play.board().getBoardPlaying(true), mDB.getData(nId).getBoardPlaying(true));
		mDB.close();
	}

	@Test
	public void loadFromTheGameTabBringsBackTimeMemosAndHistory() throws Exception
	{
		GameBoard mGame = startJigsaw();
		int[][] nSolution = Play.solution();
		// nMemo is the next blank after nCell and gets a memo instead of a number.
		int nCell = Play.blank(0), nMemo = Play.blank(nCell + 1);
		Play.enter(mGame, nCell / 9, nCell % 9, nSolution[nCell / 9][nCell % 9]);
		// The long click adds one memo to the second blank, later checked as a memo count of 1.
		Play.cell(mGame, nMemo / 9, nMemo % 9).performLongClick();
		// n % 9 + 1 always differs from n for 1 to 9 (9 gives 1, 4 gives 5), so this overwrites
		// the right number with a wrong one; the undo below takes it back and leaves one step to
		// redo.
		Play.enter(mGame, nCell / 9, nCell % 9, nSolution[nCell / 9][nCell % 9] % 9 + 1);
		mGame.findViewById(R.id.gameboard_number_undo).performClick();
		// Waiting over two seconds makes the saved play time at least 1000 ms, which the clock
		// checks below rely on.
		Thread.sleep(2100);
		Play.menu(mGame, R.string.menu_save);
		SudokuData mSaved = Play.board();

		// a classic game is on the board when the jigsaw game is loaded
		Play.reset();
		// A different board type is active while loading, so the load has to switch the type back
		// to jigsaw 1.
		Configuration.setBoardType(SudokuData.BOARDSTYLE_CLASSIC);
		mGame = Play.startGame();
		Play.menu(mGame, R.string.menu_load);
		SaveList mList = Play.next(mGame, SaveList.class).get();
		Activity mTab = Play.tab(mList);
		assertTrue(mTab instanceof SaveGameList);
		assertEquals("Saved games: 1", Play.text(mTab.getWindow().getDecorView(), R.id.save_text_title));
		View mRow = Play.list(mTab).getAdapter().getView(0, null, Play.list(mTab));
		assertEquals(": Jigsaw 1", Play.text(mRow, R.id.saveGame_text_boardType));
		assertEquals(": 1(1)", Play.text(mRow, R.id.saveGame_text_playTurn));

		Play.pick(mTab, 0);
		Play.choose(Play.alert(), 0);
		assertTrue(mTab.isFinishing());
		// The tab's result is read from SaveList, its parent, and handed to the game as the answer
		// to its startActivityForResult.
		Play.back(mGame, mList);

		SudokuData mLoaded = Play.board();
		assertEquals(1, mLoaded.getBoardType());
		assertEquals(mSaved.getBoardPlaying(true), mLoaded.getBoardPlaying(true));
		assertEquals(1, mLoaded.getBoardMemoCount(nMemo / 9, nMemo % 9));
		assertEquals("1(1)", Play.text(mGame.getWindow().getDecorView(), R.id.gameboard_text_history));
		// the clock goes on from the saved time
		long lTime = Play.get(GameBoard.class, "m_lTimePlaying");
		assertTrue(mSaved.getPlayTime() >= 1000);
		// The upper bound allows for the time that passed between loading and reading the clock.
		assertTrue(lTime >= mSaved.getPlayTime() && lTime < mSaved.getPlayTime() + 1000);
		assertEquals(SudokuData.BOARDSTYLE_JIGSAW01, Configuration.getBoardType());

		// Redo brings back the wrong number undone before saving, which shows the undo history was
		// stored and restored.
		mGame.findViewById(R.id.gameboard_number_redo).performClick();
		assertEquals(nSolution[nCell / 9][nCell % 9] % 9 + 1, Play.board().getBoardPlaying(nCell / 9, nCell % 9));

		// checked under its own regions, the loaded game can be finished
		Play.solve(mGame, nSolution);
		assertFalse(Play.board().isPlaying());
	}

	@Test
	public void deleteOneThenAllFromTheGameTab()
	{
		GameBoard mGame = Play.startGame();
		Play.tap(mGame, 4, 4);
		Play.menu(mGame, R.string.menu_save);
		// With the id reset to 0 the next save inserts a second row instead of updating the first.
		Play.board().setId(0);
		Play.menu(mGame, R.string.menu_save);
		assertEquals(2, Play.rows(false));

		Play.menu(mGame, R.string.menu_load);
		Activity mTab = Play.tab(Play.next(mGame, SaveList.class).get());
		Play.pick(mTab, 0);
		// Item 1 of the row's dialog deletes; the positive button confirms it.
		Play.choose(Play.alert(), 1);
		Play.click(Play.alert(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, Play.rows(false));
		assertEquals("Saved games: 1", Play.text(mTab.getWindow().getDecorView(), R.id.save_text_title));

		// Delete all is reached through the tab's own menu; once the table is empty the item is no
		// longer offered.
		Play.menu(mTab, R.string.menuSave_deleteAll);
		Play.click(Play.alert(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, Play.rows(false));
		assertEquals(mTab.getString(R.string.saveGame_message_notFound), Play.text(mTab.getWindow().getDecorView(), R.id.save_text_notFound));
		assertFalse(Play.hasMenu(mTab, R.string.menuSave_deleteAll));
	}

	@Test
	public void backSavesTheGameAndNewResumesItWithItsClock() throws Exception
	{
		GameBoard mGame = startJigsaw();
		int[][] nSolution = Play.solution();
		int nCell = Play.blank(0);
		Play.enter(mGame, nCell / 9, nCell % 9, nSolution[nCell / 9][nCell % 9]);
		Thread.sleep(2100);
		String strPlaying = Play.board().getBoardPlaying(true);

		// Without the quit check, back finishes at once, stores the game in Configuration and
		// clears GameBoard's static board.
		pressBack(mGame);
		assertTrue(mGame.isFinishing());
		assertNull(Play.board());
		SudokuData mSaved = Configuration.gameLoad();
		assertEquals(strPlaying, mSaved.getBoardPlaying(true));

		// A fresh GameBoard picks the stored game up with its cells and clock.
		GameBoard mResumed = Robolectric.buildActivity(GameBoard.class).setup().get();
		assertEquals(strPlaying, Play.board().getBoardPlaying(true));
		long lTime = Play.get(GameBoard.class, "m_lTimePlaying");
		assertTrue(mSaved.getPlayTime() >= 1000);
		assertTrue(lTime >= mSaved.getPlayTime() && lTime < mSaved.getPlayTime() + 1000);
		// About two seconds of play shows as a time between one and nine seconds.
		assertTrue(Play.text(mResumed.getWindow().getDecorView(), R.id.gameboard_text_time).matches("00:00:0[1-9]"));
		assertTrue(Play.board().isPlaying());

		// checked under its own regions, the resumed game can be finished
		Play.solve(mResumed, nSolution);
		assertFalse(Play.board().isPlaying());

		// back after the game leaves no save behind: the next New makes a new game
		pressBack(mResumed);
		Play.startGame();
		assertFalse(Play.board().isPlaying());
		assertEquals(0, Play.board().getHistoryUndoCount());
	}

	@Test
	public void quitCheckAsksOnceThenSavesAndLeaves()
	{
		Configuration.setQuitCheck(true);
		GameBoard mGame = Play.startGame();
		Play.tap(mGame, 4, 4);

		pressBack(mGame);
		// Counts every shown dialog carrying the abort message, so a second dialog raised by the
		// same press fails the test.
		int nAsked = 0;
		for (Dialog mDialog : ShadowDialog.getShownDialogs())
			if (mDialog instanceof AlertDialog && mGame.getString(R.string.dlgAbort_message).equals(Play.message((AlertDialog) mDialog))) nAsked++;
		assertEquals("one back press, one dialog", 1, nAsked);
		assertFalse(mGame.isFinishing());

		// The positive button saves the game and leaves, as back alone does without the check.
		Play.click(Play.alert(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(mGame.isFinishing());
		assertNull(Play.board());
		assertNotNull(Configuration.gameLoad());
	}

	@Test
	public void backKeepsUnplayedSolverInputForTheNextSolver()
	{
		// a game left with back, resumed, then turned into the solver from Options
		GameBoard mGame = Play.startGame();
		Play.tap(mGame, 4, 4);
		pressBack(mGame);
		mGame = Play.startGame();
		Play.menu(mGame, R.string.menu_options);
		Options mOptions = Play.next(mGame, Options.class).get();
		ListView mList = (ListView) mOptions.findViewById(R.id.options_list);
		// Row 1 of the options list opens the board type chooser, where BOARDSTYLE_SOLVER is used
		// as the list position.
		mList.performItemClick(mList.getAdapter().getView(1, null, mList), 1, 1);
		Play.choose(Play.alert(), SudokuData.BOARDSTYLE_SOLVER);
		Play.back(mGame, mOptions);
		Play.waitFor(() -> Play.board().isSolver());

		// Turned on only now, so the back press above left without a dialog.
		Configuration.setQuitCheck(true);
		Play.enter(mGame, 0, 0, 7);
		pressBack(mGame);
		Play.click(Play.alert(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(mGame.isFinishing());

		// The new board restores the solver and its entered 7.
		Robolectric.buildActivity(GameBoard.class).setup();
		assertTrue(Play.board().isSolver());
		assertEquals(7, Play.board().getBoardPlaying(0, 0));
	}
}
