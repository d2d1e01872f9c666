package com.fensatia.proxy.proxy;

import android.app.Application;
import android.content.Context;

import com.fensatia.proxy.callbacks.IPreparationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存游戏的 Application，Application 就绪后通知等待的 Preparation 回调。
 */
public class ApplicationProxyManager {
    private static final ApplicationProxyManager instance = new ApplicationProxyManager();
    private Application application;
    private final List<IPreparationListener> listeners = new ArrayList<>();

    public static ApplicationProxyManager getInstance() {
        return instance;
    }

    public void onApplicationAttachBaseContext(Application application, Context context) {
        setApplication(application);
    }

    /**
     * A null application is ignored, so a known application is never cleared. Listeners that
     * were waiting fire once, in the order they were added.
     */
    public void setApplication(Application application) {
        if (application == null) {
            return;
        }
        this.application = application;
        List<IPreparationListener> waiting = new ArrayList<>(listeners);
        listeners.clear();
        for (IPreparationListener listener : waiting) {
            listener.onSuccess();
        }
    }

    /**
     * Fires at once when the application is already known, otherwise once it is set.
     */
    public void addPreparationListener(IPreparationListener listener) {
        if (application != null) {
            listener.onSuccess();
        } else {
            listeners.add(listener);
        }
    }
}
