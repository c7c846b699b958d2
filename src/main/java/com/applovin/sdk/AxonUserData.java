/*
 * Mutable holder for a user's id, email and phone; each field is public and also exposed through a
 * getter and setter that read or replace it directly.
 */
package com.applovin.sdk;

/**
 * A class holding user data.
 */
public class AxonUserData {
    public String userId;
    public String email;
    public String phone;

    public String getEmail() {
        return email;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(final String phone) {
        this.phone = phone;
    }
}
