package co.lormelin.android.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.ref.WeakReference;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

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
        /** The caller's own intent, by which its request is found (the activity has a copy). */
        final Intent request;
        boolean resumed = true;

        Entry(ActivityController<? extends Activity> controller, Entry caller, int requestCode, Intent request) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
            this.request = request;
        }
    }

    private final Application mApp = RuntimeEnvironment.getApplication();
    private final Deque<Entry> mStack = new ArrayDeque<>();
    private final List<String> mToasts = new ArrayList<>();
    private int mToastsSeen;
    /** The app's services that run, by class, and the count of starts handed to them. */
    private final Map<Class<?>, ServiceController<? extends Service>> mServices = new HashMap<>();
    private int mServiceStarts;
    /** The last request made for a result to another app (a gallery's picker, say), and its code. */
    private Entry mOutside;
    private Intent mOutsideIntent;
    /** Seconds the clock has been moved on by alarms. */
    private long mClockOffset;
    /** What left the app since the last describe: intents to other apps, copied texts. */
    private final List<String> mLeft = new ArrayList<>();
    /** The last permission request answered (see permission). */
    private ShadowActivity.PermissionsRequest mAnswered;

    /**
     * Points the app at the given API as LoginFragment's server picker does (the "api" setting,
     * then RestClient set up again), then starts the launcher activity.
     */
    public Screen(String api) {
        // The device is this machine: an x86_64 one (libraries pick their native binaries by it).
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86_64");
        // It has no Play services: binding to their ad-id service fails (the Facebook SDK asks for it).
        shadowOf(mApp).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        PreferenceManager.getDefaultSharedPreferences(mApp).edit().putString("api", api).commit();
        RestClient.API = api;
        RestClient.init(mApp);
        ClipboardManager clipboard = (ClipboardManager) mApp.getSystemService(Application.CLIPBOARD_SERVICE);
        clipboard.addPrimaryClipChangedListener(() -> mLeft.add("copied: " + clipboard.getPrimaryClip().getItemAt(0).coerceToText(mApp)));
        Intent launch = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        open(launch, null, -1);
        settle();
    }

    public Activity activity() {
        return mStack.isEmpty() ? null : mStack.peek().controller.get();
    }

    /** Runs one action line: "tap id [n]", "doubletap id", "longpress id", "type id text", "item id position [child-id [n]]", "menu id", "press id", "release id", "drag id dy", "touch id [fx fy]", "link id text", "pick file", "crop", "notification n [action]", "alarm", "push json", "permission allow|deny", "back", "wait". */
    public void perform(String line) {
        String[] words = line.trim().split("\\s+", 3);
        switch (words[0]) {
            case "tap": (words.length > 2 ? nth(words[1], Integer.parseInt(words[2])) : view(words[1])).performClick(); break;
            case "doubletap": doubletap(words[1]); break;
            case "longpress": view(words[1]).performLongClick(); break;
            case "type": field(words[1]).setText(words.length > 2 ? words[2] : ""); break;
            case "item": item(words[1], words.length > 2 ? words[2] : "0"); break;
            case "menu": menu(words[1]); break;
            case "back": back(); break;
            case "press": touch(words[1], MotionEvent.ACTION_DOWN); break;
            case "release": touch(words[1], MotionEvent.ACTION_UP); break;
            case "drag": drag(words[1], Integer.parseInt(words[2])); break;
            case "touch": touchAt(words[1], words.length > 2 ? words[2] : "0.5 0.5"); break;
            case "link": link(words[1], words[2]); break;
            case "crop": crop(); break;
            case "pick": answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(words[1])))); break;
            case "notification": notification(Integer.parseInt(words[1]), words.length > 2 ? words[2] : null); break;
            case "alarm": alarm(); break;
            case "push": mApp.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(mApp.getPackageName()).putExtra("com.parse.Data", line.trim().substring(4).trim())); break;
            case "permission": permission(words[1].equals("allow")); break;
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
        if (popup() != null) {
            popup().dismiss();
        } else if (dialog != null) {
            dialog.cancel();
        } else {
            activity().onBackPressed();
        }
    }

    /** Two quick taps on the middle of a view, 100 ms apart. */
    private void doubletap(String idName) {
        touchAt(idName, "0.5 0.5");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touchAt(idName, "0.5 0.5");
    }

    /** The app's notifications that show. */
    private StatusBarNotification[] notifications() {
        return ((NotificationManager) mApp.getSystemService(Application.NOTIFICATION_SERVICE)).getActiveNotifications();
    }

    private static Notification.Action[] actions(Notification notification) {
        return notification.actions == null ? new Notification.Action[0] : notification.actions;
    }

    /** Opens the n-th notification shown (cleared if it cancels itself), or taps its action with that title. */
    private void notification(int n, String action) {
        if (n >= notifications().length) throw new IllegalArgumentException("no notification " + n);
        StatusBarNotification shown = notifications()[n];
        Notification notification = shown.getNotification();
        PendingIntent tapped = notification.contentIntent;
        if (action != null) {
            tapped = null;
            for (Notification.Action a : actions(notification)) {
                if (a.title.toString().equals(action)) tapped = a.actionIntent;
            }
            if (tapped == null) throw new IllegalArgumentException("no action " + action + " on notification " + n);
        } else if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            ((NotificationManager) mApp.getSystemService(Application.NOTIFICATION_SERVICE)).cancel(shown.getTag(), shown.getId());
        }
        try {
            tapped.send();
        } catch (PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets time pass to the next alarm set, then delivers it. */
    private void alarm() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) mApp.getSystemService(Application.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        if (alarm == null) throw new IllegalStateException("no alarm set");
        boolean wallClock = alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP;
        long due = alarm.triggerAtTime - (wallClock ? System.currentTimeMillis() : SystemClock.elapsedRealtime());
        if (due > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(due));
        // The start runs under libfaketime (the pom's exec@app), which reads the clock's offset from this file each second;
        // a read may still give the old time once after that, so the clock is read until it shows the alarm's time.
        String clock = System.getenv("FAKETIME_TIMESTAMP_FILE");
        if (due > 0 && wallClock && clock != null) {
            mClockOffset += due / 1000 + 1;
            try {
                Files.write(Paths.get(clock), ("+" + mClockOffset + "\n").getBytes());
                for (int i = 0; i < 50 && Calendar.getInstance().getTimeInMillis() < alarm.triggerAtTime; i++) Thread.sleep(100);
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        alarms.fireAlarm(alarm);
    }

    /** Answers the permission dialog shown as a person would: the permissions granted or denied, and the activity told. */
    private void permission(boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity()).getLastRequestedPermission();
        if (request == null || request == mAnswered) throw new IllegalStateException("no permission asked");
        mAnswered = request;
        if (allow) shadowOf(mApp).grantPermissions(request.requestedPermissions);
        else shadowOf(mApp).denyPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** A finger put down on, or lifted from, the middle of a view. */
    private void touch(String idName, int action) {
        View view = view(idName);
        MotionEvent event = MotionEvent.obtain(0, 0, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A quick tap of a finger on a point of a view, given as fractions of its width and height ("0.5 0.5", its middle). */
    private void touchAt(String idName, String fractions) {
        View view = view(idName);
        String[] f = fractions.split("\\s+");
        float x = view.getWidth() * Float.parseFloat(f[0]), y = view.getHeight() * Float.parseFloat(f[1]);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** A finger put down on the middle of a view, moved DY pixels down (up if negative) in ten steps, and lifted. */
    private void drag(String idName, int dy) {
        View view = view(idName);
        List<Object> refreshing = new ArrayList<>();
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v instanceof SwipeRefreshLayout && ((SwipeRefreshLayout) v).isRefreshing()) refreshing.add(v);
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(0, i * 10, action, x, y + dy * Math.min(i, 10) / 10f, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        // A pull that set a refresh layout refreshing ends its spinner's animation in a drawn frame, which
        // calls the layout's listener; this host draws no frames, so that end is run here.
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v instanceof SwipeRefreshLayout && ((SwipeRefreshLayout) v).isRefreshing() && !refreshing.contains(v)) {
                ReflectionHelpers.<Animation.AnimationListener>getField(v, "mRefreshListener").onAnimationEnd(null);
            }
        }
    }

    /** Taps the link on the given text in the first shown text view of that id which has it (e.g. a post's "#squat"). */
    private void link(String idName, String text) {
        List<View> found = new ArrayList<>();
        collect(root(), id(idName), found);
        for (View view : found) {
            CharSequence shown = view instanceof TextView ? ((TextView) view).getText() : "";
            int at = shown.toString().indexOf(text);
            ClickableSpan[] spans = at < 0 || !(shown instanceof Spanned) ? new ClickableSpan[0]
                    : ((Spanned) shown).getSpans(at, at + text.length(), ClickableSpan.class);
            if (spans.length > 0) {
                spans[0].onClick(view);
                return;
            }
        }
        throw new IllegalArgumentException("no link " + text + " in " + idName + " on " + title());
    }

    /** The last intent that went to another app or a library's screen (see open), e.g. a crop's with its output. */
    public Intent outside() {
        return mOutsideIntent;
    }

    /**
     * Answers the crop screen (a library's) as a person pressing Done would: the middle of the
     * picture in the asked aspect, written to the screen's output.
     */
    private void crop() {
        Intent request = mOutsideIntent;
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (InputStream in = mApp.getContentResolver().openInputStream(request.getData());
             OutputStream out = new FileOutputStream(output.getPath())) {
            BufferedImage picture = ImageIO.read(in);
            int ax = request.getIntExtra("aspect_x", 0), ay = request.getIntExtra("aspect_y", 0);
            int w = picture.getWidth(), h = picture.getHeight();
            if (ax > 0 && ay > 0 && w * ay > h * ax) w = h * ax / ay;
            else if (ax > 0 && ay > 0) h = w * ay / ax;
            ImageIO.write(picture.getSubimage((picture.getWidth() - w) / 2, (picture.getHeight() - h) / 2, w, h), "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        answer(Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
    }

    /** Answers the last request made to another app as that app would, e.g. a picker with the picked file. */
    public void answer(int resultCode, Intent data) {
        // Found by the request intent, so the answer reaches the (framework) fragment that asked for it.
        shadowOf(mOutside.controller.get()).receiveResult(mOutsideIntent, resultCode, data);
    }

    private void menu(String idName) {
        Activity activity = activity();
        // Not checked for true: a handler may act and still answer false (WorkoutSessionActivity's skip falls through to super).
        shadowOf(activity).clickMenuItem(id(idName));
    }

    /** Taps the item at a position of a list (by id, or "-" for the first list on the screen), or a view inside it; or the child at a position of another view group. */
    private void item(String idName, String rest) {
        String[] words = rest.split("\\s+");
        int position = Integer.parseInt(words[0]);
        View list = idName.equals("-") ? first(root(), AdapterView.class) : view(idName);
        if (list == null) list = first(root(), RecyclerView.class);
        if (!(list instanceof AdapterView) && !(list instanceof RecyclerView)) {
            ((ViewGroup) list).getChildAt(position).performClick(); // a row of views, e.g. a pager's tabs
            return;
        }
        if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            View child = adapterView.getChildAt(position - adapterView.getFirstVisiblePosition());
            // A row with its own click listener takes the tap itself, as on a device.
            if (child != null && child.hasOnClickListeners()) child.performClick();
            else adapterView.performItemClick(child, position, adapterView.getItemIdAtPosition(position));
            return;
        }
        RecyclerView recyclerView = (RecyclerView) list;
        recyclerView.scrollToPosition(position);
        layout(recyclerView);
        View itemView = recyclerView.findViewHolderForAdapterPosition(position).itemView;
        View target = words.length > 1 ? itemView.findViewById(id(words[1])) : itemView;
        if (words.length > 2) {
            // the n-th of several views with that id in the row (rows made of inflated rows)
            List<View> found = new ArrayList<>();
            collect(itemView, id(words[1]), found);
            target = found.size() > Integer.parseInt(words[2]) ? found.get(Integer.parseInt(words[2])) : null;
        }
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
        View view = shown(root(), id(idName));
        if (view == null && root() != activity().getWindow().getDecorView()) view = shown(activity().getWindow().getDecorView(), id(idName));
        if (view == null) throw new IllegalArgumentException("no view " + idName + " on " + title());
        return view;
    }

    /** The first shown text field with the id (a toolbar's title may share it), else the view with it. */
    private TextView field(String idName) {
        List<View> found = new ArrayList<>();
        collect(root(), id(idName), found);
        for (View view : found) {
            if (view instanceof EditText) return (TextView) view;
        }
        return (TextView) view(idName);
    }

    /** The n-th (from 0) shown view with that id on the window on top, e.g. a button in the n-th of several inflated rows. */
    private View nth(String idName, int n) {
        List<View> found = new ArrayList<>();
        collect(root(), id(idName), found);
        if (n >= found.size()) throw new IllegalArgumentException("no view " + idName + " #" + n + " on " + title());
        return found.get(n);
    }

    /** False for a pager's pages that are not in view: a pager shows only the page it is on. */
    private static boolean inView(View parent, View child) {
        return !(parent instanceof ViewPager) || child.getLeft() == parent.getScrollX();
    }

    private static void collect(View view, int id, List<View> found) {
        if (!view.isShown()) return;
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (inView(view, child)) collect(child, id, found);
            }
        }
    }

    /** The app's id of that name, else the framework's; "android:name" for the framework's only. */
    private int id(String idName) {
        if (idName.startsWith("android:")) return mApp.getResources().getIdentifier(idName.substring(8), "id", "android");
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

    /** The latest popup shown, unless a dialog shows that it does not drop down from. */
    private PopupWindow popup() {
        PopupWindow popup = shadowOf(mApp).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) return null;
        Dialog dialog = dialog();
        if (dialog == null) return popup;
        View anchor = ReflectionHelpers.<WeakReference<View>>getField(popup, "mAnchor").get();
        return anchor != null && anchor.getRootView() == dialog.getWindow().getDecorView() ? popup : null;
    }

    /** The window on top, a person's view of it: a dialog's, a popup's, or the activity's. */
    public View window() {
        return root().getRootView();
    }

    /** The window a person sees on top: a dialog, a popup, or the activity. */
    private View root() {
        // A popup shows over the window it drops down from, a dialog's too (a picker's list).
        PopupWindow popup = popup();
        if (popup != null) return popup.getContentView();
        Dialog dialog = dialog();
        if (dialog != null) return dialog.getWindow().getDecorView();
        return activity().getWindow().getDecorView();
    }

    /** The view with the id that a person sees: hidden views and a pager's pages not in view left out (as describe does). */
    private static View shown(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (!inView(view, child)) continue;
                View found = shown(child, id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static <T> T first(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                T found = inView(view, child) ? first(child, type) : null;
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
        // Quiet for QUIET_MS of the app's (looper) time, which its delayed tasks go by, and of wall time,
        // which other threads go by (a search's debounce); MAX_MS at the most.
        long start = System.currentTimeMillis(), quietSince = start, appQuietSince = SystemClock.uptimeMillis();
        while ((SystemClock.uptimeMillis() - appQuietSince < QUIET_MS || System.currentTimeMillis() - quietSince < QUIET_MS)
                && System.currentTimeMillis() - start < MAX_MS) {
            boolean busy = !looper.isIdle() || requestRunning();
            looper.idleFor(Duration.ofMillis(20));
            busy |= follow();
            busy |= activity() != null && scrollPagers(activity().getWindow().getDecorView());
            busy |= activity() != null && surfaces(activity().getWindow().getDecorView());
            busy |= activity() != null && animating(activity().getWindow().getDecorView());
            if (busy) {
                quietSince = System.currentTimeMillis();
                appQuietSince = SystemClock.uptimeMillis();
            }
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

    /**
     * True while a view's animation runs (Robolectric runs them on the looper); a view removed while
     * it animated, whose animation is over, is let go as the frame drawn at its end does on a device.
     */
    private static boolean animating(View view) {
        Animation animation = view.getAnimation();
        boolean running = animation != null && !animation.hasEnded() && animation.getRepeatCount() != Animation.INFINITE;
        if (!(view instanceof ViewGroup)) return running;
        List<View> leaving = ReflectionHelpers.getField(view, "mDisappearingChildren");
        for (View gone : leaving == null ? new ArrayList<View>() : new ArrayList<>(leaving)) {
            if (gone.getAnimation() != null) running = true;
            else ReflectionHelpers.callInstanceMethod(view, "finishAnimatingView",
                    ReflectionHelpers.ClassParameter.from(View.class, gone), ReflectionHelpers.ClassParameter.from(Animation.class, null));
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) running |= animating(((ViewGroup) view).getChildAt(i));
        return running;
    }

    /** Moves each pager on towards the page it scrolls to, as Android does while drawing; true if one moved. */
    private static boolean scrollPagers(View view) {
        boolean moved = false;
        if (view instanceof ViewPager) {
            int x = view.getScrollX();
            view.computeScroll();
            moved = x != view.getScrollX();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) moved |= scrollPagers(((ViewGroup) view).getChildAt(i));
        }
        return moved;
    }

    /**
     * True while an HTTP call or background task runs: OkHttp names its thread "OkHttp " + the URL
     * for the call's time, and an AsyncTask's thread is inside doInBackground.
     */
    private static boolean requestRunning() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey().getName().startsWith("OkHttp http")) return true;
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getMethodName().equals("doInBackground")) return true;
            }
        }
        return false;
    }

    /** Gives each shown TextureView its surface, as the display does once it is drawn; true if any got one. */
    private static boolean surfaces(View view) {
        boolean given = false;
        if (view instanceof TextureView && view.isShown() && ((TextureView) view).getSurfaceTexture() == null
                && ((TextureView) view).getSurfaceTextureListener() != null) {
            SurfaceTexture surface = new SurfaceTexture(0);
            ((TextureView) view).setSurfaceTexture(surface);
            ((TextureView) view).getSurfaceTextureListener().onSurfaceTextureAvailable(surface, view.getWidth(), view.getHeight());
            given = true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                given |= surfaces(((ViewGroup) view).getChildAt(i));
            }
        }
        return given;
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
        while ((intent = shadowOf(mApp).getNextStartedService()) != null) {
            startService(intent);
            changed = true;
        }
        for (Iterator<ServiceController<? extends Service>> it = mServices.values().iterator(); it.hasNext(); ) {
            ServiceController<? extends Service> service = it.next();
            if (shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                it.remove();
                changed = true;
            }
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
                    // Found by the request intent, so a result reaches the (framework) fragment that asked for it.
                    shadowOf(entry.caller.controller.get()).receiveResult(
                            entry.request, result.getResultCode(), result.getResultIntent());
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

    /** Runs a started service of ours as Android would: created once, then handed each start's intent. */
    private void startService(Intent intent) {
        if (intent.getComponent() == null || !intent.getComponent().getClassName().startsWith(mApp.getPackageName() + ".")) return;
        Class<? extends Service> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ServiceController<? extends Service> service = mServices.get(type);
        if (service == null) mServices.put(type, service = Robolectric.buildService(type, intent).create());
        service.withIntent(intent).startCommand(0, ++mServiceStarts);
    }

    private void open(Intent intent, Entry caller, int requestCode) {
        if (intent.getComponent() == null || !intent.getComponent().getClassName().startsWith(mApp.getPackageName() + ".")) {
            // the permission dialog is answered by permission()
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) return;
            mOutside = caller;
            mOutsideIntent = intent;
            mLeft.add("intent: " + describe(intent));
            // an intent for another app (a browser, a chooser, the gallery) or a library's screen a
            // person works in (the crop screen): nothing of ours opens
            return;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && (intent.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)) != 0) {
            for (Entry entry : new ArrayList<>(mStack)) {
                entry.controller.get().finish();
            }
        }
        if (!mStack.isEmpty() && mStack.peek().resumed) {
            mStack.peek().controller.pause().stop();
            mStack.peek().resumed = false;
        }
        // Each activity gets its own copy, through a Parcel as Android hands it over.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        copy.setExtrasClassLoader(type.getClassLoader());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, copy);
        // AppCompat's TintResources is made without a class loader, so framework drawables named by class (a
        // ProgressBar's spinner) would load from the system one: give it the app's, as on a device.
        ReflectionHelpers.setField(controller.get().getResources(), "mClassLoader", mApp.getClassLoader());
        mStack.push(new Entry(controller.setup(), caller, requestCode, intent));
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
            if (popup() != null) out.append("(popup)\n");
            else if (dialog() != null) out.append("(dialog)\n");
            describe(root(), "", out);
        }
        for (String left : mLeft) out.append(left).append('\n');
        mLeft.clear();
        for (String toast : toasts()) {
            out.append("toast: ").append(toast).append('\n');
        }
        StatusBarNotification[] notifications = notifications();
        for (int i = 0; i < notifications.length; i++) {
            Bundle extras = notifications[i].getNotification().extras;
            out.append("notification ").append(i).append(": \"").append(extras.getCharSequence(Notification.EXTRA_TITLE))
                    .append("\" \"").append(extras.getCharSequence(Notification.EXTRA_TEXT)).append('"');
            for (Notification.Action a : actions(notifications[i].getNotification())) {
                out.append(" [").append(a.title).append(']');
            }
            out.append('\n');
        }
        ShadowActivity.PermissionsRequest request = activity() == null ? null : shadowOf(activity()).getLastRequestedPermission();
        if (request != null && request != mAnswered) out.append("permission asked: ").append(String.join(", ", request.requestedPermissions)).append('\n');
        return out.toString();
    }

    /** An intent's action, data, type and extras (an intent among them described in turn). */
    private static String describe(Intent intent) {
        StringBuilder out = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) out.append(' ').append(intent.getData());
        if (intent.getType() != null) out.append(' ').append(intent.getType());
        Bundle extras = intent.getExtras();
        for (String key : extras == null ? new ArrayList<String>() : new ArrayList<>(extras.keySet())) {
            Object value = extras.get(key);
            out.append(' ').append(key).append('=').append(value instanceof Intent ? "(" + describe((Intent) value) + ")"
                    : value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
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
                if (!inView(view, child)) continue;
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
