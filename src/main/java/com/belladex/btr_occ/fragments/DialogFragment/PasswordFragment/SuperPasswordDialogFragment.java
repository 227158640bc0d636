/*
 * Sets a new six-digit password for the device named by SystemParameter.deviceMac, stores it in
 * the local module records and writes it to the device. onCreate picks Chinese or English labels,
 * remembers the interface value that was current and switches to the super-password dialog page;
 * onDestroy switches back to that saved value. Two text watchers show a confirm or error icon
 * while the user types. Save runs confirmPassword, which accepts two matching six-character
 * entries or two empty fields. On success it adds or updates the module through the host activity,
 * records the password in SystemParameter, sends it, sets the response state and dismisses.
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
 * 设置超级密码
 */
public class SuperPasswordDialogFragment extends BaseDialogFragment {
    /**
     * Set by casting the host context in onAttach and cleared in onDestroy; it stays null when the
     * host does not implement the interface, and the interface declares no methods.
     */
    private SuperPasswordDialogFragmentListener superPasswordDialogFragmentListener;

    /**
     * newInstance writes the address under this key and onCreate reads it back, so both must use
     * the same string.
     */
    private static final String KEY_MAC = "mac";//mac地址 不能随便改，有关联性

    //模块
    private Module module = null;
    private String mac;


    //语言
    private String s_title;

    private String s_passwordEnter;
    private String s_passwordConfirm;

    private String s_save;
    private String s_exit;


    //页面状态
    private int preInterfaceVal;

    //按钮
    private Button B_save;
    private Button B_exit;

    //输入框
    private EditText ET_enterPassword;
    private EditText ET_confirmPassword;

    //图像状态
    private ImageView IV_enterPassword;
    private ImageView IV_confirmPassword;

    //密码
    private String saveEnterPassword;


    //状态判断
    private boolean isPasswordOK;

    public static SuperPasswordDialogFragment newInstance(String addr) {
        SuperPasswordDialogFragment superPasswordDialogFragment = new SuperPasswordDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_MAC, addr);
        superPasswordDialogFragment.setArguments(args);
        return superPasswordDialogFragment;
    }


    //交互监听
    public interface SuperPasswordDialogFragmentListener {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            superPasswordDialogFragmentListener = (SuperPasswordDialogFragmentListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        superPasswordDialogFragmentListener = null;
        setCurrentPage(Constant.uselessPageVal, preInterfaceVal);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SystemParameter.isLanguageType_zh) {
            //简体中文
            s_title = "重置密码";
            s_passwordEnter = "密　　码：";
            s_passwordConfirm = "确认密码：";
            s_save = "保存";
            s_exit = "退出";

        } else {
            //English
            s_title = "New Password";
            s_passwordEnter = "Enter Password：";
            s_passwordConfirm = "Confirm Password：";
            s_save = "Save";
            s_exit = "Exit";
        }
        // Captured before the page switch so that onDestroy can return to whatever page was
        // showing when the dialog opened.
        this.preInterfaceVal = ControlParameter.currentInterfaceVal;
        // The second argument is the page being entered, as the reversed call in onDestroy shows.
        setCurrentPage(this.preInterfaceVal, Constant.dialogBoxPage_passwordSuper);


        // getArguments is non-null only when the fragment was built through newInstance.
        mac = getArguments().getString(KEY_MAC);
        // One Module per fragment instance, filled in and reused by each successful save.
        if (module == null) {
            module = new Module();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_password_super, null);
        TextView title = (TextView) rootView.findViewById(R.id.textView_title);
        title.setText(s_title);
        TextView passwordNewText = (TextView) rootView.findViewById(R.id.textView_passwordEnter);
        passwordNewText.setText(s_passwordEnter);
        TextView passwordConformText = (TextView) rootView.findViewById(R.id.textView_passwordConfirm);
        passwordConformText.setText(s_passwordConfirm);

        //button
        B_exit = (Button) rootView.findViewById(R.id.button_exit);
        B_exit.setText(s_exit);
        B_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exit stores a fixed response value, while a successful save stores
                // Constant.respond_passwordVerifyVal, so a reader of responseStateVal can tell the
                // two outcomes apart.
                ControlParameter.responseStateVal = 240;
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
        ET_enterPassword = (EditText) rootView.findViewById(R.id.editText_new);
        // Only a hint: an untouched field reads as an empty string, and confirmPassword maps two
        // empty fields to the default "000000".
        ET_enterPassword.setHint("000000");
        ET_enterPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("s =" + s);
                // The icon appears only at exactly six characters: "12345" clears it and "123456"
                // shows confirm. confirmPassword overwrites saveEnterPassword before every save,
                // so the value recorded here never reaches the device.
                if (s.length() == 6) {
                    saveEnterPassword = s.toString();
                    System.out.println("saveEnterPassword =" + saveEnterPassword);
                    IV_enterPassword.setImageResource(R.mipmap.dialog_icon_confirm);
                } else {
                    IV_enterPassword.setImageResource(android.R.color.transparent);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ET_confirmPassword = (EditText) rootView.findViewById(R.id.editText_confirm);
        ET_confirmPassword.setHint("000000");
        ET_confirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This icon is set only by this watcher, so it reflects the first field as it was
                // when the confirm text last changed.
                if (s.length() == 6) {
                    // Compares against the first field's current text.
                    if (s.toString().equals(ET_enterPassword.getText().toString())) {
                        IV_confirmPassword.setImageResource(R.mipmap.dialog_icon_confirm);

                    } else {
                        IV_confirmPassword.setImageResource(R.mipmap.dialog_icon_error);
                    }
                } else {
                    IV_confirmPassword.setImageResource(android.R.color.transparent);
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
        IV_enterPassword = (ImageView) rootView.findViewById(R.id.imageView_new);
        IV_confirmPassword = (ImageView) rootView.findViewById(R.id.imageView_confirm);


        // Clears isPasswordOK each time the dialog view is built.
        initState();
        // The dialog uses only the inflated layout. Its two buttons come from that layout rather
        // than from AlertDialog.Builder.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setView(rootView).create();
        return alertDialog;
    }

    private void initState() {
        isPasswordOK = false;
    }

    public void confirmPassword() {
        // The store lookup uses the global device address rather than the address passed to
        // newInstance.
        String modulePheripheralID = SystemParameter.deviceMac;
        //输入的新密码
        String newPassword = ET_enterPassword.getText().toString();
        //重复密码
        String confirmPassword = ET_confirmPassword.getText().toString();
        // Both fields must be equal and exactly six characters: "123456"/"123456" passes, while
        // "12345"/"12345" or "123456"/"123457" fails.
        if (newPassword.equals(confirmPassword) && newPassword.length() == 6) {
            //若匹配成功。赋值
            saveEnterPassword = confirmPassword;
            isPasswordOK = true;
        } else {
            //若匹配有误，保持原状态
            isPasswordOK = false;
        }

        boolean isEmpty;
        // This test is independent of the match test. Two empty fields save the default even
        // though isPasswordOK is false, and one empty field with one filled field fails both
        // tests.
        if (newPassword.isEmpty() && confirmPassword.isEmpty()) {
            //什么也没有进行输入，使用默认密码
            saveEnterPassword = "000000";
            isEmpty = true;
            System.out.println("没有任何输入");
        } else {
            isEmpty = false;
        }


        //若密码一致，保存密码和MAC
        if (isPasswordOK || isEmpty) {
            //设置产品类型
            module.setProductType(SystemParameter.productType);
            //设置设备名称
            module.setDevice(SystemParameter.deviceName);
            //设置MAC地址
            module.setMac(SystemParameter.deviceMac);
            //设置密码
            module.setPassword(saveEnterPassword);


            // Adds a new record when none exists for the address, otherwise updates the existing
            // one.
            if (mActivity.findByMac(modulePheripheralID) == null) {
                //没有保存过
                mActivity.add(module);
            } else {
                //该设备已保存
                mActivity.update(module);
            }


            // Stores the accepted password in SystemParameter, then sends the same string to the
            // device with the write flag and password function code.
            SystemParameter.setDevicePassword(saveEnterPassword);
            mActivity.tools.sendStingData(saveEnterPassword, Constant.writeBit, (byte) Constant.functionCode_password);


            //返回密码设置成功
            ControlParameter.responseStateVal = Constant.respond_passwordVerifyVal;
            // Reached only on success. Mismatched or partial input leaves the dialog open, and the
            // icons are the only feedback.
            mActivity.dismissDialogFragment();
        }
    }

}
