/*
 * Names the sources of a sponsor form, each bound to one ContentChildType constant at
 * construction. The enum keeps no strings of its own: both its API value and its content type come
 * from that linked constant.
 */
package com.jaldevan.balthazar.android.core.model.form.sponsors;

import com.jaldevan.balthazar.android.core.model.content.ContentChildType;

public enum SponsorFormSourceType {

    /************************************************************************
     *	Global Constants
     ************************************************************************/

    AD(ContentChildType.AD),
    SPONSOR(ContentChildType.SPONSOR),
    EVENT(ContentChildType.EVENT),
    MESSENGER(ContentChildType.MESSENGER),
    WHATSAPP(ContentChildType.WHATSAPP);



    /************************************************************************
     *	Global Attributes
     ************************************************************************/

    private final ContentChildType contentChildType;




    /************************************************************************
     *	Constructors & Instance Initialization
     ************************************************************************/

    /** @noinspection UnusedDeclaration*/
    SponsorFormSourceType(ContentChildType contentChildType) {
        this.contentChildType = contentChildType;
    }

    /**
     * Delegates to the linked ContentChildType, so for example AD reports exactly the API string
     * of ContentChildType.AD.
     */
    public String apiValue() {
        return contentChildType.apiValue();
    }

    public ContentChildType contentChildType() {
        return contentChildType;
    }
}
