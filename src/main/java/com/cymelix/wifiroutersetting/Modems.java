/*
 * Value for one router's brand, model and factory login, set once in the constructor and never
 * changed, since there are no setters; Passwords builds one for each four-field CSV line.
 */
package com.cymelix.wifiroutersetting;

/**
 * A router model with its factory default login.
 */
public class Modems {
    /**
     * Never null when built by Passwords.loadModems, but any of them may be an empty string.
     */
    private String brand, model, default_userName, default_password;

    public Modems(String brand, String model, String default_userName, String default_password) {
        this.brand = brand;
        this.model = model;
        this.default_userName = default_userName;
        this.default_password = default_password;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getDefault_userName() {
        return default_userName;
    }

    public String getDefault_password() {
        return default_password;
    }
}
