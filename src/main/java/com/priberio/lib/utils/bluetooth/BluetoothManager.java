/*
 * Wraps the default Bluetooth adapter and a bound BluetoothLeService behind one lazily created
 * instance, so callers can switch Bluetooth on or off, search for devices, connect to an address
 * and receive that device's data. One broadcast receiver is registered on the first
 * registerListener call. It turns adapter and GATT broadcasts into calls on every listener, with
 * one listener stored per activity class. Incoming data is cleaned, split on a colon into key and
 * value, and routed to voltage updates, connect results, or the start of a scan code whose later
 * fragments are buffered until the code is complete. A complete code goes to a network decode on
 * an IO thread, and data intake stays paused until a decode callback resumes it.
 */
package com.priberio.lib.utils.bluetooth;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;

import android.support.v7.app.AppCompatActivity;

import com.priberio.decode.R;
import com.priberio.decode.authorization.SDKManager;
import com.priberio.decode.decode.ImageDecode1;
import com.priberio.decode.decode.NetDecodeCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BluetoothManager {
    /**
     * Set by the first getInstance and cleared by recycle; it is also null on hardware without
     * Bluetooth, which is what isBluetoothAvailable tests.
     */
    private static BluetoothAdapter sDefaultAdapter;
    /**
     * Filled in by the service connection only once binding completes, and nulled if the service
     * disconnects, so it can still be null right after getInstance returns.
     */
    static BluetoothLeService sBluetoothLeService;
    private static BluetoothManager sInstance;
    /**
     * Keyed by activity class, so each class has at most one listener; every notify method below
     * walks all entries.
     */
    HashMap<Class<? extends AppCompatActivity>, OnBluetoothListener> mListeners = new HashMap<>();
    /*连接标示*/
    boolean mIsCommunicationSucceed = false;
    /**
     * True while scan code fragments are being collected after a decoderesult message, until the
     * buffered code reaches its end length.
     */
    private boolean mIsCodeValue = false;
    /**
     * Holds one scan code spread over several data packets; it is reset whenever a new
     * decoderesult message arrives.
     */
    private StringBuffer scanCodeResultBuffer = new StringBuffer();
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Cleared by pauseScan while a network decode is pending; onScanCodeResult drops any code that
     * arrives while this is false.
     */
    private boolean mReceiveDataEnable = true;//接收外设数据的允许状态
    /**
     * Cleared by foundBluetoothDevices, filled from found broadcasts, and handed as this same list
     * to each listener when discovery completes.
     */
    private List<BluetoothDevice> mFoundedBluetoothDevices = new ArrayList<>();//扫描的设备集合
    private BluetoothDevice sCurrentConnectedDevice;//当前连接的设备
    /**
     * Stored by connect before the service connects so onConnectSuccess can report it; a failure
     * or drop resets it to an empty string.
     */
    private String mCurrentConnectedDeviceAddress;//当前连接的设备地址
    /**
     * Last value parsed from a voltage message; a drop does not clear it.
     */
    private String mCurrentConnectedDeviceVoltage;//存储设备的电量

    /**
     * Static so the same connection object is passed to both bindService and unbindService.
     */
    private static ServiceConnection mBluetoothServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires the binder to be the service's LocalBinder, which is what a bind
            // within the same process returns.
            sBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            sBluetoothLeService.initialize();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            sBluetoothLeService = null;
        }
    };

    /**
     * 私有构造器
     */
    private BluetoothManager() {
    }

    /**
     * 获取单例
     */
    public static BluetoothManager getInstance() {
        // Double-checked locking: only the first caller creates the instance, reads the adapter
        // and starts binding; the binding itself completes later, on the connection callback.
        if (sInstance == null) {
            synchronized (BluetoothManager.class) {
                if (sInstance == null) {
                    sInstance = new BluetoothManager();
                    sDefaultAdapter = BluetoothAdapter.getDefaultAdapter();
                    startBluetoothService();
                }
            }
        }
        return sInstance;
    }

    /**
     * 开启蓝牙系列功能
     */
    private static void startBluetoothService() {
        // Binding uses the context held by SDKManager, so that context must be set before the
        // first getInstance call.
        Context context = SDKManager.getInstance().getContext();
        Intent intent = new Intent(context, BluetoothLeService.class);
        context.bindService(intent, mBluetoothServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 反初始化
     */
    private static void stopBluetoothService() {
        SDKManager.getInstance().getContext().unbindService(mBluetoothServiceConnection);
    }

    /**
     * 查看当前设备是否有蓝牙功能
     */
    public boolean isBluetoothAvailable() {
        return sDefaultAdapter != null;
    }

    /**
     * 获取此用户设备名称
     */
    public String getUserDeviceName() {
        // Returns an empty string rather than null when there is no adapter.
        if (!isBluetoothAvailable()) {
            return "";
        }
        return sDefaultAdapter.getName();
    }

    /**
     * 查看蓝牙开启状态  注意：无蓝牙设备直接返回false
     */
    public boolean isBluetoothOpening() {
        if (!isBluetoothAvailable()) {
            return false;
        }
        return sDefaultAdapter.isEnabled();
    }

    /**
     * 请求打开蓝牙
     * 说明：采用异步方式，全局监听请注册相应的 广播  或 实现接口
     */
    public boolean requestOpenBluetooth() {
        // False means either Bluetooth was already on or enable() refused; the real state change
        // arrives later as ACTION_STATE_CHANGED through the receiver.
        if (!isBluetoothOpening()) {
            return sDefaultAdapter.enable();
        }
        return false;
    }

    /**
     * 请求关闭蓝牙
     * 说明：采用异步方式，全局监听请注册相应的 广播  或 实现接口
     */
    public boolean requestCloseBluetooth() {
        if (isBluetoothOpening()) {
            // The current link is dropped first, so listeners get onConnectDrop before the adapter
            // turns off.
            disconnect();
            return sDefaultAdapter.disable();
        }
        return false;
    }

    /**
     * 获取当前已经连接有的设备
     */
    public BluetoothDevice getConnectedDevice() {
        // Asks the service each time and caches the answer; returns null when Bluetooth is off or
        // the service is not yet bound.
        if (isBluetoothOpening() && sBluetoothLeService != null) {
            sCurrentConnectedDevice = sBluetoothLeService.getConnectedDevice();
            return sCurrentConnectedDevice;
        }
        return null;
    }

    /**
     * 注册监听器   注意：解绑定
     *
     * @param listener
     */
    public void registerListener(OnBluetoothListener listener, Class<? extends AppCompatActivity> className) {
        // Registering again for a class replaces its older listener.
        if (!mListeners.containsKey(className)) {
            mListeners.put(className, listener);
        } else {
            mListeners.remove(className);
            mListeners.put(className, listener);
        }
        //如果以及注册过那么就不需要考虑
        if (mBroadcastReceiver != null) {
            return;
        }
        // The adapter actions cover on/off and discovery; the custom actions carry GATT connection
        // state and incoming data from the service.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);

        filter.addAction("com.priberio.bluetooth.le.ACTION_GATT_CONNECTED");
        filter.addAction("com.priberio.bluetooth.le.ACTION_GATT_DISCONNECTED");
        filter.addAction("com.priberio.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("com.priberio.bluetooth.le.ACTION_DATA_AVAILABLE");
        filter.addAction("com.priberio.bluetooth.le.GATT_STATUS_133");
        filter.addAction("com.priberio.bluetooth.le.ACTION_GATT_DROPPED");
        filter.addAction("com.priberio.bluetooth.le.action_gatt_device_error");
        // Priority only affects ordered broadcasts.
        filter.setPriority(Integer.MAX_VALUE);

        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null || intent.getAction() == null) {
                    return;
                }
                switch (intent.getAction()) {
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        onBluetoothStateChanged(intent);
                        break;
                    case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                        onFoundBluetoothDevicesBegin();
                        break;
                    case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                        onFoundBluetoothDevicesComplete();
                        break;
                    case BluetoothDevice.ACTION_FOUND:
                        // Devices that lack a name or an address are ignored, so they never reach
                        // the found list or any listener.
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        if (device != null) {
                            String deviceName = device.getName();
                            String deviceAddr = device.getAddress();
                            if (!TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(deviceAddr)) {
                                onFoundBluetoothDevices(device);
                            }
                        }
                        break;
                    case "com.priberio.bluetooth.le.ACTION_GATT_CONNECTED":
                        // Only the flag is set here; listeners hear of success later, from a
                        // "result" data message with value 1.
                        mIsCommunicationSucceed = true;
                        break;
                    case "com.priberio.bluetooth.le.GATT_STATUS_133":
                        // Status 133 after a connection counts as a drop; before any connection it
                        // is reported as a connect failure.
                        if (mIsCommunicationSucceed) {
                            onConnectDrop();
                        } else {
                            onConnectFail(SDKManager.getInstance().getContext().getResources().getString(R.string.W));
                        }
                        break;
                    case "com.priberio.bluetooth.le.ACTION_DATA_AVAILABLE":
                        try {
                            // Errors while parsing one packet are caught here, so the receiver
                            // keeps handling later broadcasts.
                            dealDataAvailable(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "com.priberio.bluetooth.le.ACTION_GATT_DISCONNECTED":
                    case "com.priberio.bluetooth.le.ACTION_GATT_DROPPED":
                        // Both a disconnect and a drop clear the flag, close the GATT link and
                        // tell listeners of the drop.
                        mIsCommunicationSucceed = false;
                        sBluetoothLeService.close();
                        onConnectDrop();
                        break;
                    case "com.priberio.bluetooth.le.action_gatt_device_error":
                        if (mIsCommunicationSucceed) {//异常之前是链接成功的状态
                            // A device error that comes before any successful connection is not
                            // reported.
                            sBluetoothLeService.close();
                            onConnectFail(SDKManager.getInstance().getContext().getResources().getString(R.string.U));
                        }
                        break;
                }
            }
        };
        // From API 33 a runtime receiver must state whether it is exported; not exported means
        // broadcasts from other apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            SDKManager.getInstance().getContext().registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            SDKManager.getInstance().getContext().registerReceiver(mBroadcastReceiver, filter);
        }
    }

    /**
     * Turns one data broadcast into text, cleans it in two stages, stops at the first stage that
     * leaves it empty, and then splits it on ':'. For example, if the cleaned text is "result:1}",
     * the split gives ["result", "1}"], the '}' step trims the value to "1", and dealBLResponse
     * reports a successful connection.
     */
    final void dealDataAvailable(Intent intent) throws Exception {
        if (intent == null) {
            return;
        }
        byte[] queryResult = intent.getByteArrayExtra("com.priberio.bluetooth.le.EXTRA_DATA");
        if (queryResult == null || queryResult.length == 0) {
            return;
        }
        // Decodes with the platform default charset.
        String deviceResponse = new String(queryResult);
        if (deviceResponse.length() == 0) {
            return;
        }
        //去除换行字符
        deviceResponse = BluetoothUtil.removeEnterChar(deviceResponse);
        if (deviceResponse.length() == 0) {
            return;
        }
        //去除无用字符
        deviceResponse = BluetoothUtil.dealBluetoothString(deviceResponse);
        if (deviceResponse.length() == 0) {
            return;
        }
        String[] data = deviceResponse.split(":");
        // Text without a colon is either a password request or a further fragment of a scan code
        // being collected.
        if (data.length < 2) {
            //设备请求密码时回复密码
            if (deviceResponse.contains("passwordrequest")) {
                // Replies with the fixed password message, using writeData when the write
                // characteristic is known and sendData otherwise.
                if (sBluetoothLeService.mWriteCharacteristic == null) {
                    sBluetoothLeService.sendData("{password:1234}");
                } else {
                    sBluetoothLeService.writeData("{password:1234}");
                }
                return;
            }
            if (mIsCodeValue) {
                scanCodeResultBuffer.append(deviceResponse);
                // Only a fragment shorter than 20 characters triggers the completion check. For
                // example, a 150-character buffer plus a 15-character fragment gives 165, which is
                // at least 163, so the code is delivered; at 140 characters collection would
                // continue.
                if (deviceResponse.length() < 20) {
                    String result = scanCodeResultBuffer.toString();
                    if (result.length() >= 163) {//长度达到163代表扫描结束
                        mIsCodeValue = false;
                        onScanCodeResult(result);
                    }
                }
            }
            return;
        }
        //去除可能出现的{
        if (data[1].contains("}")) {
            data[1] = data[1].split("\\}")[0];
        } else if (data[1].contains("{")) {
            data[1] = data[1].split("\\{")[0];
        }
        dealBLResponse(data, intent);
    }

    /**
     * 分析蓝牙串口返回的数据
     *
     * @param data
     * @param intent
     */
    private void dealBLResponse(String[] data, Intent intent) {
        String info1 = data[1];
        switch (data[0]) {
            case "voltage":
                mCurrentConnectedDeviceVoltage = BluetoothUtil.getDeviceVoltage(info1);
                onDeviceVoltageNotify(mCurrentConnectedDeviceVoltage);
                break;
            case "result":
                if ("1".equals(info1)) {
                    onConnectSuccess();
                } else if ("0".equals(info1)) {
                    onConnectFail(SDKManager.getInstance().getContext().getResources().getString(R.string.aC));
                }
                break;
            case "decoderesult":
                // Starts a new collection; later packets without a colon are appended to it in
                // dealDataAvailable.
                mIsCodeValue = true;
                scanCodeResultBuffer.setLength(0);
                scanCodeResultBuffer.append(info1);
                break;
        }
    }

    /**
     * 销毁监听器
     */
    public void unregisterListener(Class<? extends AppCompatActivity> className) {
        // The broadcast receiver stays registered even when no listeners remain; only recycle
        // unregisters it.
        mListeners.remove(className);
    }

    /**
     * EXTRA_STATE defaults to STATE_OFF; the turning-on and turning-off states notify nobody, and
     * the off state also clears the connected flag.
     */
    final void onBluetoothStateChanged(Intent intent) {
        for (Class<? extends AppCompatActivity> className : mListeners.keySet()) {
            OnBluetoothListener listener = mListeners.get(className);
            if (listener == null) {
                return;
            }
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
            if (state == BluetoothAdapter.STATE_OFF) {
                mIsCommunicationSucceed = false;
                listener.onBluetoothClose();
            } else if (state == BluetoothAdapter.STATE_ON) {
                listener.onBluetoothOpen();
            }
        }
    }

    /**
     * 开启搜索蓝牙设备
     */
    public void foundBluetoothDevices() {
        // The list is cleared even when Bluetooth is off, so a later completion reports only
        // devices from the new search.
        mFoundedBluetoothDevices.clear();
        if (!isBluetoothOpening()) {
            return;
        }
        // Discovery results need location turned on, and either GPS or the network provider
        // counts. If both are off, listeners get a completion with the empty list, and the
        // location settings screen opens in a new task, because the context need not be an
        // activity.
        if (!isGPSOpen()) {
            ToastUtil.showShort(SDKManager.getInstance().getContext().getResources().getString(R.string.ab));
            onFoundBluetoothDevicesComplete();
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SDKManager.getInstance().getContext().startActivity(intent);
            return;
        }
        // Without fine location permission, listeners again get an immediate completion instead of
        // a search.
        if (!isGpsPermissionGranted()) {
            ToastUtil.showShort(SDKManager.getInstance().getContext().getResources().getString(R.string.ac));
            onFoundBluetoothDevicesComplete();
            return;
        }
        // Results come back only through the receiver's started, found and finished broadcasts, so
        // registerListener must have been called for anyone to see them.
        sDefaultAdapter.startDiscovery();
    }

    /**
     * 终止蓝牙搜索
     */
    public void stopFoundBluetoothDevices() {
        // The adapter is needed to cancel, so this must run before recycle clears it.
        if (!isBluetoothOpening() || sDefaultAdapter == null) {
            return;
        }
        if (sDefaultAdapter.isDiscovering()) {
            sDefaultAdapter.cancelDiscovery();
        }
    }

    final void onFoundBluetoothDevicesBegin() {
        for (Class<? extends AppCompatActivity> className : mListeners.keySet()) {
            OnBluetoothListener listener = mListeners.get(className);
            if (listener != null) {
                listener.onFoundBluetoothDevicesBegin();
            }
        }
    }

    final void onFoundBluetoothDevices(BluetoothDevice device) {
        // Each device is added before it is announced, so the completion list includes every
        // device reported one by one.
        mFoundedBluetoothDevices.add(device);
        for (Class<? extends AppCompatActivity> className : mListeners.keySet()) {
            OnBluetoothListener listener = mListeners.get(className);
            if (listener != null) {
                listener.onFoundBluetoothDevice(device);
            }
        }
    }

    final void onFoundBluetoothDevicesComplete() {
        for (Class<? extends AppCompatActivity> className : mListeners.keySet()) {
            OnBluetoothListener listener = mListeners.get(className);
            if (listener != null) {
                listener.onFoundBluetoothDevicesComplete(mFoundedBluetoothDevices);
            }
        }
    }

    /*-----------------------------------对外可获取数据区域----------------------------------------*/

    /**
     * 通知连接成功
     */
    private void onConnectSuccess() {
        for (Class<? extends AppCompatActivity> className : mListeners.keySet()) {
            OnBluetoothListener listener = mListeners.get(className);
            if (listener != null) {
                listener.onConnectSuccess(mCurrentConnectedDeviceAddress);
            }
        }
    }

    private void onDeviceVoltageNotify(String deviceVoltage) {
        for (Class<? extends AppCompatActivity> className : mListeners.keySet()) {
            OnBluetoothListener listener = mListeners.get(className);
            if (listener != null) {
                listener.onDeviceVoltageNotify(deviceVoltage);
            }
        }
    }

    final void onConnectFail(String error) {
        //清理当前已经连接的设备信息
        mCurrentConnectedDeviceAddress = "";
        if (sBluetoothLeService != null) {
            sBluetoothLeService.close();
        }
        for (Class<? extends AppCompatActivity> className : mListeners.keySet()) {
            OnBluetoothListener listener = mListeners.get(className);
            if (listener != null) {
                listener.onConnectFail(error);
            }
        }
    }

    /**
     * Does not close the link itself; disconnect and the drop broadcasts close it before calling
     * this.
     */
    final void onConnectDrop() {
        //清理当前已经连接的设备信息
        mCurrentConnectedDeviceAddress = "";
        for (Class<? extends AppCompatActivity> className : mListeners.keySet()) {
            OnBluetoothListener listener = mListeners.get(className);
            if (listener != null) {
                listener.onConnectDrop();
            }
        }
    }

    /**
     * 获取到扫描结果
     */
    private void onScanCodeResult(String result) {
        // Codes are dropped while an earlier decode is pending. A code must contain a comma, and
        // only the text before the first comma is sent for decoding.
        if (!mReceiveDataEnable) {
            return;
        }
        if (!result.contains(",")) {
            return;
        }
        String[] split = result.split(",");
        String scanData = split[0];
        //暂停扫描功能
        pauseScan();
        // The decode request starts on an IO thread; each callback then runs its UI work on the
        // main thread through a new Observable subscribed there.
        Observable
                .create(new ObservableOnSubscribe<Void>() {
                    @Override
                    public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
                        ImageDecode1.getInstance().requestNetDecode(scanData, new NetDecodeCallback() {
                            @Override
                            public void onDecodeFinished() {
                                //继续扫描功能
                                resumeScan();
                                // On success only a toast is shown; listeners are not called.
                                Observable
                                        .create(new ObservableOnSubscribe<Void>() {
                                            @Override
                                            public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
                                                ToastUtil.showShort(SDKManager.getInstance().getContext().getResources().getString(R.string.Z));
                                            }
                                        })
                                        .subscribeOn(AndroidSchedulers.mainThread())
                                        .subscribe();
                            }

                            @Override
                            public void onDecodeError(String result) {
                                //继续扫描功能
                                resumeScan();
                                // On failure, listeners get the callback's error text through
                                // onScanCodeResult, not the scanned code.
                                Observable
                                        .create(new ObservableOnSubscribe<Void>() {
                                            @Override
                                            public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
                                                for (Class<? extends AppCompatActivity> className : mListeners.keySet()) {
                                                    OnBluetoothListener listener = mListeners.get(className);
                                                    if (listener != null) {
                                                        listener.onScanCodeResult(result);
                                                    }
                                                }
                                            }
                                        })
                                        .subscribeOn(AndroidSchedulers.mainThread())
                                        .subscribe();
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe();

    }

    /**
     * 连接到一个设备
     *
     * @param address
     */
    public void connect(String address) {
        // Without Bluetooth on or a bound service, listeners get an immediate failure instead of a
        // connect attempt.
        if (!isBluetoothOpening() || sBluetoothLeService == null) {
            onConnectFail(SDKManager.getInstance().getContext().getResources().getString(R.string.W));
            return;
        }
        // An existing connection is closed first, which also sends onConnectDrop to listeners
        // before the new attempt.
        if (getConnectedDevice() != null) {
            disconnect();
        }
        mCurrentConnectedDeviceAddress = address;
        sBluetoothLeService.connect(address);
    }

    /**
     * 断开当前的设备（主动断开）
     */
    public void disconnect() {
        // Listeners are told of the drop only when a service is bound.
        if (sBluetoothLeService != null) {
            sBluetoothLeService.close();
            onConnectDrop();
        }
    }

    // 设备的当前电级状态[只有连接成功后才能获取到这个状态 ]
    public String getCurrentConnectedDeviceVoltage() {
        // Returns an empty string instead of null before any voltage message.
        if (TextUtils.isEmpty(mCurrentConnectedDeviceVoltage)) {
            return "";
        }
        return mCurrentConnectedDeviceVoltage;
    }

    /**
     * GPS服务是否开启
     */
    private boolean isGPSOpen() {
        boolean result = false;
        LocationManager locationManager = (LocationManager) SDKManager.getInstance().getContext().getSystemService(Context.LOCATION_SERVICE);
        // Location counts as on when either the GPS or the network provider is enabled.
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            result = true;
        }
        return result;
    }

    /**
     * 是否拥有GPS权限
     */
    private boolean isGpsPermissionGranted() {
        // Below API 23 permissions are granted at install, so the check only runs on newer
        // versions, and only for fine location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = SDKManager.getInstance().getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            return result == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * 继续接收设备传过来的扫码数据
     */
    public void resumeScan() {
        this.mReceiveDataEnable = true;
    }

    /**
     * 停止接收设备传过来的扫码数据
     */
    public void pauseScan() {
        this.mReceiveDataEnable = false;
    }

    //添加接口回调监听
    public interface OnBluetoothListener {
        //蓝牙关闭
        void onBluetoothClose();

        //蓝牙打开
        void onBluetoothOpen();

        //扫描到某个设备
        void onFoundBluetoothDevice(BluetoothDevice device);

        //搜索蓝牙设备开始
        void onFoundBluetoothDevicesBegin();

        //搜索蓝牙设备结束[会回调所有扫描到的设备]
        void onFoundBluetoothDevicesComplete(List<BluetoothDevice> devices);

        //连接成功
        void onConnectSuccess(String deviceAddress);

        /**
         * 连接失败
         */
        void onConnectFail(String error);

        /**
         * 外设断开链接通知
         */
        void onConnectDrop();

        //监听到电池电量改变
        void onDeviceVoltageNotify(String voltageData);

        //监听到的扫描结果
        void onScanCodeResult(String scanCodeResult);

    }

    /**
     * 释放资源
     */
    public void recycle() {
        // Closes the link, unbinds the service, unregisters the receiver and stops discovery, then
        // clears the static adapter and instance so the next getInstance rebinds from scratch.
        if (sBluetoothLeService != null) {
            sBluetoothLeService.close();
        }
        stopBluetoothService();
        if (mBroadcastReceiver != null) {
            SDKManager.getInstance().getContext().unregisterReceiver(mBroadcastReceiver);
        }
        stopFoundBluetoothDevices();
        sDefaultAdapter = null;
        sInstance = null;
    }
}
