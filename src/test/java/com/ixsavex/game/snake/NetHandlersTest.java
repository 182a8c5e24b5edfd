/*
 * Checks the HTTP response handlers by pointing requests at a com.sun HttpServer bound to the host
 * and port of the app's server_base_url, along with NickManager's ban words from cache and from
 * the server, PacketUtil's device id, and HttpUtil's daily free stamina. serve stops GameServer
 * first, and restore must follow in a finally block to stop the test server and start GameServer
 * again. until lets real time pass for background replies while idling the main looper so
 * callbacks posted there run.
 */
package com.ixsavex.game.snake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ixsavex.game.snake.helper.pref.FreeSpriteUtil;
import com.ixsavex.game.snake.host.GameServer;
import com.ixsavex.game.snake.module.game.nick.NickManager;
import com.ixsavex.game.snake.module.login.LoginHelper;
import com.ixsavex.game.snake.module.login.UserInfo;
import com.ixsavex.game.snake.module.net.HttpUtil;
import com.ixsavex.game.snake.module.net.SkHttpClient;
import com.ixsavex.game.snake.module.net.handler.CountDownConfigHandler;
import com.ixsavex.game.snake.module.net.handler.RankInfoHandler;
import com.ixsavex.game.snake.module.util.FileCacheUtil;
import com.ixsavex.game.snake.module.util.PacketUtil;
import com.ixsavex.game.snake.ui.RankManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** The handlers' branches over HTTP, the ban words that NickManager keeps, the device id and the daily free stamina. */
@RunWith(RobolectricTestRunner.class)
public class NetHandlersTest {

    /** Stops the stand-in and answers every request with body on its port; null leaves none. */
    static HttpServer serve(String body) throws Exception {
        // Stopping GameServer first frees its port for the server created below.
        GameServer.stop();
        if (body == null) {
            return null;
        }
        URI base = URI.create(RuntimeEnvironment.getApplication().getString(R.string.server_base_url));
        HttpServer server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        // The root context matches every path, so any request gets the same body.
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is known up front, so the reply carries a fixed Content-Length.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    static void restore(HttpServer server) {
        // The server is null when serve was given a null body.
        if (server != null) {
            server.stop(0);
        }
        GameServer.start();
    }

    /** Idles the main looper, letting real time pass for replies (and retries), until done. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // At most 600 rounds, each 50 looper steps and a 20 ms sleep, so a condition that never
        // holds gives up after about 12 seconds of sleep.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** What RankManager's rank request reports: "ok" or the failure message. */
    private static String askRank(String body) throws Exception {
        // A one-slot array lets the anonymous callback write its result for the polling loop to
        // read.
        final String[] said = {null};
        HttpServer server = serve(body);
        try {
            RankManager.getInstance().getServerRank(new RankInfoHandler.RankInfoCallback() {
                @Override
                public void onSuccess(RankInfoHandler.RankInfo rankInfo, String json) {
                    said[0] = "ok";
                }

                @Override
                public void onError(String data) {
                    said[0] = data;
                }
            });
            until(() -> said[0] != null);
        } finally {
            restore(server);
        }
        return said[0];
    }

    private static NickManager freshNickManager() {
        // Clearing the singleton makes getInstance build a new NickManager that loads its words
        // again.
        ReflectionHelpers.setStaticField(NickManager.class, "instance", null);
        return NickManager.getInstance();
    }

    @Test
    public void cachedBanWordsRejectNames() {
        // The cached list holds "bad" and an empty word.
        FileCacheUtil.writeFile(FileCacheUtil.LOCAL_BAN_WORD_NAME,
                "{\"code\":200,\"data\":{\"ban_word_version\":3,\"words\":[\"bad\",\"\"]}}");
        NickManager nicks = freshNickManager();
        assertFalse(nicks.isNickValid("a bad snake"));
        // An empty nickname is rejected, and a name without any banned word is accepted.
        assertFalse(nicks.isNickValid(""));
        assertTrue(nicks.isNickValid("Abbey"));
    }

    @Test
    public void code200BanWordsFromServerAreKeptAndCached() throws Exception {
        HttpServer server = serve("{\"code\":200,\"data\":{\"ban_word_version\":2,\"words\":[\"evil\"]}}");
        try {
            NickManager nicks = freshNickManager();
            // Waits until the word served below is in force, then checks it was also written to
            // the cache file.
            until(() -> !nicks.isNickValid("evil eye"));
            assertFalse(nicks.isNickValid("evil eye"));
            assertTrue(FileCacheUtil.readFile(FileCacheUtil.LOCAL_BAN_WORD_NAME).contains("evil"));
        } finally {
            restore(server);
        }
    }

    @Test
    public void otherCodesGiveTheirMessage() throws Exception {
        // A non-200 code yields the message when present, otherwise the result field.
        assertEquals("busy", askRank("{\"code\":500,\"message\":\"busy\",\"result\":\"r\"}"));
        assertEquals("r", askRank("{\"code\":403,\"result\":\"r\"}"));
    }

    @Test
    public void bodyNotJsonIsADataError() throws Exception {
        // A body that is not JSON reports 数据异常.
        assertEquals("数据异常", askRank("<html>oops</html>"));
    }

    @Test
    public void unreachableServerFails() throws Exception {
        // With nothing listening, the rank request reports 请求失败, and CountDownConfigHandler takes
        // its onFailure branch.
        assertEquals("请求失败", askRank(null));
        final boolean[] failed = {false};
        HttpServer server = serve(null);
        try {
            SkHttpClient.post(RuntimeEnvironment.getApplication().getString(R.string.server_base_url), null,
                    new CountDownConfigHandler(new CountDownConfigHandler.InitCallBack() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFailure() {
                            failed[0] = true;
                        }
                    }));
            until(() -> failed[0]);
        } finally {
            restore(server);
        }
        assertTrue(failed[0]);
    }

    @Test
    public void deviceIdIsAndroidIdWithoutThePhonePermission() {
        Context app = RuntimeEnvironment.getApplication();
        // Without the phone-state permission the id falls back to the Android id, prefixed with
        // android_.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a7e11d0");
        assertEquals("android_5a7e11d0", PacketUtil.getDeviceId());
    }

    @Test
    public void freeStaminaComesAgainOnALaterDayThoughTheMediaStoreRefusesIt() throws Exception {
        final AtomicInteger updates = new AtomicInteger();
        // The media provider counts each update and refuses it with a SecurityException.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return null;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                updates.incrementAndGet();
                throw new SecurityException("no storage permission");
            }
        });
        final AtomicReference<Throwable> crash = new AtomicReference<>();
        // Any uncaught exception on any thread is recorded instead of ending the run, and the old
        // handler is put back afterwards.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        UserInfo user = LoginHelper.getLoginUser();
        // A user with no stamina, registered three days ago.
        user.sprite = 0;
        user.register_time = System.currentTimeMillis() - 3 * 86400000L;
        LoginHelper.saveLoginUser(user);
        try {
            FreeSpriteUtil.setLastStampTime(user.register_time); // claimed on the day of registering
            until(() -> crash.get() != null || updates.get() == 2); // the external table, then the internal one
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // The refused writes must not crash, and the check must still report free stamina
        // available on this later day.
        assertNull(crash.get());
        final boolean[] free = {false};
        HttpUtil.checkFreeSprite(Robolectric.buildActivity(Activity.class).setup().get(), false, null,
                isHasFree -> free[0] = isHasFree);
        assertTrue(free[0]);
    }
}
