/*
 * Runs the main screen and drives the Bluetooth session with a device as a step-by-step state
 * machine. onCreate resets the shared ControlParameter, SystemParameter and SignalParameter state,
 * binds the Bluetooth service and starts receiveDataThread, unless isSimulatorRun is set. That
 * thread loops on ControlParameter.sequenceStateVal. While disconnected it parks the state; once
 * connected it walks through the product type, MAC, password, device name, password check and
 * all-data requests, then polls at 0x0090. Each step posts a message to MyHandler, so commands and
 * UI work run on the UI thread, while responses are read back from
 * ControlParameter.responseStateVal. The static times counter is written by both the receive
 * thread and the UI thread.
 */
package com.belladex.btr_occ.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brt.bluetooth.ibridge.BluetoothIBridgeAdapter;
import com.belladex.btr_occ.R;
import com.belladex.btr_occ.bt.ServiceBinder;
import com.belladex.btr_occ.database.Module;
import com.belladex.btr_occ.impl.ActionBarClickListener;
import com.belladex.btr_occ.parameters.Constant;
import com.belladex.btr_occ.parameters.ControlParameter;
import com.belladex.btr_occ.parameters.SignalParameter;
import com.belladex.btr_occ.parameters.SystemParameter;

import java.lang.ref.WeakReference;

public class MainActivity extends BaseActivity implements ActionBarClickListener {
    private ServiceBinder mBinder;
    //相关请求指令的超时次数
    static int times = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initState();

    }

    private void initParameter() {
        //重置control参数
        ControlParameter.defaultParameter();
        //重置system参数
        SystemParameter.defaultParameter();
        //重置signal参数
        SignalParameter.defaultParameter();
    }

    private void initBlueToothService() {
        //初始化蓝牙服务
        mBinder = new ServiceBinder(this);
        // The listener is registered before the service starts and binds, so the adapter-created
        // callback can reach mDeviceView.
        mBinder.registerBluetoothAdapterListener(serviceListener);

        mBinder.doStartService();

        mBinder.doBindService();

    }

    private void initCustomActionBar() {
        setMyActionBar("Home", R.mipmap.ic_left_light, "SUREN", 1, R.mipmap.menu, this);
        actionBarBackgroundChange(ControlParameter.isInitFinish);
    }

    private void initThreadAndShowHomUI() {
        //显示home界面
        showFragmentHomeModule();
        // In simulator mode no thread runs, so no handshake or polling messages are ever posted.
        if (!isSimulatorRun)
            //开启线程
            receiveDataThread.start();

    }


    protected void initState() {
        // Parameters are reset first, because receiveDataThread reads
        // ControlParameter.isBleConnect and sequenceStateVal as soon as it starts. initState must
        // run only once per instance, since a Thread object can be started only once.
        initParameter();
        if (!isSimulatorRun)
            initBlueToothService();
        initCustomActionBar();
        initThreadAndShowHomUI();
    }


    @Override
    public void onLeftClick() {
        rollbackFragmentUI();
    }

    @Override
    public void onRightSearchClick() {
        //搜索机器人
        searchBle();

    }

    @Override
    public void onRightMenuClick() {
        //展示收拾菜单
        View rightMenuView = findViewById(R.id.v_actionbar_rightMenu);
        showPopupWindow();
        showAtBottom(rightMenuView);
    }

    /**
     * Forwards the service's adapter to the device view; on destroy the view gets null, so it
     * holds no adapter from a dead service.
     */
    private ServiceBinder.BluetoothAdapterListener serviceListener = new ServiceBinder.BluetoothAdapterListener() {
        @Override
        public void onBluetoothAdapterDestroyed() {
            mDeviceView.setBluetoothAdapter(null);
        }

        @Override
        public void onBluetoothAdapterCreated(BluetoothIBridgeAdapter adapter) {
            mDeviceView.setBluetoothAdapter(adapter);
        }
    };

    @Override
    protected void onDestroy() {
        // The receive thread ends with this activity; a new one starts the next thread.
        receiveDataThread.interrupt();
        // mBinder is created only when isSimulatorRun is false, so this guard mirrors initState
        // and avoids touching objects that were never set up.
        if (!isSimulatorRun) {
            mBinder.doUnbindService();
            mBinder.unregisterBluetoothAdapterListener(serviceListener);
            mDeviceView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only refreshed outside simulator mode, matching the setup in initState.
        if (!isSimulatorRun)
            mDeviceView.refreshScreen();
    }


    //异常断开连接参数处理流程
    private void disconnectParameterProcessor() {
        //disabled信号参数
        SignalParameter.reloadSignalParameter(true, null, 0);
        // Runs on the receive thread on the timeout path, and again on the UI thread through
        // disconnectInit, so it must tolerate being repeated.
        ControlParameter.reloadControlParameter(true);
        SystemParameter.defaultParameter();
    }


    /**
     * Performs one handshake step and returns the next state; the receive thread stores the result
     * with setSequenceStateVal. Request steps post a message, wait, and count one attempt.
     * Response steps compare ControlParameter.responseStateVal with the expected value and either
     * advance (resetting times) or go back to the request. For example, with product type never
     * answered, times reaches 5 after the fifth request, so times > 4 returns bleDisconnectVal;
     * the MAC, password and device name steps allow four requests (times > 3).
     */
    public int systemParameterSequenceData(int sequenceVal) {
        switch (sequenceVal) {
            // Reached right after a disconnect, where the thread leaves sequenceVal at -1, so
            // every new connection waits 2 s before the first request, with no requests counted.
            case -1:
                sequenceVal = Constant.sequence_requestProductTypeVal;
                times = 0;
                try {
                    //延时2s再发送请求指令
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            case Constant.sequence_requestProductTypeVal:
                handler.sendEmptyMessage(Constant.sequence_requestProductTypeVal);
                //延时500ms
                try {
                    Thread.sleep(500);
                    //请求指令次数+1
                    times++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupted wait leaves sequenceVal on the request step, so the request
                    // is sent again on the next loop and is not counted.
                    break;
                }
                sequenceVal = Constant.respond_productTypeVal;
                break;
            case Constant.respond_productTypeVal:
                if (ControlParameter.responseStateVal == Constant.respond_productTypeVal) {
                    //清零请求指令次数
                    times = 0;
                    sequenceVal = Constant.sequence_requestMacVal;
                    System.out.println("1.获取产品类型成功。。。");

                } else {
                    System.out.println("获取产品类型失败次数 =" + times);
                    sequenceVal = Constant.sequence_requestProductTypeVal;
                }
                //超时次数判断
                if (times > 4) {
                    times = 0;
                    sequenceVal = Constant.bleDisconnectVal;
                    return sequenceVal;
                }
                break;
            case Constant.sequence_requestMacVal:
                handler.sendEmptyMessage(Constant.sequence_requestMacVal);
                try {
                    Thread.sleep(500);
                    times++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
                sequenceVal = Constant.respond_macVal;
                break;
            case Constant.respond_macVal:
                if (ControlParameter.responseStateVal == Constant.respond_macVal) {
                    //清零请求指令次数
                    times = 0;
                    sequenceVal = Constant.sequence_requestPasswordVal;
                    System.out.println("2.获取Mac成功。。。");

                } else {
                    System.out.println("获取Mac失败次数=" + times);
                    sequenceVal = Constant.sequence_requestMacVal;
                }
                //超时次数判断
                if (times > 3) {
                    times = 0;
                    sequenceVal = Constant.bleDisconnectVal;
                    return sequenceVal;
                }
                break;
            case Constant.sequence_requestPasswordVal:
                handler.sendEmptyMessage(Constant.sequence_requestPasswordVal);
                try {
                    Thread.sleep(500);
                    times++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
                sequenceVal = Constant.respond_passwordVal;
                break;
            case Constant.respond_passwordVal:
                if (ControlParameter.responseStateVal == Constant.respond_passwordVal) {
                    System.out.println("响应指令处理--扫描界面退出");
                    //清零请求指令次数
                    times = 0;
                    sequenceVal = Constant.sequence_requestDeviceNameVal;
                    System.out.println("3.获取密码成功。。。");
                } else {
                    System.out.println("获取密码失败次数=" + times);
                    sequenceVal = Constant.sequence_requestPasswordVal;
                    //超时次数判断
                    if (times > 3) {
                        times = 0;
                        sequenceVal = Constant.bleDisconnectVal;
                        return sequenceVal;
                    }
                }
                break;
            case Constant.sequence_requestDeviceNameVal:
                handler.sendEmptyMessage(Constant.sequence_requestDeviceNameVal);
                //延时1000ms
                try {
                    // Device name gets a 1 s wait instead of 500 ms, so four attempts take about 4
                    // s before a disconnect.
                    Thread.sleep(1000);
                    times++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }

                sequenceVal = Constant.respond_deviceNameVal;
                break;
            case Constant.respond_deviceNameVal:
                if (ControlParameter.responseStateVal == Constant.respond_deviceNameVal) {
                    //清零请求指令次数
                    times = 0;
                    sequenceVal = Constant.sequence_passwordVerifyVal;
                    System.out.println("4.获取设备名称成功。。。");
                } else {
                    System.out.println("获取设备名称失败次数=" + times);
                    sequenceVal = Constant.sequence_requestDeviceNameVal;
                    //超时次数判断
                    if (times > 3) {
                        times = 0;
                        sequenceVal = Constant.bleDisconnectVal;
                        return sequenceVal;
                    }
                }
                break;
            case Constant.sequence_passwordVerifyVal:
                System.out.println("响应指令处理--密码验证");
                // The UI thread compares the stored password in
                // bleAfterConnectionPasswordProcessor; this step sends no command and counts no
                // attempt.
                handler.sendEmptyMessage(Constant.sequence_passwordVerifyVal);
                sequenceVal = Constant.respond_passwordVerifyVal;
                break;
            case Constant.respond_passwordVerifyVal:
                if (ControlParameter.responseStateVal == Constant.respond_passwordVerifyVal) {
                    sequenceVal = Constant.sequence_allDataVal;
                    System.out.println("密码验证成功。。。");

                } else {
                    // No attempt limit applies here; the thread polls once a second until the
                    // expected response arrives.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                    // Reads back the stored state, normally respond_passwordVerifyVal as stored on
                    // the previous loop, so code outside this thread can steer the next step by
                    // changing sequenceStateVal.
                    sequenceVal = ControlParameter.sequenceStateVal;
                }
                break;
            default:
                break;
        }
        return sequenceVal;

    }

    /**
     * 表示断开连接
     */
    public void disconnectBLEParameterSequenceData(int sequenceVal) {
        // Any value other than bleDisconnectVal leaves the link untouched.
        if (sequenceVal == Constant.bleDisconnectVal) {
            tools.disconnectBLE();
        }
    }

    /**
     * Handles states at or above sequence_allDataVal: it requests all parameters with the same
     * four-attempt limit as the handshake, then marks initialisation complete, then polls at
     * 0x0090. 0x0090 is handled only here, so the routing in the receive thread requires it to
     * compare at or above sequence_allDataVal.
     */
    public int eachProductTypeSequenceData(int sequenceVal) {
        switch (sequenceVal) {
            case Constant.sequence_allDataVal:
                try {
                    handler.sendEmptyMessage(Constant.sequence_allDataVal);
                    Thread.sleep(500);
                    times++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
                sequenceVal = Constant.respond_allDataVal;
                break;
            case Constant.respond_allDataVal:
                if (ControlParameter.responseStateVal == Constant.respond_allDataVal) {
                    //清零请求指令次数
                    times = 0;
                    sequenceVal = Constant.sequence_initCompletedSuccessfully;
                    System.out.println("5.获取全部参数成功。。。");
                } else {
                    System.out.println("获取全部参数失败次数=" + times);
                    sequenceVal = Constant.sequence_allDataVal;
                }
                //超时次数判断
                if (times > 3) {
                    times = 0;
                    sequenceVal = Constant.bleDisconnectVal;
                    return sequenceVal;
                }
                break;
            case Constant.sequence_initCompletedSuccessfully:
                // Posting before resetting times lets initCompletedSuccessfully run on the UI
                // thread while this thread waits 500 ms.
                handler.sendEmptyMessage(Constant.sequence_initCompletedSuccessfully);
                try {
                    //清零请求指令次数
                    times = 0;
                    System.out.println("设置全部参数成功");
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                sequenceVal = 0x0090;
                break;
            case 0x0090:
                try {
                    handler.sendEmptyMessage(0x0090);
                    Thread.sleep(100);
                    // The stored state is normally 0x0090 from the previous loop, so this step
                    // repeats about every 100 ms and runs respondCommandProcess on each pass;
                    // another value stored in sequenceStateVal moves the thread elsewhere.
                    sequenceVal = ControlParameter.sequenceStateVal;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
                break;
        }
        return sequenceVal;
    }

    /**
     * Runs on the UI thread once per disconnect, when the receive thread moves from state 0 to -1.
     * It resets the shared parameters and then updates whichever page is open to show the
     * disconnected state.
     */
    private void disconnectInit() {
        //蓝牙断开连接
        tools.disconnectBLE();
        disconnectParameterProcessor();
        // Reads isInitFinish after the reset above, so the action bar reflects the value
        // disconnectParameterProcessor left.
        actionBarBackgroundChange(ControlParameter.isInitFinish);
        if (ControlParameter.currentInterfaceVal == Constant.settingsPageVal) {
            System.out.println("响应指令处理--设置界面");
            // The reset has set productTypeNum back to BTR_OCC; the open page is the pager's product.
            SystemParameter.productTypeNum = SystemParameter.intChangeProductTypeNum(ControlParameter.homeScrollImageCurrentIndex + 1);
            disconnectBleChangeSettingUI(ControlParameter.isInitFinish);
        }
        if (ControlParameter.currentInterfaceVal == Constant.walkTestPageVal) {
            System.out.println("响应指令处理--步行测试");
            fragmentTest.bleConnetStateChange(ControlParameter.isInitFinish);
        }
    }

    /**
     * Runs once per connection, after all parameters were received. It marks the device
     * initialised, resolves productTypeNum from the productType value the device reported, and
     * picks the home module that matches it.
     */
    private void initCompletedSuccessfully() {
        //设备处于初始完成的状态
        ControlParameter.setIsInitFinish(true);
        actionBarBackgroundChange(true);
        //找到对应产品类型Num
        SystemParameter.productTypeNum = SystemParameter.getProductTypeNum(SystemParameter.productType);
        //home界面动态改变actionBar标题
        if (ControlParameter.currentInterfaceVal == Constant.homePageVal) {
            setStatusBarTitle(fragmentHome.setActionBarTitle(Constant.homePageVal, SystemParameter.productTypeNum));
        }

        // PH_30 gets its own home layout; every other product type uses the default one.
        if (SystemParameter.productTypeNum == SystemParameter.ProductTypeNum.PH_30) {
            showFragmentHomeModule2();
        } else {
            showFragmentHomeModule();
        }
    }


    /**
     * Runs on the UI thread on every 0x0090 poll, so each check here repeats roughly ten times a
     * second. The factory-restore and ultrasonic-send flags are cleared after use, so each request
     * is handled once.
     */
    private void respondCommandProcess() {
        if (ControlParameter.currentInterfaceVal == Constant.walkTestPageVal) {
            System.out.println("响应指令处理--步行测试");
            //步行测试移出障碍物
            moveObjectProcess();
        }
        //更新界面数据
        if (ControlParameter.currentInterfaceVal == Constant.settingsPageVal) {
            updateAllData();
        }
        // Only acts on the settings page; if the flag is set on another page it stays set until
        // the settings page is shown.
        if (ControlParameter.currentInterfaceVal == Constant.settingsPageVal && ControlParameter.isfactoryDefaultData) {
            //恢复原始数据
            recoverFactoryData();
            ControlParameter.setIsfactoryDefaultData(false);
        }
        if (ControlParameter.isSendULTDataAfter50ms) {
            System.out.println("响应指令处理--发送超声数据");
            fragmentSensitivityAll.sendULTData();
            ControlParameter.setIsSendULTDataAfter50ms(false);
        }

        overTimeCommandProcessor();
    }

    /**
     * Counts polls while isStartTimerAfterSendData is set. For example, the 16th poll makes times
     * 16 > 15, which resends the last data once and clears the flag; at the 100 ms poll interval
     * that is about 1.6 s. When the flag is clear, times is reset on every poll.
     */
    private void overTimeCommandProcessor() {
        if (ControlParameter.isStartTimerAfterSendData) {
            times++;
            System.out.println("times=" + times);
            if (times > 15) {
                tools.resendDataLastTime();
                ControlParameter.setIsStartTimerAfterSendData(false);
                times = 0;
            }
        } else {
            times = 0;
        }
    }

    public void moveObjectProcess() {
        if (fragmentTest != null) {
            fragmentTest.removeObjectProcess();
        }
    }

    /**
     * Posted from the sequence_passwordVerifyVal step; its outcome is read back by the thread
     * through ControlParameter.responseStateVal.
     */
    public void bleAfterConnectionPasswordProcessor() {
        String passWorld = SystemParameter.devicePassword;
        String deviceMac = SystemParameter.deviceMac;
        Module currentModule = findByMac(deviceMac);
        boolean isMacOK = currentModule != null;
        // A set isSuperPassword flag bypasses the stored-module check entirely.
        if (ControlParameter.isSuperPassword) {
            System.out.println("打开超级密码对话框");
            showSuperPasswordDialogFragment(deviceMac);

        } else {
            // An unknown MAC and a known MAC with a different password both lead to the
            // valid-password dialog; only a stored match advances without user input.
            if (!isMacOK) {
                //不存在这个mac地址
                System.out.println("打开有效密码对话框");
                showValidPasswordDialogFragment(deviceMac);
            }
            //这个mac地址存在
            if (isMacOK) {
                //密码比对
                if (currentModule.getPassword().equals(passWorld)) {
                    // This is the value the receive thread's respond_passwordVerifyVal step waits
                    // for, so setting it moves the sequence on to requesting all data.
                    ControlParameter.responseStateVal = Constant.respond_passwordVerifyVal;
                    System.out.println("按顺序执行");
                } else {
                    //密码比对不成功
                    System.out.println("打开有效密码对话框");
                    showValidPasswordDialogFragment(deviceMac);
                }
            }
        }
    }

 private  class  MyHandler extends Handler{
     private  WeakReference<MainActivity> weakReference;
     public  MyHandler(MainActivity activity){
         weakReference=new WeakReference<MainActivity>(activity);
     }
     @Override
     public void handleMessage(Message msg) {
         super.handleMessage(msg);
         // Messages that arrive after the activity is gone are dropped without running any
         // command.
         if(weakReference.get()!=null){
             switch (msg.what) {
                 case Constant.sequence_requestProductTypeVal:
                     tools.requestProductTypeCommand();
                     break;
                 case Constant.sequence_requestMacVal:
                     tools.requestMacCommand();
                     break;
                 case Constant.sequence_requestPasswordVal:
                     tools.requestPasswordCommand();
                     break;
                 case Constant.sequence_passwordVerifyVal:
                     bleAfterConnectionPasswordProcessor();
                     break;
                 case Constant.sequence_requestDeviceNameVal:
                     tools.requestDeviceNameCommand();
                     break;
                 case Constant.sequence_allDataVal:
                     tools.requestAllParameterCommand();
                     break;
                 case Constant.sequence_initCompletedSuccessfully:
                     initCompletedSuccessfully();
                     break;
                 case 0x0090:
                     respondCommandProcess();
                     break;
                 // State 0 is posted by the receive thread's disconnected branch, once per
                 // disconnect.
                 case 0:
                     disconnectInit();
                     break;
                 default:
                     break;

             }

         }
         super.handleMessage(msg);
     }
 }
    /**
     * Created with the activity and started by initThreadAndShowHomUI. Every sleep in this loop
     * and in the step methods runs on this thread, so the UI thread never blocks on the handshake.
     */
    public Thread receiveDataThread = new Thread(new Runnable() {

        @Override
        public void run() {               //线程的代码段
            int sequenceVal = 0;
            while (!Thread.currentThread().isInterrupted() && !isDestroyed()) {
                try {

                    // While disconnected, the stored state moves from any value to 0, then to -1.
                    // For example, a drop at respond_macVal stores 0 on the next loop; the loop
                    // after that waits 500 ms, posts disconnectInit once and stores -1; after that
                    // each loop sleeps 2 s.
                    if (!ControlParameter.isBleConnect) {
                        sequenceVal = ControlParameter.sequenceStateVal;
                        switch (sequenceVal) {
                            case -1:
                                Thread.sleep(2000);
                                break;
                            case 0:
                                Thread.sleep(500);
                                handler.sendEmptyMessage(0);
                                sequenceVal = -1;
                                break;
                            default:
                                sequenceVal = 0;
                                break;
                        }
                        ControlParameter.setSequenceStateVal(sequenceVal);

                        System.out.println("没有连接。。。");
                        System.out.println("sequenceVal=" + sequenceVal);
                        continue;
                    }
                    // Routing depends only on comparison with sequence_allDataVal, so every
                    // handshake state and -1 must compare below it.
                    if (sequenceVal < Constant.sequence_allDataVal) {

                        sequenceVal = systemParameterSequenceData(sequenceVal);
                    } else if (sequenceVal >= Constant.sequence_allDataVal) {

                        sequenceVal = eachProductTypeSequenceData(sequenceVal);
                    }
                    //有时序断开连接
                    if (sequenceVal == Constant.bleDisconnectVal) {
                        //蓝牙断开连接
                        sequenceVal = 0;
                        disconnectParameterProcessor();
                        tools.disconnectBLE();
                        Thread.sleep(500);
                    }
                    // Publishing the state after every step lets the disconnected branch and the
                    // steps that read sequenceStateVal see where the thread is.
                    ControlParameter.setSequenceStateVal(sequenceVal);
                } catch (InterruptedException e) {
                    // Catching here clears the interrupt status, so after an interrupt during a
                    // sleep the loop keeps running until isDestroyed() returns true.
                    e.printStackTrace();
                }

            }

        }
    });
    /**
     * Initialised after receiveDataThread but before onCreate starts it, so the thread never sees
     * a null handler.
     */
    private final MyHandler handler=new MyHandler(MainActivity.this);
}
