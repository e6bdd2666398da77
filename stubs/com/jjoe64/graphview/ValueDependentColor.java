/*
 * Stand-in for com.jjoe64.graphview.ValueDependentColor (GraphView chart library, which no
 * registry serves): gives the colour of each bar from its data point.
 */
package com.jjoe64.graphview;

import com.jjoe64.graphview.series.DataPoint;

public interface ValueDependentColor<T extends DataPoint> {

    int get(T data);
}
