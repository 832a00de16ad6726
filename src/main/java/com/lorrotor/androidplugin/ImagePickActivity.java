/*
 * Runs a single image pick. On the first creation it starts the system content picker. When the
 * result comes back, it forwards the Uri, or null for a cancel or missing data, together with its
 * own finish as the callback to run afterwards.
 */
package com.lorrotor.androidplugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Started by ChatDialogBase.openPhotoPicker: lets the player pick an image with the system's own picker and hands its
 * Uri to ChatDialogBase.onPhotoPicked, which sends it to the dialog that asked and then finishes this activity. A
 * cancelled pick hands null, so the callback still runs.
 */
public class ImagePickActivity extends Activity {
    /**
     * The request code that onActivityResult checks so it reacts only to this pick.
     */
    static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity is already waiting for the picker's answer.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Restricts the picker to content that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE) {
            // finish is passed in rather than called here, so the activity stays alive until the
            // dialog is done with the Uri.
            ChatDialogBase.onPhotoPicked(resultCode == RESULT_OK && data != null ? data.getData() : null, this::finish);
        }
    }
}
