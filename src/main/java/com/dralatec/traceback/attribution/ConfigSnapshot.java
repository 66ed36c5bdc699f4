/*
 * Holds four strings and two flags in one mutable object. Each setter returns this, so a snapshot
 * can be filled in one chained expression such as new ConfigSnapshot().setFirst(a).setSecond(b).
 * The flags have setters but no getters here.
 */
package com.dralatec.traceback.attribution;

/**
 * The four seed values and the two flags of the config, as one value.
 */
public final class ConfigSnapshot {
    /**
     * Each string stays null until its setter is called, and the getters add no default.
     */
    private String first;
    private String second;
    private String third;
    private String fourth;
    private boolean enabled;
    private boolean active;

    public final String getFirst() {
        return first;
    }

    public final String getSecond() {
        return second;
    }

    public final String getThird() {
        return third;
    }

    public final String getFourth() {
        return fourth;
    }

    public final ConfigSnapshot setFirst(String first) {
        this.first = first;
        return this;
    }

    public final ConfigSnapshot setSecond(String second) {
        this.second = second;
        return this;
    }

    public final ConfigSnapshot setThird(String third) {
        this.third = third;
        return this;
    }

    public final ConfigSnapshot setFourth(String fourth) {
        this.fourth = fourth;
        return this;
    }

    public final ConfigSnapshot setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public final ConfigSnapshot setActive(boolean active) {
        this.active = active;
        return this;
    }
}
