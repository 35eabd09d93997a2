package com.dalneto.SudokuInfinity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalneto.SudokuInfinity.Utils.Date;
import com.dalneto.SudokuInfinity.Utils.FileIO;
import com.dalneto.SudokuInfinity.View.ColorView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Settings screen built as one ListView. Rows are rebuilt in onResume, and clicks are dispatched
 * by row position, so the order of rows added there defines the meaning of every case in
 * onItemClick.
 */
public class Options extends Activity {

	// Debugging
	protected static final String DEBUG_TAG = "*** Options ***";
	
	// Setups
	// ListView 및 그 내용 제공 Adapter / 내용 존재 List
	private ListView mOptionList;
	private OptionAdapter mAdpt;
	private List<OptionData> mOptionListData;

	// Dialog
	private static final int DLG_COLOR_RESET = 1;
	/**
	 * The color dialog ids equal the list positions of the color rows (14 to 22). The click
	 * handler passes the position straight through as the dialog id, so adding or removing a row
	 * above the color section shifts these out of step.
	 */
	private static final int DLG_COLOR_BOARDBRIGHT = 14;
	private static final int DLG_COLOR_BOARDDARK = 15;
	private static final int DLG_COLOR_BOARDX = 16;
	private static final int DLG_COLOR_BOARDFOCUSLINE = 17;
	private static final int DLG_COLOR_BOARDFOCUSCENTER = 18;
	private static final int DLG_COLOR_NUMBERFIXED = 19;
	private static final int DLG_COLOR_NUMBERUSER = 20;
	private static final int DLG_COLOR_NUMBERHIGHLIGHT = 21;
	private static final int DLG_COLOR_NUMBERFOCUS = 22;
	private boolean m_bColorAlpha = false;
	private int m_nColorTemp;
	
	// Scroll Y 보존용 변수
	private static int m_nLastPosition = 0;
	/**
	 * Pixel offset of the first visible row's top edge, paired with m_nLastPosition for
	 * setSelectionFromTop.
	 */
	private static int m_nLastScrollY = 0;
	
	// Intent
	private Intent mResult;
	protected static final int DEF_ID = 21;
	protected static final String RESULT_REFRESH = "result_refresh";
	protected static final String RESULT_CHANGEMODE = "result_changeMode";
	protected static final String RESULT_DUMMY = "result_dummy";
	
	// Toast
	private Toast mToast;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options_layout);
		
		// Set before the Configuration calls below, which read and write settings for this screen.
		Configuration.setContext(this);
		
		// One toast is reused so a new message replaces the one showing instead of queuing behind
		// it.
		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		mResult = getIntent();
		// The incoming intent is returned with RESULT_OK even when nothing changes; addResult
		// later adds flags to this same intent.
		setResult(RESULT_OK, mResult);
		
		// 백업 폴더가 생성되지 않았을 경우 오류 표시
		if(!Configuration.isBackupFolder()) {
			showToast(R.string.message_backupFolder_createFailed);
		}

		// Setup ListView
		mOptionList = (ListView) findViewById(R.id.options_list);
		
		// Set ScrollListener for Scroll
		mOptionList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// LastScrollY 보존
				if(scrollState == SCROLL_STATE_IDLE) {
					// Saved only when scrolling stops, so onResume restores the last settled
					// position rather than a mid-fling one.
					m_nLastPosition = view.getFirstVisiblePosition();
					m_nLastScrollY = view.getChildAt(0).getTop();
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		
		// Set ItemClickListener for Items
		mOptionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				OptionData mOptData;
				
				try {
					// Section rows are disabled in the adapter and have m_bEnabled false, so only
					// option rows get past this check.
					mOptData = (OptionData) parent.getItemAtPosition(position);
					if(!mOptData.m_bEnabled) return;
				} catch (ClassCastException e) {
					// do nothing
					return;
				}
				
				boolean bTemp;
				// Positions match the order of rows added in onResume: 0, 10 and 13 are section
				// headers.
				switch(position) {
				/* Game General Option */
				case 1: // Game BoardType
					// AlertDialog Open
					AlertDialog.Builder mBoardDlg = new AlertDialog.Builder(Options.this)
							.setTitle(R.string.options_gameType_big)
							.setSingleChoiceItems(R.array.options_boardType, Configuration.getBoardType(), new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Configuration.setBoardType(which);
									// Rebuilds the list so the X row picks up its new enabled
									// state, which depends on the board type.
									onResume();
									addResult(Options.RESULT_CHANGEMODE);
									dialog.dismiss();
								}
							});
					
					mBoardDlg.show();
					break;
				case 2: // Game X
					if(mOptData.isEnabled()) {
						bTemp = Configuration.isTypeX();
						Configuration.setTypeX(!bTemp);
						
						// Set UI
						((CheckBox) view.findViewById(R.id.options_item_check)).setChecked(!bTemp);
						mOptData.m_bChecked = !bTemp;
						addResult(RESULT_CHANGEMODE);
					}
					break;
				case 3: // Game Number Selection Preview Symmetry
					bTemp = Configuration.isPreviewSymmetry();
					Configuration.setPreviewSymmetry(!bTemp);
					
					// Set UI
					((CheckBox) view.findViewById(R.id.options_item_check)).setChecked(!bTemp);
					mOptData.m_bChecked = !bTemp;
					
					break;
				case 4: // Game Number Pad
					bTemp = Configuration.isNumberPadEnabled();
					Configuration.setNumberPadEnabled(!bTemp);
					
					// Set UI
					((CheckBox) view.findViewById(R.id.options_item_check)).setChecked(!bTemp);
					mOptData.m_bChecked = !bTemp;
					
					break;
				case 5: // Game Selected Number Show
					bTemp = Configuration.isShowSelectedNumber();
					Configuration.setShowSelectedNumber(!bTemp);
					
					// Set UI
					((CheckBox) view.findViewById(R.id.options_item_check)).setChecked(!bTemp);
					mOptData.m_bChecked = !bTemp;
					break;
				case 6: // Game Focus Line Show
					bTemp = Configuration.isShowFocusLine();
					Configuration.setShowFocusLine(!bTemp);
					
					// Set UI
					((CheckBox) view.findViewById(R.id.options_item_check)).setChecked(!bTemp);
					mOptData.m_bChecked = !bTemp;
					
					break;
				case 7: // Game Screen Always On
					bTemp = Configuration.isScreenOn();
					Configuration.setScreenOn(!bTemp);
					
					// Set UI
					((CheckBox) view.findViewById(R.id.options_item_check)).setChecked(!bTemp);
					mOptData.m_bChecked = !bTemp;
					
					break;
				case 8: // Game Quit Check
					bTemp = Configuration.isQuitCheck();
					Configuration.setQuitCheck(!bTemp);
					
					// Set UI
					((CheckBox) view.findViewById(R.id.options_item_check)).setChecked(!bTemp);
					mOptData.m_bChecked = !bTemp;
					
					break;
				case 9: // Game Score Reset
					// AlertDialog 열기
					AlertDialog.Builder mResetDlg = new AlertDialog.Builder(Options.this)
							.setTitle(R.string.options_gameScoreReset_big)
							.setMessage(R.string.options_gameScoreReset_small)
							.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Configuration.resetHighScore();
									showToast(R.string.options_gameScoreReset_success);
									
									// Intent에 갱신용 결과 전달
									addResult(RESULT_REFRESH);
									
									dialog.dismiss();
								}
							})
							.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
					
					mResetDlg.show();
					break;
				/* DataBase Option */
				case 11: // Database Backup
					// Same path that onResume uses to show the backup date and to enable the
					// restore row.
					String strTarget = Configuration.PATH_BACKUP_FULL + "/" + DBAdapter.getDatabaseName();
					// DB가 있는 경우만 동작
					if(FileIO.isFile(DBAdapter.getDatabasePath(Options.this))) {
						if(FileIO.isFile(strTarget)) {
							AlertDialog.Builder mBackupDlg = new AlertDialog.Builder(Options.this)
									.setTitle(R.string.options_dbBackup_big)
									.setMessage(R.string.options_dbBackup_messageDialog)
									.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dlg, int btn) {
											// 실제 백업 작업 실행
											dbBackup();
										}
									})
									.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dlg, int btn) {
											dlg.cancel();
										}
									});
							
							mBackupDlg.show();
						} else {
							// 실제 백업 작업 실행
							dbBackup();
						}
						
					} else {
						showToast(R.string.options_dbBackup_messageFailed);
					}
					break;
				case 12: // Database Restore
					final String strBackupFile = Configuration.PATH_BACKUP_FULL + "/" + DBAdapter.getDatabaseName();
					// The restore row is disabled when this file is missing, so this branch runs
					// only if the file vanished after the last refresh.
					if(FileIO.isFile(strBackupFile)) {
						AlertDialog.Builder mRestoreDlg = new AlertDialog.Builder(Options.this)
								.setTitle(R.string.options_dbRestore_big)
								.setMessage(R.string.options_dbRestore_messageDialog)
								.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dlg, int btn) {
										try {
											String strSrc = getDatabasePath(DBAdapter.getDatabaseName()).toString();
											// Overwrites the live database with the backup copy.
											FileIO.copy(strBackupFile, strSrc);
										} catch (IOException e) {
											showToast(R.string.options_dbRestore_messageFailed);
											dlg.cancel();
											return;
										}
										showToast(R.string.options_dbRestore_messageSuccess);
										addResult(RESULT_REFRESH);
										onResume();
										dlg.dismiss();
									}
								})
								.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dlg, int which) {
										dlg.cancel();
									}
								});
						mRestoreDlg.show();
					} else {
						showToast(R.string.options_dbRestore_messageNoFile);
					}
					break;
				/* Color Option */
				case DLG_COLOR_BOARDBRIGHT: // Color 계열 - 보드 배경 색
				case DLG_COLOR_BOARDDARK:
				case DLG_COLOR_BOARDX:
				case DLG_COLOR_BOARDFOCUSLINE:
				case DLG_COLOR_BOARDFOCUSCENTER:
				case DLG_COLOR_NUMBERFIXED:
				case DLG_COLOR_NUMBERUSER:
				case DLG_COLOR_NUMBERHIGHLIGHT:
				case DLG_COLOR_NUMBERFOCUS:
					// The row position doubles as the dialog id; see DLG_COLOR_BOARDBRIGHT.
					showColorDialog(position, false);
					break;
				case 23: // Color 계열 - Reset
					// Dialog id 1 does not clash with the color ids, because position 1 opens its
					// own builder instead of showDialog.
					showDialog(DLG_COLOR_RESET);
					break;
				default: break;
				}
			}
		});
	}

	/**
	 * ListView Adapter가 정의된 내용을 View로 나타냅니다.
	 * <br>Resume 시 혹은 수동 호출 시 갱신됩니다.
	 * 
	 * @see Activity#onResume()
	 */
	@Override
	protected void onResume() {
		
		// Also called directly after each change as a refresh, so the list is cleared and refilled
		// rather than reallocated.
		if(mOptionListData == null) {
			mOptionListData = new ArrayList<OptionData>();
		} else {
			mOptionListData.clear();
		}
		
		String strTemp, strTemp2;
		int nTemp;
		boolean bTemp = false;
		
		{	/* Game General Option Section */
			mOptionListData.add(new OptionData(R.string.options_section_general));
			
			// 상태 검사용 데이터 설정
			nTemp = Configuration.getBoardType();
			// The stored board type is used as an index into options_boardType and must stay
			// within that array.
			strTemp2 = getResources().getStringArray(R.array.options_boardType)[nTemp];
			
			mOptionListData.add(new OptionData(
					R.string.options_gameType_big,
					String.format(getResources().getString(R.string.options_gameType_small), strTemp2),
					OptionData.Type.OTHER, true));
			
			// 버튼배치 타입에 따라 X 루트모양 사용 여부 변경
			switch(Configuration.getBoardType()) {
			case SudokuData.BOARDSTYLE_CLASSIC:
			case SudokuData.BOARDSTYLE_INEQUALITY:
			case SudokuData.BOARDSTYLE_CONSECUTIVE:
			case SudokuData.BOARDSTYLE_SOLVER:
				bTemp = true;
				break;
			default:
				bTemp = false;
				break;
			}
			
			mOptionListData.add(new OptionData(
					R.string.options_gameX_big, R.string.options_gameX_small,
					OptionData.Type.CHECK, bTemp,
					Configuration.isTypeX()));
			
			mOptionListData.add(new OptionData(
					R.string.options_gamePreview_big, R.string.options_gamePreview_small,
					OptionData.Type.CHECK, true,
					Configuration.isPreviewSymmetry()));
			
			// 세로 화면이 충분한 경우에만 사용
			bTemp = Configuration.getScreenHeight(this) > 500; // XXX Magic Number Alert
			mOptionListData.add(new OptionData(
					R.string.options_gameNumberPad_big, R.string.options_gameNumberPad_small,
					OptionData.Type.CHECK, bTemp,
					Configuration.isNumberPadEnabled()));
			
			mOptionListData.add(new OptionData(
					R.string.options_gameNumberShow_big, R.string.options_gameNumberShow_small,
					OptionData.Type.CHECK, true,
					Configuration.isShowSelectedNumber()));
			
			mOptionListData.add(new OptionData(
					R.string.options_gameFocusShow_big, R.string.options_gameFocusShow_small,
					OptionData.Type.CHECK, true,
					Configuration.isShowFocusLine()));
			
			mOptionListData.add(new OptionData(
					R.string.options_gameScreenOn_big, R.string.options_gameScreenOn_small,
					OptionData.Type.CHECK, true,
					Configuration.isScreenOn()));
			
			mOptionListData.add(new OptionData(
					R.string.options_gameQuit_big, R.string.options_gameQuit_small,
					OptionData.Type.CHECK, true,
					Configuration.isQuitCheck()));
			
			mOptionListData.add(new OptionData(
					R.string.options_gameScoreReset_big, R.string.options_gameScoreReset_small,
					OptionData.Type.OTHER, true));
		}
		
		{	/* Database Option */
			mOptionListData.add(new OptionData(R.string.options_section_database));
			
			// 데이터베이스 파일 백업 항목
			strTemp = Configuration.PATH_BACKUP_FULL + "/" + DBAdapter.getDatabaseName();
			Date mDbBackupModified = FileIO.getLastModified(strTemp);
			
			strTemp2 = String.format(getResources().getString(R.string.options_dbBackup_small),
					"sdcard/" + Configuration.PATH_BACKUP);
			// A date line is added only when the backup file has a modification time. The EN
			// locale passes (month, date, year); other locales pass (year, month, date). The
			// format string in each locale must take its arguments in that order.
			strTemp2 += mDbBackupModified != null ? "\n" + (getResources().getString(R.string.locale).equals("EN") ?
					String.format(getResources().getString(R.string.options_dbBackup_smallDate),
							mDbBackupModified.getMonth(),
							mDbBackupModified.getDate(),
							mDbBackupModified.getYear())
				:
					String.format(getResources().getString(R.string.options_dbBackup_smallDate),
							mDbBackupModified.getYear(),
							mDbBackupModified.getMonth(),
							mDbBackupModified.getDate())
				)
			:
				"";
			
			mOptionListData.add(new OptionData(
					R.string.options_dbBackup_big,
					strTemp2,
					OptionData.Type.OTHER, true));
			
			// Restore is enabled only when a backup file exists at the path above.
			mOptionListData.add(new OptionData(
					R.string.options_dbRestore_big, R.string.options_dbRestore_small,
					OptionData.Type.OTHER, FileIO.isFile(strTemp)));
		}
		
		{	/* Color Option */
			mOptionListData.add(new OptionData(R.string.options_section_color));
			
			mOptionListData.add(new OptionData(
					R.string.options_colorBoardBright_big, "",
					OptionData.Type.COLOR, Configuration.getColorBoardBright()));
			mOptionListData.add(new OptionData(
					R.string.options_colorBoardDark_big, "",
					OptionData.Type.COLOR, Configuration.getColorBoardDark()));
			mOptionListData.add(new OptionData(
					R.string.options_colorBoardX_big, "",
					OptionData.Type.COLOR, Configuration.getColorBoardX()));
			mOptionListData.add(new OptionData(
					R.string.options_colorFocusLine_big, "",
					OptionData.Type.COLOR, Configuration.getColorBoardFocusLine()));
			mOptionListData.add(new OptionData(
					R.string.options_colorFocusCenter_big, "",
					OptionData.Type.COLOR, Configuration.getColorBoardFocusCenter()));
			mOptionListData.add(new OptionData(
					R.string.options_colorNumberFixed_big, "",
					OptionData.Type.COLOR, Configuration.getColorNumberFixed()));
			mOptionListData.add(new OptionData(
					R.string.options_colorNumberUser_big, "",
					OptionData.Type.COLOR, Configuration.getColorNumberUser()));
			mOptionListData.add(new OptionData(
					R.string.options_colorNumberHighlight_big, "",
					OptionData.Type.COLOR, Configuration.getColorNumberHighlight()));
			mOptionListData.add(new OptionData(
					R.string.options_colorNumberFocus_big, "",
					OptionData.Type.COLOR, Configuration.getColorNumberFocus()));
			
			mOptionListData.add(new OptionData(
					R.string.options_colorDefault_big, R.string.options_colorDefault_small,
					OptionData.Type.OTHER, true));
		}
		
		// set to List Adapter
		mAdpt = new OptionAdapter(this, 0, mOptionListData);
		// A new adapter is set on every refresh, which resets the list to the top; the next line
		// scrolls back.
		mOptionList.setAdapter(mAdpt);
		
		// Restore ScrollY
		mOptionList.setSelectionFromTop(m_nLastPosition, m_nLastScrollY);
		
		// The parent onResume runs last, after the list is filled. The method is also called by
		// hand from dialogs and click handlers.
		super.onResume();
	}
	
	/**
	 * 데이터베이스 백업을 진행합니다. 앞서 백업 가능 시에만 호출해야 합니다.
	 */
	private void dbBackup() {
		try {
			FileIO.copy(DBAdapter.getDatabasePath(Options.this),
					Configuration.PATH_BACKUP_FULL + "/" + DBAdapter.getDatabaseName());
		} catch (IOException e) {
			showToast(R.string.options_dbBackup_messageFailed);
			return;
		}
		
		// Refreshes the list so the backup date and the restore row's enabled state reflect the
		// new file.
		onResume();
		showToast(R.string.options_dbBackup_messageSuccess);
	}
	
	/**
	 * 화면 갱신 등의 결과를 Intent에 추가합니다.
	 * 
	 * @param extra	키
	 */
	private void addResult(String extra) {
		// Flags are only ever set to true and never cleared, so the caller sees every kind of
		// change made during this visit.
		mResult.putExtra(extra, true);
		setResult(RESULT_OK, mResult);
	}
	
	/**
	 * toast를 출력합니다.
	 * 
	 * @param resId	id
	 */
	private void showToast(int resId) {
		mToast.setText(resId);
		mToast.show();
	}
	
	/**
	 * Color Setting Dialog를 엽니다.
	 * 
	 * @param	id	ColorView, AlertDialog Setting을 담당할 ID
	 * @param	alpha	Alpha 채널을 받는 Setting일 경우 true, 아닐 경우 false
	 */
	private void showColorDialog(final int id, boolean alpha) {
		m_bColorAlpha = alpha;
		m_nColorTemp = 0;
		// Removing the cached dialog forces onCreateDialog to run again, so the picker opens on
		// the currently saved color instead of a stale one.
		removeDialog(id);
		showDialog(id);
	}
	
	/**
	 * Dialog가 열릴 때 호출되는 메소드입니다. Color Setting Dialog는 별도로 여기서 설정합니다.
	 *  
	 * @see Activity#onCreateDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(final int id) {
		// Returns null for ids not handled here.
		AlertDialog dialog = null;
		
		AlertDialog.Builder mDlg = new AlertDialog.Builder(this);
		switch(id) {
		case DLG_COLOR_RESET:
			mDlg.setTitle(R.string.options_colorDefault_big)
			.setMessage(R.string.options_colorDefault_small)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Configuration.setColorDefault();
					onResume();
					
					addResult(RESULT_REFRESH);
					dialog.dismiss();
				}
			})
			.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog = mDlg.create();
			break;
		case DLG_COLOR_BOARDBRIGHT:
		case DLG_COLOR_BOARDDARK:
		case DLG_COLOR_BOARDX:
		case DLG_COLOR_BOARDFOCUSLINE:
		case DLG_COLOR_BOARDFOCUSCENTER:
		case DLG_COLOR_NUMBERFIXED:
		case DLG_COLOR_NUMBERUSER:
		case DLG_COLOR_NUMBERHIGHLIGHT:
		case DLG_COLOR_NUMBERFOCUS:
			// ColorView 생성 및 설정
			switch(id) {
			case DLG_COLOR_BOARDBRIGHT:
				mDlg.setTitle(R.string.options_colorBoardBright_big);
				m_nColorTemp = Configuration.getColorBoardBright();
				break;
			case DLG_COLOR_BOARDDARK:
				mDlg.setTitle(R.string.options_colorBoardDark_big);
				m_nColorTemp = Configuration.getColorBoardDark();
				break;
			case DLG_COLOR_BOARDX:
				mDlg.setTitle(R.string.options_colorBoardX_big);
				m_nColorTemp = Configuration.getColorBoardX();
				break;
			case DLG_COLOR_BOARDFOCUSLINE:
				mDlg.setTitle(R.string.options_colorFocusLine_big);
				m_nColorTemp = Configuration.getColorBoardFocusLine();
				break;
			case DLG_COLOR_BOARDFOCUSCENTER:
				mDlg.setTitle(R.string.options_colorFocusCenter_big);
				m_nColorTemp = Configuration.getColorBoardFocusCenter();
				break;
			case DLG_COLOR_NUMBERFIXED:
				mDlg.setTitle(R.string.options_colorNumberFixed_big);
				m_nColorTemp = Configuration.getColorNumberFixed();
				break;
			case DLG_COLOR_NUMBERUSER:
				mDlg.setTitle(R.string.options_colorNumberUser_big);
				m_nColorTemp = Configuration.getColorNumberUser();
				break;
			case DLG_COLOR_NUMBERHIGHLIGHT:
				mDlg.setTitle(R.string.options_colorNumberHighlight_big);
				m_nColorTemp = Configuration.getColorNumberHighlight();
				break;
			case DLG_COLOR_NUMBERFOCUS:
				mDlg.setTitle(R.string.options_colorNumberFocus_big);
				m_nColorTemp = Configuration.getColorNumberFocus();
				break;
			}

			final ColorView mColorView = new ColorView(this);
			mColorView.setLayoutAlpha(m_bColorAlpha); // 투명도 조절 뷰 사용 여부
			mColorView.setColor(m_nColorTemp);
			mDlg.setView(mColorView);
			mDlg.setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dlg, int btn) {
					// Writes the picked color to the setting that matches this dialog id, then
					// refreshes the swatches.
					int nColor = mColorView.getColor();
					switch(id) {
					case DLG_COLOR_BOARDBRIGHT:
						Configuration.setColorBoardBright(nColor);
						break;
					case DLG_COLOR_BOARDDARK:
						Configuration.setColorBoardDark(nColor);
						break;
					case DLG_COLOR_BOARDX:
						Configuration.setColorBoardX(nColor);
						break;
					case DLG_COLOR_BOARDFOCUSLINE:
						Configuration.setColorBoardFocusLine(nColor);
						break;
					case DLG_COLOR_BOARDFOCUSCENTER:
						Configuration.setColorBoardFocusCenter(nColor);
						break;
					case DLG_COLOR_NUMBERFIXED:
						Configuration.setColorNumberFixed(nColor);
						break;
					case DLG_COLOR_NUMBERUSER:
						Configuration.setColorNumberUser(nColor);
						break;
					case DLG_COLOR_NUMBERHIGHLIGHT:
						Configuration.setColorNumberHighlight(nColor);
						break;
					case DLG_COLOR_NUMBERFOCUS:
						Configuration.setColorNumberFocus(nColor);
						break;
					}
					
					onResume();
					
					addResult(RESULT_REFRESH);
					// Drops the cached dialog so it is rebuilt next time.
					removeDialog(id);
				}
			});
			mDlg.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog = mDlg.create();
		}
		
		return dialog;
	}
	
	/**
	 * Adapter class
	 * <p>Adapter to show each options on ListView.
	 */
	@SuppressWarnings("unused")
	class OptionAdapter extends ArrayAdapter<OptionData>
	implements Adapter {

		public OptionAdapter(Context context, int textViewResourceId, List<OptionData> objects) {
			super(context, textViewResourceId, objects);
		}
		
		@Override
		public int getItemViewType(int position) {
			OptionData mData = mOptionListData.get(position);
			// Type 0 marks a section header; isEnabled treats it as not clickable.
			return mData.isSection() ? 0 : 1;
		}
		
		@Override
		public boolean areAllItemsEnabled() {
			// Returning false makes the ListView ask isEnabled per row, so section headers take no
			// clicks.
			return false;
		}
		
		@Override
		public boolean isEnabled(int position) {
			return getItemViewType(position) != 0;
		}
		
		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			OptionData mOptData = getItem(position);
			ViewHolder mHolder;
			
			if(v == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.options_item_layout, null);
				
				mHolder = new ViewHolder();
				
				mHolder.mTextSection = (TextView)v.findViewById(R.id.options_item_section);
				mHolder.mLayoutItem = (RelativeLayout)v.findViewById(R.id.options_item_layout);
				mHolder.mTextBig = (TextView)v.findViewById(R.id.options_item_label_big);
				mHolder.mTextSmall = (TextView)v.findViewById(R.id.options_item_label_small);
				mHolder.mImgColor = (ImageView)v.findViewById(R.id.options_item_color);
				mHolder.mImgOther = (ImageView)v.findViewById(R.id.options_item_image);
				mHolder.mCheck = (CheckBox)v.findViewById(R.id.options_item_check);
				
				v.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) v.getTag();
			}
			
			if(mOptData.isSection()) {
				mHolder.mTextSection.setVisibility(View.VISIBLE);
				mHolder.mLayoutItem.setVisibility(View.GONE);
				
				mHolder.mTextSection.setText(mOptData.m_strSection);
			} else {
				mHolder.mTextSection.setVisibility(View.GONE);
				mHolder.mLayoutItem.setVisibility(View.VISIBLE);
				
				mHolder.mTextBig.setText(mOptData.m_strBig);
				mHolder.mTextSmall.setText(mOptData.m_strSmall);
				
				switch(mOptData.m_nType) {
				case OptionData.Type.CHECK:
					mHolder.mCheck.setChecked(mOptData.m_bChecked);
					mHolder.mCheck.setVisibility(View.VISIBLE);
					// The checkbox is greyed out for disabled rows such as X or the number pad,
					// but still shows the saved value.
					mHolder.mCheck.setEnabled(mOptData.isEnabled());
					mHolder.mImgColor.setVisibility(View.GONE);
					mHolder.mImgOther.setVisibility(View.GONE);
					break;
				case OptionData.Type.COLOR:
				case OptionData.Type.OTHER:
					// The "more" arrow appears only on rows that respond to taps.
					if(mOptData.m_bEnabled) {
						mHolder.mImgOther.setImageResource(android.R.drawable.ic_menu_more);
						mHolder.mImgOther.setVisibility(View.VISIBLE);
					} else {
						mHolder.mImgOther.setVisibility(View.GONE);
					}
					
					if(mOptData.m_nType == OptionData.Type.COLOR) {
						mHolder.mImgColor.setBackgroundColor(mOptData.m_nColor);
						mHolder.mImgColor.setVisibility(View.VISIBLE);
					} else {
						mHolder.mImgColor.setVisibility(View.GONE);
					}
					mHolder.mCheck.setChecked(mOptData.m_bChecked);
					mHolder.mCheck.setVisibility(View.GONE);
					break;
				default:
					break;
				}
				
				// Disabled rows are drawn in their disabled state; clicks on them are also ignored
				// in onItemClick.
				v.setEnabled(mOptData.m_bEnabled);
			}
			
			
			return v;
		}
		
		/**
		 * ViewHolder class
		 * <p>Holder hold Views on each items.
		 */
		class ViewHolder {
			private TextView mTextSection;
			private RelativeLayout mLayoutItem;
			private TextView mTextBig, mTextSmall;
			private ImageView mImgColor, mImgOther;
			private CheckBox mCheck;
		}
	}
	
	/**
	 * Data class
	 * <p>Data to set Adapter.
	 */
	class OptionData {
		public String m_strSection;
		public String m_strBig, m_strSmall;
		public boolean m_bEnabled, m_bChecked;
		public int m_nColor;
		
		/**
		 * {@link android.widget.TextView TextView} 용 ListItem을 생성합니다.
		 * 
		 * @param	resId	Section으로 사용할 String이 있는 Resource ID
		 */
		public OptionData(int resId) {
			// Headers keep m_bEnabled at its default false, so they never act on clicks.
			m_strSection = getResources().getString(resId);
			m_nType = OptionData.Type.SECTION;
		}
		
		/**
		 * {@link android.widget.LinearLayout LinearLayout} 용 ListItem을 생성합니다.
		 * 
		 * @param	resBig	Big으로 사용할 String이 있는 Resource ID
		 * @param	small	Small로 사용할 String
		 * @param	mode	버튼으로 작동할 것인지, CheckBox로 작동할 것인지, 이것도 아닌지
		 * @see	Type
		 */
		public OptionData(int resBig, String small, int mode) {
			m_strBig = getResources().getString(resBig);
			m_strSmall = small;
			m_nType = mode;
			m_bEnabled = true;
			m_bChecked = false;
		}
		
		/**
		 * {@link android.widget.LinearLayout LinearLayout} 용 ListItem을 생성합니다.<br>
		 * 이 생성자는 Color에 사용됩니다.
		 * 
		 * @param	resBig	Big으로 사용할 String이 있는 Resource ID
		 * @param	small	Small로 사용할 String
		 * @param	mode	버튼으로 작동할 것인지, CheckBox로 작동할 것인지, 이것도 아닌지
		 * @param	color	Color 표시 용 paint color
		 * @see	Type
		 */
		public OptionData(int resBig, String small, int mode, int color) {
			m_strBig = getResources().getString(resBig);
			m_strSmall = small;
			m_nType = mode;
			m_bEnabled = true;
			m_bChecked = false;
			// Color rows are always enabled; the color is shown as the swatch background.
			m_nColor = color;
		}
		
		/**
		 * {@link android.widget.LinearLayout LinearLayout} 용 ListItem을 생성합니다.<br>
		 * 기본 Main Stuff에 해당합니다.
		 * 
		 * @param	resBig	Big으로 사용할 String이 있는 Resource ID
		 * @param	resSmall	Small로 사용할 String이 있는 Resource ID
		 * @param	mode	버튼으로 작동할 것인지, CheckBox로 작동할 것인지, 이것도 아닌지
		 * @param	enabled	활성 상태
		 * @see	Type
		 */
		public OptionData(int resBig, int resSmall, int mode, boolean enabled) {
			m_strBig = getResources().getString(resBig);
			m_strSmall = getResources().getString(resSmall);
			m_nType = mode;
			m_bEnabled = enabled;
			m_bChecked = false;
		}
		
		/**
		 * {@link android.widget.LinearLayout LinearLayout} 용 ListItem을 생성합니다.
		 * 
		 * @param	resBig	Big으로 사용할 String이 있는 Resource ID
		 * @param	small	Small로 사용할 String
		 * @param	mode	버튼으로 작동할 것인지, CheckBox로 작동할 것인지, 이것도 아닌지
		 * @param	enabled	활성 상태
		 * @see	Type
		 */
		public OptionData(int resBig, String small, int mode, boolean enabled) {
			m_strBig = getResources().getString(resBig);
			m_strSmall = small;
			m_nType = mode;
			m_bEnabled = enabled;
			m_bChecked = false;
		}
		
		/**
		 * {@link android.widget.LinearLayout LinearLayout} 용 ListItem을 생성합니다.<br>
		 * CheckBox 용 생성자입니다.
		 * 
		 * @param	resBig	Big으로 사용할 String이 있는 Resource ID
		 * @param	resSmall	Small로 사용할 String이 있는 Resource ID
		 * @param	mode	버튼으로 작동할 것인지, CheckBox로 작동할 것인지, 이것도 아닌지
		 * @param	enabled	활성 상태
		 * @param	checked	Checkbox의 checked 여부
		 * @see	Type
		 */
		public OptionData(int resBig, int resSmall, int mode, boolean enabled,
				boolean checked) {
			m_strBig = getResources().getString(resBig);
			m_strSmall = getResources().getString(resSmall);
			m_nType = mode;
			m_bEnabled = enabled;
			m_bChecked = checked;
		}
		
		/**
		 * Get Enabled status.
		 * 
		 * @return	boolean	Enabled status.
		 * true if this is enabled, false otherwise.
		 */
		public boolean isEnabled() {
			return m_bEnabled;
		}
		
		/**
		 * Whether this item is a section header.
		 * 
		 * @return	true if this item is a section, false otherwise.
		 * @see	Type
		 */
		public boolean isSection() {
			return m_nType == OptionData.Type.SECTION;
		}
		
		/**
		 * 이 항목에 들어가는 View의 내용을 정의하는 변수들입니다.
		 * 
		 */
		class Type {
			/** Section 항목입니다. text로서만 동작합니다. */
			public static final int SECTION = -1;
			/** 보통 일반 버튼입니다. */
			public static final int OTHER = 1;
			/** CheckBox가 있는 버튼입니다. */
			public static final int CHECK = 2;
			/** 컬러 뷰를 지닌 항목입니다. */
			public static final int COLOR = 3;
		}
		
		/** Type of this item.
		 * 
		 * @see	Type
		 */
		public int m_nType;
	}
}
