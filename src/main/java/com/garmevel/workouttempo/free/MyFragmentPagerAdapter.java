/*
 * Supplies the main pager's three pages, a workout, a tempo and a profile fragment, each created
 * once in the constructor and kept in a list whose order matches ActivityMain's tabs. getItem
 * hands back those same instances. ActivityMain's page listener calls hideView on the page it
 * leaves and initView on the page it shows; both forward by index to the matching fragment and
 * ignore any other index.
 */
package com.garmevel.workouttempo.free;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalranix.fragment.FProfile;
import com.dalranix.fragment.FTempo;
import com.dalranix.fragment.FWorkout;

import java.util.ArrayList;

public class MyFragmentPagerAdapter  extends FragmentPagerAdapter {
	private String[] mTitles = {
			ActivityMain.TAB_WORKOUT, 
			ActivityMain.TAB_TEMPO, 
			ActivityMain.TAB_PROFILE};
	
	private static final int NUM_AWESOME_VIEWS = 3;
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	private FragmentManager mFM = null;
	
    public MyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        
        mFM = fm;
        mFragments.add(new FWorkout());
        mFragments.add(new FTempo());
        mFragments.add(new FProfile());
    }
    
    @Override
    public Fragment getItem(int i) {
        return mFragments.get(i);
    }

    @Override
    public int getCount() {
        return NUM_AWESOME_VIEWS;
    }

    @Override
    public CharSequence getPageTitle(int position) {
    	// The modulo keeps any position inside the three titles; for example, 4 maps to TEMPO.
    	return mTitles[position % mTitles.length];
    }
    
    
    public void hideView(int position){
    	switch (position) {
		case 0:
			((FWorkout)mFragments.get(0)).hideView();
			break;
		case 1:
			((FTempo)mFragments.get(1)).hideView();
			break;
		case 2:
			((FProfile)mFragments.get(2)).hideView();
			break;
		default:
			break;
		}
    }
    
    public void initView(int position){
    	switch (position) {
		case 0:
			((FWorkout)mFragments.get(0)).initView();
			break;
		case 1:
			((FTempo)mFragments.get(1)).initView();
			break;
		case 2:
			((FProfile)mFragments.get(2)).initView();
			break;
		default:
			break;
		}
    }
}
