/*
 * Full-screen dialog that pages through image URLs in one of three modes chosen by showType: view
 * only, select up to mMaxSelectedLength images, or delete. Both constructors inflate the layout,
 * build the opening animation from the clicked view's position and copy the lists; setUpView then
 * wires the views, animations and mode before initialized attaches the adapter. Button clicks edit
 * the dialog's own copies of allImageUrl and checkedList and report each change through
 * ImageViewPagerListener. Image taps and page drags slide the top and bottom bars, and
 * onAnimationStart tracks their state in isTopViewHide.
 */
package com.solrotec.view.picBrowser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelia.callname.R;
import com.solrotec.utils.Tools;

import java.util.ArrayList;
import java.util.Locale;

public class ImageViewPagerDialog extends Dialog implements
        Animation.AnimationListener, View.OnClickListener {
    /**
     * Values of showType: SHOW_NULL only shows images, SHOW_SELECT lets the user check images, and
     * SHOW_DELETE lets the user remove them.
     */
    public static final int SHOW_NULL = 0;
    public static final int SHOW_SELECT = 1;
    public static final int SHOW_DELETE = 2;

    private int contentViewId = R.layout.food_upload_image_popupwindow;
    private AnimationSet set;
    private long durationMillis = 200;

    private ImageViewPagerAdapter adapter;
    private ViewPager viewPager;
    /**
     * Page to open on; initialized reads allImageUrl at this index, so it must be a valid index
     * into a non-empty list.
     */
    private int currentItem = 0;

    private View topView, bottomView;
    private TextView mTextView;

    private ImageView deleteView;
    private TextView doneTextView;
    private View selectView;

    // 0代表goBack、单纯的显示图片 // 1代表select、不能删除图片 // 2代表updata、可以删除图片
    private int showType;

    // 是否隐藏顶部
    private boolean isTopViewHide = false;
    /**
     * Slide animations of the top bar; setUpView casts the loaded resources to TranslateAnimation,
     * so they must define translate animations.
     */
    private TranslateAnimation topOutAnimation, topInAnimation;
    // 底部的显示/隐藏动画
    private Animation bottomOutAnimation, bottomInAnimation;

    /**
     * URLs the user has checked; the select button refuses a new check once the size reaches
     * mMaxSelectedLength.
     */
    private ArrayList<String> checkedList;
    private ArrayList<String> allImageUrl;
    private int mMaxSelectedLength;
    /**
     * Status bar height and screen size, read before initAnimation runs because it uses them to
     * scale and offset the opening animation.
     */
    protected int statusHigh;
    protected int screenHeight;
    protected int screenWidth;
    protected View contectView;

    private Context context;
    private ImageViewPagerListener listener;

    /**
     * Callbacks for the host; onDelete is called both when an image is deleted and when one is
     * unchecked in select mode.
     */
    public interface ImageViewPagerListener {
        void onSelect(String url);

        void onDelete(String url);

        void onDone(String url);
    }

    public ImageViewPagerDialog(Activity context, View onClickedView,
                                int showType, ArrayList<String> allImageUrl,
                                ArrayList<String> checkedList, int currentItem, int maxSelectedLength,
                                ImageViewPagerListener listener) {
        // setContentView must come before setUpView, whose findViewById calls look in this
        // content, and the screen metrics must be read before initAnimation. The lists are cloned
        // as shallow ArrayList copies, so deletions and selections change only the dialog's copies
        // and reach the caller through the listener.
        super(context,R.style.dialog_full_title);
        statusHigh = Tools.getStatusBar(context);
        screenHeight = Tools.getScreenHeight();
        screenWidth = Tools.getScreenWidth();
        contectView = LayoutInflater.from(context).inflate(contentViewId, null,
                false);
        setContentView(contectView);
        set = initAnimation(onClickedView);
        this.context = context;
        this.showType = showType;
        this.allImageUrl = (ArrayList<String>) allImageUrl.clone();
        this.checkedList = (ArrayList<String>) checkedList.clone();
        this.currentItem = currentItem;
        this.mMaxSelectedLength = maxSelectedLength;
        this.listener = listener;
        setUpView();
    }

    // 如果不关心点击事件的监听进行初始化，不能传null值做参数
    public ImageViewPagerDialog(Activity context, View onClickedView,
                                ArrayList<String> allImageUrl) {
        // View-only setup: no listener, a selection limit of 0, an empty checkedList and the first
        // page as the start.
        super(context,R.style.dialog_full_title);
        statusHigh = Tools.getStatusBar(context);
        screenHeight = Tools.getScreenHeight();
        screenWidth = Tools.getScreenWidth();
        contectView = LayoutInflater.from(context).inflate(contentViewId, null,
                false);
        setContentView(contectView);
        set = initAnimation(onClickedView);
        this.context = context;
        this.showType = SHOW_NULL;
        this.allImageUrl = (ArrayList<String>) allImageUrl.clone();
        this.checkedList = new ArrayList<String>();
        this.currentItem = 0;
        this.mMaxSelectedLength = 0;
        this.listener = null;
        setUpView();
    }

    private void setUpView() {
        viewPager = (ViewPager) findViewById(R.id.food_showuploadfood_imageview);
        topView = findViewById(R.id.food_showuploadfood_top_layout);
        mTextView = (TextView) findViewById(R.id.food_showuploadfood_size_textview);
        bottomView = findViewById(R.id.food_showuploadfood_bottom_layout);
        deleteView = (ImageView) findViewById(R.id.food_showuploadfood_delete_imageview);
        doneTextView = (TextView) findViewById(R.id.food_showuploadfood_done_textview);
        selectView = findViewById(R.id.food_showuploadfood_select_imageview);

        doneTextView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        selectView.setOnClickListener(this);
        findViewById(R.id.food_showuploadfood_goback_imageview)
                .setOnClickListener(this);

        topOutAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(
                context, R.anim.top_in_2_out_animation);
        topInAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(
                context, R.anim.top_out_2_in_animation);

        bottomOutAnimation = AnimationUtils.loadAnimation(context,
                R.anim.bottom_in_2_out_animation);
        bottomInAnimation = AnimationUtils.loadAnimation(context,
                R.anim.bottom_out_2_in_animation);

        // All four bar animations report to this dialog; onAnimationStart tells the two top ones
        // apart to update isTopViewHide.
        topOutAnimation.setAnimationListener(this);
        topInAnimation.setAnimationListener(this);
        bottomInAnimation.setAnimationListener(this);
        bottomOutAnimation.setAnimationListener(this);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // In select mode the check mark follows whether the new page's URL is in
                // checkedList.
                if (ImageViewPagerDialog.this.showType == SHOW_SELECT) {
                    String path = ImageViewPagerDialog.this.allImageUrl
                            .get(position);
                    if (ImageViewPagerDialog.this.checkedList.contains(path)) {
                        selectView.setSelected(true);
                    } else {
                        selectView.setSelected(false);
                    }
                }
                mTextView.setText(position + 1 + "/"
                        + ImageViewPagerDialog.this.allImageUrl.size());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is ViewPager.SCROLL_STATE_DRAGGING: when a drag starts, the bars slide
                // out if they are shown, and only a single tap brings them back.
                if (1 == state) {
                    if (!ImageViewPagerDialog.this.isTopViewHide) {
                        topView.startAnimation(topOutAnimation);
                        bottomView.startAnimation(bottomOutAnimation);
                    }
                }
            }
        });

        // The bottom bar with the done button stays visible only in select mode, where the done
        // label starts with the count of images already checked.
        switch (showType) {
            case SHOW_NULL:
                selectView.setVisibility(View.GONE);
                deleteView.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
                break;
            case SHOW_SELECT:
                deleteView.setVisibility(View.GONE);
                selectView.setVisibility(View.VISIBLE);
                doneTextView.setText(String.format("完成(%d)", checkedList.size()));
                break;
            case SHOW_DELETE:
                selectView.setVisibility(View.GONE);
                deleteView.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        initialized();
    }

    private void initialized() {
        adapter = new ImageViewPagerAdapter(context, allImageUrl,
                new ZoomImageView.OnSingleClickListener() {
                    @Override
                    public void onClick() {
                        // A single tap toggles the bars; the bottom bar is animated only in select
                        // mode because the other modes keep it gone.
                        if (isTopViewHide) {
                            topView.startAnimation(topInAnimation);
                            if (showType == SHOW_SELECT)
                                bottomView.startAnimation(bottomInAnimation);
                        } else {
                            topView.startAnimation(topOutAnimation);
                            if (showType == SHOW_SELECT)
                                bottomView.startAnimation(bottomOutAnimation);
                        }
                    }
                });
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentItem);
        // The check mark and counter for the starting page are set here; starting at index 0 of 4
        // images shows 1/4.
        selectView.setSelected(checkedList.contains(allImageUrl.get(currentItem)));
        mTextView.setText((currentItem + 1) + "/" + allImageUrl.size());
    }

    protected View getContentView() {
        return contectView;
    }

    @Override
    public void show() {
        super.show();
        contectView.startAnimation(set);
    }

    @Override
    public void onAnimationEnd(android.view.animation.Animation animation) {

    }

    @Override
    public void onAnimationRepeat(android.view.animation.Animation animation) {

    }

    @Override
    public void onAnimationStart(android.view.animation.Animation animation) {
        // Visibility is set from the flag as it stands before this animation updates it: hidden
        // bars become visible and shown bars become gone, and the bottom bar is changed only in
        // select mode.
        if (isTopViewHide) {
            topView.setVisibility(View.VISIBLE);
            if (showType == SHOW_SELECT) {
                bottomView.setVisibility(View.VISIBLE);
            }
        } else {
            topView.setVisibility(View.GONE);
            if (showType == SHOW_SELECT) {
                bottomView.setVisibility(View.GONE);
            }
        }
        // Only the two top animations change the flag; the bottom animations start alongside them
        // and leave it as it is.
        if (topInAnimation.equals(animation)) {
            isTopViewHide = false;
        } else if (topOutAnimation.equals(animation)) {
            isTopViewHide = true;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.food_showuploadfood_goback_imageview:
                ImageViewPagerDialog.this.onBackPressed();
                break;
            case R.id.food_showuploadfood_delete_imageview: {
                // Removes the current page from allImageUrl and from checkedList and tells the
                // listener, then either closes the dialog or refreshes the pager.
                int i = viewPager.getCurrentItem();
                String path = allImageUrl.remove(i);
                checkedList.remove(path);
                if (listener != null)
                    listener.onDelete(path);
                // The dialog closes once allImageUrl is empty.
                if (allImageUrl.size() == 0) {
                    ImageViewPagerDialog.this.onBackPressed();
                } else {
                    adapter.setData(allImageUrl);
                    adapter.notifyDataSetChanged();
                    // Deleting the last page moves back one: with 3 images, deleting index 2
                    // leaves 2, so i becomes 1 and the counter reads 2/2.
                    if (i >= allImageUrl.size()) {
                        i = allImageUrl.size() - 1;
                    }
                    viewPager.setCurrentItem(i);
                    mTextView.setText((i + 1) + "/" + allImageUrl.size());
                }
                break;
            }
            case R.id.food_showuploadfood_select_imageview: {
                // Toggles the current image: unchecking reports onDelete, while checking reports
                // onSelect before the path is added.
                int current = viewPager.getCurrentItem();
                String path = allImageUrl.get(current);
                if (checkedList.contains(path)) {
                    checkedList.remove(path);
                    selectView.setSelected(false);
                    if (listener != null)
                        listener.onDelete(path);
                } else {
                    // At the limit a toast is shown and the method returns with nothing changed;
                    // with a limit of 3 and 3 images checked, a fourth check is refused.
                    if (checkedList.size() >= mMaxSelectedLength) {
                        Tools.Toast(String.format(Locale.getDefault(), "最多只能选%d张呢。", mMaxSelectedLength), false);
                        return;
                    } else {
                        if (listener != null)
                            listener.onSelect(path);
                        checkedList.add(path);
                        selectView.setSelected(true);
                    }
                }
                doneTextView.setText(String.format("完成(%d)", checkedList.size()));
                break;
            }
            case R.id.food_showuploadfood_done_textview:
                // Done closes the dialog the same way as the back button, since each selection has
                // already been reported as it happened.
                ImageViewPagerDialog.this.onBackPressed();
                break;

            default:
                break;
        }
    }

    /**
     * Builds the opening animation: the content starts at the clicked view's size and window
     * position and grows to full screen at the origin over durationMillis. Scaling pivots on the
     * top-left corner, and the vertical values leave out the status bar.
     */
    private android.view.animation.AnimationSet initAnimation(View onClickedView) {
        android.view.animation.AnimationSet set = new android.view.animation.AnimationSet(
                false);
        int[] location = new int[2];
        onClickedView.getLocationInWindow(location);

        // For a 200 x 150 view at window position (100, 400), with a 50 px status bar on a 1080 x
        // 1920 screen, the content starts at x scale 200/1080 (about 0.19) and y scale 150/1870
        // (about 0.08), shifted 100 px right and 350 px down.
        float fromXDelta = location[0], toXDelta = 0;
        float fromYDelta = location[1] - statusHigh, toYDelta = 0;
        float fromY = onClickedView.getHeight()
                / (float) (screenHeight - this.statusHigh);
        float fromX = onClickedView.getWidth() / (float) screenWidth;
        android.view.animation.TranslateAnimation translateAnimation = new android.view.animation.TranslateAnimation(
                fromXDelta, toXDelta, fromYDelta, toYDelta);
        android.view.animation.ScaleAnimation scaleAnimation = new android.view.animation.ScaleAnimation(
                fromX, 1, fromY, 1, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);

        set.addAnimation(scaleAnimation);
        set.addAnimation(translateAnimation);
        set.setDuration(this.durationMillis);
        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(android.view.animation.Animation animation) {

            }

            @Override
            public void onAnimationRepeat(android.view.animation.Animation animation) {

            }

            @Override
            public void onAnimationEnd(android.view.animation.Animation animation) {

            }
        });
        return set;
    }
}
