/*
 * Tests the login and share helpers against ShareSDK's Wechat and QQ platforms without a network.
 * Each login test writes the platform's stored account fields, starts a login through
 * PlatformLogin, drains the main looper, and checks what a Recorder saw. Every test starts from
 * emptied platform accounts. The share tests take the chooser intent the helper started and check
 * the extras of the ACTION_SEND intent it wraps.
 */
package com.elnoren.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elnoren.share.callback.LoginCallback;
import com.elnoren.share.social.PlatformLogin;
import com.elnoren.share.social.ShareHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Fetched once per test instance. The tests write into these platforms' stores and pull their
     * action listeners.
     */
    private final Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
    private final Platform qq = ShareSDK.getPlatform(QQ.NAME);

    /** Records each answer, marked when it did not come on the main thread. */
    private static class Recorder implements LoginCallback {
        /**
         * Answers in arrival order. Each has " (off main)" appended when it was delivered from
         * another thread.
         */
        final List<String> answers = new ArrayList<>();

        private void add(String answer) {
            answers.add(answer + (Looper.myLooper() == Looper.getMainLooper() ? "" : " (off main)"));
        }

        @Override
        public void onSuccess(String openId, String unionId, String sex, String userName, String headImg) {
            add("success " + openId + "," + unionId + "," + sex + "," + userName + "," + headImg);
        }

        @Override
        public void onCancel() {
            add("cancel");
        }

        @Override
        public void onError(String msg) {
            add("error " + msg);
        }
    }

    /**
     * Runs every task posted to the main looper, so callbacks posted there arrive before the
     * asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void emptyDbs() {
        // Clears both platforms' accounts before each test, so no stored field carries over from
        // an earlier test.
        wechat.removeAccount(true);
        qq.removeAccount(true);
    }

    @Test
    public void wechatLoginShiftsSexByOne() {
        wechat.getDb().put("openid", "o1");
        wechat.getDb().put("unionid", "u1");
        // Stored sex 1 is expected back as "2", one higher, while openid, unionid, nickname and
        // headimgurl pass through unchanged.
        wechat.getDb().put("sex", 1);
        wechat.getDb().put("nickname", "Ann");
        wechat.getDb().put("headimgurl", "h1");
        Recorder recorder = new Recorder();
        PlatformLogin.INSTANCE.loginWechat(recorder);
        idle();
        assertEquals(Collections.singletonList("success o1,u1,2,Ann,h1"), recorder.answers);
    }

    @Test
    public void qqLoginDropsValidAuthorisationAndMapsGender() {
        // The stored token makes the QQ auth valid at first, and loginQQ is expected to drop it.
        qq.getDb().put("token", "old");
        // Pairs of stored gender and expected sex: "0" becomes "1", and "1" becomes "2".
        for (String[] genderSex : new String[][]{{"0", "1"}, {"1", "2"}}) {
            Recorder recorder = new Recorder();
            PlatformLogin.INSTANCE.loginQQ(recorder);
            // Fields are written only after loginQQ returns, and the answer is read only after the
            // looper is drained.
            assertFalse(qq.isAuthValid());
            // the user authorises in the platform's app
            qq.getDb().put("userID", "q1");
            qq.getDb().put("gender", genderSex[0]);
            qq.getDb().put("nickname", "Bob");
            qq.getDb().put("icon", "h2");
            idle();
            // The second field, the union id, is expected empty for QQ.
            assertEquals(Collections.singletonList("success q1,," + genderSex[1] + ",Bob,h2"), recorder.answers);
        }
    }

    @Test
    public void cancelAndErrorReachCallbackOnMainThread() throws InterruptedException {
        for (Platform platform : Arrays.asList(wechat, qq)) {
            Recorder recorder = new Recorder();
            if (platform == wechat) {
                PlatformLogin.INSTANCE.loginWechat(recorder);
            } else {
                PlatformLogin.INSTANCE.loginQQ(recorder);
            }
            idle();
            // The error is raised on a separate thread, which is joined before the looper is
            // drained. A callback delivered there without going back to main would be marked by
            // the Recorder.
            Thread thread = new Thread(() ->
                    platform.getPlatformActionListener().onError(platform, 8, new Exception("boom")));
            thread.start();
            thread.join();
            idle();
            // Expects a cancel and then "错误信息 :" followed by the exception's message, both
            // delivered on main.
            assertEquals(Arrays.asList("cancel", "error 错误信息 :boom"), recorder.answers);
        }
    }

    /**
     * Takes the next started activity, which must be a chooser, and returns the ACTION_SEND intent
     * it wraps in EXTRA_INTENT.
     */
    private static Intent shared() {
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void shareToPlatformPutsTitleTextAndLinkForEachType() {
        // type runs from 1 to 6 and indexes names[type - 1]. Type 6 expects an empty platform
        // name.
        String[] names = {"Wechat", "WechatMoments", "QQ", "QZone", "SinaWeibo", ""};
        for (int type = 1; type <= names.length; type++) {
            // The id 42 is expected at the end of the link in EXTRA_TEXT.
            ShareHelper.INSTANCE.shareToPlatform(RuntimeEnvironment.getApplication(), type, 42);
            Intent send = shared();
            assertEquals(names[type - 1], send.getStringExtra("platform"));
            assertEquals("您的蜜糖正在派送，欢迎来蜜耳接收~", send.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals("我正在蜜耳语音房间聊天，快来一起吧\nhttp://203.0.113.10/share?id=42",
                    send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void familyInviteLeavesPlatformToTheUser() {
        ShareHelper.INSTANCE.shareFamilyInvite(RuntimeEnvironment.getApplication(), "Stars", "t0k");
        Intent send = shared();
        // The invite sets no platform extra, so the chooser is left to decide. The name "Stars"
        // starts the subject and the token "t0k" ends the link.
        assertNull(send.getStringExtra("platform"));
        assertEquals("Stars邀请函", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("快来蜜耳语音加入我的家族吧，这里分成高，提现快，还有各路大神陪你玩~"
                + "\nhttp://203.0.113.10/family_share?token=t0k", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
