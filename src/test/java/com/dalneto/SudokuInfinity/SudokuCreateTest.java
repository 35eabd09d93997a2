/*
 * Checks SudokuCreate against rules coded separately inside the test: a region lookup, a per-cell
 * fits check and a backtracking solution counter. Boards are made and solved on SudokuCreate's own
 * threads, and each test waits for the listener callbacks through a CountDownLatch with a timeout.
 * Listeners and settings are set before the thread starts, so no callback is missed. The static
 * Configuration settings, typeX and the custom min and max, are shared by all tests, which is why
 * make sets typeX every time.
 */
package com.dalneto.SudokuInfinity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The rules that the game rests on: checking, making, masking and solving boards. */
@RunWith(RobolectricTestRunner.class)
public class SudokuCreateTest
{
	/** A classic solution whose main diagonal repeats numbers. */
	private static final int[][] GRID = new int[9][9];

	static
	{
		// Each row is the first row shifted: row 1 starts 4, 5, 6 and row 3 starts (9 + 1) % 9 + 1
		// = 2. Cells on the diagonal give 1, 5, 9 and then 5 again at (3, 3), so the grid is valid
		// only without X.
		for (int r = 0; r < 9; r++)
			for (int c = 0; c < 9; c++) GRID[r][c] = (r * 3 + r / 3 + c) % 9 + 1;
	}

	@Before
	public void setUp()
	{
		// JUnit calls this before each test method, so every test starts right after Play.reset
		// whatever order the tests run in.
		Play.reset();
	}

	/**
	 * Gives SudokuCreate.copy a fresh destination, so callers can change the result without
	 * touching the source board.
	 */
	private static int[][] copy(int[][] board)
	{
		int[][] nCopy = new int[9][9];
		SudokuCreate.copy(board, nCopy);
		return nCopy;
	}

	private static SudokuCreate create(int type)
	{
		SudokuCreate mSudoku = new SudokuCreate(100);
		mSudoku.setBoardType(type);
		return mSudoku;
	}

	/**
	 * Only success is listened for, so a failed make shows up as the 20-second await returning
	 * false.
	 */
	private static SudokuCreate make(int type, boolean typeX, int difficulty) throws InterruptedException
	{
		Configuration.setTypeX(typeX);
		SudokuCreate mSudoku = create(type);
		mSudoku.setDifficulty(difficulty);
		CountDownLatch mDone = new CountDownLatch(1);
		mSudoku.setOnCreateSuccessListener(mDone::countDown);
		mSudoku.makeThread();
		assertTrue("made", mDone.await(20, TimeUnit.SECONDS));
		return mSudoku;
	}

	private static int region(int type, int row, int col)
	{
		// Types outside 1..3 use the 3x3 blocks: for example, (4, 7) gives 1 * 3 + 2 = 5.
		if (type < 1 || type > 3) return row / 3 * 3 + col / 3;
		// getJigsaw(type)[g][j] holds the {row, col} of the j-th cell of region g, so a linear
		// search finds the cell's region.
		int[][][] nJigsaw = new SudokuCreate().getJigsaw(type);
		for (int g = 0; g < 9; g++)
			for (int j = 0; j < 9; j++)
				if (nJigsaw[g][j][0] == row && nJigsaw[g][j][1] == col) return g;
		throw new AssertionError("cell in no region");
	}

	/** Whether number may stand at (row, col) of board under the type's rules and links from the solution. */
	private static boolean fits(int[][] board, int row, int col, int number, int type, boolean typeX, int[][] solution)
	{
		for (int r = 0; r < 9; r++)
			for (int c = 0; c < 9; c++)
			{
				// A clash needs the same number in another cell that shares a row, a column or a
				// region with this one; with typeX, both cells on one diagonal also count.
				if ((r == row && c == col) || board[r][c] != number) continue;
				if (r == row || c == col || region(type, r, c) == region(type, row, col)) return false;
				if (typeX && ((r == c && row == col) || (r + c == 8 && row + col == 8))) return false;
			}
		int[][] nNext = { { 0, 1 }, { 0, -1 }, { 1, 0 }, { -1, 0 } };
		for (int[] d : nNext)
		{
			int r = row + d[0], c = col + d[1];
			// Links are checked only against neighbours on the board that are already filled.
			if (r < 0 || r > 8 || c < 0 || c > 8 || board[r][c] == 0) continue;
			// The played difference must behave like the solution's. Example for type 8: the
			// solution has 3 beside 4 and the neighbour holds 4. Playing 5 gives a difference of
			// 1, matching; playing 7 gives 3 and is rejected.
			int nSolved = solution[row][col] - solution[r][c], nPlayed = number - board[r][c];
			// inequality links stay inside blocks; consecutive ones are everywhere
			if (type == 9 && r / 3 == row / 3 && c / 3 == col / 3 && Integer.signum(nSolved) != Integer.signum(nPlayed)) return false;
			if (type == 8 && (Math.abs(nSolved) == 1) != (Math.abs(nPlayed) == 1)) return false;
		}
		return true;
	}

	/** Counts the board's solutions, up to 2, by plain backtracking. */
	private static int count(int[][] board, int type, boolean typeX, int[][] solution)
	{
		int nBest = -1, nBestCount = 10;
		// Looks for the empty cell with the fewest fitting numbers, and stops scanning early once
		// a cell has 0 or 1.
		for (int i = 0; i < 81 && nBestCount > 1; i++)
		{
			if (board[i / 9][i % 9] != 0) continue;
			int nCount = 0;
			for (int n = 1; n <= 9; n++) if (fits(board, i / 9, i % 9, n, type, typeX, solution)) nCount++;
			if (nCount < nBestCount) { nBest = i; nBestCount = nCount; }
		}
		// No empty cell was found, so the board is full and counts as one solution. A cell with no
		// fitting number makes the loop below add nothing, so 0 is returned.
		if (nBest < 0) return 1;
		int nFound = 0;
		// Stops at 2, because the tests only need to tell one solution from several.
		for (int n = 1; n <= 9 && nFound < 2; n++)
		{
			if (!fits(board, nBest / 9, nBest % 9, n, type, typeX, solution)) continue;
			board[nBest / 9][nBest % 9] = n;
			nFound += count(board, type, typeX, solution);
			// Puts the cell back, so the board is unchanged when count returns.
			board[nBest / 9][nBest % 9] = 0;
		}
		return nFound;
	}

	private static int blanks(int[][] board)
	{
		int nBlank = 0;
		for (int[] row : board) for (int n : row) if (n == 0) nBlank++;
		return nBlank;
	}

	@Test
	public void verifyChecksCellsRowsColumnsBlocksAndDiagonals()
	{
		SudokuCreate mClassic = create(0);
		assertTrue(mClassic.verify(GRID, false));
		assertFalse("X diagonal repeats", mClassic.verify(GRID, true));

		int[][] nBoard = copy(GRID);
		nBoard[4][4] = 0;
		assertFalse("empty cell", mClassic.verify(nBoard, false));
		// 10 is outside 1..9 and must be rejected even though the row holds no other 10.
		nBoard[4][4] = 10;
		assertFalse("number past 9", mClassic.verify(nBoard, false));

		nBoard = copy(GRID);
		nBoard[0][0] = nBoard[0][1];
		assertFalse("row repeats", mClassic.verify(nBoard, false));

		// swapping two cells of a row keeps the row and breaks both columns
		nBoard = copy(GRID);
		nBoard[0][0] = GRID[0][4];
		nBoard[0][4] = GRID[0][0];
		assertFalse("column repeats", mClassic.verify(nBoard, false));

		// swapping rows of two bands keeps rows and columns and breaks the blocks
		nBoard = copy(GRID);
		nBoard[0] = GRID[3].clone();
		nBoard[3] = GRID[0].clone();
		assertFalse("block repeats", mClassic.verify(nBoard, false));

		// The two-board verify overload accepts an identical copy and rejects the band-swapped
		// board.
		assertTrue(mClassic.verify(GRID, copy(GRID)));
		assertFalse(mClassic.verify(GRID, nBoard));
	}

	@Test
	public void jigsawBoardsAreCheckedByTheirRegions() throws Exception
	{
		for (int type = 1; type <= 3; type++)
		{
			int[][] nResult = make(type, false, 0).getBoardResult();
			assertTrue(create(type).verify(nResult, false));
			assertFalse("a classic board breaks the regions", create(type).verify(GRID, false));
		}
	}

	@Test
	public void jigsawRegionsCoverTheBoardConnectedAndColouredApart()
	{
		SudokuCreate mSudoku = new SudokuCreate();
		for (int n = 1; n <= 3; n++)
		{
			int[][] nRegion = new int[9][9];
			for (int[] row : nRegion) java.util.Arrays.fill(row, -1);
			int[][][] nJigsaw = mSudoku.getJigsaw(n);
			for (int g = 0; g < 9; g++)
				for (int j = 0; j < 9; j++)
				{
					// Each of the 81 slots must land on a cell not yet set, so all 81 cells end up
					// covered exactly once.
					assertEquals("each cell once", -1, nRegion[nJigsaw[g][j][0]][nJigsaw[g][j][1]]);
					nRegion[nJigsaw[g][j][0]][nJigsaw[g][j][1]] = g;
				}
			for (int g = 0; g < 9; g++)
			{
				// each region is one piece: grow it from its first cell
				boolean[][] bSeen = new boolean[9][9];
				java.util.ArrayDeque<int[]> mTodo = new java.util.ArrayDeque<>();
				// Breadth-first flood over cells of region g; reaching all 9 means the region is a
				// single connected piece.
				mTodo.add(nJigsaw[g][0]);
				int nReached = 0;
				while (!mTodo.isEmpty())
				{
					int[] p = mTodo.poll();
					if (p[0] < 0 || p[0] > 8 || p[1] < 0 || p[1] > 8 || bSeen[p[0]][p[1]] || nRegion[p[0]][p[1]] != g) continue;
					bSeen[p[0]][p[1]] = true;
					nReached++;
					mTodo.add(new int[] { p[0] + 1, p[1] });
					mTodo.add(new int[] { p[0] - 1, p[1] });
					mTodo.add(new int[] { p[0], p[1] + 1 });
					mTodo.add(new int[] { p[0], p[1] - 1 });
				}
				assertEquals("region " + g + " of jigsaw " + n + " is connected", 9, nReached);
			}
			// boardBackcolor: jigsaw 1 and 2 by region parity, jigsaw 3 darkens 0, 2, 4, 5, 8
			for (int r = 0; r < 9; r++)
				for (int c = 0; c < 9; c++)
					for (int[] o : new int[][] { { r + 1, c }, { r, c + 1 } })
					{
						if (o[0] > 8 || o[1] > 8) continue;
						int a = nRegion[r][c], b = nRegion[o[0]][o[1]];
						if (a == b) continue;
						// Jigsaws 1 and 2 pass only if neighbouring regions differ in parity;
						// jigsaw 3 passes only if exactly one of the two is in the dark set.
						boolean bSame = n < 3 ? a % 2 == b % 2 : dark(a) == dark(b);
						assertFalse("regions " + a + " and " + b + " of jigsaw " + n + " look alike", bSame);
					}
		}
	}

	private static boolean dark(int region)
	{
		return region == 0 || region == 2 || region == 4 || region == 5 || region == 8;
	}

	@Test
	public void eachBoardTypeMakesASolutionUnderItsRules() throws Exception
	{
		for (int type : new int[] { 0, 8, 9 })
		{
			int[][] nResult = make(type, true, 0).getBoardResult();
			assertTrue("type " + type + " with X", create(type).verify(nResult, true));
		}
		// X is honoured only where the options offer it
		Configuration.setTypeX(true);
		SudokuCreate mJigsaw = make(2, true, 0);
		assertTrue(mJigsaw.verify(mJigsaw.getBoardResult(), false));
	}

	@Test
	public void makingGivesUpWhenItsAttemptsRunOut() throws Exception
	{
		// The test passes only if the failure callback arrives within 5 seconds.
		SudokuCreate mSudoku = new SudokuCreate(0);
		CountDownLatch mFailed = new CountDownLatch(1);
		mSudoku.setOnCreateSuccessListener(() -> { throw new AssertionError("made with no attempts"); });
		mSudoku.setOnCreateFailedListener(mFailed::countDown);
		mSudoku.makeThread();
		assertTrue(mFailed.await(5, TimeUnit.SECONDS));
	}

	@Test
	public void masksKeepOneSolutionAndBlankMoreCellsByDifficulty() throws Exception
	{
		int nLast = 0;
		for (int nDifficulty = 0; nDifficulty < 4; nDifficulty++)
		{
			SudokuCreate mSudoku = make(0, false, nDifficulty);
			int[][] nMask = mSudoku.boardMask(false);
			int nBlank = blanks(nMask);
			// Difficulties 0 to 2 must blank exactly 38, 46 and 52 cells; difficulty 3 only has to
			// blank more than the level before.
			if (nDifficulty < 3) assertEquals(new int[] { 38, 46, 52 }[nDifficulty], nBlank);
			assertTrue("more blanks at difficulty " + nDifficulty, nBlank > nLast);
			nLast = nBlank;
			for (int i = 0; i < 81; i++)
				if (nMask[i / 9][i % 9] != 0) assertEquals(mSudoku.getBoardResult()[i / 9][i % 9], nMask[i / 9][i % 9]);
			// Counting uses the result as the link source, so types 8 and 9 would also be checked
			// against the made solution.
			assertEquals("one solution", 1, count(copy(nMask), 0, false, mSudoku.getBoardResult()));
		}
	}

	@Test
	public void masksOfEachTypeKeepOneSolutionUnderItsRules() throws Exception
	{
		for (int type : new int[] { 0, 1, 8, 9 })
		{
			// Jigsaw type 1 is counted without X and the other types with it.
			boolean bX = type != 1;
			SudokuCreate mSudoku = make(type, bX, 3);
			int[][] nMask = mSudoku.boardMask(true);
			assertEquals("type " + type, 1, count(copy(nMask), type, bX, mSudoku.getBoardResult()));
			for (int i = 0; i < 81; i++)
				assertEquals("symmetric blanks", nMask[i / 9][i % 9] == 0, nMask[8 - i / 9][8 - i % 9] == 0);
		}
	}

	@Test
	public void customMasksBlankBetweenMinAndMaxInEachBlock() throws Exception
	{
		Configuration.setCustomMin(2);
		Configuration.setCustomMax(5);
		int[][] nMask = make(0, false, 4).boardMask(false);
		for (int g = 0; g < 9; g++)
		{
			int nBlank = 0;
			for (int i = 0; i < 81; i++) if (region(0, i / 9, i % 9) == g && nMask[i / 9][i % 9] == 0) nBlank++;
			// With min 2 and max 5, each block must hold between 3 and 6 blanks, one more than
			// each setting.
			assertTrue("block " + g + " has " + nBlank, nBlank >= 3 && nBlank <= 6);
		}
	}

	/** Runs the solver on board and returns its result. */
	private static int solve(SudokuCreate sudoku, int[][] board, boolean typeX, boolean stop) throws InterruptedException
	{
		// Starts at -1 so that a missing callback is told apart from every solver state.
		AtomicInteger mState = new AtomicInteger(-1);
		CountDownLatch mDone = new CountDownLatch(1);
		sudoku.setOnSolverResultListener(state -> { mState.set(state); mDone.countDown(); });
		sudoku.solverThread(board, 0, typeX);
		if (stop)
		{
			// Gives the search time to get going before it is asked to stop.
			Thread.sleep(200);
			sudoku.solverThreadStop();
		}
		assertTrue(mDone.await(20, TimeUnit.SECONDS));
		return mState.get();
	}

	@Test
	public void solverReportsConflictSolutionNoSolutionAndStop() throws Exception
	{
		SudokuCreate mSudoku = create(10);

		int[][] nBoard = new int[9][9];
		nBoard[0][0] = 5;
		nBoard[8][8] = 5;
		// The two 5s share no row, column or block, so only the X diagonal can make them clash.
		assertEquals("fine without X", SudokuCreate.SOLVER_SUCCESS, solve(mSudoku, copy(nBoard), false, false));
		assertEquals("5 twice on the diagonal", SudokuCreate.SOLVER_ERROR, solve(mSudoku, copy(nBoard), true, false));
		assertEquals(5, mSudoku.getSolverErrorNumber());

		nBoard = copy(GRID);
		// Blanks each even index from 0 to 80, which is 41 cells, while the other 40 stay as
		// givens.
		for (int i = 0; i < 81; i += 2) nBoard[i / 9][i % 9] = 0;
		int[][] nSolved = copy(nBoard);
		assertEquals(SudokuCreate.SOLVER_SUCCESS, solve(mSudoku, nSolved, false, false));
		assertTrue(mSudoku.verify(nSolved, false));
		for (int i = 0; i < 81; i++)
			if (nBoard[i / 9][i % 9] != 0) assertEquals("givens kept", nBoard[i / 9][i % 9], nSolved[i / 9][i % 9]);

		// cell (0, 0) can hold nothing: 1-8 in its row, 9 in its column
		nBoard = new int[9][9];
		// Row 0 takes 1 to 8 and column 0 takes 9, so (0, 0) has no candidate left.
		for (int c = 1; c < 9; c++) nBoard[0][c] = c;
		nBoard[1][0] = 9;
		assertEquals(SudokuCreate.SOLVER_FAILED, solve(mSudoku, copy(nBoard), false, false));

		// the last cell can hold nothing, which a search in cell order meets only after filling the rest
		nBoard = new int[9][9];
		// Row 8 holds 1 to 8 and column 8 holds 9, so (8, 8) has no candidate; the solver has to
		// be stopped instead of finishing.
		for (int c = 0; c < 8; c++) nBoard[8][c] = c + 1;
		nBoard[0][8] = 9;
		assertEquals(SudokuCreate.SOLVER_STOP, solve(mSudoku, nBoard, false, true));
	}
}
