/*
 * Sends JSON messages to SDKManager.messageByLua with a fixed callback id, drains the main looper,
 * and reads the outcome from three log tags. These are the channel SDK classes' log, the Lua
 * bridge's log of calls back into Lua, and Cocos2dxHelper's log, which is counted as game
 * restarts. The type field picks the job, and init (type 0) has to succeed before login or pay has
 * any effect. SDKManager is cleared before each test so init state never leaks between them.
 */
package org.cocos2dx.lua;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.quicksdk.Extend;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The Lua-to-SDK jobs, through AppActivity as the launch starts it and SDKManager.messageByLua. */
@RunWith(RobolectricTestRunner.class)
public class SDKManagerTest {
    /**
     * Any id works; the test checks that the same id comes back in the Lua call.
     */
    static final int CALLBACK = 5;
    /**
     * Role fields without braces, so tests can put a type and a roleAction around them.
     */
    static final String ROLE = "\"uid\":\"1001\",\"name\":\"Hero\",\"level\":12,\"region\":3,\"regionName\":\"S3\","
            + "\"vip\":1,\"balance\":50,\"registerTime\":\"1700000000\",\"guildName\":\"Wolves\",\"guildId\":7,\"power\":900";
    /**
     * A type 2 message with an empty NOTIFY_URL and no party id or power, which the expected order
     * line shows as null.
     */
    static final String PAY = "{\"type\":2,\"PRODUCT_ID\":\"gem60\",\"PRODUCT_NAME\":\"60 Gems\",\"APP_EXT1\":\"ext\","
            + "\"COUNT\":2,\"PRICE\":6,\"NOTIFY_URL\":\"\",\"ITEM_ID\":\"60\",\"APP_ORDER_ID\":\"order-1\","
            + "\"APP_SERVER_ID\":\"3\",\"APP_SERVER_NAME\":\"S3\",\"APP_USER_UID\":\"1001\",\"APP_USER_NAME\":\"Hero\","
            + "\"APP_USER_BALANCE\":\"50\",\"APP_USER_LEVEL\":\"12\",\"APP_USER_VIPLEVEL\":\"1\","
            + "\"APP_USER_REGISTERTIME\":\"1700000000\",\"APP_GUILD_NAME\":\"Wolves\"}";

    AppActivity game;

    @Before
    public void startGame() {
        // Clears the singleton so the activity's onCreate builds a fresh one with init unset.
        SDKManager.mInstance = null;
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    static void lua(String json) {
        SDKManager.messageByLua(CALLBACK, json);
        // Drains the looper so work posted to the UI thread has run before anything is asserted.
        shadowOf(getMainLooper()).idle();
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    static List<String> sdk() {
        return logs("QuickSDK-standin");
    }

    static List<String> toLua() {
        return logs("Cocos2dxLuaJavaBridge");
    }

    static List<String> restarts() {
        return logs("Cocos2dxHelper");
    }

    @Test
    public void appActivityHandsItselfToSdkManagerAndInitReachesSdk() {
        assertSame(game, Cocos2dxActivity.getContext());
        assertSame(game, SDKManager.getInstance().mActivity);
        // Type 0 is init; the channel's init logs its product code as the first line.
        lua("{\"type\":0}");
        assertTrue(SDKManager.getInstance().mInit);
        assertEquals("init YOUR_PRODUCT_CODE", sdk().get(0));
    }

    @Test
    public void loginAfterInitSendsResultToLua() throws Exception {
        lua("{\"type\":0}");
        lua("{\"type\":1}");
        // Login after init yields exactly one Lua call.
        assertEquals(1, toLua().size());
        String call = toLua().get(0);
        assertTrue(call.startsWith("callLuaFunctionWithString(" + CALLBACK + "): "));
        // The JSON result follows the first ": " in the logged call.
        JSONObject result = new JSONObject(call.substring(call.indexOf(": ") + 2));
        assertEquals(1, result.getInt("sdkType"));
        assertEquals(0, result.getInt("code"));
        assertTrue(result.getString("uid").startsWith("guest"));
        assertFalse(result.getString("token").isEmpty());
        // sign carries the channel type.
        assertEquals(Extend.CHANNEL_TYPE, result.getInt("sign"));
    }

    @Test
    public void loginBeforeInitIsHeldAndRunOnceInitSucceeds() {
        // Two logins before init produce no Lua call, and the one init that follows yields exactly
        // one successful result, so a held login runs once, not twice.
        lua("{\"type\":1}");
        lua("{\"type\":1}");
        assertTrue(toLua().isEmpty());
        lua("{\"type\":0}");
        assertEquals(1, toLua().size());
        assertTrue(toLua().get(0).contains("\"code\":0"));
    }

    @Test
    public void logoutAndSwitchAccountLogOutAndRestartTheGame() {
        lua("{\"type\":0}");
        // Types 3 and 4 each log out through the channel SDK and add one Cocos2dxHelper entry,
        // counted as one restart each.
        lua("{\"type\":3}");
        assertEquals(1, restarts().size());
        lua("{\"type\":4}");
        assertEquals(2, restarts().size());
        assertEquals(2, sdk().stream().filter("logout"::equals).count());
    }

    @Test
    public void payBuildsOrderFromMessageAndIsAnsweredUnpaid() throws Exception {
        lua("{\"type\":0}");
        lua(PAY);
        // Index 1 is the pay line, since index 0 is init. PRICE 6 becomes both amount and price as
        // 6.0, PRODUCT_NAME both goods name and description, COUNT the count and APP_EXT1 the
        // extras.
        assertEquals("pay order: cpOrderID=order-1, goodsID=gem60, goodsName=60 Gems, goodsDesc=60 Gems,"
                + " count=2, amount=6.0, price=6.0, extrasParams=ext; role: serverID=3, serverName=S3,"
                + " gameRoleName=Hero, gameRoleID=1001, gameUserLevel=12, roleCreateTime=1700000000,"
                + " vipLevel=1, gameBalance=50, partyName=Wolves, partyId=null, gameRolePower=null", sdk().get(1));
        // The unpaid answer from billing reaches SDKManager's failure log with its message text.
        assertTrue(logs(SDKManager.TAG).contains("支付失败！message:no billing in the stand-in"));

        // Without ITEM_ID the order is dropped before billing, so the channel log still holds only
        // init and the first pay.
        JSONObject missing = new JSONObject(PAY);
        missing.remove("ITEM_ID");
        lua(missing.toString());
        assertEquals(2, sdk().size());
    }

    @Test
    public void reportRoleSetsCreateFlagOnlyForRoleAction1() {
        // Four full reports with roleAction 0 to 3 and a bare one with only uid give three channel
        // lines, in the order create=false, create=true, create=false.
        for (int action = 0; action <= 3; action++) {
            lua("{\"type\":8," + ROLE + ",\"roleAction\":" + action + "}");
        }
        lua("{\"type\":8,\"uid\":\"1001\",\"roleAction\":1}");
        List<String> reports = sdk();
        assertEquals(3, reports.size());
        assertTrue(reports.get(0).startsWith("setGameRoleInfo create=false: serverID=3, serverName=S3,"));
        // Numeric JSON values such as guildId 7 and power 900 arrive as partyId=7 and
        // gameRolePower=900.
        assertTrue(reports.get(0).endsWith("partyId=7, gameRolePower=900"));
        assertTrue(reports.get(1).startsWith("setGameRoleInfo create=true"));
        assertTrue(reports.get(2).startsWith("setGameRoleInfo create=false"));
    }

    @Test
    public void exitShowsConfirmDialogAndCancelKeepsTheGame() {
        // Type 14 opens a confirm dialog; its negative button dismisses it without reaching the
        // channel SDK or finishing the activity.
        lua("{\"type\":14}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(sdk().isEmpty());
        assertFalse(game.isFinishing());
    }

    @Test
    public void statisticAndBadInputReachNeitherSdkNorLua() {
        // A statistic (type 5), truncated JSON, a message with no type, and a login sent while
        // SDKManager has no instance all end with no channel or Lua call, leaving only the init
        // line.
        lua("{\"type\":0}");
        lua("{\"type\":5,\"sub\":1}");
        lua("{\"type\":1");
        lua("{\"notype\":1}");
        SDKManager.mInstance = null;
        lua("{\"type\":1}");
        assertEquals(1, sdk().size());
        assertTrue(toLua().isEmpty());
    }
}
