package com.melnetec.models.drawer_model;

/**
 * An entry of the navigation drawer: its icon and title.
 */
public class Drawer_Items {

    private final int icon;
    private final String title;

    public Drawer_Items(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
