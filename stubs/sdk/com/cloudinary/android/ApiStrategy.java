// Stand-in for cloudinary-android, which no registry serves: the admin API adapter cloudinary-core
// loads by name when it is built. The app only builds image URLs, so admin calls are refused.
package com.cloudinary.android;

import com.cloudinary.Api;
import com.cloudinary.api.ApiResponse;
import com.cloudinary.strategies.AbstractApiStrategy;
import java.util.Map;

public class ApiStrategy extends AbstractApiStrategy {
    @Override
    public ApiResponse callApi(Api.HttpMethod method, Iterable<String> uri, Map<String, ? extends Object> params, Map options) throws Exception {
        throw new UnsupportedOperationException("Admin calls are not rebuilt");
    }

    @Override
    public ApiResponse callAccountApi(Api.HttpMethod method, Iterable<String> uri, Map<String, ? extends Object> params, Map options) throws Exception {
        throw new UnsupportedOperationException("Admin calls are not rebuilt");
    }
}
