/*
 * Draws a signal display: a receive icon at the top, a transmit icon at the bottom chosen by the
 * level from setTransmit, and a circle whose height and radius follow the RSSI from setRssi,
 * joined to the bottom edge by a dashed line. Each dispatchDraw reads the size from the canvas
 * clip bounds and runs calculatePositions before any drawing. It then paints everything and lets
 * doMotion step the circle's Y toward its target, requesting another frame until the circle
 * arrives.
 */
package com.dravevan.embidroid.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;

import com.dravevan.embidroid.R;

public class RssiCircleView extends SurfaceView {

	private static final String TAG = "RssiCircleView";
	/**
	 * Animated Y of the circle, starting at -1; doMotion moves it toward targetPositionY by one
	 * step per draw.
	 */
	private int currentPositionY;
	private int targetPositionY;
	private int targetPositionX;
	/**
	 * -1 here and in targetPositionY means no target has been computed yet.
	 */
	private int targetRadius;
	private int height;
	private int width;
	private int rssi;
	private int transmitSignal;

	public RssiCircleView(Context context) {
		super(context);
		this.currentPositionY = -1;
		this.targetPositionY = -1;
		this.targetPositionX = -1;
		this.targetRadius = -1;
		this.height = 0;
		this.width = 0;
		this.transmitSignal = -1;
	}

	public RssiCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.currentPositionY = -1;
		this.targetPositionY = -1;
		this.targetPositionX = -1;
		this.targetRadius = -1;
		this.height = 0;
		this.width = 0;
		this.transmitSignal = -1;
	}

	public RssiCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.currentPositionY = -1;
		this.targetPositionY = -1;
		this.targetPositionX = -1;
		this.targetRadius = -1;
		this.height = 0;
		this.width = 0;
		this.transmitSignal = -1;
	}

	// requires api 21
	@TargetApi(21)
	public RssiCircleView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.currentPositionY = -1;
		this.targetPositionY = -1;
		this.targetPositionX = -1;
		this.targetRadius = -1;
		this.height = 0;
		this.width = 0;
		this.transmitSignal = -1;
	}

	/**
	 * Only stores the level; the icon changes on the next redraw, which this method does not
	 * request.
	 */
	public void setTransmit(int transmit) {
		this.transmitSignal = transmit;
	}

	public void setRssi(int rssi) {
		Log.v(TAG, "set rssi");
		this.rssi = rssi;
		invalidate();
	}

	/**
	 * Below -70 the circle sits at Y 20, and from -20 upward it sits at the bottom edge. Between
	 * them Y scales linearly: rssi -45 with height 400 gives (45 - 20) / 50 = 0.5, so Y = 400 -
	 * 200 = 200.
	 */
	private void calculatePositions() {
		/* Draw in X position */
		targetPositionX = width / 2;
		if (rssi != 0) {
			if (rssi < -20) {
				/* Set to min position */
				if (rssi < -70) {
					targetPositionY = 20;
				} else {
					/* Calculate position with rssi */
					double minRssi = 20;
					double rssiReal = Math.abs(rssi) - minRssi;
					double numberValues = 50;
					double ratioRssi = rssiReal / numberValues;
					// At -70 the ratio reaches 1 and would give Y 0, so Math.max holds it at 20.
					targetPositionY = Math.max(20, height - (int) (height * ratioRssi));
				}
			} else {
				targetPositionY = height;
			}

			/* Calculate radius */
			float ratio = (float) 200 / ((float) width / (float) 4);
			// Equals (2 * rssi + 200) * width / 800, so a stronger signal gives a larger circle:
			// width 400 and rssi -45 give 110 / 2 = 55 pixels.
			targetRadius = (int) ((float) (rssi * 2 + 200) / ratio);
		} else {
			// With rssi 0, only the first pass sets a default of Y 20 and radius width / 8; later
			// passes keep the last computed targets.
			if (targetPositionY == -1 && targetRadius == -1) {
				targetPositionY = 20;
				targetRadius = width / 8;
			}
		}
	}

	/**
	 * Steps 5 pixels while more than 5 away, then 1, for example -1, 4, 9, 14, 19, 20. It
	 * invalidates after each step, so drawing continues until the target is reached.
	 */
	private void doMotion() {
		if (currentPositionY != targetPositionY) {
			if (currentPositionY < targetPositionY) {
				if (currentPositionY < targetPositionY - 5) {
					currentPositionY += 5;
				} else {
					currentPositionY++;
				}
			} else if (currentPositionY > targetPositionY) {
				if (currentPositionY > targetPositionY + 5) {
					currentPositionY -= 5;
				} else {
					currentPositionY--;
				}
			}
			invalidate();
		}
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		Rect clipRectangle = canvas.getClipBounds();
		height = clipRectangle.bottom;
		width = clipRectangle.right;

		calculatePositions();
		// Icons are drawn first so the circle and line paint over them; doMotion comes last so its
		// step shows on the next frame.
		drawReceiveSignal(canvas);
		drawTransmitSignal(canvas);
		drawRssiCircle(canvas);
		drawLine(canvas);
		Log.v(TAG, "right : " + width + ", bottom : " + height + ", rssi : "
				+ rssi + ", rssiX : " + targetPositionX + ", rssiY : "
				+ targetPositionY + ", radius : " + targetRadius);
		doMotion();
	}
	private void drawRssiCircle(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(getResources().getColor(R.color.dravevan_launch));
		canvas.drawCircle(targetPositionX, currentPositionY, targetRadius, paint);
	}

	/** Draw line from circle to bottom of view */
	private void drawLine(Canvas canvas) {
		Paint paintLine = new Paint();
		paintLine.setStyle(Paint.Style.STROKE);
		// Stroke and dash sizes scale with the view: for height 400 the dashes are 40 pixels on
		// and 20 off.
		paintLine.setStrokeWidth(width / 25);
		paintLine.setColor(getResources()
				.getColor(R.color.dravevan_bar_graph));
		Path lineMarkedPath = new Path();
		DashPathEffect testDashPathEffect = new DashPathEffect(new float[] {
				height / 10, height / 20, height / 10, height / 20 }, 0);
		paintLine.setPathEffect(testDashPathEffect);
		// The line ends 10 pixels below the circle's lowest point.
		lineMarkedPath.moveTo(targetPositionX, height);
		lineMarkedPath.lineTo(targetPositionX, currentPositionY
				+ targetRadius + 10);
		canvas.drawPath(lineMarkedPath, paintLine);
	}

	private void drawReceiveSignal(Canvas canvas) {
		Paint paint = new Paint();
		Bitmap signalBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_signal_off_upsidedown);
		signalBitmap = Bitmap.createScaledBitmap(signalBitmap, width / 3,
				height / 4, false);
		int bitmapSize = signalBitmap.getWidth();
		// Centred horizontally and starting 50 pixels above the top edge, so its top part is cut
		// off.
		canvas.drawBitmap(signalBitmap, (float) ((width / 2.0) - (bitmapSize / 2.0)),
				-50, paint);
	}

	private void drawTransmitSignal(Canvas canvas) {
		Paint paint = new Paint();
		Bitmap signalBitmap;
		// Levels up to 5, including the unset -1, show the off icon. Levels 6-15, 16-20, 21-25 and
		// above 25 pick icons 1 to 4, so a level of 18 gives ic_signal_transmit_2.
		if (transmitSignal != -1 && transmitSignal > 5) {
			if (transmitSignal <= 15) {
				signalBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_signal_transmit_1);
			} else if (transmitSignal <= 20) {
				signalBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_signal_transmit_2);
			} else if (transmitSignal <= 25) {
				signalBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_signal_transmit_3);
			} else {
				signalBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_signal_transmit_4);
			}
		} else {
			signalBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_signal_transmit_off);
		}
		signalBitmap = Bitmap.createScaledBitmap(signalBitmap, width / 3,
				height / 4, false);
		int bitmapSize = signalBitmap.getWidth();
		// Pushed 50 pixels past the bottom edge, mirroring the receive icon at the top.
		canvas.drawBitmap(signalBitmap, (float) ((width / 2.0) - (bitmapSize / 2.0)),
				height - signalBitmap.getHeight() + 50, paint);
	}
}
