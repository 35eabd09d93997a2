/*
 * Drives the solver board: entering givens, solving on a background task and reading the resulting
 * state and dialog, clearing, saving solved puzzles under a title and difficulty, and loading
 * stored puzzles either to view and solve or to play them. The solve helper waits for the solver
 * state to leave 1, the state the board holds while its input is edited and again after a clear.
 * Puzzles for loading are generated directly with SudokuCreate and inserted with DBAdapter, so
 * those tests do not depend on the save dialog. Each test starts from Play.reset, since GameBoard
 * keeps its game in static fields.
 */
package com.dalneto.SudokuInfinity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Jobs 17-19: the solver board, its saved puzzles and playing them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp")
public class SolverTest
{
	@Before
	public void setUp()
	{
		Play.reset();
	}

	private static GameBoard startSolver()
	{
		// Set before the board is built, so the first board is the solver.
		Configuration.setBoardType(SudokuData.BOARDSTYLE_SOLVER);
		return Play.startGame();
	}

	/** Enters cells given as {row, col, number}. */
	private static void input(GameBoard game, int[][] cells)
	{
		for (int[] p : cells) Play.enter(game, p[0], p[1], p[2]);
	}

	/** Solve, then wait for the solver's result. */
	private static void solve(GameBoard game)
	{
		Play.menu(game, R.string.menu_solve);
		// The solver works on another thread; waitFor idles the main looper until its state leaves
		// 1.
		Play.waitFor(() -> Play.board().getSolverState() != 1);
	}

	/**
	 * Rows 0, 1, 5 and 8, columns 0, 4, 5 and 8, blocks 0, 1, 4 and 8 and the numbers 1 to 4 are
	 * all distinct, so the four givens never conflict and leave many completions open.
	 */
	private static final int[][] PUZZLE = { { 0, 0, 1 }, { 1, 4, 2 }, { 5, 5, 3 }, { 8, 8, 4 } };

	@Test
	public void solveReportsConflictSolutionNoSolutionAndInterruption()
	{
		GameBoard mGame = startSolver();
		assertTrue(Play.hasMenu(mGame, R.string.menu_solve));

		// conflict: the number is named and highlighted
		input(mGame, new int[][] { { 0, 0, 5 }, { 0, 6, 5 } });
		solve(mGame);
		assertEquals(SudokuCreate.SOLVER_ERROR, Play.board().getSolverState());
		assertEquals("The number 5 breaks a rule.", Play.message(Play.alert()));
		assertEquals(Configuration.getColorNumberHighlight(), Play.cell(mGame, 0, 6).getCurrentTextColor());

		// solved: the entered cells become givens and the solution is shown
		Play.enter(mGame, 0, 6, 0);
		input(mGame, PUZZLE);
		solve(mGame);
		assertEquals(SudokuCreate.SOLVER_SUCCESS, Play.board().getSolverState());
		// getBoard reads the givens: after solving, the entered 1 at (0, 0) is one of them, and no
		// blank cells remain.
		assertEquals(1, Play.board().getBoard(0, 0));
		assertEquals(0, Play.board().getBlankCount());
		assertTrue(new SudokuCreate(0).verify(Play.board().getBoardPlaying(), false));
		assertEquals(Configuration.getColorNumberFixed(), Play.cell(mGame, 0, 0).getCurrentTextColor());
		assertTrue(Play.hasMenu(mGame, R.string.menu_save));
		// Solving a solved board only shows the already completed message.
		Play.menu(mGame, R.string.menu_solve);
		assertEquals(mGame.getString(R.string.message_solver_alreadyCompleted), Play.message(Play.alert()));

		// no solution: (0, 0) can hold nothing
		Play.menu(mGame, R.string.menu_clear);
		Play.choose(Play.alert(), 1);
		// Row 0 holds 1 to 8 in columns 1 to 8, leaving only 9 for (0, 0), but the 9 at (1, 0)
		// shares its column and block, so no number fits.
		for (int c = 1; c < 9; c++) Play.enter(mGame, 0, c, c);
		Play.enter(mGame, 1, 0, 9);
		solve(mGame);
		assertEquals(SudokuCreate.SOLVER_FAILED, Play.board().getSolverState());
		assertEquals(mGame.getString(R.string.message_solver_completedFailed), Play.message(Play.alert()));
		// On a failed board, solve asks first; confirming returns it to state 1.
		Play.menu(mGame, R.string.menu_solve);
		Play.click(Play.alert(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, Play.board().getSolverState());

		// interrupted: the last cell can hold nothing, which the solver meets only after the rest,
		// so it runs until the progress dialog is cancelled
		Play.menu(mGame, R.string.menu_clear);
		Play.choose(Play.alert(), 1);
		// Row 8 holds 1 to 8, leaving only 9 for (8, 8), which the 9 at (0, 8) forbids in that
		// column; the solver meets this cell only after filling the rest, so it keeps running.
		for (int c = 0; c < 8; c++) Play.enter(mGame, 8, c, c + 1);
		Play.enter(mGame, 0, 8, 9);
		Play.menu(mGame, R.string.menu_solve);
		ProgressDialog mProgress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// Cancelling the progress dialog shown by solve stops the solver, which then reports
		// SOLVER_STOP.
		mProgress.cancel();
		Play.waitFor(() -> Play.board().getSolverState() != 1);
		assertEquals(SudokuCreate.SOLVER_STOP, Play.board().getSolverState());
		assertEquals(mGame.getString(R.string.message_solver_completedInterrupt), Play.message(Play.alert()));
	}

	@Test
	public void clearKeepsTheInputOrClearsAll()
	{
		GameBoard mGame = startSolver();
		input(mGame, PUZZLE);
		solve(mGame);

		Play.menu(mGame, R.string.menu_clear);
		// Choice 0 keeps the entered numbers as input: (0, 0) plays 1 but is no longer a given,
		// and 81 - 4 = 77 cells are blank.
		Play.choose(Play.alert(), 0);
		assertEquals(1, Play.board().getSolverState());
		assertEquals(1, Play.board().getBoardPlaying(0, 0));
		assertEquals(0, Play.board().getBoard(0, 0));
		assertEquals(81 - PUZZLE.length, Play.board().getBlankCount());

		Play.menu(mGame, R.string.menu_clear);
		// Choice 1 empties all 81 cells and their text.
		Play.choose(Play.alert(), 1);
		assertEquals(81, Play.board().getBlankCount());
		assertEquals("", Play.cell(mGame, 0, 0).getText().toString());
	}

	/**
	 * Fills the title in the custom save dialog and presses its OK button, which closes nothing by
	 * itself, so the test idles for the toast.
	 */
	private static void saveAs(GameBoard game, String title)
	{
		Play.menu(game, R.string.menu_save);
		AlertDialog mSave = Play.alert();
		((TextView) mSave.findViewById(R.id.dialog_saveSolver_textTitle)).setText(title);
		mSave.findViewById(R.id.dialog_saveSolver_btnOk).performClick();
		Play.idle();
	}

	@Test
	public void saveASolvedPuzzleWithATitleThatIsNotEmptyOrTaken()
	{
		GameBoard mGame = startSolver();
		input(mGame, PUZZLE);
		solve(mGame);

		// This title is refused with the title message and nothing is stored.
		saveAs(mGame, " / ");
		assertEquals(mGame.getString(R.string.dlgMenu_saveSolver_messageTitle), ShadowToast.getTextOfLatestToast());
		assertEquals(0, Play.rows(true));

		Play.menu(mGame, R.string.menu_save);
		AlertDialog mSave = Play.alert();
		// the difficulty button keeps the chosen difficulty as its view id: it follows the title
		TextView mTitle = (TextView) mSave.findViewById(R.id.dialog_saveSolver_textTitle);
		((android.view.ViewGroup) mTitle.getParent()).getChildAt(1).performClick();
		// Position 2 in the difficulty chooser is stored as difficulty 2.
		Play.choose(Play.alert(), 2);
		mTitle.setText("Morning");
		mSave.findViewById(R.id.dialog_saveSolver_btnOk).performClick();
		Play.idle();
		assertEquals(mGame.getString(R.string.message_solverSave_success), ShadowToast.getTextOfLatestToast());
		DBAdapter mDB = new DBAdapter(mGame).open();
		// The save gives the board its id, so the row can be read back by it.
		SudokuData mSaved = mDB.getSolverData(Play.board().getId());
		mDB.close();
		assertEquals("Morning", mSaved.getSolverTitle());
		assertEquals(2, mSaved.getDifficulty());
		assertEquals(1, mSaved.getBoardPlaying(0, 0));

		// another puzzle may not take the title
		Play.menu(mGame, R.string.menu_clear);
		Play.choose(Play.alert(), 1);
		input(mGame, PUZZLE);
		solve(mGame);
		// Differing from the stored title only in case, the title still counts as taken.
		saveAs(mGame, "morning");
		assertEquals(mGame.getString(R.string.dlgMenu_saveSolver_messageTitleDuplicate), ShadowToast.getTextOfLatestToast());
		assertEquals(1, Play.rows(true));
	}

	/** Stores a generated puzzle as the solver saves one, and returns its solution. */
	private static int[][] storePuzzle(String title) throws InterruptedException
	{
		// makeThread builds the board on another thread; the latch counted down by the success
		// listener makes the test wait up to 20 seconds for it.
		SudokuCreate mSudoku = new SudokuCreate(100);
		CountDownLatch mMade = new CountDownLatch(1);
		mSudoku.setOnCreateSuccessListener(mMade::countDown);
		mSudoku.makeThread();
		assertTrue(mMade.await(20, TimeUnit.SECONDS));
		SudokuData mData = new SudokuData(0);
		// boardMask(false) gives the givens stored as the puzzle; the full solution is returned
		// for the test to enter.
		mData.setBoard(mSudoku.boardMask(false));
		mData.setSolverTitle(title);
		mData.setDifficulty(1);
		DBAdapter mDB = new DBAdapter(RuntimeEnvironment.getApplication()).open();
		mDB.insertSolver(mData);
		mDB.close();
		return mSudoku.getBoardResult();
	}

	/** Opens the save list from the game board, on the solver tab, and picks choice on its first puzzle. */
	private static void loadPuzzle(GameBoard game, int choice)
	{
		Play.menu(game, R.string.menu_load);
		SaveList mList = Play.next(game, SaveList.class).get();
		// Play.tab builds whichever tab is current, so the solver tab is chosen first.
		mList.getTabHost().setCurrentTab(SaveList.LIST_SOLVER);
		Activity mTab = Play.tab(mList);
		Play.pick(mTab, 0);
		Play.choose(Play.alert(), choice);
		Play.back(game, mList);
	}

	@Test
	public void viewAPuzzleFromAnotherModeAndSolveIt() throws Exception
	{
		storePuzzle("Evening");
		Configuration.setBoardType(SudokuData.BOARDSTYLE_JIGSAW02);
		GameBoard mGame = Play.startGame();

		// Choice 1 opens the puzzle as solver input even from jigsaw 2 mode: state 1, clock not
		// started.
		loadPuzzle(mGame, 1);
		assertTrue(Play.board().isSolver());
		assertEquals(1, Play.board().getSolverState());
		assertEquals(0L, (long) Play.get(GameBoard.class, "m_lTimeStart"));
		// The header joins the name of difficulty 1 with the stored title.
		assertEquals("Normal : Evening", ((TextView) mGame.findViewById(R.id.gameboard_text_difficult)).getText().toString());

		solve(mGame);
		assertEquals(SudokuCreate.SOLVER_SUCCESS, Play.board().getSolverState());
		assertTrue(new SudokuCreate(0).verify(Play.board().getBoardPlaying(), false));
	}

	@Test
	public void playAPuzzleThenFinishItRestartItAndStartANewSolver() throws Exception
	{
		int[][] nSolution = storePuzzle("Noon");
		GameBoard mGame = startSolver();
		// Choice 0 plays the puzzle: state 5, the clock started and Restart on the menu.
		loadPuzzle(mGame, 0);
		SudokuData mPlayed = Play.board();
		assertEquals(5, mPlayed.getSolverState());
		assertTrue(mPlayed.isPlaying());
		assertTrue((long) Play.get(GameBoard.class, "m_lTimeStart") > 0);
		assertTrue(Play.hasMenu(mGame, R.string.menu_restart));

		int nCell = 0;
		while (mPlayed.getBoard(nCell / 9, nCell % 9) != 0) nCell++;
		Play.enter(mGame, nCell / 9, nCell % 9, nSolution[nCell / 9][nCell % 9]);
		Play.menu(mGame, R.string.menu_restart);
		// Restart clears the entered cell and keeps the clock running.
		Play.click(Play.alert(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, mPlayed.getBoardPlaying(nCell / 9, nCell % 9));
		assertTrue((long) Play.get(GameBoard.class, "m_lTimeStart") > 0);

		// Over two seconds of play, so the stored best time reaches 1000 ms.
		Thread.sleep(2100);
		Play.solve(mGame, nSolution);
		assertFalse(mPlayed.isPlaying());
		DBAdapter mDB = new DBAdapter(mGame).open();
		SudokuData mStored = mDB.getSolverData(mPlayed.getId());
		mDB.close();
		// Finishing writes the best time and the turn count, equal to the undo count, back to the
		// stored puzzle.
		assertTrue(mStored.getSolverBestTime() >= 1000);
		assertEquals(mPlayed.getHistoryUndoCount(), mStored.getSolverTurn());

		Play.menu(mGame, R.string.menu_newSolver);
		// New Solver confirmed gives an empty board in state 1 with Solve on the menu.
		Play.click(Play.alert(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(81, Play.board().getBlankCount());
		assertEquals(1, Play.board().getSolverState());
		assertTrue(Play.hasMenu(mGame, R.string.menu_solve));
	}

	@Test
	public void deleteOneThenAllFromTheSolverTab() throws Exception
	{
		storePuzzle("One");
		storePuzzle("Two");
		GameBoard mGame = startSolver();
		Play.menu(mGame, R.string.menu_load);
		SaveList mList = Play.next(mGame, SaveList.class).get();
		// Opened from a solver board, the save list starts on the solver tab.
		assertEquals(SaveList.LIST_SOLVER, mList.getTabHost().getCurrentTab());
		Activity mTab = Play.tab(mList);
		assertEquals("Saved puzzles: 2", ((TextView) mTab.findViewById(R.id.save_text_title)).getText().toString());

		Play.pick(mTab, 0);
		// Item 2 of the row's dialog deletes the puzzle after the positive button confirms it,
		// leaving only the one titled Two.
		Play.choose(Play.alert(), 2);
		Play.click(Play.alert(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, Play.rows(true));
		assertEquals("Two", ((TextView) Play.list(mTab).getAdapter().getView(0, null, Play.list(mTab))
				.findViewById(R.id.saveSolver_text_title)).getText().toString());

		// Delete all on the solver tab empties the solver table and shows its not-found message.
		Play.menu(mTab, R.string.menuSave_deleteAll);
		Play.click(Play.alert(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, Play.rows(true));
		assertEquals(mTab.getString(R.string.saveSolver_message_notFound), ((TextView) mTab.findViewById(R.id.save_text_notFound)).getText().toString());
	}
}
