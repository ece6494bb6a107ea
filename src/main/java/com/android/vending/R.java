package com.android.vending;

public final class R {
	private R() {
	}
}
