/*
 * Sends the phone's current Wi-Fi SSID and a typed password to a nearby device by UDP broadcast,
 * then waits for the device to answer. The SSID is read once when the activity is created. The
 * next button hands the SSID and password to an AirKissEncoder and starts an AirKissTask. That
 * task's onPreExecute shows a progress dialog and starts a listener thread on port 10000, and
 * doInBackground then broadcasts one packet per encoded value. The listener sets the shared
 * volatile mDone flag once enough reply bytes match the encoder's random char, which stops the
 * sender early and picks the final toast.
 */
package com.rendazo.bear.activities.airkiss;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.toolbars.MyToolBar;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class AirKissActivity extends BaseActivity {

    @BindView(R.id.tv_wifi_name)
    TextView mTvWifiName;
    @BindView(R.id.et_wifi_password)
    EditText mEtWifiPassword;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    private static final String BROADCAST = System.getProperty("bear.airkiss", "255.255.255.255:10000");
    /**
     * Stays empty unless initWifiData finds a connected Wi-Fi network, and onConnectBtnClick will
     * not start a task with an empty SSID.
     */
    private String mSsid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_kiss);
        ButterKnife.bind(this);
        initView();
    }

    @OnClick(R.id.tv_next)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                onConnectBtnClick();
                break;
        }
    }

    private void initView() {
        initHeader();
        initWifiData();
    }

    private void initHeader() {
        mIvBack.setVisibility(View.VISIBLE);
        new MyToolBar(this, "连接引导", null);
    }

    private void initWifiData() {
        Context appContext = getApplicationContext();

        ConnectivityManager connectivityManager =
                (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // First we make sure the wifi network is connected.
        if (wifiNetworkInfo.isConnected()) {
            // Attempt to get wifi connection info.
            WifiManager wifiManager =
                    (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wInfo = wifiManager.getConnectionInfo();
            // Attempt to query the device's SSID.
            if (null != wInfo) {
                String queriedSsid = wInfo.getSSID();
                // On API 17 and up getSSID can return the name wrapped in double quotes; the regex
                // strips one leading and one trailing quote only, so "\"Home\"" becomes Home while
                // quotes inside the name are kept.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                        queriedSsid.startsWith("\"") && queriedSsid.endsWith("\"")) {
                    queriedSsid = queriedSsid.replaceAll("^\"|\"$", "");
                }

                mSsid = queriedSsid;
                mTvWifiName.setText("WIFI名称  " + queriedSsid);
            }
        }
    }

    private void onConnectBtnClick() {
        String ssid = mSsid;
        String password = mEtWifiPassword.getText().toString();
        if (ssid.isEmpty() || password.isEmpty()) {
            Toast.makeText(getApplicationContext(), "Please input ssid and password.", Toast.LENGTH_SHORT).show();
        } else {
            // A new encoder and task are built on every click because an AsyncTask instance can be
            // executed only once.
            AirKissEncoder akEncoder = new AirKissEncoder(ssid, password);
            AirKissTask akTask = new AirKissTask(this, akEncoder);
            akTask.execute();
        }
    }


    // This task sends out UDP broadcast packets over a period of time. At the same time. It listens to
    // UDP unicast packets from the hardware device to determine it has received the upgrading
    // packets to connect to router. If it does then we can call it done, otherwise the UI will show
    // it is timeout.
    //
    // Dismissing the progress dialog before the device has replied cancels the task.
    private class AirKissTask extends AsyncTask<Void, Void, Void>
            implements DialogInterface.OnDismissListener {
        /**
         * The listener binds this port; the broadcasts go to BROADCAST (the same port by default).
         */
        private static final int PORT = 10000;
        /**
         * Matches are counted across all received packets, not per packet, and success needs the
         * total to exceed this value: six matches, for example one reply holding six random-char
         * bytes or two replies of three each.
         */
        private static final int REPLY_BYTE_CONFIRM_TIMES = 5;
        /**
         * Only the length of each sent packet carries data and the payload is this zeroed buffer,
         * so an encoded value above 1500 makes the DatagramPacket constructor throw and that value
         * is skipped by the catch in sendPacketAndSleep.
         */
        private final byte[] DUMMY_DATA = new byte[1500];
        /**
         * Volatile because the listener thread writes it while doInBackground and the UI-thread
         * callbacks read it.
         */
        private volatile boolean mDone = false;
        private char mRandomChar;
        private Context mContext;
        private ProgressDialog mDialog;
        private DatagramSocket mSocket;
        private AirKissEncoder mAirKissEncoder;


        public AirKissTask(AirKissActivity context, AirKissEncoder encoder) {
            mContext = context;
            mDialog = new ProgressDialog(mContext);
            mDialog.setOnDismissListener(this);
            // The listener compares each received byte with this char; the byte is sign-extended,
            // so only a char value from 0 to 127 can ever match.
            mRandomChar = encoder.getRandomChar();
            mAirKissEncoder = encoder;
        }

        @Override
        protected void onPreExecute() {
            mDialog.setMessage("Connecting :)");
            mDialog.show();

            // Receiving runs on its own thread because receive blocks; the one-second timeout lets
            // the loop re-check the task status and exit once the task has finished, whether it
            // completed or was cancelled.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Each received packet is scanned over its received length only.
                    byte[] data = new byte[15000];
                    DatagramPacket packet = new DatagramPacket(data, data.length);
                    try {
                        DatagramSocket socket = new DatagramSocket(PORT);
                        socket.setSoTimeout(1000);
                        int counter = 0;
                        while (AirKissTask.this.getStatus() != AsyncTask.Status.FINISHED) {
                            try {
                                socket.receive(packet);

                                // getData hands back the same buffer the packet was built on, and
                                // the scan stops at getLength so bytes left from an earlier,
                                // longer packet are not counted again.
                                data = packet.getData();
                                for (int k = 0; k < packet.getLength(); k++) {
                                    if (data[k] == mRandomChar) {
                                        counter++;
                                    }
                                }

                                if (counter > REPLY_BYTE_CONFIRM_TIMES) {
                                    mDone = true;
                                    break;
                                }
                            } catch (SocketTimeoutException e) {
                                // A timeout is expected every second without a reply; the loop
                                // simply goes round to re-check the task status.
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        socket.close();
                    } catch (SocketException e) {
                        e.printStackTrace();
                    }

                }
            }).start();
        }

        private void sendPacketAndSleep(int packetLength) {
            try {
                DatagramPacket packet = new DatagramPacket(DUMMY_DATA, packetLength, InetAddress.getByName(BROADCAST.split(":")[0]),
                        Integer.parseInt(BROADCAST.split(":")[1]));
                mSocket.send(packet);
                // The 4 ms pause paces the broadcast, so for example 1000 encoded values take at
                // least about four seconds to send.
                Thread.sleep(4);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected Void doInBackground(Void... params) {
            try {
                // Sending uses an unbound socket with broadcast enabled, separate from the
                // listener's socket bound to PORT.
                mSocket = new DatagramSocket();
                mSocket.setBroadcast(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            int[] airKissContent = mAirKissEncoder.getEncodedData();
            for (int i = 0; i < airKissContent.length; i++) {
                sendPacketAndSleep(airKissContent[i]);
                // For every 200 iteration, check if we should stop sending.
                if (i % 200 == 0) {
                    if (isCancelled() || mDone) {
                        break;
                    }
                }
            }
            if (mSocket != null) {
                mSocket.close();
            }
            return null;
        }

        /**
         * Runs instead of onPostExecute once cancel has been called, so a user dismissal never
         * shows the timeout toast.
         */
        protected void onCancelled(Void result) {
            Toast.makeText(getApplicationContext(), "Air Kiss Cancelled.", Toast.LENGTH_LONG).show();
        }

        protected void onPostExecute(Void result) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }

            // mDone still false here means every encoded packet was sent without enough matching
            // reply bytes arriving.
            String s = mDone ?
                    "Air Kiss Successfully Done!" :
                    "Air Kiss Timeout.";
            Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // On success the dismiss comes from onPostExecute; otherwise the user closed the
            // dialog before a reply arrived and the sending is cancelled.
            if (mDone) {
                return;
            }
            cancel(true);
        }
    }
}
