/*
 * Runs the app's main background service, together with the static connect and disconnect helpers
 * that start, bind and stop it from elsewhere in the process. connect starts the service, in the
 * foreground where the app asks for it, and binds it; the passed intent extras choose whether
 * playback resumes. onStartCommand, or onBind when executeOnBind is set, prepares the service. The
 * first preparation builds the static proxies and observer manager, and each preparation binds the
 * remote playback service. Once the remote side is bound, observers are told init finished and
 * playback may resume. The static connectStatus is shared by connect, the binding callbacks,
 * onRemoteBound, onDestroy and disconnect, and the static proxies outlive any single service
 * instance.
 */
package cn.zenrevik.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import appobserver.AppObserverManager;
import autoplay.AutoPlayCallback;
import autoplay.AutoPlayCallbacks;
import cn.zenrevik.application.App;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.AppConfig;
import app.localmusic.StoragePaths;
import cn.zenrevik.base.util.MemoryStatus;
import cn.zenrevik.base.util.StorageUtil;
import cn.zenrevik.base.util.TraceUtil;
import cn.zenrevik.out.R;
import cn.zenrevik.unkeep.service.downloader.DownloadCore;
import cn.zenrevik.unkeep.service.remote.RemoteServiceConnection;
import lifecycle.TaskRemovedHandler;
import logging.AppLog;
import message.EventKeys;
import message.TaskScheduler;
import observers.IAppObserver;
import player.PlayerManager;
import playcontrol.PlayControlImpl;
import proxyhost.ProxyHost;
import trace.StartupTrace;

public class MainService extends Service {

    /**
     * One shared connection object, because disconnect must pass the same instance to
     * unbindService that connect passed to bindService.
     */
    private static KwServiceConnection serviceConnection = new KwServiceConnection();
    /**
     * Moves NO_CONNECT to BINDING on the first successful bind and to REBINDING on later binds; it
     * becomes CONNECTED once the remote side is bound, and DISCONNECTED on unbind or destroy.
     */
    private static ConnectStatus connectStatus = ConnectStatus.NO_CONNECT;
    /**
     * Static proxies stay null until init first runs and are then reused across service instances;
     * fmPlayProxy stays null in release builds.
     */
    private static PlayProxy playProxy;
    private static FmPlayProxy fmPlayProxy;
    private static DownloadProxy downloadProxy;
    private static AppObserverManager appObserver;
    /**
     * Lets the init-finished notification go out once per service instance, and again only while
     * the status is BINDING or REBINDING.
     */
    private boolean hasSendNotify = false;
    /**
     * Set by the first preparation so that init and the wake lock check run once per instance
     * while the remote bind repeats on every start.
     */
    private boolean servicePrepared = false;
    private boolean wakeLockPending = false; //wakelock是否正在获取中
    private PowerManager.WakeLock wakeLock;

    private enum ConnectStatus {
        NO_CONNECT, BINDING, CONNECTED, DISCONNECTED, REBINDING
    }

    /**
     * Marks CONNECTED only if the remote connection already reports CONNECTED; otherwise it leaves
     * BINDING, and onRemoteBound completes the transition later.
     */
    private static class KwServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AppLog.info("MainService", "KwServiceConnection MainService isConnected: " + connectStatus.name());
            StartupTrace.markServiceConnected(System.currentTimeMillis());
            if (RemoteServiceConnection.getInstance().getState() == BaseServiceConnection.State.CONNECTED) {
                connectStatus = ConnectStatus.CONNECTED;
            }else {
                connectStatus = ConnectStatus.BINDING;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            connectStatus = ConnectStatus.DISCONNECTED;
            AppLog.info("MainService", "KwServiceConnection MainService onServiceDisconnected");
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Prepares here only when connect set executeOnBind after startForegroundService threw, so
        // the bind takes the place of the failed start; the returned plain Binder exposes no
        // methods, and callers use the static getters instead.
        if (servicePrepared) {
            AppLog.info("[Service] MainService", "[onBind] service already prepared");
        } else {
            boolean executeOnBind = intent.getBooleanExtra("executeOnBind", false);
            AppLog.info("[Service] MainService", "[onBind] executeOnBind: " + executeOnBind);
            if (executeOnBind) {
                onServicePrepared(intent);
            }
        }

        return new Binder();
    }

    /**
     * Called on every onStartCommand; both branches rebind the remote service and hand the intent
     * to App, and only the first call also runs init and the wake lock check, in that order.
     */
    private void onServicePrepared(final Intent intent) {
        AppLog.info("[Service] MainService", "[onServicePrepared] servicePrepared: " + servicePrepared);
        if (servicePrepared) {
            bindRemoteService(intent);
            App.getInstance().onPlayBackGroundMusic(intent);
        } else {
            servicePrepared = true;
            init();
            bindRemoteService(intent);
            App.getInstance().onPlayBackGroundMusic(intent);

            checkPowerWakeLock();
        }
    }

    /**
     * ProxyHost and DownloadCore are initialised on every call, while each proxy is created only
     * when its static field is still null, so a later service instance reuses the existing
     * objects.
     */
    private static void init() {
        AppLog.info("[Service] MainService", "init MainService is initialize " +
                " playProxy is " + playProxy + " downloadProxy: " + downloadProxy);

        final ProxyHost proxyHost = ProxyHost.INSTANCE;
        proxyHost.init();
        DownloadCore.init(proxyHost.getDownloadHost());
        if (playProxy == null) {
            playProxy = new PlayProxy(proxyHost.getPlayHost());
        }

        if (appObserver == null) {
            appObserver = new AppObserverManager();
            appObserver.init();
        }

        if (downloadProxy == null) {
            downloadProxy = new DownloadProxy(proxyHost.getDownloadHost());
        }

        if (fmPlayProxy == null) {
            // In release builds the FM proxy is never created, so getFmPlayProxy returns null
            // there.
            if (AppConfig.isReleaseBuild()) {
                AppLog.info("[Service] MainService", "sFmPlayProxy do not need init");
            } else {
                fmPlayProxy = new FmPlayProxy(proxyHost.getPlayHost());
            }
        }
    }

    /**
     * A null intent, as on a sticky restart, falls back to no auto play and play type 1.
     */
    private void bindRemoteService(Intent intent) {
        StartupTrace.markBindRemote(System.currentTimeMillis());
        boolean isAutoPlay = false;
        int autoPlayType = 1;
        if (intent != null) {
            isAutoPlay = intent.getBooleanExtra("isAutoPlay", false);
        }
        if (intent != null){
            autoPlayType = intent.getIntExtra("autoPlayType", 1);
        }
        AppLog.info("[Service] MainService", "bindRemoteService Try to connect Remote Play Service and AutoPlay is: " + isAutoPlay);

        // With no remote service yet, resuming waits for the connect callback and a watchdog is
        // armed; with one already present, observers are notified and playback resumes at once.
        if (RemoteServiceConnection.getInstance().getRemoteService() == null) {
            AppLog.info("[Service] MainService", "bindRemoteService remote onBound 0");
            final boolean autoPlay = isAutoPlay;
            final int playType = autoPlayType;
            RemoteServiceConnection.getInstance().connect(App.getApplication(), () -> onRemoteBound(autoPlay, playType));
            // After 5000 ms, if the status is still not CONNECTED and the remote side is stuck in
            // CONNECTING, its state is reset to NO_CONNECTION so that reconnect starts a fresh
            // attempt; in any other state nothing is done.
            TaskScheduler.getInstance().postDelayed(5 * 1000, new TaskScheduler.EventTask() {
                @Override
                public void call() {
                    if (connectStatus != ConnectStatus.CONNECTED) {
                        BaseServiceConnection.State state = RemoteServiceConnection.getInstance().getState();
                        if (state == BaseServiceConnection.State.CONNECTING) {
                            AppLog.info("[Service] MainService", "RemoteService未连接成功，强制主进程重连");
                            RemoteServiceConnection.getInstance().setState(BaseServiceConnection.State.NO_CONNECTION);
                            RemoteServiceConnection.getInstance().reconnect(App.getApplication(), null);
                        }
                    }
                }
            });
        } else {
            AppLog.info("[Service] MainService", "bindRemoteService remote onBound 2");
            sendAppObserverInitFinished();
            if (isAutoPlay) {
                continuePlay(autoPlayType);
            }
        }
    }

    /**
     * The notification is sent before the status becomes CONNECTED, so its BINDING or REBINDING
     * check still sees the earlier status.
     */
    private void onRemoteBound(boolean isAutoPlay,int autoPlayType){
        AppLog.info("[Service] MainService", "bindRemoteService remote onBound 1");
        sendAppObserverInitFinished();
        connectStatus = ConnectStatus.CONNECTED;
        if (isAutoPlay) {
            continuePlay(autoPlayType);
        }
    }

    private void sendAppObserverInitFinished() {
        StartupTrace.markObserverNotify(System.currentTimeMillis());
        AppLog.info("[Service] MainService", "sendIAppObserverInitFinished status:" + connectStatus + ",hasSendNotify:" + hasSendNotify);
        // Example: on the first call hasSendNotify is false, so it sends; a later call with
        // CONNECTED is skipped, while one with REBINDING sends again.
        if (connectStatus == ConnectStatus.BINDING || connectStatus == ConnectStatus.REBINDING || !hasSendNotify) {
            hasSendNotify = true;
            TaskScheduler.getInstance().notifyObservers(EventKeys.APP_OBSERVER, new TaskScheduler.EventCallback<IAppObserver>() {
                @Override
                public void call() {
                    ob.onInitFinished();
                    AppLog.debug("[Service] MainService", "onServiceConnected--");
                }
            });
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        AppLog.info("[Service] MainService", "onCreate "
                + " MainService onCreate OSV: " + Build.VERSION.SDK_INT);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            // A failure to go foreground is only logged, so preparation still runs.
            startForegroundNotification();
        } catch (Throwable th) {
            AppLog.exception("[Service] MainService", "startForeground error ", th);
        }
        onServicePrepared(intent);

        int ret;
        // The sticky result asks the system to restart the service after it is killed, and that
        // restart can bring a null intent.
        if (AppConfig.isShareEnabled()) {
            ret = START_STICKY;
        } else {
            ret = START_NOT_STICKY;
        }

        AppLog.info("[Service] MainService", "[onStartCommand] result: " + ret);
        return ret;
    }

    private void startForegroundNotification() {
        // Uses the notification App supplies, and builds a fallback only when that is null;
        // nothing here runs unless App asks for a foreground start.
        if (App.getInstance().isStartServiceInForeground()) {
            AppLog.info("[Service] MainService", "startForeground");
            Notification notification;
            notification = App.getInstance().getNotification();
            if (notification == null) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // From Android O a silent low-importance channel is created first; the compat
                // builder used on older versions ignores the channel id.
                String channelId = getPackageName() + "_kuwo";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel(channelId, "leting", NotificationManager.IMPORTANCE_LOW);
                    channel.setSound(null, null);
                    notificationManager.createNotificationChannel(channel);
                    Notification.Builder notificationBuilder = new Notification.Builder(this, channelId);
                    notificationBuilder.setTicker("乐听音乐");
                    notificationBuilder.setContentText("好音质,用乐听");
                    notificationBuilder.setContentTitle("乐听音乐");
                    notificationBuilder.setSmallIcon(R.drawable.app_logo);
                    notification = notificationBuilder.build();
                } else {
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
                    notificationBuilder.setSmallIcon(R.drawable.app_logo)
                            .setContentTitle("好音质,用乐听")
                            .setContentText("乐听音乐")
                            .setTicker("乐听音乐")
                            .setAutoCancel(true);
                    notification = notificationBuilder.build();
                }
                AppLog.info("[Service] MainService", "onCreate  notification is null,using leting notification");
            }

            // Integer.MAX_VALUE / 2 gives 1073741823, a nonzero id as startForeground requires.
            int startForegroundId = Integer.MAX_VALUE / 2;
            // From API 34 the media playback service type is passed explicitly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(startForegroundId,
                        notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
            } else {
                startForeground(startForegroundId, notification);
            }

            AppLog.info("[Service] MainService", "startForeground done");
        }
    }

    @Override
    public final void onDestroy() {
        AppLog.info("[Service] MainService", " onDestroy ");
        stopForeground(true);

        // The lock is not reference counted, so this single release frees it.
        if (wakeLock != null && wakeLock.isHeld()) {
            try {
                wakeLock.release();
            } catch (Throwable th) {
                AppLog.exception("[Service] MainService", "onDestroy", th);
            }
            wakeLock = null;
        }

        // Exiting resets to NO_CONNECT so the next connect counts as a fresh BINDING; otherwise
        // DISCONNECTED makes the next successful bind REBINDING, which isConnected already treats
        // as connected.
        if (App.isExiting()) {
            connectStatus = ConnectStatus.NO_CONNECT;
            StorageUtil.deleteFile(StoragePaths.getDirectory(14));
        } else {
            connectStatus = ConnectStatus.DISCONNECTED;
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        AppLog.info("[Service] MainService", "[onTaskRemoved]");

        // Task removal handling is delegated to the shared handler, with this service and the root
        // intent.
        TaskRemovedHandler.Companion.getInstance().onTaskRemoved(this, rootIntent);
    }

    @Override
    public final void onLowMemory() {
        // The global flag is set before observers are notified synchronously, and only then is
        // garbage collection requested.
        MemoryStatus.lowMemory = true;
        TaskScheduler.getInstance().notifyObserversNow(EventKeys.APP_OBSERVER, new TaskScheduler.EventCallback<IAppObserver>() {
            @Override
            public void call() {
                ob.onLowMemory();
            }
        });
        super.onLowMemory();
        System.gc();
    }

    /**
     * 断开连接
     */
    public static void disconnect() {
        // Read before any change, so the unbind decision uses the status as it was on entry.
        boolean connected = isConnected();
        AppLog.notice("[Service] MainService", "disconnect MainService isConnected: " + connected);

        Context ctx = App.getApplication().getApplicationContext();
        // Returning here also leaves the remote connection in place.
        if (ctx == null) {
            AppLog.error("[Service] MainService", "disconnect MainService ctx is null");
            return;
        }

        // Unbind and stop only when connected or binding. The remote connection is dropped in every
        // case.
        if (connected || connectStatus == ConnectStatus.BINDING) {
            // Set before unbinding so isConnected is already false while the unbind and stop run.
            connectStatus = ConnectStatus.DISCONNECTED;
            try {
                ctx.unbindService(serviceConnection);
            } catch (Exception e) {
                AppLog.error("[Service] MainService", "unbindService remote exception: " + e.getMessage());
            }

            Intent intent = new Intent(ctx, MainService.class);
            try {
                ctx.stopService(intent);
            } catch (Exception e) {
                AppLog.error("[Service] MainService", "stopService remote exception: " + e.getMessage());
            }
        }

        RemoteServiceConnection.getInstance().disconnect(ctx);
    }

    /**
     * 连接，但是没有自动继续播放
     */
    public static void connectWithoutAutoPlay() {
        // Play type 1 is passed only to fill the argument, because auto play is off.
        connect(false, 1);
    }

    /**
     * Starts the service before binding so it keeps running after an unbind; the same intent
     * carries the auto play extras on both calls.
     */
    private static void connect(boolean isAutoPlay, int autoPlayType) {
        StartupTrace.markConnect(System.currentTimeMillis());

        boolean startServiceInForeground = App.getInstance().isStartServiceInForeground();

        AppLog.info("[Service] MainService", "[connect] " + TraceUtil.getCallerTrace()
                + ", isAutoPlay: " + isAutoPlay + ", autoPlayType: " + autoPlayType
                + ", startServiceInForeground: " + startServiceInForeground);

        Context ctx = App.getApplication().getApplicationContext();
        Intent intent = new Intent(ctx, MainService.class);
        intent.putExtra("isAutoPlay", isAutoPlay);
        intent.putExtra("autoPlayType", autoPlayType);

        // On O and later with a foreground start, a failure adds executeOnBind to this same
        // intent, so the bind below prepares the service through onBind instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && startServiceInForeground) {
            try {
                ctx.startForegroundService(intent);
            } catch (Throwable th) {
                AppLog.error("[Service] MainService", "[connect] startForegroundService error: " + th.getMessage());
                intent.putExtra("executeOnBind", true);
            }
        } else {
            ctx.startService(intent);
        }

        // BIND_AUTO_CREATE creates the service if needed; a false result leaves connectStatus
        // unchanged.
        boolean result = ctx.bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        if (result) {
            // Example: the first connect moves NO_CONNECT to BINDING; after a non-exiting
            // onDestroy, DISCONNECTED moves to REBINDING.
            if (connectStatus == ConnectStatus.NO_CONNECT) {
                connectStatus = ConnectStatus.BINDING;
            }else {
                connectStatus = ConnectStatus.REBINDING;
            }
        } else {
            AppLog.warn("[Service] MainService", "[connect] bindService fail");
        }
    }

    /**
     * 是否已经连接上
     */
    public static boolean isConnected() {
        // REBINDING counts as connected, because a connection existed before this rebind.
        return connectStatus == ConnectStatus.CONNECTED || connectStatus == ConnectStatus.REBINDING;
    }

    /**
     * True once the remote service object exists, whatever connectStatus says.
     */
    public static boolean isRemoteBound() {
        return RemoteServiceConnection.getInstance().getRemoteService() != null;
    }

    /**
     * For type 1 it waits until the player is initialised, reposting this same task every 300 ms
     * until then; other types go straight to the callbacks.
     */
    private static void continuePlay(final int playContentType) {
        TaskScheduler.getInstance().post(new TaskScheduler.EventTask() {
            @Override
            public void call() {
                AppLog.info("[Service] MainService", "contiuePlay-playContentType:" + playContentType);

                if(1 == playContentType){
                    PlayControlImpl player = (PlayControlImpl) PlayerManager.getPlayControl();
                    if(!player.isInitialized()){
                        // 播放器未初始化时300ms后重试
                        TaskScheduler.getInstance().postDelayed(300, this);
                        AppLog.info("[Service] MainService", "contiuePlay init=false, 300ms after try to play");
                        return;
                    } else {
                        AppLog.info("[Service] MainService", "contiuePlay status: " + player.continuePlay());
                    }
                }

                // Callbacks run once, on the pass that resumes; a pass that only schedules a retry
                // returns before them.
                for (AutoPlayCallback callback : AutoPlayCallbacks.INSTANCE.getCallbacks()) {
                    callback.onAutoPlay(playContentType);
                }
            }
        });
    }

    /**
     * These getters return null until init has run.
     */
    public static PlayProxy getPlayProxy() {
        return playProxy;
    }

    public static FmPlayProxy getFmPlayProxy() {
        return fmPlayProxy;
    }

    public static DownloadProxy getDownloadProxy() {
        return downloadProxy;
    }

    public static AppObserverManager getAppObserver() {
        return appObserver;
    }

    /**
     * The lock is acquired on a pool thread; wakeLockPending stops a second thread from starting
     * while one is running. Acquired without a timeout, it stays held until onDestroy releases it.
     */
    private void checkPowerWakeLock() {
        boolean hasPowerWakeLock = AppConfig.hasPowerWakeLock();
        AppLog.info("[Service] MainService", "[checkPowerWakeLock] supportPowerWakeLock : " + hasPowerWakeLock);
        if (hasPowerWakeLock && !wakeLockPending && wakeLock == null) {
            wakeLockPending = true;
            KwThreadPool.runThread(new Runnable() {

                @Override
                public void run() {
                    if (wakeLock == null) {
                        try {
                            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                            //避免进入锁屏状态cpu休眠
                            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass()
                                    .getName());
                            //true会检测锁是否被引用，false则会忽略对锁的检查。
                            wakeLock.setReferenceCounted(false);
                            wakeLock.acquire();
                        } catch (Exception e) {
                            // 如果失败则重置空
                            wakeLock = null;
                        }
                    }
                    // Cleared whether acquiring succeeded or failed; on failure wakeLock has been
                    // reset to null.
                    wakeLockPending = false;
                }
            });
        }
    }
}
