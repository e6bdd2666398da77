package com.dravevan.embidroid.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dravevan.embidroid.fragment.WriteBankFragment;
import com.dravevan.embidroid.fragment.WriteSelectTargetFragment;

/**
 * Adapter to manage fragments in the ViewPager for the writer mode.
 *  
 */
public class WriteAdapter extends FragmentStatePagerAdapter {
	private boolean targetMode;
	private WriteBankFragment epcBank;
	private WriteBankFragment userBank;
	private WriteBankFragment accessBank;
	private WriteBankFragment killBank;
	private WriteSelectTargetFragment selector;

	/**
	 * Constructor.
	 */
	public WriteAdapter(FragmentManager fm, boolean targetMode) {
		super(fm);
		this.targetMode = targetMode;

		// Every page is created once here, and getItem always returns these same instances.
		selector = new WriteSelectTargetFragment();

		epcBank = new WriteBankFragment();
		// Each bank gets a data length and a limit: 24 and 124 for EPC, 512 and 512 for user, 8
		// and 8 each for access and kill.
		epcBank.initDataLentgh(24);
		epcBank.initLimit(124);

		userBank = new WriteBankFragment();
		userBank.initDataLentgh(512);
		userBank.initLimit(512);

		accessBank = new WriteBankFragment();
		accessBank.initDataLentgh(8);
		accessBank.initLimit(8);

		killBank = new WriteBankFragment();
		killBank.initDataLentgh(8);
		killBank.initLimit(8);
	}

	/**
	 * Initialize data to change the display of the data from the Activity.
	 * @param bank
	 * @param data
	 */
	public void setBankData(int bank, String data) {
		// Bank numbers are 0 EPC, 1 user, 2 access and 3 kill. Any other value is ignored.
		switch (bank) {
		case 0:
			epcBank.initData(data);
			break;
		case 1:
			userBank.initData(data);
			break;
		case 2:
			accessBank.initData(data);
			break;
		case 3:
			killBank.initData(data);
			break;
		default:
			break;
		}
	}

	/**
	 * Get the corresponding Fragment.
	 * @param position Position in the ViewPager
	 * @return the Fragment.
	 */
	@Override
	public Fragment getItem(int position) {
		Fragment selector;
		// In target mode the only page is the selector, whatever the position.
		if (targetMode) {
			selector = this.selector;
		} else {
			switch (position) {
			case 0:
				selector = epcBank;
				break;
			case 1:
				selector = userBank;
				break;
			case 2:
				selector = accessBank;
				break;
			case 3:
				selector = killBank;
				break;
			default:
				// Not reached while getCount keeps positions between 0 and 3.
				selector = null;
				break;
			}
		}
		return selector;
	}

	@Override
	public int getCount() {
		return targetMode ? 1 : 4;
	}

	/**
	 * Update graphical elements of the current Fragment with a return message giving the status of the request.
	 * @param bank
	 * @param error
	 * @param color
	 */
	public void setReturnMessage(int bank, String error, int color) {
		// Unlike setBankDataError, this is not skipped in target mode.
		switch (bank) {
		case 0:
			epcBank.setReturnMessage(error, color);
			break;
		case 1:
			userBank.setReturnMessage(error, color);
			break;
		case 2:
			accessBank.setReturnMessage(error, color);
			break;
		case 3:
			killBank.setReturnMessage(error, color);
			break;
		}
	}

	/**
	 * Update graphical elements of the current Fragment with a return message giving the status of the request for the list of targets.
	 * @param error
	 * @param color
	 */
	public void setReturnMessage(String error, int color) {
		// Ignored outside target mode.
		if (targetMode) {
			selector.setReturnMessage(error, color);
		}
	}

	/**
	 * Update data after reading ended with an error.
	 * @param bank
	 * @param error
	 */
	public void setBankDataError(int bank, String error) {
		// Ignored in target mode.
		if (!targetMode) {
			switch (bank) {
			case 0:
				epcBank.setBankDataError(error);
				break;
			case 1:
				userBank.setBankDataError(error);
				break;
			case 2:
				accessBank.setBankDataError(error);
				break;
			case 3:
				killBank.setBankDataError(error);
				break;
			}
		}
	}

	public boolean isInTargetMode() {
		return targetMode;
	}

	/**
	 * Get the length of the bank.
	 * @param bank
	 * @return the length
	 */
	public int getDataLength(int bank) {
		int dataLength = 0;
		// In target mode the bank argument is ignored. An unknown bank returns 0.
		if (targetMode) {
			dataLength = selector.getDataLength();
		} else {
			switch (bank) {
			case 0:
				dataLength = epcBank.getDataLength();
				break;
			case 1:
				dataLength = userBank.getDataLength();
				break;
			case 2:
				dataLength = accessBank.getDataLength();
				break;
			case 3:
				dataLength = killBank.getDataLength();
				break;
			default:
				break;
			}
		}
		return dataLength;
	}
}
