/*
 * Share tests. Before each test, a 16×16 PNG is written to the cache dir and initShareConfig sets
 * the page URL, title and summary. WeChat and QQ shares are read back from the next activity the
 * app started, whose extras hold the share fields. WeChat's answers are played by launching
 * WXEntryActivity with an errCode, and Lua's share-result calls are read from the bridge log.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.tmgp.cxhhmf.R;
import com.tencent.tmgp.cxhhmf.wxapi.WXEntryActivity;

import org.cocos2dx.lua.wegame.share.WXShareWrapper;
import org.cocos2dx.lua.ysdk.YsdkActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

public class ShareTest extends AppActivityTestBase {
    String img;

    @Before
    public void makeImageAndConfig() throws IOException {
        File file = new File(activity.getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        img = file.getPath();
        YsdkActivity.initShareConfig("http://game.example/page", "title", "summary");
    }

    /** What the shared-to app was started with. */
    Bundle sentTo(String app) {
        // getNextStartedActivity consumes the intent, so each call checks the next share in order.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(app, started.getPackage());
        return started.getExtras();
    }

    void weChatAnswers(int errCode) {
        // Starts WXEntryActivity the way WeChat would, with only an errCode extra, which the
        // activity handles in onCreate before finishing.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("errCode", errCode)).setup();
    }

    @Test
    public void webPageToWeChatChatAndTimeline() {
        install(WECHAT);
        YsdkActivity.shareWebPageToWX(img, "false");
        Bundle sent = sentTo(WECHAT);
        assertEquals("http://game.example/page", sent.getString("webpageUrl"));
        assertEquals("title", sent.getString("title"));
        assertEquals("summary", sent.getString("description"));
        assertTrue(sent.getByteArray("thumbData").length > 0);
        // Scene 0 is a chat (WXSceneSession); "true" selects 1, the timeline.
        assertEquals(0, sent.getInt("scene"));

        YsdkActivity.shareWebPageToWX(img, "true");
        assertEquals(1, sentTo(WECHAT).getInt("scene"));
    }

    @Test
    public void webPageToWeChatNeedsTheImageAndWeChat() {
        // The missing-file check comes before the WeChat check: this call has both problems but
        // shows the file toast, and nothing is started either time.
        YsdkActivity.shareWebPageToWX(img + ".missing", "false");
        assertEquals(activity.getString(R.string.send_img_file_not_exist), ShadowToast.getTextOfLatestToast());
        YsdkActivity.shareWebPageToWX(img, "false");
        assertEquals("您没有安装微信，或者微信版本过低，请要先安装或者升级", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void imageAndTextToWeChat() {
        install(WECHAT);
        YsdkActivity.shareImgToWX(img, "false");
        Bundle sent = sentTo(WECHAT);
        assertEquals(img, sent.getString("imagePath"));
        assertTrue(sent.getByteArray("thumbData").length > 0);

        // sendTextToWX is called directly on WXShareWrapper, without going through YsdkActivity.
        WXShareWrapper.getInstance(activity, "YOUR_WX_APP_ID").sendTextToWX("hello", true);
        assertEquals("hello", sentTo(WECHAT).getString("text"));
    }

    @Test
    public void weChatSuccessReachesLuaEveryTime() {
        install(WECHAT);
        YsdkActivity.setShareResultCallback(21);
        YsdkActivity.shareWebPageToWX(img, "true");
        // Only the two 0 answers reach Lua, each as WXTime, the type stored by the timeline share;
        // the -2 answer is dropped.
        weChatAnswers(0);
        weChatAnswers(-2);
        weChatAnswers(0);
        assertEquals(Arrays.asList("callLuaFunctionWithString 21 WXTime", "callLuaFunctionWithString 21 WXTime"), lua());
    }

    @Test
    public void webPageToQqAndQZone() {
        install(QQ);
        YsdkActivity.setShareResultCallback(31);
        YsdkActivity.shareWebPageToQQ(img, "false");
        // QQ shares complete only once the main looper runs.
        idle();
        Bundle sent = sentTo(QQ);
        assertEquals("title", sent.getString("title"));
        assertEquals("http://game.example/page", sent.getString("targetUrl"));
        assertEquals("summary", sent.getString("summary"));
        assertEquals(img, sent.getString("imageUrl"));

        YsdkActivity.shareWebPageToQQ(img, "true");
        idle();
        // QZone takes imageUrl as a one-item list, while QQ takes it as a single string.
        assertEquals(Collections.singletonList(img), sentTo(QQ).getStringArrayList("imageUrl"));
        // Each QQ share reports success to callback 31: first QQ, then Qzone.
        assertEquals(Arrays.asList("callLuaFunctionWithString 31 QQ", "callLuaFunctionWithString 31 Qzone"), lua());
    }

    @Test
    public void webPageToQqNeedsATitle() {
        install(QQ);
        // A null title stops the QQ share with the missing-parameter toast.
        YsdkActivity.initShareConfig("http://game.example/page", null, "summary");
        YsdkActivity.shareWebPageToQQ(img, "false");
        idle();
        assertEquals("缺少关键参数 ", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void imageToQqAndThroughTheWebPageToQZone() {
        install(QQ);
        YsdkActivity.shareImgToQQ(img, "false");
        idle();
        assertEquals(img, sentTo(QQ).getString("imageLocalUrl"));

        // With "true" the image goes to QZone as a web-page share, so targetUrl is the configured
        // page.
        YsdkActivity.shareImgToQQ(img, "true");
        idle();
        assertEquals("http://game.example/page", sentTo(QQ).getString("targetUrl"));

        // An empty image path is rejected with the same toast.
        YsdkActivity.shareImgToQQ("", "false");
        assertEquals("缺少关键参数 ", ShadowToast.getTextOfLatestToast());
    }
}
