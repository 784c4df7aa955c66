/*
 * Offers the photo source choice and leaves the action to its host, which implements the nested
 * handler interface.
 */
package com.dralatix.conference.gallery;

import android.content.Context;
import android.os.Bundle;

import com.dralatix.qmactivity.QMFragment;

/**
 * The choice of where a photo to upload comes from; its host handles the choice.
 */
public class PhotoUploadSelectionFragment extends QMFragment {

    public interface PhotoUploadOptionSelectionHandler {
        public void onChoosePhotoFromGallery();

        public void onChoosePhotoByCamera();
    }

    /**
     * Stores the context before the fragment is attached, so it can be used early.
     * QMFragment.onAttach later replaces it with the activity.
     */
    public static PhotoUploadSelectionFragment newInstance(Context context, Bundle bundle) {
        PhotoUploadSelectionFragment f = new PhotoUploadSelectionFragment();
        f.mContext = context;
        f.setArguments(bundle);
        return f;
    }
}
