package com.ibm.frameworks.industrial.macro.mediation.data;

/**
 * The bytes of a mediated message.
 */
public class ByteDataWrapper {
	private byte[] data;

	public ByteDataWrapper(byte[] data) {
		this.data = data;
	}
	public byte[] getData() {
		return data;
	}
}
