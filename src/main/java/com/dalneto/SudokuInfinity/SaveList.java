/*
 * Hosts two tabs, saved games and saved solver boards, and each tab runs its own list activity.
 * The caller picks the starting tab with EXTRA_LIST. The child lists write their results, such as
 * RESULT_DATA_ID, into this activity's intent and set its result.
 */
package com.dalneto.SudokuInfinity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

public class SaveList extends TabActivity
{
	//---- Def Resources ----
	public static final int		DEF_ID					= 31;

	// Extra data
	public static final String	EXTRA_LIST				= "extra_list";
	// Result data
	public static final String	RESULT_DATA_START		= "result_start";

	public static final String	RESULT_DUMMY			= "result_dummy";
	public static final String	RESULT_LIST				= "result_list";
	public static final String	RESULT_DATA_ID			= "result_dataId";


	//---- Valuables ----
	private Context mContext;

	// List type
	public static final int		LIST_GAME				= 0;
	public static final int		LIST_SOLVER				= 1;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// ---- Tab ----
		mContext	= this;
		Configuration.setContext(mContext);

		Intent	mGameActivity	= new Intent(mContext, SaveGameList.class);
		Intent	mSolverActivity	= new Intent(mContext, SaveSolverList.class);

		TabHost	mTab	= getTabHost();
		mTab.addTab(mTab.newTabSpec("tab1").setIndicator(getResources().getString(R.string.text_tabGameList),
			getResources().getDrawable(R.drawable.ic_menu_save)).setContent(mGameActivity));
		mTab.addTab(mTab.newTabSpec("tab2").setIndicator(getResources().getString(R.string.text_tabSolverList),
			getResources().getDrawable(R.drawable.ic_menu_compass)).setContent(mSolverActivity));

		// Without EXTRA_LIST the game tab opens. LIST_GAME and LIST_SOLVER match the tab indexes
		// because the tabs are added in that order.
		mTab.setCurrentTab(getIntent().getIntExtra(EXTRA_LIST, LIST_GAME));
	}
}
