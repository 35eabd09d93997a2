/*
 * Lists the saved solver boards stored in the database, shows a 9x9 preview and details for each,
 * and lets the user load, view or delete one. It runs as a child of another activity: the user's
 * choice goes back by putting extras on the parent's intent and setting it as the parent's result
 * before finish. onCreate wires the scroll and click listeners, while onResume reloads every row
 * into mSaveListData and rebuilds the adapter. After a delete, onResume is called directly to
 * refresh the list. The static scroll fields carry the list position across reloads.
 */
package com.dalneto.SudokuInfinity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalneto.SudokuInfinity.Utils.Date;

import java.util.ArrayList;
import java.util.List;

/*
 * SaveSolverList :: 저장된 솔버 리스트
 */
public class SaveSolverList extends Activity {
	public static final int DEF_ID =33;
	/**
	 * Shared 9x9 array of preview cells, allocated by the adapter constructor and refilled for
	 * each row in getView, so it holds the cells of whichever row was bound last.
	 */
	private TextView[][] mBoardArray;
	private Context mContext;
	private ListView mSaveList;
	private List<SudokuData> mSaveListData = new ArrayList<SudokuData>();

	/**
	 * Static so the position outlives this instance; it is written when scrolling stops and
	 * applied in onResume.
	 */
	private static int m_nLastScrollY = 0, m_nLastPosition = 0;
	/**
	 * Preview cell resource ids indexed [row][col], both 0 to 8, which getView looks up inside
	 * each row's preview layout.
	 */
	private int m_nBoardIds[][] = {
			{R.id.gameboard_text_1x1, R.id.gameboard_text_1x2, R.id.gameboard_text_1x3, R.id.gameboard_text_1x4, R.id.gameboard_text_1x5, R.id.gameboard_text_1x6, R.id.gameboard_text_1x7, R.id.gameboard_text_1x8, R.id.gameboard_text_1x9},
			{R.id.gameboard_text_2x1, R.id.gameboard_text_2x2, R.id.gameboard_text_2x3, R.id.gameboard_text_2x4, R.id.gameboard_text_2x5, R.id.gameboard_text_2x6, R.id.gameboard_text_2x7, R.id.gameboard_text_2x8, R.id.gameboard_text_2x9},
			{R.id.gameboard_text_3x1, R.id.gameboard_text_3x2, R.id.gameboard_text_3x3, R.id.gameboard_text_3x4, R.id.gameboard_text_3x5, R.id.gameboard_text_3x6, R.id.gameboard_text_3x7, R.id.gameboard_text_3x8, R.id.gameboard_text_3x9},
			{R.id.gameboard_text_4x1, R.id.gameboard_text_4x2, R.id.gameboard_text_4x3, R.id.gameboard_text_4x4, R.id.gameboard_text_4x5, R.id.gameboard_text_4x6, R.id.gameboard_text_4x7, R.id.gameboard_text_4x8, R.id.gameboard_text_4x9},
			{R.id.gameboard_text_5x1, R.id.gameboard_text_5x2, R.id.gameboard_text_5x3, R.id.gameboard_text_5x4, R.id.gameboard_text_5x5, R.id.gameboard_text_5x6, R.id.gameboard_text_5x7, R.id.gameboard_text_5x8, R.id.gameboard_text_5x9},
			{R.id.gameboard_text_6x1, R.id.gameboard_text_6x2, R.id.gameboard_text_6x3, R.id.gameboard_text_6x4, R.id.gameboard_text_6x5, R.id.gameboard_text_6x6, R.id.gameboard_text_6x7, R.id.gameboard_text_6x8, R.id.gameboard_text_6x9},
			{R.id.gameboard_text_7x1, R.id.gameboard_text_7x2, R.id.gameboard_text_7x3, R.id.gameboard_text_7x4, R.id.gameboard_text_7x5, R.id.gameboard_text_7x6, R.id.gameboard_text_7x7, R.id.gameboard_text_7x8, R.id.gameboard_text_7x9},
			{R.id.gameboard_text_8x1, R.id.gameboard_text_8x2, R.id.gameboard_text_8x3, R.id.gameboard_text_8x4, R.id.gameboard_text_8x5, R.id.gameboard_text_8x6, R.id.gameboard_text_8x7, R.id.gameboard_text_8x8, R.id.gameboard_text_8x9},
			{R.id.gameboard_text_9x1, R.id.gameboard_text_9x2, R.id.gameboard_text_9x3, R.id.gameboard_text_9x4, R.id.gameboard_text_9x5, R.id.gameboard_text_9x6, R.id.gameboard_text_9x7, R.id.gameboard_text_9x8, R.id.gameboard_text_9x9},
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_list_layout);

		mContext = this;
		// Configuration is given the context here, before getView reads the fixed and user number
		// colors from it.
		Configuration.setContext(mContext);
		// getParent() is null unless this activity is embedded in another, so this line needs that
		// host; the default OK result with RESULT_DUMMY stands if the user leaves without
		// choosing, and later choices overwrite extras on the same intent.
		Intent mResult = getParent().getIntent();
		mResult.putExtra(SaveList.RESULT_DUMMY, 0);
		getParent().setResult(RESULT_OK, mResult);

		mSaveList = (ListView)findViewById(R.id.save_list);
		mSaveList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(final AbsListView view, final int scrollState) {
				// Records only on idle: the first visible position and its pixel offset, e.g. top
				// -40 means that row is scrolled 40px above the list edge, and setSelectionFromTop
				// later restores the same offset; getChildAt(0) needs at least one visible child.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					m_nLastPosition = view.getFirstVisiblePosition();
					m_nLastScrollY = view.getChildAt(0).getTop();
				}
			}

			@Override
			public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {}
		});

		mSaveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The item comes from mSaveListData through the adapter, so it is the SudokuData
				// built in onResume.
				final SudokuData mData = (SudokuData)parent.getItemAtPosition(position);
				String [] strItems = getResources().getStringArray(R.array.solver_load);
				new AlertDialog.Builder(mContext)
				.setTitle(mData.getSolverTitle())
				.setSingleChoiceItems(strItems, 0, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dlg, int which) {
						// The indexes follow the order of R.array.solver_load. Cases 0 and 1 send
						// the same id, and only case 0 adds RESULT_DATA_START.
						switch (which) {
						case 0: // 불러오기
							// Case 0 and case 1 both put the solver list and row id on the
							// parent's intent before finish() closes this child.
							Intent mResult = getParent().getIntent();
							mResult.putExtra(SaveList.RESULT_LIST, SaveList.LIST_SOLVER);
							mResult.putExtra(SaveList.RESULT_DATA_ID, mData.getId());
							mResult.putExtra(SaveList.RESULT_DATA_START, true);
							getParent().setResult(RESULT_OK, mResult);
							finish();
							dlg.dismiss();
							break;
						case 1: // 보기
							mResult = getParent().getIntent();
							mResult.putExtra(SaveList.RESULT_LIST, SaveList.LIST_SOLVER);
							mResult.putExtra(SaveList.RESULT_DATA_ID, mData.getId());
							getParent().setResult(RESULT_OK, mResult);
							finish();
							dlg.dismiss();
							break;
						case 2: // 삭제
							// A second confirmation opens on top; the choice dialog stays open
							// until OK dismisses both.
							new AlertDialog.Builder(mContext)
							.setIcon(R.drawable.ic_delete)
							.setTitle(R.string.saveSolver_title_delete)
							.setMessage(R.string.saveSolver_message_delete)
							.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Each database action opens its own DBAdapter and closes it
									// afterwards.
									DBAdapter mDB = new DBAdapter(mContext);
									mDB.open();
									if (mDB.deleteSolver(mData.getId())) {
										Toast.makeText(mContext, R.string.saveSolver_message_deleteSuccess, Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(mContext, R.string.saveSolver_message_deleteFailed, Toast.LENGTH_SHORT).show();
									}
									mDB.close();
									// Reloads the rows from the database so the deleted entry and
									// the count title update at once.
									onResume();

									dlg.dismiss();
									dialog.dismiss();
								}
							})
							.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							}).show();
							break;
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();
			}
		});
	}

	@Override
	protected void onResume() {
		// Cleared first because onResume also runs after deletes, and the rows would otherwise be
		// added twice.
		mSaveListData.clear();

		DBAdapter mDB = new DBAdapter(mContext);
		mDB.open();
		// A null cursor leaves the list empty, which leads to the not-found message below.
		Cursor mCursor = mDB.getSolverCursorFirst();
		if (mCursor != null) {
			// On an empty cursor moveToFirst leaves it after the last row, so the loop body never
			// runs.
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				SudokuData mData = new SudokuData(mCursor.getInt(DBAdapter.DATA_SOLVER_ID));
				mData.setSolverTitle(mCursor.getString(DBAdapter.DATA_SOLVER_TITLE));
				mData.setDifficulty(mCursor.getInt(DBAdapter.DATA_SOLVER_DIFFICULTY));
				// Stored as an int; any positive value marks the X variant.
				mData.setTypeX(mCursor.getInt(DBAdapter.DATA_SOLVER_X) > 0);
				mData.setBoardPlaying(mCursor.getString(DBAdapter.DATA_SOLVER_BOARD));
				mData.setHistoryUndo(mCursor.getString(DBAdapter.DATA_SOLVER_UNDO));
				mData.setHistoryRedo(mCursor.getString(DBAdapter.DATA_SOLVER_REDO));
				mData.setLastPoint(mCursor.getInt(DBAdapter.DATA_SOLVER_LASTROW), mCursor.getInt(DBAdapter.DATA_SOLVER_LASTCOL));
				mData.setLastNumber(mCursor.getInt(DBAdapter.DATA_SOLVER_LASTNUMBER));
				mData.setSolverTurn(mCursor.getInt(DBAdapter.DATA_SOLVER_TURN));
				mData.setSolverBestTime(mCursor.getLong(DBAdapter.DATA_SOLVER_BESTTIME));
				// The save time is read from DATA_SOLVER_WDATE, and DATA_SOLVER_DATA1 is not read
				// here.
				mData.setSaveTime(mCursor.getLong(DBAdapter.DATA_SOLVER_WDATE));
				// The same fixed board type is set on every row read here.
				mData.setBoardType(10);
				mSaveListData.add(mData);

				mCursor.moveToNext();
			}
			mCursor.close();
		}
		mDB.close();
		
		// The resource id 0 is never used for a view, because getView inflates its own row layout.
		SolverSaveAdapter mAdapter = new SolverSaveAdapter(mContext, 0, mSaveListData);
		mSaveList.setAdapter(mAdapter);
		mSaveList.setSelectionFromTop(m_nLastPosition, m_nLastScrollY);

		TextView mTextTitle = (TextView)findViewById(R.id.save_text_title);
		TextView mTextMessage = (TextView)findViewById(R.id.save_text_notFound);
		// Swaps the header: the not-found text when there are no rows, otherwise a title formatted
		// with the row count, e.g. 3 rows fill the format with 3.
		if (mSaveListData.size() <= 0) {
			mTextTitle.setVisibility(View.GONE);
			mTextMessage.setVisibility(View.VISIBLE);
			mTextMessage.setText(R.string.saveSolver_message_notFound);
		} else {
			mTextMessage.setVisibility(View.GONE);
			mTextTitle.setVisibility(View.VISIBLE);
			mTextTitle.setText(String.format(getResources().getString(R.string.saveSolver_title), mSaveListData.size()));
		}

		super.onResume();
	}

	@Override
	public boolean onPrepareOptionsMenu (Menu menu) {
		// The menu is rebuilt on each prepare, so the delete-all item shows up only while at least
		// one saved row exists.
		menu.clear();
		if (mSaveListData.size() > 0) {
			menu.add(R.string.menuSave_deleteAll).setIcon(android.R.drawable.ic_menu_delete).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					new AlertDialog.Builder(mContext).setTitle(R.string.menuSave_deleteAll).setIcon(R.drawable.ic_delete)
					.setMessage(R.string.saveSolver_message_deleteAll)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							DBAdapter mDB = new DBAdapter(mContext);
							mDB.open();
							mDB.deleteSolverAll();
							mDB.close();
							Toast.makeText(mContext, R.string.saveSolver_message_daleteAllSuccess, Toast.LENGTH_SHORT).show();
							// Refreshes the now empty list, which also switches the header to the
							// not-found message.
							onResume();
							dialog.dismiss();
						}
					}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}).show();
					return true;
				}
			});
		}
		return true;
	}

	/**
	 * ListView Adapter Class
	 */
	class SolverSaveAdapter extends ArrayAdapter<SudokuData> {
		/**
		 * Called on every onResume, so the shared mBoardArray is reallocated with each new
		 * adapter.
		 */
		public SolverSaveAdapter(Context context, int textViewResourceId, List<SudokuData> objects) {
			super(context, textViewResourceId, objects);
			mBoardArray = new TextView[9][9];
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SudokuData mData = getItem(position);
			ViewHolderSave holder;

			View v = convertView;
			// A new row view gets the item layout and the standard preview inflated, the preview
			// attached into saveSolver_preview, and its child views cached in a ViewHolderSave
			// kept as the tag; recycled views reuse that holder.
			if (v == null) {
				LayoutInflater mLayout = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = mLayout.inflate(R.layout.save_itemsolver_layout, null);

				holder = new ViewHolderSave();
				holder.mPreView = mLayout.inflate(R.layout.save_preview_standard_layout, null);
				holder.mPreviewLayout = (LinearLayout)v.findViewById(R.id.saveSolver_preview);
				holder.mPreviewLayout.addView(holder.mPreView);
				holder.mTextTitle = (TextView)v.findViewById(R.id.saveSolver_text_title);
				holder.mTextBoardType = (TextView)v.findViewById(R.id.saveSolver_text_boardType);
				holder.mTextDifficulty = (TextView)v.findViewById(R.id.saveSolver_text_difficulty);
				holder.mTextBestTime = (TextView)v.findViewById(R.id.saveSolver_text_bestTime);
				holder.mTextSaveDate = (TextView)v.findViewById(R.id.saveSolver_text_saveDate);
				
				v.setTag(holder);
			} else {
				holder = (ViewHolderSave)v.getTag();
			}

			int nRow, nCol;
			// For each of the 81 cells, a playing value above 0 is shown, colored as fixed when
			// getBoard is also above 0 and as user input otherwise; other cells are cleared so a
			// recycled view keeps no digits from an earlier row.
			for (nRow = 0; nRow < 9; nRow++) {
				for (nCol = 0; nCol < 9; nCol++) {
					mBoardArray[nRow][nCol] = (TextView)holder.mPreView.findViewById(m_nBoardIds[nRow][nCol]);
					if (mData.getBoardPlaying(nRow, nCol) > 0) {
						mBoardArray[nRow][nCol].setText(String.valueOf(mData.getBoardPlaying(nRow, nCol)));
						if (mData.getBoard(nRow, nCol) > 0) {
							mBoardArray[nRow][nCol].setTextColor(Configuration.getColorNumberFixed());
						} else {
							mBoardArray[nRow][nCol].setTextColor(Configuration.getColorNumberUser());
						}
					} else {
						mBoardArray[nRow][nCol].setText("");
					}
				}
			}
			holder.mTextTitle.setText(mData.getSolverTitle());
			Date mDate = mData.getSaveDate();
			// The locale string picks the argument order, year-month-day for "KR" and
			// month-day-year otherwise, and both feed six values into the same dateShort_format.
			if (getResources().getString(R.string.locale).equals("KR")) {
				holder.mTextSaveDate.setText(": " + String.format(getResources().getString(R.string.dateShort_format), 
					mDate.getYear(), mDate.getMonth(), mDate.getDate(), mDate.getHours(), mDate.getMinutes(), mDate.getSeconds()));
			} else {
				holder.mTextSaveDate.setText(": " + String.format(getResources().getString(R.string.dateShort_format), 
					mDate.getMonth(), mDate.getDate(), mDate.getYear(), mDate.getHours(), mDate.getMinutes(), mDate.getSeconds()));
			}

			// The label is always entry 0 of options_boardType, with "(X)" added for the X
			// variant.
			holder.mTextBoardType.setText(": " + getResources().getStringArray(R.array.options_boardType)[0]
					+ (mData.isTypeX() ? "(X)" : ""));
			// getDifficulty is used directly as an index, so it must lie within the difficulty
			// array.
			holder.mTextDifficulty.setText(": " + getResources().getStringArray(R.array.difficulty)[mData.getDifficulty()]);

			// The best time is in milliseconds and is cut to whole seconds, then split into hours,
			// minutes and seconds, e.g. 3725000 ms gives 3725 s, shown as 01:02:05, followed by
			// the turn count in parentheses.
			long lTime = mData.getSolverBestTime() / 1000;
			holder.mTextBestTime.setText(": " + String.format("%02d:%02d:%02d(%d)", lTime/60/60, (lTime/60)%60, (lTime%60), mData.getSolverTurn()));

			return v;
		}
	}

	/**
	 * Caches a row's preview and text views so getView skips findViewById on recycled rows, apart
	 * from the 81 preview cells it still looks up each time.
	 */
	private static class ViewHolderSave {
		private View mPreView;
		private LinearLayout mPreviewLayout;
		private TextView mTextTitle;
		private TextView mTextBoardType;
		private TextView mTextDifficulty;
		private TextView mTextBestTime;
		private TextView mTextSaveDate;
	}
}
