/*
 * Shares a web page to QZone through the Tencent SDK. Like QQShareWrapper, it keeps one instance
 * per Activity and checks its inputs. It then builds a Bundle and posts shareToQzone through
 * ThreadManager's main handler. Only a completed share reports back, through
 * YsdkActivity.sendShareResult("Qzone"); image-only sharing is not offered.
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

import java.util.ArrayList;

import org.cocos2dx.lua.ysdk.YsdkActivity;

public class QZoneShareWrapper implements OpenShare {
	private Activity mActivity;
	private Tencent mTencent;

	private static QZoneShareWrapper instance;

	/**
	 * A different Activity replaces the cached wrapper and its Tencent instance; the same Activity
	 * keeps the old one and ignores app_id.
	 */
	public static QZoneShareWrapper getInstance(String app_id, Activity activity) {
		if (instance == null || instance.mActivity != activity) {
			instance = new QZoneShareWrapper(app_id, activity);
		}
		return instance;
	}

	private QZoneShareWrapper(String app_id, Activity activity) {
		this.mActivity = activity;
		this.mTencent = Tencent.createInstance(app_id, mActivity);
	}

	@Override
	public void doShareWebPage(String title, String targetUrl, String summary, String imageUrl) {
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(targetUrl)) {
			Toast.makeText(mActivity, "缺少关键参数 ", Toast.LENGTH_SHORT).show();
			return;
		}

		Bundle params = new Bundle();
		params.putInt("req_type", 1);// 图文类型
		params.putString("title", title);// 标题
		params.putString("summary", summary);// 摘要
		params.putString("targetUrl", targetUrl);// 内容地址
		 // The image goes under imageUrl as a list, so the single URL is wrapped; a null imageUrl
		 // still becomes a one-element list holding null.
		 ArrayList<String> imageUrls = new ArrayList<String>();
		 imageUrls.add(imageUrl);
		params.putStringArrayList("imageUrl", imageUrls);
		_doShareToQzone(params);
	}

	@Override
	public void doShareImage(String imageUrl) {
		// Always throws, so callers holding an OpenShare must not send image shares to this class.
		throw new UnsupportedOperationException();
	}

	private void _doShareToQzone(final Bundle params) {
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				mTencent.shareToQzone(mActivity, params, qZoneShareListener);
			}
		});
	}

	/**
	 * Only onComplete reports a result; cancels and errors are dropped without notice.
	 */
	private IUiListener qZoneShareListener = new IUiListener() {
		@Override
		public void onCancel() {}

		@Override
		public void onError(UiError e) {}

		@Override
		public void onComplete(Object response) {
		    YsdkActivity.sendShareResult("Qzone");
		}
	};

}
