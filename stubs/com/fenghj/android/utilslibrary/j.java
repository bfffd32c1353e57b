// Stands in for com.fenghj.android.utilslibrary.j (IntentUtils).
package com.fenghj.android.utilslibrary;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import java.io.File;

public class j {
    /** getCaptureIntent: camera writes to the file (through the app's FileProvider on API 24+). */
    public static Intent b(File file) {
        Context context = v.b();
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
                : Uri.fromFile(file);
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    /** email intent */
    public static Intent c(String email) { return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)); }

    /** getSendSmsIntent */
    public static Intent d(String phone) { return new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone)); }
}
