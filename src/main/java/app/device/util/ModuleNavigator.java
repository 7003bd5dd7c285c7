/*
 * Routes an integrated build to its start page. navigateToModule reads the saved module type. If
 * one is saved, it stores the code from moduleTypeToCode on BaseApplication and opens the device
 * page. If none is saved, it opens the integration main page.
 */
package app.device.util;

import app.log.PrefUtil;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cytetor.base.BaseApplication;

public class ModuleNavigator {

    public static int moduleTypeToCode(String type) {
        // "7", "9" and "8" map to 1, 2 and 3; anything else, including null or empty, gives 0.
        if (TextUtils.equals(type, "7")){
            return 1;
        }else if (TextUtils.equals(type, "9")){
            return 2;
        }else if (TextUtils.equals(type, "8")){
            return 3;
        }else {
            return 0;
        }
    }

    /**
     * Navigate to integration module or module-specific page
     * @return true if navigation triggered, false otherwise
     */
    public static boolean navigateToModule() {
        if (BaseApplication.isIntegratedApp()) {
            String moduleType = PrefUtil.getString("module_type", null);
            if (TextUtils.isEmpty(moduleType)) {
                ARouter.getInstance().build("/app/IntegrationMain").navigation();
                return true;
            } else {
                BaseApplication.setModuleType(moduleTypeToCode(moduleType));
                ARouter.getInstance().build("/same/ActivityDevice").navigation();
                return true;
            }
        }
        // Non-integrated builds navigate nowhere and report false.
        return false;
    }

}
