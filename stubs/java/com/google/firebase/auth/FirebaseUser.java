// Stand-in for Firebase Authentication's FirebaseUser (not served here): the signed-in user, named
// after the e-mail's local part, with no photo.
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {

    private final String email;

    FirebaseUser(String email) {
        this.email = email;
    }

    public String getDisplayName() {
        return email.split("@")[0];
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return null;
    }
}
