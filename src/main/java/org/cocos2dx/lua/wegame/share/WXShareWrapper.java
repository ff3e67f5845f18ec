/*
 * Sends text, a local image or a web page link to WeChat, either as a chat message or as a
 * timeline post. One cached instance per Context holds the registered IWXAPI. Each public send
 * method builds a WXMediaMessage and adds a thumbnail where one is needed. All of them end in
 * sendMediaToWX, which checks that WeChat is present, builds the request and records the chosen
 * scene in the static shareType. Image paths must point at local files that exist.
 */
package org.cocos2dx.lua.wegame.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tmgp.cxhhmf.R;

import java.io.File;

public class WXShareWrapper {
	private IWXAPI api;
	private Context mContext;

	private static final int THUMB_SIZE = 80;

	private static WXShareWrapper instance;
	/**
	 * Holds "WXTime" or "WX" for the latest request that reached sendReq, and stays empty until
	 * the first one does.
	 */
	public static String shareType = "";
	/**
	 * Whenever a different Context is passed, the wrapper is rebuilt and the app is registered
	 * again; reusing the same Context ignores app_id.
	 */
	public static WXShareWrapper getInstance(Context context, String app_id) {
		if (instance == null || instance.mContext != context) {
			instance = new WXShareWrapper(context, app_id);
		}
		return instance;
	}

	private WXShareWrapper(Context context, String app_id) {
		this.mContext = context;
		api = WXAPIFactory.createWXAPI(context, app_id, false);
		api.registerApp(app_id);
	}

	/**
	 * These codes become the leading digits of each transaction id built in buildTransaction.
	 */
	public class MediaType {
		public static final int TYPE_TEXT = 1;// 文本
		public static final int TYPE_IMG_LOCAL = 2;// 本地路径
		public static final int TYPE_IMG_WEB = 3;// 网络路径
		public static final int TYPE_IMG_DATA = 4;// 图片数据
		public static final int TYPE_WEBPAGE = 5;// 网页
	}

	// ---------------------------------------------------------------
	// 发送文本
	public void sendTextToWX(String text, boolean isTimeline) {
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = text;
		sendMediaToWX(MediaType.TYPE_TEXT, msg, isTimeline);
	}

	// ---------------------------------------------------------------
	// 发送图片
	public void sendImgToWX(String img_path, boolean isTimeline) {
		// A missing file shows the file-not-exist string resource as a toast and stops before any
		// request is made.
		File file = new File(img_path);
		if (!file.exists()) {
			Toast.makeText(mContext, mContext.getString(R.string.send_img_file_not_exist), Toast.LENGTH_LONG).show();
			return;
		}
		WXImageObject imgObj = new WXImageObject();
		imgObj.setImagePath(img_path);

		sendImgToWX(imgObj, img_path, isTimeline, MediaType.TYPE_IMG_LOCAL);
	}

	private void sendImgToWX(WXImageObject imgObj, String img_path, boolean isTimeline, int type) {
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		// The thumbnail is decoded from the same file, with screen-based subsampling, in
		// createThumbData.
		msg.thumbData = createThumbData(img_path);
		sendMediaToWX(type, msg, isTimeline);
	}

	// ---------------------------------------------------------------
	// 发送网页
	public void sendWebPageToWX(String webpageUrl, String title, String description, String img_path, boolean isTimeline) {
		// The thumbnail image must be a local file that exists; webpageUrl itself is not checked.
		File file = new File(img_path);
		if (!file.exists()) {
			Toast.makeText(mContext, mContext.getString(R.string.send_img_file_not_exist), Toast.LENGTH_LONG).show();
			return;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webpageUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		msg.thumbData = getThumbData(img_path);
		sendMediaToWX(MediaType.TYPE_WEBPAGE, msg, isTimeline);
	}
	// ---------------------------------------------------------------

	// 读取文件中的图片并转化需要的格式
	private byte[] getThumbData(String img_path) {
		// Decodes the file at full size with no subsampling, unlike createThumbData; BitmapFactory
		// returns null for an image it cannot decode.
		Bitmap thumbBmp = BitmapFactory.decodeFile(img_path);
		return Util.bmpToByteArray(thumbBmp, true, true);
	}

	// 压缩文件中的图片并转化需要的格式
	private byte[] createThumbData(String img_path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 取得默认显示屏
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		// The sample size follows the device screen, not the image. A 1080x1920 screen keeps 4, so
		// each side is a quarter; a 1440x2560 screen gives 8; a screen under 200 on either side
		// gives 1. The over-2000 test is checked first, so it wins when both tests match.
		options.inSampleSize = 4;
		if (width > 2000 || height > 2000) {
			options.inSampleSize = 8;
		} else if (width < 200 || height < 200) {
			options.inSampleSize = 1;
		}
		Bitmap thumbBmp = BitmapFactory.decodeFile(img_path, options);
		// The last flag is true only for paths that end in lowercase ".png".
		return Util.bmpToByteArray(thumbBmp, true, img_path.endsWith(".png"));
	}

	/**
	 * 最终发送给微信的方法
	 */
	private void sendMediaToWX(int type, WXMediaMessage msg, boolean isTimeline) {

		// If WeChat is missing or too old, a toast is shown and the method returns, leaving
		// shareType unchanged.
		if (!api.isWXAppInstalled() || !api.isWXAppSupportAPI()) {
			Toast.makeText(mContext, "您没有安装微信，或者微信版本过低，请要先安装或者升级", Toast.LENGTH_SHORT).show();
			return;
		} else {
			Toast.makeText(mContext, "正在准备分享界面，请稍后", Toast.LENGTH_SHORT).show();
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction(type);
			req.message = msg;
			req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			// Set before sendReq so it matches the request just sent.
			shareType = isTimeline ? "WXTime" : "WX";
			api.sendReq(req);
		}
	}
	private String buildTransaction(int type) {
		// The type digits come first, then the current milliseconds, e.g. type 5 at 123456 ms
		// gives "5123456".
		return String.valueOf(type) + System.currentTimeMillis();
	}
}
