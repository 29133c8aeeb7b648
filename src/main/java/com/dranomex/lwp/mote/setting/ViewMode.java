/*
 * The two layouts of the ad screen: the ad button, or the pause countdown after an ad.
 */
package com.dranomex.lwp.mote.setting;

enum ViewMode {
    NORMAL,
    WAITMODE
}
