package com.jalsaza.universitystrategy.history.util;

/**
 * One key/value pair. owner is the store that created it and is fixed at construction.
 */
class Entry {
    final
    KeyValueStore owner;

    Entry(KeyValueStore owner) {
        this.owner = owner;
    }

    public String key;
    public String value;

}
