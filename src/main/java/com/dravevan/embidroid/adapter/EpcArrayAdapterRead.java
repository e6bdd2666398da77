/*
 * Adapter that shows RFID and barcode reads as list rows, keeping its own copy of the given list
 * in reverse order so the last tag given appears first. Each call to getView inflates a fresh row,
 * highlights the EPC characters between the two filter indexes, and wires a hidden contextual menu
 * of share, copy, find, write and filter actions. Expanding and collapsing that menu records the
 * open row and an open flag in ConfigurationManager, so a later tap on any row can close it. The
 * find, write and filter actions call the listener, so setListener is needed before they are
 * tapped.
 */
package com.dravevan.embidroid.adapter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevan.embidroid.ConfigurationManager;
import com.dravevan.embidroid.R;
import com.dravevan.embidroid.Tools;
import com.dravevan.embidroid.dto.TagRead;
import com.dravevan.embidroid.listener.ActionRequestListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Contains views for Read Fragment Tab.
 * 
 */
public class EpcArrayAdapterRead extends ArrayAdapter<TagRead> implements Serializable {

	private static final long serialVersionUID = -9138208845875464844L;
	private final Context context;
	/**
	 * The adapter's own list, read by getCount and getView; it is not the list passed to super,
	 * and add inserts only into this one.
	 */
	private final List<TagRead> data;
	/**
	 * Null until setListener is called.
	 */
	private ActionRequestListener listener;
	/** Character index where to start to display an alternate color. */
	private int startFilter;
	/** Character index where to stop to display an alternate color. */
	private int endFilter;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            the context of your Activity
	 * @param data
	 *            list of RFID or Barcode tags
	 */
	public EpcArrayAdapterRead(Context context, List<TagRead> data) {
		super(context, R.layout.activity_read, data);
		this.context = context;
		this.data = new ArrayList<TagRead>();

		// Copies back to front, so the given list [A, B, C] is stored as [C, B, A].
		for (int i = data.size() - 1; i >= 0; i--) {
			this.data.add(data.get(i));
		}

		// Equal indexes leave every EPC unhighlighted, because getView skips styling when
		// endFilter is not above startFilter.
		startFilter = 0;
		endFilter = 0;
	}

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            the context of your Activity
	 * @param data
	 *            list of RFID or Barcode tags
	 * @param filterMin
	 *            Character index where to start to display an alternate color.
	 * @param filterMax
	 *            Character index where to stop to display an alternate color.
	 */
	public EpcArrayAdapterRead(Context context, List<TagRead> data, int filterMin, int filterMax) {
		super(context, R.layout.activity_read, data);
		this.context = context;
		this.data = new ArrayList<TagRead>();

		for (int i = data.size() - 1; i >= 0; i--) {
			this.data.add(data.get(i));
		}

		startFilter = filterMin;
		endFilter = filterMax;
	}

	/**
	 * Counts the reversed copy rather than the list handed to ArrayAdapter, so rows track this
	 * adapter's own insertions.
	 */
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is ignored, so each listener below
		// closes over this exact rowView.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View rowView = inflater.inflate(R.layout.read_listview_epc_item, parent, false);

		final LinearLayout lContextualMenu = (LinearLayout) rowView
				.findViewById(R.id.relative_layout_contextual_menu);
		rowView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Expands only when no row is open and both readers are stopped; with a row
				// already open it collapses that one and expands this row unless it was the same
				// row, which makes the gesture a toggle.
				if (!ConfigurationManager.isOpen() && ConfigurationManager.isStopedBarCode() && ConfigurationManager.isStopedRfid()) {
					expand(rowView);
				} else if (ConfigurationManager.isOpen()) {
					final View v1 = ConfigurationManager.getItemRead();
					collapse(v1);

					if (v1 != rowView) {
						expand(rowView);
					}
				}
				// Returning true consumes the long press so no ordinary click follows it.
				return true;
			}

		});

		rowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A plain tap on any row closes whichever row is open, not necessarily this one.
				if (ConfigurationManager.getItemRead() != null && ConfigurationManager.isOpen()) {
					collapse(ConfigurationManager.getItemRead());
				}
			}
		});

		TextView textEPC = (TextView) rowView.findViewById(R.id.textEpc);
		final String epcValue = data.get(position).getEpcTag();
		String styledEPC = null;
		// No highlight when the range is empty or reversed, or when endFilter exceeds the EPC
		// length. Example: "ABCDEFG" with start 2 and end 5 gives AB,
		// bold CDE, then FG.
		if (endFilter <= startFilter || endFilter > epcValue.length()) {
			styledEPC = epcValue;
		} else {
			styledEPC = epcValue.substring(0, startFilter) + "<font color=#00add0><b>"
					+ epcValue.substring(startFilter, endFilter) + "</b></font>"
					+ epcValue.substring(endFilter, epcValue.length());
		}
		textEPC.setText(Html.fromHtml(styledEPC));

		ImageView imageType = (ImageView) rowView.findViewById(R.id.imageType);
		// A type other than these two keeps the image set in the row layout.
		if (data.get(position).getTypeTag().equals("BARCODE")) {
			imageType.setImageResource(R.drawable.ic_barcode);
		} else if (data.get(position).getTypeTag().equals("SGTIN")) {
			imageType.setImageResource(R.drawable.ic_rfid);
		}

		ImageView more = (ImageView) rowView.findViewById(R.id.epc_more);
		more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same toggle rules as the long press, so the more icon and a long press act
				// alike.
				if (!ConfigurationManager.isOpen() && ConfigurationManager.isStopedBarCode() && ConfigurationManager.isStopedRfid()) {
					expand(rowView);
				} else if (ConfigurationManager.isOpen()) {
					final View v1 = ConfigurationManager.getItemRead();
					collapse(v1);

					if (v1 != rowView) {
						expand(rowView);
					}
				}
			}

		});

		RelativeLayout layoutActionShare = (RelativeLayout) rowView.findViewById(R.id.action_share);
		layoutActionShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Tools.sendMailIntentMethod(context, epcValue);
			}
		});

		// One weight unit per action slot (share, copy, find, write, filter); each hidden slot
		// subtracts one so the visible ones share the menu width, e.g. a barcode tag with writing
		// disabled leaves 5 - 1 - 1 = 3.
		int weight = 5;
		RelativeLayout layoutActionCopy = (RelativeLayout) rowView.findViewById(R.id.action_copy);
		layoutActionCopy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ClipboardManager clipboard = (ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				// Places the EPC on the clipboard as plain text before the confirming toast.
				clipboard.setText(epcValue);

				final String popup = epcValue
						+ context.getString(R.string.text_sgtin_clipboard);
				Toast.makeText(context, popup, Toast.LENGTH_SHORT).show();
			}
		});

		RelativeLayout layoutActionFind = (RelativeLayout) rowView.findViewById(R.id.action_find);

		// Find is hidden for barcode tags, for devices without a buffer, and over a TCP
		// connection.
		if (data.get(position).getTypeTag().equals("BARCODE") || ConfigurationManager.getIsDeviceWithoutBuffer() || ConfigurationManager.isTCPConnection()) {
			layoutActionFind.setVisibility(View.GONE);
			weight--;
		} else {
			layoutActionFind.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.v("Find", epcValue);
					// Clears any EAN and stores this EPC as the SGTIN, then stops both readers
					// before handing over to the find screen.
					ConfigurationManager.setEanFromReader(null);
					ConfigurationManager.setSgtinFromReader(epcValue);
					ConfigurationManager.stopReader();
					ConfigurationManager.stopBarCodeReader();
					listener.goToFindActivity();
				}
			});
		}

		RelativeLayout layoutActionWrite = (RelativeLayout) rowView.findViewById(R.id.action_write);

		// Write is hidden when writing is not allowed or over a TCP connection.
		if (!ConfigurationManager.getCanWrite() || ConfigurationManager.isTCPConnection()) {
			layoutActionWrite.setVisibility(View.GONE);
			weight--;
		} else {
			layoutActionWrite.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ConfigurationManager.setSgtinFromReader(epcValue);
					ConfigurationManager.stopReader();
					ConfigurationManager.stopBarCodeReader();
					listener.goToWriteActivity();
				}
			});
		}


		RelativeLayout layoutActionFilter = (RelativeLayout) rowView.findViewById(R.id.action_filter);

		// Filter is hidden over a TCP connection or when filtering is not available.
		if (ConfigurationManager.isTCPConnection() || ConfigurationManager.canFilter() == false) {
			layoutActionFilter.setVisibility(View.GONE);
			weight--;
		} else {
			layoutActionFilter.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.filter(epcValue);
				}
			});
		}

		lContextualMenu.setWeightSum(weight);

		return rowView;
	}

	/**
	 * Expands le line with an animation.
	 * 
	 * @param v
	 *            the view to expand
	 */
	public void expand(final View v) {

		// Recorded first so a later click can find and collapse this row.
		ConfigurationManager.setItemRead(v);

		// Measures at the current width with an unbounded height to get the row's natural height;
		// the target growth is twice that.
		v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		final int startHeight = v.getMeasuredHeight();
		final int targetHeight = v.getMeasuredHeight() * 2;

		final LinearLayout menu = (LinearLayout) v.findViewById(R.id.menuLayout);
		menu.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams listViewParams = (RelativeLayout.LayoutParams) menu
				.getLayoutParams();
		// The menu starts at zero height so the animation grows it from nothing.
		listViewParams.height = 0;
		menu.requestLayout();

		Animation epcAnimation = new Animation() {

			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// With a natural height of 60, targetHeight is 120; at interpolatedTime 0.5 the
				// row is 120 * 0.5 + 60 = 120 and the menu 60; at exactly 1 they snap to
				// WRAP_CONTENT and MATCH_PARENT.
				v.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT
						: (int) (targetHeight * interpolatedTime) + startHeight;
				v.requestLayout();

				menu.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.MATCH_PARENT
						: (int) (targetHeight * interpolatedTime);
				menu.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				// Tells the framework the animation changes layout bounds rather than only
				// drawing.
				return true;
			}
		};
		epcAnimation.setDuration(200);
		v.startAnimation(epcAnimation);
		// The open flag is set at once, not when the 200 ms animation ends.
		ConfigurationManager.setOpen(true);
	}

	/**
	 * Collapse the line with animation.
	 * 
	 * @param v
	 *            the view to collapse
	 */
	private void collapse(final View v) {

		// Shrinks from the current height to the menu's top, i.e. the row without its menu; a 180
		// row whose menu starts at 60 animates 180 to 60.
		final int finalHeight = v.getHeight();
		final int startHeight = v.findViewById(R.id.menuLayout).getTop();

		ValueAnimator mAnimator = slideAnimator(finalHeight, startHeight, v);

		mAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animator) {
				// The menu is hidden only at the end so it stays visible while the row shrinks.
				v.findViewById(R.id.menuLayout).setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animator) {
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
			}

			@Override
			public void onAnimationStart(Animator animator) {
			}
		});

		mAnimator.start();
		// Flags are cleared immediately, so an expand called right after in the same click sees no
		// open row.
		ConfigurationManager.setOpen(false);
		ConfigurationManager.setItemRead(null);
	}

	/**
	 * Animates the line during the collapse.
	 * 
	 * @param start
	 *            the starting height of the animation
	 * @param end
	 *            the ending height of the animation
	 * @param summary
	 *            the view to collapse
	 * @return the ValueAnimator which animates the view
	 */
	private ValueAnimator slideAnimator(int start, int end, final View summary) {

		// Uses ValueAnimator's default duration, as none is set here.
		ValueAnimator animator = ValueAnimator.ofInt(start, end);

		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				int value = (Integer) valueAnimator.getAnimatedValue();

				ViewGroup.LayoutParams layoutParams = summary.getLayoutParams();
				// Each frame sets a fixed pixel height, so the row keeps the end value rather than
				// returning to WRAP_CONTENT.
				layoutParams.height = value;
				summary.setLayoutParams(layoutParams);
			}
		});
		return animator;
	}

	/**
	 * Add a new tag at the top in the list adapter for the fragment.
	 * 
	 * @param tag
	 *            the value of the tag
	 */
	@Override
	public void add(TagRead tag) {
		// Inserts at index 0 so the newest tag is the first row; unlike ArrayAdapter.add it does
		// not notify, so the list shows the tag only after the adapter is notified.
		data.add(0, tag);
	}

	/**
	 * Set the Listener for actions request.
	 * 
	 * @param listener
	 *            the corresponding listener
	 */
	public void setListener(ActionRequestListener listener) {
		this.listener = listener;
	}
}
