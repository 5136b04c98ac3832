/*
 * A plain holder filled through setters. Only the name, icon URL and package name have getters,
 * and compareTo is what any sort of these entries uses.
 */
package com.pellania.extra;

/**
 * One recommended app from the web service. The natural order is my_id ascending, the maker's own
 * ordering number.
 */
public class SetGet_Recomnded implements Comparable<SetGet_Recomnded> {
    int id;
    int myID;
    String appName;
    String iconUrl;
    String packageName;
    String description;

    public void setId(int id) {
        this.id = id;
    }

    public void setMyID(int myID) {
        this.myID = myID;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int compareTo(SetGet_Recomnded other) {
        // Integer.compare has no subtraction that could overflow; for example, myIDs 3, 1, 2 sort
        // as 1, 2, 3.
        return Integer.compare(myID, other.myID);
    }
}
