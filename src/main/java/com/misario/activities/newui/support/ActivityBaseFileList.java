/*
 * Declares an empty abstract subclass of ActivityBaseList that adds no members.
 */
package com.misario.activities.newui.support;

import com.misario.activities.support.ActivityBaseList;

public abstract class ActivityBaseFileList extends ActivityBaseList {
}
