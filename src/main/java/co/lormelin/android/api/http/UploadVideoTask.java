package co.lormelin.android.api.http;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import co.lormelin.android.api.FailCallback;
import co.lormelin.android.api.SignatureCalls;
import co.lormelin.android.api.SuccessCallback;
import co.lormelin.android.model.Signature;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.CloudBlockBlob;

import java.io.File;
import java.io.FileInputStream;

import retrofit2.Response;

/**
 * Uploads a cover image and a video to Azure blob storage, each with its own signature fetched
 * first. Start it with upload(), not execute(): doInBackground reads both signatures. The success
 * callback gets the two URLs in the order [video, cover].
 */
public class UploadVideoTask extends AsyncTask <String,Void,String[]> {

    private final String TAG = "UploadTask";
    /**
     * Counted across tasks, starting at 0: retries run at counts 0 and 1 (making 1 and 2), and at
     * 2 retryUpload returns false.
     */
    private final int MAX_ATTEMPTS = 2;
    private int mCurrentAttempt=0;

    private File mVideo;
    private File mCover;
    private Context mContext;

    private Signature mCoverSignature;
    private Signature mVideoSignature;

    private String mCoverUrl;
    private String mVideoUrl;

    private SuccessCallback<String[]> mSuccessCallback;
    private FailCallback mFailCallback;

    public UploadVideoTask(Context context, File video, File cover, SuccessCallback<String[]> success, FailCallback failure){
        mContext = context;
        mVideo = video;
        mCover = cover;
        mSuccessCallback = success;
        mFailCallback = failure;
    }

    /**
     * Used only by retryUpload. It carries the attempt count into the new task so the limit holds
     * across the chain.
     */
    private UploadVideoTask(Context context, File video, File cover, SuccessCallback<String[]> success, FailCallback failure, int attempt){
        mContext = context;
        mVideo = video;
        mCover = cover;
        mSuccessCallback = success;
        mFailCallback = failure;
        mCurrentAttempt = attempt;
    }

    /**
     * Starts a fresh task because an AsyncTask instance can execute only once. Returns whether a
     * retry was started.
     */
    private boolean retryUpload(){
        if(mCurrentAttempt<MAX_ATTEMPTS) {
             mCurrentAttempt+=1;
            new UploadVideoTask(mContext, mVideo, mCover, mSuccessCallback, mFailCallback,mCurrentAttempt).upload();
            return true;
        }
        return false;
    }

    /**
     * Both signature requests run at once. Only the cover name has its spaces encoded as %20; the
     * video name is sent as it is.
     */
    public void upload() {
        // The upload starts once both the cover and the video signature have arrived.
        SignatureCalls.getPhotoSignature(mCover.getName().replaceAll(" ", "%20"), "Video", new SuccessCallback<Signature>() {
            @Override
            public void onSuccess(Signature response) {
                mCoverSignature = response;
                // Whichever signature arrives second finds the other field set and starts the
                // task, so execute() is reached once per success pair.
                if (mVideoSignature != null)
                    execute();
            }
        }, new FailCallback() {
            @Override
            public boolean onFailure(Response response) {
                return retryUpload();
            }
        });

        SignatureCalls.getVideoSignature(mVideo.getName(), new SuccessCallback<Signature>() {
            @Override
            public void onSuccess(Signature response) {
                mVideoSignature = response;

                if (mCoverSignature != null)
                    execute();
            }
        }, new FailCallback() {
            @Override
            public boolean onFailure(Response response) {
                return retryUpload();
            }
        });
    }

    @Override
    protected String[] doInBackground(String... params) {
        try {
            // The connection string uses only the endpoint and the shared access signature, so the
            // client is limited to what that signature grants. The cover goes up first; if that
            // throws, the video is never uploaded.
            String SASCover = "BlobEndpoint="+mCoverSignature.blobEndpoint+";SharedAccessSignature="+mCoverSignature.signature;
            // Retrieve storage account from connection-string.
            CloudStorageAccount storageAccount = CloudStorageAccount.parse(SASCover);

            // Create the blob client.
            CloudBlobClient blobClient = storageAccount.createCloudBlobClient();

            // Get a reference to a container.
            // The container name must be lower case
            CloudBlobContainer cloudContainer = blobClient.getContainerReference(mCoverSignature.container);


            // Get a reference to a blob in the container
            CloudBlockBlob blob = cloudContainer.getBlockBlobReference(mCoverSignature.blobName);

            // Upload the cover
            blob.upload(new FileInputStream(mCover), mCover.length());

            // For example, host "h" and blob name "c.jpg" give "h/c.jpg".
            mCoverUrl= mCoverSignature.host + "/"+ mCoverSignature.blobName;

            String SASVideo = "BlobEndpoint="+mVideoSignature.blobEndpoint+";SharedAccessSignature="+mVideoSignature.signature;
            // Retrieve storage account from connection-string.
            storageAccount = CloudStorageAccount.parse(SASVideo);

            // Create the blob client.
            blobClient = storageAccount.createCloudBlobClient();

            // Get a reference to a container.
            // The container name must be lower case
            cloudContainer = blobClient.getContainerReference(mVideoSignature.container);

            // Get a reference to a blob in the container
            blob = cloudContainer.getBlockBlobReference(mVideoSignature.blobName);

            // Upload the blob
            blob.upload(new FileInputStream(mVideo), mVideo.length());

            mVideoUrl= mVideoSignature.host + "/"+ mVideoSignature.blobName;

        } catch (Exception e) {
            // Any exception from either upload leads here. A started retry reports for itself, so
            // this task is cancelled and onPostExecute does not run.
            if (retryUpload()) cancel(false);
        }
        // Always null; the URLs reach onPostExecute through the fields, not through the result.
        return null;
    }

    @Override
    public void onPostExecute(String[] result) {
        //Pass the urls back to the app so it can do what it wants with them
        Log.d(TAG,"Uploaded to S3");
        if(mVideoUrl==null) {
            // The upload failed with no retry left; there is no HTTP response to pass on.
            if(mFailCallback!=null) mFailCallback.onFailure(null);
        } else if(mSuccessCallback!=null) {
            // Index 0 is the video URL and index 1 the cover URL; callers depend on this order.
            String[] response = new String[2];
            response[0] = mVideoUrl;
            response[1] = mCoverUrl;
            mSuccessCallback.onSuccess(response);
        }

    }
}
