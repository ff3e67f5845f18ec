/*
 * onCreate hands the intent WeChat started this activity with to the WeChat API's handleIntent,
 * which passes WeChat's answer to onResp. An ERR_OK answer sends the share type last stored in
 * WXShareWrapper.shareType to Lua through YsdkActivity. The activity then finishes at once and
 * shows nothing.
 */
package com.tencent.tmgp.cxhhmf.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.cocos2dx.lua.wegame.share.WXShareWrapper;
import org.cocos2dx.lua.ysdk.MsdkConfig;
import org.cocos2dx.lua.ysdk.YsdkActivity;

/**
 * 微信分享结果回调，分享成功时把分享类型传给 Lua
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, MsdkConfig.WX_APP_ID, false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            YsdkActivity.sendShareResult(WXShareWrapper.shareType);
        }
    }
}
