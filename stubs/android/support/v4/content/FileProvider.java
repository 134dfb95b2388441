// Replacement for android.support.v4 (not served): only the members this project calls, handed on to the framework.
package android.support.v4.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {
    /** A content:// URI on the given authority for the file. */
    public static Uri getUriForFile(Context context, String authority, File file) {
        // Uses the raw absolute path; the real one maps it through configured paths and throws if
        // none match.
        return new Uri.Builder().scheme("content").authority(authority).path(file.getAbsolutePath()).build();
    }
}
