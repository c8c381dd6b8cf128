/*
 * Turns an ApiSponsor from the network into a Sponsor model. Scalar fields pass through unchanged,
 * and the media and domain lists are converted element by element. A null sponsor gives null. The
 * public DOMAIN_MAPPER can be reused wherever ApiDomain values need converting.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.sponsors;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiChild;
import com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors.ApiDomain;
import com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors.ApiSponsor;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiChildMapper;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.sponsors.Domain;
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;

import java.util.List;

/**
 * Maps the wire sponsor to the model; form is the linked form id.
 */
public class ApiSponsorMapper implements Mapper<ApiSponsor, Sponsor> {

    /**
     * Stateless anonymous mapper, so one shared static instance serves every call; a null domain
     * maps to null.
     */
    public static final Mapper<ApiDomain, Domain> DOMAIN_MAPPER = new Mapper<ApiDomain, Domain>() {
        @Override
        public Domain map(ApiDomain apiDomain) {
            return apiDomain == null ? null : Domain.create(apiDomain.id, apiDomain.name);
        }
    };

    @Override
    public Sponsor map(ApiSponsor model) {
        Sponsor sponsor;
        if (model == null) {
            sponsor = null;
        } else {
            // A new ListMapper is built on each call around a fresh ApiChildMapper, so no state is
            // kept between sponsors.
            List<ContentChild> mediaList = new ListMapper<ApiChild, ContentChild>(new ApiChildMapper()).map(model.medias);
            List<Domain> domainList = new ListMapper<>(DOMAIN_MAPPER).map(model.domains);
            // form and the two messaging URLs are copied as received, with no null defaults.
            sponsor = Sponsor.create(
                    model.id,
                    model.title,
                    model.content,
                    model.excerpt,
                    model.url,
                    mediaList,
                    model.form,
                    model.messengerUrl,
                    model.whatsappUrl,
                    domainList
            );
        }
        return sponsor;
    }
}
