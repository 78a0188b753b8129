package com.teldelia.ble.smartcar.utils;

/**
 * 一个轮胎的读数: 胎号和数据库一行里该胎的各列 (ir, dl, tw, ty, distype)
 */
public class Tyre {
	private int id;
	private int ir;
	private int dl;
	private int tw;
	private int ty;
	/**
	 * These fields have setters only; dis holds the row's distype value.
	 */
	private int dis;

	public void setId(int id) {
		this.id = id;
	}

	public void setIr(int ir) {
		this.ir = ir;
	}

	public void setDl(int dl) {
		this.dl = dl;
	}

	public void setTw(int tw) {
		this.tw = tw;
	}

	public void setTy(int ty) {
		this.ty = ty;
	}

	public void setDis(int dis) {
		this.dis = dis;
	}
}
