/*
 * Describes the server's HTTP API as a Retrofit interface. A Retrofit instance generates the
 * implementation, and each method returns a Call that, once run, yields one ApiResultDao parsed by
 * that instance's converter. Every method takes deviceCode first, and most member calls add
 * memberUdid, the int memberId, or both, so those values must be known before cards, history,
 * details or vouchers can be fetched. Registration and profile update each exist under two paths,
 * the _V2 one taking an extra int idCardType.
 */
package com.taltedor.vloyalty.manager.http;

import com.taltedor.vloyalty.dao.ApiResultDao;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit interface. Every endpoint is a POST whose arguments travel as URL query parameters, except
 * passwords, which go in a form-encoded request body. Paths resolve against the base URL the Retrofit instance is built with.
 */
public interface ApiService {

    /**
     * Sends only device and member identifiers; Retrofit leaves out any query parameter whose
     * value is null, so a null memberUdid produces a URL without it.
     */
    @POST("Stores/GetListAllStores")
    Call<ApiResultDao> getStoreLocation(@Query("deviceCode") String deviceCode,
                                        @Query("memberUdid") String memberUdid);

    /**
     * The only call that identifies the device alone, with no member identifier.
     */
    @POST("Member/CheckAppAuthenticate")
    Call<ApiResultDao> checkAppAuthenticate(@Query("deviceCode") String deviceCode);

    /**
     * Card number and PIN both go in the query string, and the answer comes back in the same
     * ApiResultDao wrapper as every other call.
     */
    @POST("Member/CheckMemberCardWithPinCode")
    Call<ApiResultDao> checkMobileWithPinCode(@Query("deviceCode") String deviceCode,
                                              @Query("memberCardNo") String memberCardNo,
                                              @Query("pinCode") String pinCode);

    @FormUrlEncoded
    @POST("Member/RegisterMemberProfile")
    Call<ApiResultDao> registerMemberProfile(@Query("deviceCode") String deviceCode,
                                             @Query("memberCardNo") String memberCardNo,
                                             @Query("signInType") int signInType,
                                             @Query("signInUdid") String signInUdid,
                                             @Query("emailLogin") String emailLogin,
                                             @Field("passwordLogin") String passwordLogin,
                                             @Query("title") String title,
                                             @Query("firstName") String firstName,
                                             @Query("lastName") String lastName,
                                             @Query("gender") int gender,
                                             @Query("mobileNo") String mobileNo,
                                             @Query("email") String email,
                                             @Query("birthday") String birthday,
                                             @Query("cardIdNumber") String cardIdNumber);

    /**
     * Same request as registerMemberProfile under a different path, with one extra int,
     * idCardType, sent just before cardIdNumber.
     */
    @FormUrlEncoded
    @POST("Member/RegisterMemberProfile_V2")
    Call<ApiResultDao> registerMemberProfileV2(@Query("deviceCode") String deviceCode,
                                               @Query("memberCardNo") String memberCardNo,
                                               @Query("signInType") int signInType,
                                               @Query("signInUdid") String signInUdid,
                                               @Query("emailLogin") String emailLogin,
                                               @Field("passwordLogin") String passwordLogin,
                                               @Query("title") String title,
                                               @Query("firstName") String firstName,
                                               @Query("lastName") String lastName,
                                               @Query("gender") int gender,
                                               @Query("mobileNo") String mobileNo,
                                               @Query("email") String email,
                                               @Query("birthday") String birthday,
                                               @Query("idCardType") int idCardType,
                                               @Query("cardIdNumber") String cardIdNumber);

    /**
     * The user name goes out as a query parameter; the password goes in the request body.
     */
    @FormUrlEncoded
    @POST("Member/GetMemberDataFromUserNamePassword")
    Call<ApiResultDao> getMemberDataFromUserNamePassword(@Query("deviceCode") String deviceCode,
                                                         @Query("memberUdid") String memberUdid,
                                                         @Query("memberUserName") String memberUserName,
                                                         @Field("memberPassword") String memberPassword);

    /**
     * Sign-in and sign-out identify the member only by the int memberId, without memberUdid.
     */
    @POST("Member/MemberMobileSignIn")
    Call<ApiResultDao> signIn(@Query("deviceCode") String deviceCode,
                              @Query("memberId") int memberId);

    /**
     * Takes the same two values as signIn; only the path differs.
     */
    @POST("Member/MemberMobileSignOut")
    Call<ApiResultDao> signOut(@Query("deviceCode") String deviceCode,
                               @Query("memberId") int memberId);

    /**
     * Like getMemberPointHistory, getMemberDetailFromMemberId and getVoucherList, sends the
     * deviceCode, memberUdid and memberId triple; memberId is a primitive int, so it is always
     * present, even when 0.
     */
    @POST("Member/GetMemberCardsFromMemberId")
    Call<ApiResultDao> getMemberCardList(@Query("deviceCode") String deviceCode,
                                         @Query("memberUdid") String memberUdid,
                                         @Query("memberId") int memberId);

    /**
     * Identical parameters to getMemberCardList; only the path selects point history instead of
     * cards.
     */
    @POST("History/GetListPointHistoryOfMember")
    Call<ApiResultDao> getMemberPointHistory(@Query("deviceCode") String deviceCode,
                                             @Query("memberUdid") String memberUdid,
                                             @Query("memberId") int memberId);

    @POST("Member/UpdateMemberProfile")
    Call<ApiResultDao> updateMemberProfile(@Query("deviceCode") String deviceCode,
                                           @Query("memberUdid") String memberUdid,
                                           @Query("memberId") int memberId,
                                           @Query("title") String title,
                                           @Query("firstName") String firstName,
                                           @Query("lastName") String lastName,
                                           @Query("gender") int gender,
                                           @Query("mobileNo") String mobileNo,
                                           @Query("email") String email,
                                           @Query("birthday") String birthday,
                                           @Query("cardIdNumber") String cardIdNumber);

    /**
     * Adds idCardType before cardIdNumber; otherwise mirrors updateMemberProfile parameter for
     * parameter.
     */
    @POST("Member/UpdateMemberProfile_V2")
    Call<ApiResultDao> updateMemberProfileV2(@Query("deviceCode") String deviceCode,
                                             @Query("memberUdid") String memberUdid,
                                             @Query("memberId") int memberId,
                                             @Query("title") String title,
                                             @Query("firstName") String firstName,
                                             @Query("lastName") String lastName,
                                             @Query("gender") int gender,
                                             @Query("mobileNo") String mobileNo,
                                             @Query("email") String email,
                                             @Query("birthday") String birthday,
                                             @Query("idCardType") int idCardType,
                                             @Query("cardIdNumber") String cardIdNumber);

    /**
     * Same identifying triple as getMemberCardList, under a different path.
     */
    @POST("Member/GetMemberDetailFromMemberId")
    Call<ApiResultDao> getMemberDetailFromMemberId(@Query("deviceCode") String deviceCode,
                                                   @Query("memberUdid") String memberUdid,
                                                   @Query("memberId") int memberId);

    /**
     * Last of the triple-keyed reads; each returned Call runs once, via execute() on the calling
     * thread or enqueue() with a callback, and clone() gives a fresh copy for a retry.
     */
    @POST("Member/GetVouchersFromMemberId")
    Call<ApiResultDao> getVoucherList(@Query("deviceCode") String deviceCode,
                                      @Query("memberUdid") String memberUdid,
                                      @Query("memberId") int memberId);
}
