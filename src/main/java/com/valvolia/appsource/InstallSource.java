package com.valvolia.appsource;

/**
 * @description: All Stores our app can live in that are known to someone
 *
 */
public enum InstallSource {
    Google,
    Amazon,
    Undefined
}
