// Stand-in for Matisse's com.zhihu.matisse.Matisse (image picker library, served by no registry
// here). Instead of Matisse's own picker screen it opens the system's image chooser:
// createPickIntent(Context, int) makes the intent the caller starts for result, and
// obtainPathResult(Intent) reads the picked files' paths from that result.
package com.zhihu.matisse;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public final class Matisse {
    /** Application context, kept for resolving content:// results in obtainPathResult. */
    private static Context appContext;

    private Matisse() {
    }

    /**
     * Intent for the system's image chooser; more than one image may be picked when maxSelectable
     * is above 1.
     */
    public static Intent createPickIntent(Context context, int maxSelectable) {
        appContext = context.getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (maxSelectable > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        return intent;
    }

    /**
     * Paths of the picked files: a file:// URI gives its path, a content:// URI the MediaStore
     * DATA column where the provider has one, any other URI its string form.
     */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        if (data == null) {
            return paths;
        }
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                paths.add(toPath(clipData.getItemAt(i).getUri()));
            }
        } else if (data.getData() != null) {
            paths.add(toPath(data.getData()));
        }
        return paths;
    }

    private static String toPath(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) && appContext != null) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            try (Cursor cursor = appContext.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (column >= 0 && cursor.getString(column) != null) {
                        return cursor.getString(column);
                    }
                }
            } catch (IllegalArgumentException | SecurityException e) {
                // The provider has no DATA column or refuses the query: the URI string is used.
            }
        }
        return uri.toString();
    }
}
