// Stand-in for the Batch SDK, which no registry serves: queues user data changes and applies them
// on save().
package com.batch.android;

import java.util.ArrayList;
import java.util.List;

public class BatchUserDataEditor {
    private final List<Runnable> changes = new ArrayList<>();

    public BatchUserDataEditor setIdentifier(final String identifier) {
        changes.add(() -> Batch.User.identifier = identifier);
        return this;
    }

    public BatchUserDataEditor setAttribute(final String key, final String value) {
        changes.add(() -> Batch.User.attributes.put(key, value));
        return this;
    }

    public BatchUserDataEditor removeAttribute(final String key) {
        changes.add(() -> Batch.User.attributes.remove(key));
        return this;
    }

    public BatchUserDataEditor clearAttributes() {
        changes.add(Batch.User.attributes::clear);
        return this;
    }

    /**
     * Applies the queued changes to static fields of Batch.User in this stub, whereas Batch sends
     * user data to its servers.
     */
    public void save() {
        for (Runnable change : changes) change.run();
        changes.clear();
    }
}
