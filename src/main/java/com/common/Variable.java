/*
 * Process-wide settings shared through static fields: default temperatures, the parts of the
 * server and local endpoints, UDP timing, the current gateway and the shared thermostat list. Most
 * fields are not final, so one writer changes the value for every reader. LocalGap and RemoteGap
 * are computed once, at class load, from localMinute and remoteMinute. Changing those minutes
 * later does not update the gaps.
 */
package com.common;

import com.galtevik.entity.GatewayEntity;
import com.galtevik.entity.ThermostatEntity;

import java.util.ArrayList;

public class Variable {
	public static final String gb2312 = "GB2312";
	public static int ice_temperature = 7;
	public static int confort_temperature = 21;
	public static int green_temperature = 17;
	
	/**
	 * 0x00B0 is the Unicode degree sign.
	 */
	public static char Celsius = 0x00B0;
	public static String linefeed = "\n";
	public static String colon = ":";
	public static String gw_id = "gwid";
	public static int SELECTED = -1;
	public static short count_wendu = 24;
	// 默认温度设置最大值
	public static float maxTemperature = 33;
	// 最小值6
	public static float mintemperature = 6;
	// 需要发送命令的
	public static GatewayEntity mGW = new GatewayEntity();
	
	public static String Thermostat_name = "客厅";
	public static int thermost_onOff = 1;
	// 通信所需参数
	public static String PrefixGW = "g";
	public static String PrefixThermostat = "t";
	public static String PrefixTemperator = "e";
	
	public static String serverIp = "203.0.113.10";
	// "defaultUser" key of the server address that StartActivity uses in place of serverIp
	public static String server_ip = "serverip";
	public static String serverPort = "9099";
	public static String serverSurffix = "/thermostat/service/main.do";

	public static String localIp = "";
	public static String LocalPort = "9099";
	public static String localSurffix = "/thermostat/service/main.do";
	public static String gw_ip = "gwip";
	public static String wifi_ssid = "wifi_ssid";
	public static short udpMax = 1;
	public static short udpGap = 3000;
	public static Boolean localServer = false;
	public static short localMinute = 1;
	public static short remoteMinute = 5;
	/**
	 * A plain ArrayList with no synchronization, shared by everything that reads Variable.
	 */
	public static ArrayList<ThermostatEntity> ThermostatList = new ArrayList<ThermostatEntity>();
	public static int REQUEST_CODE = 1;
	/**
	 * Milliseconds in one minute: 60 * 1000 = 60000.
	 */
	public static long oneMinute = 60 * 1000;
	/**
	 * Static initializers run in textual order, so oneMinute must stay above this line. Here 1 *
	 * 60000 = 60000 ms, and RemoteGap is 5 * 60000 = 300000 ms.
	 */
	public static long LocalGap = localMinute * oneMinute;
	public static long RemoteGap = remoteMinute * oneMinute;
	public static int thermostateIndex = -1;
	
	public static String gw_name = ""; 
	
	public static float shushi = 21;
	public static float jieneng = 17;
	public static float jiebing = 6;
	public static float gaowen = 28;
	
	public static String method = "method";
	
}
