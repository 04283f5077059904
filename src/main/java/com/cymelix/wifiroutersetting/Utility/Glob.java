package com.cymelix.wifiroutersetting.Utility;

/**
 * App-wide settings.
 */
public class Glob {
    /** This app's id in the catalog of more apps. */
    public static final String appID = "wifiroutersetting";
    /** Base URL of the catalog server; a run or test points it at its own server. */
    public static String baseUrl = "http://appcatalog.example/webix/";
}
