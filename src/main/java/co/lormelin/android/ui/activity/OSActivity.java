/*
 * Base activity for the app's screens: it sets up a custom toolbar title whenever content is set,
 * keeps a progress dialog that the user cannot cancel, reports sessions to Flurry from onStart to
 * onStop, and reads the current user from SessionManager. It also intercepts ACTION_VIEW intents
 * passed to startActivity, matches their URL against deep-link patterns and opens the matching
 * screen in-app instead. Community and profile links load their object asynchronously and open the
 * screen from the success callback. The toolbar's up button acts as back, and destroying any
 * subclass clears the shared ContentData.
 */
package co.lormelin.android.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import co.lormelin.android.R;
import co.lormelin.android.api.CommunityCalls;
import co.lormelin.android.api.SuccessCallback;
import co.lormelin.android.api.UserCalls;
import co.lormelin.android.common.ContentData;
import co.lormelin.android.common.SessionManager;
import co.lormelin.android.common.UnitUtils;
import co.lormelin.android.model.Community;
import co.lormelin.android.model.User;
import co.lormelin.android.ui.TypefaceManager;
import co.lormelin.android.ui.fragment.launcher.CommunityFragment_Launcher;
import co.lormelin.android.ui.fragment.launcher.HashtagContentListFragment_Launcher;
import co.lormelin.android.ui.fragment.launcher.MuscleContentListFragment_Launcher;
import co.lormelin.android.ui.fragment.launcher.ProfileFragment_Launcher;
import co.lormelin.android.ui.fragment.launcher.ViewVideoFragment_Launcher;
import co.lormelin.android.ui.view.LetterSpacingTextView;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class OSActivity extends AppCompatActivity {

    private final String TAG = OSActivity.class.getSimpleName();

    //Used for deep linking regex.
    public static final String PATTERN_BASE = "^(https://)?(www.)?app.example";
    /**
     * The EXTRACT_ patterns are only used with replaceAll to cut the matched prefix off a URL,
     * leaving the id or query; the others decide which kind of link it is.
     */
    public static final String PATTERN_EXTRACT_PROFILE = PATTERN_BASE + "/";
    public static final String PATTERN_PROFILE = PATTERN_EXTRACT_PROFILE + "([A-Za-z0-9_-]+)/?$";
    /**
     * Two path segments, the second without hyphens; search, muscle and community paths also fit
     * this, which is why handleActionView tests them first.
     */
    public static final String PATTERN_CONTENT = PATTERN_EXTRACT_PROFILE + "([A-Za-z0-9_-]+)/([A-Za-z0-9_]+)$";
    public static final String PATTERN_SEARCH = PATTERN_BASE + "/search/.*";
    public static final String PATTERN_MUSCLE = PATTERN_BASE + "/muscle/.*";
    public static final String PATTERN_COMMUNITY = PATTERN_BASE + "/community/.*";
    public static final String PATTERN_EXTRACT_SEARCH = PATTERN_BASE + "/search/";
    public static final String PATTERN_EXTRACT_MUSCLE = PATTERN_BASE + "/muscle/";
    public static final String PATTERN_EXTRACT_CONTENT = PATTERN_EXTRACT_PROFILE + "([A-Za-z0-9_-]+)/";
    public static final String PATTERN_EXTRACT_COMMUNITY = PATTERN_BASE + "/community/";

    protected Toolbar mToolbar;
    private LetterSpacingTextView mTitle;
    private ProgressDialog mProgressDialog;
    protected Menu mMenu;
    private SharedPreferences mPrefs;

    /**
     * Returns an empty string when the session holds no user id, while getAccessToken returns
     * whatever is stored, which may be null.
     */
    public String getCurrentUserId() {
        HashMap<String, String> user = SessionManager.getInstance().getUserDetails();
        return user.get("userId") == null ? "" : user.get("userId");
    }

    public String getAccessToken() {
        HashMap<String, String> user = SessionManager.getInstance().getUserDetails();
        return user.get("token");
    }

    public void makeToast(@StringRes int resId) {
        makeToast(getString(resId));
    }

    public void makeToast(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);

        toast.show();
    }

    /**
     * The varargs become format arguments for getString; the cast passes the array itself as the
     * argument list.
     */
    public void makeToast(@StringRes int resId, String... args) {
        makeToast(getString(resId, (Object[]) args));
    }

    @Override
    public void startActivity(Intent intent) {
        // A link handled in-app is not passed on, so no other app is started for it.
        if (!handleActionView(intent)) {
            super.startActivity(intent);
        }
    }

    public boolean handleActionView(Intent intent) {
        // Order matters: a search, muscle or community path also fits PATTERN_CONTENT, so those
        // are tested before the profile and content patterns. For a link ending in "/search/abs",
        // replaceAll strips everything through "/search/" and "abs" becomes the query.
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_VIEW)) {
            String url = intent.getDataString();
            Log.d(TAG, "Intent.VIEW with url: " + url);

            if (url.matches(PATTERN_SEARCH)) {
                String query = url.replaceAll(PATTERN_EXTRACT_SEARCH, "");
                Log.d(TAG, "Search query: " + query);
                HashtagContentListFragment_Launcher.launch(this, query);
            } else if (url.matches(PATTERN_MUSCLE)) {
                String muscle = url.replaceAll(PATTERN_EXTRACT_MUSCLE, "");
                Log.d(TAG, "Muscle: " + muscle);
                MuscleContentListFragment_Launcher.launch(this, muscle);
            } else if (url.matches(PATTERN_COMMUNITY)) {
                String communityId = url.replaceAll(PATTERN_EXTRACT_COMMUNITY, "");
                Log.d(TAG, "Community: " + communityId);
                // Loads the community and opens it only on success; no failure callback is given,
                // and true is returned at once while the request is still pending.
                CommunityCalls.getCommunity(communityId,
                        new SuccessCallback<Community>() {
                            @Override
                            public void onSuccess(Community response) {
                                onCommunityLoaded(response);
                            }
                        },
                        null);
            } else if (url.matches(PATTERN_PROFILE)) {
                // For a link ending in "/user_1/", removing the prefix leaves "user_1/" and
                // removing slashes gives "user_1".
                String userId = url.replaceAll(PATTERN_EXTRACT_PROFILE, "").replaceAll("/", "");
                Log.d(TAG, "Username: " + userId);
                UserCalls.findUser(userId,
                        new SuccessCallback<User>() {
                            @Override
                            public void onSuccess(User response) {
                                onUserLoaded(response);
                            }
                        },
                        null);
            } else if (url.matches(PATTERN_CONTENT)) {
                // For a link ending in "/user_1/abc123", the extract pattern removes everything
                // through the first segment and leaves "abc123".
                String contentId = url.replaceAll(PATTERN_EXTRACT_CONTENT, "");
                Log.d(TAG, "Content id: " + contentId);

                ViewVideoFragment_Launcher.launch(this, contentId, true);
            } else {
                // An ACTION_VIEW link that fits no pattern returns false, so startActivity hands
                // it to the system.
                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Dismisses the progress dialog before opening the loaded screen.
     */
    final void onCommunityLoaded(Community response) {
        dismissProgressDialog();
        CommunityFragment_Launcher.launch(OSActivity.this, response);
    }

    final void onUserLoaded(User response) {
        dismissProgressDialog();
        ProfileFragment_Launcher.launch(OSActivity.this, response);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If no layout is set yet, no toolbar is found and nothing changes; the setContentView
        // overrides run this again once a layout exists.
        reloadToolbar();

        mProgressDialog = new ProgressDialog(this);
        // Neither back nor a touch outside closes the dialog, so only dismissProgressDialog does.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);

        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    protected void reloadToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        // Only a layout whose toolbar holds a title view gets the action bar and custom title
        // setup.
        if (mToolbar != null && mToolbar.findViewById(R.id.title) != null) {
            mTitle = (LetterSpacingTextView) mToolbar.findViewById(R.id.title);
            // The spacing is minus 2 dp, converted to pixels for the screen's density.
            mTitle.setLetterSpacing(-UnitUtils.dpToPx(this, 2));
            setSupportActionBar(mToolbar);
            // The title shows in mTitle, so the toolbar's own title view stays hidden.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // Same size, caps and typeface that setTitle uses for titles other than the app name.
            mTitle.setTextSize(18);
            mTitle.setAllCaps(true);
            mTitle.setTypeface(TypefaceManager.getTypeface(this, 2));

            // The light status bar flag is only available from Marshmallow on
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_color_marshmallow));
                int systemUiVisibility = mToolbar.getSystemUiVisibility();
                // OR-ing keeps the flags already set on the toolbar and adds the light status bar
                // flag.
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                mToolbar.setSystemUiVisibility(systemUiVisibility);
            }
        }
    }

    public void dismissKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard only when it is taking text and some view has focus, since the window
        // token comes from the focused view.
        if (imm.isAcceptingText() && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every setContentView variant re-runs reloadToolbar so that mToolbar and mTitle refer to
        // views in the new layout.
        super.setContentView(layoutResID);
        reloadToolbar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        reloadToolbar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        reloadToolbar();
    }

    public void showProgressDialog() {
        // Shows the dialog with an empty title.
        showProgressDialog("");
    }

    public void showProgressDialog(String title) {
        mProgressDialog.setTitle(title);
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        mProgressDialog.dismiss();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mTitle != null) {
            // The app name is shown lower-case at 24 with typeface 1 and no caps; any other title
            // uses 18, caps and typeface 2. mTitle is null when the layout has no toolbar title,
            // and then only the base title changes.
            if (getString(R.string.app_name).equals(title)) {
                mTitle.setText(title.toString().toLowerCase());
                mTitle.setTextSize(24);
                mTitle.setAllCaps(false);
                mTitle.setTypeface(TypefaceManager.getTypeface(this, 1));
            } else {
                mTitle.setText(title);
                mTitle.setTextSize(18);
                mTitle.setAllCaps(true);
                mTitle.setTypeface(TypefaceManager.getTypeface(this, 2));
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Kept for getMenu, which returns null until the menu has first been prepared.
        mMenu = menu;

        if (mToolbar != null) {
            int color = ContextCompat.getColor(this, R.color.text_primary);

            Drawable navigationIcon = mToolbar.getNavigationIcon();
            if (navigationIcon != null) {
                // SRC_ATOP paints the primary text colour only over the icon's drawn pixels,
                // leaving transparent areas clear; the icon is set back so the toolbar shows the
                // tinted drawable.
                navigationIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                mToolbar.setNavigationIcon(navigationIcon);
            }

            for (int i = 0; i < menu.size(); i++) {
                MenuItem menuItem = menu.getItem(i);

                Drawable newIcon = menuItem.getIcon();

                if (newIcon != null) {
                    newIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    menuItem.setIcon(newIcon);
                }
            }
        }

        // Returning true keeps the menu shown.
        return true;
    }

    public Menu getMenu() {
        return mMenu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The up button acts as back, so a subclass's onBackPressed override also decides what
            // up does.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    protected void onDestroy() {
        // Every OSActivity subclass clears the shared ContentData when destroyed; the dialog is
        // dismissed before super so it is not left attached to the finishing activity.
        ContentData.getInstance().clearData();
        dismissProgressDialog();
        super.onDestroy();
    }
}
