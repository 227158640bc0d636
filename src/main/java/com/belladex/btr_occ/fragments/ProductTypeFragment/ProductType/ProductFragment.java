/*
 * Lists the product types and lets the user pick one, which sets the global
 * SystemParameter.productTypeNum and switches the activity to a home module. On creation it
 * registers itself as the product page and builds its action bar title from the current type. On
 * view creation it inflates the list and listens for row clicks. Row clicks act only while
 * ControlParameter.isInitFinish is false. When the view is destroyed with that flag true, all
 * parameters are saved through the activity's tools.
 */
package com.belladex.btr_occ.fragments.ProductTypeFragment.ProductType;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belladex.btr_occ.R;
import com.belladex.btr_occ.parameters.Constant;
import com.belladex.btr_occ.parameters.ControlParameter;
import com.belladex.btr_occ.parameters.SystemParameter;
import com.belladex.btr_occ.ui.MainActivity;

public class ProductFragment extends BaseProductFragment implements AdapterView.OnItemClickListener  {

    public static ProductFragment newInstance(){
        return new ProductFragment();
    }

    /**
     * Stores the given address in the fragment arguments under the key "mac". Nothing in this
     * class reads it back.
     */
    public static ProductFragment newInstance(String macAddress){
        ProductFragment productFragment = new ProductFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mac",macAddress );
        productFragment.setArguments(bundle);
        return productFragment;
    }
    private ProductFragmentListener fragmentListener;

    public interface ProductFragmentListener{

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        fragmentListener = null;
        // Saving happens only after initialisation has finished, and before the root view is
        // detached below.
        if (ControlParameter.isInitFinish) {
            mActivity.tools.saveAllParameterCommand();
        }
        ((ViewGroup)rootView.getParent()).removeView(rootView);
        System.out.println("Settings---onDestroyView");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (MainActivity) getActivity();
        // Marks home as the previous page and product as the current one. languageSelect then
        // fills actionBarTitle before updateActionBar runs.
        setCurrentPage(Constant.homePageVal, Constant.productPageVal);
        languageSelect();
        updateActionBar();
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false, so the container adds the view itself when the fragment is shown.
        rootView = inflater.inflate(R.layout.prodcct_listview, container, false);
        listView = (ListView)rootView.findViewById(R.id.listView_productType);
        listView.setAdapter(new MyAdapter());
        listView.setOnItemClickListener(this);

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Once ControlParameter.isInitFinish is true, taps on rows are ignored and the product
        // type cannot be changed from this list.
        if (ControlParameter.isInitFinish){
            return;
        }
        // ListView positions start at 0, so the top row gives order 1, which maps to HBOD0608.
        int order = position + 1;
        switch (order){
            case 1:
                SystemParameter.productTypeNum = SystemParameter.ProductTypeNum.HBOD0608;
                break;
            case 2:
                SystemParameter.productTypeNum = SystemParameter.ProductTypeNum.CDP808C24DIM;
                break;
            case 3:
                SystemParameter.productTypeNum = SystemParameter.ProductTypeNum.CDPL820R24;
                break;
            case 4:
                SystemParameter.productTypeNum = SystemParameter.ProductTypeNum.OCP2828BLE;
                break;
            case 5:
                SystemParameter.productTypeNum = SystemParameter.ProductTypeNum.PH_30;
                break;
            // Any order above 5 keeps the current product type, but it still opens the first home
            // module and sets the scroll index.
            default:
                break;
        }
        // PH_30 uses the second home module. All other types use the first. The scroll image
        // index is the row, e.g. order 3 gives index 2.
        if (order == 5) {
            this.mActivity.showFragmentHomeModule2();
        }else {
            this.mActivity.showFragmentHomeModule();
        }
        ControlParameter.setHomeScrollImageCurrentIndex(order - 1);
        System.out.println("position=" + order);
    }

    @Override
    protected void languageSelect() {
        // The title depends on both the page and the product type chosen at that moment.
        actionBarTitle = setActionBarTitle(Constant.productPageVal, SystemParameter.productTypeNum);
    }
}
