/*
 * Stand-in for com.jjoe64.graphview.GridLabelRenderer (GraphView chart library, which no registry
 * serves): which grid lines a GraphView draws. No axis labels are drawn; the zero-line highlight
 * flag is only kept.
 */
package com.jjoe64.graphview;

public class GridLabelRenderer {

    public enum GridStyle {
        BOTH, VERTICAL, HORIZONTAL, NONE
    }

    private final GraphView graph;
    GridStyle gridStyle = GridStyle.BOTH; // read by GraphView.onDraw
    private boolean highlightZeroLines = true;

    GridLabelRenderer(GraphView graph) {
        this.graph = graph;
    }

    public void setGridStyle(GridStyle gridStyle) {
        this.gridStyle = gridStyle;
        graph.postInvalidate();
    }

    public void setHighlightZeroLines(boolean highlight) {
        highlightZeroLines = highlight;
    }
}
