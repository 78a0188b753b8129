/*
 * Copies one tyre's readings from the cursor's current row into a new Tyre, choosing the columns
 * by tyre number.
 */
package com.teldelia.ble.smartcar.message;

import android.database.Cursor;

import com.teldelia.ble.smartcar.utils.Tyre;

public class IOUtils {
	/*
	 * 获取胎的信息
	 * 
	 * @param c
	 * 
	 * @param id 胎号
	 */

	public static Tyre getTyre(Cursor c, int id) {
		Tyre tyre = new Tyre();
		tyre.setId(id);
		// The id is the column suffix, so id 3 reads ir3, dl3, tw3, ty3 and distype3. An id
		// outside 1 to 4 matches no case, so only the id is set.
		switch (id) {
		case 1:
			// The cursor must already sit on a row that holds these columns.
			tyre.setIr(c.getInt(c.getColumnIndex("ir1")));
			tyre.setDl(c.getInt(c.getColumnIndex("dl1")));
			tyre.setTw(c.getInt(c.getColumnIndex("tw1")));
			tyre.setTy(c.getInt(c.getColumnIndex("ty1")));
			tyre.setDis(c.getInt(c.getColumnIndex("distype1")));
			break;
		case 2:
			tyre.setIr(c.getInt(c.getColumnIndex("ir2")));
			tyre.setDl(c.getInt(c.getColumnIndex("dl2")));
			tyre.setTw(c.getInt(c.getColumnIndex("tw2")));
			tyre.setTy(c.getInt(c.getColumnIndex("ty2")));
			tyre.setDis(c.getInt(c.getColumnIndex("distype2")));
			break;
		case 3:
			tyre.setIr(c.getInt(c.getColumnIndex("ir3")));
			tyre.setDl(c.getInt(c.getColumnIndex("dl3")));
			tyre.setTw(c.getInt(c.getColumnIndex("tw3")));
			tyre.setTy(c.getInt(c.getColumnIndex("ty3")));
			tyre.setDis(c.getInt(c.getColumnIndex("distype3")));
			break;
		case 4:
			tyre.setIr(c.getInt(c.getColumnIndex("ir4")));
			tyre.setDl(c.getInt(c.getColumnIndex("dl4")));
			tyre.setTw(c.getInt(c.getColumnIndex("tw4")));
			tyre.setTy(c.getInt(c.getColumnIndex("ty4")));
			tyre.setDis(c.getInt(c.getColumnIndex("distype4")));
			break;
		}
		return tyre;
	}
}
