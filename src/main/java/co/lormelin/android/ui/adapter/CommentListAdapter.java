/*
 * Lists comments as CommentViewHolder rows on the list_item_comment layout, and lets a row start a
 * reply in an EditText supplied by the hosting screen.
 */
package co.lormelin.android.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import co.lormelin.android.R;
import co.lormelin.android.model.Comment;
import co.lormelin.android.ui.activity.OSActivity;
import co.lormelin.android.ui.adapter.viewholder.CommentViewHolder;

public class CommentListAdapter extends OSAdapter<Comment> {

    private final String TAG = "CommentListAdapter";

    /**
     * Reply box owned by the hosting screen; it must be set through setReplyEditText before reply
     * is called.
     */
    private EditText mReply;

    public CommentListAdapter(final OSActivity context) {
        super(context);
    }

    public void setReplyEditText(final EditText replyEditText) {
        mReply = replyEditText;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(final LayoutInflater inflater, final ViewGroup parent) {
        return new CommentViewHolder(this, inflater.inflate(R.layout.list_item_comment, parent, false));
    }

    public void reply(final Comment comment) {
        // Only an empty box gets the mention, so text the user already typed is never overwritten.
        // For example, replying to username runner puts "@runner " in the box, focuses it and
        // forces the soft keyboard open.
        if (TextUtils.isEmpty(mReply.getText())) {
            mReply.requestFocus();
            mReply.append("@" + comment.user.username + " ");
            final InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mReply, InputMethodManager.SHOW_FORCED);
        }
    }
}
