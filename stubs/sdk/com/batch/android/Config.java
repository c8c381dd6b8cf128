// Stand-in for the Batch SDK, which no registry serves: the configuration holding the API key.
package com.batch.android;

public class Config {
    private final String apiKey;

    public Config(String apiKey) { this.apiKey = apiKey; }

    public String getApiKey() { return apiKey; }
}
