/*
 * Describes one interstitial slot: its id, placement id, network name and a mutable load/show
 * state that starts at INIT.
 */
package com.valranor.bedwars.entity;

public class Interstitial {
    private int id;
    private String placementId;
    private String networkType;
    private InterstitialState state = InterstitialState.INIT;

    public final int getId() {
        return this.id;
    }

    public final String getPlacementId() {
        return this.placementId;
    }

    public final String getNetworkType() {
        return this.networkType;
    }

    public final InterstitialState getState() {
        return this.state;
    }
    /**
     * The only mutator; id, placement and network have no setters here.
     */
    public final void setState(InterstitialState state) {
        this.state = state;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality uses id alone, so two entries with the same id but different placements or
        // states compare equal.
        return this.id == ((Interstitial) obj).id;
    }

    @Override
    public String toString() {
        return "-------------------\n" +
                " id: " + id + "\n" +
                " placementId: " + placementId + "\n" +
                " networkType: " + networkType + "\n" +
                " state: " + state.toString() + "\n";
    }
}
