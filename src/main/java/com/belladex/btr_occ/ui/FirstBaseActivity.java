/*
 * Base activity that sets up the application context, the App object and a Tools helper, and fills
 * a custom action bar found in the content layout. On Android 8.0 (SDK 26), if the theme is
 * translucent or floating, it clears the fixed orientation by reflection before super.onCreate,
 * and it drops later setRequestedOrientation calls. setMyActionBar must run after a content view
 * containing R.id.actionbar is set. It caches the bar's child views in fields that the later
 * status bar setters read, so those setters need it to have run first. Where the left text appears
 * depends on ControlParameter.currentInterfaceVal: the home page gets the text-only area, and any
 * other page gets the icon-and-text area.
 */
package com.belladex.btr_occ.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belladex.btr_occ.R;
import com.belladex.btr_occ.app.App;
import com.belladex.btr_occ.impl.ActionBarClickListener;
import com.belladex.btr_occ.parameters.Constant;
import com.belladex.btr_occ.parameters.ControlParameter;
import com.belladex.btr_occ.tools.Tools;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FirstBaseActivity extends AppCompatActivity {

    /**
     * Holds the application context, not this activity, so it is null until onCreate runs.
     */
    public Context context;
    public Tools tools;
    /**
     * Cast from getApplication(), so the manifest's application class must be App or this throws
     * ClassCastException.
     */
    public App app = null;

    //左上方可點擊區塊
    private View lay_left = null;
    //左上方icon
    private View iv_left = null;
    //右上方搜尋按鈕
    private View lay_right_search = null;
    //右上方主目錄按鈕
    private View lay_right_menu = null;
    //ActionBar 根布局
    private View lay_statusBar_root = null;
    //左側只置文字 && 图片
    private View lay_left_onlyShowTV = null;
    private View lay_left_all = null;

    private TextView tv_left_onlyShowTV = null;
    private TextView tv_left_all = null;
    private TextView tv_actionBar_title = null;

    /**
     * 判断当前主题是否为透明或浮动(dialog)样式
     *
     * @return true:透明或浮动,false:其他或反射失败
     */
    private boolean isTranslucentOrFloating() {
        // Stays false if any reflection step throws, which turns the Oreo workaround off rather
        // than crashing.
        boolean result = false;
        try {
            // Reads the internal Window styleable array by reflection; obtainStyledAttributes then
            // resolves those attributes against the current theme.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class
                    .getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            // The method is static, so the receiver is null; it decides from the resolved window
            // attributes.
            result = (boolean) m.invoke(null, ta);
            ta.recycle();
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private boolean fixOrientation() {
        try {
            // mActivityInfo is Activity's private copy of the manifest info, so this edits the
            // live activity state in place.
            final Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            // Android 8.0 rejects a fixed orientation for translucent or floating activities, so
            // the orientation is cleared to unspecified.
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Same test as in onCreate; when it matches, the requested orientation is never applied
        // and the call only logs.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                && isTranslucentOrFloating()) {
            //当目标版本为Android 8时，不能设置
            System.out.println("avoid calling setRequestedOrientation when Oreo.");
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        //判断是否是O版本，其次判断是否透明主题或者dialog模式
        //只有满足这两个条件下才能进行处理
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                && isTranslucentOrFloating()) {
            // Placed before super.onCreate so the orientation is already unspecified when the
            // framework's onCreate runs.
            boolean result = fixOrientation();
            //fixOrientation通过反射把Activity的screenOrientation重置为未指定
            System.out.println("onCreate fixOrientation when Oreo, result = " + result);
        }
        super.onCreate(savedInstanceState);
        this.context = getApplicationContext();
        this.app = (App) getApplication();
        tools = new Tools(context);

    }

    /**
     * ActionBar上方所有UI設定
     *
     * @param title         標題文字
     * @param idLeft        左上圖像
     * @param logoString    左上文字
     * @param idRightFirst  右上的第一圖片 (ex:搜尋)
     * @param idRightNext   右上的第二圖片 (ex:主選單)
     * @param clickListener 點擊事件,為null時不設定
     */
    public void setMyActionBar(String title, int idLeft, String logoString, int idRightFirst,
                               int idRightNext, ActionBarClickListener clickListener) {

        // Throws NullPointerException if the current layout has no R.id.actionbar.
        View actionBar = findViewById(R.id.actionbar);
        lay_statusBar_root = actionBar.findViewById(R.id.lay_transroot);
        lay_left_all = actionBar.findViewById(R.id.lay_actionbar_left_show_IV_TV);
        lay_left_onlyShowTV = actionBar.findViewById(R.id.lay_actionbar_left_show_TV);
        iv_left = actionBar.findViewById(R.id.iv_actionbar_left);
        tv_left_onlyShowTV = (TextView) actionBar.findViewById(R.id.tv_actionbar_left_onlyTV);
        tv_left_all = (TextView) actionBar.findViewById(R.id.tv_actionbar_left_TV);
        tv_actionBar_title = (TextView) actionBar.findViewById(R.id.tv_actionbar_title);
        lay_right_search = actionBar.findViewById(R.id.v_actionbar_rightSearch);
        lay_right_menu = actionBar.findViewById(R.id.v_actionbar_rightMenu);


        //title
        if (!TextUtils.isEmpty(title)) {
            tv_actionBar_title.setText(title);
        } else {
            // An empty or null title hides the view; the other branch leaves visibility as the
            // layout set it, so a title hidden earlier stays hidden.
            tv_actionBar_title.setVisibility(View.GONE);
        }

        //left 文字部分
        if (!TextUtils.isEmpty(logoString)) {
            // With an empty logoString neither left area changes visibility; home page shows the
            // text-only area, other pages the icon-and-text area.
            if (ControlParameter.currentInterfaceVal == Constant.homePageVal) {
                tv_left_onlyShowTV.setText(logoString);
                lay_left_onlyShowTV.setVisibility(View.VISIBLE);
                lay_left_all.setVisibility(View.GONE);
            } else {
                tv_left_all.setText(logoString);
                lay_left_onlyShowTV.setVisibility(View.GONE);
                lay_left_all.setVisibility(View.VISIBLE);
            }
        }

        //left 圖片部分
        if (idLeft == 0) {
            iv_left.setVisibility(View.GONE);
        } else {
            iv_left.setBackgroundResource(idLeft);
            iv_left.setVisibility(View.VISIBLE);
        }

        //right first
        if (idRightFirst == 0) {
            lay_right_search.setVisibility(View.GONE);
        } else {
            lay_right_search.setVisibility(View.VISIBLE);
        }

        //right next
        if (idRightNext == 0) {
            lay_right_menu.setVisibility(View.GONE);
        } else {
            lay_right_menu.setBackgroundResource(idRightNext);
            lay_right_menu.setVisibility(View.VISIBLE);
        }

        // A null listener leaves any click listeners set by an earlier call in place.
        if (clickListener != null) {

            // These lookups search the whole activity rather than the action bar view, and they
            // replace the search and menu views found above.
            lay_left = findViewById(R.id.lay_actionbar_left);
            lay_right_search = findViewById(R.id.v_actionbar_rightSearch);
            lay_right_menu = findViewById(R.id.v_actionbar_rightMenu);

            //設定左方按鈕點擊事件
            lay_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onLeftClick();
                }
            });
            //設定右方按鈕第一圖片點擊事件
            lay_right_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onRightSearchClick();
                }
            });

            //設定右方按鈕第二圖片點擊事件
            lay_right_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onRightMenuClick();
                }
            });


        }
    }

    /*Status Bar*/

    /**
     * 设置状态栏背景色
     *
     * @param drawable 背景色
     */
    public void setStatusBarBackground(Drawable drawable) {
        // lay_statusBar_root is only assigned in setMyActionBar, so calling this first throws
        // NullPointerException.
        lay_statusBar_root.setBackground(drawable);
    }

    /**
     * 切换状态栏背景色
     *
     * @param isGreen true:绿色,false:灰色
     */
    public void actionBarBackgroundChange(boolean isGreen) {
        Resources resources = this.getResources();
        if (isGreen) {
            // A color resource loaded through getDrawable comes back as a ColorDrawable filling
            // the bar root.
            this.setStatusBarBackground(resources.getDrawable(R.color.actionBar_greenColor));
        } else {
            this.setStatusBarBackground(resources.getDrawable(R.color.actionBar_grayColor));
        }
    }

    /**
     * 设置状态栏中文字logo
     *
     * @param title 左上文字
     */
    public void setStatusBarLogoString(String title) {
        // Same placement rule as setMyActionBar; an empty title leaves both left areas untouched.
        if (!TextUtils.isEmpty(title)) {
            if (ControlParameter.currentInterfaceVal == Constant.homePageVal) {
                tv_left_onlyShowTV.setText(title);
                lay_left_onlyShowTV.setVisibility(View.VISIBLE);
                lay_left_all.setVisibility(View.GONE);
            } else {
                tv_left_all.setText(title);
                lay_left_onlyShowTV.setVisibility(View.GONE);
                lay_left_all.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置状态栏标题,为空时隐藏
     *
     * @param title 标题文字
     */
    public void setStatusBarTitle(String title) {
        // Unlike setMyActionBar, a non-empty title also makes the view visible again, so it undoes
        // an earlier hide.
        if (!TextUtils.isEmpty(title)) {  //null(not input) or "" (input null)
            tv_actionBar_title.setText(title);
            tv_actionBar_title.setVisibility(View.VISIBLE);
        } else {
            tv_actionBar_title.setVisibility(View.GONE);
        }
    }

    /**
     * 左边是否显示只有文字的区域
     */
    public void actionBarHideLeftIcon(boolean hideIcon) {
        // Ignores currentInterfaceVal and can override the area chosen by setStatusBarLogoString;
        // each area has its own TextView, so switching shows whatever text that area last
        // received.
        if (hideIcon) {
            lay_left_onlyShowTV.setVisibility(View.VISIBLE);
            lay_left_all.setVisibility(View.GONE);
        } else {
            lay_left_onlyShowTV.setVisibility(View.GONE);
            lay_left_all.setVisibility(View.VISIBLE);
        }
    }

}
