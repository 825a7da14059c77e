/*
 * Runs a video conference screen. onCreate reads the display name and room alias from the intent,
 * checks notification-policy access and the network, binds the controls, routes audio to the
 * speaker and registers a headset receiver. It then builds a ConferenceClient and a renderer on
 * the GLSurfaceView, and connects. Tapping the video toggles a button bar that hides itself after
 * 5 s. The buttons mute, switch camera, or leave after a confirmation dialog. The back key needs
 * two presses within 2 s. uiHandler carries the delayed back and hide messages, and onDestroy
 * unregisters the receiver and disconnects the call.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.caldanor.lovehealthy.R;
import com.selbenex.pexkit.ConferenceClient;
import com.selbenex.pexkit.VideoRenderers;

import java.net.URI;

public class SelbenexActivity extends Activity implements View.OnClickListener{
    /**
     * Held so onPause and onResume can pause and resume GL rendering; it stays null when onCreate
     * returns early without a room alias.
     */
    private GLSurfaceView videoView;
    /**
     * Set by the first back press and cleared by message 0 two seconds later; a second press while
     * it is set finishes the activity.
     */
    boolean exitPending;
    /**
     * Created in onCreate from the intent's name and room alias; it is still null if setup failed
     * earlier, which releaseCall checks.
     */
    ConferenceClient call = null;
    VideoRenderers pexkitSession = null;
    private Button switchButton;
    Button muteButton;
    LinearLayout buttonLayout;
    /**
     * Message 0 ends the back-press window; message 3 performs the 5 s auto-hide of the button bar
     * scheduled in onClick.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 0:{
                    //2s内未再次按下返回键，取消退出状态
                    if(exitPending) {
                        exitPending = false;
                    }
                    break;}
                case 3:{
                    //5s无操作，关闭buttonsLayout
                    if(buttonLayout.getVisibility()==View.VISIBLE){
                        buttonLayout.setVisibility(View.GONE);
                    }
                    break;
                }
            }
            return true;
        }
    });
    HeadsetPlugReceiver headsetReceiver;

    //广播接收者
    private void registerHeadsetReceiver() {
        // Kept in a field so onDestroy can unregister this same instance; being non-null also
        // marks that onCreate got past the alias check.
        headsetReceiver = new HeadsetPlugReceiver();
        IntentFilter itFilter = new IntentFilter();
        itFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, itFilter);
    }

    /**
     * 开启扬声器
     */
    private void enableSpeakerphone() {
        AudioManager audioManager=(AudioManager) this.getSystemService(AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(true);
    }

    private void unregisterHeadsetReceiver() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // onDestroy calls this only after checking headsetReceiver.
        unregisterReceiver(headsetReceiver);
    }


    /**
     * Posted on muteButton 3 s after onCreate so the bar starts hidden shortly after the screen
     * opens; unlike message 3 it is never removed.
     */
    Runnable hideButtonsTask = new Runnable() {
        @Override
        public void run() {
            buttonLayout.setVisibility(View.GONE);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.videoView:
                // show/hide the buttons
                if (buttonLayout.getVisibility() == View.VISIBLE) {
                    buttonLayout.setVisibility(View.GONE);
                    // Removing the pending hide keeps an old timer from cutting a later showing
                    // short. For example, if the bar is shown at t=0, hidden at t=2 and reshown at
                    // t=3, the t=0 message would otherwise hide it at t=5 instead of t=8.
                    uiHandler.removeMessages(3);
                } else {
                    buttonLayout.setVisibility(View.VISIBLE);
                    uiHandler.sendEmptyMessageDelayed(3, 5000);
                }
                break;
            case R.id.btn_off:
                // Only the positive button finishes the activity; onDestroy then releases the
                // call.
                new AlertDialog.Builder(SelbenexActivity.this).setTitle("退出远程门诊")
                        //   设置对话框标题
                        .setMessage("您确定退出吗？")//   设置显示的内容
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {//  添加确定按钮
                            @Override
                            public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                                finish();
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {//添加返回按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {//响应事件
                        ((dialog)).dismiss();
                    }
                }).show();//在按键响应事件中显示此对话框
                break;
            case R.id.btn_mute:
                // Mute state is read from the client on each tap, so the button follows
                // call.isMuted rather than a local flag.
                if (call.isMuted()) {
                    call.setMuted(false);
                    muteButton.setText("");
                    muteButton.setBackgroundResource(R.drawable.voice);
                    showMessage("您的话筒已开启");
                } else {
                    call.setMuted(true);
                    muteButton.setBackgroundResource(R.drawable.mute);
                    showMessage("您的话筒已静音");
                }
                break;
            case R.id.bt_swtich:
                try {
                    // Any exception from switchCamera is caught and turned into a wait-and-retry
                    // toast.
                    call.renderers.switchCamera();
                }catch(Exception e){
                    showMessage("远程连接中..请稍后再点击！");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持常亮
        // Only the room alias is checked. Without it a toast is shown and onCreate returns before
        // binding views, registering the receiver or creating the client.
        String Name = getIntent().getStringExtra("name");
        String videoDataRoomAlias = getIntent().getStringExtra("videoDataRoomAlias");
        if(videoDataRoomAlias == null){
            Toast.makeText(this,"参数异常",Toast.LENGTH_LONG).show();
            return;
        }
        // checkNetwork only warns; setup continues even when no network is found.
        checkNetwork();
        bindViews();
        enableSpeakerphone();
        registerHeadsetReceiver();
        // Setup failures are logged and close the screen before connectCall is reached.
        try {
            //开启音视频会议,创建一个Client
            call = new ConferenceClient(Name, new URI(videoDataRoomAlias), "");
            //创建一个pexkit videoView
            GLSurfaceView surfaceView = (GLSurfaceView) findViewById(R.id.videoView);
            // This requests an OpenGL ES 3.0 context for the surface.
            surfaceView.setEGLContextClientVersion(3);
            //初始化video将收到的资源解析到Session
            pexkitSession = VideoRenderers.create(this, surfaceView);
            Log.i("MainActivity", "done initializing pexkit");
        } catch (Exception ex){
            Log.i("MainActivity", "wrong !!" + ex.getMessage());
            Toast.makeText(this,"参数异常",Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        //连接服务器
        connectCall();
        muteButton.postDelayed(hideButtonsTask, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Opened without a room alias, onCreate set up neither the receiver nor the call.
        if (headsetReceiver != null) {
            unregisterHeadsetReceiver();
            // releaseCall tolerates a null call, which happens when client creation failed after
            // the receiver was registered.
            releaseCall();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            default:
                return super.onKeyDown(keyCode, event);
            // Returning true consumes the back key so the default finish does not run;
            // handleBackPress decides instead.
            case KeyEvent.KEYCODE_BACK:
                handleBackPress();
                return true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(videoView != null){
            videoView.onResume();
        }
    }

    final void releaseCall(){
        //断开服务器，注销资源
        if(call != null && call.isConnected()){
            Log.i("MainActivity", "about to release");
            // Disconnect runs only for a connected client, and SelbenexDisconnectCallback is given
            // this activity for the result.
            call.disconnectMedia(new SelbenexDisconnectCallback(this));
        }
    }

    private void handleBackPress() {
        if(!exitPending){
            exitPending = true;
            Toast.makeText(getApplicationContext(), "再按一次后退键退出程序", Toast.LENGTH_SHORT).show();
            // Example: a press at t=0 sets the flag and queues message 0 for t=2 s. A second press
            // at t=1.5 s finishes the activity, while one at t=2.5 s finds the flag cleared and
            // only shows the hint again.
            uiHandler.sendEmptyMessageDelayed(0, 2000);
        }else{
            finish();
        }
    }

    private void bindViews() {
        switchButton = (Button) findViewById(R.id.bt_swtich);
        videoView = (GLSurfaceView) findViewById(R.id.videoView);
        buttonLayout = (LinearLayout) findViewById(R.id.ll_btns);
        // The leave button needs no field because it is only wired to this listener; all four
        // views route their clicks to onClick.
        Button imageButton = (Button) findViewById(R.id.btn_off);
        muteButton = (Button) findViewById(R.id.btn_mute);
        videoView.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        imageButton.setOnClickListener(this);
    }

    private void connectCall(){
        // connect is skipped for a client that is already connected; SelbenexConnectCallback is
        // given this activity.
        if(!call.isConnected()){
            Log.i("MainActivity", "about to connect");
            call.connect(new SelbenexConnectCallback(this));
        }
    }

    protected void checkNetwork(){
        NotificationManager notificationManager = (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // 如果 API level 是大于等于 24(Android 7.0) 时
        if (Build.VERSION.SDK_INT >= 24 && !notificationManager.isNotificationPolicyAccessGranted()) {
            Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
            // 从Application Context启动Activity需要新任务栈
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(intent);
            // Without notification-policy access on API 24 and later, the method opens that
            // settings page and returns, skipping the network check below. On older APIs the
            // version test short-circuits, so isNotificationPolicyAccessGranted is never called.
            return;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            // 无可用网络时 activeNetInfo 为 null，在此抛出异常
            activeNetInfo.getExtraInfo();
            activeNetInfo.getTypeName();

        } catch (Exception e) {
            e.printStackTrace();
            // The toast is only a warning; onCreate still goes on to build and connect the call.
            Toast.makeText(this, "网络不可用已断开连接，请检查手机是否已联网后再重新进入！", Toast.LENGTH_LONG).show();
        }
    }

    public void showMessage(String text) {
        // Routed through runOnUiThread so the toast can be shown from any thread.
        runOnUiThread(new ToastRunnable(this,text));
    }
}
