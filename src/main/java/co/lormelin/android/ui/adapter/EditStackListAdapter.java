/*
 * Drives the stack editing screen. A single header row holds the stack's title, description and
 * muscle picker, and the content rows are the videos in the stack; no footer rows are counted.
 * loadStackVideos fetches the videos on construction and again after each removal, and setItems
 * replaces the rows with the response. Each row gets its own EditStackVideoClickListener, which
 * opens the video or removes it from the stack.
 */
package co.lormelin.android.ui.adapter;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.lormelin.android.R;
import co.lormelin.android.api.ContentCalls;
import co.lormelin.android.common.MuscleProvider;
import co.lormelin.android.common.OSClickListener;
import co.lormelin.android.model.Content;
import co.lormelin.android.model.Muscle;
import co.lormelin.android.model.User;
import co.lormelin.android.ui.activity.OSActivity;
import co.lormelin.android.ui.adapter.viewholder.EditStackViewHolder;
import co.lormelin.android.ui.adapter.viewholder.OSViewHolder;
import co.lormelin.android.ui.fragment.OSFragment;
import co.lormelin.android.ui.fragment.launcher.ViewVideoFragment_Launcher;

public class EditStackListAdapter extends HeaderFooterRecyclerViewAdapter<Content> {

    private final String TAG = "EditStackListAdapter";

    /**
     * Set when the header is bound, so getHeaderViewHolder returns null until the first header
     * bind.
     */
    private EditStackViewHolder mHeaderViewHolder;

    private Content mContent;
    private boolean mVisible = true;
    /**
     * Muscle names from the last MuscleProvider answer. It starts empty, so the first header bind
     * shows no choices until the names arrive.
     */
    private String[] mMuscles = new String[0];


    public EditStackListAdapter(final OSFragment context, final Content content) {
        super(context.mContext);
        mContent = content;
        loadStackVideos();
    }

    public EditStackViewHolder getHeaderViewHolder() {
        return mHeaderViewHolder;
    }

    /**
     * Per-row listener. Its mContent is the row's video and shadows the adapter's mContent, which
     * is the stack.
     */
    class EditStackVideoClickListener extends OSClickListener {

        private Content mContent;

        public EditStackVideoClickListener(OSActivity context, Content content) {
            super(context);
            mContent = content;
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            // The base listener sees every click first. Only the cover adds the video launch;
            // avatar and username clicks are left to the base class, which gets the row's user
            // through setUser.
            switch (v.getId()) {
                case R.id.video_cover:
                    ViewVideoFragment_Launcher.launch(mContext, mContent.id, false);
                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.stackvideo_holder:
                    // Whichever menu entry is picked, the video is deleted from the stack and the
                    // list is reloaded. The outer mContent id names the stack and this listener's
                    // mContent id names the video.
                    new AlertDialog.Builder(mContext).setItems(mContext.getResources().getStringArray(R.array.stackvideo_menu), (dialog, which) -> {
                        // removes this video from the stack being edited
                        ContentCalls.deleteStackVideo(EditStackListAdapter.this.mContent.id, mContent.id, response -> {
                            loadStackVideos();
                        }, null);
                    }).show();
                    break;
            }
            return super.onLongClick(v);
        }
    }

    @Override
    public EditStackViewHolder onCreateHeaderItemViewHolder(final ViewGroup viewgroup, final int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_header_edit_stack, viewgroup, false);
        return new EditStackViewHolder(this, view);
    }

    @Override
    public StackVideoViewHolder onCreateContentItemViewHolder(final ViewGroup viewgroup, final int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_edit_stack, viewgroup, false);
        return new StackVideoViewHolder(this, view);
    }

    @Override
    public OSViewHolder onCreateFooterItemViewHolder(final ViewGroup viewgroup, final int viewType) {
        // getFooterItemCount returns 0, so no footer position exists for this method to serve.
        return null;
    }

    @Override
    public void onBindHeaderItemViewHolder(final OSViewHolder viewHolder, final int position) {
        final EditStackViewHolder holder = (EditStackViewHolder) viewHolder;
        mHeaderViewHolder = holder;

        // At most three muscles can be picked. The cached names are shown at once, so a rebind
        // does not wait on the provider.
        holder.mMuscleSpinner.setLimit(3);
        holder.mMuscleSpinner.setItems(mMuscles);

        MuscleProvider.getMuscles(muscles -> {
            // Rebuilds the name array in provider order, so three muscles give a three-slot array.
            // It then replaces the spinner items and reapplies the stack's selection, which the
            // new items would otherwise lose.
            mMuscles = new String[muscles.size()];

            for (int j = 0; j < muscles.size(); j++) {
                final Muscle muscle = muscles.get(j);
                mMuscles[j] = muscle.name;
            }
            holder.mMuscleSpinner.setItems(mMuscles);
            holder.mMuscleSpinner.setSelection(mContent.muscles);
        });

        holder.mTitle.setText(mContent.title);
        holder.mDescription.setText(mContent.description);
        holder.mMuscleSpinner.setSelection(mContent.muscles);
    }

    @Override
    public void onBindContentItemViewHolder(final OSViewHolder viewHolder, final int position) {
        final Content video = mData.get(position);
        final User user = video.user;
        final StackVideoViewHolder holder = (StackVideoViewHolder) viewHolder;
        // When mVisible is false the row is left unbound: a recycled holder keeps what it showed
        // before, and no listeners are attached.
        if (mVisible) {
            final EditStackVideoClickListener customListener = new EditStackVideoClickListener(mContext, video);
            customListener.setUser(user);
            holder.mAvatar.setImageUrl(video.user.avatarURL);
            holder.mUsername.setText(video.user.username);
            holder.mDescription.setText(video.description);
            holder.mVideoCover.setImageUrl(video.video.coverURL);

            holder.mRootView.setOnLongClickListener(customListener);
            holder.mVideoCover.setOnClickListener(customListener);
            holder.mAvatar.setOnClickListener(customListener);
            holder.mUsername.setOnClickListener(customListener);
        }
    }

    @Override
    public void onBindFooterItemViewHolder(final OSViewHolder viewHolder, final int position) {
    }

    @Override
    public int getHeaderItemCount() {
        return 1;
    }

    @Override
    public int getContentItemCount() {
        // mData is null until the first load answers, which counts as zero videos.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getFooterItemCount() {
        return 0;
    }

    public void setVisible(final boolean visible) {
        mVisible = visible;
    }

    public void loadStackVideos() {
        ContentCalls.getStackContent(mContent.id, response -> {
            setItems(response);
        }, null);
    }
}
