/*
 * Immutable value pairing a catalogue application with its installed flag, built only through
 * create. AutoValue supplies equals, hashCode and toString from both properties.
 */
package com.jaldevan.balthazar.android.ui.main.catalogApps;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.others.ApplicationDescription;

/**
 * A catalogue application and whether it is installed on this device.
 */
@AutoValue
abstract class ApplicationCatalogItem {

    abstract ApplicationDescription applicationDescription();

    abstract boolean isApplicationInstalled();

    static ApplicationCatalogItem create(ApplicationDescription applicationDescription, boolean isApplicationInstalled) {
        return new AutoValue_ApplicationCatalogItem(applicationDescription, isApplicationInstalled);
    }
}
