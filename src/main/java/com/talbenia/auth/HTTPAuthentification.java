/*
 * Builds Authorization headers for Basic, bearer-token and MD5 digest authentication and sets them
 * on an httpclient request or an HttpURLConnection. Both digest entry points gather the method,
 * URI and body and pass them to DigestHeader, which computes HA1, HA2 and the response. The WebDAV
 * variant reads the request entity so that auth-int can hash the body. The connection variant
 * always hashes an empty body.
 */
package com.talbenia.auth;

import ch.boye.httpclientandroidlib.HttpEntityEnclosingRequest;
import ch.boye.httpclientandroidlib.client.methods.HttpRequestBase;
import ch.boye.httpclientandroidlib.util.EntityUtils;

import com.galsaRo.MyLogger;

import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * The http authentification schemes (Basic, Digest per RFC 2617, OAuth bearer token) and the headers they send.
 */
public enum HTTPAuthentification {
	Basic,
	Digest,
	OAuth;

	/**
	 * One generator is shared by all calls and produces the client nonce of each digest header.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();

	public static void AddBasicAuthentificationString(String user, String password, HttpRequestBase request) {
		// user:password is encoded as UTF-8 before Base64, so a non-ASCII password is sent as its
		// UTF-8 bytes.
		request.setHeader("Authorization", "Basic "
				+ Base64.encodeBase64String((user + ":" + password).getBytes(StandardCharsets.UTF_8)));
	}

	public static void AddOAuthAuthentificationString(String accessToken, HttpRequestBase request) {
		request.setHeader("Authorization", "Bearer " + accessToken);
	}

	public static void AddDigestHeaderWebDAV(String user, String password, String realm, String nonce, int nc,
			HttpRequestBase request, DigestQOQ qop, String opaque) {
		byte[] body = new byte[0];
		try {
			// Only a request with an entity has a body. If reading the body fails, the empty array
			// is kept and the header is still set.
			if (request instanceof HttpEntityEnclosingRequest && ((HttpEntityEnclosingRequest) request).getEntity() != null)
				body = EntityUtils.toByteArray(((HttpEntityEnclosingRequest) request).getEntity());
		} catch (Exception ex) {
			MyLogger.Log(ex, "Could not read the request body for digest auth-int.");
		}
		request.setHeader("Authorization",
				DigestHeader(user, password, realm, nonce, nc, request.getMethod(), request.getURI(), body, qop, opaque));
	}

	public static void AddDigestHeaderBasicHTTP(String user, String password, String realm, String nonce, int nc,
			HttpURLConnection connection, String method, DigestQOQ qop, String opaque) {
		try {
			connection.setRequestProperty("Authorization",
					DigestHeader(user, password, realm, nonce, nc, method, connection.getURL().toURI(), new byte[0], qop, opaque));
		} catch (Exception ex) {
			MyLogger.Log(ex, "Could not create digest authentification header.");
		}
	}

	/**
	 * The Authorization header value for RFC 2617 digest authentification with MD5.
	 * Without qop (unspecified) the RFC 2069 compatible form is used.
	 */
	private static String DigestHeader(String user, String password, String realm, String nonce, int nc,
			String method, URI uri, byte[] body, DigestQOQ qop, String opaque) {
		String digestUri = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
		if (uri.getRawQuery() != null)
			digestUri += "?" + uri.getRawQuery();
		String ha1 = DigestUtils.md5Hex(user + ":" + realm + ":" + password);
		String ha2 = DigestUtils.md5Hex(method + ":" + digestUri
				+ (qop == DigestQOQ.authInt ? ":" + DigestUtils.md5Hex(body) : ""));
		StringBuilder header = new StringBuilder("Digest username=\"").append(user).append("\", realm=\"").append(realm)
				.append("\", nonce=\"").append(nonce).append("\", uri=\"").append(digestUri).append("\", algorithm=MD5");
		String response;
		// Here the response is MD5(HA1:nonce:HA2), and no qop, nc or cnonce is added to the
		// header.
		if (qop == null || qop == DigestQOQ.unspecified) {
			response = DigestUtils.md5Hex(ha1 + ":" + nonce + ":" + ha2);
		} else {
			String qopValue = qop == DigestQOQ.authInt ? "auth-int" : "auth";
			// nc is written as eight lowercase hex digits, so nc = 1 gives 00000001 and nc = 26
			// gives 0000001a.
			String ncValue = String.format("%08x", nc);
			// A new cnonce is made for each header; the same value goes into the response hash and
			// into the header.
			String cnonce = Long.toHexString(RANDOM.nextLong());
			response = DigestUtils.md5Hex(ha1 + ":" + nonce + ":" + ncValue + ":" + cnonce + ":" + qopValue + ":" + ha2);
			header.append(", qop=").append(qopValue).append(", nc=").append(ncValue).append(", cnonce=\"").append(cnonce).append('"');
		}
		header.append(", response=\"").append(response).append('"');
		// opaque is added only when it is not null.
		if (opaque != null)
			header.append(", opaque=\"").append(opaque).append('"');
		return header.toString();
	}
}
