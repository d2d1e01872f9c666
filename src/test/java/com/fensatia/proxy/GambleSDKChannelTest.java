/*
 * Exercises GambleSDK's account, role, payment, exit and identify calls as the channel proxy
 * answers them. Each test uses a fresh game activity from SdkTestSupport and a Recorder whose
 * answers read ok: or fail: followed by the detail. login yields the device IMEI as the account.
 * submitRoleInfo, pay and doIdentify fail before login, and logout succeeds only while a session
 * exists. The last test gives the SDK a context whose class loader cannot find the proxy class.
 */
package com.fensatia.proxy;

import static com.fensatia.proxy.SdkTestSupport.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.ContextWrapper;

import com.fensatia.proxy.beans.GamePayParams;
import com.fensatia.proxy.beans.GameRoleInfo;
import com.fensatia.proxy.utils.PhoneInfoUtil;
import com.fensatia.proxy.utils.PreferenceUtil;
import com.pellalix.unity.NirvanaPlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GambleSDKChannelTest {
    private final GambleSDK sdk = GambleSDK.getInstance();
    /**
     * The game and recorder are new for each test, but the SDK is a singleton, so tearDown must
     * reset the process.
     */
    private final NirvanaPlayerActivity game = startGame();
    private final Recorder r = new Recorder();

    @After
    public void tearDown() throws Exception {
        resetProcess();
    }

    private String login() {
        sdk.login(game, r);
        // Drops the three-character ok: prefix, leaving the account id.
        return r.last().substring(3);
    }

    private GameRoleInfo role() {
        GameRoleInfo role = new GameRoleInfo();
        role.setRoleID("r7");
        role.setRoleName("剑客");
        return role;
    }

    private GamePayParams order() {
        GamePayParams order = new GamePayParams();
        order.setOrderID("o-1");
        order.setPrice(600);
        return order;
    }

    @Test
    public void loginSignsInTheDeviceAccount() {
        assertEquals(PhoneInfoUtil.getInstance(game).IMEI, login());
    }

    @Test
    public void logoutEndsTheSessionAndTellsTheListener() {
        sdk.addLogoutListener(r);
        String account = login();
        sdk.logout(game);
        assertEquals("ok:" + account, r.last());
        // A second logout finds no session and fails.
        sdk.logout(game);
        assertEquals("fail:未登录", r.last());
    }

    @Test
    public void submitRoleInfoTakesTheRoleOfTheAccount() {
        String account = login();
        sdk.submitRoleInfo(game, role(), r);
        assertEquals("ok:" + account + ":r7:剑客", r.last());
    }

    @Test
    public void payAfterLoginAnswersUnpaid() {
        login();
        sdk.pay(game, order(), r);
        // Even after login, pay answers fail with the order id and price (o-1, 600) echoed.
        assertEquals("fail:未支付: o-1 600", r.last());
    }

    @Test
    public void exitTellsTheListenerTheGameMayQuit() {
        sdk.addExitListener(r);
        sdk.exit(game);
        assertEquals("ok:stub", r.last());
    }

    @Test
    public void identifyReportsTheAccountToTheLastListener() {
        String account = login();
        sdk.doIdentify(r);
        sdk.doIdentify();
        // r.got holds login's own answer plus one from each doIdentify call; the call with no
        // argument answers the listener passed last.
        assertEquals(Arrays.asList("ok:" + account, "ok:" + account, "ok:" + account), r.got);
    }

    @Test
    public void idsComeFromTheChannelAndTheConfig() {
        // The channel id comes from the proxy and the package id from the config.
        assertEquals(1, sdk.getChannelID());
        assertEquals("1001", sdk.getPackageID());
    }

    @Test
    public void callsBeforeLoginFail() {
        sdk.submitRoleInfo(game, role(), r);
        sdk.pay(game, order(), r);
        sdk.doIdentify(r);
        assertEquals(Arrays.asList("fail:未登录", "fail:未登录", "fail:未登录"), r.got);
    }

    @Test
    public void withoutChannelProxyInitFailsAndOnlyThePackageIdIsKnown() {
        Context noChannel = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public ClassLoader getClassLoader() {
                // A null parent leaves only the bootstrap loader, so no application class, the
                // proxy included, can be found.
                return new ClassLoader(null) {
                };
            }
        };
        sdk.onApplicationAttachBaseContext(RuntimeEnvironment.getApplication(), noChannel);
        // Marks a later open, so init skips the agreement and permissions and goes straight to the
        // channel.
        PreferenceUtil.putBoolean(game, "NOT_FIRST_TIME_OPEN", true);
        sdk.init(game, r);
        assertEquals(Arrays.asList("fail:获取渠道代理类失败!请检查配置!"), r.got);
        // Without a proxy the channel id is 0, while the package id can still be read from the
        // config.
        assertEquals(0, sdk.getChannelID());
        assertEquals("1001", sdk.getPackageID());
    }
}
