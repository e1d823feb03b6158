/*
 * An edit text that offers username completion in a popup list. On each text change it takes the
 * text after the last '@' when the last word starts with '@'. A non-empty query shows the popup
 * and starts a user search, scoped to the content id when one is set. Results arrive in onSuccess
 * and replace the adapter's items. Picking an item completes the word, moves the cursor to the end
 * and closes the popup. The context must be an OSActivity.
 */
package co.lormelin.android.ui.view;

import android.content.Context;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import co.lormelin.android.api.ContentCalls;
import co.lormelin.android.api.SuccessCallback;
import co.lormelin.android.api.UserCalls;
import co.lormelin.android.model.User;
import co.lormelin.android.ui.activity.OSActivity;
import co.lormelin.android.ui.adapter.UserSuggestionAdapter;

import java.util.ArrayList;

public class OSUserSuggestionEditText extends OSEditText implements AdapterView.OnItemClickListener, SuccessCallback<ArrayList<User>> {

    private final String TAG = "OSUserSuggestionEditText";

    private OSActivity mContext;
    private ListPopupWindow mSuggestions;
    private UserSuggestionAdapter mAdapter;
    private String mContentId;

    public OSUserSuggestionEditText(Context context) {
        super(context);
        if (!isInEditMode()) init(context);
    }

    public OSUserSuggestionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) init(context);
    }

    private void init(Context context) {
        // The cast throws ClassCastException for any other context.
        mContext = (OSActivity) context;
        mAdapter = new UserSuggestionAdapter(mContext);
        mAdapter.setOnItemClickListener(this);
        mSuggestions = new ListPopupWindow(mContext);
        mSuggestions.setAdapter(mAdapter);
        mSuggestions.setAnchorView(this);
        // Non-modal, so the user can keep typing while the list is shown.
        mSuggestions.setModal(false);
    }

    public void setContentId(String contentId) {
        mContentId = contentId;
    }

    // Returns the text after the last '@' when the last word starts with '@', otherwise ""
    private String getQuery(String input) {
        String query = "";
        if (!TextUtils.isEmpty(input)) {
            int index = input.lastIndexOf(' ');
            if (input.length() > index + 1) {
                char firstCharacter = input.charAt(index + 1);
                if (firstCharacter == '@') {
                    // Shows the popup as a side effect whenever the last word starts with '@',
                    // even if the query turns out empty.
                    mSuggestions.show();
                    String[] split = input.split("@");
                    // Needed because "@".split("@") drops its trailing empty strings and returns
                    // an empty array; "hi @jo" splits to ["hi ", "jo"] and gives "jo".
                    if (split.length > 0) {
                        query = split[split.length - 1];
                    }
                }
            }
        }
        return query;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Null while the superclass constructor sets the initial text before init runs, and in
        // edit mode.
        if (mSuggestions != null) {
            String query = getQuery(text.toString());
            if (!TextUtils.isEmpty(query)) {
                mSuggestions.show();
                if (TextUtils.isEmpty(mContentId)) {
                    // No callback is given for failure here, so a failed search leaves the
                    // previous suggestions.
                    UserCalls.searchUsers(query, this, null);
                } else {
                    ContentCalls.searchUsers(mContentId, query, this, null);
                }
            } else {
                mSuggestions.dismiss();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String text = getText().toString();
        String suggestion = ((User) mAdapter.getItem(position)).username;
        // Keeps everything up to and including the last '@': "hi @jo" with username "john" becomes
        // "hi @john ".
        text = text.substring(0, text.lastIndexOf("@") + 1) + suggestion + " ";
        setText(text);
        final String finalText = text;
        // The copy to finalText is needed because the lambda may capture only an effectively final
        // variable; posting moves the cursor on a later pass, after the new text is set.
        post(() -> setSelection(finalText.length()));
        mSuggestions.dismiss();
    }

    @Override
    public void onSuccess(ArrayList<User> users) {
        // Turns off per-change notification so clear and addAll lead to one refresh of the list
        // instead of one for each change.
        mAdapter.setNotifyOnChange(false);
        mAdapter.clear();
        mAdapter.addAll(users);
        mAdapter.notifyDataSetChanged();
    }
}
