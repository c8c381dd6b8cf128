/*
 * Builds the wire ApiEvent from a model Event. Dates are formatted back to strings, the address is
 * copied into a fresh ApiAddress only when present, and the linked form id and url go to form and
 * externalLink. Media references go back through ApiChildInverseMapper. A null model gives null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.events;

import com.jaldevan.balthazar.android.core.datasources.network.entities.events.ApiAddress;
import com.jaldevan.balthazar.android.core.datasources.network.entities.events.ApiEvent;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiChildInverseMapper;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.events.Address;
import com.jaldevan.balthazar.android.core.model.events.Event;
import com.jaldevan.balthazar.android.core.utils.ISO8601DateFormatter;

/**
 * Turns a model Event back into its wire form. This is the reverse of ApiEventMapper.
 */
public class ApiEventMapperInverse implements Mapper<Event, ApiEvent> {

    @Override
    public ApiEvent map(Event model) {
        ApiEvent apiEvent;
        if (model == null) {
            apiEvent = null;
        } else {
            apiEvent = new ApiEvent();
            apiEvent.id = model.id();
            apiEvent.title = model.title();
            apiEvent.content = model.content();
            // Each date goes through ISO8601DateFormatter.formatDate, from the same helper class
            // that ApiEventMapper parses with.
            apiEvent.dateStart = ISO8601DateFormatter.formatDate(model.dateStart());
            apiEvent.dateEnd = ISO8601DateFormatter.formatDate(model.dateEnd());
            Address address = model.address();
            // Without an address, apiEvent.address is left unset, so reading the event back
            // through ApiEventMapper gives no address.
            if (address != null) {
                apiEvent.address = new ApiAddress();
                apiEvent.address.streetAddress = address.streetAddress();
                apiEvent.address.zipCode = address.zipCode();
                apiEvent.address.cityName = address.cityName();
                apiEvent.address.countryName = address.countryName();
                apiEvent.address.countryCode = address.countryCode();
            }
            apiEvent.form = model.linkedFormId();
            apiEvent.externalLink = model.url();
            apiEvent.medias = new ListMapper<>(new ApiChildInverseMapper()).map(model.mediaList());
        }
        return apiEvent;
    }
}
