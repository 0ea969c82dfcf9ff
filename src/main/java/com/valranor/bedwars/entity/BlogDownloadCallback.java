/*
 * One no-argument notification method, carrying no data to the implementer.
 */
package com.valranor.bedwars.entity;

public interface BlogDownloadCallback {
    void onDownloaded();
}
