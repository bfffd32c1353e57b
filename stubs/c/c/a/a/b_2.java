/*
 * Stands in for the image-picker library's ImageCaptureManager (obfuscated c.c.a.a.b_2), which no
 * registry serves: builds the camera intent for a new JPEG and remembers its path.
 */
package c.c.a.a;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class b_2 {
    private final Context context;
    private String currentPhotoPath;

    public b_2(Context context) {
        this.context = context;
    }

    /**
     * dispatchTakePictureIntent: ACTION_IMAGE_CAPTURE writing to a new JPEG_<time>.jpg; from API 24
     * the file is handed over through the app's FileProvider.
     */
    public Intent b() throws IOException {
        String name = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        File file = new File(c_2.b(context), name);
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create " + file);
        }
        currentPhotoPath = file.getAbsolutePath();
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
                : Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * getCurrentPhotoPath: null until b() has run.
     */
    public String c() {
        return currentPhotoPath;
    }
}
