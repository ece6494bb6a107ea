// Stand-in for Google's License Verification Library: the policy LicenseChecker is built with (holds nothing,
// as the stand-in checker refuses every check).
package com.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {
    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
    }
}
