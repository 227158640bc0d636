/*
 * Walk-test screen. A switch sends a one-byte on or off test-mode command over BLE through the
 * host activity's tools. While the switch is on, each removeObjectProcess call reads the shared
 * ControlParameter flags to step a walking icon across six image views and play a siren.
 * ControlParameter.isInitFinish gates the switch, and isOver10MinuteOfTestMode turns test mode
 * off. onCreate prepares the strings, the player and the title; onCreateView then binds the views
 * that the other methods need.
 */
package com.belladex.btr_occ.fragments;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belladex.btr_occ.R;
import com.belladex.btr_occ.fragments.BaseFragment.FragmentBaseModule;
import com.belladex.btr_occ.parameters.Constant;
import com.belladex.btr_occ.parameters.ControlParameter;
import com.belladex.btr_occ.parameters.SystemParameter;
import com.belladex.btr_occ.ui.MainActivity;
import com.belladex.btr_occ.views.SwitchButton;

import java.io.IOException;

public class FragmentTestModule extends FragmentBaseModule implements CompoundButton.OnCheckedChangeListener{
    /**
     * Separate from the base class field of the same name; the base copy, set by super.onCreate,
     * is the one updateActionBar uses.
     */
    private MainActivity mActivity;
    private String walkTest;

    private TextView TV_testModeInfo;
    public SwitchButton SB_testMode;
    public TextView TV_PIRGrade;
    public TextView TV_ULTGrade;
    /**
     * The six icon positions, indexed 0 to 5 by MoveImagePositionSequence; when idle, IV_motion
     * shows the pause icon instead.
     */
    private ImageView IV_motion,IV_motion1,IV_motion2,IV_motion3,IV_motion4,IV_motion5;
    private MediaPlayer mp = null;
    /**
     * Counts flashProcess calls for the current position; it runs from 1 to 5 and goes back to 0
     * on the fifth.
     */
    private int flashTime = 0;
    private int MoveImagePositionSequence = 0;
    private View rootView;

    private FragmentTestModuleListener fragmentTestModuleListener;

    public static FragmentTestModule newInstance() {
        FragmentTestModule fragment = new FragmentTestModule();

        return fragment;
    }

    public interface FragmentTestModuleListener {


    }

    public FragmentTestModule() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        // If the host does not implement the listener, the cast failure is printed and the
        // listener stays null.
        try{
            fragmentTestModuleListener = (FragmentTestModuleListener) context;
        }catch (ClassCastException e){
            e.printStackTrace();
        }
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        fragmentTestModuleListener = null;
        ViewGroup parent = (ViewGroup) rootView.getParent();
        parent.removeView(rootView);
        System.out.println("Home---onDestroyView");

        // Leaving the screen with test mode on sends the off command and resets the animation and
        // sound.
        if (SB_testMode.isChecked()){
            sensBleTestModeSwitch(false);
            SB_testMode.setChecked(false);
            noMovingObjects();
        }
        if(mp != null)
            mp.stop();

        mp.release();
        mp = null;
        System.out.println("onDestroy()---mp=" + mp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (MainActivity) getActivity();

        // Records home as the previous page and the walk test as current, which also updates the
        // left action bar icon.
        setCurrentPage(Constant.homePageVal, Constant.walkTestPageVal);
        // Must run before updateActionBar, which shows actionBarTitle, and before onCreateView,
        // which shows walkTest.
        languageSelect();
        initPlayer();
        updateActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_test_module, container, false);

        IV_motion = (ImageView) rootView.findViewById(R.id.imageViewTwo_motion);
        IV_motion1 = (ImageView) rootView.findViewById(R.id.imageViewTwo_motion1);
        IV_motion2 = (ImageView) rootView.findViewById(R.id.imageViewTwo_motion2);
        IV_motion3 = (ImageView) rootView.findViewById(R.id.imageViewTwo_motion3);
        IV_motion4 = (ImageView) rootView.findViewById(R.id.imageViewTwo_motion4);
        IV_motion5 = (ImageView) rootView.findViewById(R.id.imageViewTwo_motion5);

        TV_testModeInfo = (TextView) rootView.findViewById(R.id.textViewTwo_testMode);
        TV_testModeInfo.setText(walkTest);
        SB_testMode = (SwitchButton) rootView.findViewById(R.id.switchTwo_testMode);
        SB_testMode.setOnCheckedChangeListener(this);

        // A view made again from the back stack needs a new player, as onDestroyView released it.
        initPlayer();
        InitState();

        return rootView;
    }

    /**
     * Puts the screen into its idle state: pause icon shown, switch off and both shared flags
     * cleared. The switch is then enabled only if BLE setup has finished.
     */
    private void InitState(){
        noMovingObjects();
        SB_testMode.setChecked(false);
        ControlParameter.setIsMovingObjects(false);
        ControlParameter.setIsOver10MinuteOfTestMode(false);
        bleConnetStateChange(ControlParameter.isInitFinish);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if(!ControlParameter.isInitFinish){
            return;
        }

        if(isChecked){
            sensBleTestModeSwitch(true);
        }else{
            sensBleTestModeSwitch(false);
            noMovingObjects();
        }
    }

    /**
     * Sends 0x01 for on or 0x00 for off with Constant.functionCode_test and Constant.writeBit.
     * Turning off also clears isMovingObjects, so the shared movement flag does not stay set after
     * the test.
     */
    public void sensBleTestModeSwitch(boolean isOn){
        byte[] data = new byte[1];
        if(isOn){
            data[0] = 0x01;
        }else {
            data[0] = 0x00;
            ControlParameter.setIsMovingObjects(false);
        }
        mActivity.tools.sendBleCommandForSave(true,data,1, Constant.writeBit, Constant.functionCode_test);
    }

    /**
     * When connected, the switch is enabled and the title refreshed. When not, the switch is
     * disabled and unchecked, and the animation and sound are reset.
     */
    public void bleConnetStateChange(boolean bleState){
        if(bleState){
            SB_testMode.setEnabled(true);
            updateActionBar();
        }else {
            SB_testMode.setEnabled(false);
            SB_testMode.setChecked(false);
            noMovingObjects();
        }
    }

    /**
     * Position returns to 0 so the next movement starts again at IV_motion, and the siren is
     * paused.
     */
    public void noMovingObjects(){
        IV_motion.setBackgroundResource(R.mipmap.icon_motion_pause);
        IV_motion1.setBackgroundResource(android.R.color.transparent);
        IV_motion2.setBackgroundResource(android.R.color.transparent);
        IV_motion3.setBackgroundResource(android.R.color.transparent);
        IV_motion4.setBackgroundResource(android.R.color.transparent);
        IV_motion5.setBackgroundResource(android.R.color.transparent);
        MoveImagePositionSequence = 0;
        stop();
    }

    public void removeObjectProcess(){
        boolean receiveMoveFlag = ControlParameter.isMovingObjects;

        if(SB_testMode.isChecked()){
            flashProcess(receiveMoveFlag);

            String moveFlagText = receiveMoveFlag ? "YES":"NO";
            System.out.println("receiveMoveFlag=" + moveFlagText);

            // When the ten-minute flag is set, it is cleared and test mode is switched off with
            // the animation reset.
            if(ControlParameter.isOver10MinuteOfTestMode){
                ControlParameter.setIsOver10MinuteOfTestMode(false);
                SB_testMode.setChecked(false);
                noMovingObjects();
                ControlParameter.setIsMovingObjects(false);
            }
        }else {
            noMovingObjects();
        }
    }

    public void flashProcess(boolean receiveMoveFlag){
        // With no movement, the siren pauses and the screen returns to the idle pause icon.
        if(!receiveMoveFlag){
            stop();
            noMovingObjects();
            return;
        }

        // Trace from position 0 with flashTime 0: call 1 lights position 0, and calls 2 to 4 only
        // keep the siren playing. Call 5 resets flashTime and moves to position 1, which call 6
        // lights. Each position holds for five calls, so a pass over all six takes 30.
        flashTime++;
        if(flashTime == 1){
            setMoveImage(MoveImagePositionSequence);
        }

        if(flashTime >= 5){
            flashTime = 0;
            MoveImagePositionSequence++;
            if(MoveImagePositionSequence > 5){
                MoveImagePositionSequence = 0;
            }
        }

        play();
    }

    public void setMoveImage(int position){
        // Lights the given position and clears the one before it. Position 0 clears IV_motion5 to
        // close the loop, and values outside 0 to 5 change nothing.
        switch (position){
            case 0:
                IV_motion.setBackgroundResource(R.mipmap.icon_motion_walk);
                IV_motion5.setBackgroundResource(android.R.color.transparent);
                break;
            case 1:
                IV_motion1.setBackgroundResource(R.mipmap.icon_motion_walk);
                IV_motion.setBackgroundResource(android.R.color.transparent);
                break;
            case 2:
                IV_motion2.setBackgroundResource(R.mipmap.icon_motion_walk);
                IV_motion1.setBackgroundResource(android.R.color.transparent);
                break;
            case 3:
                IV_motion3.setBackgroundResource(R.mipmap.icon_motion_walk);
                IV_motion2.setBackgroundResource(android.R.color.transparent);
                break;
            case 4:
                IV_motion4.setBackgroundResource(R.mipmap.icon_motion_walk);
                IV_motion3.setBackgroundResource(android.R.color.transparent);
                break;
            case 5:
                IV_motion5.setBackgroundResource(R.mipmap.icon_motion_walk);
                IV_motion4.setBackgroundResource(android.R.color.transparent);
                break;
        }
    }

    public void play(){
        if(!mp.isPlaying()){
            mp.start();
        }
    }

    public void stop(){
        if(mp.isPlaying()){
            // Pausing rather than stopping lets play start the player again without preparing it
            // anew.
            mp.pause();
        }
    }

    private void initPlayer(){
        // The null check keeps the calls from onCreate and onCreateView from making a second
        // player.
        if(mp == null){
            //创建一个MediaPlayer对象，并为其指定数据源
            mp = MediaPlayer.create(mActivity,R.raw.siren);
            try {
                mp.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        System.out.println("onCreate()---mp=" + mp);
    }

    // 语言选择
    // Language option
    @Override
    public void languageSelect() {
        if (SystemParameter.isLanguageType_zh) {
            actionBarTitle = "步行测试";
            walkTest = "步行测试";
        } else {
            actionBarTitle = "Walk Test";
            walkTest = "Walk Test";
        }
    }
}
