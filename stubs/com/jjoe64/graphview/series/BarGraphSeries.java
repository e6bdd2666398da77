/*
 * Stand-in for com.jjoe64.graphview.series.BarGraphSeries (GraphView chart library, which no
 * registry serves): the points a GraphView draws as bars, their width in x units and their colour.
 * appendData keeps the given viewport: scrollToEnd is not implemented.
 */
package com.jjoe64.graphview.series;

import com.jjoe64.graphview.ValueDependentColor;

import java.util.ArrayList;
import java.util.List;

public class BarGraphSeries<E extends DataPoint> {

    private static final int DEFAULT_COLOR = 0xff0077cc;

    private final List<E> data = new ArrayList<E>();
    private double dataWidth = 1;
    private ValueDependentColor<E> valueDependentColor;

    /** Adds a point; beyond maxDataPoints the oldest points are dropped. */
    public void appendData(E dataPoint, boolean scrollToEnd, int maxDataPoints) {
        data.add(dataPoint);
        while (data.size() > maxDataPoints) {
            data.remove(0);
        }
    }

    public void setDataWidth(double dataWidth) {
        this.dataWidth = dataWidth;
    }

    public void setValueDependentColor(ValueDependentColor<E> valueDependentColor) {
        this.valueDependentColor = valueDependentColor;
    }

    public List<E> getData() {
        return data;
    }

    public double getDataWidth() {
        return dataWidth;
    }

    public int getColor(E dataPoint) {
        return valueDependentColor != null ? valueDependentColor.get(dataPoint) : DEFAULT_COLOR;
    }
}
