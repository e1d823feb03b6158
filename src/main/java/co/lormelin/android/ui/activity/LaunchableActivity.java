/*
 * Generic host that shows one OSFragment chosen at runtime: the caller puts the fragment's class
 * name in the FRAGMENT_CLASS extra, and all intent extras become the fragment's arguments. Back
 * presses and activity results go straight to that fragment, and opening and closing use paired
 * animations.
 */
package co.lormelin.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import co.lormelin.android.R;
import co.lormelin.android.ui.fragment.OSFragment;

import java.lang.reflect.Constructor;

public class LaunchableActivity extends OSActivity {

    private final String TAG = LaunchableActivity.class.getSimpleName();

    public static final String FRAGMENT_CLASS = "fragment_class";
    private OSFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.activity_top_in, R.anim.activity_bottom_out);
        setContentView(R.layout.activity_subactivity);

        try {
            // A missing extra, an unknown class, no accessible no-argument constructor or a class
            // that is not an OSFragment all throw into the catch, which finishes the activity.
            String fragmentClassString = getIntent().getStringExtra(FRAGMENT_CLASS);
            Class<?> fragmentClass = Class.forName(fragmentClassString);
            Constructor<?> fragmentConstructor = fragmentClass.getDeclaredConstructor();
            mFragment = (OSFragment) fragmentConstructor.newInstance();
            mFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_frame, mFragment)
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is left entirely to the fragment, which receives this activity; the activity closes
        // only if the fragment finishes it.
        mFragment.onBackPressed(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the closing animation reverses the opening one.
        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_top_out);
    }
}
