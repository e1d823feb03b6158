/*
 * Shows the cover image of one content item, choosing its URL by content type.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import butterknife.Bind;

import co.lormelin.android.R;
import co.lormelin.android.model.Content;
import co.lormelin.android.ui.adapter.OSAdapter;
import co.lormelin.android.ui.view.OSImageView;

public class CommunityPreviewCoverViewHolder extends OSViewHolder<Content> {

    @Bind(R.id.cover) OSImageView mCover;

    public CommunityPreviewCoverViewHolder(OSAdapter<Content> adapter, View view) {
        super(adapter, view);
    }

    @Override
    public void bind(int position) {
        final Content content = mAdapter.getItem(position);

        // Photos use the photo URL and videos the video cover URL; any other type keeps the empty
        // default. contentTypeId must be non-null, as a string switch on null throws.
        String cover = "";
        switch (content.contentTypeId) {
            case "Photo":
                cover = content.photo.photoURL;
                break;
            case "Video":
                cover = content.video.coverURL;
                break;
        }

        mCover.setImageUrl(cover);
    }
}
