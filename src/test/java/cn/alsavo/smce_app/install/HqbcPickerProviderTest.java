/*
 * Checks that a file written to the cache dir turns into a content URI under the
 * cn.alsavo.smce_app.fileprovider authority and reads back through the ContentResolver with the
 * same bytes. This needs a provider for that authority whose paths cover the cache dir; without
 * one, FileProvider.getUriForFile throws IllegalArgumentException.
 */
package cn.alsavo.smce_app.install;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HqbcPickerProviderTest {

    @Test
    public void servesCachedFileByContentUri() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "update.apk");
        Files.write(file.toPath(), "package bytes".getBytes(StandardCharsets.UTF_8));
        Uri uri = FileProvider.getUriForFile(context, "cn.alsavo.smce_app.fileprovider", file);
        assertEquals("content", uri.getScheme());
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            assertEquals("package bytes", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
