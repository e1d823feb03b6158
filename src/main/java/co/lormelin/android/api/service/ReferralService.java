package co.lormelin.android.api.service;

import co.lormelin.android.annotations.api.RetrofitService;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Both calls are form-encoded POSTs and return Call<Void>, so any response body is discarded. Only
 * the HTTP status tells success from failure.
 */
@RetrofitService
public interface ReferralService {

    /**
     * Register the user from a referral click/invite
     *
     * @param referrerId Id of user who invited present user
     * @return Nothing or error message
     */
    @FormUrlEncoded
    @POST("referrals/signup")
    Call<Void> postSignup(@Field("referrerId") String referrerId,
                          @Field("refereeId") String refereeId);

    /**
     * Post user install of the app from a referral
     */
    @FormUrlEncoded
    @POST("referrals/install")
    Call<Void> postInstall(@Field("referrerId") String referrerId);

}
