/*
 * Refreshes the settings widgets from the global SystemParameter, SignalParameter and
 * ControlParameter values. Several entry points share one refresh chain: the first successful
 * connection, dialog close, and arrival of mechanical data. updateEachData consumes the
 * isMechanicalData flag by refreshing and then clearing it, so each arrival refreshes the screen
 * once. The interval flag is only cleared.
 */
package com.belladex.btr_occ.fragments;

import com.belladex.btr_occ.parameters.Constant;
import com.belladex.btr_occ.parameters.ControlParameter;
import com.belladex.btr_occ.parameters.SignalParameter;
import com.belladex.btr_occ.parameters.SystemParameter;

public class FragmentSettingsUpdateData extends FragmentSettingsInit{
    /**
     * Same order as the fragment's initial fill, except that lux and delay go through the update
     * methods instead of the init ones.
     */
    protected void updateDataAfterTheFirstSuccessfulConnection(){
        //更新Device Name
        updateDeviceName();
        //设置开关状态
        setEnableSwitchState();
        //设置运行模式label
        updateModeSelectLabel(SignalParameter.setModeSelect_10);
        //灵敏度label
        initSensitivity();
        //更新光照参数
        updateLuxParameter();
        //更新延时时间
        updateDelayTimeParameter();

        bleConnetStateChange(ControlParameter.isInitFinish);
    }
    /**
     * Refreshes only the values a dialog can change: mode, sensitivity, lux and delay; the
     * switches and the name are left alone.
     */
    public void updateDialogBoxData(){
        updateModeSelectLabel(SignalParameter.setModeSelect_10);
        updateSensitivityLabel();
        updateLuxLabel();
        updateDelayTimeParameter();
    }
    //更新运行模式label
    public void updateModeSelectLabel(int setModeSelect_10) {
        System.out.println("1.updateModeSelectLabel,productType="+SystemParameter.productType);
        switch (setModeSelect_10) {
            case Constant.MTec1:
                TV_modeSelectValue.setText("MTec 1");
                break;
            case Constant.MTec2:
                if (SystemParameter.productType.equals("CDP808C24DIM")
                        || SystemParameter.productType.equals("CDPL820R24")
                        || SystemParameter.productType.equals("HBOD0608") ) {
                    if (SystemParameter.isLanguageType_zh) {
                        TV_modeSelectValue.setText("MTec 2(高灵敏)");
                    }
                    else{
                        TV_modeSelectValue.setText("MTec 2(Hi-sensitivity)");
                    }
                }
                // Runs for every product type, so the MTec 2 label is the same whatever the
                // product.
                if (SystemParameter.isLanguageType_zh) {
                    TV_modeSelectValue.setText("MTec 2(高灵敏)");
                }
                else{
                    TV_modeSelectValue.setText("MTec 2(Hi-sensitivity)");
                }
                break;
            case Constant.onlyPIR:
                // HDIR is labelled only for the three listed products; for any other product the
                // previous text stays.
                if (SystemParameter.productType.equals("CDP808C24DIM")
                        || SystemParameter.productType.equals("CDPL820R24")
                        || SystemParameter.productType.equals("HBOD0608") ) {
                    if (SystemParameter.isLanguageType_zh) {
                        TV_modeSelectValue.setText("单高清红外");
                    }
                    else{
                        TV_modeSelectValue.setText("HDIR");
                    }
                }
                break;
            case Constant.onlyUTL:
                if (SystemParameter.isLanguageType_zh) {
                    TV_modeSelectValue.setText("单超声");
                }
                else
                {
                    TV_modeSelectValue.setText("Ultrasonic");
                }
                break;
            default:
                break;
        }
    }

    public void updateSensitivityLabel(){
        initSensitivity();
    }

    protected void updateLuxLabel(){
        updateLuxParameter();
    }
    protected void updateDelayTimeLabel(){
        updateDelayTimeParameter();
    }

    /**
     * Same as the first-connection refresh, but without the device name and without the
     * connection-state update.
     */
    public void updateMechanicalData(){
        //设置开关状态
        setEnableSwitchState();
        //设置运行模式label
        updateModeSelectLabel(SignalParameter.setModeSelect_10);
        //灵敏度label
        initSensitivity();
        //更新光照参数
        updateLuxParameter();
        //更新延时时间
        updateDelayTimeParameter();
    }
    //初始化完成后，更新界面
    public void initFinishUpdateUI(){
        // Does nothing until init has finished.
        if(ControlParameter.isInitFinish) {
            updateDataAfterTheFirstSuccessfulConnection();
            System.out.println("连接后更新界面。。。");
        }
    }
    //收到机械参数后更新界面，并清除标志
    private void mechanicalDataUpdateUI(){
        if(ControlParameter.isMechanicalData){
            //更新数据-mechanicalPara
            updateMechanicalData();
            // Cleared after the refresh, so the next mechanical data arrival triggers exactly one
            // more refresh.
            ControlParameter.setIsMechanicalData(false);
            System.out.println("响应指令处理--机械，非机械(间隔性数据)");
        }
    }
    //清除间隔数据标志
    private void intervalicDataUpdateUI(){
        if(ControlParameter.isIntervalicData){
            // Only resets the flag; no widget is refreshed for interval data.
            ControlParameter.setIsIntervalicData(false);
        }
    }
    private void exitDialogBoxUpdateUI(){}
    //更新每个界面的数据
    public void updateEachData(){
        //更新数据-mechanicalPara
        mechanicalDataUpdateUI();
    }
    public void updateIntervalData(){

    }
}
