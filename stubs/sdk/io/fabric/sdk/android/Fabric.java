// Stand-in for the Fabric SDK, which no registry serves: keeps the kits it is started with; each
// call to with() starts a new session in place of the last.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric current;
    private final Kit[] kits;

    private Fabric(Kit[] kits) { this.kits = kits; }

    public static synchronized Fabric with(Context context, Kit... kits) {
        current = new Fabric(kits);
        return current;
    }

    public static synchronized <T extends Kit> T getKit(Class<T> type) {
        if (current != null) {
            for (Kit kit : current.kits) if (type.isInstance(kit)) return type.cast(kit);
        }
        return null;
    }
}
