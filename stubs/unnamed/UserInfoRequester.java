/*
 * Stand-in for the ad SDK's account service. The account server is not here: the device's
 * local account is answered, its token handed to the app's account handler; offline, it fails.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.xmiles.sceneadsdk.adcore.core.SceneAdSdk;
import com.xmiles.sceneadsdk.base.common.account.UserInfoBean;
import com.xmiles.sceneadsdk.base.net.RequestListener;

public final class UserInfoRequester {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private UserInfoRequester(Context context) {
        mContext = context;
    }

    public static UserInfoRequester getInstance(Context context) {
        return new UserInfoRequester(context.getApplicationContext());
    }

    public void requestUserInfo(RequestListener<UserInfoBean> listener) {
        mHandler.post(() -> {
            if (!NetworkUtils.isConnected()) {
                listener.onFail("network unavailable");
                return;
            }
            String userId = SceneAdSdk.getDeviceId(mContext);
            String token = EncryptUtils.encryptSHA256ToString(SceneAdSdk.getPrdid() + userId).toLowerCase();
            SceneAdSdk.onAccessToken(token);
            listener.onSuccess(new UserInfoBean(userId, token));
        });
    }
}
