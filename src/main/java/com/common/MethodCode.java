/*
 * Numeric request codes, one short per request type, each with its Chinese description beside it;
 * the values run 1 through 15 with no gaps or repeats.
 */
package com.common;

public class MethodCode {
	/**
	 * These are static final primitives, so they are compile-time constants inlined into the code
	 * that uses them.
	 */
	public static final short ACCOUNT_LOGIN      = 1;  // 登录
	public static final short GET_GW_TEST        = 2;  // 网关定位
	public static final short GET_GW_DATA        = 3;  // 获取网关sensor和组员 
	public static final short GET_MINITURE_DATA  = 4;  // 获取solomon数据
	public static final short ADD_THERMOSTAT     = 5;  // 添加thermostat
	public static final short SET_TEMPERATURE    = 6;  // 设置温度
	public static final short SET_ADJ            = 7;  // 设置调整值   
	public static final short RESET              = 8;  // 复位
	public static final short FROST              = 9;  // 防冻
	public static final short REG				 = 10; // 全部寄存器
	public static final short HOUR				 = 11; // 增加一小时  
	public static final short SET_GW			 = 12; // 设置网关ssid
	public static final short GET_MODIFY		 = 13; // 获取修改调度
	public static final short SET_ADVICE		 = 14; // 发送意见
	public static final short SET_MODIFY		 = 15; // 设置修改调度
}
