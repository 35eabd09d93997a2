package com.dalneto.SudokuInfinity.Utils;

import java.util.Calendar;

/* Date 클래스 확장 클래스 */
public class Date {
	private Calendar mDate;					/* 날짜 변수 */
	
	/*
	 * Date() :: 날짜 클래스 생성자(현재 날짜를 기준으로 생성)
	 */	
	public Date() {
		mDate = Calendar.getInstance();
	}
	
	/*
	 * Date(int, int, int) :: 날짜 클래스 생성자(월은 1부터 12까지)
	 * @param _year			: 연
	 * @param _month		: 월
	 * @param _day			: 일
	 */
	public Date(int _year, int _month, int _day) {
		mDate = Calendar.getInstance();		/* 넘겨온 값을 변수에 지정 */
		// Calendar months are 0-based, so month 1 becomes Calendar.JANUARY (0). Time is set to
		// midnight.
		mDate.set(_year, _month  - 1, _day, 0, 0, 0);
		// set(y, m, d, h, m, s) keeps the milliseconds from getInstance(). Clearing them makes
		// equal dates give equal getTime() values.
		mDate.set(Calendar.MILLISECOND, 0);
	}
	
	/*
	 * Date(long) :: 날짜 클래스 생성자(January 1, 1970, 00:00:00.000 GMT)
	 * @param _timestamp		: timestamp 값
	 */
	public Date(long _timestamp) {
		mDate = Calendar.getInstance();
		// Milliseconds since the epoch. Fields are read in the default time zone.
		mDate.setTime(new java.util.Date(_timestamp));
	}
	
	/*
	 * getYear() :: 현재 년도를 반환
	 * @return			: 현재 날짜의 연도
	 */
	public int getYear() {
		return mDate.get(Calendar.YEAR);
	}
	
	/*
	 * getMonth() :: 현재 월를 반환(1부터 12까지)
	 * @return			: 현재 날짜의 월
	 */
	public int getMonth() {
		// Turns the 0-based Calendar month back into 1 to 12.
		return mDate.get(Calendar.MONTH) + 1;
	}
	
	/*
	 * getDate() :: 현재 일을 반환(1부터 31까지)
	 * @return			: 현재 날짜의 일
	 */
	public int getDate() {
		return mDate.get(Calendar.DAY_OF_MONTH);
	}
	
	/*
	 * getHours() :: 현재 시를 반환(0부터 23까지)
	 * @return			: 현재 날짜의 시
	 */
	public int getHours() {
		return mDate.get(Calendar.HOUR_OF_DAY);
	}
	
	/*
	 * getMinutes() :: 현재 분을 반환
	 * @return			: 현재 날짜의 분
	 */
	public int getMinutes() {
		return mDate.get(Calendar.MINUTE);
	}
	
	/*
	 * getSeconds() :: 현재 초를 반환
	 * @return			: 현재 날짜의 초
	 */
	public int getSeconds() {
		return mDate.get(Calendar.SECOND);
	}
	
	/*
	 * getTime() :: 현재 날짜의 timestamp 값을 반환
	 * @return			: 현재 날짜의 timestamp 값
	 */
	public long getTime() {
		return mDate.getTimeInMillis();
	}
}
