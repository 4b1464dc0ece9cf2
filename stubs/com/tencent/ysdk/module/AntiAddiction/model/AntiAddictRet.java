package com.tencent.ysdk.module.AntiAddiction.model;

/**
 * Stand-in for YSDK's anti-addiction notice: type 1 or 2 is a dialog of title and content, type 3
 * a web page at url; modal 1 means the game must end.
 */
public class AntiAddictRet {
	public int ret;
	public int type;
	public int modal;
	public String ruleFamily = "";
	public String title = "";
	public String content = "";
	public String url = "";
}
