/*
 * Carries the description the ad slot shows after its label.
 */
package unnamed

/** Describes the ad slot that UiHandleHelper fills. */
class UiEventInfo {
    var desc: String? = null
}
