// Stand-in for Google Mobile Ads, which no registry serves: an ad that a test hands to
// AdLoader.offer, holding the texts and template id it is given and counting impressions and
// clicked assets.
package com.google.android.gms.ads.formats;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SimpleNativeCustomTemplateAd implements NativeCustomTemplateAd {
    private final String templateId;
    private final Map<String, ? extends CharSequence> texts;
    private final List<String> clickedAssets = new ArrayList<>();
    private int impressions;

    public SimpleNativeCustomTemplateAd(String templateId, Map<String, ? extends CharSequence> texts) {
        this.templateId = templateId;
        this.texts = texts;
    }

    public CharSequence getText(String assetName) { return texts.get(assetName); }

    public String getCustomTemplateId() { return templateId; }

    public void recordImpression() { impressions++; }

    public void performClick(String assetName) { clickedAssets.add(assetName); }

    public int getImpressions() { return impressions; }

    public List<String> getClickedAssets() { return clickedAssets; }
}
