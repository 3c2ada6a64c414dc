/*
 * Stand-in for the ad SDK's request (see AdView): an empty request that asks for nothing.
 */
package com.google.ads;

public class AdRequest {
}
