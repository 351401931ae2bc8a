/*
 * Declares a service that cannot be bound, because onBind returns null, and that overrides nothing
 * else.
 */
package lanrotix.videotoaudio.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class VideoTrimmingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
