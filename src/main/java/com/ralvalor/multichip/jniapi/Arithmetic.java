/*
 * Helpers for building card file ids and for parsing certificate bytes.
 */
package com.ralvalor.multichip.jniapi;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class Arithmetic {

	/** 容器 certid 中某类文件的 FID：高字节 0，低字节 容器号×16 + 文件类型（2 RSA证书，5 SM2证书） */
	public static byte[] convertToFid(int certid, int fidType) {
		// Example: certid 3 with fidType 5 gives {0x00, 0x35}. The sum is cast to a byte, so
		// certid 16 and above wraps, for instance 16*16+2 = 258 becomes 2.
		return new byte[]{0, (byte) (certid * 16 + fidType)};
	}

	/** DER 证书，解析失败为 null */
	public static X509Certificate getX509Certificate(byte[] cert, int len) {
		// The stream reads at most len bytes of cert. Any exception during parsing or the cast
		// ends in null.
		try {
			return (X509Certificate) CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(cert, 0, len));
		} catch (Exception e) {
			return null;
		}
	}
}
