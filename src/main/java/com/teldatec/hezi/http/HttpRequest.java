/*
 * Base for API helpers: it builds a request URL with ConcatParams, fetches the body as UTF-8 text
 * on a new thread, converts it with a caller-supplied condition and posts the outcome to the main
 * thread. doGetMap first flattens a JSON object into string values, and doGetBoolen parses the
 * trimmed body as a boolean; both go through doGetString. A result other than null reaches
 * onSuccess, and null, a network error or a conversion exception reaches onFailed with code -1 and
 * a message.
 */
package com.teldatec.hezi.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teldatec.hezi.http.constant.Constant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求基类：GET 请求在子线程执行，结果回到主线程
 */
public class HttpRequest
{
    public interface OnRequest<T> extends Serializable
    {
        void onSuccess(T t);

        void onFailed(int errNo, String errMsg);
    }

    public interface MapCondition<T>
    {
        T doCondition(Map<String, String> src) throws Exception;
    }

    public interface StringCondition<T>
    {
        T doCondition(String src) throws Exception;
    }

    /**
     * 拼接请求地址：无接口名时为 SJW_BASEURL，否则 BaseUrl（isNew 为 BaseUrl_NEW）加接口名
     */
    public static class ConcatParams
    {
        private final StringBuilder url;
        /**
         * The first pair is joined with '?' and every later one with '&': concat(a, 1) then
         * concat(b, 2) appends ?a=1&b=2.
         */
        private char separator = '?';

        public ConcatParams()
        {
            url = new StringBuilder(Constant.SJW_BASEURL);
        }

        public ConcatParams(String type)
        {
            this(type, false);
        }

        public ConcatParams(String type, boolean isNew)
        {
            url = new StringBuilder(isNew ? Constant.BaseUrl_NEW : Constant.BaseUrl).append(type);
        }

        public ConcatParams concat(String key, String value)
        {
            try
            {
                // Values pass through String.valueOf before encoding, so a null value is sent as
                // the text null; keys are appended unencoded.
                url.append(separator).append(key).append('=')
                        .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
            } catch (UnsupportedEncodingException e)
            {
                throw new IllegalStateException(e);
            }
            separator = '&';
            return this;
        }
    }

    protected <T> void doGetString(final ConcatParams params, final StringCondition<T> condition,
                                   final OnRequest<T> listener)
    {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread()
        {
            @Override
            public void run()
            {
                T result = null;
                String errMsg = "数据加载失败";
                try
                {
                    // An IOException, whether from the connection or thrown by the condition,
                    // yields the network message. Any other exception, such as a parse error,
                    // keeps the default message.
                    result = condition.doCondition(read(Constant.url(params.url.toString())));
                } catch (IOException e)
                {
                    errMsg = "网络连接失败";
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                final T t = result;
                final String msg = errMsg;
                main.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // A condition that returns null is reported as a failure, so null can
                        // never be a successful result.
                        if (t != null)
                            listener.onSuccess(t);
                        else
                            listener.onFailed(-1, msg);
                    }
                });
            }
        }.start();
    }

    protected <T> void doGetMap(ConcatParams params, final MapCondition<T> condition, OnRequest<T> listener)
    {
        doGetString(params, new StringCondition<T>()
        {
            @Override
            public T doCondition(String src) throws Exception
            {
                // The top level must be a JSON object, otherwise parsing fails and the request
                // reports the default message; getString turns nested objects and arrays into
                // their JSON text so they fit the map.
                JSONObject json = JSON.parseObject(src);
                Map<String, String> map = new HashMap<String, String>();
                for (String key : json.keySet())
                    map.put(key, json.getString(key));
                return condition.doCondition(map);
            }
        }, listener);
    }

    protected void doGetBoolen(ConcatParams params, OnRequest<Boolean> listener)
    {
        doGetString(params, new StringCondition<Boolean>()
        {
            @Override
            public Boolean doCondition(String src)
            {
                // Boolean.valueOf is true only for the text true in any case; any other body, such
                // as 1, gives onSuccess(false) rather than a failure.
                return Boolean.valueOf(src.trim());
            }
        }, listener);
    }

    private static String read(String url) throws IOException
    {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Connect and read each wait at most 10 seconds, given in milliseconds.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try (InputStream in = conn.getInputStream())
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } finally
        {
            // Runs after try-with-resources has closed the stream, on both success and failure.
            conn.disconnect();
        }
    }
}
