/*
 * Supplies a product list in which MyAdapter serves five fixed products from parallel arrays of
 * icons and names, one row per position. getView reuses recycled rows through a ViewHolder stored
 * in each row's tag. It sets an indicator icon chosen from ControlParameter.isInitFinish, so every
 * row shows the same indicator.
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

public class BaseProductFragment extends FragmentBaseModule {

    public ListView listView;

    /**
     * productIcons and productNames are read at the same index, and getCount uses
     * productNames.length, so productIcons needs at least as many entries.
     */
    private int[] productIcons = new int[]{
            R.mipmap.icon_hbodxxx,
            R.mipmap.icon_cdpxxx,
            R.mipmap.icon_cdplxxx,
            R.mipmap.icon_ocpxxx,
            R.mipmap.icon_phxxx
    };
    private String[] productNames = new String[] {"HBODXXXX", "CDP808", "CDPL820","OCP2828","PH30"
    };
    /**
     * Index 0 is shown while initialisation is unfinished and index 1 once it has finished.
     */
    private int[] productIndicatorIcons = new int[]{
            R.mipmap.icon_indicator_sel,
            R.mipmap.icon_indicator_no};

    /**
     * Caches a row's child views so that findViewById runs only when the row is first inflated.
     */
    static class ViewHolder {
        ImageView icon;
        TextView name;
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
            // The row id is simply its position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means a new row, which is inflated, has its views looked up once
            // and gets the holder stored as its tag. A recycled row gets its holder back from
            // getTag.
            if(convertView==null){
                convertView=getLayoutInflater().inflate(R.layout.product_listview_item,null);
                holder=new ViewHolder();

                holder.icon = convertView.findViewById(R.id.imgeView_productIcon);
                holder.name = convertView.findViewById(R.id.textView_productName);

                holder.indicatorIcon = convertView.findViewById(R.id.imgeView_indicatorIcon);

                convertView.setTag(holder);
            }else {
                holder=(ViewHolder) convertView.getTag();
            }
            holder.icon.setImageResource(productIcons[position]);
            holder.name.setText(productNames[position]);
            holder.indicatorIcon.setImageResource(productIndicatorIcons[0]);
            // The indicator depends only on the global flag, not on the row position.
            if(ControlParameter.isInitFinish){
                holder.indicatorIcon.setImageResource(productIndicatorIcons[1]);
            }else {
                holder.indicatorIcon.setImageResource(productIndicatorIcons[0]);
            }
            return convertView;
        }
    }

}
