/*
 * Hosts two tabs, signed-up and collected courses, in a ViewPager backed by a FragmentAdapter.
 * Tapping a tab label moves the pager, and swiping fires onPageSelected. Both paths call
 * changeTitle, which colors the active label and shows its underline. The page indexes 0 and 1
 * must match the order in which fragments are added to fragmentList.
 */
package com.elmelia.callname.app.twiceclassroom;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.elmelia.callname.R;
import com.elmelia.callname.TitleActivity;
import com.solrotec.view.FragmentAdapter;

import java.util.ArrayList;

public class MyClassActivity extends TitleActivity {

    private TextView have_sign_up, already_collected;

    private View sign_up_view, already_collected_view;

    private ViewPager viewpager;

    private ArrayList<Fragment> fragmentList;

    private Context context;

    private FragmentAdapter adapter;

    private Fragment fragment;

    /**
     * These equal the positions in fragmentList, so reordering the adds in initView means changing
     * these values too.
     */
    private final static int SIGN_UP_FRAGMENT = 0;// 已报名

    private final static int COLLECTED_FRAGMENT = 1;//已收藏

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContentView(R.layout.my_choose_class_layout);
        setPageTitle(R.string.my_choose_class);
        setLeftBackground(R.drawable.zjt);
        context = this;
    }

    @Override
    public void initView() {
        have_sign_up = (TextView) findViewById(R.id.have_sign_up);
        // Both labels send their clicks to this activity's onClick, which switches on the view id.
        have_sign_up.setOnClickListener(this);
        already_collected = (TextView) findViewById(R.id.already_collected);
        already_collected.setOnClickListener(this);

        sign_up_view = findViewById(R.id.sign_up_view);
        already_collected_view = findViewById(R.id.already_collected_view);

        viewpager = (ViewPager) findViewById(R.id.viewpager);

        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(HaveSignUpFragment.getInstance());//已报名
        fragmentList.add(AlreadyCollectedFragment.getInstance());//已收藏

        adapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewpager.setAdapter(adapter);

        // Keeps the tab look in step with swipes; without it a swipe would change the page but
        // leave the old tab highlighted.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                if (adapter != null) {
                    fragment = adapter.getItem(arg0);
                }

                switch (arg0) {
                    case SIGN_UP_FRAGMENT:
                        changeTitle(0);
                        break;

                    case COLLECTED_FRAGMENT:
                        changeTitle(1);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

                if (adapter != null) {
                    fragment = adapter.getItem(arg0);
                }
                if (fragment instanceof HaveSignUpFragment) {

                } else if (fragment instanceof AlreadyCollectedFragment) {

                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public void leftTitleButtonClick(View v) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View v) {

    }

    @Override
    public void onClick(View v) {
        // The parent's handler runs first, then the two tab ids are handled here, and any other id
        // falls through to default.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.have_sign_up://已报名

                // setCurrentItem also fires onPageSelected when the page actually changes, so
                // changeTitle can run twice with the same index, which sets the same state again.
                viewpager.setCurrentItem(0);
                changeTitle(0);
                break;
            case R.id.already_collected://已收藏
                viewpager.setCurrentItem(1);
                changeTitle(1);
                break;

            default:
                break;
        }
    }

    /**
     * 0 highlights the signed-up tab and 1 the collected tab. The active label turns green and its
     * underline becomes VISIBLE; the other label turns gray and its underline becomes INVISIBLE,
     * which hides it but keeps its space. Any other value changes nothing. Nothing in this class
     * calls this before the first tab switch, so until then the tabs look the way the layout sets
     * them.
     */
    private void changeTitle(int Fragment_type) {
        switch (Fragment_type) {
            case 0:// 已报名
                have_sign_up.setTextColor(getResources().getColor(
                        R.color.color_00c921));
                sign_up_view.setVisibility(View.VISIBLE);

                already_collected.setTextColor(getResources().getColor(
                        R.color.color_8b8b8b));
                already_collected_view.setVisibility(View.INVISIBLE);

                break;
            case 1:// 已收藏
                have_sign_up.setTextColor(getResources().getColor(
                        R.color.color_8b8b8b));
                sign_up_view.setVisibility(View.INVISIBLE);

                already_collected.setTextColor(getResources().getColor(
                        R.color.color_00c921));
                already_collected_view.setVisibility(View.VISIBLE);

                break;

            default:
                break;
        }
    }
}
