/*
 * Tests the login session, which LoginManager keeps in ConfigStore and uses to log into the
 * Tencent IM SDK as a prefixed user id, and the auto-login that ConnectionHelper starts. The test
 * instance subscribes to LoginEvent on the default EventBus in setUp and unsubscribes in tearDown,
 * so events counts only what this test posts; TestEnv.routes records the routes opened. Other
 * tests check each stored part that is needed for being logged in, request signing, the device id
 * fallback, and the once-a-day login log tracked by the config_last_launcher preference.
 */
package com.elnoren.common

import android.provider.Settings
import android.support.v4.util.ArrayMap
import com.elnoren.TestEnv
import com.elnoren.common.bean.LocalUserBean
import com.elnoren.common.bean.event.LoginEvent
import com.elnoren.common.core.listener.CallbackRegistry
import com.elnoren.common.util.ConfigStore
import com.elnoren.common.util.ConnectionHelper
import com.elnoren.common.util.DeviceIdHelper
import com.elnoren.common.util.LoginLogHelper
import com.elnoren.common.util.LoginManager
import com.elnoren.common.util.ParamsEncoder
import com.elnoren.common.util.SpHelper
import com.elnoren.common.util.TimeUtil
import com.tencent.imsdk.TIMManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.math.BigInteger
import java.net.URLEncoder
import java.security.MessageDigest

/** The session and the auto-login that follows the splash (ConnectionHelper). */
@RunWith(RobolectricTestRunner::class)
class SessionTest {
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private val events = ArrayList<LoginEvent>()

    @Subscribe
    fun onLogin(event: LoginEvent) {
        events.add(event)
    }

    @Before
    fun setUp() {
        TestEnv.setUp()
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        // Unregistering keeps this instance from getting events posted by later tests.
        EventBus.getDefault().unregister(this)
    }

    private fun saveUser1() {
        // Saves user id, token, IM sign and local user together; the test expects this to post
        // exactly one LoginEvent.
        LoginManager.INSTANCE.saveLogin(1, "token-user-1", "sig-1", LocalUserBean().apply { face = "f.png" })
    }

    @Test
    fun savedLoginStartsTheSessionAndLogoutEndsIt() {
        // not logged in: the splash's auto-login sends the user to login
        ConnectionHelper.start()
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("/login/login"), TestEnv.routes)

        saveUser1()
        // Saving a login posts the first event.
        assertEquals(1, events.size)
        assertTrue(LoginManager.INSTANCE.isLoggedIn())
        assertEquals("f.png", ConfigStore.getLocalUser()!!.face)

        TestEnv.routes.clear()
        // The registry is registered with the application before start, since it is the step that
        // tells the app and opens home once IM login succeeds.
        CallbackRegistry.register(RuntimeEnvironment.getApplication())
        ConnectionHelper.start()
        // IM login as prefix + user id, then the registry tells the app and home opens; the day's login log is sent
        assertEquals("xxh_1", TIMManager.getInstance().loginUser)
        // The first login of the day stores today's date under config_last_launcher.
        assertEquals(TimeUtil.formatDate(System.currentTimeMillis()), SpHelper.get("config_last_launcher", ""))
        assertEquals(2, events.size)
        assertEquals(listOf("/main/main"), TestEnv.routes)

        // already in IM: straight home, no second IM login
        assertTrue(LoginManager.INSTANCE.autoLogin(showTip = false))
        assertEquals(2, events.size)
        assertEquals(listOf("/main/main", "/main/main"), TestEnv.routes)

        LoginManager.INSTANCE.logout()
        assertFalse(LoginManager.INSTANCE.isLoggedIn())
        // Logout clears the token to an empty string, drops the local user and logs out of IM.
        assertEquals("", ConfigStore.getLoginToken())
        assertEquals(null, ConfigStore.getLocalUser())
        assertEquals("", TIMManager.getInstance().loginUser)
    }

    @Test
    fun eachMissingPartMeansNotLoggedIn() {
        saveUser1()
        // Each case saves a full login again and then clears one part, so only that part is
        // missing.
        ConfigStore.clearTimSign()
        assertFalse(LoginManager.INSTANCE.isLoggedIn())
        // without a tip it neither toasts nor routes
        assertFalse(LoginManager.INSTANCE.autoLogin(showTip = false))
        // A null latest toast means no toast was shown during this test at all.
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        assertTrue(TestEnv.routes.isEmpty())
        saveUser1()
        ConfigStore.clearUserId()
        assertFalse(LoginManager.INSTANCE.isLoggedIn())
        saveUser1()
        ConfigStore.clearLocalUser()
        assertFalse(LoginManager.INSTANCE.isLoggedIn())
    }

    @Test
    fun ensureLoginLogsIntoImOnlyWhenOut() {
        val told = ArrayList<String>()
        val callback = object : LoginManager.LoginCallback {
            override fun onSuccess() {
                told.add("ok")
            }

            override fun onError(msg: String) {
                told.add(msg)
            }
        }
        saveUser1()
        LoginManager.INSTANCE.ensureLogin(callback)
        assertEquals("xxh_1", TIMManager.getInstance().loginUser)
        // already in IM: told at once, no second IM login
        ConfigStore.setUserId(2)
        LoginManager.INSTANCE.ensureLogin(callback)
        assertEquals("xxh_1", TIMManager.getInstance().loginUser)
        assertEquals(listOf("ok", "ok"), told)
    }

    @Test
    fun requestIsSignedWithSortedEncodedParamsAndSecret() {
        TestEnv.login(2)
        // signRequest adds token, device_id, version_code, a nonceStr and sign to the given
        // params.
        val signed = ParamsEncoder.signRequest(ArrayMap<String, String>().apply { put("name", "a b&c") })
        assertEquals("token-user-2", signed["token"])
        assertEquals(DeviceIdHelper.getDeviceId(), signed["device_id"])
        assertEquals("v100", signed["version_code"])
        val query = signed.filterKeys { it != "sign" }.toSortedMap().entries
                .joinToString("&") { it.key + "=" + URLEncoder.encode(it.value.trim(), "UTF-8") }
        // In sorted order name falls directly before nonceStr.
        assertTrue(query.contains("name=a+b%26c&nonceStr="))
        val md5 = MessageDigest.getInstance("MD5").digest((query + "YOUR_APP_SECRET").toByteArray())
        // The sign is the MD5 of the query with the app secret appended, as lower-case hex padded
        // to 32 digits.
        assertEquals(String.format("%032x", BigInteger(1, md5)), signed["sign"])
    }

    @Test
    fun deviceIdIsAndroidIdOrAStableFallback() {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "")
        val fallback = DeviceIdHelper.getDeviceId()
        // With an empty ANDROID_ID a fallback id is used, and it stays the same across calls.
        assertEquals(fallback, DeviceIdHelper.getDeviceId())
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "android-7")
        // Once ANDROID_ID has a value, that value is returned in place of the earlier fallback.
        assertEquals("android-7", DeviceIdHelper.getDeviceId())
    }

    @Test
    fun loginLogIsSentOnceADayAndOnlyWhenLoggedIn() {
        val context = RuntimeEnvironment.getApplication()
        val user = TestEnv.server.accounts.byId("1")
        // Removing the field lets each step below see whether a log was newly sent.
        user.remove("last_login_log")

        // before login nothing is sent, and the day is not marked
        LoginLogHelper.recordDailyLogin(context)
        // Before login the date stays unset, so the first logged-in call still counts as a new
        // day.
        assertEquals("", SpHelper.get("config_last_launcher", ""))

        TestEnv.login(1)
        LoginLogHelper.recordDailyLogin(context)
        assertTrue(TestEnv.idleUntil { user.has("last_login_log") })
        val today = TimeUtil.formatDate(System.currentTimeMillis())
        assertEquals(today, SpHelper.get("config_last_launcher", ""))

        user.remove("last_login_log")
        LoginLogHelper.recordDailyLogin(context)
        // settle lets pending work finish, so the absence checked next is not just a slow request.
        TestEnv.settle()
        assertFalse(user.has("last_login_log"))

        // Stores yesterday's date (now minus 86,400,000 ms), so the next call counts as a new day
        // and sends again.
        SpHelper.put("config_last_launcher", TimeUtil.formatDate(System.currentTimeMillis() - 86_400_000))
        LoginLogHelper.recordDailyLogin(context)
        assertTrue(TestEnv.idleUntil { user.has("last_login_log") })
    }
}
