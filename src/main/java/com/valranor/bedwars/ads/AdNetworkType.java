/*
 * Lists the supported ad networks plus a DUMMY entry.
 */
package com.valranor.bedwars.ads;

public enum AdNetworkType {

    ADMOB("ADMOB"), FACEBOOK("FACEBOOK"), STARTAPP("STARTAPP"), APPNEXT("APPNEXT"), DUMMY("DUMMY");

    AdNetworkType(String name) {
    }
}
