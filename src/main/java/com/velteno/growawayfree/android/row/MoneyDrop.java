/*
 * Holds one dropped item's kind, position, speed and frame limit.
 */
package com.velteno.growawayfree.android.row;

public class MoneyDrop {
	int i_time=0;
	byte B_frame = 0;
	byte B_framelimit = 0;
	boolean b_exist = false;
	float f_speed;
	byte B_kind;
	int x;
	int y;
	
	/**
	 * Kind and frame limit are cast to byte, so values above 127 wrap.
	 */
	public MoneyDrop(int _kind,int _x,int _y,float _speed,int _framelimit)
	{
		B_kind = (byte) _kind;
		x=_x;
		y=_y;
		f_speed = _speed;
		B_framelimit = (byte) _framelimit;
	    b_exist = true;
	}
}
