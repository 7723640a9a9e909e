/*
 * Holds the twelve strings of one payment order, set once by the constructor; getters expose the
 * order id, product, price, callback URL, server and extra-info fields.
 */
package com.sdk.inner.base;

public class PayParam {
	private String uid, nickName, cpOrderId, productId, productName, productDesc, price, callBackUrl, server,
			returnUrl, extraInfo1, sign;

	/**
	 * Parameters map by position to the fields in declaration order. They are all plain strings
	 * with no checks, so arguments passed in the wrong order compile without error and are stored
	 * as they are.
	 */
	public PayParam(String uid, String nickName, String cpOrderId, String productId, String productName,
			String productDesc, String price, String callBackUrl, String server, String returnUrl, String extraInfo1,
			String sign) {
		this.uid = uid;
		this.nickName = nickName;
		this.cpOrderId = cpOrderId;
		this.productId = productId;
		this.productName = productName;
		this.productDesc = productDesc;
		this.price = price;
		this.callBackUrl = callBackUrl;
		this.server = server;
		this.returnUrl = returnUrl;
		this.extraInfo1 = extraInfo1;
		this.sign = sign;
	}

	public String getCpOrderId() { return cpOrderId; }
	public String getProductId() { return productId; }
	public String getProductName() { return productName; }
	public String getProductDesc() { return productDesc; }
	public String getPrice() { return price; }
	public String getCallBackUrl() { return callBackUrl; }
	public String getServer() { return server; }
	public String getExtraInfo1() { return extraInfo1; }
}
