package org.achartengine.renderer;

/**
 * Stand-in for the achartengine library, which can't be had: the colour of one slice.
 */
public class SimpleSeriesRenderer {

    private int color;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
