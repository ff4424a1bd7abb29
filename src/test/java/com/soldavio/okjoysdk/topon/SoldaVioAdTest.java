/*
 * Runs the SDK's ad flow end to end under Robolectric against StubServer. setUp starts the server,
 * builds a host activity and registers ad init, reward and interstitial listeners on the OKJOYSDK
 * singleton, each of which appends a short tag to the shared calls list. Each test initialises the
 * SDK, waits for the ad init result, clears the list and then shows an ad by placement code,
 * comparing the exact order of recorded events. The last test first empties the server's adv.list
 * value, so that ad init and a later show both fail.
 */
package com.soldavio.okjoysdk.topon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.soldavio.okjoysdk.SdkTestSupport;
import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkAdInitListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkInterstitialAdListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkRewardAdListener;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdInitCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdPlayCallBackModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** Ad init (heard by the game's ad init listener), then reward and interstitial ads by placement code. */
@RunWith(RobolectricTestRunner.class)
public class SoldaVioAdTest {

    private StubServer server;
    private Activity game;
    /**
     * Shared by all three listeners and kept in arrival order. Both ad listeners write the same
     * start, end and failed tags, so which ad produced them is known only from what the test
     * showed.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        OKJOYSDK.getInstance().setAdInitListener(new SoldaVioSdkAdInitListener() {
            @Override
            public void onSuccess(SoldaVioSdkAdInitCallBackModel model) {
                calls.add("adInit " + model.getMsg());
            }

            @Override
            public void onFailure(SoldaVioSdkAdInitCallBackModel model) {
                calls.add("adInitFailed " + model.getMsg());
            }
        });
        OKJOYSDK.getInstance().setRewardAdListener(new SoldaVioSdkRewardAdListener() {
            public void onRewardedAdPlayStart(SoldaVioSdkAdPlayCallBackModel m) { calls.add("start " + m.getPlacementID()); }
            public void onRewardedAdPlayEnd(SoldaVioSdkAdPlayCallBackModel m) { calls.add("end"); }
            public void onRewardedAdPlayFailed(SoldaVioSdkAdPlayCallBackModel m) { calls.add("failed " + m.getMsg()); }
            public void onRewardedAdPlayClicked(SoldaVioSdkAdPlayCallBackModel m) { calls.add("clicked"); }
            public void onRewardedAdClosed(SoldaVioSdkAdPlayCallBackModel m) { calls.add("closed"); }
            public void onReward(SoldaVioSdkAdPlayCallBackModel m) { calls.add("reward"); }
        });
        OKJOYSDK.getInstance().setInterstitialAdListener(new SoldaVioSdkInterstitialAdListener() {
            public void onInterstitialAdPlayStart(SoldaVioSdkAdPlayCallBackModel m) { calls.add("start"); }
            public void onInterstitialAdPlayEnd(SoldaVioSdkAdPlayCallBackModel m) { calls.add("end"); }
            public void onInterstitialAdPlayFailed(SoldaVioSdkAdPlayCallBackModel m) { calls.add("failed " + m.getMsg()); }
            public void onInterstitialAdShow(SoldaVioSdkAdPlayCallBackModel m) { calls.add("show " + m.getPlacementID()); }
            public void onInterstitialAdClicked(SoldaVioSdkAdPlayCallBackModel m) { calls.add("clicked"); }
            public void onInterstitialAdClose(SoldaVioSdkAdPlayCallBackModel m) { calls.add("close"); }
        });
    }

    @After
    public void tearDown() {
        SdkTestSupport.stop(server);
    }

    private void waitFor(final String call) throws InterruptedException {
        // idleUntil reports whether the tag turned up; on false, the assertion message is the list
        // heard so far, which shows what arrived instead.
        assertTrue(calls.toString(), SdkTestSupport.idleUntil(new SdkTestSupport.Condition() {
            @Override
            public boolean holds() {
                return calls.contains(call);
            }
        }));
    }

    // SDK init, and the ad init it starts, heard by the ad init listener
    private void initAds() throws Exception {
        SdkTestSupport.init(game);
        waitFor("adInit 广告初始化成功");
        // Clearing drops the init message so that the ad assertions see only the ad's own events.
        calls.clear();
    }

    @Test
    public void rewardAdPlaysThroughToTheReward() throws Exception {
        initAds();
        OKJOYSDK.getInstance().showRewardAd(game, "reward");
        // closed is the last of the four events the reward ad posts, after start, reward and end,
        // so waiting for it lets the whole sequence be compared; the placement code comes back
        // through getPlacementID as start reward.
        waitFor("closed");
        assertEquals(Arrays.asList("start reward", "reward", "end", "closed"), calls);
    }

    @Test
    public void interstitialAdShowsAndCloses() throws Exception {
        initAds();
        OKJOYSDK.getInstance().showInterstitialAd(game, "interstitial");
        // close follows show, start and end in the order the interstitial posts them, and the show
        // callback carries the placement code, giving show interstitial.
        waitFor("close");
        assertEquals(Arrays.asList("show interstitial", "start", "end", "close"), calls);
    }

    @Test
    public void unknownPlacementCodeFails() throws Exception {
        initAds();
        OKJOYSDK.getInstance().showRewardAd(game, "nope");
        // No wait precedes this assertion, so the failure for an unconfigured code must already be
        // in the list when showRewardAd returns, and no start follows it.
        assertEquals(Arrays.asList("failed 播放激励广告 placementID 未配置：nope"), calls);
    }

    @Test
    public void emptyPlacementListFailsTheAdInit() throws Exception {
        // An empty adv.list on the server leaves no placements, which the SDK reports as an ad
        // init failure.
        server.set("adv.list", "");
        SdkTestSupport.init(game);
        waitFor("adInitFailed 后台未配置广告位id");
        calls.clear();
        OKJOYSDK.getInstance().showRewardAd(game, "reward");
        // The show fails at once with the same message the failed init gave.
        assertEquals(Arrays.asList("failed 后台未配置广告位id"), calls);
    }
}
