/*
 * Drives the app's WeChat, launcher and push entry points as they would be reached from outside,
 * in Robolectric. closedFromWeChat sends a message through the WeChat SDK's own channel, builds
 * the target page from the intent that this starts, and reports whether the page finished. jump
 * wraps a link in a WeChat show-message request and returns what the entry page then opened.
 */
package net.rallavan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbiz.*;
import com.tencent.mm.opensdk.modelmsg.*;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.concurrent.*;
import java.util.function.Consumer;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.rallavan.wxapi.WXEntryActivity;
import net.rallavan.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EntryPointsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // WeChat's own SDK sends the message; the page opens with the intent it started
    private boolean closedFromWeChat(Class<? extends Activity> page, Consumer<Bundle> message) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = page.getName();
        args.bundle = new Bundle();
        message.accept(args.bundle);
        MMessageActV2.send(app, args);
        // MMessageActV2.send only starts an activity, so the intent is taken from the shadow's
        // queue and given the wx_token_key extra that the page's handleIntent checks.
        Intent intent = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // setup runs create, start and resume, so any finish done while the message is handled is
        // already visible.
        return Robolectric.buildActivity(page, intent).setup().get().isFinishing();
    }

    // the link opened from the current page; null where none was
    private String jump(String url) throws Exception {
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage();
        // The link is URL-encoded inside the jump_url JSON field; a null link gives "{}", with no
        // jump_url at all.
        req.message.messageExt = url == null ? "{}" : "{\"jump_url\":\"" + URLEncoder.encode(url, "UTF-8") + "\"}";
        assertTrue(closedFromWeChat(WXEntryActivity.class, req::toBundle));
        // getNextStartedActivity pops the queued intent, or gives null when the page started
        // nothing.
        Intent opened = shadowOf(app).getNextStartedActivity();
        return opened == null ? null : opened.getDataString();
    }

    @Test
    public void launcherPageBecomesCurrentPage() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MagBaseActivity.class.getName(), launcher.getComponent().getClassName());
        // setup resumes the page, and MagBaseActivity's onResume stores that very instance in Ioc.
        assertSame(Robolectric.buildActivity(MagBaseActivity.class, launcher).setup().get(), Ioc.getCurrentActivity());
    }

    @Test
    public void jumpUrlFromWeChatIsOpened() throws Exception {
        // A current page must exist before the jumps, because the mag code below is shown as a
        // dialog rather than opened.
        Robolectric.setupActivity(MagBaseActivity.class);
        assertNull(jump("see ##mag42mag##"));
        // "see ##mag42mag##" opens nothing; instead, the code 42 appears as an alert message.
        assertEquals("42", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals("rallavan://topic/7", jump("rallavan://topic/7"));
        // The &a_k_protocol=rallavan suffix is removed from the link that is opened.
        assertEquals("https://m.example/p", jump("https://m.example/p&a_k_protocol=rallavan"));

        ArrayBlockingQueue<String> asked = new ArrayBlockingQueue<>(1);
        // Port 0 lets the system pick a free port; the queue of capacity 1 records the single
        // request that is expected.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        String ask = "http://127.0.0.1:" + server.getAddress().getPort() + "/ask";
        assertEquals("https://m.example/q", jump("https://m.example/q&a_k_protocol=rallavan&asyn_ask=" + ask));
        // asyn_ask is also removed from the link, and its URL is requested with GET off the main
        // thread, so the test waits up to ten seconds for it.
        assertEquals("GET /ask", asked.poll(10, TimeUnit.SECONDS));
        server.stop(0);

        assertNull(jump(null));
    }

    @Test
    public void onlyMiniProgramAnswerClosesEntryPage() {
        // A mini-program launch answer closes the entry page, but a subscribe-message answer
        // leaves it open.
        assertTrue(closedFromWeChat(WXEntryActivity.class, new WXLaunchMiniProgram.Resp()::toBundle));
        assertFalse(closedFromWeChat(WXEntryActivity.class, new SubscribeMessage.Resp()::toBundle));
    }

    @Test
    public void payResultShowsOutcomeAndCloses() {
        String[] outcomes = {"Paid", "Payment failed", "Payment cancelled"};
        // errCode runs 0, -1, -2, and -errCode indexes outcomes: 0 gives Paid, -1 gives Payment
        // failed, -2 gives Payment cancelled, and every answer closes the page.
        for (int errCode = 0; errCode > -3; errCode--) {
            PayResp answer = new PayResp();
            answer.errCode = errCode;
            assertTrue(closedFromWeChat(WXPayEntryActivity.class, answer::toBundle));
            assertEquals(outcomes[-errCode], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void meizuPushReachesItsReceiver() {
        app.sendBroadcast(new Intent("com.meizu.flyme.push.intent.MESSAGE").setPackage(app.getPackageName()));
        // The broadcast is only queued on the main looper; idling the looper delivers it, and the
        // single log shows the action reached MeizuPushReceiver within the app's package.
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowLog.getLogsForTag("MeizuPushReceiver").size());
    }
}
