package com.doodle.android.chips.model;

import android.net.Uri;

import java.io.Serializable;

/**
 * Stand-in for the chips library, which can't be had: the person or thing a chip stands for.
 */
public class Contact implements Serializable {

    private final String displayName;

    public Contact(String firstName, String lastName, String displayName, String emailAddress, Uri avatarUri) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
