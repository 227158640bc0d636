/*
 * Base activity that the app's screens share for Bluetooth setup, the navigation bar, local module
 * storage and the password and parameter dialogs. onCreate opens the DatabaseAdapter and, unless
 * isSimulatorRun is set, puts the shared BluetoothIBridgeAdapter into app.manager, where Tools
 * later sends through it. The update methods send values to the settings fragment that matches
 * SystemParameter.productTypeNum. ControlParameter.currentInterfaceVal decides which dialog
 * dismissDialogFragment closes. The overrides of startActivity and finish add slide animations to
 * every screen change made through them.
 */
package com.belladex.btr_occ.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brt.bluetooth.ibridge.BluetoothIBridgeAdapter;
import com.belladex.btr_occ.R;
import com.belladex.btr_occ.bt.DeviceView;
import com.belladex.btr_occ.database.DatabaseAdapter;
import com.belladex.btr_occ.database.Module;
import com.belladex.btr_occ.fragments.DialogFragment.AdjustParamFragment.LuxDialogFragment;
import com.belladex.btr_occ.fragments.DialogFragment.AdjustParamFragment.ModeSelectDialogFragment;
import com.belladex.btr_occ.fragments.DialogFragment.AdjustParamFragment.OnTimeDialogFragment;
import com.belladex.btr_occ.fragments.DialogFragment.AdjustParamFragment.Sensitivity820DialogFragment;
import com.belladex.btr_occ.fragments.DialogFragment.AdjustParamFragment.SensitivityAllDialogFragment;
import com.belladex.btr_occ.fragments.DialogFragment.AdjustParamFragment.SensitivityOnlyPIRDialogFragment;
import com.belladex.btr_occ.fragments.DialogFragment.PasswordFragment.SuperPasswordDialogFragment;
import com.belladex.btr_occ.fragments.DialogFragment.PasswordFragment.UserPasswordDialogFragment;
import com.belladex.btr_occ.fragments.DialogFragment.PasswordFragment.ValidPasswordDialogFragment;
import com.belladex.btr_occ.parameters.Constant;
import com.belladex.btr_occ.parameters.ControlParameter;
import com.belladex.btr_occ.parameters.SystemParameter;
import com.belladex.btr_occ.views.NavigateView;

public class BaseActivity extends TwoBaseActivity implements UserPasswordDialogFragment.UserPasswordDialogFragmentListener {

    /**
     * Built in initBTDevice, so it stays null when isSimulatorRun skips Bluetooth setup.
     */
    public DeviceView mDeviceView;//用于Adapter进行蓝牙的处理
    public UserPasswordDialogFragment userPasswordFragment;
    public SuperPasswordDialogFragment superPasswordFragment;
    public ValidPasswordDialogFragment validPasswordFragment;
    public ModeSelectDialogFragment fragmentModeSelect;
    public SensitivityAllDialogFragment fragmentSensitivityAll;
    public Sensitivity820DialogFragment fragmentSensitivity820;
    public SensitivityOnlyPIRDialogFragment fragmentSensitivityOnlyPIR;
    public LuxDialogFragment fragmentLux;
    public DatabaseAdapter dbAdapter;

    public OnTimeDialogFragment fragmentOnTime;
    /**
     * With the default false, onCreate always runs initBTDevice.
     */
    public boolean isSimulatorRun = false;//先用来做模拟测试

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any database method can be called; add, update, findByMac and delete all
        // delegate to it.
        dbAdapter = new DatabaseAdapter(context);
        if (!isSimulatorRun) {
            initBTDevice();//初始化蓝牙
        }

    }

    /**
     * 数据库操作
     */
    @Override
    public void add(Module module) {
        // The four @Override storage methods forward to dbAdapter unchanged, keyed by the module's
        // MAC address for find and delete.
        dbAdapter.add(module);
    }

    @Override
    public void update(Module module) {
        dbAdapter.update(module);
    }

    @Override
    public Module findByMac(String mac) {
        return dbAdapter.findByMac(mac);
    }

    @Override
    public void delete(String mac) {
        dbAdapter.delete(mac);
    }
    /**
     * 蓝牙相关
     */
    private void initBTDevice() {//在初始化时就先执行
        mDeviceView = new DeviceView(context);
        // Stores the shared adapter in app.manager so Tools.BTSendData and disconnectBLE use the
        // same instance.
        app.manager.mAdapter = BluetoothIBridgeAdapter.sharedInstance(context);
        // Turns Bluetooth on when it is off, before DeviceView receives the adapter.
        if (!app.manager.mAdapter.isEnabled()) {
            app.manager.mAdapter.setEnabled(true);
        }
        // Must follow the assignment above; before it, app.manager.mAdapter may not yet hold the
        // shared adapter.
        mDeviceView.setBluetoothAdapter(app.manager.mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bar exists only after initNavigation has run, hence the null check.
        if (app.manager.navigateView != null)
            app.manager.navigateView.refreshBG();
        // Re-reads the language on every resume, so a language change made while the screen was
        // away is picked up.
        SystemParameter.setIsLanguageType_zh(app.getLocationLanguage());

    }

    /// <summary>
    /// 更新时间Label Value<br/>
    /// </summary>
    public void updateOnTimeVal(int Value) {//向各种产品分发OnTime数值
        // Each product type has its own settings fragment; types not listed here are ignored, and
        // each listed fragment must already exist.
        switch (SystemParameter.productTypeNum) {
            case HBOD0608:
                fragmentHBOD0608.updateDelayTimeParameter(Value);
                break;

            case CDP808C24DIM:
                fragmentCDP808C24DIM.updateDelayTimeParameter(Value);
                break;
            case CDPL820R24:
                fragmentCDPL820R24.updateDelayTimeParameter(Value);
                break;
            case OCP2828BLE:
                fragmentOCP2828BLE.updateDelayTimeParameter(Value);
                break;
            case PH_30:
                fragmentSettings.updateDelayTimeParameter(Value);
                break;
        }

    }

    /// <summary>
    /// 更新环境亮度Label Value<br/>
    /// </summary>

    public void updateLuxVal(int Value) {
        // Unlike the other dispatchers, this always targets fragmentSettings whatever the product
        // type.
        fragmentSettings.updateLuxParameter(Value);
    }

    //模式Value
    public void updateModeVal(int value) {
        // Only the two product types listed have a mode label; other types do nothing.
        switch (SystemParameter.productTypeNum) {
            case CDP808C24DIM:
                fragmentCDP808C24DIM.updateModeSelectLabel(value);
                break;

            case CDPL820R24:
                fragmentCDPL820R24.updateModeSelectLabel(value);
                break;

        }
    }

    /**
     * <summary>
     * 更新Sensitivity Label Value<br/>
     * </summary>
     */
    public void updateSensitivityVal() {
        // Sensitivity labels exist for three product types; OCP2828BLE and PH_30 fall through and
        // nothing happens.
        switch (SystemParameter.productTypeNum) {
            case HBOD0608:
                fragmentHBOD0608.updateSensitivityLabel();
                break;

            case CDP808C24DIM:
                fragmentCDP808C24DIM.updateSensitivityLabel();
                break;
            case CDPL820R24:
                fragmentCDPL820R24.updateSensitivityLabel();
                break;
        }
    }

    /**
     * 蓝牙断开后改变UI显示
     *
     * @param isConnetBLE
     */
    public void disconnectBleChangeSettingUI(boolean isConnetBLE) {
        // Passes the connection state to the fragment of the current product type, which updates
        // its controls.
        switch (SystemParameter.productTypeNum) {
            case HBOD0608:
                fragmentHBOD0608.bleConnetStateChange(isConnetBLE);
                break;

            case CDP808C24DIM:
                fragmentCDP808C24DIM.bleConnetStateChange(isConnetBLE);
                break;
            case CDPL820R24:
                fragmentCDPL820R24.bleConnetStateChange(isConnetBLE);
                break;
            case OCP2828BLE:
                fragmentOCP2828BLE.bleConnetStateChange(isConnetBLE);
                break;
            case PH_30:
                fragmentSettings.bleConnetStateChange(isConnetBLE);
                break;

        }
    }

    public void updateAllData() {
        // Only CDP808C24DIM and CDPL820R24 refresh every value here.
        switch (SystemParameter.productTypeNum) {
            case CDP808C24DIM:
                fragmentCDP808C24DIM.updateEachData();
                break;
            case CDPL820R24:
                fragmentCDPL820R24.updateEachData();
                break;

        }

    }

    public void recoverFactoryData() {
        switch (SystemParameter.productTypeNum) {
            case HBOD0608:
                fragmentHBOD0608.recoverFactoryData();
                break;

            case CDP808C24DIM:
                fragmentCDP808C24DIM.recoverFactoryData();
                break;
            case CDPL820R24:
                fragmentCDPL820R24.recoverFactoryData();
                break;
            case OCP2828BLE:
                fragmentOCP2828BLE.recoverFactoryData();
                break;
            // PH_30 reloads its mechanical data instead of calling recoverFactoryData.
            case PH_30:
                fragmentSettings.updateMechanicalData();
                break;
        }
    }


    /**
     * 初始化导航
     *
     * @param titile 标题
     */
    protected void initNavigation(String titile) {
        // Stores the bar in app.manager so onResume can call refreshBG on it later.
        app.manager.navigateView = (NavigateView) findViewById(R.id.navigateView);
        // A null title keeps whatever title the layout already has.
        if (titile != null) {
            app.manager.navigateView.setTitle(titile);

        }
        app.manager.navigateView.setRightHideBtn(false);
        app.manager.navigateView.rightBtn.setText("刷新");
        // The refresh button opens SearchActivity through this class's startActivity, so the slide
        // animation applies.
        app.manager.navigateView.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.this, SearchActivity.class);
                BaseActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * 初始化导航
     *
     * @param resId 标题资源id
     */
    protected void initNavigation(int resId) {
        // Same setup as the String overload, but the title comes from a resource id and is always
        // set.
        app.manager.navigateView = (NavigateView) findViewById(R.id.navigateView);
        app.manager.navigateView.setTitle(resId);
        app.manager.navigateView.setRightHideBtn(false);
        app.manager.navigateView.rightBtn.setText("刷新");

        app.manager.navigateView.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.this, SearchActivity.class);
                BaseActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Slides the screen out to the right, the reverse of the animation used by startActivity.
        overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_right);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every start made through this override slides the new screen in from the right.
        overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_left);
    }

    /**
     * 跳转search
     */
    public void searchBle() {
        Intent intent = new Intent(this, SearchActivity.class);
        // Goes through the overridden startActivity, so the search screen gets the same slide
        // animation.
        startActivity(intent);
    }

    /**
     * UserPasswordDialogFragment  ->UI Part
     *
     */
    @Override
    public void showUserPasswordDialogFragment() {
        // No dialog opens until a device MAC is known.
        if (SystemParameter.deviceMac != null) {
            String mac = SystemParameter.deviceMac;
            if (userPasswordFragment != null) {
                userPasswordFragment = null;
            }
            // A new fragment is created for each call and replaces the held reference, so
            // dismissDialogFragment closes the latest one.
            userPasswordFragment = UserPasswordDialogFragment.newInstance(mac);
            userPasswordFragment.show(getSupportFragmentManager(), null);
        }
    }

    /**
     * SuperPasswordDialogFragment   ->UI Part
     *
     * @param mac
     */
    public void showSuperPasswordDialogFragment(String mac) {

        if (superPasswordFragment != null) {
            superPasswordFragment = null;
        }
        superPasswordFragment = SuperPasswordDialogFragment.newInstance(mac);
        superPasswordFragment.show(getSupportFragmentManager(), null);

    }

    /**
     * ValidPasswordDialogFragment ->UI Part
     *
     * @param mac
     */

    public void showValidPasswordDialogFragment(String mac) {

        // While currentInterfaceVal already equals dialogBoxPage_passwordValid, no second
        // validation dialog is created.
        if (ControlParameter.currentInterfaceVal != Constant.dialogBoxPage_passwordValid) {//ValidPassword CancelMode
            if (validPasswordFragment != null) {
                validPasswordFragment = null;
            }
            validPasswordFragment = ValidPasswordDialogFragment.newInstance(mac);
            validPasswordFragment.show(getSupportFragmentManager(), null);
        }

    }

    /**
     * dismiss点击取消时刻弹出的DialogFragment  CancelMode
     */
    public void dismissDialogFragment() {
        // The page value tells which dialog is showing; a value with no matching case dismisses
        // nothing, and the null checks skip dialogs that were never created.
        switch (ControlParameter.currentInterfaceVal) {
            case Constant.dialogBoxPage_passwordUser://UserPassword
                if (userPasswordFragment != null) {
                    userPasswordFragment.dismiss();
                }
                break;
            case Constant.dialogBoxPage_passwordSuper://SuperPassword
                if (superPasswordFragment != null) {
                    superPasswordFragment.dismiss();
                }
                break;
            case Constant.dialogBoxPage_passwordValid://ValidPassword
                if (validPasswordFragment != null) {
                    validPasswordFragment.dismiss();
                }
                break;
            case Constant.dialogBoxPage_modeSeclet://ModeSelect
                if (fragmentModeSelect != null) {
                    fragmentModeSelect.dismiss();
                }
                break;
            case Constant.dialogBoxPage_senAll://SensitivityAll
                if (fragmentSensitivityAll != null) {
                    fragmentSensitivityAll.dismiss();
                }
                break;
            case Constant.dialogBoxPage_sen820://Sensitivity820
                if (fragmentSensitivity820 != null) {
                    fragmentSensitivity820.dismiss();
                }
                break;
            case Constant.dialogBoxPage_senOnlyPIR://SensitivityOnlyPIR
                if (fragmentSensitivityOnlyPIR != null) {
                    fragmentSensitivityOnlyPIR.dismiss();
                }
                break;

            case Constant.dialogBoxPage_lux://Lux
                if (fragmentLux != null) {
                    fragmentLux.dismiss();
                }
                break;

            case Constant.dialogBoxPage_onTime://OnTime
                if (fragmentOnTime != null) {
                    fragmentOnTime.dismiss();
                }
                break;
        }

    }
}
