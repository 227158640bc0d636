/*
 * Base class for the app's dialogs: it keeps the host MainActivity, and setCurrentPage records the
 * previous and current page in ControlParameter without changing the action bar icon.
 */
package com.belladex.btr_occ.fragments.DialogFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;

import com.belladex.btr_occ.parameters.ControlParameter;
import com.belladex.btr_occ.ui.MainActivity;

public class BaseDialogFragment extends DialogFragment {
    protected MainActivity mActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (MainActivity) getActivity();
    }

    protected void setCurrentPage(int lastPage,int currentPage){
        ControlParameter.setPreviousInterfaceVal(lastPage);
        ControlParameter.setCurrentInterfaceVal(currentPage);
    }
}
