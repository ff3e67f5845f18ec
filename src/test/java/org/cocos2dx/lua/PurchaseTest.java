/*
 * Purchase tests. After a QQ or WeChat login, on_click_ysdk and UnipayWrapper.launchPay build a
 * Midas request, which the tests read back from the APMidasPayAPI log line: "launchPay env=..."
 * followed by the request's toString. The tests check the signed goods fields, the token each
 * platform supplies, a purchase parked until the next login, and the SHA1 helper.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.tencent.ysdk.framework.common.ePlatform;

import org.cocos2dx.lua.ysdk.SHA1;
import org.cocos2dx.lua.ysdk.UnipayConfig;
import org.cocos2dx.lua.ysdk.UnipayRequsetType;
import org.cocos2dx.lua.ysdk.UnipayWrapper;
import org.cocos2dx.lua.ysdk.YsdkActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class PurchaseTest extends AppActivityTestBase {

    static List<String> midas() {
        return logs("APMidasPayAPI");
    }

    @Test
    public void goodsWithQqAreSignedAndCarryTheQqPayToken() {
        loginQQ("buyer", "qqToken");
        // As the asserts show, "p1" and "100" become payitem p1*100*1 and "gold" becomes goodsmeta
        // gold*gold.
        YsdkActivity.on_click_ysdk("p1", "100", "meta", "gold");

        String request = midas().get(0);
        assertTrue(request, request.contains("APMidasGoodsRequest"));
        String[] parts = {"p1*100*1", "1", "gold*gold", "meta", UnipayConfig.APP_KEY};
        // The sig is SHA-1 over the five parts sorted in String order and then concatenated, so
        // the order they are listed in here does not matter.
        Arrays.sort(parts);
        String sig = new SHA1().getDigestOfString(String.join("", parts).getBytes());
        for (String field : new String[] {"payitem=p1*100*1", "goodsmeta=gold*gold", "app_metadata=meta", "sig=" + sig,
                "openId=buyer", "openKey=payToken", "sessionType=kp_actoken", "pf=pf", "pfKey=pfKey", "tokenType=3"}) {
            assertTrue(field, request.contains(field));
        }
        // the stand-in answers unpaid, and the callback hears it
        assertTrue(logs("UnipayPlugAPI").get(1).contains("resultCode = -1"));
    }

    @Test
    public void goodsWithWeChatCarryTheWeChatAccessToken() {
        install(WECHAT);
        YsdkActivity.toLoginWX();
        answerLogin(WECHAT, account("wxBuyer", "wxToken"), Activity.RESULT_OK);
        YsdkActivity.on_click_ysdk("p1", "100", "meta", "gold");
        String request = midas().get(0);
        // With WeChat, openKey is the access token and the session type is wc_actoken; QQ gives
        // the pay token and kp_actoken.
        assertTrue(request, request.contains("openKey=wxToken") && request.contains("sessionType=wc_actoken"));
    }

    @Test
    public void goodsWithoutLoginWaitForTheNextLogin() throws InterruptedException {
        YsdkActivity.on_click_ysdk("p1", "100", "meta", "gold");
        // With no login the purchase is parked: the user gets a toast, a ProgressDialog shows and
        // a reconnect is tried.
        assertEquals("登录状态出现异常，正在为您重新登录~", ShadowToast.getTextOfLatestToast());
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting instanceof ProgressDialog && waiting.isShowing());
        idle(); // reconnect finds no record
        assertFalse(waiting.isShowing());
        assertTrue(midas().isEmpty());

        loginQQ("buyer", "qqToken");
        // Polls up to 500 times at 10 ms each, about 5 s, before the assertion below fails.
        for (int i = 0; i < 500 && midas().isEmpty(); i++) {
            Thread.sleep(10); // the parked purchase runs on the activity's timer
            idle();
        }
        assertTrue(midas().get(0).contains("payitem=p1*100*1"));

        YsdkActivity.reconnect(); // a later login replays nothing
        idle();
        assertEquals(1, midas().size());
    }

    @Test
    public void gameCurrencyGoesToMidasAsAGameRequest() {
        loginQQ("buyer", "qqToken");
        YsdkActivity.getPlatform();
        // TYPE_GAME with QQ yields an APMidasGameRequest whose offerId is the configured QQ app
        // id.
        UnipayWrapper.launchPay(UnipayRequsetType.TYPE_GAME, ePlatform.QQ, "p1", "10", "meta", "gold", new byte[0], activity);
        String request = midas().get(0);
        assertTrue(request, request.startsWith("launchPay env=release APMidasGameRequest offerId=YOUR_QQ_APP_ID openId=buyer"));
    }

    @Test
    public void sha1OfAKnownVector() {
        assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D", new SHA1().getDigestOfString("abc".getBytes()));
    }
}
