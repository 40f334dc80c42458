/*
 * Plain holder of an enabled flag and a count, read through getters.
 */
package com.cf.xinmanhua.model;

public class Badge {
    public boolean enabled;
    public int count;

    public int getCount() {
        return this.count;
    }

    public boolean getEnabled() {
        return this.enabled;
    }
}
