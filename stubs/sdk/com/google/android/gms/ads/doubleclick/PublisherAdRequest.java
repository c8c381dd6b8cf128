// Stand-in for Google Mobile Ads, which no registry serves: keeps an ad request's targeting (list
// values comma-joined, as the SDK sends them) and birthday.
package com.google.android.gms.ads.doubleclick;

import android.os.Bundle;
import android.text.TextUtils;
import java.util.Date;
import java.util.List;

/**
 * Keeps only custom targeting and birthday; the public builder's other request settings, such as
 * keywords, are not offered here.
 */
public class PublisherAdRequest {
    private final Bundle customTargeting;
    private final Date birthday;

    private PublisherAdRequest(Builder builder) {
        customTargeting = builder.customTargeting;
        birthday = builder.birthday;
    }

    public Bundle getCustomTargeting() { return customTargeting; }

    public Date getBirthday() { return birthday; }

    public static class Builder {
        private final Bundle customTargeting = new Bundle();
        private Date birthday;

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.putString(key, value);
            return this;
        }

        public Builder addCustomTargeting(String key, List<String> values) {
            if (values != null) customTargeting.putString(key, TextUtils.join(",", values));
            return this;
        }

        public Builder setBirthday(Date birthday) {
            this.birthday = birthday;
            return this;
        }

        public PublisherAdRequest build() { return new PublisherAdRequest(this); }
    }
}
