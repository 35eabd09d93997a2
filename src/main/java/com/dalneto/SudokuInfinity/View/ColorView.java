package com.dalneto.SudokuInfinity.View;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalneto.SudokuInfinity.R;

/*
 * ColorView.java
 * 컬러 설정을 하기위한 사용자 인터페이스
 */
public class ColorView extends LinearLayout {
	private int m_nColor;						/* 현재 선택한 색 */
	private LinearLayout mLayoutAlpha;			/* Alpha 조정 영역 */
	private ImageView mImgPreview;				/* 컬러 미리보기 인터페이스 - 이미지 */
	private TextView mTxtPreview;				/* 컬러 미리보기 인터페이스 - 텍스트 */
	private SeekBar mSeekAlpha;					/* Alpha 값 조정 바 */
	private SeekBar mSeekRed;					/* Red 값 조정 바 */
	private SeekBar mSeekGreen;					/* Green 값 조정 바 */
	private SeekBar mSeekBlue;					/* Blue 값 조정 바 */

	/** 컬러 설정 인터페이스 생성자 */
	public ColorView(Context context) {
		super(context);
		initColorView(context);
	}
	
	/** 컬러 설정 인터페이스 생성자 */
	public ColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initColorView(context);
	}
	
	/** 컬러 설정 인터페이스 초기화 */
	private void initColorView(Context context) {
		/* 컬러 설정 인터페이스 레이아웃 */
		View mView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_colorview_layout, this, false);
		addView(mView);
		
		/* 각종 객체 연결 */
		mLayoutAlpha = (LinearLayout)mView.findViewById(R.id.colorview_alpha_layout);
		mImgPreview = (ImageView)mView.findViewById(R.id.colorview_image_preview);
		mTxtPreview = (TextView)mView.findViewById(R.id.colorview_text_preview);
		mSeekAlpha = (SeekBar)mView.findViewById(R.id.colorview_alpha);
		mSeekRed = (SeekBar)mView.findViewById(R.id.colorview_red);
		mSeekGreen = (SeekBar)mView.findViewById(R.id.colorview_green);
		mSeekBlue = (SeekBar)mView.findViewById(R.id.colorview_blue);
		
		/* Alpha 설정 조정 바 */
		mSeekAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Clears the alpha byte, then ORs in the new value. Progress must stay within 0 to
				// 255, or it spills past the byte. Example: 128 << 24 = 0x80000000, a negative
				// int.
				m_nColor &= 0x00FFFFFF;
				m_nColor |= (progress << 24);
				setImageColor(m_nColor);
			}
		});
		
		/* Red 설정 조정 바 */
		mSeekRed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Same pattern for bits 16 to 23. A progress above 255 would overwrite alpha bits.
				m_nColor &= 0xFF00FFFF;
				m_nColor |= (progress << 16);
				setImageColor(m_nColor);
			}
		});
		
		/* Green 설정 조정 바 */
		mSeekGreen.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				m_nColor &= 0xFFFF00FF;
				m_nColor |= (progress << 8);
				setImageColor(m_nColor);
			}
		});
		
		/* Blue 설정 조정 바 */
		mSeekBlue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				m_nColor &= 0xFFFFFF00;
				m_nColor |= progress;
				setImageColor(m_nColor);
			}
		});
	}
	
	/** 미리보기 색 지정하기 */
	private void setImageColor(int color) {
		// A new drawable is built on each change: 150×50 with 5px corner radii.
		ShapeDrawable mRect = new ShapeDrawable(new RoundRectShape(new float[] { 5, 5, 5, 5, 5, 5, 5, 5 }, null, null));
		mRect.setIntrinsicWidth(150);
		mRect.setIntrinsicHeight(50);
		mRect.getPaint().setColor(color);
		mImgPreview.setImageDrawable(mRect);
		
		// Formats m_nColor, not the parameter. Every caller passes m_nColor, so the two agree.
		mTxtPreview.setText(String.format("%08X", m_nColor));
		// XOR inverts RGB and keeps alpha, then alpha is forced opaque so the text stays visible.
		// Example: 0x80FF0000 → 0x8000FFFF → 0xFF00FFFF.
		int nTxtColor = (m_nColor ^ 0x00ffffff);				/* 반전하기 */
		nTxtColor |= 0xFF000000;								/* 투명값 지정 */
		mTxtPreview.setTextColor(nTxtColor);
	}
	
	/** Alpha 조정 슬라이더 표시 설정 함수 */
	public void setLayoutAlpha(boolean flag) {
		// Hiding the slider leaves the alpha bits of m_nColor unchanged.
		if(flag)
			mLayoutAlpha.setVisibility(View.VISIBLE);
		else
			mLayoutAlpha.setVisibility(View.GONE);
	}
	
	/** 현재 지정한 컬러값 가져오기 */
	public int getColor()			{ return m_nColor; }
	/** 현재 지정한 투명값 가져오기 */
	public int getColorAlpha()		{ return (m_nColor & 0xFF000000) >>> 24; }
	/** 현재 지정한 붉은 값 가져오기 */
	public int getColorRed()		{ return (m_nColor & 0x00FF0000) >> 16; }
	/** 현재 지정한 녹색 값 가져오기 */
	public int getColorGreen()		{ return (m_nColor & 0x0000FF00) >> 8; }
	/** 현재 지정한 파란색 값 가져오기 */
	public int getColorBlue()		{ return (m_nColor & 0x000000FF); }
	/** 색 지정하기 */
	public void setColor(int color) {
		// Assigned before the setProgress calls. Any listener they trigger re-masks its own
		// channel with the same value, so m_nColor is unchanged.
		m_nColor = color;
		
		mSeekAlpha.setProgress(getColorAlpha());
		mSeekRed.setProgress(getColorRed());
		mSeekGreen.setProgress(getColorGreen());
		mSeekBlue.setProgress(getColorBlue());
		
		setImageColor(m_nColor);
	}
}
