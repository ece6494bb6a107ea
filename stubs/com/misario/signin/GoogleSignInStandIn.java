package com.misario.signin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Google's OAuth 2 sign-in (consent page and token endpoint), which can't be reached here: a JDK HttpServer on 127.0.0.1.
 * The consent page {@code /auth} grants at once and redirects to the request's redirect_uri with a new one-time code.
 * The token endpoint {@code /token} takes the form POST the app sends: for grant_type=authorization_code with a code it issued it answers
 * a refresh and an access token, for grant_type=refresh_token with a refresh token it issued a new access token, anything else it refuses
 * with 400 and {"error":"invalid_grant"}. The app's settings GoogleOAuthURL and GoogleOAuthTokenURL point at {@link #getAuthUrl()} and
 * {@link #getTokenUrl()}.
 */
public class GoogleSignInStandIn {
	private final HttpServer server;
	private final Set<String> codes = ConcurrentHashMap.newKeySet();
	private final Set<String> refreshTokens = ConcurrentHashMap.newKeySet();
	private final Set<String> accessTokens = ConcurrentHashMap.newKeySet();

	public GoogleSignInStandIn() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/auth", this::consent);
		server.createContext("/token", this::token);
		server.start();
	}

	public String getAuthUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/auth";
	}

	public String getTokenUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/token";
	}

	/** The access tokens issued so far. */
	public Set<String> getAccessTokens() {
		return accessTokens;
	}

	public void stop() {
		server.stop(0);
	}

	private static Map<String, String> form(String text) {
		Map<String, String> values = new HashMap<>();
		for (String pair : text == null ? new String[0] : text.split("&")) {
			String[] parts = pair.split("=", 2);
			values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length < 2 ? "" : URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
		}
		return values;
	}

	private void consent(HttpExchange exchange) throws IOException {
		String code = UUID.randomUUID().toString();
		codes.add(code);
		exchange.getResponseHeaders().add("Location", form(exchange.getRequestURI().getRawQuery()).get("redirect_uri") + "?code=" + code);
		exchange.sendResponseHeaders(302, -1);
		exchange.close();
	}

	private void token(HttpExchange exchange) throws IOException {
		Map<String, String> request = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String grant = request.get("grant_type");
		String access = UUID.randomUUID().toString();
		String answer = null;
		if ("authorization_code".equals(grant) && codes.remove(request.get("code"))) {
			String refresh = UUID.randomUUID().toString();
			refreshTokens.add(refresh);
			answer = "{\"access_token\":\"" + access + "\",\"expires_in\":3599,\"refresh_token\":\"" + refresh + "\",\"token_type\":\"Bearer\"}";
		} else if ("refresh_token".equals(grant) && refreshTokens.contains(request.get("refresh_token"))) {
			answer = "{\"access_token\":\"" + access + "\",\"expires_in\":3599,\"token_type\":\"Bearer\"}";
		}
		if (answer != null)
			accessTokens.add(access);
		byte[] body = (answer == null ? "{\"error\":\"invalid_grant\"}" : answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", "application/json");
		exchange.sendResponseHeaders(answer == null ? 400 : 200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
