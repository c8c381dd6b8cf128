// Stand-in for the Batch SDK, which no registry serves: reads a push's Batch payload, a JSON
// object in the "com.batch" extra whose "l" holds the deep link.
package com.batch.android;

import android.content.Intent;
import org.json.JSONException;
import org.json.JSONObject;

public class BatchPushPayload {
    static final String EXTRA = "com.batch";
    private final String deeplink;

    private BatchPushPayload(String deeplink) { this.deeplink = deeplink; }

    public static BatchPushPayload payloadFromReceiverIntent(Intent intent) throws ParsingException {
        String payload = intent == null ? null : intent.getStringExtra(EXTRA);
        if (payload == null) throw new ParsingException("No Batch payload in the intent");
        try {
            JSONObject json = new JSONObject(payload);
            return new BatchPushPayload(json.isNull("l") ? null : json.getString("l"));
        } catch (JSONException e) {
            throw new ParsingException("Unreadable Batch payload: " + e.getMessage());
        }
    }

    public boolean hasDeeplink() { return deeplink != null; }

    public String getDeeplink() { return deeplink; }

    /** The SDK's parsing exception. */
    public static class ParsingException extends Exception {
        public ParsingException(String message) { super(message); }
    }
}
