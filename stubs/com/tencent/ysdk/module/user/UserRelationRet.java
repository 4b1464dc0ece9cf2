package com.tencent.ysdk.module.user;

import java.util.Vector;

/**
 * Stand-in for YSDK's answer to a user info query: the signed-in user in persons.
 */
public class UserRelationRet {
	public int flag;
	public String msg = "";
	public int platform;
	public Vector<PersonInfo> persons = new Vector<PersonInfo>();
}
