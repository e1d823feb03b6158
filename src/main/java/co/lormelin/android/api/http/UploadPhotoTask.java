/*
 * Uploads a local photo file to Azure Blob Storage with a server-issued signature and reports the
 * resulting URL to a listener. Each upload method records the task type (and, for communities, the
 * public id), requests a signature for the file name, and on success stores it and executes this
 * task. doInBackground builds a connection string from the signature's endpoint and shared access
 * signature, uploads the file to the named container and blob, and sets mPhotoUrl. When either
 * stage fails, retryUpload starts a fresh task carrying the attempt count. onPostExecute reports
 * SUCCESS when a URL was set and UNREACHABLE otherwise.
 */
package co.lormelin.android.api.http;

import android.os.AsyncTask;
import android.util.Log;

import co.lormelin.android.api.SignatureCalls;
import co.lormelin.android.api.TaskCompleteListener;
import co.lormelin.android.enums.ResultType;
import co.lormelin.android.enums.TaskType;
import co.lormelin.android.model.Signature;
import co.lormelin.android.ui.activity.OSActivity;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.CloudBlockBlob;

import java.io.File;
import java.io.FileInputStream;

public class UploadPhotoTask extends AsyncTask<String, Void, String[]> {
    private final String TAG = "UploadPhotoTask";
    private File mPhoto;
    private String mPhotoUrl;
    private Signature mSignature;
    private OSActivity mContext;
    /**
     * Number of retries after the first try. Attempts 0 and 1 may retry and attempt 2 may not, so
     * a photo is tried at most three times.
     */
    private final int MAX_ATTEMPTS = 2;
    /**
     * Starts at 0 for a new upload; each retry task is built with the incremented count so the
     * limit holds across tasks.
     */
    private int mCurrentAttempt = 0;
    private TaskCompleteListener mTaskCompleteListener;
    private TaskType mTaskType;
    /**
     * Set by the community uploads, so a retry asks for a community signature again.
     */
    private String mPublicId;

    public UploadPhotoTask(OSActivity context, File photo, TaskCompleteListener listener) {
        if (listener != null) {
            mTaskCompleteListener = listener;
        }
        mContext = context;
        mPhoto = photo;
        mTaskCompleteListener = listener;
    }

    /**
     * Used by retryUpload so the new task continues the attempt count instead of restarting at 0.
     */
    public UploadPhotoTask(OSActivity context, File photo, TaskCompleteListener listener, int attempt) {
        if (listener != null) {
            mTaskCompleteListener = listener;
        }
        mContext = context;
        mPhoto = photo;
        mTaskCompleteListener = listener;
        mCurrentAttempt = attempt;
    }

    public void uploadAvatar(){
        mTaskType = TaskType.UPLOAD_AVATAR;
        // Spaces in the file name are sent as %20. The failure callback returns whether a new
        // attempt was started; with none left it reports the failure to the listener.
        SignatureCalls.getPhotoSignature(
                mPhoto.getName().replaceAll(" ", "%20"),
                "Avatar",
                response -> {
                    mSignature = response;
                    // An AsyncTask can be executed only once, which is why every retry builds a
                    // new UploadPhotoTask instead of running this one again.
                    this.execute();
                },
                response -> {
                    if (retryUpload()) return true;
                    // Called directly, on whatever thread runs this callback, with mPhotoUrl still
                    // null, so the listener gets UNREACHABLE.
                    onPostExecute(null);
                    return false;
                });
    }

    public void uploadBanner(){
        mTaskType = TaskType.UPLOAD_BANNER;
        SignatureCalls.getPhotoSignature(
                mPhoto.getName().replaceAll(" ", "%20"),
                "Banner",
                response -> {
                    mSignature = response;
                    this.execute();
                },
                response -> {
                    if (retryUpload()) return true;
                    onPostExecute(null);
                    return false;
                });
    }

    public void uploadCommunityIcon(String publicId){
        // The community icon shares the avatar task type; mPublicId is what tells retryUpload to
        // request a community signature.
        mTaskType = TaskType.UPLOAD_AVATAR;
        mPublicId = publicId;
        SignatureCalls.getCommunitySignature(
                publicId,
                mPhoto.getName().replaceAll(" ", "%20"),
                "Icon",
                response -> {
                    mSignature = response;
                    this.execute();
                },
                response -> {
                    if (retryUpload()) return true;
                    onPostExecute(null);
                    return false;
                });
    }

    public void uploadCommunityBanner(String publicId){
        mTaskType = TaskType.UPLOAD_BANNER;
        mPublicId = publicId;
        SignatureCalls.getCommunitySignature(
                publicId,
                mPhoto.getName().replaceAll(" ", "%20"),
                "Banner",
                response -> {
                    mSignature = response;
                    this.execute();
                },
                response -> {
                    if (retryUpload()) return true;
                    onPostExecute(null);
                    return false;
                });
    }

    public void uploadPhoto(){
        mTaskType = TaskType.UPLOAD_STANDARD;
        SignatureCalls.getPhotoSignature(
                mPhoto.getName().replaceAll(" ", "%20"),
                "Photo",
                response -> {
                    mSignature = response;
                    this.execute();
                },
                response -> {
                    if (retryUpload()) return true;
                    onPostExecute(null);
                    return false;
                });
    }

    /**
     * Returns true only when a new task was started, which then owns reporting to the listener;
     * false means this task must report the failure itself.
     */
    private boolean retryUpload(){

        // With mCurrentAttempt 1, it becomes 2 and a retry starts; that task, failing with 2,
        // finds 2 < 2 false and returns false.
        if (mCurrentAttempt < MAX_ATTEMPTS) {
            mCurrentAttempt++;

            // The default branch covers UPLOAD_STANDARD. A community upload retries as one.
            switch (mTaskType) {
                case UPLOAD_AVATAR:
                    if (mPublicId != null) new UploadPhotoTask(mContext, mPhoto, mTaskCompleteListener, mCurrentAttempt).uploadCommunityIcon(mPublicId);
                    else new UploadPhotoTask(mContext, mPhoto, mTaskCompleteListener, mCurrentAttempt).uploadAvatar();
                    break;
                case UPLOAD_BANNER:
                    if (mPublicId != null) new UploadPhotoTask(mContext, mPhoto, mTaskCompleteListener, mCurrentAttempt).uploadCommunityBanner(mPublicId);
                    else new UploadPhotoTask(mContext, mPhoto, mTaskCompleteListener, mCurrentAttempt).uploadBanner();
                    break;
                default:
                    new UploadPhotoTask(mContext, mPhoto, mTaskCompleteListener, mCurrentAttempt).uploadPhoto();
                    break;
            }

            return true;
        }
        return false;
    }

    @Override
    protected String[] doInBackground(String... params) {
        CloudStorageAccount storageAccount;
        CloudBlobClient blobClient;
        CloudBlobContainer cloudContainer;
        CloudBlockBlob blob;
        String storageConnectionString;

        try {
            // The signature's endpoint and SAS token are joined into the connection string that
            // CloudStorageAccount.parse reads.
            storageConnectionString = "BlobEndpoint=" + mSignature.blobEndpoint + ";SharedAccessSignature=" + mSignature.signature;

            // Retrieve storage account from connection-string.
            storageAccount = CloudStorageAccount.parse(storageConnectionString);

            // Create the blob client.
            blobClient = storageAccount.createCloudBlobClient();

            // Retrieve reference to a previously created container.
            cloudContainer = blobClient.getContainerReference(mSignature.container);

            // Create or overwrite the blob with contents from a local file.
            blob = cloudContainer.getBlockBlobReference(mSignature.blobName);

            // The stream is sized by the file's length, so the whole file is sent as one block
            // blob, replacing any blob of that name.
            blob.upload(new FileInputStream(mPhoto), mPhoto.length());

            // Set the photoUrl
            mPhotoUrl = mSignature.host + "/" + mSignature.blobName;

        } catch (Exception e) {
            // A started retry reports for itself, so this task is cancelled and onPostExecute
            // does not run; with none left, onPostExecute reports the failure.
            if (retryUpload()) cancel(false);
        }
        // The result is always null; onPostExecute reads mPhotoUrl rather than its argument.
        return null;
    }

    @Override
    public void onPostExecute(String[] result) {
        Log.d(TAG, "Uploaded to Azure");
        if (mTaskCompleteListener != null) {
            // A non-null mPhotoUrl means the upload finished, so it maps to SUCCESS; null maps to
            // UNREACHABLE.
            mTaskCompleteListener.OnTaskComplete(mTaskType, mPhotoUrl, mPhotoUrl != null ? ResultType.SUCCESS : ResultType.UNREACHABLE);
        }
    }
}
