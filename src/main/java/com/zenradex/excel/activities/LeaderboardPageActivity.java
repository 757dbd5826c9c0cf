/*
 * Shows two leaderboards, course points and total points, as two tabs kept in step with a
 * swipeable pager. onCreate starts the loading animation, builds the tabs and fires two
 * LeaderboardRequest calls whose listeners store each result list in a field. The pager adapter is
 * attached only once the total-points request completes, and it builds its fragments from those
 * fields. Tab changes move the pager and page swipes move the tab, both by index. On resume, a
 * missing connection swaps the content for an error layout whose retry button restarts the
 * activity.
 */
package com.zenradex.excel.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenradex.excel.AppManager;
import com.zenradex.excel.R;
import com.zenradex.excel.enums.Font;
import com.zenradex.excel.fragments.CoursePointsFragment;
import com.zenradex.excel.fragments.TotalPointsFragment;
import com.zenradex.excel.models.Leaderboard;
import com.zenradex.excel.requests.LeaderboardRequest;
import com.zenradex.excel.requests.RequestContext;
import com.zenradex.excel.utils.LoadingUtils;
import com.zenradex.excel.utils.PopupAchievementsUtils;
import com.zenradex.excel.views.CustomButtonFlat;

import java.util.ArrayList;

public class LeaderboardPageActivity extends FragmentActivity {

    private ViewPager mPager;
    private FragmentTabHost mTabHost;
    private RelativeLayout errorLayout, loadingLayout;
    private ImageView imageAnim;
    private CustomButtonFlat retryButton;
    /**
     * Filled by the request listeners and read by the pager adapter when it builds each page.
     */
    private ArrayList<Leaderboard> coursePoints, totalPoints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leaderboard_activity);
        AppManager.setInfoBarMenuListener(this);
        AppManager.setRequestedOrientation(this);

        initInfoBarTitle();
        initPage();

        LoadingUtils.startLoading(imageAnim);
        initTabHost();

        // The course-points listener only stores the list; it neither hides the loading layout nor
        // builds the pager.
        new LeaderboardRequest(LeaderboardRequest.Type.COURSE_POINTS, new RequestContext.RequestListener<ArrayList<Leaderboard>>() {
            @Override
            public void onCompleted(ArrayList<Leaderboard> result) {
                coursePoints = result;
            }
        }).execute();
        new LeaderboardRequest(LeaderboardRequest.Type.TOTAL_POINTS, new RequestContext.RequestListener<ArrayList<Leaderboard>>() {
            @Override
            public void onCompleted(ArrayList<Leaderboard> result) {
                totalPoints = result;

                // The total-points callback is what ends loading, so the pager appears once that
                // request completes.
                loadingLayout.setVisibility(View.GONE);
                initPager();
            }
        }).execute();
    }

    private void initInfoBarTitle() {
        TextView appBarTitle = findViewById(R.id.textViewName);

        String title = getResources().getString(R.string.leaderboard);
        appBarTitle.setText(title);
    }

    /**
     * Each tab spec uses its localized label as both tag and indicator text; the first tab is
     * index 0 for course points and the second is index 1 for total points, matching the adapter's
     * page order.
     */
    private void initTabHost() {
        String firstTab = getResources().getString(R.string.leader_Board_first_tab), secondTab = getResources().getString(R.string.leader_Board_second_tab);
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(firstTab);
        tabSpec = setIndicator(tabSpec);
        mTabHost.addTab(tabSpec, CoursePointsFragment.class, null);

        tabSpec = mTabHost.newTabSpec(secondTab);
        tabSpec = setIndicator(tabSpec);
        mTabHost.addTab(tabSpec, TotalPointsFragment.class, null);

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Tab index and pager page index are the same, so the pager follows the tab
                // directly.
                int pos = mTabHost.getCurrentTab();
                mPager.setCurrentItem(pos);
            }
        });
    }

    /**
     * Runs from the total-points callback; the listener mirrors each selected page back onto the
     * tab host.
     */
    private void initPager() {
        LeaderBoardPagerAdapter pagerAdapter = new LeaderBoardPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(pagerAdapter);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTabHost.setCurrentTab(position);
            }
        });
    }

    /**
     * Hides the tabs and the loading layout and shows the error layout in their place.
     */
    private void lostInternet() {
        mTabHost.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry finishes this instance and starts it again with the same intent;
                // overridePendingTransition(0, 0) suppresses the closing animation so the reload
                // shows no transition.
                finish();
                overridePendingTransition(0, 0);
                startActivity(getIntent());
            }
        });
    }

    private void initPage() {
        errorLayout = findViewById(R.id.errorDialogLayout);
        loadingLayout = findViewById(R.id.inner_loading_layout);
        mTabHost = findViewById(android.R.id.tabhost);
        // FragmentTabHost needs setup before tabs are added, which is why onCreate calls initPage
        // before initTabHost.
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        mPager = findViewById(R.id.pager);
        retryButton = findViewById(R.id.retry_button);
        imageAnim = findViewById(R.id.loading_popup_image_view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        switch (keyCode) {
            // The hardware menu key toggles the navigation drawer instead of the default menu
            // handling.
            case KeyEvent.KEYCODE_MENU:
                AppManager.openCloseDrawer(this);
                handled = true;
                break;

            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    /**
     * Inflates a custom tab view showing the spec's tag in Roboto Medium and installs it as the
     * tab's indicator.
     */
    public TabHost.TabSpec setIndicator(TabHost.TabSpec spec) {
        View v = LayoutInflater.from(this).inflate(R.layout.tab, null);
        TextView text = v.findViewById(R.id.tab_text);
        text.setText(spec.getTag());
        text.setTypeface(Font.ROBOTO_MEDIUM.getTypeFace());
        return spec.setIndicator(v);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as current and rebuilds the menu on every resume, then checks
        // for achievement popups.
        BaseActivity.setCurrentActivity(this);
        AppManager.initMenu(this);
        PopupAchievementsUtils.checkForAchievementsPopup(this);

        // Connectivity is checked only here, so a connection lost after resume shows the error
        // layout only at the next resume.
        if (!AppManager.getInstance().isConnectedToInternet()) {
            lostInternet();
        }
    }

    @Override
    public void onBackPressed() {

        DrawerLayout drawerLayout = AppManager.getDrawerLayout();
        // Back first closes an open left drawer; only a later press leaves the page, with no
        // transition animation.
        if (drawerLayout != null
                && drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            finish();
            overridePendingTransition(0, 0);
            super.onBackPressed();
        }
    }

    public class LeaderBoardPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Matches the two tabs added in initTabHost.
         */
        private static final int PAGE_COUNT = 2;
        public LeaderBoardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int page) {
            // Page 0 is course points and any other index is total points; each fragment gets
            // whatever list its field holds when the page is created.
            return (page == 0) ? CoursePointsFragment
                    .newInstance(coursePoints) : TotalPointsFragment
                    .newInstance(totalPoints);
        }


        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }
}
