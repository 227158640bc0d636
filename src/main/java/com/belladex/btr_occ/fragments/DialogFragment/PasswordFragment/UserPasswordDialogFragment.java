/*
 * Changes the device password once the user proves the current one. The old-password field must
 * equal SystemParameter.devicePassword. The new and confirm fields must match at six characters,
 * or both be left empty to choose the default "000000". Three text watchers keep the icons and
 * isPasswordOldOK in step with typing, and the new and confirm watchers each redraw both of their
 * icons. Save runs confirmPassword, which on success updates the stored module for the address
 * given to newInstance, records the password in SystemParameter, sends it to the device and
 * dismisses. onCreate enters this dialog's page from settings, and onDestroy returns to settings.
 */
package com.belladex.btr_occ.fragments.DialogFragment.PasswordFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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
import com.belladex.btr_occ.parameters.SystemParameter;

/**
 * 设置密码
 */
public class UserPasswordDialogFragment extends BaseDialogFragment {
    /**
     * Cast from the host context in onAttach and cleared in onDestroy; it stays null if the host
     * does not implement the interface. Saving in this class goes through mActivity, not through
     * this listener.
     */
    private UserPasswordDialogFragmentListener userPasswordDialogFragmentListener;

    /**
     * newInstance and onCreate both use this key, so they must agree on the string.
     */
    private static final String KEY_MAC = "mac";//mac地址 不能随便改，有关联性

    //模块
    private Module module = null;
    /**
     * Read from the arguments in onCreate. Unlike the other password dialogs, confirmPassword
     * stores this value as the module's address.
     */
    private String mac;


    //语言
    private String s_title;

    private String s_passwordOld;
    private String s_passwordNew;
    private String s_passwordConfirm;

    private String s_save;
    private String s_exit;



    //按钮
    private Button B_save;
    private Button B_exit;

    //输入框
    private EditText ET_oldPassword;
    private EditText ET_newPassword;
    private EditText ET_confirmPassword;

    //图像
    private ImageView IV_oldPassword;
    private ImageView IV_newPassword;
    private ImageView IV_confirmPassword;

    //密码
    private String savePasswordConfirm;


    //状态判断
    private boolean isPasswordOldOK;
    /**
     * Set only inside confirmPassword. isPasswordOldOK, by contrast, is kept current by the
     * old-password watcher and only read there.
     */
    private boolean isPasswordNewAndConfirmOK;

    public static UserPasswordDialogFragment newInstance(String addr) {
        UserPasswordDialogFragment userPasswordDialogFragment = new UserPasswordDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_MAC, addr);
        userPasswordDialogFragment.setArguments(args);
        return userPasswordDialogFragment;
    }


    //交互监听
    public interface UserPasswordDialogFragmentListener {

        void showUserPasswordDialogFragment();

        Module findByMac(String mac);

        void add(Module module);

        void update(Module module);

        void delete(String mac);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            userPasswordDialogFragmentListener = (UserPasswordDialogFragmentListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        userPasswordDialogFragmentListener = null;
        // Always returns to the settings page, whatever page was current before; the other
        // password dialogs restore a saved value instead.
        setCurrentPage(Constant.dialogBoxPage_passwordUser, Constant.settingsPageVal);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SystemParameter.isLanguageType_zh) {
            //简体中文
            s_title = "修改密码";
            s_passwordOld = "当前密码：";
            s_passwordNew = "新的密码：";
            s_passwordConfirm = "确认密码：";
            s_save = "保存";
            s_exit = "退出";

        } else {
            //English
            s_title = "Change Password";
            s_passwordOld = "Old Password:";
            s_passwordNew = "New Password:";
            s_passwordConfirm = "Confirm Password:";
            s_save = "Save";
            s_exit = "Exit";
        }
        // Fixed transition from settings to the user-password dialog page, the reverse of the call
        // in onDestroy.
        setCurrentPage(Constant.settingsPageVal, Constant.dialogBoxPage_passwordUser);


        // Non-null only when the fragment was created through newInstance.
        mac = getArguments().getString(KEY_MAC);
        if (module == null) {
            module = new Module();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_password_user, null);
        TextView title = (TextView) rootView.findViewById(R.id.textView_title);
        title.setText(s_title);
        TextView passwordOldText = (TextView) rootView.findViewById(R.id.textView_passwordOld);
        passwordOldText.setText(s_passwordOld);
        TextView passwordNewText = (TextView) rootView.findViewById(R.id.textView_passwordNew);
        passwordNewText.setText(s_passwordNew);
        TextView passwordConformText = (TextView) rootView.findViewById(R.id.textView_passwordConfirm);
        passwordConformText.setText(s_passwordConfirm);

        //button
        B_exit = (Button) rootView.findViewById(R.id.button_exit);
        B_exit.setText(s_exit);
        B_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exit dismisses without touching any response or sequence state.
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


        ET_oldPassword = (EditText) rootView.findViewById(R.id.editText_old);
        // Only a hint; an empty old-password field never sets isPasswordOldOK.
        ET_oldPassword.setHint("******");
        ET_oldPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // SystemParameter.devicePassword is read again on each change. Any length other
                // than six clears the icon and the flag, so confirmPassword sees true only while
                // the field holds the full current password: with password "123456", "12345" gives
                // false and a blank icon.
                if (s.length() == 6) {
                    if (SystemParameter.devicePassword.equals(s.toString())) {
                        IV_oldPassword.setImageResource(R.mipmap.dialog_icon_confirm);
                        isPasswordOldOK = true;
                    } else {
                        IV_oldPassword.setImageResource(R.mipmap.dialog_icon_error);
                        isPasswordOldOK = false;
                    }
                } else {
                    IV_oldPassword.setImageResource(android.R.color.transparent);
                    isPasswordOldOK = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ET_newPassword = (EditText) rootView.findViewById(R.id.editText_new);
        ET_newPassword.setHint("000000");
        ET_newPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both fields must be six characters before any icon shows. The new-field icon is
                // then always confirm, and the confirm icon shows whether they match: new "123456"
                // with confirm "12345" clears both icons, while "123456" with "123457" gives
                // confirm and error.
                if (s.length() == 6 && ET_confirmPassword.getText().toString().length() == 6) {
                    if (ET_confirmPassword.getText().toString().equals(s.toString())) {
                        IV_newPassword.setImageResource(R.mipmap.dialog_icon_confirm);
                        IV_confirmPassword.setImageResource(R.mipmap.dialog_icon_confirm);
                    } else {
                        IV_newPassword.setImageResource(R.mipmap.dialog_icon_confirm);
                        IV_confirmPassword.setImageResource(R.mipmap.dialog_icon_error);
                    }
                } else {
                    IV_newPassword.setImageResource(android.R.color.transparent);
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

        ET_confirmPassword = (EditText) rootView.findViewById(R.id.editText_confirm);
        ET_confirmPassword.setHint("000000");
        ET_confirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same icon pattern as the new-field watcher, but only this field's length is
                // checked. New "1234" with confirm "123456" differ, giving confirm on the new icon
                // and error on the confirm icon.
                if (s.length() == 6) {
                    if (ET_newPassword.getText().toString().equals(s.toString())) {
                        IV_newPassword.setImageResource(R.mipmap.dialog_icon_confirm);
                        IV_confirmPassword.setImageResource(R.mipmap.dialog_icon_confirm);
                    } else {
                        IV_newPassword.setImageResource(R.mipmap.dialog_icon_confirm);
                        IV_confirmPassword.setImageResource(R.mipmap.dialog_icon_error);
                    }
                } else {
                    IV_newPassword.setImageResource(android.R.color.transparent);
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
        IV_oldPassword = (ImageView) rootView.findViewById(R.id.imageView_old);
        IV_newPassword = (ImageView) rootView.findViewById(R.id.imageView_new);
        IV_confirmPassword = (ImageView) rootView.findViewById(R.id.imageView_confirm);


        // Clears both flags each time the view is built, so a rebuilt dialog needs the old
        // password typed again.
        initState();
        // Uses the platform AlertDialog, with only the inflated layout and no builder buttons.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setView(rootView).create();
        return alertDialog;
    }

    private void initState() {
        isPasswordOldOK = false;
        isPasswordNewAndConfirmOK = false;
    }


    public void confirmPassword() {
        //旧密码
        String oldPassword = ET_oldPassword.getText().toString();
        //输入的新密码
        String newPassword = ET_newPassword.getText().toString();
        //重复密码
        String confirmPassword = ET_confirmPassword.getText().toString();
        // Three cases: equal six-character entries save that value; two empty fields save
        // "000000"; anything else fails. For example, "123456" with an empty confirm field falls
        // to the last branch.
        if (newPassword.equals(confirmPassword) && newPassword.length() == 6) {
            //若密码和确认密码匹配，记录的密码
            savePasswordConfirm = confirmPassword;
            //密码匹配状态
            isPasswordNewAndConfirmOK = true;
        } else if (newPassword.isEmpty() && confirmPassword.isEmpty()) {
            //什么也没有进行输入，使用默认密码
            savePasswordConfirm = "000000";
            //密码匹配状态
            isPasswordNewAndConfirmOK = true;
        } else {
            //密码匹配状态
            isPasswordNewAndConfirmOK = false;
        }
        //若密码一致，保存密码和MAC
        if (isPasswordOldOK && isPasswordNewAndConfirmOK) {

            //设置密码
            module.setPassword(savePasswordConfirm);
            //设置MAC地址
            module.setMac(mac);
            //设置产品类型
            module.setProductType(SystemParameter.productType);
            //设置设备名称
            module.setDevice(SystemParameter.deviceName);
            // Always update and never add; unlike the other two dialogs, this one makes no
            // findByMac check first.
            mActivity.update(module);


            // Stores the accepted password in SystemParameter, then writes it to the device with
            // the write flag and password function code.
            SystemParameter.setDevicePassword(savePasswordConfirm);
            //发送密码
            mActivity.tools.sendStingData(savePasswordConfirm, Constant.writeBit, (byte) Constant.functionCode_password);


            // Reached only when both checks pass; otherwise the dialog stays open with the icons
            // as the only feedback.
            mActivity.dismissDialogFragment();
        }
    }

}
