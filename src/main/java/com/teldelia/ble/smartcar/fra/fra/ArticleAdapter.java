/*
 * Feeds a list of Article items into list rows, each showing a title, a summary and a picture.
 * getView binds a recycled or freshly inflated row, then asks getBitmap for the picture, which
 * checks the memory cache first and the file cache second. On a double miss the row gets the
 * default image and a LOADIMAGE message goes to the handler passed in. A static
 * position-to-boolean map of selection flags is shared by every instance, and each constructor
 * replaces it.
 */
package com.teldelia.ble.smartcar.fra.fra;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.beforebean.Article;
import com.teldelia.ble.smartcar.view.image.ImageFileCache;
import com.teldelia.ble.smartcar.view.image.ImageMemoryCache;

import java.util.HashMap;
import java.util.List;

public class ArticleAdapter extends BaseAdapter
{
	private List<Article> list;
	private Context context;
	private LayoutInflater inflater;
	/** 存储是否选中的map数据 */
	private static HashMap<Integer, Boolean> isSelected;
	private ImageFileCache fileCache;
	private ImageMemoryCache memoryCache;
	private BluetoothAdapter adapter;
	private Handler handler;

	public ArticleAdapter(Context context , List<Article> list , Handler handler)
	{
		super();
		this.context = context;
		this.list = list;
		this.handler = handler;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		isSelected = new HashMap<Integer, Boolean>();
		adapter = BluetoothAdapter.getDefaultAdapter();
		fileCache = new ImageFileCache();
		memoryCache = new ImageMemoryCache(context);
		// Seeds one false flag per list position present at construction; items added to the list
		// later get no entry until the map is replaced through setIsSelected.
		initDate();
	}

	/** 初始化状态 **/
	private void initDate()
	{
		for (int i = 0; i < list.size(); i++)
			getIsSelected().put(i, false);
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is the position itself, so an item's id changes when items before it are inserted
		// or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			convertView = inflater
					.inflate(R.layout.main_tab_listviewitem, null);

			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.h_listviewitem_title);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.h_listviewitem_content);
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.h_listviewitem_image);
			convertView.setTag(viewHolder);
		}
		else
		{
			// A recycled row's holder is read from the keyed tag set at the end of this method,
			// because the plain tag is overwritten with the Article each time a row is bound.
			viewHolder = (ViewHolder) convertView.getTag(R.id.imageid);
		}

		Article article = list.get(position);
		viewHolder.title.setText(article.getTitle());
		viewHolder.content.setText(article.getSummary());

		// A null bitmap means both caches missed. In that case the row shows the default article
		// image, so a recycled row never keeps the previous row's picture, and the picture is
		// fetched.
		Bitmap temp = getBitmap(article.getImage(), position);
		// 判断temp是否为空
		if (temp != null)
		{
			viewHolder.image.setImageBitmap(temp);
		}
		else
		{
			viewHolder.image.setImageResource(R.drawable.article_img);
			// The message's arg1 is the row position and its obj is the image path, so both reach
			// the handler without a lookup in the list.
			handler.obtainMessage(FragChild.LOADIMAGE, position, 0, article.getImage()).sendToTarget();
		}

		// The plain tag carries the bound Article; the holder goes under the R.id.imageid key so
		// both can sit on one view.
		convertView.setTag(article);
		convertView.setTag(R.id.imageid, viewHolder);

		return convertView;
	}

	private boolean modedelete = false;

	/**
	 * Stores the delete-mode flag and asks the list to rebind every visible row.
	 */
	public void setDelete(boolean mode)
	{
		modedelete = mode;
		this.notifyDataSetChanged();
	}

	/**
	 * 功能:存放列表项控件句柄
	 */
	class ViewHolder
	{
		TextView title;
		TextView content;
		ImageView image;
	}

	/** 得到全选状态 **/
	public static HashMap<Integer, Boolean> getIsSelected()
	{
		return isSelected;
	}

	/** 设置全选状态 **/
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected)
	{
		ArticleAdapter.isSelected = isSelected;
	}

	public List<Article> getList()
	{
		return list;
	}

	/**
	 * Looks up an image path in two tiers, memory first and then file, returning null only when
	 * both miss. A file hit is copied into the memory cache and passed back to saveBitmap.
	 * Example: the first call for a path cached only on disk logs the memory miss, returns the
	 * file bitmap and fills memory; a second call for that path returns straight from memory.
	 */
	public Bitmap getBitmap(String url, int position)
	{
		Bitmap buf = null;

		buf = memoryCache.getBitmapFromCache(url);
		if (buf == null)
		{
			Log.e(ArticleAdapter.class.getSimpleName(), "内存缓存为空, path: "
					+ url + " ");

			buf = fileCache.getImage(url);
			if (buf == null)
			{
				Log.d(ArticleAdapter.class.getSimpleName(), "文件缓存为空, path: "
						+ url + " ");
			}
			else
			{
				Log.d(ArticleAdapter.class.getSimpleName(), "存在文件缓存, path: "
						+ url + " ");
				memoryCache.addBitmapToCache(url, buf);
				fileCache.saveBitmap(buf, url);
			}
		}
		else
		{
			Log.d(ArticleAdapter.class.getSimpleName(), "存在内存缓存, path: "
					+ url + " ");
		}

		return buf;
	}

}
