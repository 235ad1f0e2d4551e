/*
 * Declares the badge setters a view exposes; each returns the BadgeHelper so its own setters can
 * be chained after the call.
 */
package com.pelteno.badge;

public interface Badgeable {

    BadgeHelper setBadgeCount(int value);

    BadgeHelper setBadgeText(String value);

    BadgeHelper setVisible(boolean visible);

    BadgeHelper setBadgeBackgroundColor(int value);

    BadgeHelper setBorderColor(int value);

    BadgeHelper setBorderWidth(int value);

    BadgeHelper setPaddingTop(int value);

    BadgeHelper setPaddingRight(int value);

    BadgeHelper setHorizontalOffset(int value);

}
