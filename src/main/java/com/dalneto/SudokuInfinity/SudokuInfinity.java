package com.dalneto.SudokuInfinity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/* 메인 메뉴 화면 */
public class SudokuInfinity extends Activity {
	private Context mContext;			/* 현재 액티비티 객체 */
	private Button mBtnMenuNew;			/* '새로 시작' 버튼 */
	private Button mBtnMenuDifficult;	/* '난이도' 버튼 */
	private Button mBtnMenuOption;		/* '옵션' 버튼 */
	private Button mBtnMenuExit;		/* '종료' 버튼 */
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        /* 초기화 */
        setContentView(R.layout.main);	/* 배치 파일 설정 */
    	mContext = this;				/* 현재 액티비티 가져옴 */
    	// Set in onCreate so it comes before the Configuration reads in the click handlers and in
    	// onResume, which runs after onCreate.
    	Configuration.setContext(mContext);	/* 전역 Context 객체 지정 */
        mBtnMenuNew = (Button)findViewById(R.id.main_button_new);
        mBtnMenuDifficult = (Button)findViewById(R.id.main_button_difficult);
        mBtnMenuOption = (Button)findViewById(R.id.main_button_option);
        mBtnMenuExit = (Button)findViewById(R.id.main_button_quit);
        
        /* '새로 시작' 버튼을 눌렀을 경우 */
        mBtnMenuNew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/* 새로운 게임 생성 */
				Intent mIntent = new Intent(mContext, GameBoard.class);
				startActivity(mIntent);
			}
		});
        
        /* '난이도' 버튼을 눌렀을 경우 */
        mBtnMenuDifficult.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Used as the preselected item, so the stored difficulty is a position in
				// R.array.difficulty.
				int nDifficult = Configuration.getDifficulty();	/* 현재 난이도 값 가져옴 */
				String[] strItems = getResources().getStringArray(R.array.difficulty);
				
				/* AlertDialog 빌더 */
				new AlertDialog.Builder(mContext)
				.setTitle(R.string.dlgMenu_difficulty_title)
				.setSingleChoiceItems(strItems, nDifficult, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int btn) {
						// btn is the index of the tapped item, so the stored difficulty stays a
						// valid index into R.array.difficulty.
						Configuration.setDifficulty(btn);	/* 난이도값 지정 */
						// Reuses onResume only to rewrite the button label with the new difficulty
						// name.
						onResume();							/* 화면 갱신 */
						dialog.dismiss();					/* 대화상자 닫기 */
					}
				})
				.show();
			}
		});
        
        /* '옵션' 버튼을 눌렀을 경우 */
        mBtnMenuOption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/* 옵션 설정창 생성 */
				Intent mIntent = new Intent(mContext, Options.class);
				startActivity(mIntent);
			}
		});
        
        /* '종료' 버튼을 눌렀을 경우 */
        mBtnMenuExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Closes only this menu activity.
				finish();	/* 액티비티 종료 */
			}
		});
    }
    
    /**
     * Runs on every return to this screen, so the label picks up a difficulty changed elsewhere.
     * Label reads "<menu text> : <difficulty name>".
     */
    @Override
    protected void onResume() {
    	/* 난이도 문자 업데이트 */
    	mBtnMenuDifficult.setText(getResources().getString(R.string.menuGame_difficulty) + " : "
    			+ getResources().getStringArray(R.array.difficulty)[Configuration.getDifficulty()]);
    	
    	super.onResume();
    }
}
