/*
 * Supplies a product list that shows a description and a detail text under each product's icon and
 * name. MyAdapter serves five products from parallel arrays indexed by row position and recycles
 * rows through a ViewHolder kept in each row's tag. It picks English or Chinese text from
 * SystemParameter.isLanguageType_zh at the moment each row is drawn. The indicator icon follows
 * ControlParameter.isInitFinish, so all rows show the same indicator.
 */
package com.belladex.btr_occ.fragments.ProductTypeFragment.ProductType;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belladex.btr_occ.R;
import com.belladex.btr_occ.fragments.BaseFragment.FragmentBaseModule;
import com.belladex.btr_occ.parameters.ControlParameter;
import com.belladex.btr_occ.parameters.SystemParameter;

public class BaseProductFragment2 extends FragmentBaseModule {

    public ListView listView;

    /**
     * productIcons, productNames, productDetails and productDetails_zh are all read at the row
     * position, so each needs at least productNames.length entries.
     */
    private int[] productIcons = new int[]{
            R.mipmap.icon_hbodxxx,
            R.mipmap.icon_cdpxxx,
            R.mipmap.icon_cdplxxx,
            R.mipmap.icon_ocpxxx,
            R.mipmap.icon_phxxx
    };
    private String[] productNames = new String[] {"HBODxxx", "CDPxxx", "CDPLxx","OCPxxx","PHxx"
    };
    /**
     * This array is not per product: index 0 is the English description label and index 1 the
     * Chinese one, and every row shares them.
     */
    private String[] productDescriptions = new String[] {"Descriptions", "描述"
    };

    private String[] productDetails = new String[] {
            "DescriptionimgeVieDescriptionimgeVieDescriptionimgeView_productDetailimgeView_productDetailimgeView_productDetail",
            "DescriptionimgeVieDescriptionimgeVieDescriptionimgeView_productDetailimgeView_productDetailimgeView_productDetail",
            "DescriptionimgeVieDescriptionimgeVieDescriptionimgeView_productDetailimgeView_productDetailimgeView_productDetail",
            "DescriptionimgeVieDescriptionimgeVieDescriptionimgeView_productDetailimgeView_productDetailimgeView_productDetail",
            "DescriptionimgeVieDescriptionimgeVieDescriptionimgeView_productDetailimgeView_productDetailimgeView_productDetail"
    };

    private String[] productDetails_zh = new String[] {
            "是一种室外智能HDIR灯控探测器，带有Dimming功能，内部含有八元红外感应器和光敏IC，能够灵敏感应到人体移动信号和周围环境光线的变化。",
            "是一种室外智能HDIR灯控探测器，带有Dimming功能，内部含有八元红外感应器和光敏IC，能够灵敏感应到人体移动信号和周围环境光线的变化。",
            "是一种室外智能HDIR灯控探测器，带有Dimming功能，内部含有八元红外感应器和光敏IC，能够灵敏感应到人体移动信号和周围环境光线的变化。",
            "是一种室外智能HDIR灯控探测器，带有Dimming功能，内部含有八元红外感应器和光敏IC，能够灵敏感应到人体移动信号和周围环境光线的变化。",
            "是一种室外智能HDIR灯控探测器，带有Dimming功能，内部含有八元红外感应器和光敏IC，能够灵敏感应到人体移动信号和周围环境光线的变化。"
    };

    /**
     * Index 0 is used while initialisation is unfinished and index 1 once it has finished.
     */
    private int[] productIndicatorIcons = new int[]{
            R.mipmap.icon_indicator_sel,
            R.mipmap.icon_indicator_no};

    /**
     * Holds a row's child views so they are looked up only when the row is first inflated.
     */
    static class ViewHolder {
        ImageView icon;
        TextView name;
        TextView description;
        TextView detail;
        ImageView indicatorIcon;
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return productNames.length;
        }

        @Override
        public Object getItem(int position) {
            return productNames[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated from product_listview_item and their five views are cached in
            // the tag. Recycled rows reuse the cached holder.
            if(convertView==null){
                convertView=getLayoutInflater().inflate(R.layout.product_listview_item,null);
                holder=new ViewHolder();

                holder.icon = convertView.findViewById(R.id.imgeView_productIcon);
                holder.name = convertView.findViewById(R.id.textView_productName);
                holder.description = convertView.findViewById(R.id.textView_productDescription);
                holder.detail = convertView.findViewById(R.id.textView_productDetail);

                holder.indicatorIcon = convertView.findViewById(R.id.imgeView_indicatorIcon);

                convertView.setTag(holder);
            }else {
                holder=(ViewHolder) convertView.getTag();
            }
            holder.icon.setImageResource(productIcons[position]);
            holder.name.setText(productNames[position]);
            holder.indicatorIcon.setImageResource(productIndicatorIcons[0]);
            // For example, at position 2 with Chinese selected, the row shows productIcons[2],
            // "CDPLxx", productDescriptions[1] and productDetails_zh[2]; with English selected it
            // shows productDescriptions[0] and productDetails[2] instead. The language flag is
            // read on every getView, so rows drawn after a language switch pick up the new text.
            if(SystemParameter.isLanguageType_zh) {
                holder.description.setText(productDescriptions[1]);
                holder.detail.setText(productDetails_zh[position]);
            } else {
                holder.description.setText(productDescriptions[0]);
                holder.detail.setText(productDetails[position]);
            }
            // The indicator depends only on the global flag, so every row gets the same icon.
            if(ControlParameter.isInitFinish){
                holder.indicatorIcon.setImageResource(productIndicatorIcons[1]);
            }else {
                holder.indicatorIcon.setImageResource(productIndicatorIcons[0]);
            }
            return convertView;
        }
    }

}
