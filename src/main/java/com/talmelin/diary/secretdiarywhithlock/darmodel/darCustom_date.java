/*
 * Holds one date-format pattern and whether it is the chosen one, as listed and toggled by
 * darCustomDateAdapter.
 */
package com.talmelin.diary.secretdiarywhithlock.darmodel;

public class darCustom_date {
    private String date;
    private boolean selected;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
