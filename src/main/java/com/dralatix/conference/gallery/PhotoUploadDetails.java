/*
 * One screen that displays a chosen photo. onCreate inflates the layout, sets up the shared header
 * bar, then fills the image view from the launching Intent.
 */
package com.dralatix.conference.gallery;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.dralatix.awcanada.nationalconvention2014.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMFragmentActivity;

/**
 * Shows the photo picked or captured for upload, given as a URI string under
 * QMBundleKeys.PHOTO_IMAGE_PATH.
 */
public class PhotoUploadDetails extends QMFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_upload_details);
        // setupActivity must follow setContentView, because it looks up the header views in the
        // inflated layout.
        setupActivity();
        styleViews();
        bindContents();
    }

    @Override
    protected void styleViews() {
    }

    @Override
    protected void bindContents() {
        ImageView photo = (ImageView) findViewById(R.id.photoImageView);
        // The extra is parsed back into a Uri, the form it was stored from as a string.
        photo.setImageURI(Uri.parse(getIntent().getStringExtra(QMBundleKeys.PHOTO_IMAGE_PATH)));
    }

    @Override
    public void refresh() {
    }
}
