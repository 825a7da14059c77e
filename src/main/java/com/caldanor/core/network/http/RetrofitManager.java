/*
 * Builds one shared OkHttp client and Retrofit instance and creates API proxies from them. Each
 * request passes HeaderInterceptor, which calls rewriteRequest to swap scheme, host and port for a
 * domain chosen by a Domain-Name header or the global domain and to add device and token headers;
 * CommonParamsInterceptor then appends query parameters. Domain mappings live in a static map
 * guarded by locking on the map itself. Header building reads the Context last saved by create.
 */
package com.caldanor.core.network.http;

import android.content.Context;
import android.text.TextUtils;

import com.caldanor.core.util.DeviceUtils;
import com.caldanor.core.util.Logger;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.core.util.StringUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.TlsVersion;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    private Retrofit retrofit;
    private OkHttpClient okHttpClient = null;
    private String baseUrl = "https://service.example/";
    private int timeoutSeconds = 30;
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built manager.
     */
    private static volatile RetrofitManager instance;
    /**
     * Static and shared; keys are domain names plus the reserved globalDomainName entry, and a
     * value is null when its URL failed to parse.
     */
    private static final Map<String, HttpUrl> domainUrls = new HashMap();
    private Context context;

    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }

        return instance;
    }

    private RetrofitManager() {
        // The client must exist before initRetrofit, which hands it to the Retrofit builder.
        this.initOkHttp();
        this.initRetrofit();
    }

    private void initOkHttp() {
        Dispatcher dispatcher = new Dispatcher();
        // At most 12 calls run at once in total and 10 against one host; extra calls wait in a
        // queue.
        dispatcher.setMaxRequests(12);
        dispatcher.setMaxRequestsPerHost(10);
        OkHttpClient.Builder OkHttpBuilder = new OkHttpClient.Builder();
        OkHttpBuilder.dispatcher(dispatcher);
        OkHttpBuilder.retryOnConnectionFailure(true);
        OkHttpBuilder.followRedirects(true);
        OkHttpBuilder.followSslRedirects(true);
        // timeoutSeconds is already 30 here because field initializers run before the constructor
        // body.
        OkHttpBuilder.connectTimeout((long)this.timeoutSeconds, TimeUnit.SECONDS);
        OkHttpBuilder.readTimeout((long)this.timeoutSeconds, TimeUnit.SECONDS);
        OkHttpBuilder.writeTimeout((long)this.timeoutSeconds, TimeUnit.SECONDS);
        OkHttpBuilder.cookieJar(new MemoryCookieJar(this));
        // Order matters: host rewriting and headers run before the common query parameters are
        // appended.
        OkHttpBuilder.addInterceptor(new HeaderInterceptor(this));
        OkHttpBuilder.addInterceptor(new CommonParamsInterceptor());
        OkHttpBuilder.sslSocketFactory(SslHelper.getSslSocketFactory(), SslHelper.getTrustManager());
        OkHttpBuilder.hostnameVerifier(SslHelper.getHostnameVerifier());
        this.setConnectionSpecs(OkHttpBuilder);
        this.okHttpClient = OkHttpBuilder.build();
        Logger.info("RetrofitManager", "initOkHttp:getNoSSLSocketFactory");
    }

    private void initRetrofit() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(this.baseUrl);
        builder.client(this.okHttpClient);
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        this.retrofit = builder.build();
    }

    public void setGlobalDomain(String globalDomain) {
        this.checkNotNull(globalDomain, "globalDomain cannot be null");
        synchronized ((Map)domainUrls) {
            // Stored under the globalDomainName key, so setDomain with that name replaces the same
            // entry.
            domainUrls.put("globalDomainName", HttpUrl.parse(globalDomain));
        }
    }

    public void setDomain(String domainName, String domainUrl) {
        this.checkNotNull(domainName, "domainName cannot be null");
        this.checkNotNull(domainUrl, "domainUrl cannot be null");
        synchronized ((Map)domainUrls) {
            domainUrls.put(domainName, HttpUrl.parse(domainUrl));
        }
    }

    private synchronized HttpUrl getDomainUrl(String domainName) {
        this.checkNotNull(domainName, "domainName cannot be null");
        synchronized ((Map)domainUrls) {
            return domainUrls.get(domainName);
        }
    }

    private void checkNotNull(String domainName, String domainName1) {
        if (domainName == null) {
            throw new NullPointerException(domainName1);
        }
    }

    public <T> T create(Context context, Class<T> clazz) {
        // Overwrites the Context that addCommonHeaders uses for all later requests, not only those
        // of this service.
        this.context = context;
        return this.retrofit.create(clazz);
    }

    Request rewriteRequest(Request originalRequest) {
        Request.Builder builder = originalRequest.newBuilder();
        String domainNameHeader = this.getDomainHeader(originalRequest, "Domain-Name");
        HttpUrl oldHttpUrl = originalRequest.url();
        Object newHttpUrl;
        // A named domain wins over the global one, and the header is removed so it never reaches
        // the server.
        if (!TextUtils.isEmpty(domainNameHeader)) {
            builder.removeHeader("Domain-Name");
            newHttpUrl = this.getDomainUrl(domainNameHeader);
        } else {
            newHttpUrl = this.getGlobalDomainUrl();
        }

        this.addCommonHeaders(originalRequest, builder);
        return ((HttpUrl)newHttpUrl) != null ? builder.url(oldHttpUrl.newBuilder().scheme(((HttpUrl)newHttpUrl).scheme()).host(((HttpUrl)newHttpUrl).host()).port(((HttpUrl)newHttpUrl).port()).build()).build() : builder.build();
    }

    public synchronized HttpUrl getGlobalDomainUrl() {
        synchronized ((Map)domainUrls) {
            return domainUrls.get("globalDomainName");
        }
    }

    private String getDomainHeader(Request request, String domainNameHeader) {
        List<String> headerValues = request.headers(domainNameHeader);
        if (headerValues != null && headerValues.size() != 0) {
            // Two or more Domain-Name headers throw, which fails the call from inside the
            // interceptor.
            if (headerValues.size() > 1) {
                throw new IllegalArgumentException("Only one Domain-Name in the headers");
            } else {
                return request.header(domainNameHeader);
            }
        } else {
            return null;
        }
    }

    private void addCommonHeaders(Request originalRequest, Request.Builder builder) {
        // The preference default is the literal token, which marks that no token is stored.
        String token = PreferenceUtils.getDefaultPreference("h_token", "token").toString();
        String IMSI = DeviceUtils.getImsi(this.context);
        String PlatformVersion = DeviceUtils.getPlatformVersion();
        String AppVersion = DeviceUtils.getAppVersion(this.context);
        if (DeviceUtils.getDeviceId(this.context) != null) {
            builder.addHeader("deviceId", DeviceUtils.getDeviceId(this.context));
        }

        // addHeader appends, so a request that already carries any of these names gets a second
        // value.
        builder.addHeader("platform", "Android");
        if (DeviceUtils.getDeviceType() != null) {
            builder.addHeader("deviceType", DeviceUtils.getDeviceType());
        }

        // A token header is added only when the request has none and a real token is stored; more
        // than one existing token header throws via getDomainHeader.
        if (StringUtils.isEmpty(this.getDomainHeader(originalRequest, "token")) && !"token".equals(token)) {
            builder.addHeader("token", token);
        }

        if (!StringUtils.isEmpty(IMSI)) {
            builder.addHeader("IMSI", IMSI);
        }

        if (!StringUtils.isEmpty(PlatformVersion)) {
            builder.addHeader("platformVersion", PlatformVersion);
        }

        if (!StringUtils.isEmpty(AppVersion)) {
            builder.addHeader("appVersion", AppVersion);
        }

        builder.addHeader("APPID", "YOUR_APP_ID");
    }

    private void setConnectionSpecs(OkHttpClient.Builder builder) {
        // Two specs: TLS connections offering 1.2, 1.1 or 1.0 with every enabled cipher suite, and
        // plain cleartext for http URLs.
        builder.connectionSpecs(Arrays.asList(new ConnectionSpec[]{(new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)).tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0).allEnabledCipherSuites().build(), (new ConnectionSpec.Builder(ConnectionSpec.CLEARTEXT)).build()}));
    }
}
