package com.teldatec.hezi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.teldatec.hezi.http.HttpRequest;

import gameserver.GameServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Starts a fresh stub game server, points the app at it, and waits for answers on the main looper. */
public final class Server {
    public static GameServer start() throws IOException {
        GameServer server = new GameServer();
        System.setProperty("hezi.server", server.url());
        return server;
    }

    /** Idles the main looper, where worker threads post their results, until the condition holds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (!condition.getAsBoolean());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A listener that keeps what it is handed. */
    public static class Result<T> implements HttpRequest.OnRequest<T> {
        public T value;
        public String error;

        @Override
        public void onSuccess(T t) {
            value = t;
        }

        @Override
        public void onFailed(int errNo, String errMsg) {
            error = errMsg;
        }

        public Result<T> await() {
            Server.await(() -> value != null || error != null);
            return this;
        }
    }
}
