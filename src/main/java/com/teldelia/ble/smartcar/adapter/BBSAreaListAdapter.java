/*
 * Binds forum article rows through CommonAdapter's convert, with a status string fixed at
 * construction deciding the extra behaviour. With STATUS_MYFAV_DELETE a delete control sends a
 * SOAP DelFavorite request with the current user's id and the article tid. It removes the item
 * from mDatas only when the reply state is 10001. With STATUS_ATME the right-hand view is hidden.
 * Every row shows nickname, level, click count, reply count with a small icon, and title. Rows
 * whose image field splits into at least one part also load the head image and may show an image
 * strip.
 */
package com.teldelia.ble.smartcar.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.CommonAdapter;
import com.teldelia.ble.smartcar.base.ViewHolder;
import com.teldelia.ble.smartcar.bean.ArticlesBean;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.interfaces.Interface;
import com.teldelia.ble.smartcar.view.CircularImage;
import com.teldelia.ble.smartcar.view.TieziImageShowView;
import com.teldelia.gz.jhq.network.SoapNetRequest;

import java.util.HashMap;
import java.util.List;


public class BBSAreaListAdapter extends CommonAdapter<ArticlesBean.ArticleBean> {
	private Context mContext;
	/**
	 * Keeps a reference to the adapter so the anonymous network callback can call
	 * notifyDataSetChanged on it.
	 */
	private BBSAreaListAdapter adapter = this;
	public static final String STATUS_ATME="atme";
	public static final String STATUS_MYFAV="myfav";
	public static final String STATUS_MYFAV_DELETE="myfav_delete";
	public static final String STATUS_NOMAL="nomal";
	/**
	 * Compared with equals in convert, so it must not be null.
	 */
	private String status;
	private Activity ctx;
	public void setContext(Context context){
		mContext = context;
	}
	
	public BBSAreaListAdapter(Activity context, List<ArticlesBean.ArticleBean> datas, int layoutId,String status) {
		super(context, datas, layoutId);
		this.ctx = context;
		this.status = status;
	}
	/**
	 * Passed to setRequestResponeType to tag the favorite-delete request.
	 */
	public static final int DEL_FAVORITE=501;
	
	
	@Override
	public void convert(ViewHolder helper, final ArticlesBean.ArticleBean item,final int position) {
		// The first row gets a different marker image from all later rows.
		if (position==0) {
			helper.setImageResource(R.id.bbs_special_item_shu, R.drawable.lt_yuan1);
		}else {
			helper.setImageResource(R.id.bbs_special_item_shu, R.drawable.lt_yuan);
		}
		if(status.equals(STATUS_MYFAV_DELETE)){
			helper.getView(R.id.temp_bbs_special_item_delete).setVisibility(View.VISIBLE);
			helper.getView(R.id.temp_bbs_special_item_delete).setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					HashMap<String, Object> props = new HashMap<String, Object>();
					SoapNetRequest req = new SoapNetRequest();
					req.setNameSpace("http://bbs.example/", "http://bbs.example/tools/service.asmx");
					// Reads the current user's info without a null check, so a user must be logged
					// in when the delete control is tapped.
					props.put("username", ExampleApplication.getInstance().getmUserInfo().getUserId());
					props.put("tid", item.getTid());
					req.setRequestRespone(new Interface.RequestResponeCallBack() {
						
						@Override
						public void RequestResponeCallBackFun(RequestResponeBean RequestResponeBean) {
							if (RequestResponeBean.getResponeState()==10001) {
								RequestResponeBean.getResponeContent();
								// Remove by item rather than by the position captured at bind time,
								// since the list may have changed before the reply came.
								mDatas.remove(item);
								adapter.notifyDataSetChanged();
							}
						}
					});
					req.setRequestResponeType(DEL_FAVORITE);
					req.SoapRequest("DelFavorite", props);
				}
			});
		}
		if(status.equals(STATUS_ATME)){
			helper.getView(R.id.temp_bbs_special_item_right).setVisibility(View.INVISIBLE);
		}
		if(ExampleApplication.getInstance().getmUserInfo()!=null &&  item.getNickname().equals(ExampleApplication.getInstance().getmUserInfo().getUserId())){
		}
		helper.setText(R.id.bbs_specion_item_name, item.getNickname());
		helper.setText(R.id.bbs_specion_item_lv, "LV."+item.getLevel());
		helper.setText(R.id.bbs_specion_item_zancount, item.getClicknum()+"");
		// setCompoundDrawables draws using the bounds it is given, so they are set explicitly to
		// 30 by 30 pixels.
		Drawable drawable= ctx.getResources().getDrawable(R.drawable.lt_11);
		drawable.setBounds(0, 0, 30, 30);
		TextView commentcount = (TextView) helper.getView(R.id.bbs_specion_item_commentcount);
		commentcount.setCompoundDrawables(drawable, null, null, null);
		// Two leading spaces keep the count apart from the icon.
		helper.setText(R.id.bbs_specion_item_commentcount, "  "+item.getRepliesnum()+"");
		helper.setText(R.id.bbs_special_item_title, item.getTitle());
		
		CircularImage pic = (CircularImage) helper.getView(R.id.bbs_special_item_icon);
		// split(",") decides this branch: "a.jpg,b.jpg" gives 2 parts; an empty string gives one
		// empty part, so the branch runs and the strip is hidden below; "," gives no parts, so the
		// whole block is skipped.
		if (getImageList(item.getMessage_imgs()).length >0) {
			RelativeLayout rl = (RelativeLayout) helper.getView(R.id.tieziimageshow_rl);
			CircularImage iv = (CircularImage) helper.getView(R.id.bbs_special_item_icon);
			ExampleApplication.getInstance().imageLoader.displayImage(item.getPic(), iv,
					ExampleApplication.getInstance().headoptions);
			
			
			String [] s = getImageList(item.getMessage_imgs());
			// Shows the strip only when the first part is non-empty; the empty-string case lands
			// in the else branch and hides it.
			if ((s.length >0)  && (s[0].length()>0)) {
				
				RelativeLayout relayout = (RelativeLayout) helper.getView(R.id.tieziimageshow_rl);
				relayout.setVisibility(View.VISIBLE);
				// Clears views left from an earlier bind of this recycled row before adding the
				// new strip.
				relayout.removeAllViews();
				TieziImageShowView tvi = new TieziImageShowView(ctx, getImageList(item.getMessage_imgs()));
				
				// detach from any previous parent before adding
				ViewGroup viewGroup = (ViewGroup) tvi.getView().getParent();
				if (viewGroup!=null) {
					viewGroup.removeView(tvi.getView());
				}
				relayout.addView(tvi.getView());
				
			}else {
				RelativeLayout relayout = (RelativeLayout) helper.getView(R.id.tieziimageshow_rl);
				relayout.setVisibility(View.GONE);
			}
		}
		
	}
	/**
	 * Splits on commas; a null field would throw here.
	 */
	private String[] getImageList (String mes_imgs){
		return mes_imgs.split(",");
	}

}
