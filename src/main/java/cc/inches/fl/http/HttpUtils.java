/*
 * Holds one shared OkHttpClient with a 15 second connect and a 30 second read timeout, and builds
 * three Retrofit instances on it, each lazily on first request. The main server and the limit
 * service use the same base URL but differ in converter: the main server checks each body through
 * CustomConverterFactory, while the limit service parses with plain Gson. The Baidu service uses
 * its own base URL with plain Gson. All three share one Gson instance.
 */
package cc.inches.fl.http;

import cc.inches.fl.http.converter.CustomConverterFactory;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 实例管理。接口都以 @Url 传完整地址，baseUrl 只是 Retrofit 要求的占位。
 */
public class HttpUtils {
    private static final String MAIN_BASE_URL = "https://api.example/";
    private static final String BAIDU_BASE_URL = "https://api.map.baidu.com/";
    private static HttpUtils instance;
    private final OkHttpClient client;
    private final Gson gson = new Gson();
    private Retrofit mainServer, limitServer, baiduServer;

    /**
     * Creates the single instance on the first call, taking the class lock only while none exists
     * yet.
     */
    public static HttpUtils getInstance() {
        if (null == instance) {
            synchronized (HttpUtils.class) {
                if (null == instance) instance = new HttpUtils();
            }
        }
        return instance;
    }

    private HttpUtils() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * 主服务：返回体先经 CustomResponseBodyConverter 检查 code
     */
    public <T> T getMainServer(Class<T> a) {
        // Built once and then reused; each later call only creates a new proxy for the given
        // interface.
        if (mainServer == null) {
            mainServer = new Retrofit.Builder().baseUrl(MAIN_BASE_URL).client(client)
                    .addConverterFactory(CustomConverterFactory.create(gson)).build();
        }
        return mainServer.create(a);
    }

    /**
     * key 校验服务：返回原始 JSON，用普通 Gson 解析
     */
    public <T> T getLimitService(Class<T> a) {
        if (limitServer == null) {
            limitServer = new Retrofit.Builder().baseUrl(MAIN_BASE_URL).client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson)).build();
        }
        return limitServer.create(a);
    }

    public <T> T getBaiDuService(Class<T> a) {
        if (baiduServer == null) {
            baiduServer = new Retrofit.Builder().baseUrl(BAIDU_BASE_URL).client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson)).build();
        }
        return baiduServer.create(a);
    }
}
