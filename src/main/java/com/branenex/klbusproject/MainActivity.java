/*
 * Hosts a three-page swipeable home screen with matching tabs and a toolbar. TabsAdapter supplies
 * the services, booking and more fragments by position, and the TabLayout builds its tabs from
 * that adapter. The back key walks back one page at a time before it closes the activity.
 */
package com.branenex.klbusproject;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.bus.BookingFragment;
import app.bus.MoreFragment;
import app.bus.ServicesFragment;

import com.google.android.material.tabs.TabLayout;

public class MainActivity extends AppCompatActivity{
    public ViewPager pager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        pager = findViewById(R.id.pager);
        final TabsAdapter adapter = new TabsAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        final TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(pager);
        // Runs after setupWithViewPager, which creates one tab per adapter page, so each of the
        // three tabs gets its own inflated tabtext view.
        for(int i=0;i<tabLayout.getTabCount();i++){
            tabLayout.getTabAt(i).setCustomView(LayoutInflater.from(this).inflate(R.layout.tabtext, null));
        }
        Toolbar toolbar=findViewById(R.id.toolbar);
        // Install the toolbar as the support action bar
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
    public static class TabsAdapter extends FragmentPagerAdapter {
        public TabsAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new ServicesFragment();
                case 1:
                    return new BookingFragment();
                // Position 2 lands here, and getCount keeps positions within 0 to 2.
                default:
                    return new MoreFragment();
            }
        }
        @Override
        public int getCount() {
            return 3;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // Indexed by position, so the titles line up with the order in getItem; this relies on
            // getCount returning 3.
            return new String[]{"SERVICES", "BOOKING", "MORE"}[position];
        }
    }
    @Override
    public void onBackPressed(){
        // For example, on MORE (2) back goes to BOOKING (1), then to SERVICES (0); only from the
        // first page does back finish the activity.
        if(pager.getCurrentItem()!=0){
            pager.setCurrentItem(pager.getCurrentItem()-1, true);
        }
        else
            finish();
    }

}
