/*
 * Shows the splash screen with a transparent status bar and then decides how to continue based on
 * permissions. If SDKTools reports that permissions are already granted, MainActivity opens after
 * 1500 ms. Otherwise SDKTools asks for them, and onRequestPermissionsResult either opens
 * MainActivity or closes the app. onDestroy drops the pending delayed start, so leaving the splash
 * early does not launch MainActivity.
 */
package com.cynoren.gameBox.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.log.LogUtil;
import com.chinagame.yegameSdk.yegame.SDKTools;

public class SplashActivity extends AppCompatActivity {
    /**
     * Created on the main thread, so the delayed runnable runs there too.
     */
    private Handler handler = new Handler();
    private Runnable runnableToLogin = new Runnable() {
        @Override
        public void run() {
            toLoginActivity();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        initStatusBar();
        checkPermission();
    }

    public void initView() {

    }

    public void initEvent() {

    }

    /**
     * finish removes the splash from the back stack, so pressing back in MainActivity does not
     * return here.
     */
    private void toLoginActivity() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, a splash closed within the 1500 ms delay would still start MainActivity.
        handler.removeCallbacks(runnableToLogin);
    }

    protected void initStatusBar() {
        //透明状态栏
        Window window = getWindow();
        // The layout flags let content draw under the status bar; on Lollipop and later the bar's
        // own background is then made transparent.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 检查权限，已授权则延时进入主界面
     */
    private void checkPermission() {

        if (SDKTools.isPermission(this)) {
            handler.postDelayed(runnableToLogin, 1500);
        } else {
            SDKTools.checkPermission(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        LogUtil.i("onRequestPermissionsResult");
        // Only results with request code 100 are acted on; any other code goes straight to the
        // super call.
        if (requestCode == 100) {
            // MainActivity starts once, when every entry is granted; a denied one finishes. An empty
            // result array does nothing and leaves the splash showing.
            for (int i = 0; i < permissions.length; i++) {
                // Example: with three permissions all granted, the loop reaches i == 2 and opens
                // MainActivity. If the second one is denied, it finishes at i == 1 and never opens
                // it.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // 应用没有权限
                    finish();
                    break;
                } else if (i == permissions.length - 1) {
                    toLoginActivity();
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
    }
}
