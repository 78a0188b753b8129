package com.teldelia.ble.smartcar.date;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel items adapter interface.	//滚轮项目适配器界面。
 */
public interface WheelViewAdapter {
	/**
	 * Gets items count	//获取项目计数
	 * @return the count of wheel items	//滚轮项目的数量
	 */
	public int getItemsCount();
	
	/**
	 * Get a View that displays the data at the specified position in the data set. You can either
	 * create a View manually or inflate it from an XML layout file. When the View is inflated, the
	 * parent View (GridView, ListView...) will apply layout parameters defined in the layout drawable
	 * resource file.
	 * 获取显示数据集中指定位置的数据的视图。你可以使用
	 * 手动创建视图或从XML布局文件中膨胀。当视图被内置时，
	 * 父视图(GridView、ListView…)将应用在layout
	 * 可绘制的资源文件夹。
	 * @param index the item index	//项目索引
	 * @param convertView the old view to reuse if possible. Note: You should check that this view
	 *        is non-null and of an appropriate type before using. If it is not possible to convert
	 *        this view to display the correct data, this method can create a new view.
	 *        旧视图，可重用(如果可能的话)。注意:您应该检查这个视图
	 *        在使用之前，不是空的和适当的类型。如果不可能转换
	 *        此视图显示正确的数据，此方法可以创建一个新视图。
	 * @param parent the parent that this view will eventually be attached to	//该视图最终将被附加到的父视图
	 * @return the wheel item View.	//滚轮项目视图。
	 */
	public View getItem(int index, View convertView, ViewGroup parent);
	
	/**
	 * <p>Returns a view that will be used to display the first or the last item
	 * in an infinite wheel.</p><p><strong>NOTE:</strong> this view should not be empty,
	 * otherwise an IllegalStateException will be thrown.</p> <p><strong>Note:</strong> if
	 * you don't want the wheel to be truly infinite then simply return null instead 
	 * of an empty view.</p>	//最后一个项目将被用来显示第一个项目或最后一个项目。 <p><强>注:</强>
	 * 这个视图应该不是空的,
	 * 否则会ISE。< / p > < p > <强调注意:< /强调> < /如果的
	 * 你不希望车轮是真的无限的，那么只需要返回null
	 * 空视图。< / p >
	 * @return the empty view or null if you do not want a view	//空视图或null，如果您不需要视图
	 * at the place of first and last wheel item		//在第一个和最后一个车轮项老地方
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);
	
	/**
	 * Register an observer that is called when changes happen to the data used by this adapter.	//注册一个观察者，当这个适配器使用的数据发生变化时，就调用它
	 * @param observer the observer to be registered.	//要注册的观察者
	 */
	public void registerDataSetObserver(DataSetObserver observer);
	
	/**
	 * Unregister an observer that has previously been registered with this	//注销之前已注册的观察者
	 * adapter via registerDataSetObserver(DataSetObserver).	//适配器，通过registerDataSetObserver(DataSetObserver)。
	 * @param observer the object to unregister.	//取消注册的对象
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
