/*
 * Implements ActivityMarkerListener with an empty body and adds no members.
 */
package com.zalrivik.task_duodan_picking.navigation;

import com.zalrivik.router.activity.ActivityMarkerListener;

public final class DefaultNavigator implements ActivityMarkerListener {
}
