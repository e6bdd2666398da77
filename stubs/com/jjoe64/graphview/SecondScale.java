/*
 * Stand-in for com.jjoe64.graphview.SecondScale (GraphView chart library, which no registry
 * serves): the bounds of a GraphView's second Y scale. No series is drawn against it here, so
 * the bounds are only kept.
 */
package com.jjoe64.graphview;

public class SecondScale {

    private double minY;
    private double maxY;

    public void setMinY(double minY) {
        this.minY = minY;
    }

    public void setMaxY(double maxY) {
        this.maxY = maxY;
    }
}
