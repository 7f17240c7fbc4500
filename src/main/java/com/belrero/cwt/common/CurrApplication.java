/*
 * Application object that sets up shared services once at startup and exposes them through static
 * fields and a static instance. onCreate reads a device identifier, opens the preferences file,
 * records the instance, initialises the Baidu map manager, prepares the location helper's client,
 * configures Universal Image Loader and builds two image display option sets. The map manager's
 * callbacks report network and key errors as toasts and record key validity in m_bKeyRight.
 */
package com.belrero.cwt.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.belrero.cwt.R;
import com.belrero.cwt.model.LoginModel;

public class CurrApplication extends Application {
    /*
     * 全局变量
     */
    public SharedPreferences preferences;
    public boolean Login = false;

    private String imsi = "";

    private static CurrApplication instance;


    public LoginModel loginModel = null;
    // 百度地图
    public BMapManager mBMapManager = null;

    public boolean m_bKeyRight = true; // 授权Key正确，验证通过


    @Override
    public void onCreate() {

        // Runs before super.onCreate; the system service lookup works because the base context is
        // attached before onCreate is called.
        GetImsi();
        super.onCreate();
        preferences = getSharedPreferences(CWTConstants.PARAMETER, MODE_PRIVATE);
        // Must be set before initEngineManager, because its failure toast and the listener
        // callbacks reach the application through getInstance.
        instance = this;
        initEngineManager(this);
        // Only configures the client and registers its listener; locating begins later, when
        // startlocation is called.
        BDLocationHelper.getInstance(this).openLocation();
        initImageLoader(getApplicationContext());
        // List images show cwt100 while loading, for an empty URI and on failure. They are cached
        // in memory only and subsampled by an integer factor.
        listImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.cwt100).showImageForEmptyUri(R.drawable.cwt100) // 图片地址为空时显示
                .showImageOnFail(R.drawable.cwt100) // 图片加载失败时显示
                .cacheInMemory(true) // 开启内存缓存
                .considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 图片缩放类型
                .build();
        // Detail images use icon_default as the placeholder, are cached both in memory and on
        // disk, and are scaled exactly to the target size, stretching if needed.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_default).showImageForEmptyUri(R.drawable.icon_default) // 图片地址为空时显示
                .showImageOnFail(R.drawable.icon_default) // 图片加载失败时显示
                .cacheInMemory(true) // 开启内存缓存
                .cacheOnDisk(true) // 开启Sdcard缓存
                .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED) // 图片缩放类型
                .build();
    }

    public static void initImageLoader(Context context) {
        // Loader threads run one step below normal priority, only one size of each image is kept
        // in memory, disk cache files are named by an MD5 hash, and tasks run first in, first out,
        // with debug logging on.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 1).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.FIFO).writeDebugLogs()
                .build();
        // Initialize ImageLoader with configuration.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public synchronized static CurrApplication getInstance() {
        return instance;
    }

    public void GetImsi() {
        TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The field stores the value from getDeviceId; a null result becomes an empty string, so
        // callers see an empty string rather than null after startup.
        imsi = mTelephonyMgr.getDeviceId();
        if (imsi == null) {
            imsi = "";
        }
    }

    /**
     * 百度地图
     *
     * @param context
     */
    public void initEngineManager(Context context) {
        // The manager is created once and reused, but init runs again on every call; a false
        // result shows an error toast.
        if (mBMapManager == null) {
            mBMapManager = new BMapManager(context);
        }

        if (!mBMapManager.init(new MyGeneralListener())) {
            Toast.makeText(CurrApplication.getInstance().getApplicationContext(), "BMapManager  初始化错误!", Toast.LENGTH_LONG).show();
        }
    }

    // 百度地图
    // 常用事件监听，用来处理通常的网络错误，授权验证错误等
    public static class MyGeneralListener implements MKGeneralListener {

        @Override
        public void onGetNetworkState(int iError) {
            // Only network codes 2 and 3 show a message; any other code is ignored.
            if (iError == 2) {
                Toast.makeText(CurrApplication.getInstance().getApplicationContext(), "您的网络出错啦！", Toast.LENGTH_LONG).show();
            } else if (iError == 3) {
                Toast.makeText(CurrApplication.getInstance().getApplicationContext(), "输入正确的检索条件！", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onGetPermissionState(int iError) {
            // Any nonzero code marks the key invalid and shows the code in a toast; 0 marks the
            // key valid.
            if (iError != 0) {
                Toast.makeText(CurrApplication.getInstance().getApplicationContext(), "请在Application类文件输入正确的授权Key,并检查您的网络连接是否正常！error: " + iError, Toast.LENGTH_LONG).show();
                CurrApplication.getInstance().m_bKeyRight = false;
            } else {
                CurrApplication.getInstance().m_bKeyRight = true;
                Toast.makeText(CurrApplication.getInstance().getApplicationContext(), "key认证成功", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * UniversalImageLoader 使用
     */
    public static ImageLoader imageLoader;
    public static DisplayImageOptions listImageOptions;
    public static DisplayImageOptions imageOptions;
}
