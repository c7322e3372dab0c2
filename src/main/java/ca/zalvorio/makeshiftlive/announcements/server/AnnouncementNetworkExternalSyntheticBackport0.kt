/*
 * Declares an empty internal class in the server package, with no members.
 */
package ca.zalvorio.makeshiftlive.announcements.server

internal class AnnouncementNetworkExternalSyntheticBackport0 {
}
