/*
 * WeChat returns here after a payment: the page hands its intent to the WeChat SDK, which calls
 * onResp. For a payment response, onResp shows a toast with the outcome, and then it closes the
 * page for any response.
 */
package net.duohuo.magappx.common.pay.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.rallavan.R;

public class UserWXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The IWXAPI is built in onCreate, so onNewIntent relies on onCreate having already run.
        api = WXAPIFactory.createWXAPI(this, getString(R.string.wx_appid));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest intent rather than the one the
        // page was created with.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // errCode 0 (ERR_OK) picks pay_success and ERR_USER_CANCEL picks pay_cancel; any other
            // code, such as -1, falls through to pay_fail.
            int outcome = resp.errCode == BaseResp.ErrCode.ERR_OK ? R.string.pay_success : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? R.string.pay_cancel : R.string.pay_fail;
            Toast.makeText(this, outcome, Toast.LENGTH_LONG).show();
        }
        // finish runs for every response type, so the page never stays open after one answer.
        finish();
    }
}
