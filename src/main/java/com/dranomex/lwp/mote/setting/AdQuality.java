/*
 * Outcome levels the ad fragment passes when it redraws its ad layer.
 */
package com.dranomex.lwp.mote.setting;

enum AdQuality {
    BAD, MEDIUM, GOOD
}
