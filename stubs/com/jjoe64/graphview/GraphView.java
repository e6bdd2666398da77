/*
 * Stand-in for com.jjoe64.graphview.GraphView (GraphView chart library, which no registry
 * serves), written from FindActivity's calls: a View that draws its bar series over a grid,
 * within the viewport's bounds, or the data's range on an axis whose bounds are not manual.
 */
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jjoe64.graphview.series.BarGraphSeries;
import com.jjoe64.graphview.series.DataPoint;

import java.util.ArrayList;
import java.util.List;

public class GraphView extends View {

    private static final int GRID_DIVISIONS = 4;

    private final List<BarGraphSeries<?>> series = new ArrayList<BarGraphSeries<?>>();
    private final Viewport viewport = new Viewport(this);
    private final GridLabelRenderer gridLabelRenderer = new GridLabelRenderer(this);
    private final SecondScale secondScale = new SecondScale();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraphView(Context context) {
        super(context);
    }

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Viewport getViewport() {
        return viewport;
    }

    public GridLabelRenderer getGridLabelRenderer() {
        return gridLabelRenderer;
    }

    public SecondScale getSecondScale() {
        return secondScale;
    }

    public void addSeries(BarGraphSeries<?> s) {
        series.add(s);
        postInvalidate();
    }

    public List<BarGraphSeries<?>> getSeries() {
        return series;
    }

    public void removeAllSeries() {
        series.clear();
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        if (viewport.backgroundColor != Color.TRANSPARENT) {
            canvas.drawColor(viewport.backgroundColor);
        }

        // Bounds of the data, bars' widths included, used on each axis not set manually.
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = 0, maxY = 0;
        for (BarGraphSeries<?> s : series) {
            for (DataPoint p : s.getData()) {
                minX = Math.min(minX, p.getX() - s.getDataWidth() / 2);
                maxX = Math.max(maxX, p.getX() + s.getDataWidth() / 2);
                minY = Math.min(minY, p.getY());
                maxY = Math.max(maxY, p.getY());
            }
        }
        if (viewport.xAxisBoundsManual) {
            minX = viewport.minX;
            maxX = viewport.maxX;
        }
        if (viewport.yAxisBoundsManual) {
            minY = viewport.minY;
            maxY = viewport.maxY;
        }
        if (!(maxX > minX) || !(maxY > minY)) {
            return; // nothing to scale (no data, or empty bounds)
        }

        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(1);
        GridLabelRenderer.GridStyle style = gridLabelRenderer.gridStyle;
        for (int i = 0; i <= GRID_DIVISIONS; i++) {
            if (style == GridLabelRenderer.GridStyle.HORIZONTAL || style == GridLabelRenderer.GridStyle.BOTH) {
                canvas.drawLine(0, h * i / GRID_DIVISIONS, w, h * i / GRID_DIVISIONS, paint);
            }
            if (style == GridLabelRenderer.GridStyle.VERTICAL || style == GridLabelRenderer.GridStyle.BOTH) {
                canvas.drawLine(w * i / GRID_DIVISIONS, 0, w * i / GRID_DIVISIONS, h, paint);
            }
        }

        // Each bar spans from the zero line to its value (as in GraphView), both clamped to the bounds:
        // a zero value draws no bar.
        for (BarGraphSeries<?> s : series) {
            drawBars(canvas, s, minX, maxX, minY, maxY, w, h);
        }
    }

    private <E extends DataPoint> void drawBars(Canvas canvas, BarGraphSeries<E> s, double minX, double maxX,
                                                double minY, double maxY, float w, float h) {
        double zero = Math.min(Math.max(0, minY), maxY);
        for (E p : s.getData()) {
            double y = Math.min(Math.max(p.getY(), minY), maxY);
            paint.setColor(s.getColor(p));
            canvas.drawRect(toX(p.getX() - s.getDataWidth() / 2, minX, maxX, w), toY(Math.max(y, zero), minY, maxY, h),
                    toX(p.getX() + s.getDataWidth() / 2, minX, maxX, w), toY(Math.min(y, zero), minY, maxY, h), paint);
        }
    }

    private static float toX(double x, double minX, double maxX, float w) {
        return (float) ((x - minX) / (maxX - minX) * w);
    }

    private static float toY(double y, double minY, double maxY, float h) {
        return (float) (h - (y - minY) / (maxY - minY) * h);
    }
}
