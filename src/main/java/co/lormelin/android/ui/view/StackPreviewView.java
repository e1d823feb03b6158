/*
 * Shows a horizontally scrolling row of square video covers for a content stack and plays the
 * picked one in separately supplied views. setStack clears earlier state and at once builds blank
 * cover frames, sized by the stack count in the initial data. It then requests the stack's items,
 * and on reply populateCovers fills the covers and selects the first. Selecting a cover, at first
 * or by tap, loads its image and video into the views given through setVideoCover and
 * setVideoView, and swaps overlay drawables so only the chosen frame looks selected. Entry i of
 * mCovers, mOverlays and mContentList belongs to the same frame.
 */
package co.lormelin.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import co.lormelin.android.R;
import co.lormelin.android.api.ContentCalls;
import co.lormelin.android.api.SuccessCallback;
import co.lormelin.android.common.UnitUtils;
import co.lormelin.android.model.Content;
import co.lormelin.android.model.Video;
import co.lormelin.android.ui.adapter.viewholder.ContentViewHolder;

import java.util.ArrayList;

public class StackPreviewView extends HorizontalScrollView implements View.OnClickListener {

    private final String TAG = "StackPreviewFragment";

    private ContentViewHolder mViewHolder;

    private Context mContext;
    private MediaView mVideoView;
    private VideoCoverView mVideoCover;

    /**
     * Parallel per-frame lists, filled by addCoverViews and populateCovers and emptied together in
     * setStack.
     */
    private ArrayList<VideoCoverView> mCovers = new ArrayList<>();
    private ArrayList<View> mOverlays = new ArrayList<>();
    private ArrayList<Content> mContentList = new ArrayList<>();

    private LinearLayout mLinearLayout;

    private int mPadding;
    private int mSideLength;

    /**
     * Count from the initial data; it sets how many frames are built and bounds the overlay loop
     * in onVideoSelected.
     */
    private int mStackSize;

    /**
     * The stack now shown; the fetch callback compares against it by reference.
     */
    private Content content;

    public StackPreviewView(Context context) {
        super(context);

        mContext = context;

        // In the layout editor preview no child row is built, so mLinearLayout stays null there.
        if (!isInEditMode()) {
            init();
        }
    }

    public StackPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        if (!isInEditMode()) {
            init();
        }
    }

    private void init() {

        // Converted from dp once: 4 dp padding and margins, 72 dp square side.
        mPadding = UnitUtils.dpToPx(mContext, 4);
        mSideLength = UnitUtils.dpToPx(mContext, 72);

        mLinearLayout = new LinearLayout(mContext);
        // WRAP_CONTENT width lets the row grow wider than the scroll view, which is what allows
        // horizontal scrolling.
        mLinearLayout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLinearLayout.setPadding(mPadding, mPadding, mPadding, mPadding);

        addView(mLinearLayout);
    }

    public void setStack(Content content, ContentViewHolder viewHolder) {

        this.content = content;
        mViewHolder = viewHolder;

        mStackSize = content.stack.stackSize;

        // Clear
        mLinearLayout.removeAllViews();
        // Views and lists are cleared together so a second call does not append to the previous
        // stack's frames.
        mOverlays.clear();
        mCovers.clear();
        mContentList.clear();

        // Placeholders go in before the request, so the row has its final width before any reply.
        addCoverViews();

        SuccessCallback<ArrayList<Content>> successCallback = new SuccessCallback<ArrayList<Content>>() {

            @Override
            public void onSuccess(ArrayList<Content> response) {
                // A reply for a stack this view no longer shows is dropped.
                if (StackPreviewView.this.content == content)
                    populateCovers(response);
            }
        };

        // Covers are filled only from onSuccess, so until a reply arrives the frames stay blank
        // and nothing is selected.
        ContentCalls.getStackContent(content.stack.id, successCallback, null);
    }

    /**
     * Optional; onVideoSelected skips playback while this is null.
     */
    public void setVideoView(MediaView videoView) {
        mVideoView = videoView;
    }

    /**
     * Optional; onVideoSelected skips the cover image while this is null.
     */
    public void setVideoCover(VideoCoverView videoCover) {
        mVideoCover = videoCover;
    }

    private void addCoverViews() {

        FrameLayout frame;

        // Create dummy covers/views
        for (int i = 0; i < mStackSize; i++) {

            // Cover and overlay share these params and both fill the frame; the overlay is added
            // second, so it draws on top.
            FrameLayout.LayoutParams innerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            // Each frame is 72 dp square with a 4 dp margin on every side; with the row's 4 dp
            // padding, neighbours sit 8 dp apart and the end frames 8 dp from the row edge.
            LinearLayout.LayoutParams outerLayoutParams = new LinearLayout.LayoutParams(mSideLength,
                    mSideLength);
            outerLayoutParams.leftMargin = mPadding;
            outerLayoutParams.topMargin = mPadding;
            outerLayoutParams.rightMargin = mPadding;
            outerLayoutParams.bottomMargin = mPadding;

            VideoCoverView cover = new VideoCoverView(mContext);
            cover.setLayoutParams(innerLayoutParams);

            View overlay = new View(mContext);
            overlay.setBackgroundResource(R.drawable.stack_unselected);
            overlay.setLayoutParams(innerLayoutParams);

            frame = new FrameLayout(mContext);
            frame.setLayoutParams(outerLayoutParams);

            // Added in the same order as the frames join the row, keeping index i aligned across
            // both lists and the row.
            mCovers.add(cover);
            mOverlays.add(overlay);

            frame.addView(cover);
            frame.addView(overlay);
            mLinearLayout.addView(frame);
        }
    }

    /**
     * The loop runs to the smaller of mStackSize from the initial data and videos.size(). A size
     * mismatch is only logged.
     */
    final void populateCovers(ArrayList<Content> videos) {

        if (videos == null) {
            return;
        }

        // Example: initial data says 5, reply holds 3; covers 0 to 2 get images and listeners,
        // covers 3 and 4 stay blank.
        if (videos.size() != mCovers.size()) {
            Log.w(TAG, "Returned stack size different from size in initial data. Videos: " + videos.size() + ". Covers: " + mCovers.size());
        }

        // Add cover images
        for (int i = 0; i < mStackSize && i < videos.size(); i++) {

            Content video = videos.get(i);

            mCovers.get(i).setImageUrl(video.video.coverURL);
            // Only filled covers get the listener, so blank placeholders ignore taps.
            mCovers.get(i).setOnClickListener(this);

            mContentList.add(video);
        }

        // Auto-selects the first item, which also starts its playback when a video view is set.
        if (!mContentList.isEmpty()) {
            onVideoSelected(0);
        }
    }

    private void onVideoSelected(int index) {

        // index is a position in mContentList, which matches the cover position because both fill
        // from 0 in step.
        Video video = mContentList.get(index).video;

        // Set cover photo
        if (mVideoCover != null) {
            mVideoCover.setImageUrl(video.coverURL);
            mVideoCover.setVisibility(View.VISIBLE);
        }

        // Set video
        if (mVideoView != null) {
            // Releasing first stops the previous item before the new content is loaded and played.
            mVideoView.release();
            mVideoView.setContent(mContentList.get(index));
            MediaView.playVideoView(mVideoView);
        }

        // Update highlights
        for (int i = 0; i < mStackSize; i++) {
            mOverlays.get(i).setBackgroundResource(i == index ? R.drawable.stack_selected : R.drawable.stack_unselected);
        }
    }

    @Override
    public void onClick(View v) {
        // indexOf uses equals, which View leaves as identity, so this maps the tapped cover back
        // to its frame position.
        onVideoSelected(mCovers.indexOf(v));
        Log.d(TAG, "onClick");
    }
}
