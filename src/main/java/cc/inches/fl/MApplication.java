/*
 * Runs one-time startup setup, then acts as the app's location hub. onCreate fills
 * StaticObjectManage with shared objects such as the main-thread handler, initialises config,
 * push, sharing and the Baidu map SDK, and builds one LocationService plus a listener that is left
 * unattached. startLocation queues a LocationListener and restarts the service; each fix goes once
 * to every queued listener, and a stop follows three seconds later. Fixes arrive only after
 * registerListener has been called.
 */
package cc.inches.fl;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cc.inches.fl.config.ActivityLifecycle;
import cc.inches.fl.config.AppConfigureManage;
import cc.inches.fl.config.StaticObjectManage;
import cc.inches.fl.config.SystemParams;
import cc.inches.fl.config.WebCookieParams;
import cc.inches.fl.model.LocationListener;
import cc.inches.fl.model.PositionInfo;
import cc.inches.fl.utils.LocationService;
import cc.inches.fl.utils.Utils;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class MApplication extends Application {
	public LocationService locationService;
	private ArrayList<LocationListener> locationEvent;
	private Runnable stopLocation;
	private BDLocationListener bdLocationListener;


	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installs the secondary dex files right after the base context is attached, since classes
		// outside the main dex cannot load until this call.
		MultiDex.install(base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		//静态化,减少不必要的类型转换
		StaticObjectManage.context = getApplicationContext();
		//注册页面监听器，所有页面的启动，结束统一由注册类管理
		registerActivityLifecycleCallbacks(ActivityLifecycle.getInstance());
		SystemParams.init(this);
		WebCookieParams.init(this);
		//APP配置初始化
		AppConfigureManage.init(getApplicationContext());
		// The handler is created on the main thread during onCreate, so it is bound to the main
		// looper, and the delayed stopLocation below runs there.
		StaticObjectManage.mHandler = new Handler();
		StaticObjectManage.adMiddleRuns = new ArrayList<>();
		StaticObjectManage.isReceiveSurvival = true;
		StaticObjectManage.mRun = new Runnable() {
			@Override
			public void run() {
			}
		};
		//设置开启日志,发布时请关闭日志
		JPushInterface.setDebugMode(BuildConfig.DEBUG);
		//极光推送初始化
		JPushInterface.init(this);
		//分享启动
		UMShareAPI.get(this);
		//配置第三方的自定义参数
		if (!TextUtils.isEmpty(AppConfigureManage.getInstance().getWxId()))
			PlatformConfig.setWeixin(AppConfigureManage.getInstance().getWxId(), AppConfigureManage.getInstance().getWxSecret());//微信
		// Each sharing platform is configured only when its id or key is non-empty, so a missing
		// value leaves that platform unset instead of registering it with blanks.
		if (!TextUtils.isEmpty(AppConfigureManage.getInstance().getQqId()))
			PlatformConfig.setQQZone(AppConfigureManage.getInstance().getQqId(), AppConfigureManage.getInstance().getQqKey());//QQ
		if (!TextUtils.isEmpty(AppConfigureManage.getInstance().getSinaKey()))
			PlatformConfig.setSinaWeibo(AppConfigureManage.getInstance().getSinaKey(), AppConfigureManage.getInstance().getSinaSecret(), "");//新浪
		/***
		 * 初始化定位sdk，建议在Application中创建
		 */
		SDKInitializer.initialize(this);
		// -----------location config ------------
		SDKInitializer.setCoordType(CoordType.BD09LL);
		//获取locationservice实例，建议应用中只初始化1个location实例，然后使用，可以参考其他示例的activity，都是通过此种方式获取locationservice实例的
		locationService = new LocationService(getApplicationContext());
		locationService.setLocationOption(locationService.getDefaultLocationClientOption());

		// Stops the service when posted. It is kept as a field so that startLocation can cancel a
		// pending stop through the same reference with removeCallbacks.
		stopLocation = new Runnable() {
			@Override
			public void run() {
				if (locationService != null) {
					locationService.stop();
				}
			}
		};
		locationEvent = new ArrayList<>();
		bdLocationListener = new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
				// Listeners are one-shot: the list is cleared, then each receives a single fix. A
				// listener that wants another fix calls startLocation again, also from inside
				// onLocation.
				if (locationEvent != null && !locationEvent.isEmpty()) {
					PositionInfo info = Utils.onLocation(bdLocation);
					// Copy and clear before notifying: a listener that calls startLocation inside
					// onLocation re-adds itself to locationEvent, which would break iteration over
					// the live list and would also be wiped by a later clear.
					List<LocationListener> listeners = new ArrayList<>(locationEvent);
					locationEvent.clear();
					for (LocationListener locationListener : listeners) {
						locationListener.onLocation(info);
					}
				}
				//定位结束后，超过3秒,自动关闭定位服务,以免耗电过多
				if (StaticObjectManage.mHandler != null && stopLocation != null)
					StaticObjectManage.mHandler.postDelayed(stopLocation, 3000);
			}
		};
	}

	/**
	 * Queues the listener once, since the contains check ignores a repeated call with the same
	 * listener. It then cancels any pending delayed stop and restarts the service, so a stop
	 * scheduled by an earlier fix cannot cut this request short.
	 */
	public void startLocation(LocationListener listener) {
		//开启定位获取地址
		if (!locationEvent.contains(listener)) {
			locationEvent.add(listener);
		}
		StaticObjectManage.mHandler.removeCallbacks(stopLocation);
		locationService.stop();
		locationService.start();
	}

	public void removeLocation(LocationListener listener) {
		locationEvent.remove(listener);
	}

	/**
	 * 注销定位监听
	 */
	public void unregisterListener() {
		if (locationService != null && bdLocationListener != null) {
			locationService.unregisterListener(bdLocationListener); //注销掉监听
		}
	}

	public void registerListener() {
		if (locationService != null && bdLocationListener != null) {
			locationService.registerListener(bdLocationListener);
		}
	}
}
