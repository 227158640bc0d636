package com.belladex.btr_occ.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belladex.btr_occ.R;
import com.belladex.btr_occ.fragments.FragmentHelpModule;
import com.belladex.btr_occ.fragments.FragmentSettingsModule;
import com.belladex.btr_occ.fragments.FragmentTestModule;
import com.belladex.btr_occ.fragments.HomeFragment.FragmentHomeModule;
import com.belladex.btr_occ.fragments.HomeFragment.FragmentHomeModule2;
import com.belladex.btr_occ.fragments.ProductTypeFragment.CDP808C24DIMSetting.CDP808C24DIMSetting;
import com.belladex.btr_occ.fragments.ProductTypeFragment.CDPL820R24Setting.CDPL820R24Setting;
import com.belladex.btr_occ.fragments.ProductTypeFragment.HBOD0608Setting.HBOD0608Setting;
import com.belladex.btr_occ.fragments.ProductTypeFragment.OCP2828BLESetting.OCP2828BLESetting;
import com.belladex.btr_occ.fragments.ProductTypeFragment.ProductType.ProductFragment;
import com.belladex.btr_occ.parameters.Constant;
import com.belladex.btr_occ.parameters.ControlParameter;
import com.belladex.btr_occ.parameters.SystemParameter;

/**
 * Hosts the module fragments in R.id.main_layout and the overflow popup menu. Menu clicks come
 * back through onClick.
 */
public class TwoBaseActivity extends FirstBaseActivity implements
		View.OnClickListener,
		FragmentHomeModule.FragmentHomeModuleListener {

	public HBOD0608Setting fragmentHBOD0608;
	public CDP808C24DIMSetting fragmentCDP808C24DIM;
	public CDPL820R24Setting fragmentCDPL820R24;
	public OCP2828BLESetting fragmentOCP2828BLE;
	public FragmentSettingsModule fragmentSettings;
	public FragmentTestModule fragmentTest;
	public FragmentHelpModule fragmentHelp;
	public FragmentHomeModule fragmentHome;
	public FragmentHomeModule2 fragmentHome2;
	public ProductFragment productFragment;
	private PopupWindow mPopWindow;
	private TextView TV_productList,TV_disconnect,TV_test,TV_help,TV_saveData,TV_factoryDefault;
	private View V_productList,V_disconnect,V_test,V_help,V_saveData,V_factoryDefault;
	private String S_productList,S_disconnect,S_test,S_help,S_saveData,S_factoryDefault;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}


	/**
	 * Each show method builds a new fragment instance, replaces whatever is in R.id.main_layout
	 * and adds the change to the back stack. So the field always holds the latest instance, and
	 * back returns to the one before it.
	 */
	@Override
	public void showFragmentHBOD0608Module() {
		//null out any fragment that is open
		fragmentHBOD0608 = null;
		fragmentHBOD0608 = HBOD0608Setting.newInstance("mac");

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		//load the fragment
		transaction.replace(R.id.main_layout, fragmentHBOD0608);

		//will use for close the fragment view
		transaction.addToBackStack(null);

		//FINAL OPERATION
		transaction.commit();
	}

	@Override
	public void showFragmentCDP808C24DIMModule() {
		//null out any fragment that is open
		fragmentCDP808C24DIM = null;
		fragmentCDP808C24DIM = CDP808C24DIMSetting.newInstance("mac");

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		//load the fragment
		transaction.replace(R.id.main_layout, fragmentCDP808C24DIM);

		//will use for close the fragment view
		transaction.addToBackStack(null);

		//FINAL OPERATION
		transaction.commit();
	}

	@Override
	public void showFragmentCDPL820R24Module() {
		//null out any fragment that is open
		fragmentCDPL820R24 = null;
		fragmentCDPL820R24 = CDPL820R24Setting.newInstance("mac");

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		//load the fragment
		transaction.replace(R.id.main_layout, fragmentCDPL820R24);

		//will use for close the fragment view
		transaction.addToBackStack(null);

		//FINAL OPERATION
		transaction.commit();
	}

	@Override
	public void showFragmentOCP2828BLEModule() {
		//null out any fragment that is open
		fragmentOCP2828BLE = null;
		fragmentOCP2828BLE = OCP2828BLESetting.newInstance("mac");

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		//load the fragment
		transaction.replace(R.id.main_layout, fragmentOCP2828BLE);

		//will use for close the fragment view
		transaction.addToBackStack(null);

		//FINAL OPERATION
		transaction.commit();
	}

	@Override
	public void showFragmentProductTypeModule() {
		//null out any fragment that is open
		productFragment = null;
		productFragment = ProductFragment.newInstance();

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		//load the fragment
		transaction.replace(R.id.main_layout, productFragment);

		//will use for close the fragment view
		transaction.addToBackStack(null);

		//FINAL OPERATION
		transaction.commit();
	}

	@Override
	public void showFragmentHomeModule() {
		//null out any fragment that is open
		fragmentHome = null;
		fragmentHome = FragmentHomeModule.newInstance();

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		//load the fragment
		transaction.replace(R.id.main_layout, fragmentHome);

		//will use for close the fragment view
		transaction.addToBackStack(null);

		//FINAL OPERATION
		transaction.commit();
	}

	@Override
	public void showFragmentHomeModule2() {
		//null out any fragment that is open
		fragmentHome2 = null;
		fragmentHome2 = FragmentHomeModule2.newInstance();

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		//load the fragment
		transaction.replace(R.id.main_layout, fragmentHome2);

		//will use for close the fragment view
		transaction.addToBackStack(null);

		//FINAL OPERATION
		transaction.commit();
	}

	@Override
	public void showFragmentSettingsModule() {
		//null out any fragment that is open
		fragmentSettings = null;
		fragmentSettings = FragmentSettingsModule.newInstance("mac");

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		//load the fragment
		transaction.replace(R.id.main_layout, fragmentSettings);

		//will use for close the fragment view
		transaction.addToBackStack(null);

		//FINAL OPERATION
		transaction.commit();
	}
	@Override
	public void showFragmentHelpModule() {
		//null out any fragment that is open
		fragmentHelp = null;
		fragmentHelp = FragmentHelpModule.newInstance();

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		//load the fragment
		transaction.replace(R.id.main_layout, fragmentHelp);

		//will use for close the fragment view
		transaction.addToBackStack(null);

		//FINAL OPERATION
		transaction.commit();
	}
	@Override
	public void showFragmentTestModule() {
		fragmentTest = FragmentTestModule.newInstance();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		//load the fragment
		transaction.replace(R.id.main_layout, fragmentTest);
		//will use for close the fragment view
		transaction.addToBackStack(null);
		//FINAL OPERATION
		transaction.commit();
	}
	/**
	 * Builds a new popup from popupwindow_confirm on each call. It must run before showAtBottom,
	 * since mPopWindow is created here.
	 */
	public void showPopupWindow(){
		View contentView=LayoutInflater.from(this).inflate(R.layout.popupwindow_confirm,null);
		mPopWindow=new PopupWindow(contentView);
		TV_productList = (TextView)contentView.findViewById(R.id.TextView_productList);
		// Product list is greyed out once initialisation has finished, matching onClick, which
		// opens it only before that point.
		if(ControlParameter.isInitFinish){
			TV_productList.setTextColor(getResources().getColor(R.color.grayColor));
		}else {
			TV_productList.setTextColor(getResources().getColor(R.color.black));
		}
		TV_disconnect = (TextView)contentView.findViewById(R.id.TextView_disconnectBLE);
		TV_test = (TextView)contentView.findViewById(R.id.TextView_test);
		TV_help = (TextView)contentView.findViewById(R.id.TextView_help);
		TV_saveData = (TextView)contentView.findViewById(R.id.TextView_saveData);
		TV_factoryDefault = (TextView)contentView.findViewById(R.id.TextView_factoryDefault);

		V_productList = contentView.findViewById(R.id.menu_productList);
		V_disconnect = contentView.findViewById(R.id.menu_disconnectBLE);
		V_test = contentView.findViewById(R.id.menu_test);
		V_help = contentView.findViewById(R.id.menu_help);
		V_saveData = contentView.findViewById(R.id.menu_saveData);
		V_factoryDefault = contentView.findViewById(R.id.menu_factoryDefault);

		V_productList.setOnClickListener(this);
		V_disconnect.setOnClickListener(this);
		V_help.setOnClickListener(this);
		V_saveData.setOnClickListener(this);
		V_factoryDefault.setOnClickListener(this);

		popupWindowLanguageSelect();
		initWindow();
	}
	private void initWindow(){
		DisplayMetrics dm=getResources().getDisplayMetrics();
		int width=dm.widthPixels;
		// Popup width is 45% of the screen width, for example 1080 px gives 486 px.
		mPopWindow.setWidth((int)(width * 0.45));
		mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopWindow.setFocusable(true);
		mPopWindow.setOutsideTouchable(true);
		mPopWindow.update();
		//设置背景颜色
		ColorDrawable colorDrawable=new ColorDrawable(Color.TRANSPARENT);
		mPopWindow.setBackgroundDrawable(colorDrawable);
		// Sets the activity window alpha to 0.8 and adds FLAG_DIM_BEHIND; dismissing the popup
		// restores both.
		backgroundAlpha(this,0.8f);
		mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(TwoBaseActivity.this,1f);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			}
		});
	}
	public void backgroundAlpha(Activity context, float bgAlpha) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}
	public void showAtBottom(View view){
		// The x offset centres the popup under the anchor: a 600 px anchor and a 486 px popup give
		// (600-486)/2 = 57, and a 200 px anchor gives -143, a shift to the left.
		mPopWindow.showAsDropDown(view,(view.getWidth() - mPopWindow.getWidth()) / 2,10);
	}
	/**
	 * Uses fragmentHBOD0608 directly, so showFragmentHBOD0608Module must have run first.
	 */
	public void disconnectBLE(){
		fragmentHBOD0608.onDestroy();
		app.manager.mAdapter.disconnectDevice(app.manager.device);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.menu_productList:
				if(!ControlParameter.isInitFinish){
					menuEnterFragmentUI(Constant.productPageVal);
				}
				mPopWindow.dismiss();
				break;
			case R.id.menu_disconnectBLE:
				tools.disconnectBLE();
				mPopWindow.dismiss();
				break;
			case R.id.menu_help:
				menuEnterFragmentUI(Constant.helpPageVal);
				mPopWindow.dismiss();
				break;
			case R.id.menu_saveData:
				// Save and factory default commands are sent only after initialisation has
				// finished. Otherwise the menu just closes.
				if(ControlParameter.isInitFinish){
					tools.saveAllParameterCommand();
				}
				mPopWindow.dismiss();
				break;
			case R.id.menu_factoryDefault:
				if(ControlParameter.isInitFinish){
					tools.factoryDefaultParameterCommand();
				}
				mPopWindow.dismiss();
				break;
		}
	}
	private void popupWindowLanguageSelect(){
		if(SystemParameter.isLanguageType_zh){
			//提示信息
			S_productList = "产品目录";
			S_disconnect = "断开蓝牙";
			S_test = "步行测试";
			S_help = "帮助";
			S_saveData = "保存数据";
			S_factoryDefault = "恢复出厂设置";

		}else {
			//提示信息
			S_productList ="Product list";
			S_disconnect = "Disconnect";
			S_test = "Walk test";
			S_help = "Help";
			S_saveData = "save";
			S_factoryDefault = "Factory default";

		}
		TV_productList.setText(S_productList);
		TV_disconnect.setText(S_disconnect);
		TV_help.setText(S_help);
		TV_saveData.setText(S_saveData);
		TV_factoryDefault.setText(S_factoryDefault);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled here, and it is always consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Checks the support fragment manager that the show methods push to. With one entry
			// left, the activity finishes instead of popping to an empty container.
			if(getSupportFragmentManager().getBackStackEntryCount() == 1){
				this.finish();
			}else {
				popBackStack();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	public void popBackStack(){
		// Counts the support fragment manager that the show methods push to.
		if(getSupportFragmentManager().getBackStackEntryCount() >= 2){
			getSupportFragmentManager().popBackStack();
			// Only the first non-null field is cleared, checked in the order settings, test, help.
			if(fragmentSettings != null) {
				fragmentSettings = null;
			}else if(fragmentTest != null){
				fragmentTest = null;
			}else if(fragmentHelp != null){
				fragmentHelp = null;
			}
		}
	}
	public void rollbackFragmentUI(){
		// When previousInterfaceVal is -1 this returns with no change.
		if(ControlParameter.previousInterfaceVal == Constant.uselessPageVal)return;
		if(fragmentSettings != null) {
			fragmentSettings = null;
		}else if(fragmentTest != null){
			fragmentTest = null;
		}else if(fragmentHelp != null){
			fragmentHelp = null;
		}
		// The PH_30 product type gets the second home layout; every other type gets the first.
		if(SystemParameter.productTypeNum == SystemParameter.ProductTypeNum.PH_30){
			showFragmentHomeModule2();
		}else {
			showFragmentHomeModule();
		}
		actionBarHideLeftIcon(true);
	}
	public void menuEnterFragmentUI(int pageVal){
		// Choosing the screen that is already current does nothing. Only 3 (help) and 5 (product
		// list) open a fragment; any other value is ignored.
		if(ControlParameter.currentInterfaceVal == pageVal)return;
		switch (pageVal){
			case Constant.helpPageVal:
				showFragmentHelpModule();
				break;
			case Constant.productPageVal:
				showFragmentProductTypeModule();
				break;
		}
	}
}
