package com.tencent.ysdk.module.user;

/**
 * Stand-in for YSDK's sign-in result: flag 0 is signed in on platform (an ePlatform ordinal).
 */
public class UserLoginRet {
	public int flag = -1;
	public String msg = "";
	public int platform;
	public String open_id = "";
	public String nick_name = "";
	public String pf = "";
	public String pf_key = "";
	/** 1 for a sign-in that the user asked for, the only kind that this stand-in makes. */
	public int loginType;

	public int getLoginType() {
		return loginType;
	}
}
