/*
 * Holder of a single enabled flag with no logic.
 */
package com.cf.xinmanhua.model;

public class ToggleState {
    public boolean enabled;
}
