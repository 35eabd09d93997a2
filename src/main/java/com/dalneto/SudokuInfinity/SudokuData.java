/*
 * Holds the state of one puzzle: the given board, the board being played, a result board, pencil
 * memos for each cell, undo and redo history, and solver fields. An instance can be built empty,
 * from arrays, or from saved strings, where the board string carries 81 digits followed by a board
 * type digit and an X flag digit. Cell edits made through setBoardPlaying with a cell are logged
 * to the undo list and clear the redo list, while historyUndo and historyRedo move entries between
 * the two lists and write the board directly. Getters that take a true flag turn boards, memos and
 * history into strings, and the matching setters parse those strings back.
 */
package com.dalneto.SudokuInfinity;

import android.content.Context;

import com.dalneto.SudokuInfinity.Utils.Date;

import java.util.ArrayList;
import java.util.List;

public class SudokuData
{
	
	//	정지, 게임 중, 일시정지
	public static final int GAME_STOP			= 0;
	/**
	 * Both GAME_START and GAME_PAUSE count as playing in isPlaying; only GAME_STOP does not.
	 */
	public static final int GAME_START		= 1;
	public static final int GAME_PAUSE			= 2;

	private int 					m_nId;
	/**
	 * Holds the stored type code, not a BOARDSTYLE value; getBoardType2Config translates it, so
	 * stored 10 means BOARDSTYLE_SOLVER (6).
	 */
	private int						m_nBoardType;
	/**
	 * Only honoured by isTypeX for stored types 0, 8, 9 and 10; jigsaw codes always read as false.
	 */
	private boolean					m_bTypeX;
	private int						m_nDifficulty;

	private long					m_lSaveTime;
	private long					m_lTimePlaying;
	private int						m_nGameState;

	//	game data
	private int[][] 				m_nGameBoard;
	/**
	 * The board the player edits, with 0 marking an empty cell as counted by getBlankCount.
	 */
	private int[][] 				m_nGameBoardPlaying;
	private int[][] 				m_nGameResult;
	/**
	 * One slot per cell at index row * 9 + col; a slot stays null until a memo is first added
	 * there.
	 */
	private MemoData[]			mGameMemo;

	//	play data
	private Point 					mPointLast;
	private int						m_nLastNumber;
	private List<History>			mHistoryUndo;
	private List<History>			mHistoryRedo;

	//	solver
	private int						m_nSolverTurn;
	private int						m_nSolverState;
	private String					m_strSolverTitle;
	private long					m_lSolverBestTime;

	public static final int BOARDSTYLE_CLASSIC		= 0;				//	클래식
	public static final int BOARDSTYLE_INEQUALITY	= 1;				//	부등식
	public static final int BOARDSTYLE_CONSECUTIVE	= 2;				//	연속 스도쿠
	public static final int BOARDSTYLE_JIGSAW01		= 3;				//	직소 스도쿠
	public static final int BOARDSTYLE_JIGSAW02		= 4;				//	직소 스도쿠
	public static final int BOARDSTYLE_JIGSAW03		= 5;				//	직소 스도쿠
	public static final int BOARDSTYLE_SOLVER		= 6;				//	스도쿠 솔버


	public static final int NO_DBDATA = 0;								//	NO DB DATA

	//	constructor
	public SudokuData(int nId)
	{
		// init must run first because it creates the history lists that reset clears.
		init();

		m_nId			= nId;
		// Code 10 maps to BOARDSTYLE_SOLVER, so an instance built with only an id starts as a
		// solver board, with solver state 1 hiding its memos until the state becomes 5.
		m_nBoardType	= 10;
		m_bTypeX		= false;
		m_nDifficulty	= NO_DBDATA;
		m_lTimePlaying	= 0;
		m_lSaveTime		= 0;
		m_nGameState	= GAME_STOP;
		m_nSolverTurn	= NO_DBDATA;
		m_nSolverState	= 1;
		m_lSolverBestTime	= 0;
		m_strSolverTitle	= "";

		m_nGameBoard = new int[9][9];
		m_nGameBoardPlaying = new int[9][9];
		m_nGameResult = new int[9][9];
		mGameMemo = new MemoData[9 * 9];
	}

	public SudokuData(int nId, int nBoardType, int nDifficulty, int[][] nBoard, int[][] nNumber, long nPlayTime, long nSaveTime)
	{
		init();

		m_nId					= nId;
		m_nBoardType			= nBoardType;
		m_bTypeX				= false;
		m_nDifficulty			= nDifficulty;
		m_lTimePlaying			= nPlayTime;
		m_lSaveTime				= nSaveTime;

		//	board는 새 게임을 만들때, boardPlaying, memo, history는 사용자가 저장했을 때에 있다.
		//	새 게임을 만들때 보드 생성부
		mGameMemo = new MemoData[9 * 9];
		m_nGameResult = new int[9][9];
		// The caller's array is kept as it is given, so later changes on either side are shared.
		m_nGameBoard = nBoard;

		//	사용자가 저장했을 때에 이미 game board playing이 있다.
		if (nNumber != null) m_nGameBoardPlaying = nNumber;
		else
		{
			m_nGameBoardPlaying = new int[9][9];
			// The playing board comes only from the givens here, so a new game starts equal to its
			// puzzle with empty memos and history.
			reset();
		}
	}

	/**
	 * Solver fields are not set here and keep Java defaults: turn, state and best time 0, title
	 * null.
	 */
	public SudokuData(int nId, int nDifficulty, String strBoard, String strBoardPlaying, String strBoardMemo, long nPlayTime, long nSaveTime)
	{
		init();

		m_nId					= nId;
		m_nDifficulty			= nDifficulty;
		m_lTimePlaying			= nPlayTime;
		m_lSaveTime				= nSaveTime;

		//	boardType and typeX
		if (strBoard.length() > 81)	setBoardType(Integer.parseInt(strBoard.charAt(81) + ""));
		else						setBoardType(BOARDSTYLE_CLASSIC);
		if (strBoard.length() > 82)	setTypeX(Integer.parseInt(strBoard.charAt(82) + "") != 0);
		else						setTypeX(false);
		
		// setBoard reads only the first 81 characters, so the trailing type and X characters are
		// ignored there.
		setBoard(strBoard);
		setBoardPlaying(strBoardPlaying);
		setBoardMemo(strBoardMemo);
		m_nGameResult = new int[9][9];
	}

	private void init()
	{
		mHistoryUndo = new ArrayList<History>();
		mHistoryRedo = new ArrayList<History>();
		
		//	마지막으로 수정한 row, col
		mPointLast = new Point(4, 4);
		// Sets the cursor to the centre cell (4, 4) and the last number to 1, which are the
		// starting values for the single-argument setBoardPlaying and addBoardMemo.
		m_nLastNumber = 1;

		m_nGameState = GAME_STOP;
	}

	//	reset.
	public void reset()
	{
		for (int nRow = 0; nRow < 9; nRow++)
		{
			for (int nCol = 0; nCol < 9; nCol++)
			{
				//	복구 gameboard 생성
				if (m_nGameBoard == null) m_nGameBoard = new int[9][9];

				//	복구 작업
				m_nGameBoardPlaying[nRow][nCol] = m_nGameBoard[nRow][nCol];
				if (mGameMemo[(nRow * 9) + nCol] != null) mGameMemo[(nRow * 9) + nCol].clear();
			}
		}

		if (mHistoryUndo != null) mHistoryUndo.clear();
		if (mHistoryRedo != null) mHistoryRedo.clear();
	}

	/**
	 *	get & set.
	 */

	public int getId()
	{
		return m_nId;
	}

	public void setId(int nId)
	{
		m_nId = nId;
	}

	public int getBoardType()
	{
		return m_nBoardType;
	}

	/**
	 * Maps stored codes to BOARDSTYLE values: for example, stored 2 gives BOARDSTYLE_JIGSAW02 (4),
	 * stored 8 gives BOARDSTYLE_CONSECUTIVE (2), and any code not listed, including 0, gives
	 * BOARDSTYLE_CLASSIC.
	 */
	public int getBoardType2Config()
	{
		switch(getBoardType())
		{
		case 1:					return BOARDSTYLE_JIGSAW01;
		case 2:					return BOARDSTYLE_JIGSAW02;
		case 3:					return BOARDSTYLE_JIGSAW03;
		case 8:					return BOARDSTYLE_CONSECUTIVE;
		case 9:					return BOARDSTYLE_INEQUALITY;
		case 10:				return BOARDSTYLE_SOLVER;
		default:				return BOARDSTYLE_CLASSIC;
		}
	}

	public void setBoardType(int nBoardType)
	{
		m_nBoardType = nBoardType;
	}

	public boolean isTypeX()
	{
		boolean bX;

		switch(getBoardType())
		{
			case 0:
			case 8:
			case 9:
			case 10:
				bX = m_bTypeX;
				break;
			default:
				bX = false;
		}

		return bX;
	}

	public void setTypeX(boolean bTypeX)
	{
		m_bTypeX = bTypeX;
	}

	public int getDifficulty()
	{
		return m_nDifficulty;
	}

	public void setDifficulty(int nDifficulty)
	{
		m_nDifficulty = nDifficulty;
	}

	public int[][] getBoard()
	{
		return m_nGameBoard;
	}

	public int getBoard(int nRow, int nCol)
	{
		return m_nGameBoard[nRow][nCol];
	}

	/**
	 * Writes the cells row by row as digits, so a board with first row 5,3,0,... starts "530"; a
	 * false flag returns an empty string.
	 */
	public String getBoard(boolean bToString)
	{
		String strData = "";

		if(bToString)
		{
			for(int nLoopX = 0; nLoopX < 9; nLoopX++)
			{
				for(int nLoopY = 0; nLoopY < 9; nLoopY++)
					strData = strData + m_nGameBoard[nLoopX][nLoopY];
			}
		}

		return strData;
	}

	public void setBoard(int[][] nBoard)
	{
		SudokuCreate.copy(nBoard, m_nGameBoard);
	}

	/**
	 * Input shorter than 81 characters leaves the board as it was, and each of the first 81
	 * characters must be a digit.
	 */
	public void setBoard(String strBoard)
	{
		if(m_nGameBoard == null) m_nGameBoard  = new int[9][9];

		if(strBoard.length() >= (9*9))
		{
			for(int nCnt=0; nCnt < (9*9); nCnt++)
				m_nGameBoard[nCnt / 9][nCnt % 9] = Integer.parseInt(strBoard.charAt(nCnt) + "");
		}
		else return;
	}

	public int[][] getBoardPlaying()
	{
		return m_nGameBoardPlaying;
	}

	public int getBoardPlaying(int nRow, int nCol)
	{
		return m_nGameBoardPlaying[nRow][nCol];
	}

	public int getBoardPlaying(Point point)
	{
		return m_nGameBoardPlaying[point.m_nRow][point.m_nCol];
	}

	public String getBoardPlaying(boolean bToString)
	{
		String strData = "";

		if(bToString)
		{
			for(int nLoopX = 0; nLoopX < 9; nLoopX++)
			{
				for(int nLoopY = 0; nLoopY < 9; nLoopY++)
					strData = strData + m_nGameBoardPlaying[nLoopX][nLoopY];
			}
		}

		return strData;
	}

	public void setBoardPlaying(int nNumber)
	{
		setBoardPlaying(mPointLast.m_nRow, mPointLast.m_nCol, nNumber);
	}

	/**
	 * The history entry is built before the cell is written, so it keeps the value being replaced,
	 * which historyUndo restores.
	 */
	public void setBoardPlaying(int nRow, int nCol, int nNumber)
	{
		//	history
		if (!historyUndoLastEquals(nRow, nCol, nNumber))
		{
			mHistoryUndo.add(new History(nRow, nCol, nNumber, getBoardPlaying(nRow, nCol)));
			mHistoryRedo.clear();
		}

		m_nGameBoardPlaying[nRow][nCol] = nNumber;
	}

	public void setBoardPlaying(Point point, int nNumber)
	{
		setBoardPlaying(point.m_nRow, point.m_nCol, nNumber);
	}

	/**
	 * Bulk copies skip the history, so undo cannot reverse them.
	 */
	public void setBoardPlaying(int[][] nBoard)
	{
		SudokuCreate.copy(nBoard, m_nGameBoardPlaying);
	}

	public void setBoardPlaying(String strBoard)
	{
		if(m_nGameBoardPlaying == null) m_nGameBoardPlaying	 = new int[9][9];

		if(strBoard.length() >= (9*9))
		{
			for(int nCnt=0; nCnt < (9*9); nCnt++)
				m_nGameBoardPlaying[nCnt / 9][nCnt % 9] = Integer.parseInt(strBoard.charAt(nCnt) + "");
		}
		else return;
	}

	public int[][] getBoardResult()
	{
		return m_nGameResult;
	}

	public int getBoardResult(int nRow, int nCol)
	{
		return m_nGameResult[nRow][nCol];
	}

	public String getBoardResult(boolean bToString)
	{
		String strData = "";

		if(bToString)
		{
			for(int nLoopX = 0; nLoopX < 9; nLoopX++)
			{
				for(int nLoopY = 0; nLoopY < 9; nLoopY++)
					strData = strData + m_nGameResult[nLoopX][nLoopY];
			}
		}

		return strData;
	}

	public void setBoardResult(int[][] nResult)
	{
		// Allocates a new array and copies each cell, so the caller's array is not kept.
		m_nGameResult = new int[9][9];

		for(int nRow=0; nRow < 9; nRow++)
		{
			for(int nCol=0; nCol < 9; nCol++)
				m_nGameResult[nRow][nCol] = nResult[nRow][nCol];
		}
	}

	/**
	 * Writes into the current result array; input shorter than 81 characters changes nothing.
	 */
	public void setBoardResult(String strResult)
	{
		if(strResult.length() >= (9*9))
		{
			for(int nCnt=0; nCnt < (9*9); nCnt++)
				m_nGameResult[nCnt / 9][nCnt % 9] = Integer.parseInt(strResult.charAt(nCnt) + "");
		}
		else return;
	}

	public int getBoardMemoCount(int nRow, int nCol)
	{
		int nIndex = (nRow * 9) + nCol;
		return (mGameMemo[nIndex] != null ? (mGameMemo[nIndex].getCount() ) : 0);
	}

	public String getBoardMemo(int nRow, int nCol)
	{
		//	솔버 상태가 5가 아니면 빈 값을 전달
		if (isSolver() && getSolverState() != 5) return "";

		int nIndex = (nRow * 9) + nCol;
		return mGameMemo[nIndex] != null ? mGameMemo[nIndex].getString() : "";
	}

	/**
	 * Always gives 81 fields joined by ':', with empty fields for cells without memos; for
	 * example, cell 0 noting 1 and 2 and cell 1 empty gives "12::".
	 */
	public String getBoardMemo(boolean bToString)
	{
		String strData = "";

		if(bToString)
		{
			for(int nCnt=0; nCnt < (9*9); nCnt++)
			{
				if (nCnt > 0) strData = strData + ":";

				if(mGameMemo[nCnt] == null) continue;

				for(int nCursor = 0; nCursor < mGameMemo[nCnt].getCount(); nCursor++)
					strData = strData + mGameMemo[nCnt].get(nCursor);
			}
		}

		return strData;
	}

	public void addBoardMemo(int nRow, int nCol, int nNumber)
	{
		//	index
		int nIndex = (nRow * 9) + nCol;
		//	data
		if(mGameMemo[nIndex] == null) mGameMemo[nIndex] = new MemoData(nRow, nCol, nNumber);
		else mGameMemo[nIndex].add(nNumber);
	}
	
	public void addBoardMemo(Point point, int number)
	{
		addBoardMemo(point.m_nRow, point.m_nCol, number);
	}

	public void addBoardMemo(int nNumber)
	{
		addBoardMemo(mPointLast.m_nRow, mPointLast.m_nCol, nNumber);
	}
	
	public void setBoardMemo(String strBoardMemo)
	{
		if (mGameMemo == null) mGameMemo = new MemoData[9 * 9];

		// Only the text before the first comma is read; the memo array is not cleared first, so
		// numbers already noted are toggled.
		String strMemo = strBoardMemo.split(",")[0];
		//	칸마다 ':'로 구분된 형식
		if (strMemo.contains(":"))
		{
			String strMemoArray[] = strMemo.split(":");

			// Field i feeds cell i, each digit in it being one noted number; more than 81 fields
			// would overflow the array.
			for (int i = 0; i < strMemoArray.length; i++)
			{
				for (int nCursor = 0; nCursor < strMemoArray[i].length(); nCursor++)
				{
					int nNumber = Integer.parseInt(strMemoArray[i].charAt(nCursor) + "");

					if (mGameMemo[i] == null) mGameMemo[i] = new MemoData(i / 9, i % 9, nNumber);
					else mGameMemo[i].add(nNumber);
				}
			}
		}
		//	81칸 단위로 이어진 형식
		else
		{
			// The older layout holds whole blocks of 81 digits, one digit per cell in each block,
			// with 0 meaning nothing; a 162-character string gives two blocks, so cell j reads
			// characters j and 81 + j.
			int nMemoLength = (strMemo.length() / (9 * 9));

			for (int i = 0; i < nMemoLength; i++)
			{
				for (int j = 0; j < (9 * 9); j++)
				{
					int nNumber = Integer.parseInt(strBoardMemo.charAt((i * (9 * 9)) + j) + "");

					if (nNumber > 0)
					{
						if (mGameMemo[j] == null) mGameMemo[j] = new MemoData(j / 9, j % 9, nNumber);
						else mGameMemo[j].add(nNumber);
					}
				}
			}
		}
	}

	public int getBlankCount()
	{
		int nCount = 0;

		for(int nCnt = 0; nCnt < (9 * 9); nCnt++)
			if(m_nGameBoardPlaying[nCnt / 9][nCnt % 9] == 0) nCount++;

		return nCount;
	}

	public long getPlayTime()
	{
		return m_lTimePlaying;
	}

	public void setPlayTime(long lTimePlaying)
	{
		m_lTimePlaying = lTimePlaying;
	}

	public long getSaveTime()
	{
		return m_lSaveTime;
	}

	public void setSaveTime(long lSaveTime)
	{
		m_lSaveTime = lSaveTime;
	}

	public Date getSaveDate()
	{
		return new Date(m_lSaveTime);
	}

	public String getSaveDateString(Context context)
	{
		String strDate = "";

		if (context == null) return strDate;

		// The English locale formats month, day, year; any other locale formats year, month, day,
		// with time after both.
		String strFormat = context.getResources().getString(R.string.date_format);
		Date mDate = getSaveDate();
		String strLocale = context.getResources().getString(R.string.locale);

		if (strLocale.equals("EN")) strDate = String.format(strFormat, mDate.getMonth(), mDate.getDate(), mDate.getYear(), mDate.getHours(), mDate.getMinutes(), mDate.getSeconds());
		else strDate = String.format(strFormat, mDate.getYear(), mDate.getMonth(), mDate.getDate(), mDate.getHours(), mDate.getMinutes(), mDate.getSeconds());

		return strDate;
	}

	public Point getLastPoint()
	{
		return mPointLast;
	}

	public void setLastPoint(int row, int col)
	{
		mPointLast.set(row, col);
	}

	public void setLastPoint(Point point)
	{
		mPointLast.set(point.m_nRow, point.m_nCol);
	}

	public int getLastNumber()
	{
		return m_nLastNumber;
	}

	public void setLastNumber(int number)
	{
		m_nLastNumber = number;
	}

	public void setLastNumber(int row, int col)
	{
		// An empty cell (0) leaves the previous last number in place.
		if (m_nGameBoardPlaying[row][col] > 0) m_nLastNumber = m_nGameBoardPlaying[row][col];
	}

	public boolean isPlaying()
	{
		return getState() != GAME_STOP;
	}

	public int getState()
	{
		return m_nGameState;
	}

	public void setState(int nState)
	{
		m_nGameState = nState;
	}

	public String getSolverTitle()
	{
		return m_strSolverTitle;
	}

	public void setSolverTitle(String strTitle)
	{
		m_strSolverTitle = strTitle;
	}

	public int getSolverTurn()
	{
		return m_nSolverTurn;
	}

	public void setSolverTurn(int nTurn)
	{
		m_nSolverTurn = nTurn;
	}

	public long getSolverBestTime()
	{
		return m_lSolverBestTime;
	}

	public void setSolverBestTime(long lBestTime)
	{
		m_lSolverBestTime = lBestTime;
	}

	public int getSolverState()
	{
		return m_nSolverState;
	}

	public void setSolverState(int nState)
	{
		m_nSolverState = nState;
	}

	public boolean isSolver()
	{
		return getBoardType2Config() == BOARDSTYLE_SOLVER;
	}

	/**
	 * The same check that hides memos in getBoardMemo.
	 */
	public boolean isSolverDoNotPlaying()
	{
		//	솔버 상태가 5가 아니면 true
		return isSolver() && getSolverState() != 5;
	}

	/**
	 * Takes the newest undo entry, moves the cursor to its cell, puts back its earlier value and
	 * moves it to redo; it writes the array directly so that no new history is logged and redo is
	 * kept.
	 */
	public void historyUndo()
	{
		int nMax = getHistoryUndoCount();
		if (nMax > 0)
		{
			History mData = mHistoryUndo.get(nMax - 1);

			setLastPoint(mData.getPoint());

			m_nGameBoardPlaying[mData.getPoint().m_nRow][mData.getPoint().m_nCol] = mData.getNumberBefore();

			mHistoryRedo.add(mData);
			mHistoryUndo.remove(nMax - 1);
		}
	}

	/**
	 * Mirrors historyUndo: it applies the newest redo entry's new value and moves the entry back
	 * onto the undo list.
	 */
	public void historyRedo()
	{
		int nMax = getHistoryRedoCount();
		if(nMax > 0)
		{
			History mData = mHistoryRedo.get(nMax - 1);

			setLastPoint(mData.getPoint());

			m_nGameBoardPlaying[mData.getPoint().m_nRow][mData.getPoint().m_nCol] = mData.getNumber();

			mHistoryUndo.add(mData);
			mHistoryRedo.remove(nMax - 1);
		}
	}

	public int getHistoryUndoCount()
	{
		return mHistoryUndo.size();
	}

	public int getHistoryRedoCount()
	{
		return mHistoryRedo.size();
	}

	//	마지막 undo와 같은 입력이라면 true
	public boolean historyUndoLastEquals(int row, int col, int number)
	{
		if (mHistoryUndo.size() > 0)
		{
			History mData = mHistoryUndo.get(getHistoryUndoCount() - 1);
			if (mData.getPoint().m_nRow == row && mData.getPoint().m_nCol == col && mData.getNumber() == number) return true;
		}

		return false;
	}

	/**
	 * Each entry is "row:col:number:before" in list order, joined by commas; placing 5 and then 7
	 * in the empty cell (0,3) gives "0:3:5:0,0:3:7:5".
	 */
	public String getHistoryUndo(boolean bToString)
	{
		String strData = "";

		if(bToString)
		{
			for(int nCnt = 0; nCnt < getHistoryUndoCount(); nCnt++)
			{
				if (nCnt > 0) strData += ",";

				History mData = mHistoryUndo.get(nCnt);
				strData += String.format("%d:%d:%d:%d", mData.mPoint.m_nRow, mData.mPoint.m_nCol, mData.m_nNumber, mData.m_nNumberBefore);
			}
		}

		return strData;
	}

	/**
	 * A null string leaves the list as it was; an empty string clears it and adds nothing, since
	 * empty fields are skipped, and each other field must have four integers or parsing throws.
	 */
	public void setHistoryUndo(String strData)
	{
		if(strData != null)
		{
			mHistoryUndo.clear();

			String [] strDataArray = strData.split(",");

			for (int i = 0; i < strDataArray.length; i++)
			{
				if (strDataArray[i].length() > 0)
				{
					String [] strUndo = strDataArray[i].split(":");
					
					int row		= Integer.parseInt(strUndo[0]);
					int col		= Integer.parseInt(strUndo[1]);
					int number	= Integer.parseInt(strUndo[2]);
					int numberBefore	= Integer.parseInt(strUndo[3]);
					
					mHistoryUndo.add(new History(row, col, number, numberBefore));
				}
			}
		}
	}

	public String getHistoryRedo(boolean bToString)
	{
		String strData = "";

		if(bToString)
		{
			for(int nCnt = 0; nCnt < getHistoryRedoCount(); nCnt++)
			{
				if (nCnt > 0) strData += ",";

				History mData = mHistoryRedo.get(nCnt);
				strData += String.format("%d:%d:%d:%d", mData.mPoint.m_nRow, mData.mPoint.m_nCol, mData.m_nNumber, mData.m_nNumberBefore);
			}
		}

		return strData;
	}

	public void setHistoryRedo(String strData)
	{
		if(strData != null)
		{
			mHistoryRedo.clear();

			String [] strDataArray = strData.split(",");

			for (int i = 0; i < strDataArray.length; i++)
			{
				if (strDataArray[i].length() > 0)
				{
					String [] strUndo = strDataArray[i].split(":");

					int row		= Integer.parseInt(strUndo[0]);
					int col		= Integer.parseInt(strUndo[1]);
					int number	= Integer.parseInt(strUndo[2]);
					int numberBefore	= Integer.parseInt(strUndo[3]);

					mHistoryRedo.add(new History(row, col, number, numberBefore));
				}
			}
		}
	}


	/**
	 *	 Sub Class
	 */
	class Point
	{
		public int m_nRow;
		public int m_nCol;
		
		public Point(int nRow, int nCol)
		{
			m_nRow = nRow;
			m_nCol = nCol;
		}
		
		public void set(int row, int col)
		{
			m_nRow = row;
			m_nCol = col;
		}
	}
	
	class MemoData
	{
		/**
		 * At most nine distinct numbers are kept for a cell; add ignores a new one when the list
		 * is full.
		 */
		public static final int MAX			= 9;
		
		private Point mPoint;
		private List<Integer> mNumber;
		
		//	constructor
		public MemoData(Point point)
		{
			init(point.m_nRow, point.m_nCol, 0);
		}
		
		public MemoData(Point point, int number)
		{
			init(point.m_nRow, point.m_nCol, number);
		}
		
		public MemoData(int nRow, int nCol, int number)
		{
			init(nRow, nCol, number);
		}
		
		private void init(int nRow, int nCol, int number)
		{
			mPoint = new Point(nRow, nCol);
			mNumber = new ArrayList<Integer>();
			if (number > 0) mNumber.add(number);
		}
		
		public Point getPoint()
		{
			return mPoint;
		}
		
		/**
		 * Toggles a positive number on or off, and any number of 0 or less clears the whole memo.
		 */
		public void add(int number)
		{
			if (number > 0)
			{
				if (mNumber.contains(number))
				{
					mNumber.remove((Integer) number);
				}
				else
				{
					if (mNumber.size() < MAX) mNumber.add(number);
				}
			}
			else mNumber.clear();
		}
		
		public void clear()
		{
			mNumber.clear();
		}
		
		public int get(int location)
		{
			// Out-of-range positions give 0 instead of throwing.
			return mNumber.size() > location ? mNumber.get(location) : 0;
		}
		
		public int getCount()
		{
			return mNumber.size();
		}
		
		/**
		 * Builds HTML in ascending order, two per row up to four numbers and three per row above
		 * that; notes 1, 2, 5 give "1 2<br>5", and 1, 3, 4, 6, 9 give "1 3 4<br>6 9".
		 */
		public String getString()
		{
			String strMemo = "";

			int nCol = getCount() > 4 ? 3 : 2;
			int nLength = 0;
			for (int i = 0; i <= MAX; i++)
			{
				if (mNumber.contains(i))
				{
					if (nLength > 0 && nLength % nCol > 0) strMemo += " ";
					else if (nLength > 0 && nLength % nCol == 0) strMemo += "<br>";

					strMemo += i;
					nLength++;
				}
			}

			return strMemo;
		}
	}

	/**
	 * One cell edit: the value written and the value it replaced, so undo and redo can apply
	 * either one.
	 */
	class History
	{
		private Point mPoint;
		private int m_nNumber;
		private int m_nNumberBefore;

		/**
		 * Keeps the given Point object itself, so later changes made through set show up here.
		 */
		public History(Point mPoint, int nNumber, int nNumberBefore)
		{
			this.mPoint			= mPoint;
			this.m_nNumber		= nNumber;
			this.m_nNumberBefore= nNumberBefore;
		}

		public History(int nRow, int nCol, int nNumber, int nNumberBefore)
		{
			this.mPoint			= new Point(nRow, nCol);
			this.m_nNumber		= nNumber;
			this.m_nNumberBefore= nNumberBefore;
		}

		public Point getPoint()
		{
			return mPoint;
		}

		public int getNumber()
		{
			return m_nNumber;
		}

		public int getNumberBefore()
		{
			return m_nNumberBefore;
		}
	}
}
