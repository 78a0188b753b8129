/*
 * Shows one group of emoticons as a swipeable set of pages. Each page is a 6-column grid of at
 * most 18 icons, and a row of dots marks the current page. onCreateView inflates the layout, and
 * init then finds the views and builds the data: the chosen group is split into pages, one
 * GridView and one dot are made per page, and the pager is given those grids. Tapping an icon
 * inserts its description code into the shared EditText at the cursor. The whole text is then
 * re-rendered, and each backslash code that maps to a drawable becomes an image span.
 */
package com.teldelia.ble.smartcar.fra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.bean.FaceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 表情数据 */
@SuppressLint("ValidFragment")
public class FaceFragment extends Fragment {

	/**
	 * Index into mGroupFaceItemList that picks which emoticon group this fragment shows.
	 */
	private int mPosition = 0;
	/**
	 * Page whose dot currently shows radio_sel; starting at 0 means the first dot is selected when
	 * the dots are built.
	 */
	private int selectPosition = 0;
	private ViewPager face_vp ;
	private LinearLayout facepoint_ll;
	private List<View> mListView;
	private ArrayList<FaceBean> mFaceItemList;
	/**
	 * Pages of up to 18 items each, built by handData; the grids and their click handlers index
	 * into it by page.
	 */
	private ArrayList<ArrayList<FaceBean>> mPageList;
	private List<ImageView> mPointView;
	private ArrayList<ArrayList<FaceBean>> mGroupFaceItemList;
	/**
	 * Maps an emoticon text code to a drawable resource name, used by setFace.
	 */
	private HashMap<String, String> mMapAll;
	private EditText publishface_maintext_et;
	private Context mContext;
	private View view;

	/**
	 * These arguments are kept only in fields, not in a Bundle, which is why the class suppresses
	 * the ValidFragment lint check.
	 */
	public FaceFragment(Context mContext, int position, ArrayList<ArrayList<FaceBean>> mGroupFaceItemList,
			HashMap<String, String> mMapAll, EditText publishface_maintext_et) {
		super();
		this.mPosition = position;
		this.mGroupFaceItemList = mGroupFaceItemList;
		this.mMapAll = mMapAll;
		this.publishface_maintext_et = publishface_maintext_et;
		this.mContext = mContext;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.face_fragment, null);
		init();
		return view;
	}
	
	/**
	 * initView must run first: initData sets the adapter and listener on face_vp, and
	 * handPointView adds children to facepoint_ll.
	 */
	public void init() {
		
		initView();
		setListener();
		initData();
		
	}

	public void initView() {
		
		face_vp = (ViewPager) view.findViewById(R.id.face_vp);
		facepoint_ll = (LinearLayout) view.findViewById(R.id.facepoint_ll);
		
	}

	public void initData() {
		
		// The lists are created fresh here, so the helpers start empty. handData must run before
		// handGridView and handPointView, because both loop over mPageList.
		mFaceItemList = mGroupFaceItemList.get(mPosition);
		mListView = new ArrayList<View>();
		mPointView = new ArrayList<ImageView>();
		mPageList = new ArrayList<ArrayList<FaceBean>>();
		handData();
		handGridView();
		handPointView();
		MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter();
		myViewPagerAdapter.setData(mListView);
		face_vp.setAdapter(myViewPagerAdapter);
		face_vp.setOnPageChangeListener(new MyOnPageChangeListener());
		
	}

	/** 对数据源分类 存到二维的数组中 + 得到单个的表情图标 */
	public void handData() {
		
		for (int i = 0; i < mFaceItemList.size(); i++) {
			// A new page starts at every multiple of 18. For example, 40 items give pages of 18,
			// 18 and 4, and item 37 lands in page 37/18 = 2.
			if (i % 18 == 0) {// 每一页有18个表情图标
				ArrayList<FaceBean> mList = new ArrayList<FaceBean>();
				mPageList.add(mList);
			}
			mPageList.get(i / 18).add(mFaceItemList.get(i));
		}
	}
	
	public void handGridView() {
		
		for (int i = 0; i < mPageList.size(); i++) {
			GridView gridView = new GridView(getActivity());
			gridView.setNumColumns(6);// 设置列数
			gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);// 自动分配间隔
			// Copied into a final local so each click listener captures its own page index.
			final int pageIndex = i;
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position is the cell index within this page's grid, so it indexes that
					// page's list directly.
					String description = mPageList.get(pageIndex).get(position).getDescription();
					// 在编辑框 添加表情
					String tempStr = publishface_maintext_et.getText().toString();// 得到文本
					// getSelectionStart returns -1 when there is no selection; clamping to 0
					// inserts the code at the front.
					int start = Math.max(publishface_maintext_et.getSelectionStart(), 0);
					StringBuilder sb = new StringBuilder(tempStr);
					sb.insert(start, description);// 把新插入的表情加入文本
					// The whole text is re-parsed and replaced, so codes typed earlier are
					// rendered as images again along with the new one.
					publishface_maintext_et.setText(parseString(sb.toString()));// 转译文本
					// parseString keeps every character and only adds spans, so offsets in the new
					// text match this string. Inserting a 3-character code at 5 puts the cursor at
					// 8.
					publishface_maintext_et.setSelection(start + description.length());// EditText插入光标
				}
			});
			gridView.setAdapter(new MyAdapter(mPageList.get(i)));
			mListView.add(gridView);
		}
		
	}

	/** 字符转义 */
	private void setFace(SpannableStringBuilder sb, String face) {
		
		// The code is looked up as a drawable name in this app's package.
		String imageName = mMapAll.get(face);
		Integer imageId = getActivity().getResources().getIdentifier(imageName,"drawable", getActivity().getPackageName());
		// getIdentifier 找不到资源时返回 0
		if (imageId != 0) {	
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageId);			
			// Every emoticon is scaled to 60×60 pixels, whatever the size of its source.
			bitmap = Bitmap.createScaledBitmap(bitmap, 60, 60, true);// 设置表情的大小
			ImageSpan imageSpan = new ImageSpan(mContext, bitmap);
			// The span covers the code text itself, so the text length stays the same while the
			// image is drawn in place of the code.
			SpannableString spannableString = new SpannableString(face);
			spannableString.setSpan(imageSpan, 0, face.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sb.append(spannableString);
		} else {
			// Codes without a matching drawable stay as plain text.
			sb.append(face);
		}
		
	}

	/** 转译并设置文本 */
	private SpannableString parseString(String text) {
		
		SpannableStringBuilder sb = new SpannableStringBuilder();// 创建可变字符序列
		// The Java literal is the regex \\.. : one literal backslash followed by any two
		// characters, so each code is exactly three characters long.
		Pattern pattern = Pattern.compile("\\\\..");// 要匹配的正则表达式
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			int start = matcher.start();
			int end = matcher.end();
			// text is trimmed after each match and the matcher is reset, so start is relative to
			// the remaining text, and this prefix is the plain part before the code.
			sb.append(text.substring(0, start));// 添加前段字符串
			String faceStr = matcher.group();// 找到与faceStr正则表达式匹配的字符串
			setFace(sb, faceStr);// 把匹配的字符转译成表情
			text = text.substring(end, text.length());// 裁剪以处理部分的字符串
			matcher.reset(text);// 重设文本，被新处理的字符串代替
		}
		sb.append(text);// 添加最后一段字符串
		SpannableString spannableString = new SpannableString(sb);// 创建SpannableString对象
		return spannableString;
		
	}

	public void handPointView() {
		
		for (int i = 0; i < mPageList.size(); i++) {
			ImageView imageview = new ImageView(getActivity());
			// These 25×25 params are replaced by the WRAP_CONTENT params with a 10-pixel left
			// margin that addView receives below.
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(25, 25);//指点的圆点尺寸
			imageview.setLayoutParams(lp);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//包裹
			layoutParams.setMargins(10, 0, 0, 0);
			facepoint_ll.addView(imageview, layoutParams);
			mPointView.add(imageview);
			if (i == selectPosition) {
				mPointView.get(i).setBackgroundResource(R.drawable.radio_sel);//选中的背景
			} else {
				mPointView.get(i).setBackgroundResource(R.drawable.radio);//正常背景
			}
		}
		
	}

	/** 设置监听 */
	public void setListener() {
		
	}

	private class MyViewPagerAdapter extends PagerAdapter {

		private List<View> views;

		/**
		 * Holds the list by reference; it must be set before the pager calls getCount.
		 */
		public void setData(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		/**
		 * Uses the View-based overloads and returns the prebuilt page itself as the key, which
		 * isViewFromObject compares by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}

		/**
		 * Only detaches the view; the pages are built once in handGridView and are never
		 * recreated.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Clears the old dot before marking the new one, so only one dot shows radio_sel.
			mPointView.get(selectPosition).setBackgroundResource(R.drawable.radio);//未选中背景
			selectPosition = position;
			mPointView.get(selectPosition).setBackgroundResource(R.drawable.radio_sel);//选中背景
		}
	}

	public class MyAdapter extends BaseAdapter {

		private List<FaceBean> mList;
		public MyAdapter(List<FaceBean> mList) {
			this.mList=mList;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.face_item, null);
				holder.gridImage = (ImageView) convertView.findViewById(R.id.gridImage);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The drawable is looked up by the item's name each time a cell is bound; a recycled
			// convertView reuses the holder stored in its tag.
			int identifier = mContext.getResources().getIdentifier(mList.get(position).getName(), "drawable", mContext.getPackageName());
			holder.gridImage.setImageResource(identifier);
			return convertView;
		}

	}

	/**
	 * Holds the image view of a face_item cell in the cell's tag, so recycled cells skip
	 * findViewById.
	 */
	public static class ViewHolder {
		public ImageView gridImage;
	}
}
