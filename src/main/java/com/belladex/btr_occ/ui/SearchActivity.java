/*
 * Lists discovered Bluetooth devices and connects or disconnects the one the user taps. onCreate
 * picks Chinese or English labels, drops any device still held and asks for coarse location
 * permission on Android M and later. onResume starts discovery, and onPause stops it and empties
 * the list. The device list and its adapter live in mDeviceView from the base class, and the
 * chosen device is kept in app.manager.device for the rest of the app.
 */
package com.belladex.btr_occ.ui;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belladex.btr_occ.R;
import com.belladex.btr_occ.parameters.Constant;
import com.belladex.btr_occ.parameters.ControlParameter;
import com.belladex.btr_occ.parameters.SystemParameter;

public class SearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView list=null;
	/**
	 * search and refresh must be set before initView runs, because initNavigation passes them to
	 * the navigation bar.
	 */
	private String search;
	private String refresh;
	private String beingLoadedService;

	private ProgressDialog dialog=null;

	private static final int PERMISSION_REQUEST_COARSE_LOCATION=1;
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case PERMISSION_REQUEST_COARSE_LOCATION:{
				boolean granted=grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
			}
		}
		super.onRequestPermissionsResult(requestCode,permissions,grantResults);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search);
		if(SystemParameter.isLanguageType_zh){
			search = "搜索";
			refresh="刷新";
			beingLoadedService = "正在加载服务";
		}else {
			search = "Search";
			refresh="refresh";
			beingLoadedService = "Being loaded service";
		}
		initView();
		// A device left over from an earlier session is disconnected and cleared, and the sequence
		// state is set to the disconnect value, so the search starts with no connection.
		if(app.manager.device != null) {
			app.manager.mAdapter.disconnectDevice(app.manager.device);
			app.manager.device = null;
			ControlParameter.setSequenceStateVal(Constant.bleDisconnectVal);
		}
		// Coarse location is a runtime permission from Android M on; the answer comes back in
		// onRequestPermissionsResult under request code 1.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_COARSE_LOCATION);
		}
	}
	protected void initView()
	{
		initNavigation(search);
		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(this);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// The adapter is the shared mListAdapter, so clearing mDeviceView and then notifying this
		// adapter redraws the rows.
		list.setAdapter(mDeviceView.mListAdapter);
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (app.manager.mAdapter != null)
			app.manager.mAdapter.startDiscovery();
		// The dialog is made on the first resume and kept, so onDestroy dismisses the one shown.
		// onItemClick and onDestroy use it without a null check, so they rely on onResume having run.
		if (dialog == null)
			dialog = new ProgressDialog(SearchActivity.this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// The devices are cleared before notifying, so the list and the adapter stay in step while
		// the screen is hidden.
		mDeviceView.clearDevices();
		mDeviceView.mListAdapter.notifyDataSetChanged();
		app.manager.mAdapter.stopDiscovery();
	}
	@Override
	public void finish() {
		super.finish();
		// The transition is set right after finish, so it applies to this screen's exit.
		overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_bottom);
	}
	@Override
	protected void initNavigation(String title) {
		super.initNavigation(title);
		app.manager.navigateView.setRightHideBtn(false);
		app.manager.navigateView.rightBtn.setText(refresh);
		// Refresh empties the list before rescanning, and it disables the button when a connection
		// is already flagged.
		app.manager.navigateView.rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDeviceView.clearDevices();
				mDeviceView.mListAdapter.notifyDataSetChanged();
				if (app.manager.mAdapter != null)
					app.manager.mAdapter.startDiscovery();
				if(ControlParameter.isBleConnect){
					app.manager.navigateView.setRightBtnEnable(false);
				}
			}
		});

		// Navigation stays disabled until onItemClick connects a device.
		app.manager.navigateView.setEnable(false);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (app.manager.mAdapter != null)
			app.manager.mAdapter.stopDiscovery();
		// position is used directly as an index into mDevices, so that list must match the order
		// of the shown rows.
		app.manager.device=mDeviceView.mDevices.get(position);
		System.out.println("device = "+ app.manager.device);
		if (app.manager.device != null) {
			// A connected device is disconnected and the dialog is shown. Any other device is
			// connected, and after a 500 ms sleep on the UI thread the dialog is hidden, the
			// connected flag is set and the screen closes.
			if (app.manager.device.isConnected() && app.manager.mAdapter != null) {
				app.manager.mAdapter.disconnectDevice(app.manager.device);
				app.manager.navigateView.setEnable(false);
				dialog.show();
				ControlParameter.setIsBleConnect(false);
			} else {
				app.manager.mAdapter.connectDevice(app.manager.device);
				app.manager.navigateView.setEnable(true);
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				dialog.hide();
				ControlParameter.setIsBleConnect(true);
				finish();
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dialog.dismiss();
	}


}
