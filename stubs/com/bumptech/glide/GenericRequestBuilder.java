package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for Glide 3's request builders (DrawableTypeRequest, BitmapRequestBuilder): collects
 * the options, then loads the image on a background thread (HttpURLConnection for http(s), the
 * ContentResolver for content, file and resource Uris, otherwise a file path), decodes it with
 * BitmapFactory and hands it to the target on the main thread. centerCrop and fitCenter scale the
 * bitmap to the ImageView's size when it is known. A newer request into the same ImageView
 * replaces an older one still loading.
 */
public class GenericRequestBuilder<ModelType, ResourceType> {
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "image-load");
        thread.setDaemon(true);
        return thread;
    });
    /** The latest request per ImageView; only touched on the main thread. */
    private static final Map<ImageView, Target<?>> sViewTargets = new WeakHashMap<>();

    private final Context mContext;
    private final ModelType mModel;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mAsBitmap;
    private boolean mCenterCrop;
    private boolean mFitCenter;
    private Drawable mPlaceholder;
    private RequestListener<? super ModelType, ResourceType> mListener;

    GenericRequestBuilder(Context context, ModelType model) {
        mContext = context;
        mModel = model;
    }

    /**
     * The resource becomes the decoded Bitmap instead of a BitmapDrawable.
     */
    @SuppressWarnings("unchecked")
    public GenericRequestBuilder<ModelType, Bitmap> asBitmap() {
        mAsBitmap = true;
        return (GenericRequestBuilder<ModelType, Bitmap>) (GenericRequestBuilder<?, ?>) this;
    }

    public GenericRequestBuilder<ModelType, ResourceType> centerCrop() {
        mCenterCrop = true;
        mFitCenter = false;
        return this;
    }

    public GenericRequestBuilder<ModelType, ResourceType> fitCenter() {
        mFitCenter = true;
        mCenterCrop = false;
        return this;
    }

    /**
     * Shown in the ImageView from into() until the image arrives.
     */
    public GenericRequestBuilder<ModelType, ResourceType> placeholder(Drawable drawable) {
        mPlaceholder = drawable;
        return this;
    }

    public GenericRequestBuilder<ModelType, ResourceType> listener(RequestListener<? super ModelType, ResourceType> listener) {
        mListener = listener;
        return this;
    }

    public Target<ResourceType> into(final ImageView view) {
        final Target<ResourceType> target = resource -> {
            if (resource instanceof Bitmap) {
                view.setImageBitmap((Bitmap) resource);
            } else {
                view.setImageDrawable((Drawable) resource);
            }
        };
        sViewTargets.put(view, target);
        if (mPlaceholder != null) {
            view.setImageDrawable(mPlaceholder);
        }

        final int width = view.getWidth();
        final int height = view.getHeight();
        sExecutor.execute(() -> {
            try {
                final ResourceType resource = load(width, height);
                mMainHandler.post(() -> {
                    if (sViewTargets.get(view) == target) {
                        sViewTargets.remove(view);
                        if (mListener == null || !mListener.onResourceReady(resource, mModel, target, false, true)) {
                            target.onResourceReady(resource);
                        }
                    }
                });
            } catch (final Exception e) {
                mMainHandler.post(() -> {
                    if (sViewTargets.get(view) == target) {
                        sViewTargets.remove(view);
                        if (mListener != null) {
                            mListener.onException(e, mModel, target, true);
                        }
                    }
                });
            }
        });
        return target;
    }

    /**
     * Starts the load for a blocking get(). A size of -1 (or any size not above 0) keeps the
     * image's own size.
     */
    public FutureTarget<ResourceType> into(final int width, final int height) {
        FutureTarget<ResourceType> target = new FutureTarget<>(() -> load(width, height));
        sExecutor.execute(target);
        return target;
    }

    @SuppressWarnings("unchecked")
    private ResourceType load(int width, int height) throws IOException {
        Bitmap bitmap;
        try (InputStream in = open()) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("Could not decode an image from " + mModel);
        }
        if (width > 0 && height > 0 && (mCenterCrop || mFitCenter)) {
            bitmap = scale(bitmap, width, height);
        }
        return (ResourceType) (mAsBitmap ? bitmap : new BitmapDrawable(mContext.getResources(), bitmap));
    }

    private InputStream open() throws IOException {
        String model = String.valueOf(mModel);
        String scheme = Uri.parse(model).getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return new URL(model).openConnection().getInputStream();
        } else if (scheme == null) {
            return new FileInputStream(model);
        }
        return mContext.getContentResolver().openInputStream(Uri.parse(model));
    }

    /**
     * centerCrop fills width x height and cuts the overflow evenly from both sides; fitCenter
     * scales the whole image to fit inside width x height.
     */
    private Bitmap scale(Bitmap bitmap, int width, int height) {
        float scaleX = width / (float) bitmap.getWidth();
        float scaleY = height / (float) bitmap.getHeight();
        if (mFitCenter) {
            float scale = Math.min(scaleX, scaleY);
            return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        float scale = Math.max(scaleX, scaleY);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2f, (height - bitmap.getHeight() * scale) / 2f);
        Bitmap cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(cropped).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return cropped;
    }
}
