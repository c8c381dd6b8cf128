/*
 * Turns a wire ApiEvent into the model Event. The address object is rebuilt field by field when
 * present, the start and end dates are parsed from ISO 8601 strings, and media references go
 * through ApiChildMapper. A null event gives null, and a missing address gives an event without an
 * address.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.events;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiChild;
import com.jaldevan.balthazar.android.core.datasources.network.entities.events.ApiAddress;
import com.jaldevan.balthazar.android.core.datasources.network.entities.events.ApiEvent;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiChildMapper;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.events.Address;
import com.jaldevan.balthazar.android.core.model.events.Event;
import com.jaldevan.balthazar.android.core.utils.ISO8601DateFormatter;

/**
 * Maps the wire event to the model. Dates are ISO 8601 strings; form is the linked form id and
 * externalLink the event's url.
 */
public class ApiEventMapper implements Mapper<ApiEvent, Event> {

    @Override
    public Event map(ApiEvent model) {
        Event event;
        if (model == null) {
            event = null;
        } else {
            ApiAddress apiAddress = model.address;
            // Address.create takes the street, zip code, city, country name and country code in
            // that order, the same fields ApiEventMapperInverse copies back.
            Address address = apiAddress == null ? null : Address.create(apiAddress.streetAddress,
                    apiAddress.zipCode, apiAddress.cityName, apiAddress.countryName, apiAddress.countryCode);
            ListMapper<ApiChild, ContentChild> childListMapper = new ListMapper<>(new ApiChildMapper());
            // Argument order matters here: Event.create takes the start date before the end date
            // and the form id before the link. ApiEventMapperInverse reads them back through
            // dateStart(), dateEnd(), linkedFormId() and url().
            event = Event.create(
                    model.id,
                    model.title,
                    model.content,
                    ISO8601DateFormatter.parseISOString(model.dateStart),
                    ISO8601DateFormatter.parseISOString(model.dateEnd),
                    address,
                    model.form,
                    model.externalLink,
                    childListMapper.map(model.medias)
            );
        }
        return event;
    }
}
