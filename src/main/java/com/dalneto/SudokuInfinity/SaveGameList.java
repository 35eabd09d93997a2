/*
 * Shows the saved Sudoku games as a list inside a parent tab activity, with each row drawing a 9x9
 * preview plus the save date, board type, difficulty, play time and move count. onResume rebuilds
 * the list from the database each time it runs, and both delete actions call it again, so the
 * rows, the title count and the menu follow the stored data. Choosing a game writes its id into
 * the parent's intent and finishes this activity. onCreate first sets a placeholder result on the
 * parent, so the parent has a result even when nothing is chosen.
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

import java.util.ArrayList;
import java.util.List;

public class SaveGameList extends Activity
{
	//---- Def Resources ----
	public static final int	DEF_ID		= 32;


	//---- Valuables ----
	// Main List
	private Context					mContext;
	private ListView				mSaveList;
	/**
	 * Rows shown by the list. onResume clears and refills it, and the adapter, the title count and
	 * the options menu all read from it.
	 */
	private List<SudokuData>		mSaveListData		= new ArrayList<SudokuData>();
	// List restore
	private static	int				m_nLastPosition	= 0;
	/**
	 * These are static, so the first visible row and its pixel offset outlive this instance. They
	 * are written when scrolling stops and applied in onResume after the adapter is replaced.
	 */
	private static	int				m_nLastScrollY	= 0;
	// Board
	private int[][]					m_nBoardIds = {
		{R.id.gameboard_text_1x1,R.id.gameboard_text_1x2,R.id.gameboard_text_1x3,R.id.gameboard_text_1x4,R.id.gameboard_text_1x5,R.id.gameboard_text_1x6,R.id.gameboard_text_1x7,R.id.gameboard_text_1x8,R.id.gameboard_text_1x9},
		{R.id.gameboard_text_2x1,R.id.gameboard_text_2x2,R.id.gameboard_text_2x3,R.id.gameboard_text_2x4,R.id.gameboard_text_2x5,R.id.gameboard_text_2x6,R.id.gameboard_text_2x7,R.id.gameboard_text_2x8,R.id.gameboard_text_2x9},
		{R.id.gameboard_text_3x1,R.id.gameboard_text_3x2,R.id.gameboard_text_3x3,R.id.gameboard_text_3x4,R.id.gameboard_text_3x5,R.id.gameboard_text_3x6,R.id.gameboard_text_3x7,R.id.gameboard_text_3x8,R.id.gameboard_text_3x9},
		{R.id.gameboard_text_4x1,R.id.gameboard_text_4x2,R.id.gameboard_text_4x3,R.id.gameboard_text_4x4,R.id.gameboard_text_4x5,R.id.gameboard_text_4x6,R.id.gameboard_text_4x7,R.id.gameboard_text_4x8,R.id.gameboard_text_4x9},
		{R.id.gameboard_text_5x1,R.id.gameboard_text_5x2,R.id.gameboard_text_5x3,R.id.gameboard_text_5x4,R.id.gameboard_text_5x5,R.id.gameboard_text_5x6,R.id.gameboard_text_5x7,R.id.gameboard_text_5x8,R.id.gameboard_text_5x9},
		{R.id.gameboard_text_6x1,R.id.gameboard_text_6x2,R.id.gameboard_text_6x3,R.id.gameboard_text_6x4,R.id.gameboard_text_6x5,R.id.gameboard_text_6x6,R.id.gameboard_text_6x7,R.id.gameboard_text_6x8,R.id.gameboard_text_6x9},
		{R.id.gameboard_text_7x1,R.id.gameboard_text_7x2,R.id.gameboard_text_7x3,R.id.gameboard_text_7x4,R.id.gameboard_text_7x5,R.id.gameboard_text_7x6,R.id.gameboard_text_7x7,R.id.gameboard_text_7x8,R.id.gameboard_text_7x9},
		{R.id.gameboard_text_8x1,R.id.gameboard_text_8x2,R.id.gameboard_text_8x3,R.id.gameboard_text_8x4,R.id.gameboard_text_8x5,R.id.gameboard_text_8x6,R.id.gameboard_text_8x7,R.id.gameboard_text_8x8,R.id.gameboard_text_8x9},
		{R.id.gameboard_text_9x1,R.id.gameboard_text_9x2,R.id.gameboard_text_9x3,R.id.gameboard_text_9x4,R.id.gameboard_text_9x5,R.id.gameboard_text_9x6,R.id.gameboard_text_9x7,R.id.gameboard_text_9x8,R.id.gameboard_text_9x9},
	};
	/**
	 * The adapter fills this from m_nBoardIds for each row it draws. Every row writes into the
	 * same array, so it holds only the cells of the preview drawn last.
	 */
	private TextView[][]			mBoardArray;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.save_list_layout);
		mContext	= this;
		Configuration.setContext(mContext);

		// Set empty Intent data
		Intent mResult = getParent().getIntent();
		// The placeholder extra gives the parent a RESULT_OK result before any choice is made.
		// Loading a game later adds RESULT_DATA_ID to this same intent.
		mResult.putExtra(SaveList.RESULT_DUMMY, 0);
		getParent().setResult(RESULT_OK, mResult);


		// ---- ListView ----
		mSaveList = (ListView)findViewById(R.id.save_list);

		// SetScrollListener
		mSaveList.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
			}
			public void	onScrollStateChanged(AbsListView view, int scrollState)
			{
				switch(scrollState)
				{
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						// Get current listView position
						m_nLastPosition	= view.getFirstVisiblePosition();
						// Pixel offset of the top child, which is negative when that row is partly
						// scrolled off. setSelectionFromTop uses it to restore the exact position,
						// not just the row.
						m_nLastScrollY	= view.getChildAt(0).getTop();
						break;
				}
			}
		});

		// SetClickListener
		mSaveList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(final AdapterView<?> parent, View v, final int position, long id)
			{
				SudokuData					mData		= (SudokuData)parent.getItemAtPosition(position);
				// The dialog's choices come from this array. The switch below treats index 0 as
				// load and index 1 as delete.
				String[]					strItems	= getResources().getStringArray(R.array.game_load);

				new AlertDialog.Builder(mContext)
					.setTitle(mData.getSaveDateString(mContext))
					.setSingleChoiceItems(strItems, 0, new DialogInterface.OnClickListener()
					{
						public void onClick(final DialogInterface dlg, int which) 
						{
							// Index 0 returns the save and index 1 asks for delete confirmation.
							// Any other index does nothing.
							switch(which)
							{
								case 0:
									SudokuData mData = (SudokuData)parent.getItemAtPosition(position);

									// Return selected save id to parent
									Intent	mResult	= getParent().getIntent();
									// The parent reads this id to know which saved game to open.
									mResult.putExtra(SaveList.RESULT_DATA_ID, mData.getId());
									getParent().setResult(RESULT_OK, mResult);

									// Finish Activity
									SaveGameList.this.finish();

									dlg.dismiss();
									break;

								case 1:
									new AlertDialog.Builder(mContext)
										.setTitle(R.string.saveGame_title_delete)
										.setIcon(R.drawable.ic_delete)
										.setMessage(R.string.saveGame_message_delete)
										.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
										{
											public void onClick(DialogInterface dialog, int which)
											{
												// Delete database
												SudokuData	mData = (SudokuData)parent.getItemAtPosition(position);

												// A new adapter is opened for this one delete and
												// closed afterwards. The boolean returned by delete
												// picks the success or failure toast.
												DBAdapter mDB = new DBAdapter(mContext);
												mDB.open();
												if(mDB.delete(mData.getId()) == true)
													Toast.makeText(mContext, R.string.saveGame_message_deleteSuccess, Toast.LENGTH_SHORT).show();
												else
													Toast.makeText(mContext, R.string.saveGame_message_deleteFailed, Toast.LENGTH_SHORT).show();
												mDB.close();

												// Calling onResume directly reloads the list from
												// the database, so the deleted row, the title count
												// and the menu item update at once. Both the
												// confirmation dialog and the choice dialog are then
												// closed.
												SaveGameList.this.onResume();
												dlg.dismiss();
												dialog.dismiss();
											}
										})
										.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
										{
											public void onClick(DialogInterface dialog, int which)
											{
												dialog.cancel();
											}
										})
										.show();
									
									break;
							}
						}
					})
					.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
					{
					    public void onClick(DialogInterface dialog, int which)
					    {
					        dialog.cancel();
					    }
					})
					.show();

			}
		});
	}
	/**
	 * Rebuilds mSaveListData from every row the cursor returns and installs a new adapter. It then
	 * restores the saved scroll position and shows either the count title or the empty message.
	 */
	@Override
	protected void	onResume()
	{
		// Clear array
		mSaveListData.clear();

		// Read database
		DBAdapter mDB = new DBAdapter(mContext);
		mDB.open();
		// Column DATA_DATA1 is not read here.
		Cursor mCursor = mDB.getCursorFirst();
		// A null cursor is handled like an empty table. The list stays empty and the not-found
		// message is shown.
		if(mCursor != null)
		{
			mCursor.moveToFirst();
			while(mCursor.isAfterLast() == false)
			{
				SudokuData mData = new SudokuData(
					mCursor.getInt(DBAdapter.DATA_ID), mCursor.getInt(DBAdapter.DATA_DIFFICULTY),
					mCursor.getString(DBAdapter.DATA_BOARD), mCursor.getString(DBAdapter.DATA_PLAYING), mCursor.getString(DBAdapter.DATA_MEMO),
					mCursor.getLong(DBAdapter.DATA_PLAYTIME), mCursor.getLong(DBAdapter.DATA_WDATE));
				// The undo and redo history, last cell and last number are set after construction,
				// each read by its column constant.
				mData.setHistoryUndo(mCursor.getString(DBAdapter.DATA_UNDO));
				mData.setHistoryRedo(mCursor.getString(DBAdapter.DATA_REDO));
				mData.setLastPoint(mCursor.getInt(DBAdapter.DATA_LASTROW), mCursor.getInt(DBAdapter.DATA_LASTCOL));
				mData.setLastNumber(mCursor.getInt(DBAdapter.DATA_LASTNUMBER));
				mSaveListData.add(mData);

				mCursor.moveToNext();
			}
			mCursor.close();
		}
		mDB.close();


		// Set to ListView
		SaveGameAdapter mAdapter = new SaveGameAdapter(mContext, 0, mSaveListData);
		mSaveList.setAdapter(mAdapter);

		// This has to come after setAdapter, because installing a new adapter puts the list back
		// at the top.
		mSaveList.setSelectionFromTop(m_nLastPosition, m_nLastScrollY);


		// Show either the title or the empty message
		TextView	mTextTitle	= (TextView)findViewById(R.id.save_text_title);
		TextView	mTextMessage	= (TextView)findViewById(R.id.save_text_notFound);

		// With 0 saves the title is hidden and the not-found message shows. Otherwise the count,
		// for example 3, is formatted into the saveGame_title string.
		if(mSaveListData.size() <= 0)
		{
			mTextTitle.setVisibility(View.GONE);
			mTextMessage.setVisibility(View.VISIBLE);
			mTextMessage.setText(R.string.saveGame_message_notFound);
		}
		else
		{
			mTextMessage.setVisibility(View.GONE);
			mTextTitle.setVisibility(View.VISIBLE);
			mTextTitle.setText(String.format(getResources().getString(R.string.saveGame_title), mSaveListData.size()));
		}


		super.onResume();
	}

	/********************************
	 * Options Menu
	 ********************************/
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// The menu is cleared on each call, so the delete-all item is never added twice and
		// vanishes once the list is empty.
		menu.clear();

		if(mSaveListData.size() > 0)
		{
			menu.add(R.string.menuSave_deleteAll).setIcon(android.R.drawable.ic_menu_delete)
				.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
				{
					public boolean onMenuItemClick(MenuItem item)
					{
						new AlertDialog.Builder(mContext)
							.setTitle(R.string.menuSave_deleteAll)
							.setIcon(R.drawable.ic_delete)
							.setMessage(R.string.saveGame_message_deleteAll)
							.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									DBAdapter mDB = new DBAdapter(mContext);
									mDB.open();
									mDB.deleteAll();
									mDB.close();
									Toast.makeText(mContext, R.string.saveGame_message_daleteAllSuccess, Toast.LENGTH_SHORT).show();

									// onResume reloads the now empty list, which switches the
									// screen to the not-found message.
									SaveGameList.this.onResume();
									dialog.dismiss();
								}
							})
							.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									dialog.cancel();
								}
							})
							.show();
						// Returning true marks the menu click as handled.
						return true;
					}
				});
		}

		// Returning true lets the menu be shown, even when it has no items.
		return true;
	}

	/********************************
	 * ArrayAdapter Class
	 ********************************/
	class SaveGameAdapter extends ArrayAdapter<SudokuData>
	{
		/**
		 * textViewResourceId is passed as 0 because getView inflates every row itself and never
		 * uses it. Each new adapter also allocates a fresh 9x9 board array.
		 */
		public SaveGameAdapter(Context context, int textViewResourceId, List<SudokuData> objects)
		{
			super(context, textViewResourceId, objects);

			// Init board
			mBoardArray = new TextView[9][9];
		}

		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			final SudokuData mData	= getItem(position);


			// Inflate for Sudoku preview
			LayoutInflater	mLayout	= (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row view is inflated on every call and convertView is ignored. The lint
			// suppressions cover this and the null parent.
			final View		mView	= mLayout.inflate(R.layout.save_itemgame_layout, null);
			final View		mPreView;

			// Board type: 1-3 jigsaw layouts, otherwise standard
			switch(mData.getBoardType())
			{
				case 1:
					mPreView = mLayout.inflate(R.layout.save_preview_jigsaw01_layout, null);
					break;
				case 2:
					mPreView = mLayout.inflate(R.layout.save_preview_jigsaw02_layout, null);
					break;
				case 3:
					mPreView = mLayout.inflate(R.layout.save_preview_jigsaw03_layout, null);
					break;
				default:
					mPreView = mLayout.inflate(R.layout.save_preview_standard_layout, null);
					break;
			}
			LinearLayout mPreviewLayout	= (LinearLayout)mView.findViewById(R.id.saveGame_preview);
			mPreviewLayout.addView(mPreView);

			for(int nRow = 0; nRow < 9; nRow++)
			{
				for(int nCol = 0; nCol < 9; nCol++)
				{
					mBoardArray[nRow][nCol]	= (TextView)mPreView.findViewById(m_nBoardIds[nRow][nCol]);

					// Only values above 0 are shown, so 0 leaves the cell blank. A cell gets the
					// fixed colour when the original board has a number there, and the user colour
					// otherwise.
					if(mData.getBoardPlaying(nRow, nCol) > 0)
					{
						mBoardArray[nRow][nCol].setText(mData.getBoardPlaying(nRow, nCol) + "");

						if(mData.getBoard(nRow, nCol) > 0)
							mBoardArray[nRow][nCol].setTextColor(Configuration.getColorNumberFixed());
						else
							mBoardArray[nRow][nCol].setTextColor(Configuration.getColorNumberUser());
					}
					else
						mBoardArray[nRow][nCol].setText("");
				}
			}


			// ---- Set Text ----
			TextView	mTextDate		= (TextView)mView.findViewById(R.id.saveGame_text_date);
			TextView	mTextBoardType	= (TextView)mView.findViewById(R.id.saveGame_text_boardType);
			TextView	mTextDifficulty	= (TextView)mView.findViewById(R.id.saveGame_text_difficulty);
			TextView	mTextPlayTime	= (TextView)mView.findViewById(R.id.saveGame_text_playTime);
			TextView	mTextPlayTurn	= (TextView)mView.findViewById(R.id.saveGame_text_playTurn);

			mTextDate.setText(mData.getSaveDateString(mContext));
			mTextBoardType.setText(": "
					+ getResources().getStringArray(R.array.options_boardType)[mData.getBoardType2Config()]
					+ (mData.isTypeX() == true? "(X)" : ""));
			mTextDifficulty.setText(": " + getResources().getStringArray(R.array.difficulty)[mData.getDifficulty()]);

			// Play time is stored in milliseconds. For example, 3,725,000 ms gives 3725 s, which
			// shows as 01:02:05. Hours are not wrapped, so they can exceed two digits.
			long	lTime	= mData.getPlayTime() / 1000l;
			mTextPlayTime.setText(": " + String.format("%02d:%02d:%02d", lTime/60/60, (lTime/60)%60, lTime%60));
			// The turn count is the length of the undo history, followed by the redo count in
			// parentheses when it is above 0, for example 12(3).
			mTextPlayTurn.setText(": "
					+ mData.getHistoryUndoCount() + (mData.getHistoryRedoCount() > 0? "(" + mData.getHistoryRedoCount() + ")" : ""));


			return mView;
		}
	}
}
