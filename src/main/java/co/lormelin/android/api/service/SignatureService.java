package co.lormelin.android.api.service;

import co.lormelin.android.annotations.api.RetrofitService;
import co.lormelin.android.model.Signature;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Interface for retrieving upload signatures.
 */
@RetrofitService
public interface SignatureService {

    /**
     * Get the upload signature for video
     *
     * @param filename Name of file to upload
     * @return Signature object or error
     */
    @POST("users/signature/video")
    Call<Signature> getVideoSignature(@Query("filename") String filename);

    /**
     * Get the upload signature for photo
     *
     * @param filename Name of file to upload
     * @param type     Content type of file to upload
     * @return Signature object or error
     */
    @POST("users/signature/photo")
    Call<Signature> getPhotoSignature(@Query("filename") String filename,
                                      @Query("type") String type);

    /**
     * Get the upload signature for a community
     *
     * @param communityId Community to get signature for
     * @param fileName    Name of file to upload
     * @param type        Content type of file to upload
     * @return Signature object or error
     */
    @POST("communities/{communityId}/signature")
    Call<Signature> getCommunitySignature(@Path("communityId") String communityId,
                                          @Query("filename") String fileName,
                                          @Query("type") String type);
}
