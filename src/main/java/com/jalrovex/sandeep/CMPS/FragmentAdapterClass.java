package com.jalrovex.sandeep.CMPS;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * The dashboard's pages, in its tab order. The tabs with no screen get a plain empty page.
 */
public class FragmentAdapterClass extends FragmentStatePagerAdapter {
    int TabCount;

    public FragmentAdapterClass(FragmentManager fragmentManager, int CountTabs) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.TabCount = CountTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:     // Student
                return new ManagementStudent();
            case 2:     // Payment
                return new ManagementPayment();
            case 5:     // Recent Updates
                return new PendingAnnouncement();
            default:
                return new Fragment();
        }
    }

    @Override
    public int getCount() {
        return TabCount;
    }
}
