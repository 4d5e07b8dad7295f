/*
 * Describes one choice in a list: its position, an int value, an optional label and whether it is
 * picked. The shorter constructors default the label to an empty string and selected to false.
 */
package com.obralix.karaoke.data.beans.model;

public class Option {
    public int index;
    public int value;
    public boolean selected;
    public String label;

    public Option(int index, int value, String label, boolean selected) {
        this.index = index;
        this.value = value;
        this.label = label;
        this.selected = selected;
    }

    public Option(int index, int value, String label) {
        this(index, value, label, false);
    }

    public Option(int index, int value, boolean selected) {
        this(index, value, "", selected);
    }

    public Option(int index, int value) {
        this(index, value, "", false);
    }

    @Override
    public String toString() {
        // Shows only the value, so new Option(2, 30, "x") prints as 30, not as its label.
        return String.valueOf(value);
    }
}
