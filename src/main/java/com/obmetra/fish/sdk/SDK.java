/*
 * Connects the game to YSDK login and payment and to a LebianSdk update check, and reports each
 * outcome through G.onAsyncResponse as a tag ("login", "pay", "GetPlatform"), an errno and a
 * message. Login state lives in static fields that YSDKCallback writes when YSDK reports a login.
 * login() answers at once from that cache when it is set; otherwise it starts a YSDK login whose
 * result arrives later through the listener. pay() stores the order id statically so the shared
 * pay callback can tag its answer. The constructor must run before anti-addiction popups, because
 * it supplies their activity.
 */
package com.obmetra.fish.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.excelliance.lbsdk.IQueryUpdateCallback;
import com.excelliance.lbsdk.LebianSdk;
import com.pp.fishing.G;
import com.tencent.tmgp.world.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.obmetra.fish.invoke.Invoke;

import java.io.ByteArrayOutputStream;

public class SDK extends Activity {

	/******************************* SDK接口 *****************************************************/

	private void onResponse(String what, int errno, String message) {
		// Every answer uses the wrapper and activity given to the constructor, so responses are
		// only possible after construction.
		G.onAsyncResponse(mInvoke, mActivity, what, errno, message);
	}
	
	/** 登录成功标志位 */
	public static int loginSucc = 0;
	
	/** 支付回调需要 */
	public static String mCpOrderId;
	
	private Activity mActivity;
	private Invoke mInvoke;

	public SDK(Activity activity, Invoke wrapper) {
		mActivity = activity; // 主activity
		mInvoke = wrapper;
		// The anti-addiction dialogs in YSDKCallback are built on this shared activity.
		YSDKDemoApi.sActivity = activity;
	}

	public void init() {
		IQueryUpdateCallback callback = new IQueryUpdateCallback() {
			
			@Override
			public void onUpdateResult(int result) {
				Log.d("yybb", "result="+result);
			}
		};
		
		// The update result is only logged; nothing else reads it.
		LebianSdk.queryUpdate(mActivity, callback,null);
	}

	/** 获取登录账户信息 */
	public static String LoginNickName = "";
	public static String LoginOpenId = "";
	/**
	 * Static so YSDKCallback can call it on failures; it clears only loginSucc, leaving
	 * LoginNickName and LoginOpenId as they were.
	 */
	public static void logout() {
		YSDKApi.logout();
		loginSucc = 0;
	}
	
	public void GetPlatform() {
		onResponse("GetPlatform", loginSucc, "");
	}

	public void login(int platIndex)
	{
		// Cached path: a second login() after success answers immediately with errno 0 and
		// "nickname&openid", without contacting YSDK.
		if (loginSucc == 1)
		{
			onResponse("login", 0, LoginNickName + "&" + LoginOpenId);
			return;
		}
		// 1 selects QQ, 2 selects WX, and any other value (0, negative, 3) falls through to guest
		// login; the result arrives through YSDKCallback.OnLoginNotify.
		if(platIndex == 1)
		{
			YSDKApi.login(ePlatform.QQ);
		}
		else if(platIndex == 2)
		{
			YSDKApi.login(ePlatform.WX);
		}
		else
		{
			YSDKApi.login(ePlatform.Guest);
		}
	}
	
	/**
	 * Same as logout(); no response is sent to the game.
	 */
	public void switchAccount() {
		logout();
	}

	public void pay(String orderId, String price, String productId, String productDesc) {
		Log.i("yybb", "pay->orderId:" + orderId + ", price:" + price + ", productId:" + productId + ", productDesc:" + productDesc);

		mCpOrderId = orderId;
		final PayItem item = new PayItem(); // 物品的基本信息
		item.id = productId; // 物品id
		item.name = productDesc; // 物品名称
		item.desc = productDesc; // 物品描述
		// A price that is not a plain integer, such as "6.00", throws NumberFormatException here,
		// before any YSDK call.
		item.price = Integer.parseInt(price); // 物品单价
		item.num = 1; // 物品数量
		// The app icon is encoded as lossless PNG bytes because buyGoods takes the icon as a byte
		// array.
		Bitmap iconBitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.app_icon);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] appIcon = baos.toByteArray(); // 为购买的道具iconBytes
		final String serial = mCpOrderId; // cp系统内唯一流水号
		final String metaData = mCpOrderId; // 透传信息
		
		YSDKApi.buyGoods(false, "1",// 用户所在分区
				item, "YOUR_PAY_KEY", // 支付key
				appIcon, // 为购买的道具icon
				serial, metaData, new PayListener() {
					@Override
					public void OnPayNotify(PayRet ret) {
						// This per-purchase listener reports errno 0 for ret.ret 0 and -1 for
						// anything else, with message "serial&productId", e.g. "A17&gem10".
						if (ret.ret == 0) {
							onResponse("pay", 0, serial + "&" + productId);
						} else {
							onResponse("pay", -1, serial + "&" + productId);
						}
					}
				});

	}

	public void exit() {
		// Only ends anti-addiction timing; it does not log out.
		YSDKApi.setAntiAddictGameEnd();
	}

	/**
	 * Fills a fresh UserLoginRet through getLoginRecord and returns the platform value; the other
	 * fields are only logged.
	 */
	public static int LoginPlatform() {
		UserLoginRet ret = new UserLoginRet();
		int platform = YSDKApi.getLoginRecord(ret);
		String openid = ret.open_id; // 获取openid
		int flag = ret.flag; // 返回码
		String msg = ret.msg; // 返回信息
		String pf = ret.pf; // 平台信息
		String pf_key = ret.pf_key; // pfKey
		Log.d("yybb", "platform---------------------" + platform);
		Log.d("yybb", "openid---------------------" + openid);
		Log.d("yybb", "flag---------------------" + flag);
		Log.d("yybb", "msg---------------------" + msg);
		Log.d("yybb", "pf---------------------" + pf);
		Log.d("yybb", "pf_key---------------------" + pf_key);
		return platform;
	}
}
