/*
 * Serializable base that stores the int passed to its constructor in id.
 */
package com.cf.xinmanhua.model;

import java.io.Serializable;

public class ItemBase implements Serializable {
    public int id;

    public ItemBase(int id) {
        this.id = id;
    }
}
