package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for pickmedialib's contract (not served here): opens the system picker for the
 * request's kind of media and returns the picked item's path (its content address when the
 * provider gives no file path).
 */
public class PickMediaContract extends ActivityResultContract<PickMediaRequest, MediaPickResult> {
    private Context context;

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, PickMediaRequest request) {
        this.context = context;
        return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(request.getMimeType());
    }

    @Override
    public MediaPickResult parseResult(int resultCode, Intent intent) {
        List<MediaModel> picked = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && intent != null && intent.getData() != null) {
            picked.add(new MediaModel(path(intent.getData())));
        }
        return new MediaPickResult(picked);
    }

    private String path(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return uri.toString();
    }
}
