package provider;

import androidx.core.content.FileProvider;

/** Serves the app's files to other apps by content URI, as androidx's FileProvider does. */
public class BaseProvider extends FileProvider {
}
