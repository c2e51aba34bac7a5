/*
 * Handles callbacks from WeChat: onCreate and onNewIntent pass each incoming intent to the WeChat
 * API object, which calls back onReq or onResp. A show-message request carries a JSON extra whose
 * jump_url is decoded and routed to a popup, an in-app scheme link, or a protocol link with an
 * optional background request, after which the page closes. A mini program launch response simply
 * closes the page.
 */
package net.rallavan.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import java.net.URLDecoder;
import java.util.List;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.common.util.TextFaceUtil;
import net.rallavan.R;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    private IWXAPI api;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The api field is created here before handleIntent runs, and onNewIntent relies on it
        // already existing.
        api = WXAPIFactory.createWXAPI(this, getString(R.string.wx_appid), false);
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
        }

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // Intents delivered to an existing instance go through the same api, so later messages
            // are handled too.
            api.handleIntent(intent, this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        super.onReq(baseReq);
        if (baseReq.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX && baseReq instanceof ShowMessageFromWX.Req) {
            // 从微信启动app
            ShowMessageFromWX.Req wxReq = (ShowMessageFromWX.Req) baseReq;
            WXMediaMessage message = wxReq.message;

            String ext = message.messageExt;
            String target;
            try {
                // The extra is parsed as JSON and its jump_url value is URL-decoded as UTF-8. A
                // missing or non-JSON extra throws here and skips all routing, but the page still
                // closes below.
                target = URLDecoder.decode(SafeJsonUtil.getString(JSON.parseObject(ext),"jump_url"),"UTF-8");
                if(!TextUtils.isEmpty(target)){
                    // A ##mag...mag## marker takes priority. The first piece getSubUtil returns is
                    // passed to openPopwindow on the current activity, which must be a
                    // MagBaseActivity or the cast throws.
                    List<String> popupCodes = TextFaceUtil.getSubUtil(target,"##mag(.*?)mag##");
                    if(popupCodes!=null&&popupCodes.size()>0) {
                        if(!TextUtils.isEmpty(popupCodes.get(0))){
                            MagBaseActivity activity = (MagBaseActivity) Ioc.getCurrentActivity();
                            activity.getActivity().openPopwindow(popupCodes.get(0));
                        }
                    }else{
                        if(target.startsWith(UrlScheme.appcode + "://")){
                            UrlScheme.toUrl(Ioc.getCurrentActivity(), target);
                        }else{
                            // Protocol links are followed only when their a_k_protocol value
                            // matches UrlScheme.appcode, so links carrying another protocol value
                            // are ignored.
                            if(target.indexOf("a_k_protocol")!=-1){
                                // failures while handling the protocol link still close the page
                                try {
                                    if(target.indexOf("&asyn_ask=")!=-1){
                                        List<String> protocols = TextFaceUtil.getSubUtil(target,"a_k_protocol=(.*?)&");
                                        if(protocols.get(0).equals(UrlScheme.appcode)){
                                            String[] requestUrl = target.split("asyn_ask=");
                                            String[] appUrl = target.split("&a_k_protocol=");
                                            if(appUrl.length>1&&!TextUtils.isEmpty(appUrl[0])){
                                                UrlScheme.toUrl(Ioc.getCurrentActivity(), appUrl[0]);
                                            }
                                            if(requestUrl.length > 1&&!TextUtils.isEmpty(requestUrl[1])){
                                                Net net = Net.url(requestUrl[1]);
                                                // The request is sent without a progress dialog and
                                                // its result is ignored; it is issued after the
                                                // in-app page has been opened.
                                                net.showProgress(false);
                                                net.get(new Task<Result>() {
                                                    @Override
                                                    public void onResult(Result result) {

                                                    }
                                                });
                                            }
                                        }
                                    }else{
                                        String[] appUrl = target.split("&a_k_protocol=");
                                        if(appUrl.length > 1&&appUrl[1].equals(UrlScheme.appcode)){
                                            UrlScheme.toUrl(Ioc.getCurrentActivity(), appUrl[0]);
                                        }
                                    }
                                }catch (Exception e){ }
                            }
                        }
                    }

                }
            }catch (Exception e){ }

            try {
                // This runs for every show-message request, even when routing threw, so the
                // activity closes whether or not routing succeeded.
                if(!isFinishing()){
                    finish();
                }
            }catch (Exception e){}
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        super.onResp(resp);
        // Only a mini program launch response finishes the activity here; other response types do
        // not close it in this method.
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            finish();
        }
    }
}
