/*
 * Forwards plugin calls to an SDK instance built in the constructor, which also registers this
 * object with YSDKCallback and passes it, with five method names, to G.dr. Each public entry point
 * only logs under the "yybb" tag and delegates to the SDK with its arguments unchanged, so any
 * real work and its results belong to the SDK.
 */
package com.obmetra.fish.invoke;

import android.app.Activity;
import android.util.Log;

import com.pp.fishing.G;
import com.pp.fishing.unity3d.IMethodIdentityId;
import com.pp.fishing.unity3d.invoke.ICommonPluginMethodInvokerSignature;
import com.obmetra.fish.sdk.SDK;
import com.obmetra.fish.sdk.YSDKCallback;

public class Invoke  implements IMethodIdentityId,ICommonPluginMethodInvokerSignature{

	Activity mActivity;
	SDK mSDK;
	/**
	 * mSDK is assigned only here, so every forwarding method depends on this constructor having
	 * run; the SDK receives both the activity and this invoker.
	 */
	public Invoke(Activity act){
		this.mActivity = act;
		this.mSDK = new SDK(mActivity,this);
		YSDKCallback.Init(this);
		Log.i("yybb", "---Invoke");
		G.dr(this, new String[]{
				"init",
				"login",
				"pay",
				"GetPlatform",
				"NonageExit"
				});
	}
	
	@Override
	public String getId() {
		// The identity is the fully qualified class name, so every instance of this class reports
		// the same id.
		return Invoke.class.getName();
	}
	
	public void init(){
		Log.d("yybb", "init0="+"");
		mSDK.init();
	}
	public void login(int type){
		Log.d("yybb", "login0="+type);
		mSDK.login(type);
	}
	public void pay(String orderId,
			String price,
			String productId,
			String productDesc){
		Log.d("yybb", "pay="+orderId);
		mSDK.pay(orderId, price, productId, productDesc);
	}
	public void GetPlatform(){
		mSDK.GetPlatform();
	}
	
	private void onResponse(final String name,final int result,final String resultStr){
		G.onAsyncResponse(this,mActivity, name, result, resultStr);
	}
	
	public void switchAccount(){
		this.mSDK.switchAccount();
	}
	
	public void exit(){
		Log.d("yybb", "exit");
		mSDK.exit();
	}
	
}
