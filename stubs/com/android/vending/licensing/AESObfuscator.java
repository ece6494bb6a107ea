// Stand-in for Google's License Verification Library: the obfuscator of the cached licence answer
// (unused, as the stand-in checker caches nothing).
package com.android.vending.licensing;

public class AESObfuscator {
    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
