/*
 * Stores Sudoku games in an Android SQLite database with two tables: one for games in progress and
 * one for puzzles kept for the solver. A caller builds the adapter with a Context, calls open() to
 * get a writable database through the nested SQLiteOpenHelper, then inserts, updates, reads or
 * deletes rows by integer id, and finally calls close(). Each write flattens a SudokuData object
 * into column values. Each read builds a SudokuData back from a cursor whose column positions
 * match the DATA_ indices. Most solver methods create the solver table when an access to it
 * throws.
 */
package com.dalneto.SudokuInfinity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Date;

public class DBAdapter {
	
    /**
     * Column names of the games table. The DATA_ indices below give each column's position in the
     * projection used by the game queries.
     */
    public static final String FIELD_ID				= "_id";
    public static final String FIELD_DIFFICULTY		= "difficulty";
    public static final String FIELD_TIME			= "playtime";
    public static final String FIELD_BOARD			= "board";
    public static final String FIELD_PLAYING		= "playing";
    public static final String FIELD_MEMO			= "memo";
    public static final String FIELD_UNDO			= "undo";
    public static final String FIELD_REDO			= "redo";
    public static final String FIELD_LASTROW		= "lastrow";
    public static final String FIELD_LASTCOL		= "lastcol";
    public static final String FIELD_LASTNUMBER		= "lastnumber";
    public static final String FIELD_DATA1			= "data1";
    public static final String FIELD_WDATE			= "wdate";
    
    /**
     * Column names of the solver table. Several share strings with the game columns but belong to
     * a different table.
     */
    public static final String FIELD_SOLVER_ID				= "_id";
    public static final String FIELD_SOLVER_TITLE			= "title";
    public static final String FIELD_SOLVER_DIFFICULTY		= "difficulty";
    public static final String FIELD_SOLVER_X				= "type_x";
    public static final String FIELD_SOLVER_BOARD			= "board";
    public static final String FIELD_SOLVER_UNDO			= "undo";
    public static final String FIELD_SOLVER_REDO			= "redo";
    public static final String FIELD_SOLVER_LASTROW			= "lastrow";
    public static final String FIELD_SOLVER_LASTCOL			= "lastcol";
    public static final String FIELD_SOLVER_LASTNUMBER		= "lastnumber";
    public static final String FIELD_SOLVER_TURN			= "turn";
    public static final String FIELD_SOLVER_BESTTIME		= "besttime";
    public static final String FIELD_SOLVER_DATA1			= "data1";
    public static final String FIELD_SOLVER_WDATE			= "wdate";
    
    /**
     * Positions within the game query projection. getCursorFirst and getCursor list columns in
     * exactly this order, so reordering either side makes getData read the wrong column.
     */
    public final static int DATA_ID				= 0;
    public final static int DATA_DIFFICULTY		= 1;
    public final static int DATA_PLAYTIME		= 2;
    public final static int DATA_BOARD			= 3;
    public final static int DATA_PLAYING		= 4;
    public final static int DATA_MEMO			= 5;
    public final static int DATA_UNDO			= 6;
    public final static int DATA_REDO			= 7;
    public final static int DATA_LASTROW		= 8;
    public final static int DATA_LASTCOL		= 9;
    public final static int DATA_LASTNUMBER		= 10;
    public final static int DATA_DATA1			= 11;
    public final static int DATA_WDATE			= 12;
    
    /**
     * Positions within the solver query projection used by getSolverCursorFirst and
     * getSolverCursor, in the same order as that projection.
     */
    public final static int DATA_SOLVER_ID			= 0;
    public final static int DATA_SOLVER_TITLE		= 1;
    public final static int DATA_SOLVER_DIFFICULTY	= 2;
    public final static int DATA_SOLVER_X			= 3;
    public final static int DATA_SOLVER_BOARD		= 4;
    public final static int DATA_SOLVER_UNDO		= 5;
    public final static int DATA_SOLVER_REDO		= 6;
    public final static int DATA_SOLVER_LASTROW		= 7;
    public final static int DATA_SOLVER_LASTCOL		= 8;
    public final static int DATA_SOLVER_LASTNUMBER	= 9;
    public final static int DATA_SOLVER_TURN		= 10;
    public final static int DATA_SOLVER_BESTTIME	= 11;
    public final static int DATA_SOLVER_DATA1		= 12;
    public final static int DATA_SOLVER_WDATE		= 13;
    
    /**
     * Full file path of the database, resolved by the Context in its private databases directory.
     * The file need not exist yet.
     */
    public static String getDatabasePath(Context context) {
        return context.getDatabasePath(DB_NAME).toString();
    }
    public static String getDatabaseName() {
        return DB_NAME;
    }
	
    private static final String DB_NAME			  = "sudoku.db";
    private static final String DB_TABLE_GAMES	  = "games";
    private static final String DB_TABLE_SOLVER	  = "solver";
    /**
     * Passed to the helper. Raising it makes onUpgrade drop and recreate both tables on the next
     * open, losing stored rows.
     */
    private static final int    DB_VERSION		  = 1;
    
    private Context mContext;
    /**
     * Set by open() and init(). Every data method uses it directly, so open() must run first.
     */
    private SQLiteDatabase mDB;
    private DatabaseHelper mDBHelper;
    
    public DBAdapter(Context context) {
    	this.mContext = context;
    }
    
    /**
     * getWritableDatabase creates the file and runs onCreate the first time, or runs onUpgrade
     * when the stored version is lower. Returns this so the call can be chained after the
     * constructor.
     */
    public DBAdapter open() throws SQLException {
        mDBHelper = new DatabaseHelper(mContext);
        mDB = mDBHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closing the helper closes the database it handed out. The adapter can be opened again with
     * open().
     */
    public void close() {
    	if (mDBHelper != null) {
	        mDBHelper.close();
	        mDBHelper = null;
    	}
    }
    
    /**
     * Drops and recreates both tables, erasing every saved game and solver puzzle, then closes the
     * database. open() has to be called before any other method is used on this adapter.
     */
    public void init() {
    	mDBHelper = new DatabaseHelper(mContext);
        mDB = mDBHelper.getWritableDatabase();
        mDBHelper.init(mDB);
        mDB.close();
    }
    
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Insert new SudokuData
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public int insert(SudokuData data) {
        // The board column carries the board string followed by the board type and a trailing 1 or
        // 0 for the X flag. The memo column joins memo and result with a comma, which getData
        // splits apart again. Returns the new row id, or -1 when SQLite reports a failed insert.
        ContentValues mValue = new ContentValues();
        mValue.put(FIELD_DIFFICULTY,	data.getDifficulty());
        mValue.put(FIELD_TIME,			data.getPlayTime());
        mValue.put(FIELD_BOARD,			data.getBoard(true) + data.getBoardType() + (data.isTypeX() ? "1" : "0"));
        mValue.put(FIELD_PLAYING,		data.getBoardPlaying(true));
        mValue.put(FIELD_MEMO,			data.getBoardMemo(true) + "," + data.getBoardResult(true));
        mValue.put(FIELD_UNDO,			data.getHistoryUndo(true));
        mValue.put(FIELD_REDO,			data.getHistoryRedo(true));
        mValue.put(FIELD_LASTROW,		data.getLastPoint().m_nRow);
        mValue.put(FIELD_LASTCOL,		data.getLastPoint().m_nCol);
        mValue.put(FIELD_LASTNUMBER,	data.getLastNumber());
        mValue.put(FIELD_DATA1,			"");
        // Save time in milliseconds since the epoch. getCursorFirst sorts on it, so the most
        // recently saved game comes first.
        mValue.put(FIELD_WDATE,			new Date().getTime());

        return (int)mDB.insert(DB_TABLE_GAMES, null, mValue);
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Update SudokuData
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public boolean update(int nId, SudokuData data) {
        // Writes the same column layout as insert and refreshes the save time. Reports true only
        // when a row with this id existed and was changed.
        ContentValues mValue = new ContentValues();
        mValue.put(FIELD_DIFFICULTY,	data.getDifficulty());
        mValue.put(FIELD_TIME,			data.getPlayTime());
        mValue.put(FIELD_BOARD,			data.getBoard(true) + data.getBoardType() + (data.isTypeX() ? "1" : "0"));
        mValue.put(FIELD_PLAYING,		data.getBoardPlaying(true));
        mValue.put(FIELD_MEMO,			data.getBoardMemo(true) + "," + data.getBoardResult(true));
        mValue.put(FIELD_UNDO,			data.getHistoryUndo(true));
        mValue.put(FIELD_REDO,			data.getHistoryRedo(true));
        mValue.put(FIELD_LASTROW,		data.getLastPoint().m_nRow);
        mValue.put(FIELD_LASTCOL,		data.getLastPoint().m_nCol);
        mValue.put(FIELD_LASTNUMBER,	data.getLastNumber());
        mValue.put(FIELD_DATA1,			"");
        mValue.put(FIELD_WDATE,			new Date().getTime());

        return mDB.update(DB_TABLE_GAMES, mValue, FIELD_ID + "=" + nId, null) > 0;
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Delete SudokuData by Id
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public boolean delete(int nId) {
        // True only when a row with this id was removed. An unknown id gives false.
        return mDB.delete(DB_TABLE_GAMES, FIELD_ID + "=" + nId, null) > 0;
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Delete all SudokuData 
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public boolean deleteAll() {
        // A null where clause deletes every row. Returns false when the table was already empty.
        return mDB.delete(DB_TABLE_GAMES, null, null) > 0;
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Return cursor over all games, newest first
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public Cursor getCursorFirst() {
        // Projection order must match the DATA_ constants. The caller owns the returned cursor and
        // must close it.
        return mDB.query(DB_TABLE_GAMES, new String[] {FIELD_ID, FIELD_DIFFICULTY, FIELD_TIME, FIELD_BOARD, FIELD_PLAYING, FIELD_MEMO, FIELD_UNDO, FIELD_REDO, FIELD_LASTROW, FIELD_LASTCOL, FIELD_LASTNUMBER, FIELD_DATA1, FIELD_WDATE}, null, null, null, null, FIELD_WDATE + " desc");
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Return cursor by id
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public Cursor getCursor(int nId) throws SQLException {
        // A distinct query on the primary key returns at most one row.
        Cursor mCursor =
        	mDB.query(true, DB_TABLE_GAMES, new String[] {FIELD_ID, FIELD_DIFFICULTY, FIELD_TIME, FIELD_BOARD, FIELD_PLAYING, FIELD_MEMO, FIELD_UNDO, FIELD_REDO, FIELD_LASTROW, FIELD_LASTCOL, FIELD_LASTNUMBER, FIELD_DATA1, FIELD_WDATE}, FIELD_ID + "=" + nId, null,
                        null, null, null, null);
        // moveToFirst positions the cursor on the row if there is one. On an empty result the
        // cursor ends up after the last row, which is what getData and isFound test.
        if (mCursor != null)
            mCursor.moveToFirst();            
        return mCursor;
    }
    
    public SudokuData getData(int nId) {
    	SudokuData mData = null;
    	// Reuses getCursor, so the cursor is already on the first row or past the end.
    	Cursor mCursor = getCursor(nId);
    	if (mCursor != null) {
	        if (mCursor.isAfterLast() == false) {
	        	//FIELDS {0_id, 1difficulty, 2playtime, 3board, 4playing, 5memo, 6undo, 7redo, 8lastrow, 9lastcol, 10lastnumber, 11data1, 12wdate};
	        	String[] strMemoArray = mCursor.getString(DATA_MEMO).split(",");
	        	
	        	// Memo is the text before the first comma of the memo column. The board string is
	        	// passed with the type and X suffix that insert appended. Playtime and wdate are
	        	// read as longs.
	        	mData = new SudokuData(
	        		mCursor.getInt(DATA_ID), 
	        		mCursor.getInt(DATA_DIFFICULTY),
	        		mCursor.getString(DATA_BOARD),
	        		mCursor.getString(DATA_PLAYING),
	        		strMemoArray[0],
	        		mCursor.getLong(DATA_PLAYTIME),
	        		mCursor.getLong(DATA_WDATE)
	        	);
	        	
	        	// The result part is optional. A memo column such as "abc," splits to a single
	        	// element because String.split drops trailing empty strings, so the result setter
	        	// is skipped.
	        	if (strMemoArray.length > 1)
	        		mData.setBoardResult(strMemoArray[1]);
	        	
	        	mData.setHistoryUndo(mCursor.getString(DATA_UNDO));
	        	mData.setHistoryRedo(mCursor.getString(DATA_REDO));
	        	mData.setLastPoint(mCursor.getInt(DATA_LASTROW), mCursor.getInt(DATA_LASTCOL));
	        	mData.setLastNumber(mCursor.getInt(DATA_LASTNUMBER));
	        }
	        // The cursor is closed whether or not a row was found. Returns null for an unknown id.
	        mCursor.close();
    	}
    	return mData;
    }
    
    /**
     * Existence check by id that opens and closes its own cursor.
     */
    public boolean isFound(int nId) {
    	Cursor mCursor = getCursor(nId);
    	if (mCursor != null) {
    		// Read before closing, since a closed cursor can no longer be queried.
    		boolean bIsAfterLast = mCursor.isAfterLast();
            mCursor.close();
            return bIsAfterLast == false;
    	} else {
    		return false;
    	}
    }
    
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Solver table
    ///////////////////////////////////////////////////////////////////////////////////////////////
    private void initSolver() {
    	String strQuery;
    	// Uses "if not exists" so it can run after any failed solver access even when the table is
    	// already there. The columns match the solver table built in onCreate.
    	strQuery = "create table if not exists " + DB_TABLE_SOLVER + " (" +
    		"_id integer primary key autoincrement, title text not null, " +
    		"difficulty integer not null, type_x integer not null, " +
    		"board text not null, undo text, redo text, " +
    		"lastrow integer not null, lastcol integer int null, lastnumber integer int null, " +
    		"turn integer int null, besttime longer int null, data1 text, " +
    		"wdate date)";
    	mDB.execSQL(strQuery);
    }
    
    /**
     * Title, difficulty and X flag go in separate columns, unlike the games table, where type and
     * X are appended to the board string. Turn and best time start at 0.
     */
    public int insertSolver(SudokuData data) {
        ContentValues mValue = new ContentValues();
        mValue.put(FIELD_SOLVER_TITLE,			data.getSolverTitle());
        mValue.put(FIELD_SOLVER_DIFFICULTY,		data.getDifficulty());
        mValue.put(FIELD_SOLVER_X,				data.isTypeX() ? 1 : 0);
        mValue.put(FIELD_SOLVER_BOARD,			data.getBoard(true));
        mValue.put(FIELD_SOLVER_UNDO,			data.getHistoryUndo(true));
        mValue.put(FIELD_SOLVER_REDO,			data.getHistoryRedo(true));
        mValue.put(FIELD_SOLVER_LASTROW,		data.getLastPoint().m_nRow);
        mValue.put(FIELD_SOLVER_LASTCOL,		data.getLastPoint().m_nCol);
        mValue.put(FIELD_SOLVER_LASTNUMBER,		data.getLastNumber());
        mValue.put(FIELD_SOLVER_TURN,			0);
        mValue.put(FIELD_SOLVER_BESTTIME,		0);
        mValue.put(FIELD_SOLVER_DATA1,			"");
        mValue.put(FIELD_SOLVER_WDATE,			new Date().getTime());
        // Stays -1 when both attempts fail, so the caller sees the same value as a failed insert.
        long lResultId = -1;
        try {
        	lResultId = mDB.insert(DB_TABLE_SOLVER, null, mValue);
        } catch (SQLiteException e) {
        	// Table not found
        	initSolver();
	        // Retries once after creating the table. Any error on the retry is swallowed and -1 is
	        // returned.
	        try {
	        	lResultId = mDB.insert(DB_TABLE_SOLVER, null, mValue);
	        } catch (Exception e2) {
	        }
        }
        return (int)lResultId;
    }
    
    /**
     * Rewrites the puzzle content but leaves turn and best time untouched. Those two columns are
     * written only by updateSolverRecord.
     */
    public boolean updateSolver(int nId, SudokuData data) {
        ContentValues mValue = new ContentValues();
        mValue.put(FIELD_SOLVER_TITLE,			data.getSolverTitle());
        mValue.put(FIELD_SOLVER_DIFFICULTY,		data.getDifficulty());
        mValue.put(FIELD_SOLVER_X,				data.isTypeX() ? 1 : 0);
        mValue.put(FIELD_SOLVER_BOARD,			data.getBoard(true));
        mValue.put(FIELD_SOLVER_UNDO,			data.getHistoryUndo(true));
        mValue.put(FIELD_SOLVER_REDO,			data.getHistoryRedo(true));
        mValue.put(FIELD_SOLVER_LASTROW,		data.getLastPoint().m_nRow);
        mValue.put(FIELD_SOLVER_LASTCOL,		data.getLastPoint().m_nCol);
        mValue.put(FIELD_SOLVER_LASTNUMBER,		data.getLastNumber());
        mValue.put(FIELD_SOLVER_DATA1,			"");
        mValue.put(FIELD_SOLVER_WDATE,			new Date().getTime());

        return mDB.update(DB_TABLE_SOLVER, mValue, FIELD_SOLVER_ID + "=" + nId, null) > 0;
    }
    
    /**
     * Overload that takes the id, turn and best time from the data object.
     */
    public boolean updateSolverRecord(SudokuData data) {
    	return updateSolverRecord(data.getId(), data.getSolverTurn(), data.getSolverBestTime());
    }
    /**
     * Updates only the turn and best time columns of one row. Returns false when no row has this
     * id.
     */
    public boolean updateSolverRecord(int nId, int nTurn, long lBestTime) {
        ContentValues mValue = new ContentValues();
        mValue.put(FIELD_SOLVER_TURN,			nTurn);
        mValue.put(FIELD_SOLVER_BESTTIME,		lBestTime);
        return mDB.update(DB_TABLE_SOLVER, mValue, FIELD_SOLVER_ID + "=" + nId, null) > 0;
    }
    
    public boolean deleteSolver(int nId) {
    	// Starts true, so when the delete throws and the table is created afresh, the call still
    	// reports success.
    	boolean bResult = true;
    	try {
    		bResult = mDB.delete(DB_TABLE_SOLVER, FIELD_SOLVER_ID + "=" + nId, null) > 0;
        } catch (Exception e) {
        	initSolver();
        }
        return bResult;
    }
    
    public boolean deleteSolverAll() {
    	// As in deleteSolver, an exception creates the table and leaves the result true.
    	boolean bResult = true;
    	try {
    		bResult = mDB.delete(DB_TABLE_SOLVER, null, null) > 0;
        } catch (Exception e) {
        	initSolver();
        }
        return bResult;
    }
    
    /**
     * Returns all solver puzzles sorted by title ascending. Returns null when the query threw and
     * the table was created instead. Callers must handle null and close a non-null cursor.
     */
    public Cursor getSolverCursorFirst() {
    	Cursor mCursor = null;
        try {
        	mCursor = mDB.query(
        		DB_TABLE_SOLVER, 
        		new String[] {
        			FIELD_SOLVER_ID, FIELD_SOLVER_TITLE,
        			FIELD_SOLVER_DIFFICULTY, FIELD_SOLVER_X,
        			FIELD_SOLVER_BOARD, FIELD_SOLVER_UNDO, FIELD_SOLVER_REDO,
        			FIELD_SOLVER_LASTROW, FIELD_SOLVER_LASTCOL, FIELD_SOLVER_LASTNUMBER,
        			FIELD_SOLVER_TURN, FIELD_SOLVER_BESTTIME,
        			FIELD_SOLVER_DATA1, FIELD_SOLVER_WDATE
        		}, null, null, null, null, FIELD_SOLVER_TITLE + " asc"
        	);
        } catch (SQLiteException e) {
        	// Table not found
        	initSolver();
        }
        return mCursor;
    }
	
    /**
     * Works like getCursor for the games table, but returns null when the query threw and the
     * table was created instead of read.
     */
    public Cursor getSolverCursor(int nId) throws SQLException {
        Cursor mCursor = null;
        try {
        	mCursor = mDB.query(
            	true, DB_TABLE_SOLVER, 
            	new String[] { 
        			FIELD_SOLVER_ID, FIELD_SOLVER_TITLE,
        			FIELD_SOLVER_DIFFICULTY, FIELD_SOLVER_X,
        			FIELD_SOLVER_BOARD, FIELD_SOLVER_UNDO, FIELD_SOLVER_REDO,
        			FIELD_SOLVER_LASTROW, FIELD_SOLVER_LASTCOL, FIELD_SOLVER_LASTNUMBER,
        			FIELD_SOLVER_TURN, FIELD_SOLVER_BESTTIME,
        			FIELD_SOLVER_DATA1, FIELD_SOLVER_WDATE
            	}, 
            	FIELD_SOLVER_ID + "=" + nId, null,
            	null, null, null, null
            );
            if (mCursor != null)
                mCursor.moveToFirst();            
        } catch (SQLiteException e) {
        	// Table not found
        	initSolver();
        }
        return mCursor;
    }
    
    /**
     * Builds a SudokuData from the id alone and fills it field by field. The board column is
     * loaded as the playing board, and the stored wdate becomes the save time.
     */
    public SudokuData getSolverData(int nId) {
    	SudokuData mData = null;
    	Cursor mCursor = getSolverCursor(nId);
    	if (mCursor != null) {
	        if (mCursor.isAfterLast() == false) {
	        	//FIELDS {0_id, 1title, 2difficulty, 3x, 4board, 5undo, 6redo, 7lastrow, 8lastcol, 9lastnumber, 10turn, 11besttime, 12data1, 13wdate};
	        	mData = new SudokuData(mCursor.getInt(DATA_SOLVER_ID));
	        	mData.setSolverTitle(mCursor.getString(DATA_SOLVER_TITLE));
	        	mData.setDifficulty(mCursor.getInt(DATA_SOLVER_DIFFICULTY));
	        	mData.setTypeX(mCursor.getInt(DATA_SOLVER_X) > 0);
	        	mData.setBoardPlaying(mCursor.getString(DATA_SOLVER_BOARD));
	        	
	        	mData.setHistoryUndo(mCursor.getString(DATA_SOLVER_UNDO));
	        	mData.setHistoryRedo(mCursor.getString(DATA_SOLVER_REDO));
	        	mData.setLastPoint(mCursor.getInt(DATA_SOLVER_LASTROW), mCursor.getInt(DATA_SOLVER_LASTCOL));
	        	mData.setLastNumber(mCursor.getInt(DATA_SOLVER_LASTNUMBER));

	        	mData.setSolverTurn(mCursor.getInt(DATA_SOLVER_TURN));
	        	mData.setSolverBestTime(mCursor.getLong(DATA_SOLVER_BESTTIME));
	        	mData.setSaveTime(mCursor.getLong(DATA_SOLVER_WDATE));
	        	// The solver table has no board type column, so every puzzle loaded here gets type
	        	// 10.
	        	mData.setBoardType(10);
	        }
	        // Closed in every non-null case. Returns null for an unknown id or a missing table.
	        mCursor.close();
    	}
    	return mData;
    }
    
    public boolean isSolverFound(int nId) {
    	Cursor mCursor = getSolverCursor(nId);
    	if (mCursor != null) {
    		boolean bIsAfterLast = mCursor.isAfterLast();
            mCursor.close();
            return bIsAfterLast == false;
    	} else {
    		return false;
    	}
    }

    /**
     * Checks whether any row other than nId has this title. An nId of 0 or less checks all rows,
     * as for a puzzle not yet saved. SQLite LIKE compares ASCII letters without case, so "Easy"
     * matches "easy", and a % or _ in the title acts as a wildcard.
     */
    public boolean isSolverTitleFound(int nId, String strTitle) {
    	// A blank or whitespace-only title counts as found, so callers that treat found as taken
    	// reject it.
    	if (strTitle.trim().length() > 0) {
            Cursor mCursor = null;
            try {
	            mCursor = mDB.query(DB_TABLE_SOLVER, 
	            	new String[] { FIELD_SOLVER_ID }, 
	            	"title like ?" +
	            	(nId>0 ? " and _id<>" + nId : ""), 
	            			new String[] { strTitle }, 
	            	null, null, null, null);
            } catch (SQLiteException e) {
            	// Table not found
            	initSolver();
            }
            boolean bFound = false;
            if (mCursor != null) {
            	// Without moveToFirst the cursor sits before the first row. isAfterLast is
            	// therefore false whenever the result has any row and true only when it is empty.
            	if (mCursor.isAfterLast() == false) bFound = true;
            	mCursor.close();
            }
            return bFound;
    	} else return true;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // DB Helper
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * Opens sudoku.db at DB_VERSION with the default cursor factory.
         */
        public DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        /**
         * Runs once, when the database file is first created, and builds both tables. Columns are
         * declared in the same order as the DATA_ indices.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
        	String strQuery;
        	// Autoincrement ids are not reused after a delete, so an old id held by a caller
        	// cannot match a newer game.
        	strQuery = "create table " + DB_TABLE_GAMES + " (" +
        		FIELD_ID + " integer primary key autoincrement, " +
        		FIELD_DIFFICULTY + " integer not null, " +
        		FIELD_TIME + " longer not null, " +
        		FIELD_BOARD + " text not null, " +
        		FIELD_PLAYING + " text not null, " +
        		FIELD_MEMO + " text, " +
        		FIELD_UNDO + " text, " +
        		FIELD_REDO + " text, " +
        		FIELD_LASTROW + " integer not null, " +
        		FIELD_LASTCOL + " integer int null, " +
        		FIELD_LASTNUMBER + " integer int null, " +
        		FIELD_DATA1 + " text, " +
        		FIELD_WDATE + " date)";
        	db.execSQL(strQuery);
        	
        	strQuery = "create table " + DB_TABLE_SOLVER + " (" +
        		FIELD_SOLVER_ID + " integer primary key autoincrement, " +
        		FIELD_SOLVER_TITLE + " text not null, " +
        		FIELD_SOLVER_DIFFICULTY + " integer not null, " +
        		FIELD_SOLVER_X + " integer not null, " +
        		FIELD_SOLVER_BOARD + " text not null, " +
        		FIELD_SOLVER_UNDO + " text, " +
        		FIELD_SOLVER_REDO + " text, " +
        		FIELD_SOLVER_LASTROW + " integer not null, " +
        		FIELD_SOLVER_LASTCOL + " integer int null, " +
        		FIELD_SOLVER_LASTNUMBER + " integer int null, " +
        		FIELD_SOLVER_TURN + " integer int null, " +
        		FIELD_SOLVER_BESTTIME + " longer int null, " +
        		FIELD_SOLVER_DATA1 + " text, " +
        		FIELD_SOLVER_WDATE + " date)";
        	db.execSQL(strQuery);
        }

        /**
         * Drops both tables and rebuilds them, so any version increase discards all saved games
         * and solver puzzles.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("drop table if exists " + DB_TABLE_GAMES);
            db.execSQL("drop table if exists " + DB_TABLE_SOLVER);
            onCreate(db);
        }
        
        /**
         * Same reset as onUpgrade, but it can be called at any time through DBAdapter.init.
         */
        public void init(SQLiteDatabase db) {
            db.execSQL("drop table if exists " + DB_TABLE_GAMES);
            db.execSQL("drop table if exists " + DB_TABLE_SOLVER);
            onCreate(db);
        }
    }
}
