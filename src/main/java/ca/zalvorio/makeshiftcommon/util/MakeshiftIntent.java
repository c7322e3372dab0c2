/*
 * Holds the string constants for a custom intent action and a user-ID extra key.
 */
package ca.zalvorio.makeshiftcommon.util;

public class MakeshiftIntent {
    public static final String SENDTO =
            "ca.zalvorio.makeshift.intent.action.SENDTO";
    public static final String EXTRA_USER_ID =
            "ca.zalvorio.makeshift.intent.extra.USER_ID";
}
