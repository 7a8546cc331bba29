/*
 * Reads the push SDK's registration id when started and stores it on the app singleton, tagged
 * with push type 1, but only if an id is present.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tornetra.animal_elimination.AppContext;
import com.tornetra.animal_elimination.push.PushService;
import com.tornetra.animal_elimination.push.bean.PushInfo;

import cn.jpush.android.api.JPushInterface;

/**
 * Hands the push service's registration id to the app.
 */
public class DefaultPushService implements PushService {
    private static final int TYPE_JPUSH = 1;

    @Override
    public void start(Context context) {
        String registrationId = JPushInterface.getRegistrationID(context);
        // TextUtils.isEmpty treats both null and an empty string as missing, so neither of them
        // overwrites a push id that is already stored.
        if (!TextUtils.isEmpty(registrationId)) {
            AppContext.instance.setPushId(new PushInfo(registrationId, TYPE_JPUSH));
        }
    }
}
