package co.lormelin.android.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import co.lormelin.android.R;
import co.lormelin.android.ui.activity.OSActivity;

import java.util.ArrayList;

/**
 * Fluent builder for the app's dialogs: set the context first, then any of title, message, custom
 * view, a list (setItems or addMenuItem + buildMenu) and the two buttons, then show. Button and
 * row taps close the dialog after their listener runs; a null button listener only closes it.
 */
public class OSDialog extends DialogFragment {
    private static final String TAG = "OSDialog";

    protected OSActivity mContext;
    /**
     * Shown under the message. setItems and buildMenu put their ListView here.
     */
    protected View mCustomView;

    private String mTitle;
    private String mMessage;
    private String mPositiveText;
    private String mNegativeText;
    private View.OnClickListener mPositiveListener;
    private View.OnClickListener mNegativeListener;
    private boolean mCancelOnTouchOutside = true;

    private ArrayList<String> mMenuItems = new ArrayList<>();
    private ArrayList<Integer> mMenuIds = new ArrayList<>();

    public OSDialog setContext(OSActivity context) {
        mContext = context;
        return this;
    }

    public OSDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public OSDialog setTitle(@StringRes int title) {
        return setTitle(mContext.getString(title));
    }

    public OSDialog setMessage(String message) {
        mMessage = message;
        return this;
    }

    public OSDialog setMessage(@StringRes int message) {
        return setMessage(mContext.getString(message));
    }

    public OSDialog setCustomView(View view) {
        mCustomView = view;
        return this;
    }

    public OSDialog setCancelOnTouchOutside(boolean cancel) {
        mCancelOnTouchOutside = cancel;
        return this;
    }

    public OSDialog setPositiveButton(String text, View.OnClickListener listener) {
        mPositiveText = text;
        mPositiveListener = listener;
        return this;
    }

    public OSDialog setPositiveButton(@StringRes int text, View.OnClickListener listener) {
        return setPositiveButton(mContext.getString(text), listener);
    }

    public OSDialog setNegativeButton(String text, View.OnClickListener listener) {
        mNegativeText = text;
        mNegativeListener = listener;
        return this;
    }

    public OSDialog setNegativeButton(@StringRes int text, View.OnClickListener listener) {
        return setNegativeButton(mContext.getString(text), listener);
    }

    /**
     * A list of the items; the listener gets the row position as both position and id.
     */
    public OSDialog setItems(String[] items, AdapterView.OnItemClickListener listener) {
        return setList(new ArrayAdapter<>(mContext, R.layout.list_item_simple, items), listener);
    }

    /**
     * Adds a row for buildMenu. The id is what the menu's listener receives as its id argument.
     */
    public OSDialog addMenuItem(String title, int id) {
        mMenuItems.add(title);
        mMenuIds.add(id);
        return this;
    }

    public OSDialog addMenuItem(@StringRes int title, int id) {
        return addMenuItem(mContext.getString(title), id);
    }

    /**
     * Titles of the rows added with addMenuItem, in order.
     */
    public ArrayList<String> getMenuItems() {
        return mMenuItems;
    }

    /**
     * Lists the rows added so far, in order.
     */
    public OSDialog buildMenu(AdapterView.OnItemClickListener listener) {
        return setList(new ArrayAdapter<String>(mContext, R.layout.list_item_simple, mMenuItems) {
            @Override
            public long getItemId(int position) {
                return mMenuIds.get(position);
            }
        }, listener);
    }

    private OSDialog setList(ArrayAdapter<String> adapter, AdapterView.OnItemClickListener listener) {
        ListView listView = new ListView(mContext);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            listener.onItemClick(parent, view, position, id);
            dismiss();
        });
        mCustomView = listView;
        return this;
    }

    public void show() {
        show(mContext.getFragmentManager(), TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        if (mTitle != null) builder.setTitle(mTitle);
        if (mMessage != null) builder.setMessage(mMessage);
        if (mCustomView != null) builder.setView(mCustomView);
        if (mPositiveText != null) builder.setPositiveButton(mPositiveText, buttonListener(mPositiveListener));
        if (mNegativeText != null) builder.setNegativeButton(mNegativeText, buttonListener(mNegativeListener));

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(mCancelOnTouchOutside);
        return dialog;
    }

    /**
     * The dialog closes itself after a button tap; the listener gets the tapped button.
     */
    private DialogInterface.OnClickListener buttonListener(View.OnClickListener listener) {
        return (dialog, which) -> {
            if (listener != null) listener.onClick(((AlertDialog) dialog).getButton(which));
        };
    }
}
