/*
 * Holds the position, size, timing, angle, colour and state of a movable on-screen object. Cloning
 * copies it shallowly, and its state locks once it reaches 23.
 */
package com.velteno.growawayfree.android.row;

//可移动对象
class ObjectEvent implements Cloneable {
	float f_x;// 所在窗体X坐标
	float f_y;// 所在窗体Y坐标
	float f_scalex = 1;
	float f_scaley = 1;
	float f_r;// 所占圆半径
	float f_z;// 所在视觉Z坐标
	public int i_color;// 彩色
	float f_sortkeyword;// 排序关键词

	int i_width = 0;
	int i_height = 0;
	int i_time = 0;// 时间计数
	float f_angle = 0;// 角度
	float f_rotateangle = 0;//旋转角度
	int alpha = 255;
	public ColorChange colorChange;// 变色

	public int existtime;

	@Override
	public Object clone() { // 克隆要复制的对象
		ObjectEvent newobj = null; // 新的对象
		try {
			newobj = (ObjectEvent) super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return newobj;
	}

	float f_speed = 0;// 速度
	public byte B_dir;// 角色方向
	private byte B_state = 0;// 状态
	byte B_exist = 0;
	int B_frame = 0;// 帧数
	float initx,inity;
 	
	public byte getState() {
		return B_state;
	}

	/**
	 * After the state reaches 23, later calls only print the requested value and leave the state
	 * unchanged.
	 */
	public void setState(byte _state) {
		// 23: 敌人死亡状态, 不再改变
		if (B_state == 23) {
			System.out.println("clpqy:Unit.EnemyDie:" + _state);
		} else {
			B_state = _state;
		}
	}

	public ObjectEvent() {

	}

	public ObjectEvent(float _x, float _y) {
		init(_x,_y);
	}

	public ObjectEvent(float _x, float _y, int w, int h) {
		i_width = w;
		i_height = h;
		init(_x,_y);
	}
	
	/**
	 * Stores the starting point in initx/inity and seeds the sort key with the starting y.
	 */
	private void init(float _x,float _y)
	{
		f_x = _x;
		f_y = _y;
		initx = f_x;
		inity = f_y;
		f_z = 0;
		f_sortkeyword = f_y;
	}
}
