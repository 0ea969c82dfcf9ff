/*
 * Holds advertising configuration: two banner network and placement pairs, cross-promotion
 * details, a list of interstitials with an order table, and a few extra strings, exposed through
 * read-only getters.
 */
package com.valranor.bedwars.entity;

import java.util.ArrayList;
import java.util.List;

public class Blog {
    /**
     * Network names are plain strings here, not AdNetworkType values.
     */
    private String firstBannerNetwork;
    private String firstBannerPlacementId;
    private String secondBannerNetwork;
    private String secondBannerPlacementId;
    private String crossPromotionPackage;
    private String crossPromotionImage;
    private String crossPromotionTitle;
    private String crossPromotionDescription;
    /**
     * Starts as an empty list, and nothing in this class reassigns it, so the getter returns this
     * same mutable list rather than null.
     */
    private List<Interstitial> interstitials = new ArrayList<>();
    /**
     * Starts null; the getter returns the array itself, not a copy.
     */
    private int[][] interstitialOrder;
    private String moreApps;
    private String showLastActivity;

    public final String getFirstBannerNetwork() {
        return firstBannerNetwork;
    }

    public final String getFirstBannerPlacementId() {
        return firstBannerPlacementId;
    }

    public final String getSecondBannerNetwork() {
        return secondBannerNetwork;
    }

    public final String getSecondBannerPlacementId() {
        return secondBannerPlacementId;
    }

    public final String getCrossPromotionPackage() {
        return this.crossPromotionPackage;
    }

    public final String getCrossPromotionImage() {
        return this.crossPromotionImage;
    }

    public final List<Interstitial> getInterstitials() {
        return interstitials;
    }

    public final int[][] getInterstitialOrder() {
        return interstitialOrder;
    }

    public final String getShowLastActivity() {
        return this.showLastActivity;
    }
}
