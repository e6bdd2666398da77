/*
 * Stand-in for com.jjoe64.graphview.Viewport (GraphView chart library, which no registry serves):
 * the visible bounds and background of a GraphView, as FindActivity sets them. Scrolling and
 * scaling by touch are not implemented; their flags are only kept.
 */
package com.jjoe64.graphview;

import android.graphics.Color;

public class Viewport {

    private final GraphView graph;
    // Read by GraphView.onDraw.
    boolean xAxisBoundsManual, yAxisBoundsManual;
    double minX, maxX, minY, maxY;
    int backgroundColor = Color.TRANSPARENT;
    private boolean scrollable, scalable;

    Viewport(GraphView graph) {
        this.graph = graph;
    }

    public void setXAxisBoundsManual(boolean manual) { xAxisBoundsManual = manual; graph.postInvalidate(); }

    public void setYAxisBoundsManual(boolean manual) { yAxisBoundsManual = manual; graph.postInvalidate(); }

    public void setMinX(double minX) { this.minX = minX; graph.postInvalidate(); }

    public void setMaxX(double maxX) { this.maxX = maxX; graph.postInvalidate(); }

    public void setMinY(double minY) { this.minY = minY; graph.postInvalidate(); }

    public void setMaxY(double maxY) { this.maxY = maxY; graph.postInvalidate(); }

    public void setBackgroundColor(int color) { backgroundColor = color; graph.postInvalidate(); }

    public void setScrollable(boolean scrollable) { this.scrollable = scrollable; }

    public void setScalable(boolean scalable) { this.scalable = scalable; }
}
