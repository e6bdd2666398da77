/*
 * Feeds an expandable list where each group is an EanRead showing its EAN and tag count and each
 * child is one of its TagRead entries. The input list is stored in reverse and new EANs are added
 * at the top. Group and child rows carry a hidden action menu that expand slides open and collapse
 * slides shut; the open row and an open flag live in ConfigurationManager, so one menu is open at
 * a time across both row kinds. Menu actions share or copy a value, or set a reader target, stop
 * both readers and hand over to the listener.
 */
package com.dravevan.embidroid.adapter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevan.embidroid.ConfigurationManager;
import com.dravevan.embidroid.R;
import com.dravevan.embidroid.Tools;
import com.dravevan.embidroid.dto.EanRead;
import com.dravevan.embidroid.dto.TagRead;
import com.dravevan.embidroid.listener.ActionRequestListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EanArrayAdapterRead extends BaseExpandableListAdapter implements Serializable {

    /**
     * ID Serial
     */
    private static final long serialVersionUID = -9138208845875464844L;
    /**
     * Context activity
     */
    private final Context context;
    /**
     * Conteneur of datas displaying in the the ListView
     */
    private final List<EanRead> data;

    /**
     * Highlight range for child tag text, start inclusive and end exclusive; the short constructor
     * sets both to 0, which turns highlighting off because end must exceed start.
     */
    private int startFilter;
    private int endFilter;

    private ActionRequestListener listener;

    /**
     * @param context
     * @param data
     */
    public EanArrayAdapterRead(Context context, List<EanRead> data) {

        this.context = context;

        // A private copy, so later changes to the caller's list are not seen; reversing puts the
        // last input entry at group 0, in line with add, which inserts new entries at the front.
        this.data = new ArrayList<EanRead>();
        // Add the data in invert order
        for (int i = data.size() - 1; i >= 0; i--) {
            this.data.add(data.get(i));
        }
        startFilter = 0;
        endFilter = 0;
    }

    public EanArrayAdapterRead(Context context, List<EanRead> data, int startFilter, int endFilter) {

        this.context = context;

        this.data = new ArrayList<EanRead>();
        // Add the data in invert order
        for (int i = data.size() - 1; i >= 0; i--) {
            this.data.add(data.get(i));
        }
        this.startFilter = startFilter;
        this.endFilter = endFilter;
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return data.get(groupPosition).getEpcs().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getEpcs().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groupPosition + childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids come from positions, and add inserts at index 0, shifting every later position, so
        // ids are reported as unstable.
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Get the inflater layout from the activity
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View rowView = inflater.inflate(R.layout.read_listview_ean_item, parent, false);

        LinearLayout lContextualMenu = (LinearLayout) rowView.findViewById(R.id.relative_layout_contextual_menu);
        final ImageView more = (ImageView) rowView.findViewById(R.id.ean_more);

        // While the group's children are shown the row gets the open colour and no more-button
        // listener; otherwise it gets the list colour and the menu toggle.
        if (isExpanded) {
            //Change color when item open in context menu (long press / more)
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                rowView.setBackgroundColor(context.getResources().getColor(R.color.dravevan_sub_item, context.getTheme()));
            } else {
                rowView.setBackgroundColor(context.getResources().getColor(R.color.dravevan_sub_item));
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                rowView.setBackgroundColor(context.getResources().getColor(R.color.dravevan_ean_sub_list, context.getTheme()));
            } else {
                rowView.setBackgroundColor(context.getResources().getColor(R.color.dravevan_ean_sub_list));
            }
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggle rule shared by every more button and long press: with no menu open, a
                    // row opens only while barcode and RFID reading are both stopped; with one
                    // open, it is closed and this row opens unless it was the open one, so
                    // pressing more on an open row just closes it. With a reader running and
                    // nothing open, the press does nothing.
                    if (!ConfigurationManager.isOpen() && ConfigurationManager.isStopedBarCode() && ConfigurationManager.isStopedRfid()) {
                        expand(rowView);
                    } else if (ConfigurationManager.isOpen()) {
                        View v = ConfigurationManager.getItemRead();
                        collapse(v);
                        if (v != rowView) {
                            expand(rowView);
                        }
                    }

                }
            });
        }
        // Rows are inflated fresh on each call, so the 40 pixel indent is added once and never
        // accumulates.
        rowView.setPadding(rowView.getPaddingLeft() + 40, rowView.getPaddingTop(), rowView.getPaddingRight(), rowView.getPaddingBottom());

        TextView textEAN = (TextView) rowView.findViewById(R.id.textEan);
        textEAN.setText(data.get(groupPosition).getEAN());

        TextView textEanCptEpc = (TextView) rowView.findViewById(R.id.textEanCptEpc);
        textEanCptEpc.setText(String.valueOf(data.get(groupPosition).getCountTag()));

        RelativeLayout layoutActionShare = (RelativeLayout) rowView.findViewById(R.id.action_share);
        layoutActionShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mail body is the EAN followed by each tag on its own indented line: EAN X with
                // tags A and B gives X, then four spaces and A, then four spaces and B, each
                // ending in a newline.
                StringBuilder sb = new StringBuilder();
                sb.append(data.get(groupPosition).getEAN() + "\n");
                for (int i = 0; i < data.get(groupPosition).getEpcs().size(); i++) {
                    sb.append("    " + data.get(groupPosition).getEpcs().get(i).getEpcTag() + "\n");
                }
                Tools.sendMailIntentMethod(context, sb.toString());
            }
        });

        RelativeLayout layoutActionCopy = (RelativeLayout) rowView.findViewById(R.id.action_copy);
        layoutActionCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies only the EAN, not its tags, and confirms with a short toast.
                ClipboardManager clipboard = (ClipboardManager)
                        context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(data.get(groupPosition).getEAN());

                String message = data.get(groupPosition).getEAN() + context.getString(R.string.text_sgtin_clipboard);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });

        RelativeLayout layoutActionFind = (RelativeLayout) rowView.findViewById(R.id.action_find);
        // Without find only share and copy remain, so the weight sum drops to 2 to let them fill
        // the row.
        if (ConfigurationManager.getIsDeviceWithoutBuffer() || ConfigurationManager.isTCPConnection()) {
            layoutActionFind.setVisibility(View.GONE);
            lContextualMenu.setWeightSum(2f);
        } else {
            layoutActionFind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Exactly one target is set for the find screen: the EAN here, with the SGTIN
                    // cleared; the child row's find does the opposite. Both readers are stopped
                    // before leaving.
                    ConfigurationManager.setSgtinFromReader(null);
                    ConfigurationManager.setEanFromReader(data.get(groupPosition).getEAN());
                    ConfigurationManager.stopReader();
                    ConfigurationManager.stopBarCodeReader();

                    listener.goToFindActivity();
                }
            });
        }

        return rowView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final EanRead ean = data.get(groupPosition);
        final TagRead epc = ean.getEpcs().get(childPosition);

        // Get the views of the listview_item
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View rowView = inflater.inflate(R.layout.read_listview_epc_item, null, false);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rowView.setBackgroundColor(context.getResources().getColor(R.color.dravevan_sub_item, context.getTheme()));
        } else {
            rowView.setBackgroundColor(context.getResources().getColor(R.color.dravevan_sub_item));
        }

        RelativeLayout lActionFind = (RelativeLayout) rowView.findViewById(R.id.action_find);

        LinearLayout lContextualMenu = (LinearLayout) rowView.findViewById(R.id.relative_layout_contextual_menu);

        rowView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                if (!ConfigurationManager.isOpen() && ConfigurationManager.isStopedBarCode() && ConfigurationManager.isStopedRfid()) {
                    expand(rowView);
                } else if (ConfigurationManager.isOpen()) {
                    View v = ConfigurationManager.getItemRead();
                    collapse(v);
                    if (v != rowView) {
                        expand(rowView);
                    }
                }

                return true;
            }
        });

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain tap on any tag row closes whichever menu is open, even one on another
                // row.
                if (ConfigurationManager.getItemRead() != null && ConfigurationManager.isOpen()) {
                    collapse(ConfigurationManager.getItemRead());
                }
            }
        });

        TextView textEPC = (TextView) rowView.findViewById(R.id.textEpc);
        String epcValue = epc.getEpcTag();
        // Wraps characters startFilter to endFilter-1 in a coloured bold font tag. For example,
        // bounds 4 and 8 highlight the fifth to eighth characters. A tag shorter than endFilter is
        // shown without highlighting.
        if (endFilter > startFilter && endFilter <= epcValue.length()) {
            epcValue = epcValue.substring(0, startFilter) + "<font color=#00add0><b>" + epcValue.substring(startFilter, endFilter) + "</b></font>" + epcValue.substring(endFilter, epcValue.length());
        }
        textEPC.setText(Html.fromHtml(epcValue));

        if (epc.getTypeTag().equals("BARCODE")) {
            lActionFind.setVisibility(View.GONE);
            lContextualMenu.setWeightSum(2f);
        }
        ImageView imageType = (ImageView) rowView.findViewById(R.id.imageType);
        // Types other than BARCODE and SGTIN keep the layout's default icon.
        if (epc.getTypeTag().equals("BARCODE")) {
            imageType.setImageResource(R.drawable.ic_barcode);
        } else if (epc.getTypeTag().equals("SGTIN")) {
            imageType.setImageResource(R.drawable.ic_rfid);
        }

        final ImageView more = (ImageView) rowView.findViewById(R.id.epc_more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!ConfigurationManager.isOpen() && ConfigurationManager.isStopedBarCode() && ConfigurationManager.isStopedRfid()) {
                    expand(rowView);
                } else if (ConfigurationManager.isOpen()) {
                    View v = ConfigurationManager.getItemRead();
                    collapse(v);
                    if (v != rowView) {
                        expand(rowView);
                    }
                }
            }
        });

        RelativeLayout layoutActionShare = (RelativeLayout) rowView.findViewById(R.id.action_share);
        layoutActionShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.sendMailIntentMethod(context, epc.getEpcTag());
            }
        });

        // Starts at the five menu actions (share, copy, find, write, filter) and loses one per
        // hidden action; a barcode tag on a TCP connection hides find, write and filter and ends
        // at 2, leaving share and copy. The sum set from it at the end replaces the 2 set earlier
        // for barcode tags.
        int weight = 5;
        RelativeLayout layoutActionCopy = (RelativeLayout) rowView.findViewById(R.id.action_copy);
        layoutActionCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager)
                        context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(epc.getEpcTag());

                String message = epc.getEpcTag() + context.getString(R.string.text_sgtin_clipboard);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });

        RelativeLayout layoutActionFind = (RelativeLayout) rowView.findViewById(R.id.action_find);
        if (epc.getTypeTag().equals("BARCODE") || ConfigurationManager.getIsDeviceWithoutBuffer() || ConfigurationManager.isTCPConnection()) {
            layoutActionFind.setVisibility(View.GONE);
            weight--;
        } else {
            layoutActionFind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Child counterpart of the group's find action: the SGTIN is set and the EAN
                    // cleared.
                    ConfigurationManager.setEanFromReader(null);
                    ConfigurationManager.setSgtinFromReader(epc.getEpcTag());

                    ConfigurationManager.stopReader();
                    ConfigurationManager.stopBarCodeReader();
                    listener.goToFindActivity();
                }
            });
        }

        RelativeLayout layoutActionWrite = (RelativeLayout) rowView.findViewById(R.id.action_write);
        // Write needs getCanWrite and a non-TCP connection; it sets only the SGTIN and leaves the
        // EAN target as it was.
        if (!ConfigurationManager.getCanWrite() || ConfigurationManager.isTCPConnection()){
            layoutActionWrite.setVisibility(View.GONE);
            weight--;
        } else {
            layoutActionWrite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfigurationManager.setSgtinFromReader(epc.getEpcTag());

                    ConfigurationManager.stopReader();
                    ConfigurationManager.stopBarCodeReader();
                    listener.goToWriteActivity();
                }
            });
        }


            RelativeLayout layoutActionFilter = (RelativeLayout) rowView.findViewById(R.id.action_filter);
            if (ConfigurationManager.isTCPConnection() || !ConfigurationManager.canFilter()){
                layoutActionFilter.setVisibility(View.GONE);
                weight--;
            } else {
                layoutActionFilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.filter(epc.getEpcTag());
                    }
                });
            }

        lContextualMenu.setWeightSum(weight);
        return rowView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Records v as the open row, then animates it open over 200 ms. Measuring at the current width
     * with an unspecified height gives the natural height; the row grows from it by twice as much
     * again while the menu grows from 0. A measured 60 gives, halfway, a row of 60 + 60 = 120 and
     * a menu of 60; on the last frame both switch to WRAP_CONTENT and MATCH_PARENT. The open flag
     * is set at once, not when the animation ends.
     */
    public void expand(final View v) {
        ConfigurationManager.setItemRead(v);

        		/*Set the wanted height*/
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        final int startHeight = v.getMeasuredHeight(); //Store the current height to start animation from here
        final int targetHeight = v.getMeasuredHeight() * 2; //Calculate the end height
        final LinearLayout menu = (LinearLayout) v.findViewById(R.id.menuLayout);//Get the menu
        menu.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams listViewParams = (RelativeLayout.LayoutParams) menu.getLayoutParams();
        listViewParams.height = 0;
        menu.requestLayout();

        Animation epcAnimation = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime) + startHeight;
                v.requestLayout();

                menu.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (targetHeight * interpolatedTime);
                menu.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }

        };

        epcAnimation.setDuration(200);
        v.startAnimation(epcAnimation);
        ConfigurationManager.setOpen(true);

    }

    /**
     * Shrinks v from its current height to the top of its menu, the height of the content above
     * it, and hides the menu when the animation ends. The open flag and open row are cleared at
     * once, so another row can be expanded while this one is still sliding shut.
     */
    private void collapse(final View v) {

        // Get the current height of the view

        final int finalHeight = v.getHeight();

        // Height to shrink to: the top of the menu

        int startHeight = v.findViewById(R.id.menuLayout).getTop();

        ValueAnimator mAnimator = slideAnimator(finalHeight, startHeight, v);
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {

                v.findViewById(R.id.menuLayout).setVisibility(View.GONE);

            }

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mAnimator.start();
        ConfigurationManager.setOpen(false);
        ConfigurationManager.setItemRead(null);

    }

    private ValueAnimator slideAnimator(int start, int end, final View summary) {

        // Animates an int from start to end with the default ValueAnimator duration, writing each
        // value as the view's layout height.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                android.view.ViewGroup.LayoutParams layoutParams = summary.getLayoutParams();
                layoutParams.height = value;
                summary.setLayoutParams(layoutParams);
            }

        });
        return animator;
    }

    /**
     * EANs are matched with equals; a match is replaced in place and keeps its position, while a
     * new one goes to index 0 and becomes the first group. The adapter is not notified here, so
     * the caller must refresh the list.
     */
    public void add(EanRead tag) {

        int i = 0;
        boolean find = false;

        while (i < data.size() && !find) {
            if (data.get(i).equals(tag)) {
                find = true;
            } else
                i++;
        }
        if (!find) {
            data.add(0, tag);
        } else {
            data.set(i, tag);
        }
    }

    /**
     * Must be set before any find, write or filter action is tapped, since those call the listener
     * directly and the constructors leave it null.
     */
    public void setListener(ActionRequestListener listener) {
        this.listener = listener;
    }
}
