// Stand-in for the score server client's RPC exception (com.solbelor.rpc, outside code that can't be had).
package com.solbelor.rpc.exception;

public class RpcException extends Exception {

	public RpcException(String message) {
		super(message);
	}
}
