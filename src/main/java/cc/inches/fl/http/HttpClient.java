package cc.inches.fl.http;

import cc.inches.fl.base.BaseRes1;
import cc.inches.fl.model.result.AdConfigInfo;
import cc.inches.fl.model.result.CollectStateInfo;
import cc.inches.fl.model.result.CreateWXOrderInfo;
import cc.inches.fl.model.result.LoginInfo;
import cc.inches.fl.model.result.MessageInfo;
import cc.inches.fl.model.result.UserInfo;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit接口服务管理
 */
public interface HttpClient {

    /**
     * 获取验证码
     *
     * @param params key-value数据
     * @return BaseRes1<Object>
     */
    @FormUrlEncoded
    @POST
    Call<BaseRes1<Object>> postVerificationCode(@Url String url, @FieldMap Map<String, String> params);

    /**
     * 注册
     *
     * @param params key-value数据
     * @return BaseRes1<Object>
     */
    @FormUrlEncoded
    @POST
    Call<BaseRes1<Object>> postRegister(@Url String url, @FieldMap Map<String, String> params);


    /**
     * 登陆
     *
     * @param params key-value数据
     * @return BaseRes1<LoginInfo>
     */
    @FormUrlEncoded
    @POST
    Call<BaseRes1<LoginInfo>> postLogin(@Url String url, @FieldMap Map<String, String> params);

    /**
     * 忘记密码
     *
     * @param params key-value数据
     * @return BaseRes1<Object>
     */
    @FormUrlEncoded
    @POST
    Call<BaseRes1<Object>> postForget(@Url String url, @FieldMap Map<String, String> params);


    /**
     * 上传图片
     *
     * @param url      路径
     * @param fileBody body
     * @return BaseRes1<String>
     */
    @Multipart
    @POST
    Call<BaseRes1<String>> postUploadPicture(@Url String url, @Part MultipartBody.Part fileBody);


    /**
     * 上传语音
     *
     * @param url      路径
     * @param fileBody body
     * @return BaseRes1<String>
     */
    @Multipart
    @POST
    Call<BaseRes1<String>> postUpLoadAudio(@Url String url, @Part MultipartBody.Part fileBody);

    /**
     * 获取用户信息
     *
     * @param url    路径
     * @param userid 用户id
     * @return BaseRes1<UserInfo>
     */
    @FormUrlEncoded
    @POST
    Call<BaseRes1<UserInfo>> userInfo(@Url String url, @Field("user_id") String userid);

    /**
     * @param key key
     * @return JsonObject
     */
    @GET
    Call<JsonObject> getLimit(@Url String url, @Query("key") String key);

    /**
     * 获取消息列表
     *
     * @param page   页码
     * @return BaseRes1<ArrayList<MessageInfo>>
     */
    @FormUrlEncoded
    @POST
    Call<BaseRes1<ArrayList<MessageInfo>>> messageList(@Url String url, @Field("page") int page);

    /**
     * 获取微信支付订单信息
     *
     * @param orderno      订单号
     * @param orderamount  orderamount
     * @param paytype      支付类型
     * @return BaseRes1<CreateWXOrderInfo>
     */
    @GET
    Call<BaseRes1<CreateWXOrderInfo>> getCreateWXOrder(@Url String url, @Query("orderno") String orderno,
                                                       @Query("orderamount") String orderamount, @Query("paytype") String paytype);

    /**
     * 获取支付宝支付订单信息
     *
     * @param orderno      订单号
     * @param orderamount  orderamount
     * @param paytype 支付类型
     * @return BaseRes1<String>
     */
    @GET
    Call<BaseRes1<String>> getCreateAliOrder(@Url String url, @Query("orderno") String orderno,
                                             @Query("orderamount") String orderamount, @Query("paytype") String paytype);

    /**
     * 请求广告配置数据
     */
    @GET
    Call<BaseRes1<AdConfigInfo>> adConfig(@Url String url);

    /**
     * 广告展示统计
     *
     * @param url  路径
     * @param adid 广告id
     * @return Object
     */
    @GET
    Call<BaseRes1<Object>> adShowStatistics(@Url String url, @Query("adid") String adid);

    /**
     * 广告点击统计
     *
     * @param url  路径
     * @param adid 广告id
     * @return Object
     */
    @GET
    Call<BaseRes1<Object>> adClickStatistics(@Url String url, @Query("adid") String adid);


    /**
     * 获取文章是否收藏状态
     *
     * @param userid 用户id
     * @param aid    文章id
     * @return BaseRes1<CollectStateInfo>
     */
    @GET
    Call<BaseRes1<CollectStateInfo>> collectState(@Url String url, @Query("user_id") String userid, @Query("article_id") String aid);

    /**
     * 收藏文章
     *
     * @param userid 用户id
     * @param aid    文章id
     * @return BaseRes1<Object>
     */
    @GET
    Call<BaseRes1<Object>> addCollect(@Url String url, @Query("user_id") String userid, @Query("article_id") String aid);

    /**
     * 删除收藏
     *
     * @param url  路径
     * @param uid  用户id
     * @param aids 要删除的id集合
     * @return BaseRes1<Object>
     */
    @FormUrlEncoded
    @POST
    Call<BaseRes1<Object>> delCollect(@Url String url, @Field("user_id") String uid, @Field("article_ids[]") String aids);

    /**
     * 服务类获取器
     */
    class Builder {

        public static HttpClient getMainService() {
            return HttpUtils.getInstance().getMainServer(HttpClient.class);
        }

        /**
         * Same interface as the main service, but bound through HttpUtils to a different server.
         * Calling main-server endpoints through it still compiles, so the choice rests with the
         * caller.
         */
        public static HttpClient getBaiDuService() {
            return HttpUtils.getInstance().getBaiDuService(HttpClient.class);
        }

        /**
         * getLimit differs from the other methods: it returns a raw JsonObject instead of a
         * BaseRes1 wrapper and sends its key as a query parameter.
         */
        public static HttpClient getLimitService() {
            return HttpUtils.getInstance().getLimitService(HttpClient.class);
        }
    }
}
