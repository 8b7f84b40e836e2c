package com.doodle.android.chips.model;

import android.net.Uri;

import java.io.Serializable;

/**
 * Stand-in for the chips library, which can't be had: the person or thing a chip stands for.
 */
public class Contact implements Serializable {

    private final String firstName;
    private final String lastName;
    private final String displayName;
    private final String emailAddress;
    private final transient Uri avatarUri;

    public Contact(String firstName, String lastName, String displayName, String emailAddress, Uri avatarUri) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.displayName = displayName;
        this.emailAddress = emailAddress;
        this.avatarUri = avatarUri;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
