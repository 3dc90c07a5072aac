/*
 * Sets up one shared HTTP stack for the loyalty web service. It holds an OkHttp client with
 * 15-second connect and read timeouts, a Retrofit ApiService bound to the base URL, and a Gson
 * instance that response callbacks use to parse the JSON strings carried inside ApiResultDao. The
 * first getInstance call builds all three, and every later call reuses them. The class also
 * exposes fixed addresses for voucher images, condition pages, brand logos and card images.
 */
package com.taltedor.vloyalty.manager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.taltedor.vloyalty.manager.http.ApiService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpManager {

    public static final String BASE_URL = "https://loyalty.example/WS_Loyalty/LoyaltyApi/";
    public static final String BASE_VOUCHER_IMAGE_URL = "https://loyalty.example/WS_Loyalty/Resources/VoucherImages/";
    public static final String CARD_CONDITION_URL = "https://loyalty.example/WS_Loyalty/Resources/Html/CardCondition.html";
    public static final String VOUCHER_CONDITION_URL = "https://loyalty.example/WS_Loyalty/Resources/Html/";

    public static final String BASE_BRAND_LOGO = "https://loyalty.example/WS_Loyalty/Resources/Brand/";
    public static final String BASE_MEMBER_CARD_IMAGE_URL = "https://loyalty.example/WS_Loyalty/Resources/CardImages/";

    /**
     * Milliseconds, so both timeouts are 15 seconds.
     */
    public static final int CONNECTION_TIME_OUT = 15000;
    /**
     * Compared against ApiResultDao.getStatus by the response callbacks; any other status is
     * handled as a failure.
     */
    public static final int SUCCESS_STATUS = 0;
    public static final int FAILURE_STATUS = -1;

    private static HttpManager instance;
    private OkHttpClient httpClient;
    private Gson gson;
    private ApiService service;

    /**
     * Created lazily on first use; nothing is built until then.
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    private HttpManager() {
        initGson();
        initRetrofit();
    }

    private void initGson() {
        // The zone pattern Z reads and writes numeric offsets such as +0700. serializeNulls keeps
        // null fields as explicit JSON nulls when serializing.
        gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .serializeNulls()
                .create();
    }

    private void initRetrofit() {
        httpClient = new OkHttpClient.Builder()
                .readTimeout(CONNECTION_TIME_OUT, TimeUnit.MILLISECONDS)
                .connectTimeout(CONNECTION_TIME_OUT, TimeUnit.MILLISECONDS).build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("vloyalty.baseUrl", BASE_URL))
                .client(httpClient)
                .addConverterFactory(buildGsonConverter())
                .build();

        service = retrofit.create(ApiService.class);
    }

    /**
     * Builds a second Gson, separate from the gson field, so Retrofit decodes response bodies with
     * StringDeserializer for String values but without the date format above.
     */
    private GsonConverterFactory buildGsonConverter() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(String.class, new StringDeserializer());
        Gson gson = builder.create();
        return GsonConverterFactory.create(gson);
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public Gson getGson() {
        return gson;
    }

    public ApiService getService() {
        return service;
    }
}
