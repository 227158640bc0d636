/*
 * Asks for the current device password and counts how often the dialog closes without a successful
 * save. Each keystroke compares the text with SystemParameter.devicePassword and sets
 * isPasswordOK. On a match, Save stores the module (add or update by lookup), sends the password,
 * sets the verify response state and marks isSaved. onCreate saves the current interface value and
 * enters the valid-password page; onDestroy restores it. When nothing was saved, exitThreeTimes
 * bumps a global counter: the third exit sets the sequence state to disconnect and resets the
 * count, and earlier exits return to password verification.
 */
package com.belladex.btr_occ.fragments.DialogFragment.PasswordFragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belladex.btr_occ.R;
import com.belladex.btr_occ.database.Module;
import com.belladex.btr_occ.fragments.DialogFragment.BaseDialogFragment;
import com.belladex.btr_occ.parameters.Constant;
import com.belladex.btr_occ.parameters.ControlParameter;
import com.belladex.btr_occ.parameters.SystemParameter;

/**
 * 요청비밀번호
 */
public class ValidPasswordDialogFragment extends BaseDialogFragment {
    /**
     * Cast from the host context in onAttach and cleared in onDestroy; it stays null if the host
     * does not implement the interface, which declares no methods.
     */
    private ValidPasswordDialogFragmentListener validPasswordDialogFragmentListener;

    /**
     * Shared by newInstance and onCreate, so both must use the same string.
     */
    private static final String KEY_MAC = "mac";//mac地址 不能随便改，有关联性

    //模块
    private Module module = null;
    private String mac;


    //语言
    private String s_title;

    private String s_passwordEnter;

    private String s_save;
    private String s_exit;


    //页面状态
    private int preInterfaceVal;

    //按钮
    private Button B_save;
    private Button B_exit;

    //输入框
    private EditText ET_password;

    //图像状态
    private ImageView IV_password;


    //状态判断
    private boolean isPasswordOK;
    /**
     * False by default; set to true only in confirmPassword, right before dismissal, and read in
     * onDestroy.
     */
    private boolean isSaved;

    public static ValidPasswordDialogFragment newInstance(String addr) {
        ValidPasswordDialogFragment validPasswordDialogFragment = new ValidPasswordDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_MAC, addr);
        validPasswordDialogFragment.setArguments(args);
        return validPasswordDialogFragment;
    }


    //交互监听
    public interface ValidPasswordDialogFragmentListener {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            validPasswordDialogFragmentListener = (ValidPasswordDialogFragmentListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        validPasswordDialogFragmentListener = null;
        setCurrentPage(Constant.uselessPageVal, preInterfaceVal);
        // A successful save is not counted toward the three exits.
        if (!isSaved) {
            exitThreeTimes();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SystemParameter.isLanguageType_zh) {
            //简体中文
            s_title = "密码";
            s_passwordEnter = "密码：";
            s_save = "保存";
            s_exit = "退出";

        } else {
            //English
            s_title = "Password";
            s_passwordEnter = "Password:";
            s_save = "Save";
            s_exit = "Exit";
        }
        // Saved before the page switch so that onDestroy can restore it.
        this.preInterfaceVal = ControlParameter.currentInterfaceVal;
        setCurrentPage(this.preInterfaceVal, Constant.dialogBoxPage_passwordValid);


        // Non-null only when the fragment was created through newInstance.
        mac = getArguments().getString(KEY_MAC);
        if (module == null) {
            module = new Module();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_password_valid, null);
        TextView title = (TextView) rootView.findViewById(R.id.textView_title);
        title.setText(s_title);
        TextView passwordNewText = (TextView) rootView.findViewById(R.id.textView_passwordEnter);
        passwordNewText.setText(s_passwordEnter);

        //button
        B_exit = (Button) rootView.findViewById(R.id.button_exit);
        B_exit.setText(s_exit);
        B_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exit dismisses without saving, so onDestroy counts it as a failed attempt.
                mActivity.dismissDialogFragment();
            }
        });

        B_save = (Button) rootView.findViewById(R.id.button_save);
        B_save.setText(s_save);
        B_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmPassword();
            }
        });


        //edit
        ET_password = (EditText) rootView.findViewById(R.id.editText_new);
        ET_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A match at any length sets the flag. With device password "123456", typing
                // "123456" shows confirm, "123457" shows error, and "123" blanks the icon; the
                // last two both leave the flag false.
                if (SystemParameter.devicePassword.equals(s.toString())) {
                    IV_password.setImageResource(R.mipmap.dialog_icon_confirm);
                    isPasswordOK = true;
                } else {
                    if (s.toString().length() == 6) {
                        IV_password.setImageResource(R.mipmap.dialog_icon_error);
                    } else {
                        IV_password.setImageResource(android.R.color.transparent);
                    }
                    isPasswordOK = false;
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        //图像
        IV_password = (ImageView) rootView.findViewById(R.id.imageView_new);


        // Resets isPasswordOK whenever the view is built; isSaved is not reset here.
        initState();
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setView(rootView).create();
        return alertDialog;
    }

    private void initState() {
        isPasswordOK = false;
    }

    private void confirmPassword() {
        // The module's address comes from the global device address, while the add-or-update
        // lookup below uses the address from the arguments.
        String modulePheripheralID = SystemParameter.deviceMac;
        String enterPassword = ET_password.getText().toString();
        //若密码一致，保存密码和MAC
        if (isPasswordOK) {
            //设置产品类型
            module.setProductType(SystemParameter.productType);
            //设置设备名称
            module.setDevice(SystemParameter.deviceName);
            //设置MAC地址
            module.setMac(modulePheripheralID);
            //设置密码
            module.setPassword(enterPassword);
            System.out.println("module=" + module);

            // The argument address decides between adding a new record and updating an existing
            // one.
            if (mActivity.findByMac(mac) == null) {
                //没有保存过
                mActivity.add(module);
            } else {
                //该设备已保存
                mActivity.update(module);
            }

            //发送密码
            mActivity.tools.sendStingData(enterPassword, Constant.writeBit, (byte) Constant.functionCode_password);
            //返回密码设置成功
            ControlParameter.responseStateVal = Constant.respond_passwordVerifyVal;
            // Set before dismissing, so onDestroy skips exit counting for this close.
            isSaved = true;
            mActivity.dismissDialogFragment();
        }
    }

    private void exitThreeTimes() {
        // Pre-increment, and the static counter carries over between dialog instances. Starting
        // from 0, the first and second exits give 1 and 2 and return to verification; the third
        // reaches 3, disconnects and resets the counter to 0.
        if (++ControlParameter.enterValidPasswordUITimes >= 3) {
            //退出三次，计数清零
            ControlParameter.sequenceStateVal = Constant.bleDisconnectVal;
            ControlParameter.enterValidPasswordUITimes = 0;
        }else{
            //继续验证
            ControlParameter.sequenceStateVal = Constant.sequence_passwordVerifyVal;
        }
    }

}
