/*
 * Keeps the tags that have been read in two maps, one keyed by EPC with a read count and one
 * grouping the same tags by a derived GTIN-13, and shows one of them in either a flat list or an
 * expandable list. treatTags merges incoming DTOs into both maps and appends new entries to the
 * visible adapter, while displayTags and erase rebuild both adapters from the maps.
 * ConfigurationManager.isEpcDisplay decides which list is visible, and an optional start/end
 * filter is passed to the adapters when they are rebuilt. One scroll listener is shared by both
 * lists and reports direction changes to the ActionRequestListener.
 */
package com.dravevan.embidroid.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dravevan.api.core.dto.EmbiTagDTO;
import com.dravevan.embidroid.ConfigurationManager;
import com.dravevan.embidroid.R;
import com.dravevan.embidroid.adapter.EanArrayAdapterRead;
import com.dravevan.embidroid.adapter.EpcArrayAdapterRead;
import com.dravevan.embidroid.dto.EanRead;
import com.dravevan.embidroid.dto.TagRead;
import com.dravevan.embidroid.listener.ActionRequestListener;
import com.dravevan.esr.utils.epc.EPCUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class EmbiTagListView extends LinearLayout {

	private EpcArrayAdapterRead dataEpcReadAdapter;
	private EanArrayAdapterRead dataEanReadAdapter;
	private ListView listViewReaderEpc;
	private ExpandableListView listViewReaderEan;
	/**
	 * Keyed by EPC; the LinkedHashMap from init keeps tags in the order they were first read.
	 */
	private Map<String, TagRead> tags;
	/**
	 * Keyed by a 13-character GTIN, or by "unknown" when none can be derived.
	 */
	private Map<String, EanRead> tagsByEan;
	/**
	 * A single header view is added to both lists; it is visible only while the lists are
	 * disabled.
	 */
	private View header;
	private ActionRequestListener listener;
	private EmbiOnScrollListener scrollListener;
	/**
	 * -1 means no filter, and the filtered adapters are used only when both bounds differ from -1.
	 */
	private int filterStart;
	private int filterEnd;

	public EmbiTagListView(Context context) {
		super(context);
		init();
	}

	public EmbiTagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EmbiTagListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public EmbiTagListView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	public void init() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(
						android.content.Context.LAYOUT_INFLATER_SERVICE);

		LinearLayout mainLayout = (LinearLayout) inflater.inflate(
				R.layout.tag_list_layout, this, true);

		// Inflated with no parent so it can be added as a list header; it starts hidden.
		header = inflater.inflate(R.layout.header_list, null);
        header.setVisibility(GONE);

        tags = new LinkedHashMap<>();
		tagsByEan = new LinkedHashMap<>();

		scrollListener = new EmbiOnScrollListener();

		listViewReaderEpc = (ListView) mainLayout
				.findViewById(R.id.listViewReader);
		listViewReaderEpc.addHeaderView(header);
		listViewReaderEpc.setHeaderDividersEnabled(false);
		listViewReaderEpc.setOnScrollListener(scrollListener);

		listViewReaderEan = (ExpandableListView) mainLayout
				.findViewById(R.id.listViewReaderEan);
		listViewReaderEan.addHeaderView(header);
		listViewReaderEan.setHeaderDividersEnabled(false);
		listViewReaderEan.setOnScrollListener(scrollListener);

		filterStart = -1;
		filterEnd = -1;
	}

	/**
	 * If the adapters do not exist yet, the listener is applied when displayTags or erase creates
	 * them.
	 */
	public void setActionRequestListener(ActionRequestListener listener) {
		this.listener = listener;
		if (dataEanReadAdapter != null && dataEpcReadAdapter != null) {
			dataEpcReadAdapter.setListener(listener);
			dataEanReadAdapter.setListener(listener);
		}
	}

	public void setFilterDisable() {
		filterStart = -1;
		filterEnd = -1;
	}

	public void setFilterEnable(int start, int end) {
		filterStart = start;
		filterEnd = end;
	}

	/**
	 * The caller's maps are kept by reference, so later treatTags and erase calls change those
	 * same maps.
	 */
	public void setTags(Map<String, TagRead> tags, Map<String, EanRead> eanTags) {
        this.tags = tags;
        this.tagsByEan = eanTags;
        displayTags();
	}

	/**
	 * Rebuilds both adapters from fresh copies of the map values, even though only one of them is
	 * shown.
	 */
	public void displayTags() {
		if (filterStart != -1 && filterEnd != -1) {
			dataEpcReadAdapter = new EpcArrayAdapterRead(getContext(),
					getArrayListTags(), filterStart, filterEnd);
		} else {
			dataEpcReadAdapter = new EpcArrayAdapterRead(getContext(),
					getArrayListTags());
		}
		dataEpcReadAdapter.setListener(listener);

		if (filterStart != -1 && filterEnd != -1) {
			dataEanReadAdapter = new EanArrayAdapterRead(getContext(),
					getArrayListTagsByEan(), filterStart, filterEnd);
		} else {
			dataEanReadAdapter = new EanArrayAdapterRead(getContext(),
					getArrayListTagsByEan());
		}
		dataEanReadAdapter.setListener(listener);

		// Only one list is visible at a time; the adapter is attached before the list is shown.
		if (ConfigurationManager.isEpcDisplay()) {
			if (listViewReaderEan.getVisibility() == VISIBLE) {
				listViewReaderEan.setVisibility(GONE);
			}
			listViewReaderEpc.setAdapter(dataEpcReadAdapter);
			if (listViewReaderEpc.getVisibility() == GONE) {
				listViewReaderEpc.setVisibility(VISIBLE);
			}
		} else {
			if (listViewReaderEpc.getVisibility() == VISIBLE) {
				listViewReaderEpc.setVisibility(GONE);
			}
			listViewReaderEan.setAdapter(dataEanReadAdapter);

			if (listViewReaderEan.getVisibility() == GONE) {
				listViewReaderEan.setVisibility(VISIBLE);
			}
		}
	}

	public void displayTag(TagRead tag) {
        // treatTags adds to the map before calling this, so a count of 1 means this is the first
        // tag and the adapter may not exist yet; a full rebuild creates it.
        if (tagCount() == 1) {
            displayTags();
        } else {
            dataEpcReadAdapter.add(tag);
            dataEpcReadAdapter.notifyDataSetChanged();
        }
	}

	public void displayTag(EanRead tag) {
        if (tagEanCount() == 1) {
            displayTags();
        } else {
            dataEanReadAdapter.add(tag);
            dataEanReadAdapter.notifyDataSetChanged();
        }
	}

	public Map<String, TagRead> getTags() {
		return tags;
	}

	/**
	 * A new list each time, so the adapter does not hold a view of the map itself.
	 */
	public ArrayList<TagRead> getArrayListTags() {
		return new ArrayList<>(tags.values());
	}

	public Map<String, EanRead> getTagsByEan() {
		return tagsByEan;
	}

	public ArrayList<EanRead> getArrayListTagsByEan() {
		return new ArrayList<>(tagsByEan.values());
	}

	public int tagCount() {
		return tags.size();
	}

	public int tagEanCount() {
		return tagsByEan.size();
	}

    /**
     * Disabling the lists shows the shared header; enabling them hides it again.
     */
    public void setEnable(boolean enable) {
        listViewReaderEpc.setEnabled(enable);
        listViewReaderEan.setEnabled(enable);
        if (!enable) {
            header.setVisibility(VISIBLE);
        } else {
            header.setVisibility(GONE);
        }
    }

	public void erase() {

		tags.clear();
		tagsByEan.clear();

		// The unfiltered constructors are used here whatever the filter bounds are; the filter is
		// applied again at the next displayTags.
		dataEpcReadAdapter = new EpcArrayAdapterRead(getContext(),
				getArrayListTags());
		dataEpcReadAdapter.setListener(listener);

		dataEanReadAdapter = new EanArrayAdapterRead(getContext(),
				getArrayListTagsByEan());
		dataEanReadAdapter.setListener(listener);

		if (ConfigurationManager.isEpcDisplay()) {
			listViewReaderEan.setVisibility(GONE);
			listViewReaderEpc.setAdapter(dataEpcReadAdapter);
			listViewReaderEpc.setVisibility(VISIBLE);
		} else {
			listViewReaderEpc.setVisibility(GONE);
			listViewReaderEan.setAdapter(dataEanReadAdapter);
			listViewReaderEan.setVisibility(VISIBLE);
		}
	}

	/**
	 * Each new EPC is counted, displayed, beeped for if that is enabled, and filed under a GTIN
	 * group; an EPC already seen only has its count increased.
	 */
	public void treatTags(EmbiTagDTO[] tagDTOArray) {
		for (EmbiTagDTO t : tagDTOArray) {
			if (t == null) {
				continue;
			}
			if (tags.containsKey(t.getEpc())) {
				TagRead tag = tags.get(t.getEpc());
				int newCountTag = tag.getCountTag() + 1;
				tag.setCountTag(newCountTag);
			} else {
				TagRead tag = new TagRead();
				// Any type other than "SGTIN" is stored as "BARCODE".
				if (t.getType().equals("SGTIN")) {
					tag.setTypeTag("SGTIN");
				} else {
					tag.setTypeTag("BARCODE");
				}
				tag.setEpcTag(t.getEpc());
				tag.setCountTag(1);
				tags.put(t.getEpc(), tag);
				if (ConfigurationManager.isEpcDisplay()) {
					displayTag(tag);
				}
				if (ConfigurationManager.getBeepOnRead()) {
					ConfigurationManager.beep();
				}

				// Only an EPC that is 24 characters after trimming is converted; for example, a
				// 12-character barcode, or a conversion that does not return exactly 13
				// characters, goes into the "unknown" group.
				String ean = "unknown";
				if (tag.getEpcTag().trim().length() == 24) {
					ean = EPCUtils.getGTIN13(tag.getEpcTag());
				}
				if (ean == null || ean.isEmpty() || ean.length() != 13) {
					ean = "unknown";
				}
				EanRead mapTag = tagsByEan.get(ean);
				if (mapTag != null) {
					// Keeps the same EPC from being added twice to one group.
					if (!mapTag.containsEpc(tag.getEpcTag())) {
						mapTag.addTag(tag);
					}
				} else {
					mapTag = new EanRead(ean);
					mapTag.addTag(tag);
					tagsByEan.put(ean, mapTag);
				}

				// In GTIN mode the group is passed on, whether it was just created or already
				// existed.
				if (!ConfigurationManager.isEpcDisplay()) {
					displayTag(mapTag);
				}
			}
		}
	}

	private class EmbiOnScrollListener implements AbsListView.OnScrollListener {

		private int scrollState;
		private int firstVisibleItem = 0;
		/**
		 * Starts at 2 so the first scroll can fire at once; after an event, two more non-idle
		 * callbacks are needed before another direction check.
		 */
		private int cycles = 2;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			this.scrollState = scrollState;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// No events are sent once the list cannot scroll further down.
			if (view.canScrollVertically(1)) {
				if (scrollState != SCROLL_STATE_IDLE) {
					if (cycles == 2) {
						// For example, if the first visible index goes from 3 to 4 during a drag,
						// scrollUp is sent and the count restarts from 0; an unchanged index sends
						// nothing and keeps the count at 2.
						if (firstVisibleItem > this.firstVisibleItem) {
							listener.scrollUp();
							cycles = 0;
						} else if (firstVisibleItem < this.firstVisibleItem) {
							listener.scrollDown();
							cycles = 0;
						}
					} else {
						cycles++;
					}
				}
			}
			// Updated on every callback, including idle or throttled ones, so each comparison uses
			// the previous callback's index.
			this.firstVisibleItem = firstVisibleItem;
		}
	}
}
