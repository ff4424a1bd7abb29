/*
 * Runs the SDK's payment flows under Robolectric against a StubServer and checks their outcome
 * through the pay listener set in setUp, which adds one line to results per callback. A normal pay
 * starts SoldaVioPayActivity, whose web view loads the pay center. tap() fetches the loaded page
 * over HTTP and passes a chosen link to the web view client, which moves to
 * SoldaVioPaymentWebFragment, then to the pay app link, then to the done link that starts the
 * status check. Orders are kept in SoldaVioVerifyOrderDBManager until a check finds them paid.
 * With extends.iscopyright set, the pay runs through dialogs instead of the activity.
 */
package com.soldavio.okjoysdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.soldavio.okjoysdk.SdkTestSupport;
import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkPayListener;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.function.marketad.SoldaVioGDTActionSDKReflect;
import com.soldavio.okjoysdk.pay.Manager.SoldaVioVerifyOrderDBManager;
import com.soldavio.okjoysdk.pay.fragment.SoldaVioPaymentWebFragment;
import com.soldavio.okjoysdk.pay.model.SoldaVioVerifyOrderModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.activity.SoldaVioPayActivity;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;

/** pay against the server stand-in: the web pay center, the order's pay page and the status check; copyright mode. */
@RunWith(RobolectricTestRunner.class)
public class SoldaVioPayTest {

    private StubServer server;
    private Activity game;
    /**
     * Lines read "success <orderId> <productId>" or "failure <orderId> <productId> <msg>", so
     * toString() gives a form like "[success game-1 1001]".
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        OKJOYSDK.getInstance().onResume(game);
        OKJOYSDK.getInstance().setPayListener(new SoldaVioSdkPayListener() {
            @Override
            public void onSuccess(SoldaVioSdkPayCallBackModel model) {
                results.add("success " + model.getOrderId() + " " + model.getProductId());
            }

            @Override
            public void onFailure(SoldaVioSdkPayCallBackModel model) {
                results.add("failure " + model.getOrderId() + " " + model.getProductId() + " " + model.getMsg());
            }
        });
    }

    @After
    public void tearDown() {
        SdkTestSupport.stop(server);
    }

    private static SoldaVioSdkPayModel order(String productId) {
        SoldaVioSdkPayModel model = new SoldaVioSdkPayModel();
        model.setProductId(productId);
        // Fixed game order id, which is why every expected result line contains game-1.
        model.setOrderId("game-1");
        model.setRoleId("r1");
        model.setRoleName("hero");
        model.setServerId("s1");
        model.setServerName("server one");
        model.setRoleLevel("10");
        model.setExtraInfo("extra");
        return model;
    }

    private boolean result() throws InterruptedException {
        // Returns whether any pay callback arrived; paidOrderReachesSuccess and the next-login
        // check assert it.
        return SdkTestSupport.idleUntil(new SdkTestSupport.Condition() {
            @Override
            public boolean holds() {
                return !results.isEmpty();
            }
        });
    }

    /** Pays up to the pay center: the pay screen the SDK starts on the game, built and shown. */
    private SoldaVioPayActivity openPayCenter() throws Exception {
        OKJOYSDK.getInstance().pay(game, "", order("1001"));
        Intent started = SdkTestSupport.nextStarted(game);
        // The first started activity must be the pay screen, or the flow did not reach the pay
        // center.
        assertEquals(SoldaVioPayActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SoldaVioPayActivity.class, started).setup().get();
    }

    private static Fragment screen(Activity activity) {
        // Runs pending main-looper work first, so a fragment transaction already posted has taken
        // effect before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Taps the link with that scheme on the page the screen's web view loaded (fetched from the stand-in). */
    private static void tap(Fragment screen, String scheme) throws Exception {
        WebView webView = screen.getView().findViewById(SoldaVioResourcesUtil.getId(screen.getActivity(), "webView"));
        // The shadow web view only records the URL it was asked to load, so the page's HTML is
        // fetched here with OkHttp.
        String url = shadowOf(webView).getLastLoadedUrl();
        String page;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            page = response.body().string();
        }
        // Finds the first href whose value starts with the scheme, up to the closing quote. For
        // scheme "okgamepay:", href="okgamepay:x&amp;y" yields "okgamepay:x&amp;y", which becomes
        // "okgamepay:x&y" after unescaping.
        Matcher link = Pattern.compile("href=\"(" + scheme + "[^\"]*)\"").matcher(page);
        assertTrue(scheme + " in " + page, link.find());
        // Passing the link to shouldOverrideUrlLoading acts as the web view following it, so the
        // client's handling of that scheme runs.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link.group(1).replace("&amp;", "&"));
    }

    /** A logged-in player through the pay center (alipay) to the order's pay page; returns that page. */
    private Fragment payWithAlipay() throws Exception {
        SdkTestSupport.login(game, "player1");
        SoldaVioPayActivity pay = openPayCenter();
        tap(screen(pay), "okgamepay:");
        // The pay center link swaps the screen's fragment, possibly later, so the test waits until
        // the content fragment is the payment page.
        SdkTestSupport.idleUntil(new SdkTestSupport.Condition() {
            @Override
            public boolean holds() {
                return screen(pay) instanceof SoldaVioPaymentWebFragment;
            }
        });
        return screen(pay);
    }

    @Test
    public void paidOrderReachesSuccess() throws Exception {
        // a game whose marketing SDK is GDT's: the pay event (price "6.0") must not cost the success callback
        SoldaVioSdkApplication.commonAdApi = new SoldaVioGDTActionSDKReflect();
        // The marketing SDK is initialised with the application before the pay starts, so the pay
        // event reaches it during this test.
        SoldaVioSdkApplication.commonAdApi.init(RuntimeEnvironment.getApplication());
        Fragment payment = payWithAlipay();
        tap(payment, "alipays://");
        // cno is the server's number for the first order placed, used both locally and on the
        // server.
        String cno = server.orders().get(0).get("cno");
        // Following the pay app link stores the order locally before anything is paid.
        assertNotNull(SoldaVioVerifyOrderDBManager.query(game, cno));
        assertTrue(server.markPaid(cno));
        // back from the pay app, the page's done link
        tap(payment, "okgamepayover:");
        assertTrue(result());
        assertEquals("[success game-1 1001]", results.toString());
        // A successful check deletes the local record.
        assertNull(SoldaVioVerifyOrderDBManager.query(game, cno));
    }

    @Test
    public void aFailedImageLeavesThePayPageOpen() throws Exception {
        Fragment payment = payWithAlipay();
        WebView webView = payment.getView().findViewById(SoldaVioResourcesUtil.getId(game, "webView"));
        // A proxied request whose isForMainFrame returns false, with every other method returning
        // null, stands for a failed sub-resource such as an image.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("isForMainFrame") ? false : null);
        shadowOf(webView).getWebViewClient().onReceivedError(webView, image, new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
        // An error outside the main frame neither closes the page nor reaches the game.
        assertFalse(payment.getActivity().isFinishing());
        assertTrue(results.isEmpty());
    }

    @Test
    public void unpaidOrderFailsAndIsCheckedAgainAtTheNextLogin() throws Exception {
        // the page's done link without the pay app: checked twice, 5 s apart
        tap(payWithAlipay(), "okgamepayover:");
        // Moves the main looper's clock 100 ms a step for at most 200 steps, which is 20 s of
        // looper time and enough for both checks 5 s apart; the short sleep gives each status
        // request time to answer.
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals("[failure game-1 1001 用户未支付]", results.toString());
        String cno = server.orders().get(0).get("cno");
        // After the failure the order stays stored, here with duration 30, which the next login
        // relies on.
        SoldaVioVerifyOrderModel kept = SoldaVioVerifyOrderDBManager.query(game, cno);
        assertEquals(30, kept.getDuration());
        // paid later: the player's next login checks the kept order again
        assertTrue(server.markPaid(cno));
        results.clear();
        // The next login checks the stored order again, now paid, and reports success to the pay
        // listener.
        OKJOYSDK.getInstance().login(game);
        assertTrue(result());
        assertEquals("[success game-1 1001]", results.toString());
        assertNull(SoldaVioVerifyOrderDBManager.query(game, cno));
    }

    @Test
    public void backOnThePayCenterReportsTheCancel() throws Exception {
        SdkTestSupport.login(game, "player1");
        SoldaVioPayActivity pay = openPayCenter();
        // Going back from the pay center reports a cancel at once, and the server never receives
        // an order.
        pay.onBackPressed();
        assertTrue(pay.isFinishing());
        assertEquals("[failure game-1 1001 用户取消购买]", results.toString());
        assertTrue(server.orders().isEmpty());
    }

    @Test
    public void copyrightModePlacesTheAuthenticationOrder() throws Exception {
        server.set("extends.iscopyright", "1");
        SdkTestSupport.login(game, "player1");
        OKJOYSDK.getInstance().pay(game, "", order("1001"));
        // "是否确定支付？", then the order's answer
        final Dialog confirm = SdkTestSupport.showingDialog();
        SdkTestSupport.press(confirm, "sureButton");
        // Waits for a different custom tips dialog, the order's answer, to be showing; the confirm
        // dialog stays the latest until then.
        SdkTestSupport.idleUntil(new SdkTestSupport.Condition() {
            @Override
            public boolean holds() {
                Dialog latest = ShadowDialog.getLatestDialog();
                return latest != confirm && latest instanceof SoldaVioCustomTipsDialog && latest.isShowing();
            }
        });
        SoldaVioCustomTipsDialog answer = (SoldaVioCustomTipsDialog) ShadowDialog.getLatestDialog();
        // cancel hidden: the sure button is pinned to the card's left edge
        assertEquals(SoldaVioResourcesUtil.getId(game, "bgImageView"), ((ConstraintLayout.LayoutParams) answer.sureButton.getLayoutParams()).leftToLeft);
        SdkTestSupport.press(answer, "sureButton");
        assertEquals("[success game-1 1001]", results.toString());
        assertEquals("authentication", server.orders().get(0).get("kind"));
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void missingProductIdFailsBeforeAnyRequest() throws Exception {
        SdkTestSupport.login(game, "player1");
        OKJOYSDK.getInstance().pay(game, "", order(""));
        // at once, with no reply awaited
        assertEquals("[failure game-1  支付失败：productId 不能为空]", results.toString());
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
