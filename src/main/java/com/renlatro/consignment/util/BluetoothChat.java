/*
 * Connects the activity to a Bluetooth barcode scanner and turns each scan into the shared
 * Constants.consignmentid, followed by a short sound. The constructor registers a broadcast
 * receiver for discovery results. start() then either asks the user to enable Bluetooth, or
 * creates a BluetoothChatService that posts messages to mHandler and launches a background polling
 * thread. That thread retries setupChat every five seconds while isscan is false, and mHandler
 * sets or clears isscan as connection messages arrive. The static link holds the running instance
 * until close() stops the service, unregisters the receiver and finishes the activity.
 */
package com.renlatro.consignment.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.renlatro.R;

import java.util.Set;

public class BluetoothChat implements Runnable {

	
	private static final int REQUEST_CONNECT_DEVICE = 1;
	/**
	 * Request code sent with the enable-Bluetooth prompt; the activity's result callback receives
	 * it back.
	 */
	private static final int REQUEST_ENABLE_BT = 2;

	/**
	 * Message.what codes that mHandler switches on.
	 */
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;
	/**
	 * Bundle key under which mHandler reads the connected device's name.
	 */
	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";

	private String mConnectedDeviceName = null;
	Activity context;
	private BluetoothAdapter mBluetoothAdapter = null;
	private BluetoothChatService mChatService = null;

	/** the scanner link that runs now, until close(): one at a time */
	public static BluetoothChat link = null;

	/**
	 * Set true by a device-name message and false by a toast message; while false, run() keeps
	 * calling setupChat.
	 */
	private boolean isscan=false;

	/**
	 * Volatile because the polling thread reads it while close() writes it from another thread.
	 */
	private volatile boolean isrunning=true;
	/**
	 * Limits failure toasts to one per lost connection: it is cleared after a failure message and
	 * set again when a device name arrives.
	 */
	private boolean ismsg=true;
	private StringBuffer mOutStringBuffer;
	public BluetoothChat(Activity context) {
		this.context = context;
		IntentFilter filter = new IntentFilter(
				BluetoothDevice.ACTION_FOUND);
		this.context.registerReceiver(mReceiver, filter);
		
		filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		// The same receiver is registered under two filters; a single unregisterReceiver call
		// removes both registrations.
		this.context.registerReceiver(mReceiver, filter);
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// With no adapter, start() is never called, so no service, link or polling thread exists.
		if (mBluetoothAdapter == null) {
			Toast.makeText(context, "对不起，您的手机不支持蓝牙功能，无法使用条码扫描器！",
					Toast.LENGTH_LONG).show();
		} else {
			start();
		}
	}

	public void start() {
		// When Bluetooth is off, no service is created here; the receiver is unregistered and the
		// adapter reference dropped.
		if (!mBluetoothAdapter.isEnabled()) {
			Intent enableIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			
			
			context.startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
			
			context.unregisterReceiver(mReceiver);
			mBluetoothAdapter = null;
			// Otherwise, setup the chat session
		} else {

			// Only the first call with Bluetooth on creates the service, sets link and starts the
			// thread, so repeated calls add no polling threads.
			if (mChatService == null) {
				mChatService = new BluetoothChatService(context, mHandler);
				link = this;
				new Thread(this).start();
			}
		}
	}
	
	/**
	 * Bound to the looper of the thread that constructs this object, so the Toasts and playback
	 * below run on that thread.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_STATE_CHANGE:

				switch (msg.arg1) {
				
				}
				break;
			case MESSAGE_WRITE:
				
				byte[] writeBuf = (byte[]) msg.obj;
				// construct a string from the buffer
				String writeMessage = new String(writeBuf);
				
				break;
			case MESSAGE_READ:
				// The whole buffer is decoded with the platform default charset, and the result
				// replaces Constants.consignmentid for other screens to read.
				byte[] readBuf = (byte[]) msg.obj;
				// construct a string from the valid bytes in the buffer
				String readMessage = new String(readBuf);
				
				Constants.consignmentid=readMessage;
				playrecorder();
				
				break;
			case MESSAGE_DEVICE_NAME:
				// save the connected device's name
				isscan = true;
				ismsg=true;
				mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
				Toast.makeText(context, "已经连接到条码扫描器！ " + mConnectedDeviceName,
						Toast.LENGTH_SHORT).show();
				break;
			case MESSAGE_TOAST:
				if(ismsg)
				{Toast.makeText(context, "无法连接到条码扫描器！",
						Toast.LENGTH_SHORT).show();}
				isscan=false;
				ismsg=false;
				break;
			}
		}
	};

	

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// When discovery finds a device
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				System.out.println("BroadcastReceiver mReceive)");
				// Get the BluetoothDevice object from the Intent
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Bonded devices are reached by setupChat's polling, so this branch only connects
				// unpaired devices that discovery finds with the matching name.
				if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
					System.out.println(device.getName());
					if ("SUMLUNG Device".equals(device.getName())) {
						BluetoothDevice devices = mBluetoothAdapter
								.getRemoteDevice(device.getAddress());
						mChatService.connect(devices);

						resume();

					}
				}
			}
		}
	};
private MediaPlayer player;
	@Override
	public void run() {

		// Exits only after isrunning turns false, at the end of the current five-second sleep.
		while (isrunning) {
			
			if (!isscan) {
				setupChat();
			}
			
			try {
				Thread.sleep(5000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	public void resume() {

		// restart the service when it is idle
		if (mChatService != null) {
			// The service is started only when getState() reports 0; in any other state it is left
			// as is.
			if (mChatService.getState() == 0) {
				mChatService.start();
			}
		}
	}

	Set<BluetoothDevice> pairedDevices;

	private void setupChat() {

		// The bonded set is read fresh on every poll, so a scanner paired while the app runs is
		// picked up on the next pass.
		pairedDevices = mBluetoothAdapter.getBondedDevices();
		// If there are paired devices

		if (pairedDevices.size() > 0) {

			// Loop through paired devices
			for (BluetoothDevice device : pairedDevices) {
				if ("SUMLUNG Device".equals(device.getName())) {
					BluetoothDevice devices = mBluetoothAdapter
							.getRemoteDevice(device.getAddress());
					mChatService.connect(devices);

					resume();

				}

			}

		}

	}

	private void doDiscovery() {
		if (mBluetoothAdapter.isDiscovering()) {
			mBluetoothAdapter.cancelDiscovery();
		}
		mBluetoothAdapter.startDiscovery();
	}

	
	/**
	 * Clears link before teardown; after this, the polling thread ends at its next check.
	 */
	public void close() {
		link = null;
		isrunning = !isrunning;
		if (mChatService != null)
			mChatService.stop();
		mChatService = null;
		mBluetoothAdapter = null;
		this.context.unregisterReceiver(mReceiver);
		context.finish();
	}
	
	private void playrecorder(){
		// A new player is created for every scan and released by its own completion listener.
		player = MediaPlayer.create(this.context,R.drawable.soundsd);
		player.setLooping(false);
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		player.setVolume(100,100);
		player.start();
	}
}
