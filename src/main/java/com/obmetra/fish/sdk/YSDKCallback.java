/*
 * Serves as a single YSDK listener for login, wakeup, friend data, payment, crash reports and
 * anti-addiction, and turns each callback into G.onAsyncResponse events and into SDK's static
 * login state. Init(invoke) must run before any callback fires, because the wrapper is kept in a
 * static field that the constructor does not set. For QQ and WX logins the answer to the game is
 * deferred: OnLoginNotify only queries user info, and OnRelationNotify sends the "login" response.
 * The anti-addiction dialogs share YSDKDemoApi.mAntiAddictExecuteState, so only one is shown at a
 * time.
 */
package com.obmetra.fish.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;

import com.pp.fishing.G;
import com.tencent.tmgp.world.GodbillingActivity;
import com.tencent.tmgp.world.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.obmetra.fish.invoke.Invoke;

import java.text.SimpleDateFormat;
import java.util.Date;

public class YSDKCallback implements UserListener, 
		BuglyListener, PayListener , AntiAddictListener , AntiRegisterWindowCloseListener {

/*************************** 回调部分 ****************************/
	
	public static GodbillingActivity mActivity;
	/**
	 * Both fields are static, so every instance answers through the last activity passed to a
	 * constructor and the wrapper given to Init.
	 */
	static Invoke mInvoke;
	
	public YSDKCallback(Activity activity)
	{
		// The cast throws ClassCastException unless the activity is a GodbillingActivity, which
		// supplies showToastTips.
		mActivity = (GodbillingActivity)activity;
	}
	
	public static void Init(Invoke invoke)
	{
		mInvoke = invoke;
	}
	
	public void onResponse(String what, int errno, String message) {
		G.onAsyncResponse(mInvoke, mActivity, what, errno, message);
	}
	
/******************** 登录回调部分 ************************/
	@Override
	public void OnLoginNotify(UserLoginRet ret) {
		// Flag 0 means success. The other listed codes show the toast written beside them, call
		// SDK.logout() and report "login" with errno 1 and an empty message.
		int flag=ret.flag;
		
		switch (flag) {
		case 0://成功登录
			Log.d("yybb", "用户登录成功");  
            
			// Platforms are compared as ePlatform ordinals, because ret.platform is an int.
			if (ret.platform == ePlatform.WX.ordinal()) {//匹配用户登录的平台为微信
                Log.d("yybb", "WX queryUserInfo");  
				// No response is sent here; the query's answer arrives in OnRelationNotify, which
				// reports "login" to the game.
				YSDKApi.queryUserInfo(ePlatform.WX); //查询用户信息
				SDK.loginSucc = 1;
				SDK.LoginNickName = ret.nick_name;
				SDK.LoginOpenId = ret.open_id;
                
                // Anti-addiction timing starts for every login type except 2.
                if (ret.getLoginType() != 2)
                {
                    YSDKApi.setAntiAddictGameStart();
                }       

			} else if (ret.platform == ePlatform.QQ.ordinal()) {//匹配用户登录的平台为QQ
                Log.d("yybb", "QQ queryUserInfo");  
				YSDKApi.queryUserInfo(ePlatform.QQ);//查询用户信息
				SDK.loginSucc = 1;
				SDK.LoginNickName = ret.nick_name;
				SDK.LoginOpenId = ret.open_id;
                
                if (ret.getLoginType() != 2)
                {
                    YSDKApi.setAntiAddictGameStart();
                } 
			} else if (ret.platform == ePlatform.Guest.ordinal()) {//游客登录
				SDK.loginSucc = 1;
				SDK.LoginNickName = ret.nick_name;
				SDK.LoginOpenId = ret.open_id;
				// Guest login runs no user-info query, so it answers right away with
				// "nickname&openid".
				onResponse("login", 0, ret.nick_name + "&" + ret.open_id);
			} else {
                // For any other platform, only loginSucc is reset and an error is logged; the game
                // gets no response from this path.
                SDK.loginSucc = 0;
                Log.d("yybb", "Error ：除qq、微信以外， 意外的登陆选项  "); 
			}
			break;

		case 1002:
			mActivity.showToastTips("QQ登录失败，请重试");
			SDK.logout();
			onResponse("login", 1 , "");
			break;
		case 1003:
			mActivity.showToastTips("QQ登录异常，请重试");
			SDK.logout();
			onResponse("login", 1 , "");
			break;
		case 1004:
			mActivity.showToastTips("手机未安装手Q，请安装后重试");
			SDK.logout();
			onResponse("login", 1 , "");
			break;
		case 1005:
			mActivity.showToastTips("手机手Q版本太低，请升级后重试");
			SDK.logout();
			onResponse("login", 1 , "");
			break;
		case 2000:
			mActivity.showToastTips("手机未安装微信，请安装后重试");
			SDK.logout();
			onResponse("login", 1 , "");
			break;
		case 2001:
			mActivity.showToastTips("手机微信版本太低，请升级后重试");
			SDK.logout();
			onResponse("login", 1 , "");
			break;
		case 2004:
			mActivity.showToastTips("微信登录失败，请重试");
			SDK.logout();
			onResponse("login", 1 , "");
			break;
		case 3104:
			mActivity.showToastTips("免登录校验失败，请重启重试");
			SDK.logout();
			onResponse("login", 1 , "");
			break;
		case 3101:
			mActivity.showToastTips("您的账号没有进行实名认证，请实名认证后重试");
			SDK.logout();
			onResponse("login", 1 , "");
			break;
		// These codes, and any flag not listed, take the failure path without a toast.
		case 1001:
		case 2002:
		case 2003:
		case 3100:
		default:
			SDK.logout();
			onResponse("login", 1 , "");
			break;

		}
	}

/***************************** 唤醒回调部分 ****************************/
	@Override
	public void OnWakeupNotify(WakeupRet ret) {
		
		Log.d("yybb","called");  
		Log.d("yybb","flag:"+ret.flag);  
		Log.d("yybb","msg:"+ret.msg);  
		Log.d("yybb","platform:"+ret.platform);  
		
		// 3302 does nothing and 3303 only logs. 3301 and every unlisted flag log out and report
		// "login" with errno -1 and message "logout".
		switch (ret.flag) {
		case 3302:
			break;
		case 3301:
			Log.d("yybb","need login");  
			SDK.logout();
			onResponse("login", -1, "logout");
			break;
		case 3303:	
			Log.d("yybb","diff account");  
			break;
		default:		
			Log.d("yybb","logout");  
			SDK.logout();
			onResponse("login", -1, "logout");
			break;
		}
		
	}

/************************************* 关系链回调部分 *****************************/
	@Override
	public void OnRelationNotify(UserRelationRet relationRet) {

		// The text built here is only logged.
		String json = "flag:" + relationRet.flag + "\n";
		json += "msg:" + relationRet.msg + "\n";
		json += "platform:" + relationRet.platform + "\n";
		String openid = "";
		String nickname = "";
		// Only the first person is used; with a null or empty list, openid and nickname stay ""
		// and the failure branch below runs.
		if(relationRet.persons!=null && relationRet.persons.size()>0) {	
			PersonInfo p = relationRet.persons.firstElement();
			String userInfo = "nick_name: " + p.nickName + "\n";
			userInfo += "open_id: " + p.openId + "\n";
			userInfo += "userId: " + p.userId + "\n";
			userInfo += "gender: " + p.gender + "\n";
			userInfo += "picture_small: " + p.pictureSmall + "\n";
			userInfo += "picture_middle: " + p.pictureMiddle + "\n";
			userInfo += "picture_large: " + p.pictureLarge + "\n";
			userInfo += "provice: " + p.province + "\n";
			userInfo += "city: " + p.city + "\n";
			userInfo += "country: " + p.country + "\n";

			json += "UserInfoResponse json: \n" + userInfo;
			openid = p.openId;
			nickname = p.nickName;
			// Only the nickname is copied into SDK here; SDK.LoginOpenId keeps what OnLoginNotify
			// stored.
			SDK.LoginNickName = nickname;
		}
		else{
			json += "relationRet.persons is bad";
		}

		json = "OnRelationNotify" +  json;
		
		Log.d("yybb", json);
		// An empty or null openid or nickname reports errno -1. Otherwise the message is
		// "nickname&openid", e.g. "Tom&ABC".
		if(openid == null || openid.equals("") || nickname == null || nickname.equals("") ) {
			Log.d("yybb", "-----------------OnRelationNotify0");
			onResponse("login", -1, "");
		} else{
			Log.d("yybb", "-----------------OnRelationNotify  nickname : " +  SDK.LoginNickName  + "    openId:" + openid);
			onResponse("login", 0, nickname + "&" + openid);
		}
	}

 /*************************** bugly回调 *********************************/
	@SuppressLint("SimpleDateFormat") 
	@Override
	public String OnCrashExtMessageNotify() {
		Log.d("yybb", "OnCrashExtMessageNotify called");  
		final Date cDate = new Date();
		// The returned text is a fixed prefix followed by the current time in yyyy-MM-dd hh:mm:ss
		// form.
		final String fTime = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
				.format(cDate);

		return "new Upload extra crashing message for bugly on " + fTime;
	}

	@Override
	public byte[] OnCrashExtDataNotify() {
		// No binary data is attached.
		return null;
	}
	
/******************************支付回调***********************************/
	@Override
	public void OnPayNotify(PayRet ret) {
		Log.d("yybb", ret.toString());
		// With ret.ret 0, payState picks the outcome: 0 reports errno 0; 2 (error) and -1
		// (unknown) report -1; 1 (cancel) only logs. Each answer carries SDK.mCpOrderId, the order
		// from the latest pay().
		if (ret.ret == 0) {
			switch (ret.payState) {
			case 0:
				Log.d("YingYongBao", "用户支付成功，支付金额" + ret.realSaveNum + ";使用渠道："
						+ ret.payChannel + ";发货状态：" + ret.provideState + ";业务类型："
						+ ret.extendInfo + ";建议查询余额：" + ret.toString());
				onResponse("pay", 0, SDK.mCpOrderId);
				break;

			case 2:
				Log.d("YingYongBao", "支付异常" + ret.toString());
				onResponse("pay", -1, SDK.mCpOrderId);
				break;
			case 1:
				Log.d("YingYongBao", "用户取消支付：" + ret.toString());
				break;

			case -1:
				Log.d("YingYongBao", "用户支付结果未知，建议查询余额：" + ret.toString());
				onResponse("pay", -1, SDK.mCpOrderId);
				break;
			}

		} else {
			// Flag 3100 logs the user out and reports "pay" with errno -2; 4001 and 4002 are
			// ignored, and other flags are only logged.
			switch (ret.flag) {
			case 3100:
				SDK.logout();
				onResponse("pay", -2, SDK.mCpOrderId);
				break;
			case 4001:
				break;
			case 4002:
				break;
			default:
				Log.d("YingYongBao", "支付异常" + ret.toString());
				break;
			}

		}
		
	}
	
/******************************* 防沉迷回调**************************************/

	@Override
	public void onTimeLimitNotify(AntiAddictRet ret) {
		 // The ruleFamily cases are all empty, so any successful notice goes to
		 // executeInstruction; a null ruleFamily would throw NullPointerException in the string
		 // switch.
		 Log.d("yybb", "--- onTimeLimitNotify  type:" + ret.type  + "   ret.ruleFamily;" +  ret.ruleFamily);
		 if(ret.ret == 0){
			  Log.d("yybb", "---onTimeLimitNotify:" + ret.ruleFamily);

			  switch(ret.ruleFamily){
				  	case "xg_alltime_noplaytime":
				  		break;
				  	case "xg_holiday_noplay":
				  		break;
				  	case "xg_holiday_tip":
				  		break;
				  	case "xg_work_noplay":
				  		break;
				  	case "xg_work_tip":
				  		break;
			  }
			  executeInstruction(ret);
	  	 }

	}

	@Override
	public void onLoginLimitNotify(AntiAddictRet ret) {
	  // Handled the same way as time-limit notices: on ret.ret 0 the instruction is executed
	  // whatever the rule family.
	  Log.d("yybb", "---onLoginLimitNotify  type:" + ret.type +    "   ret.ruleFamily;" +  ret.ruleFamily);
		if(ret.ret == 0){
			Log.d("yybb", "--- onLoginLimitNotify:" + ret.ruleFamily);
			switch(ret.ruleFamily){
			  	case "xg_alltime_noplaytime":
			  		break;
			  	case "xg_holiday_noplay":
			  		break;
			  	case "xg_holiday_tip":
			  		break;
			  	case "xg_work_noplay":
			  		break;
			  	case "xg_work_tip":
			  		break;
		  }
		  executeInstruction(ret);
		}	 
	}

	public void executeInstruction(AntiAddictRet ret){
		// Captured as final so the click handlers can read it later; modal 1 makes closing the
		// dialog send the exit notice.
		final int modal = ret.modal;

		Log.d("yybb", "--- executeInstruction  ret.type:" + ret.type);
		// Type 3 shows the web page at ret.url; types 1 and 2 show a title/content dialog. Other
		// types show nothing and are not reported.
		switch(ret.type){
			case 3:
				// 在弹出窗口中展示url页面
				if (YSDKDemoApi.mAntiAddictExecuteState) return;
				changeExecuteState(true);
				View view = View.inflate(YSDKDemoApi.sActivity, R.layout.pop_window_web_layout, null);
				WebView webView = view.findViewById(R.id.pop_window_webview);
				Button button = view.findViewById(R.id.pop_window_close);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.setWebViewClient(new WebViewClient());
				webView.loadUrl(ret.url);
				// Fixed 1000 by 1000 pixel window; outside touches do not dismiss it, so only the
				// close button can clear the state.
				final PopupWindow popupWindow = new PopupWindow(view , 1000, 1000);
				popupWindow.setTouchable(true);
				popupWindow.setOutsideTouchable(false);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(modal == 1){
							userLogout();
						}
						popupWindow.dismiss();
						changeExecuteState(false);
					}
				});
				// 显示PopupWindow
				popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
				// Execution is reported with the current time right after the window is shown.
				YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
				break;

		case 1:
		case 2:
			// 弹框提示，标题 title，内容 content
			if (YSDKDemoApi.mAntiAddictExecuteState) return;
			changeExecuteState(true);
			AlertDialog.Builder localBuilder = new AlertDialog.Builder(YSDKDemoApi.sActivity);
			localBuilder.setTitle(ret.title);
			localBuilder.setMessage(ret.content);
			localBuilder.setPositiveButton("知道了", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if(modal == 1){
						userLogout();
					}
					changeExecuteState(false);
				}

			});
			// Not cancelable, so the back key cannot close the dialog without clearing the execute
			// state.
			localBuilder.setCancelable(false);
			localBuilder.show();
			YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
			break;
		}
	}

	private void changeExecuteState(boolean state){
		// The flag lives in YSDKDemoApi as a static, so every instance sees the same value.
		YSDKDemoApi.mAntiAddictExecuteState = state;
	}
	
	// 通知游戏防沉迷退出
	public void userLogout() {
		Log.d("yybb", "---EXIT GAME---");
		// Sends "NonageExit" with errno 1 to tell the game to exit.
		onResponse("NonageExit", 1, "");
	}

/************************实名认证状态回调函数*******************************/
	@Override
	public void onWindowClose() {
		
	}
}
