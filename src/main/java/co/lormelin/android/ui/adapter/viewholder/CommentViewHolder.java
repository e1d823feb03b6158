/*
 * Shows one comment in a list row and offers a per-comment action menu. bind reads the comment at
 * the given position from the adapter, fills the avatar, name, timestamp and linkified text, and
 * wires the clicks: avatar and name go to the author through OSClickListener, and a tap on the row
 * builds an OSDialog menu. The menu's item ids are the MENU_ constants, and its callback switches
 * on them to copy the text, reply through CommentListAdapter, confirm a delete through
 * ContentCalls or confirm a report through ReportCalls.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import butterknife.Bind;

import co.lormelin.android.R;
import co.lormelin.android.api.ContentCalls;
import co.lormelin.android.api.ReportCalls;
import co.lormelin.android.common.DateHelper;
import co.lormelin.android.common.LinkHelper;
import co.lormelin.android.common.OSClickListener;
import co.lormelin.android.model.Comment;
import co.lormelin.android.model.User;
import co.lormelin.android.ui.adapter.CommentListAdapter;
import co.lormelin.android.ui.dialog.OSDialog;
import co.lormelin.android.ui.view.AvatarView;
import co.lormelin.android.ui.view.OSTextView;

public class CommentViewHolder extends OSViewHolder<Comment> {

    /**
     * Menu item ids; buildMenu hands them back as the long id, which the switch casts to int, so
     * each must stay unique.
     */
    private static final int MENU_COPY      = 0;
    private static final int MENU_DELETE    = 1;
    private static final int MENU_REPLY     = 2;
    private static final int MENU_REPORT    = 3;

    /**
     * Filled by view binding against the row layout, so all five ids must exist in it.
     */
    @Bind(R.id.root) View      mRootView;
    @Bind(R.id.avatar) AvatarView mAvatar;
    @Bind(R.id.username) OSTextView mUsername;
    @Bind(R.id.comment) OSTextView  mComment;
    @Bind(R.id.created) OSTextView  mCreated;

    public CommentViewHolder(CommentListAdapter adapter, View view) {
        super(adapter, view);
    }

    // Bind view holder
    @Override
    public void bind(int position) {

        final Comment comment = mAdapter.getItem(position);
        User user = comment.user;

        // View click listener
        final OSClickListener userClickListener = new OSClickListener(mContext);
        userClickListener.setUser(user);
        // A new listener is built on every bind and captures this comment and position, so a
        // recycled holder gets a fresh one when it is bound again.
        final View.OnClickListener clickListener = (v) -> {

            // The viewer owns the comment when the author id equals getCurrentUserId().
            boolean owner = comment.user.id.equals(mContext.getCurrentUserId());

            OSDialog osDialog = new OSDialog().setContext(mContext);
            osDialog.addMenuItem(R.string.menu_copy, MENU_COPY);
            osDialog.addMenuItem(R.string.menu_reply, MENU_REPLY);
            // Report appears only when the viewer wrote neither the comment nor the content it
            // belongs to; either authorship gives Delete instead, so exactly one of the two is
            // offered.
            if (!owner && !comment.content.userId.equals(mContext.getCurrentUserId())) {
                osDialog.addMenuItem(mContext.getString(R.string.menu_report, mContext.getString(R.string.comment)), MENU_REPORT);
            } else {
                osDialog.addMenuItem(mContext.getString(R.string.menu_delete, mContext.getString(R.string.comment)), MENU_DELETE);
            }

            osDialog.buildMenu((parent, view, pos, id) -> {

                switch ((int) id) {
                    case MENU_COPY:
                        // Clipboard
                        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Activity.CLIPBOARD_SERVICE);
                        // Copies the raw comment text, which keeps the spaces the row display
                        // trims: a comment of "  hi " shows "hi" but copies "  hi ".
                        ClipData clip = ClipData.newPlainText("copy", comment.comment);
                        clipboard.setPrimaryClip(clip);
                        break;
                    case MENU_DELETE:
                        // Alert
                        new OSDialog()
                                .setContext(mContext)
                                .setMessage(mContext.getResources().getString(R.string.dialog_delete_confirm))
                                .setPositiveButton(android.R.string.yes, button -> {
                                    // The progress dialog opened here is dismissed in both the
                                    // success and the error callback.
                                    mContext.showProgressDialog();
                                    ContentCalls.deleteComment(
                                            comment.contentId,
                                            comment.id,
                                            response -> {
                                                mContext.dismissProgressDialog();
                                                // Removes the row at the position captured when this
                                                // holder was bound.
                                                mAdapter.removeItem(position);
                                            }, errorResponse -> {
                                                mContext.dismissProgressDialog();
                                                return false;
                                            });
                                })
                                .setNegativeButton(android.R.string.no, null)
                                .show();
                        break;
                    case MENU_REPLY:
                        ((CommentListAdapter)mAdapter).reply(comment);
                        break;
                    case MENU_REPORT:
                        // Reports with a fixed reason and type label, the viewer as reporter and
                        // the comment id as target; the two trailing arguments are null and the
                        // result is not handled here.
                        new OSDialog()
                                .setContext(mContext)
                                .setMessage(mContext.getResources().getString(R.string.dialog_report_confirm))
                                .setPositiveButton(android.R.string.yes, button -> ReportCalls.postReport(
                                        "Inappropriate",
                                        mContext.getCurrentUserId(),
                                        comment.id,
                                        "Comment",
                                        null,
                                        null))
                                .setNegativeButton(android.R.string.no, null)
                                .show();
                        break;
                }
            });

            // Shown through the activity's fragment manager under a fixed tag.
            osDialog.show(mContext.getFragmentManager(), "comment options");
        };

        // Bind data
        mAvatar.setImageUrl(comment.user.avatarURL);
        mUsername.setText(comment.user.username);
        mCreated.setText(new DateHelper(comment.created).getTimestamp());
        // Trims the text before linkifying, so surrounding whitespace never shows in the row.
        LinkHelper.linkifyTextView(mComment, comment.comment.trim());
        // Avatar and name share one OSClickListener, while a tap anywhere else on the row opens
        // the menu.
        mAvatar.setOnClickListener(userClickListener);
        mUsername.setOnClickListener(userClickListener);
        mRootView.setOnClickListener(clickListener);
    }
}
