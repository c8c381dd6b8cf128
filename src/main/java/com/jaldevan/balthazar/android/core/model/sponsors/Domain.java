/*
 * A value with an id and a name that also serves as Content, built through create on top of its
 * AutoValue implementation.
 */
package com.jaldevan.balthazar.android.core.model.sponsors;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.Content;

@AutoValue
public abstract class Domain  implements Content{
    @Override
    public abstract String id();
    public abstract String name();
    public static Domain create(String id, String name) {
        return new AutoValue_Domain(id, name);
  }
}
