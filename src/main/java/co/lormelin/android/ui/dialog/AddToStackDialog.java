/*
 * Offers a chooser dialog that adds one video to one of the user's stacks, or to a new stack
 * created on the spot. The caller sets context, title and video id through the chaining setters,
 * then calls getMyStacks, which fills the list at once with only the create option and again when
 * the server returns the stack list. prepareStackMenu builds the row labels and the click handler
 * from the same list, so row n maps to list entry n − 1. Choosing row 0 swaps this dialog for a
 * name-entry dialog that creates the stack and then posts the video to the returned id, while
 * OnTaskComplete turns failed server results into toasts.
 */
package co.lormelin.android.ui.dialog;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import co.lormelin.android.R;
import co.lormelin.android.api.ContentCalls;
import co.lormelin.android.api.TaskCompleteListener;
import co.lormelin.android.common.SessionManager;
import co.lormelin.android.common.UnitUtils;
import co.lormelin.android.enums.ResultType;
import co.lormelin.android.enums.TaskType;
import co.lormelin.android.model.Content;
import co.lormelin.android.ui.activity.OSActivity;
import co.lormelin.android.ui.fragment.launcher.PostStackFragment_Launcher;
import co.lormelin.android.ui.view.OSEditText;

import java.util.ArrayList;

public class AddToStackDialog extends OSDialog implements TaskCompleteListener {
    private final String TAG = "AddToStackDialog";

    /**
     * Null until setVideo is called, and read only when a row is clicked or a new stack comes
     * back, so it has to be set before the user picks.
     */
    private String mVideoId;

    /* Get stacks from server asynchronously, then set as an array
     * adapter in the dialog menu */
    public AddToStackDialog getMyStacks() {
        // Builds the menu right away from an empty list, so the dialog shows the create option
        // alone while the request is in flight; the callback then rebuilds it with the real
        // stacks.
        prepareStackMenu(new ArrayList<>());

        ContentCalls.getMyStacks(response -> prepareStackMenu(response),
                                 null);

        return this;
    }

    @Override
    public AddToStackDialog setContext(OSActivity context) {
        super.setContext(context);

        return this;
    }

    @Override
    public AddToStackDialog setTitle(String title) {
        super.setTitle(title);

        return this;
    }

    // Video that gets added to the chosen stack
    public AddToStackDialog setVideo(String videoId) {
        mVideoId = videoId;

        return this;
    }

    @Override
    public AddToStackDialog setItems(String[] items, AdapterView.OnItemClickListener onClickListener) {
        // Narrows the parent's return type so this call can sit in a chain with the other
        // AddToStackDialog setters.
        return (AddToStackDialog) super.setItems(items, onClickListener);
    }

    /**
     * The array is one longer than the list because slot 0 holds the create-new label; for example
     * three stacks give four rows, with list entry k at row k + 1.
     */
    public void prepareStackMenu(ArrayList<Content> contentList) {
        // Make array of stack names
        String[] stackNames = new String[contentList.size() + 1];

        /* Add create new stack option to the top */
        stackNames[0] = mContext.getResources().getString(R.string.dialog_create_new_stack);

        /* Add other stacks for which we've gotten ids/names */
        for (int i = 0; i < contentList.size(); i++) {
            if (contentList.get(i).title != null) {
                stackNames[i + 1] = contentList.get(i).title;
            } else {
                // Stacks without a title still get a row, so row positions stay aligned with list
                // indexes.
                stackNames[i + 1] = mContext.getResources().getString(R.string.dialog_unlabeled_stack);
            }
        }

        ArrayAdapter adapter = new ArrayAdapter<String>(mContext,
                                                        R.layout.list_item_simple,
                                                        stackNames);
        // Throws ClassCastException unless the dialog's custom view is a ListView.
        ListView listView = (ListView) mCustomView;
        listView.setAdapter(adapter);
        listView.setDivider(null);
        // Adds 8 dp of top and bottom padding, converted to pixels for the screen's density.
        listView.setPadding(0, UnitUtils.dpToPx(mContext, 8), 0, UnitUtils.dpToPx(mContext, 8));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Log.d(TAG, "position is: " + position);

            /* Position 0 gives you the option to create a new
             * stack */
            if (position == 0) {
                showCreateStackDialog();
            } else {
                // position − 1 undoes the create row at the top; tapping row 2 posts to
                // contentList.get(1), the same list these rows were built from.
                ContentCalls.postStackVideo(contentList.get(position - 1).id,
                                            mVideoId,
                                            (Void response) -> mContext.makeToast(R.string.toast_added_to_stack),
                                            null);

            }

            // Runs after both branches, so the chooser closes once any row is picked.
            dismiss();
        });
    }

    @Override
    public void OnTaskComplete(TaskType taskType, Object response, ResultType result) {
        // Only these three results give feedback and other results are ignored; an expired token
        // also logs the user out.
        if (result == ResultType.EXPIRED) {
            mContext.makeToast(R.string.toast_token_expired);
            SessionManager.getInstance().logoutUser();

        } else if (result == ResultType.UNAUTHORIZED) {
            mContext.makeToast(R.string.toast_unauthorized);

        } else if (result == ResultType.UNREACHABLE) {
            mContext.makeToast(R.string.toast_server_unreachable);
        }
    }

    /* Ask for a stack name, create the stack and, with the
     * returned id, add the video to it */
    private void showCreateStackDialog() {
        // Closes the chooser before the name dialog opens, so the two are never on screen
        // together.
        dismiss();

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_create_stack, null);
        OSEditText name = (OSEditText) view.findViewById(R.id.name);

        // MORE leaves this quick form and opens the full post-stack screen instead.
        new OSDialog()
            .setContext(mContext)
            .setCustomView(view)
            .setTitle("Create stack")
            .setPositiveButton("CREATE", (v) -> {
                Log.d(TAG, "Name: " + name.getText());
                String stackName = name.getText().toString();

                // An empty name shows a toast and sends no request.
                if (TextUtils.isEmpty(stackName)) {
                    mContext.makeToast(R.string.toast_post_stack_missing_title);

                } else {
                    // Description and keywords are left empty
                    ContentCalls.postStack(stackName,
                                           "",
                                           "",
                                           (Content stack) -> {
                                               mContext.makeToast(R.string.toast_created_stack);
                                               // The video is added only once creation succeeds,
                                               // using the id of the stack the server returned.
                                               ContentCalls.postStackVideo(stack.id,
                                                                           mVideoId,
                                                                           (Void response) -> mContext.makeToast(R.string.toast_added_to_stack),
                                                                           null);
                                           },
                                           null);
                }

            })
            .setNegativeButton("MORE", (v) -> PostStackFragment_Launcher.launch(mContext))
            .show(getFragmentManager(), "create stack");
    }
}
