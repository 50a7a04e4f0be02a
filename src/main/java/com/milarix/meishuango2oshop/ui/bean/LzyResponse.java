/*
 * Generic serializable wrapper for a server reply: code, message, result, fee, status string and a
 * payload of type T. toString prints every field except oldfee.
 */
package com.milarix.meishuango2oshop.ui.bean;

import java.io.Serializable;

public class LzyResponse<T> implements Serializable {
	public int code;
	public String msg;
	public int result;
	public Double oldfee;
	public String status;
	public T data;

	private static final long serialVersionUID = 5213230387175987834L;

	@Override
	public String toString() {
		return "LzyResponse{" +
				"code=" + code +
				", msg='" + msg + '\'' +
				", result=" + result +
				", status='" + status + '\'' +
				", data=" + data +
				'}';
	}
}
