/*
 * Wraps native media routines from the ijkffmpeg and ijkutil libraries, plus a pure-Java loudness
 * shape built from PCM samples. Each instance creates native state in its constructor. Native code
 * reports progress through a private callback that posts Messages to a Handler. The Handler
 * forwards them to an optional public callback and calls destory when work stops. The
 * genrateThumbnail pair shares a path and a success flag, so genrateThumbnail must run before
 * genrateThumbnail_result.
 */
package org.fenlato;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import cn.zenrevik.base.util.NumberUtils;

public class IjkUtil {
    private long mImpl;

    static int TRANSPOSE_CCLOCK_WISE = 2;
    static int TRANSPOSE_CLOCK_WISE = 1;

    static {
        // The libraries load in this order; if either is missing, UnsatisfiedLinkError fails class
        // initialization.
        System.loadLibrary("ijkffmpeg");
        System.loadLibrary("ijkutil");
    }

    //wav形式,采样率默认44100,default_wav_samplehertz
    public static short[] cutAudiotoBuffer(String filename, float startTime, float duration) {
        // Empty or negative ranges return null before any allocation.
        if (duration <= startTime)
            return null;
        final int default_wav_samplehertz = 44100;
        // The buffer holds (duration - startTime) seconds of 44100 Hz samples; for startTime 1.0
        // and duration 3.0 that is 2.0 * 44100 = 88200 shorts.
        short[] audio_array = new short[(int) ((duration - startTime) * default_wav_samplehertz)];
        int result = cutAudiotoBufferImpl(filename, audio_array, default_wav_samplehertz, startTime, duration);
        // Any nonzero native result discards the buffer.
        if (result != 0)
            return null;
        return audio_array;
    }

    public static native int cutAudiotoWav(String filename, String savepath, float startTime, float duration);

    public static native int cutVideotoMp4(String filename, String savepath
            , float startTime, float duration
            , int outwidth,int outheight
            , int outbitrate);
    public static native float getMediaFileDuration(String filename);

    protected static native int cutAudiotoBufferImpl(String filename, short[] shortArray, int samplerate, float startTime, float duration);


    //分贝值必须是 50ms~100ms 以上的时间窗口中，音频的均方根，这才是足够聪明的分贝系统, 这里切走的不是100ms单位
    //RMS为了去除方向特性
    public static double[] calcDecibelLevel(short[] shortArray, int shape_size) {
        double big_level = 0;
        double shape_level[] = new double[shape_size];
        // Integer division drops samples past unit_size * shape_size: 10 samples with shape_size 3
        // give 3 units of 3, and the last sample is ignored.
        int unit_size = NumberUtils.safeDivideInt(shortArray.length, shape_size);
        int base_index = 0;
        for (int unit_i = 0; unit_i < shape_size; unit_i++) {
            // This bias adds 1e-10 to each unit's mean square, so a silent unit yields RMS 1e-5
            // rather than 0.
            double level_zs = 0.0000000001 * unit_size;//分贝会存在-0
            for (int i = 0; i < unit_size; i++) {
                int idx_arr = unit_i * unit_size + i;
                double value = shortArray[idx_arr];
                // Samples scale to about -1..1; for example, 16384 and -16384 both square to 0.25,
                // giving a unit RMS near 0.5.
                double v1 = value / 32768.0; // short -32768~32767
                level_zs += v1 * v1;
            }
            double zs = NumberUtils.safeDivideDouble(level_zs, unit_size);
            double level = Math.sqrt(zs);
            if (big_level < level) {
                big_level = level;
            }
            shape_level[base_index++] = level;
        }
        //归一化,完全归一(与最大值差距系数)
        if (big_level > 0) {
            // The loudest unit becomes 1.0 and the rest are relative to it; because of the bias,
            // all-silent input normalizes to all 1.0.
            double max_scale = 1.0 / big_level;
            for (int i = 0; i < shape_level.length; i++) {
                shape_level[i] = shape_level[i] * max_scale;
            }
        }
        return shape_level;
    }

    /**
     * State shared by genrateThumbnail and genrateThumbnail_result: the path last passed in, and
     * whether that native call returned 0.
     */
    private String _tempFilePath = null;
    private boolean _ret_genrateThumbnail = false;

    public boolean genrateThumbnail(String decodefilePath, float time, int width, int height) {
        _tempFilePath = decodefilePath;
        _ret_genrateThumbnail = false;
        if ((_tempFilePath != null) && (width > 0) && (height > 0)) {
            // Calls the native overload with crop offset 0,0 and crop size width by height; a null
            // path or non-positive size skips the call and leaves the flag false.
            int ret = genrateThumbnail(_tempFilePath, time, 0, 0, width, height);
            if (ret == 0) {
                _ret_genrateThumbnail = true;
            }
        }
        return _ret_genrateThumbnail;
    }

    public Bitmap genrateThumbnail_result() {
        Bitmap bitmap = null;
        if (_ret_genrateThumbnail && (_tempFilePath != null)) {
            // Decodes the path from the last genrateThumbnail call, and only if that call
            // succeeded.
            bitmap = BitmapFactory.decodeFile(_tempFilePath);
        }
        return bitmap;
    }

    //时间多线程
    public interface onProcessCallback {
        void onStartProc();

        void onProgress(int precent);

        void onStopProc(int result);
    }

    /**
     * May be null; events are then dropped, but a stop message still calls destory.
     */
    onProcessCallback m_externCb;

    public IjkUtil(onProcessCallback cb) {
        m_externCb = cb;
        // m_interCb is already set here, because field initializers run before the constructor
        // body.
        create(m_interCb);
    }

    public IjkUtil() {
        create(m_interCb);
    }

    // JNI 回调
    private interface onProcessCallbackJni {
        void onStartProc();

        void onProgress(int precent);

        void onStopProc(int result);
    }

    /**
     * Passed to native create; each event becomes a Message (1 start, 2 progress, 3 stop), so the
     * public callback runs only from m_dispatcher.
     */
    onProcessCallbackJni m_interCb = new onProcessCallbackJni() {

        @Override
        public void onStartProc() {
            Message msg = new Message();
            msg.what = 1;
            m_dispatcher.sendMessage(msg);
        }

        @Override
        public void onProgress(int precent) {
            Message msg = new Message();
            msg.what = 2;
            msg.arg1 = precent;
            m_dispatcher.sendMessage(msg);
        }

        @Override
        public void onStopProc(int result) {
            Message msg = new Message();
            msg.what = 3;
            msg.arg1 = result;
            m_dispatcher.sendMessage(msg);
        }

    };
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * that thread needs a Looper, and callbacks run on it.
     */
    Handler m_dispatcher = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    if (m_externCb != null)
                        m_externCb.onStartProc();
                    break;
                case 2:
                    if (m_externCb != null)
                        m_externCb.onProgress(msg.arg1);
                    break;
                case 3:
                    if (m_externCb != null)
                        m_externCb.onStopProc(msg.arg1);
                    // Native state is freed once the stop callback has seen the result.
                    destory();
                    break;
            }
        }
    };

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // mImpl is never assigned in Java; only a nonzero value releases native state here.
        if (mImpl != 0) {
            destory();
        }
    }

    private native int create(onProcessCallbackJni cb);

    public native void destory();

    public native int setVideoSource(String decodefilePath);

    public native int setAudioSource(String decodefilePath);

    public native int setGifSource(String decodefilePath);

    public native int setPictureSources(String decodefilePath1, String decodefilePath2, String decodefilePath3, String decodefilePath4, String decodefilePath5, String decodefilePath6, boolean useMix, float transition_duration);

    public native int setOutputDuration(float duration);

    public native int setTranspose(int dir);

    public static native int getShortcutAtTime(String src, String dst, float time, int width, int height);

    public native int cutVideotoMp4Simple(String src, float start, float duration);

    public native int adjustVideoFileVolume(String src,float volume);
    public native int mixAudioVideoFile(String src,float weightVideo,float weightAudio);

    public static native float GetProgress();
    public static native void abortTask();

    public native int genrateVideoFile(String dst,float seconds,int FPS,int outwidth,int outheight,int outbitratek1024);

    public native int genrateThumbnail(String src, float time, float cropx, float cropy, int cropw, int croph);
}
