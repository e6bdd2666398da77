/*
 * Supplies the three connection tabs to a view pager: position 0 is Bluetooth, 1 is TCP/IP and 2
 * is OTG, each fragment built in the constructor with its tab listener. instantiateItem keeps the
 * fields pointing at whichever fragment the pager actually attaches, so the getters return the
 * live tab. The page count comes from the caller.
 */
package com.dravevan.embidroid.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.dravevan.embidroid.fragment.BluetoothTabFragment;
import com.dravevan.embidroid.fragment.OtgTabFragment;
import com.dravevan.embidroid.fragment.TCPIPTabFragment;
import com.dravevan.embidroid.listener.BluetoothTabListener;
import com.dravevan.embidroid.listener.OtgTabListener;
import com.dravevan.embidroid.listener.TCPIPTabListener;

public class ConnectionAdapter extends FragmentStatePagerAdapter {

    /**
     * Page count reported to the pager, fixed at construction.
     */
    private int mCount;
    private BluetoothTabFragment mBluetooth;
    private TCPIPTabFragment mTcpIp;
    private OtgTabFragment mOtg;
    private BluetoothTabListener mListenerBluetooth;
    private TCPIPTabListener mListenerTcpIp;
    private OtgTabListener mListenerOtg;

    /**
     * Contructor
     *
     * @param fm
     * @param tabCount
     */
    public ConnectionAdapter(FragmentManager fm, int tabCount, BluetoothTabListener listenerBluetooth, TCPIPTabListener listenerTcpIp, OtgTabListener listenerOtg) {
        super(fm);
        this.mCount = tabCount;
        this.mListenerBluetooth = listenerBluetooth;
        this.mListenerTcpIp = listenerTcpIp;
        this.mListenerOtg = listenerOtg;
        // Each fragment is built once and reused by getItem; fragments the pager restores from
        // saved state are picked up in instantiateItem and given the same listeners.
        mBluetooth = new BluetoothTabFragment();
        mBluetooth.setBluetoothTabListener(listenerBluetooth);
        mTcpIp = new TCPIPTabFragment();
        mTcpIp.setTcpIpTabListener(listenerTcpIp);
        mOtg = new OtgTabFragment();
        mOtg.setOtgTabListener(listenerOtg);
    }

    /**
     * Returns the fragment of the Bluetooth, TCP / IP or OTG connection tab.
     *
     * @param position
     * @return
     */
    @Override
    public Fragment getItem(final int position) {
        Fragment fragment;

        switch (position) {

            case 0:
                fragment = mBluetooth;
                break;
            case 1:
                fragment = mTcpIp;
                break;
            case 2:
                fragment = mOtg;
                break;
            // Positions outside 0 to 2 have no fragment, so tabCount must stay at three or fewer.
            default:
                fragment = null;
                break;
        }

        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Whichever instance the superclass returns becomes the stored field, so the getters
        // follow the attached fragment, and its listener is set again on each call.
        Object item = super.instantiateItem(container, position);
        if (item instanceof BluetoothTabFragment) {
            mBluetooth = (BluetoothTabFragment) item;
            mBluetooth.setBluetoothTabListener(mListenerBluetooth);
        } else if (item instanceof TCPIPTabFragment) {
            mTcpIp = (TCPIPTabFragment) item;
            mTcpIp.setTcpIpTabListener(mListenerTcpIp);
        } else if (item instanceof OtgTabFragment) {
            mOtg = (OtgTabFragment) item;
            mOtg.setOtgTabListener(mListenerOtg);
        }
        return item;
    }

    /**
     * Allows you to manage the number of tabs
     */
    @Override
    public int getCount() {
        return mCount;
    }


    /**
     * Returns the constructor's instance until instantiateItem replaces it with the fragment the
     * pager attached.
     */
    public BluetoothTabFragment getBluetoothFragment() {
        return mBluetooth;
    }

    public TCPIPTabFragment getTcpIpTabFragment() {
        return mTcpIp;
    }

    public OtgTabFragment getOtgFragment() {return  mOtg; }
}
