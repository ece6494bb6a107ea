/*
 * Shared version checks: elements that accept every version treat any non-null version as
 * supported, and an unsupported one can raise IllegalArgumentException.
 */
package com.norbevik.version;

import com.norbevik.interfaces.IElementVersion;

public class VersionHelper {

	public static void ThrowVersionNotSupportedException() {
		throw new IllegalArgumentException("Version not supported by this param.");
	}
	
	public static boolean CheckVersionAllowOnlyAll(IElementVersion version) {
		return version != null;
	}
	
}
