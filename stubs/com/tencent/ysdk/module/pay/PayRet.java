package com.tencent.ysdk.module.pay;

/**
 * Stand-in for YSDK's payment result: ret 0 is paid, with payState 0.
 */
public class PayRet {
	public int ret = -1;
	public int flag;
	public String msg = "";
	public int payState = -1;
	public int realSaveNum;
	public int payChannel;
	public int provideState;
	public String extendInfo = "";

	@Override
	public String toString() {
		return "PayRet{ret=" + ret + ", flag=" + flag + ", msg=" + msg + ", payState=" + payState
				+ ", realSaveNum=" + realSaveNum + "}";
	}
}
