/*
 * Shares a web page or a local image to QQ through the Tencent SDK. A cached instance is bound to
 * one Activity. Each share method checks its inputs, fills a Bundle and hands it to _doShareToQQ,
 * which posts the shareToQQ call through ThreadManager's main handler. Only a completed share is
 * reported back, through YsdkActivity.sendShareResult("QQ").
 */
package org.cocos2dx.lua.wegame.share;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.cocos2dx.lua.ysdk.YsdkActivity;

public class QQShareWrapper implements OpenShare {
	private Activity mActivity;
	private Tencent mTencent;

	private static QQShareWrapper instance;

	/**
	 * The cached wrapper is reused only while the same Activity object is passed; a different
	 * Activity replaces it with a new Tencent instance. When the instance is reused, app_id is
	 * ignored.
	 */
	public static QQShareWrapper getInstance(String app_id, Activity activity) {
		if (instance == null || instance.mActivity != activity) {
			instance = new QQShareWrapper(app_id, activity);
		}
		return instance;
	}

	private QQShareWrapper(String app_id, Activity activity) {
		this.mActivity = activity;
		this.mTencent = Tencent.createInstance(app_id, mActivity);
	}

	@Override
	public void doShareWebPage(String title, String targetUrl, String summary, String imageUrl) {
		// A null or empty title or targetUrl shows a toast and sends nothing; summary and imageUrl
		// may be empty.
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(targetUrl)) {
			Toast.makeText(mActivity, "缺少关键参数 ", Toast.LENGTH_SHORT).show();
			return;
		}
		final Bundle params = new Bundle();
		params.putString("title", title);// 标题
		params.putString("targetUrl", targetUrl);// 内容地址
		params.putString("summary", summary);// 摘要
		params.putString("imageUrl", imageUrl);// 网络图片
		params.putInt("req_type", 1);
		params.putInt("cflag", 2);

		_doShareToQQ(params);
	}

	@Override
	public void doShareImage(String imageUrl) {
		if (TextUtils.isEmpty(imageUrl)) {
			Toast.makeText(mActivity, "缺少关键参数 ", Toast.LENGTH_SHORT).show();
			return;
		}
		Bundle params = new Bundle();
		// The path is stored under imageLocalUrl, not under imageUrl as in doShareWebPage.
		params.putString("imageLocalUrl", imageUrl);
		params.putInt("req_type", 5);
		params.putInt("cflag", 2);
		_doShareToQQ(params);
	}

	private void _doShareToQQ(final Bundle params) {
		// The share call is wrapped in a Runnable on the main handler instead of running on the
		// calling thread; params is final so the Runnable can capture it.
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				mTencent.shareToQQ(mActivity, params, qqShareListener);
			}
		});
	}

	/**
	 * Cancel and error do nothing, so only successful shares are reported to the game.
	 */
	private IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {}

		@Override
		public void onComplete(Object response) {
		    YsdkActivity.sendShareResult("QQ");
		}

		@Override
		public void onError(UiError e) {}
	};

}
