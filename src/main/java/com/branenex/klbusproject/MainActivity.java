package com.branenex.klbusproject;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import b.b.k.h;
import b.b.k.k;
import b.b.k.s;
import b.b.k.v;
import b.l.a.j;
import b.l.a.q;

import com.google.android.material.tabs.TabLayout;

public class MainActivity extends h{
    public ViewPager pager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        pager = findViewById(R.id.pager);
        final TabsAdapter adapter = new TabsAdapter(m());
        pager.setAdapter(adapter);
        final TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(pager);
        // Runs after setupWithViewPager, which creates the tabs; each tab gets its own freshly
        // inflated tabtext view.
        for(int i=0;i<tabLayout.getTabCount();i++){
            TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.tabtext, null);
            TabLayout.f tabInst=tabLayout.h(i);
            tabInst.e = tabOne;
            tabInst.b();
        }
        Toolbar toolbar=findViewById(R.id.toolbar);
        // Install the toolbar as the support action bar
        k delegate = (k) q();
        // Only runs when delegate.e is an Activity; otherwise the toolbar is not installed.
        if (delegate.e instanceof Activity) {
            delegate.F();
            b.b.k.a_2 actionBar = delegate.j_2;
            if (actionBar instanceof v) {
                // Thrown when the window decor already supplies an action bar; the theme must turn
                // that off before a Toolbar can take its place.
                throw new IllegalStateException("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.");
            }
            delegate.k = null;
            if (actionBar != null) {
                actionBar.h();
            }
            Window window;
            Window.Callback callback;
            // With no toolbar, the action bar is cleared and the window callback goes back to
            // delegate.h.
            if (toolbar != null) {
                Object host = delegate.e;
                s toolbarActionBar = new s(toolbar, host instanceof Activity ? ((Activity) host).getTitle() : delegate.l, delegate.h);
                delegate.j_2 = toolbarActionBar;
                window = delegate.g_3;
                callback = toolbarActionBar.c;
            } else {
                delegate.j_2 = null;
                window = delegate.g_3;
                callback = delegate.h;
            }
            window.setCallback(callback);
            delegate.g();
        }
        r().m(false);
    }
    public static class TabsAdapter extends q {
        public TabsAdapter(j fm) {
            super(fm);
        }
    }
    @Override
    public void onBackPressed(){
        // Back steps one tab left, e.g. from tab 2 to tab 1; only on the first tab does it close
        // the activity.
        if(pager.getCurrentItem()!=0){
            int temp=pager.getCurrentItem()-1;
            pager.v(temp, true);
        }
        else
            finish();
    }

}
