/*
 * Shows one category of articles in a pull-to-refresh list, fetched a page at a time and extended
 * when the last row comes into view. The fragment arguments pick the category. loadArticle posts
 * the page request, and OnResponse parses the JSON reply, appends the items to the list the
 * adapter reads and advances the offset. Row images travel through the handler: LOADIMAGE starts a
 * download on the thread pool, and IMAGEBITMAP stores the bitmap in the memory and file caches and
 * puts it into the row if that row is still on screen.
 */
package com.teldelia.ble.smartcar.fra.fra;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.ArticleActivity;
import com.teldelia.ble.smartcar.beforebean.AiticleHomeGet;
import com.teldelia.ble.smartcar.beforebean.Article;
import com.teldelia.ble.smartcar.beforebean.ImageUrl;
import com.teldelia.ble.smartcar.utils.ExecuteDownloadImage;
import com.teldelia.ble.smartcar.view.image.ACache;
import com.teldelia.ble.smartcar.view.image.ImageFileCache;
import com.teldelia.ble.smartcar.view.image.ImageMemoryCache;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.extras.SoundPullEventListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FragChild extends FragmentChildLay implements
		AdapterView.OnItemClickListener {

	private String name = FragChild.class.getSimpleName();
	private int id = 0;
	/**
	 * Category path segment of each request; onCreate maps the id argument onto one of the five
	 * constants below.
	 */
	private String type = WRONG;
	/**
	 * Offset sent with each page request; it grows by pageSize after each successful reply, so the
	 * first three requests send 0, 10 and 20.
	 */
	private int skipOrder = 0;
	private int pageSize = 10;
	static final int MENU_MANUAL_REFRESH = 0;
	static final int MENU_DISABLE_SCROLL = 1;
	static final int MENU_SET_MODE = 2;
	static final int MENU_DEMO = 3;
	public static final String WRONG = "wrong";
	public static final String BAD = "bad";
	public static final String GOOD = "good";
	public static final String LEARN = "learn";
	public static final String NEWS = "news";
	public static final int LOADARTICLE = 101;// 加载页面
	public static final int LOADIMAGE = 102; // 加载图像
	public static final int IMAGEBITMAP = 103; // 设置图像

	ExecutorService executors = Executors.newScheduledThreadPool(20);
	/** Row positions and addresses being downloaded, so a row bound again meanwhile starts no second download. */
	private final Set<String> loadingUrls = new HashSet<String>();

	/**
	 * Built on the thread that creates the fragment, so loadImage and getImage, the only users of
	 * loadingUrls, run there and not on the pool threads.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// For both kinds arg1 is the row position; obj is the image address here and an
			// ImageUrl holding the downloaded bitmap below.
			case LOADIMAGE:
				String url = (String) msg.obj;
				loadImage(msg.arg1, url);
				break;
			case IMAGEBITMAP:
				ImageUrl imageUrl = (ImageUrl) msg.obj;
				getImage(msg.arg1, imageUrl);
				break;
			default:
				break;
			}
		};
	};

	private ImageFileCache fileCache;
	private ImageMemoryCache memoryCache;
	private ACache aCache;
	private String cacheArticle = null;
	/** True while a page request is pending, so the same offset is not requested twice. */
	private boolean loadingArticle = false;

	public static FragChild create(String name, int id) {
		FragChild fragment = new FragChild();
		Bundle bundle = new Bundle();
		bundle.putString("name", name);
		bundle.putInt("id", id);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		name = args.getString("name");
		id = args.getInt("id", 0);
		// Example: id 3 gives type "learn", so requests go to "/articles/learn"; any id outside 0
		// to 4 falls back to "wrong".
		switch (id) {
		case 0:
			type = WRONG;
			break;
		case 1:
			type = BAD;
			break;
		case 2:
			type = GOOD;
			break;
		case 3:
			type = LEARN;
			break;
		case 4:
			type = NEWS;
			break;
		default:
			type = WRONG;
			break;
		}

		fileCache = new ImageFileCache();
		memoryCache = new ImageMemoryCache(activity);
		aCache = ACache.get(activity, 50 * 1000 * 1000, 3 * 60);
		// Null when nothing is cached under this name; onResume uses that to decide whether to
		// fetch the first page.
		cacheArticle = aCache.getAsString(name);
	}

	private void loadArticle() {
		// onResume and the last-item listener can both call this before a reply arrives; without
		// the flag both would send the same skipOrder.
		if (loadingArticle) {
			return;
		}
		loadingArticle = true;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("skipOrder", skipOrder);
		params.put("pageSize", pageSize);
		request.postJsonRequest("/articles/" + type, params, LOADARTICLE);
	}

	private LinkedList<Article> mListItems;
	private View rootView;
	private PullToRefreshListView mPullRefreshListView;
	private ArticleAdapter mAdapter;
	private ListView actualListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept for the fragment's lifetime and detached from its old parent
		// first, because a view that already has a parent cannot be added to another.
		if (rootView == null) {
			rootView = inflater
					.inflate(R.layout.fragment_viewpager1_layout1, null);
			initView(rootView);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

		// initView has already created mListItems, so it is non-null here; the first page is
		// fetched only when nothing was cached and the list is still empty.
		if (cacheArticle == null && mListItems.size() == 0) {
			loadArticle();
		}
	}

	private void initView(View view) {

		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 更新上拉的标签
				String label = DateUtils.formatDateTime(
						activity.getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// After three seconds the existing list is only redrawn and the indicator cleared;
				// no new page is requested here.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						freshView();
					}
				}, 3 * 1000);
			}
		});
		mPullRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						loadArticle();
					}
				});
		actualListView = mPullRefreshListView.getRefreshableView();
		registerForContextMenu(actualListView);
		// 设置数据的适配
		if (mListItems == null)
			mListItems = new LinkedList<Article>();
		if (mAdapter == null)
			mAdapter = new ArticleAdapter(activity, mListItems, handler);

		SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<ListView>(
				activity);
		mPullRefreshListView.setOnPullEventListener(soundListener);
		mPullRefreshListView.setOnItemClickListener(this);
		actualListView.setAdapter(mAdapter);
	}

	protected void getImage(int position, ImageUrl imageUrl) {
		// The pending key is cleared whether or not a bitmap arrived, so a failed download can
		// start again when the row is bound again.
		loadingUrls.remove(position + imageUrl.getUrl());
		if (imageUrl.getBitmap() != null) {
			memoryCache.addBitmapToCache(imageUrl.getUrl(),
					imageUrl.getBitmap());
			fileCache.saveBitmap(imageUrl.getBitmap(), imageUrl.getUrl());

			int firstVisiblePosition = actualListView
					.getFirstVisiblePosition();
			int lastVisiblePosition = actualListView.getLastVisiblePosition();
			// Rows are indexed from the first visible position: with rows 5 to 9 on screen,
			// position 7 is child 2. One past the last row is also accepted; getChildAt then
			// returns null, which the check below handles.
			if (position >= firstVisiblePosition
					&& position <= lastVisiblePosition + 1) {
				View view = actualListView.getChildAt(position
						- firstVisiblePosition);
				if (view != null && view.getTag(R.id.imageid) instanceof ArticleAdapter.ViewHolder) {
					ArticleAdapter.ViewHolder holder = (ArticleAdapter.ViewHolder) view.getTag(R.id.imageid);
					holder.image.setImageBitmap(imageUrl.getBitmap());
				}
			}
		}
	}

	protected void loadImage(int position, String url) {
		// The key joins position and address, so position 3 with "a.png" gives "3a.png"; add
		// returns false while that key is pending, and no second task starts.
		if (loadingUrls.add(position + url)) {
			executors.execute(new ExecuteDownloadImage(handler, position, url));
		}
	}

	private void freshView() {
		mAdapter.notifyDataSetChanged();
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	public void OnResponse(String ret, int requestCode) {
		// Cleared before the null check so a failed request does not block later page loads.
		if (requestCode == LOADARTICLE) {
			loadingArticle = false;
		}
		if (ret == null) {
			displayToast(R.string.network_error);
			return;
		}
		switch (requestCode) {
		case LOADARTICLE:
			Gson gson = new Gson();
			AiticleHomeGet articleHome = gson.fromJson(ret,
					AiticleHomeGet.class);
			// Any code other than 0 shows the server's message and leaves the list and offset
			// unchanged.
			if (articleHome.getCode() == 0) {
				if (mListItems == null) {
					mListItems = new LinkedList<Article>();
					mListItems.addAll(articleHome.getItems());
					break;
				} else {
					skipOrder += pageSize;
					mListItems.addAll(articleHome.getItems());
				}
				freshView();
			} else
				displayToast(articleHome.getMessage());
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The article comes from the clicked row's tag, not from mListItems by position, and goes
		// to ArticleActivity as an intent extra.
		Article article = (Article) view.getTag();
		Intent intent = new Intent(activity,
				ArticleActivity.class);
		intent.putExtra("article",article);
		startActivity(intent);
	}

}
