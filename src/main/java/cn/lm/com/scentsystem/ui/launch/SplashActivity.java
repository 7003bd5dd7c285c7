/*
 * Splash screen, also reachable by router path. On first run it shows a protocol dialog: accepting
 * stores a flag and starts initialisation, while cancelling exits the process. Initialisation runs
 * AppBootstrap on a worker thread. It then posts a delayed message so at least 2000 ms pass since
 * initView before the main-thread handler calls navigateNext. navigateNext shows the guide until
 * it has been seen, unless debug, and otherwise opens the device or login screen.
 */
package cn.lm.com.scentsystem.ui.launch;

import app.log.PrefUtil;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;

import cn.lm.com.scentsystem.MyApplication;
import cn.lm.com.scentsystem.R;
import cn.lm.com.scentsystem.ui.dialog.ProtocolDialog;
import cn.lm.com.scentsystem.ui.main.ActivityLogin;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cytetor.base.AppBootstrap;
import com.cytetor.base.BaseActivity;
import com.cytetor.base.BaseApplication;
import com.lm.same.ui.dev.ActivityDevice;

@Route(path = "/scentsystem/water_splash")
public class SplashActivity extends BaseActivity {

    @BindView(R.id.sp_ll)
    LinearLayout spLl;
    private long startTime;
    /**
     * Runs on the main thread, so navigation started from the worker thread happens here; only
     * what == 1 is handled.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                navigateNext();
            }
        }
    };
    private static final int SPLASH_DURATION_MS = 2000;

    private void showProtocolDialog() {
        ProtocolDialog dialog = new ProtocolDialog();
        dialog.setConfirmListener(new ProtocolDialog.ProtocolConfirmListener() {
            @Override
            public void onConfirmed(ProtocolDialog dialogFragment) {
                // Stored before initialising so later launches go straight to startInitTask.
                PrefUtil.putBoolean("privacy_show", true);
                startInitTask();
            }
        });
        dialog.setCancelListener(new ProtocolDialog.ProtocolCancelListener() {
            @Override
            public void onCancelled(ProtocolDialog dialogFragment) {
                // Cancelling the protocol ends the whole process.
                System.exit(0);
            }
        });
        dialog.show(getSupportFragmentManager(), "p");
    }

    private void navigateNext() {
        boolean noStart = PrefUtil.getBoolean("KEY_launch_nostart", false);
        BaseApplication.setModuleType(1);
        PrefUtil.putString("module_type_name", " Scent System");
        // Example: first release run with the flag unset opens LaunchActivity. A debug build or a
        // seen guide goes to device or login by KEY_is_login.
        if (!noStart && !MyApplication.isDebug()) {
            startActivity(new Intent(this, LaunchActivity.class));
        } else {
            boolean isLogin = PrefUtil.getBoolean("KEY_is_login", false);
            if (isLogin) {
                startActivity(new Intent(this, ActivityDevice.class));
            } else {
                startActivity(new Intent(this, ActivityLogin.class));
            }
        }
        finish();
    }

    public void startInitTask() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppBootstrap.getInstance().init();
                long currentTime = System.currentTimeMillis();
                // Example: if init finishes 500 ms after initView, the delay is 1500 ms; if it
                // takes 2600 ms, the negative result is clamped to 0.
                long duration = currentTime - SplashActivity.this.startTime;
                long splashTime = SPLASH_DURATION_MS - duration;
                if (splashTime < 0) {
                    splashTime = 0;
                }
                SplashActivity.this.handler.sendEmptyMessageDelayed(1, splashTime);
            }
        }).start();
    }

    /**
     * A new intent navigates at once and does not wait for init or the splash delay.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        navigateNext();
    }

    @Override
    public void initView() {
        super.initView();
        startTime = System.currentTimeMillis();

        // Debug builds use a different splash background.
        spLl.setBackgroundResource(MyApplication.isDebug() ?
                R.mipmap.launch_4 : R.mipmap.launch_1);
        // 初始化
        boolean priacyShow = PrefUtil.getBoolean("privacy_show", false);
        if (!priacyShow) {
            showProtocolDialog();
        } else {
            startInitTask();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.scent_layout_login_splash;
    }
}
