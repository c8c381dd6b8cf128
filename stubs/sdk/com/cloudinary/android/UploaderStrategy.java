// Stand-in for cloudinary-android, which no registry serves: the platform adapter cloudinary-core
// loads by name when it is built. The app only builds image URLs, so uploads are refused.
package com.cloudinary.android;

import com.cloudinary.ProgressCallback;
import com.cloudinary.strategies.AbstractUploaderStrategy;
import java.io.IOException;
import java.util.Map;

public class UploaderStrategy extends AbstractUploaderStrategy {
    @Override
    public Map callApi(String action, Map<String, Object> params, Map options, Object file, ProgressCallback progressCallback) throws IOException {
        throw new IOException("Uploads are not rebuilt");
    }
}
