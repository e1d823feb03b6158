package co.lormelin.android.api.service;

import co.lormelin.android.annotations.api.RetrofitService;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The parameter contentType is sent under the form field "contentTypeId". The server sees only the
 * annotation strings, so Java parameter names can change freely but those strings cannot.
 */
@RetrofitService
public interface ReportService {

    /**
     * Report a user or content
     *
     * @param reportTypeId Type of report from database
     * @param userId       Id of user that is reporting content
     * @param contentId    Id of content to report
     * @param contentType  The kind of content viewed
     * @return Nothing or error message
     */
    @FormUrlEncoded
    @POST("reports")
    Call<Void> postReport(@Field("reportTypeId") String reportTypeId,
                          @Field("userId") String userId,
                          @Field("contentId") String contentId,
                          @Field("contentTypeId") String contentType);

}
