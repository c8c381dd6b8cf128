/*
 * Builds a wire ApiSponsor from a model Sponsor, and a null input gives null. The text and link
 * fields are copied, medias go through ApiChildInverseMapper, and domains go through
 * DOMAIN_INVERSE_MAPPER. DOMAIN_INVERSE_MAPPER is public and holds no state, and
 * ApiJobInverseMapper shares it for job domains.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.sponsors;

import com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors.ApiDomain;
import com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors.ApiSponsor;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiChildInverseMapper;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.sponsors.Domain;
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;

/**
 * Turns a model Sponsor back into its wire form. This is the reverse of ApiSponsorMapper.
 */
public class ApiSponsorInverseMapper implements Mapper<Sponsor, ApiSponsor> {

    /**
     * Keeps only the domain's id and name, and a null domain maps to null.
     */
    public static final Mapper<Domain, ApiDomain> DOMAIN_INVERSE_MAPPER = new Mapper<Domain, ApiDomain>() {
        @Override
        public ApiDomain map(Domain domain) {
            if (domain == null) {
                return null;
            }
            ApiDomain apiDomain = new ApiDomain();
            apiDomain.id = domain.id();
            apiDomain.name = domain.name();
            return apiDomain;
        }
    };

    @Override
    public ApiSponsor map(Sponsor model) {
        ApiSponsor apiSponsor;
        if (model == null) {
            apiSponsor = null;
        } else {
            apiSponsor = new ApiSponsor();
            apiSponsor.id = model.id();
            apiSponsor.title = model.title();
            apiSponsor.content = model.content();
            apiSponsor.excerpt = model.excerpt();
            apiSponsor.url = model.url();
            // The linked form is sent only by its id, in the wire field form.
            apiSponsor.form = model.linkedFormId();
            apiSponsor.messengerUrl = model.messengerUrl();
            apiSponsor.whatsappUrl = model.whatsappUrl();
            // Medias and domains are each mapped through a ListMapper over their own element
            // mapper.
            apiSponsor.medias = new ListMapper<>(new ApiChildInverseMapper()).map(model.mediaList());
            apiSponsor.domains = new ListMapper<>(DOMAIN_INVERSE_MAPPER).map(model.domains());
        }
        return apiSponsor;
    }
}
