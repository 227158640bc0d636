/*
 * Shows a small dropdown menu as a PopupWindow whose content is inflated from popupwindow_confirm.
 * Construction inflates the view, makes this class the click listener of the help and test items,
 * and sets size, focus and outside-touch dismissal. It also dims the host Activity's window right
 * away, and the dismiss listener restores full opacity. Callers then place it with showAtBottom. A
 * click goes first to the optional caller listener and then closes the popup.
 */
package com.belladex.btr_occ.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.belladex.btr_occ.R;
import com.belladex.btr_occ.parameters.SystemParameter;

public class ConfirmPopWindow extends PopupWindow implements View.OnClickListener {
    private View menuTest, menuHelp;
    private Context context;
    /**
     * Optional caller listener. It is null with the one-argument constructor, and then a click
     * only dismisses the popup.
     */
    private View.OnClickListener itemsOnClick;
    private String S_settings, S_test, S_help, S_factoryDefault;

    public ConfirmPopWindow(Context context) {
        super(context);
        this.context = context;
        initalize();
    }

    /**
     *
     * @param itemsOnClick   点击监听
     */
    public ConfirmPopWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        this.context = context;
        this.itemsOnClick = itemsOnClick;
        initalize();
    }

    private void initalize() {
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_confirm, null);
        menuHelp = view.findViewById(R.id.menu_help);
        menuTest = view.findViewById(R.id.menu_test);
        menuHelp.setOnClickListener(this);
        menuTest.setOnClickListener(this);
        // The label language is read from the global SystemParameter flag once, at construction,
        // so a later change of the flag does not alter an existing popup.
        if (SystemParameter.isLanguageType_zh){
            S_settings ="设置";
            S_test = "步行测试";
            S_help ="帮助";
            S_factoryDefault ="恢复出厂设置";
        }
        else{
            S_settings ="Settings";
            S_test = "Walk test";
            S_help ="Help";
            S_factoryDefault ="Factory default";
        }

        this.setContentView(view);

        // initWindow sets the width to 35% of the screen width (a 1080 px screen gives 378 px) and
        // casts context to Activity, so a non-Activity context throws ClassCastException here.
        initWindow();
    }

    /**  初始化PopwWindow的属性和样式   */
    private void initWindow(){

        // 设置弹窗的宽度
        this.setWidth((int) (context.getResources().getDisplayMetrics().widthPixels * 0.35));
        // 设置弹窗的高度
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置弹窗可获取焦点
        this.setFocusable(true);
        // 设置弹窗可外侧点击取消
        this.setOutsideTouchable(true);
        // 刷新窗口
        this.update();
        // 设置弹窗背景透明
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置弹窗的背景阴影效果
        this.backgroundAlpha((Activity) context, 0.8f);
        // 当弹出的时候设置背景阴影，当弹窗dimiss的时候，取消背景阴影
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Sets the Activity window back to alpha 1, undoing the 0.8 applied while the
                // popup was built; this cast also needs the context to be an Activity.
                backgroundAlpha((Activity) context, 1f);
                Toast.makeText(context, "添加33", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     * @param bgAlpha
     */
    public void backgroundAlpha(Activity mContext, float bgAlpha) {
        // Changes the alpha of the whole Activity window, not the popup's: 0.8 makes the content
        // behind the popup partly see-through, and 1 restores it. The dim flag is added on each
        // call and is not cleared here.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mContext.getWindow().setAttributes(lp);
    }

    /**  在v视图底部弹出popWindow */
    public void showAtBottom(View v) {
        // The x offset is half the difference of the widths, so the popup is centred under the
        // anchor: a 400 px anchor with a 378 px popup gives 11, a 200 px anchor gives -89. The
        // popup sits 10 px below the anchor.
        this.showAsDropDown(v, (v.getWidth() - this.getWidth()) / 2, 10);
    }

    @Override
    public void onClick(View v) {
        // Every menu item dismisses the popup, after the caller's listener, if any, has the click.
        // Other ids are ignored.
        if (itemsOnClick != null) {
            // The caller's handler runs before dismiss, so the popup is still showing while that
            // handler runs.
            itemsOnClick.onClick(v);
        }
        switch (v.getId()) {
            case R.id.menu_settings:
                dismiss();
                break;
            case R.id.menu_help:
                dismiss();
                break;
            case R.id.menu_test:
                dismiss();
                break;
            default:
                break;

        }

    }
}
