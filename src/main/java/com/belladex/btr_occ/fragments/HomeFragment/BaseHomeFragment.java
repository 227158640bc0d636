/*
 * Shows four preinflated pages in a ViewPager with a row of dot indicators, and opens a
 * product-specific screen through mActivity when a page or the settings path is used. Subclasses
 * call createBaseView first to find the pager and dot layout, then initViews, then initPoint. The
 * selected page index is kept in ControlParameter.homeScrollImageCurrentIndex, and the product
 * type is kept in SystemParameter.productTypeNum. Both are static state that other screens also
 * read. Once ControlParameter.isInitFinish is true, the configured product type takes the place of
 * the page position in both page selection and page clicks.
 */
package com.belladex.btr_occ.fragments.HomeFragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belladex.btr_occ.R;
import com.belladex.btr_occ.fragments.BaseFragment.FragmentBaseModule;
import com.belladex.btr_occ.parameters.Constant;
import com.belladex.btr_occ.parameters.ControlParameter;
import com.belladex.btr_occ.parameters.SystemParameter;

import java.util.ArrayList;

public class BaseHomeFragment extends FragmentBaseModule implements ViewPager.OnPageChangeListener {
    //上面设置的界面切换
    protected ViewPager viewPager;
    /**
     * The list index of each page equals both its pager position and the index its click listener
     * carries. The adapter serves views straight from this list.
     */
    protected ArrayList<View> views = new ArrayList<>();
    //底部小点图片
    protected ImageView[] imageViews ;
    //装小点的ViewGroup
    protected LinearLayout point_layout;

    /**
     * Index of the dot that is now highlighted. setCurrentPoint needs it to reset the previous dot
     * before highlighting the new one.
     */
    protected int currentIndex;
    /**
     * Written only inside the adapter's getCount, so it stays 0 until the pager has asked for the
     * count.
     */
    public int pageViewsTotal;

    /**
     * 初始化页面切换
     */
    protected void initViews() {
        // Clearing first means that calling initViews again, for each newly created view, rebuilds
        // the four pages instead of appending four more.
        views.clear();
        View view = mActivity.getLayoutInflater().inflate(R.layout.layout1, null);
        // Each listener stores its page position (0 to 3), which clickPageSelected maps to a
        // product.
        view.setOnClickListener(new MyOnClickListener(0));
        views.add(view);
        View view1 = mActivity.getLayoutInflater().inflate(R.layout.layout2, null);
        view1.setOnClickListener(new MyOnClickListener(1));
        views.add(view1);
        View view2 = mActivity.getLayoutInflater().inflate(R.layout.layout3, null);
        view2.setOnClickListener(new MyOnClickListener(2));
        views.add(view2);
        View view3 = mActivity.getLayoutInflater().inflate(R.layout.layout4, null);
        view3.setOnClickListener(new MyOnClickListener(3));
        views.add(view3);

        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(new MyPagerAdapter());
    }

    /**
     * 初始化底部小点
     */
    protected void initPoint() {
        // One dot per page, taken from point_layout's children in order. The layout must therefore
        // hold at least four ImageView children, because ViewGroup.getChildAt returns null past
        // the end.
        imageViews = new ImageView[views.size()];
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i] = (ImageView) point_layout.getChildAt(i);
        }
        // Restores the saved page so the dots and the pager agree. PH_30's index 4 has no page
        // and no dot, so the pager is left as it is and the index is kept.
        currentIndex = ControlParameter.homeScrollImageCurrentIndex;

        // The guard keeps the array access in range when the saved index has no matching dot.
        if (currentIndex < imageViews.length) {
            imageViews[currentIndex].setImageResource(R.mipmap.touched_holo);

            // When this differs from the pager's current item, the pager calls onPageSelected.
            // There, setCurrentPoint returns early because currentIndex already equals the
            // position.
            viewPager.setCurrentItem(ControlParameter.homeScrollImageCurrentIndex);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Dots move on every selection; only the stored index and the title depend on the init
        // state.
        setCurrentPoint(position);
        // After init, the stored index follows the configured product type rather than the swiped
        // page. Before init, the swiped page is stored and names the product in the title.
        if(ControlParameter.isInitFinish){
            SystemParameter.productTypeNum = SystemParameter.getProductTypeNum(SystemParameter.productType);
            ControlParameter.setHomeScrollImageCurrentIndex(SystemParameter.productTypeNumConverInt(SystemParameter.productTypeNum));
        }else{
            ControlParameter.setHomeScrollImageCurrentIndex(position);
            // Page positions are 0-based but are passed on plus one, as in
            // getEachProductSettingPage. For example, page 2 becomes intChangeProductTypeNum(3).
            actionBarTitle = setActionBarTitle(Constant.homePageVal, SystemParameter.intChangeProductTypeNum(position+1));
            mActivity.setStatusBarTitle(actionBarTitle);
        }
    }

    protected class MyOnClickListener implements View.OnClickListener{
        private int index = 0;

        public MyOnClickListener(int i){
            index = i;
            System.out.println("MyOnClickListener="+i);
        }

        @Override
        public void onClick(View v) {
            clickPageSelected(index);
        }

    }

    /**
     * After init, the tapped position is replaced by the configured product's index, so a tap on
     * any page opens that product's module. A position outside 0 to 3 matches no case and does
     * nothing.
     */
    private void clickPageSelected(int position) {

        if(ControlParameter.isInitFinish) {
            SystemParameter.productTypeNum = SystemParameter.getProductTypeNum(SystemParameter.productType);
            position = SystemParameter.productTypeNumConverInt(SystemParameter.productTypeNum);
        }

        switch (position) {
            case 0:
                SystemParameter.productTypeNum = SystemParameter.ProductTypeNum.HBOD0608;
                mActivity.showFragmentHBOD0608Module();
                break;
            case 1:
                SystemParameter.productTypeNum = SystemParameter.ProductTypeNum.CDP808C24DIM;
                mActivity.showFragmentCDP808C24DIMModule();
                break;
            case 2:
                SystemParameter.productTypeNum = SystemParameter.ProductTypeNum.CDPL820R24;
                mActivity.showFragmentCDPL820R24Module();
                break;
            case 3:
                SystemParameter.productTypeNum = SystemParameter.ProductTypeNum.OCP2828BLE;
                mActivity.showFragmentOCP2828BLEModule();
                break;
        }
    }

    /**
     * 设置圆点点的被选中的图片
     *
     * @param position
     * 来自viewPager的Adapter的Listener的页面选择位置
     */
    private void setCurrentPoint(int position) {
        // Does nothing while currentIndex is negative, past the last dot, or already equal to
        // position.
        if (currentIndex < 0 || currentIndex == position || currentIndex > imageViews.length - 1) {
            return;
        }
        imageViews[currentIndex].setImageResource(R.mipmap.default_holo);
        imageViews[position].setImageResource(R.mipmap.touched_holo);
        currentIndex = position;
    }

    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            pageViewsTotal = views.size();
            return pageViewsTotal;
        }

        /**
         * Pages are not created here, only attached. The view itself is returned as the key, which
         * is why isViewFromObject is a plain identity check.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            View vew = views.get(position);
            ((ViewGroup) container).addView(vew);
            return vew;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // The view is detached but stays in views, so the same instance is attached again when
            // the page comes back.
            container.removeView(views.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Must run before initViews and initPoint, which use viewPager and point_layout.
     */
    protected void createBaseView(View rootView) {

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        point_layout = (LinearLayout) rootView.findViewById(R.id.point_layout);
    }

    protected void getEachProductSettingPage() {
        // A stored index that names a page sets the product type (index plus one). Otherwise the
        // current productTypeNum is kept, and PH_30 leads to the settings module. If getCount has
        // not yet run, pageViewsTotal is 0 and the stored index is ignored.
        if(ControlParameter.homeScrollImageCurrentIndex < pageViewsTotal){
            SystemParameter.productTypeNum = SystemParameter.intChangeProductTypeNum(ControlParameter.homeScrollImageCurrentIndex + 1);
        }
        switch (SystemParameter.productTypeNum){
            case HBOD0608:
                mActivity.showFragmentHBOD0608Module();
                break;
            case CDP808C24DIM:
                mActivity.showFragmentCDP808C24DIMModule();
                break;
            case CDPL820R24:
                mActivity.showFragmentCDPL820R24Module();
                break;
            case OCP2828BLE:
                mActivity.showFragmentOCP2828BLEModule();
                break;
            case PH_30:
                mActivity.showFragmentSettingsModule();
                break;
        }
    }
}
