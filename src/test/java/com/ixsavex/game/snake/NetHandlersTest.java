package com.ixsavex.game.snake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixsavex.game.snake.host.GameServer;
import com.ixsavex.game.snake.module.game.nick.NickManager;
import com.ixsavex.game.snake.module.net.handler.RankInfoHandler;
import com.ixsavex.game.snake.module.util.FileCacheUtil;
import com.ixsavex.game.snake.ui.RankManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The handlers' branches over HTTP, and the ban words that NickManager keeps. */
@RunWith(RobolectricTestRunner.class)
public class NetHandlersTest {

    /** Stops the stand-in and answers every request with body on its port; null leaves none. */
    static HttpServer serve(String body) throws Exception {
        GameServer.stop();
        if (body == null) {
            return null;
        }
        URI base = URI.create(RuntimeEnvironment.getApplication().getString(R.string.server_base_url));
        HttpServer server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    static void restore(HttpServer server) {
        if (server != null) {
            server.stop(0);
        }
        GameServer.start();
    }

    /** Idles the main looper, letting real time pass for replies (and retries), until done. */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** What RankManager's rank request reports: "ok" or the failure message. */
    private static String askRank(String body) throws Exception {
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
        ReflectionHelpers.setStaticField(NickManager.class, "instance", null);
        return NickManager.getInstance();
    }

    @Test
    public void cachedBanWordsRejectNames() {
        FileCacheUtil.writeFile(FileCacheUtil.LOCAL_BAN_WORD_NAME,
                "{\"code\":200,\"data\":{\"ban_word_version\":3,\"words\":[\"bad\",\"\"]}}");
        NickManager nicks = freshNickManager();
        assertFalse(nicks.isNickValid("a bad snake"));
        assertFalse(nicks.isNickValid(""));
        assertTrue(nicks.isNickValid("Abbey"));
    }

    @Test
    public void code200BanWordsFromServerAreKeptAndCached() throws Exception {
        HttpServer server = serve("{\"code\":200,\"data\":{\"ban_word_version\":2,\"words\":[\"evil\"]}}");
        try {
            NickManager nicks = freshNickManager();
            until(() -> !nicks.isNickValid("evil eye"));
            assertFalse(nicks.isNickValid("evil eye"));
            assertTrue(FileCacheUtil.readFile(FileCacheUtil.LOCAL_BAN_WORD_NAME).contains("evil"));
        } finally {
            restore(server);
        }
    }

    @Test
    public void otherCodesGiveTheirMessage() throws Exception {
        assertEquals("busy", askRank("{\"code\":500,\"message\":\"busy\",\"result\":\"r\"}"));
        assertEquals("r", askRank("{\"code\":403,\"result\":\"r\"}"));
    }

    @Test
    public void bodyNotJsonIsADataError() throws Exception {
        assertEquals("数据异常", askRank("<html>oops</html>"));
    }

    @Test
    public void unreachableServerFails() throws Exception {
        assertEquals("请求失败", askRank(null));
    }
}
