/*
 * Full-screen dialog offering four share targets for one forum article through ShareSDK: WeChat
 * Moments, WeChat chat, QQ and Sina Weibo. Each option builds share parameters from the article
 * title and a topic link made from its tid, then hands them to the matching platform with
 * platListener attached. The dialog then closes. setArticleBean must be called before any option
 * is tapped, since every share branch reads articleBean.
 */
package com.teldelia.ble.smartcar.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseDialog;
import com.teldelia.ble.smartcar.bean.ArticlesBean;

import java.util.HashMap;

public class ShareDialog extends BaseDialog {
	
	
	private RelativeLayout dialog_rl;
	private LinearLayout qq_share_ll;
	private LinearLayout sina_share_ll;
	private LinearLayout wechatfriendshare_share_ll;
	private LinearLayout wechatshare_share_ll;
	private ArticlesBean.ArticleBean articleBean;

	public ShareDialog(Context context) {
		super(context, R.style.MyFullDialog);
		// Content is set in the constructor, so the views exist by the time onCreate calls init.
		setContentView(R.layout.dialog_share);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		init();
	}
	@Override
	public void onClick(View v) {
		// Every tap ends with the dismiss after the switch, including a tap on the background,
		// which has already closed the dialog through mDialog.
		switch (v.getId()) {
		case R.id.dialog_rl:
			mDialog.dismiss();
			break;
		case R.id.wechatfriendshare_share_ll:
			// Web-page share: the title doubles as the text, the image is a fixed logo address,
			// and the link points at the article's topic page.
			SinaWeibo.ShareParams wechatshareParams = new SinaWeibo.ShareParams();
			wechatshareParams.setShareType(Platform.SHARE_WEBPAGE);
			wechatshareParams.setTitle(articleBean.getTitle());
			wechatshareParams.setText(articleBean.getTitle());
			wechatshareParams.setImageUrl(
					"http://bbs.forum-host.example/images/share/logo.jpg");
			wechatshareParams.setUrl("http://bbs.forum-host.example/showtopic-" + articleBean.getTid() + ".aspx");
			Platform wechatmoshare = ShareSDK.getPlatform(WechatMoments.NAME);
			wechatmoshare.setPlatformActionListener(platListener);
			wechatmoshare.share(wechatshareParams);
			break;
		case R.id.wechatshare_share_ll:
			SinaWeibo.ShareParams wechatParams = new SinaWeibo.ShareParams();
			wechatParams.setShareType(Platform.SHARE_WEBPAGE);
			wechatParams.setTitle(articleBean.getTitle());
			wechatParams.setText(articleBean.getTitle());
			wechatParams.setImageUrl(
					"http://bbs.forum-host.example/images/share/logo.jpg");
			wechatParams.setUrl("http://bbs.forum-host.example/showtopic-" + articleBean.getTid() + ".aspx");
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			wechat.setPlatformActionListener(platListener);
			wechat.share(wechatParams);
			break;
		case R.id.qq_share_ll:
			// The QQ share sets no share type; it uses titleUrl and siteUrl for the link and the
			// app name as the site.
			SinaWeibo.ShareParams qqParams = new SinaWeibo.ShareParams();
			qqParams.setTitle(articleBean.getTitle());
			qqParams.setTitleUrl("http://bbs.forum-host.example/showtopic-" + articleBean.getTid() + ".aspx");
			qqParams.setText(articleBean.getTitle());
			qqParams.setImageUrl(
					"http://bbs.forum-host.example/images/share/logo.jpg");
			qqParams.setSite(mContext.getString(R.string.app_name));
			qqParams.setSiteUrl("http://bbs.forum-host.example/showtopic-" + articleBean.getTid() + ".aspx");
			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			qq.setPlatformActionListener(platListener);
			qq.share(qqParams);
			break;
		case R.id.sina_share_ll:
			SinaWeibo.ShareParams params = new SinaWeibo.ShareParams();
			String url = "http://bbs.forum-host.example/showtopic-" + articleBean.getTid() + ".aspx";
			// Weibo gets the link appended directly to the title in the text, with no separator
			// between them.
			params.setText(articleBean.getTitle() + url);
			params.setUrl(url);
			params.setTitle(articleBean.getTitle());
			Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
			weibo.setPlatformActionListener(platListener);
			weibo.SSOSetting(true);
			weibo.share(params);
			break;
		}
		// 取消对话框
		dismiss();
	}

	/**
	 * Shared by all four platforms; results are only printed to standard output, and nothing in
	 * the dialog is updated.
	 */
	PlatformActionListener platListener = new PlatformActionListener() {
		@Override
		public void onError(Platform platform, int action, Throwable throwable) {
			// 操作失败的处理代码
			System.out.println("error:"+throwable.getMessage());
		}

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
			// 成功的后动作
			System.out.println("complete");
		}

		@Override
		public void onCancel(Platform platform, int action) {
			// 取消的后动作
			System.out.println("cancel");
		}
	};

	@Override
	public void initView() {
		dialog_rl = (RelativeLayout) findViewById(R.id.dialog_rl); 
		qq_share_ll = (LinearLayout) findViewById(R.id.qq_share_ll);
		sina_share_ll = (LinearLayout) findViewById(R.id.sina_share_ll);
		wechatfriendshare_share_ll = (LinearLayout) findViewById(R.id.wechatfriendshare_share_ll);
		wechatshare_share_ll = (LinearLayout) findViewById(R.id.wechatshare_share_ll);
	}

	@Override
	public void setListener() {
		// The background layout is also a click target, so tapping outside the options closes the
		// dialog.
		dialog_rl.setOnClickListener(this);
		qq_share_ll.setOnClickListener(this);
		sina_share_ll.setOnClickListener(this);
		wechatfriendshare_share_ll.setOnClickListener(this);
		wechatshare_share_ll.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	/**
	 * Must be set before any option is tapped; the same article feeds every share branch.
	 */
	public void setArticleBean(ArticlesBean.ArticleBean articleBean) {
		this.articleBean = articleBean;
	}

}
