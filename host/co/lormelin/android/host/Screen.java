package co.lormelin.android.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import co.lormelin.android.api.RestClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The host's part of Android, in Robolectric: starts activities as the system would (following
 * every startActivity, finish and result), performs a person's actions on the screen on top, and
 * describes what that screen shows.
 */
public class Screen {

    private static final long QUIET_MS = 300, MAX_MS = 15000;

    /** An activity on the back stack, with the request code its caller gave, or -1. */
    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final Entry caller;
        final int requestCode;
        boolean resumed = true;

        Entry(ActivityController<? extends Activity> controller, Entry caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    private final Application mApp = RuntimeEnvironment.getApplication();
    private final Deque<Entry> mStack = new ArrayDeque<>();
    private final List<String> mToasts = new ArrayList<>();
    private int mToastsSeen;

    /**
     * Points the app at the given API as LoginFragment's server picker does (the "api" setting,
     * then RestClient set up again), then starts the launcher activity.
     */
    public Screen(String api) {
        PreferenceManager.getDefaultSharedPreferences(mApp).edit().putString("api", api).commit();
        RestClient.API = api;
        RestClient.init(mApp);
        Intent launch = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        open(launch, null, -1);
        settle();
    }

    public Activity activity() {
        return mStack.isEmpty() ? null : mStack.peek().controller.get();
    }

    /** Runs one action line: "tap id", "longpress id", "type id text", "item id position [child-id]", "menu id", "back", "wait". */
    public void perform(String line) {
        String[] words = line.trim().split("\\s+", 3);
        switch (words[0]) {
            case "tap": view(words[1]).performClick(); break;
            case "longpress": view(words[1]).performLongClick(); break;
            case "type": ((TextView) view(words[1])).setText(words.length > 2 ? words[2] : ""); break;
            case "item": item(words[1], words.length > 2 ? words[2] : "0"); break;
            case "menu": menu(words[1]); break;
            case "back": back(); break;
            case "wait": break;
            default: throw new IllegalArgumentException("unknown action: " + words[0]);
        }
        settle();
    }

    /** Performs each line in turn and returns what the screen shows after the last. */
    public String run(String... lines) {
        for (String line : lines) {
            perform(line);
        }
        return describe();
    }

    private void back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.cancel();
        } else {
            activity().onBackPressed();
        }
    }

    private void menu(String idName) {
        Activity activity = activity();
        if (!shadowOf(activity).clickMenuItem(id(idName))) {
            throw new IllegalArgumentException("no menu item " + idName);
        }
    }

    /** Taps the item at a position of a list (by id, or "-" for the first list on the screen), or a view inside it. */
    private void item(String idName, String rest) {
        String[] words = rest.split("\\s+");
        int position = Integer.parseInt(words[0]);
        View list = idName.equals("-") ? first(root(), AdapterView.class) : view(idName);
        if (list == null) list = first(root(), RecyclerView.class);
        if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            View child = adapterView.getChildAt(position - adapterView.getFirstVisiblePosition());
            adapterView.performItemClick(child, position, adapterView.getItemIdAtPosition(position));
            return;
        }
        RecyclerView recyclerView = (RecyclerView) list;
        recyclerView.scrollToPosition(position);
        layout(recyclerView);
        View itemView = recyclerView.findViewHolderForAdapterPosition(position).itemView;
        View target = words.length > 1 ? itemView.findViewById(id(words[1])) : itemView;
        if (target == null) throw new IllegalArgumentException("no " + words[1] + " in item " + position);
        target.performClick();
    }

    private void layout(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
    }

    public View view(String idName) {
        View view = root().findViewById(id(idName));
        if (view == null && dialog() != null) view = activity().getWindow().getDecorView().findViewById(id(idName));
        if (view == null) throw new IllegalArgumentException("no view " + idName + " on " + title());
        return view;
    }

    private int id(String idName) {
        int id = mApp.getResources().getIdentifier(idName, "id", mApp.getPackageName());
        if (id == 0) id = mApp.getResources().getIdentifier(idName, "id", "android");
        if (id == 0) throw new IllegalArgumentException("no id " + idName);
        return id;
    }

    private Dialog dialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) return dialogs.get(i);
        }
        return null;
    }

    private PopupWindow popup() {
        PopupWindow popup = shadowOf(mApp).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    /** The window a person sees on top: a dialog, a popup, or the activity. */
    private View root() {
        Dialog dialog = dialog();
        if (dialog != null) return dialog.getWindow().getDecorView();
        PopupWindow popup = popup();
        if (popup != null) return popup.getContentView();
        return activity().getWindow().getDecorView();
    }

    private static <T> T first(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Lets the app run until it is quiet: main looper tasks, replies from the network and other
     * threads, activities started and finished, results handed back.
     */
    public void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long start = System.currentTimeMillis(), quietSince = start;
        while (System.currentTimeMillis() - quietSince < QUIET_MS && System.currentTimeMillis() - start < MAX_MS) {
            boolean busy = !looper.isIdle();
            looper.idleFor(Duration.ofMillis(20));
            busy |= follow();
            if (busy) quietSince = System.currentTimeMillis();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        List<Toast> toasts = shadowOf(mApp).getShownToasts();
        for (; mToastsSeen < toasts.size(); mToastsSeen++) {
            mToasts.add(ReflectionHelpers.<String>getField(shadowOf(toasts.get(mToastsSeen)), "text"));
        }
    }

    /** Starts what was started and closes what finished; true if anything changed. */
    private boolean follow() {
        boolean changed = false;
        Intent intent;
        while ((intent = shadowOf(mApp).getNextStartedActivity()) != null) {
            Entry caller = null;
            int requestCode = -1;
            for (Entry entry : mStack) {
                ShadowActivity.IntentForResult forResult = shadowOf(entry.controller.get()).peekNextStartedActivityForResult();
                if (forResult != null && forResult.intent == intent) {
                    shadowOf(entry.controller.get()).getNextStartedActivityForResult();
                    caller = entry;
                    requestCode = forResult.requestCode;
                }
            }
            open(intent, caller, requestCode);
            changed = true;
        }
        for (Entry entry : new ArrayList<>(mStack)) {
            Activity activity = entry.controller.get();
            if (activity.isFinishing() || activity.isDestroyed()) {
                boolean top = entry == mStack.peek();
                mStack.remove(entry);
                if (entry.resumed) entry.controller.pause().stop();
                if (!activity.isDestroyed()) entry.controller.destroy();
                if (entry.caller != null && entry.requestCode >= 0 && mStack.contains(entry.caller)) {
                    ShadowActivity result = shadowOf(activity);
                    shadowOf(entry.caller.controller.get()).internalCallDispatchActivityResult(
                            null, entry.requestCode, result.getResultCode(), result.getResultIntent());
                }
                if (top && !mStack.isEmpty() && !mStack.peek().resumed) {
                    mStack.peek().controller.restart().resume();
                    mStack.peek().resumed = true;
                }
                changed = true;
            }
        }
        return changed;
    }

    private void open(Intent intent, Entry caller, int requestCode) {
        if (intent.getComponent() == null) {
            return; // an intent for another app (a browser, a chooser, the gallery): nothing of ours opens
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (Entry entry : new ArrayList<>(mStack)) {
                entry.controller.get().finish();
            }
        }
        if (!mStack.isEmpty() && mStack.peek().resumed) {
            mStack.peek().controller.pause().stop();
            mStack.peek().resumed = false;
        }
        mStack.push(new Entry(Robolectric.buildActivity(type, intent).setup(), caller, requestCode));
    }

    private String title() {
        Activity activity = activity();
        return activity == null ? "(no activity)" : activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"";
    }

    /** The toasts shown since the last call. */
    public List<String> toasts() {
        List<String> toasts = new ArrayList<>(mToasts);
        mToasts.clear();
        return toasts;
    }

    /** What the screen shows: the activity, the window on top, each shown view with an id or text, and new toasts. */
    public String describe() {
        StringBuilder out = new StringBuilder("== ").append(title()).append('\n');
        if (activity() != null) {
            if (dialog() != null) out.append("(dialog)\n");
            else if (popup() != null) out.append("(popup)\n");
            describe(root(), "", out);
        }
        for (String toast : toasts()) {
            out.append("toast: ").append(toast).append('\n');
        }
        return out.toString();
    }

    private void describe(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        String name = view.getId() > 0 ? idName(view.getId()) : null;
        StringBuilder line = new StringBuilder();
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) line.append(" \"").append(text.toString().replace("\n", "\\n")).append('"');
            else if (view instanceof EditText && ((EditText) view).getHint() != null) line.append(" hint \"").append(((EditText) view).getHint()).append('"');
            if (view instanceof CompoundButton) line.append(((CompoundButton) view).isChecked() ? " [on]" : " [off]");
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            line.append(" [").append(((RecyclerView) view).getAdapter().getItemCount()).append(" items]");
        }
        if (!view.isEnabled()) line.append(" [disabled]");
        boolean shown = name != null || line.length() > 0;
        if (shown) {
            out.append(indent).append(name != null ? name : "-").append(" (").append(view.getClass().getSimpleName()).append(')').append(line).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // A pager shows only the page in view.
                if (view instanceof ViewPager && child.getLeft() - view.getScrollX() != 0) continue;
                describe(child, shown ? indent + "  " : indent, out);
            }
        }
    }

    private String idName(int id) {
        try {
            return mApp.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
