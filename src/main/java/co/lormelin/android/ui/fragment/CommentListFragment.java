/*
 * Shows the comments on one piece of content in a bottom-anchored list, lets the user post new
 * ones and pages in more as the list scrolls. onCreateView wires the list, reply button and input,
 * then calls loadData(0). Swipe-to-refresh repeats that call, and PagerListener asks for further
 * pages through onShouldLoadData. Comments posted here are collected in mCommentsPosted and, with
 * mIndex, handed back to the hosting activity as its result when back is pressed.
 */
package co.lormelin.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import co.lormelin.android.R;
import co.lormelin.android.annotations.api.FragmentArg;
import co.lormelin.android.api.ContentCalls;
import co.lormelin.android.common.FragmentArgsHelper;
import co.lormelin.android.model.Comment;
import co.lormelin.android.model.Content;
import co.lormelin.android.ui.PagerListener;
import co.lormelin.android.ui.activity.OSActivity;
import co.lormelin.android.ui.adapter.CommentListAdapter;
import co.lormelin.android.ui.view.OSEditText;
import co.lormelin.android.ui.view.OSImageView;
import co.lormelin.android.ui.view.OSUserSuggestionEditText;

import java.util.ArrayList;

public class CommentListFragment extends OSFragment implements OSEditText.TextChangedListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, PagerListener.PagerUpdateListener {

    private final String TAG = CommentListFragment.class.getSimpleName();

    private CommentListAdapter mAdapter;

    /**
     * Injected in onCreate. Its id is read in onCreateView, so it has to be set before the view is
     * built.
     */
    @FragmentArg
    public Content mContent;

    private RecyclerView mCommentsList;
    private OSImageView mReplyButton;
    private OSUserSuggestionEditText mCommentText;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private PagerListener mPagerListener;

    private Resources mResources;
    /**
     * Grows by one for each successful post and is never cleared here, so the result carries every
     * comment posted while this fragment was alive.
     */
    private ArrayList<Comment> mCommentsPosted = new ArrayList<>();

    @FragmentArg
    public int mIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mResources = mContext.getResources();
        // Fills the @FragmentArg fields mContent and mIndex from the fragment's arguments.
        FragmentArgsHelper.inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_comments, container, false);

        mSwipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_primary));

        mPagerListener = new PagerListener(this);
        mAdapter = new CommentListAdapter(mContext);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // Reverse layout puts adapter position 0 at the bottom, next to the input. That is where
        // addItem(0, ...) places a freshly posted comment.
        layoutManager.setReverseLayout(true);

        mCommentsList = (RecyclerView) root.findViewById(R.id.comments);
        mCommentsList.setLayoutManager(layoutManager);
        mCommentsList.addOnScrollListener(mPagerListener);
        mCommentsList.setAdapter(mAdapter);

        mReplyButton = (OSImageView) root.findViewById(R.id.button_comment);
        // Starts disabled. onTextChanged enables it once the input holds enough text.
        mReplyButton.setEnabled(false);
        mReplyButton.setOnClickListener(this);

        mCommentText = (OSUserSuggestionEditText) root.findViewById(R.id.comment_input);
        mCommentText.setTextChangedListener(this);
        mCommentText.setContentId(mContent.id);
        mAdapter.setReplyEditText(mCommentText);

        loadData(0);
        return root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_comment:
                sendComment();
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence text) {
        // Only transitions change the tint and enabled state. Typing "a" keeps the button
        // disabled, "ab" enables it, and deleting back to one character disables it again. Further
        // keystrokes on the same side change nothing.
        if(text.length() > 1 && !mReplyButton.isEnabled()) {
            mReplyButton.setTint(mResources.getColor(R.color.theme_primary));
            mReplyButton.setEnabled(true);
        } else if(text.length() <= 1 && mReplyButton.isEnabled()) {
            mReplyButton.setTint(mResources.getColor(R.color.icon_disabled));
            mReplyButton.setEnabled(false);
        }
    }

    private void sendComment() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mCommentText.getWindowToken(), 0);

        mContext.showProgressDialog();

        // The text is read when the call is made but cleared only in the success callback, so
        // after a failure the draft stays in the input.
        ContentCalls.postComment(
                mContent.id,
                mCommentText.getText().toString(),
                comment -> {
                    mContext.dismissProgressDialog();
                    // The new comment is inserted at position 0, so it shows at the bottom of the
                    // reversed list without a reload.
                    mAdapter.addItem(0, comment);
                    mCommentsPosted.add(comment);
                    mCommentText.getText().clear();
                },
                errorResponse -> {
                    mContext.dismissProgressDialog();
                    return false;
                });
    }

    @Override
    public void onRefresh() {
        loadData(0);
    }

    private void loadData(int skip) {
        ContentCalls.getComments(
                mContent.id,
                skip,
                comments -> {
                    // Both the success and error callbacks stop the refresh indicator and call
                    // setFinishedLoading, so both outcomes reset the same state.
                    mSwipeRefreshLayout.setRefreshing(false);
                    mPagerListener.setFinishedLoading();
                    // A skip of 0 means a first load or refresh, so the list is replaced. Any
                    // other skip is a further page and is appended.
                    if(skip == 0) {
                        mAdapter.setItems(comments);
                    } else {
                        mAdapter.addItems(comments);
                    }
                },
                errorResponse -> {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mPagerListener.setFinishedLoading();
                    return false;
                });
    }

    @Override
    public void onShouldLoadData() {
        // The current item count is the offset: with 20 comments shown, the next request skips 20.
        loadData(mAdapter.getItemCount());
    }

    @Override
    public String getTitle() {
        return getString(R.string.title_comments);
    }

    @Override
    public boolean shouldShowBackButton() {
        return true;
    }

    @Override
    public void onBackPressed(final OSActivity context) {
        // The extras are keyed by these two strings, so the receiving side has to read them with
        // the same keys. The activity is finished directly with RESULT_OK.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("co.lormelin.android.COMMENTS", mCommentsPosted);
        returnIntent.putExtra("co.lormelin.android.INDEX", mIndex);
        context.setResult(Activity.RESULT_OK, returnIntent);
        context.finish();
    }
}
