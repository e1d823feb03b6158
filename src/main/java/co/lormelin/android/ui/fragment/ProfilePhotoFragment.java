/*
 * Displays the image at the URL passed as a fragment argument in an OSImageView, with a back
 * button and a fixed title.
 */
package co.lormelin.android.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.lormelin.android.R;
import co.lormelin.android.annotations.api.FragmentArg;
import co.lormelin.android.common.FragmentArgsHelper;
import co.lormelin.android.ui.view.OSImageView;

public class ProfilePhotoFragment extends OSFragment {

    @FragmentArg public String mUrl;

    private final String TAG = "ProfilePhotoFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, which reads mUrl.
        FragmentArgsHelper.inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root of fragment_profile_photo must itself be an OSImageView, or this cast fails.
        // The inflated view is returned as the whole fragment view.
        OSImageView view = (OSImageView) inflater.inflate(R.layout.fragment_profile_photo, container, false);
        view.setImageUrl(mUrl);
        return view;
    }

    @Override
    public String getTitle() {
        return getString(R.string.title_profile_photo);
    }

    @Override
    public boolean shouldShowBackButton() {
        return true;
    }
}
