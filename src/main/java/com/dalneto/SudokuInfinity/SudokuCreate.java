package com.dalneto.SudokuInfinity;

import java.util.Random;

/**
 * Makes, masks, checks and solves boards. Board types follow the numbering that GameBoard.newGame
 * maps to: 0 classic, 1-3 jigsaw, 8 consecutive, 9 inequality, 10 solver. makeThread and
 * solverThread work on a background thread and call their listeners from it.
 */
public class SudokuCreate
{
	//	solver 결과
	public static final int SOLVER_ERROR		= 0;				//	입력한 숫자가 규칙에 어긋남
	public static final int SOLVER_SUCCESS		= 2;
	public static final int SOLVER_FAILED		= 3;				//	해답 없음
	public static final int SOLVER_STOP			= 4;

	//	난이도 0-3의 빈칸 수
	private static final int[] BLANK_COUNT		= { 38, 46, 52, 58 };
	//	한 번의 보드 생성 시도, 한 번의 유일해 검사에 허용하는 탐색 횟수
	private static final long MAKE_NODES		= 100000;
	private static final long MASK_NODES		= 20000;

	//	직소 영역: 칸마다 영역 번호 (행 순서). Each layout's regions touch only regions that
	//	GameBoard.boardBackcolor paints in the other colour.
	private static final String[] JIGSAW = {
		"011111222000001222030111252033444552333444555333444555666777888677777888666667888",
		"000111122300112222300111252303444552303444555333444555666777888666788888666777778",
		"001111222300011222300111222303444666303444686333444686555777886555577886557777888",
	};
	private static final int[][][][] JIGSAW_CELLS = new int[3][9][9][2];

	static
	{
		for (int n = 0; n < 3; n++)
		{
			int[] nCount = new int[9];
			for (int i = 0; i < 81; i++)
			{
				int nRegion = JIGSAW[n].charAt(i) - '0';
				JIGSAW_CELLS[n][nRegion][nCount[nRegion]][0] = i / 9;
				JIGSAW_CELLS[n][nRegion][nCount[nRegion]++][1] = i % 9;
			}
		}
	}

	//	이웃한 두 칸의 관계 (보드 타입 8, 9)
	private static final int LINK_GREATER		= 0;
	private static final int LINK_LESS			= 1;
	private static final int LINK_CONSECUTIVE	= 2;
	private static final int LINK_APART			= 3;

	private int						m_nTryCount;
	private int						m_nBoardType;
	private int						m_nDifficulty;
	private boolean					m_bTypeX;
	private int[][]					m_nBoardResult;
	private int						m_nSolverErrorNumber;
	private volatile boolean		m_bStop;
	private Random					mRandom = new Random();

	private OnCreateSuccessListener	mOnCreateSuccessListener;
	private OnCreateFailedListener	mOnCreateFailedListener;
	private OnSolverResultListener	mOnSolverResultListener;

	public interface OnCreateSuccessListener
	{
		public void onCreateSuccess();
	}

	public interface OnCreateFailedListener
	{
		public void onCreateFailed();
	}

	public interface OnSolverResultListener
	{
		public void onSolverResult(int state);
	}

	//	constructor
	public SudokuCreate()
	{
		this(100);
	}

	public SudokuCreate(int nTryCount)
	{
		m_nTryCount		= nTryCount;
		m_nBoardType	= 0;
		m_nDifficulty	= 0;
		m_nBoardResult	= new int[9][9];
	}

	public static void copy(int[][] nSrc, int[][] nDst)
	{
		for (int nRow = 0; nRow < 9; nRow++)
			System.arraycopy(nSrc[nRow], 0, nDst[nRow], 0, 9);
	}

	public void setBoardType(int nBoardType)
	{
		m_nBoardType = nBoardType;
	}

	public void setDifficulty(int nDifficulty)
	{
		m_nDifficulty = nDifficulty;
	}

	public int[][] getBoardResult()
	{
		return m_nBoardResult;
	}

	public int getSolverErrorNumber()
	{
		return m_nSolverErrorNumber;
	}

	/**
	 * Region i's cell j as {row, col}, for jigsaw layout n (1-3).
	 */
	public int[][][] getJigsaw(int n)
	{
		return JIGSAW_CELLS[n - 1];
	}

	public void setOnCreateSuccessListener(OnCreateSuccessListener listener)
	{
		mOnCreateSuccessListener = listener;
	}

	public void setOnCreateFailedListener(OnCreateFailedListener listener)
	{
		mOnCreateFailedListener = listener;
	}

	public void setOnSolverResultListener(OnSolverResultListener listener)
	{
		mOnSolverResultListener = listener;
	}

	/**
	 * Builds a full solution of the board type, with X on types 0, 8 and 9 when the options ask
	 * for it, within m_nTryCount attempts.
	 */
	public void makeThread()
	{
		m_bTypeX	= (m_nBoardType == 0 || m_nBoardType == 8 || m_nBoardType == 9) && Configuration.isTypeX();
		m_bStop		= false;

		new Thread(new Runnable()
		{
			public void run()
			{
				for (int nTry = 0; nTry < m_nTryCount && !m_bStop; nTry++)
				{
					Grid mGrid = new Grid(m_bTypeX);
					mGrid.m_bRandom = true;
					mGrid.m_lNodes = MAKE_NODES;
					if (mGrid.search(0, 1) > 0)
					{
						for (int i = 0; i < 81; i++) m_nBoardResult[i / 9][i % 9] = mGrid.m_nSolution[i];
						if (mOnCreateSuccessListener != null) mOnCreateSuccessListener.onCreateSuccess();
						return;
					}
				}
				if (mOnCreateFailedListener != null) mOnCreateFailedListener.onCreateFailed();
			}
		}).start();
	}

	public void makeThreadStop()
	{
		m_bStop = true;
	}

	/**
	 * A new board: the solution with cells blanked for the difficulty (in point-symmetric pairs
	 * when bSymmetry is on) as long as it keeps exactly one solution under the board's rules.
	 * Difficulty 4 blanks between getCustomMin() + 1 and getCustomMax() + 1 cells in each region.
	 */
	public int[][] boardMask(boolean bSymmetry)
	{
		int[][] nBoard = new int[9][9];
		copy(m_nBoardResult, nBoard);

		Grid mGrid = new Grid(m_bTypeX);
		mGrid.link(m_nBoardResult);
		int[] nRegion = mGrid.m_nRegion;
		int[] nBlank = new int[9];
		int[] nTarget = new int[9];
		int nTotal = 0;
		for (int g = 0; g < 9; g++)
		{
			if (m_nDifficulty == 4)
				nTarget[g] = Configuration.getCustomMin() + 1 + mRandom.nextInt(Math.max(1, Configuration.getCustomMax() - Configuration.getCustomMin() + 1));
			else
				nTarget[g] = 9;
		}

		int[] nOrder = shuffle(81);
		for (int k = 0; k < 81; k++)
		{
			int i = nOrder[k];
			int j = bSymmetry ? 80 - i : i;
			if (nBoard[i / 9][i % 9] == 0) continue;

			int nCells = (i == j) ? 1 : 2;
			nBlank[nRegion[i]]++;
			if (i != j) nBlank[nRegion[j]]++;
			boolean bRoom = nBlank[nRegion[i]] <= nTarget[nRegion[i]] && nBlank[nRegion[j]] <= nTarget[nRegion[j]]
					&& (m_nDifficulty == 4 || nTotal + nCells <= BLANK_COUNT[m_nDifficulty]);
			if (bRoom)
			{
				nBoard[i / 9][i % 9] = 0;
				nBoard[j / 9][j % 9] = 0;
				mGrid.load(nBoard);
				mGrid.m_lNodes = MASK_NODES;
				if (mGrid.search(0, 2) == 1 && mGrid.m_lNodes >= 0)
				{
					nTotal += nCells;
					continue;
				}
				nBoard[i / 9][i % 9] = m_nBoardResult[i / 9][i % 9];
				nBoard[j / 9][j % 9] = m_nBoardResult[j / 9][j % 9];
			}
			nBlank[nRegion[i]]--;
			if (i != j) nBlank[nRegion[j]]--;
		}

		return nBoard;
	}

	/**
	 * True when every cell holds 1-9 and no row, column, region (by the board type) or, with
	 * bTypeX, diagonal holds a number twice.
	 */
	public boolean verify(int[][] nBoard, boolean bTypeX)
	{
		for (int i = 0; i < 81; i++)
			if (nBoard[i / 9][i % 9] < 1 || nBoard[i / 9][i % 9] > 9) return false;

		return new Grid(bTypeX).load(nBoard) == 0;
	}

	public boolean verify(int[][] nResult, int[][] nPlaying)
	{
		for (int i = 0; i < 81; i++)
			if (nResult[i / 9][i % 9] != nPlaying[i / 9][i % 9]) return false;

		return true;
	}

	/**
	 * Solves nBoard in place, trying the empty cells in order from nStart, and reports
	 * SOLVER_ERROR (see getSolverErrorNumber), SOLVER_SUCCESS, SOLVER_FAILED or SOLVER_STOP.
	 */
	public void solverThread(final int[][] nBoard, final int nStart, final boolean bTypeX)
	{
		m_bStop = false;

		new Thread(new Runnable()
		{
			public void run()
			{
				int nState;
				Grid mGrid = new Grid(bTypeX);
				mGrid.m_bInOrder = true;

				m_nSolverErrorNumber = mGrid.load(nBoard);
				if (m_nSolverErrorNumber > 0)
				{
					nState = SOLVER_ERROR;
				}
				else if (mGrid.search(nStart, 1) > 0)
				{
					for (int i = 0; i < 81; i++) nBoard[i / 9][i % 9] = mGrid.m_nSolution[i];
					nState = SOLVER_SUCCESS;
				}
				else
				{
					nState = m_bStop ? SOLVER_STOP : SOLVER_FAILED;
				}

				if (mOnSolverResultListener != null) mOnSolverResultListener.onSolverResult(nState);
			}
		}).start();
	}

	public void solverThreadStop()
	{
		m_bStop = true;
	}

	private int[] shuffle(int nLength)
	{
		int[] nOrder = new int[nLength];
		for (int i = 0; i < nLength; i++)
		{
			int j = mRandom.nextInt(i + 1);
			nOrder[i] = nOrder[j];
			nOrder[j] = i;
		}
		return nOrder;
	}

	/**
	 *	 Sub Class: one board under search, with the numbers used by each row, column, region and
	 *	 diagonal as bit masks (bit n for number n).
	 */
	class Grid
	{
		private int[]	m_nCell			= new int[81];
		private int[]	m_nSolution		= new int[81];
		private int[]	m_nRegion		= new int[81];
		private int[]	m_nRowMask		= new int[9];
		private int[]	m_nColMask		= new int[9];
		private int[]	m_nRegionMask	= new int[9];
		private int[]	m_nDiagMask		= new int[2];
		//	칸마다 {이웃 칸, 관계} 쌍
		private int[][]	m_nLink			= new int[81][8];
		private int[]	m_nLinkCount	= new int[81];
		private boolean	m_bX;
		private boolean	m_bRandom;
		private boolean	m_bInOrder;
		private long	m_lNodes		= Long.MAX_VALUE;

		public Grid(boolean bTypeX)
		{
			m_bX = bTypeX;
			for (int i = 0; i < 81; i++)
			{
				if (m_nBoardType >= 1 && m_nBoardType <= 3) m_nRegion[i] = JIGSAW[m_nBoardType - 1].charAt(i) - '0';
				else m_nRegion[i] = (i / 27) * 3 + (i % 9) / 3;
			}
		}

		//	보드 타입 9는 블록 안의 부등호, 8은 모든 이웃의 연속 여부를 해답에서 가져온다.
		public void link(int[][] nResult)
		{
			if (m_nBoardType != 8 && m_nBoardType != 9) return;

			for (int i = 0; i < 81; i++)
			{
				int nRow = i / 9, nCol = i % 9;
				if (nCol < 8 && (m_nBoardType == 8 || nCol % 3 != 2)) link(i, i + 1, nResult);
				if (nRow < 8 && (m_nBoardType == 8 || nRow % 3 != 2)) link(i, i + 9, nResult);
			}
		}

		private void link(int a, int b, int[][] nResult)
		{
			int nA = nResult[a / 9][a % 9], nB = nResult[b / 9][b % 9];
			int nKind;
			if (m_nBoardType == 9) nKind = nA > nB ? LINK_GREATER : LINK_LESS;
			else nKind = Math.abs(nA - nB) == 1 ? LINK_CONSECUTIVE : LINK_APART;

			m_nLink[a][m_nLinkCount[a]++] = b;
			m_nLink[a][m_nLinkCount[a]++] = nKind;
			m_nLink[b][m_nLinkCount[b]++] = a;
			m_nLink[b][m_nLinkCount[b]++] = nKind == LINK_GREATER ? LINK_LESS : nKind == LINK_LESS ? LINK_GREATER : nKind;
		}

		//	칸에 넣을 수 있는 숫자들
		private int candidates(int i)
		{
			int nRow = i / 9, nCol = i % 9;
			int nUsed = m_nRowMask[nRow] | m_nColMask[nCol] | m_nRegionMask[m_nRegion[i]];
			if (m_bX && nRow == nCol) nUsed |= m_nDiagMask[0];
			if (m_bX && nRow + nCol == 8) nUsed |= m_nDiagMask[1];

			int nMask = 0x3FE & ~nUsed;
			for (int k = 0; k < m_nLinkCount[i]; k += 2)
			{
				int nOther = m_nCell[m_nLink[i][k]];
				if (nOther == 0) continue;
				switch (m_nLink[i][k + 1])
				{
				case LINK_GREATER:		nMask &= ~((2 << nOther) - 1);								break;
				case LINK_LESS:			nMask &= (1 << nOther) - 2;									break;
				case LINK_CONSECUTIVE:	nMask &= (1 << (nOther - 1)) | (1 << (nOther + 1));			break;
				default:				nMask &= ~((1 << (nOther - 1)) | (1 << (nOther + 1)));		break;
				}
			}
			return nMask;
		}

		private void set(int i, int nNumber)
		{
			int nBit = 1 << nNumber;
			m_nCell[i] = nNumber;
			m_nRowMask[i / 9] |= nBit;
			m_nColMask[i % 9] |= nBit;
			m_nRegionMask[m_nRegion[i]] |= nBit;
			if (i / 9 == i % 9) m_nDiagMask[0] |= nBit;
			if (i / 9 + i % 9 == 8) m_nDiagMask[1] |= nBit;
		}

		private void clear(int i)
		{
			int nBit = ~(1 << m_nCell[i]);
			m_nCell[i] = 0;
			m_nRowMask[i / 9] &= nBit;
			m_nColMask[i % 9] &= nBit;
			m_nRegionMask[m_nRegion[i]] &= nBit;
			if (i / 9 == i % 9) m_nDiagMask[0] &= nBit;
			if (i / 9 + i % 9 == 8) m_nDiagMask[1] &= nBit;
		}

		//	보드를 읽는다. 규칙에 어긋난 첫 숫자를 돌려주고, 없으면 0
		public int load(int[][] nBoard)
		{
			java.util.Arrays.fill(m_nCell, 0);
			java.util.Arrays.fill(m_nRowMask, 0);
			java.util.Arrays.fill(m_nColMask, 0);
			java.util.Arrays.fill(m_nRegionMask, 0);
			java.util.Arrays.fill(m_nDiagMask, 0);

			int nError = 0;
			for (int i = 0; i < 81; i++)
			{
				int nNumber = nBoard[i / 9][i % 9];
				if (nNumber == 0) continue;
				if (nError == 0 && (candidates(i) & (1 << nNumber)) == 0) nError = nNumber;
				set(i, nNumber);
			}
			return nError;
		}

		/**
		 * Counts solutions up to nLimit and keeps the first in m_nSolution. It fills the empty
		 * cell with the fewest candidates first, or with m_bInOrder the next empty cell from
		 * nStart. It gives up (returns 0) when stopped or when m_lNodes runs out.
		 */
		public int search(int nStart, int nLimit)
		{
			if (m_bStop || --m_lNodes < 0) return 0;

			int nBest = -1, nBestMask = 0, nBestCount = 10;
			for (int i = nStart; i < 81; i++)
			{
				if (m_nCell[i] != 0) continue;
				int nMask = candidates(i);
				if (Integer.bitCount(nMask) < nBestCount)
				{
					nBest = i;
					nBestMask = nMask;
					nBestCount = Integer.bitCount(nMask);
				}
				if (m_bInOrder || nBestCount == 0) break;
			}
			if (nBest < 0)
			{
				System.arraycopy(m_nCell, 0, m_nSolution, 0, 81);
				return 1;
			}

			int nFound = 0;
			int[] nOrder = m_bRandom ? shuffle(9) : null;
			for (int k = 0; k < 9 && nFound < nLimit; k++)
			{
				int nNumber = (nOrder != null ? nOrder[k] : k) + 1;
				if ((nBestMask & (1 << nNumber)) == 0) continue;
				set(nBest, nNumber);
				nFound += search(m_bInOrder ? nBest + 1 : nStart, nLimit - nFound);
				clear(nBest);
			}
			return nFound;
		}
	}
}
