/*
 * Row model for the list of found apps: holds an installed app's label, package name, PackageInfo
 * and APK size, with the size already formatted as text such as 1.5K.
 */
package com.pellania.removechinaapps;

import android.content.pm.PackageInfo;

/**
 * One listed app that is installed: its label, package, package info and formatted APK size.
 */
public class SetGet {
    String appName;
    String packageName;
    PackageInfo packageInfo;
    /**
     * Stored as text that the caller formats, so the tests compare strings such as 500B or 2.0K.
     */
    String appSize;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }
}
