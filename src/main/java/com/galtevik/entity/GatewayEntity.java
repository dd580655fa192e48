/*
 * Holds a single gateway id string, empty until setGatewayId is called.
 */
package com.galtevik.entity;

/**
 * The gateway the app talks to, known by its id.
 */
public class GatewayEntity {
	private String gatewayId = "";

	public void setGatewayId(String gatewayId) {
		this.gatewayId = gatewayId;
	}

	public String getGatewayId() {
		return gatewayId;
	}
}
