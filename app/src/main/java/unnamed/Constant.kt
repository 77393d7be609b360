/*
 * These are companion vals without const, so Java reads them through Constant.Companion getters,
 * as NetInfo does for the CIDR key and its default.
 */
package unnamed

/** Preference keys and defaults shared by the settings screen and the network details. */
class Constant {
    companion object {
        /** CIDR prefix length used for the network, kept when it is 0..32. */
        val KEY_CIDR = "cidrPref"
        val DEFAULT_CIDR = "24"
        /** A key whose changes the settings screen leaves alone. */
        val KEY_NO_ACTION = "noAction"
    }
}
