/*
 * Interstitial lifecycle states, each with a label string.
 */
package com.valranor.bedwars.entity;

public enum InterstitialState {
    INIT("INIT"), LOADED("LOADED"), FAILED("FAILED"), OPENED("OPENED"),
    CLOSED("CLOSED"), SHOWED("SHOWED");
    /**
     * Each label spells the same text as its constant name.
     */
    private final String label;

    InterstitialState(String state) {
        this.label = state;
    }

    public final String getLabel() {
        return this.label;
    }
}
